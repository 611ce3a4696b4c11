/*
 * Keeps CSS counter values by name, each name mapping to a stack whose top is the current value
 * and whose deeper entries belong to enclosing elements that reset the same counter. Every method
 * taking a Vector reads it as alternating name and Integer pairs, the form CSSLookup builds for
 * counter-reset and counter-increment, and a trailing unpaired name is skipped by the i + 1 bound.
 * resetCounters pushes and removeCounters pops the same names, so the two calls pair up.
 * incCounters and updateCounters change only the top, and getCounterValue formats it.
 */
package ice.pilots.html4;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * CSS counters: each name has a stack of values, one per element that reset it. The vectors
 * handed in hold name and Integer pairs.
 */
class CSSCounters {

    /**
     * Maps a counter name to its Stack of Integer values; clear drops every name at once.
     */
    private final Hashtable counters = new Hashtable();

    void clear() {
        counters.clear();
    }

    /**
     * Finds the name's stack, creating and storing an empty one on first use, so even a read
     * through getCounterValue adds the name to the table.
     */
    private Stack stack(String name) {
        Stack s = (Stack) counters.get(name);
        if (s == null) {
            s = new Stack();
            counters.put(name, s);
        }
        return s;
    }

    /** Starts a new value for each name. */
    void resetCounters(Vector v) {
        for (int i = 0; i + 1 < v.size(); i += 2) {
            stack((String) v.elementAt(i)).push(v.elementAt(i + 1));
        }
    }

    /** Drops the values resetCounters started. */
    void removeCounters(Vector v) {
        for (int i = 0; i + 1 < v.size(); i += 2) {
            Stack s = stack((String) v.elementAt(i));
            // A pop on an empty stack is skipped, so an extra removal does nothing instead of
            // throwing.
            if (!s.isEmpty()) {
                s.pop();
            }
        }
    }

    /** Adds to the current values (a counter never reset starts at 0). */
    void incCounters(Vector v) {
        for (int i = 0; i + 1 < v.size(); i += 2) {
            Stack s = stack((String) v.elementAt(i));
            int inc = ((Integer) v.elementAt(i + 1)).intValue();
            // With no value yet the increment itself becomes the value: incrementing an unknown
            // counter by 1 gives 1, as if it had started at 0.
            if (s.isEmpty()) {
                s.push(Integer.valueOf(inc));
            } else {
                // Replaces the top instead of stacking, so the nesting depth stays as
                // resetCounters left it; a top of 3 plus 2 becomes 5.
                s.push(Integer.valueOf(((Integer) s.pop()).intValue() + inc));
            }
        }
    }

    /** Sets the current values. */
    void updateCounters(Vector v) {
        for (int i = 0; i + 1 < v.size(); i += 2) {
            Stack s = stack((String) v.elementAt(i));
            // Replaces the current value, or starts one when the counter has none.
            if (!s.isEmpty()) {
                s.pop();
            }
            s.push(v.elementAt(i + 1));
        }
    }

    /**
     * The value as text in the list style (CSSLookup.getListStyle); nested joins all levels
     * with sep.
     */
    String getCounterValue(String name, boolean nested, String sep, int style) {
        Stack s = stack(name);
        // A counter with no value at all formats as 0 in the given style.
        if (s.isEmpty()) {
            return format(0, style);
        }
        if (!nested) {
            return format(((Integer) s.peek()).intValue(), style);
        }
        StringBuffer sb = new StringBuffer();
        // Walks from the bottom, outermost reset first: a stack of 1 then 3, joined with "." in
        // decimal, gives "1.3".
        for (int i = 0; i < s.size(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(format(((Integer) s.elementAt(i)).intValue(), style));
        }
        return sb.toString();
    }

    static String format(int n, int style) {
        switch (style) {
            case CSSLookup.LIST_LOWER_ALPHA:
                // Letters cover only 1 to 26: 3 gives "c", while 0 or 27 fall back to decimal
                // digits.
                return n >= 1 && n <= 26 ? String.valueOf((char) ('a' + n - 1)) : String.valueOf(n);
            case CSSLookup.LIST_UPPER_ALPHA:
                return n >= 1 && n <= 26 ? String.valueOf((char) ('A' + n - 1)) : String.valueOf(n);
            case CSSLookup.LIST_LOWER_ROMAN:
                return roman(n).toLowerCase();
            case CSSLookup.LIST_UPPER_ROMAN:
                return roman(n);
            default:
                return String.valueOf(n);
        }
    }

    private static String roman(int n) {
        // Outside 1 to 3999 the number is written in decimal.
        if (n <= 0 || n >= 4000) {
            return String.valueOf(n);
        }
        int[] v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] r = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuffer sb = new StringBuffer();
        // Greedy from the largest value down, with the subtractive pairs listed, so 1994 takes M,
        // CM, XC, IV and gives "MCMXCIV".
        for (int i = 0; i < v.length; i++) {
            while (n >= v[i]) {
                sb.append(r[i]);
                n -= v[i];
            }
        }
        return sb.toString();
    }
}
