package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;
import com.ibm.eNetwork.beans.HOD.event.MacroTraceEvent;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <p>
 *  This class extends the MacroAction class and provides a mechanism
 *  for user defined tracing of an executing macro, directed to the
 *  HOD trace, to the MacroRuntimeListeners or to the standard java console.
 */

public class MacroActionTrace extends MacroAction implements Serializable {
    /**
     * mTraceType is one of the TRACE_ constants, any other int given by a caller, or -9999. -9999
     * means the type is an expression in tracetype, resolved on each getTraceType call.
     */
    private int mTraceType;
    private MacroEvaluableIntf tracetype;
    private MacroEvaluableIntf mTraceData;

    // Use the HODBeansTrace tool for this trace message
    public final static int TRACE_HOD = 1;
    // Use the MacroRuntimeListener event to send this trace message
    public final static int TRACE_USER = 2;
    // Send this trace message to stdout
    public final static int TRACE_SYSOUT = 3;

    public MacroActionTrace() {
        mTraceType = TRACE_HOD;
        tracetype = new MacroValueString("HODTRACE");
        mTraceData = new MacroValueString("");
    }

    /**
     * An unrecognized int keeps that number with an empty type text. execute then falls to the
     * default and prints to stdout.
     */
    public MacroActionTrace(String text, int type) {
        mTraceType = type;
        if (type == TRACE_HOD) {
            tracetype = new MacroValueString("HODTRACE");
        } else if (type == TRACE_USER) {
            tracetype = new MacroValueString("USER");
        } else if (type == TRACE_SYSOUT) {
            tracetype = new MacroValueString("SYSOUT");
        } else {
            tracetype = new MacroValueString("");
        }

        mTraceData = createEvaluable(text, 0);
    }

    /**
     * This takes in the current MacroAction and returns a text string
     * describing the macro function including all the describing
     * parameters.
     *
     * @param ind integer describing the indentation level.
     * @param force boolean to force the reconstruction
     *	      of all parameters ignoring hide and smart mode flags.
     * @return String The appropriately formatted macro action string.
     */
    public String format(int ind, boolean force) {
        // The type text is written unescaped; only the value is escaped. Both attributes are
        // always present.
        String str = "<trace " + "type=" + "\"" + tracetype.toRawString() + "\"" + " ";
        str = str + "value=" + "\"" + MacroAction.escapeChars(mTraceData.toRawString()) + "\"" + " ";
        str = str + " />";
        return str;
    }

    /**
     * Take the appropriate actions to carry out the
     * desired macro action.
     */
    public void execute() {
        switch (getTraceType()) {
        case TRACE_HOD:
            // HOD tracing only happens at trace level 2 or above. Below that the action does
            // nothing.
            if (mMacro.traceLevel >= 2) {
                mMacro.traceMessage("Trace fired from macro trace action. Data is: ");
                mMacro.traceMessage("  " + mTraceData.toTraceString());
            }
            break;

        case TRACE_USER:
            fireTraceEvent();
            break;

        case TRACE_SYSOUT:
            System.out.println(mTraceData.toTraceString());
            break;

        // This also covers -9999 when the expression resolves to no known name.
        default:
            // use sysout as the default trace action
            System.out.println(mTraceData.toTraceString());
            break;
        }

    }

    // Get the type of trace.
    public int getTraceType() {
        int tt = mTraceType;
        // Resolution happens on every call, so a variable can change the trace target between
        // runs. Unrecognized text keeps -9999.
        if (tt == -9999) {
            String ts = tracetype.toStr();
            if (ts.equalsIgnoreCase("HODTRACE")) {
                tt = TRACE_HOD;
            } else if (ts.equalsIgnoreCase("USER")) {
                tt = TRACE_USER;
            } else if (ts.equalsIgnoreCase("SYSOUT")) {
                tt = TRACE_SYSOUT;
            }
        }
        return tt;
    }

    public String getTraceTypeRaw() {
        return tracetype.toRawString();
    }

    // Set the type of trace.
    public void setTraceType(int traceType) {
        mTraceType = traceType;

        if (mTraceType == TRACE_HOD) {
            tracetype = new MacroValueString("HODTRACE");
        } else if (mTraceType == TRACE_USER) {
            tracetype = new MacroValueString("USER");
        } else if (mTraceType == TRACE_SYSOUT) {
            tracetype = new MacroValueString("SYSOUT");
        } else {
            tracetype = new MacroValueString("");
        }
    }

    /**
     * Known names match ignoring case and are stored in upper case. Any other text is parsed as an
     * expression.
     */
    public void setTraceType(String traceType) {
        if (traceType.equalsIgnoreCase("HODTRACE")) {
            tracetype = new MacroValueString("HODTRACE");
            mTraceType = TRACE_HOD;
        } else if (traceType.equalsIgnoreCase("USER")) {
            tracetype = new MacroValueString("USER");
            mTraceType = TRACE_USER;
        } else if (traceType.equalsIgnoreCase("SYSOUT")) {
            tracetype = new MacroValueString("SYSOUT");
            mTraceType = TRACE_SYSOUT;
        } else {
            tracetype = createEvaluable(traceType, 0);
            mTraceType = -9999;
        }
    }

