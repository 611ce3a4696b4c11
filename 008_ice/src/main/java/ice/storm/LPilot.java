package ice.storm;

import java.awt.Graphics;

/**
 * A pilot that paints itself, without a component of its own, where its viewport tells it to.
 */
public abstract class LPilot extends Pilot {

    public abstract void paint(Graphics g);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setSize(int width, int height);
}
