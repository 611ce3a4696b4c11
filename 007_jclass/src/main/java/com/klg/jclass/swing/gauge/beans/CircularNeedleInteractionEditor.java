/*
 * Edits the needle interaction property as an enumeration whose choices come from the
 * circularNeedleInteraction tables in JCGaugeEnumMappings.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class CircularNeedleInteractionEditor extends EnumEditor {
    public CircularNeedleInteractionEditor() {
        // Passes the name, value and i18n tables, then the JCCircularGaugeBean prefix ending in a
        // dot.
        super(JCGaugeEnumMappings.circularNeedleInteraction_strings,
              JCGaugeEnumMappings.circularNeedleInteraction_values,
              JCGaugeEnumMappings.circularNeedleInteraction_i18n_strings,
              "com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.");
    }
}
