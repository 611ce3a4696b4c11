/*
 * Renders a table cell by reusing this one text field: getRendererComponent applies the cell's
 * data type, value, font and colors and returns the field, so each call overwrites the state left
 * by the previous cell.
 */
package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.field.JCTextField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.Color;
import java.awt.Component;

/**
 * JCTextFieldCellRenderer is a JCTextField-based implementation of the
 * JCComponentCellRenderer interface.
 *
 * @see com.klg.jclass.cell.JCComponentCellRenderer
 * @see com.klg.jclass.cell.JCCellInfo
 */
public class JCTextFieldCellRenderer extends JCTextField implements JCComponentCellRenderer
{
	public JCTextFieldCellRenderer()
	{
		super();
		// Swing double buffering paints the field off screen first, then copies it to the display.
		setDoubleBuffered(true);
		setBorder(null);
	}

	public JCTextFieldCellRenderer(Class val, JCValidator validator)
	{
		super(val, validator);
		setDoubleBuffered(true);
		setBorder(null);
	}

	public Component getRendererComponent(JCCellInfo model, Object value, boolean isSelected)
	{
		// The field's class is replaced only when the model supplies a data type; otherwise the
		// earlier class stays.
		if (model.getDataType() != null)
			field.setClass(model.getDataType());

		setValue(value);
		setFont(model.getFont());

		// A selected cell uses the model's selected background and foreground; an unselected cell
		// uses the plain pair.
		Color clr = (isSelected ? model.getSelectedBackground() : model.getBackground());
		setBackground(clr);

		clr = (isSelected ? model.getSelectedForeground() : model.getForeground());
		setForeground(clr);

		return this;
	}
}
