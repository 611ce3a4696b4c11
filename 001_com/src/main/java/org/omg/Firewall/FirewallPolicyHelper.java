/*
 * Static helpers for FirewallPolicy object references. They narrow generic references to the
 * interface, bind through the extended ORB, marshal references on streams and Anys, and supply the
 * interface TypeCode and repository ID. narrow, read, extract and both full bind overloads all end
 * in the private narrow, which wraps the reference's delegate in a new _FirewallPolicyStub. The
 * TypeCode is built once on first use and cached in _type.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class FirewallPolicyHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;
  /**
   * Caches the _FirewallPolicyStub class once read has looked it up; read passes it to read_Object
   * as the stub class.
   */
  static Class firewallPolicyStubClass;
  /**
   * Caches the TypeCode class object that type() locks on.
   */
  static Class typeCodeClass;

  /**
   * Checked form: the object is asked whether it supports the FirewallPolicy repository ID before
   * it is wrapped.
   */
  public static FirewallPolicy narrow(org.omg.CORBA.Object paramObject)
  {
    return narrow(paramObject, false); } 
  /**
   * Skips the _is_a query and wraps the reference whatever its actual type.
   */
  public static FirewallPolicy unchecked_narrow(org.omg.CORBA.Object paramObject) {
    return narrow(paramObject, true); } 
  private static FirewallPolicy narrow(org.omg.CORBA.Object paramObject, boolean paramBoolean) {
    if (paramObject == null) {
      return null;
    }
    // An object that already implements the interface, such as an existing stub, is returned as it
    // is without a new stub.
    if ((paramObject instanceof FirewallPolicy))
      return (FirewallPolicy)paramObject;
    // Only the checked form queries the object, and a false answer raises BAD_PARAM.
    if ((!(paramBoolean)) && (!(paramObject._is_a(id())))) {
      throw new BAD_PARAM();
    }
    // The cast assumes any reference reaching here is an ObjectImpl. The new stub shares its
    // delegate, so calls on it go through the same delegate as the original reference.
    ObjectImpl localObjectImpl1 = (ObjectImpl)paramObject;

    _FirewallPolicyStub local_FirewallPolicyStub = new _FirewallPolicyStub();
    local_FirewallPolicyStub._set_delegate(localObjectImpl1._get_delegate());
    localObjectImpl1 = local_FirewallPolicyStub;
    return (FirewallPolicy)localObjectImpl1;
  }

  public static FirewallPolicy bind(ORB paramORB) {
    return bind(paramORB, null, null, null); }

  public static FirewallPolicy bind(ORB paramORB, String paramString) {
    return bind(paramORB, paramString, null, null); }

  /**
   * Needs the extended ORB subclass and throws BAD_PARAM for any other ORB. The ORB is asked for
   * an object with this repository ID, and its answer is narrowed without a further _is_a query.
   */
  public static FirewallPolicy bind(ORB paramORB, String paramString1, String paramString2, BindOptions paramBindOptions) {
    if (!(paramORB instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)paramORB).bind(id(), paramString1, paramString2, paramBindOptions), true);
  }

  public static FirewallPolicy bind(ORB paramORB, String paramString, byte[] paramArrayOfByte) {
    return bind(paramORB, paramString, paramArrayOfByte, null, null); } 
  /**
   * Same ORB check and unchecked narrow as the other bind, but the ORB's bind is called with a
   * byte array instead of the repository ID.
   */
  public static FirewallPolicy bind(ORB paramORB, String paramString1, byte[] paramArrayOfByte, String paramString2, BindOptions paramBindOptions) {
    if (!(paramORB instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)paramORB).bind(paramString1, paramArrayOfByte, paramString2, paramBindOptions), true);
  }

  /**
   * Instance adapters over the static read, write, id and type; write_Object rejects anything that
   * is not a FirewallPolicy with BAD_PARAM.
   */
  public Object read_Object(InputStream paramInputStream) {
    return read(paramInputStream);
  }
  public void write_Object(OutputStream paramOutputStream, Object paramObject) {
    if (!(paramObject instanceof FirewallPolicy))
      throw new BAD_PARAM();
    write(paramOutputStream, (FirewallPolicy)paramObject);
  }
  public String get_id() {
    return id(); } 
  public TypeCode get_type() {
    return type(); } 
  /**
   * ORB.init() with no arguments returns the singleton ORB, which here is only used to create the
   * TypeCode.
   */
  private static ORB _orb() {
    return ORB.init(); } 
  public static FirewallPolicy read(InputStream paramInputStream) {
    // Gives read_Object the stub class to instantiate, then narrows the result without an _is_a
    // query.
    return narrow(paramInputStream.read_Object(firewallPolicyStubClass != null ? firewallPolicyStubClass : (firewallPolicyStubClass = class$("org.omg.Firewall._FirewallPolicyStub"))), true); } 
  public static void write(OutputStream paramOutputStream, FirewallPolicy paramFirewallPolicy) {
    // null is passed through to write_Object, but a non-null value must be an ObjectImpl.
    if ((paramFirewallPolicy != null) && (!(paramFirewallPolicy instanceof ObjectImpl))) {
      throw new BAD_PARAM();
    }
    paramOutputStream.write_Object(paramFirewallPolicy);
  }

  public static void insert(Any paramAny, FirewallPolicy paramFirewallPolicy) {
    paramAny.insert_Object(paramFirewallPolicy, type());
  }

  public static FirewallPolicy extract(Any paramAny) {
    // Uses the checked narrow, so the extracted reference is queried with _is_a unless it already
    // implements FirewallPolicy.
    return narrow(paramAny.extract_Object());
  }

  public static TypeCode type() {
    // Double-checked lazy creation: the first caller through the lock builds the interface
    // TypeCode, and later calls return the cached one.
    if (_type == null) {
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = class$("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
          _type = _orb().create_interface_tc(FirewallPolicyHelper.id(), "FirewallPolicy");
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:org.omg/Firewall/FirewallPolicy:1.0";
  }

  static Class class$(String paramString)
  {
    try {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
