package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLCommNotify;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * An <commwait> macro action.
 * This action waits for host availability.
 * 
 *	<commwait value>
 *		//one and only one of these at a time
 *		CONNECTION_INIT
 *		| CONNECTION_PND_INACTIVE
 *		| CONNECTION_INACTIVE
 *		| CONNECTION_PND_ACTIVE
 *		| CONNECTION_ACTIVE
 *		| CONNECTION_READY
 *		| CONNECTION_DEVICE_NAME_READY
 *		| CONNECTION_WORKSTATION_ID_READY
 *
 *		[timeout = <integer>] //defaults to no timeout(-1)
 *	<commwait/>
 */
public class MacroActionCommWait extends MacroAction {
	// 0..7 are the CONNECTION_* states in the order listed above; -9999 marks a wait type given as an expression
	private int waitType = 5; //defaults to CONNECTION_READY
	/**
	 * Kept in step with waitType; when waitType is -9999 this evaluable is the only source of the
	 * state to wait for.
	 */
	private MacroEvaluableIntf waitTypeValue = new MacroValueString("CONNECTION_READY");
	/**
	 * A value of -1 means wait with no limit; any other value is a limit in milliseconds.
	 */
	private MacroEvaluableIntf mTimeout = new MacroValueInteger(-1); //defaults to no timeout, 
	/**
	 * Written by the listener thread through setCommStatus and read by the polling loop, which
	 * checks it about once a second.
	 */
	private int commStatus;
	private boolean halted;
	/**
	 * One listener per action; it is registered only for the duration of each wait.
	 */
	private CommListener commListener = new CommListener(this);
	
	/**
	 * Constructs a MacroActionCommWait.
	 */
	public MacroActionCommWait() {
	}

	/**
	 * Constructs a MacroActionCommWait.
	 */
	public MacroActionCommWait(int wType, int mTimeout) {
		waitType = wType;
		// Codes outside 0..7 keep that raw waitType, which format then leaves out of the output,
		// and store an empty value string.
		if (waitType == 0) {
			waitTypeValue = new MacroValueString("CONNECTION_INIT");
		} else if (waitType == 1) {
			waitTypeValue = new MacroValueString("CONNECTION_PND_INACTIVE");
		} else if (waitType == 2) {
			waitTypeValue = new MacroValueString("CONNECTION_INACTIVE");
		} else if (waitType == 3) {
			waitTypeValue = new MacroValueString("CONNECTION_PND_ACTIVE");
		} else if (waitType == 4) {
			waitTypeValue = new MacroValueString("CONNECTION_ACTIVE");
		} else if (waitType == 5) {
			waitTypeValue = new MacroValueString("CONNECTION_READY");
		} else if (waitType == 6) {
			waitTypeValue = new MacroValueString("CONNECTION_DEVICE_NAME_READY");
		} else if (waitType == 7) {
			waitTypeValue = new MacroValueString("CONNECTION_WORKSTATION_ID_READY");
		} else
			waitTypeValue = new MacroValueString("");
		this.mTimeout = new MacroValueInteger(mTimeout);
	}

	/**
	 * Executes this action.
	 */
	@Override
	public void execute() {

		// Reset so that a halt from an earlier run does not end this wait at once.
		halted = false;

		// A false result covers a timeout, a halt, an interrupt and an internal error alike; all
		// of them stop the macro.
		if (!waitForConnection()) {
			// could not make a connection or a timeout
			// occurred, a timeout may or may not be classified
			// as an error
			mMacro.stop();
			mMacro.fireErrorEvent(mMacro.nls.get("KEY_MACRO_COMMWAIT_FALSE"), 8, 8);
		}
		return;
	}

	/**
	 * Stops this action.
	 */
	@Override
	public void halt() {
		// Sets the flag that the polling loops check; the loop notices it within one second, since
		// it sleeps rather than waits on this monitor.
		synchronized (this) {
			halted = true;
			notify();
		}
	}


