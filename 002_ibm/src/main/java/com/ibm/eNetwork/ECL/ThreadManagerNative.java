package com.ibm.eNetwork.ECL;

import com.ibm.websphere.socket.NativeSocket;

/**
 * Manages jobs keyed by file descriptor for one native selector, selecting on the ready ones and
 * starting a new worker thread for each job that fires.
 */
public class ThreadManagerNative extends java.lang.Thread implements ThreadManagerIntf
{
    int                     count = 0;

    private static int      managerCount = -1;
    private static int      nextIndex = -1;
    private static ThreadManagerNative[] 
                            managers = null;

    /**
     * Must run before getNextThreadManager; each of the n managers gets index i as its selector
     * id, and its constructor blocks until that thread is running.
     */
    public static void initialize(int n, int timeout)
    {   
        NativeSocket.initialize(n);
        managers = new ThreadManagerNative[n];

        for (int i = 0; i < n; i++)
            managers[i] = new ThreadManagerNative(i, timeout);

        managerCount = n;
        nextIndex = 0;
    }

    /**
     *  Hands out the managers in round-robin order
     */
    public static synchronized ThreadManagerNative getNextThreadManager()
    {
        // With three managers, successive calls return managers 0, 1, 2, 0, and so on.
        ThreadManagerNative tmn = managers[nextIndex % managerCount];

        // Wrapping nextIndex back to 0 keeps it from growing without bound, so the modulo above
        // only guards the first call.
        if (++nextIndex == managerCount)
            nextIndex = 0;

        return tmn;
    }

    /**
     *  Jobs indexed by their file descriptor
     */
    Job                     jobs[] = new Job[66000];


    Object                  waitLock = new Object();
    boolean                 waiting = false;

    TMList                  pendingList = new TMList();
    TMList                  readyList = new TMList();
    TMList                  finishedList = new TMList();

    int                     timeout;
    boolean                 started = false;
    boolean                 killed = false;

    int                     selector = -1;
    int                     fdsToSelect[] = new int[2048];
    int                     selectedFds[] = new int[2048];



    public ThreadManagerNative(int selector, int timeout)
    {
        this.selector = selector;
        this.timeout = timeout;
        try
        {
            super.setName("ThreadManagerNative thread");
        }
        catch(Throwable T) {}
        setDaemon(true);
        start();

        // Returns only after run has set started, so the manager thread is live before the
        // constructor finishes.
        waitForInitialization();
    }

    /*
     *  ThreadManagerIntf
     */
    public int getSelector()
    {
        return selector;
    }


    public synchronized void waitForInitialization()
    {
        // started is checked under this object's lock, so a notify sent before the wait is not
        // missed.
        if (started) return;
        try { wait(); } catch (InterruptedException e) {}
    }


    /**
     *  Wakes up the manager thread: notifies it if it is waiting for jobs,
     *  otherwise wakes up the native select
     */
    private void wakeSelector()
    {
        // While the manager blocks on waitLock it is not inside the native select, so a notify is
        // enough; otherwise the select has to be woken.
        synchronized(waitLock) {if (waiting) {waitLock.notify(); return;}}

        NativeSocket.wakeup(selector);
    }


    /**
     *  Adds a job to the pending list and registers it by its file descriptor
     */
    public void addJob(Job job)
    {
        // Jobs added after kill are dropped without being registered.
        if (killed) return;

        synchronized(pendingList)
        {
            // Each addition gets a fresh context, so a stale context under the same descriptor can
            // be told apart when the slot is cleared.
            job.setContext(new JobContext());
            job.context.setState(2);
            TMLink link = new TMLink(job);
            pendingList.addLinkToLast(link);
            job.context.link = link;

            synchronized(jobs) {
                // A later job with the same descriptor replaces this one in the table.
                jobs[job.getFd()] = job;
            }
        }
        wakeSelector();
    }


    /**
     *  Called from WorkerThreadNative when a job has run and needs to be restarted
     */
    void jobCompleted(WorkerThreadNative wtn)
    {
        if (killed) return;

        synchronized(finishedList)
        {
            // State 4 means the job was removed, so it is not queued again.
            if (wtn.job.context.state == 4)
                return;

            wtn.job.context.setState(2);
            finishedList.addLinkToLast(wtn.job.context.link);
        }   
        wakeSelector();
    }


    /**
     *  Marks a job as removed so that it no longer gets dispatched
     */
    public void removeJob(Job j)
    {
        if (killed) return;

        if (j.context.state == 4)
            return;

        /*
         *  The job stays in the lists controlled by the manager thread
         *  and is dropped from them when the manager next walks them
         */
        j.context.setState(4);
        // Only flags are changed here; the manager thread drops the job from the lists and clears
        // its table slot on its next pass.
        j.context.removed = true;
    }


    public void jobCanRun(Job job)
    {
    }


