/*
 * Places the label components of a linear scale. Each component's LinearConstraint gives a cross
 * extent and a position as a percentage along the scale, and both are converted to pixels within
 * the scale's bounds.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

public class LinearLayout extends GaugeLayout implements Serializable {

    public void layoutContainer(Container c) {
	if (components.size() > 0) {
	    Insets insets = c.getInsets();
	    int count = c.getComponentCount();
	    // The first constraint's gauge supplies the scale used for every component.
	    LinearConstraint c0 = (LinearConstraint)constraints.elementAt(0);
	    JCLinearScale scale = (JCLinearScale)c0.getGauge().getScale();
	    JCAbstractScale.Direction direction = scale.getDirection();
	    JCLinearScale.Orientation orientation = scale.getOrientation();
	    Rectangle bounds = scale.getScaleSize();

	    for (int i=0; i<count; i++) {
		Component comp = c.getComponent(i);
		LinearConstraint lc = 
		    (LinearConstraint)constraints.elementAt(components.indexOf(comp));

		double extent = lc.getExtent();
		int y = 0;
		int x = 0;
		int w = comp.getPreferredSize().width;
		int h = comp.getPreferredSize().height;
		
		// An extent of Double.MAX_VALUE leaves the component at 0,0 with its preferred size.
		if (extent != Double.MAX_VALUE) {
		    int position = lc.getPosition();
		    int xLabel;
		    int yLabel;

		    if (orientation == JCLinearScale.Orientation.VERTICAL) {
			xLabel = bounds.x + (int)(extent * bounds.width);
			// With bounds.y 10, height 200 and position 50, the label is centred at y 110.
			yLabel = (int)(bounds.y + ((double)bounds.height * position)/100);
		    } else {
			xLabel = (int)(bounds.x + ((double)bounds.width * position)/100);
			yLabel = bounds.y + (int)(extent * bounds.height);
		    }

		    // The centring uses the current size, but the width and height come from the preferred
		    // size.
		    x = xLabel - comp.getSize().width/2;
		    y = yLabel - comp.getSize().height/2;
		}
		comp.setBounds(x, y, w, h);
	    }
	}
    }

    static final long serialVersionUID = 3406266177708900157L;
} // class LinearLayout
