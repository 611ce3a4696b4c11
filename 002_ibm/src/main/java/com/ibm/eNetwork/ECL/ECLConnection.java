/*
 * Holds the settings of one emulator session and drives its connection to a host through a
 * Transport object. The constructor parses a Properties object into typed fields and rejects
 * malformed numbers with ECLErr; most later getters and setters read or write that same Properties
 * object by key. StartCommunication and syncStopCommunication move connectState and call open or
 * close on the transport, or forward the request to a TransportListener when one was supplied.
 * Status changes arrive through SetCommStatus, which fires comm events and may schedule a
 * reconnect on a restart thread that runs this object's run method. A separate checker thread
 * started by startTimeoutChecker stops the session, or moves to a backup host, when no data has
 * been flagged within the configured number of seconds.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODThread;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;
import com.ibm.eNetwork.security.intf.HODSSLIntf;

import java.applet.Applet;
import java.net.URL;
import java.util.Properties;

/**
 * This class provides basic emulator session management. It holds the
 * session settings and starts and stops communication with the host.
 */

public class ECLConnection implements Runnable {

    static final String COPYRIGHT_NOTICE =
        "Licensed Materials - Property of Example Corp"+
        "\n5648-D70"+
        "\n(C)Copyright Example Corp. 1996, 2002.  All Rights Reserved"+
        "\nUS Government Users Restricted Rights - Use, duplication"+
        "\nor disclosure restricted by GSA ADP Schedule Contract with"+
        "\nExample Corp."+"\n\n";

    /**
     * Defaults to "A" when SESSION_NAME is missing or empty, and label in turn defaults to this
     * name.
     */
    private String name;     /* session name "A", "B", ...    */
    private String label;    /* session label to be displayed */
    /**
     * Parsed from SESSION_TYPE with a default of 1. Types 3, 4 and 5 get their own port, model,
     * code page and CICS defaults in the constructor, and only types 1 and 5 can run the
     * connection timeout checker.
     */
    private int    connType;   /* connection type */
    /**
     * The host currently targeted. SetHost changes it without touching primaryHost, so getHost(0)
     * keeps returning the value read at construction.
     */
    private String host;
    private boolean contentionResolution = false;
    private int    port;
    /**
     * Read from SESSION_NEGOTIATE_CRESOLUTION with a default of "true" and compared without case;
     * it is separate from contentionResolution, which changes only through
     * setContentionResolution.
     */
    private boolean negotiateCResolution;
    /**
     * primaryHost/primaryPort and the two backup pairs form a three-entry table indexed 0 to 2 by
     * getHost, getPort and getLUName.
     */
    private String primaryHost;
    private int    primaryPort;
    private String backupHost1;
    private int    backupPort1;
    private String backupHost2;
    private int    backupPort2;
    /**
     * Current entry of that table. It starts at 0 and changes only through setBackupIndex;
     * getLUName() and hasBackupHost both start from it.
     */
    private int    backupIndex = 0;
    /**
     * Socket timeout from SESSION_TCPIP_SOCKET_TIMEOUT, default 0, exposed only through
     * GetTimeout.
     */
    private int    timeout;
    private int    model;
    private int    codePage;
    private String netName; // CICS netname
    private String initialTransaction; // CICS initial transaction
    /**
     * Kept as the raw string; IsInitialTransEnabled reads it. The three CICS fields are filled
     * only when connType is 4.
     */
    private String initialTransEnabled; // CICS initial transaction enabled

    /**
     * True when SESSION_SLP_ENABLED equals ECLSession.SESSION_ON; it selects the SLP branch of
     * SetCommStatus and the setTryNextSLPHost(false) calls.
     */
    private boolean slp;
    private URL codeBase;

    protected Applet  applet;
    /**
     * Null when SESSION_SERVICE_MGR_HOST is unset or empty, so it never holds "".
     */
    String serviceMgrHost; // service manager host

    /**
     * The caller's Properties object itself, not a copy, so every setter below also writes into
     * the caller's map.
     */
    protected Properties properties;
    protected EventDispatcher   dispatcher;

    private DataStream aDS;
    private Transport aTransport;

    /**
     * Used to build the theProc site tags passed to ECLErr, for example className + ":4" for a bad
     * SESSION_TYPE.
     */
    protected String className = getClass().getName();

    /**
     * Static and replaced by every constructor call, so all connections share the loader built by
     * the most recently created one.
     */
    public static NCoDMsgLoader msgLoader;

    // Logging
    protected ECLLogInterface logRASObj = null;
    protected static boolean trace = false;

    /**
     * Values for connectState. CONNECTION_DEVICE_NAME_READY and CONNECTION_WORKSTATION_ID_READY
     * are accepted by SetCommStatus but only set flags; they are never stored in connectState.
     */
    public static final int CONNECTION_INIT =0;
    public static final int CONNECTION_PND_INACTIVE =1;
    public static final int CONNECTION_INACTIVE =2;
    public static final int CONNECTION_PND_ACTIVE =3;
    public static final int CONNECTION_ACTIVE =4;
    public static final int CONNECTION_READY =5;
    public static final int CONNECTION_DEVICE_NAME_READY =6;
    public static final int CONNECTION_WORKSTATION_ID_READY =7;
    public static final int CONNECTION_AUTOMATIC_INCREMENT_FAILED=8;
    public static final int CONNECTION_LOCAL_CLIENT_NOT_FOUND=9;
    public static final int CONNECTION_DEVNAME_IN_USE=10;

    /**
     * Each encryption level is a distinct single-bit value, and GetEncryptionLevel returns exactly
     * one of them.
     */
    public static final int ENCRYPTION_NONE = 0;
    public static final int ENCRYPTION_NOKEY = 1;
    public static final int ENCRYPTION_40BIT = 2;
    public static final int ENCRYPTION_56BIT = 4;
    public static final int ENCRYPTION_128BIT= 8;
    public static final int ENCRYPTION_168BIT=16;

    protected int connectState;   //Connection State variable
    /**
     * Counts automatic restart attempts since the last CONNECTION_READY or user stop.
     * StartCommunication resets the session only while it is 0 or 1, and SetCommStatus uses it to
     * choose between an immediate and a delayed retry.
     */
    private int reconnectCount;

    /**
     * From SESSION_AUTORECONNECT, true only on an exact, case-sensitive match with
     * ECLSession.SESSION_ON.
     */
    protected boolean autoReconnect = false;
    protected boolean deviceNameReady = false;       //device name
    protected boolean workstationIDReady = false;       //Workstation ID

    /**
     * Pending delayed restart. SetCommStatus creates a new one only when this field is null or
     * when called from inside the thread it holds, and run and syncStopCommunication clear it.
     */
    private Thread restartThread = null;         //automatic reconnect thread
    protected static final String RESTART_THREAD_NAME = "ECLConnection restart";      //name of restart thread;

    /**
     * Taken from P_TRANSPORT. When non-null, StartCommunication and syncStopCommunication send
     * "start" and "stop" TransportEvents to it instead of driving aTransport.
     */
    public  TransportListener tListener;

    protected static int traceLevel = 0;

    /**
     * Set through set32705250DataCome and read by the timeout checker after it wakes.
     */
    private boolean is32705250DataCome = false;

    // connection timeout checker
    private HODThread timeoutChecker;

    /**
     * This constructor reads the session settings from the supplied
     * properties.
     * @param properties - Properties containing the settings supplied
     * by the user.
     * @exception ECLErr if an error occurs.
     * @see ECLErr
     */

