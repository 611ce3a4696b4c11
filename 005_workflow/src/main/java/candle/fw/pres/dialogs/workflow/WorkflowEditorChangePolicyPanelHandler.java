package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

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
 *     PolicyList - a String array of the qualified Policy names
 *   	 Action           - *ACTIVE (start) or *INACTIVE (stop)
 *     PolicyName       - the selected Policy name
 *    
 * Output:
 *   On output, the following key.value pairs will have been set in the pool:
 *   	 Action           - *ACTIVE (start) or *INACTIVE (stop)
 *     PolicyName       - the selected Policy name
 */
public class WorkflowEditorChangePolicyPanelHandler extends CPanelBaseHandler implements KfwIds
{
	private static  Bundle   _bundle    = KfwBundle.getBundle();
	private WorkflowEditorChangePolicyDialog _theDialog ;
	JButton _OKButton;
	
	private PBasedPanelDataPool _thePool;
	private static  Unit    unit = null;
	
	private JList _policyList;
 
	private JRadioButton _startPolicyRadio;
	private JRadioButton _stopPolicyRadio;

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
		
		// Components are looked up by their names in the panel definition, so these strings must
		// match the names used there or the casts and later calls will fail.
		_policyList       = (JList)       tPanel.getComponent("PolicyList");

		_startPolicyRadio    = (JRadioButton) tPanel.getComponent("StartPolicyRadio");
		_stopPolicyRadio     = (JRadioButton) tPanel.getComponent("StopPolicyRadio");
		
		// With single selection, getSelectedValue in getData returns the one policy the user
		// picked.
		_policyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void afterDataLoaded()
	{
	}

	public void setData(Object data)
	{
		if (data instanceof PBasedPanelDataPool)
		{
			_thePool = (PBasedPanelDataPool) data;
			
			String[] policyList = (String[]) _thePool.getInitialValue("PolicyList");
			// A missing or empty list is rejected outright, because the dialog could never produce
			// a valid selection from it.
			if ( (policyList == null) || (policyList.length < 1) ) {
			  throw new InvalidParameterException("Policy list missing or empty");
			}
			_policyList.setListData(policyList);			
			
			String policyName = (String)_thePool.getInitialValue("PolicyName");
			// With no preselected name, the first policy is selected so that OK has something to
			// return.
			if (policyName == null || policyName.length() == 0) {
			  _policyList.ensureIndexIsVisible(0);
			  _policyList.setSelectedIndex(0);
			}
			else
			  _policyList.setSelectedValue(policyName,true);
			
			String action = (String) _thePool.getInitialValue("Action");
			// A missing or empty action means start; any value other than "*ACTIVE" means stop.
			if ((action == null) || (action.length() == 0) || (action.equals("*ACTIVE"))) {
			  // doClick selects the radio and fires its action listeners, as if the user had
			  // clicked it.
			  _startPolicyRadio.doClick();			
			}
			else {
			  _stopPolicyRadio.doClick();			
			}
		}
	}
	
	public void getData()
	{
		// The dialog's editOK catches this exception, beeps and stays open instead of closing with
		// no choice.
		if ( _policyList.isSelectionEmpty() ) {
	    throw new IllegalStateException("No policy selected");
		}
			
    _thePool.setCurrentValue("PolicyName", _policyList.getSelectedValue());
	  if (_startPolicyRadio.isSelected()) {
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
 
	public void completePanelInitialization(WorkflowEditorChangePolicyDialog theDialog, boolean hasOKButton)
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
			    // Events sent while the user is still dragging are skipped, so the button state
			    // only follows settled selections.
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
			_policyList.getSelectionModel().addListSelectionListener(listSelectionListener);
			
			/**
			 * double click == shortcut for OK
			 */
			MouseAdapter mouseAdapter = new MouseAdapter() {
			  public void mouseClicked(MouseEvent e) {
			    // Only a double click acts as OK; a single click just changes the selection.
			    if (e.getClickCount() == 2) {
			      _OKButton.doClick();
			    }
			  }
			};
			_policyList.addMouseListener(mouseAdapter);
		}
	}  
	
	public Component getInitialFocusComponent() {
	  return _policyList;
	}	
}
