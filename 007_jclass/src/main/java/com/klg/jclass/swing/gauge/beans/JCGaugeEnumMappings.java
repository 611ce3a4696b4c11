/*
 * Holds parallel lookup tables for the gauge's enumerated settings. Each setting has an int values
 * array, a strings array of constant names and an i18n_strings array of localized labels, all
 * matched by index. The labels are fetched from LocaleBundle using those same constant names as
 * keys. The circular and linear tables for needle style, interaction and tick style are identical
 * copies, gauge type has a single set, and direction differs between circular and linear. Every
 * label is looked up once during class initialization, so the locale in effect at that moment
 * fixes them.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.swing.gauge.beans.resources.LocaleBundle;

/**
 * Mappings between gauge enumeration values, their names and their localized names.
 */
public class JCGaugeEnumMappings {

    /**
     * Index i here, circularNeedleStyle_strings[i] and circularNeedleStyle_i18n_strings[i]
     * together describe one style, so the three arrays must keep the same length of seven and the
     * same order whenever an entry is added or moved.
     */
    public static final int[]     circularNeedleStyle_values = {
		0,
		1,
		2,
		3,
		4,
		5,
		6 };

    public static final int[]     linearNeedleStyle_values = {
		0,
		1,
		2,
		3,
		4,
		5,
		6 };

    public static final String[]  circularNeedleStyle_strings = {
		"NEEDLE_RECTANGLE",
		"NEEDLE_CIRCLE",
		"NEEDLE_POINTER",
		"NEEDLE_TAILED_POINTER",
		"NEEDLE_ARROW",
		"NEEDLE_TAILED_ARROW",
		"NEEDLE_TRIANGLE" };

    public static final String[]  linearNeedleStyle_strings = {
		"NEEDLE_RECTANGLE",
		"NEEDLE_CIRCLE",
		"NEEDLE_POINTER",
		"NEEDLE_TAILED_POINTER",
		"NEEDLE_ARROW",
		"NEEDLE_TAILED_ARROW",
		"NEEDLE_TRIANGLE" };

    /**
     * Each label uses its constant name as the LocaleBundle key, so the bundle needs an entry for
     * every name that appears in the strings arrays.
     */
    public static final String[]  circularNeedleStyle_i18n_strings = {
		LocaleBundle.string("NEEDLE_RECTANGLE"),
		LocaleBundle.string("NEEDLE_CIRCLE"),
		LocaleBundle.string("NEEDLE_POINTER"),
		LocaleBundle.string("NEEDLE_TAILED_POINTER"),
		LocaleBundle.string("NEEDLE_ARROW"),
		LocaleBundle.string("NEEDLE_TAILED_ARROW"),
		LocaleBundle.string("NEEDLE_TRIANGLE") };

    public static final String[]  linearNeedleStyle_i18n_strings = {
		LocaleBundle.string("NEEDLE_RECTANGLE"),
		LocaleBundle.string("NEEDLE_CIRCLE"),
		LocaleBundle.string("NEEDLE_POINTER"),
		LocaleBundle.string("NEEDLE_TAILED_POINTER"),
		LocaleBundle.string("NEEDLE_ARROW"),
		LocaleBundle.string("NEEDLE_TAILED_ARROW"),
		LocaleBundle.string("NEEDLE_TRIANGLE") };

    /**
     * Lists four interaction modes whose values equal their indices 0 to 3, as in the needle
     * style, tick style and type tables but not in the direction table.
     */
    public static final int[]     circularNeedleInteraction_values = {
		0,
		1,
		2,
		3 };

    public static final int[]     linearNeedleInteraction_values = {
		0,
		1,
		2,
		3 };

    public static final String[]  circularNeedleInteraction_strings = {
		"INTERACTION_NONE",
		"INTERACTION_DRAG",
		"INTERACTION_CLICK",
		"INTERACTION_CLICK_DRAG" };

    public static final String[]  linearNeedleInteraction_strings = {
		"INTERACTION_NONE",
		"INTERACTION_DRAG",
		"INTERACTION_CLICK",
		"INTERACTION_CLICK_DRAG" };

    public static final String[]  circularNeedleInteraction_i18n_strings = {
		LocaleBundle.string("INTERACTION_NONE"),
		LocaleBundle.string("INTERACTION_DRAG"),
		LocaleBundle.string("INTERACTION_CLICK"),
		LocaleBundle.string("INTERACTION_CLICK_DRAG") };

    public static final String[]  linearNeedleInteraction_i18n_strings = {
		LocaleBundle.string("INTERACTION_NONE"),
		LocaleBundle.string("INTERACTION_DRAG"),
		LocaleBundle.string("INTERACTION_CLICK"),
		LocaleBundle.string("INTERACTION_CLICK_DRAG") };

    public static final int[]     circularTickStyle_values = {
		0,
		1,
		2,
		3,
		4,
		5 };

    public static final int[]     linearTickStyle_values = {
		0,
		1,
		2,
		3,
		4,
		5 };

