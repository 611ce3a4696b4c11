/*
 * Abstract LayoutManager2 for gauges that records each added component with its constraint in two
 * parallel Vectors and leaves placement to the subclasses' layoutContainer. Preferred and minimum
 * sizes simply echo the container's current size.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Vector;

/**
Base class that defines the Arc and Linear Layouts
@see     LinearLayout
@see     ArcLayout
*/

public abstract class GaugeLayout implements LayoutManager2, Serializable {
    static final long serialVersionUID = -4103888973148853800L;
    /**
     * Entry i here belongs to the component at index i of components, and every add and remove
     * touches both Vectors together to keep them aligned.
     */
    protected Vector constraints = new Vector();
    protected Vector components = new Vector();

    public GaugeLayout() { }

    public void addLayoutComponent(Component comp, Object constraint) {
	if (constraint == null) {
	    throw new RuntimeException("Radial or Linear Constraint cannot be null");
	}
	constraints.addElement(constraint);
	components.addElement(comp);
    }

    public void addLayoutComponent(String name, Component comp) {
	// Passes a null constraint, so adding by name always throws and components must be added with
	// a constraint object.
	addLayoutComponent(comp, null);
    }

    public float getLayoutAlignmentX(Container target) {
	    return 1.0f;
    }

    public float getLayoutAlignmentY(Container target) {
	    return 1.0f;
    }

    public void invalidateLayout(Container target) {
    }
   
    public abstract void layoutContainer(Container target);

    public Dimension maximumLayoutSize(Container target) {
	    return null;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return parent.getSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
	return parent.getSize();
    }

    public void removeLayoutComponent(Component comp) {
	// Only the first occurrence is removed, found via equals.
	int index = components.indexOf(comp);
	if (index != -1) {
	    constraints.removeElementAt(index);
	    components.removeElementAt(index);
	}
    }

    public String toString() {
        return getClass().getName();
    }
}
