package candle.fw.model;

/**	RequestFactory makes the requests to the server: resource is the request
	type, type the object type and id the object id; data goes with the
	request as its object.
*/
public class RequestFactory {
	public static PBasedRequest makeRequest(String resource, int operation,
		String type, String id) throws RequestNotSupportedException
	{
		// This is the five-argument form with no data object.
		return makeRequest(resource, operation, type, id, null);
	}
	public static PBasedRequest makeRequest(String resource, int operation,
		String type, String id, PropertySet data) throws RequestNotSupportedException
	{
		try {
			// A query model manager that cannot be made comes out as RequestNotSupportedException
			// with the same message. The request is made but not executed.
			PBasedRequest request = new PBasedRequest(resource, operation, type, id, QueryModelMgr.make());
			request.setObject(data);
			return request;
		}
		catch (InstantiationException e) {
			throw new RequestNotSupportedException(e.getMessage());
		}
	}
}
