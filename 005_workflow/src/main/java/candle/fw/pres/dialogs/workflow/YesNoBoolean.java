package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 * A yes/no policy flag. It is read from "*YES"/"*NO" or "Y"/"N" (anything
 * else is no) and written back in the form it was read in.
 */
class YesNoBoolean implements ObjectToPropertyInterface
{
    protected boolean _bValue;
    private boolean _starForm;

    public YesNoBoolean(String value)
    {
        // Only the leading "*" sets the output form, so "*Y" is written in star form but reads as
        // no.
        _starForm = value.startsWith("*");
        // Matching is case-sensitive: "yes" or "*yes" reads as no.
        _bValue = value.equals("*YES") || value.equals("Y");
    }

    /**
     * A flag built from a boolean is always written as Y or N, because _starForm stays false.
     */
    public YesNoBoolean(boolean value)
    {
        _bValue = value;
    }

    public boolean isTrue()
    {
        return _bValue;
    }

    public void setValue(boolean value)
    {
        _bValue = value;
    }

    public String toString()
    {
        return _starForm ? (_bValue ? "*YES" : "*NO") : (_bValue ? "Y" : "N");
    }

    public boolean ObjToProp(PropertySet props, String key)
    {
        props.putProperty(key, toString());
        // Always reports success after storing the text form.
        return true;
    }

    public void ResetAfterSave()
    {
    }
}
