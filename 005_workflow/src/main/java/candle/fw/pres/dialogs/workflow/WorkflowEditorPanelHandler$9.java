package candle.fw.pres.dialogs.workflow;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvSDMDropTarget;

import java.awt.dnd.DropTargetDropEvent;

class WorkflowEditorPanelHandler$9
extends IlvSDMDropTarget
{
	private final WorkflowEditorPanelHandlerClosure5 factory;

	/**
	 * Flags the policy model with operation 2 while the drop runs, and clears it to 0 afterwards.
	 */
	public void drop(DropTargetDropEvent event) {
		IlvSDMUndoManager.UndoSDMModel undoModel = (IlvSDMUndoManager.UndoSDMModel)this.getEngine().getModel();
		((WorkflowPolicyModel)undoModel.getFilteredModel()).setOperationInProgress(2);

		try {
			super.drop(event);
		}
		catch (Exception e) {
			// A failed drop is only logged; the finally block still resets the operation flag.
			System.out.println("drop operation failed");
			return;
		}
		finally {
			undoModel = (IlvSDMUndoManager.UndoSDMModel)this.getEngine().getModel();
			((WorkflowPolicyModel)undoModel.getFilteredModel()).setOperationInProgress(0);
		}

	}

	WorkflowEditorPanelHandler$9(WorkflowEditorPanelHandlerClosure5 factory, IlvSDMEngine engine, IlvManagerView view) {
		super(engine, view);
		this.factory = factory;
	}
}
