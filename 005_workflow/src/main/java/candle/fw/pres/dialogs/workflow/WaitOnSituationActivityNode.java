package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

/**
 * The WaitOnSituationActivityNode class makes the associated situation available as a
 * condition and allows a workflow to wait for that condition to appear.
 */
class WaitOnSituationActivityNode extends ActivityNodeBase {
    //traditional candle/ctj trace unit instance--
    static Unit unit = null;
    // translation mapping for CP events
    static PropertySet EC2Cond = new PropertySet();
    /**
     * Same lossy reverse mapping as the reset node: *ALWAYS comes back as *SUCCESS, and every
     * error event comes back as *OTHERS.
     */
    static PropertySet Cond2EC = new PropertySet();
    static final String COND_SIT_HAS_FIRED = WorkflowPolicyModel.bundle.getString("KFWwfl008");
    static final String COND_ERROR = WorkflowPolicyModel.bundle.getString("KFWwfl007");
    // PropertyElement containing activity rules
    static PropertyElement _activityRules = null;
    static {
        EC2Cond.putProperty("*SUCCESS", COND_SIT_HAS_FIRED);
        EC2Cond.putProperty("*ALWAYS", COND_SIT_HAS_FIRED);
        EC2Cond.putProperty("*PROBLEM", COND_ERROR);
        EC2Cond.putProperty("*FAILURE", COND_ERROR);
        EC2Cond.putProperty("*OTHERS", COND_ERROR);
        Cond2EC.putProperty(COND_SIT_HAS_FIRED, "*SUCCESS");
        Cond2EC.putProperty(COND_ERROR, "*OTHERS");
    }

    /**
     * Constructs a new WaitOnSituationActivityNode object.
     *
     * @param name the workflow name
     * @param props the activity's property set
     * @param rules the PropertyElement containing the activity rules
     */
    public WaitOnSituationActivityNode(String name, PropertySet props, PropertyElement rules) {
        super(name, props);
        // The first instance's rules become the shared static rules for all instances of this
        // class; later rules arguments are ignored.
        if (_activityRules == null) {
            _activityRules = rules;
        }
        // Icons come from the shared rules, not from the rules argument.
        _setIconsFromRules(_activityRules);
    }

    /**
     * Gets activities situation name.
     *
     * @return String situation name
     */
    public String getSituationName() {
        return (String)getProperty("SituationName");
    }

    /**
     * With no model the change is direct and not undoable; with a model only a real change is
     * recorded in the undo history.
     */
    private void _setSituationName(String in, WorkflowPolicyModel wfl) {
        if (wfl == null) {
            setProperty("SituationName", in);
            // An empty name shows the bundle placeholder, and the suffix differs from the reset
            // node's, which keeps the two node types apart on screen.
            setProperty("name", WorkflowPolicyModel.bundle.getString("KFWwfl003")
            + ((in.length() > 0) ? in : WorkflowPolicyModel.bundle.getString("KFWwfl004"))
            + WorkflowPolicyModel.bundle.getString("KFWwfl006"));
        } else {
            // Needs SituationName to be non-null already, or this throws NullPointerException.
            if (!((String)getProperty("SituationName")).equals(in)) {
                wfl.setUndoableObjectProperty(this, "SituationName", in);
                wfl.setUndoableObjectProperty(this, "name", WorkflowPolicyModel.bundle.getString("KFWwfl003")
                + ((in.length() > 0) ? in : WorkflowPolicyModel.bundle.getString("KFWwfl004"))
                + WorkflowPolicyModel.bundle.getString("KFWwfl006"));
            }
        }
    }

