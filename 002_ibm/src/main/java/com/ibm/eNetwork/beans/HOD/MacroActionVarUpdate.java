package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroVarUpdate;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <p>
 *  This class extends the MacroAction class and provides the ability to
 *  declare and update variables in the current macro execution context.
 */

public class MacroActionVarUpdate extends MacroAction {

    /**
     * All name, value and type state lives in the MacroVarUpdate; this action only forwards to it.
     */
    private MacroVarUpdate varUpdate;

    /**
     * Default Constructor.
     */
    public MacroActionVarUpdate() {
    	varUpdate = new MacroVarUpdate();
        varUpdate.setNLS(nls);
    }

    /**
     * The update receives the inherited variable lists as they stand during construction. A later
     * setVariables call replaces them.
     */
    public MacroActionVarUpdate(String varName, String varValue) {
    	varUpdate = new MacroVarUpdate();
        varUpdate.setName(varName);
        varUpdate.setValue(varValue);
        varUpdate.setVariables(macVars, chainedVars);
        varUpdate.setNLS(nls);
    }

    /**
     * Sets the name of the variable held in this <code>MacroActionVarUpdate</code>.
     *
     * @param name the name of the variable held in
     * this <code>MacroActionVarUpdate</code>
     */
    public void setName(String name) {
    	varUpdate.setName(name);
    }

    /**
     * Returns the name of the variable held in this <code>MacroActionVarUpdate</code>.
     *
     * @return the name of the variable held in this
     * <code>MacroActionVarUpdate</code>
     */
    public String getName() {
        return varUpdate.getName();
    }

    /**
     * Sets the value of the variable from a string.
     *
     * @param varValue the value to set
     */
    public void setValue(String varValue) {
        varUpdate.setValue(varValue);
    }

    /**
     * Sets the value of the string as an evaluable.
     *
     * @param evaluable the sdt evaluable to set
     */
    public void setValue(MacroEvaluableIntf evaluable) {
        varUpdate.setValue(evaluable);
    }

    /**
     * Returns the raw string held in value
     *
     * @return the value held in this MacroActionVarUpdate
     */
    public String getValue() {
        return varUpdate.getValue();
    }

    /**
     * Returns the parameter type held in this MacroActionVarUpdate
     *
     * @return the type held in this MacroActionVarUpdate
     */
    public String getType() {
        return varUpdate.getType();
    }

    /**
     * Replaces the variable update held by this action.
     *
     * @param var the MacroVarUpdate to hold
     */
    private void setVarUpdate(MacroVarUpdate var) {
    	varUpdate = var;
    }

    /**
     * Set the list of macro variables with which this class is associated with.
     *
     * @param mVars the list of macro variables to associate with
     */
    public void setVariables(MacroVariables mVars) {
        setVariables(mVars, null);
    }

    /**
     * Set the list of macro variables with which this class is associated with.
     *
     * @param mVars the list of macro variables to associate with
     * @param chainedVars the chained variable lists
     */
    public void setVariables(MacroVariables mVars, Vector chainedVars) {
        // The action and its update must share the same lists, so both are set together.
        super.setVariables(mVars, chainedVars);

        varUpdate.setVariables(mVars, chainedVars);
    }

    /**
     * This method associates this object and its variable update
     * with a specified MacroVariables object.
     * @param mVars the macrovariables object to associate the MAC with.
     */
    public void associateWithMacro(MacroVariables mVars) {
        // This sets the field directly, so chainedVars in the action is left as it was.
        super.macVars = mVars;
        varUpdate.associateWithMacro(mVars);
    }

    /**
     * Take the appropriate actions to carry out
     * the desired macro action.
     */
    public void execute() {
    	// The presentation space is handed over on every run, before the update, so the update
    	// works with the current mPS.
    	varUpdate.setPS(mPS);
    	varUpdate.update();
    }

    /**
     * This takes in the current MacroAction and returns a text string
     * describing the macro function including all the describing
     * parameters.
     *
     * @param indent integer describing the indentation level.
     * @param forceall boolean to force the reconstruction
     *	      of all parameters ignoring hide and smart mode flags.
     * @return String The appropriately formatted macro action string.
     */
    public String format(int indent, boolean forceall) {
    	return varUpdate.Format(indent, forceall);
    }

    /**
     * Initializer used to assign this Action's attributes.
     *
     * @param attrs the hashmap of the tag parameters initializing this
     *	     Action's values
     * @exception MacroException thrown for any type of error.
     */
    public MacroParseEvent setAttributes(Hashtable attrs) throws MacroException {
    	// Create returns null when there is nothing to report. In that case null is returned, not
    	// mPE.
    	Vector messages = varUpdate.Create(attrs);

    	if (messages == null) {
    		return null;
    	}

    	// Every message becomes a failed parse entry, and the event is flagged with status true.
    	MacroParseEvent pe = new MacroParseEvent(mMacro);
    	MacroParseStat pstat = null;
        for (int i = 0; i < messages.size(); i++) {
        	pstat = new MacroParseStat();
        	pstat.setLineText((String)messages.elementAt(i));
        	pstat.setSuccess(false);
        	pstat.setStatMessage(mMacro.nls.get("KEY_MACRO"));
        	pe.setStatus(true);
        	pe.addParseStat(pstat);
        }
    	return pe;
    }

    boolean equals(MacroActionVarUpdate testMAC, PrintWriter out) {
        return super.equals((MacroAction) testMAC, out);
    }

    public Object clone() {
        MacroActionVarUpdate obj = new MacroActionVarUpdate();

        obj.setLineNum(mLineNum);
        obj.setRuntimeListeners(mRuntimeListeners);
        obj.setECLSession(mECLSession);
        obj.setOwner(mMacro);
        if (macComments != null) {
            obj.setComments((MacroComments) macComments.clone());
        }
        // Variables are set before name and value so the copied update has its lists in place. The
        // value is copied as text and parsed again into a new evaluable.
        obj.setVariables(macVars, chainedVars);

        obj.setName(getName());
        obj.setValue(getValue());

        return obj;
    }
}
