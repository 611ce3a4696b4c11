/*
 * Fetches the implicit-activation setting of a policy object as a CORBA client stub. value() first
 * tries a remote "_get_value" request and decodes the reply with the value helper. If the object
 * is co-located, it calls the servant's operations instead, and it repeats either path until one
 * yields a result.
 */
package org.omg.PortableServer;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ImplicitActivationPolicyStub extends _PolicyStub implements ImplicitActivationPolicy {
  public static final Class _opsClass = ImplicitActivationPolicyOperations.class;

  private static String[] __ids = {"IDL:omg.org/PortableServer/ImplicitActivationPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"};

  public String[] _ids() {
    return __ids;
  }

  public ImplicitActivationPolicyValue value() {
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        try {
          // The true flag asks for a reply, and the returned stream holds the encoded policy
          // value.
          _is = _invoke(_request("_get_value", true));
          return ImplicitActivationPolicyValueHelper.read(_is);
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
          // Runs on every exit from the remote branch, including the resend case, so each attempt
          // hands its reply back before the next one starts.
          _releaseReply(_is);
        }
      }
      ServantObject _so = _servant_preinvoke("_get_value", _opsClass);
      if (_so == null) {
        continue;
      }
      ImplicitActivationPolicyOperations _self = (ImplicitActivationPolicyOperations)_so.servant;
      try {
        ImplicitActivationPolicyValue _result = _self.value();
        // Extended servant objects are told that the call ended normally, while plain
        // ServantObject instances get no such notice.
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
