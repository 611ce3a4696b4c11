/*
 * Shared empty values: no service contexts, and an IOR without profiles.
 */
package com.mivotro.vbroker.IOP;

/**
 * Shared empty values.
 */
public interface Constants {

    ServiceContext[] EMPTY_SERVICE_CONTEXT_LIST = new ServiceContext[0];

    IOR NULL_IOR = new IOR("", new TaggedProfile[0]);
}
