package com.ibm.eNetwork.ECL;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This inner class contains the screen descriptor and the
 * RecoNotify object.  It also supports a few utility functions
 * for dispatching events.
 * @see ECLScreenDesc
 */
public class ECLScreenReco$SDtoNotify {
    private final ECLScreenReco screenReco;
    public ECLScreenDesc sd;
    public ECLRecoNotify rn;
    public Hashtable dispatchers;

    public ECLScreenReco$SDtoNotify(ECLScreenReco screenReco, ECLScreenDesc sd, ECLRecoNotify rn) {
        this.screenReco = screenReco;
        dispatchers = null;
        this.sd = sd;
        this.rn = rn;
    }


    /**
     * Returns the dispatcher for this presentation space, creating it on first use. The lazy table
     * stays null until an event needs it. The listener is re-added on every call; addListener
     * returns early when rn already has a handler, so it is not registered twice.
     */
    EventDispatcher getDispatcher(ECLPS eps){
        if (dispatchers == null){
            dispatchers = new Hashtable();
        }
        EventDispatcher disp =
            (EventDispatcher) dispatchers.get(eps);

        if (disp == null){
            disp = new EventDispatcher(this,
                                       "ECLScreenRecoEvent",
                                       eps.GetParent());
            dispatchers.put(eps,disp);
        }
        disp.addListener(rn);
        return disp;
    }

    void dispatchEvent(ECLPS eps){

    // When the owning recognizer has a shared dispatcher, every event goes there and the per-space
    // table is never created.
    if (screenReco.sharedDispatcher == null){
        EventDispatcher disp = getDispatcher(eps);
        disp.dispatchEvent(
                new ECLScreenRecoEvent(sd, eps));
    } else {
        screenReco.sharedDispatcher.dispatchEvent(
			   new ECLScreenRecoEvent(sd, eps));
    }

    }

    // Sends a stop event to every dispatcher, or to the shared one if present.
    void dispatchStop(){

    // Without a shared dispatcher, a stop goes to every per-space dispatcher created so far. If
    // none was ever created there is nothing to stop.
    if (screenReco.sharedDispatcher == null){
        if (dispatchers == null){
            return;
        }
        Enumeration e = dispatchers.elements();
        while (e.hasMoreElements()){
            EventDispatcher disp = (EventDispatcher) e.nextElement();
            // The stop event uses reason code 0, not ECLStopEvent.NORMAL.
            disp.dispatchEvent(new ECLStopEvent(sd,0));
        }
    } else {
        screenReco.sharedDispatcher.dispatchEvent(new ECLStopEvent(sd,0));
    }
    }

    /**
     * Error events follow the same routing as screen events: the shared dispatcher if set,
     * otherwise the per-space one.
     */
    void dispatchError(ECLPS eps, ECLErr eclerr){

    if (screenReco.sharedDispatcher == null){
        EventDispatcher disp = getDispatcher(eps);
        disp.dispatchEvent(new ECLScreenRecoErrorEvent(sd,eps,eclerr));
    } else {
        screenReco.sharedDispatcher.dispatchEvent(new ECLScreenRecoErrorEvent(sd,eps,eclerr));
    }

    }

    /**
     * Clears the reco handler registered for rn. When no dispatcher or handler exists yet there is
     * nothing to clear, so it returns quietly.
     */
    void clearHandler(ECLPS eps){

    RecoEventHandler reh = null;
    if (screenReco.sharedDispatcher == null){
        if (dispatchers == null)
            return;
        EventDispatcher disp =
            (EventDispatcher) dispatchers.get(eps);
        if (disp == null)
            return;
        reh = (RecoEventHandler) disp.locateHandler(rn);
    } else {
        reh = (RecoEventHandler) screenReco.sharedDispatcher.locateHandler(rn);
    }
    if (reh == null)
	return;
    if (ECLScreenReco.trace)
      ECLScreenReco.logRASObj.traceMessage("clearRecoHandler: ",
				  "clearing reco handler for "+sd);
    reh.clear();

    }
}
