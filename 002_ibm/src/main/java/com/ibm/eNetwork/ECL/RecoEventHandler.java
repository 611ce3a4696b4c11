package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

class RecoEventHandler extends EventHandler
{
  public RecoEventHandler(Object l, EventDispatcher ed)
  {
    super(l, ed);
  }

  protected boolean processEvent(ECLEvent event) 
    {
      ECLScreenDesc sd = null;
      try {
          //The event carries the ECLScreenDesc as its source.
          sd = (ECLScreenDesc) event.GetSource(); 
      } catch(Exception ex) {};

      // Neither the listener nor sd is checked for null before the error and stop calls.
      ECLRecoNotify screenListener = (ECLRecoNotify) listener;

      //Inform the screenListener of the correct event type.
      if (event instanceof ECLScreenRecoEvent)
        {
          ECLScreenRecoEvent e = (ECLScreenRecoEvent) event;

          if (screenListener == null) System.out.println(toString() + "screenListener is null");
          try {
              screenListener.NotifyEvent(e.ps, sd);
          }
          catch (Exception ex) 
            { 
              System.out.println(toString() + "RecoEventHandler took an Exception!");
              ex.printStackTrace();
          }
      }

      else if (event instanceof ECLScreenRecoErrorEvent)
        {
          ECLScreenRecoErrorEvent e = (ECLScreenRecoErrorEvent) event;
          screenListener.NotifyError(e.ps, sd, e.errorEvent());
      }

      else if (event instanceof ECLStopEvent)
          screenListener.NotifyStop(sd, 0);

      return false;
  }

  ///////////////////////////////////////////////////////////////////////
  // This is what is called to have EventHandlers put their events into
  //  the queue for processing.
  // When an ECLStopEvent is found, put it at the front of the queue.
  ///////////////////////////////////////////////////////////////////////
  public synchronized void addEvent(ECLEvent e)
    {
      if (e instanceof ECLStopEvent)
            eventQ.insertElementAt(e, 0);
      else if(e instanceof ECLScreenRecoEvent)
      {
          // A new ECLScreenRecoEvent is queued only if the queue is empty or its toString() differs
          // from that of the last queued event; otherwise it is dropped, but the dispatcher is still
          // told.
          if(eventQ.size()!=0) {
              // The last element may be of any queued event type.
              Object q=eventQ.lastElement();
              String qStr =q.toString();
              String eStr=e.toString();
              // only compared with the last event in the queue
              if(!qStr.equals(eStr))
              {
                  eventQ.addElement(e);
              }
          }else
              eventQ.addElement(e); 
      }
      else if(e instanceof ECLScreenRecoErrorEvent)
          eventQ.addElement(e);
      
      //Tell the dispatcher that we've got something for it.
        threadManager.addEvent();
    };

    /**
     * Does nothing.
     */
    void init(){};

    /**
     * Drops the events still queued.
     */
    synchronized void clear()
    {
      eventQ.removeAllElements();
    }
}
