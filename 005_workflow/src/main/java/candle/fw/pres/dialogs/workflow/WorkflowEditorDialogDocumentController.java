/*
 * Document controller whose initActions registers the editor's actions, each keyed to the
 * interface class of the object it acts on: the application, a document, a document view or a
 * grapher view. The controller passes itself to every action it creates.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMApplicationInterface;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.ActivateAction;
import ilog.views.sdm.gui.action.CascadeFramesAction;
import ilog.views.sdm.gui.action.CloseAction;
import ilog.views.sdm.gui.action.CopyAction;
import ilog.views.sdm.gui.action.CutAction;
import ilog.views.sdm.gui.action.DeleteAction;
import ilog.views.sdm.gui.action.DuplicateAction;
import ilog.views.sdm.gui.action.FitToContentsAction;
import ilog.views.sdm.gui.action.GroupAction;
import ilog.views.sdm.gui.action.NodeLayoutPerformedAction;
import ilog.views.sdm.gui.action.PanInteractorAction;
import ilog.views.sdm.gui.action.PasteAction;
import ilog.views.sdm.gui.action.RedoAction;
import ilog.views.sdm.gui.action.SaveXMLAction;
import ilog.views.sdm.gui.action.ShowOverviewAction;
import ilog.views.sdm.gui.action.ShowTableAction;
import ilog.views.sdm.gui.action.TileFramesAction;
import ilog.views.sdm.gui.action.UndoAction;
import ilog.views.sdm.gui.action.UngroupAction;
import ilog.views.sdm.gui.action.ZoomBoxAction;
import ilog.views.sdm.gui.action.ZoomInAction;
import ilog.views.sdm.gui.action.ZoomInitAction;
import ilog.views.sdm.gui.action.ZoomOutAction;

/**
 * Document controller that registers the edit, view and file actions
 * used by the workflow editor.
 *
 * @see ilog.views.sdm.gui.IlvSDMDocumentController
 */
class WorkflowEditorDialogDocumentController extends IlvSDMDocumentController {
    private final WorkflowEditorDialog dialog;

    WorkflowEditorDialogDocumentController(WorkflowEditorDialog dialog, IlvSDMApplicationInterface application) {
        super(application);
		this.dialog = dialog;
	}

    public void initActions() {
		try {
			// The four interface classes are looked up by name; if any lookup throws, none of the
			// addAction calls below run.
			Class appIf = Class.forName("ilog.views.sdm.gui.IlvSDMApplicationInterface");
			Class docIf = Class.forName("ilog.views.sdm.gui.IlvSDMDocument");
			Class docViewIf = Class.forName("ilog.views.sdm.gui.IlvSDMDocumentViewInterface");
			Class grapherViewIf = Class.forName("ilog.views.sdm.gui.IlvSDMGrapherView");
			
			// Frame cascade and tile actions act on the application interface.
			addAction(new CascadeFramesAction(this), appIf);
			addAction(new TileFramesAction(this), appIf);
			
			// Save, grouping, table, undo/redo and clipboard actions act on the document
			// interface.
			addAction(new SaveXMLAction(this), docIf);
	
			addAction(new GroupAction(this), docIf);
			addAction(new UngroupAction(this), docIf);
			addAction(new ShowTableAction(this), docIf);
			
			addAction(new UndoAction(this), docIf);
			addAction(new RedoAction(this), docIf);
			addAction(new CutAction(this), docIf);
			addAction(new CopyAction(this), docIf);
			addAction(new DeleteAction(this), docIf);
			addAction(new DuplicateAction(this), docIf);
			addAction(new PasteAction(this), docIf);
	
			// Close and overview actions act on the document view interface.
			addAction(new CloseAction(this), docViewIf);
			addAction(new ShowOverviewAction(this), docViewIf);
			
			// Activation, fit, layout, pan and zoom actions act on the grapher view interface.
			addAction(new ActivateAction(this), grapherViewIf);
			addAction(new FitToContentsAction(this), grapherViewIf);
			addAction(new NodeLayoutPerformedAction(this), grapherViewIf);
			addAction(new PanInteractorAction(this), grapherViewIf);
			addAction(new ZoomBoxAction(this), grapherViewIf);
			addAction(new ZoomInAction(this), grapherViewIf);
			addAction(new ZoomInitAction(this), grapherViewIf);
			addAction(new ZoomOutAction(this), grapherViewIf);

			// The custom select action gets this controller twice, once as its owner and once as
			// the controller passed to its superclass.
			addAction(new WorkflowEditorDialogSelectAction(this, this), grapherViewIf);
		} catch (Exception ex) {
			// Exceptions are only printed; actions registered before the failure stay registered
			// and the later ones are skipped.
			ex.printStackTrace();
		}
    }
}
