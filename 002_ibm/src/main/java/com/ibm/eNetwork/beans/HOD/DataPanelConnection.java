/*
 * Builds the connection settings panel for one host session type and keeps its fields linked to
 * one another. The constructor chooses which fields to add from the session type string. Each init
 * method creates a Data widget bound to a property key and registers it with the parent DataPanel.
 * Once the enclosing session panel and its sibling panels exist, setSlaves and addAssocPrinter tie
 * this panel's code page and TNEnhanced fields to fields in those panels, reached through
 * dataPanel. From then on, propertyChange reacts to edits of the code page, TNEnhanced, socket
 * timeout and protocol, while getProperties and setProperties fill in defaults for the port, the
 * socket timeout and the printer keys.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLHostPrintSession;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.UDCDirectoryInterface;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.PkgCapability;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Listens to its own protocol, code page and timeout fields, and to TNEnhanced once
 * addAssocPrinter runs, so that one edit can update dependent fields here and in sibling panels.
 * The WindowListener methods only dispose a window when it is closing.
 */
public class DataPanelConnection extends DataPanel implements PropertyChangeListener, WindowListener {
    private DataText name;
    private DataText hostServer;
    private DataText port;
    private DataChoiceProtocol protocol;
    private DataBoolean tnEnhanced;
    private DataText luName;
    private DataText cicsServerName;
    private DataText workstationId;
    /**
     * Filled from Session.screenSizesMap for the current type; stays null for the 5250 printer
     * type, which never calls initScreenSize.
     */
    private DataChoice screenSize;
    private DataChoice printBufferSize;
    /**
     * Holds the host code page, or for CICS the gateway code page, in this one field. applySlaves,
     * propertyChange, getProperties and the listener pass-throughs all use it, so it must be set
     * before they run. Every one of the six known types sets it in the constructor.
     */
    private DataChoice codePage;
    private DataBoolean cicsInitialTransEnabled;
    private DataText cicsInitialTrans;
    private Session session;
    private String sessionType;
    private Vector printBufferSizes;
    /**
     * For the 5250 printer type this is the caller's own Properties object with printer defaults
     * added; for every other type it is a separate Properties object that holds only the fourteen
     * printer keys.
     */
    private java.util.Properties mappedProperties;
    /**
     * When true, fillDefaults gives a missing printerModel a different model value from the one in
     * propertyDefaults.
     */
    private boolean ibm5575Default;
    /**
     * Key for the GUI's socket timeout value, which the code treats as minutes; propertyChange
     * converts it to milliseconds and stores the result under "timeout".
     */
    private String socketTimeoutProperty = "panelOnlyTCPIPInactivityTimeout";
    public static final String ASSOCIATED_PRINTER_SESSION = "associatedPrinterSession";
    public static final String TERM_ASSOCIATED_PRINTER = "termAssociatedPrinter";

    private Config config;
    /**
     * The enclosing panel. Depending on the session type it is cast to DataPanelSession or
     * DataPanelHPrintSession to reach sibling panels, so it must be of the matching class.
     */
    private DataPanel dataPanel;
    private boolean flagA = false;
  private boolean flagB = true;
    /**
     * Records the constructor's multipleMode argument.
     */
    private boolean flagC = false;
    // set once setProperties has run, so protocol changes may adjust the port
    private boolean propertiesSet = false;
    // printer property keys, filled in with the defaults below when missing
    private String [] propertyKeys = {
                                          "messageQueue", "messageLibrary", "hostFont",
                                          "hostPrintTransform", "printerManufacturer",
                                          "printerModel", "drawer1", "drawer2",
                                          "envelopeHopper", "asciiCodePage899",
                                          "useCustomizingObject", "customizingObject",
                                          "customizingLibrary", "intervTime" };

    /**
     * Paired with propertyKeys by index, so the two arrays must keep the same length and order.
     * For example, index 0 pairs messageQueue with QSYSOPR and index 13 pairs intervTime with 10.
     */
    private String [] propertyDefaults = {
        "QSYSOPR", "*LIBL", "11", "true", "IBM", "*IBM42011", "00", "00", "00",
        ECLHostPrintSession.SESSION_PRINT_5250_ASCII_CODEPAGE_899_DEFAULT,
        ECLHostPrintSession.SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT_DEFAULT, "*NONE",
        "*LIBL", "10" };


