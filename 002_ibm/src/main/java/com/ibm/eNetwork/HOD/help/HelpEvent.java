/*
 * An event that pairs a source object with an integer help context id, which getHelpContext
 * returns and toString prints.
 */
package com.ibm.eNetwork.HOD.help;

import java.util.EventObject;

/**
 * Event carrying a help context id.
 */
public class HelpEvent extends EventObject
{
    /**
     * Transient, so an event restored by deserialization reports 0 here.
     */
    private transient int helpContext;

    public HelpEvent(Object source, int helpContext) {
        super(source);
        this.helpContext = helpContext;
    }

    public int getHelpContext() {
        return helpContext;
    }
        
    public String toString() {
        return getClass().getName() + "[source=" +
            source + ":helpContext=" +helpContext + "]";
    }    
}
