/*
 * Handles double clicks on the active document's grapher. The click point is hit-tested against
 * the graphics in the active view, and the graphic found is mapped back to its model object.
 * Activity nodes then prompt for their parameters against the policy model unwrapped from the undo
 * manager's model. Links ask their source node for a condition string and store it. The dialog's
 * component shows as busy during either prompt.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.UIFeedbackMgr;
import candle.kjr.trace.Unit;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * this mouse listener listens for double click events
 * on the grapher.  It performs a lookup to find out
 * if a particular item is being clicked on, and if so,
 * prompts the user for data
 */
class WorkflowEditorDialogDoubleClickListener extends MouseAdapter {
	Unit unit;

	private final WorkflowEditorDialog dialog;
WorkflowEditorDialogDoubleClickListener(WorkflowEditorDialog dialog) {
		this.dialog = dialog;

		unit = new Unit("Interactor Mouse Listener", "candle.fw.pres.dialogs.workflow", "1.2");
	}
	public void mouseClicked(MouseEvent event){
		// Only a click count of exactly 2 acts; single and triple clicks are ignored.
		if(event.getClickCount()==2){
			IlvSDMDocument sdm=dialog.getDocumentController().getActiveDocument();
			// With no active document there is nothing to hit-test.
			if(sdm==null){
				return;
			}
			IlvGrapher g=sdm.getEngine().getGrapher();
			IlvGraphic gr=g.getObject(new IlvPoint(event.getX(),event.getY()),
					dialog.getDocumentController().getActiveDocumentView().getView());
			if(gr!=null){
				Object o=sdm.getEngine().getObject(gr);
				if(o!=null){
					UIFeedbackMgr.setForegroundBusy((Container)dialog.getComponent(), true, true, false);
					if(o instanceof ActivityNodeBase){
						try{
							((ActivityNodeBase) o).promptForActivityParameters((WorkflowPolicyModel)
							((IlvSDMUndoManager.UndoSDMModel)sdm.getEngine().getModel()).getFilteredModel(), true);
							sdm.getEngine().setSelected(o, false);
						}catch(Exception e){
							System.out.println("Exception caught while prompting for activity parameters: "+e.toString());
							e.printStackTrace();
						}
					}else if(o instanceof IlvDefaultSDMLink){
						IlvDefaultSDMLink l=(IlvDefaultSDMLink)o;
						try{
							// The link's source must be an ActivityNodeBase; the current condition
							// and the document's editable flag are passed in, and a null result
							// leaves the link unchanged.
							String condition=
								((ActivityNodeBase)l.getFrom()).promptForLinkType(
									(String)l.getProperty("condition"), sdm.isEditable());
							if(condition!=null){
								sdm.getEngine().getModel().setObjectProperty(l, "condition", condition);
								sdm.getEngine().setSelected(l, false);
							}
						}catch(Exception e){
							// failures while editing the link condition are ignored
						}
					}
					// Busy state is always cleared here, since both prompt branches catch their
					// own exceptions and objects of other types skip straight to this line.
					UIFeedbackMgr.setForegroundBusy((Container)dialog.getComponent(), false, true, false);
				}
			}
		}
	}
}
