package com.klg.jclass.util.legend;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A container laid out by LegendComponentLayout: a component area with a header, a footer and
 * a legend around it.
 */
public interface LegendComponentLayoutUser {
    /**
     * Returns the placement hints of one of the parts: a field of Integer.MAX_VALUE is unset and
     * left to the layout; a set one fixes that coordinate or size.
     */
    public Rectangle getLayoutHints(JComponent comp);

    /**
     * Any part may be null; the layout treats null like hidden.
     */
    public JComponent getComponentArea();

    public JComponent getHeader();

    public JComponent getFooter();

    /**
     * Typed as JCLegend, unlike the other parts.
     */
    public JCLegend getLegend();
}
