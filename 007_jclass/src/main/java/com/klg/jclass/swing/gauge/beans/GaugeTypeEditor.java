/*
 * Edits the gauge type property as an enumeration whose choices come from the gaugeType tables in
 * JCGaugeEnumMappings.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class GaugeTypeEditor extends EnumEditor {
    public GaugeTypeEditor() {
        // The prefix also names JCCircularGaugeBean.
        super(JCGaugeEnumMappings.gaugeType_strings,
              JCGaugeEnumMappings.gaugeType_values,
              JCGaugeEnumMappings.gaugeType_i18n_strings,
              "com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.");
    }
}
