// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.awt.event.MouseEvent;

/** Press on one node and release on another to link them with a copy of the prototype link. */
public class IlvMakeSDMLinkInteractor extends IlvManagerViewInteractor
{
	private Object prototype = new IlvDefaultSDMLink("link");
	private boolean selfLinkAllowed = true;
	private IlvGraphic from;

	public Object getPrototypeObject() { return prototype; }
	public void setPrototypeObject(Object prototype) { this.prototype = prototype; }
	public void setSelfLinkAllowed(boolean allowed) { selfLinkAllowed = allowed; }

	public void mousePressed(MouseEvent e)
	{
		from = view.getGrapher().getObject(new IlvPoint(e.getX(), e.getY()), view);
	}

	public void mouseReleased(MouseEvent e)
	{
		IlvSDMView v = (IlvSDMView)view;
		IlvGraphic to = v.getGrapher().getObject(new IlvPoint(e.getX(), e.getY()), v);
		if (from != null && to != null && !(from instanceof IlvLinkImage) && !(to instanceof IlvLinkImage)
		    && (selfLinkAllowed || from != to))
		{
			try
			{
				createObject(from, to, null, true);
			}
			catch (IllegalStateException x)
			{
				// the link was refused
			}
		}
		from = null;
		v.setInteractor(v.getDefaultInteractor());
	}

	public IlvLinkImage createObject(IlvGraphic from, IlvGraphic to, IlvPoint[] points, boolean oriented)
	{
		IlvSDMView v = (IlvSDMView)view;
		IlvDefaultSDMLink proto = (IlvDefaultSDMLink)prototype;
		IlvDefaultSDMLink link = new IlvDefaultSDMLink(proto.getTag());
		for (String name : proto.getPropertyNames())
			link.setProperty(name, proto.getProperty(name));
		v.getModel().setFrom(link, v.getSDMEngine().getObject(from));
		v.getModel().setTo(link, v.getSDMEngine().getObject(to));
		v.getModel().addObject(link, null, null);
		return (IlvLinkImage)v.getSDMEngine().getGraphic(link, true);
	}
}
