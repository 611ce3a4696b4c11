package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

class EventHandlerThreadManager$EventThread extends HODThread {
    private boolean running;
    EventHandlerThreadManager threadManager;
    private final EventHandlerThreadManager owner;

    /**
     * outer and threadManager refer to the same manager, and the constructor calls pass it twice.
     */
    EventHandlerThreadManager$EventThread(EventHandlerThreadManager outer, EventHandlerThreadManager threadManager, int id)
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
    static boolean setRunning(EventHandlerThreadManager$EventThread thread, boolean newVal) { return thread.running = newVal; }
}
