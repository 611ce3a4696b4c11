package candle.fw.model;

import java.util.Enumeration;

/**	User is a user logged on to the server: -12100 the user id, -12103 the
	password, -1022 the display name, and "permissions" the sequence of
	permissions granted, each as realm/type/object/action, where * stands
	for any value.
*/
public class User extends PropertySet {
	public User() {
	}
	public User(String userId, String password) {
		// A null argument leaves that property out instead of storing null.
		if ( userId != null )
			putProperty("-12100", userId);
		if ( password != null )
			putProperty("-12103", password);
	}
	public String getUserId() {
		return (String) getProperty("-12100");
	}
	public String getName() {
		return (String) getProperty("-1022");
	}
	public void putProperty(String name, boolean value) {
		putProperty(name, Boolean.valueOf(value));
	}
	/**	Whether a granted permission covers the one asked for. */
	public boolean isPermitted(String permission) {
		Object granted = getProperty("permissions");
		// A missing permissions property, or one that is not a sequence, denies every request.
		if ( !(granted instanceof com.objectspace.jgl.Sequence) )
			return false;
		for ( Enumeration e = ((com.objectspace.jgl.Sequence) granted).elements(); e.hasMoreElements(); ) {
			// Each granted entry must be a String; any other type throws ClassCastException.
			if ( covers((String) e.nextElement(), permission) )
				return true;
		}
		return false;
	}
	private static boolean covers(String granted, String asked) {
		String[] g = granted.split("/");
		String[] a = asked.split("/");
		if ( g.length != a.length )
			return false;
		for ( int i = 0; i < g.length; i++ ) {
			if ( !g[i].equals("*") && !g[i].equals(a[i]) )
				return false;
		}
		return true;
	}
}
