/*
 * Drop target for the diagram view that wraps the library's drop handling with the policy model's
 * operation-in-progress flag. The policy model sits under the engine's undo model as its filtered
 * model.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvSDMDropTarget;

import java.awt.dnd.DropTargetDropEvent;

class WorkflowEditorPanelHandlerDropTarget
extends IlvSDMDropTarget
{
	private final WorkflowEditorPanelHandlerUtilitiesFactory factory;

	/**
	 * Flags the policy model with DropInProgress while the drop runs, and clears it to NoOperation afterwards.
	 */
	public void drop(DropTargetDropEvent event) {
		// The engine's model is the undo wrapper, so the policy model is reached through its
		// filtered model. Any other model type fails with ClassCastException before the flag is
		// set or the drop starts.
		IlvSDMUndoManager.UndoSDMModel undoModel = (IlvSDMUndoManager.UndoSDMModel)this.getEngine().getModel();
		((WorkflowPolicyModel)undoModel.getFilteredModel()).setOperationInProgress(WorkflowPolicyModel.DropInProgress);

		try {
			super.drop(event);
		}
		catch (Exception e) {
			System.out.println("drop operation failed");
			return;
		}
		finally {
			undoModel = (IlvSDMUndoManager.UndoSDMModel)this.getEngine().getModel();
			((WorkflowPolicyModel)undoModel.getFilteredModel()).setOperationInProgress(WorkflowPolicyModel.NoOperation);
		}

	}

	WorkflowEditorPanelHandlerDropTarget(WorkflowEditorPanelHandlerUtilitiesFactory factory, IlvSDMEngine engine, IlvManagerView view) {
		super(engine, view);
		this.factory = factory;
	}
}
