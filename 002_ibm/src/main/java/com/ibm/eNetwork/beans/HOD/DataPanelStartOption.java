package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;

/**
 * The start options section of a session's panels. Connecting and reconnecting by themselves are
 * on the connection panel; the other start options belong to the host program, and none is a
 * property of the beans here, so the section holds no items.
 */
public class DataPanelStartOption extends DataPanel
{
    /**
     * Takes the same arguments as the other session section panels, so it can be built the same
     * way.
     */
    public DataPanelStartOption(String sessionType, Environment env, Config config, DataPanel panel)
    {
        super(env);
    }
}
