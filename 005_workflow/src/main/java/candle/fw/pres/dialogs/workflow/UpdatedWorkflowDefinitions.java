package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**
 * The workflow of one policy as edited but not yet saved: the activity
 * property sets, empty while the stored workflow is unchanged.
 */
class UpdatedWorkflowDefinitions extends Array implements ObjectToPropertyInterface
{
    private String _policyName;
    private VersionHandler _versionHandler;

    public UpdatedWorkflowDefinitions(String policyName)
    {
        _policyName = policyName;
    }

    public UpdatedWorkflowDefinitions(String policyName, VersionHandler versionHandler)
    {
        _policyName = policyName;
        _versionHandler = versionHandler;
    }

    public UpdatedWorkflowDefinitions(UpdatedWorkflowDefinitions original)
    {
        // original is an UpdatedWorkflowDefinitions, so this calls the overload that takes name,
        // version handler and activities together.
        copy(original);
    }

    public String getPolicyName()
    {
        return _policyName;
    }

    /** Returns the previous name. */
    public String setPolicyName(String policyName)
    {
        String oldName = _policyName;
        _policyName = policyName;
        return oldName;
    }

    public VersionHandler getVersionHandler()
    {
        return _versionHandler;
    }

    public void setVersionHandler(VersionHandler versionHandler)
    {
        _versionHandler = versionHandler;
    }

    /** Replaces the activities by those of the array. */
    public void copy(Array activities)
    {
        // Clearing first makes this a replacement; passing this object to itself leaves it empty.
        clear();
        for (Enumeration e = activities.elements(); e.hasMoreElements(); )
            add(e.nextElement());
    }

    public void copy(UpdatedWorkflowDefinitions original)
    {
        // The cast selects the Array overload, which copies the activities; without it this call
        // would recurse into itself.
        copy((Array)original);
        _policyName = original._policyName;
        _versionHandler = original._versionHandler;
    }

    /** The activities go under the workflow key, whatever the column's key. */
    public boolean ObjToProp(PropertySet props, String key)
    {
        // An instance with no activities still writes an empty array under the workflow key.
        props.putProperty(WorkflowEditorDialog.POLICY_WORKFLOW, new Array(this));
        return true;
    }

    public void ResetAfterSave()
    {
    }
}
