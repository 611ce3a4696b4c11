package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import java.security.InvalidParameterException;

import javax.swing.JOptionPane;

/**
 * The WaitForSitResetActivityNode class makes the associated situation available as a
 * condition and allows a workflow to wait for that condition to appear and then reset.
 */
class WaitForSitResetActivityNode extends ActivityNodeBase {
    //traditional candle/ctj trace unit instance--
    static Unit unit = null;
    // translation mapping for CP events
    // This and Cond2EC are for SIT_HAS_RESET condition handling
    static PropertySet EC2Cond = new PropertySet();
    /**
     * Several server events collapse onto one condition, so the reverse map keeps only one event
     * per condition and a round trip turns *ALWAYS into *SUCCESS and *PROBLEM or *FAILURE into
     * *OTHERS.
     */
    static PropertySet Cond2EC = new PropertySet();
    /**
     * Condition names come from the resource bundle, so they are localized text; the maps and link
     * defaults must always use these constants, never literal strings.
     */
    static final String COND_SIT_HAS_RESET = WorkflowPolicyModel.bundle.getString("KFWwfl009");
    static final String COND_ERROR = WorkflowPolicyModel.bundle.getString("KFWwfl007");
    // PropertyElement containing activity rules
    static PropertyElement _activityRules = null;
    // activity rules have been checked for CMS supported function level
    static boolean _supportedByCMS = false;
    static {
        EC2Cond.putProperty("*SUCCESS", COND_SIT_HAS_RESET);
        EC2Cond.putProperty("*ALWAYS", COND_SIT_HAS_RESET);
        EC2Cond.putProperty("*PROBLEM", COND_ERROR);
        EC2Cond.putProperty("*FAILURE", COND_ERROR);
        EC2Cond.putProperty("*OTHERS", COND_ERROR);
        Cond2EC.putProperty(COND_SIT_HAS_RESET, "*SUCCESS");
        Cond2EC.putProperty(COND_ERROR, "*OTHERS");
    }

