package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The JCAbstractScale is the base class for the gauge scales.
 * 
 * The scale holds the tick and range components that are drawn
 * on the gauge.
 * 
 * <p>
 * 
 * To add ticks or ranges to a scale, use addTick or addRange
 * rather than add(). These methods keep track of the tick or
 * range and add or remove the respective components.
 * 
 * @see JCAbstractTick
 */
public abstract class JCAbstractScale extends JComponent implements JCScale
{
    /**
     * Fixed serialization id, so serialized scales stay readable after compatible class changes.
     */
    static final long serialVersionUID = -1015210021570456430L;

    protected JCGauge                       gauge;
    protected JCAbstractScale.Direction     direction    = JCAbstractScale.Direction.FORWARD;
    protected double                        min          = 0;
    protected double                        max          = 100;
    protected double                        zoomFactor   = 1.0;

    protected Vector                        ticks        = new Vector();
    protected Vector                        ranges       = new Vector();
    protected java.awt.Image                image;
    protected boolean                       scaleImage   = true;

    /**
     * Construct a JCAbstractScale with default values for it's properties.
     * 
     * @param gauge The associated JCGauge.
     */
    public JCAbstractScale(JCGauge gauge)
    {
        super();
        // One-cell grid: every tick and range child is sized to the whole scale area, so they
        // stack on top of each other.
        setLayout(new GridLayout(1, 1));
        this.gauge = gauge;
    }

    /**
     * Construct a JCAbstractScale with the given direction, bounds
     * and foreground color.
     * 
     * @param gauge The associated JCGauge.
     */
    public JCAbstractScale(JCGauge gauge, Direction dir, double min,
            double max, Color c)
    {
        super();
        setLayout(new GridLayout(1, 1));
        // The constructors set fields directly and do not call redraw.
        this.gauge     = gauge;
        this.direction = dir;
        this.min       = min;
        this.max       = max;
        setForeground(c);
    }

    /**
     * Add a range component to the scale.
     * 
     * @param range The range component to add.
     */
    public void addRange(JCRange range)
    {
        addRange(range, 0);
    }

    /**
     * Add a range component to the scale.
     * 
     * @param range The range component to add.
     */
    public void addRange(JCRange range, int z)
    {
        // The vector keeps adding order; the child index z only sets stacking. A range added twice
        // is listed twice here but is a child once, since add moves an existing child.
        ranges.addElement(range);
        // In Swing the child at index 0 is painted on top, so the default z of 0 puts the newest
        // range in front.
        add((Component) range, z);
    }

    /**
     * Add a tick component to the scale.
     * 
     * @param tick The tick component to add.
     */
    public void addTick(JCTick tick)
    {
        addTick(tick, 0);
    }

    /**
     * Add a tick component to the scale.
     * 
     * @param tick The tick component to add.
     */
    public void addTick(JCTick tick, int z)
    {
        ticks.addElement(tick);
        // Same rules as addRange: z 0 is front-most, and the vector keeps adding order.
        add((Component) tick, z);
    }

    /**
     * The Direction inner class provides strings representing the 
     * direction in which the scale is drawn.
     */
    public static class Direction implements java.io.Serializable
    {
        /**
         * Label constant that represents a backward drawing 
         * direction.
         */
        public static final Direction BACKWARD        = new Direction("backward");

        /**
         * Label constant that represents a clockwise drawing direction.
         */
        public static final Direction CLOCKWISE       = new Direction("clockwise");

        /**
         * Label constant that represents a forward drawing direction.
         */
        public static final Direction FORWARD         = new Direction("forward");

        /**
         * Label constant that represents a counterclockwise drawing direction 
         */
        public static final Direction COUNTERCLOCKWISE = new Direction("counterclockwise");

        /**
         * Comparison goes by the string, not identity, so a deserialized copy still matches its
         * constant.
         */
        private Direction(String s)
        {
            string = s;
        }

        String string;

        /**
         * Returns whether a direction is equal to the current one.
         * 
         * @return Whether a direction is equal to the current one.
         */
        public boolean equals(Direction d)
        {
            // Equal labels match first. Beyond that, BACKWARD pairs with CLOCKWISE and FORWARD
            // with COUNTERCLOCKWISE, so either name of a pair compares equal to the other. A null
            // argument throws NullPointerException.
            boolean eq = d.string.equals(string);
            if (eq)
            {
                return eq;
            }
            if ((d.string.equals(BACKWARD.string))
                    && (string.equals(CLOCKWISE.string)))
            {
                return true;
            }
            if ((d.string.equals(CLOCKWISE.string))
                    && (string.equals(BACKWARD.string)))
            {
                return true;
            }
            if ((d.string.equals(FORWARD.string))
                    && (string.equals(COUNTERCLOCKWISE.string)))
            {
                return true;
            }
            if ((d.string.equals(COUNTERCLOCKWISE.string))
                    && (string.equals(FORWARD.string)))
            {
                return true;
            }

            // Only reached when no rule matched, so this is always false.
            return eq;
        }
    }

    /**
     * Retrieve the gauge's drawing direction.
     * 
     * @return The direction, either Direction.CLOCKWISE (or BACKWARD) 
     * or Direction.COUNTERCLOCKWISE (or FORWARD). 
     */
    public Direction getDirection()
    {
        return direction;
    }

