package com.klg.jclass.swing.gauge;

import java.io.Serializable;

/**
A constraint superclass derived by {@link LinearConstraint LinearConstraint} and {@link RadialConstraint RadialConstraint}.
@see     LinearConstraint
@see     RadialConstraint
*/
public abstract class GaugeConstraint implements Serializable {
    /**
     * Holds one extent value for one gauge; subclasses decide what the extent measures.
     */
    static final long serialVersionUID = 8309996236706274034L;
    protected double extent;
    protected JCGauge gauge;

    /**
    The constructor for constraint superclass.
    @param gauge The JCGauge this constraint is applied to.
    @param extent The constraint
    */
    public GaugeConstraint(JCGauge gauge, double extent) {
	// The gauge is kept as given and is not checked for null.
	this.gauge = gauge;
	this.extent = extent;
    }

    /**
    Returns the constraint.
    @return The component extent.
    */
    public double getExtent() {
	return extent;
    }

    /**
    Returns the gauge
    @return The JCGauge applied to this component as a constraint
    */
    public JCGauge getGauge() {
	return gauge;
    }

    /**
    Sets the constraint.
    @param extent The component extent.
    */
    public void setExtent(double extent) { this.extent = extent; }

}
