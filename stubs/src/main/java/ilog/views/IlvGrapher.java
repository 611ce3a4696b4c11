// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

import java.util.ArrayList;
import java.util.List;

/** Holds the nodes and links of one diagram and tells its listeners when they change. */
public class IlvGrapher
{
	private final List<IlvGraphic> graphics = new ArrayList<IlvGraphic>();
	private final List<ManagerContentChangedListener> listeners = new ArrayList<ManagerContentChangedListener>();

	public void addObject(IlvGraphic g)
	{
		if (g instanceof IlvLinkImage)
			graphics.add(0, g);
		else
			graphics.add(g);
		fireChanged();
	}

	public void removeObject(IlvGraphic g)
	{
		if (graphics.remove(g))
			fireChanged();
	}

	public List<IlvGraphic> getObjects() { return graphics; }

	public void fireChanged()
	{
		for (ManagerContentChangedListener l : new ArrayList<ManagerContentChangedListener>(listeners))
			l.contentsChanged(new ManagerContentChangedEvent(this));
	}

	public void addManagerContentChangedListener(ManagerContentChangedListener l) { listeners.add(l); }

	/** The topmost graphic at the point; links lie under the nodes. */
	public IlvGraphic getObject(IlvPoint p, IlvManagerView view)
	{
		double x = p.x / view.getZoom(), y = p.y / view.getZoom();
		IlvGraphic found = null;
		for (IlvGraphic g : graphics)
			if (g.contains(x, y))
				found = g;
		return found;
	}

	private List<IlvGraphic> links(IlvGraphic node, boolean from)
	{
		List<IlvGraphic> list = new ArrayList<IlvGraphic>();
		for (IlvGraphic g : graphics)
			if (g instanceof IlvLinkImage && (from ? ((IlvLinkImage)g).from : ((IlvLinkImage)g).to) == node)
				list.add(g);
		return list;
	}

	public IlvGraphicEnumeration getLinksFrom(IlvGraphic node) { return new IlvGraphicEnumeration(links(node, true)); }
	public int getLinksFromCount(IlvGraphic node) { return links(node, true).size(); }
	public IlvGraphicEnumeration getLinksTo(IlvGraphic node) { return new IlvGraphicEnumeration(links(node, false)); }
	public int getLinksToCount(IlvGraphic node) { return links(node, false).size(); }

	public boolean isLinkBetween(IlvGraphic from, IlvGraphic to)
	{
		for (IlvGraphic g : links(from, true))
			if (((IlvLinkImage)g).to == to)
				return true;
		return false;
	}
}
