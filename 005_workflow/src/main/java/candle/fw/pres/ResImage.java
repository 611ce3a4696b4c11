package candle.fw.pres;

import candle.fw.resources.KfwBundle;

import java.awt.Image;

/**	ResImage gives the framework's images; a group name is put before the
	key, as in FW.KFWd011.
*/
public class ResImage {
	public static Image getImage(String key) {
		return KfwBundle.getBundle().getImage(key);
	}
	public static Image getImage(String key, String group) {
		// For example, key KFWd011 in group FW looks up FW.KFWd011.
		return KfwBundle.getBundle().getImage(group + "." + key);
	}
}
