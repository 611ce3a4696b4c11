/*
 * Implements the DOM area element used for image-map regions, combining attribute-backed accessors
 * with hit testing against the area's coords attribute. checkCoords parses that attribute into the
 * integer array coords, sized by shape. isInside and findBoundingBox both call checkCoords first
 * and stop if it fails. isInside tests a point against a rectangle, circle or polygon, scaling
 * negative values as percentages of the given width and height, and uses crossesEdge for polygons.
 * Script access goes through propertyIndex, which maps a name to a number that getPropertyValue
 * and setPropertyValue act on; unknown names pass to DHrefElement.
 */
package ice.pilots.html4;

import ice.storm.DynEnv;

import java.awt.Rectangle;
import java.util.StringTokenizer;

import org.w3c.dom.html.HTMLAreaElement;

public class DAreaElement extends DHrefElement implements HTMLAreaElement {

    protected DAreaElement(DDocument d, int nid) {
        super(d, nid);
    }

    public String getAccessKey() { return getAttribute(4); }
    public void setAccessKey(java.lang.String v) { setAttribute(4, v); }

    public String getAlt() { return getAttribute(8); }
    public void setAlt(java.lang.String v) { setAttribute(8, v); }

    public String getCoords() { return getAttribute(32); }
    public void setCoords(java.lang.String v) { setAttribute(32, v); }

    public boolean getNoHref() { return false; }
    public void setNoHref(boolean v) {}

    public String getShape() { return getAttribute(99); }
    public void setShape(java.lang.String v) { setAttribute(99, v); }

    public int getTabIndex() { return -1; }
    public void setTabIndex(int v) {}

    public String getTarget() { return getAttribute(108); }
    public void setTarget(java.lang.String v) { setAttribute(108, v); }



    /**
     * checkCoords compares this with the current coords string, and its early return also needs
     * coords to be non-null.
     */
    private String lastCoords = "";
    /**
     * Parsed values filled by checkCoords: 4 for a rect, 3 for a circle, an even count of at least
     * 6 for a polygon. isInside and findBoundingBox read it only after checkCoords returns true.
     */
    int[] coords;


    /**
     * Writes into rect only for a rect or missing shape; for other shapes, or when coords can't be
     * parsed, rect is left as it was.
     */
    void findBoundingBox(Rectangle rect) {
        if ( !checkCoords() ) {
            return;
        }
        String shape = getShape();
        if ( shape == null || shape.equalsIgnoreCase("rect") ) {
            int x1, y1, x2, y2;
            x1 = coords[0]; y1 = coords[1];
            x2 = coords[2]; y2 = coords[3];
            // Swapping keeps width and height non-negative whatever corner order is given: coords
            // 10,40,30,20 give x=10, y=20, width 20, height 20.
            if ( x2 < x1 ) {
                int t = x1;  x1 = x2;  x2 = t;
            }
            if ( y2 < y1 ) {
                int t = y1;  y1 = y2;  y2 = t;
            }
            rect.x = x1;
            rect.y = y1;
            rect.width = (x2) - x1;
            rect.height = (y2) - y1;
        }
    }
    


