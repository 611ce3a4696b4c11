package com.klg.jclass.util.legend;

import java.awt.FontMetrics;
import java.util.List;

/**
 * Supplies a legend's items.
 */
public interface JCLegendPopulator {
    /** Returns a List of columns, each a List of JCLegendItems; fm measures the texts. */
    public List getLegendItems(FontMetrics fm);

    /** Tells whether the item is a title (drawn as text only, across the column). */
    public boolean isTitleItem(JCLegendItem item);
}
