package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueField;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <p>
 *  This class extends the MacroAction class and provides a mechanism
 *  for running an external application from an ECL macro.
 */

public class MacroActionRunProgram extends MacroAction {
    /**
     * Each setting is an evaluable, so it may be a literal or a variable expression. toStr() gives
     * the value resolved at run time, and toRawString() gives the text as it was written.
     */
    private MacroEvaluableIntf exec;
    private MacroEvaluableIntf param;
    private MacroEvaluableIntf wait;
    // name of the variable that receives the exit value
    private String assignToVar;
    private SmartMacroVariable smartVar;

    // exit value of the last program run with wait set
    private int exitValue;

    /**
     * Default constructor.
     */
    public MacroActionRunProgram() {
        exec = new MacroValueString("");
        param = new MacroValueString("");
        wait = new MacroValueBoolean(false);
        assignToVar = new String("");
    }

    /**
     * exe and param use createEvaluable type 0. wait uses type 3 when it comes from text, in
     * setWait(String) and setAttributes.
     */
    public MacroActionRunProgram(String executable, String parameters, boolean wait) {
        this.exec = createEvaluable(executable, 0);
        this.param = createEvaluable(parameters, 0);
        this.wait = new MacroValueBoolean(wait);
        assignToVar = new String("");
    }

