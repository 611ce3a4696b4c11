// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class GroupAction extends IlvSDMAction
{
	public GroupAction(IlvSDMDocumentController controller)
	{
		super("Group", "Group", null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		// this stand-in keeps no groups
	}
}
