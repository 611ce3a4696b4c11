/*
 * These tests lay out and paint circular and linear gauges into images and then read pixels where
 * the needles and ranges should fall. A point on the dial is found by the at helper from the
 * laid-out arc bounds. Further tests cover dragging a needle, the legend, drawing with no window,
 * gauge presets, and header and footer layout.
 */
package com.klg.jclass.swing.gauge;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.klg.jclass.util.legend.JCLegend;

class GaugeTest {

    /** Lays the gauge out and paints it into a white image in black, as a window would. */
    static BufferedImage paint(JCGauge g, int w, int h) {
        // The gauge is laid out before its gauge area, so the area has its bounds before its own
        // children are placed.
        g.setSize(w, h);
        g.doLayout();
        g.getGaugeArea().doLayout();
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D gr = im.createGraphics();
        gr.setColor(Color.white);
        gr.fillRect(0, 0, w, h);
        gr.setColor(Color.black);
        g.paint(gr);
        gr.dispose();
        return im;
    }

    static boolean dark(BufferedImage im, int x, int y) {
        Color c = new Color(im.getRGB(x, y));
        // A pixel counts as dark when its channels sum below 200, so black (0) counts and white
        // (765) does not.
        return c.getRed() + c.getGreen() + c.getBlue() < 200;
    }

    static JCCircularGauge circular(double value) {
        JCCircularGauge g = new JCCircularGauge();
        g.getCircularScale().setMin(0);
        g.getCircularScale().setMax(100);
        ((JCAbstractNeedle)g.getNeedles().get(0)).setValue(value);
        return g;
    }

    // point at the given fraction of the radius, on the angle of value on a laid-out 0..100 full circle
    static int[] at(JCCircularGauge g, double value, double fraction) {
        Rectangle arc = g.getArcBounds();
        // The gauge area's offset is added because the arc bounds are relative to that area.
        double cx = g.getGaugeArea().getX() + arc.x + arc.width / 2.0;
        double cy = g.getGaugeArea().getY() + arc.y + arc.height / 2.0;
        // 3.6 degrees per unit maps 0..100 onto a full turn, so 40 gives 144 degrees, up and to
        // the left of centre.
        double a = Math.toRadians(value * 3.6);
        double r = arc.width / 2.0 * fraction;
        // y is subtracted because screen y grows downward while the angle turns counter-clockwise
        // from east.
        return new int[] { (int)Math.round(cx + r * Math.cos(a)), (int)Math.round(cy - r * Math.sin(a)) };
    }

    @Test
    void circularGaugeShowsNeedleAtValue() {
        JCCircularGauge g = circular(40);
        BufferedImage im = paint(g, 200, 200);
        int[] on = at(g, 40, 0.5);
        // 90 maps to 324 degrees, far from the needle at 144.
        int[] off = at(g, 90, 0.5);
        assertTrue(dark(im, on[0], on[1]), "needle at 40% of the sweep");
        assertFalse(dark(im, off[0], off[1]), "no needle elsewhere");
    }

    @Test
    void linearGaugeShowsNeedleAtValue() {
        JCLinearGauge g = new JCLinearGauge();
        g.getScale().setMin(0);
        g.getScale().setMax(100);
        ((JCAbstractNeedle)g.getNeedles().get(0)).setValue(40);
        BufferedImage im = paint(g, 200, 100);
        Rectangle s = g.getLinearScale().getScaleSize();
        // With s.x = 10 and a width of 180, 40% gives 10 + 72 = 82.
        int expected = s.x + (int)(0.4 * s.width);
        int sum = 0, n = 0;
        // Row 10 is scanned and the dark columns averaged, and the result may be 3 pixels off.
        for (int x = 0; x < 200; x++) {
            if (dark(im, x, 10)) { sum += x; n++; }
        }
        assertTrue(n > 0, "needle drawn");
        assertEquals(expected, sum / n, 3);
    }

