package com.klg.jclass.cell;

import java.awt.Component;

/**
 * Renders a cell by returning a component set up to show the value.
 */
public interface JCComponentCellRenderer extends JCCellRenderer {
    /**
     * selected tells whether the cell is selected, so the selected colours of cellInfo apply.
     */
    public Component getRendererComponent(JCCellInfo cellInfo, Object value, boolean selected);
}
