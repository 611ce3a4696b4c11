/*
 * Limits a long-based numeric validator to the byte span, -128 to 127, and adds byte overloads for
 * setting the limits; parsing and checking are inherited from JCLongValidator.
 */
package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

public class JCByteValidator extends JCLongValidator
{
    // ---------------------------------------------------------------------
	//		Private class variables.
	// ---------------------------------------------------------------------
	private static final boolean	TRACE = false;
	
	protected static final String	minstring = Long.toString(Long.MIN_VALUE);
	protected static final String	maxstring = Long.toString(Long.MAX_VALUE);
	
	// ---------------------------------------------------------------------
	//		Public properties.
	// ---------------------------------------------------------------------
	public JCByteValidator()
    {
		super();
		// Default range is the full byte span stored as Long values.
		super.setMax(new Long(Byte.MAX_VALUE));
		super.setMin(new Long(Byte.MIN_VALUE));
	}
	public JCByteValidator(Locale locale, Number min, Number max,
			ListModel pickList, boolean matchPickList, String[] pickListValues,
			Number incr, String displayPattern, boolean allowNull,
			boolean currency, boolean useIntlCurrencySymbol, 
			Locale currencyLocale, Object defaultValue)
	{
		// Every argument goes to the parent as given; nothing here clips min or max to the byte
		// span.
		super(locale, min, max, pickList, matchPickList, pickListValues, incr, displayPattern, allowNull, currency, useIntlCurrencySymbol, currencyLocale, defaultValue);

    }

	/**
	 * Wrapping the byte in a Long makes the call resolve to the Number-taking setMax instead of
	 * recursing into this overload.
	 */
	public void setMax(byte newMax)
	{
		this.setMax(new Long((new Byte(newMax)).longValue()));
	}
	
	public void setMin(byte newMin)
	{
		this.setMin(new Long((new Byte(newMin)).longValue()));
	}
}
