package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.ECL.event.ECLPSListener;

///////////////////////////////////////////////////////////////////////
// PSEventHandler queues PS, error and stop events for a PS listener
// and hands them to either an ECLPSListener or an ECLPSNotify.
///////////////////////////////////////////////////////////////////////
class PSEventHandler extends EventHandler 
{
  /**
   * Chosen once in the constructor from the listener's type; processEvent uses it to choose
   * between the ECLPSListener and ECLPSNotify paths.
   */
  boolean isPSListener;

  public PSEventHandler(Object l, EventDispatcher ed)
  {
    super(l, ed);
    isPSListener = (l instanceof ECLPSListener);
  }

  ///////////////////////////////////////////////////////////////////////
  // This is what is called to have EventHandlers put their events into
  //  the queue for processing.  An ECLPSEvent of the same type as the
  //  last queued event is merged into it instead of being queued.
  // When an ECLStopEvent is found, put it at the front of the queue.
  ///////////////////////////////////////////////////////////////////////
  public synchronized void addEvent(ECLEvent e)
    {
      if (e instanceof ECLStopEvent)
        {
          //take any other events off of the queue -- we don't care about
          // them, since this Thread is going to die.
          eventQ.removeAllElements();

          //Stick the ECLStopEvent at the front of the queue
          eventQ.insertElementAt(e, 0);
        }
      else if (threadTerminated)
          //Oops We just got a non-ECLStopEvent but the thread has already stopped.
          // It is a shame, but we just throw the event out and return.
          return;
      else
        {
          //If we've got an ECLErrorEvent, add it to the end of the queue.
          if (e instanceof ECLErrorEvent)
            eventQ.addElement(e);
          else 
            {
              //If eventQ is empty, just insert into it.  Otherwise, compare the
              // newly arrive event with the last one in the queue.
              if (eventQ.isEmpty())
                eventQ.insertElementAt(e, 0);
              else
                {
                  //Try to cast e for later use.
                  ECLPSEvent eps = (ECLPSEvent) e;

                  // The queue is non-empty here, so size() - 1 is a valid index.
                  Object lastElement = eventQ.elementAt(eventQ.size() - 1);

                  //If there is a stop event, don't add any more
                  if(lastElement instanceof ECLStopEvent)
                      return;

                  // An ECLErrorEvent as last element is not merged with; e is queued after it.
                  if (lastElement instanceof ECLErrorEvent)
                    {
                      eventQ.addElement(e);
                      threadManager.addEvent();
                      return;
                    }
                  ECLPSEvent last = (ECLPSEvent) lastElement;

                  //If last and eps are of the same type, then recompute the area.
                  // The last element in the queue gets that area.
                  if (last.GetType() == eps.GetType()) 
                    {
                      // Merging widens the last event to cover both ranges, e.g. last 10..20 plus
                      // new 5..15 gives 5..20.
                      if (eps.GetStart() < last.GetStart())
                        last.SetStart(eps.GetStart());
                      if (eps.GetEnd() > last.GetEnd())
                        last.SetEnd(eps.GetEnd());
                      // A merged event adds nothing to the queue, so the dispatcher is not told
                      // again.
                      return;
                   }
                 //Otherwise add e to the end of the queue.
                 else eventQ.addElement(e);
              }
          }
      } 
      //Tell the dispatcher that we've got something for it.
        threadManager.addEvent();
  }

  ///////////////////////////////////////////////////////////////////////
  //If listener is not null, then this method is called by the Dispatcher
  // to process the argument event.
  ///////////////////////////////////////////////////////////////////////
  protected boolean processEvent(ECLEvent event) 
    {
      //if listener is null or this thread has terminated, there is
      // nothing to do.
      if (listener == null || threadTerminated) return false;

      //if listener isPSListener, we call processPSEvent()
      if (isPSListener)
        return processPSEvent(event);
      else 
        return processNotifyEvent(event);
  }

  ///////////////////////////////////////////////////////////////////////
  //processNotifyEvents handles the event if the EventHandler is associated
  // with a ECLPSNotify listener.
  ///////////////////////////////////////////////////////////////////////
  protected boolean processNotifyEvent(ECLEvent event)
    {
      // Stays null if the source is not an ECLPS; the listener then receives null.
      ECLPS ps = null;

      try 
        {
          ps = (ECLPS) event.GetSource();
      }
      catch (Exception ex) { System.out.println("Exception at top of PSEH.processEvent()"); }

      // This path is taken only when isPSListener is false, so the listener is assumed to be an
      // ECLPSNotify.
      ECLPSNotify psListener = (ECLPSNotify) listener;
      //Inform the psListener of the correct event type.
      if (event instanceof ECLPSEvent)
        {
          ECLPSEvent psEvent = (ECLPSEvent) event;

          if (psListener == null) System.out.println(toString() + "psListener is null");
          try {
            // Exceptions from the listener are caught here so that one bad listener does not stop
            // the dispatch; error and stop notifications below are not guarded this way.
            psListener.NotifyEvent(ps);
          }
          catch (Exception ex) 
            { 
              System.out.println(toString() + "PSListener took an Exception!");
              ex.printStackTrace();
          }
      }

      else if (event instanceof ECLErrorEvent)
          psListener.NotifyError(ps, ((ECLErrorEvent) event).errorEvent());

      else if (event instanceof ECLStopEvent)
          psListener.NotifyStop(ps, ((ECLStopEvent) event).getReasonCode());

      // Always returns false, whatever the event type.
      return false;
  
  }

  ///////////////////////////////////////////////////////////////////////
  //processPSEvent handles the event if the EventHandler is associated
  // with a ECLPSListener listener.
  ///////////////////////////////////////////////////////////////////////
  protected boolean processPSEvent(ECLEvent event)
    {
      ECLPSListener psListener = null;
      ECLPS ps = null;
      try 
        {
          // The cast is inside the try, so a failed cast leaves psListener null and the calls
          // below throw NullPointerException.
          psListener = (ECLPSListener) listener;
          ps = (ECLPS) event.GetSource();
      }
      catch (Exception ex) { System.out.println("Exception at top of PSEH.processEvent()"); }

      //Inform the psListener of the correct event type.
      if (event instanceof ECLPSEvent)
        {
          ECLPSEvent psEvent = (ECLPSEvent) event;

          if (psListener == null) System.out.println(toString() + "psListener is null");
          try {
            psListener.PSNotifyEvent(psEvent);
          }
          catch (Exception ex) 
            { 
              // If psListener is null this toString() call itself throws NullPointerException
              // inside the catch.
              System.out.println(psListener.toString() + ": psListener took an Exception!");
              ex.printStackTrace();
          }
      }

      else if (event instanceof ECLErrorEvent)
          psListener.PSNotifyError(ps, ((ECLErrorEvent) event).errorEvent());

      else if (event instanceof ECLStopEvent)
          psListener.PSNotifyStop(ps, ((ECLStopEvent) event).getReasonCode());

      // Always returns false, as in processNotifyEvent.
      return false;
  }
  
  
}
