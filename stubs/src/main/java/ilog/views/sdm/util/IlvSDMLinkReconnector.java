// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.util;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

/** Decides whether the end of a link may be moved onto another node. */
public class IlvSDMLinkReconnector
{
	protected final IlvSDMEngine engine;
	protected final IlvManagerView view;

	public IlvSDMLinkReconnector(IlvSDMEngine engine, IlvManagerView view)
	{
		this.engine = engine;
		this.view = view;
	}

	protected boolean acceptDestination(Object link, Object destination)
	{
		return true;
	}

	public boolean isEnabled()
	{
		return true;
	}
}
