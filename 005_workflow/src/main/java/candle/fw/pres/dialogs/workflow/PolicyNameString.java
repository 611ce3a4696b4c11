/*
 * Holds an editable policy name that writes itself into a `PropertySet` entry.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

class PolicyNameString implements ObjectToPropertyInterface
{
    private String _policyName;

    public PolicyNameString(String policyName)
    {
      _policyName = policyName;
    }

    public String toString()
    {
      return _policyName;
    }

    public void setPolicyName(String sName)
    {
      _policyName = sName;
    }

    public boolean ObjToProp(PropertySet props, String baseName) {
        props.putProperty(baseName, _policyName);
        // The name is stored even when empty; the false result reports an empty name, and a null
        // name throws here.
        return _policyName.length() > 0;
    }

    public void ResetAfterSave() {

    }

}
