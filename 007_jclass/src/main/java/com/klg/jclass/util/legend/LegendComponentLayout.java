/*
 * Places the four parts of a LegendComponentLayoutUser by carving a free rectangle inside the
 * insets: the header comes off the top, the footer off the bottom and the legend off the right,
 * and the component area gets what remains. Sizes come from each visible part's preferred size
 * through size(), and every bounds goes through place(), which applies the user's hints. The
 * layout keeps no state and ignores added or removed components, asking the user for its parts on
 * each call.
 */
package com.klg.jclass.util.legend;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Lays out a LegendComponentLayoutUser: the header across the top, the footer across the bottom,
 * the legend at the east side, centred vertically, and the component area in the rest. Hidden
 * parts take no room. A part's layout hints, where set, replace the computed x, y, width or
 * height.
 */
public class LegendComponentLayout implements LayoutManager2, Serializable {
    /**
     * Space between parts, added only next to a part that takes room.
     */
    protected static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) { }

    public void addLayoutComponent(Component comp, Object constraints) { }

    public void removeLayoutComponent(Component comp) { }

    public float getLayoutAlignmentX(Container target) { return 0.5f; }

    public float getLayoutAlignmentY(Container target) { return 0.5f; }

    public void invalidateLayout(Container target) { }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Reports the preferred size as the minimum too, so the parts are never asked to shrink below
     * it.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * The legend sits beside the area, so their widths add and their heights take the max; the
     * header and footer stack above and below and widen the whole only if wider. Example: area
     * 200x100, legend 60x80, header 150x20, no footer and no insets give 265 by 125.
     */
    public Dimension preferredLayoutSize(Container parent) {
        LegendComponentLayoutUser user = (LegendComponentLayoutUser)parent;
        Dimension area = size(user.getComponentArea());
        Dimension header = size(user.getHeader());
        Dimension footer = size(user.getFooter());
        Dimension legend = size(user.getLegend());
        Insets in = parent.getInsets();
        int w = area.width + (legend.width > 0 ? legend.width + GAP : 0);
        w = Math.max(w, Math.max(header.width, footer.width));
        int h = Math.max(area.height, legend.height);
        h += (header.height > 0 ? header.height + GAP : 0)
            + (footer.height > 0 ? footer.height + GAP : 0);
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        LegendComponentLayoutUser user = (LegendComponentLayoutUser)parent;
        Insets in = parent.getInsets();
        // Clamped at 0 so that a parent smaller than its insets yields an empty free rectangle,
        // not negative sizes.
        Rectangle free = new Rectangle(in.left, in.top,
                                       Math.max(0, parent.getWidth() - in.left - in.right),
                                       Math.max(0, parent.getHeight() - in.top - in.bottom));

        JComponent header = user.getHeader();
        Dimension d = size(header);
        if (d.height > 0) {
            place(user, header, new Rectangle(free.x + (free.width - d.width) / 2, free.y,
                                              Math.min(d.width, free.width), d.height));
            // Free space loses the header height plus GAP from the top.
            free.y += d.height + GAP;
            free.height = Math.max(0, free.height - d.height - GAP);
        }
        JComponent footer = user.getFooter();
        d = size(footer);
        if (d.height > 0) {
            // The footer sits at the bottom of the free space; only free.height shrinks, so free.y
            // stays put.
            place(user, footer, new Rectangle(free.x + (free.width - d.width) / 2,
                                              free.y + free.height - d.height,
                                              Math.min(d.width, free.width), d.height));
            free.height = Math.max(0, free.height - d.height - GAP);
        }
        JComponent legend = user.getLegend();
        d = size(legend);
        // A legend of preferred width 0 takes no room. Otherwise it is right-aligned, capped to
        // the free width and height, and centred vertically, or top-aligned when taller than the
        // free space.
        if (d.width > 0) {
            int w = Math.min(d.width, free.width);
            place(user, legend, new Rectangle(free.x + free.width - w,
                                              free.y + Math.max(0, (free.height - d.height) / 2),
                                              w, Math.min(d.height, free.height)));
            free.width = Math.max(0, free.width - w - GAP);
        }
        JComponent area = user.getComponentArea();
        // The area takes everything that is left, whatever its preferred size, which is why it is
        // placed last.
        if (area != null && area.isVisible()) place(user, area, free);
    }

    // preferred size of a visible part, else nothing
    protected Dimension size(JComponent c) {
        // Absent or hidden parts measure 0 by 0, which the callers read as taking no room.
        if (c == null || !c.isVisible()) return new Dimension(0, 0);
        return c.getPreferredSize();
    }

    // sets the bounds, letting each set hint override the computed value
    protected void place(LegendComponentLayoutUser user, JComponent c, Rectangle r) {
        // Integer.MAX_VALUE marks an unset hint field. A set hint replaces the computed value, but
        // the free rectangle was already reduced by the computed size, so a hinted part can
        // overlap the others.
        Rectangle hints = user.getLayoutHints(c);
        if (hints != null) {
            if (hints.x != Integer.MAX_VALUE) r.x = hints.x;
            if (hints.y != Integer.MAX_VALUE) r.y = hints.y;
            if (hints.width != Integer.MAX_VALUE) r.width = hints.width;
            if (hints.height != Integer.MAX_VALUE) r.height = hints.height;
        }
        c.setBounds(r);
    }
}
