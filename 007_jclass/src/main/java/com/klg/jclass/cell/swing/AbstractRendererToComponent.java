/*
 * Answers a component cell renderer's JCCellInfo questions for one cell of a Swing parent
 * component. Colours and font come from the parent, the data type from the current value, and the
 * drawing area from the renderer component's size. Each getter reads the current field, so parent,
 * value and renderer component must be set before the renderer reads the cell info.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Base of the adapters that let this library's cell renderer draw the cells of a Swing
 * component (the parent); the cell information is taken from the parent.
 */
public abstract class AbstractRendererToComponent implements JCCellInfo, Serializable {
    protected JCComponentCellRenderer renderer;
    protected JComponent parentComponent;
    protected JComponent rendererComponent;
    protected Object value;

    /** renderer must be a JCComponentCellRenderer. */
    public AbstractRendererToComponent(JCCellRenderer renderer) {
        // The cast throws ClassCastException for a renderer that is only a JCLightCellRenderer, so
        // only component renderers can be adapted.
        this.renderer = (JCComponentCellRenderer)renderer;
    }

    public void setParentComponent(JComponent parent) { parentComponent = parent; }

    public void setValue(Object value) { this.value = value; }

    public Object getValue() { return value; }

    public void setRendererComponent(JComponent c) { rendererComponent = c; }

    public Color getBackground() { return parentComponent == null ? null : parentComponent.getBackground(); }

    public Color getForeground() { return parentComponent == null ? null : parentComponent.getForeground(); }

    public Color getSelectedBackground() { return UIManager.getColor("textHighlight"); }

    public Color getSelectedForeground() { return UIManager.getColor("textHighlightText"); }

    public Font getFont() { return parentComponent == null ? null : parentComponent.getFont(); }

    /**
     * The runtime class of the current value: an Integer gives Integer.class, and no value gives
     * Object.class.
     */
    public Class getDataType() { return value == null ? Object.class : value.getClass(); }

    /**
     * Rendered cells report themselves as not editable.
     */
    public boolean isEditable() { return false; }

    public Insets getMarginInsets() { return new Insets(0, 0, 0, 0); }

    public Insets getBorderInsets() { return new Insets(0, 0, 0, 0); }

    public Rectangle getDrawingArea() {
        JComponent c = rendererComponent;
        // Sized from the renderer component rather than the parent; it is an empty rectangle until
        // one is set.
        return c == null ? new Rectangle() : new Rectangle(0, 0, c.getWidth(), c.getHeight());
    }

    public int getClipHints() { return 0; }

    public int getHorizontalAlignment() { return SwingConstants.LEFT; }

    public int getVerticalAlignment() { return SwingConstants.CENTER; }
}
