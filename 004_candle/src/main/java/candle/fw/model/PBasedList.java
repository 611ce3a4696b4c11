package candle.fw.model;

import java.util.Enumeration;
import java.util.Map;

/**	PBasedList is a sequence of PBased objects that has properties of its
	own: its id (-1020) and type (-1021), and any others put on it.
*/
public class PBasedList extends PBasedSequence implements MutablePBased {
	private PropertySet properties = new PropertySet();
	private String requestType;

	public PBasedList(String id) {
		// The id goes in as property -1020, which PBasedDelegate reads back to rebuild the list
		// through this constructor.
		properties.putProperty("-1020", id);
	}
	public PBasedList(String id, String type) {
		this(id);
		// The type is property -1021; when decoded it comes back through putProperty, not through
		// a constructor.
		properties.putProperty("-1021", type);
	}
	public PBasedList(String id, String type, String requestType) {
		this(id, type);
		this.requestType = requestType;
	}
	public Object getProperty(String name) {
		return properties.getProperty(name);
	}
	public Object getProperty(String name, Object defaultValue) {
		return properties.getProperty(name, defaultValue);
	}
	public void putProperty(String name, Object value) {
		properties.putProperty(name, value);
	}
	public void removeProperty(String name) {
		properties.removeProperty(name);
	}
	public Enumeration propertyNames() {
		return properties.propertyNames();
	}
	/**
	 * This replaces the whole table, so the id and type are lost unless the map holds them too.
	 */
	public void setProperties(Map properties) {
		this.properties.setProperties(properties);
	}
}
