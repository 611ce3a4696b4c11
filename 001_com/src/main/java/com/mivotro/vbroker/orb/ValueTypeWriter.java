/*
 * Writes one valuetype into a CDROutputStream in the unchunked form ValueTypeReader accepts. Each
 * first write of a non-null value uses tag 0x7fffff02 with one repository id and no code base.
 * When the same object is written again to the same stream, a per-stream identity map supplies the
 * offset of its earlier tag, and the writer emits -1 and the distance back. Callers must set the
 * value, id, class and helper with init before each value() call.
 */
package com.mivotro.vbroker.orb;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueBase;

/**
 * Writes one valuetype: null, an indirection to a value already in the stream, or a value tag with
 * its repository id followed by the state (IDL values through _write, boxed values through their
 * helper, Java values through the RMI value handler).
 */
final class ValueTypeWriter {

    /**
     * The flag bits say: no code base, one repository id, not chunked.
     */
    static final int VALUE_TAG = 0x7fffff02;
    /** Java strings go as the boxed value CORBA::WStringValue */
    static final String WSTRING_ID = "IDL:omg.org/CORBA/WStringValue:1.0";

    /** per stream: the offset each value was written at */
    private static final Map _positions = new WeakHashMap();

    private final CDROutputStream _out;
    private Serializable _value;
    private String _repId;
    private Class _clazz;
    private BoxedValueHelper _helper;

    ValueTypeWriter(CDROutputStream out) {
        _out = out;
    }

    void init(Serializable value, String repId, Class clazz, BoxedValueHelper helper) {
        _value = value;
        _repId = repId;
        _clazz = clazz;
        _helper = helper;
    }

    /**
     * An identity map, so two equal but distinct objects are each written in full; the weak keys
     * free a stream's map once the stream is unreachable.
     */
    static Map positions(Object stream) {
        synchronized (_positions) {
            Map m = (Map) _positions.get(stream);
            if (m == null) {
                m = new IdentityHashMap();
                _positions.put(stream, m);
            }
            return m;
        }
    }

    void value() {
        if (_value == null) {
            _out.write_long(0);
            return;
        }
        Map written = positions(_out);
        // The lookup uses the caller's original object, before any writeReplace substitution.
        Integer at = (Integer) written.get(_value);
        if (at != null) {
            _out.write_long(-1);
            // The distance is measured from the position of this long, just past write_long(-1),
            // and the reader adds it to that same position. Example: a tag at 8 repeated at 40
            // gives -1 at 40, then 8 - 44 = -36.
            _out.write_long(at.intValue() - _out.offset());
            return;
        }
        Serializable value = _value;
        ValueHandler handler = null;
        String repId = _repId;
        // A String with no helper goes as a boxed wide string: the tag, the WStringValue id, then
        // the wide string, which the reader turns back into a String.
        if (value instanceof String && _helper == null) {
            // The tag's aligned position, which matches the reader's _start.
            int start = _out.offset() + _out.calculatePadding(_out.offset(), 4);
            written.put(_value, Integer.valueOf(start));
            _out.write_long(VALUE_TAG);
            _out.write_string(WSTRING_ID);
            _out.write_wstring((String) value);
            return;
        }
        // Any other plain Java object goes through the RMI value handler, which may substitute
        // another object; the substitute is the one whose id and state are written.
        if (_helper == null && !(value instanceof StreamableValue)) {
            handler = Util.createValueHandler();
            value = handler.writeReplace(value);
        }
        if (_helper != null) {
            repId = _helper.get_id();
        } else if (value instanceof StreamableValue) {
            // An explicit id from init wins; otherwise the first of the value's truncatable ids is
            // used.
            if (repId == null || repId.length() == 0) repId = ((ValueBase) value)._truncatable_ids()[0];
        } else {
            repId = handler.getRMIRepositoryID(value.getClass());
        }
        int start = _out.offset() + _out.calculatePadding(_out.offset(), 4);
        // Recorded before the state is written, so a reference back to this value from inside its
        // own state becomes an indirection. The key is the original object, not any substitute.
        written.put(_value, Integer.valueOf(start));
        _out.write_long(VALUE_TAG);
        _out.write_string(repId);
        if (_helper != null) {
            _helper.write_value(_out, value);
        } else if (value instanceof StreamableValue) {
            ((StreamableValue) value)._write(_out);
        } else if (handler != null) {
            handler.writeValue(_out, value);
        } else {
            throw new MARSHAL("Cannot write value of " + value.getClass().getName());
        }
    }
}
