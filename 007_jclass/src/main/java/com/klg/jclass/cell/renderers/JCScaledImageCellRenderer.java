/*
 * Draws an Image value stretched to the cell's drawing area. If the image is smaller than the area
 * on both axes, drawing starts at the alignment offset; otherwise it starts at the origin, and in
 * both cases the image is drawn at the area's full width and height. The preferred size reported
 * is the image's natural size. The renderer is its own ImageObserver for size queries and drawing.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.SwingConstants;

/** A Cell Renderer to handle scaled images.
 * The image is scaled to the size of the cell's drawing area.
 */
public class JCScaledImageCellRenderer implements JCLightCellRenderer, ImageObserver
{

    // --- INSTANCE INTERFACE ---

    public void draw(Graphics g, JCCellInfo ci, Object value, boolean selected)
    {
        // Only null is rejected here; any other non-Image value throws ClassCastException at the
        // cast below.
        if (value == null) {
            return;
        }

        // configure the graphics object for drawing
        g.setFont(ci.getFont());
        g.setColor(selected ? ci.getSelectedForeground() : ci.getForeground());
        Rectangle cellDim = ci.getDrawingArea();
        Point offsetCoords = new Point(0, 0);

        // Both tests are strict, so an 80x20 image in a 100x20 area fails the height test and is
        // drawn from (0, 0).
        if (((Image) value).getWidth(this) < cellDim.width &&
                ((Image) value).getHeight(this) < cellDim.height) {
            offsetCoords = getAlignmentOffset(ci, value);
        }

        // scale the image to the cell size
        g.drawImage(((Image) value), offsetCoords.x, offsetCoords.y,
                cellDim.width, cellDim.height, this);
    }

    /**
     * Same offset rule as for unscaled images. With BOTTOM alignment, a 50-high area and a 20-high
     * image give y = 30, and left or top alignment leaves 0.
     */
    public Point getAlignmentOffset(JCCellInfo ci, Object v)
    {
        Image img = (Image) v;
        Point ret_val = new Point(0, 0);

        // do horizontal alignment
        switch (ci.getHorizontalAlignment()) {
            case SwingConstants.RIGHT:
                ret_val.x += (ci.getDrawingArea().width - img.getWidth(this));
                break;

            case SwingConstants.CENTER:
                ret_val.x += (ci.getDrawingArea().width - img.getWidth(this)) / 2;
                break;
        }

        // do vertical alignment
        switch (ci.getVerticalAlignment()) {
            case SwingConstants.CENTER:
                ret_val.y += (ci.getDrawingArea().height - img.getHeight(this)) / 2;
                break;

            case SwingConstants.BOTTOM:
                ret_val.y += (ci.getDrawingArea().height - img.getHeight(this));
        }

        return ret_val;
    }

    /**
     * Returns the unscaled image size, so it can exceed the cell; null gives null, and a non-Image
     * value throws ClassCastException.
     */
    public Dimension getPreferredSize(Graphics g, JCCellInfo ci, Object value)
    {
        if (value == null) {
            return null;
        }
        Image img = (Image) value;
        return new Dimension(img.getWidth(this), img.getHeight(this));
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height)
    {
        // always keep receiving updates
        return true;
    }

}
