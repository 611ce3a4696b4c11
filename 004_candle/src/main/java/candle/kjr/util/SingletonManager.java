package candle.kjr.util;

/**	SingletonManager is the one manager of a program's single instances;
	make creates it on first use.
*/
public class SingletonManager {
	private static SingletonManager manager;

	public static SingletonManager make() {
		// The first call creates the manager, and every later call returns that same instance.
		if ( manager == null ) {
			manager = new SingletonManager();
		}
		return manager;
	}
}
