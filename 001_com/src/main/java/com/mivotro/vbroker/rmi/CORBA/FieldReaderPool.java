/*
 * Keeps a stack of at most _max cleared FieldReaders. A get pops the most recently returned reader
 * or makes a new one, and a return clears the reader and drops it once the stack is full.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.util.ArrayList;

/**
 * Reuses FieldReaders.
 */
public class FieldReaderPool {

    private final ArrayList _free = new ArrayList();
    private final int _max;

    public FieldReaderPool(int max) {
        _max = max;
    }

    public synchronized FieldReader getFieldReader() {
        return _free.isEmpty() ? new FieldReader() : (FieldReader) _free.remove(_free.size() - 1);
    }

    public synchronized void returnFieldReader(FieldReader r) {
        r.clear();
        if (_free.size() < _max) _free.add(r);
    }
}
