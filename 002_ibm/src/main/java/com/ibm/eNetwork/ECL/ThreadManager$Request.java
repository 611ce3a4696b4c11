package com.ibm.eNetwork.ECL;

/**
 * Holds one queued job for a ThreadManager, with the job's state value.
 */
public class ThreadManager$Request {
   Job job;
   int state;
   private final ThreadManager manager;

   ThreadManager$Request(ThreadManager mr, Job j, int s) {
      this.manager = mr;
      job = j;
      state = s;
   }
}
