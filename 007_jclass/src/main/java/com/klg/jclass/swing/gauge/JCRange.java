/*
 * Declares a named band on a scale between a start and a stop value, drawn between inner and outer
 * extents in a foreground colour, and gives the scale it belongs to.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Color;

public interface JCRange
{
    public void   setRangeName(String rangeName);
    public String getRangeName();

    public double getStartValue();
    public void   setStartValue(double startValue);

    public double getStopValue();
    public void   setStopValue(double stopValue);

    public double getInnerExtent();
    public void   setInnerExtent(double innerExtent);

    public double getOuterExtent();
    public void   setOuterExtent(double outerExtent);

    public Color  getForeground();

    public JCScale getScale();
}
