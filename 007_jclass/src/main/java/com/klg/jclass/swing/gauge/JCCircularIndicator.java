package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Circular Indicator.
 * 
 */
public class JCCircularIndicator extends JCAbstractIndicator {
	/**
	 * Fixed so serialized indicators stay readable across recompiles.
	 */
	static final long serialVersionUID = 6509202418618173656L;

	// Begin Constructors
	/**
	 * Creates a JCCircularIndicator instance and associates a circular scale
	 * object.
	 * 
	 * @param cScale
	 *            The JCCircularScale object with which this circular indicator
	 *            is associated.
	 */
	public JCCircularIndicator(JCCircularScale cScale) {
		super(cScale);
	}

	/**
	 * JCCircularIndicator constructor.
	 * 
	 * @param _color
	 *            the color of the indicator
	 * @param _value
	 *            the value (position on the scale) associated with this
	 *            indicator
	 * @param scale
	 *            the scale with which the indicator is associated
	 * @param _reversed
	 *            determines the direction in which the indicator is drawn.
	 * @param _innerExtent
	 *            determines the inner radial extent
	 * @param _outerExtent
	 *            determines the outer radial extent
	 * @param _indicatorStyle
	 *            the style (shape) the indicator takes.
	 * @param _indicatorWidth
	 *            the width of the indicator.
	 */
	public JCCircularIndicator(Color _color, double _value, JCCircularScale scale, 
			boolean _reversed, double _innerExtent, 
			double _outerExtent, JCIndicatorStyle _indicatorStyle, double _indicatorWidth) {
		super(_color, _value, scale, _reversed, _innerExtent, 
				_outerExtent, _indicatorStyle, _indicatorWidth);
	}

	// End Constructors

	/**
	 * Get the scale.
	 * 
	 * @return the JCCircularScale for this JCAbstractIndicator
	 */
	protected JCCircularScale getCircularScale() {
		return (JCCircularScale) getScale();
	}
	
	/**
	 * Draw a circular indicator.
	 * 
	 * @param g
	 *            graphics context upon which the indicator is drawn
	 */
	public void paint(Graphics g) {
		// Drawing is skipped when hidden or without a scale. It is also skipped when the range is
		// empty or inverted (min >= max), when inner extent is not below outer extent, or when
		// width is zero or less.
		JCCircularScale circularScale = getCircularScale();
		if ((!isVisible()) || 
			(circularScale == null) ||
		(circularScale.getMin() >= circularScale.getMax())	||
		(inner_extent >= outer_extent)	||
		(indicatorWidth <= 0) ) {
			return;
		}
	  
		// The CIRCLE style uses only value and the extents; width and reversed do not apply.
		if (indicatorStyle == JCIndicatorStyle.CIRCLE) {
			GaugeUtil.drawCircleForCircularScale(g, circularScale, getForeground(), this.value, this.inner_extent, this.outer_extent);
		} else {
			GaugeUtil.drawCircularPolygon(g, circularScale, getForeground(), 
					inner_extent, outer_extent, indicatorWidth, value, reversed, false, indicatorStyle);
		}
	}
}
