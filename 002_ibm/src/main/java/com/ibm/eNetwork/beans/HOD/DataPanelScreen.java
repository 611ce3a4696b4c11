/*
 * Builds one yes/no row per Screen display property. Every session type gets the same eight rows,
 * and 3270 gets a ninth.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;

/**
 * The Screen bean's display options (labels from the bean messages). Light pen mode is offered
 * for 3270 sessions (type "1") only.
 */
public class DataPanelScreen extends DataPanel
{
    public DataPanelScreen(String sessionType, Environment env)
    {
        super(env);
        addOption("KEY_SCR_OIA_VIS", Screen.OIA_VISIBLE);
        addOption("KEY_SCR_3D", Screen.SCREEN_3D);
        addOption("KEY_SCR_CENTER", Screen.CENTERED);
        addOption("KEY_SCR_RULE", Screen.RULE);
        addOption("KEY_SCR_BLOCK", Screen.BLOCK_CURSOR);
        addOption("KEY_SCR_MOUSE", Screen.MOUSE_ENABLED);
        addOption("KEY_SCR_MARKED_AREA_PRT", Screen.MARKED_AREA_PRINTING_ENABLED);
        addOption("KEY_SCR_ACCESS", Screen.ACCESSIBILITY_ENABLED);
        if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR))
            addOption("KEY_SCR_LPEN", Screen.LIGHT_PEN_MODE);
    }

    /**
     * Every row is a yes/no switch stored under the given Screen property; the "bean" argument
     * selects where its label key is looked up.
     */
    private void addOption(String key, String propertyName)
    {
        addData(new DataBoolean(key, propertyName, "KEY_YES", "KEY_NO", env, "bean", null, null));
    }
}
