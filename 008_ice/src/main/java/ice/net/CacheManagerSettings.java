package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

/**
 * CacheManagerSettings maintains settings for CacheManager. <br>
 * 
 */
public class CacheManagerSettings implements Serializable, Settings {
	/**
	 * Modifies pre http 1.1 behavior in the same way as <tt>ice.net.alwaysRevalidate</tt>.
	 */
	private boolean alwaysRevalidate;

	/**
	 * Constructs a default CacheManagerSettings object.
	 */
	public CacheManagerSettings() {
		// The system property is read here once, so a later setDefaultAlwaysRevalidate leaves this
		// instance unchanged until resetToDefault is called.
		initDefaults();
	}

	/**
	 * Determines if this CacheManagerSettings is equal to a specified object. <br>
	 * CacheManagerSettings objects are equal if they have the same alwaysRevalidate setting.
	 * 
	 * @param o
	 *             the object to compare with this CacheManagerSettings.
	 * @return <code>true</code> when o is a CacheManagerSettings with the same alwaysRevalidate
	 *         setting.
	 */
	public boolean equals(Object o) {
		// Only alwaysRevalidate takes part in equality.
		return o instanceof CacheManagerSettings && ((CacheManagerSettings) o).alwaysRevalidate == alwaysRevalidate;
	}
	
	/**
	 * Resets the default values of this CacheManagerSettings to their initial values.
	 */
	public void resetToDefault() {
		initDefaults();
	}
	
	/**
	 * Overrides this instance only; the system property and other instances keep their values.
	 */
	public void setAlwaysRevalidate(boolean alwaysRevalidate) {
		this.alwaysRevalidate = alwaysRevalidate;
	}
	
	/**
	 * Sets the default alwaysRevalidate mode. <br>
	 * When alwaysRevalidate is set to <code>true</code> all cached copies of all requested resources are
	 * revalidated with the origin web server of the resource. <br>
	 * Otherwise the expiration date of cached resources are checked and possible revalidation occurs.
	 * @param alwaysRevalidate
	 *             <code>true</code> to set default alwaysRevalidate mode on,
	 *             otherwise <code>false</code>
	 */
	public static void setDefaultAlwaysRevalidate(boolean alwaysRevalidate) {
		// This changes a process-wide property, which only instances constructed or reset
		// afterwards pick up.
		Defs.setSystemProperty("ice.net.alwaysRevalidate", new Boolean(alwaysRevalidate).toString());
	}
	
	public boolean shouldAlwaysRevalidate() {
		return alwaysRevalidate;
	}
	
	/**
	 * Should the http always revalidate cached objects.
	 * @return <code>true</code> if ice.net.alwaysRevalidate system property is set.
	 */
	public static boolean shouldDefaultAlwaysRevalidate() {
		// Falls back to false when the property is not set.
		return Defs.sysPropertyBoolean("ice.net.alwaysRevalidate", false);
	}
	
	/**
	 * Returns a String representation of this CacheManagerSettings.
	 * 
	 * @return a String representation of this CacheManagerSettings.
	 */
	public String toString() {
		return new StringBuffer().append("CacheManagerSettings ").append("[alwaysRevalidate: ")
			.append(alwaysRevalidate).append("]").toString();
	}
	
	private void initDefaults() {
		alwaysRevalidate = shouldDefaultAlwaysRevalidate();
	}
	
} //End of class CacheManagerSettings
