package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

/**
 * ECLStopEvent 
 *
 * A stop event is a way for every object that listens to a dispatcher to 
 * be notified that it is being shutdown and that the source of events is 
 * stopping.
 */

class ECLStopEvent extends ECLEvent
{

    /**
     * Stop normally.
     */
    public static final int NORMAL = 1;


    /**
     * The reason for the stop.
     */
    int reasonCode;

    /** 
     * Constructor for the ECLStopEvent object 
     *
     * @param src the object that generated the stop event
     * @param rc int, the reason code for the stop, ECLStopEvent.NORMAL for 
     * the normal reason code.
     */
    public ECLStopEvent(Object src, int rc)
    {
        // The source is kept by the base event and is the object reported as the stopping source.
        super(src);
        // Any int is accepted here. NORMAL is 1, and some callers pass 0.
        this.reasonCode = rc;
    }

    /** 
     * Get the reason code (ECLStopEvent.NORMAL for normal stop)
     * @return reason code
     */
    public int getReasonCode()
    {
        return reasonCode;
    }

}
