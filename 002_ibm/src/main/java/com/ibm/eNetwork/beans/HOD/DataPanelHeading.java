package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HLabel;

import java.awt.Component;

/**
 * A heading row of a DataPanel: its text spans the row (DataPanelLayout gives a row whose data
 * field is a label the full width) and it holds no value.
 */
public class DataPanelHeading extends Data
{
    private HLabel field = new HLabel();

    public DataPanelHeading(String text, Environment env)
    {
        super(text, "", env);
    }

    public Component getDataField()
    {
        return field;
    }

    /**
     * A heading holds no value, so this is always empty.
     */
    public String getValue()
    {
        return "";
    }

    /**
     * Drops whatever it is given, so loading properties never changes a heading.
     */
    public void setValue(String value)
    {
    }
}
