/*
 * Edits the circular scale direction property as an enumeration whose choices come from
 * JCGaugeEnumMappings.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class CircularDirectionEditor extends EnumEditor {
    public CircularDirectionEditor() {
        // Passes the name, value and i18n tables, then a prefix naming JCCircularGaugeBean.
        super(JCGaugeEnumMappings.circularDirection_strings,
              JCGaugeEnumMappings.circularDirection_values,
              JCGaugeEnumMappings.circularDirection_i18n_strings,
              "com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.");
    }
}
