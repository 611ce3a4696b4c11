/*
 * Obtains the request-processing setting of a policy object through a CORBA stub. value() sends a
 * "_get_value" request when the object is remote and decodes the reply with the value helper.
 * Otherwise it calls a co-located servant directly, and the surrounding loop tries again after a
 * resend request or a missing servant.
 */
package org.omg.PortableServer;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RequestProcessingPolicyStub extends _PolicyStub implements RequestProcessingPolicy {
  public static final Class _opsClass = RequestProcessingPolicyOperations.class;

  private static String[] __ids = {"IDL:omg.org/PortableServer/RequestProcessingPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"};

  public String[] _ids() {
    return __ids;
  }

  public RequestProcessingPolicyValue value() {
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        try {
          _is = _invoke(_request("_get_value", true));
          return RequestProcessingPolicyValueHelper.read(_is);
        }
        catch (ApplicationException _ex) {
          _ex.getInputStream();
          String _id = _ex.getId();
          // A user exception from this attribute is unexpected, so it is mapped to the system
          // exception UNKNOWN with the exception's repository id in the message.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm) {
          // The ORB asked for the request to be sent again.
          continue;
        }
        finally {
          _releaseReply(_is);
        }
      }
      ServantObject _so = _servant_preinvoke("_get_value", _opsClass);
      if (_so == null) {
        continue;
      }
      RequestProcessingPolicyOperations _self = (RequestProcessingPolicyOperations)_so.servant;
      try {
        RequestProcessingPolicyValue _result = _self.value();
        if (_so instanceof ServantObjectExt) {
          ((ServantObjectExt)_so).normalCompletion();
        }
        return _result;
      }
      catch (RuntimeException _ex) {
        // Runtime failures from the servant are reported to extended servant objects and then
        // rethrown unchanged, and Errors below take the same route.
        if (_so instanceof ServantObjectExt) {
          ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        }
        throw _ex;
      }
      catch (Error _err) {
        if (_so instanceof ServantObjectExt) {
          ((ServantObjectExt)_so).exceptionalCompletion(_err);
        }
        throw _err;
      }
      finally {
        _servant_postinvoke(_so);
      }
    }
  }
}
