package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

import java.util.Vector;

public class EventHandler
{

    protected Object listener;
    protected Vector eventQ;
    private boolean syncHandler;
    protected boolean threadTerminated;
    protected EventDispatcher eventDispatcher;

    /**
     * One manager, shared by all handlers, starts with zero threads and creates them as events
     * arrive.
     */
    static EventHandlerThreadManager threadManager = new EventHandlerThreadManager(0);

    private static Object lock = new Object();
    boolean busy = false;

    public EventHandler(Object listening, EventDispatcher disp)
    {
        eventDispatcher = disp;
        threadTerminated = false;

        listener = listening;
        // The handler registers itself with the shared manager at construction, so it is polled
        // even before it has any events.
        eventQ = new Vector(32);  // queue of incoming events

        // if this value were true, the event would be delivered synchronously.
	syncHandler = false;
        threadManager.newEventHandler(this);
    }

    // returns true if this a new thread can claim this handler
    // this is because there are events in the queue to be processed
    synchronized boolean tryClaim()
    {
	// Only a handler that has queued events and is not already claimed can be taken. This keeps
	// each handler's events on one thread at a time.
	if ((eventQ.size()!=0)&&(!busy))
	{
	    busy=true;
	    return true;
	}
	return false;

    }

    synchronized void release()
    {
	busy=false;
    }


    /**
     * Returns true if this is a synchronous handler. This means that it should
     * dispatch its events synchronously.
     * @return checks to see if it's a synchronousHandler
     */
  public boolean isSyncHandler()
  {
      return syncHandler;
  }

  /**
   * returns a pointer to the object that is listening via this handler
   * @return pointer to the listing object
   */
  public Object listeningObject()
  {
      return listener;
  }

  /**
   * This allows the user to force termination of this handler. The stop
   * event is queued for an async handler that has not yet terminated.
   */
  public synchronized void dispose(ECLStopEvent stopEvent)
  {
      // first, check to see if this handler is already gone
      // secondly, a sync handler uses the entire native thread to do
      // it's work. an async handler uses a block of code in another
      // thread to do it's work.

	if (!syncHandler && !threadTerminated)
	{
	    // then, turn on flag to stop it from adding more events and send this
	    // stop event to the current event queue
	    threadTerminated = true;
	    // threadTerminated is set first, and the stop is queued at the front, so it is processed
	    // before any events already waiting.
	    addEvent(stopEvent);
	}
  }

  /**
   * This is a simple method used to add an event to the queue.
   * Stop events are put at the front of the queue.
   */
  public synchronized void addEvent(ECLEvent newEvent)
  {
      if (newEvent instanceof ECLStopEvent){
          // Putting the stop first means pending events behind it are dropped when it is
          // processed.
          eventQ.insertElementAt(newEvent,0);
      }else{
          eventQ.addElement(newEvent);
      }
      threadManager.addEvent();
  }

  protected synchronized ECLEvent getEvent( )
  {
      // The caller checks that the queue is not empty. firstElement throws on an empty Vector.
      ECLEvent i = (ECLEvent) eventQ.firstElement();
      eventQ.removeElement(i);
      return i;
  }


  /**
   *
   * <<<INTERNAL>>>
   * This method passes the event off to a listener. <P>
   * Handlers must override the processEvent() method to have events delivered.
   *
   * @return a boolean indicating whether or not to continue running
   */
  protected boolean processEvent(ECLEvent newEvent){
      // The base handler delivers nothing. Subclasses override this.
      return false;
 }

    void dispatchEvent()
    {
        if (eventQ.isEmpty())
          return;

        // now get the perfect next event
        ECLEvent newEvent = getEvent();
        // After a stop has been processed, the listener is null and any further queued events are
        // discarded one at a time.
        if (listener == null)
            return;

        try
        {
            processEvent(newEvent);
            // The listener sees the stop event first, then the handler detaches from the
            // dispatcher and the thread manager.
            if (newEvent instanceof ECLStopEvent)
            {
                listener = null;        // make sure no more data goes to it
                threadTerminated = true;

                // lets clear out the Q of any leftover events
                eventQ.removeAllElements();
                eventDispatcher.handlerStopped(this);
                threadManager.deleteEventHandler(this);
            }
        }
        catch (Exception e)
        {
            System.out.println("EventHandler Subclass took an Exception --> "
                + e.toString());
            System.out.println("     ----> Event = " + newEvent.toString());
            e.printStackTrace();
        }
    }

}