    /**
     * Retrieve the gauge's zoom (view) factor. 
     * 
     * @return The zoom factor, which has a value between 0 and 1.0.
     * 
     * @see #getZoomFactor()
     */
    public double getExtent()
    {
        return getZoomFactor();
    }

    /**
     * Retrieve the gauge that contains this scale.
     * 
     * @return The parent gauge.
     */
    public JCGauge getGauge()
    {
        return gauge;
    }

    /**
     * Retrieve the image that is painted onto the scale.
     * 
     * @return The scale's image.
     */
    public java.awt.Image getImage()
    {
        return image;
    }

    /**
     * Retrieve the scale's upper bound.
     * 
     * @return  The scale's upper bound.
     */
    public double getMax()
    {
        return max;
    }

    /**
     * Retrieve the scale's lower bound.
     * 
     * @return The scale's lower bound.
     */
    public double getMin()
    {
        return min;
    }

    /**
     * Returns the JCRange components associated with
     * this scale. 
     * 
     * @return The JCRange components associated with this scale.
     * 
     * @see #addRange(JCRange)
     * @see #removeRange(JCRange)
     */
    public Vector getRanges()
    {
        // Returns the field itself, not a copy; editing it bypasses the child list that addRange
        // and removeRange keep in step.
        return ranges;
    }

    /**
     * Retrieve whether image scaling is enabled.
     * 
     * @return Whether image scaling is enabled.
     */
    public boolean getScaleImage()
    {
        return scaleImage;
    }

    /**
     * Get the JCTick(s) attached to this scale. 
     * 
     * @return The ticks attached to this scale.
     */
    public Vector getTicks()
    {
        // Returns the field itself; use addTick and removeTick to keep the vector and the children
        // in step.
        return ticks;
    }

    /**
     * Get the current scale's zoom factor, which has a value
     * between 0.0 and 1.0.
     * 
     * @return The zoom factor. The default value is 1.0.
     */
    public double getZoomFactor()
    {
        return zoomFactor;
    }

    /**
     * Whether the supplied value is in the bounds (minimum and maximum) 
     * of the scale.
     * 
     * @return Whether the supplied value is in the bounds (minimum and maximum) 
     * of the scale.
     */
    public boolean inBounds(double value)
    {
        // Both ends are inclusive. If min is above max, no value is in bounds; NaN is never in
        // bounds.
        return (value >= getMin()) && (value <= getMax());
    }

    /**
     * Retrieve the scale value corresponding to a certain 
     * point.
     * 
     * @param p The point
     * 
     * @return The value corresponding to the point.
     */
    abstract public double pick(Point p);

    /**
     * Repaints the scale; does nothing here, subclasses override it.
     */
    public void redraw()
    {
    }

    /**
     * Remove a range component from the scale.
     * 
     * @param range The range component to remove.
     */
    public void removeRange(JCRange range)
    {
        // Removing a range that was never added does nothing. Only the first vector entry is
        // removed.
        if (ranges.contains(range))
        {
            ranges.removeElement(range);
            remove((Component) range);
        }
    }

    /**
     * Remove a tick component from the scale.
     * 
     * @param tick The tick component to remove.
     */
    public void removeTick(JCTick tick)
    {
        if (ticks.contains(tick))
        {
            ticks.removeElement(tick);
            remove((Component) tick);
        }
    }

    /**
     * Set the gauge's drawing direction. 
     * 
     * @param d Either Direction.BACKWARD / Direction.CLOCKWISE 
     * or Direction.FORWARD / Direction.COUNTERCLOCKWISE.
     */
    public void setDirection(Direction d)
    {
        direction = d;
        // Each setter stores first and then calls redraw, which is empty here, so a subclass
        // repaint sees the new value.
        redraw();
    }

    /**
     * Set the gauge's zoom (view) factor.
     * 
     * @param value The zoom factor, which must have a value between 0 and 1.0.
     * 
     * @see #setZoomFactor(double)
     */
    public void setExtent(double value)
    {
        setZoomFactor(value);
    }

    /**
     * Set the image to be drawn onto the scale. If scaling
     * is set to true, the default, the image
     * will be scaled to fit the component that draws
     * the gauge. 
     * 
     * @param i The image to draw on the scale.
     */
    public void setImage(java.awt.Image i)
    {
        image = i;
        redraw();
    }

    /**
     * Set the upper bound of the scale.
     * 
     * @param max The upper bound of the scale. 
     */
    public void setMax(double max)
    {
        this.max = max;
        redraw();
    }

    /**
     * Set the lower bound of the scale.
     * 
     * @param value The lower bound of the scale. 
     */
    public void setMin(double value)
    {
        this.min = value;
        redraw();
    }

    /**
     * Set whether an image drawn onto the scale should be
     * scaled to fit the component that draws
     * the object.
     * 
     * @param scaled If set to true, the image will be 
     * scaled automatically.
     */
    public void setScaleImage(boolean scaled)
    {
        scaleImage = scaled;
        redraw();
    }

    /**
     * Set the gauge's zoom factor (view). Values outside 0 to 1
     * are clamped to that range.
     * 
     * @param value The zoom factor (which must have a value between 0 and 1).
     * 
     * @see #getZoomFactor()
     */
    public void setZoomFactor(double value)
    {
        // NaN fails both tests and is stored unchanged.
        if (value > 1.0)
            value = 1.0;
        else if (value < 0.0)
            value = 0.0;
        zoomFactor = value;
        redraw();
    }
}
