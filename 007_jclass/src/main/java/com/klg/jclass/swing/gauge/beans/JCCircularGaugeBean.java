package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.swing.gauge.JCAbstractNeedle;
import com.klg.jclass.swing.gauge.JCAbstractScale;
import com.klg.jclass.swing.gauge.JCCircularGauge;
import com.klg.jclass.swing.gauge.JCCircularScale;
import com.klg.jclass.swing.gauge.JCIndicatorStyle;
import com.klg.jclass.swing.gauge.JCNeedle;
import com.klg.jclass.swing.gauge.JCTick;
import com.klg.jclass.swing.gauge.JCTickStyle;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * JavaBeans-compliant wrapper for the JClass Gauge.
 */
public class JCCircularGaugeBean
    extends JCCircularGauge
    implements Serializable
{
    static final long serialVersionUID = -2626452859468404350L;

    /**
     * Fills the index-to-object tables; each slot must equal the matching public int constant
     * below, e.g. tickStyles[2] is LINE because TICK_LINE is 2.
     */
    public JCCircularGaugeBean() {
        interactionTypes[ INTERACTION_NONE ] = JCAbstractNeedle.InteractionType.NONE;
        interactionTypes[ INTERACTION_DRAG ] = JCAbstractNeedle.InteractionType.DRAG;
        interactionTypes[ INTERACTION_CLICK ] = JCAbstractNeedle.InteractionType.CLICK;
        interactionTypes[ INTERACTION_CLICK_DRAG ] = JCAbstractNeedle.InteractionType.CLICK_DRAG;

        tickStyles[ TICK_CIRCLE ] = JCTickStyle.CIRCLE;
        tickStyles[ TICK_DIAMOND ] = JCTickStyle.DIAMOND;
        tickStyles[ TICK_LINE ] = JCTickStyle.LINE;
        tickStyles[ TICK_RECTANGLE ] = JCTickStyle.RECTANGLE;
        tickStyles[ TICK_REVERSE_TRIANGLE ] = JCTickStyle.REVERSE_TRIANGLE;
        tickStyles[ TICK_TRIANGLE ] = JCTickStyle.TRIANGLE;

        needleStyles[ NEEDLE_RECTANGLE ] = JCIndicatorStyle.RECTANGLE;
        needleStyles[ NEEDLE_CIRCLE ] = JCIndicatorStyle.CIRCLE;
        needleStyles[ NEEDLE_POINTER ] = JCIndicatorStyle.POINTER;
        needleStyles[ NEEDLE_TAILED_POINTER ] = JCIndicatorStyle.TAILED_POINTER;
        needleStyles[ NEEDLE_ARROW ] = JCIndicatorStyle.ARROW;
        needleStyles[ NEEDLE_TAILED_ARROW ] = JCIndicatorStyle.TAILED_ARROW;
        needleStyles[ NEEDLE_TRIANGLE ] = JCIndicatorStyle.TRIANGLE;

        gaugeTypes[ TYPE_FULL_CIRCLE ] = JCCircularGauge.GaugeType.FULL_CIRCLE;
        gaugeTypes[ TYPE_TOP_HALF_CIRCLE ] = JCCircularGauge.GaugeType.TOP_HALF_CIRCLE;
        gaugeTypes[ TYPE_BOTTOM_HALF_CIRCLE ] = JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE;
        gaugeTypes[ TYPE_LEFT_HALF_CIRCLE ] = JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE;
        gaugeTypes[ TYPE_RIGHT_HALF_CIRCLE ] = JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE;
        gaugeTypes[ TYPE_UPPER_RIGHT_QUARTER_CIRCLE ] = JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE;
        gaugeTypes[ TYPE_LOWER_RIGHT_QUARTER_CIRCLE ] = JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE;
        gaugeTypes[ TYPE_UPPER_LEFT_QUARTER_CIRCLE ] = JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE;
        gaugeTypes[ TYPE_LOWER_LEFT_QUARTER_CIRCLE ] = JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE;

        circularDirections[ DIRECTION_CLOCKWISE ] = JCAbstractScale.Direction.CLOCKWISE;
        circularDirections[ DIRECTION_COUNTERCLOCKWISE ] = JCAbstractScale.Direction.COUNTERCLOCKWISE;
        circularDirections[ DIRECTION_FORWARD ] = JCAbstractScale.Direction.FORWARD;
        circularDirections[ DIRECTION_BACKWARD ] = JCAbstractScale.Direction.BACKWARD;
    }


    /**
     * Only setNeedleValue fires events through this support; the other setters notify no listener
     * registered here.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    /**
     * Every tick getter and setter reads the first element of getTicks(), so an empty tick list
     * throws NoSuchElementException.
     */
    public boolean getAutoTickGeneration() {
        return ((JCTick) getTicks().firstElement()).getAutomatic();
    }

    public Color getCenterColor() {
        return getCenter().getForeground();
    }

    public double getCenterRadius() {
        return getCenter().getRadius();
    }

    public int getDirection() {
        return getDirectionIndex(getScale().getDirection());
    }

    /**
     * Maps a direction object back to its int constant by identity; a value not in the table gives
     * 0 (DIRECTION_CLOCKWISE) rather than an error.
     */
    public int getDirectionIndex(JCAbstractScale.Direction direction) {
        for (int i = 0; i < circularDirections.length; i++) {
            if (circularDirections[ i ] == direction) {
                return i;
            }
        }
        return 0;
    }

    public boolean getDrawTickLabels() {
        return ((JCTick) getTicks().firstElement()).getDrawLabels();
    }

    public boolean getDrawTickMarks() {
        return ((JCTick) getTicks().firstElement()).getDrawTicks();
    }

    /**
     * A gauge type not in the table is reported as 0, TYPE_FULL_CIRCLE.
     */
    public int getGaugeTypeIndex(JCCircularGauge.GaugeType type) {
        for (int i = 0; i < gaugeTypes.length; i++) {
            if (gaugeTypes[ i ] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An interaction type not in the table is reported as 0, INTERACTION_NONE.
     */
    public int getInteractionTypeIndex(JCAbstractNeedle.InteractionType t) {
        for (int i = 0; i < interactionTypes.length; i++) {
            if (interactionTypes[ i ] == t) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Needle properties act only on the first needle; an empty needle list throws
     * NoSuchElementException, and extra needles are left untouched.
     */
    public Color getNeedleColor() {
        return ((com.klg.jclass.swing.gauge.JCCircularNeedle)
                    getNeedles().firstElement()).getForeground();
    }

    public double getNeedleInnerExtent() {
        return ((com.klg.jclass.swing.gauge.JCNeedle) getNeedles().firstElement()).getInnerExtent();
    }

    public int getNeedleInteractionType() {
        return getInteractionTypeIndex(((JCNeedle) getNeedles().firstElement()).getInteractionType());
    }

    public double getNeedleLength() {
        return ((JCNeedle) getNeedles().firstElement()).getLength();
    }

    public double getNeedleOuterExtent() {
        return ((JCNeedle) getNeedles().firstElement()).getOuterExtent();
    }

    public int getNeedleStyle() {
        return getNeedleStyleIndex(((JCNeedle) getNeedles().
                                         firstElement()).getNeedleStyle());
    }

    /**
     * A style not in the table is reported as 0, NEEDLE_RECTANGLE.
     */
    public int getNeedleStyleIndex(JCIndicatorStyle style) {
        for (int i = 0; i < needleStyles.length; i++) {
            if (needleStyles[ i ] == style) {
                return i;
            }
        }
        return 0;
    }

    public double getNeedleValue() {
        return ((JCNeedle) getNeedles().firstElement()).getValue();
    }

    public double getNeedleWidth() {
        return ((JCNeedle) getNeedles().firstElement()).getNeedleWidth();
    }

    /**
     * Casts the scale to JCCircularScale, so a scale of another kind fails with
     * ClassCastException.
     */
    public boolean getPaintCompleteBackground() {
        return ((JCCircularScale) getScale()).getPaintCompleteBackground();
    }

    public int getPrecision() {
        return ((JCTick) getTicks().firstElement()).getPrecision();
    }

    public boolean getPrecisionUseDefault() {
        return ((JCTick) getTicks().firstElement()).getPrecisionUseDefault();
    }

    public Color getScaleColor() {
        return ((com.klg.jclass.swing.gauge.JCCircularScale)
                    getScale()).getForeground();
    }

    public double getScaleExtent() {
        return getScale().getExtent();
    }

    public double getScaleMax() {
        return getScale().getMax();
    }

    public double getScaleMin() {
        return getScale().getMin();
    }

    public double getStartAngle() {
        return ((JCCircularScale) getScale()).getStartAngle();
    }

    public double getStopAngle() {
        return ((JCCircularScale) getScale()).getStopAngle();
    }

    public Color getTickColor() {
        return ((JCTick) getTicks().firstElement()).getTickColor();
    }

    /**
     * The tick must be a JCCircularTick for this cast to succeed.
     */
    public Font getTickFont() {
        return ((com.klg.jclass.swing.gauge.JCCircularTick)
                    (JCTick) getTicks().
                    firstElement()).getFont();
    }

    public Color getTickFontColor() {
        return ((JCTick) getTicks().firstElement()).getFontColor();
    }

    public double getTickIncrement() {
        return ((JCTick) getTicks().firstElement()).getIncrementValue();
    }

    public double getTickInnerExtent() {
        return ((JCTick) getTicks().firstElement()).getInnerExtent();
    }

    public double getTickLabelExtent() {
        return ((JCTick) getTicks().firstElement()).getLabelExtent();
    }

    public double getTickOuterExtent() {
        return ((JCTick) getTicks().firstElement()).getOuterExtent();
    }

    public double getTickStartValue() {
        return ((com.klg.jclass.swing.gauge.JCCircularTick)
                    (JCTick) getTicks().
                    firstElement()).getStartValue();
    }

    public double getTickStopValue() {
        return ((JCTick) getTicks().firstElement()).getStopValue();
    }

    public int getTickStyle() {
        return getTickStyleIndex(((JCTick) getTicks().
                                   firstElement()).getTickStyle());
    }

    /**
     * A tick style not in the table is reported as 0, TICK_CIRCLE.
     */
    public int getTickStyleIndex(JCTickStyle style) {
        for (int i = 0; i < tickStyles.length; i++) {
            if (tickStyles[ i ] == style) {
                return i;
            }
        }
        return 0;
    }

    public double getTickWidth() {
        return ((JCTick) getTicks().firstElement()).getTickWidth();
    }

    public int getType() {
        return getGaugeTypeIndex(getGaugeType());
    }

    public double getZoomFactor() {
        return getScale().getZoomFactor();
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public void setAutoTickGeneration(boolean autoTickGeneration) {
        ((com.klg.jclass.swing.gauge.JCCircularTick) getTicks().
                    firstElement()).setAutomatic(autoTickGeneration);
    }

    public void setCenterColor(Color centerColor) {
        getCenter().setForeground(centerColor);
    }

    public void setCenterRadius(double centerRadius) {
        getCenter().setRadius(centerRadius);
    }

    /**
     * The index must be 0 to 3, or ArrayIndexOutOfBoundsException is thrown; the same bound check
     * holds for each int setter that indexes a table.
     */
    public void setDirection(int direction) {
        getScale().setDirection(circularDirections[ direction ]);
    }

    public void setDrawTickLabels(boolean drawTickLabels) {
        ((JCTick) getTicks().firstElement()).setDrawLabels(drawTickLabels);
    }

    public void setDrawTickMarks(boolean drawTickMarks) {
        ((JCTick) getTicks().firstElement()).setDrawTicks(drawTickMarks);
    }

    public void setNeedleColor(Color needleColor) {
        ((com.klg.jclass.swing.gauge.JCCircularNeedle)
                    getNeedles().firstElement()).setForeground(needleColor);
    }

    public void setNeedleInnerExtent(double innerExtent) {
        ((com.klg.jclass.swing.gauge.JCNeedle) getNeedles().firstElement()).setInnerExtent(innerExtent);
    }

    /**
     * The type must be 0 to 3, matching the INTERACTION_ constants.
     */
    public void setNeedleInteractionType(int type) {
        ((JCNeedle) getNeedles().firstElement()).setInteractionType(interactionTypes[ type ]);
    }

    public void setNeedleLength(double needleLength) {
        ((JCNeedle) getNeedles().firstElement()).setLength(needleLength);
    }

    public void setNeedleOuterExtent(double outterExtent) {
        ((JCNeedle) getNeedles().firstElement()).setOuterExtent(outterExtent);
    }

    /**
     * The style must be 0 to 6, matching the NEEDLE_ constants.
     */
    public void setNeedleStyle(int style) {
        ((JCNeedle) getNeedles().firstElement()).setNeedleStyle(needleStyles[ style ]);
    }

    /**
     * Reads the old value before setting the new one, so the event carries both values;
     * PropertyChangeSupport sends no event when they are equal.
     */
    public void setNeedleValue(double needleValue) {
        com.klg.jclass.swing.gauge.JCNeedle
        n = (com.klg.jclass.swing.gauge.JCNeedle) getNeedles().firstElement();
        Double oldValue = new Double(n.getValue());
        n.setValue(needleValue);
        support.firePropertyChange("needleValue", oldValue,
                                   new Double(needleValue));
    }

    public void setNeedleWidth(double needleWidth) {
        ((JCNeedle) getNeedles().firstElement()).setNeedleWidth(needleWidth);
    }

    public void setPaintCompleteBackground(boolean paintCompleteBackground) {
        ((JCCircularScale) getScale()).
                setPaintCompleteBackground(paintCompleteBackground);
    }

    public void setPrecision(int precision) {
        ((JCTick) getTicks().firstElement()).setPrecision(precision);
    }

    public void setPrecisionUseDefault(boolean precisionUseDefault) {
        ((JCTick) getTicks().firstElement()).setPrecisionUseDefault(precisionUseDefault);
    }

    public void setScaleColor(Color scaleColor) {
        ((com.klg.jclass.swing.gauge.JCCircularScale)
                    getScale()).setForeground(scaleColor);
    }

    public void setScaleExtent(double extent) {
        getScale().setExtent(extent);
    }

    public void setScaleMax(double max) {
        getScale().setMax(max);
    }

    /**
     * Only this scale setter repaints; setScaleMax and setScaleExtent do not repaint here.
     */
    public void setScaleMin(double min) {
        getScale().setMin(min);
        repaint();
    }

    public void setStartAngle(double startAngle) {
        ((JCCircularScale) getScale()).setStartAngle(startAngle);
    }

    public void setStopAngle(double stopAngle) {
        ((JCCircularScale) getScale()).setStopAngle(stopAngle);
    }

    public void setTickColor(Color tickColor) {
        ((JCTick) getTicks().firstElement()).setTickColor(tickColor);
    }

    public void setTickFont(Font font) {
        ((com.klg.jclass.swing.gauge.JCCircularTick)
                    (JCTick) getTicks().
                    firstElement()).setFont(font);
    }

    public void setTickFontColor(Color fontColor) {
        ((JCTick) getTicks().firstElement()).setFontColor(fontColor);
    }

    public void setTickIncrement(double increment) {
        ((JCTick) getTicks().firstElement()).setIncrementValue(increment);
    }

    public void setTickInnerExtent(double innerExtent) {
        ((JCTick) getTicks().firstElement()).setInnerExtent(innerExtent);
    }

    public void setTickLabelExtent(double labelExtent) {
        ((JCTick) getTicks().firstElement()).setLabelExtent(labelExtent);
    }

    public void setTickOuterExtent(double outterExtent) {
        ((JCTick) getTicks().firstElement()).setOuterExtent(outterExtent);
    }

    public void setTickStartValue(double startValue) {
        ((com.klg.jclass.swing.gauge.JCCircularTick)
                    (JCTick) getTicks().
                    firstElement()).setStartValue(startValue);
    }

    public void setTickStopValue(double stopValue) {
        ((com.klg.jclass.swing.gauge.JCTick) getTicks().
                    firstElement()).setStopValue(stopValue);
    }

    /**
     * The style must be 0 to 5, matching the TICK_ constants.
     */
    public void setTickStyle(int style) {
        ((com.klg.jclass.swing.gauge.JCTick) getTicks().firstElement()).setTickStyle(tickStyles[ style ]);

    }

    public void setTickWidth(double tickWidth) {
        ((com.klg.jclass.swing.gauge.JCTick) getTicks().
                    firstElement()).setTickWidth(tickWidth);
    }

    /**
     * The type must be 0 to 8, matching the TYPE_ constants.
     */
    public void setType(int type) {
        setGaugeType(gaugeTypes[ type ]);
    }

    public void setZoomFactor(double zoomFactor) {
        getScale().setZoomFactor(zoomFactor);
    }



    /**
     * The sizes must match the number of constants in each group below, because the setters index
     * these tables by constant value.
     */
    protected JCAbstractNeedle.InteractionType[] interactionTypes = new JCAbstractNeedle.InteractionType[4];
    protected JCTickStyle[] tickStyles = new JCTickStyle[6];
    protected JCIndicatorStyle[] needleStyles = new JCIndicatorStyle[7];

    protected GaugeType[] gaugeTypes = new GaugeType[9];
    protected JCAbstractScale.Direction[] circularDirections = new JCAbstractScale.Direction[4];


    /**
     * Listeners registered here are separate from the component's own listener list and get only
     * the needleValue event.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);


    /**
     * Interaction type constants.
     * <p>
     * Note: the value of the constants must not be changed!
     */

    /** Mouse clicks and drags will be ignored. */
    public static final int INTERACTION_NONE = 0;

    /** Dragging the mouse (when the mouse button is pressed) will cause
     * the needle(s) to move to the indicated value. */
    public static final int INTERACTION_DRAG = 1;

    /** Clicking the mouse (pressing and releasing the mouse button without
     * moving the mouse) will cause the needle(s) to move to the indicated
     * value. */
    public static final int INTERACTION_CLICK = 2;

    /** Clicking the mouse or dragging the mouse while the mouse button
     * is pressed will cause the needle(s) to move to the indicated value. */
    public static final int INTERACTION_CLICK_DRAG = 3;


    /**
     * Circular tick style type constants.
     * <p>
     * Note: the value of the constants must not be changed!
     */

    /** Ticks will be drawn as circles. */
    public static final int TICK_CIRCLE = 0;

    /** Ticks will be drawn as diamonds. */
    public static final int TICK_DIAMOND = 1;

    /** Ticks will be drawn as lines. */
    public static final int TICK_LINE = 2;

    /** Ticks will be drawn as rectangles. */
    public static final int TICK_RECTANGLE = 3;

    /** Ticks will be drawn as reverse triangles. */
    public static final int TICK_REVERSE_TRIANGLE = 4;

    /** Ticks will be drawn as triangles. */
    public static final int TICK_TRIANGLE = 5;


    /**
     * Circular needle style type constants.
     * <p>
     * Note: the value of the constants must not be changed!
     *
     */

    /** Needles will be drawn as rectangles. */
    public static final int NEEDLE_RECTANGLE = 0;

    /** Needles will be drawn as circles. */
    public static final int NEEDLE_CIRCLE = 1;

    /** Needles will be drawn as lines with round tips. */
    public static final int NEEDLE_POINTER = 2;

    /** Needles will be drawn as lines with round tips and tails. */
    public static final int NEEDLE_TAILED_POINTER = 3;

    /** Needles will be drawn as arrows. */
    public static final int NEEDLE_ARROW = 4;

    /** Needles will be drawn as arrows with tails. */
    public static final int NEEDLE_TAILED_ARROW = 5;

    /** Needles will be drawn as triangles. */
    public static final int NEEDLE_TRIANGLE = 6;


    /**
     * Circular gauge type constants.
     *
     * Note: the value of the constants must not be changed!
     */

    /** The scale will occupy a full circle. */
    public static final int TYPE_FULL_CIRCLE = 0;

    /** The scale will occupy the upper half of a circle. */
    public static final int TYPE_TOP_HALF_CIRCLE = 1;

    /** The scale will occupy the bottom half of a circle. */
    public static final int TYPE_BOTTOM_HALF_CIRCLE = 2;

    /** The scale will occupy the left half of a circle. */
    public static final int TYPE_LEFT_HALF_CIRCLE = 3;

    /** The scale will occupy the right half of a circle. */
    public static final int TYPE_RIGHT_HALF_CIRCLE = 4;

    /** The scale will occupy the upper right quarter of a circle. */
    public static final int TYPE_UPPER_RIGHT_QUARTER_CIRCLE = 5;

    /** The scale will occupy the lower right quarter of a circle. */
    public static final int TYPE_LOWER_RIGHT_QUARTER_CIRCLE = 6;

    /** The scale will occupy the upper left quarter of a circle. */
    public static final int TYPE_UPPER_LEFT_QUARTER_CIRCLE = 7;

    /** The scale will occupy the lower left quarter of a circle. */
    public static final int TYPE_LOWER_LEFT_QUARTER_CIRCLE = 8;


    /**
     * Circular direction type constants.
     *
     * Note: the value of the constants must not be changed!
     */

    /** An increase in value will make the needle(s) move in a clockwise
     * direction.
     * @see #DIRECTION_COUNTERCLOCKWISE */
    public static final int DIRECTION_CLOCKWISE = 0;

    /** An increase in value will make the needle(s) move in a counterclockwise
     * direction.
     * @see #DIRECTION_CLOCKWISE */
    public static final int DIRECTION_COUNTERCLOCKWISE = 1;

    /** An increase in value will make the needle move forward
     * (clockwise for full circle and right half circle; counterclockwise
     * for top half circle; increasing from left to right for bottom
     * half circle; increasing from bottom to top for left half circle). */
    public static final int DIRECTION_FORWARD = 2;

    /** An increase in value will make the needle move backward
     * (counterclockwise for full circle and right half circle; clockwise
     * for top half circle; decreasing from left to right for bottom
     * half circle; decreasing from bottom to top for left half circle). */
    public static final int DIRECTION_BACKWARD = 3;

}
