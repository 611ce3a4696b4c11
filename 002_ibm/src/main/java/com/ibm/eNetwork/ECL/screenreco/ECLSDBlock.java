package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ECLSDBlock is a ScreenDescriptor object used within an ECLScreenGroup.
 * An ECLSDBlock object represents a distinct block of screen text.  Within
 * the block, a ECLSDBlockString object represents a strings of text on one
 * line within the block.  Within the block object, one or more string
 * objects are matched in order, with any number of intervening unmatched
 * lines in between and/or before/after.
 * 
 * <p>An ECLSDBlock can exist in a block/inrect format or a block/absolute
 * format.  When the block is created from its attributes, it is a
 * block/inrect if <em>erow</em> is given, and a block/absolute if only
 * <em>row</em> and <em>col</em> are given.
 * 
 */
public class ECLSDBlock extends ECLScreenDescriptor
{
	public static final int BLOCK_ABSOLUTE  = 1;	/* block is absolute */
	public static final int BLOCK_INRECT    = 2;	/* block is inrect   */

	// Block's variables.

	private int blockType;
	private MacroEvaluableIntf sRow;
	private MacroEvaluableIntf sCol;
	private MacroEvaluableIntf eRow;
	private MacroEvaluableIntf eCol;
	private ECLSDBlockString strings[];
	private MacroEvaluableIntf caseSense;
	private MacroComments endComments;

	/* Format of this descriptor and its identifiers. */
	private int mFormat;
	protected static final int ECLSD_STR_ONLYVALUE = 3003;
	protected static final int ECLSD_STR_SROW = 3004;
	protected static final int ECLSD_STR_SROWCOL = 3005;
	protected static final int ECLSD_STR_SALL = 3006;
	protected static final int ECLSD_STR_EROW = 3007;
	protected static final int ECLSD_STR_EROWCOL = 3008;
	protected static final int ECLSD_STR_EALL = 3009;

	/**
	 * Constructs an ECLSDBlock object and defaults itself to a block/inrect.
	 * The block covers the default rectangle (1,1)-(-1,-1) and its strings
	 * will match on a case-insensitive basis.
	 */

	public ECLSDBlock()
	{
		// Set to inrect by default.

		blockType = BLOCK_INRECT;

		caseSense = new MacroValueBoolean(false);
		sRow = new MacroValueInteger(1);
		sCol = new MacroValueInteger(1);
		eRow = new MacroValueInteger(-1);
		eCol = new MacroValueInteger(-1);
		strings = new ECLSDBlockString[0];
	}

	/**
	 * Constructs an ECLSDBlock object, represents an absolute block/string 
	 * only at one location, and defines the match algorithms for it.
	 * All of the block's address-related values will be set to absolute 
	 * coordinates.
	 *
	 * @param row The block's logical absolute row address.
	 * @param col The block's logical absolute start column address.
	 * @param caseSense <code>true</code> if the string(s) are to be matched
	 * on a case-sensitive basis or <code>false</code> if on a case-insensitive
	 * basis.
	 * @param optional <code>true</code> if the block/string in question may be
	 * present (but not required) in commands in which this screen descriptor 
	 * is evaluated.
	 */

	public ECLSDBlock(
		int			row,
		int			col,
		boolean		caseSense,
		boolean		optional) 
	{
		super (optional);

		// Set to absolute.

		blockType = BLOCK_ABSOLUTE;

		this.caseSense = new MacroValueBoolean(caseSense);

		sRow = new MacroValueInteger(row);
		sCol = new MacroValueInteger(col);
		eRow = new MacroValueInteger(-1);
		eCol = new MacroValueInteger(-1);

		strings = new ECLSDBlockString[0];
	}

	/**
	 * Constructs an ECLSDBlock object, represents a single block/string
	 * along the specified rectangular bounderies, and defines the match 
	 * algorithms for it.
	 *
	 * @param row The block's logical starting row address.
	 * @param col The block's logical starting column address.
	 * @param erow The block's logical ending row address.
	 * @param ecol The block's logical ending column address.
	 * @param caseSense <code>true</code> if the string(s) are to be matched
	 * on a case-sensitive basis or <code>false</code> if on a case-insensitive
	 * basis.
	 * @param optional <code>true</code> if the block/string in question may be
	 * present (but not required) in commands in which this screen descriptor 
	 * is evaluated.
	 */

