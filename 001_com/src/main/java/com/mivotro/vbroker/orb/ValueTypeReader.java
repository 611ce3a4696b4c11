/*
 * Reads one CDR valuetype from a CDRInputStream. The value is one of three forms: tag 0 for null,
 * -1 followed by a relative offset back to a value read earlier from the same stream, or a value
 * tag followed by an optional code base, repository ids and the state. The state is read by a
 * boxed-value helper, read as a wide string, read by the RMI value handler, or, for IDL values,
 * read by a value factory or by a directly instantiated class. Each value is recorded under the
 * offset of its tag in a per-stream map, and indirections look values up there.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.RepIdFunctions;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueFactory;

/**
 * Reads one valuetype written as ValueTypeWriter writes it (unchunked). IDL values are made by
 * their value factory, which calls back read_value(Serializable) on the stream for the state.
 */
public final class ValueTypeReader {

    /** per stream: the value read at each offset */
    private static final Map _values = new WeakHashMap();

    private final CDRInputStream _in;
    private String _repId;
    private BoxedValueHelper _helper;
    private int _offset;
    private Class _clazz;
    private int _start;

    ValueTypeReader(CDRInputStream in) {
        _in = in;
    }

    /**
     * Must be called before each value() call. repId is the id used when the tag carries none,
     * helper reads boxed values, and clazz is the fallback class.
     */
    void init(String repId, BoxedValueHelper helper, int offset, Class clazz) {
        _repId = repId;
        _helper = helper;
        _offset = offset;
        _clazz = clazz;
    }

    /**
     * The weak keys drop a stream's map once the stream is unreachable; access to the outer map is
     * synchronized, but the inner HashMap is not.
     */
    private static Map values(Object stream) {
        synchronized (_values) {
            Map m = (Map) _values.get(stream);
            if (m == null) {
                m = new HashMap();
                _values.put(stream, m);
            }
            return m;
        }
    }

    /** a value whose state is still being read, so that references back to it can be resolved */
    public static void remember(org.omg.CORBA.portable.InputStream in, int offset, Serializable value) {
        // The key is the Integer offset, the same form value() uses, so a later indirection to
        // that offset finds this value.
        values(in).put(Integer.valueOf(offset), value);
    }

    Serializable value() {
        // The tag is 4-aligned, so this is where read_long actually reads it. The writer computes
        // the same position, which keeps the stored offsets in step.
        _start = _in.offset() + _in.calculatePadding(_in.offset(), 4);
        int tag = _in.read_long();
        if (tag == 0) return null;
        if (tag == -1) {
            // This is the offset of the relative-offset long itself, the same position the writer
            // subtracts from. Example: a value whose tag is at 8 and is written again at 40
            // becomes -1 at 40 and -36 at 44, and 44 + (-36) gives 8.
            int here = _in.offset();
            int rel = _in.read_long();
            Object v = values(_in).get(Integer.valueOf(here + rel));
            if (v == null) throw new MARSHAL("Invalid value indirection " + rel);
            return (Serializable) v;
        }
        // The low byte holds flags: bit 1 means a code base string follows, bits 2 and 4 choose
        // how repository ids follow, and bit 8 marks chunking.
        if ((tag & 0xffffff00) != 0x7fffff00) throw new MARSHAL("Invalid value tag " + Integer.toHexString(tag));
        if ((tag & 8) != 0) throw new MARSHAL("Chunked values are not supported");
        String codebase = (tag & 1) != 0 ? _in.read_string() : null;
        String repId = _repId;
        // The value 2 means one id follows. The value 6 means a count and a list follow; only the
        // first id is kept and the rest are read past. Any other value keeps the id from init.
        // Example: the writer's tag 0x7fffff02 gives (tag & 6) == 2 with bit 1 clear, so one id is
        // read and no code base.
        if ((tag & 6) == 2) {
            repId = _in.read_string();
        } else if ((tag & 6) == 6) {
            int n = _in.read_long();
            for (int i = 0; i < n; i++) {
                String id = _in.read_string();
                if (i == 0) repId = id;
            }
        }
        Serializable v;
        // A helper passed by the caller takes precedence over any repository id found in the
        // stream.
        if (_helper != null) {
            v = _helper.read_value(_in);
        } else if (ValueTypeWriter.WSTRING_ID.equals(repId)) {
            v = _in.read_wstring();
        } else if (repId != null && repId.startsWith("RMI:")) {
            ValueHandler handler = Util.createValueHandler();
            Class c;
            try {
                // If no class of that name can be loaded, the caller's clazz is passed instead,
                // and it may be null.
                c = Util.loadClass(RepIdFunctions.fromRepId(repId), codebase, _in.getClassLoader());
            } catch (ClassNotFoundException e) {
                c = _clazz;
            }
            // The handler receives _start, the tag's offset, not the current position.
            v = handler.readValue(_in, _start, c, repId, _in.getCodeBase());
        } else {
            v = idlValue(repId, codebase);
        }
        // Recorded after the state is read. Factory-made values were already recorded earlier by
        // state, so references to them from inside their own state can resolve.
        values(_in).put(Integer.valueOf(_start), v);
        return v;
    }

    private Serializable idlValue(String repId, String codebase) {
        // An IDL value needs an id, taken from the stream or from init.
        if (repId == null || repId.length() == 0) throw new MARSHAL("No repository id for value");
        ValueFactory factory = null;
        try {
            // Any exception from the lookup is treated as no factory being registered.
            factory = ((org.omg.CORBA_2_3.ORB) _in.orb()).lookup_value_factory(repId);
        } catch (RuntimeException e) {
            // none registered
        }
        ClassLoader loader = _in.getClassLoader();
        try {
            if (factory == null) {
                String name = RepIdFunctions.fromRepId(repId);
                try {
                    // The second attempt loads a class named after the id with DefaultFactory
                    // appended, using the stream's class loader and the tag's code base.
                    factory = (ValueFactory) Util.loadClass(name + "DefaultFactory", codebase, loader).newInstance();
                } catch (ClassNotFoundException e) {
                    // Without a factory class, the value class (the caller's clazz first) is built
                    // with its no-argument constructor, and its state is read directly.
                    Class c = _clazz != null ? _clazz : Util.loadClass(name, codebase, loader);
                    return state((Serializable) c.newInstance());
                }
            }
        } catch (Exception e) {
            // Any failure to load or instantiate ends here, including a class that is not a
            // ValueFactory or not Serializable.
            throw new MARSHAL("Cannot make value " + repId + ": " + e);
        }
        // The stream routes the factory's read_value(Serializable) call back to state on this
        // reader. The finally clears the link even if the factory throws.
        _in._callbackReader = this;
        try {
            return factory.read_value(_in);
        } finally {
            _in._callbackReader = null;
        }
    }

    /** the state of a value made by a factory (callback from read_value(Serializable)) */
    Serializable state(Serializable value) {
        // Cleared before the state is read, so later read_value(Serializable) calls during _read
        // do not find this reader in _callbackReader.
        _in._callbackReader = null;
        // Recorded before _read, so indirections inside the state that point back to this value
        // resolve.
        values(_in).put(Integer.valueOf(_start), value);
        if (!(value instanceof StreamableValue)) throw new MARSHAL("Not a streamable value");
        ((StreamableValue) value)._read(_in);
        return value;
    }
}
