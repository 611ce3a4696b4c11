package com.ibm.eNetwork.HOD.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class ThreadPoolTest {

	/** A pooled thread whose wait ends without a task just after a caller took it still runs the task it is then given. */
	@Test
	void threadTakenFromThePoolAsItsWaitEndsRunsItsTask() throws Exception {
		ThreadPoolThread th = ThreadPool.get();
		while (th.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(10);
		th.interrupt(); // the wait ends with no task, as when its five minutes are up
		while (th.isInterrupted() || th.getState() != Thread.State.TIMED_WAITING && th.isAlive())
			Thread.sleep(10);
		CountDownLatch ran = new CountDownLatch(1);
		th.setTask(new HODThread() {
			public void run() { ran.countDown(); }
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
