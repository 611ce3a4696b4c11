package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLHostPrintSession;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;
import com.ibm.eNetwork.beans.HOD.event.PrintJobListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/*
DESCRIPTION:        Describes a 5250/3270 Printer session for JavaBeans
 */

public class HostPrintSession extends Session
{
	public static final String PRINT_BUFFSIZE = "printBufferSize";
	public static final String PDT_FILE = "PDTFile";
	public static final String CHARS_PER_INCH = "charsPerInch";
	public static final String LINES_PER_INCH = "linesPerInch";
	public static final String MAX_CHARS_PER_LINE = "maxCharsPerLine";
	public static final String MAX_LINES_PER_PAGE = "maxLinesPerPage";
	public static final String SUPPRESS_NULL_LINES = "suppressNullLines";
	public static final String PRINT_NULLS_AS_SPACES = "printNullsAsSpaces";
	public static final String SUPPRESS_AUTO_NEWL_CR = "suppressAutoNewlineCR";
	public static final String SUPPRESS_AUTO_NEWL_NL = "suppressAutoNewlineNL";
	public static final String IGNORE_FF_FIRST_POS = "ignoreFFFirstPos";
	public static final String FF_TAKES_PRINT_POS = "FFTakesPrintPos";
	public static final String FORM_FEED_POS = "formFeedPosition";
	public static final String DRAW_FIELD_ATTR = "drawFieldAttr";
	public static final String PRINTER_FONT_CODE_PAGE = "printerFontCodePage";
	public static final String INTERV_TIME = "intervTime";
	public static final String CONCAT_TIME = "concatTime";
	public static final String TERM_TIME = "termTime";
	public static final String IGNORE_ATTR = "ignoreAttr";
	public static final String SCS_SENSE = "SCSSense";
	public static final String INHERIT_PARMS = "inheritParms";
	public static final String TRACTOR = "tractor";
	public static final String PRINTER_MANUFACTURER = "printerManufacturer";
	public static final String PRINTER_MODEL = "printerModel";
	public static final String DRAWER_1 = "drawer1";
	public static final String DRAWER_2 = "drawer2";
	public static final String ENVELOPE_HOPPER = "envelopeHopper";
	public static final String ASCII_CODEPAGE_899 = "asciiCodePage899";
	public static final String MESSAGE_QUEUE = "messageQueue";
	public static final String MESSAGE_LIBRARY = "messageLibrary";
	public static final String HOST_FONT = "hostFont";
	public static final String USE_CUSTOMIZING_OBJECT = "useCustomizingObject";
	public static final String CUSTOMIZING_OBJECT = "customizingObject";
	public static final String CUSTOMIZING_LIBRARY = "customizingLibrary";
	public static final String RTL_FILE = "RTLFile";
	public static final String SYMMETRIC_SWAP = "SymmetricSwap";
	public static final String NUMERIC_SWAP = "NumericSwap";
	public static final String PA1_VISIBLE = "pa1KeyVisible";
	public static final String PA2_VISIBLE = "pa2KeyVisible";
	public static final String GRAPHICS_VISIBLE = "graphicsVisible";
	public static final String PRINT_DESTINATION = "printDestination";
	public static final String PRINT_FILE_NAME = "printFileName";
	public static final String PRINT_SEPARATE_FILES = "separateFiles";
	public static final String PRINTER_NAME = "printerName";
	public static final String USE_WINDOWS_PRINTER = "useWindowsPrinter";
	public static final String USE_WINDOWS_DEFAULT_PRINTER = "useWindowsDefaultPrinter";
	public static final String WINDOWS_PRINTER_NAME = "windowsPrinterName";
	public static final String FACE_NAME = "faceName";
	public static final String BEST_FIT = "bestFit";
	public static final String USE_PDT = "usePDT";
	public static final String ASSOCIATED_DEVICE_NAME = "associatedDeviceName";

	protected Vector PJListeners;

	protected HostPrintSessionPrintJobNotifyHandler pjNotify;
	protected boolean needToRegisterPJ = false;

	public static final int PJLISTENER = 3;

	public static final String[] HostPrintSessionProperties = new String[] {
			PRINT_BUFFSIZE,
			USE_WINDOWS_PRINTER,
			USE_WINDOWS_DEFAULT_PRINTER,
			WINDOWS_PRINTER_NAME,
			USE_PDT,
			PDT_FILE,
			"useAdobePDF",
			"viewJobInBrowser",
			"pdfPaperSize",
			"pdfPaperOrientation",
			"pdfFont",
			CHARS_PER_INCH,
			LINES_PER_INCH,
			MAX_CHARS_PER_LINE,
			MAX_LINES_PER_PAGE,
			FACE_NAME,
			SUPPRESS_NULL_LINES,
			PRINT_NULLS_AS_SPACES,
			SUPPRESS_AUTO_NEWL_CR,
			SUPPRESS_AUTO_NEWL_NL,
			IGNORE_FF_FIRST_POS,
			FF_TAKES_PRINT_POS,
			FORM_FEED_POS,
			DRAW_FIELD_ATTR,
			PRINTER_FONT_CODE_PAGE,
			INTERV_TIME,
			CONCAT_TIME,
			TERM_TIME,
			BEST_FIT,
			IGNORE_ATTR,
			SCS_SENSE,
			INHERIT_PARMS,
			TRACTOR,
			PRINTER_MANUFACTURER,
			PRINTER_MODEL,
			DRAWER_1,
			DRAWER_2,
			ENVELOPE_HOPPER,
			ASCII_CODEPAGE_899,
			MESSAGE_QUEUE,
			MESSAGE_LIBRARY,
			HOST_FONT,
			USE_CUSTOMIZING_OBJECT,
			CUSTOMIZING_OBJECT,
			CUSTOMIZING_LIBRARY,
			PA1_VISIBLE,
			PA2_VISIBLE,
			GRAPHICS_VISIBLE,
			"OIAVisible",
			"statusBarVisible",
			RTL_FILE,
			PRINT_DESTINATION,
			PRINT_FILE_NAME,
			PRINT_SEPARATE_FILES,
			PRINTER_NAME,
			SYMMETRIC_SWAP,
			NUMERIC_SWAP
	};

	/** Constructor
	 * This is the constructor for HostPrintSession
	 */
	public HostPrintSession()
	{
		// initialize() runs after the base constructor so the defaults and init() of this subclass
		// take effect.
		super();
		super.initialize();
	}

	/** Constructor
	 * This is the constructor for HostPrintSession bean
	 * @param  owner The object that this sessions applies to
	 * @param  sesProps A Properties object to use for this session
	 */
	public HostPrintSession(Object owner, Properties sesProps)
	{
		super(owner, sesProps);
		super.initialize();
	}

	/**
	 * PJListeners is created here rather than at its declaration. The base constructors call
	 * initialize(), and the listener vector must exist before any listener can be registered.
	 */
	protected void init()
	{
		super.init();
		PJListeners = new Vector();
	}

	/**
	 * Clears the listeners first so no print job events are delivered during teardown. The handler
	 * is detached from the ECL session before the base class disposes that session. pjNotify is
	 * set to null so that a later addPrintJobListener creates and attaches a new handler.
	 */
	public void dispose()
	{
		PJListeners.removeAllElements();
		// Both checks are needed. A session may exist with no handler ever registered, and a
		// handler may exist that was only deferred and never attached.
		if (eclSession != null && pjNotify != null)
			((ECLHostPrintSession)eclSession).removePrintJobListener(pjNotify);
		pjNotify = null;
		super.dispose();
	}

	/**
	 * Add a PrintJobListener to this HostPrintSession
	 * @param l PrintJobListener to use for session events
	 */
	public void addPrintJobListener(PrintJobListener l)
	{
		registerListener(PJLISTENER);

		PJListeners.addElement(l);
	}

