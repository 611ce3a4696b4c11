/*
 * Select-interactor action that, for a grapher document view, marks itself selected and switches
 * the view to its select interactor. It then fires an active-document-view-changed notification
 * with a null argument.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMGrapherDocumentViewInterface;
import ilog.views.sdm.gui.action.SelectInteractorAction;

import java.awt.event.ActionEvent;

class WorkflowEditorDialogSelectAction extends SelectInteractorAction {
	private final WorkflowEditorDialogDocumentController owner;
	WorkflowEditorDialogSelectAction(
		WorkflowEditorDialogDocumentController owner,
		IlvSDMDocumentController controller) {
		super(controller);
			this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		// Does nothing when no document view is active; views that are not grapher views are also
		// ignored.
		if (getDocumentView() == null) return;
		if (getDocumentView() instanceof IlvSDMGrapherDocumentViewInterface) {
			setSelectionState(true);
			IlvSDMGrapherDocumentViewInterface viewIf =
				(IlvSDMGrapherDocumentViewInterface) getDocumentView();
			viewIf.selectInteractor();
			getDocumentController().fireActiveDocumentViewChanged(null);
		}
	}
	
}
