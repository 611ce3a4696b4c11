/*
 * Resource bundle mapping two-letter codes to display names, with lowercase keys in the style of
 * ISO 639 language codes, uppercase keys in the style of ISO 3166 country codes, plus the extra
 * keys EURO and NY. ListResourceBundle reads getContents to build its lookup table, so a name is
 * fetched with getString(code).
 */
package com.klg.jclass.swing.beans.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {

    /**
     * Each row holds a key and then a value. Keys are case-sensitive, so "nl" and "NL" are
     * separate entries, and a key absent here makes getString throw MissingResourceException.
     */
    protected Object[][] strings = {
        { "ar", "Armenian" },
        { "be", "" },
        { "bg", "" },
        { "ca", "" },
        { "cs", "" },
        { "da", "" },
        { "de", "German" },
        { "el", "" },
        { "en", "English" },
        { "es", "Spanish" },
        { "et", "" },
        { "fi", "" },
        { "fr", "French" },
        { "hr", "" },
        { "hu", "" },
        { "is", "" },
        { "it", "" },
        { "iw", "" },
        { "ja", "" },
        { "ko", "" },
        { "lt", "" },
        { "lv", "" },
        { "mk", "" },
        { "nl", "Nederlands" },
        { "no", "" },
        { "pl", "" },
        { "pt", "" },
        { "ro", "" },
        { "ru", "" },
        { "sh", "" },
        { "sk", "" },
        { "sl", "" },
        { "sq", "" },
        { "sr", "" },
        { "sv", "" },
        { "th", "" },
        { "tr", "" },
        { "uk", "" },
        { "zh", "" },
          
        { "AR", "" },
        { "AT", "" },
        { "AU", "" },
        { "BE", "" },
        { "BO", "" },
        { "BR", "" },
        { "CA", "Canada" },
        { "CH", "" },
        { "CL", "" },
        { "CO", "" },
        { "CR", "" },
        { "DE", "Germany" },
        { "DO", "" },
        { "EC", "" },
        { "ES", "Spain" },
        { "FI", "" },
        { "FR", "" },
        { "GB", "" },
        { "GT", "" },
        { "HN", "" },
        { "IE", "" },
        { "IT", "" },
        { "LU", "Luxenburg" },
        { "MX", "Mexico" },
        { "NI", "Nicaraga" },
        { "NL", "Nederlands" },
        { "NO", "" },
        { "NZ", "" },
        { "PA", "" },
        { "PE", "" },
        { "PR", "" },
        { "PT", "" },
        { "PY", "" },
        { "SV", "" },
        { "TW", "" },
        { "UY", "" },
        { "US", "United States of America" },
        { "VE", "" },
        { "ZA", "" },
        { "EURO", "Euro" },
        { "NY", "" }
    };

    /**
     * Returns the field itself rather than a copy; ListResourceBundle reads it when it first
     * builds its table.
     */
    protected Object[][] getContents() {
        return strings;
    }
}
