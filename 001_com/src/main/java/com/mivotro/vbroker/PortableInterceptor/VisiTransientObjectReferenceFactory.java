/*
 * Adds two integers, server_creation_time_s and server_creation_time_us, to the reference factory
 * data and streams them after the inherited fields as CORBA longs. Unlike its base class, toString
 * and equals keep no per-thread maps, and both look only at these two fields.
 */
package com.mivotro.vbroker.PortableInterceptor;

abstract public class VisiTransientObjectReferenceFactory extends com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue
{
    //fields
    public int server_creation_time_s;
    public int server_creation_time_us;

    //toString
    public java.lang.String toString() {
        StringBuffer _ret = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory {");
        _ret.append("\n");
        _ret.append("int server_creation_time_s=");
        _ret.append(server_creation_time_s);
        _ret.append(",\n");
        _ret.append("int server_creation_time_us=");
        _ret.append(server_creation_time_us);
        _ret.append("\n");
        _ret.append("}");
        return _ret.toString();
    }

    //equals check
    public boolean equals(Object obj) {
        if (this==obj)
        return true;
    
        if (obj==null)
        return false;

        if (obj instanceof VisiTransientObjectReferenceFactory) {
        boolean _compareResult = true;
        VisiTransientObjectReferenceFactory tmp = (VisiTransientObjectReferenceFactory)obj;
          // Two values are equal only when both integers match; (5,10) against (5,11) is unequal.
          // Inherited fields are not compared.
          _compareResult = _compareResult && (server_creation_time_s==tmp.server_creation_time_s);
          if (_compareResult) {
            _compareResult = _compareResult && (server_creation_time_us==tmp.server_creation_time_us);
          }
          return _compareResult;
        }
        return false;
    }

    //streaming
    public org.omg.CORBA.TypeCode _type() {
        return VisiTransientObjectReferenceFactoryHelper.type();
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // Base fields come first, then the two integers in the order _write uses. A CORBA long is
        // 32 bits, which matches the int fields.
        super._read(istream);
        server_creation_time_s=istream.read_long();
        server_creation_time_us=istream.read_long();
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        super._write(ostream);
        ostream.write_long(server_creation_time_s);
        ostream.write_long(server_creation_time_us);
    }
    private static java.lang.String[] _truncatable_ids = {
        "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory:1.0"
    };
    /**
     * Returns one repository ID, this type's own.
     */
    public java.lang.String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
