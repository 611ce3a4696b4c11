/*
 * Holds a job's scheduling record: a run state, a queue code and a link, which code in this
 * package sets through setState.
 */
package com.ibm.eNetwork.ECL;

/**
 * Holds the scheduling state of a Job.
 */
public class JobContext { 
  public static final int NO_Q = 0;
  public static final int CAN_RUN_Q = 1;
  public static final int RUNNABLE_Q = 2;
  public static final int RUNNING_Q = 3;
  public static final int YIELDED_Q = 4;

  /**
   * Run states are powers of two; a new context starts STOPPED on NO_Q.
   */
  public static final int RUNNING = 1;
  public static final int WAITING = 2;
  public static final int STOPPED = 4;

  int state = STOPPED;
  int stateValue = NO_Q;
  TMLink link = null;
  
  public static final int CANRUNPROCESSED = 8;
  boolean removed = false;
  boolean flag2 = false;
  boolean flag3 = false;

  JobContext() { } 
  
  void setState(int newState, int stateValue, TMLink extra) {
    this.state = newState;
    this.stateValue = stateValue;
    this.link = extra;
  }

  /**
   * Changes only the run state; the queue code and link keep their previous values.
   */
  void setState(int newState) {
    this.state = newState;
  }
}
