/*
 * Abstract valuetype for a mechanism that carries one IOR value, marshalled entirely through
 * IORValueHelper. toString and equals guard against re-entry on the same thread with Hashtables
 * keyed by the current thread. A cycle back to this object therefore yields "...}" or an identity
 * comparison instead of endless recursion. Subclasses supply copying, the tag, conversion to a
 * FirewallMechanism and pretty printing.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHelper;

import java.util.Hashtable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ProxyMechanismValue
  implements StreamableValue, MechanismValue
{
  /**
   * The whole state of the value: printed with its own toString, compared with IORValue.equals,
   * and the only thing read or written on the stream.
   */
  public IORValue ior;
  // per-thread marker that stops toString from recursing into itself
  private transient Hashtable _printMap = null;

  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer("valuetype org.omg.Firewall.ProxyMechanismValue {");
    Thread localThread = Thread.currentThread();
    int i = 0;
    // Only the thread that creates the map sets i, and that thread skips the re-entry lookup
    // because the new map is empty.
    if (this._printMap == null) {
      synchronized (this) {
        if (this._printMap == null) {
          i = 1;
          this._printMap = new Hashtable();
        }
      }
    }
    // This thread is already printing this object higher up the stack, so the output is cut short
    // with "...}".
    if ((i == 0) && (this._printMap.get(localThread) != null)) {
      localStringBuffer.append("...}");
      return localStringBuffer.toString();
    }
    this._printMap.put(localThread, this);
    localStringBuffer.append("\n");
    localStringBuffer.append("com.mivotro.vbroker.IOP.IORValue ior=");
    localStringBuffer.append(this.ior);
    localStringBuffer.append("\n");

    this._printMap.remove(localThread);
    localStringBuffer.append("}");
    return localStringBuffer.toString();
  }

  // per-thread marker that stops equals from recursing into itself
  private transient Hashtable _cmpMap = null;
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }

    Thread localThread = Thread.currentThread();
    int i = 0;
    Object localObject;
    if (this._cmpMap == null) {
      synchronized (this) {
        if (this._cmpMap == null) {
          i = 1;
          this._cmpMap = new Hashtable();
        }
      }
    }
    // In a nested equals on the same thread, the result is true only if the argument is the exact
    // object the outer call is comparing.
    if ((i == 0) && ((localObject = this._cmpMap.get(localThread)) != null)) {
      return paramObject == localObject;
    }
    if (!(paramObject instanceof ProxyMechanismValue)) {
      return false;
    }
    this._cmpMap.put(localThread, paramObject);

    ProxyMechanismValue localProxyMechanismValue = (ProxyMechanismValue)paramObject;
    // Two null iors are equal, while a null against a non-null is not; otherwise IORValue.equals
    // decides.
    boolean bool = (this.ior == localProxyMechanismValue.ior) || ((this.ior != null) && (localProxyMechanismValue.ior != null) && (this.ior.equals(localProxyMechanismValue.ior)));
    this._cmpMap.remove(localThread);

    return bool;
  }

  public abstract MechanismValue copy();

  public abstract int tag();

  public abstract FirewallMechanism toFirewallMechanism();

  public abstract String prettyPrint();

  public TypeCode _type()
  {
    return ProxyMechanismValueHelper.type();
  }

  /**
   * _read and _write must keep the same field order, because the stream carries no field names.
   */
  public void _read(InputStream paramInputStream) {
    this.ior = IORValueHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream)
  {
    IORValueHelper.write(paramOutputStream, this.ior);
  }

  private static String[] _truncatable_ids = { "IDL:org.omg/Firewall/ProxyMechanismValue:1.0" };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
