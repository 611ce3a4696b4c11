package com.ibm.eNetwork.ECL;

/**
 * Receives the macro tracer's events.
 */
public interface MacroTracerListener {
	/**
	 * Called for each event the macro tracer sends.
	 */
	void macroTracerEvent(MacroTracerEvent event);
}
