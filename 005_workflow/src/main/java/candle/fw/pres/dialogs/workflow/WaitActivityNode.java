package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import java.security.InvalidParameterException;

/**
 * This class creates a holding pattern timer that will suspend execution
 * for a specified unit of time.
 *
 */
class WaitActivityNode
	extends ActivityNodeBase {
	//	trace handle
	static Unit unit = null;

	//	mappings
	static PropertySet EC2Cond = new PropertySet();
  /**
   * Error maps back to the catch-all code, so a saved Error link is read back from *OTHERS.
   */
  static PropertySet Cond2EC = new PropertySet();

	//	Wait link conditions
	static final String COND_RESUME = "Resume";
	static final String COND_ERROR = "Error";

	//	activity rules as a PropertyElement
	static PropertyElement _activityRules = null;

	// Static initializer
	//
	static {
	  // Map error codes to link labels
    //
    EC2Cond.putProperty("*SUCCESS", COND_RESUME);
	// *ALWAYS and *SUCCESS both map to Resume, but Resume is saved as *SUCCESS only.
	EC2Cond.putProperty("*ALWAYS", COND_RESUME);
	EC2Cond.putProperty("*PROBLEM", COND_ERROR);
	EC2Cond.putProperty("*OTHERS", COND_ERROR);

    //  Map link labels to error codes.
    //
    Cond2EC.putProperty(COND_RESUME,  "*SUCCESS");
    Cond2EC.putProperty(COND_ERROR,   "*OTHERS");
    
    }

	/**
	 * Constructor WaitActivityNode
	 * @param String - node identifier
	 * @param PropertySet - node properties
	 * @param PropertyElement - activity rules
	 */
	public WaitActivityNode(
		String id, 
		PropertySet model,
		PropertyElement ar) {
		super(id, model);

  		//	update activity rules
  		if (_activityRules == null)
  			_activityRules = ar;
  		//	finalize icons
  		_setIconsFromRules(_activityRules);
	}
	
	/**
	 * Set the delay time.
	 * @param value - delay time in seconds to set
	 */
	private void _setDelay(String value) {
		setProperty("Delay", new Integer(value));
		// The name depends on the delay, so it must be recomputed after the delay is set.
		setProperty("name",_getName());
	}

 	private void _setDelay(Integer value, WorkflowPolicyModel model) {
	if (model == null) {
 	  setProperty("Delay", value);
 	  setProperty("name",_getName());
		}
	else {
	  // Only a changed delay is recorded, and the name is recorded with it so undo restores both.
	  if (
		!((Integer) getProperty("Delay"))
		  .equals(value)) {
	  model.setUndoableObjectProperty(
		this,
		"Delay",
		value);
	  // _getName reads the delay through the model update just made, so the name reflects the new
	  // value.
	  model.setUndoableObjectProperty(
		this,
		"name",
		_getName());
		}
	  }
	}

  /**
   * Return the delay time.
   * @return Integer
   */
public Integer getDelay() {
	return (Integer) getProperty("Delay");
	}

  private String _getName() {
  // A zero delay keeps the plain name.
  //
  String name = "Suspend execution";
  Integer delay =  getDelay();
  float seconds = delay.floatValue();
  float minutes, hours;

  if (seconds == 0)
    return name;

  // Above one hour the delay is shown in hours rounded to hundredths, e.g. 5400 seconds gives "1.5
  // hours"; exactly 3600 falls to minutes and shows "60.0 minutes".
  if (seconds > 3600) {

    // Round to nearest hundredths of an hour.
    //
    hours = Math.round((seconds / 3600) * (float) 100.0) / (float) 100.0;

    name =
      name + " for " + new Float(hours).toString() + " hours";

  } else if (seconds > 60) {

    // Round to nearest hundredths of a minutes.
    //
    minutes = Math.round((seconds / 60) * (float) 100.0) / (float) 100.0;

    name =
      name + " for " + new Float(minutes).toString() + " minutes";

  } else {

    // At 60 seconds or less the integer value is shown as is, e.g. "for 45 seconds".
    name =
      name + " for " + delay.toString() + " seconds";
  }

  return name;
  }
  
  /**
    * Prompt for the parameters of the activity, update model
    * node properties accordingly.
    * @param model - undoredo model to take property changes.
    * @param isUndoRedo - whether this will participate in undo redo
    */
  public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean isUndoRedo)
      throws Exception {
    boolean ok = false;
    // used for prompting for the delay
    //
    PBasedPanelDataPool wait_data = new PBasedPanelDataPool();

	wait_data.setInitialValue("Delay", getDelay());

	WorkflowEditorWaitDialog wdDlg =
          new WorkflowEditorWaitDialog(null, null, wait_data,model.isEditable());
    wdDlg.setVisible(true);
	
    if (wdDlg.okPressed()) {
			_setDelay((Integer) wait_data.getCurrentValue("Delay"), isUndoRedo ? model : null);
			// Undo adjusting is turned off only after the delay and the name have both been
			// recorded.
			if (isUndoRedo) model.setUndoModelAdjusting(
			  false); // restore undo
			ok = true;
	    }
    return ok;
  }

 /**
   * Return the link type for a new link ("Resume").
   * @param cond could either the current or a default condition,
   *     if not specified (if creating a new link).
   * return the link type label, null if a condition is given
   */
  public String promptForLinkType(String cond, boolean linkExists) {
  	// Only new links get a type, always Resume; an existing condition returns null.
  	if (cond == null || cond.length() < 1) {
      cond = COND_RESUME;
    } else
  		return null;

  	return cond;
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
	 * Reset node parameters to prototype defaults.
	 */
	public void resetPrototypeDefaults() {
		_setDelay("0");
	}

@SuppressWarnings(value={"unchecked"})
protected void _setPropertiesFromDef(PropertySet def)
	throws InvalidParameterException {
  	// only contains delay;
  	String delay = (String) def.getProperty("16950");
  	if (delay != null && delay.length() != 0) {
		// The whole text must be an integer number of seconds; anything else throws
		// NumberFormatException.
		_setDelay(delay);
  	} else
		throw new InvalidParameterException("Delay time missing");
  }

public PropertySet getDefFromProperties() {
  	// create property set of the activity definition
  	PropertySet ps = null;
  	ps = super.getDefFromProperties();
  	ps.putProperty("16950", getDelay().toString());
  	ps.putProperty("16956", _activityRules.getName());
  	ps.putProperty("16957", "*NO");
  	return ps;
	}

	@Override
  public PropertyElement getRulesPE() {
  	// return the activity rules as a property element
  	return _activityRules;
  }
}
