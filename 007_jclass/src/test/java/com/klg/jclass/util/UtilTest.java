/*
 * Checks three utilities with JUnit: number rounding and formatting, the listener list's order,
 * duplicate and removal rules, and ServerRenderer painting a container that is in no window. The
 * renderer tests build a plain Container with a FlowLayout holding a JLabel with no font, so the
 * label can only be measured with the font the renderer gives the container.
 */
package com.klg.jclass.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void numberUtilRoundsToPrecision() {
        Locale old = Locale.getDefault();
        // The expected strings use '.' as decimal point, so the default locale is fixed to US
        // here; the old default is put back in finally so later tests see it unchanged.
        Locale.setDefault(Locale.US);
        try {
            assertEquals(-1, JCNumberUtil.nicePrecision(100));
            assertEquals(1, JCNumberUtil.nicePrecision(1));
            assertEquals(0, JCNumberUtil.nicePrecision(0));
            assertEquals("40", JCNumberUtil.format(40.2, 0));
            assertEquals("2.50", JCNumberUtil.format(2.5, 2));
            assertEquals("0", JCNumberUtil.format(-0.0001, 0));
            assertEquals(1.3, JCNumberUtil.precCeil(1, 1.21), 1e-12);
            assertEquals(1.2, JCNumberUtil.precFloor(1, 1.29), 1e-12);
            assertEquals(1.2, JCNumberUtil.precCeil(1, 1.2), 1e-12);
            // A negative precision rounds to tens: 111 is expected to go up to 120.
            assertEquals(120, JCNumberUtil.precCeil(-1, 111), 1e-12);
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    void listenerListKeepsOrderAndSnapshots() {
        assertFalse(JCListenerList.elements(null).hasMoreElements());
        assertNull(JCListenerList.remove(null, "a"));
        JCListenerList l = JCListenerList.add(null, "a");
        l = JCListenerList.add(l, "b");
        // Adding a listener the list already holds must return the same list object.
        assertSame(l, JCListenerList.add(l, "a"), "no listener twice");
        // The enumeration is taken before the remove below, yet must still yield a then b.
        Enumeration e = JCListenerList.elements(l);
        JCListenerList l2 = JCListenerList.remove(l, "a");
        List<Object> seen = new ArrayList<>();
        while (e.hasMoreElements()) seen.add(e.nextElement());
        assertEquals(List.of("a", "b"), seen, "an enumeration is not changed by a later remove");
        // Removing the last listener gives null, the same as the empty list the checks start from.
        assertNull(JCListenerList.remove(l2, "b"));
    }

    // a container without a font of its own, holding a label that takes the container's font
    static Container labelled(JLabel label) {
        Container c = new Container();
        c.setLayout(new FlowLayout());
        // With no font on either, the label inherits whatever font the container gets.
        label.setFont(null);
        c.add(label);
        return c;
    }

    @Test
    void serverRendererSizesContainerWithTheFontItGives() {
        JLabel label = new JLabel("Hello");
        Container c = labelled(label);
        Graphics2D g = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB).createGraphics();
        // paintContainer passes this font to the container, which has none of its own, and that is
        // the only way the label gets one.
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        ServerRenderer.paintContainer(g, c);
        g.dispose();
        assertTrue(label.getWidth() > 0, "the label is measured with the font given");
        // FlowLayout's default gap of 5 on each side makes the container 10 wider than the label.
        assertTrue(c.getWidth() > label.getWidth(), "the container is sized to hold it");
    }

    @Test
    void serverSnapshotHoldsTheText() {
        JLabel label = new JLabel("Hello");
        // The container is still 0 by 0 here, so snapshot first sizes it by painting into a 1 by 1
        // scratch image.
        BufferedImage im = (BufferedImage)ServerRenderer.snapshot(labelled(label));
        assertTrue(label.getWidth() > 0 && im.getWidth() > label.getWidth(), "image " + im.getWidth());
        int dark = 0;
        for (int x = 0; x < im.getWidth(); x++)
            for (int y = 0; y < im.getHeight(); y++)
                if ((im.getRGB(x, y) & 0xff) < 128) dark++;
        assertTrue(dark > 20, "text pixels " + dark);
    }
}
