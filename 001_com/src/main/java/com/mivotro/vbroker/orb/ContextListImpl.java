/*
 * Keeps context names in insertion order in a growable list; item and remove reject any index
 * outside 0 to count()-1 by throwing Bounds.
 */
package com.mivotro.vbroker.orb;

import java.util.ArrayList;
import org.omg.CORBA.Bounds;

public class ContextListImpl extends org.omg.CORBA.ContextList {

    private final ArrayList _items = new ArrayList();

    public int count() {
        return _items.size();
    }

    public void add(String ctx) {
        _items.add(ctx);
    }

    public String item(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        return (String) _items.get(index);
    }

    public void remove(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        // Removing a name shifts every later name down one place, so indexes held by callers
        // change.
        _items.remove(index);
    }
}
