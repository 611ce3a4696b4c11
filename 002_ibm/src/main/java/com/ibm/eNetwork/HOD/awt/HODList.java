package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HList;

/**
 * A list of strings that can also select an item by its text.
 */
public class HODList extends HList {
	/** Selects the first item equal to item; does nothing when there is none. */
	public void selectItem(String item) {
		for (int i = 0; i < getItemCount(); i++) {
			// An exact, case-sensitive match; of duplicate items, only the first is selected.
			if (getItem(i).equals(item)) {
				select(i);
				return;
			}
		}
	}
}