	/**
	 * Set the Connection Wait Type<br>
	 * convenience function.
	 * 
	 * @param wType
	 *            The action type.
	 */
	public void setWaitType(int wType) {
		waitType = wType;
		if (waitType == 0) {
			waitTypeValue = new MacroValueString("CONNECTION_INIT");
		} else if (waitType == 1) {
			waitTypeValue = new MacroValueString("CONNECTION_PND_INACTIVE");
		} else if (waitType == 2) {
			waitTypeValue = new MacroValueString("CONNECTION_INACTIVE");
		} else if (waitType == 3) {
			waitTypeValue = new MacroValueString("CONNECTION_PND_ACTIVE");
		} else if (waitType == 4) {
			waitTypeValue = new MacroValueString("CONNECTION_ACTIVE");
		} else if (waitType == 5) {
			waitTypeValue = new MacroValueString("CONNECTION_READY");
		} else if (waitType == 6) {
			waitTypeValue = new MacroValueString("CONNECTION_DEVICE_NAME_READY");
		} else if (waitType == 7) {
			waitTypeValue = new MacroValueString("CONNECTION_WORKSTATION_ID_READY");
		} else
			waitTypeValue = new MacroValueString("");
	}

	/**
	 * Set the Connection Wait Type
	 * 
	 * @param wType
	 *            The action type.
	 */
	public void setWaitType(String wType) {
		// Known names map to codes 0..7; any other text is treated as an expression and sets
		// waitType to -9999.
		applyWaitType(wType);
	}

	/**
	 * Set the Connection Wait Type
	 * 
	 * @param wType
	 *            The action type.
	 */
	public void setWaitType(MacroEvaluableIntf wType) {
		// waitType is left unchanged, so it must already agree with this value; clone relies on
		// that by setting the int first.
		waitTypeValue = wType;
	}
	
	private void applyWaitType(String type) {
		if (type.equalsIgnoreCase("CONNECTION_INIT")) {
			waitType = 0;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_PND_INACTIVE")) {
			waitType = 1;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_INACTIVE")) {
			waitType = 2;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_PND_ACTIVE")) {
			waitType = 3;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_ACTIVE")) {
			waitType = 4;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_READY")) {
			waitType = 5;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_DEVICE_NAME_READY")) {
			waitType = 6;
			waitTypeValue = new MacroValueString(type);
		} else if (type.equalsIgnoreCase("CONNECTION_WORKSTATION_ID_READY")) {
			waitType = 7;
			waitTypeValue = new MacroValueString(type);
		} else {
			waitType = -9999;
			// Can throw VariableException if the text is not a valid expression; setAttributes
			// catches it.
			waitTypeValue = createEvaluable(type, 0);
		}
	}

	/**
	 * Gets the Connection Wait Type based on the current value.
	 * @return The action type.
	 */
	public long getWaitType() {
		long wt = waitType;
		
		// Expression values are resolved at call time; a result that matches no state name leaves
		// -9999, which the wait compares against the status.
		if (wt == -9999L) {
			String waitTypeString = waitTypeValue.toStr();
			if (waitTypeString != null) {
				if (waitTypeString.equalsIgnoreCase("CONNECTION_INIT")) {
					wt = 0;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_PND_INACTIVE")) {
					wt = 1;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_INACTIVE")) {
					wt = 2;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_PND_ACTIVE")) {
					wt = 3;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_ACTIVE")) {
					wt = 4;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_READY")) {
					wt = 5;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_DEVICE_NAME_READY")) {
					wt = 6;
				} else if (waitTypeString.equalsIgnoreCase("CONNECTION_WORKSTATION_ID_READY")) {
					wt = 7;
				}
			}
		}
		
		return wt;
	}
	public String getWaitTypeRaw() {
		return waitTypeValue.toRawString();
	}
	
	/**
	 * Sets the Connection Wait Timeout.
	 * @param timeout The amount of time(ms) to wait for availability.
	 */
	public void setTimeout(int timeout) {
		mTimeout = new MacroValueInteger(timeout);
	}

	/**
	 * Sets the Connection Wait Timeout.
	 * @param timeout The amount of time(ms) to wait for availability.
	 */
	public void setTimeout(String timeout) {
		// Type 1 makes the text evaluate as a number; bad text can throw VariableException.
		mTimeout = createEvaluable(timeout, 1);
	}

	/**
	 * Sets the Connection Wait Timeout.
	 * @param timeout The amount of time(ms) to wait for availability.
	 */
	public void setTimeout(MacroEvaluableIntf timeout) {
		mTimeout = timeout;
	}
	
