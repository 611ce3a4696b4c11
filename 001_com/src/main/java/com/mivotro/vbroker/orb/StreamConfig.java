package com.mivotro.vbroker.orb;

import org.omg.SendingContext.RunTime;

/**
 * What a stream needs to know about its connection.
 */
public interface StreamConfig {

    Capabilities getCapabilities();

    int getTCSC();

    int getTCSW();

    /**
     * In StreamConfigImpl these four flags come from ImmutableStreamConfigImpl and are the same
     * for every connection.
     */
    boolean enableNullString();

    boolean autolocateStubs();

    boolean typecodeIndirection();

    boolean tc3xAlignment();

    RunTime getCodeBase();

    String getPeerCodeBaseURL(String repId);

    Object clone();
}
