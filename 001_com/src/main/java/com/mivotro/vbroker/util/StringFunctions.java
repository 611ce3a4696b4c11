package com.mivotro.vbroker.util;

import java.util.List;
import java.util.StringTokenizer;

public class StringFunctions {

    private StringFunctions() { }

    /** Replaces every occurrence of from in s with to. */
    public static String replaceString(String s, String from, String to) {
        // An empty from would match at every index without moving start, so s comes back
        // unchanged; a null from throws.
        if (s == null || from.length() == 0) return s;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int i;
        while ((i = s.indexOf(from, start)) != -1) {
            sb.append(s, start, i).append(to);
            // Matches never overlap: in "aaa", replacing "aa" with "b" gives "ba".
            start = i + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }

    /** Adds the trimmed, non-empty parts of s between the delimiters to list. */
    public static void split(List list, String s, String delimiters) {
        if (s == null) return;
        StringTokenizer st = new StringTokenizer(s, delimiters);
        while (st.hasMoreTokens()) {
            // Trimming comes before the length check, so parts of only whitespace are dropped.
            String t = st.nextToken().trim();
            if (t.length() > 0) list.add(t);
        }
    }
}
