package com.ibm.eNetwork.HOD.common;

import java.util.Vector;

/**
 * A pool of reusable ThreadPoolThread objects.
 *
 */
class ThreadPool {
	/**
	 * Shared by all callers; every access goes through the static synchronized methods below.
	 */
	static Vector pool = new Vector();

	// preallocate the threads
    public static synchronized void init(int numThreads)
    {
	// create a set of Thread objects.
	// Start each thread as soon as it is created.
	// This is done to prevent the overhead of creating a new thread
	// when the free set is empty.
	for (int i = 0; i < numThreads; i++)
	{
	    Thread t = new ThreadPoolThread();
	    // Each thread is started before it joins the pool and then waits for a task.
	    t.start();
	    pool.addElement(t);
	}
    }

    // put a thread back in the free pool
    public static synchronized void recycle(ThreadPoolThread th)
    {
		// Recycled threads go to the front so get hands out the most recently used thread first,
		// and idle ones at the back are left to time out.
		pool.insertElementAt(th, 0);
    }

    // removes a thread from the pool, this is called if the threads thinks
    // it should die because of some sort of timeout; false if it was not in the pool
    public static synchronized boolean remove(ThreadPoolThread th)
    {
		return pool.removeElement(th);
    }


    // get a Thread from the free pool.  A new ThreadPoolThread is created,
	// started, and returned if one isn't available in the pool.
    public static synchronized ThreadPoolThread get()
    {
		ThreadPoolThread th = null;
		if (pool.size() > 0)
		{
		    th = (ThreadPoolThread)pool.elementAt(0);
		    pool.removeElementAt(0);
		}
		else
		{
			// When the pool is empty a new thread is started and returned; it enters the pool only
			// after its first task.
			th = new ThreadPoolThread();
			th.start();
		}
		return th;
    }

}
