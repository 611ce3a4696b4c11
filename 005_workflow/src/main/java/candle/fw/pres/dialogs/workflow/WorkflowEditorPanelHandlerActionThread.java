/*
 * Runs one policy-table action on its own thread: any table cell edit in progress is stopped
 * first, then the event's action code picks the handler operation to call.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.ActionAdapterEvent;

class WorkflowEditorPanelHandlerActionThread
extends Thread
{
	private final ActionAdapterEvent event;
	private final WorkflowEditorPanelHandler handler;

	public void run() {
		this.handler._stopTableEditing();
		switch(this.event.getAction()) {
			case 1:
				this.handler._startStopPolicy(true);
				return;
			case 2:
				this.handler._startStopPolicy(false);
				return;
			case 3:
				this.handler._addNewPolicy();
				return;
			case 4:
				int selectedRow = this.handler._policyDetailsTable.getSelectedRow();
				// getSelectedRow returns -1 when no row is selected, so action 4 copies nothing in
				// that case.
				if (selectedRow >= 0) {
					this.handler._copyPolicy(selectedRow);
				}

				return;
			case 5:
				this.handler._deletePolicy();
				return;
			case 6:
				this.handler._refresh();
			default:
		}
	}

	WorkflowEditorPanelHandlerActionThread(WorkflowEditorPanelHandler handler, ActionAdapterEvent event) {
		this.handler = handler;
		this.event = event;
	}
}
