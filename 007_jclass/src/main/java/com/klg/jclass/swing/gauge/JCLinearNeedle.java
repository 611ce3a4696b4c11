package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A class to represent the Needle in a linear gauge.
*/
public class JCLinearNeedle extends JCAbstractNeedle {
	static final long serialVersionUID = 783053371828851844L;

    /**
     * Constructor with just a required scale.
     */
    public JCLinearNeedle(JCLinearScale scale){
        super(scale);
    }

    /**
     * Specify all parameters.
     */
    public JCLinearNeedle(Color fgColor, double value, 
                          JCLinearScale gaugeScale, 
                          InteractionType interactionType, boolean usingDirection, 
                          double innerExtent, double outerExtent,
                          JCIndicatorStyle indicatorStyle, double indicatorWidth) {
        super(fgColor, value, gaugeScale, usingDirection, innerExtent, 
              outerExtent, indicatorStyle, indicatorWidth);
        // This constructor passes no interaction type to super and sets it afterwards.
        super.setInteractionType(interactionType);
    }

    /**
     * Specify same parameters as previous constructor, but without an outerExtent.
     * @param interactionType the interaction type
     */
    public JCLinearNeedle(Color fgColor, double value, 
                          JCLinearScale gaugeScale, 
                          InteractionType interactionType, boolean usingDirection, 
                          double innerExtent, 
                          JCIndicatorStyle indicatorStyle, double indicatorWidth) {
        // With no outer extent given, the outer extent comes from the superclass default.
        super(fgColor, value, gaugeScale, interactionType, usingDirection, innerExtent, 
              indicatorStyle, indicatorWidth);
        // Also assigned directly, on top of what super received.
        this.interactionType = interactionType;
    }

    /**
     * Gets the linear scale for this needle.
     * @return LinearScale.
     */
    protected JCLinearScale getLinearScale (){ 
        return (JCLinearScale)getScale();
    }

    /**
     * Draws the linear needle.
     * @param g Graphics to paint to.
     */
    public void paint(Graphics g) {
        JCLinearScale scale = getLinearScale();
        // Same early exits as the linear indicator: invalid scale, empty extent band, or width <=
        // 0.
        if ((isVisible() == false) || (scale.getMin() >= scale.getMax()) || 
            (inner_extent >= outer_extent) ||
            (indicatorWidth <= 0.0))
            return;

        if (indicatorStyle == JCIndicatorStyle.CIRCLE) 
            GaugeUtil.drawCircleForLinearScale(g, scale, getForeground(), value,
                            inner_extent, outer_extent);
        else {
            GaugeUtil.drawLinearPolygon(g, scale, getForeground(), 
                            inner_extent, outer_extent, indicatorWidth, value,
                            reversed, false, indicatorStyle);
        }
    }
}
