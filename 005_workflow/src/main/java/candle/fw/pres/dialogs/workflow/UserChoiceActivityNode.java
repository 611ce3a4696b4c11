package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;
import java.util.StringTokenizer;

/**
 * UserChoiceActivityNode
 * UserChoice activity nodes are used to request a choice from a work
 * group, with an escalation group and a timeout.
 * 
 * 
 */
class UserChoiceActivityNode extends ActivityNodeBase {

  // 	trace handle
  static Unit unit = null;

  // 	mappings
  static PropertySet EC2Cond = new PropertySet();
  /**
   * Only Choice and Timeout map back to error codes; translateConditionToDef returns null for
   * Error.
   */
  static PropertySet Cond2EC = new PropertySet();

  //	UserChoice link conditions
  static final String COND_UC_CHOICE = "Choice";
  static final String COND_UC_TIMEOUT = "Timeout";
  static final String COND_ERROR = "Error";

  //	UserChoice's activity property indices
  private static final int WORKGROUP = 1;
  private static final int ESCALATIONGROUP = 2;
  private static final int TIMEOUT = 3;
  private static final int MESSAGE = 4;

  // UserChoice activity property names in the PropertySet in activity space.  
  //
  private static final String[] UC_PROPERTY_NAMES =
    { "", "workGroup", "escalGroup", "timeout", "message" };

  //	activity rules as a property element
  static PropertyElement _activityRules = null;

  // Static initializer
  //
  static
  {
    // Map error codes to link labels
    //
    EC2Cond.putProperty("*CHOICE", COND_UC_CHOICE);
    EC2Cond.putProperty("*TIMEOUT", COND_UC_TIMEOUT);
    EC2Cond.putProperty("*PROBLEM", COND_ERROR);
    EC2Cond.putProperty("*FAILURE", COND_ERROR);
    // The success and catch-all codes are shown as Error links because this activity has no plain
    // success outcome.
    EC2Cond.putProperty("*SUCCESS", COND_ERROR);
    EC2Cond.putProperty("*OTHERS", COND_ERROR);

    // Map link labels to error codes.
    //
    Cond2EC.putProperty(COND_UC_CHOICE, "*CHOICE");
    Cond2EC.putProperty(COND_UC_TIMEOUT, "*TIMEOUT");
  }

  /**
    * Constructor UserChoiceActivityNode.
    * @param id - node identifier
    * @param model - node model
    * @param ar - node rules
    */
  public UserChoiceActivityNode(
    String id,
    PropertySet model,
    PropertyElement ar) {
    super(id, model);
    setProperty("name", "Make a choice");
    // The rules are kept in a static field, so the first node created sets them for every
    // UserChoice node and later arguments are ignored.
    if (_activityRules == null)
      _activityRules = ar;
    // set up the icon of the activityNode
    _setIconsFromRules(_activityRules);
  }

  /**
    * Get the work group for the choice
    * 
    * @return String
    */
  public String getWorkGroup() {
    return (String) getProperty(UC_PROPERTY_NAMES[WORKGROUP]);
  }

  /**
    * Get the escalation group for the choice
    * 
    * @return String
    */
  public String getEscalationGroup() {
    return (String) getProperty(UC_PROPERTY_NAMES[ESCALATIONGROUP]);
  }

  /**
    * Get the timeout value in seconds
    * 
    * @return Integer
    */
  public Integer getTimeout() {
    return (Integer) getProperty(UC_PROPERTY_NAMES[TIMEOUT]);
  }

  /**
    * Get the choice message
    * 
    * @return String
    */
  public String getMessage() {
    return (String) getProperty(UC_PROPERTY_NAMES[MESSAGE]);
  }

  /**
   * Set the activity work group
   * @param workGroup - work group to set.
   * @param model - if not null, the model that tracks undoable properties.
   */
  private void _setWorkGroup(String workGroup, WorkflowPolicyModel model) {
    if (model == null)
      setProperty(
        UC_PROPERTY_NAMES[WORKGROUP],
        new String(workGroup));
	else {
	// Only changed values reach the undo model, so re-confirming a value leaves no undo entry; the
	// current value must already be set, otherwise this throws NullPointerException.
	if (
	  !((String) getProperty(UC_PROPERTY_NAMES[WORKGROUP])).equals(workGroup))
	  model.setUndoableObjectProperty(
		this,
		UC_PROPERTY_NAMES[WORKGROUP],
		new String(workGroup));
	}
  }

