/*
 * Base converter used by page objects. The to methods turn incoming values into Java types with
 * loose script-like rules, and the array forms read argument i, treating a missing argument as
 * null. The wrap methods build return values. VOID and Method are markers compared by identity or
 * type, and onNotImplemented throws for unknown calls.
 */
package ice.storm;

/**
 * Converts between script values and Java values. This base keeps Java values as they are:
 * strings, boxed numbers and booleans; a script engine gives its own subclass.
 */
public class DynEnv {

    /** The value of an expression that gives nothing. */
    public static final Object VOID = new Object();

    /** A method of a dynamic object, as a value. */
    public static final class Method {
        public final DynamicObject target;
        public final String name;

        /**
         * Package-private, so code outside this package gets a Method through wrapMethod.
         */
        Method(DynamicObject target, String name) {
            this.target = target;
            this.name = name;
        }
    }

    public String toStr(Object o) {
        return o == null || o == VOID ? null : o.toString();
    }

    public int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue() ? 1 : 0;
        }
        try {
            // Other values are trimmed, parsed as a decimal and truncated toward zero: " 3.9 "
            // gives 3, "1e10" saturates to Integer.MAX_VALUE, and "abc" and null give 0.
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public short toShort(Object o) {
        // Narrowing keeps the low 16 bits, so 70000 becomes 4464.
        return (short) toInt(o);
    }

    public long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        // Non-numbers go through toInt, so a string outside the int range is clipped to it.
        return toInt(o);
    }

    public boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        if (o instanceof Number) {
            // Zero, positive or negative, is false.
            return ((Number) o).doubleValue() != 0;
        }
        if (o instanceof String) {
            // Any non-empty string is true, including "false" and "0".
            return ((String) o).length() != 0;
        }
        // Any other object is true; null and VOID are false.
        return o != null && o != VOID;
    }

    public Object toNative(Object o) {
        return o == VOID ? null : o;
    }

    private static Object arg(Object[] args, int i) {
        // A null array or an index past the end gives null, so a missing argument converts like
        // null: 0, false or null.
        return args != null && i < args.length ? args[i] : null;
    }

    public String toStr(Object[] args, int i) {
        return toStr(arg(args, i));
    }

    public int toInt(Object[] args, int i) {
        return toInt(arg(args, i));
    }

    public short toShort(Object[] args, int i) {
        return toShort(arg(args, i));
    }

    public boolean toBoolean(Object[] args, int i) {
        return toBoolean(arg(args, i));
    }

    public Object toNative(Object[] args, int i) {
        return toNative(arg(args, i));
    }

    public Object wrapInt(int i) {
        return Integer.valueOf(i);
    }

    public Object wrapInt(short i) {
        // A short is boxed as an Integer, so both int forms return the same type.
        return Integer.valueOf(i);
    }

    public Object wrapLong(long l) {
        return Long.valueOf(l);
    }

    public Object wrapBoolean(boolean b) {
        return Boolean.valueOf(b);
    }

    public Object wrapStr(String s) {
        return s;
    }

    public Object wrapVoid() {
        return VOID;
    }

    public Object wrapMethod(DynamicObject target, String name) {
        return new Method(target, name);
    }

    /**
     * What a call of an unknown method gives.
     */
    public Object onNotImplemented() {
        // Callers get an UnsupportedOperationException from this base class.
        throw new UnsupportedOperationException();
    }
}
