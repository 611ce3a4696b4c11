package com.ibm.eNetwork.ECL;

import java.util.Vector;

/**
 * A pool of EventThreads shared by all handlers. It grows with the work and shrinks back toward
 * about one thread per ten handlers.
 */
class EventHandlerThreadManager
{
	/**
	 * int currentIndex is the number of the handler to check
	 */
	int currentIndex = 0;

        /**
        * these threads are alive, waiting for notify
        */
        Vector waitingThreads = new Vector();

	Object waitLock = new Object();

	/**
	 * threads is a collection of the current threads alloted to this Manager
	 */
	Vector threads = new Vector();

	/**
	 * A list of EVentHandlers to keep track of
	 */
	Vector handlers = new Vector();

        boolean notified = false;

    /**
     * Called with 0 at startup, so threads are created later by newEventHandler and addEvent.
     */
    EventHandlerThreadManager(int initialNumberOfThreads)
    {
	int count = 0;
	while(count<initialNumberOfThreads)
	{
	    threads.addElement(new EventHandlerThreadManager$EventThread(this, this, count));
	    count++;
	}
    }

   public synchronized void newEventHandler(EventHandler eventHandler)
   {
      handlers.addElement(eventHandler);
      int count = threads.size();

	  // If all threads are taken up with handlers, and we are not at the max and the
	  // work is backed up, then create a new thread
      if ((count != 10) && ((handlers.size()/10+1) > count))
      {
          synchronized(waitLock)
          {
             if (waitingThreads.size() == 0)
                threads.addElement(new EventHandlerThreadManager$EventThread(this, this, count));
          }
      }
   }

   /**
    * Keeps the round-robin index inside the shrunken list. An index equal to the new size steps
    * back, with a floor of 0.
    */
   public synchronized void deleteEventHandler(EventHandler eventHandler)
   {
       handlers.removeElement(eventHandler);
       if ((currentIndex == handlers.size()) && (--currentIndex < 0))
       {
          currentIndex = 0;
       }
   }

   public void addEvent()
   {
        synchronized(waitLock) {
          // The flag remembers a notify so that a thread reaching waitTillNotified afterwards does
          // not block on an event it missed.
          notified=true;
          if (waitingThreads.size() > 0)
          {
             waitLock.notify();
          }
          else
          {
             // On this path the pool only grows to 5 threads. newEventHandler may grow it further,
             // up to 10.
             if (threads.size() < 5)
             {
                threads.addElement(new EventHandlerThreadManager$EventThread(this, this, threads.size()));
             }
          }
        }
   }

   public synchronized EventHandler isWorkAvailable(EventHandlerThreadManager$EventThread requestingThread)
   {
      int count = handlers.size();
      if (count > 0)
      {
         int endIndex = currentIndex;
         // Scans round-robin starting after the last handler served, so no single handler starves
         // the others.
         for (int index = 0; index != count; index++)
         {
            currentIndex++;
            currentIndex %= count;
            EventHandler evt = (EventHandler) handlers.elementAt(currentIndex);
            if (evt.tryClaim())
            {
               return evt;
            }
            if (currentIndex == endIndex)
            {
               break;
            }
         }
      }

	    // Decide if this thread is to die because there are too many
	    if ((threads.size()>5) && ((handlers.size()/10+1) < threads.size()))
	    {
		threads.removeElement(requestingThread);
		// The thread ends after this null result, because its run loop sees running false.
		EventHandlerThreadManager$EventThread.setRunning(requestingThread, false);
	    }

        return null;
   }
}
