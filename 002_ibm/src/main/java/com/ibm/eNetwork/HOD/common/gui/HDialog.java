/*
 * An AWT dialog owned by a frame or another dialog, plus setters for the accessible name and
 * description that screen readers use.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The base dialog of the HOD GUI.
 */
public class HDialog extends Dialog {
	public HDialog(Frame owner) {
		super(owner);
	}

	public HDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public HDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * A dialog owner given no title gets an empty one.
	 */
	public HDialog(Dialog owner, boolean modal) {
		super(owner, "", modal);
	}

	public HDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public void setAccessName(String accName) {
		getAccessibleContext().setAccessibleName(accName);
	}

	public void setAccessDesc(String accDesc) {
		getAccessibleContext().setAccessibleDescription(accDesc);
	}
}
