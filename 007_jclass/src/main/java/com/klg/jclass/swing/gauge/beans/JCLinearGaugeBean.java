package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.swing.gauge.JCAbstractNeedle;
import com.klg.jclass.swing.gauge.JCAbstractScale;
import com.klg.jclass.swing.gauge.JCIndicator;
import com.klg.jclass.swing.gauge.JCIndicatorStyle;
import com.klg.jclass.swing.gauge.JCLinearGauge;
import com.klg.jclass.swing.gauge.JCLinearNeedle;
import com.klg.jclass.swing.gauge.JCLinearScale;
import com.klg.jclass.swing.gauge.JCLinearTick;
import com.klg.jclass.swing.gauge.JCNeedle;
import com.klg.jclass.swing.gauge.JCTick;
import com.klg.jclass.swing.gauge.JCTickStyle;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * This component allows the display of quantitative data in a linear style
 * gauge.
 */
public class JCLinearGaugeBean
	extends JCLinearGauge
	implements Serializable {

	/**
	 * Fixed serial version so serialized beans stay readable while the serializable form of this
	 * class is unchanged; change it only when that form changes incompatibly.
	 */
	static final long serialVersionUID = -8534027906548656613L;

// Public interaction constants
    /** 
     * Disable the ability to adjust the position of a
     * <code>JCAbstractNeedle</code> object.
     * 
     * @see #setNeedleInteractionType
     */
	public static final int INTERACTION_NONE = 0;

    /** 
     * Allows a user to adjust the <code>JCAbstractNeedle</code> position by
     * pressing down a mouse button and dragging it along the component.
     * 
     * @see #setNeedleInteractionType
     */
	public static final int INTERACTION_DRAG = 1;

    /** 
     * Allows a user to adjust the <code>JCAbstractNeedle</code> position
     * by clicking the component.
     * 
     * @see #setNeedleInteractionType
     */
	public static final int INTERACTION_CLICK = 2;

    /** 
     * Allows a user to adjust the <code>JCAbstractNeedle</code> position by
     * clicking the component or dragging along it.
     * 
     * @see #setNeedleInteractionType
     */
	public static final int INTERACTION_CLICK_DRAG = 3;

	/**
	 * The array of interaction values.
	 */
	protected JCAbstractNeedle.InteractionType [] interactionTypes = 
											new JCAbstractNeedle.InteractionType [4];

// Public tick constants
	/**
	 * Display tick marks as a circle.
	 * 
	 * @see #setTickStyle
	 */
	public static final int TICK_CIRCLE = 0;

    /** 
     * Display tick marks as a diamond shape.
     * 
     * @see #setTickStyle
     */
	public static final int TICK_DIAMOND = 1;

    /** 
     * Display tick marks as a line.
     * 
     * @see #setTickStyle
     */
	public static final int TICK_LINE = 2;

    /** 
     * Display tick marks as a rectangle.
     * 
     * @see #setTickStyle
     */
	public static final int TICK_RECTANGLE = 3;

	/**
	 * Display tick marks as a reverse triangle.
	 * 
	 * @see #setTickStyle
	 */
	public static final int TICK_REVERSE_TRIANGLE = 4;

    /** 
     * Display tick marks as a triangle.
     * 
     * @see #setTickStyle
     */
	public static final int TICK_TRIANGLE = 5;

	/**
	 * The array of tick style values.
	 */
	protected JCTickStyle [] tickStyles = 
									new JCTickStyle [6];

// Public needle constants
    /**
     * Display a <code>JCAbstractNeedle</code> object as a rectangle.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_RECTANGLE = 0;

    /** 
     * Display a <code>JCAbstractNeedle</code> object as a circle.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_CIRCLE = 1;

    /** 
     * Display a <code>JCAbstractNeedle</code> object as a pointer.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_POINTER = 2;

    /** 
     * Display a <code>JCAbstractNeedle</code> object as a tailed pointer.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_TAILED_POINTER = 3;

    /** 
     * Display a <code>JCAbstractNeedle</code> object as an arrow.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_ARROW = 4;

    /** 
     * Display a <code>JCAbstractNeedle</code> object as a tailed arrow.
     * 
     * @see #setNeedleStyle
     */
	public static final int NEEDLE_TAILED_ARROW = 5;

	/**
	 * Display a <code>JCAbstractNeedle</code> object as a triangle.
	 * 
	 * @see #setNeedleStyle
	 */
	public static final int NEEDLE_TRIANGLE = 6;

	/**
	 * The array of needle style values.
	 */
	protected JCIndicatorStyle [] needleStyles = 
											new JCIndicatorStyle [7];

// Public Linear Direction constants
    /** 
     * Display values from upper left to lower right on a backward linear
     * gauge.
     * 
     * @see #setDirection
     */
	public static final int DIRECTION_BACKWARD = 0;

    /** 
     * Display values from lower right to upper left on a forward linear
     * gauge.
     * 
     * @see #setDirection
     */
	public static final int DIRECTION_FORWARD = 1;

    /** 
     * The array of linear gauge direction values.
     */
	protected JCAbstractScale.Direction [] linearDirections = new JCAbstractScale.Direction [4];

    /** 
     * Helper object to manage PropertyChangeListeners.
     */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

    /** 
     * Construct a new <code>JCLinearGaugeBean</code> object.
     */
	public JCLinearGaugeBean() {
		// Each array slot must hold the value whose public constant equals its index, because the
		// setters index these arrays directly with the bean's int property and the index lookups
		// return the slot position.
		interactionTypes[INTERACTION_NONE] 		= JCAbstractNeedle.InteractionType.NONE;
		interactionTypes[INTERACTION_DRAG] 		= JCAbstractNeedle.InteractionType.DRAG;
		interactionTypes[INTERACTION_CLICK]	 	= JCAbstractNeedle.InteractionType.CLICK;
		interactionTypes[INTERACTION_CLICK_DRAG] = JCAbstractNeedle.InteractionType.CLICK_DRAG;

		// Slots follow the TICK_ constants from 0 to 5, filling all six entries, so
		// getTickStyleIndex can map every tick style back to its constant.
		tickStyles[TICK_CIRCLE] 		 	= JCTickStyle.CIRCLE;
		tickStyles[TICK_DIAMOND] 		 	= JCTickStyle.DIAMOND;
		tickStyles[TICK_LINE] 				= JCTickStyle.LINE;
		tickStyles[TICK_RECTANGLE]		 	= JCTickStyle.RECTANGLE;
		tickStyles[TICK_REVERSE_TRIANGLE]	= JCTickStyle.REVERSE_TRIANGLE;
		tickStyles[TICK_TRIANGLE] 			= JCTickStyle.TRIANGLE;

		// Slots follow the NEEDLE_ constants from 0 to 6, filling all seven entries; a style with
		// no slot would read back as index 0 (NEEDLE_RECTANGLE).
		needleStyles[NEEDLE_RECTANGLE]	 	= JCIndicatorStyle.RECTANGLE;
		needleStyles[NEEDLE_CIRCLE]			= JCIndicatorStyle.CIRCLE;
		needleStyles[NEEDLE_POINTER]	 	= JCIndicatorStyle.POINTER;
		needleStyles[NEEDLE_TAILED_POINTER]	= JCIndicatorStyle.TAILED_POINTER;
		needleStyles[NEEDLE_ARROW]		 	= JCIndicatorStyle.ARROW;
        needleStyles[NEEDLE_TAILED_ARROW]	= JCIndicatorStyle.TAILED_ARROW;
        needleStyles[NEEDLE_TRIANGLE]	 	= JCIndicatorStyle.TRIANGLE;

		// Slots 0 and 1 follow the DIRECTION_ constants. Slots 2 and 3 hold the same directions as
		// the values of LinearDirectionEditor, and getDirectionIndex returns the last match, 2 or 3.
		linearDirections[DIRECTION_BACKWARD] = JCAbstractScale.Direction.BACKWARD;
		linearDirections[DIRECTION_FORWARD]  = JCAbstractScale.Direction.FORWARD;
		linearDirections[2]	= JCAbstractScale.Direction.FORWARD;
        linearDirections[3] = JCAbstractScale.Direction.BACKWARD;
	}
    
    /**
     * Adds a PropertyChangeListener to the listener list.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners registered here receive only the events this bean fires through its own
        // support object, which in the shown code is only "needleValue" from setNeedleValue.
        support.addPropertyChangeListener(listener);
    }

	/** 
	 * Whether to automatically determine and display the range values.
	 * 
	 * @return  <code>true</code> to automatically determine the range values.
	 *          <code>false</code> to manually set the range values.
	 * 
	 * @see  #setAutoTickGeneration
	 */
	public boolean getAutoTickGeneration() {
		// All tick properties read and write only the first element of getTicks(), so further tick
		// objects are not touched by the bean; an empty list makes firstElement throw.
		return ((JCTick) getTicks().firstElement()).getAutomatic();
	}

	/**
	 * Returns the constant array index corresponding to the passed-in
	 * Linear Gauge <code>direction</code>.
	 * <p>
	 * This method is used between the Bean property itself (an index
	 * into an array that's used in a popup list, called by editors and
	 * customizers) and the JCLinearGauge internal property (values
	 * of <code>JCAbstractScale.Direction</code>, i.e. 
	 * <code>Direction.FORWARD</code> etc), which it calls directly.
	 * 
	 * @param direction Linear Gauge direction value as defined in 
	 *                  <code>JCAbstractScale.Direction</code>.
	 *          
	 * @return Corresponding constant array index.
	 */
     public int getDirectionIndex(JCAbstractScale.Direction direction) {
		// The search compares by identity, so it matches only the exact instances stored in the
		// array. The last matching slot wins.
		for (int i = linearDirections.length - 1; i >= 0; i--) {
			if (linearDirections[i] == direction) {
				return i;
			}
		}
		// A value not found falls back to 0, so an unknown direction reads back as index 0, the
		// same as DIRECTION_BACKWARD.
		return 0;
	}

	/** 
	 * Returns the direction a gauge is drawn in:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (DIRECTION_BACKWARD)</code></td>
	 * <td valign="top">Values are displayed from 
	 * upper left to lower right on a gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (DIRECTION_FORWARD)</code></td>
	 * <td valign="top">Values are displayed from 
	 * lower right to upper left on a gauge.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @return  Returns <code>DIRECTION_BACKWARD</code> or 
	 * <code>DIRECTION_FORWARD</code> value.
	 * 
	 * @see  #setDirection
	 */
	public int getDirection() {
		// The result is an index into linearDirections, not a direction object; with the current
		// table FORWARD maps to 2 and BACKWARD to 3.
		return getDirectionIndex((getScale()).getDirection());
	}

	/** 
	 * Whether this object's tick labels are drawn.
	 * 
	 * @return  <code>true</code> if the tick labels are displayed.
	 *          <code>false</code> if they are hidden.
	 * 
	 * @see  #setDrawTickLabels
	 */
	public boolean getDrawTickLabels() {
		// Reads from the first tick only, in the same way as the other tick getters.
		return ((JCTick) getTicks().firstElement()).getDrawLabels();
	}

	/** 
	 * Whether this object's tick marks are drawn.
	 * 
	 * @return  Returns <code>true</code> if the tick marks are displayed; 
	 * <code>false</code> if they are not.
	 * 
	 * @see  #setDrawTickMarks
	 */
	public boolean getDrawTickMarks() {
		return ((JCTick) getTicks().firstElement()).getDrawTicks();
	}
        
    /**
     * Returns the constant array index corresponding to the passed-in
     * interaction type.
     * <p>
     * This method is used between the Bean property itself (an index
     * into an array that's used in a popup list, called by editors and
     * customizers) and the JCLinearGauge internal property (values
     * of <code>JCAbstractNeedle.InteractionType</code>, i.e. 
     * <code>InteractionType.NONE</code> etc), which it calls directly.
     * 
     * @param type Interaction value as defined in 
     *             <code>JCAbstractNeedle.InteractionType</code>.
	 *          
	 * @return Corresponding constant array index.
	 */
    public int getInteractionTypeIndex(JCAbstractNeedle.InteractionType type) {
		// Identity search over the four interaction slots; the first matching slot's index is
		// returned.
		for (int i = 0; i < interactionTypes.length; i++) {
			if (interactionTypes[i] == type) {
				return i;
			}
		}
		// A type not in the table reads back as 0, which is INTERACTION_NONE.
		return 0;
	}
        
	/** 
	 * The color of the gauge needle.
	 *  
	 * @return The <code>java.awt.Color</code> object for the <code>JCLinearNeedle
	 * </code> object.
	 * 
	 * @see  #setNeedleColor
	 */
	public Color getNeedleColor() {
		// Needle properties use only the first element of getNeedles(); the cast requires that
		// element to be a JCLinearNeedle, or a ClassCastException is thrown.
		return ((JCLinearNeedle) getNeedles().firstElement()).getForeground();
	}

   	/**
	 * The current value of the gauge needle inner extent.
	 * 
	 * @return Double value representing the <code>JCNeedle</code> object 
	 * inner extent.
	 * 
	 * @see  #setNeedleInnerExtent
	 */
	public double getNeedleInnerExtent() {
		return ((JCNeedle) getNeedles().firstElement()).getInnerExtent();
	}

   	/**
	 * Whether you can alter the position of this object's needle.
	 * Returns one of the following values:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (INTERACTION_NONE)</code></td>
	 * <td valign="top">Disable the ability to adjust the position 
	 * of a needle on a gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (INTERACTION_DRAG)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position 
	 * by pressing down on a mouse button and dragging the needle 
	 * along the gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (INTERACTION_CLICK)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position 
	 * by clicking any place on the gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (INTERACTION_CLICK_DRAG)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position 
	 * by dragging or clicking on any place on the gauge.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @return Returns one of the values defined above.
	 * 
	 * @see  #setNeedleInteractionType
	 */
	public int getNeedleInteractionType() {
		// Maps the needle's type object back to the INTERACTION_ constant used by the bean
		// property.
		return getInteractionTypeIndex(
                ((JCNeedle) getNeedles().firstElement()).getInteractionType());
	}

   	/**
	 * The current value of the length of the gauge needle.
	 * 
	 * @return Double value representing the length of the 
	 * <code>JCAbstractNeedle</code> object.
	 * 
	 * @see  #setNeedleLength
	 */
	public double getNeedleLength() {
		return ((JCNeedle) getNeedles().firstElement()).getLength();
	}

   	/**
	 * The current value of the gauge needle outer extent.
	 * 
	 * @return Double value representing the OuterExtent value 
	 * of the <code>JCNeedle</code> object.
	 * 
	 * @see  #setNeedleOuterExtent(double)
	 */
	public double getNeedleOuterExtent() {
		return ((JCNeedle) getNeedles().firstElement()).getOuterExtent();
	}

	/**
	 * Returns the style of this object's needle, one
	 * of the following values:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (NEEDLE_RECTANGLE)</code></td>
	 * <td valign="top">Display the needle as a rectangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (NEEDLE_CIRCLE)</code></td>
	 * <td valign="top">Display the needle as a circle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (NEEDLE_POINTER)</code></td>
	 * <td valign="top">Display the needle as a pointer.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (NEEDLE_TAILED_POINTER)</code></td>
	 * <td valign="top">Display the needle as a tailed pointer.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>4 (NEEDLE_ARROW)</code></td>
	 * <td valign="top">Display the needle as an arrow.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>5 (NEEDLE_TAILED_ARROW)</code></td>
	 * <td valign="top">Display the needle as a tailed arrow.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>6 (NEEDLE_TRIANGLE)</code></td>
	 * <td valign="top">Display the needle as a triangle.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @return Returns one of the values defined above.
	 * 
	 * @see  #setNeedleStyle
	 */
	public int getNeedleStyle() {
		// Maps the needle's style object back to the NEEDLE_ constant that setNeedleStyle accepts.
		return getNeedleStyleIndex(
                ((JCNeedle) getNeedles().firstElement()).getNeedleStyle());
	}

   	/**
	 * The current value of this gauge's needle.
	 * 
	 * @return Double value representing the <code>JCLinearNeedle</code> 
	 * object value.
	 * 
	 * @see  #setNeedleValue
	 */
	public double getNeedleValue() {
		return ((JCNeedle) getNeedles().firstElement()).getValue();
	}

   	/**
	 * The current value of this gauge's needle width.
	 * 
	 * @return Double value representing the <code>JCAbstractNeedle</code> object
	 * width value.
	 * 
	 * @see  #setNeedleWidth
	 */
	public double getNeedleWidth() {
		return ((JCNeedle) getNeedles().firstElement()).getNeedleWidth();
	}

	/**
	 * Returns the constant array index corresponding to the passed-in
	 * Needle Style <code>value</code>.
	 * <p>
	 * This method is used between the Bean property itself (an index
	 * into an array that's used in a popup list, called by editors and
	 * customizers) and the JCLinearGauge internal property (values
	 * of <code>JCIndicatorStyle</code>, i.e. 
	 * <code>JCIndicatorStyle.ARROW</code> etc), which it calls directly.
	 * 
	 * @param value  Needle Style value as defined in 
	 *               <code>JCIndicatorStyle</code>.
	 *          
	 * @return Corresponding constant array index.
	 */
	public int getNeedleStyleIndex(JCIndicatorStyle value) {
		// Identity search over the seven needle style slots.
		for (int i = 0; i < needleStyles.length; i++) {
			if (needleStyles[i] == value) {
				return i;
			}
		}
		// An unlisted style reads back as 0, which is NEEDLE_RECTANGLE.
		return 0;
	}

	/** 
	 * Number of digits displayed after the decimal in the tick labels.
	 * 
	 * @return The number of digits.
	 * 
	 * @see  #setPrecision
	 */
	public int getPrecision() {
		return ((JCTick) getTicks().firstElement()).getPrecision();
	}

	/** 
	 * Whether <code>JCAbstractTick</code> object labels are displayed
	 * using the default precision.
	 * 
	 * @return  Returns <code>true</code> if the <code>JCAbstractTick</code>
	 * tick labels of this gauge are displayed using the default precision. 
	 * <code>false</code> if they are not.
	 * 
	 * @see  #setPrecisionUseDefault
	 */
	public boolean getPrecisionUseDefault() {
		return ((JCTick) getTicks().firstElement()).getPrecisionUseDefault();
	}

	/**
	 * The color of the gauge's range bar.
	 * 
	 * @return The <code>java.awt.Color</code> object for this gauge's range 
	 * bar.
	 * 
	 * @see  #setScaleColor
	 */
	public Color getScaleColor() {
		// The cast requires the scale to be a JCLinearScale, because getForeground is read through
		// that type.
		return ((JCLinearScale)getScale()).getForeground();
	}

	/**
	 * The current value of the gauge scale extent.
	 * 
	 * @return Double value representing the scale extent.
	 * 
	 * @see  #setScaleExtent
	 */
	public double getScaleExtent() {
		return (getScale()).getExtent();
	}

	/**
	 * The value for the maximum range.
	 * 
	 * @return A double value.
	 * 
	 * @see  #setScaleMax
	 */
	public double getScaleMax() {
		return (getScale()).getMax();
	}

	/**
	 * The value for the minimum range.
	 * 
	 * @return A double value.
	 * 
	 * @see  #setScaleMin
	 */
	public double getScaleMin() {
		return (getScale()).getMin();
	}

	/** 
	 * The color of the gauge's tick marks.
	 * 
	 * @return The <code>java.awt.Color</code> object for this gauge's tick marks.
	 * 
	 * @see  #setTickColor
	 */
	public Color getTickColor() {
		return ((JCTick) getTicks().firstElement()).getTickColor();
	}

	/** 
	 * The <code>java.awt.Font</code> object of <code>JCAbstractTick</code>
	 * labels.
	 * 
	 * @return  The <code>java.awt.Font</code> object of 
	 * <code>JCAbstractTick</code> labels.
	 * 
	 * @see  #setTickFont
	 */
	public Font getTickFont() {
		// The font is read through JCLinearTick, so the first tick must be of that type, not only
		// a JCTick.
		return ((JCLinearTick)getTicks().firstElement()). getFont();
	}

	/** 
	 * The <code>JCAbstractTick</code> label color.
	 * 
	 * @return The <code>java.awt.Color</code> object for the 
	 * <code>JCAbstractTick</code> labels.
	 * 
	 * @see  #setTickFontColor
	 */
	public Color getTickFontColor() {
		return ((JCTick) getTicks().firstElement()).getFontColor();
	}

	/** 
	 * The value of the increment between tick values.
	 * 
	 * @return A double value.
	 * 
	 * @see  #setTickIncrement
	 */
	public double getTickIncrement() {
		return ((JCTick) getTicks().firstElement()).getIncrementValue();
	}

	/**
	 * The current value of the gauge tick inner extent.
	 * 
	 * @return Double value representing the tick's inner extent.
	 * 
	 * @see  #setTickInnerExtent
	 */
	public double getTickInnerExtent() {
		return ((JCTick) getTicks().firstElement()).getInnerExtent();
	}

	/**
	 * The current value of this gauge tick's outward displacement.
	 * 
	 * @return Double value representing the tick's label extent.
	 * 
	 * @see  #setTickLabelExtent
	 */
	public double getTickLabelExtent() {
		return ((JCTick) getTicks().firstElement()).getLabelExtent();
	}

	/**
	 * The current value of the gauge tick outer extent.
	 * 
	 * @return Double value representing the tick's outer extent.
	 * 
	 * @see  #setTickOuterExtent
	 */
	public double getTickOuterExtent() {
		return ((JCTick) getTicks().firstElement()).getOuterExtent();
	}

	/** 
	 * The value for the first tick.
	 * 
	 * @return  The value for the first tick.
	 * 
	 * @see  #setTickStartValue
	 */
	public double getTickStartValue() {
		// The start value is read through JCLinearTick, while the stop value is read through
		// JCTick.
		return ((JCLinearTick)getTicks().firstElement()).getStartValue();
	}

	/** 
	 * The value for the last tick.
	 * 
	 * @return The value for the last tick.
	 * 
	 * @see  #setTickStopValue
	 */
	public double getTickStopValue() {
		return ((JCTick) getTicks().firstElement()).getStopValue();
	}

	/**
	 * Returns the style of this object's tick marks:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (TICK_CIRCLE)</code></td>
	 * <td valign="top">Display tick marks as a circle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (TICK_DIAMOND)</code></td>
	 * <td valign="top">Display tick marks as a diamond shape.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (TICK_LINE)</code></td>
	 * <td valign="top">Display tick marks as a line.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (TICK_RECTANGLE)</code></td>
	 * <td valign="top">Display tick marks as a rectangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>4 (TICK_REVERSE_TRIANGLE)</code></td>
	 * <td valign="top">Display tick marks as a reverse triangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>5 (TICK_TRIANGLE)</code></td>
	 * <td valign="top">Display tick marks as a triangle.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @return  Returns one of the values defined above.
	 * 
	 * @see  #setTickStyle(int)
	 */
	public int getTickStyle() {
		// Maps the tick's style object back to the TICK_ constant used by setTickStyle.
		return getTickStyleIndex(((JCTick) getTicks().firstElement()).getTickStyle());
	}

	/**
	 * Returns the constant array index corresponding to the passed-in
	 * JCTickStyle.
	 * <p>
	 * This method is used between the Bean property itself (an index
	 * into an array that's used in a popup list, called by editors and
	 * customizers) and the JCLinearGauge internal property (values
	 * of <code>JCTickStyle</code>, i.e. 
	 * <code>JCTickStyle.TRIANGLE</code> etc), which it calls directly.
	 * 
	 * @param style Tick Style value as defined in 
	 *                <code>JCTickStyle</code>.
	 *          
	 * @return Corresponding constant array index.
	 */
	public int getTickStyleIndex(JCTickStyle style) {
		// Identity search over the six tick style slots.
		for (int i = 0; i < tickStyles.length; i++) {
			if (tickStyles[i] == style) {
				return i;
			}
		}
		// An unlisted style reads back as 0, which is TICK_CIRCLE.
		return 0;
	}

	/**
	 * The current value of the gauge tick width.
	 * 
	 * @return Double value representing the this <code>JCAbstractTick</code>
	 * width value.
	 * 
	 * @see  #setTickWidth
	 */
	public double getTickWidth() {
		return ((JCTick) getTicks().firstElement()).getTickWidth();
	}

    /**
     * Adjusts the amount of magnification the gauge displays 
     * when <code>zoomGauge</code> is called.
     * 
     * @return The zoom factor value.
     *  
     * @see #setZoomFactor
     */
	public double getZoomFactor() {
		// The zoom factor belongs to the scale object, not to the bean.
		return (getScale()).getZoomFactor();
	}

    /** 
     * Remove a <code>PropertyChangeListener</code>.
     * 
     * @param listener The <code>PropertyChangeListener</code> to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a listener that was never added has no effect on the support object.
        support.removePropertyChangeListener(listener);
    }

	/** 
	 * Whether this object automatically determines and draws the ranges
	 * that are displayed. Set this to <code>true</code> to automatically 
	 * determine the range values. Set this to <code>false</code> to manually 
	 * set the range values.
	 * 
	 * @param enableValue if <code>true</code> enable automatic tick generation.
	 * 
	 * @see  #getAutoTickGeneration
	 */
	public void setAutoTickGeneration(boolean enableValue) {
		((JCLinearTick)getTicks().firstElement()). setAutomatic(enableValue);
	}

	/** 
	 * Sets the direction the gauge is drawn in.
	 * Use the constant values defined in 
     * <code>DIRECTION_BACKWARD</code> or <code>DIRECTION_FORWARD</code>.
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (DIRECTION_BACKWARD)</code></td>
	 * <td valign="top">Values are displayed from 
	 * upper left to lower right on a gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (DIRECTION_FORWARD)</code></td>
	 * <td valign="top">Values are displayed from 
	 * lower right to upper left on a gauge.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @param index The direction index.
     *         
	 * @see  #getDirection
	 */
	public void setDirection(int index) {
		// The index is used unchecked: values outside 0 to 3 throw ArrayIndexOutOfBoundsException.
		getScale().setDirection(linearDirections[index]);
	}

	/** 
	 * Whether to display tick labels for the <code>JCAbstractTick</code>
	 * objects.
	 * Set this to <code>true</code> to display tick labels.  Set this to 
	 * <code>false</code> to hide the tick labels.
	 * 
	 * @param drawTickLabelsValue if <code>true</code>, tick labels are drawn.
	 * 
	 * @see  #getDrawTickLabels
	 */
	public void setDrawTickLabels(boolean drawTickLabelsValue) {
		((JCTick) getTicks().firstElement()).setDrawLabels(drawTickLabelsValue);
	}

	/** 
	 * Whether to display the <code>JCAbstractTick</code> objects on the
	 * component.
	 * Set this to <code>true</code> to draw the ticks.  Set this to <code>
	 * false</code> to hide the ticks.
	 * 
	 * @param drawsValue if <code>true</code>, ticks are drawn.
	 * 
	 * @see  #getDrawTickMarks
	 */
	public void setDrawTickMarks(boolean drawsValue) {
		((JCTick) getTicks().firstElement()).setDrawTicks(drawsValue);
	}

	/**
	 * Set the color for the gauge needle.
	 * 
	 * @param color The <code>java.awt.Color</code> object for the 
	 * <code>JCLinearNeedle</code> object.
	 * 
	 * @see  #getNeedleColor
	 */
	public void setNeedleColor(Color color) {
		((JCLinearNeedle)(getNeedles().firstElement())).setForeground(color);
	}

   	/**
	 * Set the value of the gauge needle inner extent.
	 * <code>JCNeedle</code> objects are centered using this extent
	 * value to determine the length in pixels displaced from the center of 
	 * the gauge.
	 * 
	 * @param value Double representing the needle inner extent.
	 * 
	 * @see  #getNeedleInnerExtent
	 */
	public void setNeedleInnerExtent(double value) {
		((JCNeedle) getNeedles().firstElement()).setInnerExtent(value);
	}

   	/**
	 * Whether you can alter the position of this gauge needle.
	 * 
	 * @param predefinedValue  The following values are possible:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (INTERACTION_NONE)</code></td>
	 * <td valign="top">Disable the ability to adjust the position 
     * of a needle on a gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (INTERACTION_DRAG)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position 
	 * by pressing down on a mouse button and dragging the needle 
     * along the gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (INTERACTION_CLICK)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position 
	 * by clicking any place on the gauge.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (INTERACTION_CLICK_DRAG)</code></td>
	 * <td valign="top">Allows a user to adjust the needle position by dragging
     * or clicking on any place on the gauge.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @see  #getNeedleInteractionType
	 */
	public void setNeedleInteractionType(int predefinedValue) {
		((JCNeedle) getNeedles().firstElement()).setInteractionType(
                                    interactionTypes[predefinedValue]);
	}

   	/**
     * Sets the value of the length of the gauge needle.
	 * 
	 * @param value Length of the <code>JCAbstractNeedle</code> object.
	 * 
	 * @see  #getNeedleLength
	 */
	public void setNeedleLength(double value) {
		((JCNeedle) getNeedles().firstElement()).setLength(value);
	}

   	/**
	 * Sets the value of the gauge needle outer extent.
	 * <code>JCNeedle</code> objects are centered using this extent
	 * value to determine the length in pixels displaced from the center of
	 * the gauge.
	 * 
	 * @param value Double representing the <code>JCNeedle</code> outer extent.
	 * 
	 * @see  #getNeedleOuterExtent
	 */
	public void setNeedleOuterExtent(double value) {
		((JCNeedle) getNeedles().firstElement()).setOuterExtent(value);
	}

	/**
	 * The style of the gauge's needle:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (NEEDLE_RECTANGLE)</code></td>
	 * <td valign="top">Display the needle as a rectangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (NEEDLE_CIRCLE)</code></td>
	 * <td valign="top">Display the needle as a circle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (NEEDLE_POINTER)</code></td>
	 * <td valign="top">Display the needle as a pointer.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (NEEDLE_TAILED_POINTER)</code></td>
	 * <td valign="top">Display the needle as a tailed pointer.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>4 (NEEDLE_ARROW)</code></td>
	 * <td valign="top">Display the needle as an arrow.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>5 (NEEDLE_TAILED_ARROW)</code></td>
	 * <td valign="top">Display the needle as a tailed arrow.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>6 (NEEDLE_TRIANGLE)</code></td>
	 * <td valign="top">Display the needle as a triangle.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @param value One of the values defined above.
	 * 
	 * @see  #getNeedleStyle
	 */
	public void setNeedleStyle(int value) {
		((JCNeedle) getNeedles().firstElement() ). setNeedleStyle(
										needleStyles[value]);
	}

   	/**
     * The position of the gauge's needle.
	 * 
	 * @param value Double value representing the <code>JCLinearNeedle</code> 
     * object value.
	 * 
	 * @see  #getNeedleValue
	 */
	public void setNeedleValue(double value) {
		// Only the first needle is moved, and it is read through the JCIndicator type.
		JCIndicator indicator = (JCNeedle) getNeedles().firstElement();
		// The old value is captured before the change so that the event can carry both the old and
		// the new value.
		Double needleValue = new Double(indicator.getValue());
		
		// The needle is updated before the event fires, so listeners that read the needle see the
		// new position.
		indicator.setValue(value);
		// PropertyChangeSupport fires nothing when the old and new values are equal, so setting
		// the same value gives no event.
		support.firePropertyChange("needleValue", 
									needleValue, 
									new Double(value));
	}

   	/**
	 * The width (thickness) of the gauge needle.
	 * The value represents this object's width in pixels.
	 * 
	 * @param value Double representing the <code>JCNeedle</code> object
	 * width value.
	 * 
	 * @see  #getNeedleWidth
	 */
	public void setNeedleWidth(double value) {
		((JCNeedle) getNeedles().firstElement()).setNeedleWidth(value);
	}

	/** 
	 * The number of digits displayed after the decimal in the tick labels.
	 * 
	 * @param value The precision value.
	 * 
	 * @see  #getPrecision
	 */
	public void setPrecision(int value) {
		((JCTick) getTicks().firstElement()). setPrecision(value);
	}

	/** 
	 * Whether to use the default precision when displaying <code>
	 * JCAbstractTick</code> object labels. Set this to <code>true</code> 
	 * to use the default precision.  Set this to <code>false</code> to 
	 * specify a precision for the <code>JCAbstractTick</code> labels in 
	 * your application.
	 * 
	 * @param value if set, use the default precision for the 
	 * <code>JCAbstractTick</code> display.
	 * 
	 * @see  #getPrecisionUseDefault
	 */
	public void setPrecisionUseDefault(boolean value) {
		((JCTick) getTicks().firstElement()). setPrecisionUseDefault(value);
	}

	/**
	 * The color of the gauge's range bar.
	 * 
	 * @param color The <code>java.awt.Color</code> object for this 
	 * gauge's range bar.
	 * 
	 * @see  #getScaleColor
	 */
	public void setScaleColor(Color color) {
		((JCLinearScale)getScale()).setForeground(color);
	}

	/**
	 * Sets the extent of the gauge's scale.
	 * <code>JCAbstractTick</code> objects are centered using this extent
	 * value to determine the length in pixels displaced from the center of 
	 * the gauge.
	 * 
	 * @param value Double representing the extent of the scale.
	 * 
	 * @see  #getScaleExtent
	 */
	public void setScaleExtent(double value) {
		(getScale()).setExtent(value);
	}

	/**
	 * Sets the maximum range displayed for the gauge.
	 * 
	 * @param value The maximum value.
	 * 
	 * @see  #getScaleMax
	 */
	public void setScaleMax(double value) {
		(getScale()).setMax(value);
	}
	/**
	 * Sets the minimum range displayed for the gauge.
	 * 
	 * @param value The minimum value.
	 * 
	 * @see  #getScaleMin
	 */
	public void setScaleMin(double value) {
		(getScale()).setMin(value);
		// Among the scale setters shown, only setScaleMin calls repaint itself.
		repaint();
	}

	/**
	 * The color for the gauge's tick marks.
	 * 
	 * @param color The <code>java.awt.Color</code> object for this gauge's 
	 * <code>JCAbstractTick</code> objects.
	 * 
	 * @see  #getTickColor
	 */
	public void setTickColor(Color color) {
		((JCTick) getTicks().firstElement()).setTickColor(color);
	}

	/**
	 * The <code>java.awt.Font</code> object for the  <code>JCAbstractTick
	 * </code>object labels.
	 * 
	 * @param value The specified <code>java.awt.Font</code> object.
	 * 
	 * @see  #getTickFont
	 */
	public void setTickFont(Font value) {
		((JCLinearTick)getTicks().firstElement()). setFont(value);
	}

	/** 
	 * The <code>JCAbstractTick</code> label color.
	 * 
	 * @param color The <code>java.awt.Color</code> object for this gauge's 
	 * tick labels.
	 * 
	 * @see  #getTickFontColor
	 */
	public void setTickFontColor(Color color) {
		((JCTick) getTicks().firstElement()).setFontColor(color);
	}

	/**
	 * The value increment between major tick values of this component.
	 * 
	 * @param value A double value.
	 * 
	 * @see  #getTickIncrement
	 */
	public void setTickIncrement(double value) {
		((JCTick) getTicks().firstElement() ). setIncrementValue( value);
	}

	/**
	 * Sets the inner extent of the gauge's ticks.
	 * 
	 * @param value The inner extent.
	 * 
	 * @see  #getTickInnerExtent
	 */
	public void setTickInnerExtent(double value) {
		((JCTick) getTicks().firstElement()). setInnerExtent(value);
	}

	/** 
	 * The label distance a gauge's major ticks are displayed outside the point 
	 * where they are drawn.
	 * 
	 * @param value A out bound value
	 * 
	 * @see  #getTickLabelExtent
	 */
	public void setTickLabelExtent(double value) {
		((JCTick) getTicks().firstElement()). setLabelExtent(value);
	}

	/**
	 * Displacement value for the gauge's major tick marks.
	 * 
	 * @param value Double representing the outer extent of the ticks.
	 * 
	 * @see  #getTickOuterExtent
	 */
	public void setTickOuterExtent(double value) {
		((JCTick) getTicks().firstElement()). setOuterExtent(value);
	}

	/**
	 * Specifies the value for the first <code>JCAbstractTick</code> object.
	 * 
	 * @param value A double value.
	 * 
	 * @see  #getTickStartValue
	 */
	public void setTickStartValue(double value) {
		((JCLinearTick )getTicks().firstElement()). setStartValue( value);
	}

	/** 
	 * Set the specified <code>value</code> for the last <code>JCAbstractTick
	 * </code> object.
	 * 
	 * @param value The value for the tick to end at.
	 * 
	 * @see  #getTickStopValue
	 */
	public void setTickStopValue(double value) {
		((JCTick) getTicks().firstElement()). setStopValue(value);
	}

	/**
	 * The style of this gauge's tick marks:
	 * <table>
	 * <tbody>
	 * <tr>
	 * <td valign="top"><code>0 (TICK_CIRCLE)</code></td>
	 * <td valign="top">Display tick marks as a circle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>1 (TICK_DIAMOND)</code></td>
	 * <td valign="top">Display tick marks as a diamond shape.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>2 (TICK_LINE)</code></td>
	 * <td valign="top">Display tick marks as a line.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>3 (TICK_RECTANGLE)</code></td>
	 * <td valign="top">Display tick marks as a rectangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>4 (TICK_REVERSE_TRIANGLE)</code></td>
	 * <td valign="top">Display tick marks as a reverse triangle.</td>
	 * </tr>
	 * <tr>
	 * <td valign="top"><code>5 (TICK_TRIANGLE)</code></td>
	 * <td valign="top">Display tick marks as a triangle.</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 * @param value The tick style value.
	 * 
	 * @see  #getTickStyle
	 */
	public void setTickStyle(int value) {
		((JCTick) getTicks().firstElement()). setTickStyle(tickStyles[value]);
	}

	/**
	 * The width (thickness) of the gauge tick marks.
	 * 
	 * @param value Double representing the <code>JCAbstractTick</code> object 
	 * width value.
	 * 
	 * @see  #getTickWidth
	 */
	public void setTickWidth(double value) {
		((JCTick) getTicks().firstElement()). setTickWidth( value);
	}

    /**
     * Adjusts the amount of magnification the gauge displays 
     * when <code>zoomGauge</code> is called.
     * 
     * @param value Zoom factor value
     *  
     * @see #getZoomFactor
     */
	public void setZoomFactor(double value) {
		(getScale()).setZoomFactor(value);
	}
}