    protected ECLConnection(Properties properties)
        throws ECLErr {

        String theProc;

        // Reads the listener and then removes P_TRANSPORT before the properties are stored, so the
        // listener object is not left among the session settings. A value of another type fails
        // the cast with ClassCastException.
        this.tListener = (TransportListener)properties.get("P_TRANSPORT");
        properties.remove("P_TRANSPORT");

        // Starts in CONNECTION_INIT, one of only two states in which StartCommunication will open
        // the transport.
        this.connectState = CONNECTION_INIT;
        this.reconnectCount = 0;
        // ---------------------------------------------------------------

        this.properties = properties;

        Object appletObject =
            this.properties.get("SESSION_APPLET");

        // With an applet, the message loader is built from the applet's code base. Without one,
        // codeBase and applet stay null and the loader is built without a code base.
        if (appletObject != null) {
            if (appletObject instanceof Applet){
                applet = (Applet)appletObject;
            }
            else {
                // A SESSION_APPLET value that is not an Applet is rejected with ECL0010, the code
                // used throughout for a bad property value, carrying the key and the offending
                // value.
                theProc = className+":1";
                throw new ECLErr(
                    theProc,"ECL0010",
                    "SESSION_APPLET",
                    appletObject.toString());
            }

            // Any exception from getCodeBase becomes the same ECL0010 error, tagged ":0".
            try {
                codeBase = applet.getCodeBase();
            } catch(Exception e) {

                theProc = className+":0";
                throw
                    new ECLErr(
                        theProc,"ECL0010",
                        "SESSION_APPLET",
                        applet.toString());
            }

            msgLoader  = new NCoDMsgLoader(codeBase,"hod"); //ECL msg file
        }

        else {
            msgLoader = new NCoDMsgLoader("hod"); //ECL msg file
            codeBase = null;
            applet = null;
        }

        // An empty SESSION_SERVICE_MGR_HOST becomes null, so callers need only a null check.
        serviceMgrHost = properties.getProperty("SESSION_SERVICE_MGR_HOST");
        if(serviceMgrHost != null) {
            if(serviceMgrHost.equals(""))
                serviceMgrHost = null;
        }

        initDefaults();

        // check package capability
        if (!PkgCapability.hasSupport(12))
            throw new ECLErr(className,"ECL0014");

        String sessionName = properties.getProperty(
            "SESSION_NAME");

        // A missing or empty SESSION_NAME gives "A"; any other value, even blanks, is kept as it
        // is.
        if( (sessionName == null) || (sessionName.equals("")) )
            this.name="A";
        else
            this.name = sessionName;

        String sessionLabel = properties.getProperty(
            "SESSION_LABEL");

        if( (sessionLabel == null) || (sessionLabel.equals("")) )
            this.label = this.name;
        else
            this.label = sessionLabel;

        String sessionType = properties.getProperty(
            "SESSION_TYPE");

        // A missing or empty SESSION_TYPE gives 1; a non-numeric value throws ECL0010 tagged ":4".
        if( (sessionType == null) || (sessionType.equals("")) )
            this.connType=1;
        else {
            try {
                this.connType=Integer.parseInt(sessionType);
            }
            catch (NumberFormatException nfe) {
                theProc = className+":"+"4";
                throw new ECLErr(
                    theProc,"ECL0010",
                    "SESSION_TYPE",
                    sessionType);
            }
        }

        this.host = properties.getProperty("SESSION_HOST");
        String sessionPort;
        // The default port depends on the type: "2006" for type 4 and "23" otherwise. An explicit
        // SESSION_HOST_PORT always wins, so type 4 with no port gives 2006, while type 1 with port
        // "992" gives 992.
        if( this.connType == 4 ) {
            sessionPort = properties.getProperty(
                "SESSION_HOST_PORT",
                String.valueOf("2006"));
        } else {
            sessionPort = properties.getProperty(
                "SESSION_HOST_PORT",
                String.valueOf("23"));
        }

        try {
            this.port=Integer.parseInt(sessionPort);
        }
        catch (NumberFormatException nfe) {
            theProc = className+":"+"7";
            throw new ECLErr(
                theProc,"ECL0010",
                "SESSION_HOST_PORT",
                sessionPort);
        }
        // Copies host and port into table entry 0 before SetHost or SetPort can change them.
        primaryHost = this.host;
        primaryPort = this.port;

        //get backupHost values
        backupHost1 = properties.getProperty("hostBackup1");
        // Backup hosts may be null. getHost then returns null for that index, and hasBackupHost
        // skips it.
        backupHost2 = properties.getProperty("hostBackup2");

        // Backup ports get the same type-dependent defaults as the main port, so an unset
        // portBackup1 for type 1 becomes 23 even when no backup host is configured.
        String backupPort;
        if( this.connType == 4){
            backupPort = properties.getProperty("portBackup1",
                           String.valueOf("2006"));
        }else{
            backupPort = properties.getProperty("portBackup1",
                           String.valueOf("23"));
        }
        try {
            this.backupPort1 = Integer.parseInt(backupPort);
        }
        catch(NumberFormatException nfe){
            // Errors for both backup ports reuse the ":7" tag of the main port; the key carried in
            // the error tells them apart.
            theProc = className + ":" + "7";
            throw new ECLErr( theProc,"ECL0010",
                    "portBackup1", backupPort);
        }

        if( this.connType == 4){
            backupPort = properties.getProperty("portBackup2",
                           String.valueOf("2006"));
        }else{
            backupPort = properties.getProperty("portBackup2",
                           String.valueOf("23"));
        }
        try {
            this.backupPort2 = Integer.parseInt(backupPort);
        }
        catch(NumberFormatException nfe){
            theProc = className + ":" + "7";
            throw new ECLErr( theProc,"ECL0010",
                    "portBackup2", backupPort);
        }

        //Screen sizes for assignment to vt model
        String psSize = null;
        try {
            // For type 5 the model comes from printBufferSize instead of SESSION_PS_SIZE: "3564"
            // gives 5, "3440" gives 4, "2560" gives 3, and anything else, including the default
            // "1920", gives 2. This branch cannot throw, so psSize stays null on it.
            if (this.connType == 5) {
                String printerSize = properties.getProperty(
                        "printBufferSize", "1920");
                
                if (printerSize.equals("3564")) {
                     this.model = 5;
                } else if (printerSize.equals("3440")) {
                     this.model = 4;
                     
                } else if (printerSize.equals("2560")) {
                    this.model = 3;
                    
                } else {
                    this.model = 2;
                }
            }
            else {
                // For other types SESSION_PS_SIZE is parsed directly with a default of "2"; a
                // non-numeric value throws ECL0010 tagged ":8".
                psSize = properties.getProperty(
                    "SESSION_PS_SIZE",
                    "2");

                this.model = Integer.parseInt(psSize);
            }
        }
        catch (NumberFormatException nfe) {
            theProc = className+":"+"8";
            throw new ECLErr(
                theProc,"ECL0010",
                "SESSION_PS_SIZE",
                psSize);
        }

        // Type 3 defaults its code page to "1100"; a non-numeric SESSION_CODE_PAGE throws tagged
        // ":9".
        if (this.connType == 3) {

            String printCodePage = null;
            try {
                printCodePage = properties.getProperty(
                        "SESSION_CODE_PAGE", "1100");
                this.codePage = Integer.parseInt(printCodePage);
            }
            catch (NumberFormatException nfe) {
                theProc = className+":"+"9";
                throw new ECLErr(
                    theProc,"ECL0010",
                    "SESSION_CODE_PAGE",
                    printCodePage);
            }
        }

        else {

            String sessionCodePage = null;
            try {
                String codePageKey = properties.getProperty("codePageKey", "");
                // The KEY_JAPAN_KATAKANA code page key overrides SESSION_CODE_PAGE completely with
                // "290". Otherwise the default "037" parses to 37.
                if (codePageKey.equals("KEY_JAPAN_KATAKANA")) {
                    sessionCodePage = "290";
                } else {
                    sessionCodePage = properties.getProperty("SESSION_CODE_PAGE", "037");
                }
                this.codePage = Integer.parseInt(sessionCodePage);
            }
            catch (NumberFormatException nfe) {
                theProc = className+":"+"10";
                throw new ECLErr(
                    theProc,"ECL0010",
                    "SESSION_CODE_PAGE",
                    sessionCodePage);
            }
        }

        // Uses a case-sensitive equals, unlike the case-insensitive check for negotiateCResolution
        // below.
        this.autoReconnect = properties.getProperty(
                "SESSION_AUTORECONNECT",
                ECLSession.SESSION_AUTORECONNECT_DEFAULT).equals(ECLSession.SESSION_ON);

        String value = properties.getProperty(
            "SESSION_SLP_ENABLED",
            ECLSession.SESSION_SLP_ENABLED_DEFAULT);
        this.slp = ECLSession.SESSION_ON.equals(value);

        // Default "0"; a non-numeric value throws ECL0010 tagged ":11:".
        String sessionTimeout = properties.getProperty(
            "SESSION_TCPIP_SOCKET_TIMEOUT",
            String.valueOf("0"));

        try {
            this.timeout=Integer.parseInt(sessionTimeout);
        }
        catch (NumberFormatException nfe) {
            theProc = className+":"+"11:";
            throw new ECLErr(
                theProc,"ECL0010",
                "SESSION_TCPIP_SOCKET_TIMEOUT",
                sessionTimeout);
        }

        // The CICS settings are read only for type 4. For other types the three fields stay null.
        if (this.connType == 4) {

            this.netName = properties.getProperty(
                "SESSION_CICS_NETNAME",
                String.valueOf(""));

            this.initialTransaction = properties.getProperty(
                "SESSION_CICS_INITIAL_TRANS",
                String.valueOf("CECI"));

            this.initialTransEnabled = properties.getProperty(
                "SESSION_CICS_INITIAL_TRANS_ENABLED",
                String.valueOf("true"));
        }

        // Compared without case against ECLSession.SESSION_ON, so "ON" and "on" match here but
        // would not for autoReconnect or slp.
        this.negotiateCResolution = properties.getProperty("SESSION_NEGOTIATE_CRESOLUTION",
                "true").equalsIgnoreCase(ECLSession.SESSION_ON);

        //get connection timeout properties
        loadTimeoutSettings();
    }

