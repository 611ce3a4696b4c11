// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.event;

public interface SDMModelListener extends java.util.EventListener
{
	void objectAdded(SDMModelEvent event);
	void objectRemoved(SDMModelEvent event);
}
