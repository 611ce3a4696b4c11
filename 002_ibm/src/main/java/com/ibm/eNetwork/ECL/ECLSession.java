package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.vt.PSVT;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODVersionBase;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HODUtil.services.licUseMgmt.HODLicense;
import com.ibm.eNetwork.HODUtil.services.licUseMgmt.LicenseClientMgr;
import com.ibm.eNetwork.proxy.HODProxyIntf;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.ohio.iOhioScreen;
import org.ohio.iOhioSession;
import org.ohio.iOhioSessionListener;

/**
 * This class extends ECLConnection. It is the controlling portion of the ECL
 * and is responsible for controlling communications, starting the appropriate
 * presentation space and processing any messages sent from the presentation
 * space to the applet.
 **/

public class ECLSession extends ECLConnection implements iOhioSession, HODProxyIntf
{
    final static String LICENSE_NOTICE =
            "Licensed Materials - Property of IBM\n" +
                    "5648-D70\n" +
                    "(C)Copyright IBM Corp. 1996, 2002. All Rights Reserved\n" +
                    "US Government Users Restricted Rights - Use, duplication\n" +
                    "or disclosure restricted by GSA ADP Schedule Contract with\n" +
                    "IBM Corp.\n\n";
    /**
     * Name of the session.
     **/
    public final static String SESSION_NAME = "SESSION_NAME";
    /**
     * Label that appears on the session tab.
     **/
    public final static String SESSION_LABEL = "SESSION_LABEL";
    /**
     * The session type.
     * <ul>
     * <li> SESSION_TYPE_3270 = 1
     * <li> SESSION_TYPE_5250 = 2
     * <li> SESSION_TYPE_VT = 3
     * <li> SESSION_TYPE_CICS = 4
     * <li> SESSION_TYPE_FTP = 7
     * </ul>
     **/
    public final static String SESSION_TYPE = "SESSION_TYPE";

    /**
     * The address in IP name or IP address form of the machine to which the
     * connection is made.
     **/
    public final static String SESSION_HOST = "SESSION_HOST";

    /**
     * The TCP port of the host machine to which the connection is made.
     **/
    public final static String SESSION_HOST_PORT = "SESSION_HOST_PORT";

    /**
     * The address in IP name or IP address form of a backup server if the host
     * given in HOST_ADDRESS is not reachable.
     **/
    public final static String SESSION_HOST_BACKUP1 = "hostBackup1";

    /**
     * The TCP port of the backup server if the host given in HOST_ADDRESS is not
     * reachable.
     **/
    public final static String SESSION_HOST_PORT_BACKUP1 = "portBackup1";

    /**
     * The LU name of second server if the host given in HOST_ADDRESS is not
     * reachable.
     **/
    public final static String SESSION_LU_NAME_BACKUP1 = "LUNameBackup1";

    /**
     * The address in IP name or IP address form of a backup server if the host
     * given in HOST_ADDRESS and HOST_BACKUP_ADDRESS1 are not reachable.
     **/
    public final static String SESSION_HOST_BACKUP2 = "hostBackup2";

    /**
     * The TCP port of the second backup server if the host given in HOST_ADDRESS
     * is not reachable.
     **/
    public final static String SESSION_HOST_PORT_BACKUP2 = "portBackup2";

    /**
     * The LU name of second server if the host given in HOST_ADDRESS is not
     * reachable.
     **/
    public final static String SESSION_LU_NAME_BACKUP2 = "LUNameBackup2";

    /**
     * The presentation space size for a 3270 or 5250 session.
     * <ul>
     * <li> SESSION_PS_24x80 = 2
     * <li> SESSION_PS_32x80 = 3
     * <li> SESSION_PS_43x80 = 4
     * <li> SESSION_PS_27x132 = 5
     * <li> SESSION_PS_24x132 = 6
     * <li> SESSION_PS_36x80 = 7
     * <li> SESSION_PS_36x132 = 8
     * <li> SESSION_PS_48x80 = 9
     * <li> SESSION_PS_48x132 = 10
     * <li> SESSION_PS_72x80 = 11
     * <li> SESSION_PS_72x132 = 12
     * <li> SESSION_PS_144x80 = 13
     * <li> SESSION_PS_144x132 = 14
     * <li> SESSION_PS_25x80 = 15
     * <li> SESSION_PS_25x132 = 16
     * </ul>
     **/
    public final static String SESSION_PS_SIZE = "SESSION_PS_SIZE";

    /**
     * The random key used to make property encryption more secure.
     **/
    public final static String SESSION_CODE_PAGE_KEY = "codePageKey";

    /**
     * The EBCDIC code page for the host in ASCII.
     * <br>
     * See HODEnum.java "Host code page" for specific values.
     **/
    public final static String SESSION_CODE_PAGE = "SESSION_CODE_PAGE";

    /**
     * If the session uses SSL.
     **/
    public final static String SESSION_SSL = "SESSION_SSL";

    /**
     * The security protocol. SESSION_PROTOCOL_TLS or SESSION_PROTOCOL_SSL.
     **/
    public final static String SESSION_SECURITY_PROTOCOL = "SESSION_SECURITY_PROTOCOL";

    /**
     * If this is true then when the data stream is protected by SSL the SSL
     * negotiation will take place after telnet negotiations. If it is false the
     * SSL negotiation will take place before telnet negotiations.
     **/
    public final static String SESSION_SSL_TELNET_NEGOTIATED = "SESSION_SSL_TELNET_NEGOTIATED";

    /**
     * This specifies if SSL server authentication is required.
     **/
    public final static String SESSION_SSL_SERVER_AUTHENTICATION = "SESSION_SSL_SERVER_AUTHENTICATION";

    /**
     * This specifies if the user's browser keyring should be a source of trusted
     * certificates.
     **/
    public final static String SESSION_SSL_BROWSER_KEYRING_ADDED = "SESSION_SSL_BROWSER_KEYRING_ADDED";

    /**
     * This specifies if a certificate is provided to the host.
     **/
    public final static String SESSION_SSL_CERTIFICATE_PROVIDED = "SESSION_SSL_CERTIFICATE_PROVIDED";

    public final static String SESSION_SSL_CERTIFICATE_PROVIDED_ADMIN = "SESSION_SSL_CERTIFICATE_PROVIDED_ADMIN";

    /**
     * This specifies where to get the certificate. The choices are <br>
     * SESSION_SSL_CERTIFICATE_IN_URL = will be fetched by URL <br>
     * SESSION_SSL_CERTIFICATE_IN_CSP = is stored in the CSP Keyring file
     **/
    public final static String SESSION_SSL_CERTIFICATE_SOURCE = "SESSION_SSL_CERTIFICATE_SOURCE";

    public final static String SESSION_SSL_CERTIFICATE_SOURCE_ADMIN = "SESSION_SSL_CERTIFICATE_SOURCE_ADMIN";

    /**
     * The URL to go get the certificate.
     **/
    public final static String SESSION_SSL_CERTIFICATE_URL = "SESSION_SSL_CERTIFICATE_URL";

    public final static String SESSION_SSL_CERTIFICATE_URL_ADMIN = "SESSION_SSL_CERTIFICATE_URL_ADMIN";

    public final static String SESSION_SSL_CERTIFICATE_PASSWORD = "SESSION_SSL_CERTIFICATE_PASSWORD";

    /**
     * Flag indicating if user wants the CsP certificate to be remembered and not
     * prompted for later during each session. SESSION_ON = on SESSION_OFF = off
     **/
    public final static String SESSION_SSL_CERTIFICATE_REMEMBERED = "SESSION_SSL_CERTIFICATE_REMEMBERED";

    public final static String SESSION_SSL_CERTIFICATE_REMEMBERED_ADMIN = "SESSION_SSL_CERTIFICATE_REMEMBERED_ADMIN";

    /**
     * The CSP certificate name, if SESSION_SSL_CERTIFICATE_SOURCE is
     * SESSION_SSL_CERTIFICATE_IN_CSP.
     **/
    public final static String SESSION_SSL_CERTIFICATE_NAME = "SESSION_SSL_CERTIFICATE_NAME";

    public final static String SESSION_SSL_CERTIFICATE_NAME_ADMIN = "SESSION_SSL_CERTIFICATE_NAME_ADMIN";

    /**
     * How often to prompt for the certificate password <br>
     * SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT <br>
     * SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT <br>
     * SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE <br>
     * SESSION_SSL_CERTIFICATE_DO_NOT_PROMPT
     **/
    public final static String SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN = "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN_ADMIN = "SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN_ADMIN";

    /**
     * If the user wants to be prompted for a certificate password before
     * connection
     **/
    public final static String SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT = "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_ADMIN = "SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_ADMIN";

    /**
     * The certificate hash retrieved from the CsP file if the port is one that
     * should use SSL. It is a string with the certificate name up to 64 bytes
     * followed by the MAC of the key for the ssl URL.
     **/
    public final static String SESSION_SSL_CERTIFICATE_HASH = "SESSION_SSL_CERTIFICATE_HASH";

    /**
     * Flag indicating if the user needs to be prompted for the certificate. The
     * user will be prompted every time it opens a session where the certificate
     * is from the CsP file. SESSION_ON True SESSION_OFF False
     **/
    public final static String SESSION_SSL_CERTIFICATE_PROMPTED = "SESSION_SSL_CERTIFICATE_PROMPTED";

    /**
     * Flag indicating if the default password should be used. SESSION_ON = true
     * SESSION_OFF = false
     **/
    public final static String SESSION_SSL_USE_DEFAULT_PASSWORD = "SESSION_SSL_USE_DEFAULT_PASSWORD";
    public final static String SESSION_APPLET = "SESSION_APPLET";
    public final static String SESSION_SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS = "SESSION_SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS";

    public final static String SESSION_SERVICE_MGR_HOST = "SESSION_SERVICE_MGR_HOST";

    public final static String SESSION_LUM_PORT = "SESSION_LUM_PORT";

    public final static String SESSION_LUM_LICENSING = "SESSION_LUM_LICENSING";

    public final static String SESSION_LUM_SERVER = "SESSION_LUM_SERVER";

    public final static String SESSION_HISTORY = "SESSION_HISTORY";

    public final static String SESSION_HISTORY_SIZE = "SESSION_HISTORY_SIZE";

    /**
     * The destination for 3270/5250 print jobs.
     * <ul>
     * <li> SESSION_PRINT_DESTINATION_WINDOWS
     * <li> SESSION_PRINT_DESTINATION_SPOOL_FILE
     * <li> SESSION_PRINT_DESTINATION_FILE
     * <li> SESSION_PRINT_DESTINATION_LUA
     * </ul>
     **/
    public final static String SESSION_PRINT_DESTINATION = "printDestination";

    /**
     * The full path name of a file you want the print job to go to.
     **/
    public final static String SESSION_PRINT_FILE_NAME = "printFileName";

    /**
     * The name of the printer.
     **/
    public final static String SESSION_PRINTER_NAME = "printerName";

    /**
     * SESSION_ON True SESSION_OFF False
     **/
    public final static String SESSION_PRINT_SEPARATE_FILES = "separateFiles";

