/*
 * Defines a host print session: a session built from a Properties map that adds print-specific
 * property keys and default values, dispatch of print-job events to listeners, and static builders
 * for default profile maps. Instances store and read settings through the properties map inherited
 * from ECLSession, and cancelPrintJob sends the "[cancelpjob]" keyword through the presentation
 * space. The createPrintJobEvent overloads wrap their arguments in an ECLPrintJobEvent and pass it
 * to notifyPrintJobListeners, which walks the listener list in registration order and stops at the
 * first listener that reports the event handled. The static builders need no instance. They choose
 * the printer name from the platform and the paper size and characters per inch from the current
 * locale country; createDefaultProperties always does this, and the two printer builders do it
 * only for type 1.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLPrintJobEvent;
import com.ibm.eNetwork.ECL.event.ECLPrintJobListener;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Everything specific to printing lives here. Connection handling and the properties field come
 * from ECLSession. The class has one piece of per-instance state of its own, the listener list,
 * which is shared by the add, remove and notify methods.
 */
public class ECLHostPrintSession extends ECLSession {

    final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5648-D70\n(C)Copyright Example Vendor 1996, 2002. " +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication\n" +
    "or disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n\n";

  protected final static String DEFAULT_VALUE_NOT_SET = "0";
  protected static String DEFAULT_PRINTER_NAME = "";  

  /**
   * Stays null until the first addPrintJobListener call, so removePrintJobListener and
   * notifyPrintJobListeners must both test for null before using it. Vector keeps insertion order,
   * and that order is the order in which listeners are notified.
   */
  protected Vector printJobListeners = null;

  /**
   * getClass() returns the runtime class, so in an instance of a subclass this field holds the
   * subclass name rather than ECLHostPrintSession. It is an instance field, evaluated once per
   * object when the object is constructed.
   */
  protected String className = this.getClass().getName();

  /*********************************************************************************************
   *  Creates a host print session from the given session properties.
   *******************************************************/
  public ECLHostPrintSession(Properties thisProperties) throws ECLErr  {
    // All parsing and storing of thisProperties happens in the ECLSession constructor. Any ECLErr
    // it throws propagates unchanged to the caller, and in that case no host print session object
    // is created.
    super(thisProperties);
  }

  public void setAssociatedDeviceName(String aDevName) {
    // Writes straight into the inherited properties map under the "associatedDeviceName" key,
    // replacing any earlier value. Properties is a Hashtable, so passing null throws
    // NullPointerException instead of clearing the entry.
    properties.put(SESSION_PRINT_ASSOCIATED_DEVICE_NAME, aDevName);
  }

  public String getAssociatedDeviceName(){
    // Returns null when the key has never been set, either by this setter or through the
    // Properties passed to the constructor. The cast throws ClassCastException if some caller
    // stored a non-String object under the same key.
    String ret_val = (String)properties.get(SESSION_PRINT_ASSOCIATED_DEVICE_NAME);
    return ret_val;
  }

  public void cancelPrintJob() {
    // GetPS may return null, for example before a presentation space exists. In that case the
    // method does nothing and gives the caller no signal.
    ECLPS thisPs = GetPS();

    if (thisPs !=null){
      try {
        // The cancel request travels as a bracketed keyword in the keystroke stream, not as a
        // direct call. Any ECLErr from SendKeys is caught and dropped, so this method returns
        // normally whether or not the keyword was accepted.
        thisPs.SendKeys("[cancelpjob]");
      } catch (ECLErr err) {}
    }
  }

  public void addPrintJobListener(ECLPrintJobListener aListener) {
    // Creates the list on first use. This is the only place the list is allocated.
    if (printJobListeners == null)
      printJobListeners = new Vector();

    // Vector.contains compares with equals, so registering the same listener twice leaves a single
    // entry and that listener is notified once per event.
    if (! printJobListeners.contains(aListener))
      printJobListeners.addElement(aListener);
  }

  public void removePrintJobListener (ECLPrintJobListener aListener) {
    // Removes only the first element equal to aListener. Removing a listener that was never added,
    // or calling this before any add, is a silent no-op. The Vector stays allocated even after it
    // becomes empty.
    if (printJobListeners != null)
      printJobListeners.removeElement(aListener);
  }


  /*********************************************************************************************
   *  These are default values for new Print Session Profiles.
   *******************************************************/

  public final static String SESSION_PRINT_SESSION_LABEL_DEFAULT = "";

  /**
   * createDefaultProperties stores this value under the literal key "SESSION_TYPE". Changing it
   * alters the session type of every default profile built there.
   */
  public final static String SESSION_PRINT_SESSION_TYPE_DEFAULT = "5";		//print emulator -- host print
  public final static String SESSION_PRINT_SESSION_HOST_DEFAULT = "";
  /**
   * Written by createDefaultProperties under "SESSION_HOST_PORT" as text, not as a number.
   */
  public final static String SESSION_PRINT_SESSION_HOST_PORT_DEFAULT = "23";

  /**
   * Aliases the ECLSession default, so a change in the base class carries through to print
   * profiles without editing this file.
   */
  public final static String SESSION_PRINT_SESSION_SLP_ENABLED_DEFAULT = ECLSession.SESSION_SLP_ENABLED_DEFAULT;
  public final static String SESSION_PRINT_SESSION_LU_NAME_DEFAULT = "";
  public final static String SESSION_PRINT_SESSION_TN_ENHANCED_DEFAULT = SESSION_ON;
  public final static String SESSION_PRINT_SESSION_CODE_PAGE_DEFAULT = "";
  public final static String SESSION_PRINT_SESSION_WORKSTATION_ID_DEFAULT = "";
  public final static String SESSION_PRINT_SESSION_SLP_AS400_NAME_DEFAULT = "";

  public final static String SESSION_PRINT_SESSION_NAME_DEFAULT = "";

  /**
   * Both reconnect flags default to SESSION_ON. None of the builders in this class stores them, so
   * they take effect only where other code reads these constants.
   */
  public final static String SESSION_PRINT_SESSION_AUTOCONNECT_DEFAULT = SESSION_ON;
  public final static String SESSION_PRINT_SESSION_AUTORECONNECT_DEFAULT = SESSION_ON;

  public final static String SESSION_PRINT_SESSION_SLP_SCOPE_DEFAULT = "";
  public final static String SESSION_PRINT_SESSION_SLP_THIS_SCOPE_ONLY_DEFAULT = ECLSession.SESSION_SLP_THIS_SCOPE_ONLY_DEFAULT;
  /**
   * Held as text like every other default in this class. Any consumer has to parse it before using
   * it as a number.
   */
  public final static String SESSION_PRINT_SESSION_SLP_MAX_WAIT_TIME_DEFAULT = "200";

  /**
   * Like the SLP defaults, these SSL defaults point at ECLSession constants, so the print profile
   * follows the base-class values.
   */
  public final static String SESSION_PRINT_SESSION_SSL_DEFAULT = ECLSession.SESSION_SSL_DEFAULT;
  public final static String SESSION_PRINT_SESSION_SSL_TELNET_NEGOTIATED_DEFAULT =
      ECLSession.SESSION_SSL_TELNET_NEGOTIATED_DEFAULT;
  public final static String SESSION_PRINT_SESSION_SSL_SERVER_AUTHENTICATION_DEFAULT =
      ECLSession.SESSION_SSL_SERVER_AUTHENTICATION_DEFAULT;
  public final static String SESSION_PRINT_SESSION_SSL_BROWSER_KEYRING_ADDED_DEFAULT =
      ECLSession.SESSION_SSL_BROWSER_KEYRING_ADDED_DEFAULT;
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_PROVIDED_DEFAULT =
      ECLSession.SESSION_SSL_CERTIFICATE_PROVIDED_DEFAULT;
  /**
   * Unlike the neighbouring SSL defaults, this one and the prompt-frequency default below are
   * literal text instead of references to ECLSession constants. They therefore do not follow
   * changes to base-class values.
   */
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_SOURCE_DEFAULT =
      "SESSION_SSL_CERTIFICATE_IN_URL";
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_URL_DEFAULT =
      "";
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_NAME_DEFAULT =
      "";
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_PROMPT_HOW_OFTEN_DEFAULT =
      "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT";
  public final static String SESSION_PRINT_SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_DEFAULT =
      ECLSession.SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_DEFAULT;

  /**
   * The VT and non-VT variants are separate constants with equal values.
   * createDefaultPrinterPropertiesInfo wraps the non-VT one in a Boolean for its
   * "printDestination" entry.
   */
  public final static String SESSION_PRINT_SESSION_VT_PRINT_DESTINATION_DEFAULT = SESSION_ON;
  public final static String SESSION_PRINT_SESSION_PRINT_DESTINATION_DEFAULT = SESSION_ON;

  public final static String SESSION_PRINT_SESSION_VT_PRINT_FILE_NAME_DEFAULT = "";
  public final static String SESSION_PRINT_SESSION_PRINT_FILE_NAME_DEFAULT = "";

  /**
   * The non-VT value becomes the "separateFiles" entry in both printer builders: a Boolean in the
   * Hashtable version and plain text in the Properties version.
   */
  public final static String SESSION_PRINT_SESSION_VT_PRINT_SEPARATE_FILES_DEFAULT = SESSION_OFF;
  public final static String SESSION_PRINT_SESSION_PRINT_SEPARATE_FILES_DEFAULT = SESSION_OFF;

