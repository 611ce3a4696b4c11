package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.ResString;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;
import candle.fw.pres.dialogs.ManagedSystemListDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A class used to provide a dialog for policy distribution.<br>
 */

public class WorkflowEditorPolicyDistributionDialog extends DialogAdapter implements KfwIds, ActionListener {
	/** A message resource bundle */
	private static Bundle				_bundle	= KfwBundle.getBundle();
	/** A panel (loaded from the message resource bundle) */
	private static CPanel				_panel = _bundle.getPanel("KFWc0089", false);

	/** Set of data for the dialog */
	private PBasedPanelDataPool	_pool;

	/** Button to allow MSN list editing */
	private JButton							_editList = null;

	/** Client side workspace */
	private Workspace						_ws = null;

	/** Flag to tell if OK button has been pressed */
	private boolean							_okPressed = false;

	/** Private unit used for tracing */
	static Unit unit = null;

	/**
	 * Class constructor.
	 *
	 * @param	containingWindow	A reference to the window invoking the dialog
	 * @param	source						Reference to the component positioning the dialog
	 * @param	dataPool					Reference to data for the dialog
	 * @exception	Exception	Thrown if construction unsuccessful.
	 */
	public WorkflowEditorPolicyDistributionDialog(Container containingWindow,
																								JComponent source,
																								PBasedPanelDataPool dataPool
																								) throws Exception {
		// The third argument picks a button configuration by number: 11 when
		// WorkflowEditorDialog.USER_CAN_MODIFY is set, otherwise 10.
		super(containingWindow, true, WorkflowEditorDialog.USER_CAN_MODIFY ? 11 : 10,
																								true);

		Dimension	screenSize = null;

		// The pool is required; every later step reads from it, so a null pool fails construction
		// at once.
		if(dataPool == null) {
			throw new InstantiationException(
											"Null pool passed to policy distribution dialogue constructor");
		}

		//Initialize private data.
		_pool = dataPool;

		// The workspace may be absent; when it is null the edit-list button is never created.
		_ws = (Workspace)_pool.getInitialValue("WORKSPACE");

		//Get screen dimensions
		screenSize = super.dialog.getToolkit().getScreenSize();

		//Keep the dialog off screen until it has been placed.
		this.dialog.setLocation(-1000, -1000);

		//Set title and characteristics of dialog
		setTitle(_bundle.getString("KFWwfdt008"));

		// Layout must happen before data is loaded, because layoutClientPane registers the button
		// listener and adds the shared panel.
		setResizable(true);

		layoutClientPane();

		//Set modal characteristics.
		this.dialog.setModal(true);

		//Get the data from the pool to be used to populate the panel.
		UIFeedbackMgr.setForegroundBusy(containingWindow, true, true, false);
		// The busy cursor is turned on before loading and off after it, so the load must not be
		// moved outside this pair.
		boolean ok = updateClientFromModel();
		UIFeedbackMgr.setForegroundBusy(containingWindow, false, true, false);

		// updateClientFromModel currently always returns true, so this end() is reached only if
		// that changes.
		if(!ok) end();

		//Pack and place the object.
		this.getWindow().pack();

		// With a source, the dialog is anchored just below that component. Otherwise it is sized
		// and centred on the screen.
		Point	loc;
		if(source != null) {
			Rectangle	bounds = source.getBounds();
			int				width = bounds.width,
									height = bounds.height;

			// getLocationOnScreen needs the source to be showing on screen.
			loc = new Point(source.getLocationOnScreen());
			loc.y += height;
		} else {
			// The height is raised to at least 450 and then capped at 80% of the screen. On a
			// 1024x768 screen, a 500x300 packed size becomes 500x450, then 500x450 stays since 450
			// < 614.
			Dimension size = this.getWindow().getSize();

			//Making sure dialog looks ok
			size.height = java.lang.Math.max(450, size.height);

			//Limit the size to 80% of the available screen space.
			if(size.width > .80 * screenSize.width) size.width = (int)(.80 * screenSize.width);

			// The 80% cap is applied after the 450 minimum, so on short screens the cap wins. At
			// 500 pixels high the height becomes 400.
			if(size.height > .80 * screenSize.height) size.height = (int)(.80 * screenSize.height);

			this.getWindow().setSize(size);

			// Centre on screen. For 1280x1024 with a 500x450 dialog, loc is (390, 287).
			loc = new Point((screenSize.width - size.width)/2,(screenSize.height - size.height)/2);
		}
		this.setSuitableLocation(loc, null);
	}