    @Test
    void draggingNeedleSetsValueAndFiresPick() {
        JCCircularGauge g = circular(10);
        JCCircularNeedle needle = (JCCircularNeedle)g.getNeedles().get(0);
        needle.setInteractionType(JCAbstractNeedle.InteractionType.DRAG);
        // Painting lays the gauge out, which at needs before it can read the arc bounds.
        paint(g, 200, 200);
        List<JCGaugePickEvent> picks = new ArrayList<>();
        g.addPickListener(picks::add);
        // A point at 40% of the radius on the angle for 70.
        int[] p = at(g, 70, 0.4);
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_DRAGGED, 0, 0, p[0], p[1], 0, false));
        assertEquals(70, needle.getValue(), 1.0);
        assertEquals(1, picks.size());
        // The pick event reports the value the needle took.
        assertEquals(needle.getValue(), picks.get(0).getValue(), 1e-9);

        // a needle that does not take drags keeps its value, while listeners still get the pick
        needle.setInteractionType(JCAbstractNeedle.InteractionType.NONE);
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_RELEASED, 0, 0, p[0], p[1], 0, false));
        p = at(g, 20, 0.4);
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_DRAGGED, 0, 0, p[0], p[1], 0, false));
        assertEquals(70, needle.getValue(), 1.0);
        assertEquals(2, picks.size());
        // The second pick reports 20, the value under the pointer, while the needle stays at 70.
        assertEquals(20, picks.get(1).getValue(), 1.0);
    }

    @Test
    void legendListsTheColouredRanges() {
        JCCircularGauge g = circular(40);
        JCCircularScale s = g.getCircularScale();
        // The test later samples at 0.95 of the radius, which lies between the last two arguments
        // of each range.
        JCCircularRange normal = new JCCircularRange(Color.green, s, 0, 60, 0.9, 1.0);
        normal.setRangeName("Normal");
        JCCircularRange danger = new JCCircularRange(Color.red, s, 80, 100, 0.9, 1.0);
        danger.setRangeName("Danger");
        g.addRange(normal);
        g.addRange(danger);
        JCLegend legend = g.getLegend();
        legend.setVisible(true);
        g.setSize(300, 200);
        // serverSnapshot both lays out and renders the gauge, with no window involved.
        BufferedImage im = (BufferedImage)g.serverSnapshot();

        // the legend sits at the east side, with one swatch per range in its colour
        Rectangle lb = legend.getBounds();
        // The legend starts to the right of the gauge area's right edge.
        assertTrue(lb.x > g.getGaugeArea().getBounds().x + g.getGaugeArea().getWidth() - 1);
        // Taller than two symbols leaves room for the two entries.
        assertTrue(lb.height > 2 * legend.getSymbolSize());
        int green = 0, red = 0;
        for (int x = lb.x; x < lb.x + lb.width; x++) {
            for (int y = lb.y; y < lb.y + lb.height; y++) {
                // The mask drops alpha so that exact RGB matching works.
                int rgb = im.getRGB(x, y) & 0xffffff;
                if (rgb == 0x00ff00) green++;
                if (rgb == 0xff0000) red++;
            }
        }
        assertTrue(green > 20 && red > 20, "swatches " + green + "/" + red);

        // the ranges themselves are drawn on the dial between their values
        int[] inRange = at(g, 30, 0.95);
        int[] outside = at(g, 70, 0.95);
        // 30 lies inside the green 0..60 range, and 70 lies in neither range.
        assertEquals(0x00ff00, im.getRGB(inRange[0], inRange[1]) & 0xffffff);
        assertNotEquals(0x00ff00, im.getRGB(outside[0], outside[1]) & 0xffffff);
    }

    @Test
    void legendWithoutPopulatorTakesNoRoom() {
        JCLegend legend = new com.klg.jclass.util.legend.JCGridLegend();
        // A legend with nothing to list asks for no space at all.
        assertEquals(0, legend.getPreferredSize().width);
        assertEquals(0, legend.getPreferredSize().height);
    }

    @Test
    void serverSnapshotRendersWithoutWindow() {
        JCCircularGauge g = circular(40);
        g.setSize(200, 200);
        BufferedImage im = (BufferedImage)g.serverSnapshot();
        assertEquals(200, im.getWidth());
        int[] on = at(g, 40, 0.5);
        assertTrue(dark(im, on[0], on[1]));
        // tick labels 0..90 are made and placed although there is no window; on the full circle
        // 100 would sit on top of 0, so it is left out
        JCCircularTick tick = (JCCircularTick)g.getTicks().get(0);
        assertEquals(10, tick.getComponentCount());
        JLabel fifty = (JLabel)tick.getComponent(5);
        assertEquals("50", fifty.getText());
        // 50 sits at 180 degrees, so on a 200 wide gauge its label falls left of x = 100.
        assertTrue(fifty.getWidth() > 0 && fifty.getX() < 100, "left of centre: " + fifty.getBounds());
        // the gauge is left as it was
        assertFalse(g.isDisplayable());
        assertNull(g.getFont());
    }

    @Test
    void gaugeBuiltWithATypeHasItsPartsAndAngles() {
        JCCircularGauge g = new JCCircularGauge(JCCircularGauge.GaugeType.TOP_HALF_CIRCLE);
        // The top half circle runs from 0 to 180 degrees.
        assertEquals(0, g.getCircularScale().getStartAngle(), 1e-9);
        assertEquals(180, g.getCircularScale().getStopAngle(), 1e-9);
        assertEquals(1, g.getNeedles().size());
        assertEquals(1, g.getTicks().size());
        // Painting here only has to finish without throwing.
        paint(g, 200, 120);
    }

    @Test
    void layoutPlacesHeaderFooterLegendAndHonoursHints() {
        JCLinearGauge g = new JCLinearGauge();
        JLabel header = new JLabel("Header");
        JLabel footer = new JLabel("Footer");
        g.setHeader(header);
        g.setFooter(footer);
        g.setSize(300, 200);
        g.doLayout();
        int h = header.getPreferredSize().height;
        assertEquals(0, header.getY());
        // The footer is pushed to the bottom: 200 minus its preferred height.
        assertEquals(200 - footer.getPreferredSize().height, footer.getY());
        Rectangle area = g.getGaugeArea().getBounds();
        assertTrue(area.y >= h && area.y + area.height <= footer.getY());
        assertEquals(300, area.width);

        // Hints on the gauge area override the computed x and width at the next layout.
        g.getLayoutHints(g.getGaugeArea()).x = 20;
        g.getLayoutHints(g.getGaugeArea()).width = 100;
        g.doLayout();
        assertEquals(20, g.getGaugeArea().getX());
        assertEquals(100, g.getGaugeArea().getWidth());
    }
}
