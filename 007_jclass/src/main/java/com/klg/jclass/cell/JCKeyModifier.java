package com.klg.jclass.cell;

import java.io.Serializable;

/**
 * A key and its modifier mask (java.awt.event.InputEvent masks).
 */
public class JCKeyModifier implements Serializable {
    /**
     * A java.awt.event.KeyEvent VK_ code.
     */
    public int keyCode;
    /**
     * 0 for a key with no modifier.
     */
    public int modifiers;

    public JCKeyModifier(int keyCode, int modifiers) {
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }
}
