package com.ibm.eNetwork.HODUtil.services.licUseMgmt;

import java.util.Properties;

/**
 * A session's licence from the licence (LUM) server. No licence server is available to this
 * build: every request is refused, so no licence is ever held.
 */
public class HODLicense {
	private final Properties properties;

	HODLicense(Properties properties) {
		this.properties = properties;
	}

	void request() {
		// Null properties or a missing or empty SESSION_LUM_LICENSING mean licensing is off, and
		// nothing is printed.
		String type = properties == null ? null : properties.getProperty("SESSION_LUM_LICENSING");
		if (type != null && type.length() > 0)
			System.out.println("HODLicense: licence request refused by " + properties.getProperty("SESSION_LUM_SERVER")
				+ ":" + properties.getProperty("SESSION_LUM_PORT"));
	}

	/** Gives back the licence held, if any: none is ever granted. */
	public void terminate(boolean release) {
	}
}
