package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * Short validator. 
 */
public class JCShortValidator
	extends JCLongValidator
{
private static final boolean TRACE = false;

/**
 * These hide the parent constants, but the parent's parse reads its own fields, so long-sized
 * length checks still apply; the short range is enforced by min and max.
 */
protected static final String minstring = Short.toString(Short.MIN_VALUE);			
protected static final String maxstring = Short.toString(Short.MAX_VALUE);			

 /**
 * Constructs a standard short validator, with Short.MIN_VALUE and Short.MAX_VALUE for its
 * minimum and maximum, respectively.
 */
 
public JCShortValidator() {
	super();
	// Short bounds stored as Long, since parsing and range checks compare long values.
	super.setMax(new Long(Short.MAX_VALUE));
	super.setMin(new Long(Short.MIN_VALUE));
}


public JCShortValidator(
	Locale   locale,
	Number   min,
	Number   max,
	ListModel       pickList,
	boolean         matchPickList,
	String[] display_list,
	Number   increment,
	String   displayPattern,
	boolean  allowNull,
	boolean  currency,
	boolean  useIntlCurrencySymbol,
	Locale   currencyLocale,
	Object   defaultValue )
{
	super(locale, min, max, pickList ,matchPickList, display_list, increment,
		displayPattern, allowNull, currency, useIntlCurrencySymbol, currencyLocale, defaultValue);
}

 
/**
 * Sets the maximum numeric value acceptable to this ShortValidator.
 * Unless null values are allowed, the value supplied must be in the range
 * of the minimum and maximum values for this ShortValidator.
 * see  #setMin
 * see  #getMax
 */

public void setMax(short number) {
	// Widened to Long so every bound the validator stores is of one type.
	setMax(new Long(number));
}


/**
 * Sets the minimum numeric value acceptable to this ShortValidator.
 * Unless null values are allowed, the value supplied must be in the range
 * of the minimum and maximum values for this ShortValidator.
 * see  #setMax
 * see  #getMin
 */

public void setMin(short number) {
	setMin(new Long(number));
}

}
