// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A model of IlvDefaultSDMNode/IlvDefaultSDMLink objects, keyed by unique ids. */
public class IlvDefaultSDMModel implements IlvSDMModel
{
	private final Map<String, IlvDefaultSDMNode> objects = new LinkedHashMap<String, IlvDefaultSDMNode>();
	private final List<SDMModelListener> modelListeners = new ArrayList<SDMModelListener>();
	private final List<SDMPropertyChangeListener> propertyListeners = new ArrayList<SDMPropertyChangeListener>();
	private boolean editable = true;

	public Enumeration getObjects() { return Collections.enumeration(new ArrayList<IlvDefaultSDMNode>(objects.values())); }
	public Object getObject(String id) { return objects.get(id); }
	public String getID(Object o) { return ((IlvDefaultSDMNode)o).getID(); }
	public String getTag(Object o) { return ((IlvDefaultSDMNode)o).getTag(); }
	public boolean isLink(Object o) { return o instanceof IlvDefaultSDMLink; }
	public Object getFrom(Object link) { return ((IlvDefaultSDMLink)link).getFrom(); }
	public Object getTo(Object link) { return ((IlvDefaultSDMLink)link).getTo(); }
	public void setFrom(Object link, Object from)
	{
		((IlvDefaultSDMLink)link).setFrom((IlvDefaultSDMNode)from);
		firePropertyChanged(link, "from");
	}

	public void setTo(Object link, Object to)
	{
		((IlvDefaultSDMLink)link).setTo((IlvDefaultSDMNode)to);
		firePropertyChanged(link, "to");
	}
	/**
	 * Always null in this stub, so no object is ever reported as having children; in JViews the
	 * model gives the children of an object that has some.
	 */
	public Enumeration getChildren(Object o) { return null; }
	public Object getObjectProperty(Object o, String name) { return ((IlvDefaultSDMNode)o).getProperty(name); }
	public String[] getObjectPropertyNames(Object o) { return ((IlvDefaultSDMNode)o).getPropertyNames(); }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public Object createNode(String tag) { return new IlvDefaultSDMNode(tag); }

	public void setObjectProperty(Object o, String name, Object value)
	{
		IlvDefaultSDMNode node = (IlvDefaultSDMNode)o;
		node.setProperty(name, value);
		firePropertyChanged(o, name);
	}

	private void firePropertyChanged(Object o, String name)
	{
		SDMPropertyChangeEvent event = new SDMPropertyChangeEvent(this, o, name);
		for (SDMPropertyChangeListener l : new ArrayList<SDMPropertyChangeListener>(propertyListeners))
			l.propertyChanged(event);
	}

	/** A free id made of the base and, if taken, the lowest number that makes it unique. */
	public String allocID(String base)
	{
		if (base == null || base.length() == 0)
			base = "node";
		String id = base;
		for (int i = 1; objects.containsKey(id); i++)
			id = base + i;
		return id;
	}

	public void addObject(Object object, Object parent, Object before)
	{
		// The parent and before arguments are ignored in this stub, so every object becomes top
		// level and goes after the others; in JViews a non-null parent makes the object its child
		// and before sets where it goes among its siblings.
		addObjectImpl(object, parent, before);
	}

	protected void addObjectImpl(Object object, Object parent, Object before)
	{
		IlvDefaultSDMNode node = (IlvDefaultSDMNode)object;
		if (node.getID() == null || node.getID().length() == 0 || objects.containsKey(node.getID()))
			node.setID(allocID(node.getID() == null || node.getID().length() == 0 ? node.getTag() : node.getID()));
		objects.put(node.getID(), node);
		SDMModelEvent event = new SDMModelEvent(this, object);
		for (SDMModelListener l : new ArrayList<SDMModelListener>(modelListeners))
			l.objectAdded(event);
	}

	public void removeObject(Object object)
	{
		IlvDefaultSDMNode node = (IlvDefaultSDMNode)object;
		if (objects.remove(node.getID()) == null)
			return;
		SDMModelEvent event = new SDMModelEvent(this, object);
		for (SDMModelListener l : new ArrayList<SDMModelListener>(modelListeners))
			l.objectRemoved(event);
		// links left without an end go with the node
		if (!(node instanceof IlvDefaultSDMLink))
			for (IlvDefaultSDMNode o : new ArrayList<IlvDefaultSDMNode>(objects.values()))
				if (o instanceof IlvDefaultSDMLink && (((IlvDefaultSDMLink)o).getFrom() == node || ((IlvDefaultSDMLink)o).getTo() == node))
					removeObject(o);
	}

	public void addSDMModelListener(SDMModelListener l) { modelListeners.add(l); }
	public void removeSDMModelListener(SDMModelListener l) { modelListeners.remove(l); }
	public void addSDMPropertyChangeListener(SDMPropertyChangeListener l) { propertyListeners.add(l); }
	public void removeSDMPropertyChangeListener(SDMPropertyChangeListener l) { propertyListeners.remove(l); }
}