    /**
     * The destination for VT print jobs.
     * <ul>
     * <li> SESSION_VT_PRINT_DESTINATION_WINDOWS
     * <li> SESSION_VT_PRINT_DESTINATION_SPOOL_FILE
     * <li> SESSION_VT_PRINT_DESTINATION_FILE
     * </ul>
     **/
    public final static String SESSION_VT_PRINT_DESTINATION = "printDestination";

    /**
     * The full path name of a file you want the print job to go to.
     **/
    public final static String SESSION_VT_PRINT_FILE_NAME = "printFileName";

    /**
     * The name of the printer.
     **/
    public final static String SESSION_VT_PRINTER_NAME = "printerName";

    /**
     * SESSION_ON True SESSION_OFF False
     **/
    public final static String SESSION_VT_PRINT_SEPARATE_FILES = "separateFiles";

    /**
     * SESSION_VT_NEW_LINE_CR<br>
     * SESSION_VT_NEW_LINE_CRLF
     **/
    public final static String SESSION_VT_NEW_LINE = "SESSION_VT_NEW_LINE";

    /**
     * The message to be sent when ans-back is received.
     **/
    public final static String SESSION_VT_ANS_BACK_MSG = "SESSION_VT_ANS_BACK_MSG";

    /**
     * SESSION_ON = Support cursor movement, SESSION_OFF = No cursor movement.
     * Default = SESSION_ON prevents old applications from making the cursor
     * disappear.
     **/
    public final static String SESSION_CURSOR_MOVEMENT_STATE = "SESSION_CURSOR_MOVEMENT_STATE";

    /**
     * SESSION_VT_BACKSPACE_DELETE = set delete, SESSION_VT_BACKSPACE_NORM = set
     * BS.
     **/
    public final static String SESSION_VT_BACKSPACE = "SESSION_VT_BACKSPACE";

    /**
     * Cursor keys can be in normal or application mode.
     * <ul>
     * <li> SESSION_VT_CURSOR_NORM
     * <li> SESSION_VT_CURSOR_APPL
     * </ul>
     **/
    public final static String SESSION_VT_CURSOR = "SESSION_VT_CURSOR";

    /**
     * Keypad can be in normal or application mode.
     * <ul>
     * <li> SESSION_VT_KEYPAD_NORM
     * <li> SESSION_VT_KEYPAD_APPL
     * </ul>
     **/
    public final static String SESSION_VT_KEYPAD = "SESSION_VT_KEYPAD";
    public final static String SESSION_VT_LOCAL_ECHO = "SESSION_VT_LOCAL_ECHO";
    public final static String SESSION_NVT_LOCAL_ECHO = "SESSION_NVT_LOCAL_ECHO";
    public final static String SESSION_NEGOTIATE_CRESOLUTION = "SESSION_NEGOTIATE_CRESOLUTION";
    /**
     * The literal "true" equals SESSION_ON, so this default reads the same as an on value.
     */
    public final static String SESSION_NEGOTIATE_CRESOLUTION_DEFAULT = "true";
    public final static String SESSION_VT_AUTOWRAP = "SESSION_VT_AUTOWRAP";
    public final static String SESSION_VT_REVERSE_SCREEN = "SESSION_VT_REVERSE_SCREEN";
    public final static String SESSION_VT_TERMINAL_TYPE = "SESSION_VT_TERMINAL_TYPE";
    public final static String SESSION_VT_ID = "SESSION_VT_ID";
    public final static String SESSION_CICS_SERVER_NAME = "SESSION_CICS_SERVER_NAME";
    public final static String SESSION_CICS_GW_CODE_PAGE = "SESSION_CICS_GW_CODE_PAGE";

    /**
     * After the initial connection is made, another connection will be
     * automatically made to the alternate host if the original connection is
     * disconnected. SESSION_ON True SESSION_OFF False Note: Autoconnect and
     * AutoReconnect are mutually exclusive, enabling one will disable the other.
     **/
    public final static String SESSION_AUTOCONNECT = "SESSION_AUTOCONNECT";

    /**
     * The ECL will attempt to reconnect the host to the alternate host if the
     * original host connection is terminated. SESSION_ON True SESSION_OFF False
     * Note: Autoconnect and AutoReconnect are mutually exclusive, enabling one
     * will disable the other.
     **/
    public final static String SESSION_AUTORECONNECT = "SESSION_AUTORECONNECT";

    public final static String SESSION_TN_ENHANCED = "SESSION_TN_ENHANCED";

    /**
     * The LU name to connect for a LUA printer.
     **/
    public final static String SESSION_LU_NAME = "SESSION_LU_NAME";

    /**
     * The device name for an AS/400 session.
     **/
    public final static String SESSION_DEVICE_NAME = "deviceName";

    /**
     * The number of characters in a print buffer.
     * <ul>
     * <li> 1920
     * <li> 2560
     * <li> 3440
     * <li> 3564
     * </ul>
     **/
    public final static String SESSION_PRINT_BUFFSIZE = "printBufferSize";

    /**
     * The workstation ID to connect for the 5250 session. This value must be a
     * 6-digit number.
     **/
    public final static String SESSION_WORKSTATION_ID = "SESSION_WORKSTATION_ID";

    /**
     * If SESSION_ON, then SLP is used to populate the host IP address field in
     * the configuration. The IP address is then used to make the connection.
     **/
    public final static String SESSION_SLP_ENABLED = "SESSION_SLP_ENABLED";

    /**
     * The 1 to 8 character AS/400 system name to find through SLP.
     **/
    public final static String SESSION_SLP_AS400_NAME = "SESSION_SLP_AS400_NAME";

    /**
     * The scope in which to search. Each scope level should be separated by a
     * period.
     **/
    public final static String SESSION_SLP_SCOPE = "SESSION_SLP_SCOPE";

    /**
     * If this is SESSION_ON only the current scope will be searched. If this is
     * SESSION_OFF the current scope and all its parent scopes will be searched.
     **/
    public final static String SESSION_SLP_THIS_SCOPE_ONLY = "SESSION_SLP_THIS_SCOPE_ONLY";

    /**
     * The maximum time to wait for SLP to return. 500 milliseconds increments
     **/
    public final static String SESSION_SLP_MAX_WAIT_TIME = "SESSION_SLP_MAX_WAIT_TIME";

    public static final String SESSION_AUTO_SYS_UNLOCK = "autoSysUnlock";
    public static final String SESSION_HOST_GRAPHICS = "hostGraphics";
    /**
     * SESSION_GRAPHICS_CELL_SIZE_AUTO = 0 <br>
     * SESSION_GRPAHICS_CELL_SIZE_9X12 = 1 <br>
     * SESSION_GRPAHICS_CELL_SIZE_9X16 = 2 <br>
     * SESSION_GRPAHICS_CELL_SIZE_9X21 = 3 <br>
     * SESSION_GRPAHICS_CELL_SIZE_13X22 = 4 <br>
     * SESSION_GRPAHICS_CELL_SIZE_13X29 = 5 <br>
     **/
    public static final String SESSION_GRAPHICS_CELL_SIZE = "graphicsCellSize";
    public static final String SESSION_USE_BIND_SCREEN_SIZE = "useBindScreenSize";

    public final static String SESSION_ATTN_KEY_OVERRIDE = "attnKeyOverride";
    public final static String SESSION_AID_LIST = "SessionManagerAlternativeAIDSupport";
    public final static String SESSION_INPUT_AREA_INDICATION = "3270InputAreaIndication";
    public final static String SESSION_TCP_NODELAY = "SESSION_TCP_NODELAY";

    public final static String SESSION_ENPTUI = "ENPTUI";

    public final static String SESSION_UNICODE_DATASTREAM = "unicodeDataStreamEnabled";

    /**
     * Turn off messages to the user SESSION_ON True SESSION_OFF False
     **/
    public final static String SESSION_QUIETMODE = "SESSION_QUIETMODE";

    /**
     * Paste Tab Options
     **/
    public final static String PASTE_FIELD_WRAP = "pasteFieldWrap";
    public final static String PASTE_LINE_WRAP = "pasteLineWrap";

    /**
     * Paste Word Break
     **/
    public final static String PASTE_WORD_BREAK = "pasteWordBreak";

    /**
     * Paste data to Trimmed area
     **/
    public final static String PASTE_TO_TRIMMED_AREA = "pasteToTrimmedArea";

    /**
     * Paste stop at protected line
     **/
    public final static String PASTE_STOP_PRO_LINE = "pasteStopAtProtectedLine";

    /**
     * Paste Tab Options
     **/
    public final static String PASTE_TAB_OPTIONS = "pasteTabOptions";

    /**
     * Paste Tab Columns number
     **/
    public final static String PASTE_TAB_COLUMNS = "pasteTabColumns";

    /**
     * Paste Tab Option number of spaces
     **/
    public final static String PASTE_TAB_SPACES = "pasteTabSpaces";


    /**
     * Copy table options
     **/
    public final static String COPY_ONLY_IF_TRIMMED = "copyOnlyIfTrimmed";
    public final static String COPY_ALT_SIGN_LOCATION = "copyAltSignLocation";
    public final static String TRIM_RECT_SIZING_HANDLES = "trimRectSizingHandles";
    public final static String TRIM_RECT_REMAIN_AFTER = "trimRectRemainAfterEdit";
    public final static String OMIT_SOSI = "omitSOSI";

    /**
     * MTU uize for telnet support
     **/
    public final static String SESSION_MTU_SIZE = "SESSION_MTU_SIZE";
    /**
     * The default of 2500 lies between the minimum of 256 and the maximum of 32767, the largest
     * signed 16-bit value. All three are strings and must be parsed before they are compared.
     */
    public final static String SESSION_MTU_SIZE_DEFAULT = "2500";
    public final static String SESSION_MAX_MTU_SIZE = "32767";
    public final static String SESSION_MIN_MTU_SIZE = "256";
    public final static String ENTRYASSIST_DOCMODE = "EntryAssist_DOCmode";
    public final static String ENTRYASSIST_STARTCOL = "EntryAssist_startCol";
    public final static String ENTRYASSIST_ENDCOL = "EntryAssist_endCol";
    public final static String ENTRYASSIST_BELL = "EntryAssist_bell";
    public final static String ENTRYASSIST_BELLCOL = "EntryAssist_bellCol";
    public final static String ENTRYASSIST_TABSTOP = "EntryAssist_tabstop";
    public final static String ENTRYASSIST_TABSTOPS = "EntryAssist_tabstops";
    public final static String ENTRYASSIST_DOCWORDWRAP = "EntryAssist_DOCwordWrap";
    public final static String SESSION_USERID = "userID";
    public final static String SESSION_USER_PASSWORD = "userPassword";
    public final static String SESSION_USE_SSH_PUBLIC_KEY_AUTHENTICATION = "useSSHPublicKeyAuthentication";

    public final static String SESSION_KEYSTORE_FILE_PATH = "keyStoreFilePath";
    public final static String SESSION_KEYSTORE_PASSWORD = "keyStorePassword";
    public final static String SESSION_SSH_PUBLIC_KEY_ALIAS = "SSHPublicKeyAlias";
    public final static String SESSION_SSH_PUBLIC_KEY_ALIAS_PASSWORD = "SSHPublicKeyAliasPassword";

