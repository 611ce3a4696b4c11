/*
 * Validates, parses, formats and spins numeric field values held as BigDecimal, accepting Double,
 * Float and BigDecimal as data classes. Incoming numbers are widened to BigDecimal by
 * getBigDecimal before inclusive range checks against the min and max kept by JCNumberValidator,
 * and convertFromSupported narrows results back to the class the caller asks for. changeText
 * filters each insertion so only digits, one decimal separator, one exponent marker, a sign and
 * parentheses permitted by the edit pattern reach the text. The full constructor first runs the
 * no-argument one, which installs the double-wide range and an increment of one, then applies the
 * locale, flags and the caller's limits.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class JCBigDecimalValidator extends JCNumberValidator {
 
//======================================================================	
// Private class variables
//======================================================================	
	private static final boolean TRACE        = false;	
	/**
	 * Value that getDefaultValue returns until setDefaultValue replaces it; starts as zero.
	 */
	protected Object     defaultValue         = new BigDecimal(0.0);	
	/**
	 * Class objects filled lazily by getSupportedClasses, so later calls reuse them instead of
	 * calling loadClass again.
	 */
	static Class doubleClass;
	static Class floatClass;
	static Class bigDecimalClass;
//======================================================================	
// Constructors
//======================================================================
    public JCBigDecimalValidator()
    {
		super();
		// Plus and minus Double.MAX_VALUE is the widest finite range a double holds, so any Double
		// or Float value is in range by default.
		super.setMax(new BigDecimal(Double.MAX_VALUE));
		super.setMin(new BigDecimal(-Double.MAX_VALUE));
		setIncrement(new BigDecimal(1.0));
        // Records the three accepted data classes: Double, Float and BigDecimal.
        supportedClasses = getSupportedClasses();
	}
	public JCBigDecimalValidator(Locale    locale,
	                             Number    min,
					          	 Number    max,
					          	 Number    increment,
					          	 String    displayPattern,
					          	 boolean   allowNull,
					          	 boolean   isCurrency,
					          	 boolean   useIntlCurrencySymbol,
 					          	 Locale    currencyLocale,
                                 Object    defaultValue )
	{
		// Running the no-argument constructor first means a null increment keeps the default of
		// one, since setIncrement ignores null.
		this();
		setLocale( locale );
        setCurrencyLocale( currencyLocale );
        setUseIntlCurrencySymbol( useIntlCurrencySymbol );

		// Limits are turned into BigDecimal so the compareTo calls in inRange, addIncrement and
		// subtractIncrement compare like types; a min or max that is not a Number is passed on as
		// null.
		setMax( getBigDecimal(max));
		setMin( getBigDecimal(min));
		setIncrement( getBigDecimal(increment));

        // A null pattern is skipped so the current display pattern stays.
        if (displayPattern != null)
            setDisplayPattern( displayPattern);
		setAllowNull(allowNull);
        setCurrency(isCurrency);
		setDefaultValue(defaultValue);
	}
