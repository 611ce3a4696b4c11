package candle.fw.pres;

/**	CNPClientMgr knows whether a client of the presentation server is
	already running in this program; a stand-alone start never has one.
*/
public class CNPClientMgr {
	/**
	 * This is always false, so callers take the stand-alone path.
	 */
	public static boolean isInitialized() {
		return false;
	}
}
