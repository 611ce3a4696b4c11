package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.InvalidParameterException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A class used to provide a handler for selecting a situation from a list.
 */

public class WorkflowEditorSituationListPanelHandler extends CPanelBaseHandler implements KfwIds {
	/** A message resource bundle */
	private static Bundle									_bundle = KfwBundle.getBundle();

	/** Reference to the parent dialog */
	private WorkflowEditorSituationListDialog	_theDialog;

	/** Reference to the caller's OK button */
	JButton																		_OKButton;

	/** Reference to the containing data pool */
	private PBasedPanelDataPool								_thePool;

	/** Private unit used for tracing */
	private static Unit unit = null;

	/** Handle to important component */
	private JList	_situationList;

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

		// The component name must match the key SITUATIONLISTKEY in the panel definition.
		_situationList = (JList)this.tPanel.getComponent("SituationList");
		_situationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** Perform any necessary work on the data once it has been loaded */
	public void afterDataLoaded() {
	}

	/**
	 * Sets the data to be displayed in the list
	 *
	 * @param	data	Data pool containing the situation list and the selected name
	 */
	public void setData(Object data) {
		// Anything other than a PBasedPanelDataPool is ignored, and the previous pool and list
		// contents are kept.
		if(data instanceof PBasedPanelDataPool) {
			int	size = 0;														//List data
			String	sn;															//Situation name currently selected
			Array	containedNames;								//Situations in list

			_thePool = (PBasedPanelDataPool)data;

			containedNames = (Array)_thePool.getInitialValue(WorkflowEditorSituationListDialog.SITUATIONLISTKEY);
			// A null or empty list is rejected, so the default selection of index 0 below always
			// exists.
			if((containedNames == null) || (containedNames.size() < 1)) {
				throw new InvalidParameterException("Situation list missing or empty");
			}

			//Data supplied
			//Now put the data in the list
			size = containedNames.size();

			//Convert Array to list data
			Object[]	listData = new Object[size];
			// copyTo fills listData, which is sized exactly to the Array.
			containedNames.copyTo(listData);

			_situationList.setListData(listData);

			//Do we have a situation name in the pool?
			sn = (String)_thePool.getInitialValue(WorkflowEditorSituationListDialog.SITUATIONNAMEKEY);
			// With no preselected name, the first entry is chosen. With a name that is not in the
			// list, setSelectedValue leaves the selection unchanged, which may leave it empty.
			if((sn == null) || (sn.length() == 0)) {
				//No name. Choose first one
				_situationList.ensureIndexIsVisible(0);
				_situationList.setSelectedIndex(0);
			} else {
				_situationList.setSelectedValue(sn, true);
			}
		}
	}


	/**
	 * Retrieves changed data from panel components. The data is put back into the
	 * data pool from which it was got.
	 */
	public void getData() {
		//Did we get a selection?
		if(_situationList.isSelectionEmpty()) {
			// editOK catches this exception to keep the dialog open.
			throw new IllegalStateException("No situation selected");
		}

		//Yes. Put it in the pool
		_thePool.setCurrentValue(WorkflowEditorSituationListDialog.SITUATIONNAMEKEY, _situationList.getSelectedValue());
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

		// This nulls the shared static bundle for every instance of the class.
		_bundle	= null;
		_thePool = null;
	}

	/**
	 * Set up any additional component listeners, etc.
	 */
	public void completePanelInitialization(WorkflowEditorSituationListDialog dlg, boolean needToListen) {
		//Get a reference back to the dialog
		_theDialog = dlg;

		// The listeners need the OK button, so they are attached only in OK/Cancel mode. In Close
		// mode a double click does nothing.
		if(needToListen) {
			//Get the OK button from the caller and add listeners to it
			_OKButton = _theDialog.getOKButton();

			//Add listener to list
			_situationList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						// Acting only when the selection is final avoids toggling the button
						// during a drag.
						if(!evt.getValueIsAdjusting()) {
							_OKButton.setEnabled(!((ListSelectionModel)evt.getSource()).isSelectionEmpty());
						}
					}
				}
			);

			//Process mouse double click events
			_situationList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount() == 2) {
						// A double click acts like pressing OK, which routes through editOK.
						_OKButton.doClick();
					}
				}			
			});
		}
	}

	/**
	 * Provide a reference to the component which we want to have focus
	 */
	public Component getInitialFocusComponent() {
		return((Component)_situationList);
	}
}
