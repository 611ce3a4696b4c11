package com.klg.jclass.swing.gauge;

import javax.swing.JComponent;

/**
 * Interface to create custom labels for ticks on a scale.
 */
public interface JCLabelGenerator
{
    /**
     * The value passed in is the unmirrored tick value. The constraint already holds the label's
     * radial position.
     */
    JComponent makeLabel(JCTick tick, double value, GaugeConstraint constraint);
}
