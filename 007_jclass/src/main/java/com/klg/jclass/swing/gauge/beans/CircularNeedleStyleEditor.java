/*
 * Edits the circular needle style property as an enumeration whose choices come from the
 * circularNeedleStyle tables in JCGaugeEnumMappings.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class CircularNeedleStyleEditor extends EnumEditor {
    public CircularNeedleStyleEditor() {
        // Passes the name, value and i18n tables, then the JCCircularGaugeBean prefix.
        super(JCGaugeEnumMappings.circularNeedleStyle_strings,
              JCGaugeEnumMappings.circularNeedleStyle_values,
              JCGaugeEnumMappings.circularNeedleStyle_i18n_strings,
              "com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.");
    }
}
