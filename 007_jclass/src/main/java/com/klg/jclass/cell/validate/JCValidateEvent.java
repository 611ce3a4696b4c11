/*
 * Carries one validation result: the source, the value before and after editing, and whether the
 * new value was accepted. All of these are fixed in the constructor, since there are no setters.
 */
package com.klg.jclass.cell.validate;

import java.util.EventObject;

/**
 * The outcome of validating an edited cell value.
 */
public class JCValidateEvent extends EventObject {
    protected Object oldValue;
    protected Object newValue;
    protected boolean valid;

    public JCValidateEvent(Object source, Object oldValue, Object newValue, boolean valid) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.valid = valid;
    }

    public Object getOldValue() { return oldValue; }

    public Object getNewValue() { return newValue; }

    public boolean isValid() { return valid; }
}
