package com.klg.jclass.util.swing;

import java.awt.Component;

/**
 * Draws the value of a non-editable AbstractSpinBox.
 */
public interface JCSpinBoxRenderer {
    /**
     * The component returned is painted for value and may be reused between calls.
     */
    public Component getComponent(AbstractSpinBox spinBox, Object value);
}
