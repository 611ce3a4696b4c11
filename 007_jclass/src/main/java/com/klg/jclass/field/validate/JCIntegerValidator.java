/*
 * Limits the long-based validator to the int span and adds int overloads for the limits that widen
 * to Long; parsing and checking come from JCLongValidator.
 */
package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

public class JCIntegerValidator extends JCLongValidator
{
    // ---------------------------------------------------------------------
	//		Private class variables.
	// ---------------------------------------------------------------------
	private static final boolean	TRACE = false;
	
	/**
	 * Decimal text of the int bounds, -2147483648 and 2147483647, widened to long first.
	 */
	protected static final String	minstring = Long.toString((long)Integer.MIN_VALUE);
	protected static final String	maxstring = Long.toString((long)Integer.MAX_VALUE);
	
	// ---------------------------------------------------------------------
	//		Public properties.
	// ---------------------------------------------------------------------
	public JCIntegerValidator()
    {
        super();
		// Default range is the whole int span; JCIPAddressValidator builds these per octet and
		// narrows them with setMin and setMax.
		super.setMax(new Long(Integer.MAX_VALUE));
		super.setMin(new Long(Integer.MIN_VALUE));
	}
	public JCIntegerValidator(Locale locale, Number min, Number max,
			ListModel pickList, boolean matchPickList, String[] pickListValues,
			Number incr, String displayPattern, boolean allowNull,
			boolean currency, boolean useIntlCurrencySymbol, 
			Locale currencyLocale, Object defaultValue)
	{
		// All arguments go to the parent unchanged; limits outside int range are not clipped here.
		super(locale, min, max, pickList, matchPickList, pickListValues, incr, displayPattern, allowNull, currency, useIntlCurrencySymbol, currencyLocale, defaultValue);		
    }

	/**
	 * The Long argument steers overload resolution to the Number-taking setMax instead of
	 * recursing into this int overload.
	 */
	public void setMax(int newMax)
	{
		this.setMax(new Long((new Integer(newMax)).longValue()));
	}
	
	public void setMin(int newMin)
	{
		this.setMin(new Long((new Integer(newMin)).longValue()));
	}
}
