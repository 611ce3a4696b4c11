// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import javax.swing.JDesktopPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** The desktop of document frames: the selected frame's view is the controller's active one. */
public class IlvSDMDesktopPane extends JDesktopPane implements InternalFrameListener
{
	private final IlvSDMDocumentController controller;

	public IlvSDMDesktopPane(IlvSDMDocumentController controller)
	{
		this.controller = controller;
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof IlvSDMFrameInterface)
			controller.setActiveDocumentView((IlvSDMGrapherDocumentViewInterface)((IlvSDMFrameInterface)e.getInternalFrame()).getDocumentView());
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof IlvSDMInternalFrame)
			try
			{
				((IlvSDMInternalFrame)e.getInternalFrame()).setClosed2(true);
			}
			catch (java.beans.PropertyVetoException x)
			{
			}
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		IlvSDMDocumentViewInterface view = ((IlvSDMFrameInterface)e.getInternalFrame()).getDocumentView();
		view.getDocument().removeDocumentView(view);
		if (controller.getActiveDocumentView() == view)
			controller.setActiveDocumentView(null);
	}

	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameDeactivated(InternalFrameEvent e) {}
}
