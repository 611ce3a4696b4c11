/*
 * Runs a single job on its own thread and reports back to the manager that created it, which uses
 * that report to decide whether the job is selected again.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

public class WorkerThreadNative extends HODThread
{
    ThreadManagerNative manager = null;
    Job job;


    public WorkerThreadNative(ThreadManagerNative tmn, Job job)
    {
        this.manager = tmn;
        this.job = job;
    }


    public void run()
    {
        /*
         *  When called from a Native Select
         *  a single job is assigned to the thread
         */
        if (job == null)
        {
            return;
        }

        try { 
            if (job.getContext() != null)
                job.execute();
            else
                System.out.println("WorkerThreadNative.doJob : Null context");
        }
        catch(Throwable t) 
        {
            System.out.println("WorkerThreadNative received Exception : e");
            t.printStackTrace();
            // On any throwable, cleanup runs with its own errors ignored, then jobFailed asks the
            // manager to mark the job removed instead of requeuing it.
            try { job.cleanup(); } catch (Throwable e) {}
            manager.jobFailed(this); 
            job = null;
            return;
        }

        manager.jobCompleted(this);
        job = null;
    }
}
