/*
 * Reports where a gauge was clicked or dragged: the component under the mouse, that point relative
 * to the component, and the scale value there.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * Event fired when the gauge is clicked or dragged.
 */
public class JCGaugePickEvent
    extends EventObject
{
    protected JCGauge	gauge;
    protected Component	comp;
    protected double    value;
    protected Point     point;

    public JCGaugePickEvent(JCGauge gauge, Component comp, double value, Point point)
    {
        // The gauge is also the event source.
        super(gauge);
        this.gauge = gauge;
        this.comp = comp;
        this.value = value;
        this.point = point;
    }

    public Component getComponent() { return comp; }
    public JCGauge   getGauge()     { return gauge; }
    public Point     getPoint()     { return point; }
    public double    getValue()     { return value; }
    
    public String toString()
    {
        return new String("value = " + value + " point = " + point);
    }

}
