package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A class used to provide a handler for selecting the CMSes on which a policy is started or stopped.
 */

public class WorkflowEditorStartStopPolicyPanelHandler extends CPanelBaseHandler implements KfwIds {
	/** A message resource bundle */
	private static Bundle												_bundle = KfwBundle.getBundle();

	/** Reference to the parent dialog */
	private WorkflowEditorStartStopPolicyDialog	_theDialog;

	/** Reference to the caller's OK button */
	JButton																			_OKButton;

	/** Reference to the containing data pool */
	private PBasedPanelDataPool											_thePool;

	/** Private unit used for tracing */
	private static Unit unit = null;

	/** Handle to important component */
	private JList		_cmsList;

	/** Prepare the specific handler for the panel.
	 *
	 * @param	containingObject	Reference to the containing dialog
	 */
	public void beforePanelBuilt(CPanelDialog containingObject) {
		super.beforePanelBuilt(containingObject);
	}


	/** Perform post panel construction initialization */
	public void afterPanelBuilt() {
		super.afterPanelBuilt();

		// The component name equals the pool key CMS_STARTSTOP_LIST.
		_cmsList = (JList)this.tPanel.getComponent(WorkflowEditorStartStopPolicyDialog.CMS_STARTSTOP_LIST);
		// Any set of CMSes may be chosen, not just one.
		_cmsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/** Perform any necessary work on the data once it has been loaded */
	public void afterDataLoaded() {
	}

	/**
	 * Sets the data to be displayed in the list
	 *
	 * @param	data	PBasedPanelDataPool containing relevant data
	 */
	public void setData(Object data) {
		if(data instanceof PBasedPanelDataPool) {
			int					count;						//List data
			Array				containedNames;			//CMSes in list

			_thePool = (PBasedPanelDataPool)data;

			containedNames = (Array)_thePool.getInitialValue(WorkflowEditorStartStopPolicyDialog.CMS_STARTSTOP_LIST);
			// Only null is rejected. An empty list is allowed, but it leaves OK disabled, so only
			// Cancel can close the dialog.
			if(containedNames == null) {
				throw new InvalidParameterException("CMS List missing");
			}

			//Data supplied
			//Now put the data in the list
			count = containedNames.size();

			//Convert Array to list data
			String[]	setData = new String[count];

			// Every element must be a String, or a ClassCastException is thrown here.
			for(int i = 0; i < count; i++) setData[i] = (String)containedNames.at(i);

			_cmsList.setListData(setData);

			// All entries are selected by default, so acting on every CMS takes one click.
			if(count > 0) {
				//Make the list selection
				_cmsList.setSelectionInterval(0,count - 1);
			}
		}
	}


	/**
	 * Retrieves changed data from panel components. The data is put back into the
	 * data pool from which it was got.
	 */
	public void getData() {
		//Did we get a selection?
		if(_cmsList.isSelectionEmpty()) {
			// editOK catches this exception to keep the dialog open.
			throw new IllegalStateException("No CMS selected");
		}

		//Yes. Put the selected items into the pool
		_thePool.setCurrentValue(WorkflowEditorStartStopPolicyDialog.CMS_STARTSTOP_LIST,
											new Array(_cmsList.getSelectedValues()));
	}


	/**
	 * Clean up actions
	 */
	public void cleanup() {
		super.cleanup();

		if(tPanel != null) {
			tPanel.cleanup();
			tPanel = null;
		}
	}

	/**
	 * Set up any additional component listeners, etc.
	 */
	public void completePanelInitialization(WorkflowEditorStartStopPolicyDialog dlg) {
		//Get a reference back to the dialog
		_theDialog = dlg;

		//Get the OK button from the caller and add listeners to it
		_OKButton = _theDialog.getOKButton();
		// OK starts disabled and is enabled by the selection listener only once something is
		// selected.
		_OKButton.setEnabled(false);

		//Add listener to list
		_cmsList.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					if(!evt.getValueIsAdjusting()) {
						_OKButton.setEnabled(!((ListSelectionModel)evt.getSource()).isSelectionEmpty());
					}
				}
			}
		);

		//Process mouse double click events
		_cmsList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					// A double click confirms the current multi-selection, just as pressing OK
					// would.
					_OKButton.doClick();
				}
			}			
		});
	}
}
