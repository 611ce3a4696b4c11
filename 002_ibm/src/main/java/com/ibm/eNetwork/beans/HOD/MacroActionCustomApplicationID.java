package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.MacroCustomActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroCustomActionListener;

import java.util.Properties;

/**
 * A custom action that handles the "Application_ID" id by sending
 * its args to the host as a new environment variable.
 */
public class MacroActionCustomApplicationID extends MacroActionCustom 
	implements MacroCustomActionListener {

	public MacroActionCustomApplicationID() {
		super();
	}

	public MacroActionCustomApplicationID(String id, String a) {
		super(id, a);
	}

	/**
	 * Executes this CustomAction.
	 */
	public void execute(MacroCustomActionEvent evt) {
		// Every custom action reaches every listener, so this one ignores any id other than its
		// own; the comparison is case sensitive.
		if (!evt.getID().equals("Application_ID")) {
			return;
		}
			
		try {
			ECLSession sess = null;
			Object obj = evt.getSource();
			
			//Get the ECL session from the event source.
			
			synchronized (this) {
				// The event source may be a Session, a Terminal or a Macro; for any other source
				// sess stays null and the send below throws.
				if (obj instanceof Session) {
					sess = ((Session) obj).getECLSession();
				} else if (obj instanceof Terminal) {
					sess = ((Terminal) obj).getECLSession();
				} else if (obj instanceof Macro) {
					sess = ((Macro) obj).eclSess;
				}
			}
			
			Properties props = new Properties();
			// Properties rejects null values, so a null args string makes put throw into the catch
			// block.
			props.put(evt.getID(), evt.getArgs());
			sess.sendNewEnvironmentVariables(props);
			
		} catch (Exception e1) {
			// Assumes the source is a Macro; a Session or Terminal source makes this cast throw
			// ClassCastException out of the catch block.
			Macro macro = (Macro) evt.getSource();
			macro.logExceptionEntry("MacroActionCustomApplicationID.execute(): " + nls.get("KEY_M_INTERAL_ERR"), e1, 8);
		}
	}
	
	/**
	 * Stops this CustomAction.
	 */
	public void halt(MacroCustomActionEvent evt) {
	}
	
}
