package com.klg.jclass.util.legend;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * A legend: it asks its populator for the items, lays them out (layoutItems, by subclasses) and
 * draws each one as a symbol box and a text, helped by its renderer.
 */
public abstract class JCLegend extends JComponent {
    protected JCLegendPopulator populator;
    protected JCLegendRenderer renderer;
    protected int symbolSize = 10;
    protected int gap = 4;
    /** Graphics given for painting without a window; used for measuring too. */
    protected Graphics graphics;

    public JCLegend() {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setForeground(Color.black);
    }

    public void setLegendPopulator(JCLegendPopulator populator) {
        this.populator = populator;
        revalidate();
        repaint();
    }

    public void setLegendRenderer(JCLegendRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    /** Returns the side of the square item symbols, in pixels. */
    public int getSymbolSize() { return symbolSize; }

    /** Sets the Graphics used when the legend is painted without a window (null to clear). */
    public void setGraphics(Graphics g) { graphics = g; }

    public Graphics getGraphics() {
        // When a Graphics is given for painting without a window, children asking for graphics get
        // it.
        return graphics != null ? graphics : super.getGraphics();
    }

    protected FontMetrics metrics() {
        Font f = getFont();
        // Measures with the given Graphics when painting without a window.
        if (graphics != null) return graphics.getFontMetrics(f);
        return getFontMetrics(f);
    }

    /** The populator's columns of items, or an empty list without a populator. */
    protected List getItems() {
        if (populator == null) return java.util.Collections.EMPTY_LIST;
        // Asked on every call, so each layout and paint works on the list the populator returns
        // then.
        return populator.getLegendItems(metrics());
    }

    /** Positions the items (symbolPos, textPos) and returns the size they take. */
    protected abstract Dimension layoutItems(List columns);

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) return super.getPreferredSize();
        // Lays out the items fully, which also writes their positions.
        return layoutItems(getItems());
    }

    protected void paintComponent(Graphics g) {
        List columns = getItems();
        // The list just fetched may hold new item objects, so positions are set on the very items
        // about to be drawn.
        layoutItems(columns);
        Font font = getFont();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        for (Iterator c = columns.iterator(); c.hasNext(); ) {
            for (Iterator i = ((List)c.next()).iterator(); i.hasNext(); ) {
                drawItem(g, font, fm, (JCLegendItem)i.next());
            }
        }
    }

    protected void drawItem(Graphics g, Font font, FontMetrics fm, JCLegendItem item) {
        // The item still took space in the layout; it is just not drawn.
        if (item.drawType == JCLegendItem.NONE) return;
        if (item.drawType == JCLegendItem.CUSTOM) {
            // Without a renderer a CUSTOM item draws nothing.
            if (renderer != null) renderer.drawLegendItem(g, font, item);
            return;
        }
        boolean title = populator != null && populator.isTitleItem(item);
        if (!title && item.symbolPos != null && item.symbolDim != null) {
            // Without a renderer the box is filled in g's current colour.
            if (renderer != null) renderer.setFillGraphics(g, item);
            g.fillRect(item.symbolPos.x, item.symbolPos.y, item.symbolDim.width, item.symbolDim.height);
            Color outline = renderer != null ? renderer.getOutlineColor(item) : getForeground();
            if (outline != null) {
                g.setColor(outline);
                // One pixel less, since drawRect covers width + 1 pixels; this keeps the outline
                // on the filled box.
                g.drawRect(item.symbolPos.x, item.symbolPos.y,
                           item.symbolDim.width - 1, item.symbolDim.height - 1);
            }
            if (renderer != null) renderer.drawLegendItemSymbol(g, font, item);
        }
        if (item.contents != null && item.textPos != null) {
            g.setColor(getForeground());
            // textPos is the top-left corner, so the baseline is one ascent lower.
            g.drawString(item.contents.toString(), item.textPos.x, item.textPos.y + fm.getAscent());
            if (renderer != null) renderer.drawLegendItemText(g, font, item);
        }
    }
}
