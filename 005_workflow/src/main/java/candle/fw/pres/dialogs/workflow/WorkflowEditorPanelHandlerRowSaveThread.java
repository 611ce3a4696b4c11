/*
 * Waits on a background thread for the dialog's worker thread to finish, then hands the row update
 * to the Swing thread. The fields carry the row, the column indexes and the correlation modes that
 * the queued update reads.
 */
package candle.fw.pres.dialogs.workflow;

import javax.swing.SwingUtilities;

class WorkflowEditorPanelHandlerRowSaveThread
extends Thread
{
	final wfmBitSet bs;
	final PolicyDetailsTableModel tableModel;
	final int currRow;
	final int editIndex;
	final PcyCorrelationMode prevMode;
	final int corrIndex;
	final PcyCorrelationMode oldMode;
	final int undoIndex;
	final WorkflowEditorPanelHandler handler;

	public void run() {
		try {
			// The join keeps the row update from running before the worker ends. An interrupted
			// wait starts over by calling run again.
			WorkflowEditorDialog.workerThread.join();
			SwingUtilities.invokeLater(new WorkflowEditorPanelHandlerRowEditOutcome(this));
		}
		catch (InterruptedException e) {
			this.run();
		}

	}

	WorkflowEditorPanelHandlerRowSaveThread(WorkflowEditorPanelHandler handler, wfmBitSet bs, PolicyDetailsTableModel tableModel, int currRow, int editIndex, PcyCorrelationMode prevMode, int corrIndex, PcyCorrelationMode oldMode, int undoIndex) {
		this.handler = handler;
		this.bs = bs;
		this.tableModel = tableModel;
		this.currRow = currRow;
		this.editIndex = editIndex;
		this.prevMode = prevMode;
		this.corrIndex = corrIndex;
		this.oldMode = oldMode;
		this.undoIndex = undoIndex;
	}
}
