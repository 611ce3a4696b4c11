package com.klg.jclass.swing.gauge;

import java.io.Serializable;

/**
 * Places a component of a linear gauge at a position along the scale (percent of its length)
 * and an extent across it (a fraction of its thickness). An extent of Double.MAX_VALUE leaves
 * the component unplaced.
 * @see LinearLayout
 */
public class LinearConstraint extends GaugeConstraint implements Serializable {
    /**
     * Percent of the scale's length. It is an int, so only whole-percent positions can be set.
     */
    protected int position;

    public LinearConstraint(JCGauge gauge, double extent, int position) {
        super(gauge, extent);
        this.position = position;
    }

    public int getPosition() { return position; }
}
