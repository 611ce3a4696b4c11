package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * What a cell editor or renderer needs to know of the cell it works in.
 */
public interface JCCellInfo {
    public Color getBackground();
    public Color getForeground();
    public Color getSelectedBackground();
    public Color getSelectedForeground();
    public Font getFont();
    public Class getDataType();
    public boolean isEditable();
    public Insets getMarginInsets();
    public Insets getBorderInsets();
    /**
     * The area to draw in, in the coordinates of the Graphics given to the renderer.
     */
    public Rectangle getDrawingArea();
    /**
     * 0 means Utilities.drawClipArrows draws no arrows.
     */
    public int getClipHints();
    /**
     * A SwingConstants value, as BaseCellEditor hands it to JTextField.setHorizontalAlignment.
     */
    public int getHorizontalAlignment();
    public int getVerticalAlignment();
}
