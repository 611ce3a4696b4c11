/*
 * Property editor for the tree table's view-switch policy, stored as Integer 1, 2 or 3 and
 * labelled Never Switch, Switch to Table on Sort and Switch on Icon Only. Labels, tags and
 * generated JCTreeTable.SWITCH_VIEW_* expressions follow the same 1-to-3 order, and only setAsText
 * changes the value.
 */
package com.klg.jclass.swing.beans;

import java.beans.PropertyEditorSupport;

public class TreeTableSwitchPolicyEditor extends PropertyEditorSupport {
    public static final String SWITCH_VIEW_NEVER_STR = "Never Switch";
    public static final String SWITCH_VIEW_TO_TABLE_ON_SORT_STR = "Switch to Table on Sort";
    public static final String SWITCH_VIEW_ON_ICON_ONLY_STR = "Switch on Icon Only";

    public TreeTableSwitchPolicyEditor() {
    }

    public String getAsText() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = SWITCH_VIEW_NEVER_STR;
	    break;
	case 2:
	    result = SWITCH_VIEW_TO_TABLE_ON_SORT_STR;
	    break;
	case 3:
	    result = SWITCH_VIEW_ON_ICON_ONLY_STR;
	    break;
	// Values outside 1 to 3, for instance 7, read as Switch on Icon Only, the same fallback the
	// code generator uses below.
	default:
	    result = SWITCH_VIEW_ON_ICON_ONLY_STR;
	    break;
	};

	return result;
    }

    public String getJavaInitializationString() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_NEVER";
	    break;
	case 2:
	    result = "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_TO_TABLE_ON_SORT";
	    break;
	case 3:
	    result = "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_ON_ICON_ONLY";
	    break;
	default:
	    result = "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_ON_ICON_ONLY";
	    break;
	};

	return result;
    }

    public String[] getTags() {
	String result[] = {SWITCH_VIEW_NEVER_STR, 
			   SWITCH_VIEW_TO_TABLE_ON_SORT_STR, 
			   SWITCH_VIEW_ON_ICON_ONLY_STR};
	return result;
    }

    public void setAsText(String s) {
	// Only the three exact labels are accepted, so "Switch to Table on Sort" stores 2 and anything
	// else throws IllegalArgumentException with the text as its message.
	if (s.equals(SWITCH_VIEW_NEVER_STR)) {
	    setValue(new Integer(1));
	} else if (s.equals(SWITCH_VIEW_TO_TABLE_ON_SORT_STR)) {
	    setValue(new Integer(2));
	} else if (s.equals(SWITCH_VIEW_ON_ICON_ONLY_STR)) {
	    setValue(new Integer(3));
	} else {
	    throw new IllegalArgumentException(s);
	}
    }
}
