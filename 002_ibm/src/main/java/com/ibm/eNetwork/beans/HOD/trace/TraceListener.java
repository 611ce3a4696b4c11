package com.ibm.eNetwork.beans.HOD.trace;

import java.util.EventListener;

/**
 * Receives the trace events of the beans it is added to.
 */
public interface TraceListener extends EventListener
{
    /**
     * Takes each trace event of a bean this listener was added to.
     */
    public void traceEvent(TraceEvent event);
}