    /**
     * Adds fields in a fixed order for each type, and that order is the order of the addData
     * calls. A type that matches none of the six constants adds no fields and leaves every Data
     * field null, so later calls such as getProperties would then find no codePage or port.
     */
    public DataPanelConnection(String type, Environment env, Config cnf, DataPanel panel, boolean multipleMode) {
        super(env);
        sessionType = type;
        config = cnf;
        dataPanel = panel;

        flagC = multipleMode;

        // The 3270 display type is the only one with TNEnhanced, so it is also the only type for
        // which setSlaves and addAssocPrinter do their TNEnhanced work.
        if (type.equals(ECLSession.SESSION_TYPE_3270_STR))
        {   initCommonFields();
            initTNEnhanced();
            initLUName();
            initScreenSize();

            initCodePage();

            initConnectTimeout();
            initSocketTimeout();
            initAutoConnect();
        }
        else if (type.equals(ECLSession.SESSION_TYPE_5250_STR))
        {
            initCommonFields();
            initWorkstationId();
            initScreenSize();

            initCodePage();

            initConnectTimeout();
            initSocketTimeout();
            initAutoConnect();
        }
        else if (type.equals(ECLSession.SESSION_TYPE_CICS_STR))
        {
            // CICS gets no protocol choice and no socket timeout. It uses a gateway code page
            // instead of a host code page, and it adds a server name, a net name and an initial
            // transaction.
            initCommonFields();

            initScreenSize();
            initCicsServer();
            initCicsGwCodePage();

            initCicsNetName();
            initCicsTransaction();

            initConnectTimeout();
            initAutoConnect();
        }
        else if (type.equals(ECLSession.SESSION_TYPE_VT_STR))
        {
            initCommonFields();
            initScreenSize();

            initCodePage();

            initConnectTimeout();
            initSocketTimeout();
            initAutoConnect();
        }
        else if (type.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            initCommonFields();
            initLUName();
            initPrintBufferSize();

            initCodePage();

            initConnectTimeout();
            initSocketTimeout();
            initAutoConnect();
        }
    	else if (type.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
    	{
    		// The 5250 printer type has no screen size and no socket timeout field, and
    		// applyCodePageSlaves links no language fields to its code page.
    		initCommonFields();
    		initWorkstationId();
    		initCodePage();

    		initConnectTimeout();
    		initAutoConnect();
    	}
    }

    /**
     * Adds the name, host and port fields that every type shares, plus a protocol choice for every
     * type except CICS. As a result, protocol stays null for CICS, and the port-switching code in
     * propertyChange returns early.
     */
    private void initCommonFields() {
        name = new DataText("KEY_SESSION_NAME", "sessionName", super.env);
        hostServer = new DataText("KEY_HOST_SERVER", "host", super.env);
        port = new DataText("KEY_HOST_PORT_NUMBER", "port", true, super.env);
        super.addData(name, super.env.getMessage("hod",
                                                 "KEY_SESS_NAME_DESC"));
        super.addData(hostServer, super.env.getMessage("hod",
                                                       "KEY_DEST_ADDR_DESC"));
        super.addData(port, super.env.getMessage("hod",
                                                 "KEY_DEST_PORT_DESC"));

        // every session type except "4" gets a protocol choice
        if (!ECLSession.SESSION_TYPE_CICS_STR.equals(sessionType))
        {
            protocol = new DataChoiceProtocol(sessionType,
                                              super.env.getMessage("hod",
                                                                   "KEY_PROTOCOL"),
                                              super.env);
            super.addData(protocol, super.env.getMessage("hod",
                                                         "KEY_PROTOCOL_DESC"));

            // Without this listener, propertyChange would never see protocol changes and so could
            // not replace the default port.
            protocol.addPropertyChangeListener(this);
        }
    }

    private void initSocketTimeout()
    {
        // The field exists only when PkgCapability reports support for feature number 147. If it
        // is absent, getProperties finds no value under socketTimeoutProperty and adds no entry
        // for it.
        if (PkgCapability.hasSupport(147))
        {
            DataText tcpTimeout = new DataText("KEY_SOCKET_TIMEOUT", socketTimeoutProperty, true, super.env);
            // Five characters allow at most 99999 minutes; propertyChange caps any value above
            // 35791 at Integer.MAX_VALUE.
            tcpTimeout.setMaxLength(5);
            super.addData(tcpTimeout,
                          super.env.getMessage("hod", "KEY_SOCKET_TIMEOUT_DESC"));
            // The listener is what triggers the minutes-to-milliseconds conversion into the
            // "timeout" property.
            tcpTimeout.addPropertyChangeListener(this);
        }
    }

    private void initConnectTimeout()
    {
        // The connect timeout field is offered only when the environment allows it to be set from
        // the GUI.
        if (super.env.isSupportConnectionTimeoutFromGui())
        {
            DataText sockConnectTimeout = new DataText("KEY_SOCKET_CONNECT_TIMEOUT", "connectionTimeout", true, super.env);
            sockConnectTimeout.setMaxLength(5);
            super.addData(sockConnectTimeout,
                          super.env.getMessage("hod", "KEY_SOCKET_CONNECT_TIMEOUT_DESC"));
            sockConnectTimeout.addPropertyChangeListener(this);
        }
    }

    private void initAutoConnect()
    {
        // Both the auto connect and auto reconnect booleans pass a description for the yes choice
        // and one for the no choice, and each is added without a separate field description.
        DataBoolean autoCon = new DataBoolean("KEY_AUTO_CONNECT", "autoConnect", "KEY_YES", "KEY_NO", super.env,
                                               super.env.getMessage("hod",
                                                                    "KEY_AUTO_CONN_Y_DESC"),
                                               super.env.getMessage("hod",
                                                                    "KEY_AUTO_CONN_N_DESC")
                                             );

        super.addData(autoCon);

        DataBoolean autoReCon = new DataBoolean("KEY_AUTO_RECONNECT", "autoReconnect", "KEY_YES", "KEY_NO", super.env,
                                                super.env.getMessage("hod",
                                                                     "KEY_AUTO_RECONN_Y_DESC"),
                                                super.env.getMessage("hod",
                                                                     "KEY_AUTO_RECONN_N_DESC")
                                               );

        super.addData(autoReCon);

    }

    private void initCicsTransaction() {

        // The boolean's label is a message that has already been resolved, unlike the other
        // fields, which pass message keys.
        cicsInitialTransEnabled = new DataBoolean(super.env.getMessage("hod",
                                                                       "KEY_ENABLE_TRANSACTION"),
                                                  "CICSInitialTransEnabled",
                                                  "KEY_YES", "KEY_NO", super.env,
                                                  super.env.getMessage("hod",
                                                                       "KEY_ENABLE_TRANS_Y_DESC"),
                                                  super.env.getMessage("hod",
                                                                       "KEY_ENABLE_TRANS_N_DESC"));

        // Starts unchecked, so the initial transaction field begins in the state mapped from
        // "false" until loaded properties say otherwise.
        cicsInitialTransEnabled.setValue("false");

        Properties p = new Properties();

        // Maps the boolean's string values to the slave's state: "false" disables the transaction
        // text and "true" enables it.
        p.put(String.valueOf(false), "disable");
        p.put(String.valueOf(true), "enable");
        cicsInitialTrans = new DataText(super.env.getMessage("hod",
                                                             "KEY_INITIAL_TRANSACTION"),
                                        "CICSInitialTrans", super.env);

        cicsInitialTrans.setMaxLength(128);
        cicsInitialTransEnabled.addSlave(cicsInitialTrans, p, "enable");
        super.addData(cicsInitialTransEnabled);
        super.addData(cicsInitialTrans, super.env.getMessage("hod",
                                                             "KEY_INITIAL_TRANSACTION_DESC"));
    }

    private void initCicsNetName() {
	    // The netName field is created with the boolean flag false, whereas port and the timeouts
	    // pass true.
	    DataText db=new DataText("KEY_CICS_NETNAME","netName",false,super.env);
	    super.addData(db,super.env.getMessage("hod",
                                                  "KEY_CICS_NETNAME"));
    }

    private void initTNEnhanced() {
        // Nothing listens to this boolean until addAssocPrinter registers this panel.
        tnEnhanced = new DataBoolean("KEY_TN_ENHANCED", "TNEnhanced", "KEY_YES", "KEY_NO", super.env,
                                     super.env.getMessage("hod",
                                                          "KEY_TN3270E_Y_DESC"),
                                     super.env.getMessage("hod",
                                                          "KEY_TN3270E_N_DESC")
                                    );

        super.addData(tnEnhanced);
    }

    private void initLUName() {
        luName = new DataText("KEY_LU_NAME", "LUName", super.env);
        // The LU name is limited to 17 characters.
        luName.setMaxLength(17);
        super.addData(luName, super.env.getMessage("hod", "KEY_LUNAME_DESC"));
    }

    private void initWorkstationId() {
        workstationId = new DataText("KEY_WORKSTATION_ID", "workstationID", super.env);

        // The workstation ID is returned in upper case and limited to 10 characters.
        workstationId.returnUpperCase();

        workstationId.setMaxLength(10);
        super.addData(workstationId, super.env.getMessage("hod", "KEY_WSID_DESC"));
    }

    private void initPrintBufferSize() {
        // The print buffer choice offers four fixed sizes, in this order.
        printBufferSizes = new Vector();
        printBufferSizes.addElement("1920");
        printBufferSizes.addElement("2560");
        printBufferSizes.addElement("3440");
        printBufferSizes.addElement("3564");

        printBufferSize = new DataChoice("KEY_PRINT_BUFFSIZE", "printBufferSize",
                                         printBufferSizes.elements(), true, super.env);

        super.addData(printBufferSize, super.env.getMessage("hod", "KEY_PRT_BUFSIZE_DESC"));
    }

    private void initScreenSize() {
        screenSize = new DataChoice("KEY_SCREEN_SIZE", "screenSize", Session.screenSizesMap(sessionType),
                                    true, false, super.env);
        super.addData(screenSize, super.env.getMessage("hod", "KEY_SCREEN_SIZE_DESC"));
    }

    private void initCicsServer() {
        // CICS Server name or IP address
        cicsServerName = new DataText("KEY_CICS_HOST_SERVER", "CICSServerName", super.env);
        super.addData(cicsServerName, super.env.getMessage("hod", "KEY_CICS_SRVR_DESC"));
    }

    private void initCodePage() {
        // The fifth argument is false only for VT; VT also keeps its preferred width, while every
        // other type is widened to 225 pixels.
        codePage = new DataChoice("KEY_HOST_CODE_PAGE", "codePage",
                                  CodePage.codePagesMap(sessionType), true, !sessionType.equals(ECLSession.SESSION_TYPE_VT_STR), super.env);
        codePage.setUnix(BaseEnvironment.isUnix());

        if (!sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
        {
            Dimension size = codePage.getPreferredSize();
            size.width = 225;
            codePage.setPreferredSize(size);
        }

        super.addData(codePage, super.env.getMessage("hod",
                                                     "KEY_CODE_PAGE_DESC"));

        // Lets propertyChange adjust bidi settings for the 3270 printer type and host font for the
        // 5250 printer type when the code page changes.
        codePage.addPropertyChangeListener(this);
    }

    private void initCicsGwCodePage() {
        // CICS stores its code page under CICSGWCodePage; getProperties also copies that value
        // under codePage.
        codePage = new DataChoice("KEY_CICS_GW_CODE_PAGE", "CICSGWCodePage",
                                  CodePage.codePagesMap(sessionType), true, !sessionType.equals(ECLSession.SESSION_TYPE_VT_STR), super.env);

        codePage.setUnix(BaseEnvironment.isUnix());

        Dimension size = codePage.getPreferredSize();
        size.width = 225;
        codePage.setPreferredSize(size);
        super.addData(codePage, super.env.getMessage("hod",
                                                     "KEY_CODE_PAGE_DESC"));
        codePage.addPropertyChangeListener(this);
    }

    /*
     * Listen to the TN enhanced setting and apply its current value to the
     * associated printer fields
     */
    public void addAssocPrinter() {
        if (PkgCapability.hasSupport(6) && ((tnEnhanced != null)))
        {
            tnEnhanced.addPropertyChangeListener(this);
            // Sends a synthetic event whose old and new values are the same current value, so the
            // associated printer fields take on TNEnhanced's present state right away rather than
            // waiting for the first user edit.
            propertyChange(new PropertyChangeEvent(this, "TNEnhanced",
                                                   tnEnhanced.getValue(),
                                                   tnEnhanced.getValue()));
        }
    }
    
    /**
     * Must be called after the enclosing panel has built its backup server and language panels,
     * because the casts and lookups here and in applySlaves reach into them.
     */
    public void setSlaves() {
        Data db;
        if ( sessionType.equals(ECLSession.SESSION_TYPE_3270_STR))
        { 
            Properties p = new Properties();
            p.put(String.valueOf(true), "enable");
            p.put(String.valueOf(false), "disable");
            // With TNEnhanced "true" the LU name and both backup LU names are enabled, and with
            // "false" they are disabled.
            tnEnhanced.addSlave(luName, p, "enable");
            DataPanelBackupServer bkp=((DataPanelSession)dataPanel).getDataPanelBackupServer(); 
            db=bkp.getDataObject("LUNameBackup1");
            tnEnhanced.addSlave(db, p, "enable");
            db=bkp.getDataObject("LUNameBackup2");
            tnEnhanced.addSlave(db, p, "enable");
        }
        // Runs for every type, not only 3270, so the code page links are made exactly once through
        // this call.
        applySlaves();
    }
    
    /*
     * Slaves get created after the fact, reapply all
     */
    private void applySlaves() { 
        applyCodePageSlaves();
        applyThaiSlaves();
    }
    
    /**
     * For each language field, picks the language panel from DataPanelHPrintSession for the 3270
     * printer type, none for the 5250 printer type, and DataPanelSession for all other types. It
     * then makes the field depend on codePage: a code page in the listed group maps to the first
     * state and any other code page gets the state passed last. For example, numeralShape is
     * enabled only for Arabic code pages.
     */
    private void applyCodePageSlaves() { 
        UDCDirectoryInterface udc = null;
        Data db;
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("numeralShape");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("numeralShape");            
        }
        if(db!=null)
        { 
            Properties p = new Properties();
            // Map keys are the string forms of the CodePage array entries, so they must match
            // codePage's values exactly for a lookup to hit.
            for(int i=0; i<CodePage.ArabicCodePages.length; i++){
                p.put(String.valueOf(CodePage.ArabicCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("cursorDirection");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("cursorDirection");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            // cursorDirection depends on the Hebrew list, not the Arabic one.
            for(int i=0; i<CodePage.HebrewCodePages.length; i++){
                p.put(String.valueOf(CodePage.HebrewCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("AllocateSpaceForLamAlef");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("AllocateSpaceForLamAlef");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.ArabicCodePages.length; i++){
                p.put(String.valueOf(CodePage.ArabicCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("BIDIMode");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("BIDIMode");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.ArabicCodePages.length; i++){
                p.put(String.valueOf(CodePage.ArabicCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("numeralShapeDisp");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("numeralShapeDisp");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.ArabicCodePages.length; i++){
                p.put(String.valueOf(CodePage.ArabicCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("roundTrip");             
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("roundTrip");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            // roundTrip, textOrientation, RTLUnicodeOverride and textType depend on the wider BIDI
            // list rather than only the Arabic or Hebrew list.
            for(int i=0; i<CodePage.BIDICodePages.length; i++){
                p.put(String.valueOf(CodePage.BIDICodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("textOrientation");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("textOrientation");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.BIDICodePages.length; i++){
                p.put(String.valueOf(CodePage.BIDICodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("RTLUnicodeOverride");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("RTLUnicodeOverride");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.BIDICodePages.length; i++){
                p.put(String.valueOf(CodePage.BIDICodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("textType");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("textType");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.BIDICodePages.length; i++){
                p.put(String.valueOf(CodePage.BIDICodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("textTypeDisp");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("textTypeDisp");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.HebrewCodePages.length; i++){
                p.put(String.valueOf(CodePage.HebrewCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("UDC_SETTING");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("UDC_SETTING");            
        }        
        if(db!=null)
        { 
            Properties p = new Properties();
            // The UDC directory class is loaded by name. Any exception leaves udc null, and then
            // every DBCS code page maps to disable.
            String instClassUDCDI = "com.ibm.eNetwork.ECL.util.dbcs.UDCDirectory";
            // Load the UDC directory class by name
            try
            {
                Class clsUDCD = Class.forName(instClassUDCDI.toString());
                UDCDirectoryInterface udcd_API;
                Object obj_UDCD = clsUDCD.newInstance();
                udcd_API = (UDCDirectoryInterface)obj_UDCD;
                udc = udcd_API._createUDCDirectory(false, "");
            }
            catch (Exception ex) {}
            // enable UDC settings only for DBCS code pages that have UDC entries
            for(int i=0; i<CodePage.DBCSCodePages.length; i++){
                Enumeration en = null;
                if (udc != null)
                    en = udc.getUDCList(CodePage.DBCSCodePages[i]);
                if(en!= null && en.hasMoreElements()){
                    p.put(String.valueOf(CodePage.DBCSCodePages[i]), "enable");
                }
                else
                    p.put(String.valueOf(CodePage.DBCSCodePages[i]),
                          "disable");
            }
            codePage.addSlave(db, p, "disable");
        }
        
        // For VT with feature 22, History and HistorySize get an empty map, so every code page
        // falls through to the "enable" state.
        if(sessionType.equals(ECLSession.SESSION_TYPE_VT_STR) &&
           PkgCapability.hasSupport(22)){
            DataPanelSession dp = ((DataPanelSession)dataPanel);
            db = dp.getDataPanelHistory().getDataObject("History");
            if(db!=null){ 
                Properties p = new Properties();
                codePage.addSlave(db, p, "enable");
            }
            db = dp.getDataPanelHistory().getDataObject("HistorySize");
            if(db!=null){ 
                Properties p = new Properties();
                codePage.addSlave(db, p, "enable");
            }
        }
        
        // PDT file is only shown for BIDI code pages
        db = null;
        // Only VT looks up PDTFile, and it does so from the HPrint panel. Unlike the other links,
        // this one shows or hides the field rather than enabling or disabling it.
        if(sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
            db = ((DataPanelSession)dataPanel).getDataPanelHPrint().getDataObject("PDTFile");
        if(db != null){ 
            Properties p = new Properties();
            for(int i=0; i<CodePage.BIDICodePages.length; i++){
                p.put(String.valueOf(CodePage.BIDICodePages[i]), "show");
            }
            codePage.addSlave(db, p, "hide");
        }
        
        if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
        {
            db = ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
            getDataObject("ThaiDisplayMode");            
        }
        else if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
        { 
            db=null;            
        }
        else
        {
            db = ((DataPanelSession)dataPanel).getDataPanelLanguage().
            getDataObject("ThaiDisplayMode");            
        }        

        // ThaiDisplayMode is enabled only for Thai code pages.
        if(db!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.ThaiCodePages.length; i++){
                p.put(String.valueOf(CodePage.ThaiCodePages[i]), "enable");
            }
            codePage.addSlave(db, p, "disable");
        }
    }

    /**
     * Only CICS looks up ThaiDisplayMode, through the enclosing session's connection panel, and
     * maps Thai code pages to enable with "hide" for all others. Every other type leaves db1 null
     * and adds no link.
     */
    private void applyThaiSlaves() {
        Data db1 = null;


        if(sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR)){
            db1 = ((DataPanelSession)dataPanel).getDataPanelConnection().getDataObject("ThaiDisplayMode");         
        }

     
        if(db1!=null)
        { 
            Properties p = new Properties();
            for(int i=0; i<CodePage.ThaiCodePages.length; i++)
            {
                p.put(String.valueOf(CodePage.ThaiCodePages[i]), "enable");
            }
            
            codePage.addSlave(db1, p, "hide");

        }
    }


    /**
     * Lets the parent collect field values into super.properties, then patches them in place and
     * returns that same object, so callers share it with the panel.
     */
    public java.util.Properties getProperties() {
        super.getProperties();

        // The CICS gateway code page is also published under codePage.
        if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
            super.properties.put("codePage", codePage.getValue());

        //Don't allow ports to remain blank

        if (super.properties.getProperty("port").trim().equals(""))
            {
                // A blank port first becomes 23. CICS, 5250 and VT then overwrite it with their
                // ECLSession defaults, while 3270 and both printer types keep 23.
                super.properties.put("port", "23");  //defaults to telnet port #

                if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
                    super.properties.put("port", ECLSession.SESSION_CICS_HOST_PORT_DEFAULT);

                if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
                    super.properties.put("port", ECLSession.SESSION_5250_HOST_PORT_DEFAULT);

                if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
                    super.properties.put("port", ECLSession.SESSION_VT_HOST_PORT_DEFAULT);

            }

        String socketTimeoutString = super.properties.getProperty(socketTimeoutProperty);


        if ((socketTimeoutString!=null)&&(socketTimeoutString.trim().equals("")))
        {    //If null, don't put an entry into the properties object.
            // A blank socket timeout is stored as "0".
            super.properties.put(socketTimeoutProperty, "0");
        }

        return super.properties;
    }

  public void addHostCodePagesListener(PropertyChangeListener l)
  {
      // Registers an outside listener directly on the code page choice, so it receives the same
      // events this panel handles.
      codePage.addPropertyChangeListener(l);
  }

  public void removeHostCodePagesListener(PropertyChangeListener l)
  {
      codePage.removePropertyChangeListener(l);
  }

    protected void setHostCodePagePreviousValue()
    {
    	// Rolls the code page back to the value and key it held before its last change.
    	codePage.setValue( codePage.getPreviousValue(), codePage.getPreviousKeyValue() 
    			);
    }

    public void setProperties(Properties properties) {
        // Assigned before super.setProperties because fillDefaults reads super.properties to find
        // existing printer values.
        super.properties = properties;

        super.setProperties(properties);

        if (sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR)) {
            // For the 5250 printer type the defaults are written into the caller's Properties, so
            // missing printer keys appear there too; other types keep them in a separate object.
            mappedProperties = fillDefaults(properties);
        } else {
            mappedProperties = fillDefaults(new Properties());
        }

        // From this point on, protocol changes may rewrite the port; before it, loading values
        // does not trigger port switching.
        propertiesSet = true;
    }

    /**
     * Copies each printer key from super.properties into p, using the default at the same index
     * when the key is missing. For example, if hostFont is absent, p gets "11"; a value that is
     * present is copied unchanged, even when blank.
     */
    private Properties fillDefaults(Properties p) {
        for (int i = 0; i < propertyKeys.length; i++)
            {
                Object o = super.properties.get(propertyKeys[i]);

                if ((o == null) && (propertyKeys[i].equals("printerModel")) && ibm5575Default)
                    o = "*IBM5575_10";

                p.put(propertyKeys[i], o == null ? propertyDefaults[i] : o);
            }

        return p;
    }

    public void propertyChange(PropertyChangeEvent evt) 
    {
        // The blocks below run one after another rather than as alternatives, so a single event
        // may be handled by more than one of them.
        super.propertyChange(evt);
        if (evt.getSource() == codePage) {
            if ( sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
            {
                // For the 3270 printer type, moving to a BIDI code page enables bidi, passing
                // whether it is Arabic; leaving a BIDI page for a non-BIDI page disables bidi. A
                // move from one BIDI page to another calls only setBidiEnable.
                String newValue = (String) evt.getNewValue();
                String oldValue = (String) evt.getOldValue();
                if (CodePage.isBIDICodePage(newValue))
                {
                  ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
                  setBidiEnable(CodePage.isARABICCodePage(newValue));
                }
                 else if (CodePage.isBIDICodePage(oldValue))
                {
                  ((DataPanelHPrintSession)dataPanel).getDataPanelLanguage().
                  setBidiDisable();
                }
            }
            // host font and code page 899 are only enabled for non-DBCS code pages
            if (sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
            {
                String newValue = (String) evt.getNewValue();
                String oldValue = (String) evt.getOldValue();
                // Host font changes only when the code page crosses between DBCS and non-DBCS. For
                // example, going from a non-DBCS page to a DBCS page gives blnNewStatus false and
                // blnOldStatus true, so setHostFontEnabled(false) runs; two DBCS pages in a row
                // change nothing.
                boolean blnNewStatus = !CodePage.isDBCSCodePage(newValue);
                boolean blnOldStatus = !CodePage.isDBCSCodePage(oldValue);
                if ((blnNewStatus && blnOldStatus) ||
                    (!blnNewStatus &&!blnOldStatus))
                    ;
                else
                    setHostFontEnabled(blnNewStatus);
            }
        }
        if (evt.getPropertyName().equals("TNEnhanced")) {
            // This cast and lookup require dataPanel to be a DataPanelSession.
            DataPanelConAssocPrinter assocPrtPanel = (DataPanelConAssocPrinter)
            ((DataPanelSession)dataPanel).getDataPanelConAssocPrinter();

            // The associated printer is enabled by default and disabled only when TNEnhanced holds
            // the string "false".
            assocPrtPanel.setAssocPrtEnabled(true);

            if (tnEnhanced != null)
            {
                if (String.valueOf(false).equals(tnEnhanced.getValue()))
                {
                    assocPrtPanel.setAssocPrtEnabled(false);
                }
            }

            // The associated printer choice is changed only for an admin, or when its admin value
            // does not parse as true.
            if (assocPrtPanel.getAssocPrt()!= null && (DataPanel.isAdmin() ||
                ( ! Boolean.valueOf(assocPrtPanel.getAssocPrt().getAdminValue()).booleanValue())))
            {
                    assocPrtPanel.getAssocPrt().setEnabled(assocPrtPanel.isAssocPrtEnabled());
            }

            if ((assocPrtPanel.getTermAssocPrt()!= null))
            {
             // The terminal associated printer is enabled only when something other than the first
             // entry of the associated printer choice is selected.
             assocPrtPanel.getTermAssocPrt().setEnabled(assocPrtPanel.getAssocPrt().getSelectedIndex()!=0);
            }
        }

        if (evt.getPropertyName().equals(socketTimeoutProperty))
        {
            // Converts minutes to milliseconds. For example, "5" becomes 300000, while a blank or
            // non-numeric value becomes 0. Values above 35791 become Integer.MAX_VALUE, because
            // 35791 times 60000 is 2147460000, which fits in an int, while 35792 times 60000 would
            // exceed 2147483647.
            String socketTimeoutString = (String) evt.getNewValue();

            //  Since the value is actually being stored in minutes for the gui, translate the number
            //  since the actual prop value needs to be stored in milliseconds

            int timeoutPeriod = 0;

            if (!socketTimeoutString.trim().equals(""))
            {
                timeoutPeriod = 0;

                try
                {
                    timeoutPeriod = new Integer(socketTimeoutString).intValue();

                    if (timeoutPeriod > 35791)
                        timeoutPeriod = Integer.MAX_VALUE;
                    else
                        timeoutPeriod = timeoutPeriod * 60000;
                }
                catch (NumberFormatException nfe)
                {
                    timeoutPeriod = 0;
                }
            }

            // Round-trips through getProperties and setProperties so that "timeout" is stored with
            // the other values. This also reapplies the port and printer defaults and sets
            // propertiesSet.
            Properties pan_props = getProperties();
            pan_props.put("timeout", Integer.toString(timeoutPeriod));
            setProperties(pan_props);

        }

        // when the protocol changes and the port still holds the old protocol's
        // default, switch it to the new protocol's default
        if (propertiesSet)
        {
                // Both returns end the method, which is safe only because this is the last block.
                if (protocol == null)
                    return;

                if (evt.getSource() != protocol)
                    return;

                // otherwise, this is the protocol
                String oldProtocol = (String) evt.getOldValue();
                // Gives the default port for the old protocol. "1" and "2" share 992, and an
                // unrecognized protocol leaves oldPort empty, so in that case only a blank port is
                // replaced.
                String oldPort = "";

                if ("0".equals(oldProtocol))
                {
                    oldPort = "23";
                }
                else
                {
                    if ("2".equals(oldProtocol))
                    {
                        oldPort = "992";
                    }
                    else
                    {
                        if ("1".equals(oldProtocol))
                        {
                            oldPort = "992";
                        }
                        else
                        {
                            if ("3".equals(oldProtocol))
                            {
                                oldPort = "22";
                            }
                        }
                    }
                }

                    // Replaces only a port that still equals the old protocol's default, so a port
                    // the user typed is kept. For example, switching from "0" to "3" with port 23
                    // sets 22, but port 2323 is left alone.
                    if (oldPort.equals(port.getValue()))
                    {
                        String newProtocol = (String) evt.getNewValue();

                        if ("0".equals(newProtocol))
                        {
                            port.setValue("23");
                        }
                        else
                        {
                            if ("2".equals(newProtocol))
                            {
                                port.setValue("992");
                            }
                            else
                            {
                                if ("1".equals(newProtocol))
                                {
                                    port.setValue("992");
                                }
                                else
                                {
                                    if ("3".equals(newProtocol))
                                    {
                                        port.setValue("22");
                                    }
                                }
                            }
                        }
                    }
        }


    }

    public DataChoiceProtocol getDataChoiceProtocol() {
        // Returns null for CICS, which has no protocol choice.
        return protocol;
    }

    /**
     * Disposes whichever window sent the closing event; the other window handlers do nothing.
     */
    public void windowClosing(WindowEvent evt) {
        ((Window) evt.getSource()).dispose();
    }

    public void windowOpened(WindowEvent evt) {
        // empty
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
        // empty
    }

    public void windowDeiconified(WindowEvent evt) {
        // empty
    }

    public void windowActivated(WindowEvent evt) {
        // empty
    }

    public void windowDeactivated(WindowEvent evt) {
        // empty
    }

    /**
     * Called only for the 5250 printer type. It casts dataPanel to DataPanelHPrintSession and
     * enables or disables both hostFont in the OS/400 options panel and asciiCodePage899 in the
     * HPrint panel together.
     */
    private void setHostFontEnabled(boolean enabled) {
        DataPanelHPrintSession dp = ((DataPanelHPrintSession) dataPanel);
        DataChoice prtDb = (DataChoice) dp.getDataPanelOS400Options().getDataObject("hostFont");
        prtDb.setEnabled(enabled);
        DataBoolean db = (DataBoolean) ((DataPanel) dp.getHPrintPanel().getDataPanelHPrint()).getDataObject("asciiCodePage899");
        db.setEnabled(enabled);
    }

    protected boolean areValuesValid() {
        // No field is checked here; the method accepts every combination of values.
        return true;
    }
}
