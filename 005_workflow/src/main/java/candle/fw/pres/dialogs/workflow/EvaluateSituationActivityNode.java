/*
 * Workflow activity that evaluates a named situation, with its label kept in step with the
 * situation name. The user picks a situation in a list dialog, which writes SituationName and the
 * label either directly or as undoable model changes. The saved definition carries the name, the
 * rule name and a fixed mode. Static maps translate condition codes to the localized true, false
 * and error labels and back, and getProvidedAttrGroups asks the server for the situation's
 * attribute groups.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;

class EvaluateSituationActivityNode extends ActivityNodeBase
{
  static Unit   unit = null;

  /**
   * mappings between domain specific condition labels and logical
   * conditions
   */
  static PropertySet EC2Cond = new PropertySet();
  static PropertySet Cond2EC = new PropertySet();

  /*
   *  All of the following must be kept in sync
   */
  static final String COND_SIT_IS_TRUE =
                      WorkflowPolicyModel.bundle.getString("KFWwfl008");
  static final String COND_SIT_IS_FALSE =
                      WorkflowPolicyModel.bundle.getString("KFWwfl009");
  static final String COND_ERROR =
                      WorkflowPolicyModel.bundle.getString("KFWwfl007");
  /**
   * Six codes collapse to three labels, so the translation loses detail: *ALWAYS, *PROBLEM and
   * *FAILURE read in as the error label and are written back as *OTHERS.
   */
  static
  {
    EC2Cond.putProperty("*TRUE",     COND_SIT_IS_TRUE);
    EC2Cond.putProperty("*FALSE",    COND_SIT_IS_FALSE);
    EC2Cond.putProperty("*ALWAYS",   COND_ERROR);
    EC2Cond.putProperty("*PROBLEM",  COND_ERROR);
    EC2Cond.putProperty("*FAILURE",  COND_ERROR);
    EC2Cond.putProperty("*OTHERS",   COND_ERROR);

    Cond2EC.putProperty(COND_SIT_IS_TRUE,     "*TRUE");
    Cond2EC.putProperty(COND_SIT_IS_FALSE,    "*FALSE");
    Cond2EC.putProperty(COND_ERROR, "*OTHERS");
  }


  /**
   * This field is static and assigned only while still null. The first construction that passes
   * non-null rules therefore sets the rules for every instance, and later rules arguments are
   * ignored.
   */
  static PropertyElement _activityRules;

  public EvaluateSituationActivityNode(String apiVersion, PropertySet wizardPrototype, PropertyElement rules)
  {
    super(apiVersion, wizardPrototype);

    if (_activityRules == null)
    {
      _activityRules = rules;
    }

    // Set default icon based on activity rules
    _setIconsFromRules(_activityRules);

  }

  public String getSituationName()
  {
    return (String)getProperty("SituationName");
  }

  /**
   * Changes the situation name property of the activity.  Simultaneously
   * changes the label of the activity.
   */
  private void _setSituationName(String name, WorkflowPolicyModel model)
  {
    // The label is derived from the name: "Foo" gives "Evaluate Foo now", and an empty name gives
    // "Evaluate a situation now". Through a model, both properties change as undoable edits and
    // only when the name differs; the name must be non-null.
    if (null == model)
    {
      setProperty("SituationName", name);
      String label = "Evaluate ";
      if (name.length() > 0)
        label += name;
      else
        label += "a situation";
      label += " now";
      setProperty("name", label);
    }
    else
    {
      if (!((String)getProperty("SituationName")).equals(name))
      {
        model.setUndoableObjectProperty(this, "SituationName", name);
        String label = "Evaluate ";
        if (name.length() > 0)
          label += name;
        else
          label += "a situation";
        label += " now";
        model.setUndoableObjectProperty(this, "name", label);
      }
    }
  }

  public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean updateModel) throws Exception
  {
    boolean result = false;

    PBasedPanelDataPool prototype = new PBasedPanelDataPool();


    prototype.setInitialValue("SituationName", getSituationName());

    WorkflowEditorSituationListDialog situationListDialog =
      new WorkflowEditorSituationListDialog(null,
                                            null,
                                            prototype,
                                            model.isEditable());

    situationListDialog.setVisible(true);

    // Only OK stores the selection; cancelling leaves the node unchanged and returns false.
    if (situationListDialog.okPressed())
    {
      String name  = (String)prototype.getCurrentValue("SituationName");

      _setSituationName(name, updateModel ? model : null);
      if (updateModel) model.setUndoModelAdjusting(false);

      result = true;
    }

    return result;
  }

  public String promptForLinkType(String title, boolean updateModel)
  throws Exception
  {
    boolean wasNull = false;
    // A null or empty title defaults to the situation-is-true label, and wasNull reports that no
    // type was given.
    if ((title == null) || (title.length() < 1))
    {
      // no link type given, use the default
      title = COND_SIT_IS_TRUE;
      wasNull = true;
    }

    return _promptForLinkType(title, Cond2EC, updateModel, wasNull);
  }

  public String translateConditionFromDef(String name)
  {
    return (String)EC2Cond.getProperty(name);
  }
  public String translateConditionToDef(String name)
  {
    return (String)Cond2EC.getProperty(name);
  }
  public void resetPrototypeDefaults()
  {
    _setSituationName("", null);
  }
  /**
   * A definition without a situation name is rejected. Otherwise the name and its derived label
   * are set directly, without undo.
   */
  protected void _setPropertiesFromDef(PropertySet defPS)
  {
    String str = (String)defPS.getProperty("16950");
    if ((str == null) ||
        (str.length() == 0))
    {
      throw new InvalidParameterException("Situation name is missing");
    }
    _setSituationName(str, null);
  }

  /**
   * The mode is always written as *NO, and on reading only the situation name is taken back.
   */
  public PropertySet getDefFromProperties()
  {
    PropertySet out = null;

    out = super.getDefFromProperties();
    out.putProperty("16950", getSituationName());
    // activity name
    out.putProperty("16956", _activityRules.getName());
    // activity mode
    out.putProperty("16957", "*NO");

    return out;
  }

  public Array getProvidedAttrGroups(String postCondition)
  {
    // Ask the server for the attribute groups of the evaluated situation
    Array result = null;
    // Groups are requested only for a null post-condition or the true label; other conditions give
    // null. The request sends a one-element list holding the situation name, and any exception
    // from it is swallowed, leaving null.
    if ((postCondition == null) ||
        (postCondition.equals(COND_SIT_IS_TRUE)))
    {
      try
      {
        Array sits = new Array();
        PropertySet input = new PropertySet(1);
        sits.add(getSituationName());
        input.putProperty("16915", sits);
        result = (Array)WorkflowEditor.makeRequest("POLICY",
                          0,
                          "16903", input);
      }
      catch (Exception e) { /** swallow it **/ }
    }

    return result;
  }

  public PropertyElement getRulesPE()
  {
    return _activityRules;
  }

}
