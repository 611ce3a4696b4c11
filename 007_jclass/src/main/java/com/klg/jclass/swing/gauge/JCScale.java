/*
 * Declares a gauge scale: a min-to-max value range with a direction, zoom factor and extent, and a
 * bounds test for values. It also holds ordered lists of ticks and ranges, which can be appended
 * or inserted at an index, and a pick method that returns a double for a screen point.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Point;
import java.util.Vector;

import javax.swing.border.Border;

public interface JCScale
{
    public double getZoomFactor();
    public void   setZoomFactor(double zoom_factor);

    public JCAbstractScale.Direction getDirection();
    public void   setDirection(JCAbstractScale.Direction direction);

    public double getMin();
    public void setMin(double min);

    public double getMax();
    public void setMax(double max);

    public double getExtent();
    public void   setExtent(double extent);

    public boolean inBounds(double value);

    public void setBorder(Border border);

    public void addTick(JCTick tick);
    public void addTick(JCTick tick, int index);
    public void removeTick(JCTick tick);
    public Vector getTicks();

    public void addRange(JCRange range);
    public void addRange(JCRange range, int index);
    public void removeRange(JCRange range);
    public Vector getRanges();

    public JCGauge getGauge();
    public double pick(Point pt);
}
