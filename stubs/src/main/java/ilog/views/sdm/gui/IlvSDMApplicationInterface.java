// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.interactor.IlvSelectInteractor;

/** The application that hosts the documents of a controller. */
public interface IlvSDMApplicationInterface
{
	String getDefaultStylesheet();
	IlvSelectInteractor createSelectInteractor();
	void tileFrames();
	void cascadeFrames();
}