	/**
	 * Add the client component to the dialog pane.
	 */
	private void layoutClientPane() {
		// _panel is static and shared by every instance of this dialog; when the bundle did not
		// supply it, the pane is left empty.
		if(_panel != null) {
			JPanel	p = getClientPane();

			p.setLayout(new BorderLayout(5,5));

			if(_ws != null) {
				//Add button to allow editing a managed system list.
				JPanel buttonPane = new JPanel();
				buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

				// The button is always created, but it is disabled unless the current user holds
				// the managed-system VIEW permission.
				_editList = new JButton(ResString.getString("EDITMSYSLIST"));
				if(!UserManager.getCurrentUser().isPermitted("KFW/MANSYSTEM/*/VIEW")) _editList.setEnabled(false);

				buttonPane.add(Box.createGlue());
				buttonPane.add(this._editList);

				p.add(buttonPane, BorderLayout.SOUTH);
			}

			p.add(_panel, BorderLayout.CENTER);

			// Listeners are attached only when the panel exists, and only to a button that was
			// created.
			addSyncListeners();
		}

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
		HelpManager.loadTopic("kfw.dialog.workfloweditordistrib", null);
		return;
	}

	/**
	 * Called the the OK button is pressed for this dialog. The model is
	 * updated from the panel.
	 *
	 * @param	editEvt	Edit event that triggered the response.
	 */
	public void editOK(EditEvent editEvt) {
		// An IllegalStateException from the panel means the input is invalid: beep and keep the
		// dialog open. Any other exception is swallowed, and the dialog closes without setting
		// _okPressed.
		try {
			updateModelFromClient();
			_okPressed = true;
		} catch(IllegalStateException ex) {
			Toolkit.getDefaultToolkit().beep();
			return;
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
	 * Called when the edit list button is pressed. Responsible
	 * for making and launching the edit MSL dialog.
	 *
	 * @param	evt	Action event that triggered the response.
	 */
	public void actionPerformed(ActionEvent evt) {
		// After the managed-system list editor returns, the lists in the pool are rebuilt and the
		// panel is reloaded, so edits show up immediately. Failures there are ignored.
		ManagedSystemListDialog	dlg = null;

		if(_ws != null) {
			dlg = ManagedSystemListDialog.make(clientPane, _ws, true);

			//Launch the editor.
			dlg.init();
			// run() is expected to block until the list editor closes, because the refresh below
			// depends on the edits being finished.
			dlg.run();
			try {
				//Rebuild the MSL list and set it back into the data pool.
				WorkflowEditorPanelHandler.setMSLlists(_pool);

				//Load the updated data into the panel.
				updateClientFromModel();
			} catch(Exception ex) {
			}
		}

		return;
	}


	/**
	 * Method to update panel values from the model data.
	 */
	public boolean updateClientFromModel() throws Exception {
		boolean	res = true;


		// This always returns true; a failure surfaces as an exception from setData.
		_panel.setData(_pool);

		return(res);
	}


	/**
	 * Method to update the data model from the panel.
	 */
	public void updateModelFromClient() {
		//Get the contents of the data pool from the components in the panel.
		_panel.getData();
	}


	/**
	 * Method to remove listeners from dialog components.
	 */
	protected void removeSyncListeners() {
		if(_editList != null) _editList.removeActionListener(this);
	}

	/**
	 * Method to add listeners to dialog components.
	 */
	protected void addSyncListeners() {
		if(_editList != null) _editList.addActionListener(this);
	}

	/**
	 * Clean up actions
	 */
	public void cleanup() {
		// The listeners are removed before the base cleanup runs, and the fields are cleared
		// afterwards, so the button holds no reference back to this dialog.
		removeSyncListeners();

		super.cleanup();

		super.setVisible(false);
		super.close();

		_pool		= null;
		_editList	= null;
		_ws			= null;
	}

	/**
	 * @return The value of the okPressed variable.
	 */
	 public boolean okPressed() {
	 	return(_okPressed);
	}
}
