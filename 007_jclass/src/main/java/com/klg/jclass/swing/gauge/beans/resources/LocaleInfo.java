/*
 * Supplies the key/value table behind the gauge beans' ResourceBundle, which LocaleBundle loads
 * under this class's fully qualified name. ListResourceBundle calls getContents and answers
 * getString lookups from the pairs it returns.
 */
package com.klg.jclass.swing.gauge.beans.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Because it extends ListResourceBundle, ResourceBundle.getBundle can instantiate this class
 * directly by name, so the strings live in code rather than in a properties file.
 */
public class LocaleInfo extends ListResourceBundle implements Serializable {

	/**
	 * Each row is {key, value}, and keys must match LocaleBundle's constants exactly. Every value
	 * equals its key except in the "cenerRadius" row, whose value is "centerRadius". For all other
	 * keys, string(key) returns the key itself: string("scaleMax") gives "scaleMax". Values must
	 * be Strings, since getString casts the result to String.
	 */
	static final Object[][] strings = {
      { "about", "about" },
      { "NEEDLE_RECTANGLE", "NEEDLE_RECTANGLE" },
      { "NEEDLE_CIRCLE", "NEEDLE_CIRCLE" },
      { "NEEDLE_POINTER", "NEEDLE_POINTER" },
      { "NEEDLE_TAILED_POINTER", "NEEDLE_TAILED_POINTER" },
      { "NEEDLE_ARROW", "NEEDLE_ARROW" },
      { "NEEDLE_TAILED_ARROW", "NEEDLE_TAILED_ARROW" },
      { "NEEDLE_TRIANGLE", "NEEDLE_TRIANGLE" },
      { "needleStyle", "needleStyle" },
      { "autoTickGeneration", "autoTickGeneration" },
      { "centerColor", "centerColor" },
      { "cenerRadius", "centerRadius" },
      { "drawTickLabels", "drawTickLabels" },
      { "drawTickMarks", "drawTickMarks" },
      { "tickFont", "tickFont" },
      { "INTERACTION_NONE", "INTERACTION_NONE" },
      { "INTERACTION_DRAG", "INTERACTION_DRAG" },
      { "INTERACTION_CLICK", "INTERACTION_CLICK" },
      { "INTERACTION_CLICK_DRAG", "INTERACTION_CLICK_DRAG" },
      { "needleInteractionType", "needleInteractionType" },
      { "needleValue", "needleValue" },
      { "needleWidth", "needleWidth" },
      { "needleLength", "needleLength" },
      { "needleInnerExtent", "needleInnerExtent" },
      { "needleOuterExtent", "needleOuterExtent" },
      { "needleColor", "needleColor" },
      { "paintCompleteBackground", "paintCompleteBackground" },
      { "scaleColor", "scaleColor" },
      { "scaleExtent", "scaleExtent" },
      { "scaleMax", "scaleMax" },
      { "scaleMin", "scaleMin" },
      { "snapToValue", "snapToValue" },
      { "startAngle", "startAngle" },
      { "stopAngle", "stopAngle" },
      { "tickIncrement", "tickIncrement" },
      { "tickInnerExtent", "tickInnerExtent" },
      { "tickOuterExtent", "tickOuterExtent" },
      { "tickStartValue", "tickStartValue" },
      { "tickStopValue", "tickStopValue" },
      { "tickLabelExtent", "tickLabelExtent" },
      { "tickWidth", "tickWidth" },
      { "TICK_CIRCLE", "TICK_CIRCLE" },
      { "TICK_DIAMOND", "TICK_DIAMOND" },
      { "TICK_LINE", "TICK_LINE" },
      { "TICK_RECTANGLE", "TICK_RECTANGLE" },
      { "TICK_REVERSE_TRIANGLE", "TICK_REVERSE_TRIANGLE" },
      { "TICK_TRIANGLE", "TICK_TRIANGLE" },
      { "tickStyle", "tickStyle" },
      { "tickFontColor", "tickFontColor" },
      { "tickColor", "tickColor" },
      { "useDefaultPrecision", "useDefaultPrecision" },
      { "precision", "precision" },
      { "TYPE_FULL_CIRCLE", "TYPE_FULL_CIRCLE" },
      { "TYPE_TOP_HALF_CIRCLE", "TYPE_TOP_HALF_CIRCLE" },
      { "TYPE_BOTTOM_HALF_CIRCLE", "TYPE_BOTTOM_HALF_CIRCLE" },
      { "TYPE_LEFT_HALF_CIRCLE", "TYPE_LEFT_HALF_CIRCLE" },
      { "TYPE_RIGHT_HALF_CIRCLE", "TYPE_RIGHT_HALF_CIRCLE" },
      { "TYPE_UPPER_RIGHT_QUARTER_CIRCLE", "TYPE_UPPER_RIGHT_QUARTER_CIRCLE" },
      { "TYPE_LOWER_RIGHT_QUARTER_CIRCLE", "TYPE_LOWER_RIGHT_QUARTER_CIRCLE" },
      { "TYPE_UPPER_LEFT_QUARTER_CIRCLE", "TYPE_UPPER_LEFT_QUARTER_CIRCLE" },
      { "TYPE_LOWER_LEFT_QUARTER_CIRCLE", "TYPE_LOWER_LEFT_QUARTER_CIRCLE" },
      { "type", "type" },
      { "DIRECTION_CLOCKWISE", "DIRECTION_CLOCKWISE" },
      { "DIRECTION_COUNTERCLOCKWISE", "DIRECTION_COUNTERCLOCKWISE" },
      { "DIRECTION_BACKWARD", "DIRECTION_BACKWARD" },
      { "DIRECTION_FORWARD", "DIRECTION_FORWARD" },
      { "direction", "direction" },
      { "zoomFactor", "zoomFactor" }
  };

  /**
   * Returns the same static array on every call rather than a copy. ListResourceBundle reads these
   * rows to build the map its lookups use.
   */
  public Object[][] getContents() {
    return strings;
  }
}
