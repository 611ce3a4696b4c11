package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParsable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** The class defines the collective set of elementary actions in a macro and the need
 *than an end user prompt for parameters for the entire set.
 */
public class MacroActions implements Serializable, MacroParsable, HODConstants {
	private Vector		mActions;         //A list of MacroAction objects.
	private MacroEvaluableIntf	mPromptAll;       //  Boolean.  Indicates if we should prompt
									  //  user for variable values at macro start.
	private NCoDMsgLoader nls;
	protected MacroParseEvent   mPE;
	private Macro mMacro;
	private MacroVariables macVars;
	protected Vector smartVars;
	private Vector chainedVars;
	private MacroComments startComments;
	private MacroComments endComments;

	/**Constructor.*/
	public MacroActions() {
		mActions = new Vector(0);
		macVars = new MacroVariables();
		nls = new NCoDMsgLoader("hod");
		mPromptAll = new MacroValueBoolean(false);
	}

	/**Constructor
	 *@param action	A vector of MacroAction elements.
	 */
	public MacroActions(Vector action) {
		mActions = action;
		macVars = new MacroVariables();
		nls = new NCoDMsgLoader("hod");
		mPromptAll = new MacroValueBoolean(false);
	}
	/**
	 *Retrieves a macro action at the specified index.
	 */
	public MacroAction get(int index) {
		// Throws ArrayIndexOutOfBoundsException when index is negative or not below size().
		return (MacroAction)mActions.elementAt(index);
	}
	/**
	 *Sets the specified action at the specified location.
	 *@param		action	The MacroAction to set.
	 *@param		index	The location in the MacroActions to
	 *						place this action.
	 */
	public void set(MacroAction action, int index) {
		// Each action is bound to this collection's variables before it is stored, so every
		// element resolves variables against the same MacroVariables object.
		action.associateWithMacro(macVars);
		mActions.setElementAt(action, index);
	}
	/**
	 *Adds the specified action to the end of the list.
	 *@param	action	The MacroAction to add.
	 */
	public void add(MacroAction action) {
		action.associateWithMacro(macVars);
		mActions.addElement(action);
	}
	/**
	 *Adds the specified action at the specified location.
	 *The current contents at that location and all subsequent locations
	 *that had existing entries get incremented by one.
	 *@param		index	Location to place this entry.
	 *@param		action	The MacroAction to place.
	 */
	public void add(int index, MacroAction action) {
		action.associateWithMacro(macVars);
		mActions.insertElementAt(action, index);
	}
	/**
	 *Determines if the specified MacroAction is contained
	 *in the vector structure.
	 *@param		action	The MacroAction to look for.
	 *@return		True if the action is contained in the list; false
	 *				otherwise.
	 */
	public boolean contains(MacroAction action) {
		boolean found = false;
		// Vector.indexOf compares with equals(), so an equal but distinct action also counts as
		// contained.
		if(mActions.indexOf(action) != -1) {
			found = true;
		}
		return found;
	}
	/**
	 *Determine if the macro actions list is empty.
	 *@return		True if the list is empty; false otherwise.
	 */
	public boolean isEmpty() {
		return mActions.isEmpty();
	}
	/**
	 *Returns the number of actions in the macro actions list.
	 */
	public int size() {
		return mActions.size();
	}
	/** Removes all of the elements from the collection. */
	public void clear() {
		mActions.removeAllElements();
		// Trimming after every removal keeps the backing array no larger than the element count.
		mActions.trimToSize();
	}
	/**
	 *Removes the specified action from the macro action list.
	 */
	public void remove(MacroAction action) {
		mActions.removeElement(action);
		mActions.trimToSize();
	}
	/**
	 *Remove the specified macro action at the given location.
	 *@param		index	The location of the MacroAction to remove.
	 */
	public void remove(int index) {
		// removeElement drops the first element equal to the one at index, which may sit earlier
		// in the list than index when equal actions repeat.
		mActions.removeElement(mActions.elementAt(index));
		mActions.trimToSize();
	}
	/**
	 *Return the index of the macro action in this collection.
	 *@param		action		The macro action to look for.
	 *@return		The index of the action; -1 if it is not found.
	 */
	public int indexOf(MacroAction action) {
		return mActions.indexOf(action);
	}
	/**
	 *Return the collection of macro actions.
	 */
	public Enumeration actions() {
		return mActions.elements();
	}

	public Vector getActions() {
		// Returns the live Vector, so changes made through it skip associateWithMacro.
		return mActions;
	}

