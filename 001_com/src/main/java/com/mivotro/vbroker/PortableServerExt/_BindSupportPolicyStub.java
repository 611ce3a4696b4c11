/*
 * Client stub that reads the BindSupportPolicy value attribute. For a remote object it sends a
 * _get_value request and decodes the reply with BindSupportPolicyValueHelper. For a colocated
 * servant it calls the servant directly between the preinvoke and postinvoke calls. The loop
 * repeats after a remarshal or when no servant object is returned.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _BindSupportPolicyStub extends org.omg.CORBA._PolicyStub implements BindSupportPolicy
{

  /**
   * Passed to _servant_preinvoke as the operations type that the colocated servant is expected to
   * implement.
   */
  public static final Class _opsClass = BindSupportPolicyOperations.class;


  /**
   * Repository ids of this interface and of its base Policy; _ids() returns them for type queries.
   */
  private static String[] __ids = {
    "IDL:mivotro.com/PortableServerExt/BindSupportPolicy:1.0",
    "IDL:omg.org/CORBA/Policy:1.0"
      };

  public String[] _ids() { return __ids; }

  // Accessor for attribute "value"
  public BindSupportPolicyValue value()
  {
    while (true) {
      if (!this._is_local()) {
        InputStream __in = null;
        try {
          // The second _request argument asks for a reply. If _invoke throws, __in stays null when
          // the finally block releases the reply.
          __in = _invoke(_request("_get_value", true));
          BindSupportPolicyValue __return = BindSupportPolicyValueHelper.read(__in);
          return __return;
        }
        catch(ApplicationException ex) {
          ex.getInputStream();
          String id = ex.getId();
          // The attribute declares no user exceptions, so any that arrives is reported as UNKNOWN,
          // with its repository id in the message.
          StringBuffer msgbuf = new StringBuffer("Unexpected User Exception: ");
          msgbuf.append(id);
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
        // With no servant object, the loop checks _is_local again, so the next attempt may take
        // the remote path.
        if (_so == null)
          continue;

        BindSupportPolicyOperations serv = (BindSupportPolicyOperations)_so.servant;
        try {
          BindSupportPolicyValue _retResult;
          _retResult = serv.value();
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
          // Runs after the return value or the exception has been produced, so each successful
          // preinvoke is paired with one postinvoke.
          _servant_postinvoke(_so);
        }
      }
    }
  }

}
