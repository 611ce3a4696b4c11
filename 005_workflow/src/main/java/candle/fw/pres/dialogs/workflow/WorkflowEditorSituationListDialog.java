package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A dialog used to select a situation from a list.<br>
 */

public class WorkflowEditorSituationListDialog extends DialogAdapter implements KfwIds {
	/** Constants used for the data pool */
	public static final String SITUATIONLISTKEY = "SituationList";
	public static final String SITUATIONNAMEKEY = "SituationName";

	/** A message resource bundle */
	private static Bundle									_bundle = KfwBundle.getBundle();
	/** A panel (loaded from the message resource bundle) */
	private static CPanel									_panel = _bundle.getPanel("KFWwfp01", false);

	/** Set of data for the dialog */
	private PBasedPanelDataPool						_pool;

	/** Class handler for the panel. */
	private WorkflowEditorSituationListPanelHandler	_handler;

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
	 * @param	needOKButton			True if the dialog uses OK and Cancel; false if Close is used.
	 * @exception	Exception	thrown if construction unsuccessful
	 */
	public WorkflowEditorSituationListDialog(Container containingWindow, JComponent source,
																				 PBasedPanelDataPool dataPool, boolean needOKButton) throws Exception {
		// The button configuration is 3 (OK and Cancel) when needOKButton is true, otherwise 2
		// (Close).
		super(containingWindow, true, needOKButton ? 3 : 2, true);

		Dimension	screenSize = null;

		// The pool is mandatory, because updateClientFromModel writes the situation list into it.
		if(dataPool == null) {
			throw new InstantiationException(
											"Null pool passed to dialogue constructor");
		}

		//Initialize private data.
		_pool = dataPool;

		// The panel must carry a handler of this exact type, or the cast below fails.
		if(_panel.getClassHandler() == null) {
			throw new InstantiationException("Class handler not found");
		}

		//Having got the panel handler set it up with refs to the dialog
		_handler = (WorkflowEditorSituationListPanelHandler)_panel.getClassHandler();
		// The handler is wired before layout and data load, so that the list listeners exist when
		// data is first selected.
		_handler.completePanelInitialization(this, needOKButton);

		//Get screen dimensions
		screenSize = super.dialog.getToolkit().getScreenSize();

		//Keep the dialog off screen until it has been placed.
		this.dialog.setLocation(-1000, -1000);

		//Set title and characteristics of dialog
		setTitle(_bundle.getString("KFWwfsl001"));

		// Layout must happen before the initial data load.
		setResizable(true);

		layoutClientPane();

		//Set modal characteristics.
		this.dialog.setModal(true);

		//Get the data from the pool to be used to populate the panel.
		UIFeedbackMgr.setForegroundBusy(containingWindow, true, true, false);
		// The busy cursor covers the server request inside _getSituationNames.
		boolean ok = updateClientFromModel();
		UIFeedbackMgr.setForegroundBusy(containingWindow, false, true, false);

		// Because res is always true, this end() is currently unreachable.
		if(!ok) end();

		//Pack and place the object.
		this.getWindow().pack();

		//Allow the panel a chance to do any necessary postprocessing
		_panel.afterDataLoaded();

		// With a source, the dialog is placed just below it. Otherwise it is capped at 80% of the
		// screen and centred; unlike the distribution dialog, there is no minimum height.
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
			// On a 1024x768 screen, a 900x700 dialog is capped to 819x614.
			if(size.height > .80 * screenSize.height) size.height = (int)(.80 * screenSize.height);

			this.getWindow().setSize(size);

			loc = new Point((screenSize.width - size.width)/2,(screenSize.height - size.height)/2);
		}
		this.setSuitableLocation(loc, null);
	}

	/**
	 * Return the correct component to be given current focus
	 * when window opens
	 */
	protected Component getInitialFocusComponent() { return(_handler.getInitialFocusComponent()); }

	/**
	 * Get a list of all situations, as an array.
	 *
	 * @return Instance of <code>Array</code> containing situation names.
	 * @exception <code>Exception</code> is thrown if unable to build the list.
	 */
	private Array _getSituationNames() throws Exception {
		// This asks the WorkflowEditor for situations, requesting the property id passed under key
		// -2007. The result is cast to Array, so the request must return one.
		Array						sitList = null;
		PropertySet			ps = new PropertySet(1);

		//Request the situation names
		ps.putProperty("-2007", new Array(1, "-1022"));

		//Get list of situations.
		sitList = (Array)WorkflowEditor.makeRequest("SITUATION", 0, "", ps);

		return(sitList);
	}

	/**
	 * Add the client component to the dialog pane.
	 */
	private void layoutClientPane() {
		// The panel is static, so every instance of this dialog adds the same component.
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
		// An empty selection makes getData throw IllegalStateException; that beeps and keeps the
		// dialog open. Any other exception closes it without setting _okPressed.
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

		// The situation list is re-fetched on every load, replacing whatever the pool held. The
		// handler rejects an empty list.
		_pool.setInitialValue(SITUATIONLISTKEY, _getSituationNames());

		_panel.setData(_pool);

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

	public void exit() {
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
	  		// Index 1 is taken to be the OK button in configuration 3. It is used only when
	  		// needOKButton is true.
	  		return((JButton)buttonPanel.getButton(1));
	  }
}
