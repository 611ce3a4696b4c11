package com.klg.jclass.swing.gauge;

import java.io.Serializable;

/**
 * Indicator styles.
 */
public class JCIndicatorStyle
    extends JCPolygon
    implements Serializable
{
    static final long serialVersionUID = 2928285666017554237L;
    
    /**
     * Constructor JCIndicatorStyle.
     */
    public JCIndicatorStyle()
    {
    }
    
    /**
     * Constructor JCIndicatorStyle.
     * @param xpoints xpoints
     * @param ypoints ypoints
     * @param npoints npoints
     */
    public JCIndicatorStyle(int[] xpoints, int[] ypoints, int npoints)
    {
        super(xpoints, ypoints, npoints);
    }

    /**
     * The horizontal pointer indicator.
     */
    final public static JCIndicatorStyle POINTER =
        new JCIndicatorStyle(new int[] {0, 0, 90, 100, 90, 0},
                             new int[] {-5, 5, 5, 0, -5, -5}, 6);
    /**
     * The horizontal arrow indicator.
     */
    final public static JCIndicatorStyle ARROW =
        new JCIndicatorStyle(new int[] {0, 0, 100, 100, 120, 100, 100, 0},
                             new int[] {5, -5, -5, -10, 0, 10, 5, 5}, 8);

    /**
     * The triangle pointer indicator.
     */
    final public static JCIndicatorStyle TRIANGLE =
        new JCIndicatorStyle(new int[] {0, 100, 0},
                             new int[] {-7, 0, 7}, 3);

    /**
     * The rectangle indicator.
     */
    final public static JCIndicatorStyle RECTANGLE =
        new JCIndicatorStyle(new int[] {0, 0, 10, 10},
                             new int[] {5, -5, -5, 5}, 4);
    /**
     * The circle indicator.
     */
    final public static JCIndicatorStyle CIRCLE =
        new JCIndicatorStyle();  // empty polygon means circle

    /**
     * A pointer with a tail.
     */
    final public static JCIndicatorStyle TAILED_POINTER =
        new JCIndicatorStyle(new int[] {-20, -20, 90, 100, 90, -20},
                             new int[] {-5, 5, 5, 0, -5, -5}, 6);
    /**
     * An arrow with a tail.
     */
    final public static JCIndicatorStyle TAILED_ARROW =
        new JCIndicatorStyle(new int[] {-20, -20, 100, 100, 120, 100, 100, -20},
                             new int[] {5, -5, -5, -10, 0, 10, 5, 5}, 8);

}
