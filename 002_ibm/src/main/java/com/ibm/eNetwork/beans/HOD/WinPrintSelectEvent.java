package com.ibm.eNetwork.beans.HOD;

import java.util.EventObject;

/**
 * The Windows printer chosen in a WinPrintDialog: its model (driver) name, whether it is the
 * default printer, its name and its port.
 */
public class WinPrintSelectEvent extends EventObject
{
    private String selection;
    private boolean defaultSelection;
    private String printer;
    private String port;

    /**
     * The source must not be null, as EventObject rejects it. Nothing has a setter, so the event
     * cannot change once built.
     */
    public WinPrintSelectEvent(Object source, String selection, boolean defaultSelection, String printer, String port)
    {
        super(source);
        this.selection = selection;
        this.defaultSelection = defaultSelection;
        this.printer = printer;
        this.port = port;
    }

    public String getSelection() { return selection; }

    public boolean getDefaultSelection() { return defaultSelection; }

    public String getPrinter() { return printer; }

    public String getPort() { return port; }
}
