package com.klg.jclass.util.progress;

import java.util.EventObject;

/**
 * A step of a long process, sent to JCProgressListeners.
 */
public class JCProgressEvent extends EventObject {
    /**
     * Carries only its source; listeners learn the step from which method is called.
     */
    public JCProgressEvent(Object source) {
        super(source);
    }
}
