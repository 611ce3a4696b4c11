/*
 * Paints an indicator on a linear scale. It skips painting when the indicator is hidden or any
 * size is empty, draws a circle for the CIRCLE style, and otherwise hands its value, extents,
 * width and reversed flag to GaugeUtil to draw a polygon.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A class to represent the Indicator in a linear gauge.
*/
public class JCLinearIndicator extends JCAbstractIndicator {
	static final long serialVersionUID = -1403769126069742224L;

    /**
     * Constructor with just a required scale.
     */
    public JCLinearIndicator(JCLinearScale scale){
        super(scale);
    }

    /**
     * Constructor with specified parameters.
     */
    public JCLinearIndicator(Color fgColor, double value, 
                             JCLinearScale gaugeScale,
                             boolean usingDirection, double innerExtent, double outerExtent,
                             JCIndicatorStyle indicatorStyle, double indicatorWidth) {
        super(fgColor, value, gaugeScale, usingDirection, innerExtent, outerExtent, indicatorStyle, indicatorWidth);
    }

    // get the scale as a linear scale
    protected JCLinearScale getLinearScale (){ 
        return (JCLinearScale)getScale();
    }

    // paint the indicator
    public void paint(Graphics g) {
        JCLinearScale scale = getLinearScale();
        // Any empty setting means nothing is drawn. For example, a scale with min 10 and max 10,
        // or inner_extent 0.8 with outer_extent 0.5, paints nothing.
        if ((isVisible() == false) || (scale.getMin() >= scale.getMax()) || 
            (inner_extent >= outer_extent) ||
            (indicatorWidth <= 0.0))
            return;

        if (indicatorStyle == JCIndicatorStyle.CIRCLE) {
            GaugeUtil.drawCircleForLinearScale(g, scale, getForeground(), value,
                            inner_extent, outer_extent);
        } else {
            // Every style other than CIRCLE goes through the polygon drawer, which gets the same
            // style value.
            GaugeUtil.drawLinearPolygon(g, scale, getForeground(), 
                            inner_extent, outer_extent, indicatorWidth, value,
                            reversed, false, indicatorStyle);
        }
    }
}
