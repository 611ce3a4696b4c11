// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class ZoomOutAction extends IlvSDMAction
{
	public ZoomOutAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomOutActionName), IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomOutActionName), null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		zoom(0.5);
	}

	private void zoom(double factor)
	{
		ilog.views.sdm.IlvSDMView v = ((ilog.views.sdm.gui.IlvSDMGrapherDocumentViewInterface)getDocumentView()).getView();
		v.setZoom(factor == 0 ? 1.0 : v.getZoom() * factor);
	}
}