    /**
     * Both privilege paths end in runProcess, so the program is still started when the privilege
     * request fails.
     */
    public void execute() {
        if (exec.equals("")) {
            return;
        }

        // Request the browser specific file and exec privileges before
        // starting the program.
        if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
            runWithIESecurity();
        } else {
            runWithNSSecurity();
        }
    }

    private void runWithIESecurity() {

        // A failed permission assertion is only printed. The process is started regardless.
        try {
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.EXEC);
        } catch (Throwable thr) {
            System.out.println("Caught Exception: " + thr);
            thr.printStackTrace();
        }

        runProcess();
    }

    private void runWithNSSecurity() {
        // Netscape needs the file and exec privileges enabled through
        // its PrivilegeManager, looked up by reflection.
        try {
            // This path is taken for every setting other than "IE". Only for "NS" are privileges
            // requested; otherwise the program starts with no request.
            if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
                Class priv = Class.forName("netscape.security.PrivilegeManager");
                Class[]
                clArgs = { "".getClass() };
                Object[]
                oArgs = { "" };
                Method method;
                // enablePrivilege is found by reflection, so this class loads where the Netscape
                // classes are absent. One Method is invoked twice, with only the privilege name
                // swapped.
                method = priv.getMethod("enablePrivilege", clArgs);
                oArgs[0] = "UniversalFileAccess";
                method.invoke(priv, oArgs);
                oArgs[0] = "UniversalExecAccess";
                method.invoke(priv, oArgs);
            }
        } catch (Throwable thr) {
            System.out.println("Caught Exception: " + thr);
            thr.printStackTrace();
        }
        runProcess();
    }

    private void runProcess() {
        try {
            // The command is the executable and the parameters joined by one space.
            // Runtime.exec(String) splits this on whitespace, so an executable path containing
            // spaces becomes several tokens.
            Process prog = Runtime.getRuntime().exec(exec.toStr() + " " + param.toStr());
            // Closing stdin gives the child end of input at once. Draining stdout and stderr keeps
            // the child from blocking on a full pipe, which would otherwise hang waitFor.
            prog.getOutputStream().close();
            drain(prog.getInputStream());
            drain(prog.getErrorStream());
            // Without wait, exitValue and the assigned variable keep whatever they held before.
            if (wait.toBoolean() == true) {
                exitValue = prog.waitFor();
                assignExitValue();
            }
        } catch (Throwable t) {
            mMacro.logExceptionEntry(
                    "MacroActionRunProgram.execute(): " + nls.get("KEY_TB_NOAPPLICATION", exec.toRawString() + " " + param.toRawString()),
                    new MacroException(t.getMessage()), 8);
        }
    }

    // Read a process stream to its end in the background, then close it.
    private static void drain(final InputStream in) {
        // Read errors are ignored and the stream is closed either way. The thread is a daemon, so
        // an endless child output never keeps the JVM alive.
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    while (in.read(buf) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    // Get the executable file name.
    public String getExec() {
        return exec.toStr();
    }

    public String getExecRaw() {
        return exec.toRawString();
    }

    // Specify the executable file name.
    public void setExec(String ex) {
        exec = createEvaluable(ex, 0);
    }

    /**
     * Sets the exec as an evaluable.
     *
     * @param evaluable the sdt evaluable to set
     */
    public void setExec(MacroEvaluableIntf evaluable) {
        exec = evaluable;
    }

    // Get the parameters.
    public String getParam() {
        return param.toStr();
    }

    public String getParamRaw() {
        return param.toRawString();
    }

    // Specify the parameters.
    public void setParam(String pa) {
        param = createEvaluable(pa, 0);
    }

    /**
     * Sets the parameters as an evaluable.
     *
     * @param evaluable the sdt evaluable to set
     */
    public void setParam(MacroEvaluableIntf evaluable) {
        param = evaluable;
    }

    // Test whether to wait for the executable to exit.
    public boolean isWait() {
        return wait.toBoolean();
    }

    public String isWaitRaw() {
        return wait.toRawString();
    }

    // Specify whether or not to wait for the executable to exit.
    public void setWait(boolean value) {
        wait = new MacroValueBoolean(value);
    }

    public void setWait(String value) {
        wait = createEvaluable(value, 3);
    }

    /**
     * Sets the wait as an evaluable.
     *
     * @param evaluable the sdt evaluable to set
     */
    public void setWait(MacroEvaluableIntf evaluable) {
        wait = evaluable;
    }

    public String getAssignToVar() {
        return assignToVar;
    }

    /**
     * True whenever any non-empty name is set, even one that failed name validation in
     * setAttributes.
     */
    public boolean isAssignToVar() {
        if (!assignToVar.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * A non-empty name binds a smart variable at once. An empty name leaves smartVar as it was,
     * but assignExitValue then skips the assignment.
     */
    public void setAssignToVar(String varName) {
        assignToVar = new String(varName);
        if (!assignToVar.equals("")) {
            updateAssignVar();
        }
    }

    /**
     * Called when a new assignToVar is created to keep updated the variable
     * that will hold the return value for the runprogram.
     */
    private void updateAssignVar() {
        boolean foundVar = false;

        // Lookup order is this action's own variables first, then each chained list in order. The
        // first match wins, and a new variable by that name is created only if none has it.
        if ((macVars != null) && (macVars.containsKey(assignToVar))) {
            foundVar = true;
            smartVar = new SmartMacroVariable((MacroValueIntf) macVars.get(assignToVar));
        } else {
            if (chainedVars != null) {
                int vsize = chainedVars.size();
                for (int i = 0; i < vsize; i++) {
                    MacroVariables nxtVars = (MacroVariables) chainedVars.elementAt(i);
                    if ((nxtVars != null) && (nxtVars.containsKey(assignToVar))) {
                        foundVar = true;
                        smartVar = new SmartMacroVariable((MacroValueIntf) nxtVars.get(assignToVar));
                        break;
                    }
                }
            }
        }

        //if var doesn't already exist create a new one
        if (!foundVar) {
            smartVar = new SmartMacroVariable(assignToVar);
        }

        //bind my smartvars to my parents
        Vector listOfVars = new Vector();
        listOfVars.addElement(smartVar);

        updateSmartVars(listOfVars);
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
        // exe and param are always written, even when empty, and their raw text is escaped.
        String outString = new String("<runprogram exe=" + "\"" + MacroAction.escapeChars(exec.toRawString()) + "\""
                + " " + "param=" + "\"" + MacroAction.escapeChars(param.toRawString()) + "\"" + " ");

        // wait is left out while its raw text is the literal "false" (the default), unless force
        // is set.
        if (!wait.toRawString().equals("false") || (force == true)) {
            outString = outString + "wait=" + "\"" + wait.toRawString() + "\"" + " ";
        }

        //need to add result assignment
        if (!assignToVar.equals("") || (force == true)) {
            outString = outString + "assignexitvalue" + "=" + "\"" + assignToVar + "\"" + " ";
        }
        outString = outString + "/>";
        return outString;
    }

    public MacroParseEvent setAttributes(Hashtable attrs) throws MacroException {
        String temp = (String) attrs.get("exe");

        // A missing exe is recorded as an error, but exec still gets an empty value so format
        // keeps working.
        if (temp == null) {
            exec = new MacroValueString("");

            setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <actions> -> <runprogram> -> exe");
        } else {
            try {
                exec = createEvaluable(temp, 0);
            } catch (VariableException ve) {
                setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <runprogram> -> exe -> " + ve
                        .getMessage());
            }
        }

        // param is optional; a missing one becomes an empty string.
        temp = (String) attrs.get("param");
        if (temp == null) {
            param = new MacroValueString("");
        } else {
            try {
                param = createEvaluable(temp, 0);
            } catch (VariableException ve) {
                setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <runprogram> -> param -> " + ve
                        .getMessage());
            }

        }

        // A missing wait keeps the current value, false after the default constructor. Literal
        // values must be true or false, ignoring case; dynamic ones are not checked here.
        temp = (String) attrs.get("wait");
        if (temp != null) {
            try {
                wait = createEvaluable(temp, 3);
                if (!wait.isDynamic()) {
                    temp = wait.toStr();
                    if (!(temp.equalsIgnoreCase("true") || temp.equalsIgnoreCase("false"))) {
                        setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <actions> -> <runprogram> -> wait -> " + nls
                                .get("KEY_MP_TFE"));
                    }
                }
            } catch (VariableException ve) {
                setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <runprogram> -> wait -> " + ve
                        .getMessage());
            }

        }

        // An empty assignexitvalue means no assignment. An invalid name records an error, but
        // assignToVar still keeps it and no smart variable is bound.
        temp = (String) attrs.get("assignexitvalue");

        if (temp == null) {
            assignToVar = new String("");
        } else {
            assignToVar = new String(temp);
            if (!assignToVar.equals("")) {

                if (MacroVariables.isValidName(temp)) {
                    //bind the variable name to a smart variable
                    updateAssignVar();
                } else {
                    setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_NAME") + ": <actions> -> <runprogram> -> assignexitvalue");
                }
            }
        }

        // Errors are gathered through setError, so every attribute is still processed after an
        // earlier one fails.
        return mPE;
    }

    /**
     * Bind the return value into a variable for future use.
     */
    private void assignExitValue() {
        // Nothing is assigned without a name or a bound variable, for example after an invalid
        // name.
        if (assignToVar.equals("")) {
            return;
        }

        if (smartVar == null) {
            return;
        }

        // field variables need the presentation space before updating
        if (smartVar.getType() == 4) {
            ((MacroValueField) smartVar.getVariable()).setPS(mPS);
        }

        MacroValueInteger mvi = new MacroValueInteger(exitValue);
        smartVar.update(mvi);
    }

    boolean equals(MacroActionRunProgram testMAC, PrintWriter out) {
        return super.equals((MacroAction) testMAC, out);
    }

    /**
     * Associate all incoming Attributes with the macActionXXX
     * using the new StringDataType methods
     */
    public void associateAttributes() {
        // Each setting is rebuilt from its raw text, so expressions are parsed again against the
        // current variables.
        this.setExec(getExecRaw());
        this.setParam(getParamRaw());
        this.setWait(isWaitRaw());
        this.setAssignToVar(getAssignToVar());
    }

    /*
     * Replaces exe and param with string values converted
     * through MacroVariables.doConvertForVars.
     */
    public void convertForVariables() {
        // exe and param become plain strings of their current resolved values and are no longer
        // dynamic.
        exec = new MacroValueString(MacroVariables.doConvertForVars(exec.toStr()));
        param = new MacroValueString(MacroVariables.doConvertForVars(param.toStr()));
    }

    /**
     * The copy shares the listeners, variable lists, smartVars and the exe, param and wait
     * evaluable objects with this action. Only the comments are cloned.
     */
    public Object clone() {
        MacroActionRunProgram obj = new MacroActionRunProgram();
        obj.setLineNum(mLineNum);
        obj.setRuntimeListeners(mRuntimeListeners);
        obj.setECLSession(mECLSession);
        obj.setOwner(mMacro);
        if (macComments != null) {
            obj.setComments((MacroComments) macComments.clone());
        }
        obj.setVariables(macVars, chainedVars);
        obj.smartVars = smartVars;

        obj.setExec(this.exec);
        obj.setParam(this.param);
        obj.setWait(this.wait);
        // setVariables must come first: setAssignToVar rebinds the smart variable by looking the
        // name up in those lists.
        obj.setAssignToVar(this.assignToVar);
        return obj;
    }
}
