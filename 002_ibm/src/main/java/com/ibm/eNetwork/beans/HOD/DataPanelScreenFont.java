/*
 * Builds the font name, style and size rows and four yes/no switches for how the size fits the
 * window, all bound to Screen properties and labeled from the "bean" messages.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The Screen bean's font: name, style and size, and how the size follows the window.
 */
public class DataPanelScreenFont extends DataPanel
{
    public DataPanelScreenFont(Environment env, Config config)
    {
        super(env);
        addData(new DataText("KEY_SCR_FNAME", Screen.FONT_NAME, false, false, env, "bean"));
        // The stored style is the number paired with each key, so choosing bold writes "1" to the
        // font style property.
        Properties styles = new Properties();
        styles.put("KEY_PLAIN", "0");
        styles.put("KEY_BOLD", "1");
        styles.put("KEY_ITALIC", "2");
        addData(new DataChoice("KEY_SCR_FSTYLE", Screen.FONT_STYLE, styles, true, false, true, env, "bean"));
        addData(new DataText("KEY_SCR_FSIZE", Screen.FONT_SIZE, true, false, env, "bean"));
        addOption("KEY_SCR_AUTOFS", Screen.AUTO_FONT_SIZE);
        addOption("KEY_SCR_FSIZE_BOUND", Screen.FONT_SIZE_BOUNDED);
        addOption("KEY_SCR_AUTOP", Screen.AUTO_PACK);
        addOption("KEY_FIXED_FONT_SIZE", Screen.FIXED_FONT_SIZE);
    }

    /**
     * Yes/no switch stored under the given Screen property.
     */
    private void addOption(String key, String propertyName)
    {
        addData(new DataBoolean(key, propertyName, "KEY_YES", "KEY_NO", env, "bean", null, null));
    }
}
