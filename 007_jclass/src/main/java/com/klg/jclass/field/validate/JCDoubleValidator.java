/*
 * Double-typed validator that keeps the full double range of its BigDecimal parent and adds double
 * overloads for setting limits; parsing, formatting and range checks are all inherited.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.util.Locale;

public class JCDoubleValidator extends JCBigDecimalValidator
{
    // ---------------------------------------------------------------------
	//		Private class variables.
	// ---------------------------------------------------------------------
	private static final boolean	TRACE = false;
	
	// ---------------------------------------------------------------------
	//		Public properties.
	// ---------------------------------------------------------------------
	public JCDoubleValidator()
    {
		super();
		// Repeats the parent's default range of plus and minus Double.MAX_VALUE.
		super.setMax(new BigDecimal(Double.MAX_VALUE));
		super.setMin(new BigDecimal(-Double.MAX_VALUE));
	}

	public JCDoubleValidator(java.util.Locale    locale,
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
		super(locale,min,max,increment,displayPattern,allowNull,isCurrency,useIntlCurrencySymbol,currencyLocale,defaultValue);

	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so setMax(0.1) stores
	 * 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
	 */
	public void setMax(double newMax)
	{
		this.setMax(new BigDecimal(newMax));
	}
	
	public void setMin(double newMin)
	{
		this.setMin(new BigDecimal(newMin));
	}
}
