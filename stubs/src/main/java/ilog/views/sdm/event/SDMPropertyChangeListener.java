// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.event;

public interface SDMPropertyChangeListener extends java.util.EventListener
{
	void propertyChanged(SDMPropertyChangeEvent event);
}
