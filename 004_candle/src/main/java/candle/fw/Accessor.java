package candle.fw;

import candle.fw.model.MutablePBased;

/**	Accessor lets a package adjust the attributes of its accessor
	definitions as they are loaded.
*/
public interface Accessor {
	/**
	 * Each call gets the accessor's properties along with the name and value of one attribute.
	 */
	public String adjustName(MutablePBased accessorProps, String name, String value);
	public String adjustValue(MutablePBased accessorProps, String name, String value);
}
