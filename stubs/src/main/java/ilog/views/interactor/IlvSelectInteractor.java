// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

/** Selects the object under the mouse, moves a dragged node (unless the view drags it out), and hands clicks on to its own listeners. */
public class IlvSelectInteractor extends IlvManagerViewInteractor
{
	private final List<MouseListener> listeners = new ArrayList<MouseListener>();
	private Object dragged;
	private int dx, dy;

	public void addMouseListener(MouseListener l) { listeners.add(l); }

	public void mousePressed(MouseEvent e)
	{
		IlvSDMView v = (IlvSDMView)view;
		IlvGraphic g = v.getGrapher().getObject(new IlvPoint(e.getX(), e.getY()), v);
		for (Object o : v.getSDMEngine().getSelectedObjects())
			v.getSDMEngine().setSelected(o, false);
		dragged = null;
		if (g != null)
		{
			Object o = v.getSDMEngine().getObject(g);
			v.getSDMEngine().setSelected(o, true);
			if (!(g instanceof IlvLinkImage) && v.getModel().isEditable() && !v.isDragEnabled())
			{
				dragged = o;
				dx = (int)(e.getX() / v.getZoom()) - g.getBounds().x;
				dy = (int)(e.getY() / v.getZoom()) - g.getBounds().y;
			}
		}
		for (MouseListener l : listeners)
			l.mousePressed(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (dragged != null)
		{
			IlvSDMView v = (IlvSDMView)view;
			v.getModel().setObjectProperty(dragged, "x", String.valueOf((int)(e.getX() / v.getZoom()) - dx));
			v.getModel().setObjectProperty(dragged, "y", String.valueOf((int)(e.getY() / v.getZoom()) - dy));
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		dragged = null;
		for (MouseListener l : listeners)
			l.mouseReleased(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		for (MouseListener l : listeners)
			l.mouseClicked(e);
	}
}
