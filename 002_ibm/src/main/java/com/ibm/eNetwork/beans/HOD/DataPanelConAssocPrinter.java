package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The printer session a 3270 display session starts with it (the first entry, none, is index 0)
 * and whether that printer session ends with the display session. The printer sessions to choose
 * from are configured in the host program, which fills the list through getAssocPrt().
 */
public class DataPanelConAssocPrinter extends DataPanel
{
    private DataChoice assocPrt;
    private DataBoolean termAssocPrt;
    private boolean assocPrtEnabled = true;

    public DataPanelConAssocPrinter(Environment env)
    {
        super(env);
        Properties sessions = new Properties();
        // The "none" entry has the value "", which means no associated printer.
        sessions.put("KEY_NONE", "");
        assocPrt = new DataChoice("KEY_ASSOCIATED_PRINTER", DataPanelConnection.ASSOCIATED_PRINTER_SESSION,
                                  sessions, true, false, env);
        addData(assocPrt);
        termAssocPrt = new DataBoolean("KEY_TERM_ASSOCIATED_PRINTER", DataPanelConnection.TERM_ASSOCIATED_PRINTER,
                                       "KEY_YES", "KEY_NO", env, null, null);
        addData(termAssocPrt);
        Properties none = new Properties();
        // "" disables the termination choice. Any chosen session, taking the default, shows and
        // enables it.
        none.put("", "disable");
        // Set up in the constructor and applied at once with the current value.
        assocPrt.addSlave(termAssocPrt, none, "enable");
    }

    public DataChoice getAssocPrt()
    {
        return assocPrt;
    }

    public Data getTermAssocPrt()
    {
        return termAssocPrt;
    }

    public boolean isAssocPrtEnabled()
    {
        return assocPrtEnabled;
    }

    /** An associated printer needs TN3270E; the connection panel turns it off without. */
    public void setAssocPrtEnabled(boolean enabled)
    {
        // Only records the flag. The enabled state of the items is not changed here.
        assocPrtEnabled = enabled;
    }
}