    /**
     * Session Print Flags
     **/
    public final static String SESSION_USE_WINDOWS_PRINTER = "useWindowsPrinter";

    public final static String SESSION_USE_WINDOWS_DEFAULT_PRINTER = "useWindowsDefaultPrinter";
    public final static String SESSION_WINDOWS_PRINTER_NAME = "windowsPrinterName";
    public final static String SESSION_FACE_NAME = "faceName";
    public final static String SESSION_BEST_FIT = "bestFit";

    public final static String SESSION_USE_PDT = "usePDT";
    public final static String SESSION_USE_ADOBE_PDF = "useAdobePDF";
    public final static String SESSION_VIEW_JOB_IN_BROWSER = "viewJobInBrowser";
    public final static String SESSION_PDF_PAPER_SIZE = "pdfPaperSize";
    public final static String SESSION_PDF_PAPER_ORIENTATION = "pdfPaperOrientation";
    public final static String SESSION_PDF_FONT = "pdfFont";

    public final static String SESSION_MAC_SETTINGS_SET = "MacSettingsSet";


    // values for Session Environment keys
    public final static String SESSION_ON = String.valueOf(true);

    /**
     * SESSION_ON and SESSION_OFF are the strings "true" and "false". Every on/off value defined
     * from them below is stored as one of those two strings.
     */
    public final static String SESSION_OFF = String.valueOf(false);

    /**
     * SESSION_TYPE_3270
     **/
    public final static String SESSION_TYPE_3270_STR = "1";

    /**
     * SESSION_TYPE_5250
     **/
    public final static String SESSION_TYPE_5250_STR = "2";

    /**
     * SESSION_TYPE_VT
     **/
    public final static String SESSION_TYPE_VT_STR = "3";

    /**
     * SESSION_TYPE_CICS
     **/
    public final static String SESSION_TYPE_CICS_STR = "4";


    /**
     * SESSION_TYPE_3270_PRT
     **/
    public final static String SESSION_TYPE_3270_PRT_STR = "5";

    /**
     * SESSION_TYPE_5250_PRT
     **/
    public final static String SESSION_TYPE_5250_PRT_STR = "6";

    /**
     * SESSION_TYPE_FTP
     **/
    public final static String SESSION_TYPE_FTP_STR = "7";

    /**
     * Paste Options Tab
     **/
    public final static String SESSION_PASTE_TAB_OPTIONS_COLUMNS_STR = "1";
    public final static String SESSION_PASTE_TAB_OPTIONS_SPACES_STR = "2";
    public final static String SESSION_PASTE_TAB_OPTIONS_FIELDWRAP_STR = "3";

    /**
     * The PS size strings run from "2" to "16" with no "1". They are the values listed on
     * SESSION_PS_SIZE.
     */
    public final static String SESSION_PS_24X80_STR = "2";

    public final static String SESSION_PS_32X80_STR = "3";

    public final static String SESSION_PS_43X80_STR = "4";

    public final static String SESSION_PS_27X132_STR = "5";

    public final static String SESSION_PS_24X132_STR = "6";

    public final static String SESSION_PS_36X80_STR = "7";

    public final static String SESSION_PS_36X132_STR = "8";

    public final static String SESSION_PS_48X80_STR = "9";

    public final static String SESSION_PS_48X132_STR = "10";

    public final static String SESSION_PS_72X80_STR = "11";

    public final static String SESSION_PS_72X132_STR = "12";

    public final static String SESSION_PS_144X80_STR = "13";

    public final static String SESSION_PS_144X132_STR = "14";

    public final static String SESSION_PS_25X80_STR = "15";

    public final static String SESSION_PS_25X132_STR = "16";

    /**
     * The cell size strings "0" to "5" match the numbers listed on SESSION_GRAPHICS_CELL_SIZE.
     */
    public final static String SESSION_PS_CELL_AUTO_STR = "0";

    public final static String SESSION_PS_CELL_9X12_STR = "1";

    public final static String SESSION_PS_CELL_9X16_STR = "2";

    public final static String SESSION_PS_CELL_9X21_STR = "3";

    public final static String SESSION_PS_CELL_13X22_STR = "4";

    public final static String SESSION_PS_CELL_13X29_STR = "5";

    /**
     * SESSION_CODE_PAGE_US
     **/
    public final static String SESSION_CODE_PAGE_US = "037";

    /**
     * SESSION_CODE_PAGE_BELGIUM
     **/
    public final static String SESSION_CODE_PAGE_BELGIUM = "037";

    /**
     * SESSION_CODE_PAGE_BRAZIL
     **/
    public final static String SESSION_CODE_PAGE_BRAZIL = "037";

    /**
     * SESSION_CODE_PAGE_CANADA
     **/
    public final static String SESSION_CODE_PAGE_CANADA = "037";

    /**
     * SESSION_CODE_PAGE_NETHERLANDS
     **/
    public final static String SESSION_CODE_PAGE_NETHERLANDS = "037";

    /**
     * SESSION_CODE_PAGE_PORTUGAL
     **/
    public final static String SESSION_CODE_PAGE_PORTUGAL = "037";

    /**
     * SESSION_CODE_PAGE_GERMANY
     **/
    public final static String SESSION_CODE_PAGE_GERMANY = "273";

    /**
     * SESSION_CODE_PAGE_AUSTRIA
     **/
    public final static String SESSION_CODE_PAGE_AUSTRIA = "273";

    /**
     * SESSION_CODE_PAGE_BELGIUM_OLD
     **/
    public final static String SESSION_CODE_PAGE_BELGIUM_OLD = "274";

    /**
     * SESSION_CODE_PAGE_BRAZIL_OLD
     **/
    public final static String SESSION_CODE_PAGE_BRAZIL_OLD = "275";

    /**
     * SESSION_CODE_PAGE_DENMARK
     **/
    public final static String SESSION_CODE_PAGE_DENMARK = "277";

    /**
     * SESSION_CODE_PAGE_NORWAY
     **/
    public final static String SESSION_CODE_PAGE_NORWAY = "277";

    /**
     * SESSION_CODE_PAGE_FINLAND
     **/
    public final static String SESSION_CODE_PAGE_FINLAND = "278";

    /**
     * SESSION_CODE_PAGE_SWEDEN
     **/
    public final static String SESSION_CODE_PAGE_SWEDEN = "278";

    /**
     * SESSION_CODE_PAGE_ITALY
     **/
    public final static String SESSION_CODE_PAGE_ITALY = "280";

    /**
     * SESSION_CODE_PAGE_SPAIN
     **/
    public final static String SESSION_CODE_PAGE_SPAIN = "284";

    /**
     * SESSION_CODE_PAGE_LATIN_AMERICA
     **/
    public final static String SESSION_CODE_PAGE_LATIN_AMERICA = "284";

    /**
     * SESSION_CODE_PAGE_UNITED_KINGDOM
     **/
    public final static String SESSION_CODE_PAGE_UNITED_KINGDOM = "285";

    /**
     * SESSION_CODE_PAGE_FRANCE
     **/
    public final static String SESSION_CODE_PAGE_FRANCE = "297";

    /**
     * SESSION_CODE_PAGE_MULTILINGUAL
     **/
    public final static String SESSION_CODE_PAGE_MULTILINGUAL = "500";

    /**
     * SESSION_CODE_PAGE_ROMANIA
     **/
    public final static String SESSION_CODE_PAGE_ROMANIA = "870";

    /**
     * SESSION_CODE_PAGE_BOSNIA_HERZEGOVINA
     **/
    public final static String SESSION_CODE_PAGE_BOSNIA_HERZEGOVINA = "870";

    /**
     * SESSION_CODE_PAGE_CROATIA
     **/
    public final static String SESSION_CODE_PAGE_CROATIA = "870";

    /**
     * SESSION_CODE_PAGE_CZECH
     **/
    public final static String SESSION_CODE_PAGE_CZECH = "870";

    /**
     * SESSION_CODE_PAGE_HUNGARY
     **/
    public final static String SESSION_CODE_PAGE_HUNGARY = "870";

    /**
     * SESSION_CODE_PAGE_POLAND
     **/
    public final static String SESSION_CODE_PAGE_POLAND = "870";

    /**
     * SESSION_CODE_PAGE_SLOVAKIA
     **/
    public final static String SESSION_CODE_PAGE_SLOVAKIA = "870";

    /**
     * SESSION_CODE_PAGE_SLOVENIA
     **/
    public final static String SESSION_CODE_PAGE_SLOVENIA = "870";

    /**
     * SESSION_CODE_PAGE_ICELAND
     **/
    public final static String SESSION_CODE_PAGE_ICELAND = "871";

    /**
     * SESSION_CODE_PAGE_GREECE
     **/
    public final static String SESSION_CODE_PAGE_GREECE = "875";

    /**
     * SESSION_CODE_PAGE_JAPAN_KATAKANA_NEX
     **/
    public final static String SESSION_CODE_PAGE_JAPAN_KATAKANA_NEX = "290";

    /**
     * SESSION_CODE_PAGE_JAPAN_KATAKANA
     **/
    public final static String SESSION_CODE_PAGE_JAPAN_KATAKANA = "930";

    /**
     * SESSION_CODE_PAGE_KOREA
     **/
    public final static String SESSION_CODE_PAGE_KOREA = "933";

    /**
     * SESSION_CODE_PAGE_PRC
     **/
    public final static String SESSION_CODE_PAGE_PRC = "935";

    /**
     * SESSION_CODE_PAGE_ROC
     **/
    public final static String SESSION_CODE_PAGE_ROC = "937";

    /**
     * SESSION_CODE_PAGE_JAPAN_ENGLISH
     **/
    public final static String SESSION_CODE_PAGE_JAPAN_ENGLISH = "939";

    /**
     * SESSION_CODE_PAGE_RUSSIA
     **/
    public final static String SESSION_CODE_PAGE_RUSSIA = "1025";

    /**
     * SESSION_CODE_PAGE_BELARUS
     **/
    public final static String SESSION_CODE_PAGE_BELARUS = "1025";

    /**
     * SESSION_CODE_PAGE_BULGARIA
     **/
    public final static String SESSION_CODE_PAGE_BULGARIA = "1025";


    /**
     * SESSION_CODE_PAGE_MACEDONIA
     **/
    public final static String SESSION_CODE_PAGE_MACEDONIA = "1025";

    /**
     * SESSION_CODE_PAGE_SERBIA_MONTEGRO
     **/
    public final static String SESSION_CODE_PAGE_SERBIA_MONTEGRO = "1025";

    /**
     * SESSION_CODE_PAGE_TURKEY
     **/
    public final static String SESSION_CODE_PAGE_TURKEY = "1026";

    /**
     * SESSION_CODE_PAGE_OPEN_EDITION
     **/
    public final static String SESSION_CODE_PAGE_OPEN_EDITION = "1047";

    /**
     * SESSION_CODE_PAGE_LATVIA
     **/
    public final static String SESSION_CODE_PAGE_LATVIA = "1112";

    /**
     * SESSION_CODE_PAGE_LITHUANIA
     **/
    public final static String SESSION_CODE_PAGE_LITHUANIA = "1112";

