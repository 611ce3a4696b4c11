package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.AbstractSpinBox;

/**
 * A field whose value the up and down arrows step through its validator.
 */
public class JCSpinField extends AbstractSpinBox {
    protected Field field;

    public JCSpinField() {
        this(null, null);
    }

    public JCSpinField(Class dataClass, JCValidator validator) {
        super();
        field = new Field(this, validator);
        if (dataClass != null) field.setClass(dataClass);
        checkArrowButtons();
    }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    public void commitEdit() { field.commitEdit(); }

    public void spinUp() {
        JCValidator v = field.getValidator();
        if (v != null) field.setValue(v.spinUp(field.getValue()));
    }

    public void spinDown() {
        JCValidator v = field.getValidator();
        if (v != null) field.setValue(v.spinDown(field.getValue()));
    }

    /** Enables each arrow where the validator can step the value that way. */
    public void checkArrowButtons() {
        JCValidator v = field == null ? null : field.getValidator();
        int s = v == null ? 0 : v.calculateSpinability(field.getValue());
        setArrowsEnabled((s & JCValidator.UP) != 0, (s & JCValidator.DOWN) != 0);
    }
}
