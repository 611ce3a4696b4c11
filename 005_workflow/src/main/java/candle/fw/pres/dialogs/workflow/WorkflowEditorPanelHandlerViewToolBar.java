/*
 * Toolbar for the diagram document, built from controller actions found by their localized names.
 * It holds selection, node layout when the document is editable, and then a group of zoom and pan
 * controls. Select, zoom box and pan are added as interactor actions; the others are added as
 * commands.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMToolBar;
import ilog.views.sdm.gui.util.IlvSDMMessages;

class WorkflowEditorPanelHandlerViewToolBar
extends IlvSDMToolBar
{
	private final WorkflowEditorPanelHandler handler;

	public void createSDMToolsButtons(boolean readOnly) {
		// Select is added in both modes. Read-only mode leaves out the separator and node layout.
		this.addActionInteractor(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_selectActionName)));
		if (!readOnly) {
			this.addSeparator();
			this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_nodeLayoutActionName)));
		}

	}

	public void createViewToolsButtons() {
		// This separator divides the view controls from whatever the toolbar already holds.
		this.addSeparator();
		this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomInitActionName)));
		this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_fitToContentsActionName)));
		this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomInActionName)));
		this.addActionCommand(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomOutActionName)));
		this.addActionInteractor(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_zoomBoxActionName)));
		this.addActionInteractor(this.getDocumentController().getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_panActionName)));
	}

	WorkflowEditorPanelHandlerViewToolBar(WorkflowEditorPanelHandler handler, IlvSDMDocumentController controller) {
		super(controller);
		this.handler = handler;
	}
}
