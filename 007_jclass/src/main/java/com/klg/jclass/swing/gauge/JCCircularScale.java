package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
Displays a scale on a JCCircularGauge.  A scale holds the minor ticks, 
major ticks, values, and labels.
<p>
A JCCircularScale can be created with the following properties:
<UL>
<LI>JCAbstractScale.Direction - the direction
<LI>min - minimum value
<LI>max - maximum value
<LI>StartAngle - the starting angle of the scale
<LI>StopAngle - the ending angle of the scale
<LI>Foreground - the color of the scale; initially color.white
</UL>
 */

public class JCCircularScale
extends	JCAbstractScale
implements Serializable
{
	static final long serialVersionUID = 6835510720826476109L;

	protected double startAngle			 = 0;
	protected double stopAngle				= 360;
	protected double minSize				= 8; // minimum size used when computing the radius

	protected boolean paintCompleteBackground = false;
	/**
	 * Constructs a new JCCircularScale for the specified gauge.  The gauge variable is initialized here.
	 *
	 * @param aGauge the JCCircularGauge to use as the gauge
	 */
	public JCCircularScale(JCCircularGauge aGauge) {
		super(aGauge);
		this.setLayout(new RadialLayout());
		this.setForeground(Color.white);

		// Populate the legend
		GaugeUtil.createLegendPopulatorRenderer(aGauge, this);
	}

	/**
	 * Constructs a new JCCircularScale with the specified values.
	 *
	 * @param aGauge the JCCircularGauge to use
	 * @param dir the Direction of the scale
	 * @param min the minimum value
	 * @param max the maximum value
	 * @param startAngle the starting angle
	 * @param stopAngle the stopping angle
	 * @param color the color of the scale
	 */
	public JCCircularScale(JCCircularGauge aGauge, JCAbstractScale.Direction dir, double min, double max, double startAngle, double stopAngle, Color color) {
		super(aGauge,dir,min,max,color);
		this.startAngle = startAngle;
		this.stopAngle = stopAngle;
		this.setLayout(new RadialLayout());
		// Populate the legend
		GaugeUtil.createLegendPopulatorRenderer(aGauge, this);
	}

	/**
	  Add this component, adding a RadialConstraint so that
	  the layout manager can lay it out radially

	  @param c the Component to add
	  @return The component added
	*/
	public Component add(Component c) {
		// Double.MAX_VALUE is passed for both RadialConstraint values.
		this.add(c, new RadialConstraint(this.getGauge(), Double.MAX_VALUE, Double.MAX_VALUE));
		return c;
	}

	/**
	  Add this component, adding a RadialConstraint so that
	  the layout manager can lay it out radially

	  @param c the Component to add
	  @param i the position at which to insert the component
	  @return The component added
	*/
	public Component add(Component c, int i) {
		this.add(c, new RadialConstraint(this.getGauge(), Double.MAX_VALUE, Double.MAX_VALUE), i);
		return c;
	}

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

	/**
	 * Return the circular gauge of this scale.
	 *
	 * @return this CircularScale's gauge
	 */
	public JCCircularGauge getCircularGauge() {

		return (JCCircularGauge)getGauge();
	}

/*
	Builds up a shape describing the region of this circular scale
*/
	protected Shape getCircularScaleShape(JCCircularScale s)	{
		//Only restrains drawing to a region of the circular scale if the
		//complete background is not set to true or for partial gauges
		Shape theClipRegion = null;
		// compute the offset for gauge angles
		double trueStart = GaugeUtil.normalizeAngle(s.getStartAngle());
		double trueStop = GaugeUtil.normalizeAngle(s.getStopAngle());

		JCCircularGauge g = s.getCircularGauge();

		int ext;
		if (s.getPaintCompleteBackground())	{
			trueStart = g.getGaugeType().getStartAngle();
			// With a complete background, the gauge type's angle range is used in place of the
			// scale's own angles. ext gives the stop as start plus the gauge sweep.
			ext = g.getGaugeType().getSweepAngle();
			trueStop = trueStart + ext;
		}	else	{
			// A wrapping or equal start and stop is extended by one turn, so equal angles mean a
			// full circle.
			if (trueStart >= trueStop)
				trueStop += 360.0;
			ext = (int) GaugeUtil.arcAngle(trueStart, trueStop);
		}
		
		// if the gauge is a full circle painted completely, just return the ellipse
		if((g.getGaugeType() == JCCircularGauge.GaugeType.FULL_CIRCLE) && s.getPaintCompleteBackground()) {
			Rectangle rect = g.getArcBounds();
			return(new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height));
		}

		double radius = s.getRadius();

		// first the normal scale shape
		Polygon scaleShape1 = new Polygon();

		// append additional points going clockwise
		for (double i=trueStart; i < trueStop; i+=5)
			scaleShape1.addPoint( (int) radius, (int) i);

		scaleShape1.addPoint( (int) radius, (int) trueStop);
		Rectangle rectAngleBounds = g.getArcBounds();

		double cx = rectAngleBounds.x + radius;
		double cy = rectAngleBounds.y + radius;

		Polygon scalePtArray = new Polygon();

		scalePtArray.addPoint((int) cx, (int) cy);

		for (int i=0; i < scaleShape1.npoints; i++)
			scalePtArray.addPoint((int) (cx + scaleShape1.xpoints[i] * Math.cos(scaleShape1.ypoints[i] * 3.14 / 180)),
				(int) (cy - scaleShape1.xpoints[i] * Math.sin(scaleShape1.ypoints[i] * 3.14 / 180)));
		scalePtArray.addPoint((int) cx, (int) cy);
		return scalePtArray;
	}

	/**
	 * Returns whether the complete background of the gauge type is painted
	 * by the scale.
	 *
	 * @return true if the complete background is painted
	 */
	public boolean getPaintCompleteBackground() {

		return this.paintCompleteBackground;
	}
	/**
	 * Override the <I>preferredSize</I> method of Component.
	 *
	 * @return the preferred size of the scale
	 */
	public Dimension getPreferredSize() {

		return new Dimension(
			this.getParent().getBounds().width,
			this.getParent().getBounds().height);
	}

	/**
	 * Returns the radius of the scale.
	 *
	 * @return the radius of the CircularScale
	 */
	public double getRadius() {
		int dx = getGauge().getGaugeArea().getBounds().width;
		int dy = getGauge().getGaugeArea().getBounds().height;
		Insets insets = getScaleInsets();
		dx = dx - (insets.left + insets.right);
		dy = dy - (insets.top + insets.bottom);

		// The usable size never drops below minSize, even when the insets exceed the area.
		double newmin = Math.max(minSize, Math.min(dx, dy));

		// We may have to adjust the size of the bounds rectangle, for instance,
		// if the gauge type is a semicircle
		JCCircularGauge.GaugeType gaugeType  = this.getCircularGauge().getGaugeType();
		if (gaugeType.equals(JCCircularGauge.GaugeType.FULL_CIRCLE))
			// the radius is half of the smaller side
			newmin = newmin / 2;

		else if (gaugeType.equals(JCCircularGauge.GaugeType.TOP_HALF_CIRCLE) ||
			gaugeType.equals(JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE))	{
				// For half circles, the width is reduced until half of it fits the height, so the
				// radius is min(dx/2, dy). For example, dx 300 and dy 100 give a radius of 100.
				// Note that newmin is not rechecked against minSize here.
				while (dx/2 > dy)
					dx--;
				newmin = dx/2;
		}	else if (gaugeType.equals(JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE) ||
			gaugeType.equals(JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE))	{
				while (dy/2 > dx)
					dy--;
				newmin = dy/2;
		}

		// zoomFactor scales the final radius after the gauge-type adjustment.
		newmin *= zoomFactor;

		return newmin;
	}

	/**
	 * Uses the larger of the scale's and the parent's inset on each side.
	 */
	protected Insets getScaleInsets() {
		Insets scaleInsets = this.getInsets();

		Container gauge = this.getParent();

		// Compute true top and left
		int top = scaleInsets.top;
		int left = scaleInsets.left;
		int bottom = scaleInsets.bottom;
		int right = scaleInsets.right;

		if (gauge != null) {
			Insets gaugeInsets = gauge.getInsets();

			top = Math.max(gaugeInsets.top, top);
			left = Math.max(gaugeInsets.left, left);
			bottom = Math.max(gaugeInsets.bottom, bottom);
			right = Math.max(gaugeInsets.right, right);
		}

		return new Insets(top, left, bottom, right);
	}

	/**
	 * Get the the start angle.
	 *
	 * @return the start angle
	 */
	public double getStartAngle() {

		return startAngle;
	}

	/**
	 * Get the the stop angle.
	 *
	 * @return the stop angle
	 */
	public double getStopAngle() {

		return stopAngle;
	}

	/**
	 * Paint the scale.
	 *
	 * @param g the graphics context to use for the painting
	 */
	public void paintComponent(Graphics g) {
		// compute the offset for gauge angles
		double trueStart = GaugeUtil.normalizeAngle(this.startAngle);
		double trueStop = GaugeUtil.normalizeAngle(this.stopAngle);

		JCCircularGauge circularGauge = this.getCircularGauge();

		Rectangle rect = circularGauge.getArcBounds();

		super.paintComponent(g);

		Graphics g1 = g.create();
		int x = rect.x;
		int y = rect.y;
		int width = rect.width;
		int height = rect.height;

		// compute the arc to fill
		int beginAngle;
		int endAngle;

		if (getPaintCompleteBackground())	{
			beginAngle = circularGauge.getGaugeType().getStartAngle();
			// endAngle holds a sweep, not an absolute angle, as fillArc expects.
			endAngle = circularGauge.getGaugeType().getSweepAngle() ;
		}	else	{
			if (trueStart >= trueStop)
				trueStop += 360.0;
			beginAngle = (int) trueStart;
			endAngle = (int)GaugeUtil.arcAngle(trueStart, trueStop);
		}

		if (image != null)
		{
			if (scaleImage) {
				Shape theClipShape; // save clip shape
				theClipShape = g1.getClip();
				g1.setClip(this.getCircularScaleShape(this));
				this.drawImage(g1, image, rect);
				g1.setClip(theClipShape);
			}
			else {
				this.drawImage(g1, image, rect);
			}
		}
		else {
			g1.fillArc(x, y, width, height, beginAngle, endAngle);
		}
		g1.dispose();

	}

	/**
	 * Returns the value corresponding to a point in the scale.
	 *
	 * @param p the point to check
	 * @return the value corresponding to this point
	 */
	public double pick(Point p) {
		double newVal = 0;

		// compute the offset for gauge angles
		double trueStart = GaugeUtil.normalizeAngle(this.startAngle);
		double trueStop = GaugeUtil.normalizeAngle(this.stopAngle);
		// Reverse range for backward direction
		boolean reversed = direction.equals(JCAbstractScale.Direction.BACKWARD);

		Rectangle rect = this.getCircularGauge().getArcBounds();

		boolean fullCircle = false;

		// Equal normalized angles are treated as a full 360-degree scale. fullCircle is set but
		// not read.
		if (trueStart == trueStop) {
			fullCircle = true;
			trueStop += 360.0;
		}
		// compute using center of bounds rectangle
		double angleValue = GaugeUtil.pointToAngle(p.x - rect.x, p.y - rect.y, getRadius(), getRadius());
		double rawAngle = angleValue;

		// Angles before the start are shifted a turn forward to line up with the unwrapped
		// start..stop span.
		if (angleValue < trueStart)
			angleValue += 360.0;

		newVal = GaugeUtil.angleToValue(angleValue, min, max, trueStart, trueStop);
		if (reversed)
			newVal = max - newVal + min;

		// now check that the value obtained is in the allowed range.
		// if not, we snap to min/max, depending on which is the closest
		if (inBounds(newVal) == false) {
			double diffStart = GaugeUtil.distanceBetweenAngles(rawAngle, trueStart);
			double diffEnd = GaugeUtil.distanceBetweenAngles(rawAngle, trueStop);

			if (reversed)
				newVal = (diffStart <= diffEnd) ? max : min;
			else
				newVal = (diffStart <= diffEnd) ? min : max;
		}

		return newVal;
	}

	/**
	 * Update the display of the scale.  This will redraw the scale's ticks and calls repaint.
	 */
	public void redraw() {
		// Skipped while the gauge is not showing. The ticks are cast to JCCircularTick, so every
		// tick on the gauge must be circular.
		if (gauge.getRepaintEnabled() && gauge.isShowing()) {
			// Redraw ticks at the same time.
			Enumeration v = gauge.getTicks().elements();
			while (v.hasMoreElements())
				((JCCircularTick)v.nextElement()).redraw(true);

			repaint();
		}
	}

	/**
	 * Sets whether the complete background of the gauge type is painted
	 * by the scale.  This method automatically redraws the scale.
	 *
	 * @param aBoolean true to paint the complete background
	 */
	public void setPaintCompleteBackground(boolean aBoolean) {
		this.paintCompleteBackground = aBoolean;
		this.redraw();
	}

	/**
	 * Set the the start angle.  This
	 * method automatically redraws the scale.
	 *
	 * @param start the start angle
	 */
	public void setStartAngle(double start) {
		this.startAngle = start;
		this.redraw();
	}
	/**
	 * Set the the stop angle.  This
	 * method automatically redraws the scale.
	 *
	 * @param stop the stop angle
	 */
	public void setStopAngle(double stop) {
		this.stopAngle = stop;
		this.redraw();
	}
}
