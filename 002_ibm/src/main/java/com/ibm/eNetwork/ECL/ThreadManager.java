/*
 * Callers only queue a Request and notify; the manager thread, which holds the monitor except
 * while it waits, applies the requests and then polls. Worker callbacks use the same monitor, so
 * they run only while the manager waits, and changes to waiting, idle and workers happen one at a
 * time. addJob must come before any other request for a job, because it creates the JobContext
 * those requests read.
 */
package com.ibm.eNetwork.ECL;

import java.util.Vector;

/**
 * Runs jobs on a pool of WorkerThreads without native selects: every pollPeriod milliseconds it
 * asks each waiting job whether it needs to run and hands those that do to an idle worker,
 * starting workers up to maxWorkers. A job that yielded (see Job.yieldLevel) is asked only every
 * yieldLevel * levelPollFactor polls. Requests (add, remove, can run) are queued and handled by
 * the manager thread.
 */
public class ThreadManager extends Thread implements ThreadManagerIntf {
	/**
	 * Each is at least 1, so the wait time and the yield modulus are never zero.
	 */
	private final int maxWorkers, pollPeriod, levelPollFactor;
	private final Vector waiting = new Vector(); // jobs between runs
	private final Vector requests = new Vector(); // Requests
	private final Vector idle = new Vector(); // idle WorkerThreads
	/**
	 * Counts the workers created, idle or busy, including the minWorkers made in the constructor.
	 */
	private int workers;
	/**
	 * Counts poll passes; the yield test takes it modulo the job's interval.
	 */
	private long polls;

	public ThreadManager(int bufSize, int minWorkers, int maxWorkers, int pollPeriod, int yieldLevel,
		int levelPollFactor) {
		this.maxWorkers = Math.max(1, maxWorkers);
		this.pollPeriod = Math.max(1, pollPeriod);
		this.levelPollFactor = Math.max(1, levelPollFactor);
		Job.setMaxYieldLevel(yieldLevel);
		setName("ThreadManager");
		setDaemon(true);
		for (workers = 0; workers < minWorkers; workers++)
			idle.addElement(new WorkerThread(this));
		// The thread is a daemon, so it does not keep the JVM running.
		start();
	}

	private synchronized void request(Job job, int state) {
		requests.addElement(new Request(this, job, state));
		// Ends the manager's wait early, so a request need not wait out pollPeriod.
		notify();
	}

	public void addJob(Job job) {
		// A fresh context means a job added again does not keep the removed flag from earlier.
		job.setContext(new JobContext());
		request(job, JobContext.CAN_RUN_Q);
	}

	public void removeJob(Job job) {
		request(job, JobContext.NO_Q);
	}

	public void jobCanRun(Job job) {
		request(job, JobContext.RUNNABLE_Q);
	}

	synchronized void jobCompleted(WorkerThread worker) {
		idle.addElement(worker);
		JobContext context = worker.job.getContext();
		// A job removed while it was running is not put back into waiting.
		if (!context.removed) {
			context.setState(JobContext.WAITING, JobContext.CAN_RUN_Q, null);
			waiting.addElement(worker.job);
		}
		notify();
	}

	synchronized void jobFailed(WorkerThread worker) {
		idle.addElement(worker);
		worker.job.getContext().removed = true;
		worker.job.getContext().setState(JobContext.STOPPED);
		notify();
	}

	synchronized void workerInterrupted(WorkerThread worker) {
		// The worker is no longer counted, so the polling loop may create a replacement.
		idle.removeElement(worker);
		workers--;
	}

	public synchronized void run() {
		while (true) {
			while (!requests.isEmpty()) {
				Request r = (Request) requests.remove(0);
				JobContext context = r.job.getContext();
				if (r.state == JobContext.NO_Q) {
					context.removed = true;
					context.setState(JobContext.STOPPED);
					waiting.removeElement(r.job);
				} else if (!context.removed && context.state != JobContext.RUNNING) {
					if (!waiting.contains(r.job))
						waiting.addElement(r.job);
					context.setState(JobContext.WAITING, r.state, null);
				}
			}
			polls++;
			for (int i = 0; i < waiting.size(); i++) {
				Job job = (Job) waiting.elementAt(i);
				JobContext context = job.getContext();
				// Skips yielded jobs on most polls; with yieldLevel 2 and levelPollFactor 5, the
				// job is asked only when polls is a multiple of 10. Jobs marked RUNNABLE_Q are
				// never skipped.
				if (context.stateValue != JobContext.RUNNABLE_Q && job.yieldLevel > 0
					&& polls % ((long) job.yieldLevel * levelPollFactor) != 0)
					continue;
				boolean run;
				try {
					run = context.stateValue == JobContext.RUNNABLE_Q || job.needToRun();
				} catch (Throwable t) {
					try { job.cleanup(); } catch (Throwable e) {}
					context.removed = true;
					// i-- because the removal shifts the next job into slot i.
					waiting.removeElementAt(i--);
					continue;
				}
				if (!run)
					continue;
				if (idle.isEmpty()) {
					// With no worker free and none allowed, the rest of waiting waits for the next
					// poll.
					if (workers >= maxWorkers)
						break;
					idle.addElement(new WorkerThread(this));
					workers++;
				}
				WorkerThread worker = (WorkerThread) idle.remove(idle.size() - 1);
				waiting.removeElementAt(i--);
				context.setState(JobContext.RUNNING, JobContext.RUNNING_Q, null);
				worker.assignJob(job);
			}
			try {
				// Waits only when no request is queued; request and the worker callbacks notify to
				// end the wait early.
				if (requests.isEmpty())
					wait(pollPeriod);
			} catch (InterruptedException e) {
				// Interrupting the manager ends its thread.
				return;
			}
		}
	}

    /**
     * Asks for job to be moved to the queue named by state; NO_Q removes the job.
     */
    public static class Request {
       Job job;
       int state;
       private final ThreadManager manager;

       Request(ThreadManager mr, Job j, int s) {
          this.manager = mr;
          job = j;
          state = s;
       }
    }
}
