// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class ZoomBoxAction extends IlvSDMAction
{
	public ZoomBoxAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomBoxActionName), IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomBoxActionName), null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		// the zoom buttons stand for the zoom box
	}
}
