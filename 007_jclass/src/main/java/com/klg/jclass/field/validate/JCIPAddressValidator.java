/*
 * Validates and edits addresses shown through a fixed mask of four three-character groups
 * separated by dots. format pads each octet to three characters to fill the mask, parse tokenizes
 * on dots and spaces to rebuild a JCIPAddress, and validate checks every octet against an optional
 * per-octet JCIntegerValidator and the JCIPAddress limits. Spinning changes only the octet chosen
 * by increment_field, which inferSubField sets from a caret offset, and only under spin policy 1.
 */
package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCIPAddress;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ListModel;

public class JCIPAddressValidator extends JCStringValidator
{

	protected int increment_field = 0;//field to spin in addIncrement/subtractIncrement
    /**
     * Optional per-octet range checkers indexed by octet position; entries may be null, leaving
     * that octet bound only by the JCIPAddress limits.
     */
    protected JCIntegerValidator[] validators = null;
    static Class jcipAddressClass;

//======================================================================	
// Constructors
//======================================================================	
    public JCIPAddressValidator()
    {
		super();
		// Goes through super because setMask here ignores calls; the mask puts the groups at
		// offsets 0-2, 4-6, 8-10 and 12-14, which changeText and inferSubField rely on.
		super.setMask("@@@.@@@.@@@.@@@");
        setDefaultValue(new JCIPAddress("0.0.0.0"));
        // Likewise through super, since setSpinPolicy here does nothing; policy 1 makes increments
        // spin a single octet.
        super.setSpinPolicy(1);
		setIncrement(new Integer(1));
	}
	public JCIPAddressValidator( java.util.Locale    locale,
								 Number    min0,
								 Number    max0,
								 Number    min1,
								 Number    max1,
								 Number    min2,
								 Number    max2,
								 Number    min3,
								 Number    max3,
								 ListModel entries,
								 boolean   matchEntries,
								 Integer   increment,
								 boolean   allowNull,
                                 Object    defaultValue
								)
	{
		this();
		this.setLocale( locale );
		JCIntegerValidator[] newValidators = new JCIntegerValidator[4];
		// A per-octet validator is created only when at least one of its bounds is given, and a
		// null bound goes straight to setMin or setMax.
		if(min0 != null || max0 != null)
		{
            newValidators[0] = new JCIntegerValidator();
            newValidators[0].setMin(min0);
            newValidators[0].setMax(max0);
		}

		if(min1 != null || max1 != null)
		{
            newValidators[1] = new JCIntegerValidator();
            newValidators[1].setMin(min1);
            newValidators[1].setMax(max1);
		}
		if(min2 != null || max2 != null)
		{
            newValidators[2] = new JCIntegerValidator();
            newValidators[2].setMin(min2);
            newValidators[2].setMax(max2);
		}
		if(min3 != null || max3 != null)
		{
            newValidators[3] = new JCIntegerValidator();
            newValidators[3].setMin(min3);
            newValidators[3].setMax(max3);
		}
        setIPValidators(newValidators);
		setPickList(entries);
		setMatchPickList(matchEntries);
		// A null increment is ignored by setIncrement, keeping the default of 1.
		setIncrement(increment);
		setAllowNull(allowNull);
        setDefaultValue(defaultValue);
	}
//======================================================================	
// Public properties
//======================================================================	
	protected Object addIncrement(Object value)
	{
		// Null value or increment logs a message and returns null; a zero increment, or any spin
		// policy other than 1, returns the value unchanged.
		if(value == null || this.increment == null)
		{
			JCDebug.println("field","increment is null");
			return null;
		}
		else
		{
			int incr = ((Integer)increment).intValue();
			if(incr == 0)
				return value;

            JCIPAddress ip = (JCIPAddress)value;
			if(spin_policy == 1)
           		ip = spinSubField(ip,incr);

            return ip;
		}
	}
    public void changeText(TextEvent ev)
    {
        String currentText = ev.getOriginalText() ;

        // A typed dot inserts nothing: if the current group is not blank, the text is emptied and
        // the start moves by val to the next dot of the parsed mask. Example: caret 1 with the
        // next dot at offset 3 gives val 2, so the start becomes 3. With no later dot the change
        // is refused.
        if (ev.getText().equals("."))
        {
        	int caret = ev.getStartPosition();
        	int val = getParsedMask().substring(caret).indexOf(".");
        	if(val >= 0)
        	{
        		String addr = null;
        		// The group under the caret is chosen by offset ranges matching the mask; a caret
        		// of 3, 7 or 11, on a dot, falls into the last branch and reads from offset 12.
        		if (caret >= 0 && caret <= 2)
        			addr = currentText.substring (0, 3);
        		else if (caret >= 4 && caret <= 6)
        			addr = currentText.substring (4, 7);
			    else if (caret >= 8 && caret <= 10)
			        addr = currentText.substring (8, 11);
                else 
                	addr = currentText.substring (12);

            	// A blank group refuses the dot, so the caret cannot skip past an empty octet.
            	if(addr.trim().length() == 0)
            		ev.setAllowChange(false);
            	else
            	{
            		ev.setText("");
            		ev.setStartPosition(caret + val);
            	}
            } 
            else
         	    ev.setAllowChange(false);

        } else
        {
			// Every other insertion goes through the string validator's own handling.
			super.changeText(ev);
		} 
	}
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
     * Only a request for JCIPAddress returns the value itself; any other class gives null.
     */
    public Object convertFromSupported(Object value, Class newClass)
    {
        if (value == null || newClass == null)
            return null;
        String cname = newClass.getName();
		if (cname.equals("com.klg.jclass.util.JCIPAddress")) 
			return value;
		else
			return null;
    }
    
