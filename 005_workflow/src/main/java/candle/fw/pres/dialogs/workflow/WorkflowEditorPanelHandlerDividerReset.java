/*
 * Resets the handler's split-pane divider location when run, which lets the reset be queued onto
 * the Swing event thread.
 */
package candle.fw.pres.dialogs.workflow;

class WorkflowEditorPanelHandlerDividerReset
implements Runnable
{
	private final WorkflowEditorPanelHandlerLastFrameClosed outer;

	public void run() {
		this.outer.handler._setSplitPaneDividerLocation(true);
	}

	WorkflowEditorPanelHandlerDividerReset(WorkflowEditorPanelHandlerLastFrameClosed outer) {
		this.outer = outer;
	}
}
