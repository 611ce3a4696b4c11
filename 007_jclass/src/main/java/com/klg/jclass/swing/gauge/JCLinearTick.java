/*
 * Draws the marks and builds the value labels for one linear scale. paintComponent walks values
 * from startValue by incrementValue, clipped to the scale's min and max, and draws a line, circle
 * or polygon mark for each value. redrawLabels walks the same values and adds one label component
 * per value with a LinearConstraint, which LinearLayout turns back into a position. When automatic
 * is set, both paths first call calcLinearTicks so that calcTicks refreshes the start, stop and
 * increment from the scale's length. reshape rebuilds the labels, because their positions depend
 * on the scale's bounds.
 */
package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCLinearTick extends JCAbstractTick
{

    public JCLinearTick(JCLinearScale scale)
    {
        super(scale, scale.getMin(), scale.getMax());
	// Labels added by redrawLabels carry LinearConstraint objects, and this layout is what reads
	// them.
	setLayout(new LinearLayout());
    }

    public JCLinearTick(JCLinearScale scale, boolean automatic,
			double startValue, double stopValue, double increment,
			boolean drawLabels, int precision, double labelExtent,
			boolean drawTicks, boolean reverse, 
			double innerExtent, double outerExtent, double tickWidth, 
			Color color, JCTickStyle tickStyle, Font font, Color fontColor) {
	super(scale, automatic, startValue, stopValue, increment, 
	      drawLabels, precision, labelExtent, drawTicks, reverse, 
	      innerExtent, outerExtent, tickWidth, color, tickStyle, font, fontColor);
	setLayout(new LinearLayout());
    }	

    protected JCLinearScale getLinearScale() {
	return (JCLinearScale)getScale();
    }
     
    public void calcLinearTicks(Graphics g) {
	JCLinearScale linearScale = getLinearScale();
	JCLinearScale.Orientation orient = linearScale.getOrientation();
	Rectangle bounds = linearScale.getScaleSize();

	// The length passed to calcTicks is the scale's long side: the width when horizontal, the
	// height when vertical.
	calcTicks(g, 
		  (orient == JCLinearScale.Orientation.HORIZONTAL) ? bounds.width : bounds.height);
    }

    public Dimension getPreferredSize() {
	// The tick overlay asks for the same area as the scale it decorates.
	return getLinearScale().getPreferredSize();
    }

    public void paintComponent(Graphics g) {
	JCLinearScale linearScale = getLinearScale();
	JCLinearScale.Orientation orient = linearScale.getOrientation();
	JCAbstractScale.Direction direction = linearScale.getDirection();
	Rectangle bounds = linearScale.getScaleSize();

	super.paintComponent(g);

	if (automatic) {
	    calcLinearTicks(g);
	}

	double min = linearScale.getMin();
	double max = linearScale.getMax();

	// A non-positive increment would never advance curVal and the loop below would not end, so
	// this guard must stay ahead of it.
	if (!isVisible() || min >= max ||
	    innerExtent >= outerExtent ||
	    startValue > stopValue ||
	    incrementValue <= 0 ||
	    tickWidth <= 0) { 
	  return; 
	}
		
	double curVal = startValue;

	// When true, each value is mirrored inside the range before it is positioned. Vertical scales
	// flip unless the direction is BACKWARD, and horizontal ones flip only when it is. With min 0
	// and max 100, the value 20 is placed where 80 would be.
	boolean intCompare = direction.equals(JCAbstractScale.Direction.BACKWARD) ^
	    (orient == JCLinearScale.Orientation.VERTICAL);

	double innerWidth;
	double outerWidth;
	// Extents are fractions of the scale's cross dimension. With innerExtent 0.2 and outerExtent
	// 0.6 on a 50-pixel-wide vertical scale, the mark runs from x+10 to x+30.
	if (orient == JCLinearScale.Orientation.VERTICAL) {
	    innerWidth = innerExtent * bounds.width;
	    outerWidth = outerExtent * bounds.width;
	} else {
	    innerWidth = innerExtent * bounds.height;
	    outerWidth = outerExtent * bounds.height;
	}

	while (curVal <= stopValue && curVal <= max) {
	    // Values below min are stepped over rather than drawn, which keeps the marks aligned with
	    // startValue: with start 5, increment 10 and min 20, the first mark drawn is at 25.
	    if (curVal < min) {
		curVal += incrementValue;
		continue;
	    }
	    if (drawTicks) {
		if (tickStyle == JCTickStyle.LINE) {
		    double tmp = intCompare ? max-curVal+min : curVal;
		    // Find the tick position along the scale
		    int tickpos;
		    if (orient == JCLinearScale.Orientation.VERTICAL) {
			tickpos = GaugeUtil.valueToPosition(tmp, min, max, 
							    bounds.y, bounds.y + bounds.height);
		    } else {		// HORIZONTAL
			tickpos = GaugeUtil.valueToPosition(tmp, min, max, 
							    bounds.x, bounds.x + bounds.width);
		    }
		    
		    // Now draw the line
		    Graphics tickGraphics = g.create();
		    // The colour is set on a copy of g that is disposed after the line, so later drawing
		    // on g keeps its own colour.
		    tickGraphics.setColor(tickColor);
		    if (orient == JCLinearScale.Orientation.VERTICAL) {
			tickGraphics.drawLine(bounds.x + (int) innerWidth, tickpos,
				   bounds.x + (int) outerWidth, tickpos);
		    } else {		// HORIZONTAL
			tickGraphics.drawLine(tickpos, bounds.y + (int) innerWidth,
				   tickpos, bounds.y + (int) outerWidth);
		    }
		    tickGraphics.dispose();
		} else if (tickStyle == JCTickStyle.CIRCLE) {
            // Circle and polygon marks get the unmirrored value and the scale, and GaugeUtil
            // places them.
            GaugeUtil.drawCircleForLinearScale(g, linearScale, tickColor, curVal, innerExtent, outerExtent);
        } else {
		    GaugeUtil.drawLinearPolygon(g, linearScale, tickColor, 
						innerExtent, outerExtent, tickWidth, 
						curVal, reversed, true, tickStyle);
		}
	    }
	    curVal += incrementValue;
	}
    }

    public void redraw(boolean need_labels) {
	JCGauge gauge = getLinearScale().getGauge();
	// When the gauge has repainting disabled, nothing is rebuilt, relaid out or repainted.
	if (gauge.getRepaintEnabled()) {
	    if (need_labels) {
		redrawLabels();
	    }
	    revalidate();
	    repaint();
	}
    }

    public void redrawLabels() {
	JCLinearScale linearScale = getLinearScale();
	JCLinearScale.Orientation orient = linearScale.getOrientation();
	JCAbstractScale.Direction direction = linearScale.getDirection();
	Rectangle bounds = linearScale.getScaleSize();

	if (drawLabels) {

	    // Old labels are removed first so that rebuilding does not stack duplicates. When
	    // drawLabels is false, nothing is removed or added.
	    removeAll();
	    double min = linearScale.getMin();
	    double max = linearScale.getMax();

	    if (automatic) {
		// getGraphics can return null when the component is not displayable. In that case the
		// current start, stop and increment are used as they are.
		Graphics g = getGraphics();
		if (g != null) {
		    calcLinearTicks(g);
		}
	    }

	    boolean intCompare = direction.equals(JCAbstractScale.Direction.BACKWARD) ^ 
		(orient == JCLinearScale.Orientation.VERTICAL);

	    double curVal = startValue;

	    while (curVal <= stopValue && curVal <= max && incrementValue > 0) {
		if (curVal < min) {
		    curVal += incrementValue;
		    continue;
		}

		double tmp = intCompare ? max-curVal+min : curVal;

		int ylbl;
		if (orient == JCLinearScale.Orientation.VERTICAL) {
		    ylbl = GaugeUtil.valueToPosition(tmp, min, max,
						     bounds.y, bounds.y + bounds.height);
		} else {        // HORIZONTAL
		    ylbl = GaugeUtil.valueToPosition(tmp, min, max, 
						     bounds.x, bounds.x + bounds.width);
		}

		// The position is stored as a percentage of the scale length: with bounds.y 10, height 200
		// and a label at y 110, yPercent is 50. A zero length leaves the raw pixel value.
		int yPercent = ylbl;
		if (orient == JCLinearScale.Orientation.VERTICAL) {
		    if (bounds.height != 0) {
			yPercent = (int)((double)((ylbl - bounds.y) * 100)/bounds.height);
		    }
		} else {
		    if (bounds.width != 0) {
			yPercent = (int)((double)((ylbl - bounds.x) * 100)/bounds.width);
		    }
		}
		LinearConstraint constraint = new LinearConstraint(linearScale.getLinearGauge(), 
								   labelExtent, yPercent);

		JComponent lbl = null;
		if (labelGenerator != null) {
		    lbl = labelGenerator.makeLabel(this, curVal, constraint);
		} else {
		    String text = JCNumberUtil.format(curVal, precision);
		    lbl = new JLabel(text);
		    lbl.setFont(getFont());
		    lbl.setForeground(fontColor);
		}
		// LinearLayout centres each label using its current size, so the size must be set before
		// the label is added.
		lbl.setSize(lbl.getPreferredSize());
		add(lbl, constraint);
		curVal += incrementValue;
	    }
	}
    }

    public void reshape(int x, int y, int w, int h) {
	super.reshape(x, y, w, h);
	redrawLabels();
    }
} // class JCLinearTick
