package candle.kjr.trace;

/**	Unit is a traced unit of code: a class with its package and version.
*/
public class Unit {
	private String name;
	private String pkg;
	private String version;

	public Unit(String name, String pkg, String version) {
		this.name = name;
		this.pkg = pkg;
		this.version = version;
	}
	/**	Marks entry into the function with the given signature. */
	public Function entry(entryOf kind, String signature) {
		// kind and signature are not recorded, and every entry gets a new Function.
		return new Function();
	}
}
