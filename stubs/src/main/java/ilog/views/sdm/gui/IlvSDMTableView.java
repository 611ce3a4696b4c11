// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

/** A table view of a document; this stand-in never opens one, so there is never one to close. */
public class IlvSDMTableView
{
	public void close()
	{
	}

	public boolean isShared()
	{
		return false;
	}
}