    /**
     * SESSION_CODE_PAGE_ESTONIA
     **/
    public final static String SESSION_CODE_PAGE_ESTONIA = "1122";

    /**
     * SESSION_CODE_PAGE_UKRAINE
     **/
    public final static String SESSION_CODE_PAGE_UKRAINE = "1123";

    /**
     * SESSION_CODE_PAGE_ARABIC
     **/
    public final static String SESSION_CODE_PAGE_ARABIC = "420";

    /**
     * SESSION_CODE_PAGE_ISRAEL_NEW
     **/
    public final static String SESSION_CODE_PAGE_ISRAEL_NEW = "424";

    /**
     * SESSION_CODE_PAGE_ISRAEL_OLD
     **/
    public final static String SESSION_CODE_PAGE_ISRAEL_OLD = "803";

    /**
     * SESSION_CODE_PAGE_THAI
     **/
    public final static String SESSION_CODE_PAGE_THAI = "838";

    /**
     * SESSION_CODE_PAGE_HINDI
     **/
    public final static String SESSION_CODE_PAGE_HINDI = "1137";


    /**
     * SESSION_VT_CODE_PAGE_MULTI
     **/
    public final static String SESSION_VT_CODE_PAGE_MULTI = "1100";

    /**
     * SESSION_VT_CODE_PAGE_USA
     **/
    public final static String SESSION_VT_CODE_PAGE_USA = "1100";

    /**
     * SESSION_VT_CODE_PAGE_BRI
     **/
    public final static String SESSION_VT_CODE_PAGE_BRI = "1101";

    /**
     * SESSION_VT_CODE_PAGE_DUT
     **/
    public final static String SESSION_VT_CODE_PAGE_DUT = "1102";

    /**
     * SESSION_VT_CODE_PAGE_FIN
     **/
    public final static String SESSION_VT_CODE_PAGE_FIN = "1103";

    /**
     * SESSION_VT_CODE_PAGE_FRE
     **/
    public final static String SESSION_VT_CODE_PAGE_FRE = "1104";

    /**
     * SESSION_VT_CODE_PAGE_CAN
     **/
    public final static String SESSION_VT_CODE_PAGE_CAN = "1020";

    /**
     * SESSION_VT_CODE_PAGE_GER
     **/
    public final static String SESSION_VT_CODE_PAGE_GER = "1011";

    /**
     * SESSION_VT_CODE_PAGE_ITA
     **/
    public final static String SESSION_VT_CODE_PAGE_ITA = "1012";

    /**
     * SESSION_VT_CODE_PAGE_NOR
     **/
    public final static String SESSION_VT_CODE_PAGE_NOR = "1105";

    /**
     * SESSION_VT_CODE_PAGE_SPA
     **/
    public final static String SESSION_VT_CODE_PAGE_SPA = "1023";

    /**
     * SESSION_VT_CODE_PAGE_SWE
     **/
    public final static String SESSION_VT_CODE_PAGE_SWE = "1106";

    /**
     * SESSION_VT_CODE_PAGE_SWI
     **/
    public final static String SESSION_VT_CODE_PAGE_SWI = "1021";

    /**
     * SESSION_VT_CODE_PAGE_THA
     **/
    public final static String SESSION_VT_CODE_PAGE_THA = "874";

    /**
     * SESSION_VT_CODE_PAGE_HEBREW
     **/
    public final static String SESSION_VT_CODE_PAGE_HEBREW = "916";

    /**
     * SESSION_VT_CODE_PAGE_HEB7BIT
     **/
    public final static String SESSION_VT_CODE_PAGE_HEB7BIT = "1134";

    /**
     * SESSION_VT_CODE_PAGE_HEB8BIT
     **/
    public final static String SESSION_VT_CODE_PAGE_HEB8BIT = "1349";

    /**
     * SESSION_VT_CODE_PAGE_ASMO_449
     **/
    public final static String SESSION_VT_CODE_PAGE_ASMO_449 = "449";

    /**
     * SESSION_VT_CODE_PAGE_ARABIC_ISO
     **/
    public final static String SESSION_VT_CODE_PAGE_ARABIC_ISO = "1089";

    /**
     * SESSION_VT_CODE_PAGE_DEC_TECHNICAL
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_TECHNICAL = "8585";

    /**
     * SESSION_VT_CODE_PAGE_DEC_ISO_LATIN_1
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_ISO_LATIN_1 = "819";

    /**
     * SESSION_VT_CODE_PAGE_DEC_PC_INTERNATIONAL
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_PC_INTERNATIONAL = "437";

    /**
     * SESSION_VT_CODE_PAGE_DEC_PC_MULTILINGUAL
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_PC_MULTILINGUAL = "850";

    /**
     * SESSION_VT_CODE_PAGE_DEC_PC_PORTUGESE
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_PC_PORTUGESE = "860";

    /**
     * SESSION_VT_CODE_PAGE_DEC_PC_SPANISH
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_PC_SPANISH = "220";

    /**
     * SESSION_VT_CODE_PAGE_DEC_PC_DAN_NOR
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_PC_DAN_NOR = "865";

    /**
     * SESSION_VT_CODE_PAGE_DEC_GREEK
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_GREEK = "8586";

    /**
     * SESSION_VT_CODE_PAGE_DEC_ISO_LATIN_7
     **/
    public final static String SESSION_VT_CODE_PAGE_DEC_ISO_LATIN_7 = "813";

    /**
     * No code page for CICS
     **/
    public final static String SESSION_CICS_CODE_PAGE_AUTO_DETECT = "000";

    /**
     * SESSION_CICS_CODE_PAGE_CYRILLIC_855
     **/
    public final static String SESSION_CICS_CODE_PAGE_CYRILLIC_855 = "855";

    /**
     * SESSION_CICS_CODE_PAGE_CYRILLIC_866
     **/
    public final static String SESSION_CICS_CODE_PAGE_CYRILLIC_866 = "866";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_CYRILLIC
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_CYRILLIC = "915";

    /**
     * SESSION_CICS_CODE_PAGE_GREEK
     **/
    public final static String SESSION_CICS_CODE_PAGE_GREEK = "869";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_GREEK
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_GREEK = "813";

    /**
     * SESSION_CICS_CODE_PAGE_LATIN1_437
     **/
    public final static String SESSION_CICS_CODE_PAGE_LATIN1_437 = "437";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_LATIN1
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_LATIN1 = "819";

    /**
     * SESSION_CICS_CODE_PAGE_LATIN1_850
     **/
    public final static String SESSION_CICS_CODE_PAGE_LATIN1_850 = "850";

    /**
     * SESSION_CICS_CODE_PAGE_LATIN2
     **/
    public final static String SESSION_CICS_CODE_PAGE_LATIN2 = "852";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_LATIN2
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_LATIN2 = "912";

    /**
     * SESSION_CICS_CODE_PAGE_LATIN5
     **/
    public final static String SESSION_CICS_CODE_PAGE_LATIN5 = "857";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_LATIN5
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_LATIN5 = "920";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_HEBREW
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_HEBREW = "916";

    /**
     * SESSION_CICS_CODE_PAGE_ISO_ARABIC
     **/
    public final static String SESSION_CICS_CODE_PAGE_ISO_ARABIC = "1089";

    /**
     * SESSION_CICS_CODE_PAGE_ARABIC_864
     **/
    public final static String SESSION_CICS_CODE_PAGE_ARABIC_864 = "864";

    /**
     * SESSION_CICS_CODE_PAGE_HEBREW_856
     **/
    public final static String SESSION_CICS_CODE_PAGE_HEBREW_856 = "856";

    /**
     * SESSION_CICS_CODE_PAGE_THAI
     **/
    public final static String SESSION_CICS_CODE_PAGE_THAI = "874";

    /**
     * SESSION_CODE_PAGE_MULTILINGUAL_ISO_EURO
     **/
    public final static String SESSION_CODE_PAGE_MULTILINGUAL_ISO_EURO = "924";

    /**
     * SESSION_CODE_PAGE_US_EURO
     **/
    public final static String SESSION_CODE_PAGE_US_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_BELGIUM_EURO
     **/
    public final static String SESSION_CODE_PAGE_BELGIUM_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_BRAZIL_EURO
     **/
    public final static String SESSION_CODE_PAGE_BRAZIL_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_CANADA_EURO
     **/
    public final static String SESSION_CODE_PAGE_CANADA_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_NETHERLANDS_EURO
     **/
    public final static String SESSION_CODE_PAGE_NETHERLANDS_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_PORTUGAL_EURO
     **/
    public final static String SESSION_CODE_PAGE_PORTUGAL_EURO = "1140";

    /**
     * SESSION_CODE_PAGE_GERMANY_EURO
     **/
    public final static String SESSION_CODE_PAGE_GERMANY_EURO = "1141";

    /**
     * SESSION_CODE_PAGE_AUSTRIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_AUSTRIA_EURO = "1141";

    /**
     * SESSION_CODE_PAGE_DENMARK_EURO
     **/
    public final static String SESSION_CODE_PAGE_DENMARK_EURO = "1142";

    /**
     * SESSION_CODE_PAGE_NORWAY_EURO
     **/
    public final static String SESSION_CODE_PAGE_NORWAY_EURO = "1142";

    /**
     * SESSION_CODE_PAGE_FINLAND_EURO
     **/
    public final static String SESSION_CODE_PAGE_FINLAND_EURO = "1143";

    /**
     * SESSION_CODE_PAGE_SWEDEN_EURO
     **/
    public final static String SESSION_CODE_PAGE_SWEDEN_EURO = "1143";

    /**
     * SESSION_CODE_PAGE_ITALY_EURO
     **/
    public final static String SESSION_CODE_PAGE_ITALY_EURO = "1144";

    /**
     * SESSION_CODE_PAGE_SPAIN_EURO
     **/
    public final static String SESSION_CODE_PAGE_SPAIN_EURO = "1145";

    /**
     * SESSION_CODE_PAGE_LATIN_AMERICA_EURO
     **/
    public final static String SESSION_CODE_PAGE_LATIN_AMERICA_EURO = "1145";

    /**
     * SESSION_CODE_PAGE_UNITED_KINGDOM_EURO
     **/
    public final static String SESSION_CODE_PAGE_UNITED_KINGDOM_EURO = "1146";

    /**
     * SESSION_CODE_PAGE_FRANCE_EURO
     **/
    public final static String SESSION_CODE_PAGE_FRANCE_EURO = "1147";

    /**
     * SESSION_CODE_PAGE_MULTILINGUAL_EURO
     **/
    public final static String SESSION_CODE_PAGE_MULTILINGUAL_EURO = "1148";

    /**
     * SESSION_CODE_PAGE_ICELAND_EURO
     **/
    public final static String SESSION_CODE_PAGE_ICELAND_EURO = "1149";

