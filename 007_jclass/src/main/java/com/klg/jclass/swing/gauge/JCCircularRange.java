package com.klg.jclass.swing.gauge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

import javax.swing.JLabel;

/**
 * Displays a range of values on a JCCircularGauge.  A range represents a region 
 * on a JCCircularGauge scale.  Ranges can either have inner and outer extents or 
 * just an outer extent.  Ranges can also overlap.
 * <p>
 * A typical range on a JCCircularGauge would look like this: 
 * <br>
 * <br>new JCCircularRange(Color.green, mySpeedometer, 0, 30, 0.9, 1); 
 * <br>
 */
public class JCCircularRange
extends	JCAbstractRange
implements Serializable
{
	static final long serialVersionUID = -3498488049576531605L;

	protected int innerArcStartCompensator = 0;
	protected int innerArcStopCompensator = 0;
	/**
	 * Constructs a new JCCircularRange of the specified color on the specified 
	 * <PRE>JCCircularScale</PRE> from the <PRE>startValue</PRE> value to the 
	 * <PRE>stopValue</PRE> value. The inner and outer extent are specified as 
	 * fractions of the radius of the gauge.
	 *
	 * @param color  the color of the range
	 * @param scale the JCCircularScale this range belongs to
	 * @param startValue the start value
	 * @param stopValue the stop value
	 * @param inner the inner extent
	 * @param outer the outer extent
	 */
	public JCCircularRange(Color color, JCCircularScale scale,
		double startValue, double stopValue,
		double inner, double outer)
	{
		super(color, scale, startValue, stopValue, inner, outer);
	}

	/**
	 * Returns the Bezier control-point factor for a circular arc of inDegrees. The half-angle is
	 * taken inside, so a 90 degree arc gives (4/3)(1-cos 45)/sin 45, about 0.5523, the same
	 * constant traceArcPath uses for whole quarters. An argument of 0 divides zero by zero and
	 * yields NaN.
	 */
	private double computeControlPointFactor(double inDegrees)	{
		/* Bezier control point factor (4/3)(1-cos(omega/2)) / sin(omega/2) for an arc of omega degrees */
		double inRadians = inDegrees/2.0/180.0 * Math.PI;
		return 4.0/3.0 *(1-Math.cos(inRadians)) / Math.sin(inRadians);
	}

	/**
	 * The image is drawn with the foreground colour as its background. When scaling is off it
	 * keeps its natural size and is anchored at the top-left of dims.
	 */
	protected void drawImage(Graphics g, Image image, Rectangle dims)	{
		// draw the image in the rectangle region for this scale
		JLabel dummyObserver = new JLabel();
		if (super.getScaleImage()) {
			g.drawImage(image, dims.x, dims.y, dims.width, dims.height,
				this.getForeground(), dummyObserver);
		}
		else {
			g.drawImage(image, dims.x, dims.y, this.getForeground(), dummyObserver);
		}
	}

	/*
	Builds up a Polygon describing the shape for this circular range
	*/
	protected Polygon getCircularRangeShape(double trueStart, double trueStop, double radius, double innerRadius, double outerRadius)	{
		// first the normal range shape
		Polygon scaleShape1 = new Polygon();

		// append additional points going clockwise
		for (double i=trueStart; i < trueStop; i+=2)
			scaleShape1.addPoint( (int) innerRadius, (int) i);
		// The loop stops short of trueStop, so the exact end angle is added to close the inner
		// edge.
		scaleShape1.addPoint( (int) innerRadius, (int) trueStop);

		Polygon scaleShape2 = new Polygon();

		// append additional points going back counter-clockwise
		for (double i=trueStop; i > trueStart; i-=2)
			scaleShape2.addPoint( (int) outerRadius, (int) i);
		// The outer edge runs back from stop to start, so the combined point list traces one
		// closed band without crossing itself.
		scaleShape2.addPoint( (int) outerRadius, (int) trueStart);

		Rectangle rectAngleBounds = this.getCircularScale().getCircularGauge().getArcBounds();

		double cx = rectAngleBounds.x + radius;
		double cy = rectAngleBounds.y + radius;

		Polygon scalePtArray = new Polygon();

		// The angle is converted with 3.14 rather than Math.PI, so long sweeps drift slightly from
		// the exact arc. Y is subtracted because screen y grows downward while angles grow
		// counter-clockwise.
		for (int i=0; i < scaleShape1.npoints; i++)
			scalePtArray.addPoint((int) (cx + scaleShape1.xpoints[i] * Math.cos(scaleShape1.ypoints[i] * 3.14 / 180)),
				(int) (cy - scaleShape1.xpoints[i] * Math.sin(scaleShape1.ypoints[i] * 3.14 / 180)));

		for (int i=0; i < scaleShape2.npoints; i++)
			scalePtArray.addPoint((int) (cx + scaleShape2.xpoints[i] * Math.cos(scaleShape2.ypoints[i] * 3.14 / 180)),
				(int) (cy - scaleShape2.xpoints[i] * Math.sin(scaleShape2.ypoints[i] * 3.14 / 180)));

		return scalePtArray;
	}

	/**
	 * Returns the circular scale this range is attached to
	 *
	 * @return the circular scale this range belongs to
	 */
	public JCCircularScale getCircularScale() {
		return (JCCircularScale)getScale();
	}

	/**
	  Returns the additional start angle for the inner portion of this
	  range

	  @return the compensator
	*/
	public int getInnerArcStartCompensator() {
		return this.innerArcStartCompensator;
	}

	/**
	  Returns the additional stop angle for the inner portion of this
	  range

	  @return the compensator
	*/
	public int getInnerArcStopCompensator() {
		return this.innerArcStopCompensator;
	}

	/**
	 * Get the preferred size of the Range.
	 *
	 * @return the preferred size of the range
	 */
	public Dimension getPreferredSize() {
		return this.getCircularScale().getPreferredSize();
	}

	//
	// Painting
	//

	/**
	 * Paint the range to the specified graphics context.
	 *
	 * @param g the graphics context to use for the painting
	 */
	public void paintComponent(Graphics g) {
		JCCircularScale scale = getCircularScale();

		double min = scale.getMin();
		double max = scale.getMax();

		double radius = scale.getRadius();

		double startAngle = GaugeUtil.normalizeAngle(scale.getStartAngle());
		double stopAngle = GaugeUtil.normalizeAngle(scale.getStopAngle());

		double theStartValue = GaugeUtil.clamp(startValue, min, max);
		double theStopValue = GaugeUtil.clamp(stopValue, min, max);

		// Nothing is painted for an empty or inverted value range, an empty band, or a range
		// clamped down to zero width.
		if (!isVisible() || min >= max || innerExtent >= outerExtent ||
			theStartValue >= theStopValue)
			return;

		// Reverse range for backward direction
		if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
			double newStart = theStopValue;
			double newStop = theStartValue;
			theStartValue  = max - newStart + min;
			theStopValue   = max - newStop + min;
		}

		double outerStartAngle = GaugeUtil.valueToAngle(theStartValue, min, max, startAngle, stopAngle);
		double outerStopAngle = GaugeUtil.valueToAngle(theStopValue, min, max, startAngle, stopAngle);

		// invertedRange is computed here but not read later in this method.
		boolean invertedRange = (outerStartAngle > outerStopAngle);

		double innerRadius = innerExtent * radius;
		double outerRadius = outerExtent * radius;

		// If the range wraps past 0 degrees, the stop angle is moved one turn forward so the sweep
		// stays positive. For example, start 300 and stop 60 give a sweep of 120.
		if (outerStartAngle >= outerStopAngle)
			outerStopAngle += 360.0;
		double outerSweepAngle = outerStopAngle - outerStartAngle;

		Graphics2D g2D = (Graphics2D) g.create();

		Rectangle rectAngleBounds = scale.getCircularGauge().getArcBounds();

		double cx = rectAngleBounds.x + radius;
		double cy = rectAngleBounds.y + radius;

		// We now calculate the parameters of the outer and inner enclosing rectangles of the ellipse that forms
		// from scale size.
		int outerRectX = (int) (cx - outerRadius);
		int outerRectY = (int) (cy - outerRadius);
		int outerRectWidth = (int) (2*outerRadius);
		int outerRectHeight = (int) (2*outerRadius);
		int innerRectX = (int) (cx - innerRadius);
		int innerRectY = (int) (cy - innerRadius);
		int innerRectWidth = (int) (2*innerRadius);
		int innerRectHeight = (int) (2*innerRadius);

		Shape theClipShape;

		// Draw the range
		if (image != null) {
			// clip to the range polygon and draw the image
			if (scaleImage) {
				theClipShape = g2D.getClip();
				g2D.setClip(getCircularRangeShape(outerStartAngle, outerStopAngle, radius, innerRadius, outerRadius));
				// pass the (scale) bounds, not the image bounds
				this.drawImage(g2D, image, rectAngleBounds);
				g2D.setClip(theClipShape);
			}
			else {
				this.drawImage(g2D, image, rectAngleBounds);
			}
		}
		else {
			// the stroke is as wide as the band between inner and outer circle
			int x = Math.abs(outerRectY - innerRectY);
			g2D.setStroke(new BasicStroke(x));

			// cx*2-cx is just cx. The angles are negated because traceArcPath works in screen
			// y-down orientation. The path is closed to the centre, giving a pie-slice clip that
			// trims the stroke's square ends at the range edges.
			theClipShape = traceArcPath(cx*2- cx, cy,outerRectWidth/2, outerRectHeight/2, -outerStartAngle, -outerSweepAngle);
			int x1 = (int) (cx*2 - cx);
			int y1 = (int) (cy);
			((GeneralPath) theClipShape).lineTo(x1, y1);
			((GeneralPath) theClipShape).closePath();

			g2D.clip(theClipShape);

			// stroke along the middle of the band
			int arcSize = outerRectHeight - (outerRectHeight - innerRectHeight)/2;
			Arc2D arc = new Arc2D.Double(outerRectX + (innerRectX - outerRectX)/2, outerRectY + (innerRectY - outerRectY)/2,
				arcSize, arcSize, outerStartAngle, outerStopAngle-outerStartAngle, Arc2D.OPEN);
			g2D.draw(arc);
		}
		// g2D is a copy made by create(), so disposing it leaves the caller's clip and stroke
		// untouched.
		g2D.dispose();
	}

	/**
	 * Update the display of the range.  Calls repaint.
	 */
	public void redraw() {
		if (getCircularScale().getGauge().getRepaintEnabled())
			repaint();
	}

	/**
	  Sets an additional compensator for the inner arc's start angle.

	  @param comp the compensator
	*/
	public void setInnerArcStartCompensator(int comp) {
		this.innerArcStartCompensator = comp;
		this.redraw();
	}

	/**
	  Sets an additional compensator for the inner arc's stop angle.

	  @param comp the compensator
	*/
	public void setInnerArcStopCompensator(int comp) {
		this.innerArcStopCompensator = comp;
		this.redraw();
	}

	/**
	 * Builds an elliptical arc from cubic Beziers. It first draws a partial segment up to the next
	 * multiple of 90 degrees, then whole quarters, then a final partial piece. A negative extent
	 * is normalised to start at startAngle+arcExt with a positive extent.
	 */
	private GeneralPath traceArcPath(double cX, double cY, double rxAxis, double ryAxis, double startAngle, double arcExt)	{
		GeneralPath arcPath = new GeneralPath();

		double startPtX = 0;
		double startPtY = 0;

		double p1X = 0;
		double p1Y = 0;
		double p2X = 0;
		double p2Y = 0;
		double p3X = 0;
		double p3Y = 0;
		double p0X = 0;
		double p0Y = 0;
		double psX = 0;
		double psY = 0;

		if (arcExt < 0)
			startPtX = ((startAngle + arcExt) / 180 * Math.PI);
		else
			startPtX = (startAngle / 180 * Math.PI);

		psX =  cX + rxAxis * Math.cos(startPtX);
		psY = cY + ryAxis * Math.sin(startPtX);

		arcPath.moveTo((float) psX, (float) psY);

		// The end point computed here is not used afterwards.
		if (Math.abs(arcExt) < 0.001)	{
			double endPtX = ((startAngle + arcExt) / 180 * Math.PI);
			double pe0X =  cX + rxAxis * Math.cos(endPtX);
			double pe0Y = cY + ryAxis * Math.sin(endPtX);
		}

		if (arcExt < 0)	{
			startAngle = startAngle + arcExt;
			arcExt = -arcExt;
		}

		// 0.5522848 is the control-point factor for a 90 degree arc, matching
		// computeControlPointFactor(90).
		double d = rxAxis * 0.5522848;
		double dy = ryAxis * 0.5522848;

		double startAngleX = startAngle /180.0 * Math.PI;

		p0X = cX + rxAxis * Math.cos(startAngleX);
		p0Y = cY + ryAxis * Math.sin(startAngleX);
		double p0AngleX = 0;

		// compute segment fraction before we hit a 90 multiple
		p0AngleX = ((int)startAngle)/90*90;
		// Check if fraction of segment is not small
		if (Math.abs(p0AngleX - startAngle) > 0.001)	{
			if (startAngle > 0)
				p0AngleX += 90;
			double arcSegExtent = startAngle + arcExt;
			if (arcSegExtent > p0AngleX)
				arcSegExtent = p0AngleX;
			double endAngle = arcSegExtent / 180.0 * Math.PI;

			double p3x = cX + rxAxis * Math.cos(endAngle);
			double p3y = cY + ryAxis * Math.sin(endAngle);

			// computes tangent length
			double s = computeControlPointFactor(arcSegExtent - startAngle);

			double p1x = p0X - s * (p0Y - cY);
			double p1y = p0Y + s * (p0X - cX);

			double p2x = p3x + s * (p3y - cY);
			double p2y = p3y - s * (p3x - cX);
			p1X = p1x; p1Y = p1y;
			p2X = p2x; p2Y = p2y;
			p3X = p3x; p3Y = p3y;

			arcPath.curveTo((float) p1x, (float) p1y, (float) p2x, (float) p2y, (float) p3x, (float) p3y);

			p0X = p3x;
			p0Y = p3y;
		}
		// build the piecewise arc, a quarter circle at a time
		double extent = startAngle + arcExt;
		// For each whole quarter, control points are fixed offsets from the endpoints, chosen by
		// the quarter's starting angle modulo 360. Angles not on a 90-degree multiple keep the
		// previous offsets.
		while (p0AngleX + 90 <=  extent) {
			int ag = (int) p0AngleX % 360;

			if(ag == 0)	{
				p1X = 0; p1Y = dy; p2X = d; p2Y = 0;
			}	else if(ag == 90 || ag == -270)	{
				p1X = -d; p1Y = 0; p2X = 0; p2Y = dy;
			}	else if(ag == 180 || ag == -180)	{
				p1X = 0; p1Y = -dy; p2X = -d; p2Y =0;
			}	else if(ag ==270 || ag == -90)	{
				p1X = d; p1Y = 0; p2X = 0; p2Y = -dy;
			}

			p0AngleX +=90;
			double startAngleX2 = p0AngleX /180.0 * Math.PI;

			double p3x = cX + rxAxis * Math.cos(startAngleX2);
			double p3y = cY + ryAxis * Math.sin(startAngleX2);

			p1X += p0X; p1Y +=p0Y;
			p2X += p3x; p2Y += p3y;

			p3X = p3x;
			p3Y = p3y;

			arcPath.curveTo((float) p1X, (float) p1Y  , (float) p2X, (float) p2Y  , (float) p3X, (float) p3Y  );

			p0X = p3X;
			p0Y = p3Y;
		}

		if (p0AngleX < extent)	{
			// Skips a trailing piece under 0.001 degrees, which would make
			// computeControlPointFactor divide by a near-zero sine.
			if (Math.abs(p0AngleX - extent) > 0.001)	{
				// append an arc at the end of the arc going from the start position to the
				// end of the arc
				double arcEndAngle = extent / 180.0 * Math.PI;
				double endX = cX + rxAxis * Math.cos(arcEndAngle);
				double endY = cY + ryAxis * Math.sin(arcEndAngle);
				// computes tangent length
				double s = computeControlPointFactor(extent-p0AngleX);
				double p1x = p0X - s * (p0Y - cY);
				double p1y = p0Y + s * (p0X - cX);
				double p2x = endX + s * (endY - cY);
				double p2y = endY - s * (endX - cX);

				arcPath.curveTo((float) p1x, (float) p1y  , (float) p2x, (float) p2y  , (float) endX, (float) endY  );
			}
		}
		return arcPath;
	}
}