  /**
   * Set the activity escalation group
   * @param escalGroup - escalation group to set.
   * @param model - if not null, the model that tracks undoable properties.
   */
  private void _setEscalGroup(String escalGroup, WorkflowPolicyModel model) {
    if (model == null)
      setProperty(
        UC_PROPERTY_NAMES[ESCALATIONGROUP],
        new String(escalGroup));
	else {
	if (
	  !((String) getProperty(UC_PROPERTY_NAMES[ESCALATIONGROUP]))
		.equals(escalGroup))
	  model.setUndoableObjectProperty(
		this,
		UC_PROPERTY_NAMES[ESCALATIONGROUP],
		new String(escalGroup));
	}
  }

  /**
    * Set the timeout value before the activity will timeout (in seconds).
    */
  private void _setTimeout(String value) {
    // Throws NumberFormatException when the text is not an integer, e.g. a timeout token such as
    // "10s".
    setProperty(UC_PROPERTY_NAMES[TIMEOUT], new Integer(value));
  }
  /**
   * The Integer overload is used from the dialog; the String overload is used when parsing a
   * definition and resetting to defaults.
   */
  private void _setTimeout(Integer value, WorkflowPolicyModel model) {
    if (model == null)
        setProperty(UC_PROPERTY_NAMES[TIMEOUT], value);
	else {
	if (
	  !((Integer) getProperty(UC_PROPERTY_NAMES[TIMEOUT]))
		.equals(value))
	  model.setUndoableObjectProperty(
		this,
		UC_PROPERTY_NAMES[TIMEOUT],
		value);
	}
  }

  /**
   * Set the user choice message
   * @param message - value to set.
   * @param model - if not null, the model that tracks undoable properties.
   */
  private void _setMessage(String message, WorkflowPolicyModel model) {
    if (model == null)
      setProperty(UC_PROPERTY_NAMES[MESSAGE], new String(message));
	else {
	if (
	  !((String) getProperty(UC_PROPERTY_NAMES[MESSAGE]))
		.equals(message))
	  model.setUndoableObjectProperty(
		this,
		UC_PROPERTY_NAMES[MESSAGE],
		new String(message));
	}
  }

  /**
   * Prompt for the parameters of the activity, update model
   * node properties accordingly.
   * @param model - undoredo model to take property changes.
   * @param applyToUndoRedoModel - whether this will participate in undo redo
   */
  public boolean promptForActivityParameters(
	WorkflowPolicyModel model,
	boolean applyToUndoRedoModel)
	throws Exception {
	boolean ok = false;
  	// used for prompting for work group/escalation group/timeout/message
  	PBasedPanelDataPool uc_data = new PBasedPanelDataPool();
  	uc_data.setInitialValue("Message",getMessage());
  	uc_data.setInitialValue("Workgroup",getWorkGroup());
  	uc_data.setInitialValue("EscalGroup",getEscalationGroup());
  	uc_data.setInitialValue("Timeout",getTimeout());
  	// The group list is requested when the dialog opens, so the choices reflect the current policy
  	// data.
  	uc_data.setInitialValue("GroupList", (Array) WorkflowEditor.makeRequest("POLICY", 0, "16904",null));
	
  	WorkflowEditorUserChoiceDialog ucDlg =
  	  new WorkflowEditorUserChoiceDialog(null, null, uc_data,model.isEditable());
  	ucDlg.setVisible(true);
  	if (ucDlg.okPressed()) {
		_setMessage(
		  (String) uc_data.getCurrentValue("Message"),
		  applyToUndoRedoModel ? model : null);
		_setWorkGroup(
		  (String) uc_data.getCurrentValue("Workgroup"),
		  applyToUndoRedoModel ? model : null);
		_setEscalGroup(
		  (String) uc_data.getCurrentValue("EscalGroup"),
		  applyToUndoRedoModel ? model : null);
		_setTimeout(
		  (Integer) uc_data.getCurrentValue("Timeout"),
		  applyToUndoRedoModel ? model : null);
		// Undo adjusting is turned off only after all four setters have run, so the changes
		// register as one undoable step.
		if (applyToUndoRedoModel)
			model.setUndoModelAdjusting(false); // restore undo
  		ok = true;
  	}
  	return ok;
  }

