/*
 * Property editor for tickStyle. It feeds EnumEditor the linearTickStyle names, values and
 * localized names from JCGaugeEnumMappings, with JCLinearGaugeBean's class-name prefix.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class LinearTickStyleEditor extends EnumEditor {
    public LinearTickStyleEditor() {
		super(
            JCGaugeEnumMappings.linearTickStyle_strings,
            JCGaugeEnumMappings.linearTickStyle_values,
            JCGaugeEnumMappings.linearTickStyle_i18n_strings,
			"com.klg.jclass.swing.gauge.beans.JCLinearGaugeBean.");
	}
}
