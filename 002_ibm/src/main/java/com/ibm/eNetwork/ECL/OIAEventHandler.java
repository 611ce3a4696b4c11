/*
 * Queues OIA, error and stop events for one listener, keeps the queue bounded, and delivers OIA
 * changes after an optional sleep.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

public class OIAEventHandler extends EventHandler
{
  private long	delay = 0;
  
  public OIAEventHandler(Object oia, EventDispatcher disp)
  {  // Constructor for Events.
    super(oia, disp);
  }

  public synchronized void addEvent(ECLEvent event)
  {
    // Drops the oldest event once more than 128 are waiting, so the queue holds at most 129 after
    // each add.
    if ( eventQ.size() > 128 )
      eventQ.removeElementAt(0);
    super.addEvent(event);
  }

  public synchronized void setDelay(long timeToDelay)
  {
    delay = timeToDelay;
  }
  
  private void sleepDelay()
  {
    if (delay > 0)
    {
      try
      {
        Thread.sleep(delay);
      }
      catch(Exception exp)
      {
        exp.printStackTrace();
      }
    }
  }

  protected boolean processEvent(ECLEvent event)
  {
    if(listener != null && !threadTerminated)
    {
      ECLOIANotify notify = (ECLOIANotify) listener;

      // Extended listeners get the full long state and mask; plain listeners get both truncated to
      // int.
      if (event instanceof ECLOIAEvent)
      {
        ECLOIAEvent oiaEvent = (ECLOIAEvent)event;
        
        if (listener instanceof  ECLOIANotifyEx)
        {
          ECLOIANotifyEx notifyex = (ECLOIANotifyEx) listener;
          sleepDelay();
          notifyex.NotifyEvent((ECLOIA)oiaEvent.GetSource(), oiaEvent.newState, oiaEvent.changedMask, oiaEvent.data);
        }
        else
        {
          int newStateInt = (new Long(oiaEvent.newState)).intValue();
          int changedMaskInt = (new Long(oiaEvent.changedMask)).intValue();
          // Skips events whose only nonzero bits lie above the low 32; for example newState 1L<<32
          // with mask 0 truncates to 0 and 0 and is not delivered, while an all-zero event still
          // is.
          if ((oiaEvent.newState == 0 && oiaEvent.changedMask == 0) ||
              (newStateInt != 0 || changedMaskInt != 0))
          {
            sleepDelay();
            notify.NotifyEvent((ECLOIA)oiaEvent.GetSource(), newStateInt, changedMaskInt, oiaEvent.data);
          }
        }

      }
      else if (event instanceof ECLErrorEvent)
      {
        ECLErrorEvent errorEvent = (ECLErrorEvent)event;
        notify.NotifyError((ECLOIA)errorEvent.GetSource(), errorEvent.errorEvent());
      }
      else if (event instanceof ECLStopEvent)
      {
        ECLStopEvent stopEvent = (ECLStopEvent)event;
        notify.NotifyStop((ECLOIA)stopEvent.GetSource(), stopEvent.getReasonCode());
      }
    }
    // Returns false for every event type.
    return false;
  }
}
