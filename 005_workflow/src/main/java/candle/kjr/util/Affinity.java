package candle.kjr.util;

/**	Affinity is an affinity string of the form <systems>:<application>; the
	systems part says which agents an application runs on.
*/
public class Affinity {
	private String affinity;

	public Affinity(String affinity) {
		this.affinity = affinity;
	}
	/**
	 * Without a colon the whole string counts as systems; e.g. "A:B" gives "A".
	 */
	public Object systems() {
		int colon = affinity.indexOf(':');
		return colon < 0 ? affinity : affinity.substring(0, colon);
	}
}
