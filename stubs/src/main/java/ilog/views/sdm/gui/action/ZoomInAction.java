// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class ZoomInAction extends IlvSDMAction
{
	public ZoomInAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomInActionName), IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomInActionName), null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		zoom(2.0);
	}

	private void zoom(double factor)
	{
		ilog.views.sdm.IlvSDMView v = ((ilog.views.sdm.gui.IlvSDMGrapherDocumentViewInterface)getDocumentView()).getView();
		v.setZoom(factor == 0 ? 1.0 : v.getZoom() * factor);
	}
}
