package com.klg.jclass.util.calendar;

import com.klg.jclass.beans.EnumEditor;

/**
 * A property editor for the chooser type of JCDateChooser
 */

public class ChooserTypeEditor extends EnumEditor {
    /**
     * Names and values pair up by position, so the two arrays must stay the same length and order.
     */
    static final String strings[] = {
            "QUICK_SELECT", "DUAL_SPIN", "SPIN_POPDOWN", "READ_ONLY" };
    static final int values[] = {
            1, 2,
            3, 4
    };

    /** Constructor. */
    public ChooserTypeEditor() {
        // The prefix is put before each name to give the full constant name for generated code.
        super(strings, values, "com.klg.jclass.util.calendar.JCDateChooser.");
    }
}
