/*
 * Builds a panel of two backup-server groups. Each group holds an address, a port and, for session
 * types "1" and "5", an LU name. When the environment allows connection timeouts to be set from
 * the GUI, timeout switches are added as well. Fields are stored under hostBackupN, portBackupN
 * and LUNameBackupN, and getProperties fills a blank port with a default chosen by the session
 * type.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;

/**
 * DataPanelBackupServer is a class for creating the panel to configure the 
 * backup servers.
 */
public class DataPanelBackupServer extends DataPanel
{
    /**
     * Kept so that getProperties can pick the default port for this session type.
     */
    private String sessionType;
    /**
     * Create a DataPanelBackupServer.
     * @param session The type of session being done, this is needed because 
     * some fields (LU Name) are only shown for some session types.
     * @param baseDialog The environment used for NLS purposes.
     */
    public DataPanelBackupServer(String session, Environment baseDialog)
    {
        super(baseDialog);
	sessionType = session;
        DataText address = new DataText("KEY_HOST_SERVER", "hostBackup1", baseDialog);
        addData(address, baseDialog.getMessage("hod", "KEY_DEST_ADDR_DESC_BACKUP1"));
        DataText port = new DataText("KEY_HOST_PORT_NUMBER", "portBackup1", true, baseDialog);
        addData(port, baseDialog.getMessage("hod", "KEY_DEST_PORT_DESC_BACKUP1"));
        // Counts the fields just added, so the DataGroup spans two items, or three when the LU
        // name is included; the group is anchored at the hostBackup1 address field.
        int itemcount = 2;
        
        if (session.equals("1") || 
            session.equals("5"))
        {
            DataText luName = new DataText("KEY_LU_NAME", "LUNameBackup1", baseDialog);
            // LU name input is capped at 17 characters.
            luName.setMaxLength(17);
            addData(luName, baseDialog.getMessage("hod", "KEY_LUNAME_DESC_BACKUP1"));
            itemcount = 3;
        }
        
        addGroup(new DataGroup(baseDialog.getMessage("hod", "KEY_BACKUP_SERVER1"),
                               "hostBackup1", itemcount));
        
    
        // The second server repeats the same layout under the Backup2 property names, with the
        // count reset to 2.
        address = new DataText("KEY_HOST_SERVER", "hostBackup2", baseDialog);
        addData(address, baseDialog.getMessage("hod", "KEY_DEST_ADDR_DESC_BACKUP2"));
        port = new DataText("KEY_HOST_PORT_NUMBER", "portBackup2", true, baseDialog);
        addData(port, baseDialog.getMessage("hod", "KEY_DEST_PORT_DESC_BACKUP2"));
        itemcount = 2;
        
        if (session.equals("1") || 
            session.equals("5"))
        {
            DataText luName = new DataText("KEY_LU_NAME", "LUNameBackup2", baseDialog);
            luName.setMaxLength(17);
            addData(luName, baseDialog.getMessage("hod", "KEY_LUNAME_DESC_BACKUP2"));
            itemcount = 3;
        }
        
        addGroup(new DataGroup(baseDialog.getMessage("hod", "KEY_BACKUP_SERVER2"),
                               "hostBackup2", itemcount));

        if (baseDialog.isSupportConnectionTimeoutFromGui())
            {
                // Types "1"/"5" and type "2" get differently labelled switches that share the
                // property timeoutNoDataAtInitialization; other session types get neither.
                if (session.equals("1") || session.equals("5"))
                    {   
                        // Timeout when no 3270 Data
                        DataBoolean timeoutNo3270Data = new DataBoolean("KEY_TIMEOUT_NO3270DATA", "timeoutNoDataAtInitialization", "KEY_YES", "KEY_NO", baseDialog, baseDialog.getMessage("hod", "KEY_TIMEOUT_NO3270DATA"), baseDialog.getMessage("hod", "KEY_TIMEOUT_NO3270DATA_DESC"));           
                        addData(timeoutNo3270Data);
                    }
                
                else if (session.equals("2"))
                    {
                        DataBoolean timeoutNo5250Data = new DataBoolean("KEY_TIMEOUT_NO5250DATA", "timeoutNoDataAtInitialization", "KEY_YES", "KEY_NO", baseDialog, baseDialog.getMessage("hod", "KEY_TIMEOUT_NO5250DATA"), baseDialog.getMessage("hod", "KEY_TIMEOUT_NO5250DATA_DESC"));               
                        addData(timeoutNo5250Data);
                    }
            
                // Added for every session type once GUI timeouts are supported, and it sits
                // outside both groups.
                DataBoolean lastHostWithoutTimeout = new DataBoolean("KEY_SOCKET_CONNECT_LAST","lastHostWithoutTimeout", "KEY_YES", "KEY_NO", baseDialog, baseDialog.getMessage("hod", "KEY_SOCKET_CONNECT_LAST"), baseDialog.getMessage("hod", "KEY_SOCKET_CONNECT_LAST_DESC"));
                addData(lastHostWithoutTimeout);
            }
    } //constructor ends...

    public java.util.Properties getProperties()
    {
        // Called to fill super.properties, which is then adjusted and returned.
        super.getProperties();
        
        // A blank or whitespace-only port first gets "23", which the CICS, 5250 or VT default then
        // overwrites for those types; e.g. a 5250 session with port "  " stores
        // SESSION_5250_HOST_PORT_DEFAULT, while any other type keeps "23".
        if(super.properties.getProperty("portBackup1").trim().equals(""))
        {
            super.properties.put("portBackup1","23");
            if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
                super.properties.put("portBackup1",ECLSession.SESSION_CICS_HOST_PORT_DEFAULT);                
            if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
                super.properties.put("portBackup1",ECLSession.SESSION_5250_HOST_PORT_DEFAULT);
            if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
                super.properties.put("portBackup1",ECLSession.SESSION_VT_HOST_PORT_DEFAULT);
        }
        // The second server's port gets the same defaulting.
        if(super.properties.getProperty("portBackup2").trim().equals(""))
        {
            super.properties.put("portBackup2","23");
            if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
                super.properties.put("portBackup2",ECLSession.SESSION_CICS_HOST_PORT_DEFAULT);                
            if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
                super.properties.put("portBackup2",ECLSession.SESSION_5250_HOST_PORT_DEFAULT);
            if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
                super.properties.put("portBackup2",ECLSession.SESSION_VT_HOST_PORT_DEFAULT);
        }

        return super.properties;
    } //getproperties end...
}
