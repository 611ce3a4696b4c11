package com.klg.jclass.field.validate;

import java.io.Serializable;

import javax.swing.ListModel;

/**
 * Validator objects implement this interface. 
 */
public interface JCValidator extends Serializable {
    // for calculateSpinability
    /**
     * @hide
     */
    static final public int UP = 1;
    /**
     * @hide
     */
    static final public int DOWN = 2;

    /**
     * Returns whether the current value of the field can spin up or down.
     * Returns an int indicating whether the value is spinnable up
     * or down. The codes JCValidator.UP and JCValidator.DOWN can be
     * bitwise OR'ed together. (i.e. result & JCValidator.UP)
     */
    public int calculateSpinability(Object value);

    /**
     * Responds to a text modification event.
     * The start and end indexes indicate the current text positions which
     * are being modified, independent of character deletions or insertions. 
     * In other words, if the user were to highlight the first two characters
     * in an empty field and then type "a", the setText would receive an event
     * with startIndex = 0, endIndex = 1, and newChars = "a".
     */
    public void changeText(TextEvent event);

    /**
     * Compares two values of this validator's type.
     * @param obj1 an Object to be compared.
     * @param obj2 an Object to be compared.
     */
    public boolean compareValues(Object obj1, Object obj2);

    /**
     * Copies a value of this validator's type.
     * @param value the value to be copied.
     */
    public Object copyValue(Object value);

    /**
     * Creates an editor appropriate for this validator's type.
     * @return an editor which the field will use to handle user editing.
     */
    public PopupFieldEditor createPopupComponent(); 

    /**
     * Formats a value for display.
     * @param obj an Object to be formatted.
     * @return An Object which can be displayed in the field.
     */
    public String format(Object obj);

    /** 
     * Formats for edit. Returns null if this validator does not support
     * formating for edit.
     * @param value an Object to be formatted for edit.
     */
    public String formatForEdit(Object value);
    
    /**
     * Returns the default value for this field. 
     * The default value is the value of the field when displayEmpty() is called.
     * This value must exist when the field is instantiated. 
     * This value must support copyValue.
     */
    public Object getDefaultValue();
    
    /**
     * Returns the first valid cursor position.
     */
    public int getFirstValidCursorPosition();

    /**
     * Retrieves the pick list model for this field.
     */
    public ListModel getPickList();

    /**
     * Returns the index of the selected item in the pick list.
     * This method returns -1 if no item in the pick list is selected,
     * or if no pick list is being used.
     *
     * @param item the object being selected in the pick list 
     * @return the index of the selected item, or -1 if no item is selected
     */
    public int getPickListIndex(Object item);

    /**
     * Returns true if the field value can be edited from a format other
     * than the normal format to obtain the value of the field, otherwise false. 
     * For example,
     * JCCurrencyField$CurrencyValidator returns true, since the value could
     * be edited from a plain number format, and JCPercentField$PercentValidator
     * returns false, since the format could be the same (or similar) as a
     * plain format. 
     */
    public boolean hasEditFormat();
    
    /**
     * Attempt to guess a subfieldPos based on the current field value.
     * For example, <code>JCDateField</code> infers month, day,
     * or year based on valid ranges. (i.e. if the value of the first pair
     * of digits is <20, then it must be month and so on.)
     */
    public void inferSubField(int cursor_position, int fieldPos);

    /**
     * Returns true if the validator supports edit of a data type.
     *
     * @param type Class to check if supported.
     * @return true if class type is supported, false if its not
     */
    public boolean isClassSupported(java.lang.Class type);

    /**
     * Builds a value from the text.
     * @param type the type of Number to assist in the parsing.
     * @param input the String to be parsed.
     */
    public Object parse(java.lang.Class type, String input) throws FieldParseException;
    
    /**
     * Allows/disallows movement to another cursor position.
     */
    public void setCursor(TextCursorEvent event);

    /**
     * Set the pick list model for this field.
     *
     * @param model model to be inserted
     */
    public void setPickList(ListModel model);

    /**
     * Spins an object down. 
     * @param obj the current Object to be spun down.
     * @return the new Object which will be displayed in the field.
     */
    public Object spinDown(Object obj);
    
    /**
     * Spins an object up. 
     * @param obj the current Object to be spun up.
     * @return the new Object which will be displayed in the field. 
     */
    public Object spinUp(Object obj);

    /**
     * Checks to see whether a value is valid.
     * @param obj an Object which needs validation.
     * @return a boolean which, when True, indicates successful validation.
     */
    public boolean validate(Object obj);
}
