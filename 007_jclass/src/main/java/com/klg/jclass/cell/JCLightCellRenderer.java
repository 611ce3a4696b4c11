package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Renders a cell by drawing the value straight into the Graphics.
 */
public interface JCLightCellRenderer extends JCCellRenderer {
    public void draw(Graphics g, JCCellInfo cellInfo, Object value, boolean selected);

    /**
     * The size the value needs in full; a caller can compare it with the drawing area to draw clip
     * arrows.
     */
    public Dimension getPreferredSize(Graphics g, JCCellInfo cellInfo, Object value);
}
