package com.ibm.eNetwork.ECL;

/**
 * Service Location Protocol lookup of the host to connect to (class loaded by name).
 */
public interface SLPBase {
	/** Starts a lookup and sets the session's host and port to the first server found; false when none is found. */
	boolean slpStart();

	/** Sets the transport's host and port to the next server found; false when none is left. */
	boolean slpSetHostPort();
}
