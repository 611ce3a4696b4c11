/*
 * Gives the gauge bean code localized strings through one shared ResourceBundle, loaded under the
 * fully qualified name of the LocaleInfo class in this package. The bundle starts with the JVM
 * default locale when this class is initialized. setBundleLocale swaps it for later string(key)
 * calls. The three-argument string reads one key in another locale without touching the shared
 * bundle. The public constants are the keys callers pass in, and each must appear in LocaleInfo's
 * table.
 */
package com.klg.jclass.swing.gauge.beans.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleBundle {
  private static final String BUNDLE_PATH = "com.klg.jclass.swing.gauge.beans.resources.LocaleInfo";
  /**
   * Loaded during class initialization. If no bundle is found, getBundle throws
   * MissingResourceException, which surfaces as an ExceptionInInitializerError on first use of
   * this class. Only setBundleLocale reassigns this field afterwards.
   */
  private static ResourceBundle bundle =
      ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());
  /**
   * Each constant below is a lookup key, not display text: string(NEEDLE_CIRCLE) returns whatever
   * the current bundle maps "NEEDLE_CIRCLE" to. A constant whose value is absent from the bundle
   * makes string throw MissingResourceException.
   */
  public static final String NEEDLE_RECTANGLE = "NEEDLE_RECTANGLE";
  public static final String NEEDLE_CIRCLE = "NEEDLE_CIRCLE";
  public static final String NEEDLE_POINTER = "NEEDLE_POINTER";
  public static final String NEEDLE_TAILED_POINTER = "NEEDLE_TAILED_POINTER";
  public static final String NEEDLE_ARROW = "NEEDLE_ARROW";
  public static final String NEEDLE_TAILED_ARROW = "NEEDLE_TAILED_ARROW";
  public static final String NEEDLE_TRIANGLE = "NEEDLE_TRIANGLE";
  public static final String ABOUT = "about";
  public static final String NEEDLE_STYLE = "needleStyle";
  public static final String AUTO_TICK_GENERATION = "autoTickGeneration";
  public static final String CENTER_COLOR = "centerColor";
  /**
   * The value is "cenerRadius" because that is the exact key in LocaleInfo's table, which maps it
   * to "centerRadius". Changing either side alone breaks this lookup.
   */
  public static final String CENTER_RADIUS = "cenerRadius";
  public static final String DRAW_TICK_LABELS = "drawTickLabels";
  public static final String DRAW_TICK_MARKS = "drawTickMarks";
  public static final String TICK_FONT = "tickFont";
  public static final String INTERACTION_NONE = "INTERACTION_NONE";
  public static final String INTERACTION_DRAG = "INTERACTION_DRAG";
  public static final String INTERACTION_CLICK = "INTERACTION_CLICK";
  public static final String INTERACTION_CLICK_DRAG = "INTERACTION_CLICK_DRAG";
  public static final String NEEDLE_INTERACTION_TYPE = "needleInteractionType";
  public static final String NEEDLE_VALUE = "needleValue";
  public static final String NEEDLE_WIDTH = "needleWidth";
  public static final String NEEDLE_LENGTH = "needleLength";
  public static final String NEEDLE_INNER_EXTENT = "needleInnerExtent";
  public static final String NEEDLE_OUTER_EXTENT = "needleOuterExtent";
  public static final String NEEDLE_COLOR = "needleColor";
  public static final String PAINT_COMPLETE_BACKGROUND = "paintCompleteBackground";
  public static final String SCALE_COLOR = "scaleColor";
  public static final String SCALE_EXTENT = "scaleExtent";
  public static final String SCALE_MAX = "scaleMax";
  public static final String SCALE_MIN = "scaleMin";
  public static final String SNAP_TO_VALUE = "snapToValue";
  public static final String START_ANGLE = "startAngle";
  public static final String STOP_ANGLE = "stopAngle";
  public static final String TICK_INCREMENT = "tickIncrement";
  public static final String TICK_INNER_EXTENT = "tickInnerExtent";
  public static final String TICK_OUTER_EXTENT = "tickOuterExtent";
  public static final String TICK_START_VALUE = "tickStartValue";
  public static final String TICK_STOP_VALUE = "tickStopValue";
  public static final String TICK_LABEL_EXTENT = "tickLabelExtent";
  public static final String TICK_WIDTH = "tickWidth";
  public static final String TICK_CIRCLE = "TICK_CIRCLE";
  public static final String TICK_DIAMOND = "TICK_DIAMOND";
  public static final String TICK_LINE = "TICK_LINE";
  public static final String TICK_RECTANGLE = "TICK_RECTANGLE";
  public static final String TICK_REVERSE_TRIANGLE = "TICK_REVERSE_TRIANGLE";
  public static final String TICK_TRIANGLE = "TICK_TRIANGLE";
  public static final String TICK_STYLE = "tickStyle";
  public static final String TICK_FONT_COLOR = "tickFontColor";
  public static final String TICK_COLOR = "tickColor";
  public static final String USE_DEFAULT_PRECISION = "useDefaultPrecision";
  public static final String PRECISION = "precision";
  public static final String TYPE_FULL_CIRCLE = "TYPE_FULL_CIRCLE";
  public static final String TYPE_TOP_HALF_CIRCLE = "TYPE_TOP_HALF_CIRCLE";
  public static final String TYPE_BOTTOM_HALF_CIRCLE = "TYPE_BOTTOM_HALF_CIRCLE";
  public static final String TYPE_LEFT_HALF_CIRCLE = "TYPE_LEFT_HALF_CIRCLE";
  public static final String TYPE_RIGHT_HALF_CIRCLE = "TYPE_RIGHT_HALF_CIRCLE";
  public static final String TYPE_UPPER_RIGHT_QUARTER_CIRCLE = "TYPE_UPPER_RIGHT_QUARTER_CIRCLE";
  public static final String TYPE_LOWER_RIGHT_QUARTER_CIRCLE = "TYPE_LOWER_RIGHT_QUARTER_CIRCLE";
  public static final String TYPE_UPPER_LEFT_QUARTER_CIRCLE = "TYPE_UPPER_LEFT_QUARTER_CIRCLE";
  public static final String TYPE_LOWER_LEFT_QUARTER_CIRCLE = "TYPE_LOWER_LEFT_QUARTER_CIRCLE";
  public static final String GAUGE_TYPE = "type";
  public static final String DIRECTION_CLOCKWISE = "DIRECTION_CLOCKWISE";
  public static final String DIRECTION_COUNTERCLOCKWISE = "DIRECTION_COUNTERCLOCKWISE";
  public static final String DIRECTION_BACKWARD = "DIRECTION_BACKWARD";
  public static final String DIRECTION_FORWARD = "DIRECTION_FORWARD";
  public static final String DIRECTION = "direction";
  public static final String ZOOM_FACTOR = "zoomFactor";

  /**
   * Package-private, so only code in this package can switch locales. If getBundle throws, the
   * assignment never happens and the previous bundle stays in use. Synchronizing on the class
   * keeps the swap from interleaving with string(key).
   */
  static synchronized void setBundleLocale(Locale locale) {
    bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
  }

  /**
   * Reads the shared field under the same class lock as setBundleLocale, so each call sees one
   * whole bundle. An unknown key throws MissingResourceException rather than returning null.
   */
  public static synchronized String string(String key) {
    return bundle.getString(key);
  }

  /**
   * Builds a Locale from the two codes on each call and reads from a local bundle, so the shared
   * field and later string(key) results stay as they were. For example, string("fr", "FR",
   * SCALE_MAX) consults a bundle for that locale, while string(SCALE_MAX) keeps using the current
   * one.
   */
  static synchronized String string(String language, String country, String key) {
    ResourceBundle b =
      ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language, country));

    return b.getString(key);

  }

}
