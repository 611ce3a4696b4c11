package ice.util.security;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class SecurityKit {

    private SecurityKit() {
    }

    /**
     * Runs the code as a privileged action and returns its result.
     */
    public static Object doPrivileged(final BoxedCode code) {
        // Permissions of callers above this frame are not checked while code runs; a
        // ProxyException passes through unchanged.
        return AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return code.run();
            }
        });
    }
}
