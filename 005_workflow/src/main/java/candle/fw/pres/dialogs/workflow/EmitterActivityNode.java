/*
 * Workflow activity node that emits data, built from a set of activity rules and edited through an
 * emitter dialog. The constructor takes the rules as passed or looks them up from the prototype's
 * emitter type, then sets the icons, the name, a disabled CSS class and the NeedsAttrList flag.
 * promptForActivityParameters opens the dialog and writes Parms, OpMode and Attributes back,
 * either directly or as undoable model changes. Two static maps translate between definition
 * condition codes and the two link labels, while getDefFromProperties and _setPropertiesFromDef
 * convert the node to and from its saved definition.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

class EmitterActivityNode extends ActivityNodeBase
{
  static Unit   unit = null;

  /**
   * _EC2Cond maps several definition codes onto each label, so it is many-to-one, while _Cond2EC
   * maps each label back to a single code. For example, *PROBLEM reads in as Error and is written
   * back as *OTHERS.
   */
  private static PropertySet _EC2Cond = new PropertySet();
  private static PropertySet _Cond2EC = new PropertySet();

  // All of the following must be kept in sync

  private static final String _COND_SUCCESS = "Data emitted";
  private static final String _COND_ERROR = "Error";

  static
  {
    _EC2Cond.putProperty("*SUCCESS", _COND_SUCCESS);
    _EC2Cond.putProperty("*ALWAYS",  _COND_SUCCESS);
    _EC2Cond.putProperty("*PROBLEM", _COND_ERROR);
    _EC2Cond.putProperty("*FAILURE", _COND_ERROR);
    _EC2Cond.putProperty("*OTHERS",  _COND_ERROR);

    _Cond2EC.putProperty(_COND_SUCCESS, "*SUCCESS");
    _Cond2EC.putProperty(_COND_ERROR, "*OTHERS");
  }

  private PropertyElement _activityRules;


  public EmitterActivityNode(String           apiVersion,
                             PropertySet      wizardPrototype,
                             PropertyElement  rules)
  throws InstantiationException
  {
    super(apiVersion, wizardPrototype);

    // With neither a prototype nor rules, the node is left without rules. Callers that later use
    // getTag, getDefFromProperties or the dialog need the node built with one of the two.
    if ((wizardPrototype != null) || (rules != null))
    {
      // Rules passed in take precedence. Otherwise the prototype must be non-null here, its
      // emitter type is used to look the rules up, and a failed lookup aborts construction with
      // InstantiationException.
      if (rules == null)
      {
        // Look up the rules by the emitter type of the prototype
        String emitterType = (String)wizardPrototype.getProperty("16956");

        rules = WorkflowEditorDialog.
                getRulesForActivity(emitterType);

        if (rules == null)
        {
          String errMsg = "Error: can't find rules for Emitter type <"+
                          emitterType+
                          ">";
          throw new InstantiationException(errMsg);
        }
      }
      _activityRules = rules;

      // Set defaults based on activity rules
      _setIconsFromRules(_activityRules);

      // See if this activity should be shown as disabled
      PropertySet ruleValues = (PropertySet)_activityRules.getValue();

      // When the rules' value under 16980 matches 16982, the disabled token is appended to
      // CSSclass. promptForActivityParameters later looks for that token and refuses to open the
      // dialog.
      if(((String)ruleValues.getProperty("16980", "")).equals("16982"))
      {
        setProperty("CSSclass",
                    (String)getProperty("CSSclass") + " " +
                                        "disabled");
      }

      // Set name for UI

      setProperty("name", _activityRules.getName());

      // Set flag that tells whether this Emitter expects a list of attributes
      setProperty("NeedsAttrList",
                  new Boolean(WorkflowEditorEmitterPanelHandler.needsAttrList(ruleValues)));
    }
  }

  public String getEmitterParms()
  {
    return (String)getProperty("Parms");
  }

  public String getEmitterOpMode()
  {
    return (String)getProperty("OpMode");
  }

  public String getEmitterAttributes()
  {
    return (String)getProperty("Attributes");
  }

  /**
   * Appending the rule name makes tags differ per emitter type: a base tag T with rules named X
   * gives T.X.
   */
  public String getTag()
  {
    // Append the emitter name to the base tag
    return super.getTag()+
           '.'+
           _activityRules.getName();
  }

  /**
   * This setter and the two below follow one pattern. Without a model the property is set
   * directly. With a model, an undoable change is recorded only when the value differs, so
   * unchanged values add no undo step; the current value must then be non-null, since equals is
   * called on it.
   */
  private void _setEmitterParms(String emitterParms, WorkflowPolicyModel model)
  {
    if (model == null)
    {
      setProperty("Parms", emitterParms);
    }
    else
    {
      if (!((String)getProperty("Parms")).equals(emitterParms))
      {
        model.setUndoableObjectProperty(this, "Parms", emitterParms);
      }
    }
  }

  private void _setEmitterOpMode(String mode, WorkflowPolicyModel model)
  {
    if (model == null)
    {
      setProperty("OpMode", mode);
    }
    else
    {
      if (!((String)getProperty("OpMode")).equals(mode))
      {
        model.setUndoableObjectProperty(this, "OpMode", mode);
      }
    }
  }

  private void _setEmitterAttributes(String at, WorkflowPolicyModel model)
  {
    if (model == null)
    {
      setProperty("Attributes", at);
    }
    else
    {
      if (!((String)getProperty("Attributes")).equals(at))
      {
        model.setUndoableObjectProperty(this, "Attributes", at);
      }
    }
  }

  public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean updateModel)
  throws Exception
  {
    boolean result = false;

    // CSSclass is split on whitespace so the disabled token is found anywhere in the class list.
    // Finding it shows a message and throws, so no dialog opens.
    StringTokenizer st = new StringTokenizer((String)getProperty("CSSclass"));
    while(st.hasMoreTokens())
    {
      if (st.nextToken().equals("disabled"))
      {
        JOptionPane.showMessageDialog(null,
          "The <"+_activityRules.getName()+"> product has not been installed on the CNP server",
          "Product Not Installed",
          JOptionPane.INFORMATION_MESSAGE);

        throw new Exception("Product Not Installed");
      }
    }

    PBasedPanelDataPool prototype = new PBasedPanelDataPool();
    // NeedsAttrList comes from the constructor. An emitter that needs attributes also needs at
    // least one attribute group from the model; without one the user is told to add situation
    // activities, and an exception ends the prompt.
    boolean needsAttrList = ((Boolean)getProperty("NeedsAttrList")).booleanValue();
    if (needsAttrList)
    {
      // This is an emitter that takes an attribute list as input.
      // For this input we need to provide AttrGroups so that the
      // AttrChooser can display characteristic and attribute
      // names, and we also provide the Attributes property
      // for initialization.
      Array inGroups = model.getAttrGroupsFromModel();
      if ((inGroups != null) &&
          (inGroups.size() >= 1))
      {
        prototype.setInitialValue("Attributes", getProperty("Attributes"));
        prototype.setInitialValue("AttrGroups", inGroups);
      }
      else
      {
        JOptionPane.showMessageDialog(null,
                                      "A <"+_activityRules.getName()+
                                      "> emitter activity requires situation attributes. "+
                                      "Please first add one or more situation activities to the workflow.",
                                      "Activity Definition Error",
                                      JOptionPane.ERROR_MESSAGE);
        throw new Exception("No attribute groups for emitter");
      }
    }
    // The dialog edits this prototype pool, and its current values are read back only when OK is
    // pressed.
    prototype.setInitialValue("Type", _activityRules.getName());
    prototype.setInitialValue("Rules", _activityRules.getValue());
    prototype.setInitialValue("Icon", getProperty("Icon"));
    prototype.setInitialValue("Parms", getProperty("Parms"));
    prototype.setInitialValue("OpMode", getProperty("OpMode"));
    WorkflowEditorEmitterDialog emitterDialog = new WorkflowEditorEmitterDialog(null,
                                                                                null,
                                                                                prototype,
                                                                                model.isEditable());

    emitterDialog.setVisible(true);

    if (emitterDialog.okPressed())
    {
      // updateModel chooses the write path: the model for undoable edits, or null for direct
      // property sets. Attributes are copied back only for emitters that take a list.
      _setEmitterParms((String)prototype.getCurrentValue("Parms"), updateModel ? model : null);
      _setEmitterOpMode((String)prototype.getCurrentValue("OpMode"), updateModel ? model : null);
      if (needsAttrList)
      {
        _setEmitterAttributes((String)prototype.getCurrentValue("Attributes"), updateModel ? model : null);
      }

      // The model's undo adjusting state is ended only when the changes went through the model.
      if (updateModel) model.setUndoModelAdjusting(false);

      result = true;
    }

    return result;
  }

  public String promptForLinkType(String title, boolean updateModel)
  throws Exception
  {
    boolean wasNull = false;
    // A null or empty title falls back to the success label, and wasNull tells _promptForLinkType
    // that no type was given.
    if ((title == null) || (title.length() < 1))
    {
      // no link type given, use the default
      title = _COND_SUCCESS;
      wasNull = true;
    }

    return _promptForLinkType(title, _Cond2EC, updateModel, wasNull);
  }

  public String translateConditionFromDef(String name)
  { return (String)_EC2Cond.getProperty(name); }

  public String translateConditionToDef(String name)
  { return (String)_Cond2EC.getProperty(name); }

  /**
   * Clears the three emitter properties directly, without recording any undo step.
   */
  public void resetPrototypeDefaults()
  {
    _setEmitterParms("", null);
    _setEmitterOpMode("", null);
    _setEmitterAttributes("", null);
  }
  /**
   * Parms and OpMode are required. A missing one throws InvalidParameterException, and Parms is
   * already set if only OpMode is missing. Attributes defaults to an empty string.
   */
  protected void _setPropertiesFromDef(PropertySet defPS)
  {
    String str = (String)defPS.getProperty("16950");
    if ((str == null) ||
        (str.length() == 0))
    {
      throw new InvalidParameterException("Emitter parameters are missing");
    }
    _setEmitterParms(str, null);
    str = (String)defPS.getProperty("16957");
    if ((str == null) ||
        (str.length() == 0))
    {
      throw new InvalidParameterException("Emitter operation mode is missing");
    }
    _setEmitterOpMode(str, null);
    _setEmitterAttributes((String)defPS.getProperty("16952", ""), null);
  }

  /**
   * Parms, OpMode and Attributes go under the keys that _setPropertiesFromDef reads. The emitter
   * type (the rule name) goes under the key the constructor reads from a prototype.
   */
  public PropertySet getDefFromProperties()
  {
    PropertySet out = null;

    out = super.getDefFromProperties();
    out.putProperty("16956", _activityRules.getName());
    out.putProperty("16950", getEmitterParms());
    out.putProperty("16957", getEmitterOpMode());
    out.putProperty("16952", getEmitterAttributes());

    return out;
  }

  /**
   * Returns null for an emitter without an attribute list. Otherwise Attributes is split on
   * semicolons and spaces, and each entry with a dot after its first character contributes the
   * text before that dot as a group, skipping groups already held per contains. For example,
   * "G1.a; G1.b; G2.c" yields G1 and G2, while ".x" or "y" adds nothing.
   */
  public Array getRequiredAttrGroups()
  {
    Array retVal = null;
    if (((Boolean)getProperty("NeedsAttrList")).booleanValue())
    {
      // We require some attrgroups. Get them from the attributes property
      retVal = new Array();
      String attrs = getEmitterAttributes();
      StringTokenizer st = new StringTokenizer(attrs, "; ");
      while(st.hasMoreTokens())
      {
        String attrEntry = st.nextToken();
        int dotIx = attrEntry.indexOf('.');
        if (dotIx > 0)
        {
          String attrGroup = attrEntry.substring(0, dotIx);
          RequiredGroup proposed = new RequiredGroup(null, attrGroup);
          if (!retVal.contains(proposed)) retVal.add(proposed);
        }
      }
    }
    return retVal;
  }

  public PropertyElement getRulesPE()
  {
    return _activityRules;
  }
}
