package com.ibm.eNetwork.ECL;

/**
 * An abstract class which represents a file descriptor or a timed job.
 */
public abstract class Job { 
  /**
   * The context holding this job's scheduling state.
   */
  JobContext context = null;  // see JobContext
  int jobNo;
  private static int jobCounter = 0;
  private static Object lock = new Object();
  int yieldLevel;
  private static int maxYieldLevel = 0;

  /** 
   * Sets the maximum level a FD can yield (can get run but couldn't do anything 
   * with its buffers).
   * @param level <code>Int</code> - The number of times a <code>Job</code> can yield.
   */
  public static void setMaxYieldLevel(int level) {
    maxYieldLevel = level;
  }
  public Job()
  {
    // assign a unique job number
    synchronized (lock) {
      jobNo = ++jobCounter;
    }

    yieldLevel = 0;
  }
  
  
  /**
   * This routine does whatever is necessary for the underlying <code>Job</code> to cleanup,
   * which is usually just closing a file descriptor.
   */
  public abstract void cleanup() throws Throwable;


  /**
   * Runs the work of this job.
   */
  public abstract void execute() throws Throwable;


  /**
   * This routine determines whether this job needs to be put on the runnable queue.
   * @return <code>boolean</code> - if this job should be run.
   */
  public abstract boolean needToRun() throws Throwable;


  /**
   * Sets the context, to be used to manipulate state within the <code>JobManager</code>.
   * @param jc <code>JobContext</code>
   */
  public void setContext(JobContext jc) { 
    context = jc; 
  } 


  /**
   * Gets the context associated with this job.
   * @return JobContext
   */
  public JobContext getContext() { return(context); }

  
  /** 
   * Returns the number assigned to this job.
   * @return <code>int</code> - the job number.
   */
  public int getJobNo() { 
    return jobNo;
  }
  

  /**
   * Returns the I/O object's file descriptor.
   * @return <code>int</code> - represents the associated file descriptor.
   */
  public abstract int getFd();


  /**
   * Increments the job's yield level unless max yield level has been reached,
   * in which case it returns without doing anything.
   */
  protected void incrYieldLevel() {
    if (yieldLevel != maxYieldLevel)
      yieldLevel++;
  }


  /**
   * Resets the yield level back to zero.
   */
  protected void resetYieldLevel() {
    yieldLevel = 0;
  }
}
