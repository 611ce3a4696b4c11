package com.ibm.eNetwork.beans.HOD;

import java.awt.Component;
import java.util.Vector;

/**
 * The native Windows printer selection dialog. The native library is not part of this build, so
 * the dialog cannot open: canProceed is false and nothing is ever chosen.
 */
public class WinPrintDialog
{
    public boolean isOK = false;
    private Component owner;
    private String printerName;
    private boolean usePDT;
    private Vector listeners = new Vector();

    public WinPrintDialog(Component owner, String printerName)
    {
        this.owner = owner;
        this.printerName = printerName;
    }

    /**
     * Does nothing, so isOK stays false and no listener is called from here.
     */
    public void show(Component parent)
    {
    }

    public boolean canProceed()
    {
        return false;
    }

    public void setUsePDT(boolean usePDT)
    {
        this.usePDT = usePDT;
    }

    public void addWinPrintSelectListener(WinPrintSelectListener l)
    {
        listeners.addElement(l);
    }

    /** Hands the chosen printer to the listeners. */
    public void handleOk()
    {
        WinPrintSelectEvent e = new WinPrintSelectEvent(owner, printerName, false, printerName, "");
        // Listeners are called in the order they were added. The constructor's printer name is
        // both selection and printer, with an empty port.
        for (int i = 0; i < listeners.size(); i++)
            ((WinPrintSelectListener)listeners.elementAt(i)).handleWinPrintSelect(e);
    }
}
