/*
 * Converts generic CORBA references into the ServantTimeoutPolicy interface, and moves such
 * references through streams and Any values. Each path that yields a typed reference ends in the
 * private narrow. That method either returns the object as it is or wraps the object's delegate in
 * a new _ServantTimeoutPolicyStub. The repository id from id() is used in three places: the
 * checked narrow, the vendor bind lookup and the TypeCode built lazily in type().
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ServantTimeoutPolicyHelper {

  /**
   * Null until the first call to type(), then reused for every later call.
   */
  private static TypeCode _type;
  private static boolean _initializing = false;

  // narrow
  public static ServantTimeoutPolicy narrow(org.omg.CORBA.Object obj) {
    // Checked form: a reference that does not already implement the interface is asked through
    // _is_a, which can mean a remote call, and a mismatch raises BAD_PARAM.
    return narrow(obj, false);
  }

  // unchecked_narrow
  public static ServantTimeoutPolicy unchecked_narrow(org.omg.CORBA.Object obj) {
    // Skips the _is_a query, so a reference of any type is wrapped in a stub without being
    // checked.
    return narrow(obj, true);
  }

  // narrow
  private static ServantTimeoutPolicy narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
    if (obj == null)
      return null;

    if (obj instanceof ServantTimeoutPolicy)
      return (ServantTimeoutPolicy) obj;

if(!uncheckedCast && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();

    // The new stub takes over the original reference's delegate, so both objects share one
    // delegate and the original is left unchanged.
    ObjectImpl impl = (ObjectImpl) obj;
      com.mivotro.vbroker.PortableServerExt._ServantTimeoutPolicyStub stub = new com.mivotro.vbroker.PortableServerExt._ServantTimeoutPolicyStub();
    stub._set_delegate(impl._get_delegate());

    return stub;
  }

  // bind
  public static ServantTimeoutPolicy bind(ORB orb) {
    return bind(orb, null,null,null);
  }

  // bind
  public static ServantTimeoutPolicy bind(ORB orb,
                                        String name) {
    return bind(orb, name,null,null);
  }

  // bind
  public static ServantTimeoutPolicy bind(ORB orb,
                                        String name,
                                        String host,
                                        com.mivotro.vbroker.CORBA.BindOptions options) {
    // Binding is a vendor extension, so a plain OMG ORB is rejected with BAD_PARAM. The narrow is
    // unchecked because the lookup was already made with this interface's id.
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
        throw new org.omg.CORBA.BAD_PARAM();
      return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name,host,options), true);
  }

  // bind
  public static ServantTimeoutPolicy bind(ORB orb,
                                        String name,
                                        byte[] addr) {
    return bind(orb, name, addr,null,null);
  }

  // bind
  public static ServantTimeoutPolicy bind(ORB orb,
                                        String name,
                                        byte[] addr,
                                        String host,
                                        com.mivotro.vbroker.CORBA.BindOptions options) {
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
        throw new org.omg.CORBA.BAD_PARAM();
       // Unlike the overload above, no repository id reaches the ORB and the unchecked narrow
       // makes no type query, so the returned reference is not type-checked here.
       return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, addr, host, options), true);
  }

  // read
  public static ServantTimeoutPolicy read(InputStream istream) {
    // The stub class tells the stream which class to build the reference as, and the unchecked
    // narrow then returns that object unchanged.
    return narrow(istream.read_Object(_ServantTimeoutPolicyStub.class), true);
  }

  // read
  public Object read_Object(org.omg.CORBA.portable.InputStream in) {
    return read(in);
  }

  // write
  public static void write(OutputStream ostream, ServantTimeoutPolicy obj) {
    // Null is accepted and written as a nil reference; any non-null value must be an ObjectImpl,
    // or BAD_PARAM is raised.
    if(obj != null && !(obj instanceof ObjectImpl))
        throw new org.omg.CORBA.BAD_PARAM();
    ostream.write_Object(obj);
  }

  // write
  public void write_Object(org.omg.CORBA.portable.OutputStream out,Object obj) {
    // instanceof is false for null, so this instance method rejects a null object with BAD_PARAM,
    // although the static write accepts null.
    if (!(obj instanceof ServantTimeoutPolicy))
        throw new org.omg.CORBA.BAD_PARAM();
    write(out, (ServantTimeoutPolicy) obj);
  }

  // insert
  public static void insert(Any any, ServantTimeoutPolicy obj) {
    any.insert_Object(obj, type());
  }

  // extract
  public static ServantTimeoutPolicy extract(Any any) {
    // Uses the checked narrow, so extracting may query the object with _is_a and raise BAD_PARAM
    // on a mismatch.
    return ServantTimeoutPolicyHelper.narrow(any.extract_Object());
  }

  public String get_id() {
    return id();
  }

   // type
  public static TypeCode type() {
    // The outer test skips locking once the TypeCode exists. The inner test keeps two threads that
    // both saw null from each creating one.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "ServantTimeoutPolicy");
        }
      }
    }
    return _type;
  }

  // id
  public static String id() {
    return "IDL:mivotro.com/PortableServerExt/ServantTimeoutPolicy:1.0";
  }

  public TypeCode get_type() {
    return type();
  }

  private static ORB _orb() {
    // The no-argument ORB.init returns the process-wide singleton ORB, and here it is used only to
    // create the TypeCode.
    return ORB.init();
  }

}
