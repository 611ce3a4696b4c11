/*
 * Client-side stub for the AccessPolicyManager interface, in which each operation picks one of
 * three routes. For a remote reference it marshals the arguments into a request, invokes it and
 * reads the reply, turning any user exception into UNKNOWN and restarting the call when the ORB
 * asks for remarshalling. For a local reference it asks the ORB for the servant, then either calls
 * it directly as an AccessPolicyManager or, if the cast fails, runs the same request through its
 * invoke handler using in-memory streams. Each local path reports normal or exceptional completion
 * to extension-aware servant objects and calls postinvoke on every exit.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.orb.VBResponseHandler;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.ObjectIdHelper;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantHelper;

public class _AccessPolicyManagerStub extends ObjectImpl
  implements AccessPolicyManager
{
  /**
   * This is resolved once at class load and handed to _servant_preinvoke as the expected type of a
   * collocated servant.
   */
  public static final Class _opsClass = _AccessPolicyManagerStub.accessPolicyManagerClass == null ? (_AccessPolicyManagerStub.accessPolicyManagerClass = classForName("com.borland.security.csiv2.AccessPolicyManager")) : _AccessPolicyManagerStub.accessPolicyManagerClass;

  /**
   * These are the repository ids this stub claims; _ids() returns this array itself, so callers
   * share it.
   */
  private static String[] __ids = { "IDL:borland.com/csiv2/AccessPolicyManager:1.0" };
  static Class accessPolicyManagerClass;

  public String[] _ids()
  {
    return __ids;
  }

  public String domain()
  {
    org.omg.CORBA.portable.InputStream _is = null;
    // For a non-local reference, the _releaseReply in the finally block runs on return, on
    // exception and on retry alike.
    if (!_is_local()) {
      try
      {
        org.omg.CORBA.portable.OutputStream _os = null;
        // The true flag asks for a reply; "_get_domain" is the operation name used for reading the
        // domain attribute.
        _os = _request("_get_domain", true);
        _is = _invoke(_os);
        return _is.read_string();
      } catch (ApplicationException _ex) {
        // The reply body is left unread; only the exception's repository id survives, in the
        // UNKNOWN message.
        _ex.getInputStream();
        String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        // On RemarshalException the whole call restarts, which checks again whether the target is
        // local.
        return domain(); } finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("_get_domain", _opsClass);
    // A null ServantObject means the servant cannot be used in-process, so the call starts over
    // and can take another route.
    if (_so == null) {
      return domain();
    }
    AccessPolicyManager _target;
    try {
      _target = (AccessPolicyManager)_so.servant;
    } catch (ClassCastException _exception) {
      // servant does not implement the operations interface; dispatch through its invoke handler
      InputStream _input = null;
      try {
        OutputStream _out = _orb().create_output_stream();
        VBResponseHandler _handler = VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());

        // The request stream carries no arguments; the handler's reply is turned back into an
        // input stream to read the string result.
        _input = ((InvokeHandler)_so.servant)._invoke("_get_domain", _out.create_input_stream(), _handler).create_input_stream();

        String _result = _input.read_string();
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).normalCompletion();
        }
        return _result;
      } catch (RuntimeException _runtimeException) {
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).exceptionalCompletion(_runtimeException);
        }
        throw _runtimeException;
      } catch (Error _error) {
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).exceptionalCompletion(_error);
        }
        throw _error;
      } finally {
        // Postinvoke runs before the reply is released, on every exit from this path.
        _servant_postinvoke(_so);
        _releaseReply(_input);
      }
    }
    // On the direct route the servant's own method runs without marshalling, and completion is
    // reported before postinvoke in the finally block.
    try {
      String _result = _target.domain();
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).normalCompletion();
      }
      return _result;
    } catch (RuntimeException _runtimeException) {
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).exceptionalCompletion(_runtimeException);
      }
      throw _runtimeException;
    } catch (Error _error) {
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).exceptionalCompletion(_error);
      }
      throw _error;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  public ObjectAccessPolicy getAccessPolicy(Servant servant, byte[] objectId, byte[] octets)
  {
    org.omg.CORBA.portable.InputStream _is = null;
    // Unlike domain(), here the try statement itself is the body of the if, so a local reference
    // goes straight to the servant lookup.
    if (!_is_local())
      try {
        org.omg.CORBA.portable.OutputStream _os = null;
        _os = _request("getAccessPolicy", true);
        // Arguments are written in declared order: servant, object id, then octets.
        ServantHelper.write(_os, servant);
        ObjectIdHelper.write(_os, objectId);
        OctetSequenceHelper.write(_os, octets);
        _is = _invoke(_os);
        return ObjectAccessPolicyHelper.read(_is);
      } catch (ApplicationException _ex) {
        _ex.getInputStream();
        String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        return getAccessPolicy(servant, objectId, octets); } finally {
        _releaseReply(_is);
      }
    ServantObject _so = _servant_preinvoke("getAccessPolicy", _opsClass);
    if (_so == null) {
      return getAccessPolicy(servant, objectId, octets);
    }
    AccessPolicyManager _target;
    try {
      _target = (AccessPolicyManager)_so.servant;
    } catch (ClassCastException _exception) {
      // servant does not implement the operations interface; dispatch through its invoke handler
      InputStream _input = null;
      try {
        OutputStream _out = _orb().create_output_stream();
        VBResponseHandler _handler = VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());

        // Arguments go into the in-memory request in the same order as on the remote route, so the
        // invoke handler reads them exactly as it would a remote request.
        ServantHelper.write(_out, servant);
        ObjectIdHelper.write(_out, objectId);
        OctetSequenceHelper.write(_out, octets);
        _input = ((InvokeHandler)_so.servant)._invoke("getAccessPolicy", _out.create_input_stream(), _handler).create_input_stream();

        // The handler's reply is decoded with the same ObjectAccessPolicy helper used for a remote
        // reply.
        ObjectAccessPolicy _result = ObjectAccessPolicyHelper.read(_input);
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).normalCompletion();
        }
        return _result;
      } catch (RuntimeException _runtimeException) {
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).exceptionalCompletion(_runtimeException);
        }
        throw _runtimeException;
      } catch (Error _error) {
        if ((_so instanceof ServantObjectExt)) {
          ((ServantObjectExt)_so).exceptionalCompletion(_error);
        }
        throw _error;
      } finally {
        _servant_postinvoke(_so);
        _releaseReply(_input);
      }
    }
    try {
      // Arrays pass by reference here, so unlike on the remote route the servant receives the
      // caller's own objectId and octets arrays.
      ObjectAccessPolicy _result = _target.getAccessPolicy(servant, objectId, octets);
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).normalCompletion();
      }
      return _result;
    } catch (RuntimeException _runtimeException) {
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).exceptionalCompletion(_runtimeException);
      }
      throw _runtimeException;
    } catch (Error _error) {
      if ((_so instanceof ServantObjectExt)) {
        ((ServantObjectExt)_so).exceptionalCompletion(_error);
      }
      throw _error;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, so the static initializer of
   * _opsClass needs no checked exception handling.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()); } 
  }
}