	/**
	 * Remove a PrintJobListener from this HostPrintSession
	 * @param l PrintJobListener to be removed from HostPrintSession
	 */
	public void removePrintJobListener(PrintJobListener l)
	{
		// Removing the last listener leaves the handler attached. Events still reach the handler
		// but find an empty vector.
		PJListeners.removeElement(l);
	}

	/**
	 * Attaches any print job handler that was deferred because the ECL session did not exist when
	 * the listener was added. The flag is cleared after attaching, so a repeated call does not add
	 * the handler twice. The cast assumes eclSession is already set whenever the flag is true.
	 */
	protected void registerListeners()
	{
		super.registerListeners();

		if (needToRegisterPJ)
		{
			// A handler is built here if none exists, which can happen after dispose() set
			// pjNotify to null while setNeedToRegisterListeners(true) raised the flag.
			if (pjNotify == null)
			{
				pjNotify = new HostPrintSessionPrintJobNotifyHandler(this, eventSrc, PJListeners);
			}
			((ECLHostPrintSession)eclSession).addPrintJobListener(pjNotify);
			needToRegisterPJ = false;
		}
	}

	/**
	 * Registers the print job handler as soon as the first listener is added. The handler is
	 * created only once, and later calls return early because pjNotify is no longer null. When no
	 * ECL session exists yet, the handler is kept and needToRegisterPJ defers attaching it until
	 * registerListeners runs.
	 */
	protected void registerListener(int listenerType)
	{
		super.registerListener(listenerType);

		switch (listenerType)
		{
		case PJLISTENER:
			// Only one handler is ever attached per ECL session. It reads the shared PJListeners
			// vector, so listeners added later are reached without registering again.
			if (pjNotify != null)
				return;
			pjNotify = new HostPrintSessionPrintJobNotifyHandler(this, eventSrc, PJListeners);
			// With a live session, the handler is attached immediately and needToRegisterPJ is
			// left untouched. Without one, the flag is raised so registerListeners attaches the
			// same handler object later.
			if (eclSession != null)
				((ECLHostPrintSession)eclSession).addPrintJobListener(pjNotify);
			else
			if (!needToRegisterPJ)
				needToRegisterPJ = true;
			break;
		}
	}

	/**
	 * This method follows the same create-once, attach-or-defer rule as the PJLISTENER case of
	 * registerListener. The difference is that it skips the base class registration.
	 */
	protected void registerPrintJobListener(int listenerType)
	{
		switch (listenerType)
		{
		case PJLISTENER:
			if (pjNotify != null )
				return;
			pjNotify = new HostPrintSessionPrintJobNotifyHandler(this, eventSrc, PJListeners);
			if (eclSession != null)
				((ECLHostPrintSession)eclSession).addPrintJobListener(pjNotify);
			else
			if (!needToRegisterPJ)
				needToRegisterPJ = true;
			break;
		}
	}

	/**
	 * Lets the base class force every listener kind, including print job listeners, to be
	 * re-attached on the next registerListeners call. A new ECL session needs this because a
	 * handler attached to an old one does not carry over.
	 */
	public void setNeedToRegisterListeners(boolean state)
	{
		super.setNeedToRegisterListeners(state);
		needToRegisterPJ = state;
	}

	/**
	 * Supplies the print-session defaults in place of the plain Session defaults when the bean
	 * builds its property set.
	 */
	protected Properties initDefaults()
	{
		return HostPrintSession.defaults();
	}

	/** Defaults
	 * This is the defaults for this HostPrintSession
	 * @return  A Properties set with defaults for this session
	 */
	public static Properties defaults()
	{
		String countryCode;
		Locale defaultLocale;

		// Starts from the base Session defaults, and each put below overrides or adds a
		// print-specific key. "sessionType" "5" matches the KEY_3270_PRT value in
		// printerTypeValues. A 5250 printer uses "6".
		Properties p = Session.defaults();

		p.put("sessionType", "5");
		// "1920" must stay one of the values in printBufferSizeValues, because setPrintBufferSize
		// only accepts listed values.
		p.put(PRINT_BUFFSIZE, "1920");

		defaultLocale = HODLocaleInfo.getCurrentLocale();
		// The country code is compared on its own, so any language with a US or CA country gets
		// the letter-based defaults. An empty country code takes the else branch. The paper size
		// values come from pdfPaperSizeValues, where "51" is KEY_FORM_LETTER and "6" is
		// KEY_FORM_A4.
		countryCode = defaultLocale.getCountry();
		// If a locale that uses U.S. conventions is being used, set the default
		// for chars per inch to 10 and page size to 51, instead of 12 and 6
		// respectively.
		if (countryCode.equals(Locale.US.getCountry()) || countryCode.equals(Locale.CANADA.getCountry()))
		{
			p.put(CHARS_PER_INCH, "10");
			p.put("pdfPaperSize", "51");
		}
		else
		{
			p.put(CHARS_PER_INCH, "12");
			p.put("pdfPaperSize", "6");
		}
		p.put(LINES_PER_INCH, "6");
		p.put(MAX_CHARS_PER_LINE, "80");
		p.put(MAX_LINES_PER_PAGE, "60");

		p.put(PRINTER_FONT_CODE_PAGE, "0");

		p.put(INTERV_TIME, "0");
		p.put(CONCAT_TIME, "0");
		p.put(TERM_TIME, "0");

		p.put("useAdobePDF", "false");
		p.put("viewJobInBrowser", "false");

		// "0" is the KEY_PDF_PORTRAIT value in pdfPaperOrientationValues.
		p.put("pdfPaperOrientation", "0");
		p.put("pdfFont", "Courier");

		p.put(PRINT_DESTINATION, "true");
		p.put(PRINT_FILE_NAME, "");
		p.put(PRINT_SEPARATE_FILES, "false");
		p.put(USE_WINDOWS_DEFAULT_PRINTER, "true");
		p.put(WINDOWS_PRINTER_NAME, "");
		// On Windows, output goes to a Windows printer with no PDT file. Elsewhere, a PDT file is
		// used and its default path is set. PDT_FILE has no default on Windows.
		if (BaseEnvironment.isWindows())
		{
			p.put(USE_WINDOWS_PRINTER, "true");
			p.put(USE_PDT, "false");
		}
		else
		{
			p.put(USE_WINDOWS_PRINTER, "false");
			p.put(USE_PDT, "true");
			p.put(PDT_FILE, "/pdfpdt/basic.hodpdt");
		}
		// The printer device is chosen by the path separator, not by BaseEnvironment.isWindows(),
		// so the two platform checks are independent of each other. A "/" separator gives a Unix
		// device path, and anything else gives LPT1.
		if (System.getProperty("file.separator").equals("/"))
			p.put(PRINTER_NAME, "/dev/lp0");
		else
			p.put(PRINTER_NAME, "LPT1");

		p.put(FACE_NAME, CodePage.getDefaultWindowsFont());
		p.put(BEST_FIT, "false");

		// "0" is the KEY_PRINT_DRAWFA_NONE value in drawFieldAttrValues.
		p.put(DRAW_FIELD_ATTR, "0");

		p.put(PRINTER_MANUFACTURER, "IBM");
		p.put(PRINTER_MODEL, "*IBM42011");
		p.put(ASCII_CODEPAGE_899, ECLHostPrintSession.SESSION_PRINT_5250_ASCII_CODEPAGE_899_DEFAULT);
		p.put(MESSAGE_QUEUE, "QSYSOPR");
		p.put(MESSAGE_LIBRARY, "*LIBL");
		p.put(USE_CUSTOMIZING_OBJECT, ECLHostPrintSession.SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT_DEFAULT);
		p.put(CUSTOMIZING_OBJECT, "*NONE");
		p.put(CUSTOMIZING_LIBRARY, "*LIBL");
		p.put(ENVELOPE_HOPPER, "00");
		p.put(DRAWER_1, "00");
		p.put(DRAWER_2, "00");
		p.put(HOST_FONT, "11");

		p.put(FORM_FEED_POS, "true");
		p.put("hostPrintTransform", "true");

		p.put(RTL_FILE, ECLHostPrintSession.SESSION_PRINT_3270_RTL_FILE_DEFAULT);
		p.put(SYMMETRIC_SWAP, ECLHostPrintSession.SESSION_PRINT_3270_SYMMETRIC_SWAP_DEFAULT);
		p.put(NUMERIC_SWAP, ECLHostPrintSession.SESSION_PRINT_3270_NUMERIC_SWAP_DEFAULT);
		p.put(SUPPRESS_NULL_LINES, ECLHostPrintSession.SESSION_PRINT_3270_SUPPRESS_NULL_LINES_DEFAULT);
		p.put(PRINT_NULLS_AS_SPACES, ECLHostPrintSession.SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES_DEFAULT);
		p.put(SUPPRESS_AUTO_NEWL_CR, ECLHostPrintSession.SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_CR_DEFAULT);
		p.put(SUPPRESS_AUTO_NEWL_NL, ECLHostPrintSession.SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_NL_DEFAULT);
		p.put(IGNORE_FF_FIRST_POS, ECLHostPrintSession.SESSION_PRINT_3270_IGNORE_FF_FIRST_POS_DEFAULT);
		p.put(FF_TAKES_PRINT_POS, ECLHostPrintSession.SESSION_PRINT_3270_FF_TAKES_PRINT_POS_DEFAULT);
		p.put(IGNORE_ATTR, ECLHostPrintSession.SESSION_PRINT_3270_IGNORE_ATTR_DEFAULT);
		p.put(SCS_SENSE, ECLHostPrintSession.SESSION_PRINT_3270_SCS_SENSE_DEFAULT);
		p.put(INHERIT_PARMS, ECLHostPrintSession.SESSION_PRINT_3270_INHERIT_PARMS_DEFAULT);
		p.put(TRACTOR, ECLHostPrintSession.SESSION_PRINT_3270_TRACTOR_DEFAULT);

		return p;
	}