    /**
     * Sets the device name
     * @param DeviceName - the name of the virtual device for the session. (Telnet3270E)
     */
    public void SetDeviceName(String DeviceName)
        {
        // Stored under the deviceName key, where GetDeviceName reads it. A null argument makes
        // Properties.put throw NullPointerException.
        properties.put("deviceName", DeviceName);
    }

    /**
     * Sets the host name to be connected to.
     * @param HostName - the name( or IP address ) of the host to be
     * connected to.
     */
    public void SetHost( String HostName )
    {
        // Changes only the active host. primaryHost and the backup table keep their values, so
        // getHost(0) does not follow this call.
        host = HostName;
    }
    public void setContentionResolution( boolean cRes )
    {
        this.contentionResolution = cRes;
    }
    public boolean getContentionResolution( )
    {
        return this.contentionResolution;
    }

    public boolean isNegotiateCResolution() {
        return negotiateCResolution;
    }

    /**
     * Overwrites the value the constructor read from SESSION_NEGOTIATE_CRESOLUTION.
     */
    public void setNegotiatedCResolution(boolean cRes ) {
        this.negotiateCResolution = cRes;
    }

    /**
     * Sets the host port to be connected to.
     * @param HostPort The port number of the host to be connected to.
     */

    public void SetPort (int HostPort)
    {
        // Like SetHost, this leaves primaryPort and getPort(0) unchanged.
        port = HostPort;
    }

    private void initDefaults () {
        //for any default initialization
    }

    /**
     * Get connection type.
     *
     * @return int The session's connection type.
     */

    public int GetConnType()
    {
        return connType;
    }

    /**
     * Set connection type.
     *
     * @param nConnType int The type of the session
     */

    public void SetConnType( int nConnType )
    {
        // The type-dependent defaults were chosen in the constructor and are not redone here.
        // needFTTable and isTimeoutCheckerNeeded, however, read connType on every call and follow
        // the new value.
        connType=nConnType;
    }

    /**
     * Derives the level from substrings of the negotiated cipher suite name, testing in a fixed
     * order and returning at the first match. It returns ENCRYPTION_NONE when there is no
     * transport, no SSL interface or no suite name. Example: a name containing "_3DES_" gives
     * ENCRYPTION_168BIT, and one containing "_128_" gives ENCRYPTION_128BIT because that test
     * comes first.
     */
    public int GetEncryptionLevel() {

        if(aTransport != null) {
            HODSSLIntf sslInt = aTransport.getHODSSLIntf();
            if(sslInt != null) {
                String suitesList = sslInt.getCipherSuite();
                if(suitesList != null) {
                    if(suitesList.indexOf("_128_") > 0) {
                        return ENCRYPTION_128BIT;
                    }
                    else if(suitesList.indexOf("_3DES_") > 0) {
                        return ENCRYPTION_168BIT;
                    }
                    else if(suitesList.indexOf("_40_") > 0){
                        return ENCRYPTION_40BIT;
                    }
                    else if(suitesList.indexOf("_DES_") > 0){
                        return ENCRYPTION_56BIT;
                    }
                    else if(suitesList.indexOf("_DES40_") > 0){
                        return ENCRYPTION_40BIT;
                    }
                    else if((suitesList.indexOf("_NULL_") > 0) || (suitesList == null)){
                        return ENCRYPTION_NONE;
                    }
                    else if(suitesList.indexOf("SSL_") >= 0){
                        return ENCRYPTION_NOKEY;
                    }
                }
            }
        }
        return ENCRYPTION_NONE;
    }

    /**
     * Get session name.
     *
     * @return String The session's name.
     */

    public String GetName(){
        return(name);
    }

    /**
     * Get session label.
     *
     * @return String The session's label.
     */

    public String GetLabel(){
        return(label);
    }

    /**
     * Get session code page.
     *
     * @return int     The session's code page.
     */

    public int GetCodePage(){
        return(codePage);
    }

    /**
     * Get current host name.
     *
     * @return String The session's host name.
     */

    public String GetHost(){
        return(host);
    }

    /**
     * Get TCP/IP port number.
     *
     * @return int The session's TCP/IP port number.
     */

    public int GetPort(){
        return(port);
    }

    /*
     * Gets the current index for backup server vector
     * @return int         current index in the backup record
     */
    public int getBackupIndex(){
        return backupIndex;
    }

    /*
     * Sets the current index for backup server vector
     * @param  int         current index is the backup table
     */
    public void setBackupIndex(int index){
        // No range check is made. With an index outside 0 to 2, getHost returns "", getPort
        // returns 0 and getLUName returns "".
        backupIndex = index;
    }

    /*
     * Gets the host name of the server in the backup record
     * specified by the index
     * @param  int         index of the backup table
     * @return String      host name of the backup server
     */
    public String getHost(int index){
        // Index 0 is the host captured at construction, and indexes 1 and 2 are backups that may
        // be null. Any other index gives "".
        if(index == 0)
            return primaryHost;
        if(index == 1)
            return backupHost1;
        if(index == 2)
            return backupHost2;

        return "";
    }

