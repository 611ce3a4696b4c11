package com.ibm.eNetwork.HOD.common;

/**
 * Runs run() on a thread borrowed from ThreadPool rather than a new Thread, so Thread-specific
 * settings do not apply.
 */
public abstract class HODThread {
   
   static {
      // The pool is initialized once per class load with a size of 5.
      ThreadPool.init(5);
   }

   private ThreadPoolThread thread = null;
   private String name = "noname";

   
/**
 * HODThread constructor comment.
 */
public HODThread() {}
/**
 * HODThread constructor comment.
 */
public HODThread(String name) {

	this.name = name;
}
/**
 * Method to start thread running
 */
public synchronized void start() {

	// Each start takes a fresh pooled thread and overwrites the reference to any earlier one.
	thread = ThreadPool.get();
	thread.setTask(this);
	
	}
public void setName(String name)
{
	this.name = name;
}
/**
 * The argument is ignored; the method returns the current name.
 */
public String getName(String name)
{
	return this.name;
}

public void setDaemon(boolean flag)
{
	// daemon status does not apply to pooled threads
}
 /**
  * clears out thread object. This will allow a subclass to check 
  * via isAlive when the thread has actually terminated.
  */
public synchronized void end() {

    // After end, isAlive reports false even if the pooled thread is still running.
    thread = null;
    
}

public synchronized boolean isAlive() {
	
	return (thread != null && thread.isAlive());
	
}
/**
 *	interrupt the thread
 */
public synchronized void interrupt() {  	
   
	if (thread != null)
		thread.interrupt();
} 
/**
 *	sleep the thread
 */
public void sleep(int time) throws InterruptedException {  	
	// Sleeps the caller's thread, not the pooled one, and does nothing before start or after end.
	ThreadPoolThread t;
	synchronized (this) {
		t = thread;
	}
	if (t != null)
        Thread.sleep(time);
}

public abstract void run();
}