    /**
     * SESSION_CODE_PAGE_ROMANIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_ROMANIA_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_BOSNIA_HERZEGOVINA_EURO
     **/
    public final static String SESSION_CODE_PAGE_BOSNIA_HERZEGOVINA_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_CROATIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_CROATIA_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_CZECH_EURO
     **/
    public final static String SESSION_CODE_PAGE_CZECH_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_HUNGARY_EURO
     **/
    public final static String SESSION_CODE_PAGE_HUNGARY_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_POLAND_EURO
     **/
    public final static String SESSION_CODE_PAGE_POLAND_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_SLOVAKIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_SLOVAKIA_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_SLOVENIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_SLOVENIA_EURO = "1153";

    /**
     * SESSION_CODE_PAGE_RUSSIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_RUSSIA_EURO = "1154";

    /**
     * SESSION_CODE_PAGE_BELARUS_EURO
     **/
    public final static String SESSION_CODE_PAGE_BELARUS_EURO = "1154";

    /**
     * SESSION_CODE_PAGE_BULGARIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_BULGARIA_EURO = "1154";


    /**
     * SESSION_CODE_PAGE_MACEDONIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_MACEDONIA_EURO = "1154";

    /**
     * SESSION_CODE_PAGE_SERBIA_MONTEGRO_EURO
     **/
    public final static String SESSION_CODE_PAGE_SERBIA_MONTEGRO_EURO = "1154";

    /**
     * SESSION_CODE_PAGE_TURKEY_EURO
     **/
    public final static String SESSION_CODE_PAGE_TURKEY_EURO = "1155";

    /**
     * SESSION_CODE_PAGE_LATVIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_LATVIA_EURO = "1156";

    /**
     * SESSION_CODE_PAGE_LITHUANIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_LITHUANIA_EURO = "1156";

    /**
     * SESSION_CODE_PAGE_ESTONIA_EURO
     **/
    public final static String SESSION_CODE_PAGE_ESTONIA_EURO = "1157";

    /**
     * SESSION_CODE_PAGE_UKRAINE_EURO
     **/
    public final static String SESSION_CODE_PAGE_UKRAINE_EURO = "1158";

    /**
     * SESSION_CODE_PAGE_THAI_EURO
     **/
    public final static String SESSION_CODE_PAGE_THAI_EURO = "1160";

    /**
     * SESSION_CODE_PAGE_KOREA_EURO
     **/
    public final static String SESSION_CODE_PAGE_KOREA_EURO = "1364";

    /**
     * SESSION_CODE_PAGE_ROC_EURO
     **/
    public final static String SESSION_CODE_PAGE_ROC_EURO = "1371";

    /**
     * SESSION_CODE_PAGE_PRC_GBK
     **/
    public final static String SESSION_CODE_PAGE_PRC_GBK = "1388";

    /**
     * SESSION_CODE_PAGE_JAPAN_KATAKANA_EURO
     **/
    public final static String SESSION_CODE_PAGE_JAPAN_KATAKANA_EURO = "1390";

    /**
     * SESSION_CODE_PAGE_JAPAN_ENGLISH_EURO
     **/
    public final static String SESSION_CODE_PAGE_JAPAN_ENGLISH_EURO = "1399";

    /**
     * SESSION_VT_NEW_LINE_CRLF
     **/
    public final static String SESSION_VT_NEW_LINE_CRLF = SESSION_OFF;

    /**
     * SESSION_VT_NEW_LINE_CR
     **/
    public final static String SESSION_VT_NEW_LINE_CR = SESSION_ON;

    /**
     * SESSION_VT_BACKSPACE_NORM
     **/
    public final static String SESSION_VT_BACKSPACE_NORM = SESSION_OFF;

    /**
     * SESSION_VT_BACKSPACE_DELETE
     **/
    public final static String SESSION_VT_BACKSPACE_DELETE = SESSION_ON;

    /**
     * SESSION_VT_CURSOR_NORM
     **/
    public final static String SESSION_VT_CURSOR_NORM = SESSION_OFF;

    /**
     * SESSION_VT_CURSOR_APPL
     **/
    public final static String SESSION_VT_CURSOR_APPL = SESSION_ON;

    /**
     * SESSION_VT_KEYPAD_NORM
     **/
    public final static String SESSION_VT_KEYPAD_NORM = SESSION_OFF;

    /**
     * SESSION_VT_KEYPAD_APPL
     **/
    public final static String SESSION_VT_KEYPAD_APPL = SESSION_ON;

    /**
     * SESSION_VT_LOCAL_ECHO_OFF
     **/
    public final static String SESSION_VT_LOCAL_ECHO_OFF = SESSION_OFF;

    /**
     * SESSION_VT_LOCAL_ECHO_ON
     **/
    public final static String SESSION_VT_LOCAL_ECHO_ON = SESSION_ON;

    /**
     * SESSION_NVT_LOCAL_ECHO_OFF
     **/
    public final static String SESSION_NVT_LOCAL_ECHO_OFF = SESSION_OFF;

    /**
     * SESSION_NVT_LOCAL_ECHO_ON
     **/
    public final static String SESSION_NVT_LOCAL_ECHO_ON = SESSION_ON;

    /**
     * SESSION_VT_AUTOWRAP_OFF
     **/
    public final static String SESSION_VT_AUTOWRAP_OFF = SESSION_OFF;

    /**
     * SESSION_VT_AUTOWRAP_ON
     **/
    public final static String SESSION_VT_AUTOWRAP_ON = SESSION_ON;

    /**
     * SESSION_VT_SCREEN_REVERSED
     **/
    public final static String SESSION_VT_SCREEN_REVERSED = SESSION_ON;

    /**
     * SESSION_VT_SCREEN_NORMAL
     **/
    public final static String SESSION_VT_SCREEN_NORMAL = SESSION_OFF;

    /**
     * VT220_7 and VT420_7 share "1", and the two 8-bit types below share "2". A stored value
     * cannot tell VT220 from VT420.
     */
    public final static String SESSION_VT_TERMINAL_TYPE_VT220_7 = "1";

    public final static String SESSION_VT_TERMINAL_TYPE_VT220_8 = "2";

    public final static String SESSION_VT_TERMINAL_TYPE_VT420_7 = "1";

    public final static String SESSION_VT_TERMINAL_TYPE_VT420_8 = "2";

    public final static String SESSION_VT_TERMINAL_TYPE_VT100 = "3";

    public final static String SESSION_VT_TERMINAL_TYPE_VT52 = "4";

    public final static String SESSION_HISTORY_OFF = SESSION_OFF;

    public final static String SESSION_HISTORY_ON = SESSION_ON;

    /**
     * History sizes are powers of two from 16 to 512. The default below is 64.
     */
    public final static String SESSION_HISTORY_SIZE_16 = "16";

    public final static String SESSION_HISTORY_SIZE_32 = "32";

    public final static String SESSION_HISTORY_SIZE_64 = "64";

    public final static String SESSION_HISTORY_SIZE_128 = "128";

    public final static String SESSION_HISTORY_SIZE_256 = "256";

    public final static String SESSION_HISTORY_SIZE_512 = "512";

    public final static String SESSION_VT_ID_VT420 = "VT420";

    public final static String SESSION_VT_ID_VT320 = "VT320";

    public final static String SESSION_VT_ID_VT220 = "VT220";

    public final static String SESSION_VT_ID_VT102 = "VT102";

    public final static String SESSION_VT_ID_VT101 = "VT101";

    public final static String SESSION_VT_ID_VT100 = "VT100";

    public final static String SESSION_PROTOCOL_TELNET = "SESSION_PROTOCOL_TELNET";

    public final static String SESSION_PROTOCOL_FTP = "SESSION_PROTOCOL_FTP";

    public final static String SESSION_PROTOCOL_SSH = "SESSION_PROTOCOL_SSH";

    public final static String SESSION_PROTOCOL_TLS = "SESSION_PROTOCOL_TLS";

    public final static String SESSION_PROTOCOL_SSL = "SESSION_PROTOCOL_SSL";

    public final static String SESSION_SSL_CERTIFICATE_IN_URL = "SESSION_SSL_CERTIFICATE_IN_URL";

    public final static String SESSION_SSL_CERTIFICATE_IN_CSP = "SESSION_SSL_CERTIFICATE_IN_CSP";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT = "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT = "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE = "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE";

    public final static String SESSION_SSL_CERTIFICATE_DO_NOT_PROMPT = "SESSION_SSL_CERTIFICATE_DO_NOT_PROMPT";

    public final static String SESSION_SSL_CERTIFICATE_HAS_BEEN_PROMPTED = "SESSION_SSL_CERTIFICATE_HAS_BEEN_PROMPTED";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE = "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE";

    public final static String SESSION_TRACE = "SESSION_TRACE";

    /**
     * Trace all session events
     **/
    public static String SESSION_TRACE_SESSION;

    /**
     * Trace all PS events
     **/
    public static String SESSION_TRACE_PS;

    /**
     * Trace all Field events
     **/
    public static String SESSION_TRACE_FIELD;

    /**
     * Trace Field list content when a change to the PS occurs
     **/
    public static String SESSION_TRACE_FIELDLIST;

    /**
     * Trace all OIA events
     **/
    public static String SESSION_TRACE_OIA;

    /**
     * Trace Error
     **/
    public static String SESSION_TRACE_ERR;

    /**
     * Trace file transfer
     **/
    public static String SESSION_TRACE_XFER;

    /**
     * Trace data stream
     **/
    public static String SESSION_TRACE_DS;

    /**
     * Transport
     **/
    public static String SESSION_TRACE_TRANSPORT;

    /**
     * OIA events
     **/
    public static String SESSION_TRACE_OIA_EVENT;

    /**
     * PS events
     **/
    public static String SESSION_TRACE_PS_EVENT;

    /**
     * Communication events
     **/
    public static String SESSION_TRACE_COMM_EVENT;

    /**
     * Screen Reco events
     **/
    public static String SESSION_TRACE_SCREENRECO_EVENT;

    /**
     * Screen Reco debug events
     **/
    public static String SESSION_TRACE_SCREENRECODBG_EVENT;

    /**
     * Trace all Script
     **/
    public static String SESSION_TRACE_SD;

    /**
     * Trace Screen Reco
     **/
    public static String SESSION_TRACE_SCRN_RECO;

    /**
     * These and the SESSION_TRACE fields above are neither final nor initialised here. They read
     * null until something assigns them.
     */
    public static String SESSION_TRACE_PRINTER;
    public static String SESSION_PS_DEBUGGER;

    /**
     * 1920 = 24 × 80, 2560 = 32 × 80, 3440 = 43 × 80 and 3564 = 27 × 132, the cell counts of four
     * of the presentation space sizes listed above.
     */
    public final static String SESSION_PRINT_BUFFSIZE_1920 = "1920";
    public final static String SESSION_PRINT_BUFFSIZE_2560 = "2560";
    public final static String SESSION_PRINT_BUFFSIZE_3440 = "3440";
    public final static String SESSION_PRINT_BUFFSIZE_3564 = "3564";

    public final static String SESSION_SSO_ENABLED = "ssoEnabled";
    public final static String SESSION_SSO_CMSERVER = "ssoCMServer";
    public final static String SESSION_SSO_USE_LOCAL_IDENTITY = "ssoUseLocalIdentity";
    public final static String SESSION_SSO_USE_KERBEROS_PASSTICKET = "ssoUseKerberosPassticket";
    public final static String SESSION_CONNECTION_TIMEOUT = "connectionTimeout";
    public final static String SESSION_TIMEOUT_NODATA_AT_INIT = "timeoutNoDataAtInitialization";

