package com.klg.jclass.util.progress;

import java.util.EventListener;

/**
 * Follows a long process: its start, errors, each unit done, and its end.
 */
public interface JCProgressListener extends EventListener {
    public void processingBegin(JCProgressEvent pe);

    public void processingError(JCProgressEvent pe);

    /**
     * Called once for each unit of the process that is done.
     */
    public void processingUnit(JCProgressEvent pe);

    public void processingEnd(JCProgressEvent pe);
}
