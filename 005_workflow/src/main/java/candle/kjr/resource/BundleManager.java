package candle.kjr.resource;

import java.util.Vector;

/**	BundleManager looks a string up in every bundle made known to it.
*/
public class BundleManager {
	private static Vector bundles = new Vector();

	/**
	 * Order of adding decides precedence: an earlier bundle wins for a key that several bundles
	 * hold.
	 */
	public static void addBundle(Bundle bundle) {
		bundles.addElement(bundle);
	}
	/**	The string of the key in the first bundle that has it, else null. */
	public static String getString(String key) {
		for ( int i = 0; i < bundles.size(); i++ ) {
			String s = ((Bundle) bundles.elementAt(i)).findString(key);
			if ( s != null )
				return s;
		}
		return null;
	}
}
