/*
 * Holds a gauge's indicators and needles, using a radial layout for circular gauges and a linear
 * layout for all others. Components added without a constraint get a default one that matches that
 * layout.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * The JComponent that is used place indicators and needles.
 */
public class JCGaugeArea
    extends JComponent
    implements Serializable
{
    static final long serialVersionUID = 2667771882493917459L;
    
    protected JCGauge	gauge;
    protected boolean	isCircularGauge;

    protected JCGaugeArea(JCGauge gauge)
    {
	// The gauge type is fixed at construction, so the layout and the constraint type always match.
	isCircularGauge = (gauge instanceof JCCircularGauge);
	if (isCircularGauge) setLayout(new RadialLayout());
        else setLayout(new LinearLayout());
	super.setOpaque(false);
	this.gauge = gauge;
    }

    public Component add(Component comp)
    {
        // The MAX_VALUE arguments fill the constraint's fields when the caller gives no placement.
        if (isCircularGauge)
	    add(comp, new RadialConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE));
        else add(comp, new LinearConstraint(gauge, Double.MAX_VALUE, Integer.MAX_VALUE));
        return comp;
    }

    public Component add(Component comp, int index)
    {
        if (isCircularGauge)
	    add(comp, new RadialConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE), index);
        else add(comp, new LinearConstraint(gauge, Double.MAX_VALUE, Integer.MAX_VALUE), index);
        return comp;
    }

    public void paintComponent(Graphics g)
    {
        if (g == null || !isVisible()) return;

        // A background is filled only when opaque, and the constructor turns opacity off.
        if (isOpaque())
        {
            if (!g.getColor().equals(getBackground())) g.setColor(getBackground());
            Rectangle r = getBounds();
            g.fillRect(0, 0, r.width, r.height);
        }

    }
}