    /**
     * Constructs a new WaitForSitResetActivityNode object.
     *
     * @param name the workflow name
     * @param properties the activity's property set
     * @param rules the PropertyElement containing the activity rules
     */
    public WaitForSitResetActivityNode(String name, PropertySet properties, PropertyElement rules) {
        // The base constructor runs before the static rules are known, so icons can only be
        // applied after the rules check below.
        super(name, properties);
        // 1st time, save static rules and call check
        if (_activityRules == null) {
            _activityRules = rules;
            // The rules and the CMS check are static, so the first instance to be built decides
            // them for every later instance; rules passed to later constructors are ignored.
            _supportedByCMS = _isSupportedByCMS();
        }
        // deny available if not supported
        if (!_supportedByCMS)
            _showAsUnsupported();
        // Uses the shared static rules rather than the rules argument, so every instance gets the
        // icons of the first one.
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
     * With no model the properties are set directly and are not undoable; with a model a change
     * goes through the undo history, and an unchanged name records nothing.
     */
    private void _setSituationName(String in, WorkflowPolicyModel wfl) {
        if (wfl == null) {
            setProperty("SituationName", in);
            // The display name wraps the situation name in bundle text; an empty name is replaced
            // by a placeholder from the bundle, so the node never shows a blank label.
            setProperty("name", WorkflowPolicyModel.bundle.getString("KFWwfl003")
            + ((in.length() > 0) ? in : WorkflowPolicyModel.bundle.getString("KFWwfl004"))
            + WorkflowPolicyModel.bundle.getString("KFWwfl005"));
        } else {
            // Assumes SituationName was already set, for instance by resetPrototypeDefaults or the
            // DEF load; a null property here throws NullPointerException.
            if (!((String)getProperty("SituationName")).equals(in)) {
                wfl.setUndoableObjectProperty(this, "SituationName", in);
                wfl.setUndoableObjectProperty(this, "name", WorkflowPolicyModel.bundle.getString("KFWwfl003")
                + ((in.length() > 0) ? in : WorkflowPolicyModel.bundle.getString("KFWwfl004"))
                + WorkflowPolicyModel.bundle.getString("KFWwfl005"));
            }
        }
    }

    /**
     * Prompt dialog for parameters and save into activity.
     *
     * @return boolean
     * @param model - alter object's properties through this model
     * @param save - true to save changes in model
     * @exception Exception if there was a problem
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean save) throws Exception {
        // An unsupported activity never opens the dialog and reports false, as if the user had
        // cancelled.
        if(!_supportedByCMS) {
            // if actvity not supported, warn that it's unsupported and exit
            JOptionPane.showMessageDialog(null,
                WorkflowPolicyModel.bundle.getString("KFWwftt004") + super.getActivityVersion() + ">",
                WorkflowPolicyModel.bundle.getString("KFWwfdt00r"),
                JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        boolean rc = false;
        // Create a dialog to get the user input
        PBasedPanelDataPool _pbppool = new PBasedPanelDataPool();
        // put the initial values into the dialog
        _pbppool.setInitialValue("SituationName",getSituationName());
        WorkflowEditorSituationListDialog situationDialog = new WorkflowEditorSituationListDialog(null, null, _pbppool, model.isEditable());
        situationDialog.setVisible(true);
        // If they hit ok, fill in the data
        if(situationDialog.okPressed()) {
            // When save is false the name is written directly without undo and
            // setUndoModelAdjusting is not called.
            _setSituationName((String)_pbppool.getCurrentValue("SituationName"),(save)?model:null);
            if (save)
                model.setUndoModelAdjusting(false);
            rc = true;
        }
        return rc;
    }

    /**
     * Map an EC@ service on the server to a workflow conedition on the client,
     * prompt to let the user override.
     *
     * @return String workflow condition.
     * @param retval a default value from error or server info
     * @param retvalFromServer true if the return value came from the server
     * @exception Exception if there was a problem
     */
    public String promptForLinkType(String retval, boolean retvalFromServer) throws Exception {
        boolean forceDefault = false;
        // A null or empty value selects "situation has reset" and forces it as the default in the
        // prompt.
        if (retval == null || retval.length() < 1) {
            retval = COND_SIT_HAS_RESET;
            forceDefault = true;
        }
        return _promptForLinkType(retval, Cond2EC, retvalFromServer, forceDefault);
    }

    /**
     * Translate the EC@ service in the CONDITION parm of the .RESP structure into it's
     * workflow condition counterpart.
     *
     * @return String workflow condition corresponding to the EC@ service
     * @param ecacondition the *SUCCESS, *FAILURE, etc. EC@ service
     */
    public String translateConditionFromDef(String ecacondition) {
        // Unmapped events return null.
        return (String)EC2Cond.getProperty(ecacondition);
    }

    /**
     * Translate a workflow condition into its EC@ service counterpart.
     *
     * @return String the corresponding EC@ service
     * @param wflcondition the workflow condition name
     */
    public String translateConditionToDef(String wflcondition) {
        return (String)Cond2EC.getProperty(wflcondition);
    }

    /**
     * Reset all values to prototype defaults.
     */
    public void resetPrototypeDefaults() {
        // Applied directly, outside undo; this also gives SituationName the non-null value that
        // the undoable setter relies on.
        _setSituationName("",null);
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
        // The situation name is required in the DEF; an empty one is rejected rather than shown
        // with the placeholder name.
        if (name == null || name.length() == 0)
            throw new InvalidParameterException("Situation name is missing");
        _setSituationName(name,null);
    }

    /**
     * Format all settings as attribute/value pairs from .DEF file.
     *
     * @return PropertySet containg attribute/value pairs
     */
    public PropertySet getDefFromProperties() {
        PropertySet def = null;
        def = super.getDefFromProperties();
        def.putProperty("16950",getSituationName());
        // Assumes the static rules were set by a constructor; a null rules value here throws
        // NullPointerException.
        def.putProperty("16956",_activityRules.getName());
        def.putProperty("16957", "*NO");
        return def;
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
