/*
 * Waits for a previous thread to end, when one is given, and then queues the policy message onto
 * the Swing thread, so the message appears only after that work is done.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;

class WorkflowEditorPanelHandlerSavedMessageThread
extends Thread
{
	private final Thread previous;
	final wfmBitSet bs;
	private final WorkflowEditorPanelHandler handler;

	public void run() {
		if(this.previous != null)
			try
			{
				this.previous.join();
			}
		catch(InterruptedException interruptedexception) {
			run();
		}
		SwingUtilities.invokeLater(new WorkflowEditorPanelHandlerSavedMessage(this));
	}

	WorkflowEditorPanelHandlerSavedMessageThread(WorkflowEditorPanelHandler handler, Thread previous, wfmBitSet bs) {
		this.handler = handler;
		this.previous = previous;
		this.bs = bs;
	}
}
