package com.klg.jclass.util.value;

import java.util.EventObject;

/**
 * A value change: the old and the new value. A listener told of a coming change may refuse it
 * (setAllowChange(false)) or replace the new value.
 */
public class JCValueEvent extends EventObject {
    protected Object oldValue;
    /**
     * Listeners may replace this during valueChanging, and the model stores whatever is left.
     */
    protected Object newValue;
    /**
     * Starts true. If any listener sets it false, the change is dropped.
     */
    protected boolean allowChange = true;

    public JCValueEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() { return oldValue; }

    public Object getNewValue() { return newValue; }

    public void setNewValue(Object newValue) { this.newValue = newValue; }

    public boolean getAllowChange() { return allowChange; }

    public void setAllowChange(boolean allowChange) { this.allowChange = allowChange; }
}
