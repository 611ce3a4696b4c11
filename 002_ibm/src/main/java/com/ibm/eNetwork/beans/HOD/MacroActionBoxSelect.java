package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.common.Tools;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.util.Hashtable;

public class MacroActionBoxSelect extends MacroAction implements ECLConstants
{
	/**
	 * Marks the boxselect type as SELECT ( 1 ).
	 */
	public static final int SELECT = 1;
	/**
	 * Marks the boxselect type as DESELECT ( 2 ).
	 */
	public static final int DESELECT = 2;
	/**
	 * The start row.
	 */
	private MacroEvaluableIntf sRow;
	/**
	 * The start column.
	 */
	private MacroEvaluableIntf sCol;
	/**
	 * The end row.
	 */
	private MacroEvaluableIntf eRow;
	/**
	 * The end column.
	 */
	private MacroEvaluableIntf eCol;
	/**
	 * The code of the type.
	 */
	private int typeCode;
	/**
	 * The type.
	 */
	private MacroEvaluableIntf type;
	/**
	 * The Terminal object that will display the selection.
	 */
	private Terminal terminal;

	/**
	 * Constructor.
	 */
	public MacroActionBoxSelect()
	{
		sRow = new MacroValueInteger(1);
		sCol = new MacroValueInteger(1);
		eRow = new MacroValueInteger(-1);
		eCol = new MacroValueInteger(-1);
		typeCode = SELECT;
		type = new MacroValueString("SELECT");
	}

	/**
	 * Constructor.
	 * @param sRow The Starting row.
	 * @param sCol The starting column.
	 * @param eRow The ending row.
	 * @param eCol The ending column.
	 * @param type The selection type.
	 */
	public MacroActionBoxSelect(int sRow, int sCol, int eRow, int eCol, int type)
	{
		this.sRow = new MacroValueInteger(sRow);
		this.sCol = new MacroValueInteger(sCol);
		this.eRow = new MacroValueInteger(eRow);
		this.eCol = new MacroValueInteger(eCol);
		typeCode = type;
		// type2String turns any code other than DESELECT into "SELECT", while typeCode keeps the
		// value passed in.
		this.type = new MacroValueString(type2String(typeCode));
	}

	/**
	 * Makes the ECL session select the area specified by sRow, eRow, sCol,
	 * and eCol.
	 */
	public void execute()
	{
		try
		{
			int tmpSRow = sRow.toInteger();
			int tmpSCol = sCol.toInteger();
			int tmpERow = eRow.toInteger();
			int tmpECol = eCol.toInteger();
			int tmpType = getType();

			if (mPS != null)
			{
				// A negative coordinate counts back from the far edge of the presentation space:
				// with 24 rows, -1 becomes 24 and -2 becomes 23. The default end row and column of
				// -1 therefore select through the last row and last column.
				if(tmpSRow < 0 || tmpSCol < 0 || tmpERow < 0 || tmpECol < 0)
				{
					int rows   = mPS.GetSizeRows();
					int cols   = mPS.GetSizeCols();

					if(tmpSRow < 0)
						tmpSRow = rows + tmpSRow + 1;
					if(tmpSCol < 0)
						tmpSCol = cols + tmpSCol + 1;
					if(tmpERow < 0)
						tmpERow = rows + tmpERow + 1; 
					if(tmpECol < 0)
						tmpECol = cols + tmpECol + 1;
				}

				if (terminal != null)
				{
					// Any earlier mark is cleared first, so DESELECT only unmarks and SELECT
					// always starts a fresh box.
					terminal.unMark();
					if (tmpType == SELECT)
					{
						// set the cursor to the start row and start column
						mPS.SetCursorPos(tmpSRow, tmpSCol);
						// start top row
						for (int i=0; i <= (tmpERow-tmpSRow); i++ )
						{
							terminal.drawBox(1); // TOP
						}
						
						// an RTL screen extends the box to the right;
						// a VT bidi screen uses the LTR code
						for (int j=0; j < (tmpECol-tmpSCol); j++ )
						{
							// The bidi VT presentation space is excluded by class name, so it
							// takes the left-to-right path even when isRTLScreen reports true.
							if ( mPS.isRTLScreen() && !Tools.isInstanceOf(mPS, "com.ibm.eNetwork.ECL.vt.bidi.PSVTBIDI") ) {
								terminal.drawBox(2); // RIGHT
							} else
								terminal.drawBox(3); // LEFT
						}
						
					}	
				} //terminal != null
			} //mPS != null
		} // try
		catch (Exception e)
		{
			// Any failure, including an expression that cannot be resolved to an integer, is
			// logged and the action ends without drawing.
			mMacro.logExceptionEntry("MacroActionBoxSelect.execute(): " + mMacro.nls.get("KEY_M_INTERAL_ERR"), e, 8);
		}
	}

