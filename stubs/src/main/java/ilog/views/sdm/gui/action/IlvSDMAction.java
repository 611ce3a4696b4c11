// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMDocumentViewInterface;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** An action on the controller's active application, document or view. */
public abstract class IlvSDMAction extends AbstractAction
{
	private final IlvSDMDocumentController controller;

	public IlvSDMAction(String name, String description, String icon, IlvSDMDocumentController controller)
	{
		super(name);
		this.controller = controller;
		putValue(SHORT_DESCRIPTION, description);
		URL url = icon == null ? null : IlvSDMAction.class.getResource(icon);
		if (url != null)
			putValue(SMALL_ICON, new ImageIcon(url));
	}

	public IlvSDMDocumentController getDocumentController() { return controller; }
	public IlvSDMDocument getDocument() { return controller.getActiveDocument(); }
	public IlvSDMDocumentViewInterface getDocumentView() { return controller.getActiveDocumentView(); }

	public boolean isActionEnabled()
	{
		return true;
	}
}
