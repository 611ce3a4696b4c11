/*
 * Shows a status text in a panel whose accessible role is reported as a status bar, so assistive
 * technology can announce status changes. Setting the status updates an inner label. The label
 * fires an accessible-name change carrying the old and new text, which is how a screen reader
 * notices the update.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.ScreenReaderStatusComponent;

import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingScreenReaderStatusPanel extends JPanel implements ScreenReaderStatusComponent {

	private StatusLabel statusLabel = null;

	private static StatusBarAccessibleRole statusBarRole = null;
	private static String roleName = "status bar";

	static {
		// AccessibleRole's constructor is protected, so the custom role needs this subclass. One
		// instance is shared by all panels.
		statusBarRole = new StatusBarAccessibleRole();
	}

	public SwingScreenReaderStatusPanel() {
		statusLabel = new StatusLabel();
		add(statusLabel);
	}

	public void setScreenReaderStatus(String status) {
		statusLabel.setText(status);
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new Access();		
		}		
		return accessibleContext;
	}


	private static class StatusBarAccessibleRole extends AccessibleRole {
		public StatusBarAccessibleRole() {
			super(roleName);
		}
		/**
		 * The display string is the fixed role name whatever the locale.
		 */
		public String toDisplayString(java.util.Locale locale) {
			return roleName;
		}
	}
	
	private class StatusLabel extends JLabel {
		
		public StatusLabel() {
			super();
		};
		
		public void setText(String text) {
			String old = getText();
			super.setText(text);
			// Screen readers pick up the status change through the accessible name
			getAccessibleContext().firePropertyChange("AccessibleName", old, text);
		}
		
	}

	private class Access extends AccessibleJComponent {

		public AccessibleRole getAccessibleRole() {
			return statusBarRole;
		}

		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet set = super.getAccessibleStateSet();
			// Adds the horizontal state on top of the states the standard component context
			// reports.
			set.add(AccessibleState.HORIZONTAL);
			return set;
		}

	}


}
