// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/** A node of a grapher: a box at a place, with a label, an optional icon and a fill colour. */
public class IlvGraphic
{
	protected Rectangle bounds = new Rectangle(0, 0, 48, 48);
	String label = "";
	Image icon;
	Color fill = Color.white;
	boolean selected;

	public Rectangle getBounds() { return bounds; }
	public void setLabel(String label) { this.label = label == null ? "" : label; }
	public void setIcon(Image icon) { this.icon = icon; }
	public void setFill(Color fill) { this.fill = fill; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isSelected() { return selected; }

	public boolean contains(double x, double y)
	{
		return bounds.contains(x, y);
	}

	/**
	 * JViews leaves draw abstract and passes a transformer; this stub draws a box.
	 */
	public void draw(Graphics2D g)
	{
		if (icon != null)
			g.drawImage(icon, bounds.x, bounds.y, bounds.width, bounds.height, null);
		else
		{
			g.setColor(fill);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g.setColor(Color.black);
			g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		g.setColor(selected ? Color.blue : Color.black);
		if (selected)
			g.drawRect(bounds.x - 2, bounds.y - 2, bounds.width + 4, bounds.height + 4);
		g.drawString(label, bounds.x, bounds.y + bounds.height + 12);
	}
}
