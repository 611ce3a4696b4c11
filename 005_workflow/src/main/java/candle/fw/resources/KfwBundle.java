/*
 * Creates the framework's resource bundle on the first request and registers it once with
 * BundleManager; synchronized so concurrent callers share one instance.
 */
package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

/**	KfwBundle is the framework's resource bundle (candle.fw.resources.kfw).
*/
public class KfwBundle {
	private static Bundle bundle;

	public static synchronized Bundle getBundle() {
		if ( bundle == null ) {
			bundle = new Bundle("candle.fw.resources.kfw");
			BundleManager.addBundle(bundle);
		}
		return bundle;
	}
}
