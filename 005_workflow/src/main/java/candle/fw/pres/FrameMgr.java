package candle.fw.pres;

/**	FrameMgr manages the frames of a browser client's workspaces.
*/
public class FrameMgr {
	/**
	 * Callers must handle the declared InstantiationException.
	 */
	public FrameMgr() throws InstantiationException {
	}
}
