// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;

import java.awt.AWTEvent;

import javax.swing.JLabel;

/** A line of text showing the last message and the active document. */
public class IlvSDMStatusBar extends JLabel implements IlvSDMActiveDocumentViewListener
{
	private final IlvSDMDocumentController controller;

	public IlvSDMStatusBar(IlvSDMDocumentController controller)
	{
		super(" ");
		this.controller = controller;
	}

	public void showMessage(String message)
	{
		setText(message == null || message.length() == 0 ? " " : message);
	}

	public void activeDocumentViewChanged(AWTEvent event)
	{
		IlvSDMDocument doc = controller.getActiveDocument();
		showMessage(doc == null ? null : doc.getFilename());
	}
}
