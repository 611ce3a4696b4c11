/*
 * Forwards every mouse, mouse-motion and key event that the default toolkit dispatches to a single
 * callback. The listener registers itself in its constructor, so building an instance is enough to
 * start receiving events.
 */
package ice.util.awt.jdk12;

import ice.util.awt.AWTEventListenerCallback;

import java.awt.AWTEvent;
import java.awt.Toolkit;

/**
 * Hands the toolkit's mouse and key events to a callback.
 */
public class AWTEventListener implements java.awt.event.AWTEventListener {

    private final AWTEventListenerCallback callback;

    public AWTEventListener(AWTEventListenerCallback callback) {
        this.callback = callback;
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * This passes every event that the constructor's mask lets through, with no further filtering.
     */
    public void eventDispatched(AWTEvent e) {
        callback.receiveEvent(e);
    }
}
