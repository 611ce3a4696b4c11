/*
 * Builds the yes/no and choice rows of a session's screen preferences, each bound to a Screen
 * property name and shown in the order added; only the hidden field row depends on the session
 * type.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The user preferences of a session's screen: cursor, URLs shown on the screen, hidden fields
 * and the print screen dialog.
 */
public class DataPanelPreferences extends DataPanel
{
    public DataPanelPreferences(String sessionType, Environment env)
    {
        // Shortcut that passes no config and no parent panel, and true for screen.
        this(sessionType, env, null, null, true);
    }

    public DataPanelPreferences(String sessionType, Environment env, Config config, DataPanel panel, boolean screen)
    {
        super(env);
        addOption("KEY_CURSOR_VISIBLE", Screen.CURSOR_VISIBLE);
        Properties urls = new Properties();
        urls.put("KEY_URLS_UNDERLINE", Screen.URLS_UNDERLINE_OPTION);
        urls.put("KEY_URLS_3DBOX", Screen.URLS_3DBOX_OPTION);
        urls.put("KEY_URLS_DISABLE", Screen.URLS_DISABLE_OPTION);
        addData(new DataChoice("KEY_SHOW_URLS", Screen.SHOW_URLS_MODE, urls, true, false, true, env));
        addOption("KEY_DONT_SHOW_UNPROTECTED_URLS", Screen.DONT_SHOW_UNPROTECTED_URLS);
        // Hidden field display is offered only for 3270 and 5250 display sessions.
        if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR) || sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
            addOption("KEY_HIDDEN_FIELD_DISPLAY", Screen.HIDDEN_FIELD_DISPLAY);
        addOption("KEY_PRINT_SCREEN_NOT_SHOW_DIALOG", Screen.PRT_SCRN_NOT_SHOW_DIALOG);
    }

    /**
     * Each option is a yes/no row whose value is stored under the given Screen property name.
     */
    private void addOption(String key, String propertyName)
    {
        addData(new DataBoolean(key, propertyName, "KEY_YES", "KEY_NO", env, null, null));
    }
}
