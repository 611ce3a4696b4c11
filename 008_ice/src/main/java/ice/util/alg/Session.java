package ice.util.alg;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Objects kept once per session under a key.
 */
public class Session {

    private final Hashtable entries = new Hashtable();

    public synchronized Object getEntry(Object key) {
        return entries.get(key);
    }

    /**
     * Stores value unless the key already has one; returns the value kept.
     */
    public synchronized Object initEntry(Object key, Object value) {
        Object old = entries.get(key);
        // The first value stored wins, so all callers for a key get the same object; a null key or
        // value throws from Hashtable.
        if (old != null) {
            return old;
        }
        entries.put(key, value);
        return value;
    }

    public synchronized void dispose() {
        // Owners are released while the session lock is held, then every entry is dropped.
        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof ResourceOwner) {
                ((ResourceOwner) o).disposeResources();
            }
        }
        entries.clear();
    }
}