	public ECLSDBlock(
		int			row,
		int			col,
		int			erow,
		int			ecol,
		boolean		caseSense,
		boolean		optional) 
	{
		super (optional);

		// Set to inrect.

		blockType = BLOCK_INRECT;

		this.caseSense = new MacroValueBoolean(caseSense);

		sRow = new MacroValueInteger(row);
		sCol = new MacroValueInteger(col);
		eRow = new MacroValueInteger(erow);
		eCol = new MacroValueInteger(ecol);

		strings = new ECLSDBlockString[0];
	}

	/**
	 * Returns this screen-descriptor portion of this ECLSDBlock as a 
	 * formatted source string.  If this method is directly invoked by the 
	 * application program, the <em>indent</em> parameter should be set to 
	 * zero, and <em>bForce</em> should be set to <code>true</code> as a boolean.
	 * Conversely, if <code>ECLScreenGroup.FormatSource()</code> was used to generate 
	 * the source code, any other value may be passed.
	 *
	 * @param indent The integer number of spaces this ECLSDBlock is to be
	 * indented from the left margin.  If not called directly, any legal 
	 * integer value may be used.
	 * @param bForce A boolean value of <code>true</code> if each screen 
	 * descriptor attribute is to be forced into the .ecl file and 
	 * <code>false</code> if only non-default values should be included.  If not
	 * called directly, any <strong>non</strong><code>true</code> boolean 
	 * may be used.
	 * @return The String containing the formatted source representing this 
	 * Block tag.
	 */

	public String Format(int indent, boolean bForce)
	{
		// Attributes equal to their defaults are left out unless bForce is set. Row and col are
		// also left out whenever an inrect block's whole rectangle is the default (1,1)-(-1,-1), so
		// a default inrect block is written as a bare tag.
		String	sTmp = "<block ";

		// If the address is <not> 0 and not the default rect, or we are
		// forcing, we'll add the source

		if ((!(sRow.toRawString().equals("0")) &&
			!isDefaultRect()) || 
			bForce)
		{
			sTmp += "row=\"" + sRow.toRawString() + "\" ";
		}

		// Same rule as the row: skipped when it is "0" or the rectangle is the default, unless
		// forced.
		if ((!(sCol.toRawString().equals("0")) &&
			!isDefaultRect()) || 
			bForce)
		{
			sTmp += "col=\"" + sCol.toRawString() + "\" ";
		}

		// If we are a block/inrect case, we'll put out the destination 
		// address.  We will also put out the destination <only> if it is
		// not 0 and not the default rect, or we are forcing the issue.

		if (blockType == BLOCK_INRECT)
		{
			// Both end coordinates are tested with the same default-rect rule as the start, so the
			// four values are written or left out as a group.
			if ((!(eRow.toRawString().equals("0")) &&
				!isDefaultRect()) || 
				bForce)
			{
				sTmp += "erow=\"" + eRow.toRawString() + "\" ";
			}

			if ((!(eCol.toRawString().equals("0")) &&
				!isDefaultRect()) || 
				bForce)
			{
				sTmp += "ecol=\"" + eCol.toRawString() + "\" ";
			}
		}

		// Same as above for case-sensitivity.

		if (!(caseSense.toRawString().equals("false")) || bForce)
		{
			sTmp += "casesense=\"" + caseSense.toRawString() + "\" ";
		}

		// Same as above for optinonal.

		if (!(optional.toRawString().equals("false")) || bForce)
		{
			sTmp += "optional=\"" + optional.toRawString() + "\" ";
		}

		// Same as above for invertmatch.

		if (!(invert.toRawString().equals("false")) || bForce)
		{
			sTmp += "invertmatch=\"" + invert.toRawString() + "\" ";
		}

		// Now that we have the block's content, we'll close the open 
		// tag, put the block's strings in, and if the block ends with
		// any comments, we'll put them out also.

		sTmp += "> ";

		// Each string is written directly with double indentation. ECLSDBlockString.Format is not
		// called, and indent is used only for the comment blocks.
		String	sLineSep = System.getProperty("line.separator");
		String	sDoubleIndentFormat = "     ";

		for (int i = 0; i < strings.length; i++)
		{
			// Put out any leading comments before a string.

			if (strings [i].macComments != null)
			{
				// Leading comments go before their string on a double-indented line, so they stay
				// attached to that string when the source is read back.
				sTmp += strings [i].macComments.format (indent, 
					sLineSep + sDoubleIndentFormat + sDoubleIndentFormat);
			}

			sTmp += sLineSep;
			sTmp += sDoubleIndentFormat;
			sTmp += sDoubleIndentFormat;
			// The string value is escaped so that quotes and markup characters in the text cannot
			// break the value attribute.
			sTmp += "<string value=\"" + escapeChars (strings [i].GetStringRaw()) + "\" />";
		}

		// If we have "end" comments, we'll put them out in single-indented
		// format.

		if (endComments != null)
		{
			// End comments use single indentation, the same level as the closing block tag.
			sTmp += endComments.format (indent, sLineSep + sDoubleIndentFormat);
		}

		sTmp += sLineSep + sDoubleIndentFormat + "</block> ";

		return sTmp;
	}

