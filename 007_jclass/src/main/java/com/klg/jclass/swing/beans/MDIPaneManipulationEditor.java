/*
 * Property editor that converts a JCMDIPane manipulation value between its int constant, a display
 * label and a Java source expression for generated code. getTags offers the two labels, setAsText
 * stores the matching constant, and getAsText and getJavaInitializationString read it back,
 * showing any unknown int as Wireframe.
 */
package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCMDIPane;

import java.beans.PropertyEditorSupport;

public class MDIPaneManipulationEditor extends PropertyEditorSupport {
    public static final String DEFAULT_STR = "Default";
    public static final String WIREFRAME_STR = "Wireframe";

    public MDIPaneManipulationEditor() {
    }

    public String getAsText() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case JCMDIPane.WIREFRAME:
	    result = WIREFRAME_STR;
	    break;
	case JCMDIPane.DEFAULT:
	    result = DEFAULT_STR;
	    break;
	default:
	    result = WIREFRAME_STR;
	    break;
	};

	return result;
    }

    public String getJavaInitializationString() {
	int value = ((Number) getValue()).intValue();
	String result = "";

	switch(value) {
	case JCMDIPane.WIREFRAME:
	    result = "com.klg.jclass.swing.JCMDIPane.WIREFRAME";
	    break;
	case JCMDIPane.DEFAULT:
	    result = "com.klg.jclass.swing.JCMDIPane.DEFAULT";
	    break;
	default:
	    result = "com.klg.jclass.swing.JCMDIPane.WIREFRAME";
	    break;
	};

	return result;
    }

    public String[] getTags() {
	String result[] = {DEFAULT_STR, 
			   WIREFRAME_STR};
	return result;
    }

    public void setAsText(String s) {
	// Matching is exact and case-sensitive, so any other text, e.g. "wireframe", throws
	// IllegalArgumentException, and null text throws NullPointerException.
	if (s.equals(DEFAULT_STR)) {
	    setValue(new Integer(JCMDIPane.DEFAULT));
	} else if (s.equals(WIREFRAME_STR)) {
	    setValue(new Integer(JCMDIPane.WIREFRAME));
	} else {
	    throw new IllegalArgumentException(s);
	}
    }
}
