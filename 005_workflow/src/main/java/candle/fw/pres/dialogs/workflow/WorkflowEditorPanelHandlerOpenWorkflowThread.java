/*
 * Opens the workflow editor for one policy on a background thread. A wait dialog whose message
 * names the policy is shown while the handler's open call runs, and it is dismissed afterwards.
 */
package candle.fw.pres.dialogs.workflow;

class WorkflowEditorPanelHandlerOpenWorkflowThread
extends Thread
{
	private final UpdatedWorkflowDefinitions definitions;
	private final boolean newPolicy;
	private final int currRow;
	private final WorkflowEditorPanelHandler handler;

	public void run() {
		this.handler.showPleaseWaitDialog(
			WorkflowEditorPanelHandler._bundle.getString("KFWwfdt00f"), 
			WorkflowEditorPanelHandler._bundle.getString("KFWwfmsg009") + this.definitions.getPolicyName() + ">");
		// The editor receives a new UpdatedWorkflowDefinitions built from the given one, not the
		// instance passed in.
		this.handler._openWFEForPolicy(new UpdatedWorkflowDefinitions(this.definitions), this.newPolicy, this.currRow);
		this.handler.dismissPleaseWaitDialog();
	}

	WorkflowEditorPanelHandlerOpenWorkflowThread(WorkflowEditorPanelHandler handler, UpdatedWorkflowDefinitions definitions, boolean newPolicy, int currRow) {
		this.handler = handler;
		this.definitions = definitions;
		this.newPolicy = newPolicy;
		this.currRow = currRow;
	}
}
