/*
 * Builds the printer settings panel for a session, choosing which controls to create from the
 * session type (3270, 5250 printer or VT) and the host platform. The constructor creates the Data*
 * controls, adds them in a fixed order and wraps runs of them in DataGroups, registering the panel
 * as listener on several of them. propertyChange sends codePage, manufacturer and
 * customizing-object changes to their own handling and every other change to updateControlStates,
 * which enables or disables fields from the print destination, default-printer, PDT and PDF flags.
 * Windows printer selection goes through a lazily created native helper and a WinPrintDialog,
 * whose result comes back to handleWinPrintSelect to be matched against the PDT or model list and
 * reported in a modal info dialog. For 5250 the static model arrays become SBCS and DBCS lookup
 * tables that are swapped on code page changes; for 3270 and VT, adjustForHostCodePageChange
 * rebuilds the PDT list for a language.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.print.PrinterNameDirectory;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.gui.HRestrictedTextField;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.jni.JNILoadException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Implements WinPrintSelectListener to receive printer selections from WinPrintDialog,
 * WindowListener so closing any of its dialogs disposes that dialog, and ActionListener for the
 * select-printer, retry, info OK and code page continue/cancel buttons.
 */
public class DataPanelHPrint extends DataPanel implements WinPrintSelectListener,
        HODConstants, WindowListener, ActionListener {

    /**
     * Language group codes that loadPdtList filters on. currentLanguage stays LANGUAGE_NONE until
     * the first accepted host code page change, and that value also makes
     * adjustForHostCodePageChange skip its confirmation dialog the first time.
     */
    protected static final int LANGUAGE_NONE    = 0;
    protected static final int LANGUAGE_SBCS    = 1;
    protected static final int LANGUAGE_DBCS    = 2;
    protected static final int LANGUAGE_JAPAN   = 3;
    protected static final int LANGUAGE_KOREA   = 4;
    protected static final int LANGUAGE_CHINA   = 5;
    protected static final int LANGUAGE_TAIWAN  = 6;
    protected static final int LANGUAGE_THAI    = 7;
    protected static final int LANGUAGE_VTARABIC = 8;
    protected static final int LANGUAGE_VTHEBREW = 9;

    /**
     * Message file names passed as the first argument to env.getMessage when looking up labels and
     * descriptions.
     */
    protected static final String MSG_FILE = "cfgsv";
    protected static final String WP_MSG_FILE = "winprt";
    protected static final String PO_MSG_FILE = "policy";

    /**
     * Stays null when createPrinterNameDirectory throws or when the session is neither 3270 nor
     * VT.
     */
    private PrinterNameDirectory printerNameDirectory;      // PDT back-end
    /**
     * Created only for 3270 and VT sessions, so it is null for 5250 and addPDTFileNameListener
     * then returns without registering anything.
     */
    private DataChoice pdtFileChoice;
    /**
     * Full map from the directory, keyed by resource keys beginning "KEY_PDT_" or by plain names,
     * with values searched for basic*.hodpdt file names; null when no directory could be created.
     */
    private Properties printerNameProperties;
    /**
     * Display list shown by pdtFileChoice, mapping a display name to its printerNameProperties
     * value; it starts with just the "none" entry and is replaced on each loadPdtList call.
     */
    private Properties pdtProperties;
    private DataText printerNameText;
    private DataText printFileNameText;
    private DataBoolean separateFilesData;
    private DataText windowsPrinterNameText;
    private int currentLanguage = LANGUAGE_NONE;
    private HButton continueButton;
    private HButton cancelButton;
    /**
     * Written by the continue and cancel buttons of the code page confirmation dialog and read by
     * adjustForHostCodePageChange once that dialog's show() returns.
     */
    private boolean continueSelected;
    /**
     * Null when the panel is used at runtime (see isRuntime); for 5250 a null value also means the
     * manufacturer, model, drawer and code page 899 controls are never created.
     */
    private DataPanel sessionPanel;

    private DataChoicePrintTo printToChoice;
    private DataBoolean useWindowsDefaultPrinterBoolean;

    /**
     * Created only when the panel has Windows controls and the session is 3270; isPdtUse treats a
     * null value as false.
     */
    private DataBoolean usePdtBoolean;
    private String className = this.getClass().getName();

    /**
     * Set by loadPdtList to the value of the matching basic PDT entry, or reset to "" when none
     * matches; used as the PDT choice value whenever the profile has no PDTFile.
     */
    private String defaultPdtFile = "";

    /**
     * Session and platform flags set once in the session-type constructor and never changed
     * afterwards.
     */
    protected boolean is3270  = false;
    protected boolean is5250  = false;
    protected boolean isVT    = false;
    protected boolean isMac   = false;
    private String wpMsgFile = WP_MSG_FILE;
    private DataButton selectPrinterButton;
    private HODDialog retryDialog = null;
    private HButton retryButton;
    private WinPrintDialog winPrintDialog = null;
    private HODDialog infoDialog;
    private HButton infoOkButton;
    /**
     * Nearest Frame ancestor found by newInfoDialog; it is disabled while the info dialog is up
     * and re-enabled by the info OK button.
     */
    private Object parentFrame;
    /**
     * Name reported by the native helper, or "" when the native files cannot be loaded; the
     * printer name field shows this while useWindowsDefaultPrinter is true.
     */
    private String defaultWindowsPrinter;
    /**
     * Printer last picked in WinPrintDialog or kept from the profile; the printer name field shows
     * this while useWindowsDefaultPrinter is false.
     */
    private String selectedWindowsPrinter;
    /**
     * Created on first use by getWpHelper and then reused for the printer name, the font dialog
     * and the native file load.
     */
    private WinPrintHelper winPrintHelper = null;
    private DataBoolean useAdobePdfBoolean;
    private DataBoolean viewInBrowserBoolean;

    // for table from pdtMsgFile
    private static String pdtMsgFile = "hpt";

    // Codes for 5250
    private DataChoice unusedChoice;

    /**
     * 5250-only controls, created only when a session panel is present.
     */
    private DataChoice manufacturerChoice;
    private DataChoice modelChoice;
    private DataChoice drawer1Choice;
    private DataChoice drawer2Choice;
    private DataChoice envelopeHopperChoice;
    private DataBoolean asciiCodePage899Boolean;
    /**
     * Each model array is paired by index with a manufacturer name: sbcsModelGroups[i] belongs to
     * sbcsManufacturerNames[i] and dbcsModelGroups[i] to dbcsManufacturerNames[i], so the two
     * arrays of each pair must keep the same order and length. Every model code starts with "*",
     * which modelResourceKey strips to build the resource key.
     */
    private static String[] ibmSbcsModels =
                                 {
                                 "*IBM2380",
                                 "*IBM2380_1",
                                 "*IBM2381",
                                 "*IBM2381_1",
                                 "*IBM2390",
                                 "*IBM2390_1",
                                 "*IBM2391",
                                 "*IBM2391_1",
                                 "*IBM3112",
                                 "*IBM3116",
                                 "*IBM3130",
                                 "*IBM3812",
                                 "*IBM3816",
                                 "*IBM3912HP",
                                 "*IBM3916HP",
                                 "*IBM39302",
                                 "*IBM39302_1",
                                 "*IBM39303",
                                 "*IBM39303_1",
                                 "*IBM4019",
                                 "*IBM4019_1",
                                 "*IBM4019HP",
                                 "*IBM4019HP_1",
                                 "*IBM4029",
                                 "*IBM4029_1",
                                 "*IBM4029_2",
                                 "*IBM4029_3",
                                 "*IBM4029HP",
                                 "*IBM4029HP_1",
                                 "*IBM4029HP_2",
                                 "*IBM4029HP_3",
                                 "*IBM4037",
                                 "*IBM4039HP",
                                 "*IBM4039HP_1",
                                 "*IBM4039HP_2",
                                 "*IBM4039HP_3",
                                 "*IBM4039HP_4",
                                 "*IBM4039HP_5",
                                 "*IBM4039HP_6",
                                 "*IBM4039HP_7",
                                 "*IBM4039HP_8",
                                 "*IBM4039HP_9",
                                 "*IBM4070",
                                 "*IBM4070EP",
                                 "*IBM4072",
                                 "*IBM4076",
                                 "*IBM42011",
                                 "*IBM42012",
                                 "*IBM42013",
                                 "*IBM42021",
                                 "*IBM42022",
                                 "*IBM42023",
                                 "*IBM42071",
                                 "*IBM42072",
                                 "*IBM42081",
                                 "*IBM42082",
                                 "*IBM4212",
                                 "*IBM4216",
                                 "*IBM4226",
                                 "*IBM4230",
                                 "*IBM4230_1",
                                 "*IBM4232",
                                 "*IBM4244MAN",
                                 "*IBM4244ASF",
                                 "*IBM4244DUAL",
                                 "*IBM4247MAN",
                                 "*IBM4247DUAL",
                                 "*IBM4247ASF",
                                 "*IBM4312",
                                 "*IBM4317",
                                 "*IBM4320",
                                 "*IBM4324",
                                 "*IBM4332",
                                 "*IBM47121",
                                 "*IBM47122",
                                 "*IBM47221",
                                 "*IBM47222",
                                 "*IBM4770",
                                 "*IBM5152",
                                 "*IBM5201",
                                 "*IBM5202",
                                 "*IBM5204",
                                 "*IBM5216",
                                 "*IBM6400",
                                 "*IBM6400EP",
                                 "*IBM6408",
                                 "*IBM6408_1",
                                 "*IBM6412",
                                 "*IBM6412_1"
                                 };
                                 // end of ibmSbcsModels array

     private static String[] compaqSbcsModels =
                                 {
                                 "*CPQPM15",
                                 "*CPQPM20"
                                 };
                                 // end of compaqSbcsModels array

     private static String[] hpSbcsModels =
                                 {
                                 "*HPII",
                                 "*HPIID",
                                 "*HPIIP",
                                 "*HPIII",
                                 "*HPIIID",
                                 "*HPIIIP",
                                 "*HPIIISI",
                                 "*HP310",
                                 "*HP320",
                                 "*HP4",
                                 "*HP5",
                                 "*HP500",
                                 "*HP520",
                                 "*HP540",
                                 "*HP550C",
                                 "*HP560C",
                                 "*HP5SI",
                                 "*HP6",
                                 "*HPCOLORLJ",
                                 "*HPPAINT",
                                 "*HPPAINT_1",
                                 "*HPPAINT_2"
                                 };
                                 // end of hpSbcsModels array

     private static String[] lexmarkSbcsModels =
                                 {
                                 "*LEXOPTRA",
                                 "*LEXOPTRAC",
                                 "*LEXOPTRAN",
                                 "*LEXOPTRAS",
                                 "*LEXOPTRASC",
                                 "*LEX2380",
                                 "*LEX2381",
                                 "*LEX2390",
                                 "*LEX2391",
                                 "*LEX4227"
                                 };
                                 // end of lexmarkSbcsModels array

     private static String[] epsonSbcsModels =
                                 {
                                 "*EPAP2250",
                                 "*EPAP3250",
                                 "*EPAP5000",
                                 "*EPAP5500",
                                 "*EPDFX5000",
                                 "*EPDFX8000",
                                 "*EPFX850",
                                 "*EPFX870",
                                 "*EPFX1170",
                                 "*EPLQ570",
                                 "*EPLQ860",
                                 "*EPLQ870",
                                 "*EPLQ1070",
                                 "*EPLQ1170",
                                 "*EPLQ510",
                                 "*EPLQ2550",
                                 "*EPLX810",
                                 "*EPSQ870",
                                 "*EPSQ1170",
                                 "*EPEPL7000",
                                 "*EPEPL8000"
                                 };
                                 // end of epsonSbcsModels array

     private static String[] necSbcsModels =
                                 {
                                 "*NECP2",
                                 "*NECP2200",
                                 "*NECP2200XE",
                                 "*NECP5200",
                                 "*NECP5300",
                                 "*NECP6200",
                                 "*NECP6300"
                                 };
                                 // end of necSbcsModels array

     private static String[] okiSbcsModels =
                                 {
                                 "*OKI184IBM",
                                 "*OKI320IBM",
                                 "*OKI321IBM",
                                 "*OKI390IBM",
                                 "*OKI391IBM",
                                 "*OKI393IBM",
                                 "*OKI590IBM",
                                 "*OKI591IBM",
                                 "*OKI400",
                                 "*OKI800",
                                 "*OKI810",
                                 "*OKI820",
                                 "*OKI3410"
                                 };
                                 // end of okiSbcsModels array

     private static String[] panasonicSbcsModels =
                                 {
                                 "*PAN1123EP",
                                 "*PAN1124EP",
                                 "*PAN1124IEP",
                                 "*PAN1180EP",
                                 "*PAN1180IEP",
                                 "*PAN1191EP",
                                 "*PAN1624EP",
                                 "*PAN1654EP",
                                 "*PAN1695EP",
                                 "*PAN2123EP",
                                 "*PAN2124EP",
                                 "*PAN2180EP",
                                 "*PAN2624EP",
                                 "*PAN4410HP",
                                 "*PAN4420HP",
                                 "*PAN4430HP",
                                 "*PAN4450IHP",
                                 "*PAN4451HP"
                                 };
                                 // end of panasonicSbcsModels array

     private static String[] xeroxSbcsModels =
                                 {
                                 "*XRX4215MRP",
                                 "*XRX4219MRP",
                                 "*XRX4220MRP",
                                 "*XRX4230MRP",
                                 "*XRX4235",
                                 "*XRX4700II"
                                 };
                                 // end of xeroxSbcsModels array

     private static String[] ibmDbcsModels =
                                 {
                                 "*IBM5575",
                                 "*IBM5575_1",
                                 "*IBM5575_2",
                                 "*IBM5575_3",
                                 "*IBM5575_4",
                                 "*IBM5575_5",
                                 "*IBM5575_6",
                                 "*IBM5575_7",
                                 "*IBM5575_8",
                                 "*IBM5575_9",
                                 "*IBM5575_10",
                                 "*IBM5575_11",
                                 "*IBM5575_12",
                                 "*IBM5575_13",
                                 "*IBM5575_14",
                                 "*IBM5575_15",
                                 "*IBM5575_16",
                                 "*IBM5575_17",
                                 "*IBM5575_18",
                                 "*IBM5575_19",
                                 "*IBM5575_20",
                                 "*IBM5575_21",
                                 "*IBMPAGES",
                                 "*IBMPAGES_1",
                                 "*IBMPAGES_2",
                                 "*IBMPAGES_3",
                                 "*IBMPAGES_4",
                                 "*IBMPAGES_5",
                                 "*IBMPAGES_6",
                                 "*IBMPAGES_7",
                                 "*IBMPAGES300",
                                 "*IBMPAGES300_1",
                                 "*IBMPAGES300_2"
                                 };
                                 // end of ibmDbcsModels array

     private static String[] canonDbcsModels =
                                 {
                                 "*CANLIPS3"
                                 };
                                 // end of canonDbcsModels array

     private static String[] hpDbcsModels =
                                 {
                                 "*HPDBCS"
                                 };
                                 // end of hpDbcsModels array

     private static String[] epsonDbcsModels =
                                 {
                                 "*ESCPDBCS"
                                 };
                                 // end of epsonDbcsModels array

     private static String[] necDbcsModels =
                                 {
                                 "*NECPCPR201",
                                 "*NECPCPR201_1"
                                 };
                                 // end of necDbcsModels array

    private static String[] sbcsManufacturerNames =
                                 {"IBM",
                                 "COMPAQ",
                                 "HP",
                                 "LEXMARK",
                                 "EPSON",
                                 "NEC",
                                 "OKIDATA",
                                 "PANASONIC",
                                 "XEROX"
                                 };
                                 // end of sbcsManufacturerNames array

    private static String[][] sbcsModelGroups =
                                 {ibmSbcsModels,
                                 compaqSbcsModels,
                                 hpSbcsModels,
                                 lexmarkSbcsModels,
                                 epsonSbcsModels,
                                 necSbcsModels,
                                 okiSbcsModels,
                                 panasonicSbcsModels,
                                 xeroxSbcsModels
                                 };
                                 // end of sbcsModelGroups array

    private static String[] dbcsManufacturerNames =
                                 {"IBM",
                                 "CANON",
                                 "HP",
                                 "EPSON",
                                 "NEC"
                                 };
                                 // end of dbcsManufacturerNames array

    private static String[][] dbcsModelGroups =
                                 {ibmDbcsModels,
                                 canonDbcsModels,
                                 hpDbcsModels,
                                 epsonDbcsModels,
                                 necDbcsModels
                                 };
                                 // end of dbcsModelGroups array

    private Hashtable modelsByManufacturer;
    /**
     * Maps a manufacturer name to a Properties of model resource key to model code;
     * modelsByManufacturer points at either the SBCS or the DBCS table, as chosen by
     * setCodePageTables.
     */
    private Hashtable sbcsModelsByManufacturer;
    private Hashtable dbcsModelsByManufacturer;
    /**
     * Manufacturer list currently in use, switched between the SBCS and DBCS versions together
     * with modelsByManufacturer.
     */
    private Properties manufacturerProps;
    private Properties sbcsManufacturerProps;
    private Properties dbcsManufacturerProps;
    private boolean isUnix;
    /**
     * False for VT sessions even on Windows, so a VT panel never gets the Windows printer
     * controls.
     */
    private boolean isWindows;

    // Constructor
    public DataPanelHPrint(Environment env) {

        // Only the base panel is set up here; the session-type constructor calls this first and
        // then builds the controls.
        super(env);

    }

    /**
     * sessionType selects the control set; sessionPanel is null at runtime and, for 5250, must be
     * a DataPanelHPrintSession when present, because its connection panel is cast to that type to
     * register for host code page changes.
     */
    public DataPanelHPrint(String sessionType, Environment env,
            DataPanel sessionPanel) {

        this(env);
        // Both the 3270 display and the 3270 printer session types count as 3270.
        is3270 = sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR) || sessionType.equals(ECLSession.SESSION_TYPE_3270_STR);
        is5250 = sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR);
        isVT = sessionType.equals(ECLSession.SESSION_TYPE_VT_STR) ;
        isUnix = BaseEnvironment.isUnix();
        isMac = BaseEnvironment.isMac();
        isWindows = BaseEnvironment.isWindows() && !isVT;
        this.sessionPanel = sessionPanel;

        // Init the trace and log for debugging.
        init_ras();

        // Created for every session type because updateControlStates enables or disables it
        // unconditionally, but it is added to the panel only under Windows.
        selectPrinterButton = new DataButton(env.getMessage(wpMsgFile,"WPIN_SELECT_PRT"), env);
        selectPrinterButton.setAccessDesc(env.getMessage(wpMsgFile,"WPIN_SELECT_PRT_DESC"));
        printToChoice = new DataChoicePrintTo(env.getMessage(wpMsgFile, "WPIN_USE_WINDOWS_PRINTER"), env, isWindows);
        printToChoice.addPropertyChangeListener(this);
        this.addData(printToChoice, env.getMessage(wpMsgFile,"WPIN_USE_WIN_DESC"));
        // The two PDF booleans are created here but added later, inside the print-to-file group,
        // because addData order decides which controls a DataGroup covers.
        if (is3270) {
            useAdobePdfBoolean =  new DataBoolean("KEY_PDF_USE_ADOBE_PDF", "useAdobePDF", "KEY_YES", "KEY_NO", env,
                env.getMessage(wpMsgFile,"WPIN_USE_ADOBE_Y_DESC"), env.getMessage(wpMsgFile,"WPIN_USE_ADOBE_N_DESC"));
            useAdobePdfBoolean.addPropertyChangeListener(this);
            viewInBrowserBoolean =  new DataBoolean("KEY_PDF_VIEW_IN_BROWSER", "viewJobInBrowser", "KEY_YES", "KEY_NO", env,
                            env.getMessage(wpMsgFile,"WPIN_VIEW_BROWSER_Y_DESC"), env.getMessage(wpMsgFile,"WPIN_VIEW_BROWSER_N_DESC"));
            viewInBrowserBoolean.addPropertyChangeListener(this);
        }
        if (isWindows) {
            // JNI call for default printer
            defaultWindowsPrinter = getDefaultPrinterName();
            selectedWindowsPrinter = defaultWindowsPrinter;
            useWindowsDefaultPrinterBoolean =  new DataBoolean(env.getMessage(wpMsgFile,"WPIN_USE_WINDOWS_DEFAULT_PRINTER"),
                "useWindowsDefaultPrinter", env.getMessage(wpMsgFile,"WPIN_USE_DEFAULT"),  env.getMessage(wpMsgFile,"WPIN_OTHER"), env,
                    env.getMessage(wpMsgFile,"WPIN_USE_DEFAULT_DESC"), env.getMessage(wpMsgFile,"WPIN_USE_OTHER_DESC"));
            useWindowsDefaultPrinterBoolean.addPropertyChangeListener(this);
            this.addData(useWindowsDefaultPrinterBoolean);
            windowsPrinterNameText = new DataText(env.getMessage(wpMsgFile,"WPIN_WINDOWS_PRINTER_NAME"),"windowsPrinterName", env);
            // Non-admin users cannot type into the printer name; the value then changes only
            // through the select-printer dialog or the default/other toggle.
            if (!DataPanel.isAdmin()) { ((HRestrictedTextField)windowsPrinterNameText.getDataField()).setEditable(false); }
            this.addData(windowsPrinterNameText,env.getMessage(wpMsgFile,"WPIN_WIN_PRT_NAME_DESC"));

            selectPrinterButton.getButton().addActionListener((ActionListener)this);
            this.addData(selectPrinterButton);
            if (is3270) {
                usePdtBoolean =  new DataBoolean(env.getMessage(wpMsgFile,"WPIN_USE_PDT"), "usePDT", "KEY_YES", "KEY_NO", env,
                    env.getMessage(wpMsgFile,"WPIN_USE_PDT_Y_DESC"), env.getMessage(wpMsgFile,"WPIN_USE_PDT_N_DESC"));
                usePdtBoolean.addPropertyChangeListener(this);
                this.addData(usePdtBoolean);
            }

            // The count passed to DataGroup matches the number of controls added starting at the
            // named property: useWindowsDefaultPrinter, windowsPrinterName and the select button
            // make 3, plus usePDT for 3270 makes 4.
            this.addGroup(new DataGroup(env.getMessage(wpMsgFile,"WPIN_WINDOWS_PRINTER"), "useWindowsDefaultPrinter",
                    is3270 ? 4 : 3));
        }
        if (is3270 || isVT) { // PDT list for 3270 and VT
            // Load all installed Pdts

            try {
                // If this throws, printerNameProperties stays null and loadPdtList returns without
                // replacing pdtProperties, so the list keeps only its "none" entry.
                printerNameDirectory = PrinterNameDirectory.createPrinterNameDirectory(false,"");
                this.printerNameProperties = printerNameDirectory.getPrinterNameProperties();
            }
            catch (Exception e) { /* no PDTs available */ }
            pdtProperties = new Properties();
            int selectPdt = 1 ;
            if(isVT)
               {
                  // The "none" entry maps to the empty string for VT but to "/?/" plus the
                  // localized none text for 3270, so the stored PDTFile value for "none" differs
                  // between the two.
                  pdtProperties.put(env.nls("KEY_NONE"), "");
               }
            else
               {
                  pdtProperties.put(env.nls("KEY_NONE"), "/?/"+env.nls("KEY_NONE"));
               }
            currentLanguage = LANGUAGE_NONE;
            pdtFileChoice = new DataChoice("KEY_PRINT_PDT_FILE", "PDTFile", pdtProperties,
                    true, false, false, env);

            // For VT the initial value is the empty string, which is exactly the VT "none" entry's
            // value.
            if (selectPdt != 0 && isVT)
            pdtFileChoice.setValue("");
        }
        printerNameText = new DataText("KEY_PRINT_PRINTER_NAME", "printerName", env);
        printFileNameText = new DataText("KEY_PRINT_FILE_NAME", "printFileName", env);
        separateFilesData = new DataBoolean("KEY_PRINT_SEPARATE_FILES", "separateFiles",
            "KEY_YES", "KEY_NO", env, env.getMessage("hod","KEY_PRT_SEP_Y_DESC"),
            env.getMessage("hod","KEY_PRT_SEP_N_DESC"));
        // The panel listens to separateFiles because that value takes part in enabling
        // viewInBrowser.
        separateFilesData.addPropertyChangeListener(this);

        if (is5250) {
            if (sessionPanel != null) {
                // Session panel present (5250 configuration)

                manufacturerChoice = new DataChoice("KEY_PRINTER_MANUFACTURER",
                        "printerManufacturer", createManufacturerProperties(), true, false, true, env, DataPanelHPrint.pdtMsgFile);

                // createManufacturerProperties must already have run, because createModelTables
                // ends with setCodePageTables(true), which reads sbcsManufacturerProps; the
                // returned list is the SBCS model table of the first SBCS manufacturer name.
                modelChoice = new DataChoice("KEY_PRINTER_MODEL", "printerModel",
                        createModelTables(), true, false, true, env, DataPanelHPrint.pdtMsgFile);

                modelChoice.setUnix(isUnix);

                // Each drawer choice gets its own Properties from a separate
                // createDrawerProperties call, so reloading one list cannot change the other.
                drawer1Choice = new DataChoice("KEY_DRAWER_1", "drawer1",
                        createDrawerProperties(), false, false, true, env, DataPanelHPrint.pdtMsgFile);

                drawer2Choice = new DataChoice("KEY_DRAWER_2", "drawer2",
                        createDrawerProperties(), false, false, true, env, DataPanelHPrint.pdtMsgFile);

                envelopeHopperChoice = new DataChoice("KEY_ENVELOPE_HOPPER", "envelopeHopper",
                                createEnvelopeProperties(), false, false, true, env, DataPanelHPrint.pdtMsgFile);

                // After this boolean, the panel registers with the session panel's connection
                // panel for host code page changes; those events reach propertyChange under the
                // name "codePage".
                asciiCodePage899Boolean = new DataBoolean("KEY_ASCII_CODEPAGE_899", "asciiCodePage899",
                        "KEY_YES", "KEY_NO", env, DataPanelHPrint.pdtMsgFile,
                        env.getMessage("hod","KEY_899_Y_DESC"), env.getMessage("hod","KEY_899_N_DESC"));

                // Register to get change events
                ((DataPanelHPrintSession)sessionPanel).
                        getDataPanelConnection().addHostCodePagesListener(this);

            }
            // Created for every 5250 panel, with or without a session panel, and added last in the
            // 5250 section.
            intervTimeText = new DataText("KEY_PRINT_INTERVTIME", "intervTime", true, env);
        }  // End of is5250 section: create controls

        // Adding order here sets the print-to-file group: useAdobePDF, separateFiles,
        // viewInBrowser, printFileName gives 4 for 3270, while separateFiles and printFileName
        // give 2 otherwise, matching the count passed to the DataGroup below.
        if (is3270) this.addData(useAdobePdfBoolean);
        this.addData(separateFilesData);
        if (is3270) this.addData(viewInBrowserBoolean);
        this.addData(printFileNameText, env.getMessage("hod","KEY_FILE_NAME_DESC"));
        this.addGroup(new DataGroup(env.nls("KEY_PDF_PRINT_TO_FILE"), is3270 ? "useAdobePDF" : "separateFiles", is3270 ? 4 : 2));

        // Added after the print-to-file group is closed, so the PDT choice and printer name are
        // not part of that group.
        if (is3270 || isVT) this.addData(pdtFileChoice, env.getMessage("hod","KEY_PDT_LIST_DESC"));
        this.addData(printerNameText, env.getMessage("hod","KEY_PRT_NAME_DESC"));
        if (is5250) {

            if (sessionPanel != null) {

               this.addData(manufacturerChoice, env.getMessage("hod","KEY_PRT_MANUFACT_DESC"));
               this.addData(modelChoice, env.getMessage("hod","KEY_PRT_MODEL_DESC"));
               this.addData(drawer1Choice, env.getMessage("hod","KEY_DRW1_DESC"));
               this.addData(drawer2Choice, env.getMessage("hod","KEY_DRW2_DESC"));
               this.addData(envelopeHopperChoice, env.getMessage("hod","KEY_ENV_DESC"));
               // The manufacturer listener is added only after every 5250 control exists, because
               // a manufacturer change reloads modelChoice.
               this.addData(asciiCodePage899Boolean);
               // Register to receive manufacturer change events
               manufacturerChoice.addPropertyChangeListener(this);
            }
            this.addData(intervTimeText, env.getMessage("hod","KEY_INACTIVITY_DESC"));
        }  // End of is5250 section - register controls/listeners

        // Lays out the panel again after all controls and groups have been added.
        this.validate();
    }

    private DataText intervTimeText;

    /**
     * Applies Mac print-to-file defaults once per profile: the MacSettingsSet property is written
     * and the profile saved, so later loads find the flag set and leave the user's settings alone.
     */
    public void setMacDefaults()    {
		Properties properties = this.getProperties();

        // A missing property gives new Boolean(null), which is false, so a profile without the key
        // counts as not yet set.
        boolean macsettingsset_already_set = (new Boolean(properties.getProperty("MacSettingsSet"))).booleanValue();
        if (BaseEnvironment.isMac() && !macsettingsset_already_set) {
			// Value "2" is the print-to choice entry picked for these defaults; with PDF turned
			// off, separate files on and the file name set to the lpr command, each job goes to
			// that command.
			printToChoice.setValue("2");
			if (is3270) { useAdobePdfBoolean.setValue(String.valueOf(false)); }
			separateFilesData.setValue(String.valueOf(true));
			printFileNameText.setValue("| lpr -r $<");
			// The flag goes into the same Properties object returned by getProperties, so
			// writeProfile below saves it together with the new values.
			properties.put("MacSettingsSet",			(new Boolean(			true)).toString()				);
			super.env.writeProfile();
		}
	}

    /**
     * A caller watching the PDT choice is also told about print destination changes and, on
     * Windows 3270, usePDT changes, since all three decide which PDT applies; without a PDT choice
     * nothing is registered.
     */
    public void addPDTFileNameListener(PropertyChangeListener pdtFileChoiceListenerIn) {
    if (pdtFileChoice == null ) return;
    pdtFileChoice.addPropertyChangeListener(pdtFileChoiceListenerIn);
    printToChoice.addPropertyChangeListener(pdtFileChoiceListenerIn);
    if (isWindows && is3270) usePdtBoolean.addPropertyChangeListener(pdtFileChoiceListenerIn);
    }

    /**
     * Removes the listener from the same controls addPDTFileNameListener registered it on.
     */
    public void removePDTFileNameListener(PropertyChangeListener pdtFileChoiceListenerIn) {
    pdtFileChoice.removePropertyChangeListener(pdtFileChoiceListenerIn);
    printToChoice.removePropertyChangeListener(pdtFileChoiceListenerIn);
    if (isWindows && is3270) usePdtBoolean.removePropertyChangeListener(pdtFileChoiceListenerIn);
    }

    /**
     * Does nothing for sessions other than 3270, which have no PDF control.
     */
    public void addUseAdobePDFListener(PropertyChangeListener pdfHandlerListenerIn) {
    if(useAdobePdfBoolean != null)
        useAdobePdfBoolean.addPropertyChangeListener(pdfHandlerListenerIn);
    }

    public void removeUseAdobePDFListener(PropertyChangeListener pdfHandlerListenerIn) {
    if(useAdobePdfBoolean != null)
        useAdobePdfBoolean.removePropertyChangeListener(pdfHandlerListenerIn);
    }

    /**
     * Loads the native files on first use and returns "" if that load throws JNILoadException;
     * later calls reuse the helper already created.
     */
    String getDefaultPrinterName()   {
        if ( winPrintHelper == null ) {
            try { loadJNIFiles(); } catch ( JNILoadException e) { return ""; }
        }
        return winPrintHelper.getDefaultPrinterName();
    }

    /**
     * Returns "" when the panel has no Windows controls, for example in a VT session.
     */
    private String getWindowsPrinterName()   {
        if ( windowsPrinterNameText == null ) return "";
        return windowsPrinterNameText.getValue();
    }

    /**
     * Uses the printer currently shown in the Windows printer name field as the printer whose
     * fonts are listed.
     */
    public String getPrinterFont(String oldFaceName, Component parent)   {
        return getPrinterFont(getWindowsPrinterName(),oldFaceName, parent);
    }

    /**
     * Loads the native files if needed (returning "" on failure), shows a WinFontDialog for the
     * given printer with oldFaceName preselected, and returns whatever face name the dialog
     * reports after show returns.
     */
    private String getPrinterFont(String printerNameIn, String oldFaceName, Component parent)   {
        if ( winPrintHelper == null ) {
            try { loadJNIFiles(); } catch ( JNILoadException e) { return ""; }
        }
        WinFontDialog winFontDialog = new WinFontDialog();
        winFontDialog.setDataPanelHPrint(this);
        winFontDialog.setPrinterName(printerNameIn);
        winFontDialog.setPreFontName(oldFaceName);
        winFontDialog.setWinPrintHelper(winPrintHelper);
        winFontDialog.show(parent);
        return winFontDialog.getSelectedFaceName();
    }

    /**
     * JNILoadException needs no throws clause here, so it is unchecked; it reaches the callers,
     * which turn it into an empty result.
     */
    private void loadJNIFiles() {

        try {
            getWpHelper().loadJNIFiles();
        } catch ( JNILoadException e ) {
            throw e;
        }
    }

    /**
     * The helper is created once and stored before any native load runs on it, so the field is
     * non-null even when that load fails.
     */
    private WinPrintHelper getWpHelper() {

        if ( winPrintHelper == null ) {
            winPrintHelper = new WinPrintHelper(env);
        }
        return winPrintHelper;
    }

   // Collect the PDTs for the specified language

   private void loadPdtList(int currentLanguageIn) {
        // Rebuilds pdtProperties for the requested language from printerNameProperties and picks
        // defaultPdtFile on the way; when printerNameProperties is null it returns after only
        // resetting the default, leaving the old list in place.
        defaultPdtFile = "";
        if (printerNameProperties == null) return;

        String buf;
        boolean vtaFail, vthbFail;
        Enumeration keys = printerNameProperties.keys();
        pdtProperties = new Properties();

        while (keys.hasMoreElements()) {
        	  buf = (String)keys.nextElement();
        	  // An entry stays only if its VT Arabic flag equals whether the request is
        	  // LANGUAGE_VTARABIC, and likewise for VT Hebrew; for example a LANGUAGE_SBCS request
        	  // drops every VT Arabic or VT Hebrew entry, while a LANGUAGE_VTARABIC request keeps
        	  // only VT Arabic entries that are not VT Hebrew.
        	  vtaFail = (currentLanguageIn == LANGUAGE_VTARABIC) != printerNameDirectory.isVTArabic(buf);
            vthbFail = (currentLanguageIn == LANGUAGE_VTHEBREW) != printerNameDirectory.isVTHebrew(buf);
        	  if (vtaFail || vthbFail) continue;

            // The language filters below apply only to keys with the "KEY_PDT_" prefix; other keys
            // are kept once they pass the VT checks.
            if (buf.startsWith("KEY_PDT_")) {
                if ("KEY_PDT_hodpd".equals(buf)) continue;
                // SBCS lists exclude both DBCS and Thai entries, and DBCS lists keep only DBCS
                // entries.
                if (currentLanguageIn == LANGUAGE_SBCS && (printerNameDirectory.isDBCS(buf) || printerNameDirectory.isThai(buf))) continue;
                if (currentLanguageIn == LANGUAGE_DBCS && !printerNameDirectory.isDBCS(buf)) continue;
                // A continue inside this switch continues the enclosing while loop, skipping the
                // entry; the break only leaves the switch and keeps it. Languages without a case
                // here, such as SBCS and DBCS, are not filtered further.
                switch (currentLanguageIn) {
                case LANGUAGE_JAPAN:
                    if(!printerNameDirectory.isJapan(buf)) continue;
                    break;
                case LANGUAGE_KOREA:
                    if(!printerNameDirectory.isKorea(buf)) continue;
                    break;
                case LANGUAGE_CHINA:
                    if(!printerNameDirectory.isChina(buf)) continue;
                    break;
                case LANGUAGE_TAIWAN:
                    if(!printerNameDirectory.isTaiwan(buf)) continue;
                    break;
                case LANGUAGE_THAI:
                    if(!printerNameDirectory.isThai(buf)) continue;
                    break;
                }
        	  	}
            // Resource keys are shown by their localized text; when the lookup returns text
            // starting with "!", the name becomes "Std_" plus the key after its 8-character
            // "KEY_PDT_" prefix, so "KEY_PDT_abc" gives "Std_abc".
            String pdtName = buf;
            if (pdtName.startsWith("KEY_PDT_")) {
                pdtName = super.env.nls(buf);
                if (pdtName.startsWith("!")) {
                    pdtName = "Std_" + buf.substring(8);
                }
            }

            // Keyed by display name, so two entries that resolve to the same name keep only the
            // one enumerated last.
            pdtProperties.put(pdtName, printerNameProperties.get(buf));

            // The entry is already in the list; continue only skips the remaining default checks.
            // "basic.hodpdt" does not match "basic_dbcs.hodpdt" because of the underscore, so the
            // SBCS and DBCS defaults stay apart. If several entries match, the last one enumerated
            // wins, and Properties gives no fixed order.
            if (currentLanguageIn == LANGUAGE_SBCS &&
                    ((String)printerNameProperties.get(buf)).indexOf("basic.hodpdt") > -1) {
                        	defaultPdtFile =
                        		(String)printerNameProperties.get(buf);
                            continue;
                        }

            // Thai requests take the basic_thai file as their default.
            if (currentLanguageIn == LANGUAGE_THAI &&
                    ((String)printerNameProperties.get(buf)).indexOf("basic_thai.hodpdt") > -1)  {
                        	defaultPdtFile =
                        		(String)printerNameProperties.get(buf);
                            continue;
            }

            // This check runs for every language, so any kept entry whose value contains
            // "basic_dbcs.hodpdt" becomes the default.
            if (((String)printerNameProperties.get(buf)).indexOf("basic_dbcs.hodpdt") > -1) {
                        	defaultPdtFile =
                        		(String)printerNameProperties.get(buf);
                            continue;
                        }
          }
	}

  /**
   * Walks up the parent chain to the nearest Frame, disables it, and shows a modal message dialog
   * whose OK button re-enables that Frame in actionPerformed; the panel must sit inside a Frame
   * for the walk to end.
   */
  public void newInfoDialog(String msg){
      parentFrame = this.getParent();
      while(!(parentFrame instanceof Frame))
          parentFrame = ((Component)parentFrame).getParent();
      ((Component)parentFrame).setEnabled(false);
      infoDialog = new HODDialog(msg, (Frame)parentFrame);

      infoDialog.setTitle(super.env.getMessage(wpMsgFile,"WPIN_PRT_SELECT"));

      infoOkButton = new HButton(super.env.getMessage(MSG_FILE,"CS_OK"));
      infoOkButton.setAccessDesc(super.env.getMessage("hod","KEY_OK_DESC"));
      infoDialog.addButton(infoOkButton);
      infoOkButton.addActionListener(this);
      infoDialog.addWindowListener(this);
      // Modal must be set before show, so show blocks until the dialog is dismissed.
      infoDialog.setModal(true);
      infoDialog.pack();
      AWTUtil.center(infoDialog);
      infoDialog.show();
  }

