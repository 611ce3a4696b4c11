package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

/**
 * Delegate of a reference to an event dispatcher; oneway events are sent as they come (batching
 * is not part of this build).
 */
public class EventBatchDelegateImpl extends DelegateImpl {

    public EventBatchDelegateImpl(ORB orb, IORValue ior, String eventSource) {
        super(orb, ior);
    }

    public EventBatchDelegateImpl(ORB orb, IOR ior, String eventSource) {
        super(orb, ior);
    }

    /** the timer that would flush batched events */
    public static final class BufferTimer {
        /**
         * A single timer shared by every delegate in the JVM.
         */
        private static final BufferTimer _instance = new BufferTimer();
        public boolean _started;
        public boolean _stopped;

        public static BufferTimer instance() {
            return _instance;
        }

        /**
         * Starting clears _stopped, so a stopped timer can be started again.
         */
        public synchronized void start() {
            _started = true;
            _stopped = false;
        }
    }
}
