package com.klg.jclass.swing.gauge;

import java.util.EventListener;

/**
 * A listener that can be used to listen for gauge clicks.
 */
public interface JCGaugePickListener
extends EventListener
{
    /**
     * e may be null when the pick missed the gauge area or fell outside the scale.
     */
    public void pick(JCGaugePickEvent e);
}
