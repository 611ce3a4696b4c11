/*
 * Gives typed access to ServerEnginePolicy references: it narrows generic references, binds
 * through the vendor ORB, and reads or writes references on streams and in Any values. All typed
 * results pass through the private narrow, which returns an existing ServerEnginePolicy directly
 * or puts the reference's delegate into a fresh _ServerEnginePolicyStub. The id() string is used
 * for the checked narrow, the id-based bind and the interface TypeCode, which is cached in _type.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ServerEnginePolicyHelper {

  /**
   * Created on the first call to type() and kept for all later calls.
   */
  private static TypeCode _type;
  private static boolean _initializing = false;

  // narrow
  public static ServerEnginePolicy narrow(org.omg.CORBA.Object obj) {
    // Asks the object through _is_a unless it already implements the interface; an object that
    // does not match raises BAD_PARAM.
    return narrow(obj, false);
  }

  // unchecked_narrow
  public static ServerEnginePolicy unchecked_narrow(org.omg.CORBA.Object obj) {
    // Performs no _is_a query, so the reference is wrapped whatever its actual type.
    return narrow(obj, true);
  }

  // narrow
  private static ServerEnginePolicy narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
    if (obj == null)
      return null;

    if (obj instanceof ServerEnginePolicy)
      return (ServerEnginePolicy) obj;

// Only the checked path reaches the query, because null and already-typed references have returned
// above.
if(!uncheckedCast && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();

    ObjectImpl impl = (ObjectImpl) obj;
      _ServerEnginePolicyStub stub = new _ServerEnginePolicyStub();
    // Moving the delegate lets the stub send requests through the same binding as the original
    // reference, without changing that reference.
    stub._set_delegate(impl._get_delegate());

    return stub;
  }

  // bind
  public static ServerEnginePolicy bind(ORB orb) {
    return bind(orb, null,null,null);
  }

  // bind
  public static ServerEnginePolicy bind(ORB orb,
                                        String name) {
    return bind(orb, name,null,null);
  }

  // bind
  public static ServerEnginePolicy bind(ORB orb,
                                        String name,
                                        String host,
                                        com.mivotro.vbroker.CORBA.BindOptions options) {
    // Only the vendor ORB subclass offers bind, so any other ORB gets BAD_PARAM. Because the
    // lookup used this interface's id, the unchecked narrow follows.
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
        throw new org.omg.CORBA.BAD_PARAM();
      return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name,host,options), true);
  }

  // bind
  public static ServerEnginePolicy bind(ORB orb,
                                        String name,
                                        byte[] addr) {
    return bind(orb, name, addr,null,null);
  }

  // bind
  public static ServerEnginePolicy bind(ORB orb,
                                        String name,
                                        byte[] addr,
                                        String host,
                                        com.mivotro.vbroker.CORBA.BindOptions options) {
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
        throw new org.omg.CORBA.BAD_PARAM();
       // This overload gives the ORB a name and address but no repository id, and the narrow is
       // unchecked, so no type check happens on this path.
       return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, addr, host, options), true);
  }

  // read
  public static ServerEnginePolicy read(InputStream istream) {
    // Passing the stub class lets the stream create the reference as a _ServerEnginePolicyStub,
    // which the unchecked narrow returns as is.
    return narrow(istream.read_Object(_ServerEnginePolicyStub.class), true);
  }

  // read
  public Object read_Object(org.omg.CORBA.portable.InputStream in) {
    return read(in);
  }

  // write
  public static void write(OutputStream ostream, ServerEnginePolicy obj) {
    // A null policy passes and is written as a nil reference; a non-null one that is not an
    // ObjectImpl raises BAD_PARAM.
    if(obj != null && !(obj instanceof ObjectImpl))
        throw new org.omg.CORBA.BAD_PARAM();
    ostream.write_Object(obj);
  }

  // write
  public void write_Object(org.omg.CORBA.portable.OutputStream out,Object obj) {
    // A null obj fails the instanceof test, so it raises BAD_PARAM here even though the static
    // write accepts null.
    if (!(obj instanceof ServerEnginePolicy))
        throw new org.omg.CORBA.BAD_PARAM();
    write(out, (ServerEnginePolicy) obj);
  }

  // insert
  public static void insert(Any any, ServerEnginePolicy obj) {
    any.insert_Object(obj, type());
  }

  // extract
  public static ServerEnginePolicy extract(Any any) {
    // The checked narrow may make an _is_a call on the extracted reference.
    return ServerEnginePolicyHelper.narrow(any.extract_Object());
  }

  public String get_id() {
    return id();
  }

   // type
  public static TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        // The re-test under the lock keeps two threads that both found null from building separate
        // TypeCodes.
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "ServerEnginePolicy");
        }
      }
    }
    return _type;
  }

  // id
  public static String id() {
    return "IDL:mivotro.com/PortableServerExt/ServerEnginePolicy:1.0";
  }

  public TypeCode get_type() {
    return type();
  }

  private static ORB _orb() {
    // Returns the singleton ORB from the no-argument ORB.init, which is enough for creating
    // TypeCodes.
    return ORB.init();
  }

}
