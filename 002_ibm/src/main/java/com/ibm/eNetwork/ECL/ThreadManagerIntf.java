package com.ibm.eNetwork.ECL;

/**
 * A manager that runs the registered jobs (transports) when they have work.
 */
public interface ThreadManagerIntf {
	void addJob(Job job);

	void removeJob(Job job);

	void jobCanRun(Job job);

	/**
	 * Whether the manager's thread is still running; ThreadManager gets this from Thread.
	 */
	boolean isAlive();
}
