/*
 * Holds an IPv4 address as four ints, built from dotted text or from an array; both paths end in
 * set, which checks the count and keeps its own copy.
 */
package com.klg.jclass.util;

import com.klg.jclass.field.validate.FieldParseException;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An IPv4 address: four numbers, valid from MIN_VALUE to MAX_VALUE (validators check the range).
 */
public class JCIPAddress implements Serializable {
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 255;

    protected int[] address;

    /** Parses "a.b.c.d"; text that is not four numbers throws FieldParseException. */
    public JCIPAddress(String s) {
        // The limit of -1 keeps trailing empty parts, so "1.2.3.4." splits into five parts and is
        // refused rather than read as four.
        String[] parts = s.trim().split("\\.", -1);
        if (parts.length != 4) throw new FieldParseException(s);
        int[] a = new int[4];
        try {
            // Each part is trimmed, so " 1 . 2.3.4" parses; the range check is left to the
            // validators.
            for (int i = 0; i < 4; i++) a[i] = Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            throw new FieldParseException(s);
        }
        set(a);
    }

    public JCIPAddress(int[] address) {
        set(address);
    }

    private void set(int[] a) {
        if (a == null || a.length != 4) throw new IllegalArgumentException("4 numbers expected");
        address = a.clone();
    }

    public int[] getIPAddress() {
        // Returns a copy, so callers cannot change the address through the returned array.
        return address.clone();
    }

    public boolean equals(Object o) {
        return o instanceof JCIPAddress && Arrays.equals(address, ((JCIPAddress)o).address);
    }

    public int hashCode() {
        return Arrays.hashCode(address);
    }

    public String toString() {
        return address[0] + "." + address[1] + "." + address[2] + "." + address[3];
    }
}
