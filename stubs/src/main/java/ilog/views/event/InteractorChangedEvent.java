// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.event;

public class InteractorChangedEvent extends java.util.EventObject
{
	private final Object oldValue, newValue;

	public InteractorChangedEvent(Object source, Object oldValue, Object newValue)
	{
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getOldValue() { return oldValue; }
	public Object getNewValue() { return newValue; }
}
