package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.InvalidParameterException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The handler for the panel edited by {@link WorkflowEditorLinkTypeDialog}.
 * <p>
 * Ensures that a link type is selected before the dialog can be accepted.
 */
public class WorkflowEditorLinkTypePanelHandler extends CPanelBaseHandler implements KfwIds {
	private Bundle _bundle=KfwBundle.getBundle();
	
	private WorkflowEditorLinkTypeDialog _theDialog;
    
    /**
     * The button which finishes and accepts the editing and dismisses the dialog.
     */
    JButton _OKButton;
    
    /**
     * The data pool from which the panel is populated and into which the
     * selected link type is stored.
     */
	private PBasedPanelDataPool _thePool;
    
    /**
     * The Unit this class belongs to
     */
    private static Unit unit=null;
    
    /**
     * The list of link types.
     */
	private JList _linkTypeList;
	
    public void beforePanelBuilt(CPanelDialog dialog) {
		super.beforePanelBuilt(dialog);
	}
	
    public void afterPanelBuilt() {
		Object b=null;
		super.afterPanelBuilt();
		// Requires the panel definition to contain a JList named "LinkTypeList"; setData and
		// getData use this reference.
		_linkTypeList=(JList)tPanel.getComponent("LinkTypeList");
		_linkTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setData(Object data) {
		Object b=null;
		
		if (data instanceof PBasedPanelDataPool) {
			_thePool=(PBasedPanelDataPool)data;
			
			// The keys of the PropertySet are the list entries; their order is whatever
			// propertyNames() yields, so the displayed order is not guaranteed.
			PropertySet ps=(PropertySet)_thePool.getInitialValue("LinkTypeList");
			// A missing or empty set is rejected here because the panel could never be accepted
			// without at least one link type to choose.
			if (ps==null || ps.size()<1)
    			throw new InvalidParameterException("Link types list missing or empty");
			String[] lt=new String[ps.size()];
			int i=0;
			for (Enumeration e=ps.propertyNames(); e.hasMoreElements(); )
				lt[i++]=(String)e.nextElement();
			_linkTypeList.setListData(lt);

			String selectedType=(String)_thePool.getInitialValue("LinkType");
	        // If the stored type is not among the listed keys, setSelectedValue leaves the
	        // selection unchanged and the list may stay unselected.
	        if (selectedType!=null && selectedType.length()!=0)
	        	_linkTypeList.setSelectedValue(selectedType,true);
	        else {
	        	// Select the first item and ensure it is visible
	        	_linkTypeList.ensureIndexIsVisible(0);
				_linkTypeList.setSelectedIndex(0);
	        }
		}
    }
    
    /**
     * Throws instead of storing null, so callers must only invoke this once a selection exists,
     * which the OK button listener enforces.
     */
    public void getData() {
    	
        if (_linkTypeList.isSelectionEmpty())
        	throw new IllegalStateException("No link type selected");
        // Store the selected link type in the data pool
        _thePool.setCurrentValue("LinkType",_linkTypeList.getSelectedValue());
    }

    public void cleanup() {
		Object b=null;
    	super.cleanup();
		if (tPanel!=null) {
			tPanel.cleanup();
			tPanel=null;
		}
		_bundle=null;
		_thePool=null;
    }
	
	/**
	 * Must run after setData; with doInit the OK button starts enabled only if setData already
	 * selected a link type.
	 */
	public void completePanelInitialization(WorkflowEditorLinkTypeDialog theDialog, boolean doInit) {

		_theDialog=theDialog;
		
		if (doInit) {
			_OKButton=_theDialog.getOKButton();
			_OKButton.setEnabled(!_linkTypeList.isSelectionEmpty());

			// Enable the OK button only when a link type is selected
			_linkTypeList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skipping adjusting events avoids toggling the button repeatedly while the
					// user drags across items.
					if (!e.getValueIsAdjusting())
						_OKButton.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
		    	}
		    });

			// Trigger OK on double mouse click on the list item
			_linkTypeList.addMouseListener(new MouseAdapter() {
			    public void mouseClicked(MouseEvent e) {
			    	// Goes through doClick so a double click follows the same path as pressing OK,
			    	// and does nothing while the button is disabled.
			    	if(e.getClickCount()==2)
			    		_OKButton.doClick();
			    }
			});
			
		}
		
	}
	
}
