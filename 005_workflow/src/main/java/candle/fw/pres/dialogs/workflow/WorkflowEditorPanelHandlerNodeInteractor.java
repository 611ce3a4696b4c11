/*
 * Node-creation interactor that creates activity nodes only after prompting for their parameters.
 * While the busy cursor is shown, the prototype activity prompts against the policy model. When
 * that returns true, the library creates the node and the prototype is reset to its defaults.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.swing.IlvSDMUndoManager;

class WorkflowEditorPanelHandlerNodeInteractor
extends IlvMakeSDMNodeInteractor
{
	private final IlvSDMEngine engine;
	private final WorkflowEditorPanelHandlerUtilitiesFactory factory;

	protected void createNode(float x, float y) {
		// Prototypes that are not activities are ignored, so no node is created for them.
		if (this.getPrototypeObject() != null && this.getPrototypeObject() instanceof ActivityNodeBase) {
			ActivityNodeBase prototype = (ActivityNodeBase)this.getPrototypeObject();

			try {
				this.factory.handler.setCursorBusy(true);
				IlvSDMUndoManager.UndoSDMModel undoModel = (IlvSDMUndoManager.UndoSDMModel)this.engine.getModel();
				WorkflowPolicyModel policyModel = (WorkflowPolicyModel)undoModel.getFilteredModel();
				if (prototype.promptForActivityParameters(policyModel, false)) {
					try {
						super.createNode(x, y);
					}
					catch (Exception e) {
						// node creation failures are ignored
					}
					finally {
						// This runs even when creation fails, so parameters entered for this node
						// do not carry into the next one.
						prototype.resetPrototypeDefaults();
					}
				}

				return;
			}
			catch (Exception e) {
			}
			finally {
				this.factory.handler.setCursorBusy(false);
			}
		}

	}

	WorkflowEditorPanelHandlerNodeInteractor(WorkflowEditorPanelHandlerUtilitiesFactory factory, IlvSDMEngine engine) {
		this.factory = factory;
		this.engine = engine;
	}
}
