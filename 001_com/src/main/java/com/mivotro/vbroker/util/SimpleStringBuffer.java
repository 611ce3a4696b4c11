/*
 * Collects appended strings in a StringBuilder; append returns this so calls chain.
 */
package com.mivotro.vbroker.util;

/**
 * Builds a string.
 */
public class SimpleStringBuffer {

    private final StringBuilder _sb = new StringBuilder();

    public SimpleStringBuffer append(String s) {
        _sb.append(s);
        return this;
    }

    public String toString() {
        return _sb.toString();
    }
}
