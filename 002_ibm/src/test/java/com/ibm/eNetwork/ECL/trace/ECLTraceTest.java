/*
 * Trace entries and messages written through ECLTrace logs reach listeners registered either for
 * every component or only for "PS". The listeners are kept in static ECLTrace state, so the
 * finally block unregisters both before the last check. That check shows that nothing more is
 * delivered once they are removed.
 */
package com.ibm.eNetwork.ECL.trace;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ECLTraceTest {

	/** Events written to a trace log reach the registered listeners. */
	@Test
	void logEventsReachListeners() {
		List<ECLTraceEvent> all = new ArrayList<>(), ps = new ArrayList<>();
		ECLTraceListener allListener = all::add, psListener = ps::add;
		ECLTrace.RegisterTraceEvent(allListener);
		// Registered with "PS", this listener gets only events from logs created for the PS
		// component.
		ECLTrace.RegisterTraceEvent(psListener, "PS");
		try {
			ECLTrace.CreateLog("s1", "PS", "3270").traceEntry("ECLPS", "SendKeys", "[enter]");
			ECLTrace.CreateLog("s1", "OIA", "3270").traceMessage("unlocked");
			// The PS entry and the OIA message both reach the unfiltered listener, giving 2, while
			// only the PS entry reaches the filtered one, giving 1.
			assertEquals(2, all.size());
			assertEquals(1, ps.size());
			ECLTraceEvent e = ps.get(0);
			assertEquals(ECLTraceEvent.TRACEENTRY, e.GetType());
			assertEquals("s1", e.GetCorrelator());
			assertEquals("ECLPS", e.GetClassName());
			assertEquals("[enter]", e.GetTraceString());
			assertEquals("3270", e.GetTraceProducer().GetFunction());
			assertEquals("unlocked", all.get(1).GetTraceString());
		} finally {
			ECLTrace.UnregisterTraceEvent(allListener);
			ECLTrace.UnregisterTraceEvent(psListener, "PS");
		}
		// With both listeners gone, this exception log adds nothing, so the counts stay at 2 and
		// 1.
		ECLTrace.CreateLog("s1", "PS", "3270").logException("ECLPS", new Exception("x"));
		assertEquals(2, all.size());
		assertEquals(1, ps.size());
	}
}
