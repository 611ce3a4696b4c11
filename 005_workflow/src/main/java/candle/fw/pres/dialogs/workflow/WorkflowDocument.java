package candle.fw.pres.dialogs.workflow;

import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMDocumentViewInterface;
import ilog.views.sdm.gui.IlvSDMFrameInterface;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An extension of <code>IlvSDMDocument</code> that overrides several methods
 * to customize the behavior of a workflow editor.
*/

public class WorkflowDocument extends IlvSDMDocument implements KfwIds {
    /**
     * These describe a workflow activity element; none of these fields is used by the methods
     * here.
     */
    private static final String _workflowActivityTag = "activity";
    private static final String _workflowActivityPropertyName = "implementation";
    private static final String _workflowActivityPropertyValue = "workflow";
    private Object _workflowActivity = null;
    private IlvSDMModel _workflowActivityModel = null;
    private static final Bundle _bundle = KfwBundle.getBundle();
    /**
     * Starts as true and is set back to true only after a save that records changes; the editor
     * sets it false through setOKToCloseUnvalidated.
     */
    private boolean _OKToCloseUnvalidated = true;
    // if true, acceptClose() skips the unvalidated-model check
    private boolean _autoCloseInProgress = false;

    /**
     * Creates a new <code>WorkflowDocument</code>.
     *
     * @param controller the <code>IlvSDMDocumentController</code> that this
     * document belongs to.
     * @param url the URL for the document file (does not have to exist).
     */
    public WorkflowDocument(IlvSDMDocumentController controller, URL url) {
        super(controller, url);
    }

    /**
     * Records the model changes and, if that succeeds, flags the document "not changed".
     */
    public void saveXML() {
        // Marks the document unchanged only if the model reports that it recorded changes;
        // otherwise the dirty flag and the Save action stay as they were.
        boolean changed = ((WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)getEngine().getModel()).getFilteredModel()).recordModelChanges(getEngine());
        if(changed) {
            _OKToCloseUnvalidated = true;
            // The flag change and the event must run on the Swing event thread; from another
            // thread the caller blocks until that has happened, and any failure is swallowed,
            // leaving the document dirty.
            if(SwingUtilities.isEventDispatchThread()) {
                isDocumentChanged = false;
                getDocumentController().fireActionStateChangedEvent();
            } else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            isDocumentChanged = false;
                            getDocumentController().fireActionStateChangedEvent();
                        }
                    });
                } catch(Exception exc) {}
            }
        }
    }

    /**
     * Adds a check to verify whether the client has validated the model.  If
     * not, the close is refused and the user is shown an error message.
     *
     * @param frame the <code>IlvSDMFrameInterface</code>.
     * @return <tt>true</tt> if the document must be closed; else <tt>false</tt>.
     */
    public boolean acceptClose(IlvSDMFrameInterface frame) {
        boolean _OKToClose = true;
        // Only closing the main view can close the document; any other view is simply detached
        // from it.
        if(frame.getDocumentView() == getMainDocumentView()) {
            if(isDocumentChanged()) {
                Bundle bundle = KfwBundle.getBundle();
                int response = JOptionPane
                .showConfirmDialog(
                (Component)((WorkflowEditorDialog)getDocumentController().getApplication()).getContainerComponent(),
                bundle.getString("KFWwf065") + getFilename() + bundle.getString("KFWwf066") + bundle.getString(
                "KFWwf067"),
                bundle.getString("KFWwf068"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
                if(response == JOptionPane.YES_OPTION) {
                    saveXML();
                    // If the save recorded nothing, the document is still changed and the close is
                    // refused.
                    _OKToClose = !isDocumentChanged;
                } else if(response == JOptionPane.CANCEL_OPTION) {
                    _OKToClose = false;
                }
            }
            // If OK to close as far as save, check whether the model is unvalidated
            if(_OKToClose) {
                // An auto close skips the validation check, so it cannot be blocked by an
                // unvalidated model.
                if(!_OKToCloseUnvalidated && !_autoCloseInProgress) {
                    _OKToClose = false;
                    // Enable Save since we have to save something in order to get a
                    // validation
                    if(!isDocumentChanged()) {
                        // Forces the document dirty so Save stays enabled, because validation
                        // happens only through a save.
                        isDocumentChanged = true;
                        getDocumentController().fireActionStateChangedEvent();
                    }
                    boolean links_only = true;
                    // Check if there are any objects that are not links
                    for(Enumeration objects = getEngine().getAllObjects(); objects.hasMoreElements(); ) {
                        Object o = objects.nextElement();
                        if(!getEngine().getModel().isLink(o)) {
                            links_only = false;
                            break;
                        }
                    }
                    // A diagram made only of links, or an empty one, gets a different message from
                    // one that holds activities.
                    if(links_only == true) {
                        JOptionPane.showMessageDialog(null,
                        _bundle.getString("KFWwfmsg01d"),
                        _bundle.getString("KFWwfdt00o"),
                        JOptionPane.ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null,
                        _bundle.getString("KFWwfmsg01e"),
                        _bundle.getString("KFWwfdt00o"),
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
                if(_OKToClose) {
                    // Copies the list first, because closing frames may change the document's live
                    // view list while it is being walked.
                    Vector documentViews = new Vector(getDocumentViews());
                    for(int i = 0; i < documentViews.size(); i++) {
                        if(((IlvSDMDocumentViewInterface)documentViews.elementAt(i)) != frame.getDocumentView()) {
                            ((IlvSDMDocumentViewInterface)documentViews.elementAt(i)).getFrame().setClosed(true);
                        }
                    }
                    getDocumentController().removeDocument(this);
                }
            }
        } else {
            frame.getDocumentView().getDocument().removeDocumentView(frame.getDocumentView());
            getDocumentController().removeActiveDocumentViewListener(frame.getDocumentView());
        }
        return _OKToClose;
    }

    /**
     * Inhibits model notification while the paste activity completes.
     */
    public void paste() {
        WorkflowPolicyModel model = (WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)getEngine().getModel()).getFilteredModel();
        // Model notification is held off during the paste and switched back on before the clean-up
        // below; if super.paste throws, it stays off.
        model.setOperationInProgress(WorkflowPolicyModel.PasteInProgress);
        super.paste();
        model.setOperationInProgress(WorkflowPolicyModel.NoOperation);
        // Goes over every object in the model, not just the pasted ones, so any link that is
        // dangling or loops back to its own node is removed.
        for(Enumeration allObjects = model.getObjects(); allObjects.hasMoreElements(); ) {
            Object pastedObject = allObjects.nextElement();
            // Remove links without a source or target, or whose source and target are the same
            if(pastedObject instanceof IlvDefaultSDMLink) {
                IlvDefaultSDMLink pastedLink = (IlvDefaultSDMLink)pastedObject;
                if((pastedLink.getFrom() == null) || (pastedLink.getTo() == null) ||
                (pastedLink.getFrom().getID() == pastedLink.getTo().getID())) {
                    model.removeObject(pastedLink);
                }
            }
        }
    }

    public void setOKToCloseUnvalidated(boolean flag) {
        _OKToCloseUnvalidated = flag;
    }

    public void setAutoCloseInProgress(boolean flag) {
        _autoCloseInProgress = flag;
    }
}
