package ice.pilots.html4;

/**
 * A component that shows the status text read to screen reader users.
 */
public interface ScreenReaderStatusComponent {
    /**
     * Sets the text this component shows as the screen reader status.
     */
    void setScreenReaderStatus(String status);
}
