/*
 * Client stub that fetches the integer value of a ServantTimeoutPolicy. A remote object is asked
 * with a _get_value request whose reply holds one CORBA long, read as a Java int. A colocated
 * servant is called directly, with preinvoke and postinvoke around the call. After a remarshal or
 * a null servant object, the loop starts the attempt again.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ServantTimeoutPolicyStub extends org.omg.CORBA._PolicyStub implements ServantTimeoutPolicy
{

  /**
   * The operations type given to _servant_preinvoke to select a local servant.
   */
  public static final Class _opsClass = ServantTimeoutPolicyOperations.class;


  /**
   * The most derived id comes first, then the base Policy id; both are answered by _ids().
   */
  private static String[] __ids = {
    "IDL:mivotro.com/PortableServerExt/ServantTimeoutPolicy:1.0",
    "IDL:omg.org/CORBA/Policy:1.0"
      };

  public String[] _ids() { return __ids; }

  // Accessor for attribute "value"
  public int value()
  {
    while (true) {
      if (!this._is_local()) {
        InputStream __in = null;
        try {
          __in = _invoke(_request("_get_value", true));
          // A CORBA long is 32 bits, so it maps exactly onto a Java int.
          int __return = __in.read_long();
          return __return;
        }
        catch(ApplicationException ex) {
          ex.getInputStream();
          String id = ex.getId();
          StringBuffer msgbuf = new StringBuffer("Unexpected User Exception: ");
          msgbuf.append(id);
          // No user exceptions are declared for this attribute, so any that arrives becomes
          // UNKNOWN, with its id in the message.
          throw new UNKNOWN(msgbuf.toString());
        }
        catch(RemarshalException ex) {
          // retry the request
        }
        finally {
          _releaseReply(__in);
        }
      }
      else {
        ServantObject _so= _servant_preinvoke("_get_value", _opsClass);
        // A null result means no local servant was available this time, and the loop tries again
        // from the _is_local check.
        if (_so == null)
          continue;

        ServantTimeoutPolicyOperations serv = (ServantTimeoutPolicyOperations)_so.servant;
        try {
          int _retResult;
          _retResult = serv.value();
          // ServantObjectExt holders are told how the call ended, normally here or with the thrown
          // RuntimeException or Error below, before postinvoke runs.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion();
          return _retResult;
        }
        catch (RuntimeException ex) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        catch (Error err) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(err);
          throw err;
        }
        finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

}
