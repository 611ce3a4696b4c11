/*
 * Runnable that sets the shared static wait label to the current time, formatted by the load
 * context's df, followed by the localized KFWwfmsg003 message.
 */
package candle.fw.pres.dialogs.workflow;

import java.util.Date;

class WorkflowEditorDialogBuildingPanelMessage implements Runnable {
	private final WorkflowEditorDialogLoadContext outer;
WorkflowEditorDialogBuildingPanelMessage(WorkflowEditorDialogLoadContext outer) {
		this.outer = outer;
	}

	public void run() {
		WorkflowEditorDialog.waitLabel.setText(outer.df.format(new Date())+outer.dialog._bundle.getString("KFWwfmsg003"));
	}
}
