// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/** A link between two graphics, drawn as a line with an arrow head at the destination. */
public class IlvLinkImage extends IlvGraphic
{
	IlvGraphic from, to;

	public IlvLinkImage(IlvGraphic from, IlvGraphic to)
	{
		this.from = from;
		this.to = to;
	}

	public IlvGraphic getFrom() { return from; }
	public IlvGraphic getTo() { return to; }

	public boolean contains(double x, double y)
	{
		return from != null && to != null && line().ptSegDist(x, y) < 4;
	}

	Line2D line()
	{
		Rectangle a = from.getBounds(), b = to.getBounds();
		return new Line2D.Double(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY());
	}

	public void draw(Graphics2D g)
	{
		if (from == null || to == null)
			return;
		Line2D l = line();
		g.setColor(selected ? Color.blue : Color.darkGray);
		g.draw(l);
		double a = Math.atan2(l.getY2() - l.getY1(), l.getX2() - l.getX1());
		double r = to.getBounds().width / 2.0;
		int x = (int)(l.getX2() - r * Math.cos(a)), y = (int)(l.getY2() - r * Math.sin(a));
		g.fillPolygon(new int[] {x, (int)(x - 8 * Math.cos(a - 0.4)), (int)(x - 8 * Math.cos(a + 0.4))},
		              new int[] {y, (int)(y - 8 * Math.sin(a - 0.4)), (int)(y - 8 * Math.sin(a + 0.4))}, 3);
		if (label.length() > 0)
			g.drawString(label, (int)l.getBounds2D().getCenterX(), (int)l.getBounds2D().getCenterY());
	}
}
