package candle.fw.model;

/**	PBasedRequest is one request to the server's object store: an operation
	(0 read, 1 update, 2 delete) on the object named by request type, object
	type and object id. An update sends the object set with setObject; a read
	leaves the object found in getResult.
*/
public class PBasedRequest {
	private String requestType;
	private int operation;
	private String objectType;
	private Object objectId;
	private QueryModelMgr queryModelMgr;
	private Object object;
	private Object result;
	private User user;

	public PBasedRequest(String requestType, int operation, String objectType,
		Object objectId, QueryModelMgr queryModelMgr)
	{
		this.requestType = requestType;
		this.operation = operation;
		this.objectType = objectType;
		this.objectId = objectId;
		this.queryModelMgr = queryModelMgr;
	}
	/**
	 * Only execute sends this object, so an update needs it set before execute runs.
	 */
	public void setObject(Object object) {
		this.object = object;
	}
	public void execute() throws OperationException {
		// On an OperationException, result keeps whatever value it had before the call.
		result = queryModelMgr.execute(requestType, operation, objectType, objectId, object);
	}
	public Object getResult() {
		return result;
	}
	/**	The user on whose behalf the request is made. */
	public void setUser(User user) {
		this.user = user;
	}
	/**	Lets go of the objects the request holds. */
	public void cleanup() {
		// The request fields stay set, so execute can run again, but it will send no object.
		object = null;
		result = null;
		user = null;
	}
}
