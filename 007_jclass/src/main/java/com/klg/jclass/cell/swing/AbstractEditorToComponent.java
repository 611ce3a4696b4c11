/*
 * Answers a cell editor's JCCellInfo questions from the Swing component it edits in. Colours and
 * font come from the component given to setComponent, and the selected colours from the look and
 * feel's text-highlight defaults. Every other answer is a fixed value.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Base of the adapters that let this library's cell editor edit inside a Swing component; the cell
 * information is taken from that component.
 */
public abstract class AbstractEditorToComponent implements JCCellInfo, Serializable {
    protected JCCellEditor editor;
    protected Component component;
    /**
     * Transient, so the last event is not serialized with the adapter and is null after
     * deserialization.
     */
    protected transient EventObject lastEvent;

    public AbstractEditorToComponent() { }

    public AbstractEditorToComponent(JCCellEditor editor) {
        this.editor = editor;
    }

    public void setComponent(Component component) { this.component = component; }

    /**
     * The colour and font getters return null until setComponent has been called.
     */
    public Color getBackground() { return component == null ? null : component.getBackground(); }

    public Color getForeground() { return component == null ? null : component.getForeground(); }

    public Color getSelectedBackground() { return UIManager.getColor("textHighlight"); }

    public Color getSelectedForeground() { return UIManager.getColor("textHighlightText"); }

    public Font getFont() { return component == null ? null : component.getFont(); }

    public Class getDataType() { return Object.class; }

    public boolean isEditable() { return true; }

    public Insets getMarginInsets() { return new Insets(0, 0, 0, 0); }

    public Insets getBorderInsets() { return new Insets(0, 0, 0, 0); }

    public Rectangle getDrawingArea() {
        // The whole component in its own coordinates; without a component it is an empty rectangle
        // at the origin.
        return component == null ? new Rectangle() : new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    /**
     * Zero clip hints make Utilities.drawClipArrows draw no arrows.
     */
    public int getClipHints() { return 0; }

    public int getHorizontalAlignment() { return SwingConstants.LEFT; }

    public int getVerticalAlignment() { return SwingConstants.CENTER; }
}
