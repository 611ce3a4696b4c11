package candle.kjr.trace;

/**	entryOf tells the visibility of a traced function.
*/
public class entryOf {
	public static final entryOf Public = new entryOf("Public");
	public static final entryOf Private = new entryOf("Private");
	private String name;

	/**
	 * With a private constructor, Public and Private are the only instances, so == compares them.
	 */
	private entryOf(String name) {
		this.name = name;
	}
	public String toString() {
		return name;
	}
}
