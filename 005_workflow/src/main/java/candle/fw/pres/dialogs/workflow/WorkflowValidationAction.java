package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.ActionStateChangedEvent;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

/** 
 * Saves the current document as XML while showing a "Please Wait" dialog.
 */
class WorkflowValidationAction extends IlvSDMAction 
implements IlvSDMNotifiedAction,KfwIds{

    /** our faithful resource bundle */
    final Bundle _bundle;
    
    /**
     * Constructor.
     */
    public WorkflowValidationAction(IlvSDMDocumentController controller, Bundle bundle){
        super(bundle.getString("KFWwfb007_S_TEXT"),bundle.getString("KFWwfb007_TEXT"),bundle.getString("KFWwfb007_ICON"),controller);
        setEnabled(isActionEnabled() );
        _bundle = bundle;
    }
    
    /**
     * Saves the current document as XML in a worker thread.
     */
    public void actionPerformed(ActionEvent ae) {
        
        // if this thread is currently running...
    	if (WorkflowEditorDialog.workerThread.isAlive()) {
	        // bring up the "Please Wait" dialog
	        WorkflowEditorDialog.plsWaitDialog.setVisible(true);
	        WorkflowEditorDialog.plsWaitDialog.toFront();
	
        } else {

	        // otherwise start a new worker thread
	        WorkflowEditorDialog.workerThread = new Thread() {
	            public void run() {
	                // disable input to parent dialog
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	                        DateFormat dateFormat=DateFormat.getTimeInstance();
	                        // display modal please wait dialog for all UI
	
	                        WorkflowEditorDialog.plsWaitDialog.setTitle(_bundle.getString("KFWwfdt00f")); 

	                        WorkflowEditorDialog.waitLabel.setText(dateFormat.format(new Date()) + _bundle.getString("KFWwfmsg008") ); 

	                        WorkflowEditorDialog.plsWaitDialog.pack();
	                        
	                        // with the wait dialog bound to a wait cursor and busy
	                        UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog,true,true,false);
	            	        WorkflowEditorDialog.plsWaitDialog.setVisible(true);
	                    }
	                });
	
	
	                // The save runs on the worker thread, so it may start before the queued dialog
	                // becomes visible.
	                getDocument().saveXML();
	
	                // enable input to parent 
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	
	                        UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog,false,true,false);
	                        // kill the modal dialog
	                        WorkflowEditorDialog.plsWaitDialog.setVisible(false);
	                    }
	                });
	            }
	        };
	
	        // start the thread running
	        WorkflowEditorDialog.workerThread.start();
        }
    }

    /**
     * @return whether the current document can be saved as XML; false on any error.
     */
    public boolean isActionEnabled(){
        // Any failure, such as having no document, counts as disabled rather than propagating.
        try {
            return getDocument().isSaveXMLEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Updates the state when the model changes.
     */
    public void updateState(ActionStateChangedEvent evt){
        // Saving needs both a savable and an editable document; with no document only
        // isActionEnabled() decides.
        if (getDocument()!=null)
            setEnabled(isActionEnabled() && getDocument().isEditable());
        else
            setEnabled( isActionEnabled() );
    }

}
