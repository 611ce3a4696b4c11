/*
 * Diagram node for an activity that starts or stops a policy. It keeps PolicyName and Action as
 * node properties and derives the display name from them. In the definition it stores the pair as
 * "name action" under "16950". Link conditions are translated between exit codes and readable
 * labels through static tables, and which table applies depends on whether Action is "*ACTIVE".
 * When the action changes in the dialog, the conditions on this node's outgoing links are
 * relabeled to match.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.security.InvalidParameterException;
import java.util.Enumeration;

/**
 * Represents "Change Policy" activity
 *
 */
class ChangePolicyActivityNode extends ActivityNodeBase
{
    static Unit unit = null;

    /**
     * EC2Cond maps exit codes to labels; its "*SUCCESS" and "*ALWAYS" entries hold "?" until
     * translateConditionFromDef fills them. Cond2EC sends either success label to "*SUCCESS" and
     * is used to re-translate links when the action flips.
     */
    static PropertySet EC2Cond = new PropertySet();
    static PropertySet Cond2EC = new PropertySet();
    static PropertySet Cond2ECStart = new PropertySet();
    static PropertySet Cond2ECStop = new PropertySet();

    final static String ACTIVE   = "*ACTIVE",
                              INACTIVE = "*INACTIVE",
                              OPT_START_POLICY =
                                  "Start policy ",
                              OPT_STOP_POLICY  =
                                  "Stop policy ",
                              COND_POLICY_STARTED =
                                  "Policy started",
                              COND_POLICY_STOPPED =
                                  "Policy stopped",
                              COND_ERROR  =
                                  "Error";

    /**
     * Shared by all instances. The first constructor call sets it, and rules passed to later
     * constructors are ignored.
     */
    static PropertyElement _activityRules;

    static
    {
        EC2Cond.putProperty("*SUCCESS", "?");
        EC2Cond.putProperty("*ALWAYS", "?");
        EC2Cond.putProperty("*PROBLEM", COND_ERROR);
        EC2Cond.putProperty("*FAILURE", COND_ERROR);
        EC2Cond.putProperty("*OTHERS", COND_ERROR);

        Cond2ECStart.putProperty(COND_POLICY_STARTED, "*SUCCESS");
        Cond2ECStart.putProperty(COND_ERROR,  "*OTHERS");

        Cond2ECStop.putProperty(COND_POLICY_STOPPED, "*SUCCESS");
        Cond2ECStop.putProperty(COND_ERROR,  "*OTHERS");

        Cond2EC.putProperty(COND_POLICY_STARTED, "*SUCCESS");
        Cond2EC.putProperty(COND_POLICY_STOPPED, "*SUCCESS");
        Cond2EC.putProperty(COND_ERROR,  "*OTHERS");
    }

    public ChangePolicyActivityNode(String s, PropertySet PS, PropertyElement rules_pe)
    {
        // Runs _setPropertiesFromDef or resetPrototypeDefaults before the line below. On the first
        // instance, _activityRules is still null during those calls.
        super(s, PS);

        if (_activityRules == null) _activityRules = rules_pe;

        _setIconsFromRules(_activityRules);
    }

    public String getPolicyName()
    {
        return (String) getProperty("PolicyName");
    }

    public String getAction()
    {
        return (String) getProperty("Action");
    }

    /**
     * A null model means a direct write with no undo step, as during construction. With a model,
     * the current name must be non-null, and an unchanged value is skipped so no empty undo step
     * is recorded.
     */
    private void _setPolicyName(String newPolicyName, WorkflowPolicyModel poldefModel)
    {
        if(poldefModel == null)
        {
            setProperty("PolicyName", newPolicyName);
            return;
        }
        String oldPolicyName = (String) getProperty("PolicyName");

        if (oldPolicyName.equals(newPolicyName)) return;

        poldefModel.setUndoableObjectProperty(this, "PolicyName", newPolicyName);
    }

    private void _setAction(String newAction, WorkflowPolicyModel poldefModel)
    {
        if(poldefModel == null)
        {
            setProperty("Action", newAction);
            return;
        }
        String oldAction = (String) getProperty("Action");

        if (oldAction.equals(newAction)) return;

        poldefModel.setUndoableObjectProperty(this, "Action", newAction);
    }

    private void _setLabel(WorkflowPolicyModel poldefModel)
    {
        String action = getAction();
        String policyname = getPolicyName();
        String label;

        // With Action "*ACTIVE" and PolicyName "P1" the label is "Start policy P1". Any other
        // non-empty action, including "*INACTIVE", gives "Stop policy P1".
        if(action == null || action.length() == 0 || policyname == null ||
           policyname.length() == 0)
        {
            label = "Start/Stop a policy";
        }
        else
        {
           String prefix = "";
           if(action.equals(ACTIVE))       prefix = OPT_START_POLICY;
           else prefix = OPT_STOP_POLICY;
           label  = prefix + policyname;
        }
        if(poldefModel == null)
        {
            setProperty("name", label);
            return;
        }
        String oldlabel = (String) getProperty("name");

        if (oldlabel.equals(label)) return;

        poldefModel.setUndoableObjectProperty(this, "name", label);
    }

