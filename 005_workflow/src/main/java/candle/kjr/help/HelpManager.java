package candle.kjr.help;

import candle.fw.help.ICEBrowserLoader;
import candle.kjr.resource.BundleManager;

/**	HelpManager shows help topics through the loader it was given, and gives
	the help text of attributes and attribute groups from the bundles
	(keys help:<group>.<attribute> and help:<group>).
*/
public class HelpManager {
	private static ICEBrowserLoader loader;

	public static void initialize(ICEBrowserLoader l) {
		loader = l;
	}
	/**
	 * Does nothing until initialize has given a loader; the context is not used.
	 */
	public static void loadTopic(String topic, Object context) {
		if ( loader != null )
			loader.loadTopic(topic);
	}
	public static String attributeHelpString(String group, String attribute) {
		return BundleManager.getString("help:" + group + "." + attribute);
	}
	/**
	 * Only the group builds the key; attribute is not used. An unknown key gives null.
	 */
	public static String groupHelpString(String group, String attribute) {
		return BundleManager.getString("help:" + group);
	}
}