	/** setPa1KeyVisible
	 * This indicates (if fromOnDemand) that the PA1 Key
	 * button will appear in the Tool Bar
	 * A property change event will be generated
	 * @param  b A boolean to indicate whether to make the PA1
	 * Key button visible in the Tool Bar
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPa1KeyVisible(boolean b) throws PropertyVetoException { setBooleanProperty(PA1_VISIBLE, b); }

	/** isPa1KeyVisible
	 * This indicates whether the PA1 Key button appears in the Tool Bar
	 * @return  a boolean value indicating if the button is visible
	 * in the Tool Bar
	 */
	public boolean isPa1KeyVisible() { return getBooleanProperty(PA1_VISIBLE); }

	/** setPa2KeyVisible
	 * This indicates (if fromOnDemand) that the PA2 Key
	 * button will appear in the Tool Bar
	 * A property change event will be generated
	 * @param  b A boolean to indicate whether to make the PA2
	 * Key button visible in the Tool Bar
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPa2KeyVisible(boolean b) throws PropertyVetoException { setBooleanProperty(PA2_VISIBLE, b); }

	/** isPa2KeyVisible
	 * This indicates whether the PA2 Key button appears in the Tool Bar
	 * @return  a boolean value indicating if the button is visible
	 * in the Tool Bar
	 */
	public boolean isPa2KeyVisible() { return getBooleanProperty(PA2_VISIBLE); }

	/** setStatusBarVisible
	 * This indicates (if fromOnDemand) that the status
	 * bar will appear in the bottom left of the session
	 * A property change event will be generated
	 * @param  b A boolean to indicate whether to show the status bar
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setStatusBarVisible(boolean b) throws PropertyVetoException { setBooleanProperty("statusBarVisible", b); }

	/** isStatusBarVisible
	 * This indicates whether the status bar is visible
	 * @return  a boolean value indicating if the status bar is visible
	 */
	public boolean isStatusBarVisible() { return getBooleanProperty("statusBarVisible"); }

	/** setPrintBufferSize
	 * This sets Print Buffer Size in this HostPrintSession
	 * A property change event will be generated
	 * @param  size An int value of the Print Buffer Size that
	 * will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPrintBufferSize(int size) throws PropertyVetoException { setEnumProperty(PRINT_BUFFSIZE, Integer.toString(size), listPrintBufferSizes(), true); }

	/** listPrintBufferSizes
	 * This returns the Print Buffer Sizes for this HostPrintSession
	 * @return  A Enumeration of Print Buffer Size to be checked
	 */
	public static Enumeration listPrintBufferSizes() { return printBufferSizeValues().elements(); }

	/**
	 * The accepted buffer sizes are stored as the values of a Properties table, and
	 * setPrintBufferSize checks against them. A size such as 2000 is not listed and is handled as
	 * an invalid enum value by setEnumProperty.
	 */
	static Properties printBufferSizeValues()
	{
		Properties p = new Properties();
		p.put("1920", "1920");
		p.put("2560", "2560");
		p.put("3440", "3440");
		p.put("3564", "3564");
		return p;
	}

	/** getPrintBufferSize
	 * This returns Print Buffer Size of this Print Session
	 * @return  An int value of Print Buffer Size of this Print Session
	 */
	public int getPrintBufferSize() { return getIntegerProperty(PRINT_BUFFSIZE); }

	/** A print session is one of the printer types of printerTypeValues. */
	public void setSessionType(String type) throws PropertyVetoException
	{
		setEnumProperty(SESSION_TYPE, type, printerTypeValues().elements(), false);
	}

	/**
	 * Maps display keys to the "sessionType" codes used by this bean.
	 */
	static Properties printerTypeValues()
	{
		Properties p = new Properties();
		p.put("KEY_3270_PRT", "5");
		p.put("KEY_5250_PRT", "6");
		return p;
	}

	/** setUseWindowsPrinter
	 * This indicates (if fromOnDemand) that the session
	 * will use a Windows Printer when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will use
	 * a Windows Printer when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setUseWindowsPrinter(boolean on) throws PropertyVetoException { setBooleanProperty(USE_WINDOWS_PRINTER, on); }

	/** isUseWindowsPrinter
	 * This indicates whether this session will use a Windows Printer
	 * when printing
	 * @return  a boolean value indicating whether this session will use
	 * a Windows Printer when printing
	 */
	public boolean isUseWindowsPrinter() { return getBooleanProperty(USE_WINDOWS_PRINTER); }

	/** setUseWindowsDefaultPrinter
	 * This indicates (if fromOnDemand) that the session
	 * will use a Windows Default Printer when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will use
	 * a Windows Default Printer when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setUseWindowsDefaultPrinter(boolean on) throws PropertyVetoException { setBooleanProperty(USE_WINDOWS_DEFAULT_PRINTER, on); }

	/** isUseWindowsDefaultPrinter
	 * This indicates whether this session will use a Windows Default
	 * Printer when printing
	 * @return  a boolean value indicating whether this session will use
	 * a Windows Default Printer when printing
	 */
	public boolean isUseWindowsDefaultPrinter() { return getBooleanProperty(USE_WINDOWS_DEFAULT_PRINTER); }

	/** setWindowsPrinterName
	 * This sets Windows Printer Name in this HostPrintSession
	 * A property change event will be generated
	 * @param  windowsPrinterName A String of the Windows Printer
	 * Name that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setWindowsPrinterName(String windowsPrinterName) throws PropertyVetoException { setProperty(WINDOWS_PRINTER_NAME, windowsPrinterName); }

	/** getWindowsPrinterName
	 * This returns Windows Printer Name of this Print Session
	 * @return  A String of Windows Printer Name of this Print Session
	 */
	public String getWindowsPrinterName() { return getProperty(WINDOWS_PRINTER_NAME); }