    /*
     * Gets the port number of server in the backup
     * record specified by the index
     * @param  int         index of the backup table
     * @return int         the port number of the backup server
     */
    public int getPort(int index){
        // Ports for indexes 0 to 2 always hold a number, because the constructor gives the backups
        // defaults; any other index gives 0.
        if(index == 0)
            return primaryPort;
        if(index == 1)
            return backupPort1;
        if(index == 2)
            return backupPort2;

        return 0;
    }

    /*
     * Gets the LU name of server in the backup record
     * specified by the index
     * @param  int         index of the backup table
     * @return String      lu name of the backup server;
     */
    public String getLUName(int index){
        // LU names are read from properties on each call, unlike hosts and ports, which were
        // cached as fields by the constructor.
        if(index == 0)
            return properties.getProperty(
                    "SESSION_LU_NAME",
                    "");

        if(index == 1)
            return properties.getProperty(
                    "LUNameBackup1",
                    "");

        if(index == 2)
            return properties.getProperty(
                    "LUNameBackup2",
                    "");

        return "";
    }

    /**
     * Increase the count of requests to ignore the transport timeout
     *
     */
    public void incrIgnoreTimeout() {
        // Does nothing until setTransport has been called; the same holds for decrIgnoreTimeout.
        if ( aTransport != null ) {
            aTransport.incrIgnoreTimeout();
        }
    }

    /**
     * Decrease the count of requests to ignore the transport timeout
     *
     */
    public void decrIgnoreTimeout() {
        if ( aTransport != null ) {
            aTransport.decrIgnoreTimeout();
        }
    }

    /**
     * Get wasTimedOut flag
     *
     * @return boolean
     */
    public boolean isTimedOut () {
        // Reads the transport's public wasTimedOut field directly, and gives false before a
        // transport is set.
        if ( aTransport != null ) {
            return aTransport.wasTimedOut;
        } else {
            return false;
        }
    }

    /**
     * Get TCP/IP timeout.
     *
     * @return int TCP/IP timeout.
     */

    public int GetTimeout(){
        return(timeout);
    }

    /**
     * Gets the CICS netname
     *
     * @return The CICS netname
     */
    public String GetNetName(){
        return (netName);
    }

    /**
     * Gets the CICS init transaction
     *
     * @return The CICS init transaction
     */
    public String GetInitialTransaction(){
        return (initialTransaction);
    }

    /**
     * Checks whether the CICS init transaction is enabled
     *
     * @return True if enabled
     */
    public boolean IsInitialTransEnabled(){
        // Only the string "false", in any case, disables the transaction; "no" or "0" still count
        // as enabled.
        if (initialTransEnabled.equalsIgnoreCase("false"))
            return(false);
        return(true);
    }

    /**
     * The pending states CONNECTION_PND_ACTIVE and CONNECTION_PND_INACTIVE count as not started.
     */
    public boolean IsCommStarted()
    {
        return ((connectState == CONNECTION_ACTIVE)||
                (connectState == CONNECTION_READY ));
    }

    public boolean IsCommReady()
    {
        return (connectState == CONNECTION_READY );
    }

    public int GetCommStatus()
    {
        return connectState;
    }

    /**
     * Synchronized on this, like SetCommStatus, so error events and status events are dispatched
     * one at a time.
     */
    public synchronized void SetCommError(ECLErr errObj)
    {
        dispatcher.dispatchEvent( new ECLErrorEvent(this, errObj ));
  }

    /**
     * Stores the new state and updates the readiness flags, then decides whether to reconnect, and
     * finally fires an ECLCommEvent if connectState really changed. Reconnect logic runs only when
     * fireEvent is true, the old state was not CONNECTION_PND_INACTIVE (which
     * syncStopCommunication sets before closing), and the new state is CONNECTION_INACTIVE.
     * StartCommunication runs under this same monitor and switches to CONNECTION_PND_ACTIVE, so
     * the final event can report that pending state instead of INACTIVE.
     */
    public synchronized void SetCommStatus( int status, boolean fireEvent )
    {
        int preStatus = connectState;

        switch (status) {
            case CONNECTION_INIT:
            case CONNECTION_PND_INACTIVE:
            case CONNECTION_PND_ACTIVE:
            case CONNECTION_AUTOMATIC_INCREMENT_FAILED:
            case CONNECTION_LOCAL_CLIENT_NOT_FOUND:
            case CONNECTION_DEVNAME_IN_USE:
                connectState = status;
                break;
            case CONNECTION_INACTIVE:
                connectState = status;
                // A drop to INACTIVE clears both readiness flags, so they must be reported again
                // after the next connect.
                deviceNameReady = false;
                workstationIDReady = false;

                break;
            case CONNECTION_ACTIVE:
                connectState = status;
                break;

            case CONNECTION_READY:
                connectState = status;
                // READY resets reconnectCount, so the next failure again gets an immediate retry
                // plus a session reset. With SLP on, aTransport must already be set here.
                reconnectCount = 0;
                if(slp) aTransport.setTryNextSLPHost(false);

                break;

            // This state leaves connectState unchanged, so the change check at the end does not
            // fire; an ECLCommEvent with true is dispatched here instead. The workstation-ID case
            // below works the same way.
            case CONNECTION_DEVICE_NAME_READY:
                deviceNameReady = true;
                dispatcher.dispatchEvent(
                    new ECLCommEvent(this, true ));

                if(slp) aTransport.setTryNextSLPHost(false);

                break;

            case CONNECTION_WORKSTATION_ID_READY:
                workstationIDReady = true;
                dispatcher.dispatchEvent(
                    new ECLCommEvent(this, true ));
                if(slp)
                    aTransport.setTryNextSLPHost(false);

                break;
            default:
                break;
            }
        // SLP path: on an unrequested drop to INACTIVE, the transport is first asked whether
        // another SLP host can be tried, and if so the restart is immediate. Only when no host
        // remains and autoReconnect is on is a delayed restart scheduled, and only if no restart
        // thread exists or this call comes from it.
        if(slp){
            if(preStatus != CONNECTION_PND_INACTIVE && fireEvent){
                if(connectState == CONNECTION_INACTIVE){
                    if(aTransport.tryNextSLPHost())
                        StartCommunication();
                    else if(autoReconnect && ((restartThread == null) || (Thread.currentThread() == restartThread))) {
                            restartThread = new Thread(this, RESTART_THREAD_NAME);
                            restartThread.start();
                            }
                }
            }
        } else {                            //no SLP
            if(preStatus != CONNECTION_PND_INACTIVE &&
               autoReconnect && fireEvent &&
               connectState == CONNECTION_INACTIVE){

                // Non-SLP trace: on the first drop, reconnectCount is 0 and there is no restart
                // thread, so the else branch sets the count to 1 and calls StartCommunication at
                // once, which also resets the session. If that attempt fails, the count is 1, so a
                // restart thread starts instead and waits 20 seconds. A drop reported on the
                // restart thread itself schedules a fresh thread to replace it.
                if(((reconnectCount != 0) && restartThread == null) ||
                            (Thread.currentThread()==restartThread)) {           //started from restartThread
                    restartThread = new Thread(this, RESTART_THREAD_NAME);
                    restartThread.start();
                }
                else if(restartThread == null) {                // terminated, reconnect immediately
                    reconnectCount ++;
                    StartCommunication();
                }
            }
        }
        // Fires only on a real change of connectState, reporting true when the new state is ACTIVE
        // or READY.
        if (connectState != preStatus){

            dispatcher.dispatchEvent(new ECLCommEvent(
                this,
                ( (connectState == CONNECTION_ACTIVE)||
                (connectState == CONNECTION_READY ) )));
        }
    }