  /**
   * Used as "useWindowsDefaultPrinter" by both printer builders on every platform, including when
   * useWindowsPrinter is off.
   */
  public final static String SESSION_PRINT_SESSION_USE_WINDOWS_DEFAULT_PRINTER_DEFAULT = ECLSession.SESSION_ON;
  public final static String SESSION_PRINT_SESSION_WINDOWS_PRINTER_NAME_DEFAULT = "";
  /**
   * Only createDefaultPrinterPropertiesInfo uses this for "usePDT". createDefaultPrinterProperties
   * ignores it and picks SESSION_OFF on Windows and SESSION_ON elsewhere.
   */
  public final static String SESSION_PRINT_SESSION_USE_PDT_DEFAULT = ECLSession.SESSION_OFF;
  public final static String SESSION_PRINT_SESSION_VIEW_JOB_IN_BROWSER_DEFAULT = ECLSession.SESSION_OFF;
  /**
   * Same text as SESSION_PRINT_PDF_ORIENTATION_PORTRAIT defined further down. The Properties
   * printer builder uses this constant, while the Hashtable builder writes the literal "0".
   */
  public final static String SESSION_PRINT_SESSION_PDF_PAPER_ORIENTATION_DEFAULT = "0";
  public final static String SESSION_PRINT_SESSION_PDF_FONT_DEFAULT = "Courier";
  /**
   * createDefaultProperties stores this under the key "printBufferSize". No other builder here
   * sets a buffer size.
   */
  public final static String SESSION_PRINT_SESSION_PRINT_BUFFSIZE_DEFAULT = "1920";
  public final static String SESSION_PRINT_SESSION_USE_ADOBE_PDF_DEFAULT = ECLSession.SESSION_OFF;
  public final static String SESSION_PRINT_SESSION_ASSOCIATED_DEVICE_NAME_DEFAULT = "";

  /*********************************************************************************************
   *
   *   Additional session property keys and their defaults.
   *
   */

  public final static String SESSION_LU_TYPE = "printerLUType";
  /**
   * The key name "printerLUType" differs from the constant name SESSION_LU_TYPE. Code that reads
   * profiles must use the key text, not the Java name.
   */
  public final static String SESSION_LU_TYPE_DEFAULT = "0";

  /**
   * Shared by setAssociatedDeviceName and getAssociatedDeviceName. Renaming this value orphans
   * device names stored in existing profiles.
   */
  public final static String SESSION_PRINT_ASSOCIATED_DEVICE_NAME =
      "associatedDeviceName";

  //****************

  public final static String SESSION_PRINT_THAI_DISPLAY_MODE = "ThaiDisplayMode";
  /**
   * Default stored by createDefaultProperties under "ThaiDisplayMode".
   */
  public final static String SESSION_PRINT_THAI_DISPLAY_MODE_DEFAULT = "5";

  //****************

  public final static String SESSION_PRINT_UDC_SETTING = "UDC_SETTING";
  /**
   * The ON and OFF values here are their own texts, "UDC_ON" and "UDC_OFF", not SESSION_ON and
   * SESSION_OFF. Comparisons for this key must use these constants.
   */
  public final static String SESSION_PRINT_UDC_SETTING_ON = "UDC_ON";
  public final static String SESSION_PRINT_UDC_SETTING_OFF = "UDC_OFF";
  public final static String SESSION_PRINT_UDC_SETTING_DEFAULT =
      SESSION_PRINT_UDC_SETTING_OFF;
  public final static String SESSION_PRINT_UDC_TABLE_SELECTION = "UDC_TABLE_SELECTION";
  public final static String SESSION_PRINT_UDC_TABLE_SELECTION_DEFAULT = "";

  //****************
  public final static String SESSION_PRINT_3270_PDT_FILE = "PDTFile";
  /**
   * createDefaultPrinterProperties writes the same path as a literal instead of through this
   * constant, so changing the default here leaves that builder unchanged.
   */
  public final static String SESSION_PRINT_3270_PDT_FILE_DEFAULT =
      "/pdfpdt/hodpd.hodpdt";
  /**
   * The RTL, symmetric-swap and numeric-swap keys are the only 3270 settings written by all three
   * builders, always with these OFF defaults.
   */
  public final static String SESSION_PRINT_3270_RTL_FILE = "RTLFile";
  public final static String SESSION_PRINT_3270_RTL_FILE_DEFAULT =
      SESSION_OFF;
  public final static String SESSION_PRINT_3270_SYMMETRIC_SWAP = "SymmetricSwap";
  public final static String SESSION_PRINT_3270_SYMMETRIC_SWAP_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_NUMERIC_SWAP = "NumericSwap";
  public final static String SESSION_PRINT_3270_NUMERIC_SWAP_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_FACE_NAME = "faceName";
  public final static String SESSION_PRINT_3270_FACE_NAME_DEFAULT = "";

  /**
   * In the Hashtable builder this OFF default becomes a Boolean. Its truth value depends on
   * whether SESSION_OFF's text equals "true", ignoring case.
   */
  public final static String SESSION_PRINT_3270_SUPPRESS_NULL_LINES ="suppressNullLines";
  public final static String SESSION_PRINT_3270_SUPPRESS_NULL_LINES_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES ="printNullsAsSpaces";
  public final static String SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES_DEFAULT =
      SESSION_ON;

  public final static String SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_CR ="suppressAutoNewlineCR";
  public final static String SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_CR_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_NL ="suppressAutoNewlineNL";
  public final static String SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_NL_DEFAULT =
      SESSION_OFF;

  /**
   * The two form-feed keys are written only by createDefaultProperties. The printer builders leave
   * them out.
   */
  public final static String SESSION_PRINT_3270_IGNORE_FF_FIRST_POS = "ignoreFFFirstPos";
  public final static String SESSION_PRINT_3270_IGNORE_FF_FIRST_POS_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_FF_TAKES_PRINT_POS = "FFTakesPrintPos";
  public final static String SESSION_PRINT_3270_FF_TAKES_PRINT_POS_DEFAULT =
      SESSION_ON;

  public final static String SESSION_PRINT_3270_INTERV_TIME = "intervTime";
  /**
   * createDefaultProperties and createDefaultPrinterProperties store the text "10".
   * createDefaultPrinterPropertiesInfo parses it with new Integer, giving the Integer 10, so a
   * non-numeric default here would throw NumberFormatException there.
   */
  public final static String SESSION_PRINT_3270_INTERV_TIME_DEFAULT = "10";		// <--- 10

  public final static String SESSION_PRINT_3270_CONCAT_TIME = "concatTime";
  public final static String SESSION_PRINT_3270_CONCAT_TIME_DEFAULT = "0";

  /**
   * The concatenation and termination times are stored only by createDefaultProperties, both as
   * "0".
   */
  public final static String SESSION_PRINT_3270_TERM_TIME = "termTime";
  public final static String SESSION_PRINT_3270_TERM_TIME_DEFAULT = "0";

  /**
   * bestFit, ignoreAttr and tractor are OFF by default in all three sets of defaults that include
   * them.
   */
  public final static String SESSION_PRINT_3270_BEST_FIT = "bestFit";
  public final static String SESSION_PRINT_3270_BEST_FIT_DEFAULT = SESSION_OFF;

  public final static String SESSION_PRINT_3270_IGNORE_ATTR = "ignoreAttr";
  public final static String SESSION_PRINT_3270_IGNORE_ATTR_DEFAULT = SESSION_OFF;

  public final static String SESSION_PRINT_3270_SCS_SENSE = "SCSSense";
  public final static String SESSION_PRINT_3270_SCS_SENSE_DEFAULT =
      SESSION_ON;

  public final static String SESSION_PRINT_3270_INHERIT_PARMS = "inheritParms";
  public final static String SESSION_PRINT_3270_INHERIT_PARMS_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_TRACTOR = "tractor";
  public final static String SESSION_PRINT_3270_TRACTOR_DEFAULT =
      SESSION_OFF;

  public final static String SESSION_PRINT_3270_FORM_FEED_POS = "formFeedPosition";
  public final static String SESSION_PRINT_3270_FORM_FEED_POS_DEFAULT =
      SESSION_ON;

  public final static String SESSION_PRINT_3270_DRAW_FIELD_ATTR = "drawFieldAttr";
  /**
   * Three text codes for the "drawFieldAttr" key. The default is the NONE value "0". The
   * Properties printer builder writes NONE directly instead of the DEFAULT alias, which has the
   * same value.
   */
  public final static String SESSION_PRINT_3270_DRAW_FIELD_ATTR_NONE = "0";
  public final static String SESSION_PRINT_3270_DRAW_FIELD_ATTR_HERE = "1";
  public final static String SESSION_PRINT_3270_DRAW_FIELD_ATTR_NEXT = "2";
  public final static String SESSION_PRINT_3270_DRAW_FIELD_ATTR_DEFAULT =
      SESSION_PRINT_3270_DRAW_FIELD_ATTR_NONE;

  /**
   * Parsed into Integer 0 by the Hashtable builder. Elsewhere it is kept as the text "0".
   */
  public final static String SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE = "printerFontCodePage";
  public final static String SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE_DEFAULT = "0";

  public final static String SESSION_PRINT_3270_CPI = "charsPerInch";
  /**
   * Picked by locale in every builder: "12" outside the US and Canada, "10" inside. For example, a
   * locale with country "FR" gets "12", and one with country "CA" gets "10".
   */
  public final static String SESSION_PRINT_3270_CPI_DEFAULT = "10";
  public final static String SESSION_PRINT_3270_CPI_DEFAULT_FOR_A4 = "12";

  public final static String SESSION_PRINT_3270_LPI = "linesPerInch";
  public final static String SESSION_PRINT_3270_LPI_DEFAULT = "6";

  public final static String SESSION_PRINT_3270_CPL = "maxCharsPerLine";
  /**
   * "80" and the page length "60" below are stored as text by the Properties builders and as
   * Integer 80 and 60 by the Hashtable builder.
   */
  public final static String SESSION_PRINT_3270_CPL_DEFAULT = "80";

  public final static String SESSION_PRINT_3270_LPP = "maxLinesPerPage";
  public final static String SESSION_PRINT_3270_LPP_DEFAULT = "60";		// <--- 60

  //****************

