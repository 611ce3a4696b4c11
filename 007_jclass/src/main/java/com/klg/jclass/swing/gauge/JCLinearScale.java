package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * The specific implementation of a scale for a linear gauge.
 */
public class JCLinearScale extends JCAbstractScale {
    
    protected Orientation orientation = Orientation.HORIZONTAL;

    protected boolean useZoomFactorForMin = true;
    protected boolean useZoomFactorForMax = true;

    /**
     * Construct an linear scale
     */
    public JCLinearScale(JCLinearGauge gauge){
        super(gauge);
        setLayout(new LinearLayout());
        setForeground(Color.white);
        GaugeUtil.createLegendPopulatorRenderer(gauge, this);
    }

    /**
     * Construct a linear scale with specified parameters.
     */
    public JCLinearScale(JCLinearGauge gauge, Direction direction, double min, double max,
                         Orientation orientation, Color foreground) {
        super(gauge, direction, min, max, foreground);
        setLayout(new LinearLayout());
        this.orientation = orientation;
        GaugeUtil.createLegendPopulatorRenderer(gauge, this);
    }

    /**
     * Add the specified component to this scale.
     * This is a convenience method to allow ticks, labels etc., to be added
     * quickly to a scale.
     *
     * @param component Component to add
     */
    public Component add(Component component) {
        // The MAX_VALUE constraint arguments are passed as given; how LinearLayout reads them is
        // not shown here.
        add(component, new LinearConstraint(getGauge(), 
                                      Double.MAX_VALUE, Integer.MAX_VALUE));
        return component;
    }

    /**
     * Add the specified component to this scale.
     * This is a convenience method to allow ticks, labels etc., to be added
     * quickly to a scale.
     *
     * @param component Component to add
     * @param index The index to add to
     */
    public Component add(Component component, int index) {
        add(component, new LinearConstraint(getGauge(), 
                                      Double.MAX_VALUE, Integer.MAX_VALUE), index);
        return component;
    }

    protected void drawImage(Graphics g, Image image, Rectangle r) {
        JLabel label = new JLabel();
        if (super.getScaleImage())
            g.drawImage(image, r.x, r.y, r.width, r.height, getForeground(), label);
        else
            g.drawImage(image, r.x, r.y, getForeground(), label);
    }

    /**
     * @return the LinearGauge that this scale is a part of.
     */
    public JCLinearGauge getLinearGauge(){
        return (JCLinearGauge)getGauge();
    }

    /**
     * @return the orientation of this scale.
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Throws NullPointerException if the scale has no parent yet.
     */
    public Dimension getPreferredSize() {
        // Takes the full size of the parent.
        return new Dimension(getParent().getBounds().width, getParent().getBounds().height);
    }

    /**
     * @return the scale portion of the gaugeArea that the scale will be drawn in.
     */
    public Rectangle getScaleSize(){
        JCGaugeArea gaugeArea = getGauge().getGaugeArea();
        Insets gi = gaugeArea.getInsets();
        Insets si = getInsets();
        int w = gaugeArea.getBounds().width;
        int h = gaugeArea.getBounds().height;

        // Extra baseline...
        int left = si.left;
        int right = si.right;
        int top = si.top;
        int bottom = si.bottom;
        // Factor in the gauge area's insets...
        left = Math.max(left, gi.left);
        right = Math.max(right, gi.right);
        top = Math.max(top, gi.top);
        bottom = Math.max(bottom, gi.bottom);
        // Factor in zoom...
        int x = left;
        int y = top;
        w -= left + right;
        h -= top + bottom;
        // Clamped so that insets wider than the area give an empty rectangle rather than a
        // negative size.
        w = Math.max(w, 0);
        h = Math.max(h, 0);
        if (useZoomFactorForMin ||
            useZoomFactorForMax) {
            if (orientation == Orientation.VERTICAL) {
                // Zoom shrinks the cross-axis: width for vertical scales, height for horizontal
                // ones. For example, w=100 with zoom 0.6 leaves 60, centred by shifting x by 20
                // when both flags are set.
                double zoomIt = (double)w - (double)w * zoomFactor;
                if (useZoomFactorForMin && useZoomFactorForMax)
                    x += (int)(zoomIt / 2);
                else if (useZoomFactorForMin) 
                    x += (int)zoomIt;
                // The compound assignment narrows the double product back to int by truncating.
                w *= zoomFactor;
            } else {
                double zoomIt = (double)h - (double)h * zoomFactor;
                if (useZoomFactorForMin && useZoomFactorForMax)
                    y += (int)(zoomIt / 2);
                else if (useZoomFactorForMin)
                    y += (int)zoomIt;
                h *= zoomFactor;
            }
        }

        return new Rectangle(x, y, w, h);
    }

    public boolean getUseZoomFactorForMax () {
        return useZoomFactorForMax;
    }
    
    public boolean getUseZoomFactorForMin () {
        return useZoomFactorForMin;
    }

    public void paintComponent(Graphics g){
        // The result is discarded; a non-linear gauge would fail here with ClassCastException.
        getLinearGauge();
        Rectangle scaleR = getScaleSize();
        super.paintComponent(g);

        g = g.create();
        int x = scaleR.x;
        int y = scaleR.y;
        int w = scaleR.width;
        int h = scaleR.height;
        
        // Draw the Scale.
        if (image != null) {
            drawImage(g, image, scaleR);
        } else {  
            g.fillRect(x, y, w, h); // Outer scale.
        }

        g.dispose();
    }

    /**
     * Returns the value of the position on the scale.
     * @param pt The point on the scale.
     */
    public double pick(Point pt) {
        double value = min;

        Rectangle r = getScaleSize();
        
        // Only the coordinate along the scale's axis is used; the other one is ignored.
        if (orientation == Orientation.VERTICAL){
            value = GaugeUtil.positionToValue(pt.y, min, max, r.y, r.y + r.height);
        } else {
            value = GaugeUtil.positionToValue(pt.x, min, max, r.x, r.x + r.width);
        }

        // Check for decreasing direction. Vertical scales are backwards.
        if (direction.equals(Direction.BACKWARD) ^ 
            orientation == Orientation.VERTICAL){
            value = max - value + min;
        }

        // Clamp the value to min & max
        return GaugeUtil.clamp(value, min, max);
    }

    /**
     * Convenience method to force redraws.
     */
    public void redraw(){
        if (getGauge().getRepaintEnabled() == true ){
            this.repaint();           
        }
    }

    /**
     * Sets the orientation of this scale (horizontal, vertical).
     * @param orientation The orientation of the scale
     */
    public void setOrientation(Orientation orientation) {
        // Changes the scale and repaints, but does not relayout any attached ranges or labels.
        this.orientation = orientation;
        redraw();
    }

    /**
     * If true, the maximum position will be reduced by this scales' zoom factor
     */
    public void setUseZoomFactorForMax (boolean val) {
        useZoomFactorForMax = val;
    }

    /**
     * If true, the minimum position will be moved by this scales' zoom factor
     */
    public void setUseZoomFactorForMin (boolean val) {
        useZoomFactorForMin = val;
    }
    
    /**
     * Type-safe enum: only the two constants exist, so comparing with == is sound.
     */
    public static class Orientation {
        public static final Orientation HORIZONTAL = new Orientation();
        public static final Orientation VERTICAL = new Orientation();
        private Orientation() {
            
        }
    }
}
