package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Circular Gauge.
 * 
 * <p>
 * This circular gauge can be configured to have multiple indicators and
 * needles.
 * </p>
 * 
 * <p>
 * <b>Interactivity</b>
 * </p>
 * 
 * <p>
 * Interaction with these gauges can come in two forms. The first type is a
 * click, which allows a user to click somewhere on the gauge to set the value
 * that is used by the closest clickable needle.
 * </p>
 * 
 * <p>
 * The second type of interactivity is a drag, which allows a user to drag a
 * needle in order to change the value used by that needle.
 * </p>
 * 
 * <p>
 * <b>Properties</b>
 * </p>
 * 
 * <p>
 * The default value of the <em>gaugeType</em> property is
 * <code>FULL_CIRCLE</code>.
 * </p>
 * <p>
 * The default value of the <em>center</em> property is a new <em>JCCenter</em>
 * instance associated with the gauge's scale.
 * </p>
 * 
 * <code>
 * JCCircularGauge gauge = new JCCircularGauge(GaugeType.TOP_HALF_CIRCLE);
 * </code>
 */

public class JCCircularGauge extends JCGauge implements Serializable,
		ServerRenderable {
	/**
	 * Fixed so that serialized gauges keep deserializing after recompiles; changing it makes
	 * previously stored gauges unreadable.
	 */
	static final long serialVersionUID = -5471322510947631802L;

	/**
	 * Type of gauge.
	 * 
	 * <p>
	 * Objects of this class cannot be instantiated by the user; instead, you
	 * refer to one of these objects by using one of the following static
	 * variables:
	 * 
	 * <li><code>GaugeType.FULL_CIRCLE</code>
	 * <li><code>GaugeType.TOP_HALF_CIRCLE</code>
	 * <li><code>GaugeType.BOTTOM_HALF_CIRCLE</code>
	 * <li><code>GaugeType.LEFT_HALF_CIRCLE</code>
	 * <li><code>GaugeType.RIGHT_HALF_CIRCLE</code>
	 * <li><code>GaugeType.UPPER_RIGHT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.UPPER_LEFT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.LOWER_RIGHT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.LOWER_LEFT_QUARTER_CIRCLE</code>
	 */
	public static class GaugeType implements Serializable {
		/**
		 * Each constant holds a start angle and a sweep in degrees. setGaugeType gives the scale a
		 * stop angle of start plus sweep, e.g. 180 + 180 = 360 for BOTTOM_HALF_CIRCLE, while 270 +
		 * 180 for RIGHT_HALF_CIRCLE wraps to 90.
		 */
		public static final GaugeType FULL_CIRCLE = new GaugeType(0, 360);
		public static final GaugeType TOP_HALF_CIRCLE = new GaugeType(0, 180);
		public static final GaugeType BOTTOM_HALF_CIRCLE = new GaugeType(180,
				180);
		public static final GaugeType LEFT_HALF_CIRCLE = new GaugeType(90, 180);
		public static final GaugeType RIGHT_HALF_CIRCLE = new GaugeType(270,
				180);
		public static final GaugeType UPPER_RIGHT_QUARTER_CIRCLE = new GaugeType(
				0, 90);
		public static final GaugeType LOWER_RIGHT_QUARTER_CIRCLE = new GaugeType(
				270, 90);
		public static final GaugeType UPPER_LEFT_QUARTER_CIRCLE = new GaugeType(
				90, 90);
		public static final GaugeType LOWER_LEFT_QUARTER_CIRCLE = new GaugeType(
				180, 90);

		int startAngle;
		int sweepAngle;

		/*
		 * GaugeType should be singletons.
		 */
		private GaugeType(int startAngle, int sweepAngle) {
			this.startAngle = startAngle;
			this.sweepAngle = sweepAngle;
		}

		/**
		 * This overloads rather than overrides equals(Object), so it compares angles only when the
		 * static type is GaugeType; through an Object reference, identity applies. A null argument
		 * throws NullPointerException.
		 */
		public boolean equals(GaugeType gaugeType) {
			return startAngle == gaugeType.startAngle
					&& sweepAngle == gaugeType.sweepAngle;
		}

		public int getStartAngle() {
			return startAngle;
		}

		public int getSweepAngle() {
			return sweepAngle;
		}
	}

	/**
	 * Labels added through addLabel, kept so removeLabel touches only those components; a label
	 * added twice is listed twice.
	 */
	protected Vector labels = new Vector();

	/**
	 * Once set through setGraphics, this is handed out by getGraphics instead of the Swing
	 * context, until it is set back to null.
	 */
	private Graphics prevSetGraphics = null;

	/**
	 * Construct a default JCCircularGauge.
	 */
	public JCCircularGauge() {
		// Builds a full-circle gauge with one scale, center, needle and tick, sized 75 by 75.
		super();

		JCCircularScale cScale;
		cScale = new JCCircularScale(this);

		// The scale is not added to the gauge area yet, so that the center is inserted at index 0
		// first and the scale is appended after it. The needle gets its scale from its own
		// constructor, since none exists when setScale retargets needles here.
		setScale(cScale, false);
		
		// add a pointer, the middle of the scale.
		JCCenter cCenter = new JCCenter(cScale);
		setCenter(cCenter);

		// add a generic needle.
		JCCircularNeedle cNeedle = new JCCircularNeedle(cScale);
		addNeedle(cNeedle);

		// add a generic circular tick.
		JCCircularTick cTick = new JCCircularTick(cScale);
		addTick(cTick);

		gaugeArea.add(cScale);
		
		// put some size on our gauge.
		setPreferredSize(new Dimension(75, 75));
		return;
	}

	/**
	 * Construct a JCCircularGauge with GaugeType specified
	 * 
	 * @param gaugeType
	 *            the type of circular gauge
	 */
	public JCCircularGauge(GaugeType gaugeType) {
		// Builds the default gauge, then adjusts the scale angles for the type.
		this();
		setGaugeType(gaugeType);
	}

	public JCCircularGauge(boolean defaultScale) {
		// Creates no center, needle or tick; when true, the new scale is also added to the gauge
		// area.
		super();
		if (defaultScale)
			setScale(new JCCircularScale(this));
	}

	/**
	 * Index 0 puts the label first in the gauge area, which Swing paints last, so it appears above
	 * the other parts.
	 */
	public void addLabel(JComponent label, RadialConstraint constraint) {
		labels.addElement(label);
		getGaugeArea().add(label, constraint, 0);
	}

	public void addLabel(JComponent label, RadialConstraint constraint, int index) {
		labels.addElement(label);
		getGaugeArea().add(label, constraint, index);
	}

	// Draws the Gauge image, scaled to the rectangle if image scaling is on.
	protected void drawImage(Graphics g, Image img, Rectangle rect, Color color) {
		// The unshown JLabel is the image observer, so asynchronous image updates notify it rather
		// than this gauge.
		JLabel js = new JLabel();
		// When scaling, the image is stretched to the rectangle; otherwise it is drawn at natural
		// size from the rectangle's origin. The color fills transparent pixels.
		if (super.getScaleImage())
			g.drawImage(img, rect.x, rect.y, rect.width,
					rect.height, color, js);
		else
			g.drawImage(img, rect.x, rect.y, color, js);
	}

	/**
	 * Returns the square that holds the dial circle. For half and quarter types, the square is
	 * shifted so that the circle's center lies on an inset edge or corner, leaving only the chosen
	 * part inside the area.
	 */
	public Rectangle getArcBounds() {
		Rectangle arcBnds = null;

		JCCircularScale scale = getCircularScale();
		// calculate with radius to get diameter
		int diameter = (int) (scale.getRadius() * 2);
		int radius = (int) (scale.getRadius());

		Insets insets = scale.getScaleInsets();
		int insets_l = insets.left;
		int insets_t = insets.top;
		// rectangle of entire gauge, for layout purposes
		int dim_width = gaugeArea.getBounds().width;
		int dim_height = gaugeArea.getBounds().height;
		int dim_w = dim_width - (insets.left + insets.right);
		int dim_h = dim_height - (insets.top + insets.bottom);

		Rectangle dim = new Rectangle(insets_l, insets_t, dim_w, dim_h);

		// Types are matched by angle values, so a gauge type of null throws NullPointerException
		// here.
		if (gaugeType.equals(GaugeType.FULL_CIRCLE)) {
			arcBnds = new Rectangle(
					(insets_l + (dim.width - diameter) / 2),
					(insets_t + (dim.height - diameter) / 2),
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.TOP_HALF_CIRCLE)) {
			arcBnds = new Rectangle(
					(insets_l + (dim.width - diameter) / 2), insets_t,
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.BOTTOM_HALF_CIRCLE)) {
			// The y is insets.top - radius, e.g. radius 50 and top inset 5 give y = -45, which
			// puts the circle center at y = 5 so that only the lower half shows.
			arcBnds = new Rectangle(
					(insets_l + (dim.width - diameter) / 2), (-(radius - insets_t)), 
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.LEFT_HALF_CIRCLE)) {
			arcBnds = new Rectangle((insets_l),
					(insets_t + (dim.height - diameter) / 2), 
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.RIGHT_HALF_CIRCLE)) {
			arcBnds = new Rectangle(
					(-(radius - insets_l)), (insets_t + (dim.height - diameter) / 2),
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.LOWER_LEFT_QUARTER_CIRCLE)) {
			arcBnds = new Rectangle((insets_l),
					(-(radius - insets_t)), 
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.LOWER_RIGHT_QUARTER_CIRCLE)) {
			// Both offsets are negative, so the center sits at the top-left inset corner and only
			// the lower right quarter lies inside.
			arcBnds = new Rectangle((-(radius - insets_l)),
					(-(radius - insets_t)), 
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.UPPER_RIGHT_QUARTER_CIRCLE)) {
			arcBnds = new Rectangle((-(radius - insets_l)), (insets_t),
					diameter, diameter);
		} else if (gaugeType.equals(GaugeType.UPPER_LEFT_QUARTER_CIRCLE)) {
			arcBnds = new Rectangle((insets_l), (insets_t), 
					diameter, diameter);
		}
		// Null only when the type matches none of the nine angle pairs.
		return arcBnds;
	}

	/**
	 * Get the center.
	 * 
	 * @return the JCCenter for this JCCircularGauge
	 */
	public JCCenter getCenter() {
		return this.center;
	}

	/**
	 * Get the scale.
	 * 
	 * @return the JCCircularScale for this JCCircularGauge
	 */
	public JCCircularScale getCircularScale() {
		return (JCCircularScale) getScale();
	}

	/**
	 * Only needles whose interaction type is CLICK_DRAG or the given type are eligible. Among
	 * those, the one whose angle is nearest the picked value's angle wins. Returns null if none is
	 * eligible.
	 */
	public JCCircularNeedle getClosestNeedle(JCGaugePickEvent pe,
			JCAbstractNeedle.InteractionType interactionType) {
		JCCircularNeedle chosenNeedle = null;
		double newAngle = valueToAngle(pe.getValue());

		Enumeration e = needles.elements();
		while (e.hasMoreElements()) {
			// Every needle must be a JCCircularNeedle, or this cast throws.
			JCCircularNeedle needle = (JCCircularNeedle) e.nextElement();
			if (needle.getInteractionType() == JCCircularNeedle.InteractionType.CLICK_DRAG
					|| needle.getInteractionType() == interactionType) {
				if (chosenNeedle == null) {
					chosenNeedle = needle;
				} else {
					double needleAngle = valueToAngle(needle.getValue());
					double chosenAngle = valueToAngle(chosenNeedle.getValue());

					double distNA = GaugeUtil.distanceBetweenAngles(newAngle,
							needleAngle);
					double distCA = GaugeUtil.distanceBetweenAngles(newAngle,
							chosenAngle);

					// The comparison is strict, so on a tie the earlier needle in the list is
					// kept.
					if (distCA > distNA) {
						chosenNeedle = needle;
					}
				}
			}
		}
		return chosenNeedle;
	}

	public GaugeType getGaugeType() {
		return gaugeType;
	}

	/*
	 * @see javax.swing.JComponent#getGraphics()
	 */
	public Graphics getGraphics() {
		// Lets painting go to a context supplied through setGraphics.
		if (prevSetGraphics == null) {
			return super.getGraphics();
		} else {
			return prevSetGraphics;
		}
	}

	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		JCGaugePickEvent pe = pick(e.getPoint());
		// Nothing changes when pick returns null or no needle accepts clicks.
		if (pe != null) {
			JCCircularNeedle needle = getClosestNeedle(pe,
					JCAbstractNeedle.InteractionType.CLICK);
			if (needle != null) {
				needle.setValue(pe.getValue());
				redraw();
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseClicked(e);
		JCGaugePickEvent pe = pick(e.getPoint());
		if (pe != null) {
			// Once chosen, the same needle follows later drag events even if another becomes
			// closer; it is not cleared here.
			if (draggedNeedle == null) {
				draggedNeedle = getClosestNeedle(pe,
						JCAbstractNeedle.InteractionType.DRAG);
			}
			if (draggedNeedle != null) {
				draggedNeedle.setValue(pe.getValue());
				redraw();
			}
		}
	}

	/**
	 * Overrides paint method. Paints the background and the image.
	 * 
	 * @param g
	 *            Graphics object
	 */
	public void paintComponent(Graphics g) {
		Rectangle r = new Rectangle(getSize());
		g.setColor(getBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
		if (image != null) { // if there is an image
			Rectangle bounds = new Rectangle(getSize());
			drawImage(g, image, bounds, getBackground());
		}

		// Lays out the gauge area before painting, so that children are positioned for the current
		// size and type.
		gaugeArea.doLayout();
		super.paintComponent(g);
	}

	public void redraw() {
		// When repainting is disabled, changes are only recorded and show on the next repaint.
		if (this.getRepaintEnabled()) {
			this.repaint();
		}
	}

	/**
	 * 
	 * @param label
	 */
	public void removeLabel(JComponent label) {
		// Components not added through addLabel are left alone; only the first listed occurrence
		// is removed.
		if (labels.contains(label)) {
			labels.removeElement(label);
			getGaugeArea().remove(label);
		}
	}

	public void serverPaint(Graphics g) {
		ServerRenderer.paintContainer(g, this);
	}

	public Image serverSnapshot() {
		return ServerRenderer.snapshot(this);
	}

	/**
	 * Set the JCCircularGauge to have a center using the center parameter
	 */
	public void setCenter(JCCenter center) {
		setCenter(center, 0);
	}

	/**
	 * Set the JCCircularGauge to have a center using the center parameter and
	 * specifying the order where the component is drawn
	 * 
	 * 
	 */
	public void setCenter(JCCenter center, int index) {
		// The old center leaves the gauge area before the new one is added. Passing null simply
		// clears it.
		if (this.center != null) {
			this.gaugeArea.remove(this.center);
		}
		this.center = center;
		if (center != null) {
			// The default index of 0 draws the center above the other gauge-area children.
			getGaugeArea().add(center, new RadialConstraint(this, 0.0, 0.0),
					index);
		}
	}

	/**
	 * Sets the Gauge type.
	 * 
	 * <p>
	 * This method informs the gauge what parts of the circle to be drawn. The
	 * code within this method affects this setting by adjusting the start and
	 * stop angles of the dial.
	 * </p>
	 * 
	 * <p>
	 * As stated earlier, objects of GaugeType cannot be instantiated by the
	 * user. These objects are referred to by the following public static
	 * variables:
	 * </p>
	 * 
	 * <li><code>GaugeType.FULL_CIRCLE</code>
	 * <li><code>GaugeType.TOP_HALF_CIRCLE</code>
	 * <li><code>GaugeType.BOTTOM_HALF_CIRCLE</code>
	 * <li><code>GaugeType.LEFT_HALF_CIRCLE</code>
	 * <li><code>GaugeType.RIGHT_HALF_CIRCLE</code>
	 * <li><code>GaugeType.UPPER_RIGHT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.UPPER_LEFT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.LOWER_RIGHT_QUARTER_CIRCLE</code>
	 * <li><code>GaugeType.LOWER_LEFT_QUARTER_CIRCLE</code>
	 * 
	 */
	public void setGaugeType(GaugeType gaugeType) {
		// The area is laid out before the scale angles change. A null gauge area is skipped.
		this.gaugeType = gaugeType;

		if (gaugeArea != null){
			gaugeArea.doLayout();
		}
		
		JCCircularScale circularScale = getCircularScale();
		// Compared by identity, so only the shared constants set angles. Any other instance leaves
		// the angles unchanged but still triggers layout.
		if (circularScale != null) {
			// GaugeType.FULL_CIRCLE uses the whole circle
			if (gaugeType == GaugeType.FULL_CIRCLE) {
				circularScale.setStartAngle(0);
				circularScale.setStopAngle(360);
			}
			// GaugeType.TOP_HALF_CIRCLE is for gauges displaying a top half
			// circle
			else if (gaugeType == GaugeType.TOP_HALF_CIRCLE) {
				circularScale.setStartAngle(0);
				circularScale.setStopAngle(180);
			}
			// GaugeType.BOTTOM_HALF_CIRCLE is for gauges displaying a bottom
			// half circle
			else if (gaugeType == GaugeType.BOTTOM_HALF_CIRCLE) {
				circularScale.setStartAngle(180);
				circularScale.setStopAngle(360);
			}
			// GaugeType.LEFT_HALF_CIRCLE is for gauges displaying a left half
			// circle
			else if (gaugeType == GaugeType.LEFT_HALF_CIRCLE) {
				circularScale.setStartAngle(90);
				circularScale.setStopAngle(270);
			}
			// GaugeType.RIGHT_HALF_CIRCLE is for gauges displaying a right half
			// circle
			else if (gaugeType == GaugeType.RIGHT_HALF_CIRCLE) {
				// The stop angle is below the start, so this arc passes through 0.
				circularScale.setStartAngle(270);
				circularScale.setStopAngle(90);
			}
			// GaugeType.LOWER_LEFT_QUARTER_CIRCLE is for gauges displaying a
			// lower left quarter circle
			else if (gaugeType == GaugeType.LOWER_LEFT_QUARTER_CIRCLE) {
				circularScale.setStartAngle(180);
				circularScale.setStopAngle(270);
			}
			// GaugeType.LOWER_RIGHT_QUARTER_CIRCLE is for gauges displaying a
			// lower right quarter circle
			else if (gaugeType == GaugeType.LOWER_RIGHT_QUARTER_CIRCLE) {
				circularScale.setStartAngle(270);
				circularScale.setStopAngle(360);
			}
			// GaugeType.UPPER_RIGHT_QUARTER_CIRCLE is for gauges displaying a
			// upper right quarter circle
			else if (gaugeType == GaugeType.UPPER_RIGHT_QUARTER_CIRCLE) {
				circularScale.setStartAngle(0);
				circularScale.setStopAngle(90);
			}
			// GaugeType.UPPER_LEFT_QUARTER_CIRCLE is for gauges displaying a
			// upper left quarter circle
			else if (gaugeType == GaugeType.UPPER_LEFT_QUARTER_CIRCLE) {
				circularScale.setStartAngle(90);
				circularScale.setStopAngle(180);
			}

			circularScale.doLayout();
			
			// ticks are added directly to the scale, so must lay them out here.
            int numticks = circularScale.getTicks().size();
			// Every tick on the scale must be a JCCircularTick, or this cast throws.
			for(int i=0;i<numticks;i++){
				JCCircularTick tick = (JCCircularTick)circularScale.getTicks().elementAt(i);
				tick.doLayout();
			}
		}
		redraw();
	}

	/*
	 * Set the Graphics context to be used by this component and legend.
	 * 
	 */
	public void setGraphics(Graphics g) {
		// The legend receives the same context, so getLegend() must not return null.
		prevSetGraphics = g;
		getLegend().setGraphics(g);
	}

	/**
	 * Sets the component to the new JCCircularScale; the old scale is removed
	 * from the container.
	 */
	public void setScale(JCCircularScale cscale) {
		setScale(cscale, true);
	}

	/**
	 * Sets the component to the new JCCircularScale; the old scale is removed
	 * from the container.
	 */
	public void setScale(JCCircularScale cscale, boolean addToArea) {
		// The old scale is always removed; the new one joins the area only when addToArea is true.
		// Indicators and needles are then pointed at it.
		if (this.scale != null) {
			gaugeArea.remove((Component) this.scale);
		}
		this.scale = cscale;
		if (addToArea) {
			gaugeArea.add(cscale);
		}

		setIndicatorScales(cscale);
		setNeedleScales(cscale);
	}

	protected double valueToAngle(double value) {
		// Needs a circular scale; it maps value through the scale's min, max, start and stop
		// angles.
		JCCircularScale cScale = getCircularScale();
		return GaugeUtil.valueToAngle(value, cScale.getMin(), cScale.getMax(),
				cScale.getStartAngle(), cScale.getStopAngle());
	}

	///////////////////////////////////////////////////////////////
	// Begin Fields

	/**
	 * Type of gauge. Default is FULL_CIRCLE.
	 */
	protected GaugeType gaugeType = GaugeType.FULL_CIRCLE;

	/**
	 * the center of the circle.
	 */
	protected JCCenter center;

}