	/** setUsePDT
	 * This indicates (if fromOnDemand) that the session
	 * will operate with a PDT file
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will
	 * operate with a PDT file
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setUsePDT(boolean on) throws PropertyVetoException { setBooleanProperty(USE_PDT, on); }

	/** isUsePDT
	 * This indicates whether this session will operate with a PDT File
	 * @return  a boolean value indicating whether this session
	 * will operate with a PDT File
	 */
	public boolean isUsePDT() { return getBooleanProperty(USE_PDT); }

	/** setPDTFile
	 * This sets the PDT filename used in this session
	 * A property change event will be generated
	 * @param  pdtFile A String of the PDT filename that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPDTFile(String pdtFile) throws PropertyVetoException { setProperty(PDT_FILE, pdtFile); }

	/** getPDTFile
	 * This returns PDT filename of this HostPrintSession
	 * @return  A String of PDT filename of this HostPrintSession
	 */
	public String getPDTFile() { return getProperty(PDT_FILE); }

	/** setUseAdobePDF
	 * This indicates (if fromOnDemand) that the session
	 * will use the Adobe PDF format when viewing a print job in the browser
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will use
	 * the Adobe PDF format when viewing a print job in a browser
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setUseAdobePDF(boolean on) throws PropertyVetoException { setBooleanProperty("useAdobePDF", on); }

	/** isUseAdobePDF
	 * This indicates whether this session will use the Adobe PDF format
	 * when viewing a print job in a browser
	 * @return  a boolean value indicating whether this session will use
	 * a the Adobe PDF format when viewing a print job in a browser
	 */
	public boolean isUseAdobePDF() { return getBooleanProperty("useAdobePDF"); }

	/** setViewJobInBrowser
	 * This indicates (if fromOnDemand) that the session
	 * will view the job in a browser when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will view
	 * the job in a browser when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setViewJobInBrowser(boolean on) throws PropertyVetoException { setBooleanProperty("viewJobInBrowser", on); }

	/** isViewJobInBrowser
	 * This indicates whether this session will view the job in a Browser
	 * when printing
	 * @return  a boolean value indicating whether this session will view
	 * the job in a Browser when printing
	 */
	public boolean isViewJobInBrowser() { return getBooleanProperty("viewJobInBrowser"); }

	/** setPdfPaperSize
	 * This sets the PDF paper size that will be used to generate PDF
	 * A property change event will be generated
	 * @param  pdfPaperSize A String of PDF paper size that will be used to generate PDF
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPdfPaperSize(String pdfPaperSize) throws PropertyVetoException { setEnumProperty("pdfPaperSize", pdfPaperSize, listPdfPaperSizes(), true); }

	/** listPdfPaperSizes
	 * This returns the PDF Paper Sizes this Print Session can generate
	 * PDF with
	 * @return  An Enumeration of PDF Paper Sizes this Print Session can
	 * generate PDF with
	 */
	public static Enumeration listPdfPaperSizes() { return pdfPaperSizeValues().elements(); }

	/**
	 * The keys are display keys and the values are the codes stored in "pdfPaperSize".
	 * setPdfPaperSize compares its argument against these values, not the keys, so callers must
	 * pass a code such as "51".
	 */
	static Properties pdfPaperSizeValues()
	{
		Properties p = new Properties();
		p.put("KEY_FORM_A3", "5");
		p.put("KEY_FORM_A4", "6");
		p.put("KEY_FORM_A5", "7");
		p.put("KEY_FORM_B4_ISO", "17");
		p.put("KEY_FORM_B5_ISO", "18");
		p.put("KEY_FORM_B4_JIS", "28");
		p.put("KEY_FORM_B5_JIS", "29");
		p.put("KEY_FORM_C5", "40");
		p.put("KEY_FORM_DL", "46");
		p.put("KEY_FORM_EXECUTIVE", "47");
		p.put("KEY_FORM_LEDGER", "50");
		p.put("KEY_FORM_LETTER", "51");
		p.put("KEY_FORM_LEGAL", "52");
		p.put("KEY_FORM_NUMBER9", "66");
		p.put("KEY_FORM_NUMBER10", "67");
		p.put("KEY_FORM_MONARCH", "73");
		p.put("KEY_FORM_CONT80", "10000");
		p.put("KEY_FORM_CONT132", "10001");
		return p;
	}

	/** getPdfPaperSize
	 * This returns PDF Paper Size of this Print Session
	 * @return  A String of PDF Paper Size of this Print Session
	 */
	public String getPdfPaperSize() { return getProperty("pdfPaperSize"); }

	/** setPdfPaperOrientation
	 * This sets the Paper Orientation that will be used to generate PDF
	 * A property change event will be generated
	 * @param  pdfPaperOrientation A String of Paper Orientation that will be used to generate PDF
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPdfPaperOrientation(String pdfPaperOrientation) throws PropertyVetoException { setEnumProperty("pdfPaperOrientation", pdfPaperOrientation, listPdfPaperOrientations(), true); }

	/** listPdfPaperOrientations
	 * This returns the PDF Paper Orientations this Print Session can generate
	 * PDF with
	 * @return  An Enumeration of PDF Paper Orientations this Print Session can
	 * generate PDF with
	 */
	public static Enumeration listPdfPaperOrientations() { return pdfPaperOrientationValues().elements(); }

	/**
	 * Orientation codes are "0" for portrait and "1" for landscape. setPdfPaperOrientation accepts
	 * only these two strings.
	 */
	static Properties pdfPaperOrientationValues()
	{
		Properties p = new Properties();
		p.put("KEY_PDF_PORTRAIT", "0");
		p.put("KEY_PDF_LANDSCAPE", "1");
		return p;
	}

	/** getPdfPaperOrientation
	 * This returns PDF Paper Orientation of this Print Session
	 * @return  A String of Paper Orientation of this Print Session
	 */
	public String getPdfPaperOrientation() { return getProperty("pdfPaperOrientation"); }

	/** setPdfFont
	 * This sets the PDF Font that will be used to generate PDF
	 * A property change event will be generated
	 * @param  pdfFont A String of PDF Font that will be used to generate PDF
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPdfFont(String pdfFont) throws PropertyVetoException { setProperty("pdfFont", pdfFont); }

	/** getPdfFont
	 * This returns PDF Font of this Print Session
	 * @return  A String of PDF Font of this Print Session
	 */
	public String getPdfFont() { return getProperty("pdfFont"); }

	/** setCharsPerInch
	 * This sets number of characters per inch for this HostPrintSession
	 * A property change event will be generated
	 * @param  num An int value of the number of characters per inch to be
	 * set for this HostPrintSession
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setCharsPerInch(int num) throws PropertyVetoException { setIntegerProperty(CHARS_PER_INCH, num); }

	/** getCharsPerInch
	 * This returns the number of characters per inch of this
	 * HostPrintSession
	 * @return An int value of the number of characters per inch of
	 * this HostPrintSession
	 */
	public int getCharsPerInch() { return getIntegerProperty(CHARS_PER_INCH); }

	/** setLinesPerInch
	 * This sets number of lines per inch for this HostPrintSession
	 * A property change event will be generated
	 * @param  num An int value of the number of lines per inch to be set for this HostPrintSession
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setLinesPerInch(int num) throws PropertyVetoException { setIntegerProperty(LINES_PER_INCH, num); }

	/** getLinesPerInch
	 * This returns the number of lines per inch of this HostPrintSession
	 * @return An int value of the number of lines per inch of this HostPrintSession
	 */
	public int getLinesPerInch() { return getIntegerProperty(LINES_PER_INCH); }

	/** setMaxCharsPerLine
	 * This sets the maximum columns per line for this HostPrintSession
	 * A property change event will be generated
	 * @param  i An int value of the maximum number of columns per line
	 * to be set for this HostPrintSession
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setMaxCharsPerLine(int i) throws PropertyVetoException { setIntegerProperty(MAX_CHARS_PER_LINE, i); }

	/** getMaxCharsPerLine
	 * This returns the maximum number of characters per line of this
	 * HostPrintSession
	 * @return An int value of the maximum number of characters per line
	 * of this HostPrintSession
	 */
	public int getMaxCharsPerLine() { return getIntegerProperty(MAX_CHARS_PER_LINE); }

