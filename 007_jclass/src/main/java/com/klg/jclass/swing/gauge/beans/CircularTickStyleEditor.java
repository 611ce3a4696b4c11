/*
 * Edits the circular tick style property as an enumeration whose choices come from the
 * circularTickStyle tables in JCGaugeEnumMappings.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class CircularTickStyleEditor extends EnumEditor {
    public CircularTickStyleEditor() {
        // Passes the name, value and i18n tables, then the JCCircularGaugeBean prefix.
        super(JCGaugeEnumMappings.circularTickStyle_strings,
              JCGaugeEnumMappings.circularTickStyle_values,
              JCGaugeEnumMappings.circularTickStyle_i18n_strings,
              "com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.");
    }
}
