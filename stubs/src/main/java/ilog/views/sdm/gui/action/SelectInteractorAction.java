// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMGrapherDocumentViewInterface;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

/** Puts the active view back to selecting. */
public class SelectInteractorAction extends IlvSDMAction
{
	public SelectInteractorAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_selectActionName), "Select", null, controller);
	}

	public void setSelectionState(boolean selected)
	{
		putValue(SELECTED_KEY, selected);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (getDocumentView() instanceof IlvSDMGrapherDocumentViewInterface)
			((IlvSDMGrapherDocumentViewInterface)getDocumentView()).selectInteractor();
	}
}
