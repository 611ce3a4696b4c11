// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class IlvJScrollManagerView extends JScrollPane
{
	private final IlvManagerView view;

	public IlvJScrollManagerView(IlvManagerView view)
	{
		super(view);
		this.view = view;
	}

	public IlvManagerView getView() { return view; }

	public void setHorizontalScrollBarVisible(boolean visible)
	{
		setHorizontalScrollBarPolicy(visible ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}
}
