package candle.fw.util;

import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;

import com.objectspace.jgl.Array;

/**	AffinityHelper reads the map of installed applications and their
	affinities from the server (AFFINITY/AFFINITY/APPLICATIONS).
*/
public class AffinityHelper {
	public static Array getInstalledApplicationMap() throws Exception {
		// The request is executed before its result is read; a result that is not an Array throws
		// ClassCastException.
		PBasedRequest request = RequestFactory.makeRequest("AFFINITY", 0, "AFFINITY", "APPLICATIONS");
		request.execute();
		return (Array) request.getResult();
	}
}
