/*
 * Lays the populator's items out column by column. Each column is as wide as its widest symbol
 * plus its widest text, and its rows are stacked down from the top inset. The positions are
 * written into each item's symbolPos and textPos, which JCLegend.drawItem reads when painting.
 */
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;

/**
 * A legend that puts each list of items the populator gives in a column, one item a row, with
 * the symbols in a line at the left of the texts. Title items span the column.
 */
public class JCGridLegend extends JCLegend {

    public JCGridLegend() {
        super();
    }

    /**
     * Returns the right edge of the last column plus the right inset, and the tallest column plus
     * the bottom inset; an empty list gives 0 by 0 even with insets.
     */
    protected Dimension layoutItems(List columns) {
        Insets in = getInsets();
        int x = in.left + gap;
        int height = 0;
        for (Iterator c = columns.iterator(); c.hasNext(); ) {
            List column = (List)c.next();
            int symW = 0;
            int textW = 0;
            for (Iterator i = column.iterator(); i.hasNext(); ) {
                JCLegendItem item = (JCLegendItem)i.next();
                // First pass finds the symbol width shared by the whole column, so all its texts
                // start at one x; titles have no symbol and are skipped.
                if (!isTitle(item) && item.symbolDim != null) symW = Math.max(symW, item.symbolDim.width);
            }
            int y = in.top + gap;
            for (Iterator i = column.iterator(); i.hasNext(); ) {
                JCLegendItem item = (JCLegendItem)i.next();
                int sh = item.symbolDim == null || isTitle(item) ? 0 : item.symbolDim.height;
                int th = item.textDim == null ? 0 : item.textDim.height;
                int tw = item.textDim == null ? 0 : item.textDim.width;
                int rowH = Math.max(sh, th);
                if (isTitle(item)) {
                    item.symbolPos = null;
                    item.textPos = new Point(x, y);
                    // A title starts where the symbols do and spans the symbol slot, so only the
                    // part beyond symW + gap widens the text slot: with symW 10, gap 4 and a title
                    // 50 wide, textW becomes 36.
                    textW = Math.max(textW, tw - symW - gap);
                } else {
                    // The symbol and the text are each centred vertically in a row as tall as the
                    // taller of the two.
                    item.symbolPos = new Point(x, y + (rowH - sh) / 2);
                    item.textPos = new Point(x + symW + gap, y + (rowH - th) / 2);
                    textW = Math.max(textW, tw);
                }
                y += rowH + gap;
            }
            // y already includes the gap after the last row, which serves as the bottom margin.
            height = Math.max(height, y);
            x += symW + gap + textW + gap;
        }
        if (columns.isEmpty()) return new Dimension(0, 0);
        return new Dimension(x + in.right, height + in.bottom);
    }

    private boolean isTitle(JCLegendItem item) {
        return populator != null && populator.isTitleItem(item);
    }
}
