/*
 * Keeps named properties in one LinkedHashMap, so names come back in the order they were first
 * put, and putting a name again replaces its value without moving it. Every getter, propertyNames
 * and propertyElements read that one map. getProperties hands out the map itself and setProperties
 * swaps in the caller's map, so changes made through either side are seen by the other.
 */
package candle.fw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**	PropertySet holds named properties, kept in the order they were first put.
	Values may be nested PropertySets, sequences, arrays, strings or booleans.
*/
public class PropertySet implements MutablePBased, Serializable {
	private Map properties = new LinkedHashMap();

	public PropertySet() {
	}
	/**
	 * The size is only the starting capacity of the map, not a limit on how many properties it can
	 * hold.
	 */
	public PropertySet(int size) {
		properties = new LinkedHashMap(size);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
	public Object getProperty(String name, Object defaultValue) {
		// containsKey tells a name stored with a null value apart from a missing name: the first
		// returns null, and only the second returns the default.
		return properties.containsKey(name) ? properties.get(name) : defaultValue;
	}
	public PropertyElement getPropertyElement(String name) {
		// Each call builds a new element holding the name and the value current at that moment.
		return properties.containsKey(name) ? new PropertyElement(name, properties.get(name)) : null;
	}
	public boolean isEmpty() {
		return properties.isEmpty();
	}
	public int size() {
		return properties.size();
	}
	public void putProperty(String name, Object value) {
		properties.put(name, value);
	}
	public void removeProperty(String name) {
		properties.remove(name);
	}
	public boolean containsProperty(String name) {
		return properties.containsKey(name);
	}
	public int propertyCount() {
		return properties.size();
	}
	public Enumeration propertyNames() {
		// The names are copied into a new list first, so properties may be put or removed while
		// the enumeration is read, as MutablePBased asks.
		return Collections.enumeration(new ArrayList(properties.keySet()));
	}
	/**	The properties as PropertyElements, in order. */
	public Enumeration propertyElements() {
		ArrayList elements = new ArrayList(properties.size());
		for ( Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			elements.add(new PropertyElement((String) entry.getKey(), entry.getValue()));
		}
		return Collections.enumeration(elements);
	}
	public void putPropertyElement(PropertyElement element) {
		putProperty(element.getName(), element.getValue());
	}
	public Map getProperties() {
		return properties;
	}
	public void setProperties(Map properties) {
		// From here on the set uses the given map and keeps that map's own iteration order; a map
		// without insertion order loses the order described above.
		this.properties = properties;
	}
	public String toString() {
		return properties.toString();
	}
}
