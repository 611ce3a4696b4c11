// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.event;

public class ManagerContentChangedEvent extends java.util.EventObject
{
	public ManagerContentChangedEvent(Object source)
	{
		super(source);
	}
}
