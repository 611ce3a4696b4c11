/*
 * Keeps event listener registrations in a flat array of triples (type string, Boolean capture
 * flag, listener), where null stands for no listeners. The add and remove methods never change the
 * array they are given; they return either that same array or a new one, so the caller must store
 * the result. fire walks the triples in array order, which is the order they were added.
 */
package ice.pilots.html4;

import org.w3c.dom.events.EventListener;

/**
 * Listener lists kept as arrays of (type, capture, listener) triples; null is the empty list.
 */
final class DNodeListeners {

    private DNodeListeners() {
    }

    /**
     * A triple equal in type, phase and listener identity is not added twice; the same list comes
     * back unchanged.
     */
    static Object[] addEventListener(Object[] list, String type, boolean capture, EventListener l) {
        int n = list == null ? 0 : list.length;
        for (int i = 0; i < n; i += 3) {
            if (list[i].equals(type) && ((Boolean) list[i + 1]).booleanValue() == capture && list[i + 2] == l) {
                return list;
            }
        }
        Object[] r = new Object[n + 3];
        if (n > 0) {
            System.arraycopy(list, 0, r, 0, n);
        }
        r[n] = type;
        r[n + 1] = Boolean.valueOf(capture);
        r[n + 2] = l;
        return r;
    }

    static Object[] removeEventListener(Object[] list, String type, boolean capture, EventListener l) {
        int n = list == null ? 0 : list.length;
        for (int i = 0; i < n; i += 3) {
            if (list[i].equals(type) && ((Boolean) list[i + 1]).booleanValue() == capture && list[i + 2] == l) {
                // Removing the only triple yields null rather than an empty array.
                if (n == 3) {
                    return null;
                }
                Object[] r = new Object[n - 3];
                // Copies the triples before the match, then those after it, closing the three-slot
                // gap.
                System.arraycopy(list, 0, r, 0, i);
                System.arraycopy(list, i + 3, r, i, n - i - 3);
                return r;
            }
        }
        return list;
    }

    /** Calls the listeners of the type and phase, in the order they were added. */
    static void fire(Object[] list, String type, boolean capture, DOMEvent e) {
        if (list == null || type == null) {
            return;
        }
        for (int i = 0; i < list.length; i += 3) {
            if (list[i].equals(type) && ((Boolean) list[i + 1]).booleanValue() == capture) {
                ((EventListener) list[i + 2]).handleEvent(e);
            }
        }
    }
}
