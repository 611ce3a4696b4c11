package com.klg.jclass.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Paints components that are not in a window: it sizes and lays them out itself and paints them
 * into a given Graphics or a new image.
 */
public class ServerRenderer {

    /**
     * Gives c its preferred size if it has none, lays it out, and paints it with its children into
     * g. Meanwhile c has lightweight peers and, without a font of its own, the font of g (as a
     * window would give it), and a ServerRenderable hands its children a scratch copy of g, so
     * that children measuring text through getGraphics() work without a window.
     */
    public static void paintContainer(Graphics g, Container c) {
        boolean peers = !c.isDisplayable() && c.getParent() == null;
        boolean font = !c.isFontSet();
        if (font) c.setFont(g.getFont());
        Graphics scratch = g.create();
        if (c instanceof ServerRenderable) ((ServerRenderable)c).setGraphics(scratch);
        try {
            if (peers) c.addNotify();
            Dimension d = c.getSize();
            if (d.width <= 0 || d.height <= 0) {
                c.setSize(c.getPreferredSize());
            }
            layout(c);
            c.paint(g);
        } finally {
            if (c instanceof ServerRenderable) ((ServerRenderable)c).setGraphics(null);
            if (peers) c.removeNotify();
            if (font) c.setFont(null);
            scratch.dispose();
        }
    }

    /** Returns an RGB image of c painted by paintContainer. */
    public static Image snapshot(Component c) {
        Dimension d = c.getSize();
        if (d.width <= 0 || d.height <= 0) {
            // sized as paintContainer sizes it, with the font and peers it gives, in a scratch image
            Graphics2D m = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            if (c.getFont() != null) m.setFont(c.getFont());
            if (c instanceof Container) paintContainer(m, (Container)c);
            else c.setSize(c.getPreferredSize());
            m.dispose();
            d = c.getSize();
        }
        BufferedImage im = new BufferedImage(Math.max(d.width, 1), Math.max(d.height, 1),
                                             BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        try {
            g.setColor(c.getBackground() != null ? c.getBackground() : java.awt.Color.white);
            g.fillRect(0, 0, d.width, d.height);
            g.setColor(c.getForeground() != null ? c.getForeground() : java.awt.Color.black);
            if (c.getFont() != null) g.setFont(c.getFont());
            if (c instanceof Container) paintContainer(g, (Container)c);
            else c.paint(g);
        } finally {
            g.dispose();
        }
        return im;
    }

    // lays out c and every container below it, as a window would before showing
    private static void layout(Container c) {
        c.doLayout();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof Container) layout((Container)child);
        }
    }
}
