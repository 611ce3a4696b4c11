/*
 * Implements a macro action that types text into a host session's presentation space, with an
 * optional row and column, a choice between sending keys and writing the string directly, a
 * cursor-advance flag and an encrypted flag. Each attribute is held as an evaluable value. Values
 * reach it through the constructors, the setters, or setAttributes, which reads a parsed key/value
 * table and records problems through setError. format writes the attributes back as an <input
 * .../> element. execute evaluates every attribute and passes the results to placeText, which does
 * the writing. mapString2Ctrl and mapCtrl2String convert between bracketed [Ctrl-A]..[Ctrl-Z]
 * tokens and control characters 1 to 26: text is stored with the characters and shown with the
 * tokens.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.GUIException;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

public class MacroActionInput extends MacroAction
{

	/**
	 * The defaults are empty text, row and column 0, both flags true and encrypted false. These
	 * match the values format leaves out unless encoding, so a default action formats as a bare
	 * element.
	 */
	public MacroActionInput()
	{
		super();
		translateHostKeys = new MacroValueBoolean(true);
		moveCursor = new MacroValueBoolean(true);
		text = new MacroValueString("");
		col = new MacroValueInteger(0);
		row = new MacroValueInteger(0);
		encrypted = new MacroValueBoolean(false);
	}

	/**
	 * Row and column are left at 0, so placeText writes at the current cursor. Any [Ctrl-x] tokens
	 * in the text are turned into control characters before the text is wrapped.
	 */
	public MacroActionInput(String text,
		boolean translateHostKeys, boolean moveCursor, ECLPS eclps)
	{
		super();
		this.translateHostKeys = new MacroValueBoolean(translateHostKeys);
		this.moveCursor  = new MacroValueBoolean(moveCursor);
		this.text = createEvaluable(MacroActionInput.mapString2Ctrl(text), 0);
		super.mPS = eclps;
		col = new MacroValueInteger(0);
		row = new MacroValueInteger(0);
		encrypted = new MacroValueBoolean(false);
	}

	public MacroActionInput(String text, int row, int col,
		boolean translateHostKeys, boolean moveCursor, ECLPS eclps)
	{
		super();
		this.translateHostKeys = new MacroValueBoolean(translateHostKeys);
		this.moveCursor = new MacroValueBoolean(moveCursor);
		this.text = createEvaluable(MacroActionInput.mapString2Ctrl(text), 0);
		this.col = new MacroValueInteger(col);
		this.row = new MacroValueInteger(row);
		super.mPS = eclps;
		encrypted = new MacroValueBoolean(false);
	}


	/**
	 * Evaluates the stored row to an int on each call. getRowRaw gives the unevaluated form that
	 * format and associateAttributes work from.
	 */
	public int getRow()
	{
		return row.toInteger();
	}
	
	public String getRowRaw()
	{
		return row.toRawString();
	}


	public MacroEvaluableIntf getRowEval()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = new MacroValueInteger(row);
	}

	
	/**
	 * Builds the row through createEvaluable with the same kind code setCol and setAttributes use,
	 * so a string set here is handled like a parsed row attribute.
	 */
	public void setRow(String row)
	{
		this.row = createEvaluable(row, 1);
	}


	/**
	 * Stores the given object itself. clone depends on this, so a clone and its source share the
	 * same evaluable instances.
	 */
	public void setRow(MacroEvaluableIntf row)
	{
		this.row = row;
	}



	public int getCol()
	{
		return col.toInteger();
	}
	
	public String getColRaw()
	{
		return col.toRawString();
	}

	public MacroEvaluableIntf getColEval()
	{
		return col;
	}

	public void setCol(int col)
	{
		this.col = new MacroValueInteger(col);
	}

	
	public void setCol(String col)
	{
		this.col = createEvaluable(col, 1);
	}


	public void setCol(MacroEvaluableIntf col)
	{
		this.col = col;
	}


	/**
	 * Converts control characters back to tokens, so a stored "\001B" is returned as "[Ctrl-A]B".
	 * getTextRaw skips this mapping.
	 */
	public String getText()
	{
		return mapCtrl2String(text.toStr());
	}

	public String getTextRaw()
	{
		return text.toRawString();
	}
	
	public MacroEvaluableIntf getTextEval()
	{
		return text;
	}

	/**
	 * Maps tokens to control characters before storing, so the stored text holds the characters
	 * that will actually be sent.
	 */
	public void setText(String text)
	{
		this.text = createEvaluable(mapString2Ctrl(text), 0);
	}

	public void setText(MacroEvaluableIntf text)
	{
		this.text = text;
	}


	public boolean isMoveCursor()
	{
		return moveCursor.toBoolean();
	}
		
	public String isMoveCursorRaw()
	{
		return moveCursor.toRawString();
	}
	
	public MacroEvaluableIntf isMoveCursorEval()
	{
		return moveCursor;
	}

	public void setMoveCursor(boolean moveCursor)
	{
		this.moveCursor = new MacroValueBoolean(moveCursor);
	}


	/**
	 * Uses the kind code shared by every flag attribute, the same one setAttributes uses for
	 * movecursor, xlatehostkeys and encrypted.
	 */
	public void setMoveCursor(String moveCursor)
	{
		this.moveCursor = createEvaluable(moveCursor, 3);
	}


	public void setMoveCursor(MacroEvaluableIntf moveCursor)
	{
		this.moveCursor = moveCursor;
	}

	public void setTranslateHostKeys(boolean translateHostKeys)
	{
		this.translateHostKeys = new MacroValueBoolean(translateHostKeys);
	}

	public void setTranslateHostKeys(String translateHostKeys)
	{
		this.translateHostKeys = createEvaluable(translateHostKeys, 3);
	}

	public void setTranslateHostKeys(MacroEvaluableIntf translateHostKeys)
	{
		this.translateHostKeys = translateHostKeys;
	}


	public boolean isTranslateHostKeys()
	{
		return translateHostKeys.toBoolean();
	}
	
	public String isTranslateHostKeysRaw()
	{
		return translateHostKeys.toRawString();
	}

	public MacroEvaluableIntf isTranslateHostKeysEval()
	{
		return translateHostKeys;
	}



	/**
	 * Writes text to the presentation space. When translateHostKeys is true the text goes through
	 * SendKeys; otherwise it goes through SetString, with an optional cursor move afterward. A row
	 * or column of 0 means write at the current cursor, and negative values count back from the
	 * screen edge. Failures are logged on the macro rather than thrown.
	 */
	protected static void placeText(Macro macro, ECLPS eclps, String text,
		int row, int col, boolean translateHostKeys, boolean moveCursor)
	{
		if (macro != null && macro.id !=-1)
			ECLSession.macroTracer.macroTracerMessage(1,macro.id,new Date().toString(),
				" MacroActionInput.placeText","HOD_MACRO_TRACER_ENTERING_TEXT",new Object[] {text});

		// If either coordinate is 0, the other is ignored as well and the text is written at the
		// cursor. This test runs before negatives are adjusted, so negative values still count as
		// a position.
		boolean atPosition = true;
		if (row == 0 || col == 0)
			atPosition = false;

		// Macro shaping is switched on here and switched off again at the end of the method.
		if (eclps.GetPSBIDIServices() != null)
	       eclps.GetPSBIDIServices().shapeMacro(true);

		// negative row/column values count back from the last row/column
		if (row < 0 || col < 0)
		{
			int rows = eclps.GetSizeRows();
			int cols = eclps.GetSizeCols();
			if (row < 0)
				row = (rows + row) + 1;
			if (col < 0)
				col = (cols + col) + 1;
		}

		try
		{
			if (translateHostKeys)
			{
				String keys = new String(text);
                String newValue = null;
				boolean done = false;
				// Each pass sends the current key string. A GUIException means a token needs GUI
				// handling: the token is sent to the terminal as a GUIEvent and the remainder
				// after it is sent on the next pass. done is set true at the top of each pass, so
				// any other outcome ends the loop after one pass.
				do
				{
					if (done)
						break;

                    done = true;

                    // On later passes newValue holds the remainder left by the GUI token that
                    // stopped the previous pass.
                    if(newValue != null)
                    	keys = newValue;
                
					try
					{
						// Every pass, including a pass for a remainder, is sent with the same row
						// and column when a position is given.
						if (atPosition)
							eclps.SendKeys(keys, row, col);
						else
							eclps.SendKeys(keys);
					}
					catch (ECLErr eclerr)
					{
                        // Cleared first so a remainder from an earlier pass can't be sent again
                        // when this error leaves no new one.
                        newValue = null;
						if (eclerr instanceof GUIException)
						{
							// Without a terminal the GUI token can't be delivered, so the error is
							// logged and the loop ends with the rest of the text unsent.
							if (macro.mTerm != null)
							{
								macro.mTerm.GUIEvent(new GUIEvent(macro, ((
									GUIException)eclerr).GetToken()));
								
								newValue = ((GUIException)eclerr).GetTokenRemainder();
								// When the remainder is null, done stays true and the loop ends.
								// Any text after the GUI token is then dropped.
								if(newValue != null)
									done = false;
							} 
							else
								macro.logExceptionEntry(
									"MacroActionInput.placeText(): " +
									macro.nls.get("KEY_M_INTERAL_ERR") +
									text,
									eclerr, 8);
						} 
						else
							macro.logExceptionEntry(
								"MacroActionInput.placeText(): " +
								macro.nls.get("KEY_M_INTERAL_ERR") +
								text,
								eclerr, 8);
					}
				} while (!done);
			}
			else
			{
				// When bidirectional services exist, the text is converted from logical to visual
				// order before it is written. The cursor move below uses the converted length.
				if (eclps.GetPSBIDIServices() != null)
					text = eclps.GetPSBIDIServices().ConvertLogicalToVisual(text,true,true);
				
				if (atPosition)
					eclps.SetString(text, row, col);
				else
					eclps.SetString(text);

				// Moves the cursor to just past the written text: the start position, from row and
				// column or from the current cursor, plus the text length.
				if (moveCursor)
				{
					if (atPosition)
					{
						eclps.SetCursorPos(eclps.ConvertRowColToPos(row, col) + text.length());
					} 
					else
					{
						eclps.SetCursorPos(eclps.GetCursorPos() +
							text.length());
					}
				}
			}
		} 
		catch (Exception e)
		{
			// Catches failures from both branches and logs them. The shaping switch after this
			// block still runs, so shaping is turned off after a logged failure too.
			macro.logExceptionEntry(
				"MacroActionInput.placeText(): " +
				macro.nls.get("KEY_M_INTERAL_ERR"),
				e, 8);
		} 
		
		if (eclps.GetPSBIDIServices() != null)
		       eclps.GetPSBIDIServices().shapeMacro(false);
		
		}	// end placeText()



	/**
	 * Evaluates every attribute at run time. The text is mapped again so that any [Ctrl-x] tokens
	 * in the evaluated value become control characters before placeText sees them.
	 */
	public void execute()
	{
		placeText(mMacro, mPS, mapString2Ctrl(text.toStr()), row.toInteger(), col.toInteger(),
			translateHostKeys.toBoolean(), moveCursor.toBoolean());
	}


	/**
	 * Attributes equal to their defaults are left out unless encode is true. For example, text
	 * "ABC" with every other attribute at its default gives <input value="ABC" />. The text is
	 * escaped first, then control characters are written as [Ctrl-x] tokens.
	 */
	public String format(int indentLevel, boolean encode)
	{
		String output = "<input ";

		if ((text != null && text.toRawString().length() != 0) || encode)
			output += "value=\"" + mapCtrl2String(MacroAction.escapeChars(text.toRawString())) + "\" ";

		// The comparison is on the raw string, so only the literal "0" counts as the default. For
		// the flags, only lowercase "true" or "false" counts, so "TRUE" is written out.
		if (!row.toRawString().equals(new Integer(0).toString()) || encode)
			output += "row=\"" + row.toRawString() + "\" ";
		
		if (!col.toRawString().equals(new Integer(0).toString()) || encode)
			output += "col=\"" + col.toRawString() + "\" ";
		
		if (!moveCursor.toRawString().equals(new Boolean(true).toString()) || encode)
			output += "movecursor=\"" + moveCursor.toRawString() + "\" ";
		
		if (!translateHostKeys.toRawString().equals(new Boolean(true).toString()) || encode)
			output += "xlatehostkeys=\"" + translateHostKeys.toRawString() + "\" ";

		if (!encrypted.toRawString().equals(new Boolean(false).toString()) || encode)
			output += "encrypted=\"" + encrypted.toRawString() + "\" ";

		
		output += "/>";

		return output;
	}

	/**
	 * Reads the keys value, row, col, xlatehostkeys, movecursor and encrypted. value is required:
	 * when it is missing, the text becomes empty and an error is recorded. A missing optional key
	 * keeps the current attribute. Each error goes through setError and parsing continues, and the
	 * parse event held by the superclass is returned.
	 */
	public MacroParseEvent setAttributes(Hashtable keyValuePairs) throws MacroException
	{
		// set the value of the text.
		String value = (String)keyValuePairs.get("value");
		if (value == null) {
			text = new MacroValueString("");
			setError(super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("KEY_REQ_PARM") + ": <actions> -> <input> -> value");
		}
		else {
			try {
				this.text = createEvaluable(mapString2Ctrl(value), 0);
			}
			catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						 " -- " + 
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <input> -> value -> " + ve.getMessage());
			}
		}
		
		// set the value of the row.
		String temp = (String)keyValuePairs.get("row");
		if (temp != null) {
			try {
				row = createEvaluable(temp, 1);
				// Non-dynamic rows are checked now by converting them to an int. The result is
				// discarded, because only whether the conversion throws matters. Dynamic rows are
				// checked only when they are evaluated at run time.
				if (!row.isDynamic()) {
					try {
						int rowTemp = row.toInteger();
					} catch (Exception nfe) {
						setError(super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <input> -> row -> " +
								 super.nls.get("KEY_MP_HOD_NFE"));
					}
				}
			}
			catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <input> -> row -> " + ve.getMessage());
			}
		}
			// set the value of the column.
		temp = (String)keyValuePairs.get("col");
		if (temp != null) {
			try {
				col = createEvaluable(temp, 1);
				if (!col.isDynamic()) {
					try {
						int colTemp = col.toInteger();
					} catch (Exception nfe) {
						setError(super.nls.get("KEY_ERROR") + 
								 " -- " + 
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <input> -> col -> " + 
								 super.nls.get("KEY_MP_HOD_NFE"));
					}
				}
			}
			catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") + 
						 " -- " + 
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <input> -> col -> " + ve.getMessage());
			}
		}
	
		// temp1 is shared scratch space for the movecursor and encrypted checks and is reset
		// between them.
		String temp1 = "";
	
			// set the value of the translateHostKeys flag.
			String transHostKeys = (String)keyValuePairs.get("xlatehostkeys");
			if (transHostKeys != null) {
				try {
					translateHostKeys = createEvaluable(transHostKeys, 3);
					// A non-dynamic flag must read "true" or "false", ignoring case, so "False"
					// passes and "yes" records an error.
					if (!translateHostKeys.isDynamic()) {
						String transHostKeysTemp = translateHostKeys.toStr();
						if (!transHostKeysTemp.equalsIgnoreCase("true") && !transHostKeysTemp.equalsIgnoreCase("false")) {
							setError(super.nls.get("KEY_ERROR") + 
									 " -- " + 
									 super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <input> -> xlatehostkeys -> " +
									super.nls.get("KEY_MP_TFE"));
						}
					}
				}
				catch (VariableException ve) {
					setError(super.nls.get("KEY_ERROR") + 
							 " -- " + 
							 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
							 ": <actions> -> <input> -> xlatehostkeys -> " + ve.getMessage());
				}
			}


			// set the value for the moveCursor flag.
			temp = (String)keyValuePairs.get("movecursor");
			if (temp != null) {
				try {
					moveCursor = createEvaluable(temp, 3);
					if (!moveCursor.isDynamic()) {
						 temp1 = moveCursor.toStr();
						if (!temp1.equalsIgnoreCase("true") && !temp1.equalsIgnoreCase("false")) {
							setError(super.nls.get("KEY_ERROR") + 
									 " -- " +
									 super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <input> -> movecursor -> " +
									 super.nls.get("KEY_MP_TFE"));
						}
					}
				}
				catch (VariableException ve) {
					setError(super.nls.get("KEY_ERROR") + 
							 " -- " +
							 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
							 ": <actions> -> <input> -> movecursor -> " + ve.getMessage());
				}
			}

			temp1 = "";
			String encr = (String)keyValuePairs.get("encrypted");
			if (encr != null)
				{
					try {
						encrypted = createEvaluable(encr, 3);
						// Same true/false check as the other flags, applied to a literal encrypted
						// value.
						if (!encrypted.isDynamic()) {
							 temp1 = encrypted.toStr();
							if (!temp1.equalsIgnoreCase("true") && !temp1.equalsIgnoreCase("false")) {
								setError(super.nls.get("KEY_ERROR") +
										 " -- " + 
										 super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <prompt> -> encrypted -> " +
										 super.nls.get("KEY_MP_TFE"));
							}
						}
					}
					catch (VariableException ve) {
						setError(super.nls.get("KEY_ERROR") +
								 " -- " + 
								 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
								 ": <actions> -> <prompt> -> encrypted -> " + ve.getMessage());
					}
				}



		// Returns the parse event held by the superclass.
		return super.mPE;
	}
	
	
	boolean equals(MacroActionInput mai, PrintWriter pw)
	{
		return super.equals((MacroAction)mai, pw);
	}
	
	
	/**
	 * Rebuilds all six attributes from their raw strings through the String setters. Each goes
	 * through createEvaluable again, and setText also converts tokens back into control
	 * characters.
	 */
	public void associateAttributes()
	{
		setRow(getRowRaw());
		setCol(getColRaw());
		setText(getTextRaw());
		setMoveCursor(isMoveCursorRaw());
		setTranslateHostKeys(isTranslateHostKeysRaw());
		setEncrypted(isEncryptedRaw());
	}
		
		
	/**
	 * Replaces the text with a plain string value built from the evaluated text through
	 * doConvertForVars. The other five attributes are left as they are.
	 */
	public void convertForVariables()
	{
		text = new MacroValueString(MacroVariables.doConvertForVars(text.toStr()));
	}
	
	
	/**
	 * The copy gets the same evaluable objects, because the setters used here store references.
	 * The comments are cloned, while the variables, smart variables, listeners and session are
	 * shared with the original.
	 */
	public Object clone()
	{
		MacroActionInput mai = new MacroActionInput();
		mai.setLineNum(mLineNum);
		mai.setRuntimeListeners(mRuntimeListeners);
		mai.setECLSession(mECLSession);
		mai.setOwner(mMacro);
		if (macComments!=null)
			mai.setComments((MacroComments)macComments.clone());
		mai.setVariables(macVars,chainedVars);
		mai.smartVars = smartVars;
		mai.setRow(row);
		mai.setCol(col);
		mai.setText(text);
		mai.setMoveCursor(moveCursor);
		mai.setTranslateHostKeys(translateHostKeys);
		mai.setEncrypted(encrypted);
		
		return mai;
	}

	
	public boolean isEncrypted()
	{
		return encrypted.toBoolean();
	}

	public String isEncryptedRaw()
	{
		return encrypted.toRawString();
	}
	
	public MacroEvaluableIntf isEncryptedEval()
	{
		return encrypted;
	}

	public void setEncrypted(boolean flag)
	{
		encrypted = new MacroValueBoolean(flag);
	}

	public void setEncrypted(String flag)
	{
		this.encrypted = createEvaluable(flag, 3);
	}

	public void setEncrypted(MacroEvaluableIntf flag)
	{
		this.encrypted = flag;
	}




	
	/**
	 * Characters 1 to 26 become [Ctrl-A] to [Ctrl-Z], and every other character, including 0 and
	 * values above 26, is copied unchanged. For example, "\tX" gives "[Ctrl-I]X". A null input
	 * gives an empty string.
	 */
	public static String mapCtrl2String(String s)
	{
		String str = new String("");
		if(s == null)
			return str;
		
		for(int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch(ch)
			{
				case 1: // '\001'
					str = str + "[Ctrl-A]";
					break;

				case 2: // '\002'
					str = str + "[Ctrl-B]";
					break;

				case 3: // '\003'
					str = str + "[Ctrl-C]";
					break;

				case 4: // '\004'
					str = str + "[Ctrl-D]";
					break;

				case 5: // '\005'
					str = str + "[Ctrl-E]";
					break;

				case 6: // '\006'
					str = str + "[Ctrl-F]";
					break;

				case 7: // '\007'
					str = str + "[Ctrl-G]";
					break;

				case 8: // '\b'
					str = str + "[Ctrl-H]";
					break;

				case 9: // '\t'
					str = str + "[Ctrl-I]";
					break;

				case 10: // '\n'
					str = str + "[Ctrl-J]";
					break;

				case 11: // '\013'
					str = str + "[Ctrl-K]";
					break;

				case 12: // '\f'
					str = str + "[Ctrl-L]";
					break;

				case 13: // '\r'
					str = str + "[Ctrl-M]";
					break;

				case 14: // '\016'
					str = str + "[Ctrl-N]";
					break;

				case 15: // '\017'
					str = str + "[Ctrl-O]";
					break;

				case 16: // '\020'
					str = str + "[Ctrl-P]";
					break;

				case 17: // '\021'
					str = str + "[Ctrl-Q]";
					break;

				case 18: // '\022'
					str = str + "[Ctrl-R]";
					break;

				case 19: // '\023'
					str = str + "[Ctrl-S]";
					break;

				case 20: // '\024'
					str = str + "[Ctrl-T]";
					break;

				case 21: // '\025'
					str = str + "[Ctrl-U]";
					break;

				case 22: // '\026'
					str = str + "[Ctrl-V]";
					break;

				case 23: // '\027'
					str = str + "[Ctrl-W]";
					break;

				case 24: // '\030'
					str = str + "[Ctrl-X]";
					break;

				case 25: // '\031'
					str = str + "[Ctrl-Y]";
					break;

				case 26: // '\032'
					str = str + "[Ctrl-Z]";
					break;

				default:
					str = str + ch;
					break;
			}
		}

		return str;
	}

	/**
	 * Returns null for null input, and returns the input unchanged when "ctrl-" doesn't appear in
	 * it in any case. Otherwise each '[' that starts an eight-character [ctrl-a]..[ctrl-z] token,
	 * in any case, is replaced by the matching character 1 to 26. For example, "a[CTRL-C]b"
	 * becomes 'a', '\003', 'b'.
	 */
	public static String mapString2Ctrl(String s)
	{
		String str = new String("");
		if(s == null)
			return s;
		
		if(s.toLowerCase().indexOf("ctrl-") == -1)
			return s;
		
		int i = s.length();
		for(int j = 0; j < i; j++)
		{
			char ch = s.charAt(j);
			// A '[' with fewer than 8 characters left, or one not starting a known token, is
			// copied as is, so a trailing "[Ctrl-A" stays literal.
			if(ch == '[')
				if(j + 8 <= i)
				{
					String token = s.substring(j, j + 8)
								.toLowerCase();
					if(token.equals("[ctrl-a]"))
					{
						str = str + '\001';
						// Skips the other seven token characters, and the loop's own increment
						// moves past the last one.
						j += 7;
					} else
					if(token.equals("[ctrl-b]"))
					{
						str = str + '\002';
						j += 7;
					} else
					if(token.equals("[ctrl-c]"))
					{
						str = str + '\003';
						j += 7;
					} else
					if(token.equals("[ctrl-d]"))
					{
						str = str + '\004';
						j += 7;
					} else
					if(token.equals("[ctrl-e]"))
					{
						str = str + '\005';
						j += 7;
					} else
					if(token.equals("[ctrl-f]"))
					{
						str = str + '\006';
						j += 7;
					} else
					if(token.equals("[ctrl-g]"))
					{
						str = str + '\007';
						j += 7;
					} else
					if(token.equals("[ctrl-h]"))
					{
						str = str + '\b';
						j += 7;
					} else
					if(token.equals("[ctrl-i]"))
					{
						str = str + '\t';
						j += 7;
					} else
					if(token.equals("[ctrl-j]"))
					{
						str = str + '\n';
						j += 7;
					} else
					if(token.equals("[ctrl-k]"))
					{
						str = str + '\013';
						j += 7;
					} else
					if(token.equals("[ctrl-l]"))
					{
						str = str + '\f';
						j += 7;
					} else
					if(token.equals("[ctrl-m]"))
					{
						str = str + '\r';
						j += 7;
					} else
					if(token.equals("[ctrl-n]"))
					{
						str = str + '\016';
						j += 7;
					} else
					if(token.equals("[ctrl-o]"))
					{
						str = str + '\017';
						j += 7;
					} else
					if(token.equals("[ctrl-p]"))
					{
						str = str + '\020';
						j += 7;
					} else
					if(token.equals("[ctrl-q]"))
					{
						str = str + '\021';
						j += 7;
					} else
					if(token.equals("[ctrl-r]"))
					{
						str = str + '\022';
						j += 7;
					} else
					if(token.equals("[ctrl-s]"))
					{
						str = str + '\023';
						j += 7;
					} else
					if(token.equals("[ctrl-t]"))
					{
						str = str + '\024';
						j += 7;
					} else
					if(token.equals("[ctrl-u]"))
					{
						str = str + '\025';
						j += 7;
					} else
					if(token.equals("[ctrl-v]"))
					{
						str = str + '\026';
						j += 7;
					} else
					if(token.equals("[ctrl-w]"))
					{
						str = str + '\027';
						j += 7;
					} else
					if(token.equals("[ctrl-x]"))
					{
						str = str + '\030';
						j += 7;
					} else
					if(token.equals("[ctrl-y]"))
					{
						str = str + '\031';
						j += 7;
					} else
					if(token.equals("[ctrl-z]"))
					{
						str = str + '\032';
						j += 7;
					} else
					{
						str = str + ch;
					}
				} else
				{
					str = str + ch;
				}
			else
				str = str + ch;
		}

		return str;
	}




	/**
	 * Every constructor sets all six attributes, so each holds either a literal value or an
	 * expression built by createEvaluable.
	 */
	private MacroEvaluableIntf
		translateHostKeys,
		moveCursor,
		text,
		col,
		row,
		encrypted;
}
