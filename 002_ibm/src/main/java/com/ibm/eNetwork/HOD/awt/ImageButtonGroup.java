package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HImageButton;

/**
 * Keeps one image button of a group toggled on: selecting a button turns the previous one off.
 */
public class ImageButtonGroup {
	private HImageButton selected = null;

	public synchronized void setSelectedImageButton(HImageButton button) {
		// Selecting the current button again leaves it on; button must not be null.
		if (selected != null && selected != button)
			selected.setInternalToggleState(false);
		selected = button;
		button.setInternalToggleState(true);
	}
}