    /**
     * Body of the restart thread. It waits 20000 ms, and an interrupt only ends the wait early.
     */
    public void run(){
        try {
            Thread.sleep(20000,0);
        } catch(InterruptedException e) {}

        // syncStopCommunication clears restartThread, so a restart cancelled during the wait
        // returns here without reconnecting.
        if(restartThread == null)   return;

        reconnectCount++;

        // A pending stop blocks the restart. StartCommunication also ignores any state other than
        // INACTIVE and INIT, but the count is raised first either way.
        if(connectState != CONNECTION_PND_INACTIVE) {
            StartCommunication();
        }

        // The field is cleared only if it still holds this thread. If StartCommunication led
        // SetCommStatus to schedule a replacement from this thread, the replacement must stay
        // registered.
        if(Thread.currentThread() == restartThread){ restartThread = null; }
    }

    public boolean IsDeviceNameReady()
    {
        return deviceNameReady;
    }

    /**
     * Gets the deviceName for this ECLConnection. Returns null if
     * there is no DeviceName.
     *
     * @return deviceName String The deviceName
     */
    public String GetDeviceName()
    {
        // Null until SetDeviceName or other code puts a deviceName property.
        return(properties.getProperty("deviceName"));
    }

    public boolean IsWorkstationIDReady()
    {
        return workstationIDReady;
    }

    /**
     * Gets the Workstation ID for this ECLConnection.
     * Returns null if there is no workstation ID.
     *
     * @return String The workstation ID
     */

    public String GetWorkstationID()
    {
        return(properties.getProperty("SESSION_WORKSTATION_ID"));
    }

    /**
     * Sets the Workstation ID for this ECLConnection.
     */

    public void SetWorkstationID(String wsid)
    {
        // A null wsid makes Properties.put throw NullPointerException.
        properties.put("SESSION_WORKSTATION_ID", wsid);
    }

    /**
     * Reset the ECL Session.
     */
    protected void sessionReset() {
    }

    /**
     * Starts communication with the host.
     */

    public synchronized void StartCommunication(){
        // With a listener, the start request is sent as a "start" TransportEvent and nothing else
        // happens here: state, counters and transport are left untouched.
        if(tListener != null) {
            tListener.transportHandler(new TransportEvent(this, "start", null, 0));
            return;
        }

        // Only INACTIVE or INIT may start, so a second call while a connection is under way
        // returns without effect.
        if( (connectState != CONNECTION_INACTIVE)
            &&(connectState != CONNECTION_INIT)){
            return;
        }

        // The data flag is cleared and sessionReset is called only while reconnectCount is 0 or 1.
        // Example: once the restart thread has raised the count to 2, later retries reopen without
        // a reset.
        if(connectState == CONNECTION_INACTIVE && reconnectCount <= 1) {  //first automatic retry upon failure of contacting server
            this.set32705250DataCome(false);
            sessionReset();
        }

        // The state is set before open is called, so any further StartCommunication is turned away
        // by the check above until a status change arrives. aTransport must already be set.
        connectState = CONNECTION_PND_ACTIVE;
        aTransport.open();
    }

/**
 *  Stops communication with the host immediately.
 */
    public void StopCommunication(){
        // This method is not synchronized, so the force-disconnect flag is set on the transport
        // before the monitor is taken for the stop.
        aTransport.setForceDisconnect(true);    // disconnect immediately
        syncStopCommunication();
    }

/**
 *  Stops communication with the host.
 */
    public synchronized void syncStopCommunication(){

        // Cancels any pending automatic restart first, so it cannot reopen the connection after
        // this stop.
        if(restartThread != null) {
            restartThread.stop();
            restartThread = null;
        }

        if(tListener != null) {
            // With a listener, only a "stop" event is sent and the transport branch is skipped,
            // but the SLP reset after it still runs.
            tListener.transportHandler(new TransportEvent(this, "stop", null, 0));
        }
        else if((connectState == CONNECTION_ACTIVE)
            ||(connectState == CONNECTION_PND_ACTIVE)
            ||(connectState == CONNECTION_READY)) {

            // Setting PND_INACTIVE before close makes SetCommStatus treat the coming INACTIVE as
            // requested and skip reconnecting. Resetting the count means the next manual start
            // resets the session.
            connectState = CONNECTION_PND_INACTIVE;
            reconnectCount = 0;

            aTransport.close();
        }
        // Runs whatever the state was, so with SLP on aTransport must be set even when nothing was
        // open.
        if(slp) aTransport.setTryNextSLPHost(false);

    }

    /**
     * Register a comm event listener.
     * @param eObj The listener to add
     * @param immediate true to dispatch the current state right away
     */
    public void RegisterCommEvent( ECLCommNotify eObj, boolean immediate){

        // A null listener is skipped, but immediate still dispatches the current state: true only
        // for ACTIVE or READY.
        if( eObj != null) {
            dispatcher.addListener(eObj);
        }
        if( immediate )
            dispatcher.dispatchEvent( new ECLCommEvent(this,
                ( (connectState == CONNECTION_ACTIVE)||
                (connectState == CONNECTION_READY ) )));
    }

/**
 *  Unregister a comm event listener.
 */
    public void UnregisterCommEvent( ECLCommNotify eObj ){

        if( eObj != null) {
            // A null argument is ignored.
            dispatcher.removeListener( eObj );
       }
    }

/**
 * Sets the DataStream object.
 * The method is used to store a DataStream object in ECLConnection.
 *
 * @return void. No return value.
 */

    public void setDS(DataStream DataStreamObj) {
        aDS = DataStreamObj;
    }

    public void setTransport(Transport transportObj) {
        // Must be called before StartCommunication, StopCommunication or any SLP status change,
        // since those use aTransport without a null check; the query methods guard against null.
        aTransport = transportObj;
    }

/**
 * Gets the Transport object.
 * The method is used to get a Transport object stored in ECLConnection.
 *
 * @return the stored Transport object.
 */

    public Transport getTransport() {
        return aTransport;
    }

    public Properties getProperties(){
        return properties;
    }

    protected int getModel() {
        return model;
    }

    public int getSLPMaxWait(){
        // A missing or non-numeric SESSION_SLP_MAX_WAIT_TIME both give 200.
        String value = properties.getProperty(
            "SESSION_SLP_MAX_WAIT_TIME","200");
        int n;
        try {
            n = Integer.parseInt(value);
        }
        catch (NumberFormatException nfe) {
            n = Integer.parseInt("200");
        }
        return n;
    }
    public String getScope(){
        return properties.getProperty(
            "SESSION_SLP_SCOPE","");
    }
    public String getAS400Name(){
        return properties.getProperty(
            "SESSION_SLP_AS400_NAME","");
    }
    public boolean getThisScopeOnly(){
        // A missing key gives false, because SESSION_ON.equals(null) is false.
        return ECLSession.SESSION_ON.equals(
            properties.getProperty(
            "SESSION_SLP_THIS_SCOPE_ONLY"));
    }

    public String GetCICSServer(){
        return properties.getProperty(
            "SESSION_CICS_SERVER_NAME","");
    }

    public int GetCICSGWCodePage(){
        // The default "000" parses to 0. Unlike getSLPMaxWait there is no fallback, so a
        // non-numeric value throws NumberFormatException to the caller.
        return Integer.parseInt(properties.getProperty(
            "SESSION_CICS_GW_CODE_PAGE","000"));
    }

    public final boolean getTNEnhanced() {
        return properties.getProperty(
                "SESSION_TN_ENHANCED",
                ECLSession.SESSION_TN_ENHANCED_DEFAULT).equals(ECLSession.SESSION_ON);
    }

    public final String getLUName() {
        // Follows backupIndex, so after setBackupIndex(1) it returns LUNameBackup1.
        return getLUName(backupIndex);
    }

