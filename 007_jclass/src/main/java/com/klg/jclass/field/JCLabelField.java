package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;

import javax.swing.JLabel;

/**
 * A read-only display of a value, formatted by its validator through a Field.
 */
public class JCLabelField extends JLabel {
    protected Field field;

    public JCLabelField() {
        this(null, null);
    }

    public JCLabelField(Class dataClass, JCValidator validator) {
        super();
        // The Field formats values into this label through the validator.
        field = new Field(this, validator);
        // A null class leaves the field's class unset.
        if (dataClass != null) field.setClass(dataClass);
    }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    /** Shown: the field may beep on invalid input from now on. */
    public void addNotify() {
        // Called after super.addNotify, once the label is displayable.
        super.addNotify();
        field.addNotify();
    }
}
