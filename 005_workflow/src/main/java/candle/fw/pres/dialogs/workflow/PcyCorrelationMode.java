/*
 * Wraps a policy's correlation setting, read from a character options string, as both a display
 * text and a one-character code. The constructor decodes the string, `changeMode` replaces the
 * setting from a chosen display text, and `ObjToProp` writes the code back into a `PropertySet`
 * entry. The last value the constructor was given is kept so that saving can start from it when
 * the property is not yet set.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

class PcyCorrelationMode implements KfwIds, ObjectToPropertyInterface
{
    public final static char PCM_UNCORR = '0';
    public final static char PCM_BY_MS = '1';
    public final static char PCM_BY_ADDR = '2';
    public final static char PCM_BY_HOST = '3';
    public final static char PCM_BY_BAG = '4';

    /**
     * Index, not a flag value: position 0 of the options string holds 'Y' when correlation is on.
     */
    public final static int PCYOPTS_FLAG1 = 0; // Is correlation enabled?
    /**
     * Position 2 of the options string holds one of the `PCM_*` codes; position 1 is never read or
     * written here.
     */
    public final static int PCYOPTS_FLAG2 = 2; // method of correlation
    private static final Bundle _bundle = KfwBundle.getBundle();
    private String _sCorrelationMode;
    /**
     * Always one of the five `PCM_*` characters, kept in step with `_sCorrelationMode`.
     */
    private char _iCorrelationMode;
    private String _originalValue;

    public PcyCorrelationMode(String sVal)
    {
        _originalValue = sVal;
        // `sVal` must be non-null and at least one character long, or `charAt(0)` throws. For
        // example, "YN3" gives `PCM_BY_HOST`, "Y" gives `PCM_BY_MS`, "YN9" or "NN3" gives
        // `PCM_UNCORR`.
        if (sVal.charAt(PCYOPTS_FLAG1) == 'Y')
        {
            // the options string may be too short to hold the correlation method
            if (sVal.length() < 3)
            {
                _sCorrelationMode = _bundle.getString("KFWwf031");
                _iCorrelationMode = PCM_BY_MS;
            }
            else if (sVal.charAt(PCYOPTS_FLAG2) == PCM_BY_MS)
            {
                _sCorrelationMode = _bundle.getString("KFWwf031");
                _iCorrelationMode = PCM_BY_MS;
            }
            else if (sVal.charAt(PCYOPTS_FLAG2) == PCM_BY_ADDR)
            {
                _sCorrelationMode = _bundle.getString("KFWwf032");
                _iCorrelationMode = PCM_BY_ADDR;
            }
            else if (sVal.charAt(PCYOPTS_FLAG2) == PCM_BY_HOST)
            {
                _sCorrelationMode = _bundle.getString("KFWwf033");
                _iCorrelationMode = PCM_BY_HOST;
            }
            else if (sVal.charAt(PCYOPTS_FLAG2) == PCM_BY_BAG)
            {
                _sCorrelationMode = _bundle.getString("KFWwf034");
                _iCorrelationMode = PCM_BY_BAG;
            }
            else
            {
                _sCorrelationMode = _bundle.getString("KFWwf030");
                _iCorrelationMode = PCM_UNCORR;
            }
        }
        else
        {
            _sCorrelationMode = _bundle.getString("KFWwf030");
            _iCorrelationMode = PCM_UNCORR;
        }

    }

    /**
     * Copies all three fields, so calling `changeMode` on the copy leaves the original unchanged.
     */
    public PcyCorrelationMode(PcyCorrelationMode original)
    {
        _originalValue = original._originalValue;
        _sCorrelationMode = original._sCorrelationMode;
        _iCorrelationMode = original._iCorrelationMode;
    }

    public String toString()
    {
        return _sCorrelationMode;
    }


    public char getCorrelationMode()
    {
        return _iCorrelationMode;
    }

    public boolean ObjToProp(PropertySet props, String baseName)
    {
        // Starts from the value already stored under `baseName`, falling back to the constructor's
        // string, so characters other than positions 0 and 2 are kept.
        StringBuffer buffOptions = new StringBuffer((String)props.getProperty(baseName,_originalValue));
        if (buffOptions.length() < 3) {
            buffOptions.setLength(3);
        }
        // With `PCM_BY_HOST`, "NN0" becomes "YN3"; with `PCM_UNCORR`, "YN3" becomes "NN0".
        buffOptions.setCharAt(PCYOPTS_FLAG1, _iCorrelationMode == PCM_UNCORR?'N':'Y');
        buffOptions.setCharAt(PCYOPTS_FLAG2, _iCorrelationMode );
        
        props.putProperty(baseName, buffOptions.toString());
        return true;
    }

    public void ResetAfterSave() {
        
    }
    /**
     * Matches the exact display text of the cell editor's choices; any text not equal to one of
     * the four tested becomes the by-host text and code.
     */
    public void changeMode(String newMode)
    {
        _sCorrelationMode = newMode;
        if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByHostText))
        {
            _iCorrelationMode = PCM_BY_HOST;
        }
        else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByAddrText))
        {
            _iCorrelationMode = PCM_BY_ADDR;
        }
        else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByBAGText))
        {
            _iCorrelationMode = PCM_BY_BAG;
        }
        else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.UncorrText))
        {
            _iCorrelationMode = PCM_UNCORR;
        }
        else
        {
            _sCorrelationMode = PcyCorrelationCellEditor.CorrByHostText;
            _iCorrelationMode = PCM_BY_HOST;
        }

    }
}