	/**
	 * Returns the starting row for this box select action.
	 * @return The starting row for this box select action.
	 */
	public int getSRow()
	{
		return sRow.toInteger();
	}
    
	/**
	 * Returns the variable that specifies the starting row for this box select action,
	 * without resolving it.
	 * @return The variable that specifies the starting row for this box select action,
	 * without resolving it.
	 */
	public String getSRowRaw()
	{
		return sRow.toRawString();
	}
    
	/**
	 * Sets the starting row for this box select action.
	 * @param value The starting row for this box select action.
	 */
	public void setSRow(int value)
	{
		this.sRow = new MacroValueInteger(value);
	}
    
	/**
	 * Sets the starting row for this box select action.
	 * @param value The starting row for this box select action.
	 */
	public void setSRow(MacroEvaluableIntf value)
	{
		sRow = value;
	}
    
	/**
	 * Sets the starting row for this box select action.
	 * @param value The starting row for this box select action.
	 */
	public void setSRow(String value)
	{
		sRow = createEvaluable(value, 1);
	}
    
	/**
	 * Returns the starting column for this box select action.
	 * @return The starting column for this box select action.
	 */
	public int getSCol()
	{
		return sCol.toInteger();
	}
    
	/**
	 * Returns the variable that specifies the starting column for this box select action,
	 * without resolving it.
	 * @return The variable that specifies the starting column for this box select action,
	 * without resolving it.
	 */
	public String getSColRaw()
	{
		return sCol.toRawString();
	}
    
	/**
	 * Sets the starting column for this box select action.
	 * @param value The starting column for this box select action.
	 */
	public void setSCol(int value)
	{
		this.sCol = new MacroValueInteger(value);
	}
    
	/**
	 * Sets the starting column for this box select action.
	 * @param value The starting column for this box select action.
	 */
	public void setSCol(MacroEvaluableIntf value)
	{
		sCol = value;
	}
    
	/**
	 * Sets the starting column for this box select action.
	 * @param value The starting column for this box select action.
	 */
	public void setSCol(String value)
	{
		sCol = createEvaluable(value, 1);
	}
    
	/**
	 * Returns the ending row for this box select action.
	 * @return The ending row for this box select action.
	 */
	public int getERow()
	{
		return eRow.toInteger();
	}
    
	/**
	 * Returns the variable that specifies the ending row for this box select action,
	 * without resolving it.
	 * @return The variable that specifies the ending row for this box select action,
	 * without resolving it.
	 */
	public String getERowRaw()
	{
		return eRow.toRawString();
	}
    
	/**
	 * Sets the ending row for this box select action.
	 * @param value The ending row for this box select action.
	 */
	public void setERow(int value)
	{
		this.eRow = new MacroValueInteger(value);
	}
	
	/**
	 * Sets the ending row for this box select action.
	 * @param value The ending row for this box select action.
	 */
	public void setERow(MacroEvaluableIntf value)
	{
		eRow = value;
	}
	
	/**
	 * Sets the ending row for this box select action.
	 * @param value The ending row for this box select action.
	 */
	public void setERow(String value)
	{
		eRow = createEvaluable(value, 1);
	}
	
	/**
	 * Returns the ending column for this box select action.
	 * @return The ending column for this box select action.
	 */
	public int getECol()
	{
		return eCol.toInteger();
	}
    
	/**
	 * Returns the variable that specifies the ending column for this box select action,
	 * without resolving it.
	 * @return The variable that specifies the ending column for this box select action,
	 * without resolving it.
	 */
	public String getEColRaw()
	{
		return eCol.toRawString();
	}
    
	/**
	 * Sets the ending column for this box select action.
	 * @param value The ending column for this box select action.
	 */
	public void setECol(int value)
	{
		this.eCol = new MacroValueInteger(value);
	}
    
	/**
	 * Sets the ending column for this box select action.
	 * @param value The ending column for this box select action.
	 */
	public void setECol(MacroEvaluableIntf value)
	{
		eCol = value;
	}
    
	/**
	 * Sets the ending column for this box select action.
	 * @param value The ending column for this box select action.
	 */
	public void setECol(String value)
	{
		eCol = createEvaluable(value, 1);
	}

	/**
	 * Sets the Terminal object which will display the selected area.
	 * @param value	The Terminal object which will display the selected area
	 */
	public void setTerminal(Terminal value)
	{
		terminal = value;
	}

	/**
	 * Returns the type of this select action: SELECT or DESELECT.
	 * @return The type of this select action: SELECT or DESELECT.
	 */
	public int getType()
	{
		int retCode = typeCode;
		// -9999 means the type was given as an expression rather than a literal, so it is resolved
		// from the evaluable text on every call. A resolved value matching neither SELECT nor
		// DESELECT stays -9999, and execute then draws nothing.
		if(retCode == -9999)
		{
			String tmpType = type.toStr();
			if(tmpType.equalsIgnoreCase("SELECT"))
				retCode = SELECT;
			else if(tmpType.equalsIgnoreCase("DESELECT"))
				retCode = DESELECT;
		}
		return retCode;
	}
    
