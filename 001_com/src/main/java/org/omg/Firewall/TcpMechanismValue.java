/*
 * Abstract valuetype for a TCP endpoint mechanism: a host string, a port and a sequence of
 * component values. These are marshalled in that order as a string, an unsigned short, a count and
 * then each component through the component helper. toString and equals walk all three fields with
 * per-thread Hashtable guards, so a cycle back to this object prints "...}" or compares by
 * identity. Subclasses supply copying, the tag, conversion to a FirewallMechanism and pretty
 * printing.
 */
package org.omg.Firewall;

import java.util.ArrayList;
import java.util.Hashtable;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class TcpMechanismValue
  implements StreamableValue, MechanismValue
{
  public String host;
  /**
   * Filled by read_ushort, so it holds an unsigned 16-bit wire value in a signed short. Ports
   * above 32767 are stored and printed as negative numbers; for example, 40000 becomes -25536.
   */
  public short port;
  /**
   * Compared element by element in equals and written in array order; _read replaces it with a new
   * array.
   */
  public com.mivotro.vbroker.IOP.ComponentValue[] components;
  // per-thread marker that stops toString from recursing into itself
  private transient Hashtable _printMap = null;

  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer("valuetype org.omg.Firewall.TcpMechanismValue {");
    Thread localThread = Thread.currentThread();
    int i = 0;
    if (this._printMap == null) {
      synchronized (this) {
        if (this._printMap == null) {
          i = 1;
          this._printMap = new Hashtable();
        }
      }
    }
    // This thread is already printing this object further up the stack, so a truncated form is
    // returned instead of recursing.
    if ((i == 0) && (this._printMap.get(localThread) != null)) {
      localStringBuffer.append("...}");
      return localStringBuffer.toString();
    }
    this._printMap.put(localThread, this);
    localStringBuffer.append("\n");
    localStringBuffer.append("java.lang.String host=");
    // A set host is printed inside double quotes, and an unset one as plain null.
    localStringBuffer.append((this.host != null ? new StringBuffer().append('"').append(this.host).append('"').toString() : null));
    localStringBuffer.append(",\n");
    localStringBuffer.append("short port=");
    localStringBuffer.append(this.port);
    localStringBuffer.append(",\n");
    localStringBuffer.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");

    localStringBuffer.append("{");
    // A null array prints as {null} and an empty one as {}.
    if (this.components != null)
      for (int j = 0; j < this.components.length; ++j)
      {
        localStringBuffer.append(this.components[j]);
        if (j < this.components.length - 1)
          localStringBuffer.append(",");
      }
    else
      localStringBuffer.append(this.components);
    localStringBuffer.append("}");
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
    // In a nested call on the same thread, the result is true only for the exact object the outer
    // comparison is holding.
    if ((i == 0) && ((localObject = this._cmpMap.get(localThread)) != null)) {
      return paramObject == localObject;
    }
    if (!(paramObject instanceof TcpMechanismValue)) {
      return false;
    }
    this._cmpMap.put(localThread, paramObject);

    TcpMechanismValue localTcpMechanismValue = (TcpMechanismValue)paramObject;
    // Host, port and components are checked in that order, and each step runs only if the previous
    // ones matched. The host comparison uses String.equals, so it is case-sensitive.
    boolean bool = (this.host == localTcpMechanismValue.host) || ((this.host != null) && (localTcpMechanismValue.host != null) && (this.host.equals(localTcpMechanismValue.host)));
    if (bool)
    {
      bool = this.port == localTcpMechanismValue.port;
    }
    if (bool)
    {
      // Lengths are compared first and then the pairs. Arrays of length 2 whose second elements
      // differ end the loop at k = 1 with false, and nulls at the same index count as equal.
      bool = this.components.length == localTcpMechanismValue.components.length;
      for (int k = 0; bool && k < this.components.length; ++k)
      {
        bool = (this.components[k] == localTcpMechanismValue.components[k]) || ((this.components[k] != null) && (localTcpMechanismValue.components[k] != null) && (this.components[k].equals(localTcpMechanismValue.components[k])));
      }
    }

    this._cmpMap.remove(localThread);

    return bool;
  }

  public abstract MechanismValue copy();

  public abstract int tag();

  public abstract FirewallMechanism toFirewallMechanism();

  public abstract String prettyPrint();

  public TypeCode _type()
  {
    return TcpMechanismValueHelper.type();
  }

  public void _read(InputStream paramInputStream) {
    this.host = paramInputStream.read_string();
    this.port = paramInputStream.read_ushort();
    // The component count is signed on the wire; a negative value throws MARSHAL before any
    // component is read.
    int i = paramInputStream.read_long();
    if (i < 0)
      throw new MARSHAL();
    ArrayList localArrayList = new ArrayList();
    for (int j = 0; j < i; ++j)
      localArrayList.add(com.mivotro.vbroker.IOP.ComponentValueHelper.read(paramInputStream));
    this.components = (com.mivotro.vbroker.IOP.ComponentValue[])localArrayList.toArray(new com.mivotro.vbroker.IOP.ComponentValue[localArrayList.size()]);
  }

  public void _write(OutputStream paramOutputStream)
  {
    // Must follow exactly the order _read uses: host, port, count, then the components.
    paramOutputStream.write_string(this.host);
    paramOutputStream.write_ushort(this.port);
    paramOutputStream.write_long(this.components.length);
    for (int i = 0; i < this.components.length; ++i)
      com.mivotro.vbroker.IOP.ComponentValueHelper.write(paramOutputStream, this.components[i]);
  }

  /**
   * The single repository ID reported for truncation; _truncatable_ids returns this shared array.
   */
  private static String[] _truncatable_ids = { "IDL:org.omg/Firewall/TcpMechanismValue:1.0" };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
