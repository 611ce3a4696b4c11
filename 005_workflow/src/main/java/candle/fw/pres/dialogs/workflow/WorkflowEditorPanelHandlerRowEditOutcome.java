/*
 * Applies the result of a row edit on the Swing thread once the worker has finished. If the active
 * document's filename equals the policy name, the document is refreshed, the row's definitions are
 * cleared and bs is set at the edit column. Otherwise the previous correlation mode is written
 * back, and the correlation entry in bs is set only when that mode differs from the old one. In
 * both cases bs is then stored in the row's undo column.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocument;

class WorkflowEditorPanelHandlerRowEditOutcome
implements Runnable
{
	private final WorkflowEditorPanelHandlerRowSaveThread outer;

	public void run() {
		boolean documentUpdated = false;
		IlvSDMDocument activeDocument = this.outer.handler._controller.getActiveDocument();
		if (activeDocument != null && activeDocument.getFilename().equals(this.outer.bs.getPolicyName())) {
			activeDocument.dataChanged(null);
			UpdatedWorkflowDefinitions definitions = (UpdatedWorkflowDefinitions)this.outer.tableModel.getValueAt(this.outer.currRow, this.outer.editIndex);
			definitions.clear();
			this.outer.bs.set(this.outer.editIndex);
			documentUpdated = true;
		}

		if (!documentUpdated) {
			this.outer.tableModel.setValueAt(this.outer.prevMode, this.outer.currRow, this.outer.corrIndex);
			if (this.outer.oldMode.getCorrelationMode() != this.outer.prevMode.getCorrelationMode()) {
				this.outer.bs.set(this.outer.corrIndex);
			}
			else {
				this.outer.bs.clear(this.outer.corrIndex);
			}
		}

		this.outer.tableModel.setValueAt(this.outer.bs, this.outer.currRow, this.outer.undoIndex);
	}

	WorkflowEditorPanelHandlerRowEditOutcome(WorkflowEditorPanelHandlerRowSaveThread outer) {
		this.outer = outer;
	}
}
