/*
 * Declares how a replaced element is painted: the layout hands the painter its box, size, colours
 * and font hints, reads back a preferred size, calls draw to paint, and calls dispose to release
 * it.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a replaced element (image, form control, embedded document) in its box.
 */
public interface ObjectPainter {
    public void dispose();

    public void setBox(ObjectBox box);

    public ObjectBox getBox();

    public void setPainterSize(int width, int height);

    public int getPrefWidth();

    public int getPrefHeight();

    public void setForeground(Color c);

    public void setBackground(Color c);

    public void setBorderVisible(boolean visible);

    public void setFontHints(CSSAttribs attribs);

    public void draw(Graphics g);

    public void onElementAttrChange(DElement elem, DAttr attr);
}
