/*
 * Builds five rows: header text and place, footer text and place, and the skip-dialog switch. Each
 * row is given a description message from the "hod" bundle, passed to addData as its second
 * argument.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The print screen options: header and footer text and place, and whether the print dialog is
 * skipped. The values are the Screen's PrtScrn* properties.
 */
public class DataPanelPrintScreenOptions extends DataPanel
{
    public DataPanelPrintScreenOptions(Environment env)
    {
        super(env);
        addData(new DataText("KEY_PRINT_SCREEN_HEADER", Screen.PRT_SCRN_HEADER_TEXT, env),
                env.getMessage("hod", "KEY_PRINT_SCREEN_HEADER_DESC"));
        addData(placeChoice("KEY_PRINT_SCREEN_HEADER_PLACE", Screen.PRT_SCRN_HEADER_PLACE),
                env.getMessage("hod", "KEY_PRINT_SCREEN_HEADER_PLACE_DESC"));
        addData(new DataText("KEY_PRINT_SCREEN_FOOTER", Screen.PRT_SCRN_FOOTER_TEXT, env),
                env.getMessage("hod", "KEY_PRINT_SCREEN_FOOTER_DESC"));
        addData(placeChoice("KEY_PRINT_SCREEN_FOOTER_PLACE", Screen.PRT_SCRN_FOOTER_PLACE),
                env.getMessage("hod", "KEY_PRINT_SCREEN_FOOTER_PLACE_DESC"));
        // The yes and no answers each get a description of their own, read under separate message
        // keys.
        addData(new DataBoolean("KEY_PRINT_SCREEN_NOT_SHOW_DIALOG", Screen.PRT_SCRN_NOT_SHOW_DIALOG,
                                "KEY_YES", "KEY_NO", env,
                                env.getMessage("hod", "KEY_PRINT_SCREEN_NOT_SHOW_DIALOG_Y_DESC"),
                                env.getMessage("hod", "KEY_PRINT_SCREEN_NOT_SHOW_DIALOG_N_DESC")));
    }

    /**
     * Builds a fresh left/center/right list on each call, so the header and footer rows get
     * separate Properties objects. In each entry the key is the label and the value is the Screen
     * place constant that is stored.
     */
    private DataChoice placeChoice(String key, String propertyName)
    {
        Properties places = new Properties();
        places.put("KEY_PRINT_SCREEN_PLACE_LEFT", Screen.PRT_SCRN_PLACE_LEFT);
        places.put("KEY_PRINT_SCREEN_PLACE_CENTER", Screen.PRT_SCRN_PLACE_CENTER);
        places.put("KEY_PRINT_SCREEN_PLACE_RIGHT", Screen.PRT_SCRN_PLACE_RIGHT);
        return new DataChoice(key, propertyName, places, true, false, true, env);
    }
}
