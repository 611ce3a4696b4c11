package com.ibm.eNetwork.beans.HOD.trace;

import java.beans.PropertyVetoException;

/**
 * An object that produces trace events: its component, function and trace level.
 */
public interface TraceProducer
{
    public String getComponent();

    public String getFunction();

    public int getTraceLevel();

    /**
     * Throws PropertyVetoException when the new level is refused.
     */
    public void setTraceLevel(int level) throws PropertyVetoException;
}
