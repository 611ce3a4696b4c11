// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.event;

public class SDMPropertyChangeEvent extends java.util.EventObject
{
	private final Object object;
	private final String name;

	public SDMPropertyChangeEvent(Object model, Object object, String name)
	{
		super(model);
		this.object = object;
		this.name = name;
	}

	public Object getObject() { return object; }
	public String getPropertyName() { return name; }
}
