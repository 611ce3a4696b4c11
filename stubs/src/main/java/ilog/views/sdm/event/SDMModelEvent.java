// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.event;

public class SDMModelEvent extends java.util.EventObject
{
	private final Object object;

	public SDMModelEvent(Object model, Object object)
	{
		super(model);
		this.object = object;
	}

	public Object getObject() { return object; }
}
