package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** A Cell Renderer to handle raw images.
 * Values that are not images are treated as raw image bytes and
 * converted to an image before being drawn scaled.
 */
public class JCRawImageCellRenderer extends JCScaledImageCellRenderer
{

    /**
     * Created here for subclasses; the drawing code here never refers to it.
     */
    protected Canvas component = new Canvas();

    public void draw(Graphics g, JCCellInfo ci, Object value, boolean selected)
    {
        if ((value != null) && !(value instanceof Image)) {
            // Any non-null, non-image value is cast to a byte array; other types raise
            // ClassCastException.
            value = JCIconCreator.getIcon((byte[]) value).getImage();
        }
        super.draw(g, ci, value, selected);
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo ci, Object value)
    {
        if ((value != null) && !(value instanceof Image)) {
            // The bytes are decoded again on each call; no image is kept between draw and size
            // queries.
            value = JCIconCreator.getIcon((byte[]) value).getImage();
        }

        return super.getPreferredSize(g, ci, value);
    }
}
