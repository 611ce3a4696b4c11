package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * Editor of a bean's read-only "about" property: it always shows the product name and version
 * given to init, and ignores edits.
 */
public class AboutEditor extends PropertyEditorSupport {
    /**
     * This stays empty until a subclass calls init.
     */
    protected String about = "";

    public AboutEditor() {
        super();
    }

    protected void init(String productName, String version) {
        about = productName + " " + version;
    }

    public String getAsText() {
        return about;
    }

    /**
     * Edits are ignored, so the shown text never changes.
     */
    public void setAsText(String text) {
    }

    public String getJavaInitializationString() {
        // The text is written as a Java string literal as it stands.
        return "\"" + about + "\"";
    }
}
