package ice.util.security;

/**
 * Carries a checked exception out of BoxedCode.run().
 */
public class ProxyException extends RuntimeException {

    private final Throwable target;

    public ProxyException(Throwable target) {
        // Also set as the cause, so stack traces show the target.
        super(target);
        this.target = target;
    }

    public Throwable getTarget() {
        return target;
    }
}
