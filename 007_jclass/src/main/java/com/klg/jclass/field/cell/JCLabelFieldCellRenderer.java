package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.field.JCLabelField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.Component;

/**
 * This is a convenience class for creating label field cell renderers.
 *
 * @see JCCellRenderer
 */
public class JCLabelFieldCellRenderer extends JCLabelField implements JCComponentCellRenderer {

    public JCLabelFieldCellRenderer() {
        super();
    }

    /**
     * Constructs a new JCLabelFieldCellRenderer object attached to the
     * specified {@link JCValidator}.
     *
     * @param dataClass The data type
     * @param validator The validator
     */
    public JCLabelFieldCellRenderer(Class dataClass, JCValidator validator) {
        super(dataClass, validator);
    }

    public Component getRendererComponent(JCCellInfo info, Object value, boolean isSelected) {
	// The cell's data type, when given, sets the field's class before the value is assigned, so a
	// single renderer can format values of different types.
	if (info.getDataType() !=null) {
	    field.setClass(info.getDataType());
	}
        setValue(value);
        setFont(info.getFont());
        // Selected cells use the selection colours from the cell info; all other cells use its
        // normal colours.
        setBackground(isSelected ? info.getSelectedBackground() : info.getBackground());
        setForeground(isSelected ? info.getSelectedForeground() : info.getForeground());
        return this;
    }
}
