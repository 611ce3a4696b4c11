package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

/**
 * Whether a policy is distributed ("Y") and, once read or chosen, the list
 * of managed systems and lists it is assigned to.
 */
class PolicyDistributor implements ObjectToPropertyInterface
{
    private boolean _distributed;
    private Array _distList;

    public PolicyDistributor(String value)
    {
        // Only the exact string "Y" counts as distributed; "y", "N" or anything else is false, and
        // a null value throws NullPointerException.
        _distributed = value.equals("Y");
    }

    public PolicyDistributor(boolean distributed)
    {
        _distributed = distributed;
    }

    public PolicyDistributor(PolicyDistributor original)
    {
        _distributed = original._distributed;
        // The copy refers to the same list object as the original.
        _distList = original._distList;
    }

    public boolean isDistributed()
    {
        return _distributed;
    }

    public void setValue(boolean distributed)
    {
        _distributed = distributed;
    }

    public Array getDistList()
    {
        return _distList;
    }

    public void setDistList(Array distList)
    {
        _distList = distList;
    }

    public String toString()
    {
        return _distributed ? "Y" : "N";
    }

    /** The flag goes under the column's key and a chosen list under the distribution key. */
    public boolean ObjToProp(PropertySet props, String key)
    {
        // With a list set, its emptiness decides the flag: empty writes "N", one or more entries
        // "Y", whatever _distributed holds; without a list the flag itself is written.
        props.putProperty(key, _distList == null ? toString() : (_distList.isEmpty() ? "N" : "Y"));
        if (_distList != null)
            props.putProperty(WorkflowEditorDialog.POLICY_DISTRIBUTION, new Array(_distList));
        return true;
    }

    public void ResetAfterSave()
    {
    }
}
