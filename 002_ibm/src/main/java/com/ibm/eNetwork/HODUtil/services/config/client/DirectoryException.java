package com.ibm.eNetwork.HODUtil.services.config.client;

/**
 * A request to the configuration server failed; the message is a key such as
 * RObject.EX_NETWORK_FAILURE.
 */
public class DirectoryException extends Exception {
	/**
	 * The key becomes the exception message, so getMessage() returns it unchanged.
	 */
	public DirectoryException(String key) {
		super(key);
	}
}