    /**
     * Fills a pool with the current values and the model's policy list, then shows the dialog with
     * the model's own editable flag. On OK, isEditable decides whether changes go through the
     * undoable setters or are written directly. poldefModel must be non-null in both cases.
     * Returns true only when OK was pressed.
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel poldefModel, boolean isEditable)
      throws Exception
    {
        boolean abort = true;

        WorkflowEditorChangePolicyDialog poldialog = null;
        PBasedPanelDataPool pool = new PBasedPanelDataPool();
        pool.setInitialValue("PolicyName", getPolicyName());
        pool.setInitialValue("Action", getAction());
        pool.setInitialValue("PolicyList", poldefModel.getPolicyList());
        poldialog = new WorkflowEditorChangePolicyDialog(null, null,pool, poldefModel.isEditable());

        poldialog.setVisible(true);

        if(poldialog.okPressed())
        {
            _setPolicyName((String) pool.getCurrentValue("PolicyName"),
                            isEditable ? poldefModel : null);
            // Read before _setAction, because afterwards getAction returns the new value.
            String old_action = getAction();
            String new_action = (String) pool.getCurrentValue("Action");
            _setAction(new_action, isEditable ? poldefModel : null);
            _setLabel(isEditable ? poldefModel : null);

            // A first-time choice, with an empty old action, leaves links alone. On a flip, each
            // label is mapped back to an exit code and then forward under the new action. For
            // example, "Policy started" becomes "*SUCCESS" and then "Policy stopped", while
            // "Error" stays "Error".
            if(old_action != null && old_action.length() > 0 && !old_action.equals(new_action))
            {
                Enumeration eEnum = poldefModel.getObjects();
                while(eEnum.hasMoreElements())
                {
                    Object linkOrActivity = eEnum.nextElement();
                    if(poldefModel.isLink(linkOrActivity))
                    {
                        ActivityNodeBase act_node = (ActivityNodeBase)
                            poldefModel.getFrom(linkOrActivity);
                        // A link belongs to this node when its source node has the same ID.
                        if(act_node.getID().equals(getID()))
                        {
                            IlvDefaultSDMLink current_link = (IlvDefaultSDMLink)linkOrActivity;
                            if(isEditable)
                            {
                                poldefModel.setUndoableObjectProperty(current_link,"condition",
                                        translateConditionFromDef((String)Cond2EC.getProperty(
                                            (String)current_link.getProperty("condition"))));
                            }
                            else
                            {
                                poldefModel.setObjectProperty(current_link,"condition",
                                        translateConditionFromDef((String)Cond2EC.getProperty(
                                            (String)current_link.getProperty("condition"))));
                            }
                        }
                    }
                }
            }
            abort = false;
            if(isEditable)
              poldefModel.setUndoModelAdjusting(false);
        }
        return !abort;
    }

    public String promptForLinkType(String current_type, boolean editable) throws Exception
    {
        String  all_types = null;
        // Requires Action to be non-null, which resetPrototypeDefaults and _setPropertiesFromDef
        // both ensure.
        boolean forStart  = getAction().equals(ACTIVE);
        boolean defaulted = false;

        // An empty type is replaced by the success label for the current action and marked
        // defaulted, so accepting it unchanged still returns it.
        if (current_type == null || current_type.length() < 1)
        {
            current_type = forStart ? COND_POLICY_STARTED : COND_POLICY_STOPPED;
            defaulted    = true;
        }
        if (forStart)
        {
            all_types = _promptForLinkType(
                current_type, Cond2ECStart, editable, defaulted);
        }
        else
        {
            all_types = _promptForLinkType(
                current_type, Cond2ECStop , editable, defaulted);
        }
        return (all_types);
    }

    public void resetPrototypeDefaults()
    {
        _setPolicyName("", null);
        _setAction("", null);
        _setLabel(null);
    }

    /**
     * Parses "16950" as the policy name, a space, then the action from the first '*' after that
     * space. For "P1 *INACTIVE", the space is at 2, giving name "P1", and the '*' is at 3, giving
     * "*INACTIVE". A name with a space splits early: "My Pol *ACTIVE" yields "My". A leading
     * space, or no space at all, throws.
     */
    protected void _setPropertiesFromDef(PropertySet Def) /* throws InvalidParameterException */
    {
        String name = (String) Def.getProperty("16950");

        int     idx;
        //Assume the name looks like: policy_name *ACTIVE/*INACTIVE
        if ((idx = name.indexOf(' ')) < 1)
        {
          throw new InvalidParameterException(
              "Policy name is missing");
        }
        _setPolicyName(name.substring(0, idx), null);

        if ((idx = name.indexOf('*', idx)) < 1)
        {
          throw new InvalidParameterException(
              "Action type is missing");
        }
        _setAction(name.substring(idx), null);

        _setLabel(null);
    }

    public PropertySet getDefFromProperties()
    {
        PropertySet Def = super.getDefFromProperties();
        // Writes the same "name action" form that _setPropertiesFromDef reads. It reads
        // _activityRules, so it needs at least one node constructed with rules.
        Def.putProperty("16950", getPolicyName()  + " " + getAction());
        Def.putProperty("16956", _activityRules.getName());
        Def.putProperty("16957", "*NO");

        return Def;
    }

    public String translateConditionFromDef(String EC)
    {
        if(getAction().equals(ACTIVE))
        {
            // Refills the shared success entries for this node's action before the lookup, so the
            // result depends on the calling node. An unknown code yields null.
            EC2Cond.putProperty("*SUCCESS", COND_POLICY_STARTED);
            EC2Cond.putProperty("*ALWAYS", COND_POLICY_STARTED);
        }
        else
        {
            EC2Cond.putProperty("*SUCCESS", COND_POLICY_STOPPED);
            EC2Cond.putProperty("*ALWAYS", COND_POLICY_STOPPED);
        }
        return (String) EC2Cond.getProperty(EC);
    }

    public String translateConditionToDef(String EC)
    {
        // A label belonging to the other action is not in the chosen table and yields null. For
        // example, with "*ACTIVE", "Policy stopped" returns null.
        if(getAction().equals(ACTIVE))
            return (String) Cond2ECStart.getProperty(EC);
        else return (String) Cond2ECStop.getProperty(EC);
    }

    public PropertyElement getRulesPE()
    {
        return _activityRules;
    }
}
