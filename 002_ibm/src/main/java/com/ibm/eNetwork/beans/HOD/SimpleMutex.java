package com.ibm.eNetwork.beans.HOD;

/**
 *
 * SimpleMutex is for internal usage.  It is a dirt-simple mutual exclusion
 * lock that is not exposed to the client.
 */
class SimpleMutex {
    boolean acquired;

    public synchronized void acquire() throws InterruptedException {
        // The loop handles spurious wakeups and cases where another thread takes the lock first
        // after a notify.
        while (acquired) {
            wait();
        }
        acquired = true;
    }

    public synchronized void release() {
        acquired = false;
        notify();
    }
}
