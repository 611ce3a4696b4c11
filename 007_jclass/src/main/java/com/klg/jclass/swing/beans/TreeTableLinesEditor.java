/*
 * Property editor for the tree table's node-line setting, stored as Integer 1, 2 or 3 and shown as
 * Show, Hide or Use Plaf. setAsText writes the value that getAsText and
 * getJavaInitializationString read back, so setAsText("Hide") stores 2, which displays as Hide and
 * generates JCTreeTable.NODE_LINES_HIDE.
 */
package com.klg.jclass.swing.beans;

import java.beans.PropertyEditorSupport;

public class TreeTableLinesEditor extends PropertyEditorSupport {
    public static final String NODE_LINES_SHOW_STR = "Show";
    public static final String NODE_LINES_HIDE_STR = "Hide";
    public static final String NODE_LINES_USE_PLAF_STR = "Use Plaf";

    public TreeTableLinesEditor() {
    }

    public String getAsText() {
	// A value must be set beforehand; a null value throws NullPointerException at intValue.
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = NODE_LINES_SHOW_STR;
	    break;
	case 2:
	    result = NODE_LINES_HIDE_STR;
	    break;
	case 3:
	    result = NODE_LINES_USE_PLAF_STR;
	    break;
	// Any int outside 1 to 3, such as 0, falls back to the Use Plaf label, matching the fallback
	// in getJavaInitializationString.
	default:
	    result = NODE_LINES_USE_PLAF_STR;
	    break;
	};

	return result;
    }

    public String getJavaInitializationString() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = "com.klg.jclass.swing.JCTreeTable.NODE_LINES_SHOW";
	    break;
	case 2:
	    result = "com.klg.jclass.swing.JCTreeTable.NODE_LINES_HIDE";
	    break;
	case 3:
	    result = "com.klg.jclass.swing.JCTreeTable.NODE_LINES_USE_PLAF";
	    break;
	default:
	    result = "com.klg.jclass.swing.JCTreeTable.NODE_LINES_USE_PLAF";
	    break;
	};

	return result;
    }

    public String[] getTags() {
	String result[] = {NODE_LINES_SHOW_STR, 
			   NODE_LINES_HIDE_STR, 
			   NODE_LINES_USE_PLAF_STR};
	return result;
    }

    public void setAsText(String s) {
	if (s.equals(NODE_LINES_SHOW_STR)) {
	    setValue(new Integer(1));
	} else if (s.equals(NODE_LINES_HIDE_STR)) {
	    setValue(new Integer(2));
	} else if (s.equals(NODE_LINES_USE_PLAF_STR)) {
	    setValue(new Integer(3));
	} else {
	    throw new IllegalArgumentException(s);
	}
    }
}