	/** setMaxLinesPerPage
	 * This sets the maximum lines per page for this HostPrintSession
	 * A property change event will be generated
	 * @param  i An int value of the maximum number of lines per page to be set
	 * for this HostPrintSession
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setMaxLinesPerPage(int i) throws PropertyVetoException { setIntegerProperty(MAX_LINES_PER_PAGE, i); }

	/** getMaxLinesPerPage
	 * This returns the maximum number of lines per page of this
	 * HostPrintSession
	 * @return An int value of the maximum number of lines per page
	 * of this HostPrintSession
	 */
	public int getMaxLinesPerPage() { return getIntegerProperty(MAX_LINES_PER_PAGE); }

	/** setFaceName
	 * This sets the fonts for this HostPrintSession
	 * A property change event will be generated
	 * @param  faceName A String of the Font Name to be set for this HostPrintSession
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setFaceName(String faceName) throws PropertyVetoException { setProperty(FACE_NAME, faceName); }

	/** getFaceName
	 * This returns the Font Name of this HostPrintSession
	 * @return A String of the Font Name of this HostPrintSession
	 */
	public String getFaceName() { return getProperty(FACE_NAME); }

	/** setSuppressNullLines
	 * This indicates (if fromOnDemand) that the session
	 * will suppress null lines when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will suppress
	 * null lines when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setSuppressNullLines(boolean on) throws PropertyVetoException { setBooleanProperty(SUPPRESS_NULL_LINES, on); }

	/** isSuppressNullLines
	 * This indicates whether this session will suppress null lines
	 * when printing
	 * @return  a boolean value indicating whether this session will
	 * suppress null lines when printng
	 */
	public boolean isSuppressNullLines() { return getBooleanProperty(SUPPRESS_NULL_LINES); }

	/** setPrintNullsAsSpaces
	 * This indicates (if fromOnDemand) that the session
	 * will print nulls as spaces when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will print
	 * nulls as spaces when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPrintNullsAsSpaces(boolean on) throws PropertyVetoException { setBooleanProperty(PRINT_NULLS_AS_SPACES, on); }

	/** isPrintNullsAsSpaces
	 * This indicates whether this session will print nulls as spaces
	 * when printing
	 * @return  a boolean value indicating whether this session will
	 * print nulls as spaces when printing
	 */
	public boolean isPrintNullsAsSpaces() { return getBooleanProperty(PRINT_NULLS_AS_SPACES); }

	/** setSuppressAutoNewlineCR
	 * This indicates (if fromOnDemand) that the session
	 * will not end a line of text with a carriage return
	 * character (0x0D) when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will not end
	 * a line of text with a carriage return character when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setSuppressAutoNewlineCR(boolean on) throws PropertyVetoException { setBooleanProperty(SUPPRESS_AUTO_NEWL_CR, on); }

	/** isSuppressAutoNewlineCR
	 * This indicates whether this session will not end a line of text
	 * with a carriage return character (0x0D) when printing
	 * @return  a boolean value indicating whether this session will not
	 * end a line of text with a carriage return character when printing
	 */
	public boolean isSuppressAutoNewlineCR() { return getBooleanProperty(SUPPRESS_AUTO_NEWL_CR); }

	/** setSuppressAutoNewlineNL
	 * This indicates (if fromOnDemand) that the session
	 * will not end a line of text with a newline
	 * character (0x0A) when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will not end
	 * a line of text with a newline character when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setSuppressAutoNewlineNL(boolean on) throws PropertyVetoException { setBooleanProperty(SUPPRESS_AUTO_NEWL_NL, on); }

	/** isSuppressAutoNewlineNL
	 * This indicates whether this session will not end a line of text
	 * with a newline character (0x0A) when printing
	 * @return  a boolean value indicating whether this session will not
	 * end a line of text with a newline character when printing
	 */
	public boolean isSuppressAutoNewlineNL() { return getBooleanProperty(SUPPRESS_AUTO_NEWL_NL); }

	/** setIgnoreFFFirstPos
	 * This indicates (if fromOnDemand) that the session
	 * can ignore form feed characters in the first position
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether
	 * the session can ignore form feed characters in the first position
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setIgnoreFFFirstPos(boolean on) throws PropertyVetoException { setBooleanProperty(IGNORE_FF_FIRST_POS, on); }

	/** isIgnoreFFFirstPos
	 * This indicates whether this session
	 * can ignore form feed characters in the first position
	 * @return  a boolean value indicating whether this session
	 * can ignore form feed characters in the first position
	 */
	public boolean isIgnoreFFFirstPos() { return getBooleanProperty(IGNORE_FF_FIRST_POS); }

	/** setFFTakesPrintPos
	 * This indicates (if fromOnDemand) that the session
	 * will print the form feed character
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether
	 * the session will print the form feed character
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setFFTakesPrintPos(boolean on) throws PropertyVetoException { setBooleanProperty(FF_TAKES_PRINT_POS, on); }

	/** isFFTakesPrintPos
	 * This indicates whether this session will print the form feed character
	 * @return  a boolean value indicating whether this session
	 * will print the form feed character
	 */
	public boolean isFFTakesPrintPos() { return getBooleanProperty(FF_TAKES_PRINT_POS); }

	/** setFormFeedPosition
	 * This sets Form Feed Position in this HostPrintSession
	 * A property change event will be generated
	 * @param  formFeedPosition A String of the Form Feed Position that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setFormFeedPosition(String formFeedPosition) throws PropertyVetoException { setProperty(FORM_FEED_POS, formFeedPosition); }

	/** getFormFeedPosition
	 * This returns Form Feed Position of this HostPrintSession
	 * @return  A String of Form Feed Position of this HostPrintSession
	 */
	public String getFormFeedPosition() { return getProperty(FORM_FEED_POS); }

	/** setDrawFieldAttr
	 * This sets Draw Field Attribute in this HostPrintSession
	 * A property change event will be generated
	 * @param  drawFieldAttr A String of the Draw Field Attribute that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setDrawFieldAttr(String drawFieldAttr) throws PropertyVetoException { setEnumProperty(DRAW_FIELD_ATTR, drawFieldAttr, listDrawFieldAttrs(), true); }

	/** listDrawFieldAttrs
	 * This returns Draw Field Attributes of this HostPrintSession
	 * @return  A Enumeration of Draw Field Attributes of this HostPrintSession
	 */
	public static Enumeration listDrawFieldAttrs() { return drawFieldAttrValues().elements(); }

	/**
	 * The allowed DRAW_FIELD_ATTR codes are "0", "1" and "2". setDrawFieldAttr checks its argument
	 * against these values.
	 */
	static Properties drawFieldAttrValues()
	{
		Properties p = new Properties();
		p.put("KEY_PRINT_DRAWFA_NONE", "0");
		p.put("KEY_PRINT_DRAWFA_HERE", "1");
		p.put("KEY_PRINT_DRAWFA_NEXT", "2");

		return p;
	}

	/** getDrawFieldAttr
	 * This returns Draw Field Attribute of this HostPrintSession
	 * @return  A String of Draw Field Attribute of this HostPrintSession
	 */
	public String getDrawFieldAttr() { return getProperty(DRAW_FIELD_ATTR); }

	/** setPrinterFontCodePage
	 * This sets the Printer Font Code Page in this HostPrintSession
	 * A property change event will be generated
	 * @param  num An int value of the Printer Font Code Page
	 * that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPrinterFontCodePage(int num) throws PropertyVetoException { setIntegerProperty(PRINTER_FONT_CODE_PAGE, num); }

	/** getPrinterFontCodePage
	 * This returns the Printer Font Code Page of this HostPrintSession
	 * @return An int value of the Printer Font Code Page of this HostPrintSession
	 */
	public int getPrinterFontCodePage() { return getIntegerProperty(PRINTER_FONT_CODE_PAGE); }

