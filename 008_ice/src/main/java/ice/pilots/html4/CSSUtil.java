/*
 * Converts attribute and CSS text into ints, floats, lengths and java.awt.Color values, tolerating
 * surrounding blanks. Colours are looked up first in a shared, case-insensitive name table that
 * holds built-in names and can be extended at run time, then tried as rgb(...) and as hex.
 * Integers are read by a hand-written scanner that returns a caller-chosen default instead of
 * throwing, and lengths are built on that scanner.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Numbers, lengths and colours as HTML attributes and CSS write them.
 */
final class CSSUtil {

    private static final Hashtable colors = new Hashtable();

    static {
        String[] names = {"black", "000000", "silver", "c0c0c0", "gray", "808080", "white", "ffffff",
            "maroon", "800000", "red", "ff0000", "purple", "800080", "fuchsia", "ff00ff",
            "green", "008000", "lime", "00ff00", "olive", "808000", "yellow", "ffff00",
            "navy", "000080", "blue", "0000ff", "teal", "008080", "aqua", "00ffff", "orange", "ffa500"};
        // Entries alternate name and six-digit hex, so i steps by two and each hex string is
        // parsed in base 16 into an opaque RGB Color.
        for (int i = 0; i < names.length; i += 2) {
            colors.put(names[i], new Color(Integer.parseInt(names[i + 1], 16)));
        }
    }

    private CSSUtil() {
    }

    static void addColorDefinition(String name, Color value) {
        // Stored in lower case to match parseColor's lookup; an existing name, built-in ones
        // included, is replaced.
        colors.put(name.toLowerCase(), value);
    }

    /**
     * "#rgb", "#rrggbb", "rrggbb", "rgb(r,g,b)" or a colour name; null when not a colour.
     */
    static Color parseColor(char[] text, int start, int end) {
        String s = new String(text, start, end - start).trim();
        if (s.length() == 0) {
            return null;
        }
        Color c = (Color) colors.get(s.toLowerCase());
        if (c != null) {
            return c;
        }
        // rgb( matches in any case. Exactly three parts are needed, each a whole number or a
        // percentage, scaled and then clamped to 0..255: "50%" gives 50*255/100 = 127 and "300"
        // gives 255; a part that is not an integer rejects the whole colour.
        if (s.regionMatches(true, 0, "rgb(", 0, 4) && s.endsWith(")")) {
            String[] p = s.substring(4, s.length() - 1).split(",");
            if (p.length != 3) {
                return null;
            }
            int[] v = new int[3];
            for (int i = 0; i < 3; i++) {
                String x = p[i].trim();
                boolean pct = x.endsWith("%");
                int n = parseInt(pct ? x.substring(0, x.length() - 1) : x, Integer.MIN_VALUE);
                if (n == Integer.MIN_VALUE) {
                    return null;
                }
                v[i] = Math.max(0, Math.min(255, pct ? n * 255 / 100 : n));
            }
            return new Color(v[0], v[1], v[2]);
        }
        if (s.charAt(0) == '#') {
            s = s.substring(1);
        }
        // Three hex digits double up, so "#abc" becomes "aabbcc"; the '#' is optional, so "abc" is
        // read the same way.
        if (s.length() == 3) {
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        if (s.length() != 6) {
            return null;
        }
        try {
            return new Color(Integer.parseInt(s, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Color parseColor(String s) {
        return s == null ? null : parseColor(s.toCharArray(), 0, s.length());
    }

    /** A decimal integer with an optional sign, after leading blanks; def when there is none. */
    static int parseInt(String s, int def) {
        return s == null ? def : parseInt(s, 0, s.length(), def);
    }

    /** The leading integer of s[start, end): digits after an optional sign; def when none. */
    static int parseInt(String s, int start, int end, int def) {
        // Every character up to and including space, control characters among them, is skipped as
        // a blank.
        while (start < end && s.charAt(start) <= ' ') {
            start++;
        }
        boolean neg = false;
        if (start < end && (s.charAt(start) == '-' || s.charAt(start) == '+')) {
            neg = s.charAt(start) == '-';
            start++;
        }
        long v = 0;
        int i = start;
        // At most ten digits go into a long, which cannot overflow: "9999999999" exceeds int range
        // and yields def, while a longer run keeps only its first ten digits. Digits stop at the
        // first non-digit, so "12px" gives 12.
        for (; i < end && i - start < 10; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            v = v * 10 + (c - '0');
        }
        // No digit after the optional sign, as in "-" or "px", gives def.
        if (i == start) {
            return def;
        }
        v = neg ? -v : v;
        return v > Integer.MAX_VALUE || v < Integer.MIN_VALUE ? def : (int) v;
    }

    static float parseIntAsFloat(String s) {
        return Float.parseFloat(s.trim());
    }

    /**
     * An HTML length: pixels as a positive number, a percentage as its negative
     * ("50%" gives -50), Integer.MIN_VALUE when not a length.
     */
    static int parseLength(String s) {
        // Negative numbers are rejected rather than returned, since a negative result already
        // means a percentage: "20" gives 20, "20%" gives -20, "-5" gives Integer.MIN_VALUE.
        if (s == null) {
            return Integer.MIN_VALUE;
        }
        s = s.trim();
        boolean pct = s.endsWith("%");
        int n = parseInt(s, 0, pct ? s.length() - 1 : s.length(), Integer.MIN_VALUE);
        if (n == Integer.MIN_VALUE || n < 0) {
            return Integer.MIN_VALUE;
        }
        return pct ? -n : n;
    }
}
