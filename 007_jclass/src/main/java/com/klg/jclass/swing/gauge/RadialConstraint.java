package com.klg.jclass.swing.gauge;

import java.io.Serializable;

/**
 * Places a component of a circular gauge at an angle (degrees) and an extent (a fraction of the
 * scale radius) from the centre. An extent of Double.MAX_VALUE leaves the component unplaced.
 * @see RadialLayout
 */
public class RadialConstraint extends GaugeConstraint implements Serializable {
    /**
     * Degrees, kept as a double so fractional angles survive. The extent given to super is
     * measured from the centre.
     */
    protected double angle;

    public RadialConstraint(JCGauge gauge, double extent, double angle) {
        super(gauge, extent);
        this.angle = angle;
    }

    public double getAngle() { return angle; }
}
