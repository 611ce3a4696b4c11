/*
 * Defines the settings of an indicator: its shape and width, its inner and outer extents, its
 * scale, its current value and whether it is drawn reversed.
 */
package com.klg.jclass.swing.gauge;

/**
 * Regions of a gauge's indicator.
 */
public interface JCIndicator
{
    public JCIndicatorStyle getIndicatorStyle();
    public double getIndicatorWidth();
    public double getInnerExtent();
    public double getOuterExtent();
    public JCScale getScale();
    public double getValue();
    public boolean isReversed();

    public void setIndicatorStyle(JCIndicatorStyle indicatorStyle);
    public void setIndicatorWidth(double width);
    public void setInnerExtent(double innerExtent);
    public void setOuterExtent(double outerExtent);
    public void setReversed(boolean reversed);
    public void setValue(double value);
}
