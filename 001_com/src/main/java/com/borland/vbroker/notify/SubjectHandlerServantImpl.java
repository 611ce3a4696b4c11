/*
 * A servant whose handlers all read their target from the current object id. Each id starts with
 * the bytes 'V','B','I', a byte-order boolean and a long magic value, and the magic picks the
 * layout of the rest. Magic 2, written by Init.resolveEventDispatcher, holds a POA full name and
 * an inner object id; _push_events unpacks a batch of event records from the request and runs each
 * one on the servant found there. Magic 1 holds a typed supplier reference and a request id, used
 * by the pull handlers and _get_typed_supplier. Magic 0 holds a typed subject returned by
 * _get_typed_consumer. Input streams used to parse ids are pooled statically across all instances.
 */
package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.borland.vbroker.TypedCallback.PullEventOperations;
import com.borland.vbroker.TypedCallback._PullEventStub;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;
import com.mivotro.vbroker.util.UnGuardedStack;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAOperations;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.Servant;

/**
 * Servant operations.
 */

public final class SubjectHandlerServantImpl extends Servant implements PSAConstants, InvokeHandler {
  /**
   * Cast to the vbroker ORB; it supplies the adapter manager, the property manager and the input
   * streams.
   */
  private ORB _orb;
  /**
   * Gives the object id for the pull and get handlers; _push_events reads its id from
   * ServerThreadInfo instead.
   */
  private Current _poa_current;
  /**
   * From vbroker.psa.handler.cacheServant, default true. When true, _push_events preinvokes the
   * target once for the whole batch rather than once per event.
   */
  private boolean _cache_servant;

  /**
   * reusable CDR input streams used to parse object ids
   */
  private static UnGuardedStack isPool = new UnGuardedStack(32);

  /**
   * The emptiness test outside the lock is a cheap fast path. It is repeated inside the lock
   * because another thread may pop the last stream in between. A pooled stream is re-pointed at
   * buf; a new one is created only when none could be popped.
   */
  private InputStream getInputStream(byte[] buf) {
    CDRInputStream cdrIn = null;
    if (!isPool.empty())
      synchronized (isPool) {
        if (!isPool.empty())
          cdrIn = (CDRInputStream) isPool.pop();
      }
    if (cdrIn != null)
      return cdrIn.resetPreallocated(buf);

    return _orb.create_input_stream(buf);
  }

  /**
   * Holds at most 32 streams; a stream offered when the pool is full is simply dropped. The size
   * is checked again under the lock for the same reason as in getInputStream.
   */
  private void returnInputStream(InputStream cdrIn) {
    if (isPool.size() < 32) {
      synchronized (isPool) {
        if (isPool.size() < 32)
          isPool.push(cdrIn);
      }
    }
  }