  public final static String SESSION_PRINT_5250_PRINTER_MANUFACTURER = "printerManufacturer";
  /**
   * Stored under "printerManufacturer" by createDefaultProperties. No builder derives it from the
   * model.
   */
  public final static String SESSION_PRINT_5250_PRINTER_MANUFACTURER_DEFAULT = "IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL = "printerModel";
  /**
   * Each model value is the constant's suffix after MODEL_ with a leading "*"; for example,
   * ..._IBM2380_1 maps to "*IBM2380_1". Variants with _n suffixes are separate values, so stored
   * profiles must match them exactly.
   */
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2380 = "*IBM2380";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2380_1 = "*IBM2380_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2381 = "*IBM2381";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2381_1 = "*IBM2381_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2390 = "*IBM2390";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2390_1 = "*IBM2390_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2391 = "*IBM2391";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM2391_1 = "*IBM2391_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3112 = "*IBM3112";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3116 = "*IBM3116";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3130 = "*IBM3130";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3812 = "*IBM3812";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3816 = "*IBM3816";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3912HP = "*IBM3912HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM3916HP = "*IBM3916HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM39302 = "*IBM39302";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM39302_1 = "*IBM39302_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM39303 = "*IBM39303";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM39303_1 = "*IBM39303_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4019 = "*IBM4019";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4019_1 = "*IBM4019_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4019HP = "*IBM4019HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4019HP_1 = "*IBM4019HP_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029 = "*IBM4029";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029_1 = "*IBM4029_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029_2 = "*IBM4029_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029_3 = "*IBM4029_3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029HP = "*IBM4029HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029HP_1 = "*IBM4029HP_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029HP_2 = "*IBM4029HP_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4029HP_3 = "*IBM4029HP_3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4037 = "*IBM4037";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP = "*IBM4039HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_1 = "*IBM4039HP_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_2 = "*IBM4039HP_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_3 = "*IBM4039HP_3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_4 = "*IBM4039HP_4";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_5 = "*IBM4039HP_5";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_6 = "*IBM4039HP_6";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_7 = "*IBM4039HP_7";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_8 = "*IBM4039HP_8";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4039HP_9 = "*IBM4039HP_9";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4070 = "*IBM4070";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4070EP = "*IBM4070EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4072 = "*IBM4072";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4076 = "*IBM4076";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42011 = "*IBM42011";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42012 = "*IBM42012";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42013 = "*IBM42013";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42021 = "*IBM42021";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42022 = "*IBM42022";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42023 = "*IBM42023";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42071 = "*IBM42071";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42072 = "*IBM42072";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42081 = "*IBM42081";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM42082 = "*IBM42082";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4212 = "*IBM4212";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4216 = "*IBM4216";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4226 = "*IBM4226";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4230 = "*IBM4230";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4230_1 = "*IBM4230_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4232 = "*IBM4232";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4244MAN = "*IBM4244MAN";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4244ASF = "*IBM4244ASF";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4244DUAL = "*IBM4244DUAL";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4247MAN = "*IBM4247MAN";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4247DUAL = "*IBM4247DUAL";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4247ASF = "*IBM4247ASF";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4312 = "*IBM4312";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4317 = "*IBM4317";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4320 = "*IBM4320";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4324 = "*IBM4324";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4332 = "*IBM4332";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM47121 = "*IBM47121";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM47122 = "*IBM47122";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM47221 = "*IBM47221";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM47222 = "*IBM47222";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM4770 = "*IBM4770";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5152 = "*IBM5152";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5201 = "*IBM5201";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5202 = "*IBM5202";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5204 = "*IBM5204";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5216 = "*IBM5216";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6400 = "*IBM6400";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6400EP = "*IBM6400EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6408 = "*IBM6408";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6408_1 = "*IBM6408_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6412 = "*IBM6412";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM6412_1 = "*IBM6412_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_CPQPM15 = "*CPQPM15";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_CPQPM20 = "*CPQPM20";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPII = "*HPII";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIID = "*HPIID";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIIP = "*HPIIP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIII = "*HPIII";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIIID = "*HPIIID";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIIIP = "*HPIIIP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPIIISI = "*HPIIISI";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP310 = "*HP310";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP320 = "*HP320";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP4 = "*HP4";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP5 = "*HP5";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP500 = "*HP500";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP520 = "*HP520";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP540 = "*HP540";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP550C = "*HP550C";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP560C = "*HP560C";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP5SI = "*HP5SI";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HP6 = "*HP6";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPCOLORLJ = "*HPCOLORLJ";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPPAINT = "*HPPAINT";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPPAINT_1 = "*HPPAINT_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPPAINT_2 = "*HPPAINT_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEXOPTRA = "*LEXOPTRA";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEXOPTRAC = "*LEXOPTRAC";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEXOPTRAN = "*LEXOPTRAN";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEXOPTRAS = "*LEXOPTRAS";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEXOPTRASC = "*LEXOPTRASC";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEX2380 = "*LEX2380";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEX2381 = "*LEX2381";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEX2390 = "*LEX2390";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEX2391 = "*LEX2391";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_LEX4227 = "*LEX4227";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPAP2250 = "*EPAP2250";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPAP3250 = "*EPAP3250";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPAP5000 = "*EPAP5000";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPAP5500 = "*EPAP5500";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPDFX5000 = "*EPDFX5000";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPDFX8000 = "*EPDFX8000";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPFX850 = "*EPFX850";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPFX870 = "*EPFX870";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPFX1170 = "*EPFX1170";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ570 = "*EPLQ570";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ860 = "*EPLQ860";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ870 = "*EPLQ870";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ1070 = "*EPLQ1070";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ1170 = "*EPLQ1170";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ510 = "*EPLQ510";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLQ2550 = "*EPLQ2550";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPLX810 = "*EPLX810";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPSQ870 = "*EPSQ870";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPSQ1170 = "*EPSQ1170";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPEPL7000 = "*EPEPL7000";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_EPEPL8000 = "*EPEPL8000";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP2 = "*NECP2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP2200 = "*NECP2200";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP2200XE = "*NECP2200XE";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP5200 = "*NECP5200";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP5300 = "*NECP5300";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP6200 = "*NECP6200";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECP6300 = "*NECP6300";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI184IBM = "*OKI184IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI320IBM = "*OKI320IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI321IBM = "*OKI321IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI390IBM = "*OKI390IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI391IBM = "*OKI391IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI393IBM = "*OKI393IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI590IBM = "*OKI590IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI591IBM = "*OKI591IBM";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI400 = "*OKI400";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI800 = "*OKI800";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI810 = "*OKI810";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI820 = "*OKI820";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_OKI3410 = "*OKI3410";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1123EP = "*PAN1123EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1124EP = "*PAN1124EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1124IEP = "*PAN1124IEP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1180EP = "*PAN1180EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1180IEP = "*PAN1180IEP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1191EP = "*PAN1191EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1624EP = "*PAN1624EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1654EP = "*PAN1654EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN1695EP = "*PAN1695EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN2123EP = "*PAN2123EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN2124EP = "*PAN2124EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN2180EP = "*PAN2180EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN2624EP = "*PAN2624EP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN4410HP = "*PAN4410HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN4420HP = "*PAN4420HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN4430HP = "*PAN4430HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN4450IHP = "*PAN4450IHP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_PAN4451HP = "*PAN4451HP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4215MRP = "*XRX4215MRP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4219MRP = "*XRX4219MRP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4220MRP = "*XRX4220MRP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4230MRP = "*XRX4230MRP";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4235 =	"*XRX4235";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_XRX4700II = "*XRX4700II";

  /**
   * This series runs from the base value through _1 to _21 without gaps. One member, _10, is
   * referenced below as the DBCS default.
   */
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575 = "*IBM5575";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_1 = "*IBM5575_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_2 = "*IBM5575_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_3 = "*IBM5575_3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_4 = "*IBM5575_4";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_5 = "*IBM5575_5";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_6 = "*IBM5575_6";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_7 = "*IBM5575_7";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_8 = "*IBM5575_8";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_9 = "*IBM5575_9";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_10 = "*IBM5575_10";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_11 = "*IBM5575_11";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_12 = "*IBM5575_12";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_13 = "*IBM5575_13";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_14 = "*IBM5575_14";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_15 = "*IBM5575_15";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_16 = "*IBM5575_16";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_17 = "*IBM5575_17";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_18 = "*IBM5575_18";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_19 = "*IBM5575_19";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_20 = "*IBM5575_20";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_21 = "*IBM5575_21";

  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES =
      "*IBMPAGES";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_1 =
      "*IBMPAGES_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_2 =
      "*IBMPAGES_2";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_3 =
      "*IBMPAGES_3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_4 =
      "*IBMPAGES_4";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_5 =
      "*IBMPAGES_5";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_6 =
      "*IBMPAGES_6";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES_7 =
      "*IBMPAGES_7";

  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES300 =
      "*IBMPAGES300";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES300_1 =
      "*IBMPAGES300_1";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_IBMPAGES300_2 =
      "*IBMPAGES300_2";

  public final static String SESSION_PRINT_5250_PRINTER_MODEL_CANLIPS3 =
      "*CANLIPS3";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_HPDBCS =
      "*HPDBCS";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_ESCPDBCS =
      "*ESCPDBCS";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECPCPR201 =
      "*NECPCPR201";
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_NECPCPR201_1 =
      "*NECPCPR201_1";
  //****************
  /**
   *  The following default printer model, aplies to all SBCS
   *  codepages ("English-like").
   */
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_DEFAULT_SBCS =
      SESSION_PRINT_5250_PRINTER_MODEL_IBM42011;

  /**
   *  The following default printer model, applies to all DBCS codepages.
   */
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_DEFAULT_DBCS =
      SESSION_PRINT_5250_PRINTER_MODEL_IBM5575_10;

  /**
   * createDefaultProperties stores this value, which equals the SBCS default, for every profile
   * regardless of code page.
   */
  public final static String SESSION_PRINT_5250_PRINTER_MODEL_DEFAULT =
      SESSION_PRINT_5250_PRINTER_MODEL_IBM42011;

