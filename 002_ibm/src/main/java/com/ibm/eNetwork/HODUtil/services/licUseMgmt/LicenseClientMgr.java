package com.ibm.eNetwork.HODUtil.services.licUseMgmt;

import com.ibm.eNetwork.HOD.common.Environment;
import java.util.Properties;

/**
 * Creates the licence client of a session.
 */
public class LicenseClientMgr {
	public static LicenseClientMgr createLicense() {
		return new LicenseClientMgr();
	}

	/**
	 * The licence of a session with the given properties; when start is set it is requested at
	 * once from the licence server named by SESSION_LUM_SERVER / SESSION_LUM_PORT.
	 */
	public HODLicense instance(Environment env, Properties properties, boolean start) {
		// The licence object is made even when start is false, so the caller always has one to
		// terminate.
		HODLicense license = new HODLicense(properties);
		if (start)
			license.request();
		return license;
	}
}
