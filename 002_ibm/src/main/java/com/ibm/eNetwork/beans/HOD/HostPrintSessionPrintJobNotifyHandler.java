/*
 * Relays ECL print-job notifications to bean-level PrintJobListeners: each event is rewrapped as a
 * PrintJobEvent with eventSrc as its source and passed to every listener in the shared vector. The
 * result is true if any listener returned true.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.event.ECLPrintJobEvent;
import com.ibm.eNetwork.ECL.event.ECLPrintJobListener;
import com.ibm.eNetwork.beans.HOD.event.PrintJobEvent;
import com.ibm.eNetwork.beans.HOD.event.PrintJobListener;

import java.util.Vector;

class HostPrintSessionPrintJobNotifyHandler implements ECLPrintJobListener
{
    Object eventSrc;
    Vector listeners;
    private final HostPrintSession session;

    HostPrintSessionPrintJobNotifyHandler(HostPrintSession session, Object inSrc, Vector inListeners)
    {
        this.session = session;
        eventSrc = inSrc;
        listeners = inListeners;
    }

    public boolean ECLPrintJobNotification(ECLPrintJobEvent event)
    {
        boolean returnableListenerSpecified = false;
        PrintJobEvent nspe = new PrintJobEvent(eventSrc, event.getEvent(), event.getEventCode(), event.getEventExtraInformation());
        Vector targets;
        // A clone taken under the vector's lock lets listeners be added or removed during
        // dispatch; the loop runs newest first and calls every listener, even after one has
        // returned true.
        synchronized(listeners)
        {
            targets = (Vector)listeners.clone();
        }
        for(int i = targets.size() - 1; i >= 0; i--)
        {
            boolean result = ((PrintJobListener)targets.elementAt(i)).PrintJobEvent(nspe);
            returnableListenerSpecified |= result;
        }

        return returnableListenerSpecified;
    }
}