    public static final String[]  circularTickStyle_strings = {
		"TICK_CIRCLE",
		"TICK_DIAMOND",
		"TICK_LINE",
		"TICK_RECTANGLE",
		"TICK_REVERSE_TRIANGLE",
		"TICK_TRIANGLE" };

    public static final String[]  linearTickStyle_strings = {
		"TICK_CIRCLE",
		"TICK_DIAMOND",
		"TICK_LINE",
		"TICK_RECTANGLE",
		"TICK_REVERSE_TRIANGLE",
		"TICK_TRIANGLE" };

    public static final String[]  circularTickStyle_i18n_strings = {
		LocaleBundle.string("TICK_CIRCLE"),
		LocaleBundle.string("TICK_DIAMOND"),
		LocaleBundle.string("TICK_LINE"),
		LocaleBundle.string("TICK_RECTANGLE"),
		LocaleBundle.string("TICK_REVERSE_TRIANGLE"),
		LocaleBundle.string("TICK_TRIANGLE") };

    public static final String[]  linearTickStyle_i18n_strings = {
		LocaleBundle.string("TICK_CIRCLE"),
		LocaleBundle.string("TICK_DIAMOND"),
		LocaleBundle.string("TICK_LINE"),
		LocaleBundle.string("TICK_RECTANGLE"),
		LocaleBundle.string("TICK_REVERSE_TRIANGLE"),
		LocaleBundle.string("TICK_TRIANGLE") };

    /**
     * Lists nine gauge shapes with values 0 to 8 in index order; gaugeType_strings and
     * gaugeType_i18n_strings name them in that same order.
     */
    public static final int[]     gaugeType_values = {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8 };

    public static final String[]  gaugeType_strings = {
		"TYPE_FULL_CIRCLE",
		"TYPE_TOP_HALF_CIRCLE",
		"TYPE_BOTTOM_HALF_CIRCLE",
		"TYPE_LEFT_HALF_CIRCLE",
		"TYPE_RIGHT_HALF_CIRCLE",
		"TYPE_UPPER_RIGHT_QUARTER_CIRCLE",
		"TYPE_LOWER_RIGHT_QUARTER_CIRCLE",
		"TYPE_UPPER_LEFT_QUARTER_CIRCLE",
		"TYPE_LOWER_LEFT_QUARTER_CIRCLE" };

    public static final String[]  gaugeType_i18n_strings = {
		LocaleBundle.string("TYPE_FULL_CIRCLE"),
		LocaleBundle.string("TYPE_TOP_HALF_CIRCLE"),
		LocaleBundle.string("TYPE_BOTTOM_HALF_CIRCLE"),
		LocaleBundle.string("TYPE_LEFT_HALF_CIRCLE"),
		LocaleBundle.string("TYPE_RIGHT_HALF_CIRCLE"),
		LocaleBundle.string("TYPE_UPPER_RIGHT_QUARTER_CIRCLE"),
		LocaleBundle.string("TYPE_LOWER_RIGHT_QUARTER_CIRCLE"),
		LocaleBundle.string("TYPE_UPPER_LEFT_QUARTER_CIRCLE"),
		LocaleBundle.string("TYPE_LOWER_LEFT_QUARTER_CIRCLE") };

    /**
     * Unlike the other tables, these values are not in index order: index 2 holds 3 and index 3
     * holds 2. Looking up value 2 therefore means searching this array, finding index 3 and
     * reading DIRECTION_FORWARD from circularDirection_strings. Using the value itself as an index
     * would wrongly give DIRECTION_BACKWARD.
     */
    public static final int[]     circularDirection_values = {
		0,
		1,
		3,
		2 };

    public static final String[]  circularDirection_strings = {
		"DIRECTION_CLOCKWISE",
		"DIRECTION_COUNTERCLOCKWISE",
		"DIRECTION_BACKWARD",
		"DIRECTION_FORWARD" };

    public static final String[]  circularDirection_i18n_strings = {
		LocaleBundle.string("DIRECTION_CLOCKWISE"),
		LocaleBundle.string("DIRECTION_COUNTERCLOCKWISE"),
		LocaleBundle.string("DIRECTION_BACKWARD"),
		LocaleBundle.string("DIRECTION_FORWARD") };

    /**
     * Linear direction offers only the last two circular choices, with the same values: 3 for
     * DIRECTION_BACKWARD and 2 for DIRECTION_FORWARD. Either value therefore carries the same name
     * in the linear and circular tables.
     */
    public static final int[]     linearDirection_values = {
		3,
		2 };

    public static final String[]  linearDirection_strings = {
		"DIRECTION_BACKWARD",
		"DIRECTION_FORWARD" };

    public static final String[]  linearDirection_i18n_strings = {
		LocaleBundle.string("DIRECTION_BACKWARD"),
		LocaleBundle.string("DIRECTION_FORWARD") };

}

// EOF