  /**
   * Two-character form codes run in sequence from "00" to "10", then jump to "FE" for SAME and
   * "FF" for NONE. They are compared as text, so "0A" and "0a" are different values.
   */
  public final static String SESSION_PRINT_FORM_DEFAULT = "00";
  public final static String SESSION_PRINT_FORM_LETTER = "01";
  public final static String SESSION_PRINT_FORM_LEGAL = "02";
  public final static String SESSION_PRINT_FORM_EXECUTIVE = "03";
  public final static String SESSION_PRINT_FORM_A4 = "04";
  public final static String SESSION_PRINT_FORM_A5 = "05";
  public final static String SESSION_PRINT_FORM_B5 = "06";
  public final static String SESSION_PRINT_FORM_CONT80 = "07";
  public final static String SESSION_PRINT_FORM_CONT132 = "08";
  public final static String SESSION_PRINT_FORM_MONARCH = "09";
  public final static String SESSION_PRINT_FORM_NUMBER9 = "0A";
  public final static String SESSION_PRINT_FORM_NUMBER10 = "0B";
  public final static String SESSION_PRINT_FORM_C5 = "0C";
  public final static String SESSION_PRINT_FORM_DL = "0D";
  public final static String SESSION_PRINT_FORM_A3 = "0E";
  public final static String SESSION_PRINT_FORM_B4 = "0F";
  public final static String SESSION_PRINT_FORM_LEDGER = "10";
  public final static String SESSION_PRINT_FORM_SAME = "FE";
  public final static String SESSION_PRINT_FORM_NONE = "FF";

  /**
   * Both drawers and the envelope hopper default to form "00". createDefaultProperties writes all
   * three.
   */
  public final static String SESSION_PRINT_5250_DRAWER_1 = "drawer1";
  public final static String SESSION_PRINT_5250_DRAWER_1_DEFAULT =
      SESSION_PRINT_FORM_DEFAULT;
  public final static String SESSION_PRINT_5250_DRAWER_2 = "drawer2";
  public final static String SESSION_PRINT_5250_DRAWER_2_DEFAULT =
      SESSION_PRINT_FORM_DEFAULT;
  public final static String SESSION_PRINT_5250_ENVELOPE_HOPPER =	"envelopeHopper";
  public final static String SESSION_PRINT_5250_ENVELOPE_HOPPER_DEFAULT =
      SESSION_PRINT_FORM_DEFAULT;
  /**
   * Stored under "asciiCodePage899" with default OFF.
   */
  public final static String SESSION_PRINT_5250_ASCII_CODEPAGE_899 =
      "asciiCodePage899";
  public final static String SESSION_PRINT_5250_ASCII_CODEPAGE_899_DEFAULT =
      SESSION_OFF;
  /**
   * Default "QSYSOPR" is stored by createDefaultProperties under "messageQueue", and "*LIBL" under
   * "messageLibrary".
   */
  public final static String SESSION_PRINT_5250_MESSAGE_QUEUE =
      "messageQueue";
  public final static String SESSION_PRINT_5250_MESSAGE_QUEUE_DEFAULT =
      "QSYSOPR";
  public final static String SESSION_PRINT_5250_MESSAGE_LIBRARY =
      "messageLibrary";
  public final static String SESSION_PRINT_5250_MESSAGE_LIBRARY_DEFAULT =
      "*LIBL";