	/**
	 * Gets the Connection Wait Timeout.
	 * @return The amount of time(ms) to wait for availability.
	 */
	public long getTimeout() {
		// A fractional value is truncated toward zero, so 1500.9 becomes 1500 ms.
		return (long)mTimeout.toDouble();
	}
	public String getTimeoutRaw() {
		return mTimeout.toRawString();
	}
	
	/**
	 * Formats this action in a persisted state.
	 * 
	 * @return Formatted string containing this action.
	 */
	public String format(int indent, boolean simple) {
		String fmtRec = "<commwait ";

		// Any other waitType writes no value attribute at all.
		if (waitType == 0)
			fmtRec += " value=\"CONNECTION_INIT\"";
		else if (waitType == 1)
			fmtRec += " value=\"CONNECTION_PND_INACTIVE\"";
		else if (waitType == 2)
			fmtRec += " value=\"CONNECTION_INACTIVE\"";
		else if (waitType == 3)
			fmtRec += " value=\"CONNECTION_PND_ACTIVE\"";
		else if (waitType == 4)
			fmtRec += " value=\"CONNECTION_ACTIVE\"";
		else if (waitType == 5)
			fmtRec += " value=\"CONNECTION_READY\"";
		else if (waitType == 6)
			fmtRec += " value=\"CONNECTION_DEVICE_NAME_READY\"";
		else if (waitType == 7)
			fmtRec += " value=\"CONNECTION_WORKSTATION_ID_READY\"";
		else if (waitType == -9999)
			fmtRec += " value=\"" + waitTypeValue.toRawString() + "\"";
		

		// A timeout of -1 is left out because it is the default; simple output always includes it.
		if ((!mTimeout.toRawString().equals("-1")) || simple)
			fmtRec += " timeout=\"" + mTimeout.toRawString() + "\"";

		fmtRec += " />";

		return fmtRec;
	}

	/**
	 * Grabs attributes and places them where they belong.
	 * 
	 * @param attr Hash containing action attributes.
	 * @return ParseEvent containing line errors if they occurred.
	 * @see MacroParseEvent
	 */
	public MacroParseEvent setAttributes(Hashtable attr) throws MacroException {

		String str = (String) attr.get("value");
		if (str != null) {
			try {
				applyWaitType(str);
				// A literal that is not a known name is rejected at parse time; a dynamic
				// expression is only checked when it is run.
				if (waitType == -9999) {
					if (!waitTypeValue.isDynamic()) {
						str = waitTypeValue.toStr();
						if (!str.equalsIgnoreCase("CONNECTION_INIT") && !str.equalsIgnoreCase("CONNECTION_PND_INACTIVE") && !str.equalsIgnoreCase("CONNECTION_INACTIVE") && !str.equalsIgnoreCase("CONNECTION_PND_ACTIVE") && !str.equalsIgnoreCase("CONNECTION_ACTIVE") && !str.equalsIgnoreCase("CONNECTION_READY") && !str.equalsIgnoreCase("CONNECTION_DEVICE_NAME_READY") && !str.equalsIgnoreCase("CONNECTION_WORKSTATION_ID_READY")) {
							setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <actions> -> <commwait> -> " + mMacro.nls.get("KEY_MP_COMMWAIT_INV"));
						}
					}
				}
			} catch (VariableException ve) {
				setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <commwait> -> value -> " + ve.getMessage());
			}

		} else {
			// The value attribute is required; without it waitType and waitTypeValue keep their
			// earlier settings.
			setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <actions> -> <commwait> -> value -> " + mMacro.nls.get("KEY_MP_COMMWAIT_NEED"));
		}
		str = (String) attr.get("timeout");
		if (str != null) {
			try {
				mTimeout = createEvaluable(str, 1);
				if (!mTimeout.isDynamic()) {
					try {
						// Only used to check that a literal timeout parses as a number; the result
						// is discarded.
						mTimeout.toInteger();
					} catch (NumberFormatException nfe) {
						setError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <actions> -> <commwait> -> timeout -> " + nls.get("KEY_MP_HOD_NFE"));
					}
				}
			} catch (VariableException ve) {
				setError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <commwait> -> timeout -> " + ve.getMessage());
			}
		}

		return mPE;
	}

