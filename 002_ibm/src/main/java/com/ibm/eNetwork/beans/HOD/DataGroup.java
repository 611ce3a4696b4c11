package com.ibm.eNetwork.beans.HOD;

/**
 * A grouping of DataItems, this is used to keep track of groups of DataItems
 * and whether the group is enabled.
 */
public class DataGroup
{
    protected String name;
    protected String start;
    protected int amount;
    protected java.awt.Rectangle bounds; 
    private boolean enabled;
    
    /**
     * Create a new data group with the name of the group, the property starting data
     * object to the group and the number of DataItems in the group.
     * @param name the name of this DataGroup.
     * @param start the name of the Data at the start of the DataGroup.
     * @param amount the number of DataItems in the DataGroup.
     */
    public DataGroup(String name, String start, int amount)
    {
        this.name = name;
        this.start = start;
        // amount has to equal the number of items actually added for the group;
        // DataPanelBackupServer sets it to 2 or 3 depending on whether an LU name field is
        // present.
        this.amount = amount;
        enabled = true;
    }

    /**
     * Set whether or not this DataGroup is enabled, note that nothing will
     * happen due to this setting, except that it alters the return value of the
     * isEnabled call.
     * @param enable The enable status of the group
     */
    public void setEnabled(boolean enable)
    {
        enabled = enable;
    }
    
    /**
     * Get the current enable status.
     */
    public boolean isEnabled()
    {
        return enabled;
    }
}
