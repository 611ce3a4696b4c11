/*
 * Abstract CORBA valuetype holding a sequence of mechanism values, marshalled as a count followed
 * by each element through MechanismValueHelper. toString and equals walk the array with
 * per-instance Hashtables keyed by the current thread. A cycle that leads back to this object
 * therefore prints "...}" or compares by identity instead of recursing. Subclasses supply the tag,
 * copying, tagged-component conversion, template matching and pretty printing.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.IOP.TaggedComponent;

import java.util.ArrayList;
import java.util.Hashtable;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ComponentValue
  implements StreamableValue, com.mivotro.vbroker.IOP.ComponentValue
{
  /**
   * Order matters: equals compares position by position, and _write emits elements in array order.
   */
  public MechanismValue[] mechanisms;
  // per-thread marker that stops toString from recursing into itself
  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer localStringBuffer = new StringBuffer("valuetype org.omg.Firewall.ComponentValue {");
    Thread localThread = Thread.currentThread();
    int i = 0;
    // Double-checked creation under the instance lock. Only the thread that creates the map sets
    // i, and that thread skips the re-entry lookup because a new map cannot yet hold its entry.
    if (this._printMap == null) {
      synchronized (this) {
        if (this._printMap == null) {
          i = 1;
          this._printMap = new Hashtable();
        }
      }
    }
    // An entry for this thread means toString is already running on this object further up the
    // stack, so a truncated form is returned.
    if ((i == 0) && (this._printMap.get(localThread) != null)) {
      localStringBuffer.append("...}");
      return localStringBuffer.toString();
    }
    this._printMap.put(localThread, this);
    localStringBuffer.append("\n");
    localStringBuffer.append("org.omg.Firewall.MechanismValue[] mechanisms=");

    localStringBuffer.append("{");
    // A null array prints as {null} and an empty one as {}; elements are joined with commas using
    // each element's own toString.
    if (this.mechanisms != null)
      for (int j = 0; j < this.mechanisms.length; ++j)
      {
        localStringBuffer.append(this.mechanisms[j]);
        if (j < this.mechanisms.length - 1)
          localStringBuffer.append(",");
      }
    else
      localStringBuffer.append(this.mechanisms);
    localStringBuffer.append("}");
    localStringBuffer.append("\n");

    // Dropping the marker lets later calls on this thread that are not nested print in full again.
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
    // In a nested call on the same thread, the result is true only if the argument is the very
    // object the outer call is comparing, which ends the cycle.
    if ((i == 0) && ((localObject = this._cmpMap.get(localThread)) != null)) {
      return paramObject == localObject;
    }
    if (!(paramObject instanceof ComponentValue)) {
      return false;
    }
    // Records the object being compared so that a re-entrant call can recognise the cycle.
    this._cmpMap.put(localThread, paramObject);

    ComponentValue localComponentValue = (ComponentValue)paramObject;
    // Lengths must match before elements are compared, and the loop stops at the first mismatch.
    // For example, [a,b] against [a,c] ends at k = 1 with false. Nulls at the same index count as
    // equal; a null against a non-null does not.
    boolean bool = this.mechanisms.length == localComponentValue.mechanisms.length;
    for (int k = 0; bool && k < this.mechanisms.length; ++k)
    {
      bool = (this.mechanisms[k] == localComponentValue.mechanisms[k]) || ((this.mechanisms[k] != null) && (localComponentValue.mechanisms[k] != null) && (this.mechanisms[k].equals(localComponentValue.mechanisms[k])));
    }

    this._cmpMap.remove(localThread);

    return bool;
  }

  public abstract int tag();

  public abstract com.mivotro.vbroker.IOP.ComponentValue copy();

  public abstract TaggedComponent toTaggedComponent();

  public abstract boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue paramComponentValue);

  public abstract String prettyPrint();

  public TypeCode _type()
  {
    return ComponentValueHelper.type();
  }

  public void _read(InputStream paramInputStream) {
    // The count is a signed 32-bit long on the wire; a negative count throws MARSHAL before any
    // element is read.
    int i = paramInputStream.read_long();
    if (i < 0)
      throw new MARSHAL();
    ArrayList localArrayList = new ArrayList();
    for (int j = 0; j < i; ++j)
      localArrayList.add(MechanismValueHelper.read(paramInputStream));
    // Copies into a new array sized to the number of elements read, replacing whatever the field
    // held.
    this.mechanisms = (MechanismValue[])localArrayList.toArray(new MechanismValue[localArrayList.size()]);
  }

  public void _write(OutputStream paramOutputStream)
  {
    // Writes the count and then each element in order, the exact layout _read expects.
    paramOutputStream.write_long(this.mechanisms.length);
    for (int i = 0; i < this.mechanisms.length; ++i)
      MechanismValueHelper.write(paramOutputStream, this.mechanisms[i]);
  }

  /**
   * The single repository ID reported for truncation; _truncatable_ids returns this shared array.
   */
  private static String[] _truncatable_ids = { "IDL:org.omg/Firewall/ComponentValue:1.0" };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
