package candle.fw.model;

import java.io.Serializable;

/**	PropertyElement is one named property of a PropertySet.
*/
public class PropertyElement implements Serializable {
	private String name;
	private Object value;

	/**
	 * This holds the pair as it was when made; later puts on the set do not change it.
	 */
	public PropertyElement(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public Object getValue() {
		return value;
	}
}
