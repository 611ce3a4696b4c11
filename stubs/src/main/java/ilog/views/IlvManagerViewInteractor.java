// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.awt.event.MouseAdapter;

/** Mouse behaviour installed on a view; one at a time. */
public class IlvManagerViewInteractor extends MouseAdapter
{
	protected IlvManagerView view;

	public IlvManagerView getManagerView() { return view; }

	public void attach(IlvManagerView view)
	{
		this.view = view;
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
	}

	public void detach()
	{
		if (view != null)
		{
			view.removeMouseListener(this);
			view.removeMouseMotionListener(this);
		}
		view = null;
	}
}
