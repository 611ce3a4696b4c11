/*
 * Keeps one state shared by the POAs it serves and gates incoming requests on it. The four public
 * transitions all go through set under the object's monitor. Once the state is INACTIVE, any
 * further transition throws AdapterInactive, and each change wakes the threads blocked in
 * checkRequest. Dispatch code calls checkRequest before each request: it blocks while HOLDING and
 * throws for DISCARDING or INACTIVE.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

/**
 * The state of the POAs it manages: requests wait while holding, are refused (TRANSIENT) while
 * discarding and get OBJ_ADAPTER once inactive. Activating it starts the ORB's listener.
 */
public class POAManagerImpl extends org.omg.CORBA.LocalObject implements org.omg.PortableServer.POAManager {

    private final com.mivotro.vbroker.orb.ORB _orb;
    /**
     * Starts in HOLDING, so requests that arrive before activate wait rather than fail.
     */
    private State _state = State.HOLDING;

    public POAManagerImpl(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    public synchronized void activate() throws AdapterInactive {
        set(State.ACTIVE);
        // Reached only after set succeeds, so an inactive manager never gets to the server engine.
        _orb.adapterManager().serverEngine();
    }

    public synchronized void hold_requests(boolean wait) throws AdapterInactive {
        set(State.HOLDING);
    }

    public synchronized void discard_requests(boolean wait) throws AdapterInactive {
        set(State.DISCARDING);
    }

    public synchronized void deactivate(boolean etherealize, boolean wait) throws AdapterInactive {
        set(State.INACTIVE);
    }

    private void set(State s) throws AdapterInactive {
        if (_state == State.INACTIVE) throw new AdapterInactive();
        _state = s;
        // Wakes the threads waiting in checkRequest so they re-check the new state; the monitor is
        // held because every caller of set is synchronized.
        notifyAll();
    }

    public synchronized State get_state() {
        return _state;
    }

    /** waits while holding; a request may go on only when active */
    synchronized void checkRequest() {
        // A loop rather than a single wait, because notifyAll fires on every transition, including
        // HOLDING to HOLDING, and a wait may also wake spuriously.
        while (_state == State.HOLDING) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new org.omg.CORBA.TRANSIENT("interrupted", 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }
        }
        if (_state == State.DISCARDING) {
            throw new org.omg.CORBA.TRANSIENT("POA manager discards requests", 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        if (_state == State.INACTIVE) {
            throw new org.omg.CORBA.OBJ_ADAPTER("POA manager is inactive", 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
}
