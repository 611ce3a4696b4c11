// Stand-in for the presentation server's handling of the policy (POLICY) requests whose data
// names a policy (key 16941, or the policy set under 16916 that saves send). It keeps a policy's
// objects in the store under the policy's name: POLICY/<type>/<name>.xml for its workflow (16901),
// distribution (16905), target servers (16906) and the last start/stop (16912/16913) sent; adding
// (16910), updating (16909) and deleting (16911) a policy change the policy list POLICY/16900/.xml.
// The property sets are reached through their getProperties() map.
package cnpserver;

import com.objectspace.jgl.Array;

import java.beans.Expression;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

class PolicyRequests
{
	static final String NAME = "16941", LIST = "16900", POLICY = "16916", UPDATE = "16909",
		ADD = "16910", DELETE = "16911";
	/** The objects a save carries besides the list entry. */
	static final String[] PARTS = { "16901", "16905" };

	/** The request's result, held in a one-element array; null if the data names no policy. */
	static Object[] request(ObjectStore store, int operation, String type, Object data)
		throws IOException
	{
		Map props = properties(data);
		if (props == null)
			return null;
		Map policy = props.get(POLICY) != null ? properties(props.get(POLICY)) : props;
		String name = policy == null ? null : (String)policy.get(NAME);
		if (name == null)
			return null;
		if (operation != ObjectStore.UPDATE || !(type.equals(UPDATE) || type.equals(ADD) || type.equals(DELETE))) {
			try {
				return new Object[] { store.plain("POLICY", operation, type, name, data) };
			}
			catch (FileNotFoundException e) {
				// a policy without an object of this type has an empty one
				if (operation == ObjectStore.READ)
					return new Object[] { new Array() };
				throw e;
			}
		}
		for (String part : PARTS)
			if (policy.containsKey(part))
				store.plain("POLICY", ObjectStore.UPDATE, part, name, policy.remove(part));
		Array list = (Array)store.plain("POLICY", ObjectStore.READ, LIST, "", null);
		Object entry = null;
		for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
			Object p = e.nextElement();
			if (name.equals(properties(p).get(NAME)))
				entry = p;
		}
		if (type.equals(ADD) && entry == null)
			list.add(props.get(POLICY));
		else if (type.equals(UPDATE) && entry != null)
			properties(entry).putAll(policy);
		else if (type.equals(DELETE) && entry != null)
			list.remove(entry);
		else
			throw new IOException("policy " + name + (entry == null ? " does not exist" : " exists already"));
		store.plain("POLICY", ObjectStore.UPDATE, LIST, "", list);
		return new Object[1];
	}

	private static Map properties(Object propertySet)
	{
		try {
			Object map = new Expression(propertySet, "getProperties", new Object[0]).getValue();
			return map instanceof Map ? (Map)map : null;
		}
		catch (Exception e) {
			return null;
		}
	}
}
