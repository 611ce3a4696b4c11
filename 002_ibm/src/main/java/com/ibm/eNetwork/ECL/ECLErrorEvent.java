package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

/** This class is a custom ECL Error Event.
  */
class ECLErrorEvent extends ECLEvent
{
    ECLErr				error;

    public ECLErrorEvent(Object obj, ECLErr errorObj)
    {
        super(obj);
        error   = errorObj;
    }

    // Returns the error carried by this event
    public ECLErr errorEvent()
    {
        return error;
    }
}
