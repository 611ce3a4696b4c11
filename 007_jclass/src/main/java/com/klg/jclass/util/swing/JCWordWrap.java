package com.klg.jclass.util.swing;

import java.awt.FontMetrics;

/**
 * Text helpers for word wrapping.
 */
public class JCWordWrap {

    /** Returns s with every from replaced by to. */
    public static String replace(String s, String from, String to) {
        // null in gives null out.
        return s == null ? null : s.replace(from, to);
    }

    /**
     * Breaks s at blanks into lines no wider than width (a word wider than width gets a line of
     * its own), joined by newline. trimTrailing drops the blanks at line ends, else at line starts.
     */
    public static String wrapText(String s, FontMetrics fm, int width, String newline, boolean trimTrailing) {
        if (s == null) return null;
        StringBuffer out = new StringBuffer();
        StringBuffer line = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int j = i;
            while (j < s.length() && s.charAt(j) == ' ') j++;
            while (j < s.length() && s.charAt(j) != ' ') j++;
            String word = s.substring(i, j);
            // A non-empty line is needed before breaking, so a word wider than width goes alone on
            // a line, never after an empty line.
            if (line.length() > 0 && fm.stringWidth(line + word) > width) {
                out.append(trimTrailing ? line.toString().replaceAll(" +$", "") : line.toString()).append(newline);
                line.setLength(0);
                // A word opening a new line loses its blanks. For example, "aa bb" where only "aa"
                // fits gives "aa", newline, "bb".
                word = word.replaceAll("^ +", "");
            }
            line.append(word);
            i = j;
        }
        // The last line gets no newline. An empty s gives "".
        out.append(trimTrailing ? line.toString().replaceAll(" +$", "") : line.toString());
        return out.toString();
    }
}
