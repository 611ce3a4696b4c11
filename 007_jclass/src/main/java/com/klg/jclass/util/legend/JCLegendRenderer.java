package com.klg.jclass.util.legend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Draws a legend's items. The legend draws symbol boxes and texts itself, filled through
 * setFillGraphics and outlined in getOutlineColor, and then calls drawLegendItemSymbol and
 * drawLegendItemText so a renderer can draw over them; items of drawType CUSTOM go to
 * drawLegendItem only.
 */
public interface JCLegendRenderer {
    public void drawLegendItem(Graphics g, Font font, JCLegendItem item);

    /**
     * Called after the legend has filled and outlined the box; titles get no symbol call.
     */
    public void drawLegendItemSymbol(Graphics g, Font font, JCLegendItem item);

    public void drawLegendItemText(Graphics g, Font font, JCLegendItem item);

    /**
     * Null means no outline.
     */
    public Color getOutlineColor(JCLegendItem item);

    /**
     * Called before the fill; sets the colour or paint on g.
     */
    public void setFillGraphics(Graphics g, JCLegendItem item);
}