	/**
	 * Compares two macro files line by line
	 */
	boolean equals(MacroActionCommWait s1, PrintWriter p) {
		return super.equals(s1, p);
	}
	
	
	/**
	 * Associate the modified attributes with MacroEvaluableIntf objects.
	 */
	@Override
	public void associateAttributes() {
		// Re-parses the raw text so that edited attributes go back into evaluables and waitType is
		// derived again.
		setWaitType(getWaitTypeRaw());
		setTimeout(getTimeoutRaw());
	}

	public Object clone() {
		MacroActionCommWait cl = new MacroActionCommWait();
		// Do the generic clone.
		cl.setLineNum(mLineNum);
		cl.setRuntimeListeners(mRuntimeListeners);
		cl.setECLSession(this.mECLSession);
		cl.setOwner(this.mMacro);
		if (macComments != null) {
			cl.setComments((MacroComments) macComments.clone());
		}
		cl.setVariables(macVars, chainedVars);
		cl.smartVars = this.smartVars;

		// Copy the instance variables.
		cl.setWaitType(waitType);
		cl.setWaitType(waitTypeValue);
		// The evaluables are shared with the original, not copied.
		cl.setTimeout(mTimeout);
		return cl;
	}
	
	private boolean waitForConnection() {
		boolean isConnected = false;
		try {
			// Evaluated once, so an expression is resolved at the start of the wait and not again.
			long cs = getWaitType();
			long tm = (long) mTimeout.toDouble();
			
			// Registered before polling so that status changes during the wait are seen.
			mMacro.eclSess.RegisterCommEvent(commListener, true);
			
			if (tm == -1) {
				//No timeout.
				
				while (cs != commStatus && !halted) {
					Thread.sleep(1000);
				}
				
			} else {
				//Timeout.
				//Sleep in 1 second interval, condition check between.
				
				long timer = 0;
				// Example: 2500 ms gives two 1-second sleeps and then a 500 ms sleep, with the
				// status checked between them.
				long secs = tm / 1000;
				long rem = tm % 1000;
				
				for (; timer < secs && cs != commStatus && !halted; timer++) {
					Thread.sleep(1000);
				}
				if (cs != commStatus && rem > 0 && !halted) {
					Thread.sleep(rem);
				}
			}

			// A halt or a timeout only counts as success if the status happens to match at this
			// point.
			if (cs == commStatus) {
				isConnected = true;
			}
			// Skipped when an exception is thrown, so the listener stays registered in that case.
			mMacro.eclSess.UnregisterCommEvent(commListener);

		} catch (InterruptedException e) {
			// interrupted while waiting
			return false;
		} catch (Exception ex) {
			mMacro.logExceptionEntry("MacroActionCommWait.waitForConnection(): " + mMacro.nls.get("KEY_M_INTERAL_ERR"), ex, 8);
		}

		return isConnected;
	}

	/**
	 * Records the communication status reported to the listener.
	 */
	static int setCommStatus(MacroActionCommWait wait, int status) {
		// Called from the communication event thread; the stored status is what waitForConnection
		// compares against.
		wait.commStatus = status;
		return status;
	}

    /**
     * Listens for communication status changes and records them on the
     * owning <commwait> action.
     */
    static class CommListener implements ECLCommNotify {

    	/**
    	 * The owning action; every event is recorded on this action and on no other.
    	 */
    	private final MacroActionCommWait wait;


    	CommListener(MacroActionCommWait wait) {
    		this.wait = wait;
    	}

    	public void NotifyEvent(ECLConnection eCLConnection, boolean calledByThisApp) {
    		// Records every status change; it is up to the waiting action to decide whether the new
    		// status is the one it wants.
    		MacroActionCommWait.setCommStatus(wait, eCLConnection.GetCommStatus());
    	}
    	public void NotifyStop(ECLConnection connection, int notifyType) {
    	}
    	public void NotifyError(ECLConnection eCLConnection, ECLErr eCLErr) {
    		wait.mMacro.logExceptionEntry("MacroActionCommWait.ECLCommNotify: " + wait.mMacro.nls.get("KEY_M_INTERAL_ERR"), eCLErr, 8);
    	}
    }
}
