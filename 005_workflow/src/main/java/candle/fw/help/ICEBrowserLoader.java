package candle.fw.help;

/**	ICEBrowserLoader is the help loader of a stand-alone client: it has no
	help browser, so it shows no topics.
*/
public class ICEBrowserLoader {
	/**
	 * This does nothing, so any topic, null included, is ignored.
	 */
	public void loadTopic(String topic) {
	}
}
