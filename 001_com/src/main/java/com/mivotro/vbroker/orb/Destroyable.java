package com.mivotro.vbroker.orb;

/**
 * A message whose buffers are given back when it is no longer needed.
 */
public interface Destroyable {

    /**
     * After destroy() the message and its buffers must not be used again.
     */
    void destroy();
}
