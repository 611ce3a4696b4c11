// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/** A Swing view that paints a grapher at a zoom factor. */
public class IlvManagerView extends JComponent
{
	protected IlvGrapher grapher;
	private double zoom = 1.0;

	public IlvManagerView(IlvGrapher grapher)
	{
		this.grapher = grapher;
		setOpaque(true);
	}

	public IlvGrapher getGrapher() { return grapher; }
	public double getZoom() { return zoom; }

	public void setZoom(double zoom)
	{
		this.zoom = zoom;
		revalidate();
		repaint();
	}

	/** The union of all graphics, at zoom 1. */
	public Rectangle getContentsBounds()
	{
		Rectangle r = null;
		for (IlvGraphic g : grapher.getObjects())
			if (!(g instanceof IlvLinkImage))
				r = r == null ? new Rectangle(g.getBounds()) : r.union(g.getBounds());
		return r == null ? new Rectangle() : r;
	}

	public Dimension getPreferredSize()
	{
		Rectangle r = getContentsBounds();
		return new Dimension((int)((r.x + r.width + 40) * zoom), (int)((r.y + r.height + 40) * zoom));
	}

	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D)g0.create();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.scale(zoom, zoom);
		for (IlvGraphic gr : grapher.getObjects())
			gr.draw(g);
		g.dispose();
	}
}
