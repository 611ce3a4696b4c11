/*
 * Renders a cell value as a checkbox by reusing one component for every cell: its checked state
 * comes from a Boolean or a positive Number, then its font and colors come from the cell info,
 * depending on selection.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;

public class JCCheckBoxCellRenderer
        extends JCheckBox
        implements JCComponentCellRenderer {

    public JCCheckBoxCellRenderer() {
        setText(" ");
    }

    public JCCheckBoxCellRenderer(String text) {
        setText(text);
    }

    // --- INSTANCE INTERFACE ---

    public Component getRendererComponent(JCCellInfo ci, Object value,
            boolean selected) {
        // first, update the contents
        if ((value != null) && (value instanceof Boolean)) {
            setSelected(((Boolean) value).booleanValue());
        } else if ((value != null) && (value instanceof Number)) {
            // intValue truncates before the test, so 0.5 leaves the box unchecked and 1 checks it;
            // null or other types keep the previous state.
            setSelected((((java.lang.Number) value).intValue() > 0));
        }

        // now update the colors - cell info first, then selection
        setFont(ci.getFont());
        setBackground(selected ? ci.getSelectedBackground()
                : ci.getBackground());
        setForeground(selected ? ci.getSelectedForeground()
                : ci.getForeground());

        return this;
    }

}