  //****************
  //5250 printer fonts
  public final static String SESSION_PRINT_5250_HOST_FONT =
      "hostFont"; 		// host font key
  /**
   * Host font values are decimal codes kept as text, compared as strings, and not parsed anywhere
   * in this class. createDefaultProperties stores SESSION_PRINT_5250_HOST_FONT_DEFAULT under
   * "hostFont", and that default resolves to the Courier_A code "11". Several typefaces appear
   * under more than one code with letter suffixes, so the suffix, not the typeface name,
   * identifies the entry.
   */
  public final static String SESSION_PRINT_5250_HOST_FONT_Delegate =
      "2"; 		//  Typeface:  Delegate;
  public final static String SESSION_PRINT_5250_HOST_FONT_OCR_B_1 =
      "3";					//  Typeface:  3 = OCR B (1);
  public final static String SESSION_PRINT_5250_HOST_FONT_Rhetoric_Orator =
      "5"; 		//  Typeface:  Rhetoric Orator
  public final static String SESSION_PRINT_5250_HOST_FONT_Scribe_Symbol =
      "8";        // Typface: Calligraphic
  public final static String SESSION_PRINT_5250_HOST_FONT_Cyrillic_22 =
      "10";				//  Typeface: Cyrillic 22
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_A =
      "11"; 		//  Typeface:  Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_A =
      "12"; 		//  Typeface:  Prestige, Medium
  public final static String SESSION_PRINT_5250_HOST_FONT_Artisan =
      "13"; 				//  Typeface:  Artisan, 24-dot
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Italic_A =
      "18"; 		//  Typeface:  Courier, Italic (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_OCR_A_1 =
      "19";				//  Typeface:  OCR A (1)
  public final static String SESSION_PRINT_5250_HOST_FONT_Pica =
      "20";            			//  Typeface:  Pica(R) (C/T1), Medium(R)
  public final static String SESSION_PRINT_5250_HOST_FONT_Katakana_A =
      "21";				//  Typeface:  Katakana, 16-dot
  public final static String SESSION_PRINT_5250_HOST_FONT_Presentor =
      "25";				//  Typeface:  Presentor, 28-dot
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_A =
      "26";			//  Typeface:  Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Symbol_A =
      "30";			//  typeface:  Symbol A
  public final static String SESSION_PRINT_5250_HOST_FONT_Aviv_A =
      "31";              		//  Typeface:  Avivre Ven, Medium, 12-dot
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_A =
      "36";  //  Typeface: Letter Gothic, Medium
  public final static String SESSION_PRINT_5250_HOST_FONT_Orator_Bold_A =
      "38";			//  Typeface:  Orator, Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Bold_A =
      "39";            	//  Typeface:  Gothic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_A =
      "40";				//  Typeface:  Gothic (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Roman_Text =
      "41";        		//  Typeface:  Roman Text
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_A =
      "42";            		//  Typeface:  Serif Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_Italic_A =
      "43";			//  Typeface:  Serif Gothic Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Katakana_Gothic =
      "44";			//  Katakana Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Bold_A =
      "46";			//  Typeface: Courier Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_A =
      "49";       		//  Typeface: Shalom 
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_Bold_A =
      "50";              	//  Typeface:  Shalom Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_B =
      "51";			//  Typeface: Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_B =
      "52";		//  Typeface:   Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Aviv_Bold_A =
      "55";	//  Typeface: Aviv Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_A =
      "61";		//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_A =
      "62";	//  Typeface: Nasseim Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Bold_A =
      "63";	//  Typeface: Nasseim Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_Bold_A =
      "64";
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_B =
      "66";				//  Typeface:  Gothic (B), 20-dot
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Italic =
      "68";		//  Typeface:  Gothic I talic
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Bold_B =
      "69";		//  Typeface:  Gothic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_B =
      "70";        		//  Typeface: Serif
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_Italic_B =
      "71";			//  Typeface: Serif Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_Bold =
      "72";			//  Typeface: Serif Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_C =
      "74";			//  Typeface:  Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_C =
      "75";				//  Typeface: Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_APL_A =
      "76";				//  Typeface:  APL, (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Katakana_B =
      "78";            			//  Typeface:  Katakana
  public final static String SESSION_PRINT_5250_HOST_FONT_Symbol_B =
      "80";			//  Typeface:  Symbol (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Script =
      "84";			//  Typeface: Script
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_D =
      "85";				//  Typeface: Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_B =
      "86";               		//  Typeface: Prestige
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_B =
      "87";	//  Typeface: Letter Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Light_Italic =
      "91"; 			//  Typeface: Light Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Italic_B =
      "92"; 		//  Typeface: Courier Italic (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Adjudant =
      "95";			//  Typeface: Adjudant
  public final static String SESSION_PRINT_5250_HOST_FONT_Old_World =
      "96"; 			//  Typeface: Old World, Medium
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_B =
      "98";          		//  Typeface: Shalom
  public final static String SESSION_PRINT_5250_HOST_FONT_Aviv_B =
      "99";           		//  Typeface: Aviv Ven
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_Bold_B =
      "101";        		//  Typeface: Shalom
  public final static String SESSION_PRINT_5250_HOST_FONT_Aviv_Bold_B =
      "102";        		//  Typeface: Aviv
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_B =
      "103";			//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_Italic =
      "109";  //  Typeface: Letter Gothic Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_Bold_A =
      "110";		//  Typeface: Letter Gothic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_Bold_A =
      "111";			//  Typeface: Prestige, Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_Italic_A =
      "112";//  Typeface: Prestige Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Essay_A =
      "154";			//  Typeface: Essay , Bold Condensed
  public final static String SESSION_PRINT_5250_HOST_FONT_Boldface_Italic =
      "155";		//  Typeface: Boldface Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Title =
      "157";				//  Typeface: Title (Extended)
  public final static String SESSION_PRINT_5250_HOST_FONT_Modern =
      "158";			//  Typeface: Modern
  public final static String SESSION_PRINT_5250_HOST_FONT_Boldface_A =
      "159";			//  Typeface: Boldface
  public final static String SESSION_PRINT_5250_HOST_FONT_Essay_B =
      "160";				//  Typeface: Essay
  public final static String SESSION_PRINT_5250_HOST_FONT_Essay_Italic =
      "162";			//  Typfeace: Essay, Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Essay_Bold =
      "163";			//  Typefeace:  Essay, Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_C =
      "164";			//  Typeface: Prestige
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_A =
      "167";      		//  Typeface: Barak
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_Bold_A =
      "168";  //  Typeface:  Barat, Bold (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Essay_C =
      "173";			//  Typeface: Essay
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_C =
      "174";                	//  Typeface: Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Document =
      "175";			//  Typeface: Document
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_B =
      "178";			//  Typeface: Barak
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_Bold_B =
      "179";  //  Typeface:  Barak Bold (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_C =
      "180";			//  Typeface:  Barak (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_8_Mixed_Bold =
      "181"; 	//  Typeface:  Barak, 8-point, Mixed, Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_D =
      "182";			//  Typeface:  Barak (D)
  public final static String SESSION_PRINT_5250_HOST_FONT_Barak_Bold_C =
      "183";  //  Typeface: Barak Bold(C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Press_Roman =
      "186";		//  Typeface:  Press Roman
  public final static String SESSION_PRINT_5250_HOST_FONT_Press_Roman_Bold =
      "187"; 	//  Typeface:  Press Roman Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Press_Roman_Italic =
      "188";    	//  Typeface:  Press Roman Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Press_Roman_Italic_Bold =
      "189";
  public final static String SESSION_PRINT_5250_HOST_FONT_Foundry =
      "190";			//  Typefacce: Foundry, Backslant
  public final static String SESSION_PRINT_5250_HOST_FONT_Foundry_Bold =
      "191";			//  Typeface: Foundry, Backslant Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Foundry_Italic =
      "194";	//  Typeface: Foundry, Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Foundry_Italic_Bold =
      "195"; 	//  Typeface: Foundry, Italic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Data_1 =
      "203";				//  Typeface: Data (B) (1)
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_D =
      "204";			//  Typeface: Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_E =
      "205";			//  Typeface: Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_C =
      "211";              	//  Typeface: Shalom
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_Bold_C =
      "212";              	//  Typeface:  Shalom Bold (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_D =
      "221";			//  Typeface: Prestige
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_D =
      "222";				//  Typeface: Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_E =
      "223";				//  Typeface: Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Symbol_C =
      "225";				//  Typeface: Symbol
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_D =
      "226";               		//  Typeface: Shalom
  public final static String SESSION_PRINT_5250_HOST_FONT_Serif_C =
      "229";				//  Typeface: Serif
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_E =
      "230"; 			//  Typeface: Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_F =
      "232";			//  Typeface: Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Courier =
      "233";			//  Typeface: Matrix Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_Bold_D =
      "234";              	//  Typeface:  Shalom Bold (D)
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Double_Wide =
      "244";   		//  Typeface:  Courier Double Wide
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Bold_Double_Wide =
      "245"; //  Typeface: Courier Bold Double-wide
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_Bold_E =
      "247";         		//  Typeface:  Shalom Bold (E)
  public final static String SESSION_PRINT_5250_HOST_FONT_Shalom_E =
      "248";               		//  Typeface: Shalom (E)
  public final static String SESSION_PRINT_5250_HOST_FONT_Katakana_C =
      "249";		//  Typeface: Katakana
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_F =
      "252";				//  Typeface: Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Bold_B =
      "253";               	//  Typeface:  Courier Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_G =
      "254";				//  Typeface: Courier
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_G =
      "255";			//  Typeface:  Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_E =
      "256";				//  Typeface: Prestige
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_H =
      "258";			//  Typeface: Matrix Gothic (H)
  public final static String SESSION_PRINT_5250_HOST_FONT_Matrix_Gothic_I =
      "259";			//  Typeface: Matrix Gothic
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_C =
      "279";               		//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Text_A =
      "281";	//  Typeface: Gothic Text (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Aviv_C =
      "282";               		//  Typeface: Aviv
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_C =
      "283";  //  Typeface: Letter Gothic (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_D =
      "285";            //  Typeface: Letter Gothic (D)
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Text_B =
      "290";		//  Typeface: Gothic Text (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_F =
      "300";				//  Typeface: Gothic (F)
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_Text_C =
      "304";		//  Typeface: Gothic Text (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_OCR_A_2 =
      "305";				//  Typeface: OCR A (2)
  public final static String SESSION_PRINT_5250_HOST_FONT_OCR_B_2 =
      "306";				//  Typeface: OCR B (2)
  public final static String SESSION_PRINT_5250_HOST_FONT_APL_B =
      "307";				//  Typeface: Apl B
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_Bold_B =
      "318";		//  Typeface:  Prestige Bold (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_Italic_B =
      "319";		//  Typeface:  Prestige Italic (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_APL_Bold =
      "322";			//  Typeface:  APL Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Gothic_G =
      "400";				//  Typeface: Gothic (G)
  public final static String SESSION_PRINT_5250_HOST_FONT_Letter_Gothic_Bold_B =
      "404";	//  Typefaace:  Letter Gothic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Roman_Medium =
      "416";	//  Typeface:  Courier Roman Medium (monospaced)
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Roman_Bold =
      "420"; //  Typeface:  Courier Roman Bold (monospaced)
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Roman_Italic =
      "424";  // Typeface:  Courier Roman Italic (monospaced)
  public final static String SESSION_PRINT_5250_HOST_FONT_Courier_Roman_Italic_Bold =
      "428";
  public final static String SESSION_PRINT_5250_HOST_FONT_Prestige_F =
      "432";   			//  Typeface: Prestige
  public final static String SESSION_PRINT_5250_HOST_FONT_Orator_Bold_B =
      "434";                   //  Tyfeface: Orator, Bold (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Orator_Bold_C =
      "435";                   //  Tyfeface: Orator (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_A =
      "751";             //  Typeface: CUS Sonoran Sans Serif (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_D =
      "752";  // Nasseem (or Naseem) Typeface (D)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Bold_B =
      "753";  // Nasseem (or Naseem) typeface (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Bold_C =
      "754";  // Nasseem (or Naseem) Bold (C)typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Bold_D =
      "755";  // Nasseem (or Naseem) Bold (D) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_B =
      "756";  //      Nasseem (or Naseem) Italic (B) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_Bold_B =
      "757";  // Nasseem (or Naseem) Italic Bold (B) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_Bold_C =
      "758";  // Nasseem (or Naseem) Italic Bold (C) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_Bold_D =
      "759";  // Nasseem (or Naseem) Italic Bold (D) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_A =
      "760";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Bold_A =
      "761"; 	//  Typeface:  Times Roman Bold (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Bold_B =
      "762";	//  Times Roman bold (B) typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Italic_A =
      "763"; 	//  Times Roman Italic (A)typeface
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Bold_Italic_A =
      "764";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Bold_Italic_B =
      "765";
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_B =
      "1051";            //  Typeface: Cus Sonoran Sans Serif (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Bold_A =
      "1053";           //  Typeface: CUS Sonoran Sans Serif Bold (A)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Italic_C =
      "1056";         //  Typeface: Sonoran Serif  Sans Italic (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_C =
      "1351";           //  Typeface: Cus Sonoran Sans Serif (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Bold_B =
      "1653";           //  Typeface: CUS Sonoran Sans Serif Bold (B)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Bold_C =
      "1803";           //  Typeface: CUS Sonoran Sans Serif Bold (C)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Bold_D =
      "2103";           //  Typeface: CUS Sonoran Sans Serif Bold (D)
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Roman_Medium =
      "2304";     //  Typeface:  Helvetica Roman Medium
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Roman_Italic =
      "2305";       //  Typeface:  Helvetica Roman Italic
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Roman_Italic_Bold =
      "2306";        //  Typeface:  Helvetica Roman Italic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_New_Roman_Medium =
      "2308";    //  Typeface:  Times New Roman Medium (proportional)
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_New_Roman_Bold =
      "2309";       //  Typeface:  Times New Roman Bold (proportional)
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_New_Roman_Italic =
      "2310";     //  Typeface:  Times New Roman Italic (proportional)
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_New_Roman_Italic_Bold =
      "2311";   //  Typeface:  Times New Roman Italic Bold (proportional)
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif = "4407";
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Bold_E =
      "4427";
  public final static String SESSION_PRINT_5250_HOST_FONT_Sonoran_Serif_Italic =
      "4535";
  public final static String SESSION_PRINT_5250_HOST_FONT_Goudy =
      "4919";
  public final static String SESSION_PRINT_5250_HOST_FONT_Goudy_Bold =
      "4939";
  public final static String SESSION_PRINT_5250_HOST_FONT_Goudy_Italic =
      "5047";
  public final static String SESSION_PRINT_5250_HOST_FONT_Goudy_Bold_Italic =
      "5067";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_B =
      "5687";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Bold_C =
      "5707";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Italic_B =
      "5815";
  public final static String SESSION_PRINT_5250_HOST_FONT_Times_Roman_Italic_Bold =
      "5835";
  public final static String SESSION_PRINT_5250_HOST_FONT_University =
      "5943";
  public final static String SESSION_PRINT_5250_HOST_FONT_Palatino =
      "6199";
  public final static String SESSION_PRINT_5250_HOST_FONT_Palatino_Bold =
      "6219";
  public final static String SESSION_PRINT_5250_HOST_FONT_Palatino_Italic =
      "6327";
  public final static String SESSION_PRINT_5250_HOST_FONT_Palatino_Italic_Bold =
      "6347";
  public final static String SESSION_PRINT_5250_HOST_FONT_Baskerville =
      "8503";
  public final static String SESSION_PRINT_5250_HOST_FONT_Baskerville_Bold =
      "8523";
  public final static String SESSION_PRINT_5250_HOST_FONT_Baskerville_Italic =
      "8631";
  public final static String SESSION_PRINT_5250_HOST_FONT_Baskerville_Italic_Bold =
      "8651";
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_E =
      "8759";              		//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Bold_F =
      "8779";            		//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_C =
      "8887";      		//  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Nasseem_Italic_Bold =
      "8907";  //  Typeface: Nasseim (or Naseem)
  public final static String SESSION_PRINT_5250_HOST_FONT_Narkisim = "12855";

