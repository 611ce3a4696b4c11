/*
 * Mouse listener that records the modifier flags of each mouse press through the handler's static
 * setEventModifiers, where later handling can read them.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkflowEditorPanelHandlerModifierRecorder
extends MouseAdapter
{
	private final WorkflowEditorPanelHandler handler;

	public void mousePressed(MouseEvent event) {
		int modifiers = event.getModifiers();
		WorkflowEditorPanelHandler.setEventModifiers(modifiers);
	}

	WorkflowEditorPanelHandlerModifierRecorder(WorkflowEditorPanelHandler handler) {
		this.handler = handler;
	}
}
