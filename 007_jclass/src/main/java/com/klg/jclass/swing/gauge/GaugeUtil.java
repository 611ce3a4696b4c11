/*
 * Maps between scale values and screen geometry for gauges, and builds the shapes that mark a
 * value. Values are clamped to the scale and mirrored for a BACKWARD direction. On linear scales
 * they are also mirrored for vertical orientation, whose positions run top-down. Each value then
 * becomes an angle in degrees or a pixel position. The get* methods size and rotate an indicator
 * template and return it with point 0 holding an absolute anchor and the other points relative to
 * it; the draw* methods strip that anchor and translate a Graphics copy onto it, while
 * translateContour yields absolute points. Angles grow counter-clockwise because sine is
 * subtracted from screen y.
 */
package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

public class GaugeUtil {
    /**
     * Inverse of valueToAngle: the label span per degree of arc, times the angle's distance past
     * start, plus the smaller label. When start >= stop the arc crosses 0 and stop gains 360, so
     * angles there must be passed unwrapped. E.g. start 300, stop 60 (becomes 420), labels 0..100:
     * angle 390 gives (100/120)*90 = 75, while 30 would give a negative value. Without wrap, start
     * 0, stop 270, angle 135 gives 50.
     */
    public static double angleToValue(double angle, double minLabel, double maxLabel, double start, double stop) {
        if (start >= stop) {
            stop += 360;
        }
        double positionScale = (Math.max(maxLabel, minLabel) - Math.min(minLabel, maxLabel)) / ((stop - start));
        return positionScale * (angle - start) + Math.min(minLabel, maxLabel);
    }

    /**
     * Sweep of the arc from start to stop going counter-clockwise; equal angles mean a full
     * circle. E.g. start 300, stop 60 gives 60 + 360 - 300 = 120, and start 30, stop 120 gives 90.
     */
    public static double arcAngle(double start, double stop) {
        double a = 0;
        if (start == stop) {
            a = 360;
        } else {
            if (start < stop) {
                a = stop - start;
            } else {
                a = stop + 360 - start;
            }
        }
        return a;
    }

    /**
     * The min test runs first, so if min exceeds max the result is always max; e.g. clamp(5, 10,
     * 0) becomes 10, then 0.
     */
    public static double clamp(double v, double min, double max) {
        if (v < min) {
            v = min;
        }
        if (v > max) {
            v = max;
        }
        return v;
    }

    /**
     * Builds one DefaultLegendPopulatorRenderer over the scale's ranges and installs that same
     * object as both the populator and the renderer of the gauge's legend.
     */
    public static void createLegendPopulatorRenderer(JCGauge gauge, JCScale scale) {
        JCLegend legend = gauge.getLegend();
        DefaultLegendPopulatorRenderer p = new DefaultLegendPopulatorRenderer(legend, scale.getRanges());
        legend.setLegendPopulator(p);
        legend.setLegendRenderer(p);
    }
    
    /**
     * Shorter way round the circle between two angles, assuming both lie within one turn; e.g. 350
     * and 10 differ by 340, and 360 - 340 = 20 is smaller, so 20 is returned.
     */
    public static double distanceBetweenAngles(double a, double b) {
        double dist = Math.abs(a-b);
        if (Math.abs(360-dist) < dist) {
            dist = Math.abs(360-dist);
        } 
        return dist;
    } 

    /**
     * Fills a disc whose centre and radius come from getCircleForCircularScale, using fillArc over
     * the full 360 degrees on the square of side 2*d around the centre. Drawing on a created copy
     * keeps the colour change off the caller's Graphics.
     */
    public static void drawCircleForCircularScale(Graphics g, JCCircularScale scale, Color color, double value, double inner, double outer) { 
        int[] xyd = GaugeUtil.getCircleForCircularScale(scale, value, inner, outer);
        
        int x = xyd[0];
        int y = xyd[1];
        int d = xyd[2];
        
        Graphics g2d = g.create();
        g2d.setColor(color);
        g2d.fillArc(x - d, y - d, 2 * d, 2 * d, 0, 360);
        g2d.dispose();
    }