    /**
     * Returns whether point (x,y) lies in this area, with w and h the size used to scale
     * percentage coordinates; an unknown shape gives false.
     */
    boolean isInside(int x, int y, int w, int h) {
        if ( !checkCoords() ) {
            return false;
        }
        //
        // Support 4 kinds of shapes:
        //      rect:: Rectangle.  x1,y1 - x2,y2
        //    circle:: Circle.     cx,cy, r
        //      poly:: Polygon.    x1,y1 - xn,yn
        //   polygon:: Polygon.    x1,y1 - xn,yn
        //
        // Negative coordinates are percentages of the width / height.
        //
        // For default Rectangle shape.
        //
        String shape = getShape();
        if ( shape == null || shape.equalsIgnoreCase("rect")) {
            int x1, y1, x2, y2;
            x1 = coords[0]; y1 = coords[1];
            x2 = coords[2]; y2 = coords[3];
            // Example: x1 = -25 with w = 200 becomes 25 * 200 / 100 = 50.
            if ( x1 < 0 ) {
                x1 = -x1 * w / 100;
            }
            if ( y1 < 0 ) {
                y1 = -y1 * h / 100;
            }
            if ( x2 < 0 ) {
                x2 = -x2 * w / 100;
            }
            if ( y2 < 0 ) {
                y2 = -y2 * h / 100;
            }
            // Bounds are half-open: the left and top edges count as inside, the right and bottom
            // edges do not.
            if ( x >= x1 && x < x2 && y >= y1 && y < y2 ) {
                return true;
            }
        }
        else if ( shape.equalsIgnoreCase("circle") ) {
            //
            // For Circle shape.
            //
            int cx, cy, r;
            cx = coords[0]; cy = coords[1];  r = coords[2];
            if ( cx < 0 ) {
                cx = -cx * w / 100;
            }
            if ( cy < 0 ) {
                cy = -cy * h / 100;
            }
            // A percentage radius is taken from the smaller dimension, so r = -10 in a 300 by 200
            // box gives 10 * 200 / 100 = 20.
            if ( r < 0 ) {
                if (w < h) {
                    r = -r * w / 100;
                }
                else {
                    r = -r * h / 100;
                }
            }
            int dx = x - cx;
            int dy = y - cy;
            // The comparison is strict, so points exactly on the circle are outside.
            if ( (dx * dx + dy * dy) < (r * r) ) {
                return true;
            }
        }
        else if ( shape.equalsIgnoreCase("poly") ||
                  shape.equalsIgnoreCase("polygon") ) {
            //
            // For polygon shape: count edge crossings of a ray from
            // the point (even-odd rule).
            //
            int count = 0;
            int i = 0;
            int x1, y1;
            x1 = coords[i++];  if ( x1 < 0 ) x1 = -x1 * w / 100;
            y1 = coords[i++];  if ( y1 < 0 ) y1 = -y1 * h / 100;
            // Vertices are shifted so the test point becomes the origin; crossesEdge then counts
            // edges that cross the positive x axis.
            int dx0 = x1 - x;
            int dy0 = y1 - y;
            int dx1 = dx0;
            int dy1 = dy0;
            // Vertices are read in pairs; checkCoords gives polygons an even length, so the second
            // coords[i++] stays in range.
            while ( i < coords.length ) {
                int x2, y2;
                x2 = coords[i++];  if ( x2 < 0 ) x2 = -x2 * w / 100;
                y2 = coords[i++];  if ( y2 < 0 ) y2 = -y2 * h / 100;
                int dx2 = x2 - x;
                int dy2 = y2 - y;
                if ( crossesEdge(dx1, dy1, dx2, dy2) ) {
                    count += 1;
                }
                dx1 = dx2;
                dy1 = dy2;
            }
            //
            // Last comparison for end-loop back to start.
            //
            if ( crossesEdge(dx1, dy1, dx0, dy0) ) {
                count += 1;
            }
            // An odd crossing count means inside; a point within a triangle crosses exactly one
            // edge.
            if ( (count & 1) > 0 ) {
                return true;
            }
            return false;
        }
        return false;
    }
    


    /**
     * Takes edge endpoints relative to the test point and reports whether the edge crosses the ray
     * from the origin along positive x.
     */
    private final boolean crossesEdge(int x1, int y1, int x2, int y2) {
        // Treating y <= 0 as one side and y > 0 as the other makes a vertex lying on the ray count
        // for only one of its two edges.
        if ( (y1 <= 0 && y2 > 0) || (y1 > 0 && y2 <= 0) ) {
            //
            // Both to the right ==> cross.
            //
            if ( x1 >= 0 && x2 >= 0 ) {
                return true;
            }
            //
            // One end to the right ==> compute the intersection.
            //
            else if ( x1 > 0 || x2 > 0 ) {
                // Solves for x where the edge meets y = 0: (-2,-1) to (4,1) gives -2 + 6 * 1 / 2 =
                // 1, a crossing. Division truncates toward zero, and y2 - y1 is non-zero because
                // the endpoints straddle the axis.
                int xi = x1 + ((x2-x1) * (0-y1) / (y2-y1));
                if ( xi > 0 ) {
                    return true;
                }
            }
        }
        return false;
    }
    


