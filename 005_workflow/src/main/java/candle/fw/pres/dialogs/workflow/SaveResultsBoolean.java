/*
 * Reads and writes the save-results yes/no flag at position 1 of an options string.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

class SaveResultsBoolean extends YesNoBoolean  {
    private final static int _SAVEFLAGINDEX = 1; // Position of the save flag in the options string
    private String _originalValue;    
    public SaveResultsBoolean(String saveFlags)
    {
        // "NY" gives true; "N" and "" give false rather than throwing.
        super(saveFlags.length() > _SAVEFLAGINDEX && saveFlags.charAt(_SAVEFLAGINDEX) == 'Y');
        _originalValue = saveFlags;
    }
    
    public SaveResultsBoolean(SaveResultsBoolean original)
    {
        super(original.isTrue());
        _originalValue = original._originalValue;
    }

    public boolean ObjToProp(PropertySet props, String key)
    {
        StringBuffer buffer = new StringBuffer((String)props.getProperty(key,_originalValue));
        if (buffer.length() < _SAVEFLAGINDEX+1) {
            buffer.setLength(_SAVEFLAGINDEX+1);
        }
        buffer.setCharAt(_SAVEFLAGINDEX, this._bValue?'Y':'N');
        props.putProperty(key, buffer.toString());
        return true;
    }
}