	/** Set whether an end user prompt for parameters for the entire macro.
	 * @param val the value indicating if the prompt should be performed
	 */
	public void setPromptAll(boolean val) {
		mPromptAll = new MacroValueBoolean(val);
	}

	/** Set whether an end user prompt for parameters for the entire macro.
	 * @param val the value indicating if the prompt should be performed
	 */
	public void setPromptAll(String val) {
		// The string is parsed as an expression against the current variables, and any smart
		// variables it references are recorded so they can be re-bound later.
		mPromptAll = createEvaluable(val, 3);
	}

	/** Set whether an end user prompt for parameters for the entire macro.
	 * @param val the value indicating if the prompt should be performed
	 */
	public void setPromptAll(MacroEvaluableIntf val) {
		mPromptAll = val;
	}

	/** @return  whether an end user prompt for parameters for the entire macro.*/
	public boolean isPromptAll() {
		// For a dynamic expression the result depends on the variable values at the moment of the
		// call.
		return mPromptAll.toBoolean();
	}

	/** @return  whether an end user prompt for parameters for the entire macro.*/
	public String isPromptAllRaw() {
		return mPromptAll.toRawString();
	}

	/**
	 * Formats item with positional spaces.
	 *@param	c	Number of columns in each indention level.
	 *@param	v	Output for impact macro variables.
	 *@return	Formated XML string defining the macro.
	 */
	public String format(int c, boolean v) {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);

		// Handle comments at beginning of actions
		if (startComments != null) {
			out.println(startComments.format(c, "        "));
		}

		// The promptall attribute is written only when its raw text is not "false", so the default
		// round-trips as a bare <actions> element.
		if(!(mPromptAll.toRawString()).equalsIgnoreCase("false")) {
			out.println("        <actions promptall=\"" + mPromptAll.toRawString() + "\">");
		}
		else {
			out.println("        <actions>");
		}

		// Each action's comments are printed before the action itself, so they stay above it when
		// the XML is read back.
		for(int i = 0; i < size(); i++) {
			MacroAction action = get(i);

			// Handle comments on an action
			if (action.hasComments()) {
				out.println(action.formatComments(c, "            "));
			}

			out.println("            " + action.format(c, v));
		}

		// Handle comments at end of actions
		if (endComments != null) {
			out.println(endComments.format(c, "        "));
		}
		// print rather than println: the closing tag carries no trailing newline, leaving the line
		// break to the caller.
		out.print("        </actions>");
		out.close();