    /**
     * Same as the circular version, with the centre placed within the linear scale's area from
     * getScaleSize.
     */
    public static void drawCircleForLinearScale(Graphics g, JCLinearScale scale, Color color, double value, double inner, double outer) {
        int[] xyd = GaugeUtil.getCircleForLinearScale(scale, value, inner, outer, scale.getScaleSize());

        int x = xyd[0];
        int y = xyd[1];
        int d = xyd[2];

        Graphics g2d = g.create();
        g2d.setColor(color);
        g2d.fillArc(x - d, y - d, 2 * d, 2 * d, 0, 360);
        g2d.dispose();
    }
    
    /**
     * getCircularPolygon returns its anchor as point 0 and the shape relative to it; the shape is
     * shifted down one slot and drawn after translating to the anchor. An empty result would make
     * the array size negative.
     */
    public static void drawCircularPolygon(Graphics g, JCCircularScale scale, Color color, double inner, double outer,
            double width, double value, boolean flip, boolean inner_outer_center, JCPolygon poly) {

        Polygon infPoly = GaugeUtil.getCircularPolygon(scale, inner, outer, width,
                value, flip, inner_outer_center, poly);
        
        // Copy the relative points, dropping the leading origin point.
        Polygon aPoly = new Polygon(new int[infPoly.npoints - 1], new int[infPoly.npoints - 1], infPoly.npoints - 1);
        for (int i = 1; i < infPoly.npoints; i++) {
            aPoly.xpoints[i - 1] = infPoly.xpoints[i];
            aPoly.ypoints[i - 1] = infPoly.ypoints[i];
        }

        Graphics g2d = g.create();
        g2d.setColor(color);
        // Translating the copy by the anchor, instead of adding it to every point, leaves the
        // caller's Graphics untouched once the copy is disposed.
        g2d.translate(infPoly.xpoints[0], infPoly.ypoints[0]);
        g2d.fillPolygon(aPoly);
        g2d.dispose();
    }

    /**
     * Linear counterpart of drawCircularPolygon: same anchor stripping and translation, using the
     * scale's area from getScaleSize.
     */
    public static void drawLinearPolygon(Graphics g, JCLinearScale scale, Color color, double inner, double outer,
            double width, double value, boolean flip, boolean inner_outer_center, JCPolygon poly) {
            
        Polygon infPoly = GaugeUtil.getLinearPolygon(scale, inner, outer, width,
                value, flip, inner_outer_center, poly, scale.getScaleSize());
        
        // Copy the relative points, dropping the leading origin point.
        Polygon aPoly = new Polygon(new int[infPoly.npoints - 1], new int[infPoly.npoints - 1], infPoly.npoints - 1);
        for (int i = 1; i < infPoly.npoints; i++) {
            aPoly.xpoints[i - 1] = infPoly.xpoints[i];
            aPoly.ypoints[i - 1] = infPoly.ypoints[i];
        }
        
        Graphics g2d = g.create();
        g2d.setColor(color);
        g2d.translate(infPoly.xpoints[0], infPoly.ypoints[0]);
        g2d.fillPolygon(aPoly);
        g2d.dispose();
    }

    /**
     * Degrees per radian (180/π) times the angle.
     */
    public static double fromRadians(double angle) {
        return angle * 57.29577951308232;
    }

    /**
     * Gives {x, y, radius} of a dot centred midway across the radial band between the inner and
     * outer fractions of the scale radius, with a diameter equal to the band's depth. The circle's
     * centre is the arc bounds' corner plus the radius on both axes. Example: radius 100, inner
     * 0.6, outer 0.8 gives a band of 60..80, d = 10 and c = 70.
     */
    public static int[] getCircleForCircularScale(JCCircularScale scale, double value, double inner, double outer) {
        Rectangle bounds = scale.getCircularGauge().getArcBounds();
        double r = scale.getRadius();
        double cx = bounds.x + r;
        double cy = bounds.y + r;
        
        double startRadius = inner * r;
        double stopRadius = outer * r;
        
        double d = (stopRadius - startRadius)/2d;
        double c = startRadius + d;

        double dmin = scale.getMin();
        double dmax = scale.getMax();
        double dvalue = clamp(value, dmin, dmax);
        double clampedValue = dvalue;
        // BACKWARD mirrors the clamped value inside the range; with min 0 and max 100, 30 becomes
        // 70.
        if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
            clampedValue = dmax - dvalue + dmin;
        }
        
