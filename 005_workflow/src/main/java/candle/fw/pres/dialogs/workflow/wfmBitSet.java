package candle.fw.pres.dialogs.workflow;

import java.util.BitSet;

/**
 * The changed columns of one policy row, one bit per column, with the
 * policy's name. A row made for a new policy starts with an empty name and
 * stays new until it is saved.
 */
class wfmBitSet extends BitSet
{
    private String _policyName;
    private boolean _newPolicy;

    public wfmBitSet(String policyName)
    {
        _policyName = policyName;
        // Only an empty name marks a new policy; setPolicyName does not change this flag, only
        // policySaved clears it.
        _newPolicy = policyName.length() == 0;
    }

    public wfmBitSet(wfmBitSet original)
    {
        // OR into the new, empty set copies every bit of the original.
        or(original);
        _policyName = original._policyName;
        _newPolicy = original._newPolicy;
    }

    public String getPolicyName()
    {
        return _policyName;
    }

    public void setPolicyName(String policyName)
    {
        _policyName = policyName;
    }

    public boolean isNewPolicy()
    {
        return _newPolicy;
    }

    public void policySaved()
    {
        _newPolicy = false;
    }
}
