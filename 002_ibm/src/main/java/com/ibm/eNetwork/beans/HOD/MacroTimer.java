package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.MacroTickTockEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroTickTockListener;

import java.util.Vector;

/**
 * MacroTimer class for Macro Screen timeouts and Next Screen Timeouts.
 *
 */
class MacroTimer extends Thread {
  
    /**
     * Flag to bring this object down.
     */
    boolean running = false;
	
	/**
	 * Vectoring timers.
	 */
	private Vector timers;
	
	/*
	 * Constructor
	 */
	public MacroTimer() {
		// Set before the thread starts so that run's loop is entered. dispose clears it to end the
		// loop.
		running = true;
		timers = new Vector(0);
	}
	
	/** 
	 * Remove all timers associated with the given PlayThread.
	 * @param pt PlayThread
	 */
	public synchronized void clearTimer(PlayThread pt) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			// Owners are compared by identity. Stepping i back after a removal keeps the element
			// that shifted into slot i from being skipped.
			if (pt == tm.pt) {
				timers.removeElement(tm);
				i--;
			}
		}
	}
	
	/**
	 * This sets the flag for this timer to be inactive and removed.
	 * @param pt PlayThread
	 * @param name name of timer
	 */
	public synchronized void stopTimer(PlayThread pt, String name) {
		TimerMap tm;
		
		int size = timers.size();
		for (int i=0; i<size; i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt) {
				if (name.equals(tm.name)) {
					// The timer is marked inactive as well as removed. Both the index and the
					// cached size are stepped back, so every instance with this name for pt is
					// removed.
					tm.active = false;
					timers.removeElement(tm);
					i--; size--;
				}
			}
		}
	}
	
	/**
	 * Starts up a main (macroscreen) timer.
	 * @param pt PlayThread 
	 * @param name name of timer
	 * @param timeout time in ms 
	 */
	public synchronized void startTimer(PlayThread pt, String name, int timeout) {
		// Screen timers carry no target, so target stays null and is passed as null to pt.timeout
		// on expiry.
		timers.addElement(new TimerMap(this, pt, name, timeout));
	}
	
	/**
	 * Starts a nextscreen timer.
	 * @param pt PlayThread 
	 * @param target action that was invoked to start this timer
	 * @param name name of timer
	 * @param timeout time in ms 
	 */
	public synchronized void startTimer(PlayThread pt, String target, String name, int timeout) {
		timers.addElement(new TimerMap(this, pt, target, name, timeout));
	}

	/**
	 * Pause the timer by deactivating the elapsed time timer.
	 * @param pt PlayThread 
	 * @param name name of timer
	 */
	public synchronized void pauseTimer(PlayThread pt, String name) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt) {
				// Only the active flag changes, so elapsed time is kept. Resuming continues from
				// where the timer stopped.
				if (name.equals(tm.name))
					tm.active = false;
			}		
		}
	}
	
	/**
	 * Resume the timer.
	 * @param pt PlayThread
	 * @param name name of timer
	 */
	public synchronized void resumeTimer(PlayThread pt, String name) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt) {
				if (name.equals(tm.name))
					tm.active = true;
			}		
		}
	}
	
	/**
	 * Pauses all timers for PlayThread
	 * usually used when pausing the macro.
	 * @param pt PlayThread
	 */
	public synchronized void pauseTimer(PlayThread pt) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt) {
					tm.active = false;
			}		
		}
	}
	
	/**
	 * Resume all the timers for "pt".
	 * @param pt PlayThread
	 */
	public synchronized void resumeTimer(PlayThread pt) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt) {
				tm.active = true;
			}		
		}
	}
	
	/**
	 * Checks for a particular timer.
	 * @param pt PlayThread
	 * @param name name of timer
	 */
	public synchronized boolean timerExists(PlayThread pt, String name) {
		TimerMap tm;
		
		for (int i=0; i<timers.size(); i++) {
			tm = (TimerMap)timers.elementAt(i);
			if (pt == tm.pt && name.equals(tm.name))
				return true;
		}
		return false;
	}
	
	/**
	 * Thread run()
	 */
	public void run() {
	    // Timing has 1-second resolution. For example, a 2500 ms timeout fires on the third tick,
	    // at about 3000 ms. Paused timers do not accumulate time.
	    TimerMap tm;
	      
	    while (running == true) {
	       try {
	           synchronized (this) {
	           
	             // wait releases the monitor while sleeping, so start, stop and pause calls can
	             // get in between ticks.
	             wait(1000);
	           
	             for (int i=0; i<timers.size(); i++) {
	                tm = (TimerMap)timers.elementAt(i);
	                if (tm.active) {
	          	        tm.elapsed += 1000;
	          	
	          	        if (tm.elapsed >= tm.timeout) {
	          		        // The owner is notified while the monitor is held, so other timer
	          		        // calls from that thread wait until it returns. The timer is then
	          		        // removed, and i is stepped back so the next one is not skipped.
	          		        tm.pt.timeout(tm.target, tm.name);			
	          		        tm.active = false;
	          	            timers.removeElement(tm);
	          	            i--;
	          	        } else
	          	            fireTickTockEvent(tm);
	                }
	             }
	           }
	        } catch (InterruptedException IE) {
	            // An interrupt is only printed. The loop keeps going while running is true.
	            IE.printStackTrace();
	        }
	    }
	}
	
	/**
	 * Destroy this object.
	 */
	public void dispose() {
	  // The thread stops at the end of its current tick, up to one second later. Timers are
	  // cleared immediately, so no further timeouts fire.
	  running = false;
	  timers.removeAllElements();
	}
    
    /**
     * This will notify all tick tock listeners the number of milliseconds that
     * have elapsed as well has the time remaining for the given timeout.  
     */
    private void fireTickTockEvent(TimerMap tm) {
        try {
            MacroTickTockEvent mtte = new MacroTickTockEvent(
                                              tm.pt.mMacro, 
                                              tm.pt.pendingNxtScrns, 
                                              tm.timeout,
                                              tm.elapsed,
                                              tm.timeout-tm.elapsed
                                            );
            // Iterates over a copy so listeners can add or remove themselves during the callback.
            // Listeners are called last-added first.
            Vector l_ttl = (Vector)tm.pt.mMacro.tickTockListeners.clone();
            for (int i=l_ttl.size()-1; i >= 0; i--)
                ((MacroTickTockListener)l_ttl.elementAt(i)).macroTickTockEvent(mtte);
        }
        catch (Exception e) {
            // Any listener failure is logged here rather than thrown, so one bad listener cannot
            // end the timer thread.
            tm.pt.mMacro.logExceptionEntry("MacroTimer.fireTickTockEvent(): "+
                                            tm.pt.mMacro.nls.get("KEY_M_INTERAL_ERR"), 
                                            e, 10);   
        }
    }
}
