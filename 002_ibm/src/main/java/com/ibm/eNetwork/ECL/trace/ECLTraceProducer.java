package com.ibm.eNetwork.ECL.trace;

/**
 * The component and function that produce trace events, with their trace level.
 */
public interface ECLTraceProducer {
	int GetTraceLevel();

	void SetTraceLevel(int level);

	/**
	 * Component and function together name where the events come from.
	 */
	String GetComponent();

	String GetFunction();
}
