package ice.storm;

/**
 * An object scripts can read, write and call by name. The base knows no names.
 */
public class DynamicObject {

    /**
     * The value of a named property, null when there is none.
     */
    public Object getDynamicValue(String name, DynEnv env) {
        return null;
    }

    /**
     * @return 0 when the name is not handled, 1 when it was, 2 when it may not be set
     */
    public int setDynamicValue(String name, Object value, DynEnv env) {
        return 0;
    }

    public Object execDynamicMethod(String name, Object[] args, DynEnv env) {
        return env.onNotImplemented();
    }

    public Object getSlot(int slot, DynEnv env) {
        // The base has no numbered slots.
        return null;
    }

    public Object getSlot(String name, DynEnv env) {
        // A slot named by a string reads the same as the named property.
        return getDynamicValue(name, env);
    }
}
