/*
 * Builds a request's argument list as NamedValue entries in insertion order; RequestImpl walks
 * them by index from 0 to count()-1 to marshal and unmarshal.
 */
package com.mivotro.vbroker.orb;

import java.util.ArrayList;
import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.NamedValue;

public class NVListImpl extends org.omg.CORBA.NVList {

    private final org.omg.CORBA.ORB _orb;
    private final ArrayList _items = new ArrayList();

    public NVListImpl(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public int count() {
        return _items.size();
    }

    /**
     * Both add and add_item give the new entry an empty Any from the ORB held here; add leaves the
     * name null.
     */
    public NamedValue add(int flags) {
        return add_value(null, _orb.create_any(), flags);
    }

    public NamedValue add_item(String name, int flags) {
        return add_value(name, _orb.create_any(), flags);
    }

    /**
     * Duplicate names are allowed: each call appends a new entry and returns it, so the caller can
     * fill its Any afterwards.
     */
    public NamedValue add_value(String name, Any value, int flags) {
        NamedValue nv = new NamedValueImpl(name, value, flags);
        _items.add(nv);
        return nv;
    }

    public NamedValue item(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        return (NamedValue) _items.get(index);
    }

    public void remove(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        _items.remove(index);
    }
}
