package com.klg.jclass.util.value;

import java.util.EventListener;

/**
 * Told before a value changes (and may refuse or alter the change) and after it changed.
 */
public interface JCValueListener extends EventListener {
    /**
     * Called before the value is stored; the listener may refuse or replace it.
     */
    public void valueChanging(JCValueEvent e);

    /**
     * Called after the value is stored; getNewValue() is the stored value.
     */
    public void valueChanged(JCValueEvent e);
}