  /**
   * Creates a new instance of the event handler servant implementation.
   *
   * @param   orb ORB that the servant is created for.
   */
  public SubjectHandlerServantImpl(org.omg.CORBA.ORB orb) {
    _orb = (ORB) orb;
    _cache_servant = _orb.getPropertyManager().getBoolean("vbroker.psa.handler.cacheServant",
                                                          true);
    try {
      // A failed lookup at construction becomes INTERNAL carrying the original message, so no
      // instance exists without a POA current.
      _poa_current = CurrentHelper.narrow(_orb.resolve_initial_references("POACurrent"));
    }
    catch (Exception ex) {
      if (((ORB) orb).debug) ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Dispatches the requested operation to its handler method.
   *
   * @param   operation Operation that was used on the object reference.
   * @param   request Input stream containing the operation parameters.
   * @param   response Response handler that is used to send a reply.
   */
  public OutputStream _invoke(String operation,
                              InputStream request,
                              ResponseHandler response) {

    // pull_typed_event and try_pull_typed_event share one handler and differ only in the blocking
    // flag. Any other name gives BAD_OPERATION.
    if (operation.equals("push_events"))
      return _push_events(request, response);

    else if (operation.equals("pull_typed_event"))
      return _pull_typed_event(request, response, true);

    else if (operation.equals("try_pull_typed_event"))
      return _pull_typed_event(request, response, false);

    else if (operation.equals("get_typed_consumer"))
      return _get_typed_consumer(request, response);

    else if (operation.equals("get_typed_supplier"))
      return _get_typed_supplier(request, response);

    else
      throw new BAD_OPERATION();
  }

  /**
   * "/" names the root POA itself; any other name is searched for from the root. Every successful
   * call must be paired with _postinvoke on the same sti. A missing POA becomes INTERNAL, and
   * ForwardRequest propagates unchanged.
   */
  private Servant _preinvoke(String poa_full_name,
                             byte[] object_id,
                             String operation,
                             ServerThreadInfo sti) throws ForwardRequest {
    try {
      ActivationRecord ar = null;
      POAImpl poa = null;

      if (poa_full_name.equals("/")) {
        poa = (POAImpl) _orb.adapterManager().rootPOA();
      }
      else {
        poa = ((POAImpl) _orb.adapterManager().rootPOA())
              .find_recursive_POA(poa_full_name, true);
      }

      ar = poa.get_activation_record(object_id);

      poa.preinvoke(ar, operation, sti);
      return ar.servant;
    }
    catch (AdapterNonExistent e) {
      if (_orb.debug) e.printStackTrace();
      throw new INTERNAL();
    }
    catch (ForwardRequest fw) {
      throw fw;
    }
  }

  /**
   * Takes the POA to notify from the activation record held by sti.
   */
  private void _postinvoke(ServerThreadInfo sti) {
    sti.getAR().poa.postinvoke(sti);
  }

  /**
   * Batch path: one preinvoke for all nEvents records. Each record is an operation string (empty
   * reuses the previous one), a byte-order boolean, a skip offset, an argument length nArgs, then
   * the argument bytes.
   */
  private void _invoke_requests(String poa_full_name,
                                byte[] object_id,
                                int nEvents,
                                CDRInputStream in,
                                ServerThreadInfo sti,
                                ResponseHandler responseHandler) throws Exception {

    InvokeHandler handler = null;
    Servant servant = _preinvoke(poa_full_name, object_id, "_invoke_requests", sti);
    // The stream's own byte order is saved so it can be restored after each record, which may use
    // another order.
    boolean endianness = in.byteOrder();
    // Starts empty, so a first record with an empty operation is dispatched as "".
    String last_op = new String("");

    // A servant that is neither kind is released at once, and no event is read.
    if (servant instanceof InvokeHandler) {
      handler = (InvokeHandler) servant;
    }
    else if (servant instanceof DynamicImplementation) {
      handler = new ServerRequestImpl((DynamicImplementation) servant);
    }
    else {
      _postinvoke(sti);
      return;
    }

    try {
      for (; nEvents > 0; --nEvents) {
        String operation = in.read_string();
        if (operation.length() > 0)
          last_op = operation;
        boolean le_or_be = in.read_boolean();
        int offset = in.read_long();
        if (offset > 0)
          in.offset(in.offset() + offset);
        int nArgs = in.read_long();
        int eventOffset = in.offset() + nArgs;
        // A negative length, or one that makes the int end position wrap, ends the batch. Example:
        // at offset 100, nArgs = Integer.MAX_VALUE gives a negative eventOffset.
        if (nArgs < 0 || eventOffset < in.offset())
          break;

        in.byteOrder(le_or_be);

        try {
          // All events share one response handler. A failing event is swallowed and the loop goes
          // on, except in debug mode, where the first failure stops it.
          handler._invoke(last_op, in, responseHandler);
        }
        catch (Exception ex) {
          if (PSAImpl.debug) {
            ex.printStackTrace();
            break;
          }
        }

        in.byteOrder(endianness);
        // Jumps to the recorded end of the arguments however much the handler read. Example:
        // arguments start at 40 with nArgs 12, so the next record starts at 52.
        in.offset(eventOffset);
      }
    }
    finally {
      // Releases the single preinvoke even when a read throws partway through the batch.
      _postinvoke(sti);
    }
  }

  /**
   * Resolves the servant for a single event, and postinvokes in finally once the preinvoke has
   * succeeded. Any failure, including an empty operation, is swallowed, and null is returned.
   */
  private OutputStream _invoke_request(String poa_full_name,
                                       byte[] object_id,
                                       String operation,
                                       InputStream request,
                                       int nArgs,
                                       ServerThreadInfo sti,
                                       ResponseHandler response) throws ForwardRequest {
    InvokeHandler handler = null;
    Servant servant = null;
    OutputStream out = null;
    // Keeps a failed _preinvoke from being followed by a _postinvoke.
    boolean preinvoked = false;

    try {
      try {
        servant = _preinvoke(poa_full_name, object_id, operation, sti);
        preinvoked = true;
      }
      catch (ForwardRequest fw) {
        throw fw;
      }

      if (servant instanceof InvokeHandler) {
        handler = (InvokeHandler) servant;
      }
      else if (servant instanceof DynamicImplementation) {
        handler = new ServerRequestImpl((DynamicImplementation) servant);
      }
      else {
        throw new UNKNOWN();
      }

      if (operation.length() == 0) {
        throw new INTERNAL();
      }

      out = handler._invoke(operation, request, response);
    }
    catch (Exception ex) {
      if (PSAImpl.debug) ex.printStackTrace();
    }
    finally {
      if (preinvoked)
        _postinvoke(sti);
    }
    return out;
  }

  /**
   * Requires an id of at least 10 bytes. After the header come the byte order, magic 2, the POA
   * full name, a length and the inner object id; every event in the batch is sent to that POA and
   * id.
   */
  private OutputStream _push_events(InputStream request, ResponseHandler response) {
    if (PSAImpl.debug) System.out.print("_push_events:");

    try {
      ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
      byte oid[] = sti.getAR().object_id;
      if ((oid.length >= 10) && (oid[0] == 'V') && (oid[1] == 'B') && (oid[2] == 'I')) {
        // parse the specified object reference.
        CDRInputStream in = (CDRInputStream) getInputStream(oid);
        // The boolean read next sets the byte order for the rest of the id.
        in.skip(3L); // skip header
        in.byteOrder(in.read_boolean());
        int magic = in.read_long();
        if (magic != 2)
          throw new BAD_OPERATION();

        String poa_full_name = in.read_string();
        int oidlen = in.read_long();
        // The inner id must fit in the bytes left. Example: a 40-byte id read up to offset 30
        // allows at most 10.
        if (oidlen < 0 || oidlen > oid.length - in.offset())
          throw new BAD_OPERATION();
        byte[] obj_id = new byte[oidlen];
        in.read_octet_array(obj_id, 0, oidlen);

        // read in the push_events parameters
        CDRInputStream cdrIn = (CDRInputStream) request;
        boolean endianness = cdrIn.byteOrder();
        // Zero or a negative count runs no event and still returns a null body.
        int nEvents = cdrIn.read_long();
        if (PSAImpl.debug) System.out.println(" " + nEvents + " events");

        // let's try servant caching
        if (_cache_servant) {
          try {
            // Failures in the batch are ignored; the caller still gets a null body, and the pooled
            // stream is returned.
            _invoke_requests(poa_full_name, obj_id, nEvents, cdrIn, sti, response);
          }
          catch (Exception e) {
            // errors are ignored
          }

          // return stream
          returnInputStream(in);

          // return null body
          return null;
        }

        // -- NON cached servant
        String saved_op = null;
        // Same record layout as _invoke_requests, but each event gets its own preinvoke and
        // postinvoke. A bad length throws, and the catch below turns that into INTERNAL.
        while (nEvents > 0) {
          String operation = cdrIn.read_string();
          saved_op = (operation.length() > 0 ? operation : saved_op);
          boolean le_or_be = cdrIn.read_boolean();
          int offset = cdrIn.read_long();
          if (offset > 0)
            cdrIn.offset(cdrIn.offset() + offset);
          int nArgs = cdrIn.read_long();
          int eventOffset = cdrIn.offset() + nArgs;
          if (nArgs < 0 || eventOffset < cdrIn.offset())
            throw new BAD_OPERATION();

          cdrIn.byteOrder(le_or_be);

          _invoke_request(poa_full_name, obj_id, operation.length() > 0 ? operation : saved_op,
                          cdrIn, nArgs, sti, response);

          --nEvents;
          cdrIn.byteOrder(endianness);
          // The last event leaves the stream where its handler stopped, with no jump to
          // eventOffset.
          if (nEvents > 0)
            cdrIn.offset(eventOffset);
        }
        returnInputStream(in);

        // return null body
        return null;
      }
      else {
        // not a valid object id
        throw new OBJECT_NOT_EXIST();
      }
    }
    catch (Exception ex) {
      if (PSAImpl.debug) ex.printStackTrace();
    }
    // Reached only through the catch, so every failure, including OBJECT_NOT_EXIST for a foreign
    // id, leaves as INTERNAL.
    throw new INTERNAL();
  }

  /**
   * Needs a magic-1 id of at least 20 bytes. The supplier's local servant pulls into a stub whose
   * delegate, RequestHolder, records the operation chosen and marshals its arguments into
   * typedEventStream. That outcome is then copied into the reply.
   */
  public OutputStream _pull_typed_event(InputStream request, ResponseHandler response, boolean is_blocking) {
    if (PSAImpl.debug) System.out.println("_pull_typed_event()");

    try {
      byte[] oid = _poa_current.get_object_id();
      if ((oid.length >= 20) &&
          (oid[0] == 'V') &&
          (oid[1] == 'B') &&
          (oid[2] == 'I')) {
        // parse the specified object reference.
        CDRInputStream in = (CDRInputStream) _orb.create_input_stream(oid);
        // Skips the 3 header bytes, like skip(3) in the other handlers.
        in.offset(in.offset() + 3);
        in.byteOrder(in.read_boolean());
        int magic = in.read_long();

        if (magic != 1) {
          throw new BAD_OPERATION();
        }

        org.omg.CORBA.Object typed_supplier = in.read_Object();
        String requestId = in.read_string();
        in.read_long();
        // Not pooled, so it is destroyed once the supplier, the request id and the trailing long
        // are read.
        in.destroy();

        // forward the request to the typed supplier.
        ServantObject servantObjectOut = null;
        PullEventOperations servantOut = null;
        ObjectImpl objTypedSupplier = (ObjectImpl) typed_supplier;

        // get the servant for myself.
        servantObjectOut = objTypedSupplier._servant_preinvoke("pull_typed_event",
                                                             _PullEventStub._opsClass);

        servantOut = (PullEventOperations) servantObjectOut.servant;
        if (servantOut == null) {
          if (servantObjectOut != null) {
            objTypedSupplier._servant_postinvoke(servantObjectOut);
          }
          throw new BAD_OPERATION();
        }

        // create the request holder.
        CDROutputStream typedEventStream = new com.mivotro.vbroker.GIOP.OutputStream(_orb, CDROutputStream.VERSION_1_2);
        CDRInputStream noResponseStream = (CDRInputStream) request;
        // The captured arguments take the byte order of the incoming request.
        typedEventStream.byteOrder(noResponseStream.byteOrder());
        // If the offset is unchanged after the pull, no argument bytes were written.
        int startingOffset = typedEventStream.offset();
        RequestHolder holder = new RequestHolder(_orb, requestId, typedEventStream);

        // create the object stub.
        ObjectImpl holderStub = new com.mivotro.vbroker.orb.ObjectImpl();
        holderStub._set_delegate(holder);

        // execute the pull_typed_event.
        try {
          // _servant_postinvoke runs on both the normal and the exception path.
          servantOut.pull_typed_event(holderStub, is_blocking);

          objTypedSupplier._servant_postinvoke(servantObjectOut);
        }
        catch (Exception ex) {
          if (PSAImpl.debug) {
            ex.printStackTrace();
          }
          objTypedSupplier._servant_postinvoke(servantObjectOut);
          // An exception is rethrown only when the holder was never invoked. Otherwise the event
          // already captured is still replied.
          if (!holder.invoked()) {
            throw ex;
          }
        }

        // prepare the reply stream.
        if (PSAImpl.debug) System.out.println("_TypedCallback invoked(): " + holder.invoked());
        CDROutputStream out = (CDROutputStream) response.createReply();

        // Only the non-blocking form starts its reply with a flag telling whether an event was
        // obtained.
        if (!is_blocking) {
          out.write_boolean(holder.invoked());
        }
        if (holder.invoked()) {
          out.write_string(holder.operation());
          if (startingOffset == typedEventStream.offset()) {
            out.write_long(0); // empty payload.
          }
          else {
            // align to a 4 byte boundary
            int rem10 = out.offset() % 4;
            if (rem10 != 0)
              out.offset(out.offset() + 4 - rem10);

            int rem8 = (8 - (out.offset() + 4) % 8) % 8;
            out.write_long(rem8);  // write padding
            out.offset(out.offset() + rem8);

            byte[] payload = typedEventStream.toByteArray();

            if (PSAImpl.debug)
              System.out.println("request holder payload size = " + payload.length);

            out.write_octet_array(payload, 0, payload.length);
          }
        }
        else {
          // nothing was pulled: write a no-op marker.
          out.write_string("_noop");
          out.write_long(0);
        }

        if (PSAImpl.debug) System.out.println("reply payload size = " + out.offset());

        // cleanup the typed event stream.
        typedEventStream.destroy();
        typedEventStream = null;
        holder = null;

        return out;
      }
      else {
        // not a valid object reference. throw an OBJECT_NOT_EXIST exception.
        throw new OBJECT_NOT_EXIST();
      }
    }
    catch (Exception ex) {
      if (_orb.debug) {
        ex.printStackTrace();
      }
      // Every failure, including BAD_OPERATION for a wrong magic, becomes INTERNAL with the
      // original text.
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Needs a magic-0 id of at least 20 bytes. The typed subject reference inside it becomes the
   * whole reply; the request body is not read.
   */
  public OutputStream _get_typed_consumer(InputStream request, ResponseHandler response) {
    if (PSAImpl.debug) System.out.println("_get_typed_consumer entered");

    try {
      byte[] oid = _poa_current.get_object_id();
      if ((oid.length >= 20) &&
          (oid[0] == 'V') &&
          (oid[1] == 'B') &&
          (oid[2] == 'I')) {
        // parse the specified object reference.
        CDRInputStream in = (CDRInputStream) _orb.create_input_stream(oid);
        in.skip(3L);
        in.byteOrder(in.read_boolean());
        int magic = in.read_long();
        if (magic != 0) {
          throw new BAD_OPERATION();
        }
        org.omg.CORBA.Object typed_subject = in.read_Object();
        if (PSAImpl.debug)
          System.out.println("unmarshaled typed_subject: " + _orb.object_to_string(typed_subject));
        // The two trailing longs are read and discarded.
        in.read_long();
        in.read_long();

        OutputStream out = response.createReply();
        out.write_Object(typed_subject);
        return out;
      }
      else {
        if (PSAImpl.debug)  System.out.println("Invalid oid. Throwing OBJECT_NOT_EXIST");
        throw new OBJECT_NOT_EXIST();
      }
    }
    catch (Exception ex) {
      if (PSAImpl.debug) ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Checks that the current id parses as magic 1. It then replies with a new reference from the
   * current POA carrying that same id under the PullEvent repository id, the layout
   * _pull_typed_event reads.
   */
  public OutputStream _get_typed_supplier(InputStream request, ResponseHandler response) {
    try {
      POAOperations parent_poa = _poa_current.get_POA();
      byte[] oid = _poa_current.get_object_id();

      if ((oid.length >= 20) &&
          (oid[0] == 'V') &&
          (oid[1] == 'B') &&
          (oid[2] == 'I')) {
        // parse the specified object reference.
        CDRInputStream in = (CDRInputStream) _orb.create_input_stream(oid);
        in.skip(3L);
        in.byteOrder(in.read_boolean());
        int magic = in.read_long();

        if (magic != 1) {
          throw new BAD_OPERATION();
        }

        // Read only to check that the id parses; the values are discarded.
        in.read_Object();
        in.read_string();
        in.read_long();

        org.omg.CORBA.Object obj = parent_poa.create_reference_with_id(oid, PullEventHelper.id());
        OutputStream out = response.createReply();
        out.write_Object(obj);

        return out;
      }
      else {
        throw new OBJECT_NOT_EXIST();
      }
    }
    catch (Exception ex) {
      if (_orb.debug) ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Every repository id is claimed.
   */
  public boolean _is_a(String s) {
    return true;
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return null;
  }
}
