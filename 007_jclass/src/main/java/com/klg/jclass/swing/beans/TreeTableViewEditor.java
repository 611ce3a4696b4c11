/*
 * Property editor for the tree table's view, mapping Integer 1 to Tree and 2 to Table for display,
 * tag choice and generated JCTreeTable.TREE or JCTreeTable.TABLE source.
 */
package com.klg.jclass.swing.beans;

import java.beans.PropertyEditorSupport;

public class TreeTableViewEditor extends PropertyEditorSupport {
    public static final String TREE_STR = "Tree";
    public static final String TABLE_STR = "Table";

    public TreeTableViewEditor() {
    }

    public String getAsText() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = TREE_STR;
	    break;
	case 2:
	    result = TABLE_STR;
	    break;
	// Any other int, such as 0 or 3, is shown as Tree, and the generated expression below makes
	// the same choice.
	default:
	    result = TREE_STR;
	    break;
	};

	return result;
    }

    public String getJavaInitializationString() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case 1:
	    result = "com.klg.jclass.swing.JCTreeTable.TREE";
	    break;
	case 2:
	    result = "com.klg.jclass.swing.JCTreeTable.TABLE";
	    break;
	default:
	    result = "com.klg.jclass.swing.JCTreeTable.TREE";
	    break;
	};

	return result;
    }

    public String[] getTags() {
	String result[] = {TREE_STR, 
			   TABLE_STR};
	return result;
    }

    public void setAsText(String s) {
	// Exact labels only: "Table" stores 2, and other text throws IllegalArgumentException.
	if (s.equals(TREE_STR)) {
	    setValue(new Integer(1));
	} else if (s.equals(TABLE_STR)) {
	    setValue(new Integer(2));
	} else {
	    throw new IllegalArgumentException(s);
	}
    }
}
