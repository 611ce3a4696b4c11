/*
 * Holds how a field presents an invalid value: whether to beep, an integer invalid policy, and the
 * foreground and background colours to use. The values are fixed at construction and only read
 * afterwards.
 */
package com.klg.jclass.field;

import java.awt.Color;
import java.io.Serializable;

/**
 * How a field shows an invalid value: whether it beeps, its invalid policy, and its colours.
 */
public class JCInvalidInfo implements Serializable {
    protected boolean beepOnInvalid;
    protected int invalidPolicy;
    protected Color invalidForeground;
    protected Color invalidBackground;

    /**
     * The colours are stored as given; nothing here checks them for null.
     */
    public JCInvalidInfo(boolean beepOnInvalid, int invalidPolicy, Color invalidForeground,
                         Color invalidBackground) {
        this.beepOnInvalid = beepOnInvalid;
        this.invalidPolicy = invalidPolicy;
        this.invalidForeground = invalidForeground;
        this.invalidBackground = invalidBackground;
    }

    public boolean getBeepOnInvalid() { return beepOnInvalid; }

    public int getInvalidPolicy() { return invalidPolicy; }

    public Color getInvalidForeground() { return invalidForeground; }

    public Color getInvalidBackground() { return invalidBackground; }
}
