/*
 * Shows an information dialog with no parent window. Its title is a bundle text followed by the
 * policy name read from the waiting thread's bs.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.JOptionPane;

class WorkflowEditorPanelHandlerSavedMessage
implements Runnable
{
	private final WorkflowEditorPanelHandlerSavedMessageThread outer;

	public void run()
	{
		JOptionPane.showMessageDialog(null, WorkflowEditorPanelHandler._bundle.
			getString("KFWwfmsg020"), WorkflowEditorPanelHandler._bundle.
			getString("KFWwfdt00t") + this.outer.bs.getPolicyName(), JOptionPane.INFORMATION_MESSAGE);
	}

	WorkflowEditorPanelHandlerSavedMessage(WorkflowEditorPanelHandlerSavedMessageThread outer) {
		this.outer = outer;
	}
}
