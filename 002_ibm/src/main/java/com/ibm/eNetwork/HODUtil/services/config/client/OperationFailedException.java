package com.ibm.eNetwork.HODUtil.services.config.client;

/**
 * The configuration server refused an operation, e.g. it did not create a remote object.
 */
public class OperationFailedException extends DirectoryException {
	/**
	 * A subclass of DirectoryException, so code that catches that also catches this refusal.
	 */
	public OperationFailedException(String message) {
		super(message);
	}
}