    /**
     * The default type is "1", the 3270 string.
     */
    public final static String SESSION_TYPE_DEFAULT = SESSION_TYPE_3270_STR;

    /**
     * 23 is the standard telnet port. The 3270, 5250 and VT defaults all use it.
     */
    public final static String SESSION_3270_HOST_PORT_DEFAULT = "23";

    public final static String SESSION_5250_HOST_PORT_DEFAULT = "23";

    /**
     * The default PS size is "2", which is 24 rows by 80 columns.
     */
    public final static String SESSION_PS_SIZE_DEFAULT = SESSION_PS_24X80_STR;

    public final static String SESSION_CODE_PAGE_KEY_DEFAULT = "";

    /**
     * Defaults to "037", the value the US constant shares with five other country constants.
     */
    public final static String SESSION_CODE_PAGE_DEFAULT = SESSION_CODE_PAGE_US;

    public final static String SESSION_TN_ENHANCED_DEFAULT = SESSION_OFF;

    public final static String SESSION_LU_NAME_DEFAULT = "";

    public final static String SESSION_SSL_DEFAULT = SESSION_OFF;


    /**
     * (Deafult) Security protocl used.
     **/
    public final static String SESSION_USE_PROTOCOL_DEFAULT = SESSION_PROTOCOL_TLS;

    public final static String SESSION_SSL_TELNET_NEGOTIATED_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSL_SERVER_AUTHENTICATION_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSL_BROWSER_KEYRING_ADDED_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSL_CERTIFICATE_PROVIDED_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSL_CERTIFICATE_SOURCE_DEFAULT = SESSION_SSL_CERTIFICATE_IN_URL;

    public final static String SESSION_SSL_CERTIFICATE_URL_DEFAULT = "";

    public final static String SESSION_SSL_CERTIFICATE_PASSWORD_DEFAULT = "";

    public final static String SESSION_SSL_CERTIFICATE_PASSWORD_DEFAULT_VALUE = "HODRock";

    public final static String SESSION_SSL_CERTIFICATE_REMEMBERED_DEFAULT = SESSION_ON;

    public final static String SESSION_SSL_CERTIFICATE_NAME_DEFAULT = "";

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN_DEFAULT = SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT;

    public final static String SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSL_CERTIFICATE_HASH_DEFAULT = "";

    public final static String SESSION_SSL_CERTIFICATE_PROMPTED_DEFAULT = SESSION_OFF;

    /**
     * The default new line is CR, stored as "true".
     */
    public final static String SESSION_VT_NEW_LINE_DEFAULT = SESSION_VT_NEW_LINE_CR;

    public final static String SESSION_VT_BACKSPACE_DEFAULT = SESSION_VT_BACKSPACE_NORM;

    public final static String SESSION_VT_CURSOR_DEFAULT = SESSION_VT_CURSOR_NORM;

    public final static String SESSION_VT_KEYPAD_DEFAULT = SESSION_VT_KEYPAD_NORM;

    public final static String SESSION_VT_LOCAL_ECHO_DEFAULT = SESSION_VT_LOCAL_ECHO_OFF;

    public final static String SESSION_NVT_LOCAL_ECHO_DEFAULT = SESSION_NVT_LOCAL_ECHO_OFF;

    public final static String SESSION_VT_AUTOWRAP_DEFAULT = SESSION_VT_AUTOWRAP_OFF;

    public final static String SESSION_SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS_DEFAULT = SESSION_OFF;

    public final static String SESSION_VT_ANS_BACK_MSG_DEFAULT = "";

    /**
     * SESSION_VT_TERMINAL_TYPE_VT220_7
     **/
    public final static String SESSION_VT_TERMINAL_TYPE_DEFAULT = SESSION_VT_TERMINAL_TYPE_VT220_7;

    /**
     * SESSION_VT_CODE_PAGE_MULTI
     **/
    public final static String SESSION_VT_CODE_PAGE_DEFAULT = SESSION_VT_CODE_PAGE_MULTI;

    public final static String SESSION_VT_HOST_PORT_DEFAULT = "23";

    public final static String SESSION_VT_ID_DEFAULT = SESSION_VT_ID_VT420;

    public final static String SESSION_HISTORY_DEFAULT = SESSION_HISTORY_ON;

    public final static String SESSION_HISTORY_SIZE_DEFAULT = SESSION_HISTORY_SIZE_64;

    public final static String SESSION_CICS_HOST_PORT_DEFAULT = "2006";

    public final static String SESSION_CICS_CODE_PAGE_DEFAULT = SESSION_CICS_CODE_PAGE_AUTO_DETECT;

    public final static String SESSION_AUTOCONNECT_DEFAULT = SESSION_OFF;

    public final static String SESSION_AUTORECONNECT_DEFAULT = SESSION_OFF;

    public final static String SESSION_PRINT_BUFFSIZE_DEFAULT = SESSION_PRINT_BUFFSIZE_1920;

    public final static String SESSION_SLP_ENABLED_DEFAULT = SESSION_OFF;

    public final static String SESSION_SLP_AS400_NAME_DEFAULT = "";

    public final static String SESSION_SLP_SCOPE_DEFAULT = "";

    public final static String SESSION_SLP_THIS_SCOPE_ONLY_DEFAULT = SESSION_OFF;

    public final static String SESSION_SLP_MAX_WAIT_TIME_DEFAULT = "200";

    public final static String SESSION_CURSOR_MOVEMENT_STATE_ON = SESSION_ON;

    public final static String SESSION_CURSOR_MOVEMENT_STATE_OFF = SESSION_OFF;

    public final static String SESSION_CURSOR_MOVEMENT_STATE_DEFAULT = SESSION_CURSOR_MOVEMENT_STATE_ON;

    public final static String SESSION_PROXY_NONE = "SESSION_PROXY_NONE";

    public final static String SESSION_PROXY_BROWSER_DEFAULT = "SESSION_PROXY_BROWSER_DEFAULT";

    public final static String SESSION_PROXY_SOCKS_V5_THEN_V4 = "SESSION_PROXY_SOCKS_V5_THEN_V4";

    public final static String SESSION_PROXY_SOCKS_V4 = "SESSION_PROXY_SOCKS_V4";

    public final static String SESSION_PROXY_SOCKS_V5 = "SESSION_PROXY_SOCKS_V5";

    public final static String SESSION_PROXY_HTTP = "SESSION_PROXY_HTTP";

    public final static String SESSION_PROXY_TYPE = "SESSION_PROXY_TYPE";

    public final static String SESSION_PROXY_SRV_HOST_NAME = "SESSION_PROXY_SRV_HOST_NAME";

    public final static String SESSION_PROXY_SRV_HOST_PORT = "SESSION_PROXY_SRV_HOST_PORT";

    public final static String SESSION_PROXY_SOCKS_USERSID = "SESSION_PROXY_SOCKS_USERSID";

    public final static String SESSION_PROXY_SOCKS_PASSWORD = "SESSION_PROXY_SOCKS_PASSWORD";

    public final static String SESSION_PROXY_AUTHEN_METHOD = "SESSION_PROXY_AUTHEN_METHOD";

    public final static String SESSION_PROXY_AUTHEN_NONE = "SESSION_PROXY_AUTHEN_NONE";

    public final static String SESSION_PROXY_AUTHEN_CLEAR_TEXT = "SESSION_PROXY_AUTHEN_CLEAR_TEXT";

    /**
     * This constant and SESSION_PROXY_PASSWORD below hold the same key strings as the SOCKS user
     * ID and password constants, so both pairs of names address one property each.
     */
    public final static String SESSION_PROXY_USERSID = "SESSION_PROXY_SOCKS_USERSID";

    public final static String SESSION_PROXY_PASSWORD = "SESSION_PROXY_SOCKS_PASSWORD";

    public final static String SESSION_PROXY_AUTHEN_BASIC = "SESSION_PROXY_AUTHEN_BASIC";

    /**
     * 1080 is the registered SOCKS port.
     */
    public final static String SESSION_SOCKS_PROXY_PORT_DEFAULT = "1080";

    public final static String SESSION_HTTP_PROXY_PORT_DEFAULT = "8080";

    /**
     * Used when opening a TCPIP socket
     **/
    public final static String SESSION_TCPIP_SOCKET_TIMEOUT = "SESSION_TCPIP_SOCKET_TIMEOUT";

    public final static String SESSION_TCPIP_SOCKET_TIMEOUT_DEFAULT = "0";

    public final static String SESSION_CICS_NETNAME = "SESSION_CICS_NETNAME";

    public final static String SESSION_CICS_NETNAME_DEFAULT = "";

    public final static String SESSION_CICS_INITIAL_TRANS = "SESSION_CICS_INITIAL_TRANS";

    public final static String SESSION_CICS_INITIAL_TRANS_DEFAULT = "CECI";

    public final static String SESSION_CICS_INITIAL_TRANS_ENABLED = "SESSION_CICS_INITIAL_TRANS_ENABLED";

    public final static String SESSION_CICS_INITIAL_TRANS_ENABLED_DEFAULT = "true";

    public final static String SESSION_USERID_DEFAULT = "";

    public final static String SESSION_USER_PASSWORD_DEFAULT = "";

    public final static String SESSION_USE_SSH_PUBLIC_KEY_AUTHENTICATION_DEFAULT = SESSION_OFF;

    public final static String SESSION_KEYSTORE_FILE_PATH_DEFAULT = "";

    public final static String SESSION_KEYSTORE_PASSWORD_DEFAULT = "";

    public final static String SESSION_SSH_PUBLIC_KEY_ALIAS_DEFAULT = "mykey";

    public final static String SESSION_SSH_PUBLIC_KEY_ALIAS_PASSWORD_DEFAULT = "";

    /**
     * Single signon support defaults
     **/

    public final static String SESSION_SSO_ENABLED_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSO_CMSERVER_DEFAULT = "";

    public final static String SESSION_SSO_USE_LOCAL_IDENTITY_DEFAULT = SESSION_OFF;

    public final static String SESSION_SSO_USE_KERBEROS_PASSTICKET_DEFAULT = SESSION_OFF;

    public final static String SESSION_CONNECTION_TIMEOUT_DEFAULT = "0";

    /**
     * The literal "false" equals SESSION_OFF.
     */
    public final static String SESSION_TIMEOUT_NODATA_AT_INIT_DEFAULT = "false";

    /**
     * The size of the telnet receive buffer
     */
    public final static String SESSION_TRANSPORT_RECV_BUFFSIZE = "transportReceiveBuffSize";

    // Session types as ints
    public final static int SESSION_TYPE_3270 = 1;

    /**
     * These ints match the string constants above, from "1" for 3270 to "7" for FTP. Parsing a
     * stored SESSION_TYPE value therefore gives the int form.
     */
    public final static int SESSION_TYPE_5250 = 2;

    public final static int SESSION_TYPE_VT = 3;

    public final static int SESSION_TYPE_CICS = 4;

    public final static int SESSION_TYPE_3270_PRT = 5;

