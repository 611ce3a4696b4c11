package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

import java.util.Date;
import java.util.Enumeration;

class ECLScreenReco$StaticRecoThread extends HODThread {
	ECLScreenReco owner;

    private final ECLScreenReco screenReco;

	public ECLScreenReco$StaticRecoThread(ECLScreenReco screenReco, ECLScreenReco aOwner) {
		this.screenReco = screenReco;
		owner = aOwner;
	}

	public void run() {
	    Date ti;

        // Holding the recognizer lock keeps the scan of active screens from overlapping other work
        // that takes the same lock.
        synchronized (screenReco.lock) {

		    // Resets the flag before the scan so that analyzeEvent calls made during this pass
		    // start from a clean state.
		    screenReco.screenAlreadyRecoed = false;
		    owner.running = true;
		    Enumeration list = owner.activeScreens.elements();
		    while(list.hasMoreElements()) {
			    ECLPS eps = (ECLPS) list.nextElement();
				// An id of -1 means macro tracing is off for this recognizer.
				if (screenReco.id != -1)
                {
		            ti = new java.util.Date();

		            com.ibm.eNetwork.ECL.ECLSession.macroTracer.macroTracerMessage(2,screenReco.id,ti.toString()," ECLScreenReco.analyzeEvent"," ECLScreenReco.run calling analyzeEvent");
                }
	            	owner.analyzeEvent(eps);
		    }
		    owner.running = false;
	    }

		// active is set after the lock is released, so it becomes true only once the whole pass
		// has finished.
		owner.active = true;
	}
}
