package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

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
	    threads.addElement(new EventThread(this, this, count));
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
                threads.addElement(new EventThread(this, this, count));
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
                threads.addElement(new EventThread(this, this, threads.size()));
             }
          }
        }
   }

   public synchronized EventHandler isWorkAvailable(EventThread requestingThread)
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
		EventThread.setRunning(requestingThread, false);
	    }

        return null;
   }

    static class EventThread extends HODThread {
        private boolean running;
        EventHandlerThreadManager threadManager;
        private final EventHandlerThreadManager owner;

        /**
         * outer and threadManager refer to the same manager, and the constructor calls pass it twice.
         */
        EventThread(EventHandlerThreadManager outer, EventHandlerThreadManager threadManager, int id)
        {
            this.owner = outer;
            this.threadManager = null;
            this.threadManager = threadManager;
            running = false;
            try
            {
                // Naming or daemon setup failures are ignored so the thread still starts.
                super.setName("EventThread_" + id);
                setDaemon(true);
            }
            catch(Throwable e1)
            {}
            start();           // Start this Thread
            // Blocks until run has set running, so a thread made in isWorkAvailable cannot start out
            // already marked as stopped.
            awaitStart();      // Wait for this Thread to get started
        }
        private synchronized void awaitStart()
        {
            if (running)
            return;
            try
            {
                wait();
            }
            catch (InterruptedException interruptedexception)
            {}
        }

        public void waitTillNotified() throws ThreadDeath
        {
            synchronized(owner.waitLock)
            {
                // Consumes a notification that came in while this thread was busy, and returns at once
                // to look for work again.
                if (owner.notified)
                {
                    owner.notified=false;
                    return;
                }
                owner.waitingThreads.addElement(this);
                try {
                    // The wait is capped at 15 minutes (900000 ms), so an idle thread checks again
                    // even without a notify.
                    owner.waitLock.wait(900000L);
                }
                catch(Throwable inter) {
                    // ThreadDeath is rethrown so the thread can still be stopped. Other interruptions
                    // just end the wait.
                    if (inter instanceof ThreadDeath) throw (ThreadDeath)inter;
                }
                owner.waitingThreads.removeElement(this);
            }
        }

        /**
         * Dispatches events of handlers that have pending work. When no work is
         * available it waits to be notified, and it ends once it has been marked
         * as no longer running.
         */

        public void run()
        {
            running = true;
            synchronized(this)
            {
                notify();
            }
            while(true) {
                EventHandler myHandler = null;

                myHandler = owner.isWorkAvailable(this);

                if (myHandler != null)
                {
                    myHandler.dispatchEvent();
                    // Releasing after each event lets another thread claim this handler's next queued
                    // event.
                    myHandler.release();
                }
                else
                {
                    // Exits only when no work was found and the manager has marked this thread for
                    // retirement.
                    if (!running) {
                        return; /** This will cause the thread to die */
                    }
                    waitTillNotified();
                }
            }
        }
        /**
         * Lets the manager clear the private running flag. It returns the value that was set.
         */
        static boolean setRunning(EventHandlerThreadManager.EventThread thread, boolean newVal) { return thread.running = newVal; }
    }
}
