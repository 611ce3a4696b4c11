package com.ibm.eNetwork.beans.HOD;

/**
 * Class to map out the timer details.
 *
 */
class TimerMap {
		/**
		 * A PlayThread object to identify owner.
		 */
		PlayThread pt;
		
		/**
		 * Timeout in milliseconds.
		 */
		int timeout;
		
		/**
		 * Elapsed time in milliseconds.
		 */
		int elapsed;
	
		/**
		 * Target of this particular timer, if any.
		 */
		String target;

		/**
		 * Action identifier that activated this timer.
		 */
		String name;
		
		/**
		 * Timer active if true; otherwise this timer is paused.
		 */
		boolean active;
		
		/**
		 * Timer done flag.
		 */
		boolean done;
		
		/** 
		 * Constructor.
		 * @param pt PlayThread
		 * @param name name of timer
		 * @param timeout time in ms 
		 */
		public TimerMap(MacroTimer owner, PlayThread pt, String name, int timeout) {
			// All times are in milliseconds. A timer starts active with zero elapsed time.
			this.owner = owner;
			this.pt = pt;
			this.timeout = timeout;
			this.name = name;
			elapsed = 0;
			active = true;
			done = false;
		}
		
		/** 
		 * Constructor.
		 * @param pt PlayThread
		 * @param target action
		 * @param name name of timer
		 * @param timeout time in ms 
		 */
		public TimerMap(MacroTimer owner, PlayThread pt, String target, String name, int timeout) {
			// This form records the target passed back to pt.timeout when the timer expires.
			this.owner = owner;
			this.pt = pt;
			this.timeout = timeout;
			this.target = target;
			this.name = name;
			elapsed = 0;
			active = true;
			done = false;
		}
        
        /**
         * The MacroTimer that created this entry. Set once in the constructor and never changed.
         */
        private final MacroTimer owner;
}
