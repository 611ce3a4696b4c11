/*
 * Hosts an embedded object inside an HTML element as a child viewport of the owning document's
 * pilot viewport, and sizes and paints it along one of two paths. When a pilot that is not an
 * LPilot supplies an AWT component, setPilot wraps it in a container from the document pane, and
 * size, preferred size and drawing go through that container. When the pilot is an LPilot, no
 * container is made and those calls go to the pilot itself. The layout box set through setBox ties
 * the object to CSS layout, and attribute changes on the element either reload an iframe or mutate
 * the document and revalidate layout.
 */
package ice.pilots.html4;

import ice.storm.LPilot;
import ice.storm.Pilot;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

public class EmbeddedObject extends Viewport implements ObjectPainter
{
    /**
     * Shared by all instances and incremented on every name resolution, so generated names carry a
     * growing number.
     */
    private static int embedCounter = 0;

    private DElement owner;
    ObjectBox box;  


    private int defaultHeight = 10;
    private int defaultWidth = 10;


    /**
     * Set to 1 by the first LPilot draw that sees a positive preferred width; that draw requests
     * reflow and repaint instead of painting, and later draws paint the pilot. Nothing shown
     * resets it.
     */
    private int reflowRequested = 0;

    EmbeddedObject(StormBase base, DElement element)
    {
        // The name is resolved in a static call because it must be ready before the Viewport
        // constructor runs.
        super(base, resolveName(element));
        this.owner = element;
        // Registers this object as a child of the owner pilot's viewport, so the element must
        // already have a pilot.
        owner.getPilot().getPilotViewport().addChild(this);
    }


    /**
     * Uses attribute 63 if present, otherwise attribute 50, otherwise "embed" followed by the
     * counter; for example, the third call with neither attribute set yields "embed3". The counter
     * rises even when an attribute supplies the name.
     */
    private static String resolveName(DElement element)
    {
        embedCounter++;
        String str;
        str = element.getAttribute(63);
        if (str == null) {
            str = element.getAttribute(50);
            if (str == null) {
                StringBuffer buff = new StringBuffer("embed");
                buff.append(embedCounter);
                str = buff.toString();
            }
        }
        return str;
    }
    void setDefaultSize(int w, int h) {
        this.defaultWidth = w;
        this.defaultHeight = h;
    }

    /**
     * Removes the AWT container from its parent before clearing references, so the component
     * leaves the AWT tree; owner and box are null afterwards.
     */
    public void dispose()
    {
        if (container != null) {
            Container parent = container.getParent();
            if (parent != null) {
                parent.remove(container);
            }
        }
        owner = null;
        box = null;
        super.dispose();
    }

    /**
     * These styling calls from the painter interface have no effect on the embedded object.
     */
    public void setForeground(Color color) {
        // no-op
    }
    public void setBackground(Color color) {
        // no-op
    }
    public void setBorderVisible(boolean b) {
        // no-op
    }
    public void setFontHints(CSSAttribs css) {
        // noop
    }

    /**
     * With a container present, the document pane is asked to check the box against the AWT tree;
     * without one, only the reference is stored.
     */
    public void setBox(ObjectBox box) {
        this.box = box;
        if (container != null) {
            owner.getPilot().getCSSLayout().docPane.checkAwtTree(box, container);
         }
    }
    public ObjectBox getBox() {
        return box;
    }

    /**
     * Resizes the container if there is one, otherwise an LPilot directly; any other pilot without
     * a container is not resized.
     */
    public void setPainterSize(int w, int h) {
        if (container != null) {
            container.setSize(w, h);
        } else {
            
            Pilot pilot = this.getPilot();
            if (pilot instanceof LPilot) {
                LPilot lp = (LPilot)pilot;
                lp.setSize(w, h);
            }
        }
        
    }

    /**
     * Prefers the container's preferred width, then an LPilot's current width, then defaultWidth,
     * which is 10 unless setDefaultSize changed it.
     */
    public int getPrefWidth() {
        if (container != null) {
            Dimension dim = container.getPreferredSize();
            if (dim != null) {
                return dim.width;
            }
        } else {
            Pilot pilot = this.getPilot();
            if (pilot instanceof LPilot) {
                LPilot lp = (LPilot)pilot;
                return lp.getWidth();
            }
        }
        return defaultWidth;
    }

    public int getPrefHeight() {
        if (container != null) {
            Dimension dim = container.getPreferredSize();
            if (dim != null) {
                return dim.height;
            }
        } else {
            Pilot pilot = this.getPilot();
            if (pilot instanceof LPilot) {
                LPilot lp = (LPilot)pilot;
                return lp.getHeight();
            }
        }
        return defaultHeight;
    }

    /**
     * A visible container paints itself, so nothing is drawn here; a hidden one gets a light gray
     * outline inside its bounds, so a 100x50 container gets drawRect(0, 0, 99, 49).
     */
    public void draw(Graphics g)
    {
        if (container != null) {
            if (container.isVisible()) {
                return;
            }
            g.setColor(Color.lightGray);
            Dimension dim = container.getSize();
            g.drawRect(0, 0, dim.width-1, dim.height-1);
        } else {
            Pilot pilot = this.getPilot();
            if (pilot instanceof LPilot) {
                LPilot lp = (LPilot)pilot;
                // The first draw with a positive preferred width only requests reflow and repaint,
                // so layout can take up the pilot's size before painting; box must be set by this
                // point.
                if((reflowRequested == 0) && (getPrefWidth()> 0)){
                    box.reqReflow();
                    box.reqRepaint();
                    reflowRequested = 1;
                } else {
                    lp.paint(g);

                }
            }

        }
    }

    /**
     * An LPilot replaces the current pilot directly and skips the superclass and container
     * creation. Other pilots go through Viewport.setPilot, and a container is created only once,
     * the first time a pilot component is available.
     */
    public void setPilot(Pilot pilot) {
        if (pilot instanceof LPilot) {
            if (this.pilot != null) {
                removePilot();
            }
            this.pilot = pilot;
        } else {
            super.setPilot(pilot);
            Component plc = getPilotComponent();
            if (plc != null && container == null) {
                container = owner.getPilot().getCSSLayout().docPane.createEmbeddedContainer(this, plc);
            }
        }
    }

    /**
     * Returns the owner pilot's viewport container, not the container field of this object.
     */
    public Container getContainer()
    {
        return owner.getPilot().getViewportContainer();
    }

    public void onElementAttrChange(DElement el, DAttr attr)
    {
        // For attributes other than 119 and 45, only an iframe element is reloaded through the
        // pilot's object pool; attribute 119 or 45 instead mutates the document and revalidates
        // CSS layout.
        if (attr.nameId != 119 &&
            attr.nameId != 45) {
            if (el.tagId == 45  /* IFRAME */) {
                DIFrameElement iFrame = (DIFrameElement)el;
                iFrame.getPilot().
                    objectPool.loadIFrame(iFrame, this);
               }
        }  else {
            owner.doc.mutate();
            owner.doc.pilot.getCSSLayout().validateLayout();
        }
    }

}
