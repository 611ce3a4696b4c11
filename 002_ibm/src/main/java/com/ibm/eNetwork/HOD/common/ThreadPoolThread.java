package com.ibm.eNetwork.HOD.common;

/**
 * A pooled thread that runs the HODThread tasks assigned to it.
 *
 */

class ThreadPoolThread extends Thread {
    HODThread r = null;

	// assigns a task to do to this thread
    synchronized void setTask(HODThread r)
    {
		// notify wakes run, which waits on this same object lock.
		this.r = r;
		notify();
    }


    public synchronized void run()
    {
		while (true)
		{
			// With no task the thread waits up to five minutes (5*60*1000 = 300000 ms).
			if (r == null)
			{
				// no real task yet, wait for one
				try
				{
						// wait for 5 minutes, then let us die
						wait(5*60*1000);
				}
				catch (Throwable t)
				{
					// we do nothing, the task is null anyway
				}
			}

			// Still no task after waiting means a timeout, so the thread leaves the pool and ends,
			// unless a caller has just taken it from the pool: then its task is on the way.
			if (r == null)
			{
				// exitting because of either an error or the wait timed out
				if (!ThreadPool.remove(this))
					continue;
				return;
			}

				// assume our task has been setup, start running it
				try
				{
					// A failing task is logged and does not end the thread.
					r.run();
				}
				catch (Throwable t)
				{
						t.printStackTrace();
				}
				// let the task do its cleanup
				r.end();
				// Clearing the task before recycling makes the next loop wait for a new one.
				r = null;
				ThreadPool.recycle(this);
		}
    }
}