    /**
     * Prompt dialog for parameters and save into activity.
     *
     * @return boolean
     * @param model - alter object's properties through this model
     * @param save true to save paramater changes in model
     * @exception Exception if there was a problem
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean save) throws Exception {
        boolean rc = false;
        // Create a dialog to get the user input
        PBasedPanelDataPool _pbppool = new PBasedPanelDataPool();
        // put the initial values into the dialog
        _pbppool.setInitialValue("SituationName",getSituationName());
        WorkflowEditorSituationListDialog situationDialog = new WorkflowEditorSituationListDialog(null, null, _pbppool, model.isEditable());
        situationDialog.setVisible(true);
        // If they hit ok, fill in the data
        if(situationDialog.okPressed()) {
            // When save is false the name is written directly and setUndoModelAdjusting is not
            // called.
            _setSituationName((String)_pbppool.getCurrentValue("SituationName"),(save)?model:null);
            if (save)
                model.setUndoModelAdjusting(false);
            rc = true;
        }
        return rc;
    }

    /**
     * Map an EC@ service on the server to a workflow condition on the client,
     * prompt to let the user override.
     *
     * @param retval default value
     * @param retval_from_server - return value comes from server instead of error
     * @return String condition text
     * @exception Exception if there was a problem
     */
    public String promptForLinkType(String retval, boolean retval_from_server) throws Exception {
        boolean _forceDefault = false;
        // A null or empty value selects "situation has fired" and forces it as the default.
        if (retval == null || retval.length() < 1) {
            retval = COND_SIT_HAS_FIRED;
            _forceDefault = true;
        }
        return _promptForLinkType(retval, Cond2EC, retval_from_server, _forceDefault);
    }

    /**
     * Translate the EC@ service in the CONDITION parm of the .RESP structure into it's
     * workflow condition counterpart.
     *
     * @param event the EC@ service which terminated the activity
     * @return String the workflow outgoinglink condition
     */
    public String translateConditionFromDef(String event) {
        // Events without a mapping return null.
        return (String)EC2Cond.getProperty(event);
    }

    /**
     * Translate a workflow condition into its EC@ service counterpart.
     *
     * @param cond the workflow outgoinglink condition
     * @return String the corresponding EC@ service which terminates the activity
     */
    public String translateConditionToDef(String cond) {
        return (String)Cond2EC.getProperty(cond);
    }

    /**
     * Reset all values to prototype defaults.
     */
    public void resetPrototypeDefaults() {
        // Sets the name directly, outside undo, and leaves SituationName as an empty string rather
        // than null.
        _setSituationName("", null);
    }

    /**
     * Create activity property set from .DEF file attribute/value pairs.
     *
     * @param props attribute/value list
     */
    protected void _setPropertiesFromDef(PropertySet props) {
        // create valid attribute set from attr/value pairs in property set
        // check for required parameters, throw exception to note missing or invalid spec
        String name = (String)props.getProperty("16950");
        // A DEF without a situation name is rejected.
        if (name == null || name.length() == 0)
            throw new InvalidParameterException("Situation name is missing");
        _setSituationName(name, null);
    }

    /**
     * Format all settings as attribute/value pairs from .DEF file.
     *
     * @return attribute/value attribute value pairs
     */
    public PropertySet getDefFromProperties() {
        PropertySet def = null;
        def = super.getDefFromProperties();
        def.putProperty("16950",getSituationName());
        // Depends on the static rules having been set by some earlier constructor.
        def.putProperty("16956",_activityRules.getName());
        def.putProperty("16957", "*NO");
        return def;
    }


    /**
     * Return the attribute groups provided by this activity's situation.
     *
     * @param linkCond the outgoing link condition
     * @return Array list of provided attribute groups, or null if they can't be retrieved
     */
    public Array getProvidedAttrGroups(String linkCond) {
        Array ret = null;
        // Attribute groups are given only for the fired condition or when no condition is passed;
        // the error link gets null.
        if (linkCond == null || linkCond.equals(COND_SIT_HAS_FIRED)) {
            try {
                // generate the request to get the attrgroups for the situation
                Array situationList = new Array(); // list of situations to query
                situationList.add(getSituationName());        // get the situation names
                PropertySet props = new PropertySet(1);
                // The request takes a list of situations, even though only one is sent here.
                props.putProperty("16915", situationList);        // send that list as a request parameter
                // do the request, returns an array of strings with the attribute groups
                ret = (Array)WorkflowEditor.makeRequest("POLICY", 0, "16903", props);
            } catch(Exception e) {}        // can't get the situations.  just return no defined attrgroups
        }
        // Null means the groups could not be retrieved or the condition provides none; any
        // exception from the request also ends up as null.
        return ret;
    }

    /**
     * Gets the activity rules.
     *
     * @return PropertyElement with relavent labels
     */
    public PropertyElement getRulesPE() {
        return _activityRules;
    }
}
