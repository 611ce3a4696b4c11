/*
 * Draws an Image value at its natural size inside a cell, offset by the cell's horizontal and
 * vertical alignment, and reports that natural size as its preferred size. After drawing, it
 * compares the preferred size with the drawing area. If the image overflows and the cell has clip
 * hints, it draws clip arrows through Utilities. The renderer is its own ImageObserver, so size
 * queries and drawing report loading progress to imageUpdate.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.SwingConstants;

/** A Cell Renderer to handle images.
*/
public class JCImageCellRenderer 
    implements JCLightCellRenderer, ImageObserver
{

    protected Utilities utilities = new Utilities();

    /**
     * Passed to Utilities.drawClipArrows as its outline flag.
     */
    protected boolean drawClipArrowOutline = true;

    // --- INSTANCE INTERFACE ---

    public void draw(Graphics g, JCCellInfo ci, Object value, boolean selected)
    {
        // Null and non-Image values draw nothing and skip the clip check.
        if (value == null || !(value instanceof Image)) {
            return;
        }

        Rectangle cellDim = ci.getDrawingArea();

        // configure the graphics object for drawing
        g.setFont(ci.getFont());
        g.setColor(selected ? ci.getSelectedForeground() : 
            ci.getForeground());

        Point offsetCoords = getAlignmentOffset(ci, value);

        g.drawImage(((Image)value), offsetCoords.x, offsetCoords.y, this);

        // find whether the image is too big - if so
        // draw the clip arrows
        Dimension actualDim = getPreferredSize(g, ci, value);
        // Overflow on either axis is enough, and a clip-hints value of zero turns the arrows off.
        if ((actualDim.width > cellDim.width ||
             actualDim.height > cellDim.height) &&
            ci.getClipHints() != 0)  {
                Utilities.drawClipArrows(g, ci, actualDim, 4,
                    drawClipArrowOutline);
        }
    }

    /**
     * Offsets are measured from the drawing area's origin, and left, top or any other alignment
     * leaves 0. For a 100-wide area and a 40-wide image, RIGHT gives x = 60 and CENTER gives x =
     * 30. An image larger than the area gives negative offsets.
     */
    public Point getAlignmentOffset(JCCellInfo ci, Object v)
    {
        Image img = (Image)v;
        Point ret_val = new Point(0, 0);

        // do horizontal alignment
        switch (ci.getHorizontalAlignment())
        {
            case SwingConstants.RIGHT :
            ret_val.x += (ci.getDrawingArea().width - img.getWidth(this));
            break;

            case SwingConstants.CENTER :
            ret_val.x += (ci.getDrawingArea().width - img.getWidth(this)) / 2;
            break;
        }

        // do vertical alignment
        switch (ci.getVerticalAlignment())
        {
            case SwingConstants.CENTER :
            ret_val.y += (ci.getDrawingArea().height - img.getHeight(this)) / 2;
            break;

            case SwingConstants.BOTTOM :
            ret_val.y += (ci.getDrawingArea().height - img.getHeight(this));
        }

        return ret_val;
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo ci, 
                                               Object value) 
    {
        // Returns null for null or non-Image values, mirroring the guard in draw.
        return (value != null && value instanceof Image) ? 
            new Dimension(((Image)value).getWidth(this), 
                          ((Image)value).getHeight(this)) : null;
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        // always keep receiving updates
        return true;
    }
}
