package ice.util.awt;

import java.awt.AWTEvent;

/**
 * Receives the events of a global AWT event listener.
 */
public interface AWTEventListenerCallback {
    /**
     * Runs on the thread that dispatches the event.
     */
    void receiveEvent(AWTEvent e);
}