    /**
     *  Marks the manager as killed and wakes up the native select
     */
    public void kill()             
    {
        killed = true;
        NativeSocket.wakeup(selector);
    }


    /**
     *  Called from WorkerThreadNative when a job has failed and needs to be removed
     */
    void jobFailed(WorkerThreadNative wtn)
    {
        removeJob(wtn.job);
    }


    /**
     *  Moves the pending and finished jobs to the ready list
     */
    private void moveToReady()
    {
        // The two lists are locked one after the other, never together, so callers adding jobs are
        // blocked only briefly.
        synchronized(pendingList)
        {
            if (pendingList.size() > 0)
            {
                readyList.addAll(pendingList);
                pendingList.removeAllElements();
            }
        }
        synchronized(finishedList)
        {
            if (finishedList.size() > 0)
            {
                readyList.addAll(finishedList);
                finishedList.removeAllElements();
            }
        }
    }


    /**
     *  Selects on the ready jobs and starts a worker thread for each job
     *  whose descriptor was selected
     */
    public void run()
    {
        synchronized(this)
        {
            started = true;
            notify();
        }

        while (true)
        {
            try
            {
                synchronized(waitLock)
                {
                    // waiting is set before the lists are checked, so a job added meanwhile causes
                    // a notify rather than a select wakeup.
                    waiting = true;

                    /*
                     *  First update the ready list and move elements from the
                     *  pending list
                     */
                    moveToReady();

                    /*
                     *  If the ready list is still empty, block the system
                     */
                    while (readyList.size() == 0)
                    {
                        // The wait is re-entered only while the ready list stays empty after
                        // moving pending and finished jobs.
                        try { waitLock.wait(); } catch (Exception e) {e.printStackTrace();}
                        moveToReady();
                    }
                    waiting = false;
                }

                /*
                 *  Here there is at least one job ready 
                 *  Collect the descriptors of the ready jobs and drop
                 *  the removed or invalid ones from the list
                 */
                TMListEnumerator enumeration = new TMListEnumerator(readyList);
                // Slot 0 of the descriptor array is skipped, so one extra entry is needed; selCnt
                // starts at 1 for the same reason.
                int n = enumeration.size() + 1;
                if (fdsToSelect.length < n)
                {
                   // n - n%1024 rounds n down to a multiple of 1024; with n = 2500 the new length
                   // is 2500 + 2048 = 4548.
                   fdsToSelect = new int[n + (n - n%1024)];
                   selectedFds = new int[n + (n - n%1024)];
                }

                int selCnt = 1;
                for (int i = 1; i < n; i++)
                {
                    Job job = null;
                    /*
                     *  Restart from the first link when the enumerator is at the header
                     */
                    if (enumeration.current == enumeration.list.head) {
                        enumeration.reset();
                        job = (Job)enumeration.peekElement();
                    }
                    else {
                        job = (Job)enumeration.peekElement();
                    }

                    JobContext con = job.context;
                    int fd = job.getFd();

                    // Removed jobs leave the ready list, and their table slot is cleared only if
                    // it still holds this context and not a newer job's.
                    if ( con.removed || con.state == 4 )
                    {
                        enumeration.removeCurrent();
                        synchronized(jobs) {
                            if (con == jobs[fd].context)
                                jobs[fd] = null;
                        }
                    } else if (con.state == 2)
                    {
                        //need to do a double check here or sometime the
                        // selects fail due to bad descriptor
                        if ( (fd == -1) || (jobs[fd] == null) ) {
                              enumeration.removeCurrent();
                        }else {
                        // Only state-2 jobs whose slot is still filled are selected; removeCurrent
                        // already advances the enumerator, so nextElement is called only here.
                        fdsToSelect[selCnt++] = fd;
                        enumeration.nextElement();
                        }
                    } else {
                        System.out.println("bad state...:" 
                            +con.state+"("+job.jobNo+")");
                        enumeration.removeCurrent();
                    }
                }

                int selected = 0;
                try {
                    selected = NativeSocket.select(selector, fdsToSelect, selCnt, selectedFds, timeout);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selected jobs are taken off the ready list and set to state 1 before a thread
                // runs them, so the leftover list sent back below holds only jobs that did not
                // fire.
                if (selected > 0)
                {
                    for (int sel = selected-1; sel >= 0; sel--)
                    {
                        Job job = jobs[selectedFds[sel]];
                        if (job != null)
                        {
                            JobContext con = job.context;
                            readyList.removeLink(con.link);
                            con.setState(1);

                            new WorkerThreadNative(this, job).start();
                        }
                    } 
                }
                // Unselected jobs go back through finishedList and are picked up again by
                // moveToReady on the next pass.
                synchronized(finishedList)
                {
                    finishedList.addAll(readyList);
                    readyList.removeAllElements();
                }
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}
