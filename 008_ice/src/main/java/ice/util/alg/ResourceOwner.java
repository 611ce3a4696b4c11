package ice.util.alg;

/**
 * An object holding resources that a session releases when it ends.
 */
public interface ResourceOwner {
    /**
     * Called by Session.dispose for each stored value that implements this.
     */
    void disposeResources();
}
