package com.klg.jclass.util.value;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Stores the value; subclasses give its class.
 */
public abstract class AbstractValueModel implements JCValueModel, Serializable {
    protected Object value;
    protected JCListenerList listeners;

    public AbstractValueModel() { }

    public Object getValue() { return value; }

    public void setValue(Object value) {
        setValue(value, true);
    }

    /**
     * Tells the listeners of the coming change (each may refuse or alter it), stores the value
     * and tells them it changed. With check, a value equal to the current one changes nothing.
     */
    public void setValue(Object value, boolean check) {
        // With check, the same or an equal value, null included, fires nothing. Without it,
        // listeners hear even an unchanged value.
        if (check && (value == this.value || value != null && value.equals(this.value))) return;
        // One event is shared by every listener, so each sees the new value as earlier listeners
        // left it.
        JCValueEvent e = new JCValueEvent(this, this.value, value);
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCValueListener)en.nextElement()).valueChanging(e);
            // A refusal stops here: later listeners are not asked, the value stays and no
            // valueChanged is sent.
            if (!e.getAllowChange()) return;
        }
        // This stores the event's new value, which a listener may have replaced, not the argument.
        this.value = e.getNewValue();
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCValueListener)en.nextElement()).valueChanged(e);
        }
    }

    public void addValueListener(JCValueListener l) {
        // The list returned is stored back in the field.
        listeners = JCListenerList.add(listeners, l);
    }

    public void removeValueListener(JCValueListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }
}
