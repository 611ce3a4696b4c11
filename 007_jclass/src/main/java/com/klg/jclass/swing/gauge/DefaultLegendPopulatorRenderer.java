package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
Renderer and populator.
*/
public class DefaultLegendPopulatorRenderer implements JCLegendRenderer, JCLegendPopulator, Serializable {
    /**
     * Builds one legend column with an optional title item and then one item per range, and also
     * serves as its renderer.
     */
    static final long serialVersionUID = 6132225179285554488L;

    /**
     * Must contain only JCRange objects, or getLegendItems throws ClassCastException.
     */
    protected Vector ranges;
    protected JCLegend legend;
    protected Color outlineColor = Color.black;
    /**
     * When null, no title item is added to the legend.
     */
    protected String legendTitle; // used as title when relevant

    /**
     The constructor
     @param legend The JCLegend for which the default populator and renderer are performing work.
     @param ranges The ranges for which we must build JCLegendItems.
    */
    public DefaultLegendPopulatorRenderer(JCLegend legend, Vector ranges) {
	this.ranges = ranges;
	this.legend = legend;
    }

    // Override this method to add custom fields to your LegendItems
    protected JCLegendItem createLegendItem(String label, int symbolWidth,
		    int labelWidth, int labelHeight, Color itemInfo) {
	// Symbols are square, with the symbol width used for both sides; itemInfo carries the fill
	// color.
	JCLegendItem li = new JCLegendItem();
	li.symbolDim = new Dimension(symbolWidth, symbolWidth);
	li.textDim = new Dimension(labelWidth, labelHeight);
	li.contents = label;
	li.drawType = JCLegendItem.SYMBOL_AND_TEXT;
	li.itemInfo = itemInfo;
	return li;
    }

    /**
     * The three draw methods do nothing, so they leave drawing to other code.
     */
    public void drawLegendItem(Graphics g, Font font, JCLegendItem item) {
    }

    public void drawLegendItemSymbol(Graphics g, Font font, JCLegendItem item) {
    }

    public void drawLegendItemText(Graphics g, Font font, JCLegendItem item) {
    }

    /**
    Override this method to change what is added to the legend. This method builds a Vector
    holding one Vector of JCLegendItems.
    @param fm The font metrics, which may be used to determine the size of parts of your legendItems
    @return The list of vectors of legend items to be displayed in the JCLegend
    */
    public List getLegendItems(FontMetrics fm) {
	Vector v1 = new Vector(); // the list that will be returned
	// Presized to the number of ranges; a title item adds one more element.
	Vector v2 = new Vector(ranges.size());

	int symWidth = legend.getSymbolSize();
	int height = fm.getHeight();

	// add title item
	if (legendTitle != null ) {
	    // The null itemInfo marks this entry as the title, which is how isTitleItem tells it
	    // apart.
	    v2.addElement(createLegendItem(legendTitle, symWidth,
		    fm.stringWidth(legendTitle), height, null));
	}

	// add ranges
	Enumeration e = ranges.elements();
	while (e.hasMoreElements()) {
	    JCRange jcRange = (JCRange)e.nextElement();
	    String rangeName = jcRange.getRangeName();
	    // A range whose foreground is null would also count as a title item.
	    v2.addElement(createLegendItem(rangeName , symWidth,
		    fm.stringWidth(rangeName), height, jcRange.getForeground()));
	}
	// The result always holds exactly one column, even when there are no ranges.
	v1.addElement(v2);
	return v1;
    }

    public String getLegendTitle() {
	return legendTitle;
    }

    public Color getOutlineColor(JCLegendItem item) {
	return outlineColor;
    }

    public boolean isTitleItem(JCLegendItem item) {
	// True for any item with no color, not only the one built from legendTitle.
	return (item.itemInfo == null);
    }

    /**
    Sets the graphics color to the color stored in the item.
    @param g The graphics whose color is set.
    @param item The legend item holding the color.
    */
    public void setFillGraphics(Graphics g, JCLegendItem item) {
	// load item color
	g.setColor((Color)item.itemInfo);
    }

    /**
     * Takes effect the next time getLegendItems runs.
     */
    public void setLegendTitle(String legendTitle) {
	this.legendTitle = legendTitle;
    }

    public void setOutlineColor(Color outlineColor) {
	this.outlineColor = outlineColor;
    }
    
} // end DefaultLegendPopulatorRenderer
