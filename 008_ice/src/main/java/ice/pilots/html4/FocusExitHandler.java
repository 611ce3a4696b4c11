package ice.pilots.html4;

/**
 * Told when keyboard focus traversal leaves the document.
 */
public interface FocusExitHandler {
    /** @param direction the key that left the document
     * @return true when the handler took the focus
     */
    boolean focusExit(int direction);
}
