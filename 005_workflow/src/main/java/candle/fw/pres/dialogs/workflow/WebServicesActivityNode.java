package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

/**
 * Unlike the situation nodes, the rules are held per instance, because each web service activity
 * type carries its own rules.
 */
class WebServicesActivityNode extends ActivityNodeBase {
    //traditional candle/ctj trace unit instance--
    static Unit unit = null;
    /**
     * These are one-to-one maps, so converting between server events and conditions loses nothing
     * in either direction.
     */
    private static PropertySet _EC2Cond = new PropertySet();
    private static PropertySet _Cond2EC = new PropertySet();
    /**
     * These condition names are fixed literals, not bundle text.
     */
    private static final String _COND_SUCCESS = "Success";
    private static final String _COND_ERROR = "Error";
    private PropertyElement _activityRules = null;
    static {
        _EC2Cond.putProperty("*SUCCESS", _COND_SUCCESS);
        _EC2Cond.putProperty("*FAILURE", _COND_ERROR);
        _Cond2EC.putProperty(_COND_SUCCESS, "*SUCCESS");
        _Cond2EC.putProperty(_COND_ERROR, "*FAILURE");
    }


    public WebServicesActivityNode(String name, PropertySet props, PropertyElement rules) throws InstantiationException {
        super(name, props);
        String ruleName = null;
        // When both props and rules are null nothing is set up, leaving _activityRules null;
        // getTag and getDefFromProperties would then throw.
        if (props != null || rules != null) {
            if (rules == null) {
                ruleName = (String)props.getProperty("16956");
                // Without a rules argument the rules are looked up by the type name stored in the
                // DEF; a type that cannot be found stops construction.
                if ((rules = WorkflowEditorDialog.getRulesForActivity(ruleName)) == null) {
                    String excepttext = "Error: can't find rules for Web Service activity type <"+ruleName+">";
                    throw new InstantiationException(excepttext);
                }
            }
            _activityRules =rules;
            _setIconsFromRules(_activityRules);
            // display name from the rules, falling back to the rules name
            setProperty("name", (String)((PropertySet)_activityRules.getValue()).getProperty("CNP_CLIENT_ACTIVITY_NAME",_activityRules.getName()));
        }
    }

