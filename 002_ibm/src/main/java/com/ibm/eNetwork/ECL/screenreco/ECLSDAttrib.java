package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
* <p>
* Describes the ECL attribute screen descriptor class.  This class is designed to be used
*   with the ECLScreenDesc class.  Fields are defined for an attribute value, its row and
*   column of position and the plane that it is located in.
*
* @see 	ECLScreenDescriptor
*/
public class ECLSDAttrib extends ECLScreenDescriptor
   {
	   // plane codes used by this descriptor
	   private static final int PLANE_TEXT = 1;
	   /**
	    * Plane codes are distinct bit values; PLANE_UNDEF marks a plane held as an expression.
	    */
	   private static final int PLANE_COLOR = 2;
	   private static final int PLANE_DBCS = 4;
	   private static final int PLANE_GRID = 8;
	   private static final int PLANE_FIELD = 16;
	   private static final int PLANE_EXTENDED = 32;
	   // plane given as an expression, resolved at runtime
	   private static final int PLANE_UNDEF = -9999;

	   // evaluable kinds passed to createEvaluable
	   private static final int EVALUABLE_STRING = 0;
	   private static final int EVALUABLE_INTEGER = 1;

	   /**
	    * Row, column, value and plane are evaluables, so each may be a literal or an expression
	    * resolved at runtime.
	    */
	   private MacroEvaluableIntf attrib;
	   private MacroEvaluableIntf row;
	   private MacroEvaluableIntf col;
	   /**
	    * planeType and planeEvaluable are kept in step; only PLANE_UNDEF uses the evaluable when
	    * the plane is read.
	    */
	   private int planeType;
	   private MacroEvaluableIntf planeEvaluable;

   /**
   * ECLSDAttrib creates an attribute ScreenDescriptor with a value
   * of 0x00, a row of 1, a column of 1, and a plane string of
   * "FIELD_PLANE".
   *
    * @see #GetAttrib()
   */
   public ECLSDAttrib()
	   {
	   attrib = new MacroValueString("0x00");
	   row = new MacroValueInteger(1);
	   col = new MacroValueInteger(1);
	   planeType = PLANE_FIELD;
	   planeEvaluable = new MacroValueString("FIELD_PLANE");
	   }
   /**
   * ECLSDAttrib creates an attribute ScreenDescriptor instance with an attribute
   * value, row position, column position, and plane value.
   *
   * @param attrib A <code>char</code> which can be represented as HEX.
   * @param row The row position in the ECLPS to search this attribute.
   * @param col The column position in the ECLPS to search this attribute.
   * @param plane An <code>int</code> which represents one of the planes.
   * @param negate A <code>boolean</code> flag passed to the base descriptor.
    * @see ECLScreenDesc#AttribToString(char attr)
   */
   public ECLSDAttrib(char attrib,int row,int col,int plane,boolean negate)
	   {
	   super(negate);
	   this.attrib = new MacroValueString(ECLScreenDesc.AttribToString(attrib));
	   this.row = new MacroValueInteger(row);
	   this.col = new MacroValueInteger(col);
	   planeType = plane;
	   // An unknown plane code gives null from GetPlaneAsString here.
	   this.planeEvaluable = new MacroValueString(GetPlaneAsString());
	   }

	/** Used to format data.
	* <p>@param spaces level to indent
	* <p>@param dft includes defaults
	*/
	public String Format(int spaces,boolean dft)
		{
		String str = "<attrib ";
		str += "value=\"" + escapeChars(attrib.toRawString()) + "\" ";
		// Row and column are left out when they are 0, unless dft asks for defaults.
		if (!row.toRawString().equals("0") || dft)
			str += "row=\"" + row.toRawString() + "\" ";
		if (!col.toRawString().equals("0") || dft)
			str += "col=\"" + col.toRawString() + "\" ";
		str += "plane=\"" + planeEvaluable.toRawString() + "\" ";
		return Format(spaces,dft,str);
		}

	/** Creates an instance of ECLSDAttrib based on a passed in hashtable of attributes.
	* <p>@param attrs XML attributes stored in hashtable
	*/
	public Vector Create(Hashtable attrs)
		{
		// Each missing or invalid attribute calls SetError and parsing goes on, so all problems
		// are reported in one pass.
		String snum = (String)attrs.get("row");
		if(snum != null)
			{
			try
				{
					row = createEvaluable(snum,EVALUABLE_INTEGER);
					// Dynamic expressions are checked only at runtime; static ones must parse as
					// integers now.
					if(!row.isDynamic())
						{
						try {
							row.toInteger();
						}
						catch(NumberFormatException e)
							{
							SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": " +
								 "<description> -> <attrib> -> row" + " -> " +
								 nls.get("KEY_MP_HOD_NFE"));
							}
						}
				}
			catch(VariableException ve)
				{
				SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": " +
					 "<description> -> <attrib> -> row" + " -> " +
					ve.getMessage());
				}

			}
		else
			SetError(nls.get("KEY_ERROR") + " -- " +
				 nls.get("KEY_REQ_PARM") + ": " +
				 "<description> -> <attrib> -> row");

		snum = (String)attrs.get("col");
		if(snum != null)
			{
			try
				{
					col = createEvaluable(snum,EVALUABLE_INTEGER);
					if(!col.isDynamic())
						{
						try {
							col.toInteger();
						}
						catch(NumberFormatException e)
							{
							SetError(nls.get("KEY_ERROR") + " -- " +
								 nls.get("KEY_INVALID_PARM") + ": "+
								 "<description> -> <attrib> -> col" +
								 " -> " + nls.get("KEY_MP_HOD_NFE"));
							}
						}
				}
			catch(VariableException ve)
				{
				SetError(nls.get("KEY_ERROR") + " -- " +
					 nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <description> -> <attrib> -> col -> " +
					ve.getMessage());
				}
			}
		else
			SetError(nls.get("KEY_ERROR") + " -- " +
				 nls.get("KEY_REQ_PARM") +
				 ": <description> -> <attrib> -> col");

		snum = (String)attrs.get("value");
		if(snum != null)
			{
			try
				{
					// A literal attribute value is normalized through char form;
					// NumberFormatException makes it be tried as an expression instead.
					char tmpChar = ECLScreenDesc.StringToAttrib(snum);
					attrib = new MacroValueString(ECLScreenDesc.AttribToString(tmpChar));
				}
			catch(NumberFormatException nfe)
				{
				try
					{
						attrib = createEvaluable(snum,EVALUABLE_STRING);
						if(!attrib.isDynamic())
							{
							try {
								ECLScreenDesc.StringToAttrib(attrib.toStr());
							}
							catch(NumberFormatException nfe2)
								{
								SetError(nls.get("KEY_ERROR") + " -- " +
									nls.get("KEY_INVALID_PARM") + ": "+
									 "<description> -> <attrib> -> value" +
									 " -> " + nls.get("KEY_MP_HOD_NFE"));
								}
							}
					}
				catch(VariableException ve)
					{
				SetError(nls.get("KEY_ERROR") + " -- " +
					 nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <description> -> <attrib> -> value -> " +
					ve.getMessage());
					}
				}
			}
		else
			SetError(nls.get("KEY_ERROR") + " -- " +
				 nls.get("KEY_REQ_PARM") +
				 ": <description> -> <attrib> -> value");

		snum = (String)attrs.get("plane");
		if(snum != null)
			{
			// Plane names match case-sensitively here; anything else is treated as an expression.
			if(snum.equals("TEXT_PLANE"))
				planeType = PLANE_TEXT;
			else if(snum.equals("FIELD_PLANE"))
				planeType = PLANE_FIELD;
			else if(snum.equals("EXFIELD_PLANE"))
				planeType = PLANE_EXTENDED;
			else if(snum.equals("COLOR_PLANE"))
				planeType = PLANE_COLOR;
			else if(snum.equals("DBCS_PLANE"))
				planeType = PLANE_DBCS;
			else if(snum.equals("GRID_PLANE"))
				planeType = PLANE_GRID;
			else
				planeType = PLANE_UNDEF;
			if (planeType == PLANE_UNDEF)
				{
				try
					{
					planeEvaluable = createEvaluable(snum,EVALUABLE_STRING);
					if(!planeEvaluable.isDynamic())
						{
						String planeString = planeEvaluable.toStr();
						// A static expression result is checked case-insensitively, though
						// parsePlane later needs an exact match.
						if(planeString.equalsIgnoreCase("TEXT_PLANE")){ }
						else if(planeString.equalsIgnoreCase("FIELD_PLANE")){ }
						else if(planeString.equalsIgnoreCase("EXFIELD_PLANE")){ }
						else if(planeString.equalsIgnoreCase("COLOR_PLANE")){ }
						else if(planeString.equalsIgnoreCase("DBCS_PLANE")){ }
						else if(planeString.equalsIgnoreCase("GRID_PLANE")){}
						else
							{
							SetError(nls.get("KEY_ERROR") + " -- " +
								 nls.get("KEY_INVALID_PARM") +
								 ": <description> -> <attrib> -> plane -> " +
								 nls.get("KEY_MP_HOD_PFE"));
							}
						}
					}
				catch(VariableException ve)
					{
				SetError(nls.get("KEY_ERROR") + " -- " +
					 nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <description> -> <attrib> -> plane -> " +
					ve.getMessage());
					}
				}
			else
				planeEvaluable = new MacroValueString(snum);
			}
		else
			{
			SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") +
				 ": <description> -> <attrib> -> plane");
			}
		// The base class reads the shared attributes and returns the result.
		return super.Create(attrs);
		}

   /**
   * Returns an <code>int</code> which represents the plane for this attribute.
   *
   * @return A <code>int</code> which represents the ECLPS plane for the attribute.
    * @see #SetPlane(String plane)
    * @see #GetPlaneAsString()
   */
   public int GetPlane()
	   {
	   int localPlaneType = planeType;
	   // Expression planes are resolved on each call; an unknown name gives PLANE_UNDEF.
	   if(localPlaneType == PLANE_UNDEF)
		   localPlaneType = parsePlane(planeEvaluable.toStr());

	   return localPlaneType;
	   }

	public String GetPlaneRaw()
	{
		return planeEvaluable.toRawString();
	}

   /**
   * This method sets the plane in which the attribute is searched.
   *
   * @param plane An <code>int</code> which represents a plane to search.
    * @see #SetPlaneAsString(String planeStr)
   */
   public void SetPlane(int plane)
	   {
	   planeType = plane;
	   String planeString = GetPlaneAsString();
	   // An unknown code gives no name, so an empty string is stored.
	   if(planeString!=null)
	   	planeEvaluable = new MacroValueString(planeString);
	   else
	   	planeEvaluable = new MacroValueString("");
	   }
   /**
   * This method sets the plane to search from its string form.  The known
   * values are "TEXT_PLANE", "FIELD_PLANE", "EXFIELD_PLANE", "COLOR_PLANE",
   * "DBCS_PLANE" and "GRID_PLANE"; any other value is kept as an expression
   * evaluated at runtime.
   * <p>@param str A String representation of a particular ECLPS plane
    * @see #SetPlaneAsString(String planeStr)
   */
   public void SetPlane(String str)
	   {
		SetPlaneAsString(str);
	   }

   /**
    * sets the plane attribute to be evaluated at runtime
    */
    public void SetPlane(MacroEvaluableIntf plane)
    {
	    // A dynamic plane is resolved on each read; a static one is parsed now.
	    this.planeEvaluable = plane;
	    planeType = plane.isDynamic() ? PLANE_UNDEF : parsePlane(plane.toStr());
    }

   /**
   * This method retrieves the attribute to search for in the indicated plane.
   *
   * @return A <code>char</code> which represents the attribute.
    * @see #SetAttrib(char att)
   */
   public char GetAttrib()
	   {
		return ECLScreenDesc.StringToAttrib(attrib.toStr());
	   }

	public String GetAttribRaw()
	{
		return attrib.toRawString();
	}

   /**
   * This method sets the value to search for as an attribute.
   *
   * @param att A <code>char</code> which represents the attribute.
    * @see #GetAttrib()
   */
   public void SetAttrib(char att)
	   {
	   attrib = new MacroValueString(ECLScreenDesc.AttribToString(att));
	   }

	public void SetAttrib(String att)
	{
		try{
			char tmpChar = ECLScreenDesc.StringToAttrib(att);
			attrib = new MacroValueString(ECLScreenDesc.AttribToString(tmpChar));
		}catch(NumberFormatException nfe){
			// A value that does not parse as an attribute is kept as an expression.
			attrib = createEvaluable(att,EVALUABLE_STRING);
		}
	}

	public void SetAttrib(MacroEvaluableIntf attrib)
	{
		this.attrib = attrib;
	}

   /**
   * This method retrieves the row to search for in the indicated plane.
   *
   * @return A <code>int</code> which represents the attribute row.
    * @see #SetRow(int row)
   */
   public int GetRow()
	   {
	    return row.toInteger();
	   }

	public String GetRowRaw()
	{
		return row.toRawString();
	}

   /**
   * This method sets the row position to search for the attribute in the indicated plane.
   *
   * @param row A <code>int</code> which represents the row.
    * @see #GetRow()
   */
   public void SetRow(int row)
	   {
	   this.row = new MacroValueInteger(row);
	   }

	public void SetRow(String row)
	{
		this.row = createEvaluable(row,EVALUABLE_INTEGER);
	}

	public void SetRow(MacroEvaluableIntf row)
	{
		this.row = row;
	}

   /**
   * This method retrieves the column to search for in the indicated plane.
   *
   * @return A <code>int</code> which represents the attribute column.
    * @see #SetCol(int col)
   */
   public int GetCol()
	   {
		return col.toInteger();
	   }

	public String GetColRaw()
	{
		return col.toRawString();
	}

   /**
   * This method sets the column position to search for the attribute in the indicated plane.
   *
   * @param col A <code>int</code> which represents the column.
    * @see #GetCol()
   */
   public void SetCol(int col)
	   {
	   this.col = new MacroValueInteger(col);
	   }

	public void SetCol(String col)
	{

		this.col = createEvaluable(col, EVALUABLE_INTEGER);
	}

	public void SetCol(MacroEvaluableIntf col)
	{
		this.col = col;
	}

	/**
	* This method sets the plane to search from its string form.  The known
	* values are "TEXT_PLANE", "FIELD_PLANE", "EXFIELD_PLANE", "COLOR_PLANE",
	* "DBCS_PLANE" and "GRID_PLANE"; any other value is kept as an expression
	* evaluated at runtime.
	* <p>@param planeStr A String representation of a particular ECLPS plane
    * @see 		ECLSDAttrib#GetPlaneAsString()
	*/
	public void SetPlaneAsString(String planeStr)
	{
		// Case-sensitive match; an unknown name gives PLANE_UNDEF and the text is kept as an
		// expression.
		planeType = parsePlane(planeStr);
		if(planeType == PLANE_UNDEF)
			this.planeEvaluable = createEvaluable(planeStr,EVALUABLE_STRING);
		else
			this.planeEvaluable = new MacroValueString(planeStr);
	}

	private int parsePlane(String planeStr)
		{
		int tmpInt = PLANE_UNDEF;
		if(planeStr.equals("TEXT_PLANE"))
			tmpInt = PLANE_TEXT;
		else if(planeStr.equals("FIELD_PLANE"))
			tmpInt = PLANE_FIELD;
		else if(planeStr.equals("EXFIELD_PLANE"))
			tmpInt = PLANE_EXTENDED;
		else if(planeStr.equals("COLOR_PLANE"))
			tmpInt = PLANE_COLOR;
		else if(planeStr.equals("DBCS_PLANE"))
			tmpInt = PLANE_DBCS;
		else if(planeStr.equals("GRID_PLANE"))
			tmpInt = PLANE_GRID;
		return tmpInt;
		}
   /**
   * This method retrieves a <code>String</code> which represents the plane in which this
   * attribute is located, or null for an undefined plane.
    * @see 	#SetPlaneAsString(String planeStr)
	*/
	public String GetPlaneAsString()
		{
		String tmpStr = null;
		if(planeType == PLANE_TEXT)
			tmpStr = "TEXT_PLANE";
		else if(planeType == PLANE_FIELD)
			tmpStr = "FIELD_PLANE";
		else if(planeType == PLANE_EXTENDED)
			tmpStr = "EXFIELD_PLANE";
		else if(planeType == PLANE_COLOR)
			tmpStr = "COLOR_PLANE";
		else if(planeType == PLANE_DBCS)
			tmpStr = "DBCS_PLANE";
		else if(planeType == PLANE_GRID)
			tmpStr = "GRID_PLANE";
		return tmpStr;
		}

	public void associateAttributes()
		{
		// Rebuilds each evaluable from its raw text, for example after variables change.
		SetOptional(IsOptionalRaw());
		SetInvertMatch(IsInvertMatchRaw());
		SetAttrib(GetAttribRaw());
		SetRow(GetRowRaw());
		SetCol(GetColRaw());
		SetPlane(GetPlaneRaw());
		}

	public Object clone()
		{
		ECLSDAttrib clonedSDAttrib = new ECLSDAttrib();
		clonedSDAttrib.SetOptional(optional);
		clonedSDAttrib.SetMatch(match);
		clonedSDAttrib.SetInvertMatch(invert);
		clonedSDAttrib.SetVariables(macVars,chainedVars);
		if (macComments!=null)
		clonedSDAttrib.SetComments((MacroComments) macComments.clone());
		clonedSDAttrib.smartVars = this.smartVars;

		// The clone shares these evaluable objects; they are not copied.
		clonedSDAttrib.SetAttrib(attrib);
		clonedSDAttrib.SetRow(row);
		clonedSDAttrib.SetCol(col);
		clonedSDAttrib.SetPlane(planeType);
		// Must follow SetPlane(int), which replaces the evaluable; this restores the original one,
		// including an expression.
		clonedSDAttrib.SetPlane(planeEvaluable);
		return clonedSDAttrib;
		}
   }
