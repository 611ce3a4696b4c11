/*
 * Diagram node for an activity that starts or stops a situation. SituationName and Action live as
 * node properties, and the display name is built from them. The definition key "16950" holds them
 * as "name action". Exit codes on outgoing links are turned into readable labels, and back again,
 * through shared static tables chosen by whether Action is "*ACTIVE". Changing the action in the
 * dialog re-translates the conditions of links leaving this node. The parameter dialog gets its
 * situation list from a fresh request each time it opens.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.security.InvalidParameterException;
import java.util.Enumeration;

/**
 * Represents "Start/Stop Situation" activity
 *
 */
class ChangeSituationActivityNode extends ActivityNodeBase
{
    static Unit unit = null;

    /**
     * EC2Cond turns exit codes into labels, with the success entries set to "?" until
     * translateConditionFromDef rewrites them for the calling node. Cond2EC maps both success
     * labels to "*SUCCESS" and the error label to "*OTHERS".
     */
    static PropertySet EC2Cond = new PropertySet();
    static PropertySet Cond2EC = new PropertySet();
    static PropertySet Cond2ECStart = new PropertySet();
    static PropertySet Cond2ECStop = new PropertySet();

    final static String ACTIVE   = "*ACTIVE",
                              INACTIVE = "*INACTIVE",
                              OPT_START_SITUATION =
                                  "Start situation ",
                              OPT_STOP_SITUATION =
                                  "Stop situation ",
                              COND_SITUATION_STARTED =
                                  "Situation started",
                              COND_SITUATION_STOPPED =
                                  "Situation stopped",
                              COND_ERROR  =
                                  "Error";

    /**
     * One rules element for every instance. The first constructor that runs fixes it, and rules
     * passed to later constructors are ignored.
     */
    static PropertyElement _activityRules = null;

    static
    {
        EC2Cond.putProperty("*SUCCESS", "?");
        EC2Cond.putProperty("*ALWAYS", "?");
        EC2Cond.putProperty("*PROBLEM", COND_ERROR);
        EC2Cond.putProperty("*FAILURE", COND_ERROR);
        EC2Cond.putProperty("*OTHERS", COND_ERROR);

        Cond2ECStart.putProperty(COND_SITUATION_STARTED, "*SUCCESS");
        Cond2ECStart.putProperty(COND_ERROR, "*OTHERS");

        Cond2ECStop.putProperty(COND_SITUATION_STOPPED, "*SUCCESS");
        Cond2ECStop.putProperty(COND_ERROR,  "*OTHERS");

        Cond2EC.putProperty(COND_SITUATION_STARTED, "*SUCCESS");
        Cond2EC.putProperty(COND_SITUATION_STOPPED, "*SUCCESS");
        Cond2EC.putProperty(COND_ERROR, "*OTHERS");
    }

    public ChangeSituationActivityNode(String s, PropertySet PS, PropertyElement rules_pe)
    {
        // The superclass constructor already applied the definition or the defaults, before this
        // body assigns _activityRules.
        super(s, PS);

        if (_activityRules == null) _activityRules = rules_pe;

        _setIconsFromRules(_activityRules);
    }

    public String getSituationName()
    {
        return (String) getProperty("SituationName");
    }

    public String getAction()
    {
        return (String) getProperty("Action");
    }

    /**
     * With no model the value is set directly and no undo entry is made. Otherwise the stored name
     * must be non-null, and equal values are skipped.
     */
    private void _setSituationName(String newSituationName, WorkflowPolicyModel sitdefModel)
    {
        if(sitdefModel == null)
        {
            setProperty("SituationName", newSituationName);
            return;
        }
        String oldSituationName = (String) getProperty("SituationName");

        if (oldSituationName.equals(newSituationName)) return;

        sitdefModel.setUndoableObjectProperty(this, "SituationName", newSituationName);
    }

    private void _setAction(String newAction, WorkflowPolicyModel sitdefModel)
    {
        if(sitdefModel == null)
        {
            setProperty("Action", newAction);
            return;
        }
        String oldAction = (String) getProperty("Action");

        if (oldAction.equals(newAction)) return;

        sitdefModel.setUndoableObjectProperty(this, "Action", newAction);
    }

    private void _setLabel(WorkflowPolicyModel sitdefModel)
    {
        String action = getAction();
        String sitname = getSituationName();
        String label;

        // With "*ACTIVE" and "S1" the label is "Start situation S1". Any other action value gives
        // "Stop situation S1". A missing part gives the generic text.
        if(action == null || action.length() == 0 || sitname == null ||
           sitname.length() == 0)
        {
            label = "Start/Stop a situation";
        }
        else
        {
           String prefix = "";
           if(action.equals(ACTIVE))       prefix = OPT_START_SITUATION;
           else prefix = OPT_STOP_SITUATION;
           label  = prefix + sitname;
        }
        if(sitdefModel == null)
        {
            setProperty("name", label);
            return;
        }
        String oldlabel = (String) getProperty("name");

        if (oldlabel.equals(label)) return;

        sitdefModel.setUndoableObjectProperty(this, "name", label);
    }