	/** setIntervTime
	 * This sets Interv Time for this Print Session
	 * A property change event will be generated
	 * @param  time An int value of the Interv Time that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setIntervTime(int time) throws PropertyVetoException { setIntegerProperty(INTERV_TIME, time); }

	/** getIntervTime
	 * This returns Interv Time this Print Session is using
	 * @return  An int value of Interv Time this Print Session is using
	 */
	public int getIntervTime() { return getIntegerProperty(INTERV_TIME); }

	/** setConcatTime
	 * This sets Concat Time for this Print Session
	 * A property change event will be generated
	 * @param  time An int value of the Concat Time that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setConcatTime(int time) throws PropertyVetoException { setIntegerProperty(CONCAT_TIME, time); }

	/** getConcatTime
	 * This returns Concat Time this Print Session is using
	 * @return  An int value of Concat Time this Print Session is using
	 */
	public int getConcatTime() { return getIntegerProperty(CONCAT_TIME); }

	/** setTermTime
	 * This sets Term Time for this Print Session
	 * A property change event will be generated
	 * @param  time An int value of the Term Time that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setTermTime(int time) throws PropertyVetoException { setIntegerProperty(TERM_TIME, time); }

	/** getTermTime
	 * This returns Term Time this Print Session is using
	 * @return  An int value of Term Time this Print Session is using
	 */
	public int getTermTime() { return getIntegerProperty(TERM_TIME); }

	/** setBestFit
	 * This indicates (if fromOnDemand) that the session
	 * will try to best fit lines on an output page when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether
	 * the session will try to best fit lines on an output page when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setBestFit(boolean on) throws PropertyVetoException { setBooleanProperty(BEST_FIT, on); }

	/** isBestFit
	 * This indicates whether this session will try to best fit lines
	 * on an output page when printing
	 * @return  a boolean value indicating whether this session
	 * will try to best fit lines on an output page when printing
	 */
	public boolean isBestFit() { return getBooleanProperty(BEST_FIT); }

	/** setIgnoreAttr
	 * This indicates (if fromOnDemand)
	 * whether this HostPrintSession will use attribute in preparing its format
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether this HostPrintSession will
	 * use attribute in preparing its format
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setIgnoreAttr(boolean on) throws PropertyVetoException { setBooleanProperty(IGNORE_ATTR, on); }

	/** isIgnoreAttr
	 * This indicates whether this HostPrintSession uses attribute in preparing
	 * its format
	 * @return  a boolean value indicating whether this HostPrintSession uses
	 * attribute in preparing its format
	 */
	public boolean isIgnoreAttr() { return getBooleanProperty(IGNORE_ATTR); }

	/** setSCSSense
	 * This indicates (if fromOnDemand) that the session
	 * will use SCS Sense on when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will use
	 * SCS Sense on when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setSCSSense(boolean on) throws PropertyVetoException { setBooleanProperty(SCS_SENSE, on); }

	/** isSCSSense
	 * This indicates whether this session will use SCS Sense on when
	 * printing
	 * @return  a boolean value indicating whether this session
	 * will use SCS Sense on when printing
	 */
	public boolean isSCSSense() { return getBooleanProperty(SCS_SENSE); }

	/** setInheritParms
	 * This indicates (if fromOnDemand) that the session
	 * will inherit attributes of the last one set
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether
	 * the session will inherit attributes of the last one set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setInheritParms(boolean on) throws PropertyVetoException { setBooleanProperty(INHERIT_PARMS, on); }

	/** isInheritParms
	 * This indicates whether this session will inherit attributes of
	 * the last one set
	 * @return  a boolean value indicating whether this session
	 * will inherit attributes of the last one set
	 */
	public boolean isInheritParms() { return getBooleanProperty(INHERIT_PARMS); }

	/** setTractor
	 * This indicates (if fromOnDemand) that the session
	 * will use Tractor when printing
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the session will
	 * use Tractor when printing
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setTractor(boolean on) throws PropertyVetoException { setBooleanProperty(TRACTOR, on); }

	/** isTractor
	 * This indicates whether this session will use Tractor when printing
	 * @return  a boolean value indicating whether this session
	 * will use Tractor when printing
	 */
	public boolean isTractor() { return getBooleanProperty(TRACTOR); }

	/** setPrinterManufacturer
	 * This sets the Printer Manufacturer for this HostPrintSession
	 * A property change event will be generated
	 * @param  printerManufacturer A String of the Printer
	 * Manufacture that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPrinterManufacturer(String printerManufacturer) throws PropertyVetoException { setProperty(PRINTER_MANUFACTURER, printerManufacturer); }

	/** getPrinterManufacturer
	 * This returns the Printer Manufacturer for this HostPrintSession
	 * @return  A String of the Printer Manufacturer for this HostPrintSession
	 */
	public String getPrinterManufacturer() { return getProperty(PRINTER_MANUFACTURER); }

	/** setPrinterModel
	 * This sets Printer Model in this HostPrintSession
	 * A property change event will be generated
	 * @param  printerModel A String of the Printer Model
	 * that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setPrinterModel(String printerModel) throws PropertyVetoException { setProperty(PRINTER_MODEL, printerModel); }

	/** getPrinterModel
	 * This return Printer Model of this HostPrintSession
	 * @return  A String of Printer Model of this HostPrintSession
	 */
	public String getPrinterModel() { return getProperty(PRINTER_MODEL); }

	/** setDrawer1
	 * This sets Drawer 1 in this HostPrintSession
	 * A property change event will be generated
	 * @param  drawer1 A String of the Drawer 1 that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setDrawer1(String drawer1) throws PropertyVetoException { setProperty(DRAWER_1, drawer1); }

	/** getDrawer1
	 * This returns Drawer 1 in this HostPrintSession
	 * @return  A String of the Drawer 1 in this HostPrintSession
	 */
	public String getDrawer1() { return getProperty(DRAWER_1); }

	/** setDrawer2
	 * This sets Drawer 2 in this HostPrintSession
	 * A property change event will be generated
	 * @param  drawer2 A String of the Drawer 2 that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setDrawer2(String drawer2) throws PropertyVetoException { setProperty(DRAWER_2, drawer2); }

	/** getDrawer2
	 * This returns Drawer 2 in this HostPrintSession
	 * @return  A String of the Drawer 2 in this HostPrintSession
	 */
	public String getDrawer2() { return getProperty(DRAWER_2); }

	/** setEnvelopeHopper
	 * This sets Envelope Hopper in this HostPrintSession
	 * A property change event will be generated
	 * @param  envelopeHopper A String of the Envelope Hopper that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setEnvelopeHopper(String envelopeHopper) throws PropertyVetoException { setProperty(ENVELOPE_HOPPER, envelopeHopper); }

	/** getEnvelopeHopper
	 * This returns Envelope Hopper in this HostPrintSession
	 * @return  A String of Envelope Hopper in this HostPrintSession
	 */
	public String getEnvelopeHopper() { return getProperty(ENVELOPE_HOPPER); }

	/** setAsciiCodePage899
	 * This indicates (if fromOnDemand)
	 * whether this HostPrintSession will use 899 ASCII CodePage
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether this HostPrintSession
	 * uses 899 ASCII CodePage
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setAsciiCodePage899(boolean on) throws PropertyVetoException { setBooleanProperty(ASCII_CODEPAGE_899, on); }

	/** isAsciiCodePage899
	 * This indicates whether this HostPrintSession will use 899
	 * ASCII CodePage
	 * @return  a boolean value indicating whether this HostPrintSession
	 * will use 899 ASCII CodePage
	 */
	public boolean isAsciiCodePage899() { return getBooleanProperty(ASCII_CODEPAGE_899); }

