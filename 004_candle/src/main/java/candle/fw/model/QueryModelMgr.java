/*
 * Wraps the object store opened from a system setting and sends each request's fields on to it.
 * Before the store is used, one persistence delegate is registered for the property-set and
 * sequence classes, so they are written as a constructor call followed by putProperty and add
 * statements. make is the only way to get an instance. execute is what PBasedRequest calls, and
 * any failure of the store comes back as an OperationException.
 */
package candle.fw.model;

import cnpserver.ObjectStore;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.util.Enumeration;

/**	QueryModelMgr hands requests on to the server's object store. The store
	keeps each object as the XML of java.beans.XMLEncoder; property sets are
	written as putProperty calls and sequences as add calls.
*/
public class QueryModelMgr {
	private ObjectStore store;

	private QueryModelMgr(ObjectStore store) {
		this.store = store;
	}
	public static QueryModelMgr make() throws InstantiationException {
		ObjectStore store = ObjectStore.open();
		// A null store from open is turned into an InstantiationException whose message names the
		// system property that must point at an existing folder.
		if ( store == null ) {
			throw new InstantiationException("no object store: set -D"+
				ObjectStore.SETTING+"=<folder> to an existing folder");
		}
		// One delegate instance is shared by all four classes, since it chooses what to write by
		// testing the object's type.
		PersistenceDelegate delegate = new PBasedDelegate();
		store.setPersistenceDelegate(PropertySet.class, delegate);
		store.setPersistenceDelegate(PBasedSequence.class, delegate);
		store.setPersistenceDelegate(PBasedList.class, delegate);
		store.setPersistenceDelegate(Array.class, delegate);
		return new QueryModelMgr(store);
	}
	/**
	 * Package-private, so requests reach the store through PBasedRequest.
	 */
	Object execute(String requestType, int operation, String objectType,
		Object objectId, Object object) throws OperationException
	{
		try {
			return store.request(requestType, operation, objectType, objectId, object);
		}
		catch (Exception e) {
			// toString keeps the exception's class name together with its message, but the
			// original exception is not kept as the cause.
			throw new OperationException(e.toString());
		}
	}
//-------------------------------------------
	private static class PBasedDelegate extends PersistenceDelegate {
		protected Expression instantiate(Object old, Encoder out) {
			Object[] args = new Object[0];
			// PBasedList gets its -1020 property as the constructor argument, matching
			// PBasedList(String id). Every other class is built with the no-argument constructor.
			if ( old instanceof PBasedList ) {
				args = new Object[]{((PBasedList) old).getProperty("-1020")};
			}
			return new Expression(old, old.getClass(), "new", args);
		}
		protected void initialize(Class type, Object old, Object nu, Encoder out) {
			// Properties are written before elements. A PBasedList is both MutablePBased and a
			// Sequence, so both loops run for it, and its -1020 is also written again as a
			// putProperty.
			if ( old instanceof MutablePBased ) {
				MutablePBased pb = (MutablePBased) old;
				for ( Enumeration e = pb.propertyNames(); e.hasMoreElements(); ) {
					String name = (String) e.nextElement();
					out.writeStatement(new Statement(old, "putProperty",
						new Object[]{name, pb.getProperty(name)}));
				}
			}
			if ( old instanceof Sequence ) {
				for ( Enumeration e = ((Sequence) old).elements(); e.hasMoreElements(); ) {
					out.writeStatement(new Statement(old, "add",
						new Object[]{e.nextElement()}));
				}
			}
		}
	}
}
