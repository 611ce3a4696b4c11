/*
 * Shapes for tick marks. The polygon styles are vertex lists centred on the origin.
 */
package com.klg.jclass.swing.gauge;

import java.io.Serializable;

public class JCTickStyle extends JCPolygon implements Serializable {

    public JCTickStyle() {}

    public JCTickStyle(int[] x, int[] y, int n) {
        super(x, y, n);
    }

    static final long serialVersionUID = 4105970466169281582L;
    
    /**
     * A closed outline, with its first point repeated as the fifth. Its corners lie 10 units out
     * on each axis.
     */
    public static final JCTickStyle DIAMOND         = new JCTickStyle(
            new int[] {0, 10, 0, -10, 0},
            new int[] {10, 0, -10, 0, 10},
            5);

    /**
     * The apex points along +x. The back corners are at (-10, ±10), and the start point is
     * repeated to close the shape.
     */
    public static final JCTickStyle TRIANGLE        = new JCTickStyle(
    		new int[] {-10, 10, -10, -10},
            new int[] {-10, 0, 10, -10},
            4);
    
    /**
     * A mirror of TRIANGLE, with its apex pointing along -x.
     */
    public static final JCTickStyle REVERSE_TRIANGLE = new JCTickStyle(
    		new int[] {10, -10, 10, 10},
            new int[] {10, 0, -10, 10},
            4);

    /**
     * A 2-by-6 box given as four corners, with no repeated point.
     */
    public static final JCTickStyle RECTANGLE       = new JCTickStyle(
                                                              new int[] {-1, -1, 1, 1},
                                                              new int[] {3, -3, -3, 3},
                                                              4);
                                                              
    /**
     * LINE and CIRCLE have no points. JCLinearTick compares them by identity to choose its own
     * drawing code instead of a polygon.
     */
    public static final JCTickStyle LINE            = new JCTickStyle();

    public static final JCTickStyle CIRCLE          = new JCTickStyle();
}
