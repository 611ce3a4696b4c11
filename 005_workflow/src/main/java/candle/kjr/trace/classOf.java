package candle.kjr.trace;

/**	classOf is the class of a trace record.
*/
public class classOf {
	public static final classOf Detail = new classOf("Detail");

	private String name;

	/**
	 * Private, so the constants declared here are the only instances.
	 */
	private classOf(String name) {
		this.name = name;
	}
	public String toString() {
		return name;
	}
}