	/**
	 * Return's the Block's action type -- BLOCK_INRECT or BLOCK_ABSOLUTE.
	 *
	 * @return The hex integer representing the block type. All legal values
	 * are listed <a href="#_top_">above</a>.
	 */

	public int GetBlockType()
	{
		return this.blockType;
	}

	/**
	 * Sets the block's block type -- legal values are BLOCK_INRECT or 
	 * BLOCK_ABSOLUTE.
	 *
	 * @param type The hex integer identifying the block's type. All legal 
	 * values are listed <a href="#_top_">above</a>.
	 */

	public void SetBlockType(int type)	
	{
		// The type is not checked; any int is stored. Format treats every value other than
		// BLOCK_INRECT like an absolute block.
		this.blockType = type;
	}

	/**
	 * Return's the Block's starting row.
	 *
	 * @return The integer starting row.
	 */

	public int GetSRow()	
	{
		return sRow.toInteger();
	}

	/**
	 * Return's the Block's starting row's current raw string representation.
	 *
	 * @return The string of the starting row.
	 */

	public String GetSRowRaw()	
	{
		return sRow.toRawString();
	}

	/**
	 * Sets the block's starting row.
	 *
	 * @param row The starting row.
	 */

	public void SetSRow(int row)	
	{
		sRow = new MacroValueInteger(row);
	}

	/**
	 * Sets the block's starting row by using this string.
	 *
	 * @param value The string for the starting row.
	 */

	public void SetSRow(String value)
	{
		// The string may hold a variable expression; it is parsed with the same evaluable code as
		// the other coordinates.
		sRow = createEvaluable(value, 1);
	}

	/**
	 * Set's the block's starting row to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetSRow(MacroEvaluableIntf obj)
	{
		sRow = obj;
	}

	/**
	 * Returns the integer value of the start column.
	 *
	 * @return The integer start column of the block.
	 */

	public int GetSCol()	
	{
		return sCol.toInteger();
	}

	/**
	 * Returns the raw string value of the start column.
	 *
	 * @return The string start column of the block.
	 */

	public String GetSColRaw()	
	{
		return sCol.toRawString();
	}

	/**
	 * Sets the start column of the Block.
	 *
	 * @param col The new block's logical start column address.
	 */

	public void SetSCol(int col)	
	{
		sCol = new MacroValueInteger(col);
	}

	/**
	 * Sets the block's starting column by using this string.
	 *
	 * @param value The string for the starting column.
	 */

	public void SetSCol(String value)
	{
		sCol = createEvaluable(value, 1);
	}

	/**
	 * Set's the block's starting column to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetSCol(MacroEvaluableIntf obj)
	{
		sCol = obj;
	}

	/**
	 * Returns the integer value of the end row.
	 *
	 * @return The integer end row of the block.
	 */

	public int GetERow() 
	{ 
		return eRow.toInteger();
	}

	/**
	 * Return's the Block's current end row's raw string representation.
	 *
	 * @return The string of the end row.
	 */

	public String GetERowRaw()	
	{
		return eRow.toRawString();
	}

