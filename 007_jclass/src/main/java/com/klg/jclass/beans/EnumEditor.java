package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * Editor of an int property that takes one of a fixed set of values: it shows the (localized)
 * names as tags and writes the constant's name after initPrefix as Java code.
 */
public class EnumEditor extends PropertyEditorSupport {
    protected String[] names;
    protected int[] values;
    /**
     * tags, names and values are parallel arrays of equal length.
     */
    protected String[] tags;
    protected String initPrefix;

    public EnumEditor(String[] names, int[] values, String initPrefix) {
        this(names, values, null, initPrefix);
    }

    public EnumEditor(String[] names, int[] values, String[] i18nNames, String initPrefix) {
        this.names = names;
        this.values = values;
        // Without localized names, the constant names serve as tags.
        this.tags = i18nNames != null ? i18nNames : names;
        this.initPrefix = initPrefix;
    }

    // position of the current value, or -1
    protected int index() {
        Object v = getValue();
        // A null or non-number value has no position.
        if (!(v instanceof Number)) return -1;
        int n = ((Number)v).intValue();
        for (int i = 0; i < values.length; i++) {
            // For duplicate values, the first position wins.
            if (values[i] == n) return i;
        }
        return -1;
    }

    public String[] getTags() {
        return tags;
    }

    public String getAsText() {
        int i = index();
        // An unknown value shows as null text.
        return i < 0 ? null : tags[i];
    }

    /** Takes a tag or a constant name; anything else throws IllegalArgumentException. */
    public void setAsText(String text) {
        for (int i = 0; i < values.length; i++) {
            // At each position both the tag and the name are tried. The first position matching
            // either wins.
            if (tags[i].equals(text) || names[i].equals(text)) {
                setValue(Integer.valueOf(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString() {
        int i = index();
        // A known value is written as prefix and name, e.g. "X." + "LEFT" gives "X.LEFT". An
        // unknown 7 is written as "7".
        return i < 0 ? String.valueOf(getValue()) : initPrefix + names[i];
    }
}
