// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class DeleteAction extends IlvSDMAction
{
	public DeleteAction(IlvSDMDocumentController controller)
	{
		super(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_deleteActionName), IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_deleteActionName), null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		getDocument().delete();
	}
}
