package candle.kjr.util;

import java.lang.reflect.Method;

/**	Interpreter evaluates symbols and calls named in definition files:
	a symbol "Class.FIELD" is the value of a public static field, and
	invokeMethod calls a public static method.
*/
public class Interpreter {
	/**	The value of the symbol, or null if it names no static field. */
	public static Object getValue(String name, Object context) {
		// The last dot splits the class from the field, so "a.b.C.F" reads field F of a.b.C; a
		// nested class needs its $ name.
		int indx = name.lastIndexOf('.');
		if ( indx == -1 ) {
			return null;
		}
		try {
			// get(null) reads a static field only; on an instance field it throws, and the result
			// is null.
			return Class.forName(name.substring(0,indx)).
				getField(name.substring(indx+1)).get(null);
		}
		catch (Exception notASymbol) {
			return null;
		}
	}
	/**	Calls the static method with the arguments given, or none if args is
		null; returns its result, or null if it could not be called.
	*/
	public static Object invokeMethod(String className, String methodName, Object[] args) {
		if ( args == null ) {
			args = new Object[0];
		}
		try {
			Method[] methods = Class.forName(className).getMethods();
			for ( int i = 0; i < methods.length; ++i ) {
				// Only the name and argument count are matched; the first such public method in
				// getMethods order is called.
				if ( methods[i].getName().equals(methodName) &&
					methods[i].getParameterCount() == args.length )
				{
					// An instance method fails with a null target, and that failure also gives
					// null.
					return methods[i].invoke(null, args);
				}
			}
		}
		catch (Exception e) {
		}
		return null;
	}
}