//-------------------------------------------------------------------------------
  public boolean isPdtUse() {
    // False whenever there is no usePDT control, that is outside Windows 3270 panels.
    if ( usePdtBoolean == null ) return false;
    return new Boolean(usePdtBoolean.getValue()).booleanValue();
  }

//-------------------------------------------------------------------------------
public boolean isRuntime() {
    // A panel built without a session panel is treated as the runtime panel.
    if ( sessionPanel == null ) return true;
    return false;
  }

//-------------------------------------------------------------------------------
  public void handleWinPrintSelect(WinPrintSelectEvent event) {
  // The event carries the chosen driver or model text, whether the default printer was chosen, the
  // printer name and its port; the change is fired by hand with the field's old value before
  // setValue stores the new printer.
  String winSel = event.getSelection();  // winSel is window printer selection
  boolean winDft = event.getDefaultSelection();
  String prt = event.getPrinter();
  windowsPrinterNameText.changes.firePropertyChange(windowsPrinterNameText.getPropertyName(),
        windowsPrinterNameText.getValue(), prt);
  windowsPrinterNameText.setValue(prt);
  selectedWindowsPrinter = prt;
  // For 3270 without PDT use only the printer name is updated; 5250 and VT go on to the matching
  // below.
  if(!isPdtUse() && is3270)
    return;

  boolean found = false;
    String winPort = event.getPort();   // winPort is window printer port selection

    // Three paths follow: 3270 matches the selection against the PDT list, 5250 matches
    // manufacturer then model, and VT only copies the port into the printer name.
    if ( !isVT ) {
        if ( !is5250 ) {
            // Each list string is a resource key looked up in the pdtMsgFile table; both sides are
            // trimmed, so a selection of " Model X " matches a lookup of "Model X".
            Vector printerModels = pdtFileChoice.getNLSStrings();
            int i;
            for ( i=0; i < printerModels.size(); i++ ){
               String selectedPrinter = super.env.getMessage(pdtMsgFile,(String)printerModels.elementAt(i));
               if ( selectedPrinter.trim().equals(winSel.trim()) ) {
                  pdtFileChoice.selectItem(i);
                  printerNameText.setValue(winPort);
                  found = true;
                  if ( winDft )
                    newInfoDialog(env.getMessage(wpMsgFile,"WPIN_DEF_PDT_SELECT_SUCCESSFUL", winSel));
                  else
                    newInfoDialog(env.getMessage(wpMsgFile,"WPIN_PDT_SELECT_SUCCESSFUL", winSel));
                  break;
               }
            }

        // break leaves i below the size, so i reaching printerModels.size() means no PDT matched
        // and the "no installed PDT" message is shown instead.
        if( i >= printerModels.size() ) {
          found = true;
          newInfoDialog(env.getMessage(wpMsgFile,"WPIN_NO_INSTALLED_PDT", winSel));
        }

        if (found == false) {
          found = true;

        }

        } else {
            // The manufacturer is the text before the first space: "Abc Model 5" gives "Abc",
            // compared case-insensitively with the manufacturer values; a selection with no space
            // returns after only the printer name is updated.
            if(winSel == null || winSel.indexOf(" ") < 0)
                return;
            String winMfrSel = winSel.substring(0, winSel.indexOf(" "));

            if (manufacturerChoice == null)
                return;
            Vector mfrs = manufacturerChoice.getValues();
            int mc;
            for(mc = 0; mc < mfrs.size(); mc++) {
                String m = (String)mfrs.elementAt(mc);
                if(winMfrSel.toUpperCase().equals(m.toUpperCase())) {
                    manufacturerChoice.selectItem(mc);
                    break;
                }
            }
            // No manufacturer matched, so the model list is not searched.
            if(mc >= mfrs.size()) {
                found = true;
                newInfoDialog(env.getMessage(wpMsgFile,"WPIN_NO_MODEL_MANUFACTURER", winMfrSel));
                return;
            }


            // The model list searched here is whatever modelChoice holds after the manufacturer
            // selection above; matching works as in the 3270 path.
            Vector printerModels = modelChoice.getNLSStrings();
            int i;
            for ( i=0; i < printerModels.size(); i++ ){
                String selectedPrinter = super.env.getMessage(pdtMsgFile,(String)printerModels.elementAt(i));
                if ( selectedPrinter.trim().equals(winSel.trim()) ) {
                    modelChoice.selectItem(i);
                    printerNameText.setValue(winPort);
                    found = true;
                    if ( winDft )
                        newInfoDialog(env.getMessage(wpMsgFile,"WPIN_DEF_MOD_SELECT_SUCCESSFUL", winSel));
                    else
                        newInfoDialog(env.getMessage(wpMsgFile,"WPIN_MOD_SELECT_SUCCESSFUL", winSel));
                    break;
                }

            }
            if( i >= printerModels.size() ) {
               found = true;
               newInfoDialog(env.getMessage(wpMsgFile,"WPIN_NO_INSTALLED_MODEL", winSel));
            }

            if (found == false) {
              found = true;
            }
        }
    } else {
        // VT keeps no PDT or model selection from the dialog, only the port.
        printerNameText.setValue(winPort);
    }

  }

