/*
 * Keeps exception TypeCodes in insertion order; RequestImpl searches them by repository id to
 * decode a user exception reply, and indexes outside 0 to count()-1 raise Bounds.
 */
package com.mivotro.vbroker.orb;

import java.util.ArrayList;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.TypeCode;

public class ExceptionListImpl extends org.omg.CORBA.ExceptionList {

    private final ArrayList _items = new ArrayList();

    public int count() {
        return _items.size();
    }

    public void add(TypeCode exc) {
        _items.add(exc);
    }

    public TypeCode item(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        return (TypeCode) _items.get(index);
    }

    public void remove(int index) throws Bounds {
        if (index < 0 || index >= _items.size()) throw new Bounds();
        // After a removal, every later entry moves down one index.
        _items.remove(index);
    }
}
