/*
 * Carries the value a popup editor committed, with the editor as the event source.
 */
package com.klg.jclass.field.validate;

import java.util.EventObject;

/**
 * A popup editor committed a value.
 */
public class JCPopupEvent extends EventObject {
    protected Object value;

    public JCPopupEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() { return value; }
}
