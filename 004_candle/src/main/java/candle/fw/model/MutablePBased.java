package candle.fw.model;

import java.util.Enumeration;
import java.util.Map;

/**	MutablePBased is a PBased object whose properties can be changed.
*/
public interface MutablePBased extends PBased {
	/**
	 * PropertySet replaces the value of a name already present, and the name keeps the position
	 * where it was first put.
	 */
	public void putProperty(String name, Object value);
	public void removeProperty(String name);
	/**	The property names; the properties may be changed while it is read. */
	public Enumeration propertyNames();
	/**	Replaces all properties by those of the given table. */
	public void setProperties(Map properties);
}
