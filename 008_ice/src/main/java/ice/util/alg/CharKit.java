package ice.util.alg;

/**
 * Character and string helpers that ignore the locale.
 */
public final class CharKit {

    private CharKit() {
    }

    /**
     * ASCII lower case; other characters are kept.
     */
    public static String toLowerCase(String s) {
        if (s == null) {
            return null;
        }
        // With no ASCII capital, s itself comes back; otherwise one copy is made, lowered from the
        // first capital on.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                char[] a = s.toCharArray();
                for (int j = i; j < a.length; j++) {
                    if (a[j] >= 'A' && a[j] <= 'Z') {
                        a[j] += 'a' - 'A';
                    }
                }
                return new String(a);
            }
        }
        return s;
    }

    public static boolean equalsIgnoreAsciiCase(String a, String b) {
        if (a == null || b == null) {
            // Two nulls are equal; null and a string are not.
            return a == b;
        }
        return a.length() == b.length() && a.regionMatches(true, 0, b, 0, a.length());
    }

    /**
     * Index of the first non-blank character in [start, end), or end.
     */
    public static int trimStart(String s, int start, int end) {
        // Blank is any char up to ' ', control characters included, as in String.trim.
        while (start < end && s.charAt(start) <= ' ') {
            start++;
        }
        return start;
    }

    /**
     * End of [start, end) with the trailing blanks dropped.
     */
    public static int trimEnd(String s, int start, int end) {
        while (end > start && s.charAt(end - 1) <= ' ') {
            end--;
        }
        return end;
    }

    /**
     * Decimal digits in [start, end) as a number, -1 when the range is empty or holds a non-digit.
     */
    public static long parseInt(String s, int start, int end) {
        // More than 18 digits gives -1, since 18 digits always fit in a long; "007" gives 7 and
        // "-5" gives -1.
        if (start >= end || end - start > 18) {
            return -1;
        }
        long v = 0;
        for (int i = start; i < end; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            v = v * 10 + (c - '0');
        }
        return v;
    }
}
