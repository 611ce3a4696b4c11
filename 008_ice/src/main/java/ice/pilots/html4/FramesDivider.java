/*
 * Keeps a frame border's string properties and reflects two of them on its AWT component; as a
 * mouse listener it lets the user drag that component. mousePressed records the grab point in the
 * component's own coordinates, and each mouseDragged moves the component by the pointer's offset
 * from that point. comp may be null, in which case properties are only stored.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

/**
 * The border between frames; its component shows it and, unless the frame has noresize, lets
 * the user drag it.
 */
class FramesDivider implements MouseListener, MouseMotionListener {

    private final Component comp;
    private final Hashtable properties = new Hashtable();
    /**
     * The press position relative to the component, kept for the whole drag.
     */
    private int dragX, dragY;

    FramesDivider(Component comp) {
        this.comp = comp;
    }

    /** "frameborder" ("0" or "no" hides the border) or "border" (its width). */
    void setProperty(String key, String value) {
        properties.put(key, value);
        if (comp != null && "frameborder".equals(key)) {
            // Example: "NO" or "0" hides the component; "1" or "yes" shows it.
            boolean off = "0".equals(value) || "no".equalsIgnoreCase(value);
            comp.setVisible(!off);
        }
        if (comp != null && "border".equals(key)) {
            // Any value given for "border" only sets the background color; the value itself is not
            // read here.
            comp.setBackground(Color.lightGray);
        }
    }

    String getProperty(String key) {
        return (String) properties.get(key);
    }

    public void mousePressed(MouseEvent e) {
        dragX = e.getX();
        dragY = e.getY();
    }

    public void mouseDragged(MouseEvent e) {
        if (comp != null) {
            // Event coordinates are relative to the component, which moves with each event, so
            // subtracting the grab point keeps the same spot under the pointer. Example: grab at
            // (5,3), drag event at (9,3) moves the component 4 pixels right.
            comp.setLocation(comp.getX() + e.getX() - dragX, comp.getY() + e.getY() - dragY);
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (comp != null) {
            comp.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
