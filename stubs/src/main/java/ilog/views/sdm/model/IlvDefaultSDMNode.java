// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** A diagram node: a tag, an id and named properties. */
public class IlvDefaultSDMNode
{
	private String tag, id;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public IlvDefaultSDMNode(String tag)
	{
		this.tag = tag;
	}

	public String getTag() { return tag; }
	public String getID() { return id; }
	public void setID(String id) { this.id = id; }
	public Object getProperty(String name) { return properties.get(name); }
	public String[] getPropertyNames() { return properties.keySet().toArray(new String[0]); }

	public void setProperty(String name, Object value)
	{
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public String toString() { return id == null ? tag : id; }
}
