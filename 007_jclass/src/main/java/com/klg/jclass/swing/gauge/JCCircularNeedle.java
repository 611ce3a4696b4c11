package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Circular Needle.
 * 
 * @see JCCircularScale
 */
public class JCCircularNeedle extends JCAbstractNeedle {
	static final long serialVersionUID = -1480029503570557918L;

	/**
	 * Construct a JCCircularNeedle.
	 * 
	 * @param scale
	 *            the scale to which this needle is associated with.
	 */
	public JCCircularNeedle(JCCircularScale scale) {
		super(scale);
	}

	/**
	 * JCCircularNeedle constructor.
	 * 
	 * @param _color
	 *            the needle color
	 * @param _value
	 *            the value of this needle
	 * @param _reversed
	 *            determines the drawing direction
	 * @param _indicatorWidth
	 *            width of the needle
	 * @param _indicatorStyle
	 *            Style of the needle
	 * @param _outerExtent
	 *            needle's outer extent
	 * @param interactionType
	 *            interaction type supported by this needle
	 * @param scale
	 *            associated scale with this needle
	 */
	public JCCircularNeedle(Color _color, double _value, JCCircularScale scale, 
            JCAbstractNeedle.InteractionType interactionType, boolean _reversed, double _indicatorWidth, 
			JCIndicatorStyle _indicatorStyle, double _outerExtent) {
		// Unlike the other full constructor, this one takes an interaction type and only an outer
		// extent.
		super(_color, _value, scale, interactionType, _reversed, _indicatorWidth, 
				_indicatorStyle, _outerExtent);
		return;
	}

	/**
	 * JCCircularNeedle constructor.
	 * 
	 * @param _color
	 *            the needle color
	 * @param _value
	 *            the value of this needle
	 * @param _cScale
	 *            the <code>JCScale</code> with which the needle is associated
	 * @param reversed
	 *            determines the drawing order
	 * @param inner_extent
	 *            determines inner extent
	 * @param outer_extent
	 *            determines outer extent
	 * @param indicatorStyle
	 *            determines indicator style
	 * @param indicatorWidth
	 *            the width of the needle
	 */
	public JCCircularNeedle(Color _color, double _value, JCCircularScale _cScale, 
			boolean reversed, double inner_extent, double outer_extent, 
			JCIndicatorStyle indicatorStyle, double indicatorWidth) {
		// This one takes both extents but no interaction type.
		super(_color, _value, _cScale, reversed, inner_extent, outer_extent
				, indicatorStyle, indicatorWidth);
	}

	// End Constructors

	/**
	 * Get the scale.
	 * 
	 * @return the JCCircularScale for this JCAbstractNeedle
	 */
	protected JCCircularScale getCircularScale() {
		return (JCCircularScale) getScale();
	}

	// Begin public methods
	/**
	 * Draw a JCCircularNeedle.
	 */
	public void paint(Graphics g) {
		// Don't paint if not visible.
		JCCircularScale circularScale = getCircularScale();
		// Drawing is also skipped when there is no scale or the range is empty or inverted (min >=
		// max). The same applies when the inner extent reaches the outer, or the width is zero or
		// less.
		if ((!isVisible()) || 
			(circularScale == null) ||
		(circularScale.getMin() >= circularScale.getMax())	||
		(inner_extent >= outer_extent)	||
		(indicatorWidth <= 0) ) {
			return;
		}
	  
		// The CIRCLE style draws from value and the extents only, ignoring width and reversed.
		if (indicatorStyle == JCIndicatorStyle.CIRCLE) {
			GaugeUtil.drawCircleForCircularScale(g, circularScale, getForeground(), this.value, this.inner_extent, this.outer_extent);
		} else {
			GaugeUtil.drawCircularPolygon(g, circularScale, getForeground(), 
					inner_extent, outer_extent, indicatorWidth, value, reversed, false, indicatorStyle);
		}
	}
	// End public methods

}
