package ice.util.alg;

/**
 * A value per thread, set in stack order: push returns the value it hides, restore puts it back.
 */
public final class ThreadVar {

    private final ThreadLocal value = new ThreadLocal();

    private ThreadVar() {
    }

    public static ThreadVar create() {
        return new ThreadVar();
    }

    public Object get() {
        return value.get();
    }

    /**
     * Pair each push with restore(old) in reverse order, for example in a finally block.
     */
    public Object push(Object v) {
        Object old = value.get();
        value.set(v);
        return old;
    }

    public void restore(Object old) {
        // A null old value removes the entry instead of storing null; get() returns null either
        // way.
        if (old == null) {
            value.remove();
        } else {
            value.set(old);
        }
    }
}
