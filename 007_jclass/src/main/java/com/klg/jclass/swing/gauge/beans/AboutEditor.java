/*
 * Initializes the inherited about editor with "Swing" and JCVersion's version number.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.swing.JCVersion;

public class AboutEditor extends com.klg.jclass.beans.AboutEditor {
    public AboutEditor() {
        super();
        init("Swing", JCVersion.getVersionNumber());
    }
}
