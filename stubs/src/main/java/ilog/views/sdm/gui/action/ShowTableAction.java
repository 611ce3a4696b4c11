// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class ShowTableAction extends IlvSDMAction
{
	public ShowTableAction(IlvSDMDocumentController controller)
	{
		super("Show Table", "Show Table", null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		// this stand-in has no table view
	}
}
