package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * Finding the host through the Service Location Protocol: whether SLP is used, its scope, the
 * wait, and (5250) the system name looked for.
 */
public class DataPanelConSLP extends DataPanel
{
    private DataBoolean enabled;

    public DataPanelConSLP(String sessionType, Environment env, Config config, DataPanel panel)
    {
        super(env);
        enabled = new DataBoolean("KEY_SLP_ENABLED", "SLPEnabled", "KEY_YES", "KEY_NO", env, null, null);
        addData(enabled);
        // The AS/400 name exists only for 5250 display and printer sessions, so later item indexes
        // shift with the session type.
        if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR) || sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
            addData(new DataText("KEY_SLP_AS400_NAME", "SLPAS400Name", env));
        addData(new DataText("KEY_SLP_SCOPE", "SLPScope", env));
        addData(new DataBoolean("KEY_SLP_THIS_SCOPE_ONLY", "SLPThisScopeOnly", "KEY_YES", "KEY_NO", env, null, null));
        // Marked required, unlike the other SLP settings.
        addData(new DataText("KEY_SLP_MAX_WAIT_TIME", "SLPMaxWaitTime", true, env));
    }

    /** The SLP settings are editable only while SLP is enabled. */
    public void setSlaves()
    {
        Properties p = new Properties();
        p.put("true", "enable");
        // Starts at 1 to skip the SLP-enabled item, which was added first. Every later item
        // becomes its slave, whatever their number.
        for (int i = 1; i < getDataObjects().size(); i++)
            enabled.addSlave((Data)getDataObjects().elementAt(i), p, "disable");
    }
}