    /**
     * The pool is seeded with the current name, the action and a situation list fetched from
     * WorkflowEditor.makeRequest. The dialog's editability comes from the model, while isEditable
     * only chooses between undoable and direct writes after OK. sitdefModel is used on every path,
     * so it must be non-null. Returns true only on OK.
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel sitdefModel, boolean isEditable)
        throws Exception
   {
        boolean abort = true;

        WorkflowEditorChangeSituationDialog sitdialog = null;
        PBasedPanelDataPool pool = new PBasedPanelDataPool();
        pool.setInitialValue("SituationName", getSituationName());
        pool.setInitialValue("Action", getAction());
        // The filter holds one entry, key "-2007", mapped to an Array holding "-1022", and is
        // passed as the request's filter argument.
        PropertySet genericFilter = new PropertySet(1);
        Array situationtableRec =  new Array(1, "-1022");
        genericFilter.putProperty("-2007", situationtableRec);
        Object situationinfo_list =
               WorkflowEditor.makeRequest("SITUATION", 0, "", genericFilter);
        pool.setInitialValue("SituationList", situationinfo_list);
        sitdialog = new WorkflowEditorChangeSituationDialog(null, null,pool, sitdefModel.isEditable());

        sitdialog.setVisible(true);

        if(sitdialog.okPressed())
        {
            _setSituationName((String) pool.getCurrentValue("SituationName"),
                            isEditable ? sitdefModel : null);
            // Captured before _setAction overwrites the property.
            String old_action = getAction();
            String new_action = (String) pool.getCurrentValue("Action");
            _setAction(new_action, isEditable ? sitdefModel : null);
            _setLabel(isEditable ? sitdefModel : null);

            // Nothing is relabeled when no action was set before. After a switch to "*INACTIVE",
            // "Situation started" maps to "*SUCCESS" and then to "Situation stopped", and "Error"
            // keeps its label.
            if(old_action != null && old_action.length() > 0 && !old_action.equals(new_action))
            {
                Enumeration eEnum = sitdefModel.getObjects();
                while(eEnum.hasMoreElements())
                {
                    Object linkOrActivity = eEnum.nextElement();
                    if(sitdefModel.isLink(linkOrActivity))
                    {
                        ActivityNodeBase act_node = (ActivityNodeBase)
                            sitdefModel.getFrom(linkOrActivity);
                        // Matches links by the ID of their source node rather than by object
                        // identity.
                        if(act_node.getID().equals(getID()))
                        {
                            IlvDefaultSDMLink current_link = (IlvDefaultSDMLink)linkOrActivity;
                            if(isEditable)
                            {
                                sitdefModel.setUndoableObjectProperty(current_link,"condition",
                                        translateConditionFromDef((String)Cond2EC.getProperty(
                                            (String)current_link.getProperty("condition"))));
                            }
                            else
                            {
                                sitdefModel.setObjectProperty(current_link,"condition",
                                        translateConditionFromDef((String)Cond2EC.getProperty(
                                            (String)current_link.getProperty("condition"))));
                            }
                        }
                    }
                }
            }
            abort = false;
            if(isEditable)
              sitdefModel.setUndoModelAdjusting(false);
        }
        return !abort;
    }

    public String promptForLinkType(String current_type, boolean editable) throws Exception
    {
        String  all_types = null;
        // Fails with a NullPointerException if Action was never set.
        boolean forStart  = getAction().equals(ACTIVE);
        boolean defaulted = false;

        // With no current type, the success label for the action is offered and flagged as
        // defaulted, so _promptForLinkType returns it even when accepted unchanged.
        if (current_type == null || current_type.length() < 1)
        {
            current_type = forStart ? COND_SITUATION_STARTED : COND_SITUATION_STOPPED;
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
        _setSituationName("", null);
        _setAction("", null);
        _setLabel(null);
    }

    protected void _setPropertiesFromDef(PropertySet Def) /* throws InvalidParameterException */
    {
        // Expects "situation_name action". For "S1 *ACTIVE", the space at 2 gives "S1", and the
        // '*' found from there at 3 gives "*ACTIVE". Only the text before the first space becomes
        // the name.
        String name = (String) Def.getProperty("16950");

        int    idx;
        //Assume the name looks like: situation_name *ACTIVE/*INACTIVE
        if ((idx = name.indexOf(' ')) < 1)
        {
          // Thrown when the name starts with a space or contains none.
          throw new InvalidParameterException(
              "Situation name is missing");
        }
        _setSituationName(name.substring(0, idx), null);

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
        // Produces the "name action" string the parser expects. It dereferences _activityRules,
        // which the first constructor sets.
        Def.putProperty("16950", getSituationName()  + " " + getAction());
        Def.putProperty("16956", _activityRules.getName());
        Def.putProperty("16957", "*NO");

        return Def;
    }

    public String translateConditionFromDef(String EC)
    {
        // Overwrites the shared success entries for this node's action, so the table reflects
        // whichever node called last.
        if(getAction().equals(ACTIVE))
        {
            EC2Cond.putProperty("*SUCCESS", COND_SITUATION_STARTED);
            EC2Cond.putProperty("*ALWAYS", COND_SITUATION_STARTED);
        }
        else
        {
            EC2Cond.putProperty("*SUCCESS", COND_SITUATION_STOPPED);
            EC2Cond.putProperty("*ALWAYS", COND_SITUATION_STOPPED);
        }
        return (String) EC2Cond.getProperty(EC);
    }

    public String translateConditionToDef(String EC)
    {
        // Picks the table for the node's action. A label of the opposite action, or any unknown
        // label, returns null.
        if(getAction().equals(ACTIVE))
            return (String) Cond2ECStart.getProperty(EC);
        else return (String) Cond2ECStop.getProperty(EC);
    }

    public PropertyElement getRulesPE()
    {
        return _activityRules;
    }
}