  public final static String SESSION_PRINT_5250_HOST_FONT_Narkisim_Bold =
      "12875";
  public final static String SESSION_PRINT_5250_HOST_FONT_Century_Schoolbook =
      "16951";
  public final static String SESSION_PRINT_5250_HOST_FONT_Century_Schoolbook_Bold =
      "16971";
  public final static String SESSION_PRINT_5250_HOST_FONT_Century_Schoolbook_Italic =
      "17079";
  public final static String SESSION_PRINT_5250_HOST_FONT_Century_Schoolbook_Italic_Bold =
      "17099";
  public final static String SESSION_PRINT_5250_HOST_FONT_Boldface_B =
      "20224";			//  Typeface: Boldface
  public final static String SESSION_PRINT_5250_HOST_FONT_Optima =
      "33335";
  public final static String SESSION_PRINT_5250_HOST_FONT_Optima_Bold =
      "33355"; 				//  Typeface: Optima
  public final static String SESSION_PRINT_5250_HOST_FONT_Optima_Italic =
      "33463";
  public final static String SESSION_PRINT_5250_HOST_FONT_Optima_Italic_Bold =
      "33483"; 			//  Typeface: Optima Italic Bold
  public final static String SESSION_PRINT_5250_HOST_FONT_Futura =
      "33591";
  public final static String SESSION_PRINT_5250_HOST_FONT_Futura_Bold =
      "33601";
  public final static String SESSION_PRINT_5250_HOST_FONT_Futura_Italic =
      "33719";
  public final static String SESSION_PRINT_5250_HOST_FONT_Futura_Italic_Bold =
      "33729";
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica =
      "34103";
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Bold =
      "34123";
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Italic =
      "34231";
  public final static String SESSION_PRINT_5250_HOST_FONT_Helvetica_Italic_Bold =
      "34251";
  public final static String SESSION_PRINT_5250_HOST_FONT_Old_English =
      "37431";
  public final static String SESSION_PRINT_5250_HOST_FONT_Coronet_Cursive =
      "41783";
  public final static String SESSION_PRINT_5250_HOST_FONT_Coronet_Cursive_Bold =
      "41803";
  //****************
  public final static String SESSION_PRINT_5250_HOST_FONT_DEFAULT =
      SESSION_PRINT_5250_HOST_FONT_Courier_A;

  /**
   * The customizing-object flag defaults to OFF, with the object "*NONE" and the library "*LIBL".
   * createDefaultProperties writes all three.
   */
  public final static String SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT =	"useCustomizingObject";
  public final static String SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT_DEFAULT =
      SESSION_OFF;
  public final static String SESSION_PRINT_5250_CUSTOMIZING_OBJECT =
      "customizingObject";
  public final static String SESSION_PRINT_5250_CUSTOMIZING_OBJECT_DEFAULT =
      "*NONE";
  public final static String SESSION_PRINT_5250_CUSTOMIZING_LIBRARY =
      "customizingLibrary";
  public final static String SESSION_PRINT_5250_CUSTOMIZING_LIBRARY_DEFAULT =
      "*LIBL";

  //****************

  public final static String SESSION_PRINT_ISO_A3_STR = "5";
  /**
   * The A4 value "6" and the letter value "51" are the only paper sizes the builders choose. Every
   * builder sets "pdfPaperSize" to "51" for US or Canada and to "6" for any other country.
   */
  public final static String SESSION_PRINT_ISO_A4_STR = "6";
  public final static String SESSION_PRINT_ISO_A5_STR = "7";
  public final static String SESSION_PRINT_ISO_B4_STR = "17";
  public final static String SESSION_PRINT_ISO_B5_STR = "18";
  public final static String SESSION_PRINT_JIS_B4_STR = "28";
  public final static String SESSION_PRINT_JIS_B5_STR = "29";
  public final static String SESSION_PRINT_ISO_C5_STR = "40";
  public final static String SESSION_PRINT_ISO_DESIGNATED_LONG_STR = "46";
  public final static String SESSION_PRINT_EXECUTIVE_STR = "47";
  public final static String SESSION_PRINT_LEDGER_STR = "50";
  public final static String SESSION_PRINT_NA_LETTER_STR = "51";
  public final static String SESSION_PRINT_NA_LEGAL_STR = "52";
  public final static String SESSION_PRINT_NA_NUMBER_9_ENVELOPE_STR = "66";
  public final static String SESSION_PRINT_NA_NUMBER_10_ENVELOPE_STR = "67";
  public final static String SESSION_PRINT_MONARCH_ENVELOPE_STR = "73";
  /**
   * The continuous-form values sit apart from the others at "10000" and "10001". Any code that
   * parses these as integers must allow for numbers of that size.
   */
  public final static String SESSION_PRINT_CONTINUOUS_80_COLUMNS_STR = "10000";
  public final static String SESSION_PRINT_CONTINUOUS_132_COLUMNS_STR = "10001";
  /**
   * The builders use "0", portrait, as the pdfPaperOrientation default. No builder chooses
   * landscape.
   */
  public final static String SESSION_PRINT_PDF_ORIENTATION_PORTRAIT = "0";
  public final static String SESSION_PRINT_PDF_ORIENTATION_LANDSCAPE = "1";
  //SBCS fonts
  public final static String SESSION_PRINT_PDF_FONT_COURIER = "Courier";
  /**
   * The text of these font constants is written to the "pdfFont" entry. Both printer builders
   * default it to "Courier", the same text as SESSION_PRINT_PDF_FONT_COURIER and
   * SESSION_PRINT_SESSION_PDF_FONT_DEFAULT.
   */
  public final static String SESSION_PRINT_PDF_FONT_COURIERNEWPSMT = "CourierNewPSMT";
  public final static String SESSION_PRINT_PDF_FONT_LUCIDACONSOLE = "LucidaConsole";
  //DBCS fonts
  public static final String SESSION_PRINT_PDF_FONT_KOZMINPRO = "KozMinPro-Regular-Acro";
  /**
   * The names for double-byte, Thai and bidirectional text are plain strings. No builder here
   * selects them by code page or locale.
   */
  public static final String SESSION_PRINT_PDF_FONT_MSUNGSTD = "MSungStd-Light-Acro";
  public static final String SESSION_PRINT_PDF_FONT_STSONGSTD = "STSongStd-Light-Acro";
  public static final String SESSION_PRINT_PDF_FONT_HYSMYEONGJOSTD = "HYSMyeongJoStd-Medium-Acro";
  //Thai Font
  public static final String SESSION_PRINT_PDF_FONT_COURIERTHAI = "CourierThai";
  //Bidi Fonts
  public static final String SESSION_PRINT_PDF_FONT_SHALOM = "Shalom";
  public static final String SESSION_PRINT_PDF_FONT_NARKISSIM = "Narkissim";
  public static final String SESSION_PRINT_PDF_FONT_NARKISS_TAM = "Narkiss Tam";
  public static final String SESSION_PRINT_PDF_FONT_CUMBERLAND = "Cumberland";
  public static final String SESSION_PRINT_PDF_FONT_TYPING_ARABIC = "TypingArabic";