    public Object convertToSupported(Object value)
    {
        if(value instanceof JCIPAddress)
            return value;
    	return null;
 	}
 	/**
 	 * Returns the same instance rather than a new one.
 	 */
 	public Object copyValue(Object value)
 	{
 		return value;
 	}
 	public String format(Object value)
 	{
        if (value == null || (!isClassSupported( value.getClass() )))
            return getParsedMask();
        String ipstring = ((JCIPAddress) convertToSupported(value)).toString();
        StringTokenizer st = new StringTokenizer(ipstring, ".");
        
        // pad each element of token with white spaces so it can fit in mask
        String next = st.nextToken();
        String data = padString(next, 3 - next.length());

        for (int i = 1; i < 4; i++)
        {
            next = st.nextToken();
            data = data + "." + padString(next, 3 - next.length());
        }
        return data;
	}
    public Object getDefaultValue()
    {
    	return defaultValue;
    }
    public Integer getIncrement()
    {
    	return (Integer)increment;
    }
    public int getIncrementField()
    {
    	return increment_field;
    }
    /** determine the classes supported by this validator
     * @return array of supported data classes
     */
    protected Class[] getSupportedClasses()
    {
        Class[] supports = new Class[1];
	    supports[0] = (jcipAddressClass != null)
	         ? jcipAddressClass : (jcipAddressClass = loadClass("com.klg.jclass.util.JCIPAddress"));
        return supports;
    }
	public JCIntegerValidator[] getValidators()
	{
		return validators;
	}
    /**
     * Maps a caret offset to an octet index; offset 3 also selects octet 0, while 7, 11 and
     * anything outside 0-14 keep the current choice.
     */
    public void inferSubField(int offset, int direction)
    {
        if (offset >= 0 && offset <= 3)
		    setIncrementField (0);
	    else if (offset >= 4 && offset <= 6)
		    setIncrementField (1);
	    else if (offset >= 8 && offset <= 10)
		    setIncrementField (2);
	    else if (offset >= 12 && offset <= 14)
		    setIncrementField (3);
	}
    /**
     * Appends number spaces; zero or a negative count adds none.
     */
    private String padString(String st, int number)
    {
        String newSt = st;
        for (int i = 0; i < number; i++)
            newSt = newSt + " ";
        return newSt;
    } 
	public Object parse(Class valueClass, String text)
	{            
		StringTokenizer st = new StringTokenizer(text, ". ");   //extra space removed when tokenizing string
		
		if (st.countTokens() != 4)
		    throw new FieldParseException("Cannot convert into valid ip address");
		
		String data = st.nextToken(); 		//first one does not have "." in it

       	while (st.hasMoreTokens())
          	data = data + "." + st.nextToken();
        return new JCIPAddress(data);
	}
	public void setDefaultValue(Object value)
	{
		defaultValue = value;
	}
    public void setIPValidators(JCIntegerValidator[] values)
    {
    	validators = values;
    }
	/**
	 * Null keeps the current increment.
	 */
	public void setIncrement(Integer value)
	{
		if (value == null)
			return;
		increment = value;
	}
	public void setIncrementField(int value)
	{
        if (value < 0 && value >= 4)
			throw new IllegalArgumentException("invalid value for incrementField");
       increment_field = value;
	}
	/**
	 * Ignores every call so the dotted mask set in the constructor stays.
	 */
	public void setMask(String value)
	{
        return;
	}
	/**
	 * Ignores every call; the constructor sets policy 1 through super.
	 */
	public void setSpinPolicy(int value)
	{
        return;
    }
    /**
     * Adds incr to the octet at increment_field and returns a new address, or the original one
     * when the result leaves the allowed range, so spinning stops at a limit instead of wrapping.
     * With a validator for that octet both its min and max and the JCIPAddress limits apply;
     * without one only the JCIPAddress limits do.
     */
    private JCIPAddress spinSubField(JCIPAddress address, int incr)
    {
        int field = increment_field;
        JCIntegerValidator iv = null;
        int[] ip = address.getIPAddress();
        int fval = ip[field];
        int newval = fval + incr;
        if (validators != null && field < validators.length && validators[field] != null)
        {
            if (newval < ((Number)validators[field].getMin()).intValue() ||
            newval > ((Number)validators[field].getMax()).intValue() )
                 return address;
            else if (newval  > JCIPAddress.MAX_VALUE ||
            newval < JCIPAddress.MIN_VALUE)
                return address;
        }
        else if (newval  > JCIPAddress.MAX_VALUE ||
        newval < JCIPAddress.MIN_VALUE)
            return address;
        ip[field] = newval;
        return new JCIPAddress(ip);
    }
    /**
     * Same as addIncrement with the increment negated.
     */
    protected Object subtractIncrement(Object value)
    {
		if (value == null || this.increment == null) {
			return null;
		} else {
			int incr = ((Integer)increment).intValue();
			if(incr == 0)
				return value;
            
            JCIPAddress ip = (JCIPAddress)value;
			if(spin_policy == 1)
            	ip = spinSubField(ip,-incr);
            
            return ip;
		}
	}
	/**
	 * Null or non-JCIPAddress values are valid only when nulls are allowed. Otherwise every octet
	 * is checked; one octet out of range makes the result false, and later octets cannot set it
	 * back to true.
	 */
	public boolean validate(Object value)
    {
        boolean valid = true;
        JCIPAddress ipaddr = (JCIPAddress)convertToSupported(value);
        if (ipaddr == null )
            return getAllowNull();
        
        //loop through and check each subfield for valid and in range
        int[] ip = ipaddr.getIPAddress();
        if (ip == null )
			 return false;
        for (int i = 0; i < ip.length; i++)
        {
            int subval = ip[i];
            if (validators != null && i < validators.length && validators[i] != null )
            {
               if (subval < ((Number)validators[i].getMin()).intValue() ||
               subval > ((Number)validators[i].getMax()).intValue() )
                    valid = false;
				else if (subval < JCIPAddress.MIN_VALUE ||
               	subval > JCIPAddress.MAX_VALUE)
                    valid = false;
	        } else
	        {
				if (subval < JCIPAddress.MIN_VALUE ||
               	subval > JCIPAddress.MAX_VALUE)
                    valid = false;
			}
        
        }
        return valid;
    }
	
}