    public final static int SESSION_TYPE_5250_PRT = 6;

    public final static int SESSION_TYPE_FTP = 7;

    /** A reference to the ECLPS used in this ECLSession. **/
    private ECLPS ps;

    /** A reference to the ECLOIA used in this ECLSession. **/
    private ECLOIA oia;

    /** A reference to the ECLXfer used in this ECLSession. **/
    private ECLXfer xfer;

    /**
     * Stays null for FTP sessions. loadPS and loadXfer both read it without a null check.
     */
    private CodePage codepage;
    /** A reference to the frame used in this ECLSession. **/
    private HFrame frame;

    /**
     * False from sessinit until disposeResources completes every step, then true for the rest of
     * the object's life.
     */
    private boolean disposed;
    /**
     * getClass gives the runtime class, so a subclass instance reports its own name here.
     */
    protected String className = getClass().getName();

    public static final String ECL_RAS_FUNC_NAME = "Host Access Class Library";
    /**
     * Created at most once, in sessinit. dispose terminates it and clears it.
     */
    private HODLicense license = null;
    // ----------------------------------------------------------------------------
    // Name: ECLSession
    // Function: Constructor
    // Parameter: parameterList is a Properties object that contains the
    // parameters that used to create the connection
    // i.e host, port, TLS and etc.
    // Return: None
    // Description: Accept a hashtable and call the super constructor to
    // initilaize the class and then itilial the part of this class
    // ----------------------------------------------------------------------------
    public ECLSession(Properties propertyList) throws ECLErr
    {
        // Java requires super to run first. If ECLConnection throws ECLErr, sessinit never runs
        // and no dispatcher, code page, OIA or PS is created.
        super(propertyList);
        sessinit();
    }

    // ----------------------------------------------------------------------------
    // Name: dispose
    // Function: Dispose the session resources. EXternal clients like Applet
    // should call this method.
    // Parameter: None
    // Return: None
    // Description: This method calls the disposeResoures to dispose the
    // resource aquired by the session. In case there is active
    // connection with telnet layer, it ask the telnet layer to stop
    // the session and the wait for the send and receive thread to
    // dispose. It waits up to 10 times for 1 second between two attempts.
    // The member variable "disposed" guards against multiple disposing
    // (for example, a caller called dispose and then the java garbage
    // collector called dispose).
    // ----------------------------------------------------------------------------

    public void dispose()
    {
        // The license is terminated and cleared first, so a later call to dispose, for example
        // from finalize after an explicit dispose, skips this step.
        if (license != null)
        {
            license.terminate(true);
            license = null;
        }
        // A connectState of CONNECTION_PND_ACTIVE also triggers StopCommunication, even when IsCommStarted reports
        // false.
        if (IsCommStarted() || connectState == CONNECTION_PND_ACTIVE)
        {
            StopCommunication();
        }

        // Cleared after the stop request and before the wait. Nothing on this path sets it back.
        autoReconnect = false;
        // spin here, wait for StopCommunication() finish operation

        if (connectState != CONNECTION_INIT)
        {
            // The loop waits at most 10 passes of 1000 ms each, about 10 seconds, for connectState
            // to reach CONNECTION_INACTIVE. An interrupted sleep is swallowed and only ends that pass early. A state
            // of CONNECTION_INIT skips the wait and the forced state change entirely.
            for (int i = 0; (i < 10) && (connectState != CONNECTION_INACTIVE); i++)
            {
                try
                {
                    // yield to any threads running dispose operation
                    Thread.sleep(1000);
                } catch (InterruptedException ie)
                {
                }
            }
            connectState = CONNECTION_INACTIVE; // force to disconnected state if
            // StopCommunication did not work
        }
        // disposeResources is synchronized and guarded by disposed, so the component teardown runs
        // at most once per successful pass. The steps above are not guarded by that flag and are
        // checked again on every call.
        disposeResources();

    }

    // ----------------------------------------------------------------------------
    // Name: disposeResources
    // Function: disposes the resources held by the ECL components
    // Parameter: None
    // Return: None
    // Description: Called from dispose. Only the first call has an effect: it
    // disposes the event dispatchers of the OIA, PS and session, the frame,
    // the PS data stream and the file transfer, if one was loaded.
    // ----------------------------------------------------------------------------
    synchronized void disposeResources()
    {
        // disposed is set only after every step below has finished. If one step throws, the flag
        // stays false, and the next call starts again from the OIA dispatcher, calling dispose on
        // the earlier parts a second time.
        if (!disposed)
        {
            if (oia != null)
                oia.dispatcher.dispose();
            if (ps != null)
                ps.dispatcher.dispose();
            this.dispatcher.dispose();
            if (frame != null)
            {
                frame.dispose();
            }
            if (ps != null)
                ps.aDS.dispose();
            // xfer is assigned only in GetXfer, so this step runs only if a transfer object was
            // requested and loaded.
            if (xfer != null)
            {
                disposeXfer();
            }
            disposed = true;
        }
        return;
    }

    private void disposeXfer()
    {
        xfer.dispose();
    }

    protected void finalize() throws Throwable
    {
        // Garbage collection reaches the same path as an explicit dispose. After one full dispose,
        // the license is null, connectState is 2 and disposed is true, so this call does no
        // further teardown.
        dispose();
    }

    protected void sessionReset()
    {
        ps.sessionReset();
    }

    // ----------------------------------------------------------------------------
    // Name: sessinit
    // Function: initialize the session
    // Parameter: None
    // Return: None
    // Description: initialize the session componet
    // ----------------------------------------------------------------------------
    protected void sessinit()
    {
        disposed = false;
        // The session dispatcher is created before the FTP return, so FTP sessions get one. For
        // them, codepage, oia, ps and license all stay null.
        dispatcher = new EventDispatcher(this, "ECLCommEvent", this);

        if (GetConnType() == SESSION_TYPE_FTP)
        {
            return;
        }

        // The code page must exist before loadPS, which chooses the PS class from its BIDI, Thai
        // and Hindi tests. UDC tables are applied before the OIA and the PS are created.
        codepage = new CodePage(this, false);
        // The literal sits on the left of the first equals, so a missing UDC_SETTING simply reads
        // as off. When it is UDC_ON, UDC_TABLE_SELECTION must be present in the properties. An
        // empty selection leaves the code page as it was created.
        if (("UDC_ON".equals(properties.get("UDC_SETTING"))) && !(properties.get("UDC_TABLE_SELECTION").equals("")))
        {
            codepage.applyUDC((String) properties.get("UDC_TABLE_SELECTION"));
        }
        oia = ECLOIA.createInstance(this);
        ps = loadPS();

        // The null check keeps a second run of sessinit from replacing a license client that
        // already exists.
        if (license == null)
        {
            // Create a license client
            license = LicenseClientMgr.createLicense().instance(Environment.createEnvironment(), getProperties(), true);
        }

        return;
    }

    // ----------------------------------------------------------------------------
    // Name: GetPS
    // Function: Returns the presentation space this session holds
    // Parameter: None
    // Return: ECLPS
    // Description: Returns the presentation space this session holds
    // ----------------------------------------------------------------------------
    public ECLPS GetPS()
    {
        return ps;
    }

    // ----------------------------------------------------------------------------
    // Name: GetOIA
    // Function: Returns the operator information area this session holds
    // Parameter: None
    // Return: ECLOIA
    // Description: Returns the operator information area this session holds
    // ----------------------------------------------------------------------------
    public ECLOIA GetOIA()
    {
        return oia;
    }

    // ----------------------------------------------------------------------------
    // Name: GetXfer
    // Function: Returns the file transfer this session holds
    // Parameter: None
    // Return: ECLXfer
    // Description: Returns the file transfer this session holds
    // ----------------------------------------------------------------------------
    public ECLXfer GetXfer()
    {
        // The transfer object is built on first request, and only for 3270 and 5250 display
        // sessions. For any other type the field is returned untouched, which is null. If loading
        // fails the field stays null, and the next call tries again.
        if ((GetConnType() == SESSION_TYPE_3270) || (GetConnType() == SESSION_TYPE_5250))
        {
            if (xfer == null)
            {
                xfer = loadXfer();
            }
        }
        return xfer;
    }

    // ----------------------------------------------------------------------------
    // Name: getCodePage
    // Function: Return the code page of this session
    // Parameter: None
    // Return: Code Page
    // ----------------------------------------------------------------------------
    public CodePage getCodePage()
    {
        return codepage;
    }

    // ----------------------------------------------------------------------------
    // Name: setPS
    // Function: Sets the presentation space this session holds
    // Parameter: ps
    // Return: None
    // ----------------------------------------------------------------------------
    public void setPS(ECLPS ps)
    {
        // The previous PS is not disposed here. disposeResources later reaches only the PS held at
        // that time.
        this.ps = ps;
    }

