package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

/**
 * A pooled worker that waits for jobs handed to it by a ThreadManager and tells the manager when
 * each one completes or fails.
 */
public class WorkerThread extends HODThread
{
    ThreadManager           manager = null;

    public static final int NOT_INITIALIZED = -1;
    public static final int WAITING = 0;
    public static final int DOJOB = 1;
    public static final int KILL = 2;

    Job                     job;
    int                     state = NOT_INITIALIZED;
    TMLink                  link = null;

    public WorkerThread(ThreadManager manager)
    {
        this.manager = manager;
        try
        {
            super.setName("WorkerThread");
        }
        catch(Throwable T) {}
        setDaemon(true);
        start();

        waitForInitialization();
    }

    private synchronized void waitForInitialization()
    {
        // Returns at once if run has already left NOT_INITIALIZED, so an early notify is not
        // missed.
        if (state != NOT_INITIALIZED) return;
        try { wait(); } catch (InterruptedException e) {}
    }

    /**
     *  Will assign a job and notify a worker thread that work is available
     */
    public synchronized void assignJob(Job job)
    {
        this.job = job;
        state = DOJOB;
        this.notify();
    }

    /**
     *  This method needs to urge the thread to die as quickly as possible
     *  We don't want to interrupt threads, we want to wake them up
     */
    public void kill()
    {
        // state is set before the lock is taken, so a worker that is busy in doJob sees KILL once
        // the job ends and leaves the loop.
        state = KILL;
        synchronized(this) { this.notify(); }
    }

    /**
     * Waits for assigned jobs and runs them until killed
     *
     * Will have to notify the manager when the job completes
     *
     */
    public synchronized void run()
    {
        state = WAITING;
        this.notify();

        // Since run holds the monitor except while waiting, assignJob and kill can only take
        // effect while the worker waits.
        while (state != KILL)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the worker after the manager has been told about it.
                manager.workerInterrupted(this);
                return;
            }

            switch (state)
            {
                case DOJOB:
                    doJob(job);
                    break;
                case KILL:
                    break;
            }
            job = null;
        }
    }

    private void doJob(Job job)
    {
        try
        { 
            if (job.getContext() != null)
                job.execute();
            else
                System.out.println("WorkerThread.doJob : Null context");
        }
        catch(Throwable t) 
        { 
            try { job.cleanup(); } catch (Throwable e) {}
            // On failure state stays DOJOB and only the manager's failure handling is called.
            manager.jobFailed(this); 
            return;
        }

        if (state != KILL)
            state = WAITING;
        manager.jobCompleted(this);
    }

}
