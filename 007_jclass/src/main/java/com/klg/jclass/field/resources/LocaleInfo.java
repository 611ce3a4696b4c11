package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Base formatting patterns (US English), used where no bundle for the locale gives them. The
 * DateTimePatterns hold the time patterns full to short, the date patterns full to short, and
 * the pattern joining date {1} and time {0}.
 */
public class LocaleInfo extends ListResourceBundle implements Serializable {
    /**
     * Entries are read by position. The NumberPatterns are number, currency and percent; the
     * currency pattern shows negatives in parentheses.
     */
    static final Object[][] contents = {
        { "NumberPatterns", new String[] { "#,##0.###", "\u00A4#,##0.00;(\u00A4#,##0.00)", "#,##0%" } },
        { "DateTimePatterns", new String[] { "h:mm:ss a z", "h:mm:ss a z", "h:mm:ss a", "h:mm a",
                                             "EEEE, MMMM d, yyyy", "MMMM d, yyyy", "MMM d, yyyy", "M/d/yy",
                                             "{1} {0}" } }
    };

    public Object[][] getContents() {
        return contents;
    }
}
