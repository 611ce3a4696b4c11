package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

//
// <print action=\"extract\"  srow=\"\" scol=\"\" erow=\"\" ecol=\"\"	assigntovar=\"\">
//
public class MacroActionPrintExtract extends MacroAction
{
	// Macro tag, tag attributes, etc....
	// This is only for use by this class.  Any tag names that are needed
	// for exterior classes (that interact with this class) should be
	// imbedded in those classes and not directly referenced here. 
   	private final String extractTag = "print action=\"extract\"";
    private final String extractTagName = "print action=\"extract\"";	
	private final String actionsKey = "actions";
	private String parentTagName = "actions";

	private MacroEvaluableIntf mName;
	private String assignToVar;
	private SmartMacroVariable smartVar;   // some code for keeping an index for lookups
	
	private final String nameKey = "name";
	private final String assignToVarKey = "assigntovar";

	private MacroEvaluableIntf sRow;
	private MacroEvaluableIntf sCol;
	private MacroEvaluableIntf eRow;
	private MacroEvaluableIntf eCol;

		
	/**
	 * MacroActionPrintExtract - constructor
	 */
	public MacroActionPrintExtract()
	{
		super();
		mName = new MacroValueString("");
		assignToVar = new String("");

		// offset 1
		sRow = new MacroValueInteger(1);
		sCol = new MacroValueInteger(1);
		
		// EOL
		eRow = new MacroValueInteger(-1);
		eCol = new MacroValueInteger(-1);		
	}

	public MacroActionPrintExtract(int srow, int scol, int erow, int ecol)
	{
		super();
		mName = new MacroValueString("");
		assignToVar = new String("");
		sRow = new MacroValueInteger(srow);
		sCol = new MacroValueInteger(scol);
		eRow = new MacroValueInteger(erow);
		eCol = new MacroValueInteger(ecol);
	}
 
