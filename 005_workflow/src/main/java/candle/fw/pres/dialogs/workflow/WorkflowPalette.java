package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Unit;

import ilog.views.graphlayout.grid.IlvGridLayout;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The <code>WorkflowPalette</code> contains a collection of <code>SDMView</code>.
 */
public class WorkflowPalette extends JTabbedPane 
implements IlvSDMActiveDocumentViewListener,KfwIds {

    /** 
     * The document controller shared with the parent SDM GUI. 
     */
    private IlvSDMDocumentController _controller;
    private WorkflowEditorDialog _theDialog;
	
    /** the rule sets, one per tab of the palette, in tab order ***/
    private static Vector _tabRuleSets;

    /**
     * The base <code>URL</code> that Grapher uses to load the stylesheet documents.
     */
    private URL _baseURL;

    /**
     * The name of the SDM stylesheet used by the views in this dialog.
     */
    private static String _workflowCSSFile;

    /** Utilised to arrange palette node layout
     */
    private IlvGridLayout _gridLayout= new IlvGridLayout();
    
    /**
     * State holder that specifies whether or not the grid layout is currently attached.
     */
    private boolean _gridLayoutAttached=false;
    
    /** our faithful resource bundle */
    private static final Bundle _bundle = KfwBundle.getBundle();

    /**
     * Shared by every instance; nothing shown assigns it, so it stays null unless set elsewhere.
     */
    static Unit unit=null;
    /**
     * Constructs a WorkflowPalette for the specified <code>IlvSDMDocumentController</code>.
     */
    public WorkflowPalette(IlvSDMDocumentController controller, URL url, WorkflowEditorDialog theDialog) throws Exception{
        super();
        _controller = controller;
        _baseURL = url;
        _theDialog = theDialog;
        _workflowCSSFile = _controller.getApplication().getDefaultStylesheet();
		            
        addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent ce){
                // The one grid layout is moved between tabs, so it is detached from the previous
                // tab's grapher before being attached to the new one.
                if (_gridLayoutAttached) {
                    _gridLayout.detach();
                    _gridLayoutAttached=false;
                }
                // getSelectedIndex() is -1 when no tab is selected, for example while the last tab
                // is removed.
                if (getSelectedIndex() > -1){
                	((TabRuleSet)_tabRuleSets.elementAt(getSelectedIndex())).populateTab();
                    IlvJScrollManagerView sdmView =(IlvJScrollManagerView)getSelectedComponent(); 
                    if (null != sdmView) {
                        _gridLayout.attach(((IlvSDMView)sdmView.getView()).getSDMEngine().getGrapher());
                        _gridLayout.setLayoutRegion((IlvSDMView)sdmView.getView());
                        _gridLayoutAttached = true;
                        layoutTab();
                    }
                }
            } 
        });
        
        // Fix the preferred width of the palette.
        Dimension size = getPreferredSize();
        // Only the width is fixed at 250 pixels; the height stays whatever the tabbed pane
        // prefers.
        size.width = 250;
        setPreferredSize(size);
        
        // Grouping must run before init(), which builds one tab per grouped rule set.
        _groupRules();
        init();
    }
    
    // we can edit any rule in the editor dialog. 
    // However, we only want to display rules associated with activities and flows
    // in the palette. So create a separate _tabRuleSets, which
    // contains a group of rules associated with each tab
    
    private void _groupRules() {
    	// _tabRuleSets is static, so the rules are grouped once per class load; later palettes
    	// reuse the first grouping even if the rules enumeration changes.
    	if (_tabRuleSets == null) {
    		Hashtable<String,TabRuleSet> hash = new Hashtable<String,TabRuleSet>(); // a set of all rules in the palette files.
    		for (Enumeration e = WorkflowEditorDialog.getRulesEnumeration(); e.hasMoreElements();) {
    			PropertyElement el = (PropertyElement)e.nextElement();
				if (!(el.getValue() instanceof PropertySet)) continue; // must be a property set
				PropertySet ps = (PropertySet)el.getValue();
				// Rules are grouped by this name, so two rule sets sharing a name (or both lacking
				// one, and so both "Name missing") end up on one tab.
				String ruleName = (String)ps.getProperty("169701", "Name missing"); // name isn't the interface label; its an id
				// A non-blank translation replaces the id, so grouping is by the displayed name:
				// two ids translating to the same text share a tab.
				String internalizedRuleName = BundleManager.getString("dockib:" + ruleName); // see if there is a translated name
				if (null != internalizedRuleName && 0 < internalizedRuleName.trim().length()) ruleName = internalizedRuleName;
				// A rule without a tab order gets Short.MAX_VALUE, which sorts it after every rule
				// that has one.
				Short tabOrder = (Short)ps.getProperty("169702", new Short(Short.MAX_VALUE));
				String tabColourString = (String)ps.getProperty("169703", "white");
				
				// The first rule seen for a name fixes the tab's order and colour; later rules
				// with other values do not change them.
				TabRuleSet trs = hash.get(ruleName);
				if (null != trs) {
					if (trs.getTabOrder().equals(tabOrder) && !trs.getTabColourString().equals(tabColourString)) {}
				} else {
					trs = new TabRuleSet(ruleName, tabOrder, tabColourString); // we need to create the set
					hash.put(ruleName, trs); // and hash it
				}
				// here we ignore the fact that the rule might duplicate a rule already in the set
				// so at the end, if we have duplicates, we have pallette appearing strange
				trs.addRule(el);
    		}
    		// Hashtable order is arbitrary; the sort below is what puts the tabs in a stable tab
    		// order.
    		_tabRuleSets = new Vector<TabRuleSet>(hash.values()); // TabRuleSet is a comparable
    		Collections.sort(_tabRuleSets);
    	}
	}

    /**
     * The main usage of this method is to get the current <code>IlvSDMView</code>, to be able to
     * set its SDM view as target of the IlvSDMSourceView.
     *
     * @return the current <code>IlvSDMView</code> in the active document view of the controller
     */
    private IlvSDMView getView() {
        if (_controller.getActiveDocumentView() != null)
            return _controller.getActiveDocumentView().getView();
        
        return null;
    }
  
    private void init() throws Exception {
        // Each tab gets its own engine and model, so palette objects never share state between
        // tabs or with the edited document.
        for (int rs = 0; rs < _tabRuleSets.size(); rs++) {
        	TabRuleSet trs = (TabRuleSet)_tabRuleSets.elementAt(rs);
            // create a view for a single rule set
	        IlvSDMEngine sdmEngine = new IlvSDMEngine();

	        // Give the palette its own plain model.
	        sdmEngine.setModel(new IlvDefaultSDMModel(){

	            /**
	             * Overridden to make sure that the unique ID associated to each object
	             * in the palette does not include the namespace prefix of the object.
	             */
	            public String allocID(String from){
	                if (from!=null){
	                    // For example "wf.Activity" is cut to "Activity"; only the part before the
	                    // first dot is dropped.
	                    int index=from.indexOf('.');
	                    if (index>-1)
	                        from=from.substring(index+1);
	                }

	                return super.allocID(from);
	            }

	        });
		    IlvSDMUtils.openCSS(_workflowCSSFile, sdmEngine, getClass(), _baseURL);
		
		    // Create the SDM view
		    IlvSDMView sdmView;
		    sdmView = new IlvSDMView(sdmEngine);
		    sdmView.setDragEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
		    // Dropping a palette object onto the target view adds it to the active document; null
		    // here disables that target.
		    sdmView.setTargetView(getView());
		    IlvToolTipManager.registerView(sdmView);

		    // Create the scroll view and set it to not draw a horizontal scroll bar.
		    IlvJScrollManagerView scrollView = new IlvJScrollManagerView(sdmView);
		    scrollView.setHorizontalScrollBarVisible(false);
		    
		    // associate the view with its rule set
		    trs.setView(sdmView);
		    
		    //add new tab
	        addTab(trs.getTabName(), scrollView);
	    }
    }


    /**
     * @return always null; the palette provides no actions.
     */
    public IlvSDMAction getAction(String coreActionKind) {
        return null;
    }

    /**
     * Implementation of the <code>IlvSDMActiveDocumentViewListener</code> interface.
     */
    public void activeDocumentViewChanged(java.awt.AWTEvent event) {
        // Fires changes to the SDMSourceViews.
        IlvSDMView view = getView();
        // With no active view the targets are left unchanged rather than cleared.
        if ( view != null) {
        	// A read-only document keeps its view but every palette's target is cleared, so
        	// nothing can be dropped into it.
        	if (!_controller.getActiveDocument().isEditable())
        		view = null;
		    for (int rs = 0; rs < _tabRuleSets.size(); rs++) {
		    	((TabRuleSet)_tabRuleSets.elementAt(rs)).getView().setTargetView(view);
		    } 
        }
    }

    public void layoutTab() {
        // Layout runs only while attached to a tab's grapher; failures are printed and the palette
        // is left as is.
        if (_gridLayoutAttached)
            try {
				_gridLayout.performLayout();
			} catch (Exception e) {
				System.out.println("WorkflowPalette: can't perform layout <" + e.toString() + ">");
			}
    }
}
