/*
 * Client-side CORBA stub that retrieves the lifespan setting of a policy object. Each pass of
 * value() takes either the remote path, which marshals a "_get_value" request, or the local path,
 * which uses the servant between _servant_preinvoke and _servant_postinvoke. A pass repeats on a
 * resend request or when no servant is available.
 */
package org.omg.PortableServer;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _LifespanPolicyStub extends _PolicyStub implements LifespanPolicy {
  public static final Class _opsClass = LifespanPolicyOperations.class;

  /**
   * The lifespan policy id comes first and the inherited Policy id second, and _ids() returns this
   * array itself.
   */
  private static String[] __ids = {"IDL:omg.org/PortableServer/LifespanPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"};

  public String[] _ids() {
    return __ids;
  }

  public LifespanPolicyValue value() {
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        try {
          _is = _invoke(_request("_get_value", true));
          return LifespanPolicyValueHelper.read(_is);
        }
        catch (ApplicationException _ex) {
          _ex.getInputStream();
          String _id = _ex.getId();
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
      // The servant is cast to the operations interface named by _opsClass, the same class that
      // was passed to _servant_preinvoke.
      LifespanPolicyOperations _self = (LifespanPolicyOperations)_so.servant;
      try {
        LifespanPolicyValue _result = _self.value();
        if (_so instanceof ServantObjectExt) {
          ((ServantObjectExt)_so).normalCompletion();
        }
        return _result;
      }
      catch (RuntimeException _ex) {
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
        // Always paired with the earlier _servant_preinvoke, whether the servant returned or
        // threw.
        _servant_postinvoke(_so);
      }
    }
  }
}
