package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroCustomActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroCustomActionListener;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An <custom> macro action.
 * This action executes CustomActions which are
 * registered with the Macro/Macro Engine.
 * 
 *	<custom id="<string>" args="<string>" />
 *
 */
public class MacroActionCustom extends MacroAction {

	/**
	 * Null only when built with a null id; setAttributes always leaves a non-null value.
	 */
	private MacroEvaluableIntf idEval;
	private MacroEvaluableIntf argsEval;

	private Vector listeners;

	public MacroActionCustom() {
		super();
		listeners = new Vector(0);
	}

	/**
	 * Constructs a MacroActionCustom.
	 */
	public MacroActionCustom(String id, String a) {
		super();

		if (id != null) {
			idEval = createEvaluable(id, 0);
		} else {
			idEval = null;
		}

		if (a != null) {
			argsEval = createEvaluable(a, 0);
		} else {
			argsEval = null;
		}

		listeners = new Vector(0);
	}

	/**
	 * Executes this action.
	 */
	@Override
	public void execute() {
		Vector l;
		synchronized (this) {
			// Listeners are copied under the lock so that a listener can change the set without
			// disturbing this loop.
			l = (Vector) listeners.clone();
		}
		
		String id;
		String a;
		// Listeners are called from last to first, and every listener receives the same id and
		// args.
		for (int i = l.size() - 1; i >= 0; i--) {
			MacroCustomActionListener eventListener = (MacroCustomActionListener) l.elementAt(i);
			// Evaluated again for each listener, so a dynamic expression may give different values
			// to different listeners.
			id = idEval != null ? idEval.toStr() : null;
			a = argsEval != null ? argsEval.toStr() : null;
			eventListener.execute(new MacroCustomActionEvent(mMacro, id, a));
		}

		return;
	}

	/**
	 * Stops this action.
	 */
	@Override
	public void halt() {
		Vector l;
		synchronized (this) {
			l = (Vector) listeners.clone();
		}
		
		String id;
		String a;
		for (int i = l.size() - 1; i >= 0; i--) {
			MacroCustomActionListener eventListener = (MacroCustomActionListener) l.elementAt(i);
			id = idEval != null ? idEval.toStr() : null;
			a = argsEval != null ? argsEval.toStr() : null;
			eventListener.halt(new MacroCustomActionEvent(mMacro, id, a));
		}

		return;
	}

	public String getID() {
		String ret = null;
		if (idEval != null) {
			ret = idEval.toStr();
		}
		return ret;
	}
	public String getIDRaw() {
		// An empty string rather than null, so that format and associateAttributes never see null.
		String ret = "";
		if (idEval != null) {
			ret = idEval.toRawString();
		}
		return ret;
	}
	public void setID(String sID) {
		idEval = createEvaluable(sID, 0);
	}
	public void setID(MacroEvaluableIntf sID) {
		idEval = sID;
	}
	
	
	public String getArgs() {
		String ret = null;
		if (argsEval != null) {
			ret = argsEval.toStr();
		}
		return ret;
	}
	public String getArgsRaw() {
		String ret = "";
		if (argsEval != null) {
			ret = argsEval.toRawString();
		}
		return ret;
	}
	public void setArgs(String sArgs) {
		argsEval = createEvaluable(sArgs, 0);
	}
	public void setArgs(MacroEvaluableIntf sArgs) {
		argsEval = sArgs;
	}
	

	/** Sets the CustomActionListener(s).
    *  @param l Vector of listeners
	*/
	public void setListeners(Vector l) {
		// The vector is kept as given, not copied, so later changes the caller makes are seen
		// here.
		listeners = l;
	}

	/**
	 * Formats this action in a persisted state.
	 * 
	 * @return Formatted string containing this action.
	 */
	public String format(int indent, boolean simple) {
		String id = "";
		String a = "";
		if (idEval != null)
			id =idEval.toRawString();
		if (argsEval != null)
			a = argsEval.toRawString();
			
		return (new String("<custom id=\"" + MacroAction.escapeChars(id) + "\" args=\"" + MacroAction.escapeChars(a) + "\" />"));
	}

	/**
	 * Grabs attributes and places them where they belong.
	 * 
	 * @param attr Hashtable containing action attributes.
	 * @return ParseEvent containing line errors if they occurred.
	 * @see MacroParseEvent
	 */
	public MacroParseEvent setAttributes(Hashtable attr) throws MacroException {
		String str;

		str = (String) attr.get("id");
		if (str == null) {
			//this is required so there will be a valid, non-null value here when formatting 
			idEval = new MacroValueString("");
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <custom> -> id");
		} else {
			try {
				idEval = createEvaluable(str, 0);
			} catch (VariableException ve) {
				setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <custom> -> id -> " + ve.getMessage());
			}

		}

		// The check goes by attribute count: a count of one means id alone, and more than two
		// means unexpected attributes, which are reported as args errors.
		int args = attr.size();
		if (args == 1) {
			//no args attribute; default it to an empty value
			argsEval = new MacroValueString("");
			return mPE;
		} else if (args > 2) {
			argsEval = new MacroValueString("");
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <custom> -> args");
			return mPE;
		}

		str = (String) attr.get("args");
		if (str == null) {
			//this is required so there will be a valid, non-null value here when formatting 
			argsEval = new MacroValueString("");
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <custom> -> args");
		} else {
			try {
				argsEval = createEvaluable(str, 0);
			} catch (VariableException ve) {
				setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <custom> -> args -> " + ve.getMessage());
			}

		}

		return mPE;
	}

	/**
	 * Compares two macro files line by line
	 */
	boolean equals(MacroActionCustom s1, PrintWriter p) {
		return super.equals(s1, p);
	}
	
	
	/**
	 * Associate the modified attributes with MacroEvaluableIntf objects.
	 */
	@Override
	public void associateAttributes() {
		setID(getIDRaw());
		setArgs(getArgsRaw());
	}

	/**
	 * Modify the MacroEvaluableIntf settings after finding any references to variables. 
	 */
	@Override
	public void convertForVariables() {
		// Throws NullPointerException if either evaluable is null, which can happen after the
		// two-argument constructor is given null.
		idEval = new MacroValueString(MacroVariables.doConvertForVars(idEval.toStr()));
		argsEval = new MacroValueString(MacroVariables.doConvertForVars(argsEval.toStr()));
	}
	
	public Object clone() {
		MacroActionCustom cl = new MacroActionCustom();
		cl.setVariables(macVars, chainedVars);
		cl.smartVars = smartVars;
		if (macComments != null) {
			cl.setComments((MacroComments) macComments.clone());
		}
		cl.setID(idEval);
		cl.setArgs(argsEval);
		// The listener vector is shared with the clone, not copied.
		cl.listeners = listeners;
		return cl;
	}

}
