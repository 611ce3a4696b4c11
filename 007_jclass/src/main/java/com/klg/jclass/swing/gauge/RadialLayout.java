/*
 * Places labels around a circular scale. Each RadialConstraint gives an angle and an extent as a
 * fraction of the radius, and these are turned into a point on a circle, then offset by the
 * gauge's arc bounds.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.io.Serializable;

public class RadialLayout extends GaugeLayout implements Serializable {

    public void layoutContainer(Container c) {
	if (components.size() > 0) {
	    Insets insets = c.getInsets();
	    int count = c.getComponentCount();
	    RadialConstraint c0 = (RadialConstraint)constraints.elementAt(0);
	    JCCircularScale scale = (JCCircularScale)c0.getGauge().getScale();
	    JCAbstractScale.Direction orientation = scale.getDirection();
	    double radius  = scale.getRadius();

	    for (int i=0; i<count; i++) {
		Component comp = c.getComponent(i);
		RadialConstraint rc = 
		    (RadialConstraint)constraints.elementAt(components.indexOf(comp));
		// The extent is a fraction of the radius. The Double.MAX_VALUE test below checks the raw
		// value, before scaling.
		double extent = rc.getExtent() * radius;
		int y = 0;
		int x = 0;
                int w = comp.getPreferredSize().width;
                int h = comp.getPreferredSize().height;

		if (rc.getExtent() != Double.MAX_VALUE) {
		    double angle = rc.getAngle();
		    
		    // Angles for labels in a circular tick are relative to the scale's start angle.
		    if (c instanceof JCCircularTick) {
			angle += scale.getStartAngle();
		    }

		    angle = GaugeUtil.toRadians(angle);
		    // Point on the circle, relative to the scale's bounding square
		    int xLabel = (int)radius + (int)(extent*Math.cos(angle));
                    int yLabel = (int)radius - (int)(extent*Math.sin(angle));

		    // Translate the point from scale coordinates to container coordinates
		    xLabel += ((JCCircularGauge)rc.getGauge()).getArcBounds().x;
		    yLabel += ((JCCircularGauge)rc.getGauge()).getArcBounds().y;
                    x = xLabel - comp.getSize().width/2;
		    y = yLabel - comp.getSize().height/2;
		}	
                comp.setBounds(x, y, w, h);
	    }
	}
    }

    static final long serialVersionUID = -7628614352061334896L;
} // class RadialLayout
