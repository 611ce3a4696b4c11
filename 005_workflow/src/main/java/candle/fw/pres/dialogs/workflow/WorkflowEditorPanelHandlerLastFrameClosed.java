/*
 * Listens for closed internal frames. Once the controller has no active document and no documents
 * at all, it resets the handler's split-pane divider.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class WorkflowEditorPanelHandlerLastFrameClosed
extends InternalFrameAdapter
{
	final WorkflowEditorPanelHandler handler;

	public void internalFrameClosed(InternalFrameEvent event) {
		if (this.handler._controller.getActiveDocument() == null && this.handler._controller.getAllDocuments().length == 0) {
			// Swing components are changed only on the event thread, so from any other thread the
			// reset is queued with invokeLater.
			if (SwingUtilities.isEventDispatchThread()) {
				this.handler._setSplitPaneDividerLocation(true);
			}
			else {
				SwingUtilities.invokeLater(new WorkflowEditorPanelHandlerDividerReset(this));
			}
		}

	}

	WorkflowEditorPanelHandlerLastFrameClosed(WorkflowEditorPanelHandler handler) {
		this.handler = handler;
	}
}
