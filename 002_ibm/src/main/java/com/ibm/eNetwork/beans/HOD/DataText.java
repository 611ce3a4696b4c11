package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.FileInputTextField;
import com.ibm.eNetwork.HOD.common.gui.HRestrictedTextField;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HLabel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.text.JTextComponent;

/**
 * A text type of data and label.
 * The associated text field is filled with the value obtained
 * from a 'getProperty' before the 'setProperties' call.
 */
public class DataText extends Data implements FocusListener, KeyListener {   
    
	private static final char[] DIGITS = new char[]{'0','1','2','3','4','5','6','7','8','9'};
	private HRestrictedTextField restrictedField;
	private HLabel label;
	private String previousValue;
	private boolean digitsOnly;
    private FileInputTextField fileInputField;
    private boolean useFileInput;
    private String defaultValue;
    private boolean upperCase;

    
    /**
     * DataText
     * @param key is the key to look up text for this component's label
     * @param propertyName is the name of property to get,set
     * @param env defines the environment
     */
	public DataText(String key, String propertyName, Environment env) {
		this(key, propertyName, false, env);
	}

	public DataText(String key, String propertyName, Environment env, String category) {
		this(key, propertyName, false, true, env, category);
	}
    
    public DataText(String key, String propertyName, boolean digitsOnly, Environment env) {
    	this(key, propertyName, digitsOnly, true, env);
    }
    
	public DataText(String key, String propertyName, boolean digitsOnly, Environment env, String category) {
		this(key, propertyName, digitsOnly, true, env, category);
	}
       
    /**
     * DataText
     * @param key is the key to look up text for this component's label
     * @param propertyName is the name of property to get,set
     * @param digitsOnly is whether only digits are accepted
     * @param required is whether the field is required (for error checking)
     * @param env defines the environment
     */
    public DataText(String key, String propertyName, boolean digitsOnly, boolean required, Environment env) {
    	this(key, propertyName, digitsOnly, required, env, "hod");
    }


    public DataText(String key, String propertyName, boolean digitsOnly, boolean required, Environment env, String category) {
        this(key, propertyName, digitsOnly, required, env, category, false);
    }


    /**
     * Exactly one input field is built: a FileInputTextField when useFileInput is true, otherwise
     * a HRestrictedTextField. The other stays null, which is why the setters below test for null.
     */
    public DataText(String key, String propertyName, boolean digitsOnly, boolean required, Environment env, String category, boolean useFileInput) {
 	    super(key, propertyName, required, env, category);
		label = new HLabel(env.getMessage(category, key));

		label.setAccessDesc(env.getMessage(category, key));
		    	
		this.digitsOnly = digitsOnly;
        this.useFileInput = useFileInput;

        if (useFileInput == true) {
            fileInputField = new FileInputTextField(env.getMessage("hod", "KEY_BROWSE"));
            label.createAssociation(fileInputField.getTextField());
        } else {
    		restrictedField = new HRestrictedTextField();
        }  		
   		// digitsOnly has no effect with file input, because no restricted field exists.
   		if (digitsOnly && restrictedField != null) {
   			restrictedField.allow(DIGITS);
    	}
		getInputField().addFocusListener(this);
		getInputField().addKeyListener(this);
		// Starts empty, so the first commit reports a change from "".
		previousValue = "";
   	} 
    
   	/**
   	 * From now on getText upper-cases what it reads, using the default locale. This affects
   	 * getValue, previousValue and getIntegerValue. The text shown in the field is not changed.
   	 */
   	public void returnUpperCase() {
   		upperCase = true;
   	}
    
    private Component getInputField() {
      	return useFileInput != false ? (Component)fileInputField : (Component)restrictedField;
    }
	
	public void setMaxLength(int maxLength) {
		if (restrictedField != null) {
			restrictedField.setMaxLength(maxLength);
		}
	}
    
    private void setText(String text) {
        if (useFileInput != false) {
            fileInputField.setText(text);
        } else {
    		((JTextComponent)restrictedField).setText(text);
        }
    }

    private String getText() {
    	String text = null;
        if (useFileInput != false) {
            text = fileInputField.getText();
        } else {
    		text = ((JTextComponent)restrictedField).getText();
        }
    	return upperCase ? text.toUpperCase() : text;
    }
    
    public Component getDataField()
    {
		return getInputField();
   	}
    
    /**
     * setProperties
     * @param properties
     */
    public void setProperties(Properties properties) {
    	// The value is set before the superclass sees the properties. A missing property leaves
    	// the field empty.
    	setValue(properties.getProperty(getPropertyName()));
        super.setProperties(properties);
    }    
    