    /**
     *  checkCoords() -
     *  Return true if were able to read/parse coords and then set for
     *  use.  Else false.
     */
    boolean checkCoords() {
        // A missing coords attribute makes every hit test and bounding-box call give up.
        String coords = getCoords();
        if ( coords == null ) {
            return false;
        }
        if ( coords.equals(lastCoords) && this.coords != null ) {
            return true;
        }
        //
        String shape = getShape();
        // Commas become spaces, so "10,20, 30 40" splits into four tokens.
        String temp = coords.replace(',', ' ');
        StringTokenizer tokens = new StringTokenizer(temp);
        int countNeeded = tokens.countTokens();
        //
        // Check the shape for # expected values.
        //
        if ( shape == null || shape.equalsIgnoreCase("rect") ) {
            // Values past the first four are ignored.
            if ( countNeeded < 4 ) {
                return false;
            }
            countNeeded = 4;
        }
        else if ( shape.equalsIgnoreCase("circle") ) {
            if ( countNeeded < 3 ) {
                return false;
            }
            countNeeded = 3;
        }
        else if ( shape.equalsIgnoreCase("poly") ||
                  shape.equalsIgnoreCase("polygon") ) {
            // An odd count drops its trailing value: 7 tokens become 6, three vertices.
            if ( (countNeeded & 0x1) > 0 ) {
                countNeeded ^= 1;  // Decrement by one.  Must be even.
            }
            // A polygon needs at least three vertices, i.e. six values.
            if ( countNeeded < 6 ) {
                return false;
            }
        }
        /*
         * Try to get the next countNeeded
         * tokens as integers.
         */
        this.coords = new int[countNeeded];
        // An unrecognized shape keeps the full token count, so every value is parsed.
        for (int q = 0;  (q < countNeeded) && tokens.hasMoreTokens(); q++) {
            int len = CSSUtil.parseLength(tokens.nextToken());
            // Tokens that parseLength cannot read become 0 rather than failing the parse.
            if ( len == Integer.MIN_VALUE ) {
                len = 0;
            }
            this.coords[q] = len;
        }
        return true;
    }
    
    //
    // Property setup code
    //

    public Object getDynamicValue(String name, DynEnv env)  {
	// Names not matched here (index 0) go to DHrefElement, which exposes href and its URL parts.
	int index = propertyIndex(name);
	if (index < 0) {
	    return env.wrapMethod(this, name);
	}
	else if (index > 0) {
	    return getPropertyValue(index, env);
	}
	else {
	    return super.getDynamicValue(name, env);
	}
    }

    public int setDynamicValue(String name, Object val, DynEnv env)  {
	int index = propertyIndex(name);
	if (index < 0) {
	    return 2;
	}
	else if (index > 0) {
	    return setPropertyValue(index, val, env);
	}
	else {
	    return super.setDynamicValue(name, val, env);
	}
    }

    /**
     * Numbers match those returned by propertyIndex; the boolean and int results are wrapped
     * through env for scripts.
     */
    private Object getPropertyValue(int index, DynEnv env) {
        switch (index) {
        case  1: return getAccessKey();
        case  2: return getAlt();
        case  3: return getCoords();
        case  4: return env.wrapBoolean(getNoHref());
        case  5: return getShape();
        case  6: return env.wrapInt(getTabIndex());
        case  7: return getTarget();
        default: return null;
        }
    }

    /**
     * Script values are converted with env before the typed setters run; an unmapped index returns
     * 2.
     */
    private int setPropertyValue(int index, Object val, DynEnv env) {
        switch (index) {
        case  1: setAccessKey(env.toStr(val)); break;
        case  2: setAlt(env.toStr(val)); break;
        case  3: setCoords(env.toStr(val)); break;
        case  4: setNoHref(env.toBoolean(val)); break;
        case  5: setShape(env.toStr(val)); break;
        case  6: setTabIndex(env.toInt(val)); break;
        case  7: setTarget(env.toStr(val)); break;
        default: return 2;
        }
        return 1;
    }

    /**
     * Picks a candidate name by length, and by first letter for six-letter names, then confirms
     * with an exact case-sensitive comparison, so a same-length name such as "foo" against "alt"
     * returns 0.
     */
    private static int propertyIndex(String name) {
        int index = 0;
        String cname = null;
        switch (name.length()) {
        case 9:
            // "accessKey"
            cname = "accessKey"; index = 1; break;
        case 3:
            // "alt"
            cname = "alt"; index = 2; break;
        case 6:
            switch (name.charAt(0)) {
            case 'c':
                // coords
                cname = "coords"; index = 3; break;
            case 'n':
                // noHref
                cname = "noHref"; index = 4; break;
            case 't':
                // target
                cname = "target"; index = 7; break;
            default: break;
            }
            break;
        case 5:
            // "shape"
            cname = "shape"; index = 5; break;
        case 8:
            // tabIndex
            cname = "tabIndex"; index = 6; break;
        default: break;
        }
        // The identity check is a shortcut for interned strings; equals covers the rest.
        if (cname != null && (name == cname || name.equals(cname))) {
            return index;
        } else {
            return 0;
        }
    }

}
