package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.AbstractSpinBox;

import javax.swing.JTextField;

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
        // The field is assigned first because checkArrowButtons reads its validator and value.
        // With no validator, both arrows start disabled.
        checkArrowButtons();
    }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    /** Shown: the field may beep on invalid input from now on. */
    public void addNotify() {
        super.addNotify();
        field.addNotify();
    }

    public void commitEdit() { field.commitEdit(); }

    /** Commits typed text, then steps the value (the sub-field at the caret) up. */
    public void spinUp() {
        JCValidator v = prepareSpin();
        // With no validator the value is left as it is.
        if (v != null) field.setValue(v.spinUp(field.getValue()));
    }

    public void spinDown() {
        JCValidator v = prepareSpin();
        if (v != null) field.setValue(v.spinDown(field.getValue()));
    }

    protected JCValidator prepareSpin() {
        // Typed text is committed first, so the step starts from the text the user sees.
        field.commitEdit();
        JCValidator v = field.getValidator();
        if (v != null && getEditor().getEditorComponent() instanceof JTextField) {
            // Only a text editor has a caret to pick the sub-field from. With another editor
            // component, no sub-field is inferred.
            v.inferSubField(((JTextField)getEditor().getEditorComponent()).getCaretPosition(), 0);
        }
        return v;
    }

    /**
     * Enables each arrow where the validator can step the value that way (the field calls this
     * on each value change; a non-editable box then redraws its value).
     */
    public void checkArrowButtons() {
        // A field not yet assigned counts as having no validator: spinability 0, so both arrows
        // are disabled.
        JCValidator v = field == null ? null : field.getValidator();
        int s = v == null ? 0 : v.calculateSpinability(field.getValue());
        setArrowsEnabled((s & JCValidator.UP) != 0, (s & JCValidator.DOWN) != 0);
        if (!isEditable()) repaint();
    }
}
