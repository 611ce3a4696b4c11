package com.klg.jclass.util.value;

/**
 * Holds one value of a given class and tells listeners of its changes.
 */
public interface JCValueModel {
    /**
     * The current value; it may be null.
     */
    public Object getValue();

    /** Sets the value, letting listeners refuse or alter it first. */
    public void setValue(Object value);

    /** Sets the value; with check, a value equal to the current one fires no events. */
    public void setValue(Object value, boolean check);

    /**
     * The class of the values this model holds.
     */
    public Class getValueClass();

    public void addValueListener(JCValueListener l);

    public void removeValueListener(JCValueListener l);
}
