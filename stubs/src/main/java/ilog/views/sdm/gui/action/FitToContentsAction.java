// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class FitToContentsAction extends IlvSDMAction
{
	public FitToContentsAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_fitToContentsActionName), IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_fitToContentsActionName), null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		ilog.views.sdm.IlvSDMView v = ((ilog.views.sdm.gui.IlvSDMGrapherDocumentViewInterface)getDocumentView()).getView();
		java.awt.Rectangle r = v.getContentsBounds();
		if (r.width > 0 && r.height > 0 && v.getParent() != null)
			v.setZoom(Math.min(v.getParent().getWidth() / (double)(r.x + r.width + 40), v.getParent().getHeight() / (double)(r.y + r.height + 40)));
	}
}