    public static void setTraceLevel(int preTraceLevel) {
    }

    public static int getTraceLevel() {
        return traceLevel;
    }

    public boolean getSSL() {

        String ssl =
            properties.getProperty(
                "SESSION_SSL",
                ECLSession.SESSION_SSL_DEFAULT);

        // Only an exact SESSION_ON value turns SSL on, and choosing SESSION_PROTOCOL_SSH as the
        // security protocol turns it back off.
        boolean sslFlag = ECLSession.SESSION_ON.equals(ssl);
        if (sslFlag) {
            if ("SESSION_PROTOCOL_SSH".equals(properties.getProperty("SESSION_SECURITY_PROTOCOL"))) {
                sslFlag = false;    //SSL does not apply when SSH is selected
            }
        }
        return sslFlag;
    }

    /**
     * The default "SESSION_PROTOCOL_TLS" applies when the key is unset; getSSL checks this same
     * key for SSH.
     */
    public String getSecurityProtocol() {
        return properties.getProperty(
        		"SESSION_SECURITY_PROTOCOL",
        		"SESSION_PROTOCOL_TLS");
    }

    public void setSecurityProtocol(String securityProtocol) {
        properties.put("SESSION_SECURITY_PROTOCOL", securityProtocol);
    }

    public boolean getNegotiateTLS() {
        String negotiateTLS =
            properties.getProperty(
                "SESSION_SSL_TELNET_NEGOTIATED",
                ECLSession.SESSION_SSL_TELNET_NEGOTIATED_DEFAULT);
        // Missing values fall back to the ECLSession default before the exact SESSION_ON
        // comparison.
        return ECLSession.SESSION_ON.equals(negotiateTLS);
    }

    public boolean getServerAuth() {
        String serverAuth =
            properties.getProperty(
                "SESSION_SSL_SERVER_AUTHENTICATION",
                ECLSession.SESSION_SSL_SERVER_AUTHENTICATION_DEFAULT);
        return ECLSession.SESSION_ON.equals(serverAuth);
    }

    /**
     * Checks the browser keyring added setting.
     * @return true if the browser keyring added setting is on
     */
    public boolean getBrowserKeyringAdded() {
        String brsKeyringAdded =
            properties.getProperty(
                "SESSION_SSL_BROWSER_KEYRING_ADDED",
                ECLSession.SESSION_SSL_BROWSER_KEYRING_ADDED_DEFAULT);
        return ECLSession.SESSION_ON.equals(brsKeyringAdded);
    }

