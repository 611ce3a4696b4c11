/*
 * Converts log levels between names and numbers, a name's number being its index in NAMES.
 */
package com.mivotro.vbroker.Logging;

/**
 * Log levels by name.
 */
public final class LogUtil {

    private static final String[] NAMES = { "EMERG", "ALERT", "CRIT", "ERR", "WARNING", "NOTICE", "INFO", "DEBUG" };

    private LogUtil() { }

    /**
     * Matches names case-insensitively after trimming, then tries a number; null or neither gives
     * 0, e.g. " warning" gives 4, "12" gives 12, "loud" gives 0.
     */
    public static int StringToNumber(String s) {
        if (s != null) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(s.trim())) return i;
            }
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                // unknown name
            }
        }
        return 0;
    }

    /**
     * Numbers outside the table print as digits, e.g. 9 gives "9".
     */
    public static String NumberToString(int level) {
        return level >= 0 && level < NAMES.length ? NAMES[level] : String.valueOf(level);
    }
}
