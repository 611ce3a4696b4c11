package ice.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the date formats found in HTTP headers and cookies.
 */
public final class ParseDate {

    /**
     * Tried in order; the first pattern that takes the whole text wins.
     */
    private static final String[] PATTERNS = {
        "EEE, dd MMM yyyy HH:mm:ss zzz",   // RFC 1123
        "EEEE, dd-MMM-yy HH:mm:ss zzz",    // RFC 850
        "EEE, dd-MMM-yyyy HH:mm:ss zzz",   // cookie expires
        "EEE MMM d HH:mm:ss yyyy",         // asctime
        "EEE, dd MMM yyyy HH:mm:ss",
        "dd MMM yyyy HH:mm:ss zzz"
    };

    private ParseDate() {
    }

    /**
     * Returns the date, or null if the text is null or in none of the known forms.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        for (int i = 0; i < PATTERNS.length; i++) {
            // A new format per attempt, because SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(PATTERNS[i], Locale.US);
            // A zone in the text wins; patterns without one read the time as GMT.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Strict, so day 32 or month 13 is refused instead of rolled over.
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            // The whole text must be used; a match that stops early falls through to the next
            // pattern.
            if (date != null && pos.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