	/**
	 * Sets the block's end row.
	 *
	 * @param row The new block's logical end row address.
	 */

	public void SetERow(int row) 
	{ 
		eRow = new MacroValueInteger(row);
	}

	/**
	 * Sets the block's ending row by using this string.
	 *
	 * @param value The string for the ending row.
	 */

	public void SetERow(String value)
	{
		eRow = createEvaluable(value, 1);
	}

	/**
	 * Set's the block's ending row to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetERow(MacroEvaluableIntf obj)
	{
		eRow = obj;
	}

	/**
	 * Returns the integer value of the end column.
	 *
	 * @return The integer end column of the block.
	 */

	public int GetECol() 
	{ 
		return eCol.toInteger();
	}

	/**
	 * Return's the Block's current end column's raw string representation.
	 *
	 * @return The string of the end column.
	 */

	public String GetEColRaw()	
	{
		return eCol.toRawString();
	}

	/**
	 * Sets the end column of the Block.
	 *
	 * @param col The new block's logical end column address.
	 */

	public void SetECol(int col) 
	{ 
		eCol = new MacroValueInteger(col);
	}

	/**
	 * Sets the block's ending column by using this string.
	 *
	 * @param value The string for the ending column.
	 */

	public void SetECol(String value)
	{
		eCol = createEvaluable(value, 1);
	}

	/**
	 * Set's the block's ending column to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetECol(MacroEvaluableIntf obj)
	{
		eCol = obj;
	}

	/**
	 * Returns an array of the String representation(s) of the Block's 
	 * ECLSDBlockString objects in the same order as they will match their 
	 * text in a line of the screen.
	 *
	 * @return array of strings <code>(String[])</code> for the block.
	 */

	public String[] GetStrings() 
	{ 
		// These are the evaluated values from toStr, in matching order. Use GetStringsRaw for the
		// text as written.
		String[] values = new String[strings.length];
		for (int i=0; i<strings.length; i++)
		{
			values[i] = strings[i].GetString();
		}

		return values; 
	}

	/**
	 * Returns an array of the raw strings from the Block's 
	 * ECLSDBlockString objects in the same order as they will match their 
	 * text in a line of the screen.
	 *
	 * @return array of raw strings <code>(String[])</code> for the block.
	 */

	public String[] GetStringsRaw() 
	{ 
		String[] values = new String[strings.length];
		for (int i=0; i<strings.length; i++)
		{
			values[i] = strings[i].GetStringRaw();
		}

		return values; 
	}

	/**
	 * Sets the block's ECLSDBlockString object set to the array of value given.  
	 * The string objects will be placed for matching in the same order 
	 * as in the array passed in.
	 *
	 * @param s An array of block strings <code>(String)</code> for the new Block.
	 */

	public void SetStrings(String[] s) 
	{ 
		// A new array is built and assigned only at the end, so the old strings stay in place
		// until every new one exists. A null array throws before anything changes.
		ECLSDBlockString[] temps = new ECLSDBlockString[s.length];

		for (int i=0; i<s.length; i++)
		{
			temps[i] = new ECLSDBlockString();
			// Variables are attached before the text is set, so each string's text is created with
			// this block's variables already present.
			temps[i].SetVariables(macVars,chainedVars);
			temps[i].SetString(s[i]);
		}

		strings = temps;
	}

	/**
	 * Sets the block's ECLSDBlockString objects to the array given.  
	 * The string objects will be placed for matching in the same order 
	 * as in the array passed in.
	 *
	 * @param s An array of block strings <code>(ECLSDBlockString)</code> for the new Block.
	 */

	protected void SetStrings(ECLSDBlockString [] s)
	{
		// The caller's array is stored as it is, without a copy, so later changes to it affect
		// this block.
		strings = s;
	}

	/**
	 * Sets the comments of each of this block's strings from the given
	 * array, in order.
	 *
	 * @param s The comments for the block's strings.
	 */

	public void SetComments(MacroComments[] s)
	{
		// s must hold at least as many entries as there are strings, or an
		// ArrayIndexOutOfBoundsException is thrown. Extra entries are ignored, and a null entry is
		// passed on to that string.
		for (int i=0; i<strings.length; i++)
		{
			strings[i].SetComments(s[i]);
		}
	}

