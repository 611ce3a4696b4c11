/*
 * Holds the data needed to mint object references (an IOR template, a full POA name and a key
 * kind) and moves it across CORBA streams as a custom value. _read and _write handle the fields in
 * the same order, and subclasses call them first, so these three fields come before their own on
 * the wire. toString and equals use per-thread maps to stop on cyclic value graphs. make_object is
 * left to subclasses, which turn a type ID and key into a reference.
 */
package com.mivotro.vbroker.PortableInterceptor;

abstract public class VisiObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue, org.omg.PortableInterceptor.ObjectReferenceFactory
{
    //constants
    public static final short TRANSIENT = (short)0;
    public static final short SERVICE = (short)1;
    public static final short PERSISTENT = (short)2;

    //fields
    public com.mivotro.vbroker.IOP.IOR ior_template;
    public java.lang.String full_poa_name;
    public short key_type;

    //toString
    private transient java.util.Hashtable _printMap = null;
    public java.lang.String toString() {
        StringBuffer _ret = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory {");
        Thread _currentThread = Thread.currentThread();
        boolean _firstTime = false;
        if (_printMap == null) {
            synchronized(this) {
                if (_printMap == null) {
                    _firstTime = true;
                    _printMap = new java.util.Hashtable();
                }
            }
        }

        // The thread that just created the map skips the lookup, because the map starts empty.
        if (!_firstTime && _printMap.get(_currentThread) != null) {
            _ret.append("...}");
            return _ret.toString();
        }

        _printMap.put(_currentThread, this);
        _ret.append("\n");
        _ret.append("com.mivotro.vbroker.IOP.IOR ior_template=");
        _ret.append(ior_template);
        _ret.append(",\n");
        _ret.append("java.lang.String full_poa_name=");
        _ret.append(full_poa_name != null ? "\"" + full_poa_name + "\"" : null);
        _ret.append(",\n");
        _ret.append("short key_type=");
        _ret.append(key_type);
        _ret.append("\n");

        _printMap.remove(_currentThread);
        _ret.append("}");
        return _ret.toString();
    }

    //equals check
    private transient java.util.Hashtable _cmpMap = null;
    public boolean equals(Object obj) {
        if (this==obj)
        return true;
    
        if (obj==null)
        return false;

        Thread _currentThread = Thread.currentThread();
        boolean _firstTime = false;
        if (_cmpMap == null) {
            synchronized(this) {
                if (_cmpMap == null) {
                    _firstTime = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }

        if (!_firstTime) {
            Object o = _cmpMap.get(_currentThread);
            if (o != null) {
                return (obj == o);
            }
        }

        if (obj instanceof VisiObjectReferenceFactory) {
            _cmpMap.put(_currentThread, obj);

            boolean _compareResult = true;
            VisiObjectReferenceFactory tmp = (VisiObjectReferenceFactory)obj;
            // Fields are compared in order and later ones are skipped once one differs; two null
            // references count as equal.
            _compareResult = _compareResult && 
                ((ior_template==tmp.ior_template) ||
                    (ior_template!= null && tmp.ior_template != null && ior_template.equals(tmp.ior_template)));
            if(_compareResult) {
                _compareResult = _compareResult && ((full_poa_name==tmp.full_poa_name) ||
                    (full_poa_name!= null && tmp.full_poa_name != null && full_poa_name.equals(tmp.full_poa_name)));
                if(_compareResult) {
                    _compareResult = _compareResult && (key_type==tmp.key_type);
                }
            }
            _cmpMap.remove(_currentThread);
            return _compareResult;
        }
        return false;
    }

    //streaming
    public org.omg.CORBA.TypeCode _type() {
        return VisiObjectReferenceFactoryHelper.type();
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        ior_template=com.mivotro.vbroker.IOP.IORHelper.read(istream);
        full_poa_name=istream.read_string();
        key_type=istream.read_short();
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        // A null ior_template raises BAD_PARAM, so the template must be set before marshalling;
        // the name and key type are written after it.
        if (ior_template!=null)
            com.mivotro.vbroker.IOP.IORHelper.write(ostream, ior_template);
        else
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        ostream.write_string(full_poa_name);
        ostream.write_short(key_type);
    }
    private static java.lang.String[] _truncatable_ids = {
        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0"
    };
    /**
     * Returns one repository ID, this type's own; the same static array comes back on each call.
     */
    public java.lang.String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    /**
     * VisiObjectReferenceTemplateImpl copies ior_template, sets the type ID, and puts a key built
     * from key_type and full_poa_name into each ProfileBodyValue profile.
     */
    public abstract org.omg.CORBA.Object make_object(java.lang.String type_id, byte[] key);

}
