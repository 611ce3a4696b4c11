package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ECLSDBlockString is a ScreenDescriptor object used within an ECLSDBlock
 * object.  An ECLSDBlockString object represents a string
 * of text on one line within a block.  Within the block object, one or more 
 * string objects are matched in order, with any number of intervening 
 * unmatched lines in between and/or before/after.
 * 
 */

public class ECLSDBlockString extends ECLScreenDescriptor
{
	private MacroEvaluableIntf text;

	/* Format of this descriptor and its identifiers. */
	private int mFormat;
	protected static final int ECLSD_BSTR_ONLYVALUE = 3003;
	protected static final int ECLSD_BSTR_SROW = 3004;
	protected static final int ECLSD_BSTR_SROWCOL = 3005;
	protected static final int ECLSD_BSTR_SALL = 3006;
	protected static final int ECLSD_BSTR_EROW = 3007;
	protected static final int ECLSD_BSTR_EROWCOL = 3008;
	protected static final int ECLSD_BSTR_EALL = 3009;

	/**
	 * Constructs an ECLSDBlockString object.
	 */

	public ECLSDBlockString() 
	{ 
		// The default text is an empty literal, so Format and GetString work before any value is
		// set.
		text = new MacroValueString("");
	}

	/**
	 * Constructs an ECLSDBlockString object and sets the ECLSDBlockString's 
	 * text object to string given.
	 *
	 * @param text The text associated to this object.
	 */

	public ECLSDBlockString (String text)
	{
		// This uses the same evaluable code as SetString and Create, so text given here is parsed
		// the same way.
		this.text = createEvaluable(text, 0);
	}

	/**
	 * Returns this screen-descriptor portion of this ECLSDBlockString as a 
	 * formatted source string.  If this method is directly invoked by the 
	 * application program, the <em>indent</em> parameter should be set to 
	 * zero, and <em>bForce</em> should be set to <code>true</code> as a boolean.
	 *
	 * @param indent The number of spaces this ECLSDBlockString is to be
	 * indented from the left margin.  If not called directly, any legal 
	 * integer value may be used.
	 * @param bForce A boolean value indicating each screen descriptor attribute 
	 * is to be forced into the .ecl file when <code>true</code>.  If not called 
	 * directly, any <strong>non</strong><code>true</code> boolean may be used.
	 * If <code>false</code>, then only non-default values will be included.
	 * @return The String containing the formatted source representing this 
	 * BlockString tag.
	 */

	public String Format (int indent, boolean bForce)
	{
		// Start our Block string.

		String	sTmp = "<string " +
			"value=\"";

		// If the string is <not> 0-length or we are forcing, we'll add the text.

		if (((text != null) && (!(text.toRawString().length() == 0))) || bForce)
		{
			// The text is escaped so that quotes and markup characters cannot end the attribute
			// early.
			sTmp += escapeChars(text.toRawString());
		}

		// Lastly, we'll close the value and the tag.

		sTmp += "\" /> ";

		return sTmp;
	}

	/**
	 * Returns the text for this block's string.
	 *  
	 * @return The string <code>(String)</code> for the block's string.
	 */

	public String GetString() 
	{ 
		// Returns the evaluated text; GetStringRaw returns the text as written.
		return text.toStr();
	}

	/**
	 * Returns the raw text for this block's string.
	 *  
	 * @return The string <code>(String)</code> for the block's string.
	 */

	public String GetStringRaw() 
	{ 
		return text.toRawString();
	}

	/**
	 * Sets the text for this block's string.
	 *  
	 * @param t The string for the block.
	 */

	public void SetString(String t)
	{
		text = createEvaluable(t, 0);
	}

	/**
	 * Set's the block's text to this given MacroEvaluableIntf object.
	 *
	 * @param obj The MacroEvaluableIntf object for this attribute.
	 */

	public void SetString(MacroEvaluableIntf obj)
	{
		text = obj;
	}

	/**
	 * Returns the format of the BlockString.
	 *  
	 * @return The string <code>(String)</code> for the BlockString's format.
	 */

	protected String getFormatAsString()
	{
		// mFormat is not assigned in this class, so it stays 0 and this method returns "" unless
		// it is set elsewhere.
		if (mFormat == ECLSD_BSTR_ONLYVALUE)
			return "ECLSD_BSTR_ONLYVALUE";
		else if (mFormat == ECLSD_BSTR_SROW)
			return "ECLSD_BSTR_SROW";
		else if (mFormat == ECLSD_BSTR_SROWCOL)
			return "ECLSD_BSTR_SROWCOL";
		else if (mFormat == ECLSD_BSTR_SALL)
			return "ECLSD_BSTR_SALL";
		else if (mFormat == ECLSD_BSTR_EROW)
			return "ECLSD_BSTR_EROW";
		else if (mFormat == ECLSD_BSTR_EROWCOL)
			return "ECLSD_BSTR_EROWCOL";
		else if (mFormat == ECLSD_BSTR_EALL)
			return "ECLSD_BSTR_EALL";

		return "";
	}

	/**
	 * Returns the format of the ECLSDBlockString's Screen Descriptor as
	 * designated by the hex constants defined for this purpose.
	 *  
	 * @return The hex integer identifying the ECLSDBlockString's Format.
	 */

	protected int getFormat()
	{
		return mFormat;
	}

	/**
	 * Creates an ECLSDBlockString object matching the hashtable passed in to it.  The 
	 * attribute names in this hashtable are the XML names with string data for 
	 * their values.
	 *
	 * @param hashTable - the <code>Hashtable</code> used to create the object.
	 */

	public Vector Create(Hashtable hashTable)
	{
		// <string> tag requires "value"...

		String value = (String) hashTable.get ("value");

		// A missing value is reported through SetError and the existing text is kept. Parsing
		// continues into the parent in both cases.
		if (value != null)
		{
			// Value was found.  Set the attribute.

			try
			{
				this.text = createEvaluable(value, 0);
			}
			catch (VariableException ve)
			{
				this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <string> -> value -> " + ve.getMessage());
			}
		}
		else
		{
			this.SetError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <string> -> value");
		}

		// Lastly... go ask my parent for its help.

		return (super.Create (hashTable));
	}

	/**
	 * Associates this objects attributes with information from itself, based 
	 * on the raw attribute values.
	 */

	public void associateAttributes()
	{
		// Re-parsing the raw text makes variable references resolve against the currently attached
		// variables.
		SetString(GetStringRaw());

		SetOptional(IsOptionalRaw());
		SetInvertMatch(IsInvertMatchRaw());
	}

	/**
	 * Converts this object's text for Variables, replacing it with a plain
	 * string value built from its current <i>toStr</i> value.
	 */

	public void convertForVariables()
	{
		// Convert ourself.

		text = new MacroValueString(MacroVariables.doConvertForVars(text.toStr()));
	}

	/**
	 * Creates and returns a copy of the object instance.
	 *
	 * @return The cloned object instance.
	 */

	public Object clone() 
	{
		// Copy the "easy" stuff.

		ECLSDBlockString cloned = new ECLSDBlockString();

		cloned.SetOptional (this.optional);
		cloned.SetMatch(this.match);
		cloned.SetInvertMatch(this.invert);

		cloned.SetVariables(this.macVars,this.chainedVars);

		if (this.macComments != null)
		{
			cloned.SetComments((MacroComments)this.macComments.clone());
		}

		// The smart variable list is shared with the original, not copied.
		cloned.smartVars = this.smartVars;	// Yes, this is a clone.

		// Handle text...

		cloned.SetString(text);

		// Outta here...

		return cloned;
	}
}
