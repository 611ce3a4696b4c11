package com.klg.jclass.swing.gauge;

import java.awt.Color;

/**
 * JCTick interface defines generic Tick behaviour.
 * A tick on a scale. Ticks
 * are just decoration, and are completely deleteable!
 * However, it is a good idea to have either a tick's labels
 * or marks (or both) around, else how will users know
 * where the indicator is pointing?
 * You may have more than one tick per scale.
 *
 * @see com.klg.jclass.swing.gauge.JCLinearTick
 * @see com.klg.jclass.swing.gauge.JCCircularTick
 */
public interface JCTick
{
    /**
     * Get the scale of this tick.
     *
     * @return the scale
     */
    public JCScale getScale();

    /**
     * Get whether or not the tick is automatic.
     *
     * @return boolean
     */
    public boolean getAutomatic();

    /**
     * Set whether or not the tick is automatic. When
     * an component is set to automatic, the start value,
     * stop value and increment values are determined from
     * the scale associated with the tick.
     *
     * @param automatic sets whether or not the tick is automatic.
     */
    public void setAutomatic(boolean automatic);

    /**
     * Get the start value.
     *
     * @return the start value
     */
    public double getStartValue();

    /**
     * Set the start value. A start value may exceed
     * the low value of the scale.
     *
     * @param startValue sets the start value.
     */
    public void   setStartValue(double startValue);

    /**
     * Get the increment value
     *
     * @return the increment value
     */
    public double getIncrementValue();

    /**
     * Set the increment value.
     *
     * @param incrementValue sets the increment value.
     */
    public void   setIncrementValue(double incrementValue);

    /**
     * Get the stop value
     *
     * @return the stop value
     *
     */
    public double getStopValue();

    /**
     * Set the stop value. A stop value may
     * exceed the high value of the scale.
     *
     * @param stopValue sets the stop value.
     */
    public void   setStopValue(double stopValue);

    /**
     * Get whether or not the draw tick marks.
     *
     * @return boolean
     */
    public boolean getDrawTicks();

    /**
     * Set whether or not to draw tick marks.
     *
     * @param drawTicks sets wheter or not to draw tick marks.
     */
    public void setDrawTicks(boolean drawTicks);

    /**
     * Get whether or not to draw labels.
     *
     * @return boolean
     */
    public boolean getDrawLabels();

    /**
     * Set whether or not to draw labels.
     *
     * @param drawLabels sets whether or not to draw labels.
     */
    public void setDrawLabels(boolean drawLabels);

    /**
     * Set the label generator.
     *
     * @param generator sets the label generator.
     */
    public void setLabelGenerator(JCLabelGenerator generator);

    /**
     * Get the label generator.
     *
     * @return JCLabelGenerator
     */
    public JCLabelGenerator getLabelGenerator();

    /**
     * Get the precision
     *
     * @return int
     */
    public int  getPrecision();

    /**
     * Set the precision for ticks with double values.
     *
     * @param precision sets the precision for this tick.
     */
    public void setPrecision(int precision);

    /**
     * Set whether or not to use the default precision.
     *
     * @param usedefault sets whether or not to use the default precision.
     */
    public void setPrecisionUseDefault(boolean usedefault);

    /**
     * Get whether or not to use the default precision.
     *
     * @return boolean
     */
    public boolean getPrecisionUseDefault();

    /**
     * Get the extent for a label.
     * This value is expressed as a percentage of the radius of the believe region.
     *
     * @return the extent
     */
    public double getLabelExtent();

    /**
     * Set the extent for a label.
     * This value is expressed as a percentage of the radius of the believe region.
     *
     * @param extent sets the extent for this label.
     */
    public void   setLabelExtent(double extent);

    /**
     * Get the inner extent for the tick.
     * This value is expressed as a percentage of the radius of the believe region. The value is greater than 0.0.
     *
     * @return the extent
     */
    public double getInnerExtent();

    /**
     * Set the inner extent for the tick - This value is expressed as a percentage of the radius of the believe region. Value is greater than zero.
     *
     * @param innerExtent the inner extent
     */
    public void   setInnerExtent(double innerExtent);

    /**
     * Get the outer extent for the tick.
     * This value is expressed as a percentage of the radius of the believe region.
     *
     * @return the extent
     */
    public double getOuterExtent();

    /**
     * Set the outer extent for the tick.
     * This value is expressed as a percentage of the radius of the believe region.
     *
     * @param outerExtent the outer extent
     */
    public void   setOuterExtent(double outerExtent);

    /**
     * Get the width of the tick.
     * This value is expressed as a percentage of the full rotation.
     *
     * @return the extent
     */
    public double getTickWidth();

    /**
     * Set the width of the tick.
     * This value is expressed as a percentage of the full rotation.
     *
     * @param tickWidth the extent
     */
    public void   setTickWidth(double tickWidth);
    
    /**
     * Get the color of the tick.
     *
     * @return the color
     */
    public Color getTickColor();

    /**
     * Set the color of a tick.
     *
     * @param color the tick's color
     */
    public void   setTickColor(Color color);

    /**
     * Get the label color.
     *
     * @return the color
     */
    public Color getFontColor();

    /**
     * Set the color of a label. This value is the foreground color of the label.
     *
     * @param color the label's color
     */
    public void   setFontColor(Color color);

    /**
     * Get whether or not this tick reverses labels and values.
     *
     * @return boolean
     */
    public boolean isReversed();
    
    /**
     * Set whether or not to reverse labels and values.
     *
     * @param reversed sets whether or not to reverse labels and values.
     */
    public void    setReversed(boolean reversed);

    /**
     * Get the style of the tick if it has one.
     */
    public JCTickStyle getTickStyle();

    /**
     * Set the style of the tick.
     */
    public void setTickStyle(JCTickStyle tickStyle);
}