	/** setMessageQueue
	 * This sets Message Queue for this HostPrintSession
	 * A property change event will be generated
	 * @param  msgQ A String of the Message Queue that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setMessageQueue(String msgQ) throws PropertyVetoException { setProperty(MESSAGE_QUEUE, msgQ); }

	/** getMessageQueue
	 * This returns Message Queue of this HostPrintSession
	 * @return  A String of Message Queue of this HostPrintSession
	 */
	public String getMessageQueue() { return getProperty(MESSAGE_QUEUE); }

	/** setMessageLibrary
	 * This sets Message Library for this HostPrintSession
	 * A property change event will be generated
	 * @param  msgLib A String of the Message Library that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setMessageLibrary(String msgLib) throws PropertyVetoException { setProperty(MESSAGE_LIBRARY, msgLib); }

	/** getMessageLibrary
	 * This returns Message Library this HostPrintSession is using
	 * @return  A String of Message Library this HostPrintSession is using
	 */
	public String getMessageLibrary() { return getProperty(MESSAGE_LIBRARY); }

	/** setHostFont
	 * This sets Host Font for this HostPrintSession
	 * A property change event will be generated
	 * @param  hostFont A String of the Host Font that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setHostFont(String hostFont) throws PropertyVetoException { setProperty(HOST_FONT, hostFont); }

	/** getHostFont
	 * This returns Host Font in use
	 * @return  A String of Host Font in use
	 */
	public String getHostFont() { return getProperty(HOST_FONT); }

	/** setUseCustomizingObject
	 * This indicates whether this HostPrintSession will use
	 * Customizing Object
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether this HostPrintSession
	 * uses Customizing Object
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setUseCustomizingObject(boolean on) throws PropertyVetoException { setBooleanProperty(USE_CUSTOMIZING_OBJECT, on); }

	/** isUseCustomizingObject
	 * This indicates whether this HostPrintSession will use
	 * Customizing Object
	 * @return  a boolean value indicating whether this HostPrintSession
	 * will use Customizing Object
	 */
	public boolean isUseCustomizingObject() { return getBooleanProperty(USE_CUSTOMIZING_OBJECT); }

	/** setCustomizingObject
	 * This sets Customizing Object for this HostPrintSession
	 * A property change event will be generated
	 * @param  customizingObject A String of the Customizing Object
	 * that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setCustomizingObject(String customizingObject) throws PropertyVetoException { setProperty(CUSTOMIZING_OBJECT, customizingObject); }

	/** getCustomizingObject
	 * This returns Customize Object in use
	 * @return  A String of Customize Object in use
	 */
	public String getCustomizingObject() { return getProperty(CUSTOMIZING_OBJECT); }

	/** setCustomizingLibrary
	 * This sets Customizing Library for this HostPrintSession
	 * A property change event will be generated
	 * @param  customizingLibrary A String of the Customizing Library
	 * that will be set
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setCustomizingLibrary(String customizingLibrary) throws PropertyVetoException { setProperty(CUSTOMIZING_LIBRARY, customizingLibrary); }

	/** getCustomizingLibrary
	 * This returns Customize Library in use
	 * @return  A String of Customize Library in use
	 */
	public String getCustomizingLibrary() { return getProperty(CUSTOMIZING_LIBRARY); }

	/** setRTLFile
	 * This indicates (if fromOnDemand) that the RTL File
	 * will be assigned to the Printer Session
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether the RTL File
	 * will be assigned to the Printer
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setRTLFile(boolean on) throws PropertyVetoException { setBooleanProperty(RTL_FILE, on); }

	/** isRTLFile
	 * This indicates whether the RTL File will be assigned to the Print Session
	 * @return  a boolean value indicating whether the RTL File will
	 * be assigned to the Print Session
	 */
	public boolean isRTLFile() { return getBooleanProperty(RTL_FILE); }

	/** setSymmetricSwap
	 * This indicates whether this session will enable symmetric swapping
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether this session enables
	 * symmetric swapping
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setSymmetricSwap(boolean on) throws PropertyVetoException { setBooleanProperty(SYMMETRIC_SWAP, on); }

	/** isSymmetricSwap
	 * This indicates whether this session will enable symmetric swapping
	 * @return  a boolean value indicating whether this session
	 * will enable symmetric swapping
	 */
	public boolean isSymmetricSwap() { return getBooleanProperty(SYMMETRIC_SWAP); }

	/** setNumericSwap
	 * This indicates whether this session will enable numeric swapping
	 * A property change event will be generated
	 * @param  on A boolean to indicate whether this session
	 * enables numberic swapping
	 * @exception  PropertyVetoException The change is not allowed
	 */
	public void setNumericSwap(boolean on) throws PropertyVetoException { setBooleanProperty(NUMERIC_SWAP, on); }

	/** isNumericSwap
	 * This indicates whether this session will enable numberic swapping
	 * @return  a boolean value indicating
	 * whether this session will enable numberic swapping
	 */
	public boolean isNumericSwap() { return getBooleanProperty(NUMERIC_SWAP); }

	/**
	 * Returns this bean itself, so callers asking for the session get the HostPrintSession rather
	 * than the ECL session object.
	 */
	public Session getSession() {	return this; }

	/*
	 The properties listed below are passed straight to the running ECL
	 session; any other property change disposes the ECL session and
	 restarts communication if it was started.
	 */