		return sw.toString();
	}

	/**Used to set attributes of objects.
	 *@param	attributes	A hashtable of attributes and their values.
	 */
	public MacroParseEvent setAttributes(Hashtable attributes) throws MacroException {
		String val;
		//if promptall specified, set prompt all value
		if( (val = (String)attributes.get("promptall")) != null) {
			try {
				mPromptAll = createEvaluable(val, 3);
				// Only a constant value can be checked now; a dynamic expression is accepted and
				// checked when it is evaluated.
				if (!mPromptAll.isDynamic()) {
					val = mPromptAll.toStr();
					if (!val.equalsIgnoreCase("true") && !val.equalsIgnoreCase("false")) {
						setError(nls.get("KEY_ERROR") + " -- " + 
								nls.get("KEY_INVALID_PARM") + ": <actions> -> " + 
								"promptall" + " -> " + nls.get("KEY_MP_TFE"));
					}
				}
		   	} catch (VariableException e) {  // assume user made error
		   		setError(nls.get("KEY_ERROR") + " -- " + 
	   					 nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> " + 
	   					 "promptall" + " -> " + e.getMessage());
		   	}
		}

		// Null when no error was recorded, otherwise the single event that collects every parse
		// error of this element.
		return mPE;
	}

	/**
	 * Requires setOwner to have been called first, because the status message is read from
	 * mMacro.nls.
	 */
	public void setError(String errStr) {
		// The event is created on the first error and reused afterwards, so several errors collect
		// in one event.
		if (mPE == null) {
	  		mPE = new MacroParseEvent(mMacro);
	  	}
	  	
		MacroParseStat ms = new MacroParseStat();
		ms.setLineText(errStr);
		ms.setSuccess(false);
		ms.setStatMessage(mMacro.nls.get("KEY_MACRO"));

		mPE.setStatus(true);
  		mPE.addParseStat(ms);
	}

	/** Set the owning macro object.
	 * @param aMacro	Owning Macro
	 */
	public void setOwner(Macro aMacro) {
		// A null owner is ignored and keeps the previous owner.
		if(aMacro != null) {
			mMacro = aMacro;
			//handle MacroAction elements that have MacroStepActions
			for(int i = 0; i < size(); i++) {
				get(i).setOwner(mMacro);
			}
		}
	}

	/**
	 * Set the MacroVariables object for this instance.  This is
	 * used for programmatically created objects and when using
	 * macros in packages.
	 * @param macVars The MacroVariables object.
	 */
	public void setVariables(MacroVariables macVars) {
		setVariables(macVars, null);
	}

	/**
	 * Set the MacroVariables object for this instance together with
	 * the chained variables.
	 * @param macVars The MacroVariables object.
	 * @param newVars The chained variables.
	 */
	public void setVariables(MacroVariables macVars, Vector newVars) {
		this.macVars = macVars;
		this.chainedVars = newVars;
	}

	/**
	 * Parse the given string and create the MacroEvaluableIntf for it.
	 * @param s String to parse
	 * @param t Type to use when swapping
	 * @return MacroEvaluableIntf object for the string
	 */
	private MacroEvaluableIntf createEvaluable(String s, int t) {
		// The type argument is passed through as given; callers here always use 3 for promptall.
		MacroExpressionParser exp = new MacroExpressionParser(this.macVars, s, t, chainedVars);
		MacroEvaluableIntf eval = exp.createEvaluable();
		updateSmartVars(exp.getSmartVars());
		return eval;
	}

	/**
	 * Add vector of smart variables to the current vector.
	 * @param v New smart variable vector.
	 */
	private void updateSmartVars(Vector v) {

		if( v == null ) return;

		// Created lazily, so smartVars stays null until an expression with smart variables is
		// parsed.
		if( this.smartVars == null )
			this.smartVars = new Vector();

		for( int i = 0; i< v.size(); i++ ) {
			Object o = v.elementAt(i);
			// Duplicates are skipped, so each smart variable is re-associated only once.
			if( !this.smartVars.contains(o) )
				this.smartVars.addElement(o);
		}
	}

	/**
	 * This is called when the MacroVariables object is set for this instance.
	 * That is either when a variable is added or changed or when the package
	 * changes the object.
	 * @param macVars The MacroVariables object.
	 */
	public void associateWithMacro(MacroVariables macVars) {
		// Skips work when the object is unchanged or the new set is empty; an empty set never
		// replaces the current one.
		if( this.macVars == macVars || (macVars).size() == 0 ) return;
		// When the old set is using variables, the parsed expressions are kept and only their
		// smart variables are pointed at the new set; otherwise the attributes are parsed again
		// against it.
		if (this.macVars.isUseVars()) {
			this.macVars = macVars;
			if( this.smartVars != null  ) {
				for( int i = 0; i < this.smartVars.size(); i++ )
					((SmartMacroVariable)this.smartVars.elementAt(i)).associate(this.macVars);
			}
		}
		else {
			this.macVars = macVars;
			associateAttributes();
		}

		// Actions within the collection
		if( mActions != null  ) {
			for(int a = 0; a < mActions.size(); a++) {
				get(a).associateWithMacro(this.macVars);
			}
		}
	}

	/**
	 * Reassociate attributes to the MacroVariables object.
	 */
	public void associateAttributes() {
		String s;
		// Prompt All attribute
		s = isPromptAllRaw();
		// Re-parsing the raw text binds promptall to the newly assigned variables.
		setPromptAll(s);
	}

	public void convertForVariables() {
		for(int i = 0; i < size(); i++) {
			get(i).convertForVariables();
		}
	}
	public void setStartComments(MacroComments comments) {
		startComments = comments;
	}
  public void setEndComments(MacroComments comments) {
		endComments = comments;
	}
  public void addEndComments(MacroComments comments) {
    // The first call stores the given object itself; later calls merge into it.
    if (endComments == null) {
      endComments = comments;
    }
    else {
      endComments.addComments(comments);
    }  
  }
  public MacroComments getEndComments() {
    return endComments;
  }
	public Object clone() {
		MacroActions clone = new MacroActions();
		int size = size();
		// Other attributes
		clone.mPromptAll = mPromptAll;
		clone.macVars = macVars;
		clone.chainedVars = chainedVars;
		clone.smartVars = smartVars;
		
		if (startComments != null) {
			clone.startComments = (MacroComments)startComments.clone();
		}
		if (endComments != null) {
			clone.endComments = (MacroComments)endComments.clone();
		}
		// Actions
		for (int i = 0; i < size; i++) {
			// Each action is cloned and added through add(), which binds it to the shared macVars.
			clone.add((MacroAction)get(i).clone());
		}
		
		return clone;
	}
}
