// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/** The data side of a diagram: nodes and links with named properties. */
public interface IlvSDMModel
{
	Enumeration getObjects();
	Object getObject(String id);
	String getID(Object object);
	String getTag(Object object);
	boolean isLink(Object object);
	Object getFrom(Object link);
	Object getTo(Object link);
	void setFrom(Object link, Object from);
	void setTo(Object link, Object to);
	Enumeration getChildren(Object object);
	Object getObjectProperty(Object object, String name);
	String[] getObjectPropertyNames(Object object);
	void setObjectProperty(Object object, String name, Object value);
	void addObject(Object object, Object parent, Object before);
	void removeObject(Object object);
	Object createNode(String tag);
	boolean isEditable();
	void addSDMModelListener(SDMModelListener listener);
	void removeSDMModelListener(SDMModelListener listener);
	void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);
	void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener);
}
