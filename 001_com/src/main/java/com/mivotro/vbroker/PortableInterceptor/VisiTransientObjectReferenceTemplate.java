/*
 * Transient counterpart of VisiObjectReferenceTemplate: it adds the server ID, ORB ID and adapter
 * name path to the transient factory data and streams them last. Each value therefore carries, in
 * order, the base factory fields, the two integers and these three fields. The accessors stay
 * abstract. toString and equals stop on cycles through per-thread maps and look only at the fields
 * declared here.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class VisiTransientObjectReferenceTemplate extends com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue, org.omg.PortableInterceptor.ObjectReferenceTemplate
{
    //fields
    public java.lang.String m_server_id;
    public java.lang.String m_orb_id;
    public java.lang.String[] m_adapter_name;

    //toString
    private transient java.util.Hashtable _printMap = null;
    public java.lang.String toString() {
        StringBuffer _ret = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate {");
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

        if (!_firstTime && _printMap.get(_currentThread) != null) {
            _ret.append("...}");
            return _ret.toString();
        }

        _printMap.put(_currentThread, this);
        _ret.append("\n");
        _ret.append("java.lang.String m_server_id=");
        // A non-null string is printed in quotes; a null one prints as the text null.
        _ret.append(m_server_id != null ? "\"" + m_server_id + "\"" : null);
        _ret.append(",\n");
        _ret.append("java.lang.String m_orb_id=");
        _ret.append(m_orb_id != null ? "\"" + m_orb_id + "\"" : null);
        _ret.append(",\n");
        _ret.append("java.lang.String[] m_adapter_name=");
        _ret.append("{");
        // Parts print comma-separated inside braces, for example {"a","b"}; a null array prints as
        // {null}.
        if(m_adapter_name != null) {
            for(int _i1=0;_i1<m_adapter_name.length;_i1++) {
                _ret.append(m_adapter_name[_i1] != null ?  "\"" + m_adapter_name[_i1] + "\"" : null);
                if(_i1<m_adapter_name.length-1) {
                    _ret.append(",");
                }
            }
        } else {
            _ret.append(m_adapter_name);
        }
        _ret.append("}");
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

        if (obj instanceof VisiTransientObjectReferenceTemplate) {
            _cmpMap.put(_currentThread, obj);

            boolean _compareResult = true;
            VisiTransientObjectReferenceTemplate tmp = (VisiTransientObjectReferenceTemplate)obj;
            _compareResult = _compareResult && ((m_server_id==tmp.m_server_id) ||
                (m_server_id!= null && tmp.m_server_id != null && m_server_id.equals(tmp.m_server_id)));
            if(_compareResult) {
                _compareResult = _compareResult && ((m_orb_id==tmp.m_orb_id) ||
                    (m_orb_id!= null && tmp.m_orb_id != null && m_orb_id.equals(tmp.m_orb_id)));
                // Two null arrays count as equal. Exactly one null array, or arrays of different
                // lengths, are unequal. Otherwise elements are compared in order until one
                // differs. The trailing null check keeps the loop off the arrays when both are
                // null.
                if ((_compareResult) && (_compareResult = (m_adapter_name == tmp.m_adapter_name) || (m_adapter_name != null && tmp.m_adapter_name != null && m_adapter_name.length == tmp.m_adapter_name.length)) && m_adapter_name != null) {
                    for(int _i1 = 0;(_compareResult) && (_i1 < m_adapter_name.length); _i1++) {
                        _compareResult = (m_adapter_name[_i1]==tmp.m_adapter_name[_i1]) || 
                        (m_adapter_name[_i1] != null && tmp.m_adapter_name[_i1] != null && m_adapter_name[_i1].equals(tmp.m_adapter_name[_i1]));
                    }
                }
            }
            _cmpMap.remove(_currentThread);
            return _compareResult;
        }
        return false;
    }

    //streaming
    public org.omg.CORBA.TypeCode _type() {
        return VisiTransientObjectReferenceTemplateHelper.type();
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // The order is base factory fields, then the two integers, then the server ID, ORB ID and
        // adapter name; _write must keep the same order.
        super._read(istream);
        m_server_id=istream.read_string();
        m_orb_id=istream.read_string();
        m_adapter_name=org.omg.PortableInterceptor.AdapterNameHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        super._write(ostream);
        ostream.write_string(m_server_id);
        ostream.write_string(m_orb_id);
        org.omg.PortableInterceptor.AdapterNameHelper.write(ostream, m_adapter_name);
    }
    private static java.lang.String[] _truncatable_ids = {
        "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate:1.0"
    };
    /**
     * Returns one repository ID, this type's own.
     */
    public java.lang.String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    /**
     * These accessors are required by ObjectReferenceTemplate; a concrete subclass supplies them.
     */
    public abstract java.lang.String server_id();
    public abstract java.lang.String orb_id();
    public abstract java.lang.String[] adapter_name();

}
