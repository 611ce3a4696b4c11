// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.graphlayout.grid;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;

import java.awt.Rectangle;

/** Places the nodes of a grapher in rows of a grid that fits the width of the layout region. */
public class IlvGridLayout
{
	private IlvGrapher grapher;
	private IlvManagerView region;

	public void attach(IlvGrapher grapher) { this.grapher = grapher; }
	public void detach() { grapher = null; }
	public void setLayoutRegion(IlvManagerView region) { this.region = region; }

	public void performLayout()
	{
		if (grapher == null)
			return;
		int cell = 0, cellHeight = 0;
		for (IlvGraphic g : grapher.getObjects())
			if (!(g instanceof IlvLinkImage)) {
				cell = Math.max(cell, g.getBounds().width + 80);
				cellHeight = Math.max(cellHeight, g.getBounds().height + 30);
			}
		int width = region == null || region.getParent() == null ? 0 : region.getParent().getWidth();
		int perRow = Math.max(1, cell == 0 ? 1 : (int)(width / region.getZoom()) / cell);
		int i = 0;
		for (IlvGraphic g : grapher.getObjects())
			if (!(g instanceof IlvLinkImage))
			{
				Rectangle b = g.getBounds();
				b.setLocation(15 + (i % perRow) * cell, 10 + (i / perRow) * cellHeight);
				i++;
			}
		grapher.fireChanged();
	}
}
