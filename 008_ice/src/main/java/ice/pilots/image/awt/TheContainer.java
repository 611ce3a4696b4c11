/*
 * AWT component for the image pilot: its preferred size is the pilot's image size, and painting is
 * handed to the pilot. init must run before layout or paint, since both read the pilot.
 */
package ice.pilots.image.awt;

import ice.pilots.image.ImageComponent;
import ice.pilots.image.ThePilot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints the image pilot's picture at the pilot's size.
 */
public class TheContainer extends Component implements ImageComponent {

    private ThePilot pilot;

    public void init(ThePilot pilot) {
        this.pilot = pilot;
    }

    public void updateYourself() {
        // Invalidating and then validating the parent makes layout pick up a changed preferred
        // size before the repaint.
        invalidate();
        if (getParent() != null) {
            getParent().validate();
        }
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(pilot.getWidth(), pilot.getHeight());
    }

    public void paint(Graphics g) {
        pilot.paint(g);
    }
}