    public String getActInfo() {
        return (String)getProperty("16950");
    }
    public String getActInfo2() {
        return (String)getProperty("16958");
    }
    public String getCmd() {
        return (String)getProperty("16954");
    }
    public String getAutosOpt() {
        return (String)getProperty("16957");
    }
    public String getAttributes() {
        return (String)getProperty("16952");
    }
    public String getTag() {
        // Adds the rules name to the base tag, so each web service type gets its own tag.
        return super.getTag() + '.' + _activityRules.getName();
    }
    private void _setActInfo(String in, WorkflowPolicyModel wfl) {
        _setProperty("16950",in,wfl);
    }
    private void _setActInfo2(String in, WorkflowPolicyModel wfl) {
        _setProperty("16958",in,wfl);
    }
    private void _setAutosOpt(String in, WorkflowPolicyModel wfl) {
        _setProperty("16957",in,wfl);
    }
    private void _setAttributes(String in, WorkflowPolicyModel wfl) {
        _setProperty("16952",in,wfl);
    }
    private void _setCmd(String in, WorkflowPolicyModel wfl) {
        _setProperty("16954",in,wfl);
    }
    /**
     * With a model, the current value must be non-null, or this throws NullPointerException; an
     * equal value records no undo step.
     */
    private void _setProperty(String attr, String value, WorkflowPolicyModel wfl) {
        if (wfl == null) {
            setProperty(attr, value);
        } else {
            String orig = (String)getProperty(attr);
            if (!orig.equals(value)) {
                wfl.setUndoableObjectProperty(this, attr, value);
            }
        }
    }
    /**
     * Prompt dialog for parameters and save into activity.
     *
     * @return boolean
     * @param model alter object's properties through this model
     * @param save true to save model changes
     * @exception Exception if there was a problem
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean save) throws Exception {
        boolean rc = false;
        // Create a dialog to get the user input
        PBasedPanelDataPool _pbppool = new PBasedPanelDataPool();
        // put the initial values into the dialog
        _pbppool.setInitialValue("name", getProperty("name"));
        _pbppool.setInitialValue("Rules", _activityRules);
        _pbppool.setInitialValue("Icon", getProperty("Icon"));
        _pbppool.setInitialValue("16950", getActInfo());
        _pbppool.setInitialValue("16958", getActInfo2());
        _pbppool.setInitialValue("16957", getAutosOpt());
        _pbppool.setInitialValue("16952", getAttributes());
        _pbppool.setInitialValue("16954", getCmd());

        WorkflowEditorWebServicesDialog webServicesDialog = new WorkflowEditorWebServicesDialog(null, null, _pbppool, model.isEditable());
        webServicesDialog.setVisible(true);
        // If they hit ok, fill in the data
        if(webServicesDialog.okPressed()) {
            // The dialog value gets a "_TYPE=<rules name>;" prefix; because the stored value
            // already has that prefix, every edit adds another one.
            _setActInfo("_TYPE="+_activityRules.getName()+";" + (String)_pbppool.getCurrentValue("16950"), (save)?model:null);
            _setActInfo2((String)_pbppool.getCurrentValue("16958"), (save)?model:null);
            _setAutosOpt((String)_pbppool.getCurrentValue("16957"), (save)?model:null);
            _setAttributes((String)_pbppool.getCurrentValue("16952"), (save)?model:null);
            _setCmd((String)_pbppool.getCurrentValue("16954"), (save)?model:null);
            if(save)
                model.setUndoModelAdjusting(false);
            rc = true;
        }
        return rc;
    }
    /**
     * Map an EC@ service on the server to a workflow condition on the client,
     * prompt to let the user override.
     *
     * @return String
     * @param retval default value
     * @param retval_from_server - return value comes from server instead of error
     * @exception Exception if there was a problem
     */
    public String promptForLinkType(String retval, boolean retval_from_server) throws Exception {
        boolean _forceDefault = false;
        if (retval == null || retval.length() < 1) {
            retval = _COND_SUCCESS;
            _forceDefault = true;
        }
        return _promptForLinkType(retval, _Cond2EC, retval_from_server, _forceDefault);
    }
    /**
     * Translate the EC@ service in the CONDITION parm of the .RESP structure into it's
     * workflow condition counterpart.
     *
     * @param ce the Enterprise Console condition
     * @return String the workflow link condition name
     */
    public String translateConditionFromDef(String ce) {
        return (String)_EC2Cond.getProperty(ce);
    }
    /**
     * Translate a workflow condition into its EC@ service counterpart.
     *
     * @param wf the workflow link condition name
     * @return String the enterprise console condition
     */
    public String translateConditionToDef(String wf) {
        return (String)_Cond2EC.getProperty(wf);
    }
    /**
     * Reset all values to prototype defaults.
     */
    public void resetPrototypeDefaults() {
        // Empty strings are set directly so that the later undoable setters never find a null
        // value.
        _setActInfo("", null);
        _setActInfo2("", null);
        _setAutosOpt("", null);
        _setAttributes("",null);
        _setCmd("",null);
    }
    /**
     * Create activity property set from .DEF file attribute/value pairs.
     *
     * @param props attribute/value list
     */
    protected void _setPropertiesFromDef(PropertySet props) {
        // create valid attribute set from attr/value pairs in property set
        // check for required parameters, throw exception to note missing or invalid spec
        String text = (String)props.getProperty("16950");
        // ACTINFO, ACTINFO2, AUTOSOPT and CMD are all required; only the attributes may be
        // missing, and they default to an empty string.
        if (text == null || text.length() == 0)
            throw new InvalidParameterException("Web Services ACTINFO parameter is missing");
        _setActInfo(text, null);
        String actINFO = (String)props.getProperty("16958");
        if (actINFO == null || actINFO.length() == 0)
            throw new InvalidParameterException("Web Services ACTINFO2 parameter is missing");
        _setActInfo2(actINFO, null);
        String autosopt = (String)props.getProperty("16957");
        if (autosopt == null || autosopt.length() == 0)
            throw new InvalidParameterException("Web Services AUTOSOPT parameter is missing");
        _setAutosOpt(autosopt, null);
        String cmd = (String)props.getProperty("16954");
        if (cmd == null || cmd.length() == 0)
            throw new InvalidParameterException("Web Services CMD parameter is missing");
        _setCmd(cmd, null);
        _setAttributes((String)props.getProperty("16952",""), null);
    }
    /**
     * Format all settings as attribute/value pairs from .DEF file.
     *
     * @return PropertySet containing attribute/value pairs
     */
    public PropertySet getDefFromProperties() {
        PropertySet def = null;
        def = super.getDefFromProperties();
        // The type is always written as "SOAP", not as the rules name, so on reload the rules
        // lookup in the constructor uses "SOAP".
        def.putProperty("16956","SOAP");
        def.putProperty("16950",getActInfo());
        def.putProperty("16958",getActInfo2());
        def.putProperty("16957",getAutosOpt());
        def.putProperty("16952",getAttributes());
        def.putProperty("16954",getCmd());
        return def;
    }
    /**
     * Return the required attributes for this activity type.
     *
     * @return Array of required attribute groups; always null
     */
    public Array getRequiredAttrGroups() {
        return null;
    }
    /**
     * Return the available attributes for this activity type.
     *
     * @param linkCond ignored
     * @return Array of provided attribute groups; always empty
     */
    public Array getProvidedAttrGroups(String linkCond) {
        // A new empty Array each time, so callers can change it without affecting anything else.
        return new Array();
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
