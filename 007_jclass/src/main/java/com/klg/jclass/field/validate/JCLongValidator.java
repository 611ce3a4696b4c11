package com.klg.jclass.field.validate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * Long validator. 
 */
public class JCLongValidator
	extends JCNumberValidator
{
private static final boolean TRACE = false;

protected static final String minstring = Long.toString(Long.MIN_VALUE);			
protected static final String maxstring = Long.toString(Long.MAX_VALUE);			
protected String[] display_list = null;	// null means use default formatting

protected Object   defaultValue = new Long(0);

protected Object   CANT_USE_DISPLAY_LIST = new Integer(3485934);

 /**
 * Constructs a standard long validator, with Long.MIN_VALUE and Long.MAX_VALUE
 * for its minimum and maximum, respectively.
 */
public JCLongValidator() {
	super();
	// Bounds are set through super, bypassing the long overloads; subclasses narrow them
	// afterwards.
	super.setMax(new Long(Long.MAX_VALUE));
	super.setMin(new Long(Long.MIN_VALUE));
	setIncrement((long)1);
	// Must follow the setters because the class array is assigned last.
	supportedClasses = getSupportedClasses();
}

/**
 * Constructs a long validator with the given set of paramaters.
 * @param allowNull whether to treat blank fields as valid input or not; if true, parsing the blank string results in a null object
 * @param currency true if field contains currency data; otherwise, false. The default value is false. 
 * @param useIntlCurrencySymbol true = use international currency symbol; otherwise, false; only relevant if currency is true.
 */
public JCLongValidator(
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
	super();
	setLocale(locale);
	setCurrencyLocale(currencyLocale);
	setUseIntlCurrencySymbol(useIntlCurrencySymbol);
	setMax(max);
	setMin(min);
	setPickList(pickList);
	setMatchPickList(matchPickList);
	setDisplayList(display_list);
	setIncrement(increment);
	if (displayPattern != null) setDisplayPattern(displayPattern);
	setAllowNull(allowNull);
	setCurrency(currency);
	setDefaultValue(defaultValue);
	supportedClasses = getSupportedClasses();
}

protected Object addIncrement(Object number)
{
	if (number == null || increment == null)
		return null;
	long n = ((Number) number).longValue();
	n += ((Number) increment).longValue();
	// The sum can wrap past Long.MAX_VALUE to a negative value, which this check does not catch;
	// otherwise a step above max yields null rather than clamping.
	if (n > ((Number) getMax()).longValue()) {
		return null;
	}
	return new Long(n);
}

/**
 * Vets changes made to the field. This method adheres to the field validator
 * mechanism and appropriately invalidates characters that are not numbers, or
 * other characters that change the value of the validator. The method
 * also allows for negative exponents, if double/float values are supported 
 * by the validator.
 */
public void changeText(TextEvent ev) {

	boolean exponential = false;
	boolean sign = false;
	boolean openparens = false;
	boolean start = false;
	boolean insert = true;
	Object o = null;
	StringBuffer sb = new StringBuffer(50);

	super.changeText(ev);
	String newtext = ev.getOriginalText();
	if (newtext.indexOf(exponentialChar) != -1) {
		exponential = true;
		if (ev.isDeletion() == true) {
			String t = newtext.substring(ev.getStartPosition(), ev.getEndPosition());
			if (t.indexOf(exponentialChar) != -1)
				exponential = false;
		}
	}

	// Determine if the current insertion point is the first in the field

	if (ev.getStartPosition() == 0)
		start = true;

	// If the text already ends with a sign or ')', no further input is accepted

	else if (newtext != null && newtext.length() > 1) {
		// Once the last character is a minus sign (outside an exponent), '+' or ')', later typing
		// away from the start is dropped, so signs and closing parentheses stay trailing.
		char c = newtext.charAt(newtext.length() - 1);
		if (c == symbols.getMinusSign() && exponential == false)
			insert = false;
		else if (c == '+')
			insert = false;
		else if (c == ')')
			insert = false;
	}

	// Check to see if a sign already exists; take '(' notation
	// into account

	if (newtext.indexOf(symbols.getMinusSign()) != -1)
		sign = true;
	else if (newtext.indexOf('+') != -1)
		sign = true;
	else if (newtext.indexOf('(') != -1) {
		sign = true;
		openparens = true;
	}
	String new_text = ev.getText();
	if (new_text == null || new_text.length() == 0)
		return;

	StringBuffer valid = checkValidInvalid(new_text);

	for (int i = 0; valid != null && i < valid.length(); i++) {
		char d = valid.charAt(i);
		if (insert == false)
			continue;
		if (display_list != null) {
			sb.append(d);
		} else {
			if (Character.isDigit(d))
				sb.append(d);
			else if ((exponential == false && start == false) && ((exponentialChar.equals(String.valueOf(d))) || exponentialChar.equals(String.valueOf(d).toUpperCase())) && (newtext.indexOf(symbols.getMinusSign())) + 1 != ev.getStartPosition())
				sb.append(exponentialChar);
			else if (d == symbols.getMinusSign()) {
				// A minus sign is accepted only if no sign exists yet, or directly after the
				// exponent character.
				if ((sign == false && exponential == false) || (exponential == true && (newtext.indexOf(exponentialChar) + exponentialChar.length() == ev.getStartPosition())))
				sb.append(d);
			} else if ((d == '(' || d == ')')) {
				// Parentheses count as a negative notation only when the edit pattern contains
				// '('; '(' only at the start and ')' only after an opening one.
				if (edit_pattern.indexOf('(') != -1) {
					if (d == '(' && start == true)
						sb.append(d);
					else if (d == ')' && openparens == true)
						sb.append(d);
				}
			}
		}
	}

	ev.setText(sb.toString());

	// Vetoing an empty result keeps the field unchanged when every typed character was rejected.
	if (sb.length() == 0)
		ev.setAllowChange(false);
}

static Class classForName(String classname)
{
	try {
		return Class.forName(classname);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}


static Class classByte;
static Class classInteger;
static Class classLong;
static Class classShort;

/**
 * Converts the (Long) object to the desired class, if possible.
 * Returns null if the class is unsupported by this validator. 
 * @param obj an examle object of the (Long) class 
 * @param desiredClass a desired class type to return from obj
 * @return a object equivalent to obj of the desired class type
 */
public Object convertFromSupported(Object obj, Class desiredClass) {
	if (obj == null || desiredClass == null)
		return null;
	String classtype = desiredClass.getName();
	Long v = (Long) obj;
	if (classtype.equals("java.lang.Long"))
		return (v);
	if (classtype.equals("java.lang.Byte"))
		return (new Byte(v.byteValue()));
	if (classtype.equals("java.lang.Short"))
		return (new Short(v.shortValue()));
	if (classtype.equals("java.lang.Integer"))
		return (new Integer(v.intValue()));
	return (null);
}

/**
 * Converts the object to a Long, if it is a
 * number. Returns null if the class is unsupported by this validator. 
 * @param newValue the value to convert
 * @return an object equivalent to newValue as a Long
 */
public Object convertToSupported(Object newValue) {
	if (newValue instanceof Long) 
		return newValue;
	else if (newValue instanceof Number)
		return (new Long(((Number)	newValue).longValue()));
	return (null);
}

protected DecimalFormat createDisplayFormat(Locale locale) {
	// The locale parameter is ignored; the default locale is used. Integer-only parsing stops at a
	// decimal separator.
	DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
	df.setParseIntegerOnly(true);
	return df;
}

protected DecimalFormat createEditFormat(Locale locale) {
	DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
	df.setParseIntegerOnly(true);
	return df;
}

/**
 * Formats the specified Object as a display field. If the object does not
 * belong to one of the classes supported by the validator, then "" is
 * returned.
 * @param obj the object to have its display field formatted 
 * @return a formatted display string with the value of the object obj 
 */
public String format(Object obj) {
	if (obj == null || isClassSupported(obj.getClass()) == false)
		return ("");
	else {
		Object retstr;
		// Identity comparison against the sentinel object, so a display-list entry never collides
		// with it.
		if ((retstr = formatFromDisplayList(obj)) != CANT_USE_DISPLAY_LIST)
			return ((String)retstr);
		else
			return displayFormat.format(obj);
	}
}

/**
 * Formats the specified Object as an edit field. If the Object is null,
 * then an empty String (i.e. "") is returned. This method is useful for
 * converting the value of an edit field to text.
 * It is not intended as a general-purpose object-to-string converter.
 * @param obj the object to have its display field formatted
 *
 */
public String formatForEdit(Object obj) {
	if (obj == null)
		return ("");
	else {
		Object retstr;
		if ((retstr = formatFromDisplayList(obj)) != CANT_USE_DISPLAY_LIST)
			return ((String)retstr);
		else
			return editFormat.format(obj);
	}
}

protected Object formatFromDisplayList(Object obj) 
{
	Object retstr;
	if (display_list != null && display_list.length > 0) {
		int index = getPickListIndex(obj);
		if (index != -1 && index < display_list.length) {
			retstr = display_list[index];
			return retstr;
		}
	}
	// A distinct sentinel instead of null, because a display list or pick list may legitimately
	// map to null.
	return CANT_USE_DISPLAY_LIST;
}


public Object getDefaultValue() {
	return defaultValue;
}


public String [] getDisplayList() {
	return (display_list);
}

/**
 * Returns the increment value for this LongValidator.
 * @return the increment value for this LongValidator
 * <p>
 * <dl> <dt><b>See Also:</b><dd> {@link #setIncrement(Number) setIncrement(Number)}
 *      <dt><b>See Also:</b><dd> {@link #setIncrement(long) setIncrement(long)}
 * </dl>
 */
public Number getIncrement() {
	return (Number) increment;
}


public String [] getStringList() {
	if (picklist == null || picklist.getSize() == 0)
		return null;
	String [] sl;
	// The display list is returned as-is only when it covers every pick-list entry; otherwise
	// missing entries are filled by format().
	if (display_list != null && display_list.length == picklist.getSize())
		sl = display_list;
	else {
		sl = new String [picklist.getSize()];
		int i = 0;
		if (display_list != null) 
			for ( ; i < picklist.getSize() && i < display_list.length; i++)
				sl[i] = display_list[i];
		for ( ; i < picklist.getSize(); i++)
			sl[i] = format(picklist.getElementAt(i));
	}
	return sl;
}

/**
 * Default classes supported by the validator (in this case,
 * Byte, Integer, Long and Short). This method is protected for internal use.
 * @return classes supported by this validator
 * 
 */
protected Class [] getSupportedClasses() {
	Class [] sc = new Class[4];
	// Classes are cached lazily in statics; classForName turns a missing class into an error.
	sc[0] = classByte != null ? classByte : (classByte = classForName("java.lang.Byte"));
	sc[1] = classInteger != null ? classInteger : (classInteger = classForName("java.lang.Integer"));
	sc[2] = classLong != null ? classLong : (classLong = classForName("java.lang.Long"));
	sc[3] = classShort != null ? classShort : (classShort = classForName("java.lang.Short"));
	return (sc);
}

/**
 * Validators for numeric fields have edit formats, therefore hasEditFormat
 * would return true for this validator. In this case, if the user edits the
 * data while the component has focus, then he or she would see the data
 * formatted using the edit mask.
 * @return true if the Validator has different editing properties
 */
public boolean hasEditFormat()
{
	return true;
}

/**
 * Checks if the specified value is within the range of valid values
 * for this LongValidator.
 * @param number a value to be checked against the criteria
 * @return true if the specified value is within the range of the
 *	validator 
 * @see  #setMax
 * @see  #setMin
 * @see  #getMax
 * @see  #getMin
 * <p>
 * <dl> <dt><b>See Also:</b><dd> {@link #inRange(java.lang.Number) inRange(java.lang.Number)}
 *      <dt><b>See Also:</b><dd> {@link #inRange(java.lang.Object) inRange(java.lang.Object)}  
 * </dl>
 */
public boolean inRange(long number) {
	if (number >= ((Number)getMin()).longValue() && number <= ((Number)getMax()).longValue()) {
		return (true);
	} else {
		return (false);
	}
}

/**
 * Checks if the specified value is within the range of valid values
 * for this LongValidator 
 * @param number a value to be checked against the criteria
 * @return true if the specified value is within the range of the
 *	validator
 * @see  #setMax
 * @see  #setMin
 * @see  #getMax
 * @see  #getMin
 * <p>
 * <dl> <dt><b>See Also:</b><dd> {@link #inRange(long) inRange(long)}
 *      <dt><b>See Also:</b><dd> {@link #inRange(java.lang.Object) inRange(java.lang.Object)}  
 * </dl>
 */
public boolean inRange(Number number) {
	return (inRange(number.longValue()));
}

/**
 * Checks if the specified value is within the range of valid values
 * for this LongValidator.
 * @param number a value to be checked against the criteria
 * @return true if the specified value is within the range of the
 *	LongValidator
 * @see  #setMax
 * @see  #setMin
 * @see  #getMax
 * @see  #getMin
 * <p>
 * <dl> <dt><b>See Also:</b><dd> {@link #inRange(long) inRange(long)}
 *      <dt><b>See Also:</b><dd> {@link #inRange(java.lang.Number) inRange(java.lang.Number)}  
 * </dl>
 */
public boolean inRange(Object number) {
	if (number instanceof Number)
		return (inRange(((Number)number).longValue()));
	else
		return (false);
}

/**
 * Parses the string s as a Long value.
 * @param s the String to be parsed
 * @param aClass the type of class to return
 * @return the parsed String
 */
public Object parse(Class aClass, String s)
{
	Object retval = null;
	if (s == null || s.length() == 0)
		return retval;
	
	// if its defined in the display list, don't bother parsing.
	
	if (display_list != null) 
	{
		if ((retval = parseFromDisplayList(s)) != CANT_USE_DISPLAY_LIST)
			return retval;
	}
	retval = null;
	if ((s == null || s.length() == 0) && getAllowNull() == true) {
		return (retval);
	} else {
		
		// first do a quick check, to make sure the string is not too long.
		
		if (s.length() < Math.min(minstring.length(), maxstring.length())) 
			;
		else {
			
			String chkstr;
			// A minus sign or '(' means a negative value, so digits are compared against the
			// minimum's digits, e.g. "9223372036854775808".
			if (s.indexOf(symbols.getMinusSign()) != -1 || s.indexOf('(') != -1)
				chkstr = minstring.substring(1);
			else
				chkstr = maxstring;
			StringBuffer temp_sb = new StringBuffer(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (Character.isDigit(c))
					temp_sb.append(c);
				}
			// Only digits are counted, so grouping separators and signs do not count toward the
			// length limit.
			if (temp_sb.length() > chkstr.length()) 
				throw new FieldParseException("Text too long");
			if (temp_sb.length() == chkstr.length()) {
				for (int i = 0; i < temp_sb.length(); i++) {
					// Digits are compared one at a time from the left; the first larger digit
					// rejects the text, the first smaller one accepts it.
					if (Long.parseLong(String.valueOf(temp_sb.charAt(i))) > Long.parseLong(String.valueOf(chkstr.charAt(i)))) 
						throw new FieldParseException("Value exceed maximum");
					if (temp_sb.charAt(i) < chkstr.charAt(i))
						break;
					}
				}
			}
		
		ParsePosition pos = new ParsePosition(0);
		Number num 	      = editFormat.parse(s, pos);
		if (num != null)
			if (num.longValue() < ((Number)min).longValue() || num.longValue() > ((Number)max).longValue()) 
				throw new FieldParseException("Value exceed maximum length");
		// Index 0 means nothing was parsed; that is an error unless null is allowed, in which case
		// null is returned.
		if (pos.getIndex() == 0) {
			if (getAllowNull() == false)
				throw new FieldParseException("Value exceeds maximum length");
		} 
		else
			retval = new Long(num.longValue());
	}
	// Converts the Long to the requested class, returning null for unsupported classes and
	// narrowing for Byte, Short or Integer.
	retval = convertFromSupported(retval, aClass);
	return (retval);
}

protected Object parseFromDisplayList(String str)
{	
	Object retstr;
	int index;
	
	if (display_list != null && display_list.length > 0){
		for (index = 0; index < display_list.length; index++)
			if (str.equalsIgnoreCase(display_list[index])){
				break;
			}
		// When nothing matches, index equals the list length and the sentinel is returned; a match
		// beyond the pick list size also falls through.
		if ( index != -1 && index < display_list.length && index < picklist.getSize()) {
			retstr = picklist.getElementAt(index);
			return retstr;
		}
	}
	return CANT_USE_DISPLAY_LIST;
}

/**
 * Specifies the object that is to be used as the default value when this LongValidator
 * is used to accept new data. The default value must be a Long.
 * @param value an object to use as the default value of this LongValidator
 * @see  #getDefaultValue
 */
public void setDefaultValue(Object value) {
	defaultValue = value;
}

/**
 * Sets the display list for this LongValidator. A display list is a set of Strings
 * that are to be displayed instead of the values in a pick list.
 * @param dl a set of Strings to be used as the display list
 */
public void setDisplayList(String [] dl) {
	display_list = dl;
}

/**
 * Sets the increment value for this LongValidator.
 * @param number the increment number to add when the positive arrow is
 *	pressed
 * @see  #getIncrement
 */
public void setIncrement(long number) {
	setIncrement(new Long(number));
}

/**
 * Sets the increment value for this LongValidator.
 * <p>
 * <dl> <dt><b>See Also:</b><dd> {@link #getIncrement() getIncrement()}
 * </dl>
 */
public void setIncrement(Number number)
{
	// Zero or negative increments are rejected, so spinning always moves away from the bound it
	// checks.
	if (number.longValue() <= 0) {
		throw new IllegalArgumentException("increment <= 0");
	}
	increment = number;
}
 
/**
 * Sets the maximum numeric value acceptable to this LongValidator.
 * Unless null values are allowed, the value supplied must be in the range
 * of the minimum and maximum values for this LongValidator.
 * @see #setMin
 * @see #getMax
 */
 
public void setMax(long value) {
	setMax(new Long(value));
}

/**
 * Sets the minimum numeric value acceptable to this LongValidator.
 * Unless null values are allowed, the value supplied must be in the range
 * of the minimum and maximum values for this LongValidator.
 * @see #setMax
 * @see #getMin
 */

public void setMin(long value) {
	setMin(new Long(value));
}

protected void setPatterns() {
	String[] pattern = li.getStringArray("NumberPatterns");	
	if(isCurrency == true)
		display_pattern = pattern[1];
	else
		display_pattern = pattern[0];
	// Edit text is always plain digits without grouping, whatever display pattern the locale
	// gives.
	edit_pattern = "0";
}

protected Object subtractIncrement(Object number)
{
	if (number == null || increment == null)
		return null;
	long n = ((Number) number).longValue();
	n -= ((Number) increment).longValue();
	// Subtraction can wrap below Long.MIN_VALUE unnoticed; otherwise a step under min yields null.
	if (n < ((Number) getMin()).longValue()) {
		return null;
	}
	return new Long(n);
}

public boolean validate(Object obj)
{
	Object retval = null;
	if (!super.validate(obj))
		return false;
	Class cls;
	// Supported values are converted to Long before the range check; other types go to inRange,
	// which returns false for non-numbers.
	if (obj != null && isClassSupported(cls = obj.getClass()))
		obj = convertToSupported(obj);
	if (obj != null && (!(inRange(obj)))) 
		return false;
	return true;
}

}
