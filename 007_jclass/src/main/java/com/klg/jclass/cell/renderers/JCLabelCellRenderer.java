package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;

public class JCLabelCellRenderer
        extends JLabel
        implements JCComponentCellRenderer {

    // --- INSTANCE INTERFACE ---

    public Component getRendererComponent(JCCellInfo ci, Object value,
            boolean selected) {
        // first, update the contents
        if (value != null) {
            // Every call resets the text, so an empty string is set for null rather than keeping
            // the previous cell's text.
            if (value instanceof String) {
                setText((String) value);
            } else {
                setText(value.toString());
            }
        } else {
            setText("");
        }

        // now update the colors - cell info first, then selection
        // Note also that we have to update the alignment every time ...
        setFont(ci.getFont());
        setBackground(selected ? ci.getSelectedBackground()
                : ci.getBackground());
        setForeground(selected ? ci.getSelectedForeground()
                : ci.getForeground());
        // Alignment comes from the cell info, so it is set on each call like colours and font.
        setHorizontalAlignment(ci.getHorizontalAlignment());
        setVerticalAlignment(ci.getVerticalAlignment());

        return this;
    }

}
