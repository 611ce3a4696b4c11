/*
 * Reads the id-uniqueness setting of a policy object through a CORBA client stub, either by
 * sending a "_get_value" request to a remote object or by calling a co-located servant directly.
 * value() loops until one of these paths returns, and it tries again when the ORB asks for a
 * resend or offers no local servant.
 */
package org.omg.PortableServer;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _IdUniquenessPolicyStub extends _PolicyStub implements IdUniquenessPolicy {
  public static final Class _opsClass = IdUniquenessPolicyOperations.class;

  /**
   * Repository ids this stub reports, most specific first, then the base Policy interface.
   */
  private static String[] __ids = {"IDL:omg.org/PortableServer/IdUniquenessPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"};

  public String[] _ids() {
    return __ids;
  }

  public IdUniquenessPolicyValue value() {
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        try {
          _is = _invoke(_request("_get_value", true));
          return IdUniquenessPolicyValueHelper.read(_is);
        }
        catch (ApplicationException _ex) {
          _ex.getInputStream();
          String _id = _ex.getId();
          // The read declares no user exceptions, so any user exception that arrives becomes a
          // CORBA UNKNOWN naming its repository id.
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
      // No servant was handed out, so the loop starts over and checks again whether the object is
      // remote.
      if (_so == null) {
        continue;
      }
      IdUniquenessPolicyOperations _self = (IdUniquenessPolicyOperations)_so.servant;
      try {
        IdUniquenessPolicyValue _result = _self.value();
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
        _servant_postinvoke(_so);
      }
    }
  }
}