//======================================================================	
// Public properties
//======================================================================	
    protected Object addIncrement(Object value)
    {
		// Returns null when there is no increment, no value, or the sum would pass the maximum.
		// Example: value 9.5, increment 1, max 10 gives 10.5, above 10, so null; a sum exactly
		// equal to max is kept.
		if( increment != null && value != null)
        {
	    	BigDecimal newval = getBigDecimal(value).add(getBigDecimal(increment));
	   	    // compareTo returning 1 means the sum is strictly greater than max.
	   	    if (newval.compareTo(getBigDecimal(getMax())) == 1)
	     	   return null;
	    	else
	    		return newval;
		} else
			return null;
	}
    public void changeText(TextEvent ev)
    {
        Object newValno = null;
        StringBuffer newVal = new StringBuffer(50);
        //exponential flag
        boolean isExponential = false;
        //decimal point flag
        boolean isDecimal  = false;
        // These flags record whether the text already holds a decimal separator or exponent, so a
        // second one is refused; if this edit deletes the existing one, the flag is cleared so a
        // replacement can be typed in the same event.
        String currentText = ev.getOriginalText();
        if (currentText.indexOf(symbols.getDecimalSeparator()) != -1)
        {
            isDecimal = true;
        	if(ev.isDeletion())
        	{
		    	String del = ev.getOriginalText().substring(ev.getStartPosition(),ev.getEndPosition());
		    	if(del.indexOf(symbols.getDecimalSeparator()) != -1)
		    		isDecimal = false;
		    }

        }
        //exponential flag
        if (currentText.indexOf(exponentialChar) != -1)
        {
            isExponential = true;
        	if(ev.isDeletion())
        	{
		    	String del = ev.getOriginalText().substring(ev.getStartPosition(),ev.getEndPosition());
		    	if(del.indexOf(exponentialChar) != -1)
		    		isExponential = false;
		    }
        }
        //Negative flag
        boolean isNegative = false;
        //Parenthesis flag
        boolean isParen = false;
        //start position flag
        boolean isFirst = false;
        //negative exponent flag
        boolean isExpSign = false;

        // isFirst marks typing at position zero, where a leading '(' is allowed and an exponent is
        // not. Otherwise, if the last character of the whole text is a minus (outside exponent
        // notation), a plus or ')', isExpSign is set and the loop below keeps no typed character
        // at all.
        if(ev.getStartPosition() == 0)isFirst=true;
        else if(currentText!=null && currentText.length() > 1)
        {
            char charBeforeSign = currentText.charAt(currentText.length()-1);
            if(charBeforeSign == symbols.getMinusSign() && !isExponential)
                isExpSign = true;
            else if(charBeforeSign == '+')
                isExpSign = true;
            else if(charBeforeSign == ')')
                isExpSign = true;
        }
        // Any minus, plus or '(' already in the text counts as a sign, so another plain minus is
        // refused; a '(' also permits one ')' later.
        if(currentText.indexOf(symbols.getMinusSign()) != -1 )
            isNegative = true;
        else if (currentText.indexOf('+') != -1)
            isNegative = true;
        else if (currentText.indexOf('(') != -1)
        {
            isNegative = true;
            isParen    = true;
        }
        String sTmp = ev.getText();
        // An empty insertion needs no filtering and is left as is.
        if (sTmp==null || sTmp.length() == 0)
            return;

        // When checkValidInvalid returns null nothing is appended, so the change is refused below.
        StringBuffer textBuf = checkValidInvalid(sTmp);
        if(textBuf != null)
        {
        for (int i = 0; i < textBuf.length(); i++ )
        {
            char ch = textBuf.charAt(i);
            if(!isExpSign)
            {
                // Each character is tested on its own; one that matches no branch is dropped while
                // the rest of the insertion is kept. The exponent branch also refuses a caret
                // sitting right after the first minus sign.
                if (Character.isDigit(ch))
                    newVal.append(ch);
			        //allow the first period only 
                else if(!isDecimal && !isExponential && ch == symbols.getDecimalSeparator())
                    newVal.append(ch);			            
				    //allow the "E" only at the first time
                else if(!isExponential && !isFirst &&
                (exponentialChar.equals(String.valueOf(ch)) || exponentialChar.equals(String.valueOf(ch).toUpperCase())) &&
        	    currentText.indexOf(symbols.getMinusSign())+1!=ev.getStartPosition())
                    newVal.append(exponentialChar);
				    //allow the "-" only at the beginning(first time)
                else if(ch == symbols.getMinusSign() && 
                (( !isNegative && !isExponential ) || ( isExponential && currentText.indexOf(exponentialChar)+exponentialChar.length() == ev.getStartPosition() )))
                    newVal.append(ch);
                else if( (ch == '(' || ch ==')') && edit_pattern.indexOf("(") != -1 )
                {
    	            // '(' only at position zero, ')' only when the text already holds '('.
    	            if(ch == '(' && isFirst)
    			        newVal.append(ch);
                    else if(ch == ')' && isParen)
    	                newVal.append(ch);
				} 
            }
        }
        }
                
        //if nothing acceptable remains, send back an empty string and reject the change
        ev.setText(newVal.toString());
        // An insertion filtered down to nothing is vetoed as well as emptied.
        if(newVal.length() == 0)
            ev.setAllowChange(false);
	}
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String name)
	{
         try
         {
             return(Class.forName(name));
         }
         catch(ClassNotFoundException ex)
         {
             throw new NoClassDefFoundError(ex.getMessage());
         }
	}	
    /**
     * Narrows a BigDecimal to the class named by newClass, matching on the class name; any other
     * class yields null. The value must already be a BigDecimal or the cast throws
     * ClassCastException, and values beyond float range become infinity as Float.
     */
    public Object convertFromSupported(Object value, Class newClass)
    {
        if (value == null || newClass == null)
            return null;
        String cname = newClass.getName();
        BigDecimal db = (BigDecimal)value;
            
        if (cname.equals("java.lang.Float")) 
        	return new Float   (db.floatValue());
        else if (cname.equals("java.lang.Double")) 
        	return new Double  (db.doubleValue());
        else if (cname.equals("java.math.BigDecimal")) 
        	return db;
        else
        	return null;
    }
    

    /**
     * Any Number is widened through getBigDecimal; anything else gives null.
     */
    public Object convertToSupported(Object value)
    { 
    	if ( value instanceof Number){
    		return getBigDecimal(value);
    	}
    	else
    		return null;
 	}
 	
    /**
     * The cast throws ClassCastException if the locale's number format is not a DecimalFormat.
     */
    protected DecimalFormat createDisplayFormat(Locale theLocale)
	{
		return (DecimalFormat)NumberFormat.getNumberInstance( theLocale );
	}

	protected DecimalFormat createEditFormat(Locale theLocale)
	{
		return (DecimalFormat)NumberFormat.getNumberInstance( theLocale );
	}
    /**
     * Null formats as the empty string, which parse maps back to null when nulls are allowed.
     */
    public String formatForEdit(Object value)
    {
	   
        if (value == null)
        	return "";
        else
        	return editFormat.format(value);
  
    }
    /**
     * Numbers other than BigDecimal go through doubleValue and new BigDecimal(double), which keeps
     * the exact binary value: 0.1 becomes
     * 0.1000000000000000055511151231257827021181583404541015625. Null and non-numbers give null.
     */
    protected BigDecimal getBigDecimal(Object value)
    {
    	if (value == null || !(value instanceof Number))
    		return null;
        if (value instanceof BigDecimal)
        	return (BigDecimal)value;
        else
            return new BigDecimal( ((Number)value).doubleValue() );
    }
    public Object getDefaultValue()
    {
    	return defaultValue;
    }
    public Number getIncrement()
    {
    	return (Number)increment;
    }
    /** determine the classes supported by this validator
     * @return array of supported data classes
     */
    protected Class[] getSupportedClasses()
    {
        // Order is Double, Float, BigDecimal, each Class cached in its static field after the
        // first load.
        Class[]   supports;
        
        supports    = new Class[3];
        supports[0] = (doubleClass  != null) ? doubleClass : (doubleClass = loadClass("java.lang.Double"));
        supports[1] = (floatClass   != null) ? floatClass :  (floatClass = loadClass("java.lang.Float"));
        supports[2] = (bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"));
        return supports;
    }
	public boolean hasEditFormat()
	{
		return true;
	}
	/**
	 * Null and non-numbers are out of range; numbers are widened to BigDecimal first.
	 */
	public boolean inRange(Object obj)
	{
	    if (obj instanceof Number) 
			return inRange( getBigDecimal(obj));
	    else
	    	return false;
 	}
 	/**
 	 * Bounds are inclusive: with min 0 and max 10, both 0 and 10 pass and 10.01 fails.
 	 */
 	public boolean inRange(BigDecimal ob)
  	{
	    if (ob.compareTo(getBigDecimal(getMin())) == -1 ||
		    ob.compareTo(getBigDecimal(getMax())) == 1)
	    	return false;
	    else
		    return true;
  	}
	/**
	 * Empty or null text gives null when nulls are allowed; text with no leading number (index
	 * still 0) throws FieldParseException unless nulls are allowed. Only the start index is
	 * checked, so "12abc" parses as 12.
	 */
	public Object parse(Class valueClass, String text)
	{            
		Object newValue = null;

        if ((text == null || text.length() == 0) && getAllowNull())
            return null;

		ParsePosition pos = new ParsePosition(0);
		Number        num = editFormat.parse( text, pos );

		if ( pos.getIndex() == 0 )
		{
		    if(!getAllowNull ())
		    	throw new FieldParseException("null values not allowed");
		    else
		        return null;
		}
		// Building from the number's decimal string avoids the binary expansion of new
		// BigDecimal(double); a valueClass outside Float, Double and BigDecimal makes the result
		// null.
		return convertFromSupported( new BigDecimal( num.toString() ), valueClass );
	}
    public void setCursor(TextCursorEvent evt)
    {
        int newpos = evt.getNewPosition();
    }
	public void setDefaultValue(Object value)
	{
		defaultValue = value;
	}
	/**
	 * Null keeps the previous increment; a negative value throws IllegalArgumentException, while
	 * zero is stored.
	 */
	public void setIncrement(Number value)
	{
		BigDecimal val = getBigDecimal(value);
		if (value == null)
			return;
		if(val.compareTo(new BigDecimal(0.0)) == -1)
			throw new IllegalArgumentException("increment <= 0.0");
		else
			increment = value;
	}
    /**
     * Display pattern comes from the locale's NumberPatterns, entry 0 for plain numbers and entry
     * 1 for currency; the edit pattern has no grouping and allows at most three fraction digits,
     * or two for currency.
     */
    protected void setPatterns()
    {
		String[] patterns = li.getStringArray("NumberPatterns");

        if (isCurrency)
        {
            display_pattern = patterns[1];
            edit_pattern = "0.##";
        } 
        else 
        {
            display_pattern = patterns[0];
            edit_pattern = "0.###";
        }
    }
    /**
     * Returns null when there is no value or increment or the difference falls below the minimum;
     * a result equal to min is kept.
     */
    protected Object subtractIncrement(Object value)
    {
        if (increment == null || value == null)
            return null;
		BigDecimal newval = getBigDecimal(value).subtract(getBigDecimal(increment));
   	    if (newval.compareTo(getBigDecimal(getMin())) == -1)
     	   return null;
    	else
    		return newval;
	}
	/**
	 * The inherited checks run first and can reject outright. Null then passes; an unsupported
	 * non-number fails in inRange, while a number must lie within min and max inclusive.
	 */
	public boolean validate(Object value)
	{
		Object convertedValue = null;
		if(!super.validate(value))
			return false;
		convertedValue = value;
		if (value!=null && isClassSupported(value.getClass()))
			convertedValue = convertToSupported(convertedValue);

		if(convertedValue == null)
			return true;
	    if (inRange(value) )
	    	return true;
	    else
	    	return false;
	}    
	
}
