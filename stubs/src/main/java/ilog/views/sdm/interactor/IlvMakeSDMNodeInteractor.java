// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.interactor;

import ilog.views.IlvManagerViewInteractor;
import ilog.views.sdm.IlvSDMView;

import java.awt.event.MouseEvent;
import ilog.views.sdm.model.IlvDefaultSDMNode;

/** A click on the view makes a copy of the prototype object there. */
public class IlvMakeSDMNodeInteractor extends IlvManagerViewInteractor
{
	private Object prototype;

	public Object getPrototypeObject() { return prototype; }
	public void setPrototypeObject(Object prototype) { this.prototype = prototype; }

	public void mouseClicked(MouseEvent e)
	{
		IlvSDMView v = (IlvSDMView)view;
		createNode((float)(e.getX() / v.getZoom()), (float)(e.getY() / v.getZoom()));
		v.setInteractor(v.getDefaultInteractor());
	}

	protected void createNode(float x, float y)
	{
		IlvSDMView v = (IlvSDMView)view;
		IlvDefaultSDMNode proto = (IlvDefaultSDMNode)prototype;
		IlvDefaultSDMNode node = (IlvDefaultSDMNode)v.getModel().createNode(proto.getTag());
		for (String name : proto.getPropertyNames())
			node.setProperty(name, proto.getProperty(name));
		node.setID(proto.getID());
		node.setProperty("x", String.valueOf((int)x));
		node.setProperty("y", String.valueOf((int)y));
		v.getModel().addObject(node, null, null);
	}
}
