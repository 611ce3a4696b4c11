package com.mivotro.vbroker.util;

import java.util.ArrayList;

/**
 * An unsynchronized stack; search gives the index of an element (by identity) for elementAt.
 */
public class UnGuardedStack {

    private final ArrayList _items;

    public UnGuardedStack() {
        _items = new ArrayList();
    }

    public UnGuardedStack(int capacity) {
        _items = new ArrayList(capacity);
    }

    public Object push(Object o) {
        _items.add(o);
        return o;
    }

    public Object pop() {
        // On an empty stack pop and peek throw IndexOutOfBoundsException, not EmptyStackException,
        // so check empty() first.
        return _items.remove(_items.size() - 1);
    }

    public Object peek() {
        return _items.get(_items.size() - 1);
    }

    public boolean empty() {
        return _items.isEmpty();
    }

    public int size() {
        return _items.size();
    }

    /**
     * Index 0 is the bottom and size() - 1 the top, the same numbering search returns.
     */
    public Object elementAt(int i) {
        return _items.get(i);
    }

    /** the index of o, the topmost if it is there twice, or -1 */
    public int search(Object o) {
        for (int i = _items.size() - 1; i >= 0; i--) {
            // Uses ==, so an equal but distinct object is not found.
            if (_items.get(i) == o) return i;
        }
        return -1;
    }

    public void clear() {
        _items.clear();
    }
}
