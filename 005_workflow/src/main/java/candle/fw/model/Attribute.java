package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**	Attribute is one attribute of the server's attribute catalogue: -1020 its
	name, -1022 its display name, -16000 its group. The catalogue is read
	from the server: ATTRIBUTE/ATTRIBUTE/<group> is the Array of the group's
	attributes and ATTRIBUTE/GROUPS/<provider> the Array of group names.
*/
public class Attribute extends PropertySet {
	/**
	 * Any failure, from making the request to running it, gives null, so every caller must allow
	 * for null.
	 */
	private static Object request(String type, String id) {
		try {
			PBasedRequest request = RequestFactory.makeRequest("ATTRIBUTE", 0, type, id);
			request.execute();
			return request.getResult();
		}
		catch (Exception e) {
			return null;
		}
	}
	public static Array getAttributesInGroup(Object context, String group) {
		return (Array) request("ATTRIBUTE", group);
	}
	public static Attribute getAttribute(Object context, String group, String name) {
		Array attributes = getAttributesInGroup(context, group);
		// A failed request gives null, which means no match rather than an exception.
		for ( Enumeration e = attributes == null ? null : attributes.elements(); e != null && e.hasMoreElements(); ) {
			Attribute a = (Attribute) e.nextElement();
			// The match is on the name (-1020), not the display name, and the first match wins;
			// name must not be null.
			if ( name.equals(a.getProperty("-1020")) )
				return a;
		}
		return null;
	}
	public static Array getAttributeNames(Object context, String group) {
		Array names = new Array();
		Array attributes = getAttributesInGroup(context, group);
		// This never returns null: a failed request gives an empty Array.
		for ( Enumeration e = attributes == null ? null : attributes.elements(); e != null && e.hasMoreElements(); )
			names.add(((Attribute) e.nextElement()).getProperty("-1020"));
		return names;
	}
	public static Array getAttributeGroupNamesWithConstraints(String provider, String constraint, boolean all) {
		Array groups = (Array) request("GROUPS", provider);
		// This never returns null: a failed request gives an empty Array.
		return groups == null ? new Array() : groups;
	}
}