// The  methods below add button selection handling to this panel
public void actionPerformed(ActionEvent evt) {

    // Dispatches on the event source; the continue and cancel buttons only set continueSelected,
    // which adjustForHostCodePageChange checks after its dialog's show returns.
    if (evt.getSource() == cancelButton) {
        continueSelected = false;
        this.unregister_ras();
    }

    if (evt.getSource() == continueButton) {
        continueSelected = true;
    }
    // Select printer button pressed
    if (evt.getSource() == selectPrinterButton.getButton()) {
        // The select-printer button opens the Windows print dialog.
        showWinPrintDialog();
    }  // Retry button pressed
        // The retry dialog is hidden and disposed before the Windows print dialog is shown again.
        if (evt.getSource() == retryButton) {
            if (retryDialog != null) {
              retryDialog.setVisible(false);
              retryDialog.dispose();
            }
            // Invoke WinPrint dialog again
            showWinPrintDialog();
        }

   // Re-enables the Frame that newInfoDialog disabled, then closes the info dialog.
   if (evt.getSource() == infoOkButton) {
        ((Component)parentFrame).setEnabled(true);
        infoDialog.setVisible(false);
        infoDialog.dispose();
   }
}
    /**
     * Disables the parent frame while WinPrintDialog is shown and again after it closes. If the
     * dialog cannot proceed, a policy message is shown; otherwise the panel registers as listener
     * and passes the PDT flag before handleOk is called for an OK result. The frame is re-enabled
     * at the end on every path.
     */
    private void showWinPrintDialog()   {
        AWTUtil.findParentFrame(this).setEnabled(false);
         winPrintDialog = new WinPrintDialog(this, windowsPrinterNameText.getValue());

        winPrintDialog.show(this);

        AWTUtil.findParentFrame(this).setEnabled(false);
        if ( !winPrintDialog.canProceed() ) {
            newInfoDialog(super.env.getMessage(PO_MSG_FILE,"KEY_FUDOMA_RS"));
        } else {
            winPrintDialog.addWinPrintSelectListener(this);
            winPrintDialog.setUsePDT(isPdtUse());
            if (winPrintDialog.isOK)
                winPrintDialog.handleOk();
        }
        AWTUtil.findParentFrame(this).setEnabled(true);
    }