    public boolean getCertificateProvided() {
        String clientKeyManager =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROVIDED",
                ECLSession.SESSION_SSL_CERTIFICATE_PROVIDED_DEFAULT);
        return ECLSession.SESSION_ON.equals(clientKeyManager);
    }

    public void setCertificateProvided(boolean clientKeyManager) {
        // Stores SESSION_ON or SESSION_OFF, the two values that getCertificateProvided tests for.
        if (clientKeyManager)
            properties.put(
                   "SESSION_SSL_CERTIFICATE_PROVIDED",
                   ECLSession.SESSION_ON);
        else
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROVIDED",
                ECLSession.SESSION_OFF);
    }

    public boolean getCertificateProvidedAdmin() {
        // Admin flags default to SESSION_OFF, not to an ECLSession default, so an unset flag reads
        // as false.
        String clientKeyManagerAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROVIDED_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(clientKeyManagerAdmin);
    }

    public String getCertificateSource() {
        return properties.getProperty(
            "SESSION_SSL_CERTIFICATE_SOURCE",
            "SESSION_SSL_CERTIFICATE_IN_URL");
    }

    public void setCertificateSource(String source) {
        properties.put("SESSION_SSL_CERTIFICATE_SOURCE", source);
    }

    public boolean getCertificateSourceAdmin() {
        String certSourceAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_SOURCE_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certSourceAdmin);
    }

    public String getCertificateURL() {
        return properties.getProperty(
            "SESSION_SSL_CERTIFICATE_URL",
            "");
    }

    public void setCertificateURL(String url) {
        properties.put("SESSION_SSL_CERTIFICATE_URL", url);
    }
    public boolean getCertificateURLAdmin() {
        String certURLAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_URL_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certURLAdmin);
    }

    /**
     * Returns the stored password, or "" when unset. When it is empty and
     * SESSION_SSL_USE_DEFAULT_PASSWORD is "yes" in any case, a built-in default string is returned
     * instead.
     */
    public String getCertificatePassword() {
        String password = properties.getProperty(
            "SESSION_SSL_CERTIFICATE_PASSWORD",
            "");
        if (password.equals("") &&
           (properties.getProperty(
                 "SESSION_SSL_USE_DEFAULT_PASSWORD",
                 "no").equalsIgnoreCase("yes"))){
                // fall back to the default password when allowed
                password = "<DEFAULT_CERTIFICATE_PASSWORD>";
        }
        return password;
    }

    public void setCertificatePassword(String password) {
        // Null is stored as "", because Properties cannot hold a null value.
        if (password == null)
            password = "";
        properties.put(
            "SESSION_SSL_CERTIFICATE_PASSWORD",
            password);
    }
    public String getCertificateName() {
        return properties.getProperty(
            "SESSION_SSL_CERTIFICATE_NAME",
            "");
    }

    public void setCertificateName(String name) {
        properties.put("SESSION_SSL_CERTIFICATE_NAME", name);
    }

    public boolean getCertificateNameAdmin() {
        String certNameAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_NAME_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certNameAdmin);
    }

    public String getCertificatePromptHowOften() {
        return properties.getProperty(
            "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN",
            "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
    }

    /**
     * True only when the key, or its ECLSession default, equals SESSION_ON exactly.
     */
    public boolean getignoreWellKnownTrustedCAsOption(){

         String wkTrustedCA =
            properties.getProperty(
                "SESSION_SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS",
                ECLSession.SESSION_SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS_DEFAULT);
        return ECLSession.SESSION_ON.equals(wkTrustedCA);
    }

    public void setCertificatePromptHowOften(String promptHowOften) {
        properties.put("SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN",
                       promptHowOften);
    }

    public boolean getCertificatePromptHowOftenAdmin() {
        String certPromptHowOftenAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certPromptHowOftenAdmin);
    }

    public boolean getCertificatePromptBeforeConnect() {
        String certPromptBeforeConnect =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT",
                ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_DEFAULT);
        return ECLSession.SESSION_ON.equals(certPromptBeforeConnect);
    }

    public void setCertificatePromptBeforeConnect(boolean promptBeforeConnect) {
        if (promptBeforeConnect)
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT",
                ECLSession.SESSION_ON);
        else
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT",
                ECLSession.SESSION_OFF);
    }

    public boolean getCertificatePromptBeforeConnectAdmin() {
        String certPromptBeforeConnectAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certPromptBeforeConnectAdmin);
    }

    public String getCertificateHash() {
        return properties.getProperty(
            "SESSION_SSL_CERTIFICATE_HASH",
            "");
    }

    public void setCertificateHash(String certHash) {
        // Null becomes "" for the same reason as in setCertificatePassword.
        if (certHash == null)
            certHash = "";
        properties.put("SESSION_SSL_CERTIFICATE_HASH", certHash);
    }

    public boolean getCertificatePrompted() {
        String certPrompted =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_PROMPTED",
                ECLSession.SESSION_SSL_CERTIFICATE_PROMPTED_DEFAULT);
        return ECLSession.SESSION_ON.equals(certPrompted);
    }

    public void setCertificatePrompted(boolean certPrompted) {
        if (certPrompted)
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPTED",
                ECLSession.SESSION_ON);
        else
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPTED",
                ECLSession.SESSION_OFF);
    }

    /**
     * Derived from the prompt-how-often key: true unless it is exactly the EACH_CONNECT value. An
     * unset key falls back to FIRST_CONNECT and so counts as remembered.
     */
    public boolean getCertificateRemembered() {
    	return !"SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT".equals(
                 properties.getProperty(
                   "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN",
                   "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT"));
    }

    /**
     * Writes the same key as setCertificatePromptHowOften, so whichever is called last wins.
     */
    public void setCertificateRemembered(boolean certRemembered) {
        if (certRemembered)
            properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN",
                "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
        else
        	properties.put(
                "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN",
                "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT");
    }

    public boolean getCertificateRememberedAdmin() {
        String certRememberedAdmin =
            properties.getProperty(
                "SESSION_SSL_CERTIFICATE_REMEMBERED_ADMIN",
                ECLSession.SESSION_OFF);
        return ECLSession.SESSION_ON.equals(certRememberedAdmin);
    }

    protected boolean getSLP(){
        return slp;
    }

    protected URL getCodeBase(){
        return codeBase;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so "yes" or "1" gives false, as does a
     * missing key.
     */
    public boolean isAutoSysUnlock(){

        String unlock = properties.getProperty(
                        "autoSysUnlock");

        if( unlock == null){
            return false;
        }

        else{
            Boolean Unlock = Boolean.valueOf( unlock );
            return( Unlock.booleanValue());
        }
    }
    /**
     * The local host shadows the host field; only the hostGraphics property is read here.
     */
    public boolean isHostGraphics(){
        String host = properties.getProperty(
                        "hostGraphics");
        if( host == null) {
            return false;
        }
        else {
            Boolean Host = Boolean.valueOf( host );
            return( Host.booleanValue());
        }
    }
    /**
     * A missing key gives 0, but a non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    protected int getGraphicsCellSize(){
        String psh = properties.getProperty(
                        "graphicsCellSize");
        if( psh == null ){
            return 0;
        }
        else{
            return(Integer.valueOf(psh).intValue());
        }
    }

    /**
     * Determine if the session should use the hosts bind for screen size
     * negotiation.
     * @return true if bind should be used to set screen size.
     */

    public boolean useBindScreenSize(){

        // Defaults to true when absent, but any present value other than "true", in any case,
        // gives false.
        String bind = properties.getProperty(
                        "useBindScreenSize");
        if( bind == null ){
            return true;
        }
        else{
            Boolean tmpBoolean = Boolean.valueOf( bind);
            return( tmpBoolean.booleanValue());
        }
    }

    /**
     * For override ATTN key behavior
     */
    protected String customATTNkeyValue() {
        // Returns null when attnKeyOverride is unset; callers must handle that.
        String attn = properties.getProperty(
                      "attnKeyOverride");
        return attn;
    }

    /**
     * For override AID key behavior
     */
    public String customAIDHandlingList() {
        return properties.getProperty("SessionManagerAlternativeAIDSupport");

       }

    /**
     * Determine if the session should turn on the TCP no delay option.
     *
     * @return boolean true if TCP no delay option is to be turned on.
     */
    public boolean isTCPNODELAY(){
        // Only an exact SESSION_ON value enables the option; a missing key gives false.
        boolean ret = false;
        String tcpNoDelay = properties.getProperty(
                       "SESSION_TCP_NODELAY");
        if (ECLSession.SESSION_ON.equals(tcpNoDelay))
            ret = true;
        return ret;
    }

    /*
     * Determine if the ENPTUI setting is on.
     *
     * @return boolean true if the ENPTUI setting is on.
     */
    public boolean isENPTUI() {
        // Same parsing as isAutoSysUnlock: only "true", in any case, is on.
        String enptui = properties.getProperty("ENPTUI");
        if (enptui == null) {
            return false;
        } else {
            Boolean Enptui = Boolean.valueOf( enptui );
            return( Enptui.booleanValue());
        }
    }

    /*
     * Set Unicode Data Stream Enabled or Disabled.
     */
    public void SetUnicodeDataStreamEnabled( boolean enable )
    {
        // Writes SESSION_ON or SESSION_OFF, which GetUnicodeDataStreamEnabled tells apart.
        if( enable )
            properties.put("unicodeDataStreamEnabled",
                           ECLSession.SESSION_ON);
        else
            properties.put("unicodeDataStreamEnabled",
                           ECLSession.SESSION_OFF);
    }

    /*
     *  Gets Unicode Data Stream Enabled setting
     *  @return boolean Unicode Data Stream Enabled/Disabled setting
     */
    public boolean GetUnicodeDataStreamEnabled()
    {
        // Anything other than exactly SESSION_OFF counts as enabled, including values written
        // directly into properties by other code.
        String ds = properties.getProperty(
            "unicodeDataStreamEnabled",
            ECLSession.SESSION_OFF );

        if( ECLSession.SESSION_OFF.equals( ds ) )
             return false;
        return true;
    }

    /*
     *  is PrintDestination enabled
     *  @return boolean if Print Destination enabled
     */
    public boolean isPrintDestination()
    {
        String printDest = properties.getProperty("printDestination");
        if(printDest == null || printDest.equals(""))
            return false;

        // Only an exact SESSION_ON is on. Note that needFTTable reads this same key with
        // Boolean.valueOf, which expects "true".
        if( ECLSession.SESSION_ON.equals(printDest) )
            return true;
        else
            return false;
    }

    /*
     *  get Print File Name
     *  @return String file name
     */
    public String getPrintFileName(){
        // An empty name is turned into null, so callers only test for null; getPrinterName does
        // the same.
        String printerFname = properties.getProperty("printFileName");
        if(printerFname == null || printerFname.equals(""))
            return null;
        else
            return printerFname;
    }

    /*
     *  get Printer Name
     *  @return String Printer name
     */
    public String getPrinterName(){
        String printerName = properties.getProperty("printerName");
        if(printerName == null || printerName.equals(""))
            return null;
        else
            return printerName;
    }

    /*
     *  need F-T translation table
     *  @return Boolean need F-T translation table
     */
    public boolean needFTTable() {
        // Only type 5 can need the table. It is not needed for Adobe PDF output; otherwise it is
        // needed unless a Windows printer is used without a chosen font code page and without PDT.
        // Trace: useWindowsPrinter "true" on Windows, no printerFontCodePage, usePDT unset gives
        // !true||false||false, so false. Setting printerFontCodePage to any value except "0" makes
        // it true.
        if (connType == 5) {


            Environment.createEnvironment();

            boolean useWinPrinter = Boolean.valueOf(properties.getProperty("useWindowsPrinter")).booleanValue() &&
                BaseEnvironment.isWindows();
            boolean usePDT = Boolean.valueOf(properties.getProperty("usePDT")).booleanValue();
            boolean adobePDF =
                (!Boolean.valueOf(properties.getProperty("useWindowsPrinter")).booleanValue()) &&
                (!Boolean.valueOf(properties.getProperty("printDestination")).booleanValue()) &&
                Boolean.valueOf(properties.getProperty("useAdobePDF")).booleanValue();
            String fontCodePage = properties.getProperty("printerFontCodePage");
            boolean codepageChosen = (fontCodePage != null && !fontCodePage.equals("0"));
            return (!adobePDF && (!useWinPrinter || codepageChosen || usePDT));
        }
        return false;
    }


    /**
     *  is Separate Files are enabled
     *  @return boolean if Separate Files are enabled
     */
    public boolean isSeparateFiles()
    {
        // Only an exact SESSION_ON is on; missing or empty gives false.
        String separateFiles = properties.getProperty("separateFiles");
        if(separateFiles == null || separateFiles.equals(""))
            return false;

        if( ECLSession.SESSION_ON.equals(separateFiles) )
            return true;
        else
            return false;
    }

    /**
     *  is QUIET MODE enabled
     *  @return boolean if QUIET MODE is enabled
     */
    public boolean isQuietMode()
    {
        // Only "true", in any case, turns quiet mode on.
        String quietMode = properties.getProperty("SESSION_QUIETMODE");
        if(quietMode == null)
          return false;

        Boolean QuietMode = Boolean.valueOf( quietMode );
        return( QuietMode.booleanValue());
    }

    // proxy support
    public void setProxyUserID(String usersId) {
        // Proxy setters pass values straight to Properties.put, so a null argument throws
        // NullPointerException.
        properties.put("SESSION_PROXY_SOCKS_USERSID", usersId);
    }
    public String getProxyUserID() {
        // The user ID and password getters return "" when unset, while the proxy type, server and
        // method getters below return null.
        String value = properties.getProperty(
            "SESSION_PROXY_SOCKS_USERSID");

        if (value == null) {
            value = "";
        }
        return value;
    }
    public void setProxyUserPassword(String passwd) {
        properties.put("SESSION_PROXY_SOCKS_PASSWORD", passwd);
    }
    public String getProxyUserPassword() {
        String value = properties.getProperty(
            "SESSION_PROXY_SOCKS_PASSWORD");

        if (value == null) {
            value = "";
        }
        return value;
    }
    public void setProxyType(String type) {
        properties.put("SESSION_PROXY_TYPE", type);
    }
    public String getProxyType() {
        return properties.getProperty("SESSION_PROXY_TYPE");
    }
    public void setProxyServerName(String name) {
        properties.put("SESSION_PROXY_SRV_HOST_NAME", name);
    }
    public String getProxyServerName() {
        return properties.getProperty("SESSION_PROXY_SRV_HOST_NAME");
    }
    public void setProxyServerPort(String port) {
        properties.put("SESSION_PROXY_SRV_HOST_PORT", port);
    }
    public String getProxyServerPort() {
        return properties.getProperty("SESSION_PROXY_SRV_HOST_PORT");
    }
    public void setProxyAuthenMethod(String method) {
        properties.put("SESSION_PROXY_AUTHEN_METHOD", method);
    }
    public String getProxyAuthenMethod() {
        return properties.getProperty("SESSION_PROXY_AUTHEN_METHOD");
    }

    public void setTransportReceiveBuffSize(int buffsize) {
    }

    /**
     * Always 10000; nothing stored by setTransportReceiveBuffSize is read here.
     */
    public int getTransportReceiveBuffSize() {
        int buffsize = 10000;
        return buffsize;
    }

    //methods for connection timeout
    private void loadTimeoutSettings() {
        // Environment parameters override the session properties. Any exception is swallowed, so a
        // non-numeric connectionTimeout stops the method before timeoutNoDataAtInitialization is
        // read, and neither one is applied.
        BaseEnvironment env = Environment.createEnvironment();
        if (env == null)
            return;
        try {
            String timeoutConnection = env.getParameter("connectionTimeout");
            if (timeoutConnection != null && timeoutConnection.length() != 0) {
                setConnectionTimeout(Integer.parseInt(timeoutConnection));
            }
            String timeoutNoDataAtInitialization = env.getParameter("timeoutNoDataAtInitialization");
            if (timeoutNoDataAtInitialization != null && timeoutNoDataAtInitialization.length() != 0) {
                // Only "true" or "false", in any case, are applied; other values leave the
                // property as it was.
                if (timeoutNoDataAtInitialization.equalsIgnoreCase("true"))
                    setTimeoutNoDataAtInit(true);
                if (timeoutNoDataAtInitialization.equalsIgnoreCase("false"))
                    setTimeoutNoDataAtInit(false);
            }
        } catch (Exception e) {
        }
    }

    private boolean isTimeoutCheckerNeeded() {
        // The checker is needed only for types 1 and 5, a nonzero timeout, and
        // timeoutNoDataAtInitialization set to true; all three must hold.
        if ((connType != 1)
            && (connType != 5))
            return false;
        if (getConnectionTimeout() == 0)
            return false;
        if (!isTimeoutNoDataAtInit())
            return false;

        return true;
    }

    /**
     * Timeout in seconds (the checker multiplies it by 1000). A non-numeric value gives 0, which
     * turns the checker off.
     */
    private int getConnectionTimeout() {
    	int connTO = 0;

    	try {
        	String s = properties.getProperty("connectionTimeout", "0");
        	connTO = Integer.parseInt(s);
    	} catch(NumberFormatException nfe) {
    		connTO = Integer.parseInt("0");
    	}
    	return connTO;
    }

    private void setConnectionTimeout(int value) {
        // Stored as a decimal string, because the other readers use getProperty, which only
        // returns String values.
        properties.put("connectionTimeout", new Integer(value).toString());
    }

    private boolean isTimeoutNoDataAtInit() {
        String s = properties.getProperty("timeoutNoDataAtInitialization", "false");

        if (s.equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    private void setTimeoutNoDataAtInit(boolean autoTimeout) {
        properties.put("timeoutNoDataAtInitialization", autoTimeout ? "true" : "false");
    }

    public void set32705250DataCome(boolean truth) {
        // Interrupts the checker only on a false-to-true change, so repeated true calls do not
        // interrupt again. Setting false, as StartCommunication does, leaves the checker alone.
        if ((!this.is32705250DataCome) && truth)
            if (timeoutChecker != null)
                timeoutChecker.interrupt();

        this.is32705250DataCome = truth;
    }

    private boolean is32705250DataCome() {
        return this.is32705250DataCome;
    }

    /**
     * Runs only when isTimeoutCheckerNeeded holds at call time; otherwise timeoutChecker is left
     * as it was.
     */
    public void startTimeoutChecker() {
        if (!isTimeoutCheckerNeeded())
            return;

        timeoutChecker = new HODThread() {
            public void run() {
                try {
                    // The timeout is read when the thread starts sleeping: "30" gives 30000 ms. An
                    // interrupt from set32705250DataCome ends the thread with no action.
                    sleep(getConnectionTimeout() * 1000);
                } catch (InterruptedException ex) {
                    return;
                }
                // The data flag can also be set without an interrupt, so it is checked again after
                // a full sleep.
                if (is32705250DataCome()) {
                    end();
                    return;
                }
                // With a usable host left in the table, the connection moves on; otherwise it is
                // stopped immediately.
                if (hasBackupHost())
                    connectToNextServer();
                else
                    StopCommunication();
            }
        };
        timeoutChecker.start();

        return;
    }

    private boolean hasBackupHost() {
        boolean ret = false;

        // The local backupIndex shadows the field but holds the same value.
        int backupIndex = getBackupIndex();

        // Scans the current entry and those after it, and ignores null or blank hosts. Example:
        // index 1 with backupHost1 "" and backupHost2 null gives false, so the checker stops
        // communication.
        for (int i = backupIndex; i < 3; i++) {
            String tmp = getHost(i);
            if (tmp != null && tmp.trim().length() != 0)
                ret = true;
        }

        return ret;
    }

    /**
     * Synchronized on this, the same monitor StartCommunication uses. The transport flag is raised
     * only for this one StartCommunication call, and if the state is not INACTIVE or INIT, the
     * flag is set and cleared with no open in between.
     */
    private synchronized void connectToNextServer() {
        if (hasBackupHost()) {
            this.aTransport.setConnectToNextServer(true);
            this.StartCommunication();
            this.aTransport.setConnectToNextServer(false);
        }
    }

}
