/*
 * Property editor for needleStyle. It passes the linearNeedleStyle names, values and localized
 * names from JCGaugeEnumMappings, and the JCLinearGaugeBean class-name prefix, to EnumEditor.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.EnumEditor;

public class LinearNeedleStyleEditor extends EnumEditor {
    public LinearNeedleStyleEditor() {
		super(
            JCGaugeEnumMappings.linearNeedleStyle_strings,
            JCGaugeEnumMappings.linearNeedleStyle_values,
            JCGaugeEnumMappings.linearNeedleStyle_i18n_strings,
			"com.klg.jclass.swing.gauge.beans.JCLinearGaugeBean.");

	}
}
