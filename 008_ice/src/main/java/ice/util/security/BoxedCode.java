package ice.util.security;

/**
 * Code to run with the caller's privileges set aside (see SecurityKit).
 */
public abstract class BoxedCode {

    /**
     * Checked exceptions leave through ProxyException.
     */
    public abstract Object run();
}
