package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.field.JCComboField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.Component;

/**
 * This is a convenience class for creating combo field cell renderers.
 *
 * @see JCCellRenderer
 */
public class JCComboFieldCellRenderer extends JCComboField implements JCComponentCellRenderer {

    public JCComboFieldCellRenderer() {
        super();
        setBorder(null);
    }

    /**
     * Constructs a new JCComboFieldCellRenderer object attached to the
     * specified {@link JCValidator}.
     *
     * @param dataClass The data type
     * @param validator The validator
     */
    public JCComboFieldCellRenderer(Class dataClass, JCValidator validator) {
        super(dataClass, validator);
        setBorder(null);
    }

    /**
     * The data type from the cell info, when present, replaces the field's class before the value
     * is set, so the value is parsed and formatted as that type.
     */
    public Component getRendererComponent(JCCellInfo info, Object value, boolean isSelected) {
	if (info.getDataType() !=null) {
	    field.setClass(info.getDataType());
	}

        setValue(value);
        setFont(info.getFont());
        // Selection colours come from the cell info so this one renderer instance can be reused
        // for every cell.
        setBackground(isSelected ? info.getSelectedBackground() : info.getBackground());
        setForeground(isSelected ? info.getSelectedForeground() : info.getForeground());
        return this;
    }
}
