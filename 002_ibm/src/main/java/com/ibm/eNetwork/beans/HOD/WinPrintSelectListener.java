package com.ibm.eNetwork.beans.HOD;

/**
 * Told of the Windows printer chosen in a WinPrintDialog.
 */
public interface WinPrintSelectListener
{
    /**
     * Called once for each listener every time handleOk runs.
     */
    public void handleWinPrintSelect(WinPrintSelectEvent event);
}
