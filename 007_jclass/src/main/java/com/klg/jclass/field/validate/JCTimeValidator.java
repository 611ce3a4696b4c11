package com.klg.jclass.field.validate;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A JCValidator for times defined by the TIME java.sql class.
 */
public class JCTimeValidator extends JCDateTimeValidator {

    /**
     * @hide
     */
    public JCTimeValidator() {
    }

    /**
     * Builds a JCTimeValidator object with predetermined values.
     *
     * @param l        This Locale's formatting preferences are used to format values.
     * @param format       This format will be used to format values for display.
     * @param mask The mask this field uses.
     * @param editFormats  A vector of edit formats to cycle through.
     * @param allowN Allow values to be null.
     * @param detail  Information detail level.
     * @param all       Whether lenient parsing is allowed.
     * @param defaultDate  The default date and time.
     * @see #setLenient
     * @see #setVetoableFormats
     * @see #setDefaultFormat
     * @see #setDetail
     * @see #setLocale
     * @see #setAllowNull
     * @see #setDefaultValue
     * @see #setMask
     */
    public JCTimeValidator(Locale l, String format, String mask,
                           String[] editFormats, boolean allowN,
                           int detail, boolean all, Object defaultDate) {
        // The base takes the date validator's order (mask, placeholder characters, ...,
        // showTimeSpinner); the display format and leniency are set after.
        super(l, mask, null, editFormats, allowN, detail, true, defaultDate);
        this.format = format;
        lenient = all;
    }

    /**
     * Returns the default edit formats for this validator based on the Locale
     * of this validator.
     */
    public String[] getDefaultEditFormats(Locale l) {
        String[] l_formats = li.getStringArray("DateTimePatterns");
        // Returns a new array each call holding the first four patterns, in short, medium, long,
        // full order, so callers may modify it freely.
        return new String[]{l_formats[0],
                            l_formats[1],
                            l_formats[2],
                            l_formats[3]};
    }

    /**
     * Returns the default format for this validator based on the Locale
     * of this validator. 
     */
    public String getDefaultFormat(Locale l) {
        // The bundle is looked up on every call for the given Locale, so a Locale change takes
        // effect with no cached state.
        ResourceBundle l_info = ResourceBundle.getBundle(
            "com.klg.jclass.field.resources.LocaleInfo", l);
        // The bundle must supply at least four patterns, because the switch below indexes 0
        // through 3.
        String[] l_formats = l_info.getStringArray("DateTimePatterns");
        // Stays null, and null is returned, when default_detail is outside 0 to 3.
        String format = null;
        // detail levels: 0 short, 1 medium, 2 long, 3 full
        switch(default_detail) {
            case 0:
                format = l_formats[0];
                break;
            case 1:
                format = l_formats[1];
                break;
            case 2:
                format = l_formats[2];
                break;
            case 3:
                format = l_formats[3];
                break;
        }
        return format;
    }
}
