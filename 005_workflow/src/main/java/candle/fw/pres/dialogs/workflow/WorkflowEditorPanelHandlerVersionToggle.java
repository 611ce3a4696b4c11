/*
 * Mouse listener that toggles the handler's version information state on every click, whatever the
 * button or click count.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkflowEditorPanelHandlerVersionToggle
extends MouseAdapter
{
	private final WorkflowEditorPanelHandler handler;

	public void mouseClicked(MouseEvent event) {
		this.handler._toggleVersionInfoState();
	}

	WorkflowEditorPanelHandlerVersionToggle(WorkflowEditorPanelHandler handler) {
		this.handler = handler;
	}
}
