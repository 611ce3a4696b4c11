/*
 * Narrows the BigDecimal validator's default range to the float span and adds float overloads for
 * the limits; parsing, formatting and checks come from the parent.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.util.Locale;

public class JCFloatValidator extends JCBigDecimalValidator
{
    // ---------------------------------------------------------------------
	//		Private class variables.
	// ---------------------------------------------------------------------
	private static final boolean	TRACE = false;
	
	// ---------------------------------------------------------------------
	//		Public properties.
	// ---------------------------------------------------------------------
	public JCFloatValidator()
    {
        super();
		// Replaces the double-wide range set by the parent constructor with plus and minus
		// Float.MAX_VALUE, so larger values fail inRange.
		super.setMax(new BigDecimal(Float.MAX_VALUE));
		super.setMin(new BigDecimal(-Float.MAX_VALUE));
	}

    public JCFloatValidator(java.util.Locale    locale,
						   Number    min,
						   Number    max,
						   Number    increment,
						   String    displayPattern,
						   boolean   allowNull,
						   boolean   isCurrency,
						   boolean   useIntlCurrencySymbol,
						   Locale    currencyLocale,
                           Object    defaultValue
						   )
	{
		super(locale, min, max, increment, displayPattern, allowNull, isCurrency, useIntlCurrencySymbol, currencyLocale, defaultValue);

    }

	public void setMax(float newMax)
	{
		// The float is widened to double before conversion, so 0.1f is stored as its float binary
		// value, 0.100000001490116119384765625.
		this.setMax(new BigDecimal((new Float(newMax)).doubleValue()));
	}
	
	public void setMin(float newMin)
	{
		this.setMin(new BigDecimal((new Float(newMin)).doubleValue()));
	}
}
