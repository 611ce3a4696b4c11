/*
 * A needle shape, given as a polygon with x and y vertex arrays and a point count.
 */
package com.klg.jclass.swing.gauge;

import java.io.Serializable;

public class JCNeedleStyle extends JCIndicatorStyle  implements Serializable {

    public JCNeedleStyle() {}

    public JCNeedleStyle(int[] x, int[] y, int n) {
        super(x, y, n);
    }

    static final long serialVersionUID = 3388226713324676974L;
} // class
