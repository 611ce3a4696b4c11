// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.util;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;

/** Makes the interactors, link reconnector and drop target of a view. */
public class IlvSDMUtilitiesFactory
{
	public IlvMakeSDMNodeInteractor createMakeSDMNodeInteractor(IlvSDMEngine engine, IlvManagerView view)
	{
		return new IlvMakeSDMNodeInteractor();
	}

	public IlvMakeSDMLinkInteractor createMakeSDMLinkInteractor(IlvSDMEngine engine, IlvManagerView view)
	{
		return new IlvMakeSDMLinkInteractor();
	}

	public IlvSDMLinkReconnector createLinkReconnector(IlvSDMEngine engine, IlvManagerView view)
	{
		return new IlvSDMLinkReconnector(engine, view);
	}

	public IlvSDMDropTarget createDropTarget(IlvSDMEngine engine, IlvManagerView view)
	{
		return new IlvSDMDropTarget(engine, view);
	}
}
