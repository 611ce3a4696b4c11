package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A dialog used to select the CMSes on which a policy is started or stopped.<br>
 */

public class WorkflowEditorStartStopPolicyDialog extends DialogAdapter implements KfwIds {
	//Constants used to access data in pool
	public static final String	CMS_STARTSTOP_LIST	= "CMSList";

	/** A message resource bundle */
	private static Bundle								_bundle = KfwBundle.getBundle();
	/** The panel used by this dialog */
	private static CPanel									_panel = _bundle.getPanel("KFWwfp08", false);

	/** The model backing the panel. Passed in as a parameter */
	private PBasedPanelDataPool						_pool;

	/** Class handler for the panel. */
	private WorkflowEditorStartStopPolicyPanelHandler	_handler;

	/** Flag to tell if OK button has been pressed */
	private boolean			_okPressed = false;

	/** Private unit used for tracing */
	static Unit unit = null;

	/**
	 * Class constructor.
	 *
	 * @param	containingWindow	The window invoking this dialog (if known; otherwise null should be passed)
	 * @param	source						Reference to the component positioning the dialog
	 * @param	dataPool					A data pool containing the dialog data
	 * @exception	Exception	thrown if construction unsuccessful
	 */
	public WorkflowEditorStartStopPolicyDialog(Container containingWindow, JComponent source,
																						 PBasedPanelDataPool dataPool) throws Exception {
		// Configuration 3 supplies OK and Cancel; getOKButton relies on index 1 being OK.
		super(containingWindow, true, 3, true);

		Dimension	screenSize = null;
		Boolean		starting;							//Flag indicating whether start or stop type

		if(dataPool == null) {
			throw new InstantiationException(
											"Null pool passed to dialogue constructor");
		}

		//Initialize private data.
		_pool = dataPool;

		// A missing handler makes the cast and wiring below impossible.
		if(_panel.getClassHandler() == null) {
			throw new InstantiationException("Class handler not found");
		}

		//Having got the panel handler set it up with refs to the dialog
		_handler = (WorkflowEditorStartStopPolicyPanelHandler)_panel.getClassHandler();
		// Wiring happens before the OK label is set and before data loads. Loading selects every
		// entry, which fires the listener and re-enables OK.
		_handler.completePanelInitialization(this);

		//Is this for a start handler?
		starting = (Boolean)dataPool.getInitialValue("16912");
		// Key 16912 must hold a Boolean: true for start, false for stop. If it is absent,
		// construction fails.
		if(starting == null) {
			throw new InstantiationException("Request type missing");
		}

		//Set button label here to indicate type
		getOKButton().setText(starting.booleanValue()?"Start":"Stop");

		//Get screen dimensions
		screenSize = super.dialog.getToolkit().getScreenSize();

		//Keep the dialog off screen until it has been placed.
		this.dialog.setLocation(-1000, -1000);

		//Set title and characteristics of dialog
		setTitle(_bundle.getString("KFWwfdt009"));

		setResizable(true);

		// Layout happens before the initial data load.
		layoutClientPane();

		//Set modal characteristics.
		this.dialog.setModal(true);

		//Get the data from the pool to be used to populate the panel.
		UIFeedbackMgr.setForegroundBusy(containingWindow, true, true, false);
		boolean ok = updateClientFromModel();
		UIFeedbackMgr.setForegroundBusy(containingWindow, false, true, false);

		// This end() is unreachable while updateClientFromModel returns true.
		if(!ok) end();

		//Pack and place the object.
		this.getWindow().pack();

		//Allow the panel a chance to do any necessary postprocessing
		_panel.afterDataLoaded();

		// The placement rules are the same as the situation list dialog: below the source, or
		// capped at 80% of the screen and centred.
		Point	loc;
		if(source != null) {
			Rectangle	bounds = source.getBounds();
			int				width = bounds.width,
									height = bounds.height;

			loc = new Point(source.getLocationOnScreen());
			loc.y += height;
		} else {
			Dimension size = this.getWindow().getSize();

			//Allow 80% of screen space
			if(size.width > .80 * screenSize.width) size.width = (int)(.80 * screenSize.width);
			if(size.height > .80 * screenSize.height) size.height = (int)(.80 * screenSize.height);

			this.getWindow().setSize(size);

			loc = new Point((screenSize.width - size.width)/2,(screenSize.height - size.height)/2);
		}
		this.setSuitableLocation(loc, null);
	}


	/**
	 * Add the client component to the dialog pane.
	 */
	private void layoutClientPane() {
		if(_panel != null) this.getClientPane().add(_panel, BorderLayout.CENTER);

		return;
	}


	//--------------------
	// Interactive response methods
	//--------------------
	/**
	 * Called the the help button is pressed for this dialog.
	 *
	 * @param	editEvt	Edit event that triggered the response.
	 */
	public void editHelp(EditEvent editEvt) {
	}

	/**
	 * Called the the OK button is pressed for this dialog. The selection
	 * in the panel will be validated before the model is updated.
	 *
	 * @param	editEvt	Edit event that triggered the response.
	 */
	public void editOK(EditEvent editEvt) {
		// An empty selection beeps and keeps the dialog open. Other exceptions close it without
		// setting _okPressed.
		try {
			updateModelFromClient();
			_okPressed = true;
		} catch(IllegalStateException ex) {
			Toolkit.getDefaultToolkit().beep();
			return;									//Prevent closure
		} catch(Exception e) {
		}

		end();
	}

	/**
	 * Called the the Cancel button is pressed for this dialog.
	 *
	 * @param	editEvt	Edit event that triggered the response.
	 */
	public void editCancel(EditEvent editEvt) {
		end();
	}


	/**
	 * Method to update panel values from the model data.
	 */
	public boolean updateClientFromModel() throws Exception {
		boolean	res = true;

		_panel.setData(_pool);												//Set data for contained panel	

		return(res);
	}


	/**
	 * Method to update the data model from the panel.
	 */
	public void updateModelFromClient() {
		_panel.getData();					//Update data pool from client
	}

	/**
	 * Clean up actions
	 */
	public void cleanup() {
		super.cleanup();

		super.setVisible(false);
		super.close();

		_pool		= null;
	}

	/**
	 * @return The value of the okPressed variable.
	 */
	 public boolean okPressed() {
	 	return(_okPressed);
	}

	 /**
	  * Get the Ok button from the panel
	  */
	  public JButton getOKButton() {
	  		return((JButton)buttonPanel.getButton(1));
	  }
}