	/**
	 * Returns the type (SELECT or DESELECT) without resolving variables.
	 * @return The type (SELECT or DESELECT) without resolving variables.
	 */
	public String getTypeRaw()
	{
		return type.toRawString();
	}
    
	/**
	 * Sets the type for this boxselect action.
	 * @param value The type for this boxselect action.
	 */
	public void setType(int value)
	{
		typeCode = value;
		this.type = new MacroValueString(type2String(typeCode));
	}
	
	/**
	 * Sets the type for this boxselect action.
	 * @param value The type for this boxselect action.
	 */
	public void setType(MacroEvaluableIntf value)
	{
		type = value;
	}
	
	/**
	 * Sets the type for this boxselect action.
	 * @param value The type for this boxselect action.
	 */
	public void setType(String value)
	{
		// A literal SELECT or DESELECT is stored upper-cased with its code fixed; any other text
		// becomes an evaluable and the code is left as -9999 so getType resolves it later.
		typeCode = str2Type(value);
		if(typeCode != -9999)
			type = new MacroValueString(value.toUpperCase());
		else
			type = createEvaluable(value, 0);
	}
    
	/**
	 * Gets the string which corresponds to the given type.
	 * @param value	The type
	 * @return The string
	 */
	public static String type2String(int value)
	{
		// Any code other than DESELECT, including -9999, yields "SELECT".
		String ret = "SELECT";
		if(value == DESELECT)
			ret = "DESELECT";
		return ret;
	}
    
	/**
	 * Gets the type which corresponds to the given string.
	 * @param value	The string
	 * @return The type
	 */
	public static int string2Type(String value)
	{
		int ret = SELECT;
		// Any text other than DESELECT, in any case, maps to SELECT; str2Type is the variant that
		// reports no match as -9999.
		if(value.equalsIgnoreCase("DESELECT"))
			ret = DESELECT;
		return ret;
	}
    
	/**
	 * Gets the type which corresponds to the given string,
	 * returning -9999 if no match is found.
	 * @param value	The string.
	 * @return The type.
	 */
	public static int str2Type(String value)
	{
		int ret = -9999;
		if(value.equalsIgnoreCase("SELECT"))
			ret = SELECT;
		else if(value.equalsIgnoreCase("DESELECT"))
			ret = DESELECT;
		return ret;
	}
    
	/**
	 * Get a String containing the text representation of this object
	 * with the given indent. If all is true, the optional attributes
	 * will be formatted even if they match their default values.
	 * @param indent	The amount of whitespace used to indent the beginning of this text.
	 * @param all	Whether or not the optional attributes should be formatted.
	 * @return	A String containing formatted macro text
	 */
	public String format(int indent, boolean all)
	{
		String mactrl = "<boxselection ";
		String tp = type.toRawString();
		mactrl += "type=\"" + tp + "\" ";
		// A DESELECT action writes only its type, matching setAttributes, which skips reading
		// coordinates for DESELECT. The comparison here is case-sensitive, while setAttributes
		// ignores case.
		if(!tp.equals("DESELECT"))
		{
			// A coordinate whose raw text is "0" is left out unless all is true.
			if(!sRow.toRawString().equals("0") || all == true)
				mactrl += "srow=\"" + sRow.toRawString() + "\" ";
			if(!sCol.toRawString().equals("0") || all == true)
				mactrl += "scol=\"" + sCol.toRawString() + "\" ";
			if(!eRow.toRawString().equals("0") || all == true)
				mactrl += "erow=\"" + eRow.toRawString() + "\" ";
			if(!eCol.toRawString().equals("0") || all == true)
				mactrl += "ecol=\"" + eCol.toRawString() + "\" ";
		}
		mactrl += "/>";
		return mactrl;
	}
    
