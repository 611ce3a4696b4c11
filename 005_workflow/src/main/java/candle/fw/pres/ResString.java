package candle.fw.pres;

import candle.fw.resources.KfwBundle;

/**	ResString gives the framework's strings.
*/
public class ResString {
	/**
	 * Each call looks the key up in the framework bundle.
	 */
	public static String getString(String key) {
		return KfwBundle.getBundle().getString(key);
	}
}