public void windowOpened(WindowEvent evt) {
}

/**
 * Disposes whichever dialog is closing: the info dialog, the code page confirmation or the no-PDT
 * warning.
 */
public void windowClosing(WindowEvent evt) {
    Window win = (Window) evt.getSource();
    win.dispose();
}

public void windowClosed(WindowEvent evt) {
}

public void windowIconified(WindowEvent evt) {
}

public void windowDeiconified(WindowEvent evt) {
}

public void windowActivated(WindowEvent evt) {
}

public void windowDeactivated(WindowEvent evt) {
}

    /**
     * Exposes the inherited environment to code outside this class.
     */
    public Environment getenv() {
        return super.env;
    }

    // HostCodePage Change Listener

    protected boolean adjustForHostCodePageChange(String hostCP, int newLanguage) {

        // Returns true when the host code page change is accepted and false when the user cancels
        // or no PDT fits an already set language. continueSelected starts true so the paths that
        // skip the dialog carry on; the dialog appears only for languages other than VT Arabic and
        // VT Hebrew once a language has been set.
        continueSelected = true;

        if (    newLanguage != LANGUAGE_VTARABIC &&
                newLanguage != LANGUAGE_VTHEBREW &&
                currentLanguage != LANGUAGE_NONE) {   // Skip confirming the change the first time
            // The message shows the new host code page and the key of the PDT currently selected.
            HODDialog dl = new HODDialog( super.env.getMessage("hod","KEY_PRINT_CHOOSE_PDT", hostCP, pdtFileChoice.getKeyValue()),
                    AWTUtil.findParentFrame(this));
            dl.setTitle(super.env.nls("KEY_HOD"));
            continueButton = new HButton(super.env.nls("KEY_CONTINUE"));
            continueButton.setAccessDesc(super.env.getMessage("hod", "KEY_CONTINUE_DESC"));
            continueButton.addActionListener(this);
            dl.addButton(continueButton);
            cancelButton = new HButton(super.env.nls("KEY_CANCEL"));
            cancelButton.setAccessDesc(super.env.getMessage("hod", "KEY_CANCEL_DESC"));
            cancelButton.addActionListener(this);
            dl.addButton(cancelButton);
            dl.addWindowListener(this);
            dl.pack();
            AWTUtil.center(dl, AWTUtil.findParentFrame(this));
            dl.show();
            if (!continueSelected) return false;
        }  // Read in new List of Printer properties
        // 5250 sessions take any change without touching a list and return true.
        if ( !is5250 ) {  // PDT for 3270 and VT
            loadPdtList(newLanguage);
                // if the list is empty, generate a warning, and do not change
            if (pdtProperties.isEmpty()) {
                HODDialog dl = new HODDialog( super.env.getMessage("hod", "KEY_PRINT_NO_PDTS", hostCP),
                        AWTUtil.findParentFrame(this));
                dl.setTitle(super.env.nls("KEY_HOD"));
                HButton hb1 = new HButton(super.env.nls("KEY_OK"));
                hb1.setAccessDesc(super.env.getMessage("hod", "KEY_OK_DESC"));
                dl.addButton(hb1);
                dl.addWindowListener(this);
                dl.pack();
                AWTUtil.center(dl, AWTUtil.findParentFrame(this));
                dl.show();

                // If language was none, accept change because it's the first time
                // Otherwise do not accept change, because we've already notified user
                if (currentLanguage == LANGUAGE_NONE) {
                    currentLanguage = newLanguage;
                        return true;
                }
                return false;
            }

            // Reload new list
            pdtFileChoice.loadList(pdtProperties);
            // defaultPdtFile was computed by loadPdtList, so the choice lands on the language's
            // basic PDT, or on "" when none matched.
            pdtFileChoice.setValue(defaultPdtFile);
            this.validate();
            // The language is recorded only after the list has been reloaded.
            currentLanguage = newLanguage;
        }
        return true;
    }

    /**
     * Loads the profile through the base panel, then fills an empty or missing PDTFile with
     * defaultPdtFile, disables manufacturer and model when a 5250 session panel uses the
     * customizing object, keeps a non-default Windows printer name for later toggling, and
     * recomputes every control's enabled state.
     */
    public void setProperties(Properties properties) {
        super.setProperties(properties);
        if((properties.getProperty("PDTFile") == null || properties.getProperty("PDTFile").equals(""))&& pdtFileChoice != null)
            pdtFileChoice.setValue(defaultPdtFile);

        if(is5250 && sessionPanel != null) {
            if(properties.getProperty("useCustomizingObject").equals("true")) {
                manufacturerChoice.setEnabled(false);
                modelChoice.setEnabled(false);
            }
        }
        // Boolean.valueOf of a missing property is false, so a profile without the key counts as
        // not using the default printer.
        boolean useWinDftPrtProp = Boolean.valueOf(properties.getProperty("useWindowsDefaultPrinter")).booleanValue();

        // Keep a non-empty printer name from the profile when the default printer is not used
        if( !useWinDftPrtProp &&
                properties.getProperty("windowsPrinterName") != null &&
                !properties.getProperty("windowsPrinterName").equals("")) {
           selectedWindowsPrinter = properties.getProperty("windowsPrinterName");
        }

        updateControlStates(null);

    }

    /**
     * The base handling runs first; then code page, manufacturer and customizing-object changes
     * get their own handling and every other property updates the control states.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        super.propertyChange(evt);

        String propertyName = evt.getPropertyName();

        // Tables are swapped only when the page class changes: two SBCS pages leave the lists
        // alone, while SBCS to DBCS or DBCS to SBCS switches both manufacturer and model tables.
        if(propertyName.equals("codePage")) {
            String newPage = (String)evt.getNewValue();
            String oldPage = (String)evt.getOldValue();
            boolean newIsSbcs = !CodePage.isDBCSCodePage(newPage);
            boolean oldIsSbcs = !CodePage.isDBCSCodePage(oldPage);

            if((newIsSbcs && !oldIsSbcs) || (!newIsSbcs && oldIsSbcs)) {
                // The current manufacturer is read before the reload replaces the list.
                String oldMfr = manufacturerChoice.getValue();
                setCodePageTables(newIsSbcs);
                reloadManufacturerChoice();

                // IBM is the one common value.  Force it onto the list if
                // the old manufacturer is not in the new list.
                if(modelsByManufacturer.get(oldMfr) == null) {
                    oldMfr = "IBM";
                }
                // Setting the value after the reload places the selection in the new manufacturer
                // list.
                manufacturerChoice.setValue(oldMfr);
            }
        }
        else if(propertyName.equals("printerManufacturer")) {
            // The new manufacturer's model list replaces the model choice.
            String newMfr = (String)evt.getNewValue();
            updateModelChoice(newMfr);
        }
        else if(propertyName.equals("useCustomizingObject")) {
            // Manufacturer and model stay disabled while the customizing object is in use; nothing
            // changes unless the flag actually flips.
            boolean newCKobj = Boolean.valueOf((String)evt.getNewValue()).booleanValue();
            boolean oldCKobj = Boolean.valueOf((String)evt.getOldValue()).booleanValue();
            if(newCKobj != oldCKobj) {
                manufacturerChoice.setEnabled(!newCKobj);
                modelChoice.setEnabled(!newCKobj);
            }
        } else {
            updateControlStates(evt);
        }
    }

    // controls - Set the contents of the win print name field based on useWindowsDefaultPrinter property
    private void updateWindowsPrinterField(boolean windowsDefaultPrinter) {

        // Shows the default printer when the default is used, otherwise the printer last selected
        // or kept from the profile.
        if (windowsDefaultPrinter) {
            windowsPrinterNameText.setValue(defaultWindowsPrinter);
        } else {
            windowsPrinterNameText.setValue(selectedWindowsPrinter);
        }
    }

    // controls - Update state (enabled or disabled) of various controls
    private void updateControlStates(java.beans.PropertyChangeEvent evt) {

        // Starts from the values the controls hold; when an event is given, its new value takes
        // precedence for the property it names.
        boolean winPrinter        = printToChoice.getUseWindowsPrinter();
        // The default printer counts only when printing to a Windows printer at all.
        boolean winDefaultPrinter = winPrinter && new Boolean(useWindowsDefaultPrinterBoolean.getValue()).booleanValue();
        boolean usePDT            = is3270 ? isPdtUse() : false;
        boolean prtName           = printToChoice.getPrintDestination();
        boolean adobePDF          = ( useAdobePdfBoolean != null ) && new Boolean(useAdobePdfBoolean.getValue()).booleanValue();
        boolean separateFiles     = new Boolean(separateFilesData.getValue()).booleanValue();

        // Set the contents of the win print name field
        if (windowsPrinterNameText != null) updateWindowsPrinterField(winDefaultPrinter);

        if (evt != null) {
            // Parsed as a boolean for every event; for the print destination event the values are
            // instead read from printToChoice.
            boolean newValue = new Boolean((String)evt.getNewValue()).booleanValue();
            String propertyName = evt.getPropertyName();

            if(propertyName.equals("useWindowsDefaultPrinter")) {
                winDefaultPrinter = newValue;
                if (winDefaultPrinter) {
                    windowsPrinterNameText.setValue(defaultWindowsPrinter);
                } else {
                    windowsPrinterNameText.setValue(selectedWindowsPrinter);
                }
            }
            else if(propertyName.equals("usePDT")) { // use_PDT
                usePDT = newValue;
            } else if(propertyName.equals("useAdobePDF")) { // use_Adobe_PDF
                adobePDF = newValue;
            } else if (propertyName.equals(printToChoice.getPropertyName())) { // print destination
                winPrinter = printToChoice.getUseWindowsPrinter();
                prtName    = printToChoice.getPrintDestination();
            }
            else if(propertyName.equals("separateFiles")) { // separate_Files
                separateFiles = newValue;
            }
       }

        // Each control is disabled when its admin field's state is true. The default/other toggle
        // needs the Windows printer, and the printer name field and select button also need the
        // default turned off.
        if ( useWindowsDefaultPrinterBoolean != null )
            useWindowsDefaultPrinterBoolean.setEnabled(!useWindowsDefaultPrinterBoolean.getAdminField().getState() && winPrinter);

        if (windowsPrinterNameText != null)
            windowsPrinterNameText.setEnabled(!windowsPrinterNameText.getAdminField().getState() && winPrinter && !winDefaultPrinter);

        // Select Printer Button (Under Windows)
        selectPrinterButton.setEnabled(!selectPrinterButton.getAdminField().getState() && winPrinter && !winDefaultPrinter);

        // Printer Name Fields
        printerNameText.setEnabled(!printerNameText.getAdminField().getState() && !winPrinter && prtName);
        // File name needs a destination that is neither the Windows printer nor a named printer;
        // separateFiles also needs PDF off, and viewInBrowser needs PDF or separate files.
        printFileNameText.setEnabled(!printFileNameText.getAdminField().getState() && !winPrinter && !prtName);
        separateFilesData.setEnabled(!separateFilesData.getAdminField().getState() && !winPrinter && !prtName && !adobePDF);
        if ( useAdobePdfBoolean != null )
            useAdobePdfBoolean.setEnabled(!useAdobePdfBoolean.getAdminField().getState() && !winPrinter && !prtName);
        if ( viewInBrowserBoolean != null )
            viewInBrowserBoolean.setEnabled(!viewInBrowserBoolean.getAdminField().getState() && !winPrinter &&
                    !prtName && (adobePDF || separateFiles));

        if (is3270) {
        if(usePdtBoolean != null)
            usePdtBoolean.setEnabled(!usePdtBoolean.getAdminField().getState() && winPrinter);
        // Enabled when (not Windows printer or PDT in use) and (Windows printer or printer name or
        // PDF off); for example a Windows printer without PDT gives disabled, print to file with
        // PDF gives disabled, and print to file without PDF gives enabled.
        pdtFileChoice.setEnabled(!pdtFileChoice.getAdminField().getState() && (!winPrinter || usePDT) && (winPrinter || prtName || !adobePDF));
        }
    }

    // Switch manufacturer and model tables between SBCS and DBCS
    private void setCodePageTables(boolean newModel) {

        // true selects the SBCS tables and false the DBCS tables; both must already be built by
        // createManufacturerProperties and createModelTables.
        manufacturerProps = newModel ? sbcsManufacturerProps : dbcsManufacturerProps;
        modelsByManufacturer = newModel ? sbcsModelsByManufacturer : dbcsModelsByManufacturer;
    }

    /**
     * The choice is hidden during loadList and shown again afterwards.
     */
    private void reloadChoice(DataChoice choice, Properties props) {

        // Hide the choice while its list is reloaded
        choice.setVisible(false);
        choice.loadList(props);
        choice.setVisible(true);
    }

    /**
     * A manufacturer missing from the active table, for example one present only in the other code
     * page class, leaves the model list unchanged.
     */
    private void updateModelChoice(String newMfrKey) {
        Properties newProps = (Properties)modelsByManufacturer.get(newMfrKey);
        if(newProps == null) {
            return;
        }

        // load the new Choice data
        reloadChoice(modelChoice, newProps);

        // Revalidate the model field on Unix
        if(isUnix)
            AWTUtil.validateComponent(modelChoice.getDataField(), true);
    }

    /**
     * Reloads the manufacturer list from whichever table setCodePageTables last selected.
     */
    private void reloadManufacturerChoice() {
        reloadChoice(manufacturerChoice, manufacturerProps);
    }

    // Verify that the panel's data values are acceptable
    protected boolean areValuesValid()
    {
        // No checks are made here; the result is always true.
        boolean rc = true;

        return(rc);
    }

    // Printer manufacturers for 5250
    private Properties createManufacturerProperties()
    {
        // Both tables map a resource key to a manufacturer name, and these names must equal the
        // keys of the models-by-manufacturer tables, since updateModelChoice looks up the selected
        // value. The SBCS table is returned as the starting list.
        sbcsManufacturerProps = new Properties();
        sbcsManufacturerProps.put("KEY_MFR_IBM", "IBM");
        sbcsManufacturerProps.put("KEY_MFR_COMPAQ", "COMPAQ");
        sbcsManufacturerProps.put("KEY_MFR_HP", "HP");
        sbcsManufacturerProps.put("KEY_MFR_LEXMARK", "LEXMARK");
        sbcsManufacturerProps.put("KEY_MFR_EPSON", "EPSON");
        sbcsManufacturerProps.put("KEY_MFR_NEC", "NEC");
        sbcsManufacturerProps.put("KEY_MFR_OKIDATA", "OKIDATA");
        sbcsManufacturerProps.put("KEY_MFR_PANASONIC", "PANASONIC");
        sbcsManufacturerProps.put("KEY_MFR_XEROX", "XEROX");

        dbcsManufacturerProps = new Properties();
        dbcsManufacturerProps.put("KEY_MFR_IBM", "IBM");
        dbcsManufacturerProps.put("KEY_MFR_CANON", "CANON");
        dbcsManufacturerProps.put("KEY_MFR_HP", "HP");
        dbcsManufacturerProps.put("KEY_MFR_EPSON", "EPSON");
        dbcsManufacturerProps.put("KEY_MFR_NEC", "NEC");

        return sbcsManufacturerProps;
    }

    /**
     * Drops the leading "*" of a model code and adds the key prefix, so "*ABC" becomes
     * "KEY_MFRTYPMDL_ABC".
     */
    private String modelResourceKey(String name)  {

        return "KEY_MFRTYPMDL_" + name.substring(1);
    }

    /**
     * Builds one Properties of resource key to model code per manufacturer, pairing group i with
     * name i (sbcsModelGroups[2] with sbcsManufacturerNames[2], for example), then makes the SBCS
     * tables active and returns the first SBCS manufacturer's models.
     */
    private Properties createModelTables() {

        Properties modelPairs;
        int i,j;

        sbcsModelsByManufacturer = new Hashtable();
        for (i=0; i < sbcsModelGroups.length; i++) {
            modelPairs = new Properties();
            for (j=0; j < sbcsModelGroups[i].length; j++) {
                modelPairs.put(modelResourceKey(sbcsModelGroups[i][j]), sbcsModelGroups[i][j]);
            }
            sbcsModelsByManufacturer.put(DataPanelHPrint.sbcsManufacturerNames[i], modelPairs);
        }

            dbcsModelsByManufacturer = new Hashtable();
        for (i=0; i < dbcsModelGroups.length; i++) {
            modelPairs = new Properties();
            for (j=0; j < dbcsModelGroups[i].length; j++) {
                modelPairs.put(modelResourceKey(dbcsModelGroups[i][j]), dbcsModelGroups[i][j]);
            }
            dbcsModelsByManufacturer.put(DataPanelHPrint.dbcsManufacturerNames[i], modelPairs);
        }

        setCodePageTables(true);
        return (Properties)modelsByManufacturer.get("IBM");
   }

    /**
     * Maps each form resource key to the code string stored as the drawer value; a new instance is
     * built for every call.
     */
    private Properties createDrawerProperties()
    {
        Properties p = new Properties();
        p.put("KEY_FORM_DEFAULT", "00");
        p.put("KEY_FORM_LETTER", "01");
        p.put("KEY_FORM_LEGAL", "02");
        p.put("KEY_FORM_EXECUTIVE", "03");
        p.put("KEY_FORM_A4", "04");
        p.put("KEY_FORM_A5", "05");
        p.put("KEY_FORM_B5", "06");
        p.put("KEY_FORM_CONT80", "07");
        p.put("KEY_FORM_CONT132", "08");
        p.put("KEY_FORM_A3", "0E");
        p.put("KEY_FORM_B4", "0F");
        p.put("KEY_FORM_LEDGER", "10");
        p.put("KEY_FORM_NONE", "FF");
        return(p);
    }

    /**
     * Same layout as the drawer table, with the envelope forms.
     */
    private Properties createEnvelopeProperties()
    {
        Properties p = new Properties();
        p.put("KEY_FORM_DEFAULT", "00");
        p.put("KEY_FORM_B5", "06");
        p.put("KEY_FORM_MONARCH", "09");
        p.put("KEY_FORM_NUMBER9", "0A");
        p.put("KEY_FORM_NUMBER10", "0B");
        p.put("KEY_FORM_C5", "0C");
        p.put("KEY_FORM_DL", "0D");
        p.put("KEY_FORM_NONE", "FF");
        return(p);
    }

    /**
     * Returns the static array itself rather than a copy, so changing its elements changes the
     * shared table.
     */
    public static String[] getManufacturersSBCS() {

        return (sbcsManufacturerNames);

    }

    /**
     * Counts every SBCS and DBCS model first, then fills the array in order: all SBCS groups in
     * manufacturer order, followed by all DBCS groups.
     */
    public static String[] getPrinterModels() {

        int total = 0;
        int i,j, inx;
        String[] modelNames;
        for (i=0; i < sbcsModelGroups.length; i++) {
            total += sbcsModelGroups[i].length;
        }

        for (i=0; i < dbcsModelGroups.length; i++) {
            total += dbcsModelGroups[i].length;
        }

        modelNames = new String[total];
        for (i=0, inx=0; i < sbcsModelGroups.length; i++) {
            for (j=0; j < sbcsModelGroups[i].length; j++) {
                modelNames[inx++] = sbcsModelGroups[i][j];
            }
        }

        for (i=0; i < dbcsModelGroups.length; i++) {
            for (j=0; j < dbcsModelGroups[i].length; j++) {
                modelNames[inx++] = dbcsModelGroups[i][j];
            }
        }
        return modelNames;
    }

    /**
     * Null for 5250 sessions, which have no PDT choice.
     */
    public DataChoice getPdtFileChoices() { return pdtFileChoice; }

    public DataChoicePrintTo getPrintTo(){
        return(printToChoice);
    }

    /** The panel holds no trace object of its own, so there is nothing to register or drop. */
    private void init_ras() {
    }

    private void unregister_ras() {
    }
}