	/**
	 * execute - this is where the macro action happens
	 */
	public void execute()
	{
		int printStatus = -1;			
		MacroPrinterDriver md = getMacroPrinterDriver();

		if (md != null) {
			// call md.writePrinter();

			try {
				// Only the exact default region (1,1,-1,-1) takes the whole-screen path with a
				// null argument; any other values, even covering the full screen, go through the
				// region call with mPS.
				if (sRow.toInteger() == 1 && 
					sCol.toInteger() == 1 &&
					eRow.toInteger() == -1 &&
					eCol.toInteger() == -1)
					printStatus = md.writePrinter(null);
				else {
					// Each bound is evaluated again here, so a dynamic expression is computed
					// twice in one execute, once in the check and once in the call.
					printStatus = md.writePrinter(mPS, sRow.toInteger(), sCol.toInteger(), eRow.toInteger(), eCol.toInteger());		
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		setResult (printStatus);	
	}

	/***********************************************************************
	 * setResult
	 *
	 * Assign the result of the action to the variable provided by the API. 
	 *
	 * @param printStatus     The printer return code
	 ***********************************************************************/
	private void setResult(int printStatus)
	{
		if (isAssignToVar())
		{
			// Only top-level macVars are searched; a target known only through chainedVars is not
			// updated.
			if ((assignToVar != null) && (!assignToVar.equals("")) && (macVars != null) && (macVars.containsKey(assignToVar)))
			{
				MacroValueIntf vi = (MacroValueIntf) macVars.get(getAssignToVar());
				
				if (vi != null)
				{
					// A non-integer target raises VariableException even though the print itself
					// has already happened.
					if (vi instanceof MacroValueInteger)
						vi.update(new MacroValueInteger(printStatus));
					else
						throw new VariableException(" MacroActionPrintExtract.execute() : " + nls.get("MACRO_VAR_INVALID_TYPE") + " : " + assignToVar);
				}
			}
		}
	}
	
	
	public String format(int indent, boolean printChildTags)
	{
		String output = "<print action=\"extract\" ";

			// Attributes are left out only when their raw text is "0"; the defaults 1 and -1 are
			// therefore always written.
			if (!sRow.toRawString().equals("0") || printChildTags)
				output += "srow=\"" + sRow.toRawString() + "\" ";		
			if (!sCol.toRawString().equals("0") || printChildTags)
				output += "scol=\"" + sCol.toRawString() + "\" ";

			if (!eRow.toRawString().equals("0") || printChildTags)			
				output += "erow=\"" + eRow.toRawString() + "\" ";		
			if (!eCol.toRawString().equals("0") || printChildTags)
				output += "ecol=\"" + eCol.toRawString()	+ "\" ";
	
			if (!assignToVar.equals("") || printChildTags)
				output += "assigntovar=\"" + assignToVar + "\" ";
		
		output += "/>";
		return output;
	}
	
	public void associateAttributes() {
		// Bounds are re-parsed from their raw text first, then name and target, each rebuilt
		// against the current variables.
		setSRow (getSRowRaw());
		setSCol (getSColRaw());
		setERow (getERowRaw());
		setECol (getEColRaw());
        // NAME
		setName(getNameRaw());
			
		// ASSIGNTOVAR
		setAssignToVar(getAssignToVar());
	}
	
	/**
	 *	Returns the localized error message for an attribute of this tag
	 *
	 * @param  attribute - the attribute that was unused / omitted
	 * @param  errorMessageKey - the error message key to set the error to
	 * @return the error message
	 */	
	protected String formatSetAttributesErrorMsg(String attribute, String errorMessageKey, Exception ex, String additionalMessageKey) {

		String localizedMsg = nls.get("KEY_ERROR") + " -- "
							+ nls.get(errorMessageKey) + ": "
							+ "<" + parentTagName + ">" + " -> "
							+ "<" + extractTagName + ">" + " -> "
							+ attribute + " -> ";

		if (ex != null)
			localizedMsg += ex.getMessage();
							
		if (additionalMessageKey != null)
            localizedMsg += " " + nls.get(additionalMessageKey);		
						
		return localizedMsg;	
	}	


	/**
	 * setIntegerEvaluableAttribute - method description.
	 *
	 * @param  input - the hash map of attributes and values 
	 * @param  Attribute - The specific attribute being looked for
	 * @return the evaluable for the attribute, or null
	 */	
	protected MacroEvaluableIntf setIntegerEvaluableAttribute(Hashtable input, String Attribute)
	{
        MacroEvaluableIntf answer = null;
        String errorSuffix = "";		
		// A missing row or column attribute counts as a required-parameter error and leaves the
		// earlier value unchanged.
		String att = (String)input.get(Attribute);										  	

		if (att != null) {												// attribute found?
			try {
	    		answer = createEvaluable(att, 1);	    		

        		// Static text such as "abc" is caught now through the NumberFormatException;
        		// dynamic text is checked only when it runs.
        		if (!answer.isDynamic())
        		{
					// A static expression must resolve to an integer now
            		try {
            			// The result is discarded; the call only validates that the text is an
            			// integer.
            			answer.toInteger(); 
            			}		
                     catch (NumberFormatException nfe) {
                		// Only setError is called here and answer stays non-null, so the invalid
                		// static value is still stored in the field.
                		setError (formatSetAttributesErrorMsg(Attribute, "KEY_INVALID_PARM", null, "KEY_MP_HOD_NFE"));
                    }			
        		}        		
            	} 
            catch (VariableException ve) {
                setError (formatSetAttributesErrorMsg(Attribute, "MACRO_VAR_INVALID_EXPRESSION", ve, null));
            }		
        } 
		else {
			// missing required parameter
			setError (formatSetAttributesErrorMsg(Attribute, "KEY_REQ_PARM", null, null));	
		}
		return answer;
	}
	


	/**
	 * setStringEvaluableAttribute - method dscription.
	 *
	 * @param  input - the hash map of attributes and values 
	 * @param  Attribute - the particular attribute that we are looking for
	 * @return the evaluable for the attribute, or null
	 */	
	protected MacroEvaluableIntf setStringEvaluableAttribute(Hashtable input, String Attribute) {

        MacroEvaluableIntf answer = null;
        String errorSuffix = "";
		String att = (String)input.get(Attribute);										  	

		if (att == null) {	// MISSING PARAMETER - if the name parameter was omitted, set to empty string
			answer = new MacroValueString("");		
		} 
		else {
			try {
                answer = createEvaluable(att, 0);            	
			}
 	        catch (VariableException ve) {
	            setError (formatSetAttributesErrorMsg(Attribute, "MACRO_VAR_INVALID_EXPRESSION", ve,  null));
	        }
		}

        return answer; 
	}		
	
	

	
	/**
	 * setAttributes - Walk through the result of the Attributes Hash Map looking
	 *	for Name/Value pairs to synchronize the actions with the elements in the XML. 
	 * 
	 * @param  input - the attributes of the tag in a hash map.
	 * @return MacroParseEvent
	 */	
	public MacroParseEvent setAttributes(Hashtable input) throws MacroException 
	{
		String invalidName = ""; 	 
		String invalidValue = "";
		MacroParseEvent success = null;

        MacroEvaluableIntf intermediateStorage = null;
	
		// MACRO SETATTRIBUTES_PRINT_NAME
        intermediateStorage = setStringEvaluableAttribute(input, nameKey);
        if (intermediateStorage != null) {
			mName = intermediateStorage;
			intermediateStorage = null;
        }

		// MACRO SETATTRIBUTES_PRINT_STARTROW
        intermediateStorage = setIntegerEvaluableAttribute(input, "srow");
        if (intermediateStorage != null) {
	    	sRow = intermediateStorage;
	    	intermediateStorage = null;
        }
		
		// MACRO SETATTRIBUTES_PRINT_STARTCOL
        intermediateStorage = setIntegerEvaluableAttribute(input, "scol");
    	if (intermediateStorage != null) {
    		sCol = intermediateStorage;
    		intermediateStorage = null;
        }
    	
		// MACRO SETATTRIBUTES_PRINT_ENDROW
    	intermediateStorage = setIntegerEvaluableAttribute(input, "erow");
    	if (intermediateStorage != null) {
    		eRow = intermediateStorage;
    		intermediateStorage = null;
        }	
	
		// MACRO SETATTRIBUTES_PRINT_ENDCOL
	    intermediateStorage = setIntegerEvaluableAttribute(input, "ecol");
		if (intermediateStorage != null) {
			eCol = intermediateStorage;
			intermediateStorage = null;
        }
		
		// MACRO SETATTRIBUTES_PRINT_ASSIGNTOVAR
		invalidName = "" ;
		invalidValue = "";
		String key = assignToVarKey;
		String att = null;
		
		att = (String)input.get(key);
		if (att == null)
			assignToVar = new String("");
		else
		{
			assignToVar = new String(att);
			if (!assignToVar.equals(""))			
			{
				if (MacroVariables.isValidName(att))					
					refreshSmartVar();
				else
				{
					// The invalid name is kept in assignToVar even after the error is set.
					setError (formatSetAttributesErrorMsg(assignToVarKey, "MACRO_VAR_INVALID_NAME", null, null));
				}
			}
		}
		return mPE;   
	}


	boolean equals(MacroActionPrintExtract mpe, PrintWriter pw) {
		return (super.equals(mpe,pw));
	}
	
	public void convertForVariables()
	{
		// Only the name is flattened; the row and column evaluables keep their expressions.
		mName = new MacroValueString(MacroVariables.doConvertForVars(mName.toStr()));
	}
	

	public Object clone()
	{					
		MacroActionPrintExtract smvd = new MacroActionPrintExtract();

		smvd.setLineNum(this.mLineNum);

		smvd.setRuntimeListeners(this.mRuntimeListeners);

		smvd.setECLSession(this.mECLSession);

		smvd.setOwner(this.mMacro);

		if (this.macComments != null)
			smvd.setComments((MacroComments)macComments.clone());
	
		smvd.setVariables(this.macVars, this.chainedVars);

		// share the smart variables with the clone
		smvd.smartVars = this.smartVars;		

		smvd.setName(mName);
		smvd.assignToVar = assignToVar;
		
		// The bound evaluables are shared by reference with the clone.
		smvd.setSRow(sRow);
		smvd.setSCol(sCol);
		smvd.setERow(eRow);
		smvd.setECol(eCol);

		return smvd;
	}
	
	
	public String getName()
	{
		String retStr = null;
		if (mName != null)
			retStr = mName.toStr();
		return retStr;
	}

	public String getNameRaw()
	{
		String retStr = "";
		if (mName != null)
			retStr = mName.toRawString();
		return retStr;
	}
	
	public void setName(String Name)
	{
		mName = createEvaluable(Name, 0);			
	}

	public void setName(MacroEvaluableIntf Name)
	{
		mName = Name;			
	}


	public int getSRow()
	{
		// Throws if a dynamic expression does not resolve to an integer when it is evaluated.
		return sRow.toInteger();
	}

	public String getSRowRaw()
	{
		return sRow.toRawString();
	}
		
	public void setSRow(int SRow)
	{
		sRow = new MacroValueInteger(SRow);
	}

	public void setSRow(String SRow)
	{
		// Parses as an integer evaluable of type 1, the same as setAttributes; bad text is not
		// reported through setError here.
		sRow = createEvaluable(SRow, 1);
	}

	public void setSRow(MacroEvaluableIntf SRow)
	{
		sRow = SRow;
	}

	public int getSCol()
	{
		return sCol.toInteger();
	}

	public String getSColRaw()
	{
		return sCol.toRawString();
	}

	public void setSCol(int SCol)
	{
		sCol = new MacroValueInteger(SCol);
	}

	public void setSCol(String SCol)
	{
		sCol = createEvaluable(SCol, 1);
	}

	public void setSCol(MacroEvaluableIntf SCol)
	{
		sCol = SCol;
	}

	public int getERow()
	{
		return eRow.toInteger();
	}

	public String getERowRaw()
	{
		return eRow.toRawString();
	}
	
	public void setERow(int ERow)
	{
		eRow = new MacroValueInteger(ERow);
	}

	public void setERow(String ERow)
	{
		eRow = createEvaluable(ERow, 1);
	}	

	public void setERow(MacroEvaluableIntf ERow)
	{
		eRow = ERow;
	}	
	

	public int getECol()
	{
		return eCol.toInteger();
	}

	public String getEColRaw()
	{
		return eCol.toRawString();
	}
	
	public void setECol(int ECol)
	{
		eCol = new MacroValueInteger(ECol);
	}

	public void setECol(String ECol)
	{
		eCol = createEvaluable(ECol, 1);
	}	

	public void setECol(MacroEvaluableIntf ECol)
	{
		eCol = ECol;
	}
	
		
	public String getAssignToVar()
	{
		return assignToVar;
	}

	public boolean isAssignToVar()
	{
		if (!assignToVar.equals(""))
			return true;
		else
			return false;
	}
	
	public void setAssignToVar(String assignToVar)
	{
		this.assignToVar = new String(assignToVar);

		// code to lookup the associated variable and keep a reference to that for direct access
		if (!this.assignToVar.equals(""))
		{
			// An invalid name is stored silently, with no smart variable and no error.
			if (MacroVariables.isValidName(this.assignToVar))
				refreshSmartVar();
		}
	}

	/***********************************************************************
	 * refreshSmartVar
	 *
	 * Looks up the variable named by assignToVar and keeps a smart variable
	 * for it, creating one if the variable is not found.
	 *
	 ***********************************************************************/
	private void refreshSmartVar()
	{
		boolean validVarFound = false;
		// define the smartVar for lookups to avoid having to do lookups later
		if ((macVars != null) && (macVars.containsKey(assignToVar)))
		{
		   	// The top-level scope takes precedence over any chained scope with the same name.
		   	smartVar = new SmartMacroVariable( (MacroValueIntf) macVars.get(assignToVar));
		}
		else
		{
			// If we cannot find a valid variable at the top level scope, look though the chain.
		   	if (chainedVars != null) 
		   	{
				int sz = chainedVars.size();		   	 	
				for (int i=0; i < sz; i++)
				{
					MacroVariables mv = (MacroVariables) chainedVars.elementAt(i);
					
					if ((mv != null) && (mv.containsKey(assignToVar)))
					{
						smartVar = new SmartMacroVariable( (MacroValueIntf) mv.get(assignToVar));
						validVarFound = true;
						break;
					}
				}
		   	}

			if (!validVarFound)
		   	{ 
		   		// A placeholder built from the name alone, used when no scope holds the variable
		   		// yet.
		   		smartVar = new SmartMacroVariable(assignToVar);
		   	}
		}

		// Place the smartVars out to the MacroAction object so it has visibility and can
		// register the Smartvars out to the Macro object
		Vector v = new Vector();
		v.addElement(smartVar);
		// Hands the smart variable to MacroAction so the owning macro can register it.
		updateSmartVars(v);
	}

	/** 
	 * Returns the MacroPrinterDriver.
	 * @return MacroPrinterDriver	 
	 */	
	protected MacroPrinterDriver getMacroPrinterDriver() {
		if (mMacro == null) 
			return null;

		return mMacro.getMacroPrinterDriver();
  	}

}
