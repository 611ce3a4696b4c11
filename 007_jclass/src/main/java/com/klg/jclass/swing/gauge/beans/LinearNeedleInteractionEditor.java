/*
 * Property editor for needleInteractionType. It gives EnumEditor the linearNeedleInteraction
 * names, values and localized names from JCGaugeEnumMappings, with JCLinearGaugeBean's dotted
 * class-name prefix.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class LinearNeedleInteractionEditor extends EnumEditor {
    public LinearNeedleInteractionEditor() {
		super(
            JCGaugeEnumMappings.linearNeedleInteraction_strings,
            JCGaugeEnumMappings.linearNeedleInteraction_values,
            JCGaugeEnumMappings.linearNeedleInteraction_i18n_strings,
			"com.klg.jclass.swing.gauge.beans.JCLinearGaugeBean.");

	}
}