    /**
     * Set the type of the trace as an evaluable.
     *
     * @param evaluable the sdt evaluable to set
     */
    public void setTraceType(MacroEvaluableIntf evaluable) {
        // mTraceType is left unchanged, so an evaluable set alone may disagree with it. clone
        // calls the int setter first to keep both in step.
        tracetype = evaluable;
    }

    // Get the data for the trace message.
    public String getTraceData() {
        return mTraceData.toTraceString();
    }

    public String getTraceDataRaw() {
        return mTraceData.toRawString();
    }

    // Set the data for the trace message.
    public void setTraceData(String traceMessage) {
        mTraceData = createEvaluable(traceMessage, 0);
    }

    public void setTraceData(MacroEvaluableIntf evaluable) {
        mTraceData = evaluable;
    }

    /**
     * Fires a MacroTraceEvent to the MacroRuntimeListeners.
     */
    private void fireTraceEvent() {
        if (mRuntimeListeners == null) {
            return;
        }

        Vector v;
        synchronized (this) {
            // A copy is taken under the lock so the listener list can change while events fire.
            // Listeners are called last to first, each with its own event.
            v = (Vector) mRuntimeListeners.clone();
        }
        for (int i = v.size() - 1; i >= 0; i--) {
            ((MacroRuntimeListener) v.elementAt(i)).macroTraceEvent(new MacroTraceEvent(mMacro, getTraceType(), mTraceData.toTraceString()));
        }
    }

    public MacroParseEvent setAttributes(Hashtable attrs) throws MacroException {
        String temp;
        // Set up for the value parameter.
        temp = (String) attrs.get("value");

        if (temp == null) {
            mTraceData = new MacroValueString("");
            setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <trace> -> value");
        } else {
            try {
                mTraceData = createEvaluable(temp, 0);
            } catch (VariableException ve) {
                setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <trace> -> value -> " + ve
                        .getMessage());
            }
        }

        // Set up for the type parameter.
        temp = (String) attrs.get("type");
        // type is required. When missing, an error is recorded and the previous type is kept.
        if (temp != null) {
            if (temp.equalsIgnoreCase("HODTRACE")) {
                mTraceType = TRACE_HOD;
                tracetype = new MacroValueString("HODTRACE");
            } else if (temp.equalsIgnoreCase("USER")) {
                mTraceType = TRACE_USER;
                tracetype = new MacroValueString("USER");
            } else if (temp.equalsIgnoreCase("SYSOUT")) {
                mTraceType = TRACE_SYSOUT;
                tracetype = new MacroValueString("SYSOUT");
            } else {
                try {
                    mTraceType = -9999;
                    tracetype = createEvaluable(temp, 0);
                    // Only a literal type is checked here. A dynamic one that resolves to an
                    // unknown name is printed to stdout at run time.
                    if (!tracetype.isDynamic()) {
                        temp = tracetype.toStr();
                        if (!(temp.equalsIgnoreCase("HODTRACE") || temp.equalsIgnoreCase("USER") || temp.equalsIgnoreCase("SYSOUT"))) {
                            setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <actions> -> <trace> -> type -> " + nls.get("KEY_MP_TTE"));
                        }
                    }
                } catch (VariableException ve) {
                    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <trace> -> type -> " + ve
                            .getMessage());
                }
            }
        } else {
            setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <trace> -> type");
        }

        return mPE;
    }

    boolean equals(MacroActionTrace testMAC, PrintWriter out) {
        return super.equals((MacroAction) testMAC, out);
    }

    /**
     * Associate all incoming Attributes with the macActionXXX
     * using the new StringDataType methods
     */
    public void associateAttributes() {
        this.setTraceType(getTraceTypeRaw());
        this.setTraceData(getTraceDataRaw());
    }

    /*
     * Replaces the trace data with a string value converted
     * through MacroVariables.doConvertForVars.
     */
    public void convertForVariables() {
        // After this the trace data is a plain string of its current resolved value.
        mTraceData = new MacroValueString(MacroVariables.doConvertForVars(mTraceData.toStr()));
    }

    public Object clone() {
        MacroActionTrace obj = new MacroActionTrace();
        obj.setLineNum(mLineNum);
        obj.setRuntimeListeners(mRuntimeListeners);
        obj.setECLSession(mECLSession);
        obj.setOwner(mMacro);
        if (macComments != null) {
            obj.setComments((MacroComments) macComments.clone());
        }
        obj.setVariables(macVars, chainedVars);
        obj.smartVars = smartVars;

        // The int setter must run first. The evaluable setter then replaces tracetype without
        // touching mTraceType.
        obj.setTraceType(this.mTraceType);
        obj.setTraceType(this.tracetype);
        obj.setTraceData(this.mTraceData);
        return obj;
    }
}
