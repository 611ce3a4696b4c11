// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.event.ActionEvent;

public class SaveXMLAction extends IlvSDMAction
{
	public SaveXMLAction(IlvSDMDocumentController controller)
	{
		super("Save", "Save", null, controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		getDocument().saveXML();
	}
}
