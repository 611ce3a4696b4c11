package com.mivotro.vbroker.PortableServerExt;

/**
 * The publish/subscribe adapter: a POA whose objects observe or publish to notification channels.
 */
public interface PSA extends org.omg.PortableServer.POA {
}
