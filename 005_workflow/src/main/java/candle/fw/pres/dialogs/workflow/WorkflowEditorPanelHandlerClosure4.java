package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the version info display on every click.
 */
class WorkflowEditorPanelHandlerClosure4
extends MouseAdapter
{
	private final WorkflowEditorPanelHandler handler;

	public void mouseClicked(MouseEvent event) {
		this.handler._toggleVersionInfoState();
	}

	WorkflowEditorPanelHandlerClosure4(WorkflowEditorPanelHandler handler) {
		this.handler = handler;
	}
}