	/**
	 * Initialize the variables of this action from a hashtable.
	 * The hashtable is generally created by a <code>MacroParser</code>.
	 * @param att	The hashtable containing the attributes for this action
	 * @return A <code>MacroParseEvent</code> object which can save the state of the parser
	 * @exception MacroException Thrown if there are missing required parameters.
	 */
	public MacroParseEvent setAttributes(Hashtable att) throws MacroException
	{
		String tmp;
        
		tmp = (String)att.get("type");
		if(tmp != null)
		{
			typeCode = str2Type(tmp);
			if(typeCode != -9999)
				type = new MacroValueString(tmp.toUpperCase());
			else
			{
				try
				{
					type = createEvaluable(tmp, 0);
				}
				catch(VariableException e)
				{
		    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") +
		    	    	": <actions> -> <boxselection> -> type -> " + e.getMessage());
				}
			}
		}
		// Coordinates are required only when the type is not DESELECT; a missing one is reported
		// through setError rather than thrown.
		if(!type.toRawString().equalsIgnoreCase("DESELECT"))
		{
			tmp = (String)att.get("srow");
			if(tmp != null)
			{
				try
				{
					sRow = createEvaluable(tmp, 1);
					// A literal value is checked for being an integer now; a dynamic expression
					// can only be checked when it is resolved at run time.
					if(!sRow.isDynamic())
					{
						try
						{
							sRow.toInteger();
						}
						catch(NumberFormatException nfe)
						{
			    	    	   		setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") +
					    	    	": <actions> -> <boxselection> -> srow -> " + nls.get("KEY_MP_HOD_NFE"));
						}
					}
				}
				catch(VariableException e)
				{
		    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") +
		    	    	": <actions> -> <boxselection> -> srow -> " + e.getMessage());
				}
			}
			else // tmp == null
	    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") +
			    ": <actions> -> <boxselection> -> srow");
            
			tmp = (String)att.get("scol");
			if(tmp != null)
			{
				try
				{
					sCol = createEvaluable(tmp, 1);
					if(!sCol.isDynamic())
					{
						try
						{
							sCol.toInteger();
						}
						catch(NumberFormatException nfe)
						{
			    	    	   		setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") +
					    	    	": <actions> -> <boxselection> -> scol -> " + nls.get("KEY_MP_HOD_NFE"));
						}
					}
				}
				catch(VariableException e)
				{
		    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") +
		    	    	": <actions> -> <boxselection> -> scol -> " + e.getMessage());
				}
			}
			else // tmp == null
	    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") +
			    ": <actions> -> <boxselection> -> scol");
            
			tmp = (String)att.get("erow");
			if(tmp != null)
			{
				try
				{
					eRow = createEvaluable(tmp, 1);
					if(!eRow.isDynamic())
					{
						try
						{
							eRow.toInteger();
						}
						catch(NumberFormatException nfe)
						{
			    	    	   		setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") +
					    	    	": <actions> -> <boxselection> -> erow -> " + nls.get("KEY_MP_HOD_NFE"));
						}
					}
				}
				catch(VariableException e)
				{
		    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") +
		    	    	": <actions> -> <boxselection> -> erow -> " + e.getMessage());
				}
			}
			else // tmp == null
	    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") +
			    ": <actions> -> <boxselection> -> erow");
            
			tmp = (String)att.get("ecol");
			if(tmp != null)
			{
				try
				{
					eCol = createEvaluable(tmp, 1);
					if(!eCol.isDynamic())
					{
						try
						{
							eCol.toInteger();
						}
						catch(NumberFormatException nfe)
						{
			    	    	   		setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") +
					    	    	": <actions> -> <boxselection> -> ecol -> " + nls.get("KEY_MP_HOD_NFE"));
						}
					}
				}
				catch(VariableException e)
				{
		    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") +
		    	    	": <actions> -> <boxselection> -> ecol -> " + e.getMessage());
				}
			}
			else // tmp == null
	    	    setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") +
			    ": <actions> -> <boxselection> -> ecol");
		}
        
		return mPE;
	}
    
	/**
	 * Re-creates each evaluable expression from its raw text.
	 * No expansion/resolution is done at this moment.
	 */
	public void associateAttributes()
	{
		// The type is set last, from its raw text, so a literal type gets its code back and an
		// expression keeps -9999.
		setSRow(getSRowRaw());
		setSCol(getSColRaw());
		setERow(getERowRaw());
		setECol(getEColRaw());
		setType(getTypeRaw());
	}
    
	/**
	 * Clones this action.
	 * @return clone
	 */
	public Object clone()
	{        
		// The constructor defaults are overwritten below, so the clone carries this action's
		// values and not the defaults.
		MacroActionBoxSelect clone = new MacroActionBoxSelect();
		clone.setLineNum( mLineNum );
                clone.setRuntimeListeners(mRuntimeListeners);
                clone.setECLSession(mECLSession);
                clone.setOwner(mMacro);
                if(macComments != null)
                   clone.setComments((MacroComments)macComments.clone());
                //pass the variables by reference
                clone.setVariables(macVars, chainedVars);
                clone.smartVars = smartVars;
        
        // Clone attributes
		clone.setSRow(sRow);
		clone.setSCol(sCol);
		clone.setERow(eRow);
		clone.setECol(eCol);
		// setType(int) sets the code, then setType(MacroEvaluableIntf) replaces the type object
		// with the shared one. Reversing the order would rebuild the type from the code and lose
		// an expression type.
		clone.setType(typeCode);
		clone.setType(type);
        
		return clone;
	}
}
