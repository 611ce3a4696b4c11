package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;

/**
 * The language panel as the session panels build it.
 */
public class DataPanelLanguageJava2 extends DataPanelLanguage
{
    public DataPanelLanguageJava2(String sessionType, Environment env, Config config, DataPanel dataPanel)
    {
        // Adds nothing to DataPanelLanguage and passes every argument through.
        super(sessionType, env, config, dataPanel);
    }
}
