// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

public class ActionStateChangedEvent extends java.util.EventObject
{
	public ActionStateChangedEvent(Object source)
	{
		super(source);
	}
}