	/**
	 * Indicates if this Block is to be matched on a case-sensitive basis.
	 *
	 * @return <code>true</code> if string(s) in this object are to be matched on 
	 * a case-sensitive basis, otherwise <code>false</code> if on a case-insensitive
	 * basis.
	 */

	public boolean IsCaseSense()
	{ 
		return caseSense.toBoolean();
	}

	/**
	 * Indicates if this Block's Case Sense is returned in its raw string 
	 * representation.
	 *
	 * @return <code>String</code> containing the value for this Block's
	 * case sense.
	 */

	public String IsCaseSenseRaw()
	{ 
		return caseSense.toRawString();
	}

	/**
	 * Sets the case-sensitivity for the Block.
	 *
	 * @param value The decision of whether or not this Block is to be 
	 * matched on a case-sensitive basis.
	 */

	public void SetCaseSense(boolean value)
	{
		caseSense = new MacroValueBoolean(value);
	}

	/**
	 * Sets the block to be case senstive by using this string.
	 *
	 * @param value The string to set the block to be case sensitive.
	 */

	public void SetCaseSense(String value)
	{
		// The string is parsed with the same evaluable code that Create uses for casesense.
		caseSense = createEvaluable(value, 3);
	}

	/**
	 * Set's the block to be case sensitive to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetCaseSense(MacroEvaluableIntf obj)
	{
		caseSense = obj;
	}

	/**
	 * Returns the mFormat of the Block.
	 *
	 * @return String - the mFormat of the block.
	 */

	protected String getFormatAsString()
	{
		// mFormat is not assigned in this class, so unless it is set elsewhere it stays at 0 and
		// this method returns "". Any value outside 3003-3009 also returns "".
		if (mFormat == ECLSD_STR_ONLYVALUE)
			return "ECLSD_STR_ONLYVALUE";
		else if (mFormat == ECLSD_STR_SROW)
			return "ECLSD_STR_SROW";
		else if (mFormat == ECLSD_STR_SROWCOL)
			return "ECLSD_STR_SROWCOL";
		else if (mFormat == ECLSD_STR_SALL)
			return "ECLSD_STR_SALL";
		else if (mFormat == ECLSD_STR_EROW)
			return "ECLSD_STR_EROW";
		else if (mFormat == ECLSD_STR_EROWCOL)
			return "ECLSD_STR_EROWCOL";
		else if (mFormat == ECLSD_STR_EALL)
			return "ECLSD_STR_EALL";

		return "";
	}

	/**
	 * Returns the mFormat of the Block's ECLSDBlock object as designated by the 
	 * hex constants defined for that use.
	 *
	 * @return int - the mFormat of the block.
	 */

	protected int getFormat()
	{
		return mFormat;
	}

	/**
	 * Creates an ECLSDBlock object matching the hashtable passed in to it.  The 
	 * attribute names in this hashtable are the XML names with string data for 
	 * their values.
	 *
	 * @param hashTable - the <code>Hashtable</code> used to create the object.
	 */

	public Vector Create(Hashtable hashTable)
	{
		// Becomes true only when row parses without a VariableException. It then controls whether
		// col is required and whether a missing erow makes the block absolute.
		boolean createEroweol = false;
		
		// Inrect is the starting assumption. With neither row nor erow present, the block stays
		// inrect with the constructor's rectangle.
		this.blockType = BLOCK_INRECT;

		// Check for row...

		String value = (String) hashTable.get ("row");
		// Errors are recorded through SetError and parsing goes on, so one bad attribute does not
		// stop the checks on the rest.
		if (value != null)
		{
			// Row was found.  Set the value.

			try
			{
				this.sRow = createEvaluable(value, 1);

				// A dynamic value is checked only when it is evaluated later. Only a literal is
				// checked as an integer now.
				if(!this.sRow.isDynamic())
				{
					try
					{
						// Called only to validate the value; the result is discarded, and a
						// NumberFormatException is reported as an invalid parameter.
						sRow.toInteger();
					}
					catch (NumberFormatException nfe)
					{
						this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <string> -> row -> " + nls.get("KEY_MP_HOD_NFE"));
					}
				}

				createEroweol = true;
			}
			catch (VariableException ve)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> row - > " + ve.getMessage());
			}
		}