    /**
     * getProperties
     * @return the properties including this field's value
     */
    public Properties getProperties() {
        // Stores getValue, so a blank field is saved as defaultValue when one is set.
        super.properties.put(getPropertyName(), getValue());
        return super.getProperties();
    }    
    
    /**
     * setValue
     * @param value
     */
    public void setValue(String value) {
    	    	
    	// null empties the field. With digitsOnly every non-digit is dropped, so "12-3a4" becomes
    	// "1234".
    	if (value != null) {
        	if (digitsOnly) {
        		setText(toDigits(value));
        	} else {
        		setText(value);
        	}
      	} else {
        	setText("");
       	}
       	
     	// Read back through getText, so upper-casing and digit stripping are already applied.
     	previousValue = getText();    
    }
    
    public void setDefaultValue(String value) {
        defaultValue = value;
    }

	public void setMax(String value) {
    	if (restrictedField != null) {
    		restrictedField.setMax(value);
    	}
    }
	
	public void setMin(String value) {
		if (restrictedField != null) {
    		restrictedField.setMin(value);
    	}
    }
    
    /**
     * Blank or whitespace-only text yields defaultValue if one is set, so "  " gives the default.
     * Non-blank text is returned untrimmed.
     */
    public String getValue() {
        String text = getText();
        if (text == null) text = "";
        if (text.trim().equals("") && defaultValue != null) text = defaultValue;
        return text;
    }

    /**
     * Each character is parsed alone. Integer.valueOf also accepts non-ASCII decimal digits, and
     * they are appended as ASCII digits.
     */
    private String toDigits(String value) {
    	String answer = "";
    	for (int i=0; i<value.length(); i++) {
    		try {
    			Integer intg = Integer.valueOf(String.valueOf(value.charAt(i)));
    			answer = answer + intg;
    		} catch (NumberFormatException nfe) {
    			// don't append
    		}
    	}	
    	return answer;
    }

    public String getPreviousValue() {
    	return previousValue.trim();
    }

	
	/**
	 * Reads the raw text, not getValue, so defaultValue is never used here. Empty, non-numeric or
	 * out-of-int-range text gives 0, and a leading sign is accepted.
	 */
	public int getIntegerValue() {
	try {
		return Integer.valueOf(getText()).intValue();
	} catch (NumberFormatException nfe) {
		return 0;
	    }
	}

    
	/**
	 * DataText.setDataFieldEnabled
	 * Description: Enables/Disables the data field portion of this
	 * class.
	 */
	public void setDataFieldEnabled(boolean bEnabled) {
		getInputField().setEnabled(bEnabled);
	}
    

    /**
     * Adds a KeyListener to this data object.  Overrides the base class
     * to assign the KeyListener to the data field contained in this
     * class.  
     */
    public void addKeyListener(KeyListener kl) 
    {
        // The listener goes on both this object and the input field, and removal mirrors that.
        super.addKeyListener(kl);
        getInputField().addKeyListener(kl);
    }

    /**
     * removeKeyListener(KeyListener)
     */
    public void removeKeyListener(KeyListener kl) 
    {
        super.removeKeyListener(kl);
        getInputField().removeKeyListener(kl);
    }

	/** 
	 * Called when a focus is given to the field; nothing to do.
	 */
	 public void focusGained(FocusEvent e) {
	 }

	/** 
	 * Called when a focus is removed from the field.
	 * Fires a property change for the current value and remembers it.
	 */
	public void focusLost(FocusEvent e) { 
		// Focus loss commits the value: it fires old versus new, then remembers the new value. The
		// old value is trimmed here.
		super.changes.firePropertyChange(getPropertyName(), getPreviousValue(), getValue());
		previousValue = getValue(); 
	}

	// ---------------- KeyListener Interface --------------------//

	/**
	 * Invoked when a key has been typed.
	 */
	public void keyTyped(KeyEvent event)
	{
		// no-code
	}

	/**
	 * Invoked when a key has been pressed.
	 */
	public void keyPressed(KeyEvent event)
	{
		// Enter commits like focus loss, but the old value is passed untrimmed.
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			super.changes.firePropertyChange(getPropertyName(), previousValue, getValue());
			previousValue = getValue();
		}
	}

	/**
	 * Invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent event)
	{
		// no-code
	}

	public void setAccessDesc(String desc)
	{
		// Only the field that exists is updated.
		if (restrictedField != null)
		{
			restrictedField.setAccessDesc(desc);
		}
		if (fileInputField != null)
		{
			fileInputField.setAccessDesc(desc);
		}
	}

	public void setAccessName(String name)
	{
		if (restrictedField != null)
		{
			restrictedField.setAccessName(name); 
		}
		if (fileInputField != null)
		{
			fileInputField.setAccessibleName(name); 
		}
	}
}
