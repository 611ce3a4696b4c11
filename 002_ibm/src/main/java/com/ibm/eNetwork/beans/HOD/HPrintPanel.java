/*
 * Builds the print-setup panel for host printer sessions. It loads a PDT with PDT.createPDT and
 * merges the PDT's parameters with the saved session properties. Page options appear in a
 * page-setup panel and further options in an advanced-options dialog. setProperties has to run
 * first: it stores the session properties, and usesPdt then decides whether loadPdt loads the
 * chosen PDT file or a fixed PDF PDT, after which loadPdt builds pdtProperties, the lpi/cpi choice
 * lists and a new options panel. Property changes for the code page, PDT file, print target,
 * usePDT and useAdobePDF rerun parts of that path, and getProperties copies the pdt-specific
 * values back into the shared session properties. For 5250 and VT sessions, setProperties skips
 * the PDT path and hands the values to a DataPanelHPrint instead.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.print.PDT;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.help.HelpSource;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Listens to its own buttons, to the advanced dialog's window so that closing it acts as Cancel,
 * and acts as a help source for context help.
 */
public class HPrintPanel
    extends DataPanel
    implements ActionListener, WindowListener, HODConstants, HelpSource
{
    /**
     * True when the PDT just loaded is the one named by the PDTFile session property; loadPdt then
     * reuses every saved option from props instead of only a fixed subset.
     */
    private boolean pdtFileIsDefault;
    /**
     * Set by the Defaults button; it tells OK to adopt defaultProperties and tells Cancel that the
     * options panel must be restored from pdtProperties.
     */
    private boolean defaultsChanged;
    /**
     * True only when there is no parent panel and the session type is not the 3270 printer type;
     * such a panel creates its own DataPanelHPrint and registers for no property changes.
     */
    private boolean standalone;

    private HButton okButton;
    private HButton cancelButton;
    private HButton defaultsButton;
    private HButton helpButton;
    private HButton advOptsButton;

    private HPanel buttonPanel;

    /**
     * Created anew each time Advanced Options is pressed; the OK and Cancel handlers dispose
     * whichever instance is current.
     */
    private HDialog advOptsDialog;

    private DataPanelHPrintOptions printOptionsPanel; // options data panel
    private DataPanel parentPanel;
    /**
     * Either created by this panel or shared from the DataPanelHPrintSession parent, as the
     * constructor decides.
     */
    private DataPanelHPrint dataPanelHPrint;
    private DataPanelPageSetup pageSetupPanel;

    private HelpListener helpListener = null;

    protected NCoDMsgLoader MSG;

    /**
     * Session properties given to setProperties; getProperties writes its results back into this
     * same object and returns it, and setDefaultOptions reads the Admin marks from it.
     */
    private Properties properties;
    /**
     * Option values for the loaded PDT, layered over the session properties as defaults; null
     * after loadPdt is given an unusable name.
     */
    private Properties pdtProperties;
    /**
     * Values produced by the Defaults button, held until OK adopts them or Cancel drops them.
     */
    private Properties defaultProperties;
    /**
     * Last PDT that loaded successfully; a failed load leaves the previous one in place.
     */
    private PDT pdt;
    /** The connection panel whose host code page changes this panel follows. */
    private DataPanelConnection dpconn;

    /**
     * Choice lists built from the loaded PDT by getCpiChoices and getLpiChoices and handed to the
     * page-setup panel.
     */
    private Vector cpiChoices;
    private Vector lpiChoices;

    private boolean is3270 = false;
    private boolean is5250 = false;
    private boolean is_vt = false;

    /**
     * Last host code page seen, as a decimal string; getPrinterFontCodePage sets it and falls back
     * to the codePage session property while it is still null.
     */
    private String hostCodePage;

    private String className = this.getClass().getName();
    /**
     * Paper-size toggle of the previously loaded PDT; when it differs on the next load, the saved
     * printer font code page is dropped and reset to "0".
     */
    private boolean lastPdtFlag = false;
    /**
     * Scratch value for a PDT's default cpi or lpi; no meaning carries between calls.
     */
    private int defaultSpacing;
    private int helpContext = 0;

    /**
     * Scratch fields shared as loop variables by loadPdt, setDefaultOptions and getProperties;
     * their values carry no meaning from one call to the next.
     */
    private String optionName, optionValue, pdtValue, defaultValue;

    private String pdtFileName;
    /**
     * Last non-empty PDT name given to loadPdt; reused when a later call passes null or an empty
     * name, as the property-change handlers do.
     */
    private String lastPdtName;
    private boolean usePdt;
    private boolean bestFit;
    private boolean useWindowsPrinter;
    /**
     * A codePage change that arrived while no PDT was in use; it is replayed through
     * propertyChange once usesPdt becomes true again.
     */
    private PropertyChangeEvent pendingEvent;
    private boolean useAdobePdf;

    /**
     * Font-face sets for getFontSet, each built on first use and shared by every panel; in each
     * set the key and the value are the same face name.
     */
    private static Properties defaultFonts;
    private static Properties kozFonts;
    private static Properties traditionalChineseFonts;
    private static Properties simplifiedChineseFonts;
    private static Properties koreanFonts;
    private static Properties hebrewFonts;
    private static Properties arabicFonts;
    private static Properties thaiFonts;
    private static Properties latinFonts;

    private String sessionType;

    /**
     * Font set last pushed to the options panel, compared by identity so the same set is not
     * pushed twice; loadPdt clears it because it builds a new options panel.
     */
    private Properties printerFontProps;
    /**
     * Session flag read from printDestination; together with useWindowsPrinter and useAdobePdf it
     * feeds usesPdt.
     */
    private boolean printDestination;

    /**
     * Page options followed by print options; built only for sessions that are neither 5250 nor
     * VT.
     */
    private String[] allOptionNames;
    /**
     * Options shown on the page-setup panel and reset by setDefaultPageOptions.
     */
    private String[] pageOptionNames = {
            "charsPerInch", "linesPerInch",
            "maxLinesPerPage", "maxCharsPerLine",
            "suppressNullLines", "printNullsAsSpaces",
            "suppressAutoNewlineCR", "suppressAutoNewlineNL",
            "ignoreFFFirstPos", "FFTakesPrintPos", "formFeedPosition"
    };

    /**
     * Options shown in the advanced dialog and reset by the Defaults button.
     */
    private String[] printOptionNames = {
            "ignoreAttr", "drawFieldAttr",
            "concatTime", "termTime", "SCSSense",
            "inheritParms", "tractor", "printerFontCodePage", "intervTime", "faceName", "bestFit",
            "pdfPaperSize", "pdfPaperOrientation", "pdfFont"
    };

    /**
     * Static, so the OVERRIDE_DEFAULTS? flag of the most recently loaded PDT applies to every
     * panel and to the static lpi/cpi helpers.
     */
    protected static boolean bOverrideDefaults;

    /**
     * True for a 3270 printer session with no parent; the page-setup and options panels are then
     * built with session type "1".
     */
    private boolean forced3270 = false;

    /**
     * Chooses the sub-panels for the session type, registers for the property changes that drive
     * PDT reloads, and builds the button rows; PDT data is loaded later, by setProperties.
     */
    public HPrintPanel(String session_type, Environment e,
            DataPanel parent)
    {
        super(e);

        sessionType = session_type;
        // Example: a 3270 display session with no parent is standalone; a 3270 printer session
        // with no parent is not standalone but sets forced3270; a session with a parent is never
        // standalone.
        standalone = (parent == null) ? !ECLSession.SESSION_TYPE_3270_PRT_STR.equals(session_type) : false;
        if (ECLSession.SESSION_TYPE_3270_PRT_STR.equals(session_type) && parent == null) {
            forced3270 = true;
        }
        // is3270 covers both the 3270 printer type and the 3270 display type.
        is3270 = session_type.equals(ECLSession.SESSION_TYPE_3270_PRT_STR) || session_type.equals(ECLSession.SESSION_TYPE_3270_STR);
        is5250 = session_type.equals(ECLSession.SESSION_TYPE_5250_PRT_STR);
        is_vt = session_type.equals(ECLSession.SESSION_TYPE_VT_STR);

        parentPanel = parent;
        MSG = new NCoDMsgLoader("hod");

        init_ras();

        // Only a 3270 session that has a parent and is not standalone reuses the parent's
        // DataPanelHPrint, and that parent must then be a DataPanelHPrintSession or the cast
        // fails.
        if (standalone || is5250 || is_vt || parent == null)
            dataPanelHPrint = new DataPanelHPrint(session_type, e, parent);
        else
            dataPanelHPrint = ((DataPanelHPrintSession) parent).getDataPanelHPrint();

        // The PDT option handling is set up only for sessions that are neither 5250 nor VT.
        if (!is5250 && !is_vt) {
            // Example: 11 page options plus 14 print options give 25 entries, with the page
            // options first.
            allOptionNames = new String[pageOptionNames.length + printOptionNames.length];
            System.arraycopy(pageOptionNames, 0, allOptionNames, 0, pageOptionNames.length);
            System.arraycopy(printOptionNames, 0, allOptionNames, pageOptionNames.length,
                    printOptionNames.length);
            // These registrations are what route PDTFile, codePage and useAdobePDF changes into
            // propertyChange.
            if (!standalone) {
                dataPanelHPrint.addPDTFileNameListener(this);
                if (parent != null) {
                    dpconn = ((DataPanelHPrintSession) parent).getDataPanelConnection();
                    dpconn.addHostCodePagesListener(this);
                }
                dataPanelHPrint.addUseAdobePDFListener(this);
            }

            // Changes only the local parameter; the sessionType field keeps the real type.
            if (forced3270) {
                session_type = "1";
            }
            // Without a parent, the page-setup panel is tied to the local DataPanelHPrint instead.
            pageSetupPanel = (parent != null) ? new DataPanelPageSetup(session_type, e, parent)
                    : new DataPanelPageSetup(session_type, e, dataPanelHPrint);
            if (pageSetupPanel != null)
                pageSetupPanel.bean = bean;
            if (pageSetupPanel != null && pdtProperties != null) {
                pageSetupPanel.adjustForBestFit(Boolean.valueOf(
                                                        pdtProperties.getProperty("bestFit")),
                        usePdt, useWindowsPrinter);
            }
        }

        // Create the 'Advanced Options' button
        advOptsButton = new HButton(e.nls("KEY_ADV_OPTS_DIALOG"));

        String desc = e.getMessage("hod", "KEY_ADV_OPTS_DESC");
        advOptsButton.setAccessDesc(desc);

        advOptsButton.addActionListener(this);
        // VT sessions show the Advanced Options button disabled.
        if (is_vt) {
            advOptsButton.setEnabled(false);
        }

        // Create the bottom panel
        HPanel bottomPanel = new HPanel();
        // 5250 sessions get neither the Advanced Options button nor the bottom panel.
        if (!is5250) {
            bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            bottomPanel.add(advOptsButton);
        }

        // Create the 'OK' button
        okButton = new HButton(e.nls("KEY_OK"));

        desc = e.getMessage("hod", "KEY_OK_DESC");
        okButton.setAccessDesc(desc);

        okButton.addActionListener(this);

        // Create the 'Cancel' button
        cancelButton = new HButton(e.nls("KEY_CANCEL"));

        desc = e.getMessage("hod", "KEY_CANCEL_DESC");
        cancelButton.setAccessDesc(desc);

        cancelButton.addActionListener(this);

        // Create the 'Defaults' button
        defaultsButton = new HButton(e.nls("KEY_DEFAULTS_CAP"));

        desc = e.getMessage("hod", "KEY_RESET_DESC");
        defaultsButton.setAccessDesc(desc);

        defaultsButton.addActionListener(this);

        // Create the 'Help' button
        helpButton = new HButton(e.nls("KEY_HELP"));

        desc = e.getMessage("hod", "KEY_HOD_HELP_DESC");
        helpButton.setAccessDesc(desc);

        helpButton.addActionListener(this);

        // Create the button panel
        buttonPanel = new HPanel();
        // buttonPanel is not placed in this panel; actionPerformed puts it at the bottom of the
        // advanced-options dialog.
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(defaultsButton);
        // The Help button is added only when PkgCapability reports support for that feature id.
        if (PkgCapability.hasSupport(105))
            buttonPanel.add(helpButton);

        setLayout(new BorderLayout(0, 5));

        // Sessions that are neither 5250 nor VT show the page-setup panel on top; 5250 and VT
        // sessions show the DataPanelHPrint itself.
        add("North", (!is5250 && !is_vt) ? (DataPanel) pageSetupPanel : (DataPanel) dataPanelHPrint);
        if (!is5250) {
            add("South", bottomPanel);
        }

        // The environment becomes the single help listener.
        addHelpListener(e);

    }

    /**
     * Passes the bean to whichever sub-panels exist now; an options panel that loadPdt creates
     * later gets this panel's own bean field instead.
     */
    public void setObject(Object o)
    {
        if (printOptionsPanel != null)
            printOptionsPanel.bean = o;

        if (dataPanelHPrint != null)
            dataPanelHPrint.bean = o;

        if (pageSetupPanel != null)
            pageSetupPanel.bean = o;

    }

    /**
     * setData - overriding method from DataPanel
     */
    public void setData() throws PropertyVetoException
    {
        // no data to set
    }

    /** The panel holds no trace object of its own, so there is nothing to register or drop. */
    private void init_ras()
    {
    }

    /**
     * Called after OK and Cancel close the dialog; like init_ras it has no body.
     */
    private void unregister_ras()
    {
    }

    /**
     * Reads the first byte of PDT command 260 as an unsigned value, so the result is from 0 to
     * 255.
     */
    private String getIntervTime()
    {
        // interval time from the PDT; values below 10 are raised to 10
        byte[] cmd = pdt.getCmd(260);
        if (cmd == null)
            return "10";
        int iii = (cmd[0] & 0xFF);
        if (0 < iii && iii < 10)
            iii = 10;
        // Example: a byte of 5 gives "10", a byte of 0 stays "0", a byte of 30 gives "30", and a
        // missing command gives "10".
        return new Integer(iii).toString();
    }

    /**
     * Builds the lines-per-inch choices from the commands the PDT defines and writes the chosen
     * value into pdtProps. Each of 2, 3, 4, 6 and 8 is offered when its own command exists, and
     * all five are offered when command 31 exists.
     */
    static Vector getLpiChoices(PDT pdt,
            boolean usePdt, Properties props,
            Properties pdtProps)
    {
        Vector lpiChoices = new Vector();
        boolean havePdtProps = (props != null);

        boolean paperCmd = false; // does the PDT have a paper size command?
        boolean gotChoices = false; // was a valid lpi given in the properties?
        String goodProp = null;
        if (pdt.getCmd(31) != null) {
            paperCmd = true;
        }

        if (paperCmd ||
                pdt.getCmd(306) != null)
            lpiChoices.addElement("2");

        if (paperCmd ||
                pdt.getCmd(307) != null)
            lpiChoices.addElement("3");

        if (paperCmd ||
                pdt.getCmd(308) != null)
            lpiChoices.addElement("4");

        if (paperCmd ||
                pdt.getCmd(35) != null)
            lpiChoices.addElement("6");

        if (paperCmd ||
                pdt.getCmd(36) != null)
            lpiChoices.addElement("8");

        // A saved lpi is kept only if it is one of the choices already offered.
        if (havePdtProps) {
            goodProp = props.getProperty("linesPerInch");
        }

        if (goodProp != null && lpiChoices.contains(goodProp)) {
            pdtProps.put("linesPerInch", goodProp);
            gotChoices = true;
        }

        // Example: a saved lpi of "5" is not offered, so with a PDT default of 6 the list gains
        // "6" if missing and linesPerInch becomes "6"; a saved "8" that is offered stays, unless
        // OVERRIDE_DEFAULTS? is set.
        int tmpLpi = pdt.getIntParameter(
                "DEFAULT_LPI?");

        if (tmpLpi != 0) { // 0 = no default
            String tmpDef = String.valueOf(tmpLpi);
            if (!lpiChoices.contains(tmpDef)) {
                lpiChoices.addElement(tmpDef);
            }
            if (!gotChoices) {
                pdtProps.put("linesPerInch", tmpDef);
            }
            if (bOverrideDefaults) {
                pdtProps.put("linesPerInch", tmpDef);
            }
        }
        else {
            // With no PDT default, the PDT's own linesPerInch parameter is added to the list and
            // is used when no valid saved value was found.
            goodProp = pdt.getParameter(
                    "linesPerInch");
            if (!lpiChoices.contains(goodProp))
                lpiChoices.addElement(goodProp);
            if (!gotChoices) {
                pdtProps.put("linesPerInch", goodProp);
            }
        }
        return lpiChoices;
    }

    /**
     * Builds the chars-per-inch choices the same way as getLpiChoices, offering 10, 12 and 17 only
     * when their PDT commands exist, and writes the chosen value into pdtProps.
     */
    static Vector getCpiChoices(PDT pdt,
            boolean usePdt, Properties props,
            Properties pdtProps)
    {
        Vector cpiChoices = new Vector();
        boolean havePdtProps = (props != null);

        if (pdt.getCmd(38) != null)
            cpiChoices.addElement("10");

        if (pdt.getCmd(39) != null)
            cpiChoices.addElement("12");

        if (pdt.getCmd(41) != null)
            cpiChoices.addElement("17");

        String goodProp = null;
        boolean gotChoices = false; // was a valid cpi given in the properties?
        if (havePdtProps) {
            goodProp = props.getProperty("charsPerInch");
        }

        // A saved cpi is kept only if it is one of the choices offered by the PDT commands.
        if (goodProp != null && cpiChoices.contains(goodProp)) {
            pdtProps.put("charsPerInch", goodProp);
            gotChoices = true;
        }

        int tmpCpi = 0;
        // Outside the US and Canada the default is fixed at 12 and the PDT's DEFAULT_CPI? is not
        // read; in those two countries a PDT value of 0 means the PDT has no default.
        String country = HODLocaleInfo.getCurrentLocale().getCountry();

        if (!country.equals(Locale.US.getCountry()) &&
                !country.equals(Locale.CANADA.getCountry())) {
            tmpCpi = new Integer("12").intValue(); // default to 12 cpi
        }
        else {
            tmpCpi = pdt.getIntParameter(
                    "DEFAULT_CPI?"); // get pdt default
        }

        // Example: in a non-US locale with no valid saved cpi, "12" is added if missing and
        // becomes charsPerInch; with OVERRIDE_DEFAULTS? it replaces even a valid saved value.
        if (tmpCpi != 0) { // 0 = no default
            String tmpDef = String.valueOf(tmpCpi);
            if (!cpiChoices.contains(tmpDef)) {
                cpiChoices.addElement(tmpDef);
            }
            if (!gotChoices)
                pdtProps.put("charsPerInch", tmpDef);
            if (bOverrideDefaults) {
                pdtProps.put("charsPerInch", tmpDef);
            }
        }
        else {
            goodProp = pdt.getParameter(
                    "charsPerInch");
            if (!cpiChoices.contains(goodProp))
                cpiChoices.addElement(goodProp);
            if (!gotChoices)
                pdtProps.put("charsPerInch", goodProp);
        }
        return cpiChoices;
    }

    /**
     * For the three integer options, a zero from the PDT becomes null, meaning no value, so
     * callers skip the option or fall back; every other option returns the PDT's string parameter.
     */
    static String getPdtParameter(PDT pdt, String optionName)
    {
        String optionValue;
        if (optionName.equals("maxLinesPerPage") ||
                optionName.equals("maxCharsPerLine") ||
                optionName.equals("intervTime")) {
            int i = pdt.getIntParameter(optionName);

            if (i == 0)
                optionValue = null;
            else
                optionValue = new Integer(i).toString();
        }
        else {
            optionValue = pdt.getParameter(optionName);
        }
        return optionValue;
    }

    /**
     * Loads a PDT, rebuilds pdtProperties from props and the PDT, and pushes the result into a new
     * options panel and into the page-setup panel. With forcePDT the fixed PDF PDT is loaded, but
     * lastPdtName still records the caller's name, so a later reload that is not forced returns to
     * it. A failed load shows an error dialog and disables Advanced Options.
     */
    void loadPdt(String pdtName, Properties props, boolean forcePDT)
    {
        boolean error = false;
        boolean changePDT = false;

        // An empty name reuses the last good name, which lets the property-change handlers reload
        // the current PDT.
        if (null == pdtName || "".equals(pdtName)) {
            pdtName = lastPdtName;
        }
        else {
            lastPdtName = pdtName;
        }

        if (forcePDT) {
            pdtName = "/pdfpdt/hodpd.hodpdt";
        }

        //If printing to a PDF file then prevent the user from changing the face name.
        pageSetupPanel.setPdfEnabled(forcePDT && !useAdobePdf);

        // Null, empty and "/?/"-prefixed names count as no PDT: pdtProperties is cleared and no
        // load is tried.
        if (pdtName == null || pdtName.equals("") || pdtName.startsWith("/?/")) {
            error = true;
            pdtProperties = null;
        }
        else
            try {
                pdt = PDT.createPDT(pdtName);

                // reset state of paper size toggle
                byte[] b = pdt.getCmd(295);
                // The toggle counts as on only when command 295 exists and its first byte is 0.
                boolean paperSize = (b != null && b[0] == 0);

                // Sets the static override flag before the option loop and before the lpi/cpi
                // helpers below read it.
                bOverrideDefaults = pdt.getBooleanParameter("OVERRIDE_DEFAULTS?");

                // changePDT is true only when this PDT's toggle differs from the previous load; it
                // makes getPrinterFontCodePage drop the saved printer font code page.
                changePDT = (paperSize != lastPdtFlag);
                lastPdtFlag = paperSize;
            }
            catch (Exception e) {
                // A failure on the fixed PDF PDT uses a different message key from a failure on
                // any other name; in both cases pdt and pdtProperties keep their previous values.
                if (pdtName.equals("/pdfpdt/hodpd.hodpdt")) {
                    showErrorDialog(env.nls("KEY_FUDOMA_MISMATCH", pdtName));
                }
                else {
                    showErrorDialog(env.nls("KEY_PRINT_PDT_NOTFOUND", "", pdtName));
                }
                error = true;
            }

        if (!error) { // valid PDT
            // Set Print Options
            pdtProperties = new Properties(props);
            // Comparing with the PDTFile property decides whether all the saved options belong to
            // this PDT.
            if (pdtName.equals(pdtFileName)) {
                pdtFileIsDefault = true;
            }
            else {
                pdtFileIsDefault = false;
            }
            for (int i = 0; i < allOptionNames.length; i++) {
                optionName = allOptionNames[i];

                // These three options are filled separately below, by the choice helpers and by
                // getPrinterFontCodePage.
                if (optionName == "charsPerInch" ||
                        optionName == "linesPerInch" ||
                        optionName == "printerFontCodePage")
                    continue;

                // When the PDT is not the session's own, only the listed options are carried over
                // from props; the others start from the new PDT.
                if (props != null && (pdtFileIsDefault
                        || optionName == "concatTime"
                        || optionName == "termTime"
                        || optionName == "faceName"
                        || optionName == "inheritParms"
                        || optionName == "bestFit"
                        || optionName == "drawFieldAttr"
                        || optionName == "pdfPaperSize"
                        || optionName == "pdfPaperOrientation"
                        || optionName == "pdfFont")) {
                    // use existing PDT-specific properties if present
                    optionValue = props.getProperty(optionName);
                }
                else {
                    optionValue = null;
                }

                // With OVERRIDE_DEFAULTS? the PDT value wins even over saved values, and a null
                // from getPdtParameter falls through to the default rules below.
                if (bOverrideDefaults) {
                    // the PDT overrides the defaults with its own values
                    optionValue = getPdtParameter(pdt, optionName);
                }

                if (optionValue != null) {
                    pdtProperties.put(optionName, optionValue);
                }
                else {
                    // Example: termTime with no value becomes "0", inheritParms becomes "false",
                    // intervTime comes from getIntervTime, and anything else comes from the PDT
                    // and is left out if the PDT has none.
                    if (optionName == "concatTime" ||
                            optionName == "termTime") {
                        defaultValue = "0";
                    }
                    else {
                        if (optionName.equals("inheritParms")) {
                            defaultValue = Boolean.FALSE.toString();
                        }
                        else {
                            if (optionName.equals("intervTime")) {
                                defaultValue = getIntervTime();
                            }
                            else {
                                /* use default value from new pdt */
                                defaultValue = getPdtParameter(pdt, optionName);
                            }
                        }
                    }

                    if (defaultValue != null) {
                        pdtProperties.put(optionName, defaultValue);
                    }
                }
            }

            // Both helpers read saved values from props and write the chosen lpi and cpi into
            // pdtProperties.
            lpiChoices = getLpiChoices(pdt, pdtFileIsDefault, props, pdtProperties);
            cpiChoices = getCpiChoices(pdt, pdtFileIsDefault, props, pdtProperties);

            // A new options panel is created on each successful load. Its third flag is true only
            // when neither the Windows printer nor printDestination is set and useAdobePdf is set.
            if (forced3270) {
                printOptionsPanel = new DataPanelHPrintOptions(env, forcePDT, !useWindowsPrinter && !printDestination && useAdobePdf, "1");
            }
            else {
                printOptionsPanel = new DataPanelHPrintOptions(env, forcePDT, !useWindowsPrinter && !printDestination && useAdobePdf, sessionType);
            }

            if (printOptionsPanel != null)
                printOptionsPanel.bean = bean;

            // Clearing the cached font set makes getPrinterFontCodePage push the font list into
            // the new options panel.
            printerFontProps = null;
            optionName = "printerFontCodePage";

            // getPrinterFontCodePage parses the host code page as an integer, so either a code
            // page seen earlier or a codePage session property must be available.
            optionValue = getPrinterFontCodePage(null, changePDT);
            pdtProperties.put(optionName, optionValue);

            pageSetupPanel.setLpiChoices(lpiChoices);
            pageSetupPanel.setCpiChoices(cpiChoices);
            if (pdtProperties != null)
                pageSetupPanel.adjustForBestFit(Boolean.valueOf(
                                                        pdtProperties.getProperty("bestFit")),
                        usePdt, useWindowsPrinter);
            // defaultsChanged is cleared because any Defaults press on the replaced panel no
            // longer applies.
            printOptionsPanel.setProperties(pdtProperties);
            defaultsChanged = false;

            printOptionsPanel.validate();
            advOptsButton.setEnabled(true);

            if (pageSetupPanel != null) {
                // The page-setup panel receives the same pdtProperties object as the options
                // panel, so both edit one set.
                pageSetupPanel.setProperties(pdtProperties);
                pageSetupPanel.validate(); // height may vary
            }
        }
        else {
            advOptsButton.setEnabled(false);
        }
        // If using windows fonts, we need to set the default font
        // based on the new pdt file
        if (useWindowsPrinter) {
            // Runs even after a failed load, using whatever host code page was seen last.
            pageSetupPanel.updateFaceName(hostCodePage, forcePDT);
        }
    }

    /**
     * Keeps the saved printer font code page unless CodePage rejects it.
     */
    private String getPrinterFontCodePage(String hostCP)
    {
        return getPrinterFontCodePage(hostCP, false);
    }

    /**
     * Resolves the host code page from the argument, then from the last one seen, then from the
     * codePage session property, and returns the printer font code page, where "0" means the
     * default. When an options panel exists, it also refreshes that panel's code-page list and, if
     * the host code page maps to a different font set, its font faces.
     */
    private String getPrinterFontCodePage(String hostCP, boolean changePDT)
    {
        hostCodePage = hostCP != null ? hostCP :
                hostCodePage == null ? properties.getProperty("codePage") : hostCodePage;

        // Integer.parseInt throws NumberFormatException on a null or non-numeric host code page.
        CodePage codePage = new CodePage(Integer.parseInt(hostCodePage),
                5, true);
        String propName = "printerFontCodePage";
        String value = null;
        if (changePDT || properties == null) {
            value = null; // the PDT has changed, so we need a new codepage
        }
        else {
            value = properties.getProperty("printerFontCodePage");
        }

        // Example: if changePDT is true, or the saved value is not a valid PC code page for this
        // host code page, the result is "0".
        if (value == null || !codePage.isValidPCCodePage(value)) {
            value = "0";
        }

        if (printOptionsPanel != null) {
            Properties printerCPProps = new Properties();

            // The default entry maps to "0", matching the fallback value above.
            printerCPProps.put("KEY_DEFAULT_CAP", "0");
            String[] list = codePage.listPCCodePage();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    printerCPProps.put(list[i], list[i]);
                }
            }
            printOptionsPanel.setPrinterCodePageList(printerCPProps);
            Properties props = getFontSet(Integer.parseInt(hostCodePage));
            // An identity test is enough because getFontSet returns the same shared instance for
            // each code-page group.
            if (props != printerFontProps) {
                printOptionsPanel.setFontFaceNames(props);
                printerFontProps = props;
            }
        }
        return value;
    }

    /**
     * Maps a host code page to a shared set of font-face names, using the groups given in the case
     * labels; unlisted code pages get the default set of three faces.
     */
    private Properties getFontSet(int i)
    {
        Properties fontProps = null;
        switch (i) {
        // align the host code page with the appropriate adobe font faces.
        case 1364: // korean
        case 933: // korean
            if (koreanFonts == null) {
                koreanFonts = new Properties();
                koreanFonts.put("HYSMyeongJoStd-Medium-Acro", "HYSMyeongJoStd-Medium-Acro");
            }
            fontProps = koreanFonts;
            break;
        case 1388: // simplified chinese
        case 935: // simplified chinese
            if (simplifiedChineseFonts == null) {
                simplifiedChineseFonts = new Properties();
                simplifiedChineseFonts.put("STSongStd-Light-Acro", "STSongStd-Light-Acro");
            }
            fontProps = simplifiedChineseFonts;
            break;
        case 1371: // traditional chinese
        case 937: // traditional chinese
            if (traditionalChineseFonts == null) {
                traditionalChineseFonts = new Properties();
                traditionalChineseFonts.put("MSungStd-Light-Acro", "MSungStd-Light-Acro");
            }
            fontProps = traditionalChineseFonts;
            break;
        case 1390: // japanese
        case 939: // japanese
        case 1399: // japanese
        case 930: // japanese
        case 290: // japanese
            if (kozFonts == null) {
                kozFonts = new Properties();
                kozFonts.put("KozMinPro-Regular-Acro", "KozMinPro-Regular-Acro");
            }
            fontProps = kozFonts;
            break;
        case 803: // hebrew
        case 424: // hebrew
            if (hebrewFonts == null) {
                hebrewFonts = new Properties();
                hebrewFonts.put("Shalom", "Shalom");
                hebrewFonts.put("Cumberland", "Cumberland");
            }
            fontProps = hebrewFonts;
            break;
        case 870: // EBCDIC Latin-2
        case 875: // EBCDIC Greek
        case 1112: // EBCDIC Baltic
        // 1153 and 1156 share the Latin set with the labelled code pages above.
        case 1153:
        case 1156:
            if (latinFonts == null) {
                latinFonts = new Properties();
                latinFonts.put("CourierNewPSMT", "CourierNewPSMT");
                latinFonts.put("LucidaConsole", "LucidaConsole");
            }
            fontProps = latinFonts;
            break;
        case 838: // thai
        case 1160: // thai
            if (thaiFonts == null) {
                thaiFonts = new Properties();
                thaiFonts.put("CourierThai", "CourierThai");
            }
            fontProps = thaiFonts;
            break;
        case 420: // arabic
            if (arabicFonts == null) {
                arabicFonts = new Properties();
                arabicFonts.put("TypingArabic", "TypingArabic");
            }
            fontProps = arabicFonts;
            break;
        default:
            if (defaultFonts == null) {
                defaultFonts = new Properties();
                defaultFonts.put("Courier", "Courier");
                defaultFonts.put("CourierNewPSMT", "CourierNewPSMT");
                defaultFonts.put("LucidaConsole", "LucidaConsole");
            }
            fontProps = defaultFonts;
        }
        return fontProps;
    }

    /**
     * Builds the defaults into a fresh set layered on the session properties rather than into
     * pdtProperties, so Cancel can still restore the earlier values and OK can adopt these.
     */
    private void applyDefaultOptions()
    {
        defaultProperties = new Properties(properties);
        setDefaultOptions(printOptionNames, printOptionsPanel, defaultProperties);
        defaultsChanged = true;
    }

    /**
     * Writes the page defaults straight into pdtProperties, so there is no step that undoes them.
     */
    public void setDefaultPageOptions()
    {
        setDefaultOptions(pageOptionNames, pageSetupPanel, pdtProperties);
    }

    /**
     * For each name, an option whose session properties carry a matching "Admin" entry keeps the
     * session value together with that entry; otherwise a fixed or PDT-derived default is written.
     * The properties parameter hides the field, so this.properties always means the session
     * values. Example: with charsPerInchAdmin set, charsPerInch is copied from the session;
     * without it, a PDT DEFAULT_CPI? of 12 gives "12", and 0 falls back to the PDT's charsPerInch.
     */
    private void setDefaultOptions(String[] namesArray, DataPanel dPanel, Properties properties)
    {
        for (int i = 0; i < namesArray.length; i++) {
            optionName = namesArray[i];

            // intervTime defaults to "10" here, not to the PDT-based value from getIntervTime.
            if (optionName.equals("intervTime")) {
                if (this.properties.get("intervTimeAdmin") != null) {
                    properties.put("intervTime", this.properties.get("intervTime"));
                    properties.put("intervTimeAdmin", this.properties.get("intervTimeAdmin"));
                }
                else {
                    properties.put(optionName, "10");
                }
            }
            else {
                // For 5250 sessions only intervTime is reset.
                if (!is5250) {
                    if (optionName == "charsPerInch") {
                        if (this.properties.get("charsPerInchAdmin") != null) {
                            properties.put("charsPerInch", this.properties.get("charsPerInch"));
                            properties.put("charsPerInchAdmin",
                                    this.properties.get("charsPerInchAdmin"));
                        }
                        else {
                            defaultSpacing = pdt.getIntParameter(
                                    "DEFAULT_CPI?");
                            if (defaultSpacing != 0)
                                properties.put(optionName, String.valueOf(defaultSpacing));
                            else
                                properties.put(optionName,
                                        pdt.getParameter("charsPerInch"));
                        }
                    }
                    else if (optionName == "linesPerInch") {
                        if (this.properties.get("linesPerInchAdmin") != null) {
                            properties.put("linesPerInch", this.properties.get("linesPerInch"));
                            properties.put("linesPerInchAdmin",
                                    this.properties.get("linesPerInchAdmin"));
                        }
                        else {
                            defaultSpacing = pdt.getIntParameter("DEFAULT_LPI?");
                            if (defaultSpacing != 0)
                                properties.put(optionName, String.valueOf(defaultSpacing));
                            else
                                properties.put(optionName,
                                        pdt.getParameter("linesPerInch"));
                        }
                    }
                    else if (optionName == "maxLinesPerPage") {
                        // Options such as maxLinesPerPage that have no Admin entry are left as
                        // they are; no default is written for them.
                        if (this.properties.get("maxLinesPerPageAdmin") != null) {
                            properties.put("maxLinesPerPage", this.properties.get("maxLinesPerPage"));
                            properties.put("maxLinesPerPageAdmin",
                                    this.properties.get("maxLinesPerPageAdmin"));
                        }
                    }
                    else
                    if (optionName == "maxCharsPerLine") {
                        if (this.properties.get("maxCharsPerLineAdmin") != null) {
                            properties.put("maxCharsPerLine", this.properties.get("maxCharsPerLine"));
                            properties.put("maxCharsPerLineAdmin",
                                    this.properties.get("maxCharsPerLineAdmin"));
                        }
                    }
                    else if (optionName == "faceName") {
                        // Without an Admin entry, faceName falls back to the default Windows font
                        // that CodePage reports, not to a PDT value.
                        if (this.properties.get("faceNameAdmin") != null) {
                            properties.put("faceName", this.properties.get("faceName"));
                            properties.put("faceNameAdmin", this.properties.get("faceNameAdmin"));
                        }
                        else
                            properties.put(optionName, CodePage.getDefaultWindowsFont());
                    }
                    else
                    if (optionName == "suppressNullLines") {
                        if (this.properties.get("suppressNullLinesAdmin") != null) {
                            properties.put("suppressNullLines",
                                    this.properties.get("suppressNullLines"));
                            properties.put("suppressNullLinesAdmin",
                                    this.properties.get("suppressNullLinesAdmin"));
                        }
                    }
                    else
                    if (optionName == "printNullsAsSpaces") {
                        if (this.properties.get("printNullsAsSpacesAdmin") != null) {
                            properties.put("printNullsAsSpaces",
                                    this.properties.get("printNullsAsSpaces"));
                            properties.put("printNullsAsSpacesAdmin",
                                    this.properties.get("printNullsAsSpacesAdmin"));
                        }
                    }
                    else
                    if (optionName == "suppressAutoNewlineCR") {
                        if (this.properties.get("suppressAutoNewlineCRAdmin") != null) {
                            properties.put("suppressAutoNewlineCR",
                                    this.properties.get("suppressAutoNewlineCR"));
                            properties.put("suppressAutoNewlineCRAdmin",
                                    this.properties.get("suppressAutoNewlineCRAdmin"));
                        }
                    }
                    else
                    if (optionName == "suppressAutoNewlineNL") {
                        if (this.properties.get("suppressAutoNewlineNLAdmin") != null) {
                            properties.put("suppressAutoNewlineNL",
                                    this.properties.get("suppressAutoNewlineNL"));
                            properties.put("suppressAutoNewlineNLAdmin",
                                    this.properties.get("suppressAutoNewlineNLAdmin"));
                        }
                    }
                    else
                    if (optionName == "ignoreFFFirstPos") {
                        if (this.properties.get("ignoreFFFirstPosAdmin") != null) {
                            properties.put("ignoreFFFirstPos",
                                    this.properties.get("ignoreFFFirstPos"));
                            properties.put("ignoreFFFirstPosAdmin",
                                    this.properties.get("ignoreFFFirstPosAdmin"));
                        }
                    }
                    else
                    if (optionName == "FFTakesPrintPos") {
                        if (this.properties.get("FFTakesPrintPosAdmin") != null) {
                            properties.put("FFTakesPrintPos",
                                    this.properties.get("FFTakesPrintPos"));
                            properties.put("FFTakesPrintPosAdmin",
                                    this.properties.get("FFTakesPrintPosAdmin"));
                        }
                    }
                    else
                    if (optionName == "formFeedPosition") {
                        if (this.properties.get("formFeedPositionAdmin") != null) {
                            properties.put("formFeedPosition",
                                    this.properties.get("formFeedPosition"));
                            properties.put("formFeedPositionAdmin",
                                    this.properties.get("formFeedPositionAdmin"));
                        }
                    }
                    else
                    if (optionName == "drawFieldAttr") {
                        if (this.properties.get("drawFieldAttrAdmin") != null) {
                            properties.put("drawFieldAttr",
                                    this.properties.get("drawFieldAttr"));
                            properties.put("drawFieldAttrAdmin",
                                    this.properties.get("drawFieldAttrAdmin"));
                        }
                    }
                    else
                    if (optionName == "printerFontCodePage") {
                        if (this.properties.get("printerFontCodePageAdmin") != null) {
                            properties.put("printerFontCodePage",
                                    this.properties.get("printerFontCodePage"));
                            properties.put("printerFontCodePageAdmin",
                                    this.properties.get("printerFontCodePageAdmin"));
                        }
                        else {
                            // Uses the stored host code page and keeps the saved value unless
                            // CodePage rejects it.
                            optionValue = getPrinterFontCodePage(null);
                            properties.put(optionName, optionValue);
                        }
                    }
                    else
                    if (optionName == "concatTime") {
                        if (this.properties.get("concatTimeAdmin") != null) {
                            properties.put("concatTime", this.properties.get("concatTime"));
                            properties.put("concatTimeAdmin",
                                    this.properties.get("concatTimeAdmin"));
                        }
                        else
                            properties.put(optionName, "0");
                    }
                    else
                    if (optionName == "termTime") {
                        if (this.properties.get("termTimeAdmin") != null) {
                            properties.put("termTime", this.properties.get("termTime"));
                            properties.put("termTimeAdmin", this.properties.get("termTimeAdmin"));
                        }
                        else
                            properties.put(optionName, "0");
                    }
                    else if (optionName == "bestFit") {
                        if (this.properties.get("bestFitAdmin") != null) {
                            properties.put("bestFit", this.properties.get("bestFit"));
                            properties.put("bestFitAdmin", this.properties.get("bestFitAdmin"));
                        }
                        else {
                            properties.put(optionName, "false");
                        }
                    }
                    else if (optionName == "ignoreAttr") {
                        if (this.properties.get("ignoreAttrAdmin") != null) {
                            properties.put("ignoreAttr", this.properties.get("ignoreAttr"));
                            properties.put("ignoreAttrAdmin", this.properties.get("ignoreAttrAdmin"));
                        }
                    }
                    else
                    if (optionName == "SCSSense") {
                        if (this.properties.get("SCSSenseAdmin") != null) {
                            properties.put("SCSSense", this.properties.get("SCSSense"));
                            properties.put("SCSSenseAdmin", this.properties.get("SCSSenseAdmin"));
                        }
                    }
                    else
                    if (optionName == "inheritParms") {
                        if (this.properties.get("inheritParmsAdmin") != null) {
                            properties.put("inheritParms", this.properties.get("inheritParms"));
                            properties.put("inheritParmsAdmin",
                                    this.properties.get("inheritParmsAdmin"));
                        }
                    }
                    else
                    if (optionName == "tractor") {
                        if (this.properties.get("tractorAdmin") != null) {
                            properties.put("tractor", this.properties.get("tractor"));
                            properties.put("tractorAdmin", this.properties.get("tractorAdmin"));
                        }
                    }
                    else
                    if (optionName == "pdfPaperSize") {
                        if (this.properties.get("pdfPaperSizeAdmin") != null) {
                            properties.put("pdfPaperSize", this.properties.get("pdfPaperSize"));
                            properties.put("pdfPaperSizeAdmin", this.properties.get("pdfPaperSizeAdmin"));
                        }
                    }
                    else
                    if (optionName == "pdfPaperOrientation") {
                        if (this.properties.get("pdfPaperOrientationAdmin") != null) {
                            properties.put("pdfPaperOrientation", this.properties.get("pdfPaperOrientation"));
                            properties.put("pdfPaperOrientationAdmin", this.properties.get("pdfPaperOrientationAdmin"));
                        }
                    }
                    else
                    if (optionName == "pdfFont") {
                        if (this.properties.get("pdfFontAdmin") != null) {
                            properties.put("pdfFont", this.properties.get("pdfFont"));
                            properties.put("pdfFontAdmin", this.properties.get("pdfFontAdmin"));
                        }
                    }
                    else {
                        // Reached only for names not matched above; a null PDT value is reported
                        // on standard output and the option is left unchanged.
                        defaultValue = getPdtParameter(pdt, optionName);
                        if (defaultValue != null) {
                            properties.put(optionName, defaultValue);
                        }
                        else {
                            System.out.println(
                                    "HPrintPanel error, no known default value?? :" + optionName);
                        }
                    }
                }
            }
        }
        // The target panel reloads from the updated set and lays itself out again.
        dPanel.setProperties(properties);
        dPanel.validate();
    }

    /**
     * HOD Properties to be set.
     *
     * @param props Properties
     */
    public void setProperties(Properties props)
    {
        // Must run before the PDT-based paths: it stores the object that getProperties writes back
        // into and that loadPdt and setDefaultOptions read.
        this.properties = props;
        if (is5250 || is_vt) {
            dataPanelHPrint.setProperties(properties);
        }

        // The session's own PDT name; loadPdt later compares against it to set pdtFileIsDefault.
        pdtFileName = props.getProperty("PDTFile");

        if (!is5250 && !is_vt) {
            printDestination = Boolean.valueOf(props.getProperty("printDestination")).booleanValue();
            // useWindowsPrinter is forced false when not running on Windows, whatever the saved
            // value.
            useWindowsPrinter = BaseEnvironment.isWindows() &&
                    Boolean.valueOf(props.getProperty("useWindowsPrinter")).booleanValue();
            usePdt = Boolean.valueOf(props.getProperty("usePDT")).booleanValue();
            useAdobePdf = Boolean.valueOf(props.getProperty("useAdobePDF")).booleanValue();
            bestFit = Boolean.valueOf(props.getProperty("bestFit")).booleanValue();

            /*
             * If we are not using a pdt then we should load the pdf pdt.
             */
            if (!usesPdt()) {
                // This only makes the name non-empty so that the load below runs; which PDT is
                // actually loaded is decided by forcePDT.
                pdtFileName = "/pdfpdt/hodpd.hodpdt";
            }

            if (pdtFileName != null && !pdtFileName.equals("")) {
                // Example: with no Windows printer, printDestination false and useAdobePDF true,
                // usesPdt is false, so the session PDTFile is passed as the name to remember and
                // the fixed PDF PDT is loaded with forcePDT true.
                loadPdt(usesPdt() ? pdtFileName : props.getProperty("PDTFile"), props, !usesPdt());
            }

            // hostCodePage is set only by a successful load or an earlier code-page change, so it
            // can still be null here.
            if (useWindowsPrinter)
                pageSetupPanel.updateFaceName(hostCodePage, useWindowsPrinter && !usePdt);

            if (pageSetupPanel != null)
                pageSetupPanel.adjustForBestFit(bestFit, usePdt, useWindowsPrinter);
        }
    }

    /**
     * HOD Properties to be returned.
     *
     * @return props Properties
     */
    public Properties getProperties()
    {
        // Copies the pdt-specific values into the session properties and returns that object; when
        // no PDT data exists, the session properties come back untouched by the loop.
        if (is5250 || is_vt) {
            dataPanelHPrint.getProperties();
        }

        if (pdtProperties != null) {
            // The sub-panels' getProperties calls run before the loop below reads pdtProperties.
            printOptionsPanel.getProperties();
            if (pageSetupPanel != null) {
                pageSetupPanel.getProperties();
            }

            for (int i = 0; i < allOptionNames.length; i++) {
                optionName = allOptionNames[i]; // pdt-specific version
                // getProperty reads through the defaults layer, so a key not overridden in
                // pdtProperties returns the session value.
                pdtValue = pdtProperties.getProperty(optionName);
                String adminOption = optionName + "Admin";
                String adminValue = pdtProperties.getProperty(adminOption);

                // An option with a true Admin entry is copied together with that entry and skips
                // the rest; a false entry is removed from the session and the option is handled
                // normally.
                if (adminValue != null) {
                    if (Boolean.valueOf(adminValue).booleanValue()) {
                        properties.put(optionName, pdtValue);
                        properties.put(adminOption, adminValue);
                        continue;
                    }
                    else {
                        properties.remove(adminOption);
                    }
                }

                // With no PDT loaded, only intervTime goes on to the copy below; every other
                // option keeps its session value.
                if (pdt == null) {
                    if (optionName.equals("intervTime")) { // interval time
                        defaultValue = "0";
                    }
                    else
                        continue; // keep the existing value
                }
                else {
                    if (optionName.equals("intervTime")) { // interval time
                        defaultValue = getIntervTime();
                    }
                    else if (optionName == "concatTime" ||
                            optionName == "termTime") {
                        defaultValue = "0";
                    }
                    else if (optionName == "linesPerInch") {
                        defaultSpacing =
                                pdt.getIntParameter("DEFAULT_LPI?");
                        if (defaultSpacing != 0)
                            defaultValue = String.valueOf(defaultSpacing);
                        else
                            defaultValue =
                                    pdt.getParameter("linesPerInch");
                    }
                    else if (optionName == "charsPerInch") {
                        defaultSpacing = pdt.getIntParameter("DEFAULT_CPI?");
                        if (defaultSpacing != 0)
                            defaultValue = String.valueOf(defaultSpacing);
                        else
                            defaultValue = pdt.getParameter("charsPerInch");
                    }
                    else if (optionName == "printerFontCodePage") {
                        defaultValue = "0";
                    }
                    else {
                        defaultValue = getPdtParameter(pdt, optionName);
                    }
                }

                // A missing pdt-specific value removes the option from the session properties;
                // otherwise the pdt-specific value is stored, whatever default was found.
                if (pdtValue == null) {
                    properties.remove(optionName);
                }
                else {
                    if (defaultValue == null) // value not in pdt - just use value we had
                        properties.put(optionName, pdtValue);
                    else {
                        properties.put(optionName, pdtValue);

                    }
                }
            }
        }
        return properties;
    }

    /**
     * Handles the Advanced Options, OK, Cancel, Defaults and Help buttons; OK and Cancel sit in
     * the advanced dialog's button panel.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == advOptsButton) {
            // A new dialog is built on each press, reusing the same options panel and button
            // panel, which are moved into it.
            advOptsDialog = new HDialog(AWTUtil.findParentFrame(this),
                    env.nls("KEY_ADV_OPTS"), true);

            advOptsDialog.addWindowListener(this);
            advOptsDialog.setResizable(false);
            advOptsDialog.add("Center", printOptionsPanel);
            advOptsDialog.add("South", buttonPanel);

            advOptsDialog.pack();
            AWTUtil.center(advOptsDialog);
            advOptsDialog.show();
            // Applies the bestFit value from pdtProperties to the page-setup panel again once show
            // returns.
            if (pageSetupPanel != null && pdtProperties != null)
                pageSetupPanel.adjustForBestFit(Boolean.valueOf(
                                                        pdtProperties.getProperty("bestFit")),
                        usePdt, useWindowsPrinter);
        }
        else if (event.getSource() == okButton) {
            // If any value fails validation, the dialog stays open.
            if (!printOptionsPanel.areValuesValid())
                return;

            // After Defaults, the default set becomes the new pdtProperties, layered so that unset
            // keys read through to defaultProperties and from there to the session values.
            if (defaultsChanged) {
                printOptionsPanel.getProperties();

                pdtProperties = new Properties(defaultProperties);

                printOptionsPanel.setProperties(pdtProperties);
                defaultsChanged = false;

            }
            else {
                printOptionsPanel.getProperties();
            }

            advOptsDialog.dispose();
            unregister_ras();
        }
        else if (event.getSource() == cancelButton) {
            // Both branches reload the options panel from pdtProperties, discarding unsaved edits
            // and any defaults not yet applied.
            advOptsDialog.dispose();

            if (defaultsChanged) {
                defaultsChanged = false; // switch this back to the old values
                printOptionsPanel.setProperties(pdtProperties);
            }
            else {
                printOptionsPanel.setProperties(pdtProperties);
                defaultsChanged = false;
            }
            unregister_ras();
        }
        else if (event.getSource() == defaultsButton) {
            // Only fills defaultProperties and the options panel; nothing is committed until OK.
            applyDefaultOptions();
        }
        else if (event.getSource() == helpButton) {
            // 0 is the only help context this panel ever sets.
            helpContext = 0; // default
            fireHelpEvent();
        }
    }

    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * Closing the dialog window behaves exactly like pressing Cancel.
     */
    public void windowClosing(WindowEvent e)
    {
        ActionEvent ae = new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, "");

        actionPerformed(ae);
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * True when printing through the Windows printer with usePDT set, or when not using the
     * Windows printer and either printDestination is set or useAdobePDF is off. Example: no
     * Windows printer, printDestination false and useAdobePDF true give false, so the fixed PDF
     * PDT is loaded.
     */
    private boolean usesPdt()
    {
        return (useWindowsPrinter && usePdt ||
                        !useWindowsPrinter && (printDestination ||
                                                       !printDestination && !useAdobePdf));
    }

    /**
     * Called whenever a watched property has changed. A host code page change
     * updates the printer font code page and, when a PDT is in use, adjusts the
     * print panel for the new code page family. While no PDT is in use, the code
     * page change is kept and replayed once a PDT is used again.
     * Changes of the PDT file, the print destination, usePDT and useAdobePDF
     * reload the PDT.
     *
     * @param event PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // DataPanel handles the event first.
        super.propertyChange(event);

        if (event.getPropertyName().equals("codePage")) {
            String newList;
            String propName = "printerFontCodePage";

            // Refreshes the printer font code page for the new host code page, keeping the saved
            // value unless it is invalid there.
            newList = getPrinterFontCodePage((String) event.getNewValue());

            if (printOptionsPanel != null) {
                Properties updatedCPProperty = printOptionsPanel.getProperties();

                updatedCPProperty.put(propName, newList);
                printOptionsPanel.setProperties(updatedCPProperty);
            }
            // Without a PDT in use, the family check below is put off by saving the event; the
            // printer code page has already been updated above.
            if (!usesPdt()) {
                pendingEvent = event;
                return;
            }

            // The adjustment runs when there was no earlier code page, when the Thai test differs,
            // or when isCodePageFamilyChanged reports a change.
            if (((String) event.getOldValue()).equals("") ||
                    CodePage.isTHAICodePage((String) event.getNewValue()) != CodePage.isTHAICodePage(
                            (String) event.getOldValue()) ||
                    isCodePageFamilyChanged((String) event.getNewValue(),
                            (String) event.getOldValue())) {
                String hostCodePage = (String) event.getNewValue();
                // Example: 933 gives 4, 1390 gives 3, an unlisted double-byte code page gives 2, a
                // single-byte Thai code page gives 7, and any other single-byte code page keeps 1.
                int lang = 1; // printer font language

                if (!CodePage.isDBCSCodePage(hostCodePage)) {
                    if (CodePage.isTHAICodePage(hostCodePage)) {
                        lang = 7;
                    }
                }
                else {
                    switch (Integer.parseInt(hostCodePage)) {
                    case 930:
                    case 1390:
                    case 939:
                    case 1399:
                        lang = 3;
                        break;
                    case 933:
                    case 1364:
                        lang = 4;
                        break;
                    case 935:
                    case 1388:
                        lang = 5;
                        break;
                    case 937:
                    case 1371:
                        lang = 6;
                        break;
                    default:
                        lang = 2;
                        break;
                    }

                }

                // If the print panel rejects the new code page, the session panel or the
                // connection panel is told to go back to its previous host code page.
                if (!dataPanelHPrint.adjustForHostCodePageChange((String) event.getNewValue(),
                        lang)) {
                    if (parentPanel instanceof DataPanelHPrintSession) {
                        ((DataPanelHPrintSession) parentPanel).setHostCodePagePreviousValue();
                    }
                    else {
                        dpconn.setHostCodePagePreviousValue();
                    }
                }
            }



        }

        // A new PDT file name is loaded as the session's chosen PDT and is never forced.
        if (event.getPropertyName().equals("PDTFile"))
            loadPdt((String) event.getNewValue(), properties, false);

        // Matches the print-target property by the name its Data object reports.
        if (event.getPropertyName().equals(
                ((Data) dataPanelHPrint.getPrintTo()).getPropertyName())) {
            useWindowsPrinter = dataPanelHPrint.getPrintTo().getUseWindowsPrinter();
            printDestination = dataPanelHPrint.getPrintTo().getPrintDestination();
            // A postponed codePage change is replayed first, so hostCodePage is current before the
            // reload below.
            if (pendingEvent != null && usesPdt()) {
                propertyChange(pendingEvent);
                pendingEvent = null;
            }

            // Reloads the remembered PDT, or the fixed PDF PDT when usesPdt is now false.
            loadPdt(lastPdtName, properties, !usesPdt());
        }

        if (event.getPropertyName().equals("usePDT")) {
            usePdt = Boolean.valueOf((String) event.getNewValue()).booleanValue();
            if (pendingEvent != null && usesPdt()) {
                propertyChange(pendingEvent);
                pendingEvent = null;
            }
            loadPdt(lastPdtName, properties, !usesPdt());
        }
        // useAdobePDF changes are acted on only for 3270 sessions.
        if (is3270 && event.getPropertyName().equals("useAdobePDF")) {
            useAdobePdf = Boolean.valueOf((String) event.getNewValue()).booleanValue();
            if (pendingEvent != null && usesPdt()) {
                propertyChange(pendingEvent);
                pendingEvent = null;
            }
            loadPdt(lastPdtName, properties, !usesPdt());
        }
    }

    /**
     * True when any of the five family tests gives different answers for the two code pages.
     */
    private boolean isCodePageFamilyChanged(String newCP, String oldCP)
    {
        return (CodePage.isDBCSCodePage(newCP) != CodePage.isDBCSCodePage(oldCP) ||
                CodePage.isJAPANCodePage(newCP) != CodePage.isJAPANCodePage(oldCP) ||
                CodePage.isKOREACodePage(newCP) != CodePage.isKOREACodePage(oldCP) ||
                CodePage.isCHINACodePage(newCP) != CodePage.isCHINACodePage(oldCP) ||
                CodePage.isTAIWANCodePage(newCP) != CodePage.isTAIWANCodePage(oldCP));
    }

    /**
     * showErrorDialog: To create and display an error dialog
     *
     * @param msg String error message to be displayed
     */
    private void showErrorDialog(String msg)
    {
        // Shows a message dialog centred on the enclosing frame. The OK button here is a local
        // one, separate from the okButton field, and no listener of this panel is added to it, so
        // it never reaches actionPerformed.
        HODDialog dialog = new HODDialog(msg, AWTUtil.findParentFrame(this));
        dialog.setTitle(env.nls("KEY_HOD"));

        // Create the OK button
        HButton okButton = new HButton(env.nls("KEY_OK"));

        String desc = env.getMessage("hod", "KEY_OK_DESC");
        okButton.setAccessDesc(desc);

        dialog.addButton(okButton);

        dialog.pack();

        AWTUtil.center(dialog, AWTUtil.findParentFrame(this));

        dialog.show();
    }

    /**
     * HelpSource interface method implementations to handle context sensitive help.
     **/
    /**
     * addHelpListener - HelpSource method
     *
     */
    public void addHelpListener(HelpListener l)
    {
        // Holds a single listener; a second call replaces the first.
        helpListener = l;
    }

    /**
     * removeHelpListener - HelpSource method
     *
     */
    public void removeHelpListener(HelpListener l)
    {
        // Only the listener currently held can be removed.
        if (helpListener == l) {
            helpListener = null;
        }
    }

    /**
     * fireHelpEvent - HelpSource method
     *
     * fire a help event if there is a listener registered
     */
    public void fireHelpEvent()
    {
        // Without a listener, the help request is dropped.
        if (helpListener != null)
            helpListener.helpRequest(new HelpEvent(this, getHelpContext()));
    }

    /**
     * returns the current help context
     */
    public int getHelpContext()
    {
        return helpContext;
    }

    public DataPanelHPrint getDataPanelHPrint()
    {
        return dataPanelHPrint;
    }

    /**
     * Package-private; returns null until a PDT has loaded, and keeps the last good PDT after a
     * failed load.
     */
    PDT getPDT()
    {
        return pdt;
    }

    public void setMacDefaults()
    {
        // Delegates to the DataPanelHPrint, whether this panel created it or shares it from the
        // parent.
        dataPanelHPrint.setMacDefaults();
    }
}
