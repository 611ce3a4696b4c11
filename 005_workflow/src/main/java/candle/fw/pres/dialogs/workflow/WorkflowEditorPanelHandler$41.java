package candle.fw.pres.dialogs.workflow;

import javax.swing.JOptionPane;

/**
 * Shown on the event dispatch thread; the title ends with the policy name.
 */
class WorkflowEditorPanelHandler$41
implements Runnable
{
	private final WorkflowEditorPanelHandlerClosure40 outer;

	public void run()
	{
		// Message type 1 is JOptionPane.INFORMATION_MESSAGE.
		JOptionPane.showMessageDialog(null, WorkflowEditorPanelHandler._bundle.
			getString("KFWwfmsg020"), WorkflowEditorPanelHandler._bundle.
			getString("KFWwfdt00t") + this.outer.bs.getPolicyName(), 1);
	}

	WorkflowEditorPanelHandler$41(WorkflowEditorPanelHandlerClosure40 outer) {
		this.outer = outer;
	}
}
