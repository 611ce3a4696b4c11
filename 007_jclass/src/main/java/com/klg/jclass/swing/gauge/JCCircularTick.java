/*
 * Draws tick marks around a circular scale and places value labels as child components around the
 * arc. In automatic mode, calcCircularTicks turns the scale's angular span into an arc length in
 * pixels and passes it to calcTicks so the inherited tick fields can be recomputed. paintComponent
 * then strokes each tick at its angle from the circle center, while redrawLabels rebuilds one
 * label per tick value and hands each to RadialLayout through a RadialConstraint. Labels are
 * rebuilt on redraw(true) and on every reshape, because their positions depend on the arc bounds
 * and radius.
 */
package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Draws ticks on a circular scale background.
 */
public class JCCircularTick
    extends JCAbstractTick
    implements Serializable
{
    static final long serialVersionUID = -5247737898082678005L;
    
    // Constructors
    public JCCircularTick(JCCircularScale circularScale)
    {
	// Ticks start at the scale's minimum and stop at its maximum.
	super(circularScale, circularScale.getMin(), circularScale.getMax());
	// Label components added by redrawLabels carry a RadialConstraint, which only RadialLayout can
	// position.
	setLayout(new RadialLayout());
    }
    public JCCircularTick(JCCircularScale circularScale,
                          boolean automatic,
                          double startValue,
                          double stopValue,
                          double incrementValue,
                          boolean drawTicks,
                          int precision, 
                          double tickWidth, 
                          boolean reversed,
                          boolean drawLabels,
                          double innerExtent,
                          double outerExtent,
                          double labelExtent,
                          Color color,
                          JCTickStyle tickStyle,
                          Font font,
                          Color fontColor)
    {
	super(circularScale,
              automatic,
              startValue,
              stopValue,
              incrementValue,
              drawTicks,
              precision,
              tickWidth,
              reversed,
              drawLabels,
              innerExtent,
              outerExtent,
              labelExtent,
              color,
              tickStyle,
              font,
              fontColor);
	setLayout(new RadialLayout());
    }

    /**
     * Derives the arc length in pixels from the scale's angles and radius and passes it to
     * calcTicks. For example, a start of 90 and a stop of 0 become 90 and 360, so the span is 270
     * degrees; with radius 100 that gives about 4.712 * 100, which truncates to 471.
     */
    public void calcCircularTicks(Graphics g)
    {
        JCCircularScale circularScale = getCircularScale();
        double startAngle = GaugeUtil.normalizeAngle(circularScale.getStartAngle());
        double stopAngle  = GaugeUtil.normalizeAngle(circularScale.getStopAngle());
        double radius     = circularScale.getRadius();

        // Moves the stop angle past the start so the span is positive; equal angles become a full
        // 360 degree circle.
        if (startAngle >= stopAngle) stopAngle += 360;
        double a = stopAngle == startAngle ? 360 : Math.abs(stopAngle-startAngle);
        super.calcTicks(g, (int)(GaugeUtil.toRadians(a)*radius));
    }

    public JCCircularScale getCircularScale()
    {
        return (JCCircularScale)getScale();
    }
    
    public Dimension getPreferredSize()
    {
        return getCircularScale().getPreferredSize();
    }
    
    public void paintComponent(Graphics g)
    {
	JCCircularScale circularScale = getCircularScale();
	JCAbstractScale.Direction direction = circularScale.getDirection();

        Rectangle bounds = circularScale.getCircularGauge().getArcBounds();
        boolean hasBadLength = false;

        // The inherited painting runs first so the ticks are drawn on top of it.
        super.paintComponent(g);
        
        // Automatic ticks are recalculated on each paint so they follow the current radius and
        // angles.
        if (automatic)	calcCircularTicks(g);

        double min       = circularScale.getMin();
        double max       = circularScale.getMax();
        // Negative extents are clamped to zero; the extents are fractions of the radius.
        double innerExt  = Math.max(0, innerExtent);
        double outerExt  = Math.max(0, outerExtent);
        double labelExt  = Math.max(0, labelExtent);

        // Any invalid setting, such as an empty value range, inverted extents or a non-positive
        // step or width, means nothing is drawn.
        if (!isVisible()
         || min >= max)         return;
        if (innerExt >= outerExt) return;
        if (startValue > stopValue) return;
        if (incrementValue <= 0) return;
        if (tickWidth <= 0) return;

        double radius     = circularScale.getRadius();
        // The arc bounds are the square enclosing the circle, so its corner plus the radius gives
        // the center.
        double centerX    = bounds.x + radius; // x coordinate of circle center 
        double centerY    = bounds.y + radius; // y coordinate of circle center
        double startAngle = GaugeUtil.normalizeAngle(circularScale.getStartAngle());
        double stopAngle  = GaugeUtil.normalizeAngle(circularScale.getStopAngle());
        double iExtent = innerExt * radius;
        double oExtent = outerExt * radius;

        // The loop stops at whichever of stopValue or max comes first, and values below min are
        // skipped.
        for(double val=startValue; ((val<=stopValue) && (val<=max)); val+=incrementValue)
        {
	    if (val < min)
		continue;
	    else if (hasBadLength && automatic)
            {
                if (val==stopValue || (1.0+Math.abs(stopValue-val))==1.0) break;
            }

            if (drawTicks) 
	    {
                if (tickStyle == JCTickStyle.LINE) 
                {
                    double value = val;
	    
                    if (direction.equals(JCAbstractScale.Direction.FORWARD) == false) {
                        // Mirrors the value inside the range; with min 0 and max 100, a value of
                        // 30 is drawn at the angle of 70.
                        value = max - value + min;
                    }
	    
                    double angle = GaugeUtil.valueToAngle(value, min, max, startAngle, stopAngle);
	    
		    // convert angle to radians
                    angle = GaugeUtil.toRadians(angle);
                    double cosA = Math.cos(angle);
                    double sinA = Math.sin(angle);

		    // draw on a copy of the Graphics
                    Graphics tickGraphics = g.create();
                    tickGraphics.setColor(tickColor);

                    // Y is subtracted because screen y grows downward, so angles run
                    // counterclockwise from the positive x axis.
                    tickGraphics.drawLine((int)centerX + (int)(iExtent*cosA),        // innerX1
                               (int)centerY - (int)(iExtent*sinA),        // innerY1
                               (int)centerX + (int)(oExtent*cosA),        // outerX1
                               (int)centerY - (int)(oExtent*sinA));       // outerY1
                    tickGraphics.dispose();
                } 
                else if (tickStyle == JCTickStyle.CIRCLE) 
                {
		    // Circle and polygon tick shapes are placed and drawn by GaugeUtil from the raw tick
		    // value.
		    GaugeUtil.drawCircleForCircularScale(g, circularScale, tickColor, val, innerExt, outerExt);
                } 
                else 
                {
		    GaugeUtil.drawCircularPolygon(g, circularScale, tickColor, innerExt, outerExt, tickWidth, val, reversed, true, tickStyle);
		}
	    }

	}
        return;

    }
    
    /**
     * Does nothing while the gauge's repaint is disabled; revalidate lets the layout place any new
     * labels before the repaint.
     */
    public void redraw(boolean redraw)
    {
	if (!getCircularScale().getGauge().getRepaintEnabled()) return;
        if (redraw) redrawLabels();
	revalidate();
	repaint();
    }
    
    public void redrawLabels()
    {
        JCCircularScale circularScale = getCircularScale();
        JCAbstractScale.Direction direction = circularScale.getDirection();
        // When labels are off, the method returns before removeAll, so any existing labels stay.
        if (!drawLabels) return;

        // clear old labels before redrawing
        removeAll();

        double min        = circularScale.getMin();
        double max        = circularScale.getMax();
        Rectangle bounds  = circularScale.getCircularGauge().getArcBounds();
        double radius     = circularScale.getRadius();
        double startX     = bounds.x + radius; // x coordinate of circle center 
        double startY     = bounds.y + radius; // y coordinate of circle center
        double startAngle = GaugeUtil.normalizeAngle(circularScale.getStartAngle());
        double stopAngle  = GaugeUtil.normalizeAngle(circularScale.getStopAngle());
        // Equal start and stop angles describe a full circle, where the last value would fall at
        // the same angle as the first.
        boolean hasBadLength = startAngle == stopAngle;
        if (startAngle >= stopAngle) stopAngle += 360;
        
        if (automatic)
	{
            // getGraphics returns null while the component is not displayable, so automatic
            // recalculation is skipped then.
            Graphics g = getGraphics();
            if (g != null) calcCircularTicks(g);
        }
        double labelExt = Math.max(0, labelExtent);

        // The check for a positive increment keeps a zero or negative step from looping forever.
        // Such a step draws no labels, as in the paint loop.
        for(double val=startValue; ((val<=stopValue) && (val<=max) && (incrementValue>0.0)); val+=incrementValue)
        {
	    if (val < min)
		continue;
	    else if (hasBadLength && automatic)
            {
                // On a full circle, the loop stops at the stop value so no label overlaps the
                // first one. Adding the difference to 1.0 also treats differences too small to
                // change 1.0, such as 1e-17, as equal.
                if (val==stopValue || (1.0+Math.abs(stopValue-val))==1.0) break;
            }

	    // set up for angle-based intersection detection
            double value = val;

            if (direction.equals(JCAbstractScale.Direction.BACKWARD)) {
                value = max - value + min;
            }
	    
	    // The angle is measured from the start of the arc rather than as an absolute direction;
	    // the constraint carries it to the layout.
	    double angle = GaugeUtil.valueToAngle(value, min, max, 0 , GaugeUtil.arcAngle(startAngle, stopAngle));
	    JComponent labelComp = null;
            // The label extent is the label's distance from the center, as a fraction of the
            // radius.
            GaugeConstraint constraint = new RadialConstraint(circularScale.getCircularGauge(), labelExt, angle);

	    // create label component using custom or default
            if (labelGenerator != null)
            {
                labelComp = labelGenerator.makeLabel(this, val, constraint);
            }
            else
            {
                String valStr = JCNumberUtil.format(val, precision);
                labelComp = new JLabel(valStr);
                labelComp.setFont(getFont());
                labelComp.setForeground(fontColor);
            }

	    // The label is sized to its preferred size before the layout places it.
	    labelComp.setSize(labelComp.getPreferredSize());
            add(labelComp, constraint);
        }
        return;
    }

    public void reshape(int x, int y, int w, int h) 
    {
	super.reshape(x, y, w, h);
	// A bounds change moves the arc, so labels are rebuilt after the superclass updates the
	// bounds.
	redrawLabels();
    }
}
