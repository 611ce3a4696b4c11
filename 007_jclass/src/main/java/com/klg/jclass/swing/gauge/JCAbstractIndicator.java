/*
 * Base Swing component for a gauge indicator. It keeps its scale, a value held within that scale's
 * min and max, and drawing settings (inner and outer extent, width, style, reversal) that
 * subclasses use in paint. Each setter stores its field and calls redraw, which repaints only
 * while the owning gauge has repaint enabled.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public abstract class JCAbstractIndicator extends JComponent implements JCIndicator {

    static final long serialVersionUID = 7215270223197984024L;

    /**
     * Extents default to the full band, from 0.0 inner to 1.0 outer.
     */
    protected double inner_extent = 0.0;

    protected double indicatorWidth = 15.0;
    
    protected JCIndicatorStyle indicatorStyle = JCIndicatorStyle.RECTANGLE;

    protected double outer_extent = 1.0;

    protected boolean reversed = false;

    protected JCScale scale;

    protected double value;
    
    public JCAbstractIndicator(JCScale scale) {
        this.scale = scale;
        // Starts at the scale minimum, which is always within range.
        value = scale.getMin();
    }

    /**
     * The value is stored as given, not clamped to the scale, and the color becomes the
     * foreground.
     */
    public JCAbstractIndicator(Color color, double indicatorWidth, JCScale scale, boolean visible,
            double innerExtent, double outerExtent, JCIndicatorStyle indicatorStyle, double value) {
        this.indicatorWidth = indicatorWidth;
        this.scale = scale;
        this.inner_extent = innerExtent;
        this.outer_extent = outerExtent;
        this.indicatorStyle = indicatorStyle;
        this.value = value;

        setForeground(color);
        setVisible(visible);
    }

    public JCIndicatorStyle getIndicatorStyle() {
        return indicatorStyle;
    }
    
    public double getIndicatorWidth() {
        return indicatorWidth;
    }

    public double getInnerExtent() {
        return inner_extent;
    }

    public double getOuterExtent() {
        return outer_extent;
    }

    public Dimension getPreferredSize() {
        return scale.getGauge().getGaugeArea().getPreferredSize();
    }

    public JCScale getScale() {
        return scale;
    }

    public double getValue() {
        return value;
    }

    public boolean isReversed() {
        return reversed;
    }

    public abstract void paint(Graphics g);

    public void redraw() {
        if (!scale.getGauge().getRepaintEnabled()) {
            return;
        }
        repaint();
    }

    public void setIndicatorStyle(JCIndicatorStyle indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        redraw();
    }

    public void setIndicatorWidth(double indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        redraw();
    }

    public void setInnerExtent(double innerExtent) {
        this.inner_extent = innerExtent;
        redraw();
    }

    public void setOuterExtent(double outerExtent) {
        this.outer_extent = outerExtent;
        redraw();
    }
    
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        redraw();
    }

    /**
     * Re-clamps the current value to the new scale's limits but does not repaint.
     */
    protected void setScale(JCScale scale) {
        this.scale = scale;
        value = GaugeUtil.clamp(value, scale.getMin(), scale.getMax());
    }
    
    public void setValue(double value) {
        double oldValue = this.value;
        // Repaints only when clamping leaves a different value; setting the same out-of-range
        // value twice repaints at most once, since both clamp to the same limit.
        this.value = GaugeUtil.clamp(value, scale.getMin(), scale.getMax());
        if (oldValue!=this.value) {
            redraw();
        }
    }
}
