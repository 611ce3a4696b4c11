package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * One entry of a legend: a symbol and a text. The populator fills the public fields; the legend
 * sets the positions when it lays the items out.
 */
public class JCLegendItem implements Serializable {
    /** drawType: draw nothing for this item. */
    public static final int NONE = 0;
    /** drawType: the legend draws the symbol and the text. */
    public static final int SYMBOL_AND_TEXT = 1;
    /** drawType: the legend renderer's drawLegendItem draws the whole item. */
    public static final int CUSTOM = 2;

    /** The text shown (its toString()). */
    public Object contents;
    /**
     * Defaults to the legend drawing both symbol and text.
     */
    public int drawType = SYMBOL_AND_TEXT;
    /** Populator data for the renderer, e.g. the symbol colour. */
    public Object itemInfo;
    /**
     * Filled by the populator; a null size takes no room in the layout and is not drawn.
     */
    public Dimension symbolDim;
    public Dimension textDim;
    /** Set by the legend: top-left corners of the symbol and the text, in legend coordinates. */
    public Point symbolPos;
    /**
     * Null when there is nothing to draw there; titles always get a null symbolPos.
     */
    public Point textPos;
}
