/*
 * Edit toolbar for the diagram document that fills itself from the document controller's actions,
 * looked up by their localized names. In read-only mode only copy and then a separator are added.
 * Otherwise cut, copy, paste, delete, a separator, undo and redo are added in that order.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMToolBar;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.Dimension;

class WorkflowEditorPanelHandlerEditToolBar
extends IlvSDMToolBar
{
	private final WorkflowEditorPanelHandler handler;

	public void createEditToolsButtons(boolean readOnly) {
		if (!readOnly) {
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_cutActionName)));
		}

		this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_copyActionName)));
		if (!readOnly) {
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_pasteActionName)));
		}

		if (!readOnly) {
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_deleteActionName)));
		}

		// The separator is added in both modes, so a read-only toolbar ends with copy followed by
		// a trailing separator.
		this.addSeparator(new Dimension(12, 18));
		if (!readOnly) {
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_undoActionName)));
		}

		if (!readOnly) {
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_redoActionName)));
		}

	}

	WorkflowEditorPanelHandlerEditToolBar(WorkflowEditorPanelHandler handler, IlvSDMDocumentController controller) {
		super(controller);
		this.handler = handler;
	}
}
