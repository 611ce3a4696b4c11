/*
 * Stores DII context properties as name/value strings in insertion order, with an optional parent.
 * collect walks the parent chain first and then this context, so a child's value for a name
 * replaces its parent's. write sends the properties matched by a ContextList as a ulong count of
 * strings followed by name/value pairs, and the InputStream constructor reads that layout back
 * into a parentless context.
 */
package com.mivotro.vbroker.orb;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.NVList;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A DII context: string properties, looked up through the parent chain; on the wire a sequence of
 * name/value strings.
 */
public class ContextImpl extends Context {

    private final org.omg.CORBA.ORB _orb;
    private final String _name;
    private final Context _parent;
    private final LinkedHashMap _values = new LinkedHashMap();

    public ContextImpl(org.omg.CORBA.ORB orb) {
        this(orb, "", null);
    }

    private ContextImpl(org.omg.CORBA.ORB orb, String name, Context parent) {
        _orb = orb;
        _name = name;
        _parent = parent;
    }

    public ContextImpl(org.omg.CORBA.ORB orb, InputStream in) {
        this(orb);
        int n = in.read_ulong();
        // n counts strings, not pairs: n = 4 reads two pairs, and with n = 5 the fifth string is
        // left unread.
        for (int i = 0; i + 1 < n; i += 2) {
            _values.put(in.read_string(), in.read_string());
        }
    }

    /** writes the properties the context list names (a trailing '*' matches a prefix) */
    public void write(OutputStream out, ContextList contexts) {
        // A map collects the matches, so a name matched by two patterns is written once, with the
        // last value put for it.
        LinkedHashMap chosen = new LinkedHashMap();
        try {
            for (int i = 0; i < contexts.count(); i++) {
                collect(contexts.item(i), chosen);
            }
        } catch (Bounds e) {
            throw new BAD_PARAM();
        }
        // The count is in strings, twice the number of pairs: three properties give 6.
        out.write_ulong(chosen.size() * 2);
        for (Iterator it = chosen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            out.write_string((String) e.getKey());
            out.write_string((String) e.getValue());
        }
    }

    private void collect(String pattern, Map into) {
        // Ancestors are searched before this context so its own entries overwrite theirs; a parent
        // that is not a ContextImpl is not searched.
        if (_parent instanceof ContextImpl) ((ContextImpl) _parent).collect(pattern, into);
        for (Iterator it = _values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            if (matches(pattern, (String) e.getKey())) into.put(e.getKey(), e.getValue());
        }
    }

    private static boolean matches(String pattern, String name) {
        // A trailing star matches by prefix: "sys*" matches "sys" and "system", and "*" alone
        // matches every name. Without a star the name must match exactly.
        return pattern.endsWith("*") ? name.startsWith(pattern.substring(0, pattern.length() - 1)) : name.equals(pattern);
    }

    public String context_name() {
        return _name;
    }

    public Context parent() {
        return _parent;
    }

    public Context create_child(String name) {
        return new ContextImpl(_orb, name, this);
    }

    public void set_one_value(String name, Any value) {
        // The Any must hold a string; AnyImpl's extract_string throws BAD_OPERATION otherwise and
        // nothing is stored.
        _values.put(name, value.extract_string());
    }

    public void set_values(NVList values) {
        try {
            for (int i = 0; i < values.count(); i++) {
                set_one_value(values.item(i).name(), values.item(i).value());
            }
        } catch (Bounds e) {
            throw new BAD_PARAM();
        }
    }

    public void delete_values(String pattern) {
        // Only this context's own entries are removed; a parent keeps its values.
        for (Iterator it = _values.keySet().iterator(); it.hasNext(); ) {
            if (matches(pattern, (String) it.next())) it.remove();
        }
    }

    public NVList get_values(String scope, int flags, String pattern) {
        LinkedHashMap found = new LinkedHashMap();
        // Results include ancestor properties, with this context's values winning; each is wrapped
        // in a new string Any added with flags 0.
        collect(pattern, found);
        NVList list = new NVListImpl(_orb);
        for (Iterator it = found.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            Any a = _orb.create_any();
            a.insert_string((String) e.getValue());
            list.add_value((String) e.getKey(), a, 0);
        }
        return list;
    }
}
