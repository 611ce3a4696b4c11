/*
 * Implements the prompt step of a host-screen macro: it obtains a text value, types it into the
 * presentation space at a row and column, and can also store it in a macro variable. Each
 * attribute is held as an evaluable, so it may be a literal or an expression resolved at run time.
 * setAttributes builds these from a parsed tag's attributes, format writes them back as a prompt
 * tag, and the setters accept int, String or evaluable forms. At run time execute uses a value
 * already supplied through setValue or setPrompts; otherwise it fires a prompt event to the
 * runtime listeners and falls back to the default text. The target variable is resolved by
 * initSmartVar from the local and then the chained variable tables, and updateAssignedVar writes
 * into it after each placement.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueField;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroPromptEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

public class MacroActionPrompt extends MacroAction
{
   /**
    * Attribute holders: toInteger, toBoolean and toStr give the current evaluated value, while
    * toRawString gives the text as written, which format and associateAttributes rely on.
    */
   private MacroEvaluableIntf moveCursor;
   private MacroEvaluableIntf translateHostKeys;
   private MacroEvaluableIntf row;
   private MacroEvaluableIntf col;
   private MacroEvaluableIntf length;
   private MacroEvaluableIntf mName;
   private MacroEvaluableIntf mDesc;
   private MacroEvaluableIntf defaultVal;
   private MacroEvaluableIntf mClear;
   private MacroEvaluableIntf encrypted;
   /**
    * Name of the variable that receives the placed text; the empty string means none, and
    * isAssignToVar, format and updateAssignedVar all test for that.
    */
   private String assignToVar;
   /**
    * Stays null until initSmartVar runs for a non-empty name, so updateAssignedVar returns early
    * before then.
    */
   private SmartMacroVariable smartVar; /* used only when assignToVar specified */
   /**
    * Text to type; null or empty makes execute fire a prompt event instead of typing directly.
    */
   private String value;
   /**
    * Prompt collection; firePromptEvent replaces it with a new collection holding only this
    * action.
    */
   private MacroPrompts prompts;
   /**
    * When true, execute does nothing; a listener may set it during the prompt event, and execute
    * checks it again afterwards.
    */
   private boolean skip;
   private MacroEvaluableIntf variableUpdateOnly;
   /**
    * Result of the most recent firePromptEvent that reached the listener loop.
    */
   private boolean cancelled = false;  

	/**
	 * No-arg defaults: row and column 0, length 80, host-key translation on and the other flags
	 * off; name, description and default stay null, which the getters report as null and the raw
	 * getters as empty text.
	 */
	public MacroActionPrompt()
	{
    	moveCursor         = new MacroValueBoolean(false);
    	translateHostKeys  = new MacroValueBoolean(true);
    	row                = new MacroValueInteger(0);
    	col                = new MacroValueInteger(0);
    	length             = new MacroValueInteger(80);
    	mName              = null;
    	mDesc              = null;
    	defaultVal         = null;
    	mClear             = new MacroValueBoolean(false);
	   	encrypted          = new MacroValueBoolean(false);
   		assignToVar        = new String("");
    	value              = null;
    	prompts            = null;
    	skip               = false;
		variableUpdateOnly = new MacroValueBoolean(false);
	}

	public MacroActionPrompt (int row, int col, int length, String name, String description, String defaultVal,
                             boolean clearField, boolean encrypted, boolean moveCursor, boolean xlateHostKeys)
	{
    	this.row          = new MacroValueInteger(row);
    	this.col          = new MacroValueInteger(col);
    	this.length       = new MacroValueInteger(length);
		if (name != null) 
		{
			// createEvaluable can reject an invalid expression with a VariableException, which
			// this constructor does not catch.
			this.mName = createEvaluable( name, 0 );
		}
		else
		{
			this.mName = null;
		}
		if (description != null) {
			this.mDesc = createEvaluable( description, 0 );
		}
		else
		{
			this.mDesc = null;
		}
		if (defaultVal != null)
		{
			// The default is mapped with MacroActionInput.mapString2Ctrl before it becomes an
			// evaluable, the same mapping setDefault and setAttributes apply; format reverses it
			// with mapCtrl2String.
			this.defaultVal = createEvaluable( MacroActionInput.mapString2Ctrl(defaultVal), 0 );
		}
		else
		{
			this.defaultVal = null;
		}
    	this.mClear = new MacroValueBoolean(clearField);
    	this.encrypted = new MacroValueBoolean(encrypted);
    	this.translateHostKeys = new MacroValueBoolean(xlateHostKeys);
    	this.moveCursor = new MacroValueBoolean(moveCursor);

		assignToVar = new String("");

	   	variableUpdateOnly = new MacroValueBoolean(false);
	}

	/**
	 * Converts an input action into an equivalent prompt, reusing the input's row, column, text
	 * and flag evaluables as they are; the input's text becomes the default.
	 */
	public MacroActionPrompt(MacroActionInput input)
	{
		row = input.getRowEval();
		col = input.getColEval();
		length = new MacroValueInteger(80);
		MacroEvaluableIntf text = input.getTextEval();
		try
		{
			// For example, raw text ABCDE gives length 5; a null text, or an exception from
			// toRawString, leaves the 80 set just before.
			if ( text != null )
			{
				/*
				 * Automatically populate length with text's length, if the value is known
				 */
				length = new MacroValueInteger(text.toRawString().length());
			}
		}
		catch (Exception e)
		{
			/*
			 * Do nothing.  The length set above is kept.
			 */
		}
		// format(0, false) gives the input's own tag text with only its non-default attributes,
		// and that text is used here as the prompt name.
		mName = new MacroValueString(input.format(0, false) );
		// The description is an empty string, not null, so getDescription returns empty text.
		mDesc = new MacroValueString("");
		defaultVal = text;
		mClear = new MacroValueBoolean(false);
		encrypted = input.isEncryptedEval();
		translateHostKeys = input.isTranslateHostKeysEval();
		moveCursor = input.isMoveCursorEval();
		assignToVar = new String("");
		variableUpdateOnly = new MacroValueBoolean( false );
	}

	/**
	 * MacroActionPrompt steps:
	 * 1. If this.value is already set,
	 *    place it on the screen (unless variable update only) and update the assigned variable.
	 * 2. Otherwise, fire a prompt event:
	 *    2.1 If  the listener set the value, use it as in step 1;
	 *    2.2 If  the listener hasn't set the value, use defaultVal, if there is one;
	 *    2.3 Otherwise, stop the macro with an error unless null prompts are skipped.
	 */
	public void execute()
	{
		
		// A skipped prompt neither types anything nor touches the assigned variable.
		if (skip)
		{
			return;
		}
		/*
		 * If no value was given yet, fire the prompt event...
		 */
		if (value == null || value.length() == 0)
		{
			// firePromptEvent returns true when any listener cancelled or when no listener list is
			// set at all, and either case stops the whole macro; value is read again afterwards
			// because listeners receive this action inside the event's prompt collection.
			if ( firePromptEvent() )
			{
				super.mMacro.stop();
				return;
			}
			// Checked again because a listener may have called setSkip during the event.
			if (skip) return;

			/*
			 * If a value was provided, store the data in the var 
			 * and put the data on the screen at the designated location...
			 */
			if (value != null && value.length() != 0)
			{
				// With varupdateonly true the screen is left untouched and only the variable is
				// written.
				if (!variableUpdateOnly.toBoolean())
				{
					// For clearfield, [erasefld] is typed at the same position first, with
					// translation forced on and cursor movement off, whatever this action's own
					// flags say.
					if ( mClear.toBoolean() ) 
						MacroActionInput.placeText(super.mMacro, super.mPS, "[erasefld]", row.toInteger(), col.toInteger(), true, false);
					MacroActionInput.placeText(super.mMacro, super.mPS, value, row.toInteger(), col.toInteger(), translateHostKeys.toBoolean(), moveCursor.toBoolean());
				}
				// The entered text stays in value, so a later execute of this same instance types
				// it again without prompting.
				updateAssignedVar();
				return;
			}
			else
			/*
			 * If no value was provided, store the default data in the var 
			 * and put the default data on the screen at the designated location...
			 */
			if (defaultVal != null && defaultVal.toRawString().length()!=0)
			{
				// Reached only when no listener cancelled and value is still empty; the default's
				// raw text decides emptiness, while toStr gives the evaluated text that is typed.
				if (!variableUpdateOnly.toBoolean())
				{
					if ( mClear.toBoolean()) 
						MacroActionInput.placeText(super.mMacro, super.mPS, "[erasefld]", row.toInteger(), col.toInteger(), true, false);
					MacroActionInput.placeText(super.mMacro, super.mPS, defaultVal.toStr(), row.toInteger(), col.toInteger(), translateHostKeys.toBoolean(), moveCursor.toBoolean());
				}
				// updateAssignedVar reads value, so the default is put there for the call and the
				// old value restored, leaving value empty so the next execute prompts again.
				String savedValue = value;
				value = defaultVal.toStr();
				updateAssignedVar();
				value = savedValue;
				return;
			}
			else
			/*
			 * If no value was provided and there is no default data, fire an error...
			 */
			if (!super.mMacro.isSkipNullPrompts())
			{
				// With no value and no default the macro stops and reports the prompt error; if
				// the macro skips null prompts, execute instead ends with nothing typed and no
				// variable written.
				super.mMacro.stop();
				super.mMacro.fireErrorEvent(super.mMacro.nls.get("KEY_MACRO_PROMPT_ERR"), 9, 8);
				return;
			}
		}
		else
		{
			// The value was supplied before execution, by setValue or by setPrompts matching this
			// prompt's name, so no event is fired.
			if (!variableUpdateOnly.toBoolean())
			{
				if ( mClear.toBoolean()) 
					MacroActionInput.placeText(super.mMacro, super.mPS, "[erasefld]", row.toInteger(), col.toInteger(), true, false);
	    		MacroActionInput.placeText(super.mMacro, super.mPS, value, row.toInteger(), col.toInteger(), translateHostKeys.toBoolean(), moveCursor.toBoolean());
			}
			updateAssignedVar();
		}

		return;
	}

	/**
	 * toInteger evaluates the row now; for an expression the result follows the variable values at
	 * the time of the call.
	 */
	public int getRow()
	{
		return row.toInteger();
	}
	
	public String getRowRaw()
	{
		return row.toRawString();
	}

	public void setRow( int row )
	{
		this.row = new MacroValueInteger(row);
	}

	/**
	 * The String form parses the text with createEvaluable so it may hold an expression; column
	 * and length use the same type code.
	 */
	public void setRow( String row )
	{
		this.row = createEvaluable( row, 1 );
	}

	public void setRow( MacroEvaluableIntf row)
	{
		// Stores the reference without copying; clone relies on this to share the source's
		// evaluables.
		this.row = row;
		return;
	}

	public int getColumn()
	{
		return col.toInteger();
	}
	
	public String getColumnRaw()
	{
		return col.toRawString();
	}

	public void setColumn( int column )
	{
		this.col = new MacroValueInteger(column);
	}

	public void setColumn( String column )
	{
		this.col = createEvaluable( column, 1 );
	}

	public void setColumn( MacroEvaluableIntf column)
	{
		this.col = column;
		return;
	}

	public int getLength()
	{
		return length.toInteger();
	}
	
	public String getLengthRaw()
	{
		return length.toRawString();
	}


	public void setLength( int length )
	{
		this.length = new MacroValueInteger(length);
	}

	public void setLength( String length )
	{
		this.length = createEvaluable( length, 1);
	}

	public void setLength( MacroEvaluableIntf length )
	{
		this.length = length;
	}

	/**
	 * Returns null when no name is set, unlike getNameRaw, which returns empty text; setPrompts
	 * uses the evaluated name to look up a value.
	 */
	public String getName()
	{
		String name = null;
		if ( mName != null )
		{
			name = mName.toStr();
		}
		return name;
	}

	public String getNameRaw()
	{
		String name = "";
		if ( mName != null )
		{
			name = mName.toRawString();
		}
		return name;
	}

	public void setName( String name )
	{
		mName = createEvaluable( name, 0 );
	}

	public void setName( MacroEvaluableIntf name )
	{
		mName = name;
	}

	public String getDescription()
	{
		String desc = null;
		if (mDesc != null )
		{
			desc = mDesc.toStr();
		}
		return desc;
	}

	public String getDescriptionRaw()
	{
		String desc = "";
		if (mDesc != null )
		{
			desc = mDesc.toRawString();
		}
		return desc;
	}

	public void setDescription( String desc )
	{
		mDesc = createEvaluable( desc, 0 );
	}

	public void setDescription( MacroEvaluableIntf desc )
	{
		mDesc = desc;
	}

	public String getDefault()
	{
		String val = null;
		if (defaultVal != null)
		{
			val = defaultVal.toStr();
		}
		return val;
	}

	public String getDefaultRaw()
	{
		String val = "";
		if (defaultVal != null)
		{
			val = defaultVal.toRawString();
		}
		return val;
	}

	public void setDefault( String val )
	{
		// Text is mapped with mapString2Ctrl before parsing, matching the constructor and
		// setAttributes.
		defaultVal = createEvaluable( MacroActionInput.mapString2Ctrl(val), 0 );
	}

	public void setDefault( MacroEvaluableIntf val )
	{
		defaultVal = val;
	}

	public String getValue()
	{
		// Returns the text as setValue mapped it, or as setPrompts took it from the collection
		// without mapping.
		return value;
	}

	public void setValue( String value )
	{
		// Mapping comes first; a null result leaves value null, so execute will prompt. The code
		// page is read through the presentation space only when one is attached, and with none no
		// replacement happens.
		this.value = MacroActionInput.mapString2Ctrl(value);

		if (this.value == null)
			return;

		boolean isJAPANCodePage = false;
                if (super.mPS != null)
                    isJAPANCodePage = CodePage.isJAPANCodePage(
                        String.valueOf(super.mPS.GetParent().GetCodePage()));

		// On a Japanese code page each backslash is replaced with the character whose code is 165;
		// other characters are kept.
		this.value = (isJAPANCodePage ? (this.value.replace('\\', (char)165)) : this.value);
	}

	public boolean isClearField()
	{
		return mClear.toBoolean();
	}

	public String isClearFieldRaw()
	{
		return mClear.toRawString();
	}

	public void setClearField(boolean clear)
	{
		mClear = new MacroValueBoolean(clear);
	}

	public void setClearField(String clear)
	{
		mClear = createEvaluable( clear, 3 );
	}

	public void setClearField(MacroEvaluableIntf clear)
	{
		mClear = clear;
	}

	public boolean isVariableUpdateOnly()
	{
		return variableUpdateOnly.toBoolean();
	}

	public String isVariableUpdateOnlyRaw()
	{
		return variableUpdateOnly.toRawString();
	}

	public void setVariableUpdateOnly(boolean updateOnly)
	{
		variableUpdateOnly = new MacroValueBoolean(updateOnly);
	}

	public void setVariableUpdateOnly(String updateOnly)
	{
		variableUpdateOnly = createEvaluable( updateOnly, 3 );
	}

	public void setVariableUpdateOnly(MacroEvaluableIntf intf)
	{
		variableUpdateOnly = intf;
	}

	public String getAssignToVar()
	{
		return assignToVar;
	}

	/**
	 * True for any non-empty name, even one that setAttributes rejected as invalid.
	 */
	public boolean isAssignToVar()
	{
	   if (assignToVar.equals("") != true)
		  return true;
	   else
		  return false;
	}

	/**
	 * name must be non-null; a non-empty name resolves the variable at once, so the variable
	 * tables should be set before this call.
	 */
	public void setAssignToVar(String name)
	{
		assignToVar = new String(name);
		if (assignToVar.equals("") != true)
		   initSmartVar();
	}

	/**
	 * Lookup order is the action's own variable table, then each chained table in order, where the
	 * first match wins; with no match a new SmartMacroVariable is made from the name alone.
	 */
	private void initSmartVar()
	{
	   /*
	    * 1. First search this.macVars;
	    */
		boolean found = false;
		if ( super.macVars != null && super.macVars.containsKey(assignToVar))
		{
			smartVar = new SmartMacroVariable( (MacroValueIntf)super.macVars.get(assignToVar) );
		}
		else
		{
			/* 
		     * 2. Then search this.chainedVars, if any;
			 */
			if ( super.chainedVars != null )
			{
				int maxC = super.chainedVars.size();
				for ( int i = 0; i < maxC; i++ )
				{
					MacroVariables macVars = (MacroVariables)super.chainedVars.elementAt(i);
					if ( macVars != null && macVars.containsKey(assignToVar) )
					{
						smartVar = new SmartMacroVariable( (MacroValueIntf)macVars.get(assignToVar) );
						found = true;
						break;
					}
				}
			}
			// found tracks only the chained search; a local match never reaches this branch.
			if (!found )
			{
				smartVar = new  SmartMacroVariable(assignToVar);
			}
		}

		// Registers the resolved variable with the base action through updateSmartVars as a
		// one-element list.
		Vector vars = new Vector();
		vars.addElement(smartVar);
		updateSmartVars(vars);
	}

	public boolean isEncrypted()
	{
		return encrypted.toBoolean();
	}

	public String isEncryptedRaw()
	{
		return encrypted.toRawString();
	}

	public void setEncrypted(boolean enc)
	{
		encrypted = new MacroValueBoolean(enc);
	}

	public void setEncrypted(String enc)
	{
		encrypted = createEvaluable( enc, 3 );
	}

	public void setEncrypted(MacroEvaluableIntf enc)
	{
		encrypted = enc;
	}

    public void setPrompts(MacroPrompts prompts)
    {
		// Takes this prompt's value from the collection by evaluated name and assigns it directly,
		// skipping setValue's mapping; a null collection leaves value as it was, and a null name
		// is passed on as null.
		this.prompts = prompts;

		String p_name = null;
		if ( mName != null )
		{
			p_name = mName.toStr();
		}

		if ( this.prompts != null )
		{
           	value = this.prompts.getPromptValue(p_name);
		}
    }
	
    public void setSkip(boolean skip)
    {
		this.skip = skip;
    }

    public boolean isSkip()
    {
		return this.skip;
    }

	public void setTranslateHostKeys(boolean translate)
	{
		this.translateHostKeys = new MacroValueBoolean(translate);
	}
	
	public void setTranslateHostKeys(String translate)
	{
		this.translateHostKeys = createEvaluable( translate, 3 );
	}
	
	public void setTranslateHostKeys(MacroEvaluableIntf translate)
	{
		this.translateHostKeys = translate;
	}
	
	public boolean isTranslateHostKeys()
	{
		return translateHostKeys.toBoolean();
	}
	
	public String isTranslateHostKeysRaw()
	{
		return translateHostKeys.toRawString();
	}

    /* get the MoveCursor attribute for this MacroAction */
	public  boolean isMoveCursor()
	{
		return moveCursor.toBoolean();
	}
	
	public String isMoveCursorRaw()
	{
		return moveCursor.toRawString();
	}

    /* set the MoveCursor attribute for this MacroAction */
	public void   setMoveCursor(boolean move)
	{
		this.moveCursor = new MacroValueBoolean(move);
	}
	
	public void   setMoveCursor(String move)
	{
		this.moveCursor = createEvaluable( move, 3 );
	}
	
	public void   setMoveCursor(MacroEvaluableIntf move)
	{
		this.moveCursor = move;
	}
	
	/*
	 * Fire the MacroPromptEventListener.  If any of the listeners cancelled
	 * the event, return true.  Without listeners, also return true.
	 */
	private boolean firePromptEvent()
	{
		Vector list;
		
		// A null listener list returns true without touching cancelled; an empty but non-null list
		// returns false, so execute then goes on to the value and default checks.
		if ( super.mRuntimeListeners == null )
		{
			return true;
		}
		
		synchronized (this)
		{
			// The copy gives the loop a fixed snapshot of listeners for this round.
			list = (Vector)(super.mRuntimeListeners.clone());
		}
		// Create a MacroPrompts obj with just this prompt obj
		this.prompts = new MacroPrompts( super.mMacro );
		// Replacing prompts discards any collection given earlier through setPrompts.
		this.prompts.add( this );
		MacroPromptEvent event = new MacroPromptEvent(super.mMacro, this.prompts);
		
		// Throw the event
		cancelled = false;	
		// Listeners are called from last to first, and all of them are called even after one
		// cancels; cancelled stays true once any listener sets the event's cancel flag.
		for(int x = (list.size() - 1); x >= 0; x--)
		{
			MacroRuntimeListener listener = (MacroRuntimeListener)(list.elementAt(x));
			listener.macroPromptEvent(event);
			// Remember whether the event was cancelled.
			if ( event.getCancel() )
			{
				cancelled = true;
			}
		}

		return cancelled;
	}

	public boolean isCancelled()
	{
		// Reflects the last event that reached the listener loop.
		return cancelled;
	}
	
	public String format(int depth, boolean getAllAttribs)
	{
		// Builds one self-closing prompt tag, writing each attribute only when it differs from its
		// usual default or getAllAttribs is true. With the no-arg defaults plus name id and row 5
		// this gives <prompt name="id" row="5" len="80" xlatehostkeys="true" />, because
		// translation defaults to true but is left out only when false.
		String buf_str = "<prompt ";

		/*
		 * Output the name if there is one, or if all attributes are requested.
		 */
		String name_str = "";
		if ( mName != null )
		{
			name_str = mName.toRawString();
		}
		if ( name_str.length() != 0 || getAllAttribs == true )
		{
			// Name, description and default go through escapeChars; numeric and boolean attributes
			// and the variable name are written raw.
			buf_str = buf_str + "name=\"" + MacroAction.escapeChars(name_str) + "\" ";
		}
	
		/*
		 * Output the description if there is one, or if all attributes are requested.
		 */
		String desc_str = "";
		if ( mDesc != null )
		{
			desc_str = mDesc.toRawString();
		}
		if ( desc_str.length() != 0 || getAllAttribs == true )
		{
			buf_str = buf_str + "description=\"" + MacroAction.escapeChars(desc_str) + "\" ";
		}

		/*
		 * If the row != default, the key specifies to output row, then output it.
		 */
		if ( !row.toRawString().equals("0") || getAllAttribs == true )
		{
			buf_str = buf_str + "row=\"" + row.toRawString() + "\" ";
		}

		/*
		 * If the col != default, or the key specifies to output col, then output it.
		 */
		if ( !col.toRawString().equals("0") || getAllAttribs == true )
		{
			buf_str = buf_str + "col=\"" + col.toRawString() + "\" ";
		}

		/*
		 * If the length != 0, or the key specifies to output length, then output it.
		 */
		if ( !length.toRawString().equals("0") || getAllAttribs == true )
		{
			buf_str = buf_str + "len=\"" + length.toRawString() + "\" ";
		}

		/*
		 * If there is a default value, or the key specifies to
		 * output default, then output default value.
		 */
		String default_str = "";
		if ( defaultVal != null )
		{
			default_str = defaultVal.toRawString();
		}
		if ( default_str.length() != 0 || getAllAttribs == true )
		{
			// Escaping happens before mapCtrl2String, which turns control characters back into the
			// text form that setAttributes maps with mapString2Ctrl.
			buf_str = buf_str + "default=\"" + MacroActionInput.mapCtrl2String(MacroAction.escapeChars(default_str)) + "\" ";
		}

		/*
		 * If the clear value != default, or the key specifies to output clearfield, then output it.
		 */
		if ( !mClear.toRawString().equals("false") || getAllAttribs == true )
		{
			buf_str = buf_str + "clearfield=\"" + mClear.toRawString() + "\" ";
		}

		/*
		 * If the encrypted value != default, or the key specifies to output encrypted, then output it.
		 */
		if ( !encrypted.toRawString().equals("false") || getAllAttribs == true )
		{
			buf_str = buf_str + "encrypted=\"" + encrypted.toRawString() + "\" ";
		}

		/*
		 * If the movecursor value != default, or the key specifies to output movecursor, then output it.
		 */
		if ( !moveCursor.toRawString().equals("false") || getAllAttribs == true )
		{
			buf_str = buf_str + "movecursor=\"" + moveCursor.toRawString() + "\" ";
		}

		/*
		 * If the xlatehostkeys value != false, or the key specifies to output xlatehostkeys, then output it.
		 */
		if ( !translateHostKeys.toRawString().equals("false") || getAllAttribs == true )
		{
			buf_str = buf_str + "xlatehostkeys=\"" + translateHostKeys.toRawString() + "\" ";
		}

		if (assignToVar.equals("") != true || getAllAttribs == true)
		{
		buf_str = buf_str + "assigntovar=\"" + assignToVar + "\" ";
		}

		/* varupdateonly, by default, set to false; */
		if ( !variableUpdateOnly.toRawString().equals("false") || getAllAttribs == true )
		{
			buf_str = buf_str + "varupdateonly=\"" + variableUpdateOnly.toRawString() + "\" ";
		}

		buf_str = buf_str + "/>";

		return buf_str;
	}

	/**
	 * Fills the attributes from a parsed tag's attribute table. Problems are recorded with
	 * setError and parsing carries on, so one call reports each bad attribute, and the parse event
	 * held by the base class is returned. When createEvaluable rejects an expression, that field
	 * keeps its previous value.
	 */
	public MacroParseEvent setAttributes(Hashtable attribs) throws MacroException 
	{
		/*
		 * The name is required; without it, use "noname" and report an error.
		 */
		String name_str = (String)attribs.get("name");
		if ( name_str == null )
		{
			// The placeholder keeps the action usable after the missing-name error.
			mName = new MacroValueString( "noname" );
			setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("KEY_REQ_PARM") +
					 ": <actions> -> <prompt> -> name" );
		}
		else
		{
			try
			{
				mName = createEvaluable( name_str, 0 );
			}
			catch (VariableException ve)
			{
				setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <actions> -> <prompt> -> name -> " +
					 ve.getMessage() );
			}
		}
	
		/*
		 * If there isn't a description, use an empty one.
		 */
		String desc_str = (String)attribs.get("description");
		if ( desc_str == null )
		{
			mDesc = new MacroValueString( "" );
		}
		else
		{
			try
			{
				mDesc = createEvaluable( desc_str, 0 );
			}
			catch (VariableException ve)
			{
				setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <actions> -> <prompt> -> description -> " +
					 ve.getMessage() );
			}
		}

		/*
		 * If there is no default value, use a blank value.
		 */
		String default_str = (String)attribs.get("default");
		if (default_str == null )
		{
			// A missing default becomes an empty string value, not null, so execute treats it as
			// no default and getDefault returns empty text.
			defaultVal = new MacroValueString("");
		}
		else
		{
			try
			{
				defaultVal = createEvaluable(MacroActionInput.mapString2Ctrl(default_str), 0 );
			}
			catch (VariableException ve)
			{
				setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
					 ": <actions> -> <prompt> -> default -> " +
					 ve.getMessage() );
			}
		}

		/*
		 * The row is required.
		 */
		String row_str = (String)attribs.get("row");
		if ( row_str != null )
		{
			try
			{
				row = createEvaluable( row_str, 1 );	
				// Only literal rows are checked now, by forcing a conversion: row="abc" fails with
				// the number-format message, row="5" passes. An expression row is checked only
				// when evaluated at run time.
				if ( !row.isDynamic() )
				{
					try
					{
						row.toInteger();
					}
					catch (Exception e)
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> row -> " +
								 super.nls.get("KEY_MP_HOD_NFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> row -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			// A missing row is reported, but row keeps its prior value, 0 after the no-arg
			// constructor; col and len below follow the same pattern.
			setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("KEY_REQ_PARM") +
					 ": <actions> -> <prompt> -> row" );
		}

		/*
		 * The col is required.
		 */
		String col_str = (String)attribs.get("col");
		if ( col_str != null )
		{
			try
			{
				col = createEvaluable( col_str, 1 );
				if ( !col.isDynamic() )
				{
					try
					{
						col.toInteger();
					}
					catch (Exception e)
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> col -> " +
								 super.nls.get("KEY_MP_HOD_NFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> col -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("KEY_REQ_PARM") +
					 ": <actions> -> <prompt> -> col" );
		}

		/*
		 * The length is required.
		 */
		String len_str = (String)attribs.get("len");
		if ( len_str != null )
		{
			try
			{
				length = createEvaluable(len_str, 1);
				if ( !length.isDynamic() )
				{

					try
					{
						length.toInteger();
					}
					catch (Exception e)
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> len -> " +
								 super.nls.get("KEY_MP_HOD_NFE") );
					}
				}

			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> len -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			setError(
				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("KEY_REQ_PARM") +
					 ": <actions> -> <prompt> -> len" );
		}

		/*
		 * If a movecursor value is given, it must be true or false.
		 */
		String movecursor_str = (String)attribs.get("movecursor");
		// Unlike clearfield, encrypted and varupdateonly, a missing movecursor or xlatehostkeys
		// keeps its previous value instead of being reset to false.
		if ( movecursor_str != null )
		{
			try
			{
				moveCursor = createEvaluable( movecursor_str, 3 );
				if ( !moveCursor.isDynamic() )
				{
					String temp = moveCursor.toStr();
					// Case is ignored, so TRUE or False pass; any other literal is reported.
					if ( !temp.equalsIgnoreCase("true") &&
						 !temp.equalsIgnoreCase("false") )
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> movecursor -> " +
								 super.nls.get("KEY_MP_TFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> movecursor -> " +
						 ve.getMessage() );
			}
		}

		/*
		 * If a xlatehostkeys value is given, it must be true or false.
		 */
		String xlatehostkeys_str = (String)attribs.get("xlatehostkeys");
		if ( xlatehostkeys_str != null )
		{
			try
			{
				translateHostKeys = createEvaluable( xlatehostkeys_str, 3 );
				if ( !translateHostKeys.isDynamic() )
				{
					String temp = translateHostKeys.toStr();
					if ( !temp.equalsIgnoreCase("true") &&					 
						 !temp.equalsIgnoreCase("false") )
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> xlatehostkeys -> " +
								 super.nls.get("KEY_MP_TFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> xlatehostkeys -> " +
						 ve.getMessage() );
			}
		}

		/*
		 * If a clearfield value is given, it must be true or false; otherwise it defaults to false.
		 */
		String clearfield_str = (String)attribs.get("clearfield");
		if ( clearfield_str != null )
		{
			try
			{
				mClear = createEvaluable( clearfield_str, 3 );
				if (!mClear.isDynamic())
				{
					String temp = mClear.toStr();
					if ( !temp.equalsIgnoreCase("true") &&	
						 !temp.equalsIgnoreCase("false") )
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> clearfield -> " +
								 super.nls.get("KEY_MP_TFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> clearfield -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			mClear = new MacroValueBoolean(false);
		}

		/*
		 * If an encrypted value is given, it must be true or false; otherwise it defaults to false.
		 */
		String encrypted_str = (String)attribs.get("encrypted");
		if ( encrypted_str != null )
		{
			try
			{
				encrypted = createEvaluable(encrypted_str, 3);
				if (!encrypted.isDynamic())
				{
					String temp = encrypted.toStr();
					if ( !temp.equalsIgnoreCase("true") &&	
						 !temp.equalsIgnoreCase("false") )
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> encrypted -> " +
								 super.nls.get("KEY_MP_TFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> encrypted -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			encrypted = new MacroValueBoolean(false);
		}
		
		/*
		 * If an assigntovar value is given, it must be a valid variable name.
		 */
		String assigntovar = (String)attribs.get("assigntovar");
		if ( assigntovar == null )
		{
		   assignToVar = new String("");
		}
		else
		{
		   // The name is stored even when invalid, so format writes it back and isAssignToVar
		   // reports true, but no variable is resolved for it.
		   assignToVar = new String(assigntovar);
		   if (assignToVar.equals("") != true)
		   {
			  // initSmartVar searches whatever variable tables are set at this moment.
			  if (MacroVariables.isValidName(assigntovar))
				 initSmartVar();
			  else
				 setError(
   				     super.nls.get("KEY_ERROR") + 
					 " -- " +
					 super.nls.get("MACRO_VAR_INVALID_NAME") +
					 ": <actions> -> <prompt> -> assigntovar"
					 );
		   }	
		}

		/*
		 * If a varupdateonly value is given, it must be true or false; otherwise it defaults to false.
		 */
		String varupdateonly_str = (String)attribs.get("varupdateonly");
		if ( varupdateonly_str != null )
		{
			try
			{
				variableUpdateOnly = createEvaluable( varupdateonly_str, 3 );
				if (!variableUpdateOnly.isDynamic())
				{
					String temp = variableUpdateOnly.toStr();
					if ( !temp.equalsIgnoreCase("true") &&
						 !temp.equalsIgnoreCase("false") )
					{
						setError(
   							     super.nls.get("KEY_ERROR") + 
								 " -- " +
								 super.nls.get("KEY_INVALID_PARM") +
								 ": <actions> -> <prompt> -> varupdateonly -> " +
								 super.nls.get("KEY_MP_TFE") );
					}
				}
			}
			catch ( VariableException ve )
			{
				setError(
					     super.nls.get("KEY_ERROR") + 
						 " -- " +
						 super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						 ": <actions> -> <prompt> -> varupdateonly -> " +
						 ve.getMessage() );
			}
		}
		else
		{
			variableUpdateOnly = new MacroValueBoolean(false);
		}

		return super.mPE;
	}

	private void updateAssignedVar()
	{
	   // Parses value against the local and chained variable tables and stores the result into the
	   // resolved variable; nothing happens without a name or before initSmartVar has run.
	   if (assignToVar.equals("") == true || smartVar == null)
		  return;

	   // Type 4 is a field variable, which needs the presentation space
	   if (smartVar.getType() == 4)
		  ((MacroValueField)smartVar.getVariable()).setPS( super.mPS );

	   // The default path also calls this, with value holding the default text for the call.
	   MacroExpressionParser parser = new MacroExpressionParser( super.macVars, value, 0, super.chainedVars );
	   smartVar.update(parser.createValue(value));
	}

	boolean equals(MacroActionPrompt c, PrintWriter pw)
	{
		// Defers entirely to MacroAction's comparison; no prompt-specific field is compared here.
		return super.equals((MacroAction)c, pw);
	}

	/**
	 * This method makes sure that all attributes are properly set.
	 */
	public void associateAttributes()
	{
		// Each attribute is rebuilt from its raw text through the String setter, so expressions
		// are reparsed against the current variables; a null name, description or default becomes
		// an evaluable of empty text, and setDefault applies mapString2Ctrl again to the raw
		// default.
		setRow( this.getRowRaw() );
		setColumn( this.getColumnRaw() );
		setLength( this.getLengthRaw() );
		setDescription( this.getDescriptionRaw() );
		setName( this.getNameRaw() );
		setDefault( this.getDefaultRaw() );
		setClearField( this.isClearFieldRaw() );
		setEncrypted( this.isEncryptedRaw() );
		setMoveCursor( this.isMoveCursorRaw() );
		setTranslateHostKeys( this.isTranslateHostKeysRaw() );
		// Reruns initSmartVar for a non-empty name, picking up variable tables set since parsing.
		setAssignToVar( this.getAssignToVar() );
		setVariableUpdateOnly( this.isVariableUpdateOnlyRaw() );
	}

	/**
	 * This method converts variables in the expression to their respective
	 * values and places them into the expression
	 */
    public void convertForVariables()
    {
    	/*
    	 * Convert the name if not null
    	 */
    	if ( mName != null )
    	{
        	// Evaluates the name now, rewrites it with doConvertForVars and stores it as plain
        	// text, so it is no longer an expression afterwards; description and default get the
        	// same treatment, while row, column, length and the flags are untouched.
        	String tempName = mName.toStr();
	        tempName = MacroVariables.doConvertForVars(tempName); 
	        mName = new MacroValueString( tempName );    
        }
    	/*
    	 * Convert the description if not null
    	 */
    	if ( mDesc != null )
    	{
        	String tempDesc = mDesc.toStr();
	        tempDesc = MacroVariables.doConvertForVars(tempDesc); 
	        mDesc = new MacroValueString( tempDesc );    
        }
    	/*
    	 * Convert the default value if not null
    	 */
    	if ( defaultVal != null )
    	{
        	String tempDefault = defaultVal.toStr();
	        tempDefault = MacroVariables.doConvertForVars(tempDefault); 
	        defaultVal = new MacroValueString( tempDefault );
        }
    }

	public Object clone()
	{
		// Starts from the no-arg defaults, copies base-class state, then passes this action's
		// evaluables by reference so source and copy share them; the smart-variable list is shared
		// as well.
		MacroActionPrompt prompt = new MacroActionPrompt();
		prompt.setLineNum( super.mLineNum );
		prompt.setRuntimeListeners( super.mRuntimeListeners );
		prompt.setECLSession( super.mECLSession );
		prompt.setOwner( super.mMacro );
		if ( super.macComments != null )
			prompt.setComments( (MacroComments)super.macComments.clone());
		prompt.setVariables( super.macVars, super.chainedVars );
		prompt.smartVars = super.smartVars;
    	prompt.setRow( this.row );
    	prompt.setColumn( this.col );
    	prompt.setLength( this.length );
    	prompt.setDescription( this.mDesc );
    	prompt.setName( this.mName );
    	prompt.setDefault( this.defaultVal );
    	prompt.setClearField( this.mClear );
    	prompt.setSkip( this.skip );
    	prompt.setEncrypted( this.encrypted );
    	// setValue applies its mapping and code-page step to the stored text, and setPrompts
    	// afterwards overwrites that value whenever this action's prompt collection is non-null.
    	prompt.setValue( value );
    	prompt.setPrompts( this.prompts );
    	prompt.setMoveCursor( this.moveCursor );
    	prompt.setTranslateHostKeys( this.translateHostKeys );
    	// Gives the copy its own SmartMacroVariable through initSmartVar, looked up in the
    	// variable tables copied above.
    	prompt.setAssignToVar( this.assignToVar );
    	prompt.setVariableUpdateOnly( this.variableUpdateOnly );
    	return prompt;
	}
}
