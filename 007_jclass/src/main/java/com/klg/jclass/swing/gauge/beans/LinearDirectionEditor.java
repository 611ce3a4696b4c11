/*
 * Property editor for the bean's direction property. It hands the linearDirection names, values
 * and localized names from JCGaugeEnumMappings, plus JCLinearGaugeBean's qualified class name
 * ending in a dot, to EnumEditor.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class LinearDirectionEditor extends EnumEditor {
    public LinearDirectionEditor() {
		super(
            JCGaugeEnumMappings.linearDirection_strings,
            JCGaugeEnumMappings.linearDirection_values,
            JCGaugeEnumMappings.linearDirection_i18n_strings,
            "com.klg.jclass.swing.gauge.beans.JCLinearGaugeBean.");
            
	}

}
