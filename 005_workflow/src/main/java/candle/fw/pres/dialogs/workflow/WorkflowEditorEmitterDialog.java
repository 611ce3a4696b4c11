package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * WorkflowEditorEmitterDialog presents the life cycle methods for a dialog
 * box that prompts for emitter data.
 * 
 * <br><em>NB:</em>The panel <code>KFWwfp09</code> must have a class handler
 * of type
 * <code>candle.fw.pres.dialogs.workflow.WorkflowEditorEmitterPanelHandler
 * </code>.
 * 
 * <br><em>NOTE: </em> If no handler is found the dialog is not created.
 */
public class WorkflowEditorEmitterDialog extends DialogAdapter implements KfwIds {
	/* fields */
	public static final String EMITTERTYPEKEY = 			"Type";
	public static final String EMITTERRULESKEY = 			"Rules";
	public static final String EMITTERPARMSKEY = 			"Parms";
	public static final String EMITTEROPMODEKEY = 			"OpMode";
	public static final String EMITTERATTRIBUTESKEY = 		"Attributes";
	public static final String EMITTERATTRIBUTEGROUPSKEY = 	"AttrGroups";
	public static final String EMITTERNEEDSATTRLISTKEY = 	"NeedsAttrList";
	
	private static Bundle _bundle = KfwBundle.getBundle();
	private CPanel _panel = _bundle.getPanel("KFWwfp09", false);
	private PBasedPanelDataPool _pool;
	private WorkflowEditorEmitterPanelHandler _handler;
	private boolean _okPressed = false;	// whether or not we have pressed the OK button successfully

	static Unit unit = null;

	/*
	 * CONSTRUCTOR/DESTRUCTOR/CALLBACK METHODS
	 */
	public WorkflowEditorEmitterDialog(Container owner, JComponent parentComponent, PBasedPanelDataPool pool, boolean editable) throws Exception {
		// Broker style 11 is used when the dialog is editable and 10 when it is read-only; the
		// dialog is always modal.
		super(owner, /* broker */true, /* broker style */editable? 11 : 10,
			/* modal */true);

		// A null pool is rejected before any panel work is done, so the dialog always has data to
		// bind.
		if (pool == null) {
			throw new InstantiationException("Null pool passed to dialogue constructor");
		}	else {
			_pool = pool;
		}

		// The panel needs its emitter handler; without one the constructor throws and the dialog
		// is never built.
		if (_panel.getClassHandler() != null) {
			_handler = (WorkflowEditorEmitterPanelHandler) _panel.getClassHandler();
			_handler.completePanelInitialization(this, editable);
			// Move off screen here to ensure we see things properly in the placement calcs below
			Dimension screenSize = dialog.getToolkit().getScreenSize();
			// The window is parked off screen so that packing and sizing happen before it is shown
			// where it belongs.
			dialog.setLocation(-1000, -1000);
			
			// Localize the title
			setTitle(/* localized subject */ _bundle.getString("KFWwfdt00b"));
			
			setResizable(true);
			layoutClientPane();
			
			dialog.setModal(true);
			UIFeedbackMgr.setForegroundBusy(owner, true, true, false);
			boolean success = updateClientFromModel();
			UIFeedbackMgr.setForegroundBusy(owner, false, true, false);
			
			// A failed load ends the dialog, yet packing and placement still run afterwards.
			if(!success) {
				end();
			}
			
			getWindow().pack();
			_panel.afterDataLoaded();
			
			Point startLocation;
			// With a parent component, the dialog opens directly below it, aligned to the parent's
			// left edge.
			if (parentComponent != null) {
				Rectangle rect = parentComponent.getBounds();
				int width = rect.width;
				int height = rect.height;
				startLocation = new Point(parentComponent.getLocationOnScreen());
				startLocation.y += height;
			} else {
				// Enforce a minimum size, cap it at 80% of the screen and center the dialog
				Dimension currentSize = this.getWindow().getSize();
				// Example on a 1024x768 screen: 600x500 stays as is, because the caps are 819 and
				// 614; a 900x700 window is cut to 819x614 and placed at (102,77).
				currentSize.width = Math.max(currentSize.width, 600);
				currentSize.height = Math.max(currentSize.height, 500);
				if (currentSize.width > 0.8* screenSize.width)
					currentSize.width = (int) (0.8 * screenSize.width);
				if (currentSize.height > 0.8* screenSize.height)
					currentSize.height = (int) (0.8 * screenSize.height);
				this.getWindow().setSize(currentSize);
				startLocation = new Point((screenSize.width - currentSize.width)/2, (screenSize.height - currentSize.height)/2);
			}
		
			setSuitableLocation(startLocation, null);
		} else {
			throw new InstantiationException("Class handler not found");
		}
	}	

	/**
	 * Get the component on which to set the initial focus, as provided by
	 * the panel handler.
	 */
	protected Component getInitialFocusComponent() {
		return _handler.getInitialFocusComponent();
	}

	/*
	 * INTERNAL METHODS
	 */

	/**
	 * Layout the CPanel in the client pane of the dialog.
	 */
	private void layoutClientPane() {
		if (_panel != null) {
			getClientPane().add(_panel, BorderLayout.CENTER);
		}
	}

	/*
	 * BROKER METHODS
	 */
	/**
	 * The user has clicked on help.
	 * 
	 * @param event the user action
	 */
	public void editHelp(EditEvent event) {
		HelpManager.loadTopic("kfw.dialog.workfloweditoremitter", null);
	}

	/**
	 * The user has pressed the 'ok' button.
	 * 
	 * @param event the user action
	 */
	public void editOK(EditEvent event) {
		try {
			// An IllegalStateException from the panel marks a bad value and keeps the dialog open;
			// any other exception closes it with OK left unset.
			updateModelFromClient();
			_okPressed = true;
		}
		catch (IllegalStateException ise) {
			// beep to indicate that we have found a bad value
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();
            // exit without dismissing the window to allow the user to fix the problem
			return;
		} catch (Exception ex) {
			// any other failure still ends the dialog
		}
		end();
	}

	/**
	 * The user has pressed the 'cancel' button.
	 * 
	 * @param event the user action
	 */
	public void editCancel(EditEvent event) {
		end();
	}

	/**
	 * Get data from model. Updates the client from the object model.
	 * 
	 * @return true if no problems found; false if something awful happened
	 */
	public boolean updateClientFromModel() throws Exception {
		// Always returns true; load problems surface as exceptions instead.
		_panel.setData(_pool);
		
		return true;
	}

	/**
	 * Send data to model. Updates the object model from the client.
	 */
	public void updateModelFromClient() {
		_panel.getData();
	}

	/**
	 * Cleanup. This releases all of the resources held by the dialog, making it
	 * available for garbage collection.
	 */
	public void cleanup() {
		// The handler is released last, after the window is hidden and closed; calling cleanup
		// twice throws, because the handler is already null.
		super.cleanup();
		setVisible(false);
		close();
		_pool = null;						// candle.fw.model.PBasedPanelDataPool
		_handler.cleanup();					// candle.fw.pres.dialogs.workflow.WorkflowEditorEmitterPanelHandler
		_handler = null;
	}
	
	/** 
	 * Did the user press the OK button?
	 * 
	 * @return	true iff the user pressed OK
	 */
	public boolean okPressed() {
		return _okPressed;
	}
	
	/** 
	 * Packs the dialog window to fit its current contents.
	 */
	public void repack() {
		getWindow().pack();
	}
}
