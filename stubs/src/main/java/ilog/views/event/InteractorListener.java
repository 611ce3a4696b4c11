// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.event;

public interface InteractorListener extends java.util.EventListener
{
	void interactorChanged(InteractorChangedEvent event);
}
