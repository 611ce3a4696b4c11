package com.mivotro.vbroker.gatekeeper.passthru;

/**
 * Makes pass-through channels of the gatekeeper.
 */
public interface PassThruChannelFactory {
}
