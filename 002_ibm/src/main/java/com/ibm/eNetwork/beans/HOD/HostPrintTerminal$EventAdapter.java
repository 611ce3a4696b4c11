package com.ibm.eNetwork.beans.HOD;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class HostPrintTerminal$EventAdapter extends MouseAdapter
{
    public void mouseClicked(MouseEvent mouseevent)
    {
        // Only components that cannot take focus pass it on; focusable ones keep the focus the
        // click gave them.
        if(!mouseevent.getComponent().isFocusTraversable())
            HostPrintTerminal.ß(terminal).requestFocus();
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(!mouseevent.getComponent().isFocusTraversable())
            HostPrintTerminal.ß(terminal).requestFocus();
    }

    private final HostPrintTerminal terminal;

    public HostPrintTerminal$EventAdapter(HostPrintTerminal hostprintterminal)
    {
        terminal = hostprintterminal;
    }
}
