/*
 * Base for gauge shapes built from AWT polygon vertices. It adds a cached extrema rectangle.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

public abstract class JCPolygon extends Polygon implements Serializable {

    static final long serialVersionUID = -2201114721090353435L;

    public JCPolygon() {}

    public JCPolygon(int[] xppoints, int[] yppoints, int i) {
        super(xppoints, yppoints, i);
    }

    /**
     * The result is computed on the first call and then kept, so it reflects the points present at
     * that moment. Its width and height fields hold the right and bottom coordinates: bounds (-10,
     * -10, 20, 20) give (-10, -10, 10, 10).
     */
    public Rectangle getExtrema() {
        if (boundingBox == null) {
            Rectangle bounds = getBounds();
            boundingBox = new Rectangle(bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height);
        }
        return boundingBox;
    }

    protected Rectangle boundingBox;
} // class JCPolygon
