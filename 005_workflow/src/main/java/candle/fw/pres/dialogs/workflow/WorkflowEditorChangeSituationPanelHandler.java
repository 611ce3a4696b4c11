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
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Input:
 *  On input, this panel's data object expects a PBasedPanelDataPool containing
 *   the following key.value pairs:
 *     SituationList - an Array of the qualified Situation names
 *   	 Action           - *ACTIVE (start) or *INACTIVE (stop)
 *     SituationName    - the selected Situation name
 *    
 * Output:
 *   On output, the following key.value pairs will have been set in the pool:
 *   	 Action           - *ACTIVE (start) or *INACTIVE (stop)
 *     SituationName    - the selected Situation name
 */
public class WorkflowEditorChangeSituationPanelHandler extends CPanelBaseHandler implements KfwIds
{
	private static  Bundle   _bundle    = KfwBundle.getBundle();
	private WorkflowEditorChangeSituationDialog _theDialog ;
	JButton _OKButton;
	
	private PBasedPanelDataPool _thePool;
	private static  Unit    unit = null;
	
	private JList _situationList;
 
	private JRadioButton _startSituationRadio;
	private JRadioButton _stopSituationRadio;

  /**
	 * panel handler instance methods
   */
  public void beforePanelBuilt(CPanelDialog dialog)
  {
    super.beforePanelBuilt(dialog);
  }  

	public void afterPanelBuilt()
	{
		super.afterPanelBuilt();
		
		// Component names must match the panel definition or the casts and later calls fail.
		_situationList       = (JList)       tPanel.getComponent("SituationList");

		_startSituationRadio    = (JRadioButton) tPanel.getComponent("StartSituationRadio");
		_stopSituationRadio     = (JRadioButton) tPanel.getComponent("StopSituationRadio");
		
		// Single selection keeps getSelectedValue down to one situation.
		_situationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void afterDataLoaded()
	{
	}

	public void setData(Object data)
	{
		if (data instanceof PBasedPanelDataPool)
		{
			_thePool = (PBasedPanelDataPool) data;
			
			// Unlike the policy panel, this input is a JGL Array, not a String array.
			Array situationList = (Array) _thePool.getInitialValue("SituationList");
			
			// An empty list is rejected because no valid selection could be returned.
			if ( (situationList == null) || (situationList.size() < 1) ) {
			  throw new InvalidParameterException("Situation list missing or empty");
			}

			// The target is created as a String array so the cast below succeeds. Every element of
			// the Array must therefore be a String, or the copy fails when it stores it.
			Object[] situationListObjectsForListDisplay = new String[situationList.size()];			
			situationList.copyTo(situationListObjectsForListDisplay);			
			
			_situationList.setListData((String[]) situationListObjectsForListDisplay);			
			
			String situationName = (String)_thePool.getInitialValue("SituationName");
			// With no preselected name, the first entry is chosen so OK has a value.
			if (situationName == null || situationName.length() == 0) {
			  _situationList.ensureIndexIsVisible(0);
			  _situationList.setSelectedIndex(0);
			}
			else
			  _situationList.setSelectedValue(situationName, true);
			
			String action = (String) _thePool.getInitialValue("Action");
			// A missing or empty action defaults to start; anything but "*ACTIVE" selects stop.
			if ((action == null) || (action.length() == 0) || (action.equals("*ACTIVE"))) {
			  _startSituationRadio.doClick();			
			}
			else {
			  _stopSituationRadio.doClick();			
			}
		}
	}
	
	public void getData()
	{
		if ( _situationList.isSelectionEmpty() ) {
	    // The dialog catches this exception, beeps and keeps itself open.
	    throw new IllegalStateException("No situation selected");
		}
			
    _thePool.setCurrentValue("SituationName", _situationList.getSelectedValue());
	  if (_startSituationRadio.isSelected()) {
      _thePool.setCurrentValue("Action", "*ACTIVE");
	  }
	  else {
      _thePool.setCurrentValue("Action", "*INACTIVE");
	  }
	}
	
	/**
	 * panel handler instance methods
	 *    
	 */
	public void cleanup()
	{
		super.cleanup();
		if (tPanel != null)
		{
			tPanel.cleanup();
			tPanel = null;
		}
  }

	/*
	 *  this listener just enables the OK button when a a valid (nonnull) selection is made
	 *    and enables a double click to be a shortcut for OK.  No other checks are needed.
	 *    
	 */
 
	public void completePanelInitialization(WorkflowEditorChangeSituationDialog theDialog, boolean hasOKButton)
	{
	  _theDialog = theDialog;
		if (hasOKButton)
		{
			_OKButton = _theDialog.getOKButton();
			/**
			 * for a valid selection (ie, nonnull), enable OK button
			 */
			ListSelectionListener listSelectionListener = new ListSelectionListener(){
			  public void valueChanged(ListSelectionEvent listSelectionEvent) {
			    // Skip events sent while the selection is still being adjusted.
			    if (!listSelectionEvent.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel)listSelectionEvent.getSource();
            if (lsm.isSelectionEmpty()) {
              _OKButton.setEnabled(false);
            }
            else {
              _OKButton.setEnabled(true);
            }
			    }
			  }
			};
			_situationList.getSelectionModel().addListSelectionListener(listSelectionListener);
			
			/**
			 * double click == shortcut for OK
			 */
			MouseAdapter mouseAdapter = new MouseAdapter() {
			  public void mouseClicked(MouseEvent e) {
			    // A double click presses OK, which runs the same check as the button itself.
			    if (e.getClickCount() == 2) {
			      _OKButton.doClick();
			    }
			  }
			};
			_situationList.addMouseListener(mouseAdapter);
		}
	}  
	
	public Component getInitialFocusComponent() {
	  return _situationList;
	}	
}