  /**
   * Builds a new, independent Properties object on each call, so callers may change it freely. It
   * mixes literal keys such as "SESSION_TYPE" with the key constants of this class, and it
   * consults only the file separator and the locale country. No instance state is read.
   */
  public static Properties createDefaultProperties(){

    Properties tmpProp = new Properties();

    // The literal key names must match what the session reads. These four are the only entries
    // written with literal keys other than the printer entries.
    tmpProp.put("SESSION_TYPE", SESSION_PRINT_SESSION_TYPE_DEFAULT);
    tmpProp.put("SESSION_HOST", SESSION_PRINT_SESSION_HOST_DEFAULT);
    tmpProp.put("SESSION_HOST_PORT", SESSION_PRINT_SESSION_HOST_PORT_DEFAULT);
    tmpProp.put("SESSION_TN_ENHANCED", SESSION_PRINT_SESSION_TN_ENHANCED_DEFAULT);
    tmpProp.put("printBufferSize", SESSION_PRINT_SESSION_PRINT_BUFFSIZE_DEFAULT);
    // The initial true is always overwritten by the branch below. It only satisfies definite
    // assignment.
    boolean isPlatWindows = true ;

    String defaultPrinterName = "";
    // The platform is detected by the path separator: "/" counts as non-Windows and selects
    // "/dev/lp0" with useWindowsPrinter OFF. Any other separator, such as "\\" on Windows, selects
    // "LPT1" with useWindowsPrinter ON.
    if (java.lang.System.getProperty("file.separator").equals("/"))  {
      isPlatWindows = false;
      defaultPrinterName = "/dev/lp0";
    } else  {
      isPlatWindows = true;
      defaultPrinterName = "LPT1";
    }
    // Properties.put replaces the previous value, so writing the same key twice leaves a single
    // "printerName" entry.
    tmpProp.put("printerName", defaultPrinterName);
    tmpProp.put("printerName", defaultPrinterName);
    if(isPlatWindows)    {
      tmpProp.put("useWindowsPrinter", SESSION_ON);
    }else {
      tmpProp.put("useWindowsPrinter", SESSION_OFF);
    }

    // The country is read once and reused for both the paper size and the characters-per-inch
    // choice. The two entries therefore always agree: A4 with "12", or letter with "10".
    String countryCode = HODLocaleInfo.getCurrentLocale().getCountry();
    // The test is true when the country is neither "US" nor "CA". For example, "GB" gives the A4
    // value "6" and "US" gives the letter value "51".
    tmpProp.put("pdfPaperSize", (!countryCode.equals(java.util.Locale.US.getCountry()) &&
                                         !countryCode.equals(java.util.Locale.CANADA.getCountry())) ? SESSION_PRINT_ISO_A4_STR : SESSION_PRINT_NA_LETTER_STR );

    // The keys from here on are the key constants of this class, so renaming a key constant
    // changes what default profiles contain.
    tmpProp.put(SESSION_PRINT_THAI_DISPLAY_MODE , SESSION_PRINT_THAI_DISPLAY_MODE_DEFAULT);
    tmpProp.put(SESSION_PRINT_UDC_SETTING , SESSION_PRINT_UDC_SETTING_DEFAULT);
    tmpProp.put(SESSION_PRINT_UDC_TABLE_SELECTION , SESSION_PRINT_UDC_TABLE_SELECTION_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_PDT_FILE , SESSION_PRINT_3270_PDT_FILE_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_FACE_NAME , SESSION_PRINT_3270_FACE_NAME_DEFAULT);

    tmpProp.put(SESSION_PRINT_3270_SUPPRESS_NULL_LINES ,
        SESSION_PRINT_3270_SUPPRESS_NULL_LINES_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES ,
        SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_CR ,
        SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_CR_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_NL ,
        SESSION_PRINT_3270_SUPPRESS_AUTO_NEWL_NL_DEFAULT);
    tmpProp.put( SESSION_PRINT_3270_IGNORE_FF_FIRST_POS,
        SESSION_PRINT_3270_IGNORE_FF_FIRST_POS_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_FF_TAKES_PRINT_POS ,
        SESSION_PRINT_3270_FF_TAKES_PRINT_POS_DEFAULT);
    // The timing defaults go in as text: intervTime "10", concatTime "0" and termTime "0".
    tmpProp.put(SESSION_PRINT_3270_INTERV_TIME , SESSION_PRINT_3270_INTERV_TIME_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_CONCAT_TIME ,	SESSION_PRINT_3270_CONCAT_TIME_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_TERM_TIME , SESSION_PRINT_3270_TERM_TIME_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_BEST_FIT , SESSION_PRINT_3270_BEST_FIT_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_IGNORE_ATTR , SESSION_PRINT_3270_IGNORE_ATTR_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_SCS_SENSE , SESSION_PRINT_3270_SCS_SENSE_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_INHERIT_PARMS , SESSION_PRINT_3270_INHERIT_PARMS_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_TRACTOR , SESSION_PRINT_3270_TRACTOR_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_FORM_FEED_POS ,	SESSION_PRINT_3270_FORM_FEED_POS_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_DRAW_FIELD_ATTR ,
        SESSION_PRINT_3270_DRAW_FIELD_ATTR_DEFAULT);
    tmpProp.put(SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE ,
        SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE_DEFAULT);
    // Uses the same country test as pdfPaperSize, so "DE" gives "12" and "CA" gives "10".
    tmpProp.put(SESSION_PRINT_3270_CPI ,
            (!countryCode.equals(java.util.Locale.US.getCountry()) &&
                !countryCode.equals(java.util.Locale.CANADA.getCountry())) ? SESSION_PRINT_3270_CPI_DEFAULT_FOR_A4 : SESSION_PRINT_3270_CPI_DEFAULT );

    tmpProp.put(SESSION_PRINT_3270_LPI , SESSION_PRINT_3270_LPI_DEFAULT );
    tmpProp.put(SESSION_PRINT_3270_CPL , SESSION_PRINT_3270_CPL_DEFAULT );
    tmpProp.put(SESSION_PRINT_3270_LPP , SESSION_PRINT_3270_LPP_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_PRINTER_MANUFACTURER ,
        SESSION_PRINT_5250_PRINTER_MANUFACTURER_DEFAULT );
    // The general model default is used instead of the SBCS or DBCS variant, whatever the code
    // page.
    tmpProp.put(SESSION_PRINT_5250_PRINTER_MODEL ,
        SESSION_PRINT_5250_PRINTER_MODEL_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_DRAWER_1 , SESSION_PRINT_5250_DRAWER_1_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_DRAWER_2 , SESSION_PRINT_5250_DRAWER_2_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_ENVELOPE_HOPPER ,
        SESSION_PRINT_5250_ENVELOPE_HOPPER_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_ASCII_CODEPAGE_899 ,
        SESSION_PRINT_5250_ASCII_CODEPAGE_899_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_MESSAGE_QUEUE , SESSION_PRINT_5250_MESSAGE_QUEUE_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_MESSAGE_LIBRARY , SESSION_PRINT_5250_MESSAGE_LIBRARY_DEFAULT );
    // The host font default resolves to the Courier_A code "11".
    tmpProp.put(SESSION_PRINT_5250_HOST_FONT , SESSION_PRINT_5250_HOST_FONT_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT ,
        SESSION_PRINT_5250_USE_CUSTOMIZING_OBJECT_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_CUSTOMIZING_OBJECT ,
        SESSION_PRINT_5250_CUSTOMIZING_OBJECT_DEFAULT );
    tmpProp.put(SESSION_PRINT_5250_CUSTOMIZING_LIBRARY ,
        SESSION_PRINT_5250_CUSTOMIZING_LIBRARY_DEFAULT );

    tmpProp.put( SESSION_PRINT_3270_RTL_FILE, SESSION_PRINT_3270_RTL_FILE_DEFAULT );
    tmpProp.put( SESSION_PRINT_3270_SYMMETRIC_SWAP, SESSION_PRINT_3270_SYMMETRIC_SWAP_DEFAULT );
    tmpProp.put( SESSION_PRINT_3270_NUMERIC_SWAP, SESSION_PRINT_3270_NUMERIC_SWAP_DEFAULT );

    // The returned map holds only String values, because every default used here is a String
    // constant.
    return tmpProp;
  }


  /**
   * Returns a Hashtable whose values carry Java types (Boolean, Integer or String), unlike the
   * all-text Properties builders. Any aType other than 1 returns an empty Hashtable.
   */
  public static Hashtable createDefaultPrinterPropertiesInfo( int aType ){

    boolean isPlatWindows = true;
    String countryCode;
    String defaultPrinterName;
    // A new table is created per call, so callers own the result.
    Hashtable tmp_prop = new Hashtable();

    // 1 = host printer
    if ( aType == 1 )
    {
      // new Boolean(String) is true only when the text equals "true" ignoring case. Each Boolean
      // here therefore depends on the text held by SESSION_ON and SESSION_OFF.
      tmp_prop.put("printDestination",  new Boolean(SESSION_PRINT_SESSION_PRINT_DESTINATION_DEFAULT));
      tmp_prop.put("printFileName",     new String(SESSION_PRINT_SESSION_PRINT_FILE_NAME_DEFAULT));
      tmp_prop.put("separateFiles",     new Boolean(SESSION_PRINT_SESSION_PRINT_SEPARATE_FILES_DEFAULT));

      // Detects the platform by the path separator like createDefaultProperties, not through
      // BaseEnvironment as createDefaultPrinterProperties does. The two methods can disagree if
      // those tests give different answers.
      if (java.lang.System.getProperty("file.separator").equals("/"))  {
        isPlatWindows = false;
        defaultPrinterName = "/dev/lp0";
      } else  {
        isPlatWindows = true;
        defaultPrinterName = "LPT1";
      }

      // The same printer names as the other builders: "/dev/lp0" for a "/" separator and "LPT1"
      // otherwise.
      tmp_prop.put( "printerName", new String( defaultPrinterName ) );
      if (isPlatWindows)
      {
        tmp_prop.put("useWindowsPrinter",          new Boolean(SESSION_ON));
        // Only the Windows branch adds "faceName". Hashtable rejects null values, so this line
        // needs getDefaultWindowsFont to return a non-null font name.
        tmp_prop.put("faceName",          CodePage.getDefaultWindowsFont());
      }
      else {
        tmp_prop.put("useWindowsPrinter",          new Boolean(SESSION_OFF));
      }
      // Added on every platform, even when useWindowsPrinter is false. The printer name is an
      // empty String.
      tmp_prop.put("useWindowsDefaultPrinter",    new Boolean(SESSION_PRINT_SESSION_USE_WINDOWS_DEFAULT_PRINTER_DEFAULT));
      tmp_prop.put("windowsPrinterName", new String(""));
      // Here usePDT comes from SESSION_PRINT_SESSION_USE_PDT_DEFAULT on every platform. The
      // Properties printer builder decides it by platform instead.
      tmp_prop.put("usePDT", new Boolean(SESSION_PRINT_SESSION_USE_PDT_DEFAULT));
      tmp_prop.put(SESSION_PRINT_3270_PDT_FILE , new String(SESSION_PRINT_3270_PDT_FILE_DEFAULT));
      tmp_prop.put("useAdobePDF", new Boolean(SESSION_PRINT_SESSION_USE_ADOBE_PDF_DEFAULT));
      tmp_prop.put("viewJobInBrowser", new Boolean(SESSION_PRINT_SESSION_VIEW_JOB_IN_BROWSER_DEFAULT));

      // Only this branch reads the locale. With a type other than 1, no locale lookup happens.
      countryCode = HODLocaleInfo.getCurrentLocale().getCountry();
      tmp_prop.put("pdfPaperSize", ((!countryCode.equals(java.util.Locale.US.getCountry()) &&
                                         !countryCode.equals(java.util.Locale.CANADA.getCountry())) ? new String(SESSION_PRINT_ISO_A4_STR) : new String(SESSION_PRINT_NA_LETTER_STR)));
      tmp_prop.put("pdfPaperOrientation", new String("0"));
      tmp_prop.put("pdfFont", new String("Courier"));
      // Stored as the String constant itself, not wrapped in Integer like the neighbouring numeric
      // entries. Readers must expect "12" or "10" as text.
      tmp_prop.put("charsPerInch", ((!countryCode.equals(java.util.Locale.US.getCountry()) &&
                                         !countryCode.equals(java.util.Locale.CANADA.getCountry())) ?  SESSION_PRINT_3270_CPI_DEFAULT_FOR_A4: SESSION_PRINT_3270_CPI_DEFAULT ));
      // Integer parsing turns "6", "80" and "60" into 6, 80 and 60. Non-decimal text in those
      // defaults would throw NumberFormatException here.
      tmp_prop.put("linesPerInch", new Integer(SESSION_PRINT_3270_LPI_DEFAULT));
      tmp_prop.put("maxCharsPerLine", new Integer(SESSION_PRINT_3270_CPL_DEFAULT));
      tmp_prop.put("maxLinesPerPage", new Integer(SESSION_PRINT_3270_LPP_DEFAULT));
      tmp_prop.put("suppressNullLines", new Boolean(SESSION_PRINT_3270_SUPPRESS_NULL_LINES_DEFAULT));
      tmp_prop.put("printNullsAsSpaces",   new Boolean(SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES_DEFAULT));
      tmp_prop.put("drawFieldAttr", new String(SESSION_PRINT_3270_DRAW_FIELD_ATTR_DEFAULT));
      // The code page "0" becomes Integer 0 and intervTime "10" becomes Integer 10.
      tmp_prop.put("printerFontCodePage", new Integer(SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE_DEFAULT));
      tmp_prop.put("intervTime",   new Integer(SESSION_PRINT_3270_INTERV_TIME_DEFAULT));
      tmp_prop.put("bestFit", new Boolean(SESSION_PRINT_3270_BEST_FIT_DEFAULT));
      tmp_prop.put("ignoreAttr", new Boolean(SESSION_PRINT_3270_IGNORE_ATTR_DEFAULT));
      tmp_prop.put("tractor", new Boolean(SESSION_PRINT_3270_TRACTOR_DEFAULT));
      // These three are stored as the raw String constants, not as Boolean like the other on/off
      // entries in this table.
      tmp_prop.put( SESSION_PRINT_3270_RTL_FILE, SESSION_PRINT_3270_RTL_FILE_DEFAULT );
      tmp_prop.put( SESSION_PRINT_3270_SYMMETRIC_SWAP, SESSION_PRINT_3270_SYMMETRIC_SWAP_DEFAULT );
      tmp_prop.put( SESSION_PRINT_3270_NUMERIC_SWAP, SESSION_PRINT_3270_NUMERIC_SWAP_DEFAULT );
    }

    // With aType 1 the table holds the full printer set, otherwise it is empty. The caller cannot
    // tell an unknown type from anything else except by checking isEmpty.
    return tmp_prop;
  }


