package com.klg.jclass.util;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A component that can draw itself without being shown in a window, e.g. on a server.
 */
public interface ServerRenderable {
    /** Paints the component and its children into g. */
    public void serverPaint(Graphics g);

    /** Returns an image of the component at its current (or else preferred) size. */
    public Image serverSnapshot();

    /** Sets the Graphics the component draws into instead of its own. */
    public void setGraphics(Graphics g);
}
