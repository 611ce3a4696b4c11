package candle.fw.model;

/**	PBased is an object whose state is held as named properties.
*/
public interface PBased {
	/**	The value of the named property, or null if it has none. */
	public Object getProperty(String name);
	/**	The value of the named property, or the default if it has none. */
	public Object getProperty(String name, Object defaultValue);
}