  /**
   * Default printer properties for the given printer type (1 = host printer).
   */
  public static Properties createDefaultPrinterProperties( int aType )
  {
    // The platform is asked once through BaseEnvironment. That answer sets the printer name,
    // useWindowsPrinter, usePDT and faceName together.
    boolean isPlatWindows = BaseEnvironment.isWindows();
    String countryCode;
    String defaultPrinterName;
    Properties tmp_prop = new Properties();

    // Any aType other than 1 returns an empty Properties.
    if ( aType == 1 )
    {
      tmp_prop.put("printDestination",   SESSION_PRINT_SESSION_PRINT_DESTINATION_DEFAULT);
      tmp_prop.put("printFileName",      SESSION_PRINT_SESSION_PRINT_FILE_NAME_DEFAULT);
      tmp_prop.put("separateFiles",      SESSION_PRINT_SESSION_PRINT_SEPARATE_FILES_DEFAULT);
      // true gives "LPT1" and false gives "/dev/lp0", the same names the other builders choose.
      defaultPrinterName = (isPlatWindows ? "LPT1" : "/dev/lp0");
      tmp_prop.put("printerName", defaultPrinterName);
      // Windows gets useWindowsPrinter ON, usePDT OFF and a faceName. Other platforms get
      // useWindowsPrinter OFF and usePDT ON, with no faceName.
      if (isPlatWindows) 
      {
        tmp_prop.put("useWindowsPrinter",          SESSION_ON);
        tmp_prop.put("usePDT",         SESSION_OFF);
        // Properties rejects null values, so this put needs a non-null default Windows font.
        tmp_prop.put("faceName",           CodePage.getDefaultWindowsFont());
      }
      else {
        tmp_prop.put("useWindowsPrinter",          SESSION_OFF);
        tmp_prop.put("usePDT",         SESSION_ON);
      }
      tmp_prop.put("useWindowsDefaultPrinter",  SESSION_PRINT_SESSION_USE_WINDOWS_DEFAULT_PRINTER_DEFAULT);
      tmp_prop.put("windowsPrinterName",  SESSION_PRINT_SESSION_WINDOWS_PRINTER_NAME_DEFAULT);
      // The literal path is the same text as SESSION_PRINT_3270_PDT_FILE_DEFAULT but does not
      // follow changes to that constant.
      tmp_prop.put(SESSION_PRINT_3270_PDT_FILE , "/pdfpdt/hodpd.hodpdt");
      tmp_prop.put("useAdobePDF",   SESSION_PRINT_SESSION_USE_ADOBE_PDF_DEFAULT);
      tmp_prop.put("viewJobInBrowser",   SESSION_PRINT_SESSION_VIEW_JOB_IN_BROWSER_DEFAULT);
      countryCode = HODLocaleInfo.getCurrentLocale().getCountry();
      // The conditional operator binds looser than ||, so this reads (US or CA) ? letter : A4, the
      // same result as the negated test used in the other builders.
      tmp_prop.put("pdfPaperSize",    countryCode.equals(java.util.Locale.US.getCountry()) ||
                           countryCode.equals(java.util.Locale.CANADA.getCountry()) ? SESSION_PRINT_NA_LETTER_STR : SESSION_PRINT_ISO_A4_STR );
      tmp_prop.put("pdfPaperOrientation", SESSION_PRINT_SESSION_PDF_PAPER_ORIENTATION_DEFAULT);
      tmp_prop.put("pdfFont", SESSION_PRINT_SESSION_PDF_FONT_DEFAULT);
      // The same country rule as pdfPaperSize: "US" or "CA" gives "10", anything else gives "12".
      tmp_prop.put("charsPerInch",    (countryCode.equals(java.util.Locale.US.getCountry()) || countryCode.equals(java.util.Locale.CANADA.getCountry())) ?  SESSION_PRINT_3270_CPI_DEFAULT : SESSION_PRINT_3270_CPI_DEFAULT_FOR_A4);
      tmp_prop.put("linesPerInch",    SESSION_PRINT_3270_LPI_DEFAULT);
      tmp_prop.put("maxCharsPerLine",   SESSION_PRINT_3270_CPL_DEFAULT);
      tmp_prop.put("maxLinesPerPage",   SESSION_PRINT_3270_LPP_DEFAULT);
      tmp_prop.put("suppressNullLines", SESSION_PRINT_3270_SUPPRESS_NULL_LINES_DEFAULT);
      tmp_prop.put("printNullsAsSpaces",  SESSION_PRINT_3270_PRINT_NULLS_AS_SPACES_DEFAULT);
      // NONE, "0", equals SESSION_PRINT_3270_DRAW_FIELD_ATTR_DEFAULT, so the result matches the
      // other builders.
      tmp_prop.put("drawFieldAttr", SESSION_PRINT_3270_DRAW_FIELD_ATTR_NONE );
      tmp_prop.put("printerFontCodePage",  SESSION_PRINT_3270_PRINTER_FONT_CODE_PAGE_DEFAULT);
      tmp_prop.put("intervTime", SESSION_PRINT_3270_INTERV_TIME_DEFAULT);
      tmp_prop.put("bestFit",   SESSION_PRINT_3270_BEST_FIT_DEFAULT);
      tmp_prop.put("ignoreAttr",     SESSION_PRINT_3270_IGNORE_ATTR_DEFAULT);
      tmp_prop.put("tractor",    SESSION_PRINT_3270_TRACTOR_DEFAULT);
      tmp_prop.put( SESSION_PRINT_3270_RTL_FILE, SESSION_PRINT_3270_RTL_FILE_DEFAULT );
      tmp_prop.put( SESSION_PRINT_3270_SYMMETRIC_SWAP, SESSION_PRINT_3270_SYMMETRIC_SWAP_DEFAULT );
      tmp_prop.put( SESSION_PRINT_3270_NUMERIC_SWAP, SESSION_PRINT_3270_NUMERIC_SWAP_DEFAULT );

    }

    // Every value is text, so this map can be saved and loaded as Properties without conversion.
    return tmp_prop;
  }

  /**
   * The three overloads differ only in the event constructor they call. All of them dispatch
   * synchronously on the caller's thread before returning.
   */
  public void createPrintJobEvent (Object source, int type, int returnCode,
                                   String reason)
  {
    notifyPrintJobListeners(new ECLPrintJobEvent(source, type, returnCode, reason));
  }

  public void createPrintJobEvent(Object source, int type, int returnCode)
  {
    // Passes an empty reason string instead of null to the four-argument constructor.
    notifyPrintJobListeners(new ECLPrintJobEvent(source, type, returnCode, ""));
  }

  public void createPrintJobEvent(Object source, int type)
  {
    // Uses the two-argument ECLPrintJobEvent constructor, so the return code and reason are
    // whatever that constructor sets.
    notifyPrintJobListeners(new ECLPrintJobEvent(source, type));
  }

  /**
   * Notifies listeners in order until one of them reports the event as handled.
   */
  protected synchronized void notifyPrintJobListeners(ECLPrintJobEvent evt)
  {
    // Nothing happens if no listener was ever added. Events are not queued for listeners
    // registered later.
    if (printJobListeners != null)
    {
      // The method is synchronized, so listeners run while this session's monitor is held, and two
      // notifications from different threads do not interleave.
      for (Enumeration eList = printJobListeners.elements(); eList.hasMoreElements();)
      {
        ECLPrintJobListener aListener = (ECLPrintJobListener)eList.nextElement();
        // A true return ends the loop. For example, with listeners A, B and C added in that order,
        // if B returns true then C never sees the event. A listener that returns false lets the
        // next one see it.
        if (aListener.ECLPrintJobNotification(evt))
          break;
      }
    }
  }

}