	public synchronized void propertyChange(PropertyChangeEvent evt)
	{
		// Every property name that must not force a reconnect has to appear in this list. A name
		// left out falls to the else branch, which disposes the ECL session and restarts it.
		// Adding a new print property therefore means adding it here as well as to
		// HostPrintSessionProperties.
		if (evt.getPropertyName().equals("traceLevel") ||
				evt.getPropertyName().equals("sessionID") ||
				evt.getPropertyName().equals("autoConnect") ||
				evt.getPropertyName().equals("numericFieldLock") ||
				evt.getPropertyName().equals("InsertOffOnAIDKEY") ||
				evt.getPropertyName().equals("SSLCertificateProvided") ||
				evt.getPropertyName().equals("SSLCertificateSource") ||
				evt.getPropertyName().equals("SSLCertificateURL") ||
				evt.getPropertyName().equals("SSLCertificatePassword") ||
				evt.getPropertyName().equals("SSLCertificateName") ||
				evt.getPropertyName().equals("SSLCertificatePromptHowOften") ||
				evt.getPropertyName().equals("SSLCertificatePromptBeforeConnect") ||
				evt.getPropertyName().equals("SSLCertificatePrompted") ||
				evt.getPropertyName().equals("SSLCertificateHash") ||
				evt.getPropertyName().equals("numeralShape") ||
				evt.getPropertyName().equals("textType") ||
				evt.getPropertyName().equals("textOrientation") ||
				evt.getPropertyName().equals("AllocateSpaceForLamAlef") ||
				evt.getPropertyName().equals("roundTrip") ||
				evt.getPropertyName().equals("ThaiDisplayMode") ||
				evt.getPropertyName().equals("symmetricSwapEnabled") ||
				evt.getPropertyName().equals("numericSwapEnabled") ||
				evt.getPropertyName().equals("VTasciiConvert") ||
				evt.getPropertyName().equals("pasteFieldWrap") ||
				evt.getPropertyName().equals("pasteLineWrap") ||
				evt.getPropertyName().equals("pasteWordBreak") ||
				evt.getPropertyName().equals("pasteToTrimmedArea") ||
				evt.getPropertyName().equals("pasteStopAtProtectedLine") ||
				evt.getPropertyName().equals("pasteTabColumns") ||
				evt.getPropertyName().equals("pasteTabSpaces") ||
				evt.getPropertyName().equals("pasteTabOptions") ||
				evt.getPropertyName().equals("EntryAssist_DOCmode") ||
				evt.getPropertyName().equals("EntryAssist_startCol") ||
				evt.getPropertyName().equals("EntryAssist_endCol") ||
				evt.getPropertyName().equals("EntryAssist_bell") ||
				evt.getPropertyName().equals("EntryAssist_bellCol") ||
				evt.getPropertyName().equals("EntryAssist_tabstop") ||
				evt.getPropertyName().equals("EntryAssist_tabstops") ||
				evt.getPropertyName().equals("EntryAssist_DOCwordWrap") ||
				evt.getPropertyName().equals("copyOnlyIfTrimmed") ||
				evt.getPropertyName().equals("copyAltSignLocation") ||
				evt.getPropertyName().equals("trimRectSizingHandles") ||
				evt.getPropertyName().equals("trimRectRemainAfterEdit") ||
				evt.getPropertyName().equals("showTextAttributesEnabled") ||
				evt.getPropertyName().equals("smartOrdering") ||
				evt.getPropertyName().equals(PRINT_DESTINATION) ||
				evt.getPropertyName().equals(PRINT_FILE_NAME) ||
				evt.getPropertyName().equals(PRINT_SEPARATE_FILES) ||
				evt.getPropertyName().equals(PRINTER_NAME) ||
				evt.getPropertyName().equals(PRINT_BUFFSIZE) ||
				evt.getPropertyName().equals(USE_WINDOWS_PRINTER) ||
				evt.getPropertyName().equals(USE_WINDOWS_DEFAULT_PRINTER) ||
				evt.getPropertyName().equals(WINDOWS_PRINTER_NAME) ||
				evt.getPropertyName().equals(USE_PDT) ||
				evt.getPropertyName().equals(PDT_FILE) ||
				evt.getPropertyName().equals("useAdobePDF") ||
				evt.getPropertyName().equals("viewJobInBrowser") ||
				evt.getPropertyName().equals("pdfPaperSize") ||
				evt.getPropertyName().equals("pdfPaperOrientation") ||
				evt.getPropertyName().equals("pdfFont") ||
				evt.getPropertyName().equals(CHARS_PER_INCH) ||
				evt.getPropertyName().equals(LINES_PER_INCH) ||
				evt.getPropertyName().equals(MAX_CHARS_PER_LINE) ||
				evt.getPropertyName().equals(MAX_LINES_PER_PAGE) ||
				evt.getPropertyName().equals(FACE_NAME) ||
				evt.getPropertyName().equals(SUPPRESS_NULL_LINES) ||
				evt.getPropertyName().equals(PRINT_NULLS_AS_SPACES) ||
				evt.getPropertyName().equals(SUPPRESS_AUTO_NEWL_CR) ||
				evt.getPropertyName().equals(SUPPRESS_AUTO_NEWL_NL) ||
				evt.getPropertyName().equals(IGNORE_FF_FIRST_POS) ||
				evt.getPropertyName().equals(FF_TAKES_PRINT_POS) ||
				evt.getPropertyName().equals(FORM_FEED_POS) ||
				evt.getPropertyName().equals(DRAW_FIELD_ATTR) ||
				evt.getPropertyName().equals(PRINTER_FONT_CODE_PAGE) ||
				evt.getPropertyName().equals(INTERV_TIME) ||
				evt.getPropertyName().equals(CONCAT_TIME) ||
				evt.getPropertyName().equals(TERM_TIME) ||
				evt.getPropertyName().equals(BEST_FIT) ||
				evt.getPropertyName().equals(IGNORE_ATTR) ||
				evt.getPropertyName().equals(SCS_SENSE) ||
				evt.getPropertyName().equals(INHERIT_PARMS) ||
				evt.getPropertyName().equals(TRACTOR) ||
				evt.getPropertyName().equals(PRINTER_MANUFACTURER) ||
				evt.getPropertyName().equals(PRINTER_MODEL) ||
				evt.getPropertyName().equals(DRAWER_1) ||
				evt.getPropertyName().equals(DRAWER_2) ||
				evt.getPropertyName().equals(ENVELOPE_HOPPER) ||
				evt.getPropertyName().equals(ASCII_CODEPAGE_899) ||
				evt.getPropertyName().equals(MESSAGE_QUEUE) ||
				evt.getPropertyName().equals(MESSAGE_LIBRARY) ||
				evt.getPropertyName().equals(HOST_FONT) ||
				evt.getPropertyName().equals(USE_CUSTOMIZING_OBJECT) ||
				evt.getPropertyName().equals(CUSTOMIZING_OBJECT) ||
				evt.getPropertyName().equals(CUSTOMIZING_LIBRARY) ||
				evt.getPropertyName().equals(PA1_VISIBLE) ||
				evt.getPropertyName().equals(PA2_VISIBLE) ||
				evt.getPropertyName().equals(GRAPHICS_VISIBLE) ||
				evt.getPropertyName().equals("OIAVisible") ||
				evt.getPropertyName().equals("statusBarVisible") ||
				evt.getPropertyName().equals(SYMMETRIC_SWAP) ||
				evt.getPropertyName().equals(NUMERIC_SWAP) ||
				evt.getPropertyName().equals(RTL_FILE)
		   )
		{
			// Properties in this list are copied into the live ECL session's property table
			// without tearing the session down. Before a session exists there is nothing to
			// update, and the change is only held in the bean's own properties. The value is
			// stored exactly as the event carries it, so the ECL side receives whatever type the
			// setter produced.
			if (eclSession != null)
				eclSession.getProperties().put(evt.getPropertyName(), evt.getNewValue());
		}
		else
		{
			// A property outside the pass-through list cannot be applied to a running ECL session.
			// The session object is disposed and discarded, and a new one is created the next time
			// communication starts. This flag is false unless an ECL session existed and had
			// communication started, so a bean that was never connected is only marked as changed
			// and stays disconnected.
			boolean stateToRestore = false;
			// Marks that the stored properties no longer match the ECL session that was built from
			// them. The flag is set even when no ECL session exists, so it records every change
			// that would force a rebuild.
			propertyChanged = true;
			if (eclSession != null)
			{
				// The communication state has to be read before dispose() is called, because after
				// disposal the object is gone and eclSession is set to null. If this line moved
				// below the dispose call, the restart decision would lose the only record of
				// whether the session was connected.
				stateToRestore = eclSession.IsCommStarted();
				eclSession.dispose();
				eclSession = null;
			}
			/*
			 * Restart the session if:
			 *		(a) It was started.
			 * 		(b) noRestart == false.
			 */
			if (stateToRestore && !noRestart)
				startCommunication();
		}
	}

	/**
	 * This factory is what makes the base class build a print-capable ECL session. The casts to
	 * ECLHostPrintSession in the listener and device-name code rely on every eclSession of this
	 * bean coming from here.
	 */
	protected ECLSession createECLSessionObject(Properties p) throws ECLErr
	{
		return new ECLHostPrintSession(p);
	}

	/**
	 * Gets the associated device name.
	 *
	 * @return The associated device name, or null if the device name is not ready.
	 * @see #setAssociatedDeviceName
	 **/
	public String getAssociatedDeviceName()
	{
		String the_assocDeviceName = null;

    	// The device name is read only once the base class reports it is ready. Before that, null
    	// is returned rather than querying the ECL session, which may not exist yet.
    	if (isDeviceNameReady())
      	{
			the_assocDeviceName = ((ECLHostPrintSession)this.getECLSession()).getAssociatedDeviceName();
        }

        return(the_assocDeviceName);
	}

    /**
	 * Sets the associated device name.
     *
	 * @param value The associated device name to set.
	 * @see #getAssociatedDeviceName
     */
	public void setAssociatedDeviceName(String value) throws PropertyVetoException
	{
		// This only stores the property, and the name is not in the pass-through list of
		// propertyChange. If a property change event is fired for it, the running ECL session is
		// disposed and restarted.
		setProperty("associatedDeviceName", value);
	}

}