  /**
   * Prompt for the link type ("Choice" or "Timeout").
   *
   * @param cond - either the current or a default condition,
   *     if not specified (if creating a new link and will prompt).
   * return the link type label, null if canceled
   */
  public String promptForLinkType(String cond, boolean linkExists)
	throws Exception {

	boolean isNew = false;
	// An empty or missing condition means a new link, which starts from Choice.
	if (cond == null || cond.length() < 1) {
	  cond = COND_UC_CHOICE;
	  isNew = true;
	}

	return _promptForLinkType(cond, Cond2EC, linkExists, isNew);
  }

  /**
   * Translate the given condition string from def space (which
   * may be an error code) to activity space property.
   *
   * @param def_string - condition string in def space to translate.
   * @return condition string in activity space.
   */
  public String translateConditionFromDef(String def_string) {
	return (String) EC2Cond.getProperty(def_string);
  }

  /**
   * Translate the given condition string from activity space property
   * to def space (which may be an error code).
   *
   * @param condition - condition string in activity space to translate.
   * @return condition string in def space.
   */
  public String translateConditionToDef(String condition) {
	return (String) Cond2EC.getProperty(condition);
  }

  /**
   * Determine if the given label (returned from promptForLinkType())
   * represents a choice of continuation.
   * @param cond - link label
   * @return true if is a choice condition
   */
  public boolean isChoiceLink(String cond) {
	// Throws NullPointerException on a null label, for example when a prompt was cancelled.
	return cond.equals(COND_UC_CHOICE);
  }

  /**
   * Reset node parameters to prototype defaults.
   */
  public void resetPrototypeDefaults() {
    _setWorkGroup("", null);
	_setEscalGroup("", null);
	// The default timeout is 0, supplied as text through the String overload.
	_setTimeout("0");
	_setMessage("", null);
  }

@SuppressWarnings(value={"unchecked"})
protected void _setPropertiesFromDef(PropertySet def)
    throws InvalidParameterException {
      // Expected formatting:
      // "*WRKL workGroup escalationGroup timeout message"
      String modelParams = (String) def.getProperty("16950");
      if (modelParams != null && modelParams.length() != 0) {
        boolean moreInput = true;
        StringTokenizer st = new StringTokenizer(modelParams);
        // At least four space-separated tokens are required: the leading keyword, work group,
        // escalation group and timeout; the message may be absent.
        if (st.countTokens() < 4)
          throw new InvalidParameterException(
            "Invalid User Choice data : " + modelParams);
        for (int i = 0; st.hasMoreTokens() && moreInput; i++) {
          // Token 0 is the leading keyword and is skipped by the switch. For token 4 the delimiter
          // becomes newline, so the message keeps its spaces, e.g. "*WRKL g1 g2 30 Pick one" gives
          // the message "Pick one" with its leading space.
          String token = st.nextToken(i == 4 ? "\n" : " ");
          switch (i) {
            case WORKGROUP :
			  _setWorkGroup(token,null);
  			  break;
  		    case ESCALATIONGROUP :
  			  _setEscalGroup(token,null);
			  break;
			case TIMEOUT :
			  _setTimeout(token);
			  break;
 			case MESSAGE :
			  _setMessage(token,null);
                // Stopping after the message keeps any further lines out of the parse.
                moreInput = false;
		  	  break;
		  }
		}
  	} else
		throw new InvalidParameterException("ActInfo data missing for User Choice activity");
  }

  public PropertySet getDefFromProperties() {
	// create property set of the activity definition
	PropertySet ps = null;
	ps = super.getDefFromProperties();
	ps.putProperty("16956", _activityRules.getName());
	ps.putProperty("16957","*NO");
	// This builds the same layout that _setPropertiesFromDef parses; a work group or escalation
	// group containing spaces would shift the tokens when read back.
	String modelParams =
		  "*WRKL "+ getWorkGroup() + " " + getEscalationGroup() + " " +
		  new String(getTimeout().toString()) + " " +
		  getMessage();
	ps.putProperty("16950", modelParams);
	return ps;
  }

  @Override
  public PropertyElement getRulesPE() {
	// return the activity rules as a property element
	return _activityRules;
  }
}
