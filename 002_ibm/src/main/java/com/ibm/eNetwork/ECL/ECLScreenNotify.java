/*
 * Relays presentation space notices to its ECLScreenReco: while the recognizer is active, each
 * update event is traced (when id is not -1) and passed to analyzeEvent under the recognizer's
 * lock, while stop and error notices pass straight through, unchecked and unlocked.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.ECL.event.ECLPSListener;

import java.util.Date;

// not intended to be seen as "public"
class ECLScreenNotify implements ECLPSListener
{
	private Object monitor = new Object();

	public int id;
  public void setID(int id1){ id= id1;}

	private ECLScreenReco reco;

	// constructor
	ECLScreenNotify(ECLScreenReco parentThis)
	{
		reco = parentThis;
	}

	/**
	* Supporting methods for implementing the ECLPSListener interface
	*/
	public void PSNotifyEvent(ECLPSEvent ecl)
	 {
		if(reco.active==true)
		 {
			// The lock keeps concurrent events from running analyzeEvent at the same time.
			synchronized(reco.lock)
			 {
				if(id != -1) {
					ECLSession.macroTracer.macroTracerMessage(2, id, (new Date()).toString(), " " +
						"ECLScreenNotify.PSNotifyEvent", " Calling analyzeEvent: Event type: " + ecl.GetType() +
	                    " star: " + ecl.GetStart() + " end: " + ecl.GetEnd());
				}
				reco.analyzeEvent(ecl.GetPS());
			 }
		 }
	} // end PSNotifyEvent


	public void PSNotifyStop(ECLPS ps, int x)
	 {
		reco.generateStops(ps, x);
	 }

	public void PSNotifyError(ECLPS ps, ECLErr err)
	 {
		reco.generateErrors(ps, err);
	 }

} // End of File
