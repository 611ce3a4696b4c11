package candle.fw.model;

/**	ManagedSystemListHelper reads the managed systems and managed system
	lists known to the server: a PBased whose -1043 is the sequence of
	managed systems and NODELIST the sequence of lists.
*/
public class ManagedSystemListHelper {
	public static PBased GetManagedSystemLists(String type, String name) {
		try {
			// A null name is sent as the empty string. Any failure gives null, not an exception.
			PBasedRequest request = RequestFactory.makeRequest("MANAGEDSYSTEMS", 0, type, name == null ? "" : name);
			request.execute();
			return (PBased) request.getResult();
		}
		catch (Exception e) {
			return null;
		}
	}
}
