/*
 * Holds at most _max cleared FieldWriters as a stack. getFieldWriter reuses the most recently
 * returned one or creates a new one, and returnFieldWriter clears each writer before keeping it or
 * dropping it.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.util.ArrayList;

/**
 * Reuses FieldWriters.
 */
public class FieldWriterPool {

    private final ArrayList _free = new ArrayList();
    private final int _max;

    public FieldWriterPool(int max) {
        _max = max;
    }

    public synchronized FieldWriter getFieldWriter() {
        return _free.isEmpty() ? new FieldWriter() : (FieldWriter) _free.remove(_free.size() - 1);
    }

    public synchronized void returnFieldWriter(FieldWriter w) {
        w.clear();
        if (_free.size() < _max) _free.add(w);
    }
}
