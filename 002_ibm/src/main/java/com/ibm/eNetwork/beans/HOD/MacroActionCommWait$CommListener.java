package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLCommNotify;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;

/**
 * Listens for communication status changes and records them on the
 * owning <commwait> action.
 */
class MacroActionCommWait$CommListener implements ECLCommNotify {

	/**
	 * The owning action; every event is recorded on this action and on no other.
	 */
	private final MacroActionCommWait wait;


	MacroActionCommWait$CommListener(MacroActionCommWait wait) {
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
