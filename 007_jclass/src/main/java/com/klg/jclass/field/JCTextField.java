package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;

import javax.swing.JTextField;

/**
 * A text field that parses, validates and formats a value of a data class through a Field.
 */
public class JCTextField extends JTextField {
    protected Field field;

    public JCTextField() {
        this(null, null);
    }

    /**
     * Either argument may be null; the no-argument constructor passes both as null.
     */
    public JCTextField(Class dataClass, JCValidator validator) {
        super();
        field = new Field(this, validator);
        if (dataClass != null) field.setClass(dataClass);
    }

    /**
     * Subclasses such as the cell editor reach this Field directly to set its class and
     * cell-editor mode.
     */
    public Field getField() { return field; }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    /** Shown: the field may beep on invalid input from now on. */
    public void addNotify() {
        super.addNotify();
        field.addNotify();
    }

    public void commitEdit() { field.commitEdit(); }
}