		// Check for col...

		value = (String) hashTable.get ("col");
		if (value != null)
		{
			// Col was found.  Set the value.

			try
			{
				this.sCol = createEvaluable(value, 1);

				if(!this.sCol.isDynamic())
				{
					try
					{
						sCol.toInteger();
					}
					catch (NumberFormatException nfe)
					{
						this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <string> -> col -> " + nls.get("KEY_MP_HOD_NFE"));
					}
				}
			}
			catch (VariableException ve)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> col -> " + ve.getMessage());
			}
		}
		else
		{
			// ...but if we found row, col is required...

			if (createEroweol)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <string> -> col");
			}
		}	

		// Check for erow.

		value = (String) hashTable.get ("erow");
		// erow makes this an inrect description, so ecol becomes required.
		if (value != null)
		{
			// EndRow was found.  Set the value.

			try
			{
				MacroEvaluableIntf mobject = createEvaluable(value, 1);

				this.eRow = mobject;

				if(!this.eRow.isDynamic())
				{
					try
					{
						eRow.toInteger();
					}
					catch (NumberFormatException nfe)
					{
						this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <string> -> erow -> " + nls.get("KEY_MP_HOD_NFE"));
					}
				}
			}
			catch (VariableException ve)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> erow -> " + ve.getMessage());
			}

			// ...then, this is a block format, so lets check for ecol.

			value = (String) hashTable.get ("ecol");
			if (value != null)
			{
				// EndCol was found.  Set the value.

				try
				{
					MacroEvaluableIntf mobject = createEvaluable(value, 1);

					this.eCol = mobject;

					if(!this.eCol.isDynamic())
					{
						try
						{
							eCol.toInteger();
						}
						catch (NumberFormatException nfe)
						{
							this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <string> -> ecol -> " + nls.get("KEY_MP_HOD_NFE"));
						}
					}

					// This leaves the type as inrect, which was already set at the top of the
					// method.
					this.blockType = BLOCK_INRECT;
				}
				catch (VariableException ve)
				{
					this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> ecol -> " + ve.getMessage());
				}
			}
			else
			{
				// ...but if we found erow, ecol is required...

				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <string> -> ecol");
			}
		}
		else
		{
			// ...oops, no erow found, reset to absolute in the same breath.

			if (createEroweol)
			{
				this.blockType = BLOCK_ABSOLUTE;
			}
		}	

		// Check to see if casesense was specified.

		value = (String) hashTable.get ("casesense");
		if (value != null)
		{
			// CaseSense was found.  Set the value.

			try
			{
				MacroEvaluableIntf mobject = createEvaluable(value, 3);

				this.caseSense = mobject;

				if(!this.caseSense.isDynamic())
				{
					String bvalue = caseSense.toStr();

					// A literal must be true or false, ignoring case; anything else is reported as
					// an error and the value is still kept.
					if ((!bvalue.equalsIgnoreCase("true")) &&
						(!bvalue.equalsIgnoreCase("false")))
					{
						this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <string> -> casesense -> " + nls.get("KEY_MP_HOD_TFE"));
					}
				}
			}
			catch (VariableException ve)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> casesense -> " + ve.getMessage());
			}
		}

		// Lastly... go ask my parent for its help.

		return (super.Create (hashTable));
	}

	/**
	 * Associates this objects attributes with the MacroVariables object 
	 * passed into it.
	 *
	 * @param macroVars The MacroVariables object to associate to.
	 */

	public void associateWithMacro(MacroVariables macroVars)
	{
		// Associate ourself, replacing any major/minor variables.

		if ((this.macVars != macroVars) && 
			!(macroVars.isEmpty()))
		{
			// The branch depends on the old variables' setting, tested before they are replaced.
			if (this.macVars.isUseVars())
			{
				// Copy over existing values.

				this.macVars = macroVars;

				if (this.smartVars != null)
				{
					// Each smart variable is re-pointed at the new variables instead of rebuilding
					// the attributes.
					for (int i=0; i<this.smartVars.size(); i++)
					{
						((SmartMacroVariable)this.smartVars.elementAt(i)).associate(this.macVars);
					}
				}
			}
			else
			{
				// Copy over existing values.

				this.macVars = macroVars;

				// Rebuild our attributes from their raw values.

				associateAttributes();
			}

			// Propogate to our children strings...

			for (int i=0; i<strings.length; i++)
			{
				// The children always receive the caller's macroVars, whichever branch ran above.
				strings[i].associateWithMacro(macroVars);
			}
		}
	}

	/**
	 * Associates this objects attributes with information from itself, based 
	 * on the raw attribute values.
	 */

	public void associateAttributes()
	{
		// Each setter re-creates its value from its own raw string, so the values that are already
		// parsed are replaced with fresh ones built against the current variables.
		SetOptional(IsOptionalRaw());
		SetInvertMatch(IsInvertMatchRaw());

		SetSRow(GetSRowRaw()); 
		SetSCol(GetSColRaw()); 

		SetERow(GetERowRaw()); 
		SetECol(GetEColRaw()); 

		SetCaseSense(IsCaseSenseRaw());
	}

	/**
	 * Converts the values of this block's strings for Variables.
	 */

	public void convertForVariables()
	{
		// Convert our strings.

		for (int i=0; i<strings.length; i++)
		{
			// Only the child strings are converted; the block's coordinates and casesense are left
			// as they are.
			strings[i].convertForVariables();
		}
	}

	/**
	 * Sets this object's end comments.  These comments are added before the 
	 * closing tag when the Block is formatted.
	 */

	public void setEndComments(MacroComments mc)
	{
		endComments = mc;
	}

	/**
	 * Creates and returns a copy of the object instance.
	 *
	 * @return The cloned object instance.
	 */

	public Object clone() 
	{
		try 
		{
			// Clone the "easy" stuff.

			ECLSDBlock cloned = new ECLSDBlock();

			// optional, match and invert are passed as the same objects, not as copies of their
			// values.
			cloned.SetOptional (this.optional);
			cloned.SetMatch(this.match);
			cloned.SetInvertMatch(this.invert);

			cloned.SetVariables(this.macVars,this.chainedVars);

			if (this.macComments != null)
			{
				cloned.SetComments((MacroComments)this.macComments.clone());
			}

			if (this.endComments != null)
			{
				cloned.endComments = (MacroComments)(this.endComments.clone());
			}

			// The smart variable list is shared with the original, so changes to it show up in
			// both objects.
			cloned.smartVars = this.smartVars;	// This is a clone!

			// Shallow copy ok here.

			cloned.SetBlockType(this.blockType);

			// Shallow copy ok here.

			cloned.SetSRow(this.sRow);
			// The coordinate evaluables are shared with the original. Later setters replace the
			// field and do not change the shared object.
			cloned.SetSCol(this.sCol);

			cloned.SetERow(this.eRow);
			cloned.SetECol(this.eCol);

			// Need to clone this array structure...

			ECLSDBlockString[] tempstrings = this.strings.clone();
			cloned.SetStrings(tempstrings);

			// Shallow copy ok here.

			cloned.SetCaseSense(this.caseSense);

			// Outta here...

			return cloned;
		}

		catch (Throwable t) 
		{
			// Any failure is rethrown unchanged, including checked exceptions, even though clone
			// declares none.
			throw sneakyThrow(t);
		}
	}

	// Given the coordinates in a block, this method returns true if the 
	// block is inrect and the rect is the default rect (1,1)-(-1,-1).

	private boolean isDefaultRect()
	{
		boolean returnVal = false;

		// The rectangle counts as default only if the raw text matches exactly, so a variable or
		// text such as "01" is never treated as default.
		if ((blockType == BLOCK_INRECT) &&
			(sRow.toRawString().equals("1")) &&
			(sCol.toRawString().equals("1")) &&
			(eRow.toRawString().equals("-1")) &&
			(eCol.toRawString().equals("-1")))
		{
			returnVal = true;
		}

		return returnVal;
	}

	// Rethrows the given throwable unchanged, without wrapping it.

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		// The unchecked cast is erased at compile time, so the throwable is rethrown as it is. The
		// return type only lets callers write throw.
		throw (T) t;
	}
}