    // ----------------------------------------------------------------------------
    // Name: loadps
    // Function: load the appropriate ps
    // Parameter: None
    // Return: ECLPS, or null if it could not be loaded
    // Description: Builds the PS class name from the session type and code
    // page and instantiates it with this session as argument
    // ----------------------------------------------------------------------------
    protected ECLPS loadPS()
    {
        ECLPS thePS = null;
        StringBuffer classname = new StringBuffer("com.ibm.eNetwork.ECL.");

        // Establish which PS to load
        int sessionInt = GetConnType();

        // The session type selects a branch in only one of the two if-chains. The first chain
        // covers 3270 and 3270 printer; the second covers CICS, 5250, 5250 printer and VT. Any
        // other type, including FTP, appends nothing, so forName receives only the package prefix,
        // fails, and no PS is built. For example, a plain 3270 session loads
        // com.ibm.eNetwork.ECL.tn3270.PSNVT3270.
        if (sessionInt == SESSION_TYPE_3270)
        {
            classname.append("tn3270.");
            // BIDI is tested before Thai, so a code page that reports both gets the BIDI class.
            // The VT branch below tests them in the opposite order.
            if (codepage.IsBIDIsession())
            {
                classname.append("bidi.PS3270BIDI");
            } else if (codepage.IsTHAIsession())
            {
                classname.append("thai.PS3270THAI");
            } else
            {
                classname.append("PSNVT3270");
            }
        } else if (sessionInt == SESSION_TYPE_3270_PRT)
        {
            classname.append("tn3270p.PSNVT3270P");
        }

        if (sessionInt == SESSION_TYPE_CICS)
        {
            if (codepage.IsBIDIsession())
            {
                classname.append("tn3270.bidi.PS3270BIDI");
            } else if (codepage.IsTHAIsession())
            {
                classname.append("tn3270.thai.PS3270THAI");
            } else
            {
                // CICS takes its class from the tn3270 package, but loads PS3270 rather than the
                // PSNVT3270 used by a 3270 display session: com.ibm.eNetwork.ECL.tn3270.PS3270.
                classname.append("tn3270.PS3270");
            }
        } else if (sessionInt == SESSION_TYPE_5250)
        {
            classname.append("tn5250.");
            if (codepage.IsBIDIsession())
            {
                classname.append("bidi.PS5250BIDI");
            } else if (codepage.IsTHAIsession())
            {
                classname.append("thai.PS5250THAI");
            } else if (codepage.isHindisession())
            {
                // A Hindi code page gets its own class only for 5250 display sessions. Every other
                // type falls through to its default class.
                classname.append("hindi.PS5250Hindi");
            } else
            {
                classname.append("PSNVT5250");
            }
        } else if (sessionInt == SESSION_TYPE_5250_PRT)
        {
            classname.append("tn5250p.PSNVT5250P");
        } else if (sessionInt == SESSION_TYPE_VT)
        {
            // Unlike the 3270, CICS and 5250 branches, Thai is checked before BIDI here, so a code
            // page that reports both loads vt.thai.PSVTTHAI.
            if (codepage.IsTHAIsession())
                classname.append("vt.thai.PSVTTHAI");
            else if (codepage.IsBIDIsession())
                classname.append("vt.bidi.PSVTBIDI");
            else
                classname.append("vt.PSVT");
        }

        Class theECLSession = null;
        Constructor theECLSessionConstructor = null;
        Constructor eCLSessionConstructor[] = null;
        Object initArg[] = null;
        try
        {
            theECLSession = Class.forName(classname.toString());
            initArg = new Object[1];
            initArg[0] = this;
            eCLSessionConstructor = theECLSession.getConstructors();
            // getConstructors returns the public constructors in no fixed order, so this fallback
            // is arbitrary when several exist and none takes a single ECLSession. If there is
            // exactly one public constructor, it is used whatever its parameters, and the call
            // below still passes only this session. The PS class must have at least one public
            // constructor; indexing an empty array throws an exception that none of the catch
            // clauses here handle.
            theECLSessionConstructor = eCLSessionConstructor[0]; // first constructor
            // prefer the constructor that takes a single ECLSession
            if (eCLSessionConstructor.length > 1)
            {
                Class para[] = null;
                for (int i = 0; i < eCLSessionConstructor.length; i++)
                {
                    para = eCLSessionConstructor[i].getParameterTypes();
                    // The test compares Class objects for identity. A constructor declared with a
                    // supertype or a subtype of ECLSession is not preferred by this loop. The
                    // lookup repeats on every pass and always names this class itself.
                    if ((para.length == 1) && (para[0] == classForName("com.ibm.eNetwork.ECL.ECLSession")))
                    {
                        theECLSessionConstructor = eCLSessionConstructor[i];
                        break;
                    }
                }
            }
            try
            {
                thePS = (ECLPS) theECLSessionConstructor.newInstance(initArg);
            } catch (IllegalAccessException e)
            {
                System.out.println("fatal error in loadPS 1 : theECLSessionConstructor.newInstance(initArg)");
            } catch (InstantiationException e)
            {
                System.out.println("fatal error in loadPS 2 : theECLSessionConstructor.newInstance(initArg)");
            } catch (InvocationTargetException e)
            {
                System.out.println("fatal error in loadPS 3 : theECLSessionConstructor.newInstance(initArg)");
            }
        } catch (ClassNotFoundException e)
        {
            // A class-name failure, like the three constructor failures above, is only printed to
            // standard output. The method carries on with thePS still null, and sessinit stores
            // that null as the session's PS.
            System.out.println("fatal error in loadPS : Class.forName(classname.toString())");
        }
        // When tListener is set, the loaded PS is taken out of NVT mode before it is returned.
        // This call dereferences thePS, so it depends on the load above having succeeded.
        if (tListener != null)
        {
            thePS.setNVTmode(false);
        }
        return thePS;
    }

    // ----------------------------------------------------------------------------
    // Name: loadxfer
    // Function: load the appropriate xfer module
    // Parameter: None
    // Return: ECLXfer, or null if it could not be loaded
    // Description: loads a ECLXfer class
    // ----------------------------------------------------------------------------
    public ECLXfer loadXfer()
    {
        ECLXfer theXfer = null;
        Boolean isBiDi = new Boolean(false);
        StringBuffer classname = new StringBuffer("com.ibm.eNetwork.ECL.ECLXfer");

        // Requires codepage, which sessinit sets for every type except FTP. GetXfer calls this
        // only for 3270 and 5250 sessions.
        if (codepage.IsBIDIsession())
        {
            isBiDi = new Boolean(true);
        }

        Class theECLSession = null;
        Constructor theECLSessionConstructor[] = null;
        Object initArg[] = null;
        try
        {
            theECLSession = Class.forName(classname.toString());
            initArg = new Object[2];
            initArg[0] = this;
            initArg[1] = isBiDi;
            theECLSessionConstructor = theECLSession.getConstructors();
            try
            {
                // Unlike loadPS, no constructor is searched for here. The first public constructor
                // must accept this session and a Boolean BIDI flag, in that order.
                theXfer = (ECLXfer) theECLSessionConstructor[0].newInstance(initArg);
            } catch (IllegalAccessException e)
            {
                System.out.println("Fatal error in loadXfer 1 : " + "xferConstructor[0].newInstance(initArg)");
            } catch (InstantiationException e)
            {
                System.out.println("Fatal error in loadXfer 2 : " + "xferConstructor[0].newInstance(initArg)");
            } catch (InvocationTargetException e)
            {
                System.out.println("Fatal error in loadXfer 3 : " + "xferConstructor[0].newInstance(initArg)");
            }
        } catch (ClassNotFoundException e)
        {
            System.out.println("Fatal error in loadXfer : Class.forName(classname.toString())");
        }

        return theXfer;
    }


    // ----------------------------------------------------------------------------
    // Name: getVTPrintObject
    // Function: get the printer object of the VT presentation space
    // Parameter: None
    // Return: Printer
    // Description: Get the printer object for VT
    // ----------------------------------------------------------------------------
    public Object getVTPrintObject()
    {
        // Valid only when ps is a PSVT. For any other PS class the cast throws ClassCastException,
        // and with no PS loaded the call fails on null.
        return ((PSVT) ps).getPD();
    }

    // Does nothing
    public void ShowPSDebugger(boolean showIt)
    {
    }


    public void sendNewEnvironmentVariables(Properties newData) throws ECLErr
    {
        // Only a 3270 session whose transport reports express logon forwards the variables. Every
        // other case records a comm error instead of throwing. ECL0041 carries host and port, for
        // example "myhost:23", or an empty string when there is no transport.
        if (GetConnType() == SESSION_TYPE_3270)
        {
            // For a 3270 session, getTransport must return an NVT or null, or this cast throws.
            NVT t = (NVT) getTransport();
            if (t != null && t.isExpressLogon())
            {
                t.sendNewEnvironmentVariables(newData);
            } else
            {
                SetCommError(new ECLErr("ECLSession", "ECL0041", (t != null ? t.originalHost + ":" + Integer.toString(t.port) : "")));
            }
        } else
        {
            SetCommError(new ECLErr("ECLSession", "ECL0042"));
        }
    }

    /**
     * Method: getConfigurationResource Purpose: get red model resource name
     **/
    public String getConfigurationResource()
    {
        // Always returns an empty string.
        return "";
    }

    public boolean isConnected()
    {
        // Reports the same started-communication test that dispose uses to decide whether to stop.
        return IsCommStarted();
    }

    /**
     * Method: getSessionName Purpose: get the current session name
     **/
    public String getSessionName()
    {
        return GetName();
    }

    /**
     * Method: getDefaultPasswordOption Purpose: get the current default password option
     **/
    public String getDefaultPasswordOption()
    {
        // A new Environment is created on every call.
        return Environment.createEnvironment().getDefaultPasswordOption();
    }

    /**
     * Method: getSessionLabel Purpose: get the current session label
     **/
    public String getSessionLabel()
    {
        return GetLabel();
    }

    /**
     * Method: getSessionType Purpose: get the current session type
     **/
    public int getSessionType()
    {
        return GetConnType();
    }

    /**
     * Method: getScreen Purpose: get a handle to the current screen
     **/
    public iOhioScreen getScreen()
    {
        // The cast requires the loaded PS class to implement iOhioScreen. For FTP sessions ps is
        // null, and null is returned.
        return (iOhioScreen) this.GetPS();
    }

    /**
     * Method: connect Purpose: connect a session
     **/
    public void connect()
    {
        StartCommunication();
    }

    /**
     * Method: disconnect Purpose: disconnect a session
     **/
    public void disconnect()
    {
        StopCommunication();
    }

    /**
     * Method: addSessionListener Purpose: Add session listener
     **/
    public void addSessionListener(iOhioSessionListener _Listener)
    {
    }

    /**
     * Method: removeSessionListener Purpose: Remove session listener
     **/
    public void removeSessionListener(iOhioSessionListener _Listener)
    {
    }

    /**
     * Method: getOhioVersion Purpose: Ohio version
     **/
    public String getOhioVersion()
    {
        return "OHIO 00.05";
    }

    /**
     * Method: getVendorName Purpose: Get vendor name
     **/
    public String getVendorName()
    {
        return "IBM";
    }


    /**
     * Method: getVendorProductVersion Purpose: Get product version
     **/
    public String getVendorProductVersion()
    {
        return "Host On-Demand 4.0";
    }

    /**
     * Method: getVendorObject Purpose: Get vendor object
     **/
    public Object getVendorObject()
    {
        return this;
    }

    /**
     * Public, so it can be set directly as well as through setMacroID. It reads 0 until assigned.
     */
    public int id;


    /**
     * Method: setMacroID
     * Purpose: set Macro id
     **/
    public void setMacroID(int i)
    {
        id = i;
    }

    /**
     * Method: getMacroID
     * Purpose: get Macro id
     **/
    public int getMacroID()
    {
        return id;
    }


    public final static String SECURITY_MGR_NS = "NS";

    public final static String SECURITY_MGR_IE = "IE";

    public final static String SECURITY_MGR_NO = "NO";

    /**
     * Method: getUseSecurityManager Purpose: get security manager info
     **/
    public static String getUseSecurityManager()
    {
        return BaseEnvironment.getUseSecurityManager();
    }

    /**
     * Public, static and not final. It is created once in the static block below and shared by
     * every session.
     */
    public static MacroTracer macroTracer;

    public void setUserID(String userID)
    {
        // With no transport yet, the user ID is dropped rather than kept for a later connection.
        // The password, keystore password and key alias password setters below behave the same
        // way.
        Transport tr = this.getTransport();
        if (tr != null)
            tr.setUser(userID);
    }

    public void setUserPassword(String userPassword)
    {
        Transport tr = this.getTransport();
        if (tr != null)
            tr.setPassword(userPassword);
    }

    public void setKeyStorePassword(String password)
    {
        Transport tr = this.getTransport();
        if (tr != null)
        {
            tr.setKeyStorePassword(password);
        }
    }

    public void setSSHPublicKeyAliasPassword(String keyAliasPassword)
    {
        Transport tr = this.getTransport();
        if (tr != null)
        {
            tr.setKeyAliasPassword(keyAliasPassword);
        }
    }

    /**
     * This block runs once per class load. The version banner is therefore printed once however
     * many sessions exist, and all sessions share one macroTracer.
     */
    static
    {
        // Prints out the version string
        HODVersionBase.systemOutECLVersion();
        macroTracer = new MacroTracer();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside an expression, as it does in loadPS.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