        double a = valueToAngle(clampedValue, dmin, dmax, GaugeUtil.normalizeAngle(scale.getStartAngle()),
                GaugeUtil.normalizeAngle(scale.getStopAngle()));

        double ra = GaugeUtil.toRadians(a);
        // Cosine adds to x but sine is subtracted from y because screen y grows downward, so
        // larger angles turn counter-clockwise. The centre and the offset are truncated to int
        // separately.
        int x = (int) cx + (int) (c * Math.cos(ra));
        int y = (int) cy - (int) (c * Math.sin(ra));
        
        return new int[] {x,y,(int) d};
    }

    /**
     * Same {x, y, radius} result for a linear scale. The cross-axis band comes from the scale
     * area's width (vertical) or height (horizontal), and the along-axis coordinate comes from
     * valueToPosition.
     */
    public static int[] getCircleForLinearScale(JCLinearScale scale, double value, double inner, double outer, Rectangle scaleArea) {
        JCLinearScale.Orientation orientation = scale.getOrientation();

        JCAbstractScale.Direction dir = scale.getDirection();
        
        double dmin = scale.getMin();
        double dmax = scale.getMax();
        double dValue = clamp(value, dmin, dmax);
        double clampedValue = dValue;
        // Vertical positions grow downward, so a forward vertical scale is mirrored to put the
        // minimum at the bottom. Through XOR, BACKWARD on a vertical scale cancels the mirror,
        // while on a horizontal scale it applies it. E.g. min 0, max 100, value 20 on a forward
        // vertical scale becomes 80.
        if (dir.equals(JCAbstractScale.Direction.BACKWARD) ^ (orientation == JCLinearScale.Orientation.VERTICAL)) {
            clampedValue = dmax - dValue + dmin;
        }

        double startRadius = 0;
        double stopRadius = 0;
        
        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            startRadius = inner * scaleArea.width;
            stopRadius = outer * scaleArea.width;
        } else {
            startRadius = inner * scaleArea.height;
            stopRadius = outer * scaleArea.height;
        }
        
        double d = (stopRadius - startRadius)/2d;
        double c = startRadius + d;
        
        int x = 0;
        int y = 0;
        // Vertical is dealt with distances from the top of the scale area, so that the start of the orientation is from the top.
        // Horizontal is dealt with offsets from the left of the scale area.
        int clampedValuePosition = 0;
        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            clampedValuePosition = valueToPosition(clampedValue, dmin, dmax, scaleArea.y, scaleArea.y + scaleArea.height);
        } else {
            clampedValuePosition = valueToPosition(clampedValue, dmin, dmax, scaleArea.x, scaleArea.x + scaleArea.width);
        }

        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            // The cross-axis offset is measured from the area's left edge for vertical scales and
            // from its top edge for horizontal ones.
            x = scaleArea.x + (int) c;
            y = clampedValuePosition;
        } else {
            x = clampedValuePosition;
            y = scaleArea.y + (int) c;
        }
        
        return new int[] {x,y, (int) d};
    }

    /**
     * Builds an indicator polygon for a circular scale. The template is zoomed so its x extent
     * matches the radial band depth and its y extent matches width. It is then rotated to the
     * value's angle (plus 180 when flip is set) and anchored on the radius through that angle, at
     * the band's centre or at an edge.
     */
    public static Polygon getCircularPolygon(JCCircularScale scale, double inner, double outer, double width, double value,
            boolean flip, boolean inner_outer_center, JCPolygon poly) {
        
        double r = scale.getRadius();
        
        double startRadius = inner * r;
        double stopRadius = outer * r;
               
        double infWidth = stopRadius - startRadius;
        double infLength = width;

        // Spans come from the extrema rectangle as x minus width and y minus height; only their
        // size matters, since the zoom factors pass through Math.abs.
        Rectangle xyRect = poly.getExtrema();
        double xWidth = (xyRect.x - xyRect.width);
        double yHeight = (xyRect.y - xyRect.height);

        // Zoom factors that fit the polygon to the indicator's width and length.
        double xZoom = infWidth / xWidth;
        double yZoom = infLength / yHeight;

        // Zoom
        Polygon zPoly = GaugeUtil.scale(poly, Math.abs(xZoom), Math.abs(yZoom));

        double dmin = scale.getMin();
        double dmax = scale.getMax();
        double dvalue = clamp(value, dmin, dmax);
        double clampedValue = dvalue;
        if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
            clampedValue = dmax - dvalue + dmin;
        }
        
        double a = valueToAngle(clampedValue, dmin, dmax, GaugeUtil.normalizeAngle(scale.getStartAngle()),
                GaugeUtil.normalizeAngle(scale.getStopAngle()));

        // Adding 180 turns the shape to point toward the centre instead of away from it.
        if (flip) {
            a = GaugeUtil.normalizeAngle(a + 180);
        }
        
        double ra = GaugeUtil.toRadians(a);

        // Rotate to the value's angle.
        Polygon rPoly = GaugeUtil.rotate(zPoly, a);

        // Offset to the centre of the width, or to the inner edge.
        double offset = 0;
        if (inner_outer_center) { // Centre
            offset = startRadius + ((stopRadius - startRadius) / 2);
        } else {
            offset = startRadius;
        }
        
        Rectangle bounds = scale.getCircularGauge().getArcBounds();
        double rr = bounds.x + r;
        double ry = bounds.y + r;

        int x, y;
        // The flipped angle's cosine and sine are negated back, so the anchor stays on the value's
        // own radius. Without centring, the anchor moves to the outer edge, letting the
        // inward-pointing shape cover the band from outer to inner; e.g. a band of 60..80 anchors
        // at 80 instead of 60.
        if (flip) {
            if (!inner_outer_center) {
                offset += stopRadius - startRadius;
            }
            
            x = (int) rr - (int) (offset * Math.cos(ra));
            y = (int) ry + (int) (offset * Math.sin(ra));
        } else {
            x = (int) rr + (int) (offset * Math.cos(ra));
            y = (int) ry - (int) (offset * Math.sin(ra));
        }

        // Create a polygon with one extra leading point holding the origin; the other points are relative to it.
        Polygon infPoly = new Polygon(new int[rPoly.npoints + 1], new int[rPoly.npoints + 1], rPoly.npoints + 1);
        infPoly.xpoints[0] = x;
        infPoly.ypoints[0] = y;

        for (int i = 1; i < infPoly.npoints; i++) {
            infPoly.xpoints[i] = rPoly.xpoints[i - 1];
            infPoly.ypoints[i] = rPoly.ypoints[i - 1];
        }
        
        return infPoly;
    }

    /**
     * Linear counterpart of getCircularPolygon: the same zoom and a fixed rotation chosen by
     * orientation and flip. The anchor sits at the value's position along the axis and, across it,
     * at the band's near edge, its centre, or (flipped and uncentred) its far edge.
     */
    public static Polygon getLinearPolygon(JCLinearScale scale, double inner, double outer, double width, double value, boolean flip,
            boolean inner_outer_center, JCPolygon poly, Rectangle scaleArea) {

        JCLinearScale.Orientation orientation = scale.getOrientation();

        JCAbstractScale.Direction dir = scale.getDirection();
        
        double dmin = scale.getMin();
        double dmax = scale.getMax();
        double dValue = clamp(value, dmin, dmax);
        double clampedValue = dValue;

        // This algorithm counts from the top down, rather than from the bottom up...
        if (dir.equals(JCAbstractScale.Direction.BACKWARD) ^ (orientation == JCLinearScale.Orientation.VERTICAL)) {
            clampedValue = dmax - dValue + dmin;
        } 
                
        double startRadius = 0;
        double stopRadius = 0;

        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            startRadius = inner * scaleArea.width; 
            stopRadius = outer * scaleArea.width;
        } else {
            startRadius = inner * scaleArea.height; 
            stopRadius = outer * scaleArea.height;
        }
        
        // Math.abs keeps the band depth positive even when outer is below inner.
        double infWidth = Math.abs(stopRadius - startRadius);
        double infLength = width;

        Rectangle xyRect = poly.getExtrema();
        double xWidth = (xyRect.x - xyRect.width);
        double yHeight = (xyRect.y - xyRect.height);

        // Zoom factors that fit the polygon to the indicator's width and length.
        double xZoom = infWidth / xWidth;
        double yZoom = infLength / yHeight;

        // Zoom
        Polygon zPoly = GaugeUtil.scale(poly, Math.abs(xZoom), Math.abs(yZoom));

        double a = 0;
        // The rotation sets where the template's x axis points. On a vertical scale 0 points right
        // and 180 points left; on a horizontal scale 270 points down and 90 points up, since
        // rotate maps (1,0) to (cos a, -sin a). Unflipped shapes thus point away from the left or
        // top edge that the offset is measured from.
        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            if (flip) {
                a = 180;
            } else {
                a = 0;
            }
        } else {
            if (flip) {
                a = 90;
            } else {
                a = 360-90;
            }
        }

        double ra = GaugeUtil.toRadians(a);

        // Rotate to face across the scale.
        Polygon rPoly = GaugeUtil.rotate(zPoly, a);

        // Offset to the centre of the width, or to the inner edge.
        double offset = 0;
        if (inner_outer_center) { // Centre
            offset = startRadius + Math.abs((stopRadius - startRadius) / 2);
        } else {
            offset = startRadius;
        }

        // Vertical is dealt with distances from the top of the scale area, so that the start of the orientation is from the
        // top.
        // Horizontal is dealt with offsets from the left of the scale area.
        int x = 0;
        int y = 0;
        int clampedValPosition = 0;
        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            clampedValPosition = valueToPosition(clampedValue, dmin, dmax, scaleArea.y, scaleArea.y + scaleArea.height);
        } else {
            clampedValPosition = valueToPosition(clampedValue, dmin, dmax, scaleArea.x, scaleArea.x + scaleArea.width);
        }

        if (orientation == JCLinearScale.Orientation.VERTICAL) {
            // A flipped shape points back toward the near edge, so without centring its anchor
            // moves to the far edge of the band.
            if (flip) {
                if (!inner_outer_center) {
                    offset += Math.abs(stopRadius - startRadius);
                }
            }

            x = scaleArea.x + (int) offset;
            y = clampedValPosition;
        } else {
            if (flip) {
                if (!inner_outer_center) {
                    offset += Math.abs(stopRadius - startRadius);
                }
            }
            
            x = clampedValPosition;
            y = scaleArea.y + (int) offset;
        }
        
        Polygon infPoly = new Polygon(new int[rPoly.npoints + 1], new int[rPoly.npoints + 1], rPoly.npoints + 1);
        infPoly.xpoints[0] = x;
        infPoly.ypoints[0] = y;
        for (int i = 1; i < infPoly.npoints; i++) {
            infPoly.xpoints[i] = rPoly.xpoints[i - 1];
            infPoly.ypoints[i] = rPoly.ypoints[i - 1];
        }
                
        return infPoly;
    }

    /**
     * Given an angle, bounds it in [0,360) (makes it positive)
     */
    public static double normalizeAngle(double angle) {
        // Steps one turn per pass, so -30 becomes 330 and 720 becomes 0.
        while (angle >= 360) {
            angle -= 360;
        }
        while (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Angle in degrees of the point around the centre, with y negated for screen coordinates so
     * that up is 90. Points straight above or below skip atan2: above gives 90, while below or at
     * the centre gives -90. The result lies between -180 and 180 and is not normalized.
     */
    public static double pointToAngle(double x, double y, double cx, double cy) {
        double dx = x - cx;
        double dy = y - cy;
        double defaultAngle = (dy < 0) ? Math.PI / 2 : -Math.PI / 2;
        return fromRadians((Math.abs(dx) > 0) ? Math.atan2(-dy, dx) : defaultAngle);
    }

    /**
     * Inverse of valueToPosition: the label span per pixel, times the distance past minPos, plus
     * minLabel. E.g. labels 0..100 over pixels 10..210: position 110 gives 0.5*100 = 50.
     */
    public static double positionToValue(int position, double minLabel, double maxLabel, int minPos, int maxPos) {
        double positionScale = (Math.max(maxLabel, minLabel) - Math.min(minLabel, maxLabel)) / ((Math.max(maxPos, minPos) - Math.min(minPos, maxPos)));
        return positionScale * (position - minPos) + minLabel;
    }

    /**
     * Rotates each point about the origin by the angle in degrees, turning counter-clockwise on
     * screen, and truncates coordinates to int. An angle of exactly 0 returns the same Polygon
     * object, not a copy, so callers must not assume they own the result.
     */
    public static Polygon rotate(Polygon polygon, double angle) {
        if (angle == 0) {
            return polygon;
        }
        Polygon m = new Polygon();
        int[] xValues = polygon.xpoints;
        int[] yValues = polygon.ypoints;

        double a = toRadians(angle);
        double s = Math.sin(a);
        double c = Math.cos(a);
        
        for (int i = 0; i < polygon.npoints; i++) {
            int x = xValues[i];
            int y = yValues[i];
            m.addPoint((int) ((x * c) + (y * s)), (int) ((y * c) - (x * s)));
        }
        
        return m;
    }

    /**
     * Returns a new polygon with x and y multiplied separately and truncated toward zero; the
     * input polygon is not changed.
     */
    public static Polygon scale(Polygon polygon, double xz, double yz) {
        Polygon m = new Polygon();
        int[] xValues = polygon.xpoints;
        int[] yValues = polygon.ypoints;
        
        for (int i = 0; i < polygon.npoints; i++) {
            int x = xValues[i];
            int y = yValues[i];
            m.addPoint((int) (x * xz), (int) (y * yz));
        }
        
        return m;
    }

    /**
     * Radians per degree (π/180) times the value.
     */
    public static double toRadians(double value) {
        return value * 0.017453292519943295;
    }

    /**
     * Returns a new polygon with every point shifted by (x, y).
     */
    public static Polygon translate(Polygon polygon, int x, int y) {
        Polygon m = new Polygon();
        for (int i = 0; i < polygon.npoints; i++) {
            m.addPoint(polygon.xpoints[i] + x, polygon.ypoints[i] + y);
        }
        
        return m;
    }

    /**
     * Turns an anchor-first polygon from getCircularPolygon or getLinearPolygon into absolute
     * points by adding point 0 to each later point and then dropping it.
     */
    public static Polygon translateContour(Polygon infPoly) {
        Polygon aPoly = new Polygon(new int[infPoly.npoints - 1], new int[infPoly.npoints - 1], infPoly.npoints - 1);
        for (int i = 0; i < aPoly.npoints; i++) {
            aPoly.xpoints[i] = (infPoly.xpoints[i + 1] + infPoly.xpoints[0]);
            aPoly.ypoints[i] = (infPoly.ypoints[i + 1] + infPoly.ypoints[0]);
        }
        
        return aPoly;
    }

    /**
     * Degrees of arc per label unit, times the distance past minLabel, added to start and
     * normalized. When start >= stop the arc crosses 0 and stop gains 360. E.g. labels 0..100,
     * start 300, stop 60: 120/100 * 50 + 300 = 360, normalized to 0.
     */
    public static double valueToAngle(double value, double minLabel, double maxLabel, double start, double stop) {
        if (start >= stop) {
            stop += 360;
        }
        double positionScale = (stop - start)/(Math.max(maxLabel, minLabel) - Math.min(minLabel, maxLabel));
        return normalizeAngle(positionScale * (value - minLabel) + start);
    }

    /**
     * Pixels per label unit times the distance past minLabel, truncated before minPos is added.
     * E.g. labels 0..100 over pixels 10..210: value 25 gives 2*25 + 10 = 60.
     */
    public static int valueToPosition(double value, double minLabel, double maxLabel, int minPos, int maxPos) {
        double positionScale = (Math.max(maxPos, minPos) - Math.min(minPos, maxPos)) / (Math.max(maxLabel, minLabel) - Math.min(minLabel, maxLabel));
        return (int) (positionScale * (value - minLabel)) + minPos;
    }
}
