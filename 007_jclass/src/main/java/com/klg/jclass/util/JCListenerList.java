package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An immutable listener list: add and remove return a new list (null when empty), so a list
 * being walked by elements() is never changed by a listener adding or removing itself.
 */
public class JCListenerList implements Serializable {
    protected final Object[] listeners;

    protected JCListenerList(Object[] listeners) {
        this.listeners = listeners;
    }

    /** Returns a list holding list's listeners followed by l; a listener already there is not added twice. */
    public static JCListenerList add(JCListenerList list, Object l) {
        // A null listener is ignored and the same list is returned.
        if (l == null) return list;
        Object[] old = list == null ? new Object[0] : list.listeners;
        for (int i = 0; i < old.length; i++) {
            // Compared by identity, not equals().
            if (old[i] == l) return list;
        }
        Object[] n = new Object[old.length + 1];
        System.arraycopy(old, 0, n, 0, old.length);
        n[old.length] = l;
        // A new array each time; enumerations already walking the old array keep seeing it
        // unchanged.
        return new JCListenerList(n);
    }

    /** Returns the list without l, or null when nothing is left. */
    public static JCListenerList remove(JCListenerList list, Object l) {
        if (list == null) return null;
        Vector v = new Vector();
        for (int i = 0; i < list.listeners.length; i++) {
            // Drops every occurrence, by identity.
            if (list.listeners[i] != l) v.addElement(list.listeners[i]);
        }
        // Returns the same instance when l was absent.
        if (v.size() == list.listeners.length) return list;
        return v.isEmpty() ? null : new JCListenerList(v.toArray());
    }

    /** Enumerates the listeners in the order they were added; an empty enumeration for null. */
    public static Enumeration elements(JCListenerList list) {
        // The array is captured now, so later adds and removes do not affect this enumeration.
        final Object[] a = list == null ? new Object[0] : list.listeners;
        return new Enumeration() {
            int i = 0;
            public boolean hasMoreElements() { return i < a.length; }
            public Object nextElement() {
                if (i >= a.length) throw new java.util.NoSuchElementException();
                return a[i++];
            }
        };
    }
}
