/*
 * Link-drawing interactor that creates a link only between nodes the policy model accepts, and
 * asks the source activity for the link's condition first. The condition is set on the shared
 * prototype link just before the library creates the link, and afterwards it is put back to the
 * default text.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

class WorkflowEditorPanelHandlerLinkInteractor
extends IlvMakeSDMLinkInteractor
{
	private final WorkflowEditorPanelHandlerUtilitiesFactory factory;

	public IlvLinkImage createObject(IlvGraphic from, IlvGraphic to, IlvPoint[] points, boolean oriented) {
		IlvLinkImage image = null;

		try {
			IlvSDMView view = (IlvSDMView)this.getManagerView();
			IlvSDMUndoManager.UndoSDMModel undoModel = (IlvSDMUndoManager.UndoSDMModel)view.getModel();
			WorkflowPolicyModel policyModel = (WorkflowPolicyModel)undoModel.getFilteredModel();
			if (policyModel.linkIsValid(view.getSDMEngine(), from, to)) {
				try {
					ActivityNodeBase source = (ActivityNodeBase)view.getSDMEngine().getObject(from);
					String condition = source.promptForLinkType(null, true);
					// A null answer from the prompt aborts creation. The thrown exception is
					// caught below and rethrown as IllegalStateException carrying its text.
					if (condition == null) {
						throw new IllegalStateException();
					}

					((IlvDefaultSDMLink)this.getPrototypeObject()).setProperty("condition", condition);
				}
				catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}

				image = super.createObject(from, to, points, oriented);
				((IlvDefaultSDMLink)this.getPrototypeObject()).setProperty("condition", "Connect 2 activities");
				return image;
			}

			throw new IllegalStateException();
		}
		catch (ClassCastException e) {
			throw e;
		}
	}

	WorkflowEditorPanelHandlerLinkInteractor(WorkflowEditorPanelHandlerUtilitiesFactory factory) {
		this.factory = factory;
	}
}
