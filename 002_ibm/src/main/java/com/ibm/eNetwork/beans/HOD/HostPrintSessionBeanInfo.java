/*
 * Describes the host print session bean to JavaBeans tools: which properties it has, each with a
 * localized label and a property editor, which methods it exposes, which event sets it fires, and
 * which icon file names to use. getPropertyDescriptors builds its answer by calling six group
 * getters (base, LUM, SLP, SSL, printer, Thai) and joining their arrays in that order, with the
 * superclass's descriptors joined last. Bean, customizer, editor and listener classes are resolved
 * by name through classFor the first time each is needed. They are then kept in static fields
 * shared by every instance, so later calls skip the lookup. A group getter returns null when
 * building one of its descriptors throws IntrospectionException, while a class that cannot be
 * found raises NoClassDefFoundError, which none of the catch blocks here intercept.
 */
package com.ibm.eNetwork.beans.HOD;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
    *  BeanInfo for host print sessions
    */

public class HostPrintSessionBeanInfo extends HODBeanInfo {
   /**
    * Bean class resolved by the no-argument constructor; it stays null until that constructor
    * first runs, and later instances reuse the cached value.
    */
   static Class hostPrintSessionClass;
   /**
    * Customizer class paired with the bean class in the no-argument constructor, cached the same
    * way.
    */
   static Class customizerClass;

   /**
    * The editor classes declared from here to the listener block start null and are filled on
    * first use by the conditional pattern in the getters. Because they are static, whichever
    * getter runs first loads a shared editor such as the string, on/off or integer editor for
    * every other group and every later instance.
    */
   static Class hostPrintSessionTypeEditorClass;
   static Class hostPrintCodePageEditorClass;
   static Class cicsGwCodePageEditorClass;
   /**
    * Shared by numeric properties across the base, LUM, SLP and printer groups, such as the port,
    * the SLP wait time and the print timing entries.
    */
   static Class integerPropertyEditorClass;
   /**
    * The editor most entries use, spread across the base, LUM, SLP, SSL and printer groups.
    */
   static Class stringPropertyEditorClass;
   /**
    * Shared by the on/off properties of the base, SLP, SSL and printer groups.
    */
   static Class onOffEditorClass;
   static Class lumLicensingEditorClass;
   static Class sslCertificatePromptHowOftenEditorClass;
   /**
    * Used only for the SSL certificate password entry, SessionProperties index 41.
    */
   static Class passwordEditorClass;
   static Class sslCertificateSourceEditorClass;
   static Class thaiDisplayModeEditorClass;
   static Class printBufferSizeEditorClass;
   static Class pdfPaperSizeEditorClass;
   static Class pdfPaperOrientationEditorClass;
   static Class pdfFontEditorClass;
   static Class charsPerInchEditorClass;
   static Class linesPerInchEditorClass;
   static Class formFeedPositionEditorClass;
   static Class drawFieldAttrEditorClass;
   static Class printerModelEditorClass;
   /**
    * One editor class serves both drawer properties, HostPrintSessionProperties indices 35 and 36.
    */
   static Class drawerSizeEditorClass;
   static Class envelopeSizeEditorClass;
   static Class hostFontEditorClass;

   /**
    * The listener interfaces here are named in getEventSetDescriptors and loaded lazily like the
    * editors, so a missing listener class only shows up when events are first described.
    */
   static Class commListenerClass;
   static Class oiaListenerClass;
   static Class printJobListenerClass;

   /**
    * Default constructor: binds this BeanInfo to HostPrintSession and its customizer, resolving
    * both by name.
    */
   public HostPrintSessionBeanInfo() {
     // The static field is assigned inside the argument expression because the super call must be
     // the first statement. The first instance pays the Class.forName cost, and later ones read
     // the cached class.
     super(hostPrintSessionClass == null ? (hostPrintSessionClass = classFor("com.ibm.eNetwork.beans.HOD.HostPrintSession")) : hostPrintSessionClass,
           customizerClass == null ? (customizerClass = classFor("com.ibm.eNetwork.beans.HOD.HostPrintSessionCustomizer")) : customizerClass);
   }

   /**
    * Passes the given bean and customizer classes straight to HODBeanInfo and leaves the two
    * cached static fields untouched, so a caller can describe a different bean class with this
    * class's descriptor lists.
    */
   public HostPrintSessionBeanInfo(Class bc, Class cc) {
     super(bc, cc);
   }


   /**
    * Every group getter runs on each call; nothing here caches the joined array, so each call
    * builds new descriptor objects apart from the cached editor classes.
    */
   public PropertyDescriptor[] getPropertyDescriptors()  {
     // The innermost join pairs base with LUM, and each outer level adds SLP, SSL, printer and
     // Thai in turn, with the superclass's array last. Counting the entries, the groups supply 14,
     // 3, 5, 10, 51 and 1 descriptors before the superclass's array. Each intermediate result is
     // cast back to PropertyDescriptor[] before the next join. A group that returned null after an
     // IntrospectionException is passed on unchecked.
     return (PropertyDescriptor[])arrayJoinNoDups(
              (PropertyDescriptor[])arrayJoinNoDups(
                (PropertyDescriptor[])arrayJoinNoDups(
                  (PropertyDescriptor[])arrayJoinNoDups(
                    (PropertyDescriptor[])arrayJoinNoDups(
                      (PropertyDescriptor[])arrayJoinNoDups(getBasePropertyDescriptors(),
                                                            getLUMPropertyDescriptors()),
                      getSLPPropertyDescriptors()),
                    getSSLPropertyDescriptors()),
                  getPrinterPropertyDescriptors()),
                getThaiPropertyDescriptors()),
              super.getPropertyDescriptors());
    }

    ////////////////////////////////////////////
    // Base properties
    ////////////////////////////////////////////
    public PropertyDescriptor[] getBasePropertyDescriptors() {
      // A single IntrospectionException from any property call abandons the whole group, not just
      // the failing entry.
      try {
      // Each entry pairs a name taken from Session.SessionProperties by index with a message
      // looked up in the "bean" category and an editor class. The indices are not contiguous (3
      // and 7 to 11 are absent here, and 7 to 11 belong to the SLP group), so the index, not the
      // position in this list, decides which property a descriptor binds to.
      return new PropertyDescriptor[] {
        property(Session.SessionProperties[0], env.getMessage("bean", "KEY_SS_SESSION_TYPE"),
                hostPrintSessionTypeEditorClass == null ? (hostPrintSessionTypeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.HostPrintSessionTypeEditor")) : hostPrintSessionTypeEditorClass),
        property(Session.SessionProperties[1], env.getMessage("bean", "KEY_SS_CODEPAGE"),
                hostPrintCodePageEditorClass == null ? (hostPrintCodePageEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.HostPrintCodePageEditor")) : hostPrintCodePageEditorClass),
        property(Session.SessionProperties[2], env.getMessage("bean", "KEY_SS_CICS_GWCP"),
                cicsGwCodePageEditorClass == null ? (cicsGwCodePageEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.CICSGWCodePageEditor")) : cicsGwCodePageEditorClass),
        property(Session.SessionProperties[4], env.getMessage("bean", "KEY_SS_PORT"),
                integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
        property(Session.SessionProperties[5], env.getMessage("bean", "KEY_SS_HOST"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[6], env.getMessage("bean", "KEY_SS_TN_ENHANCED"),
                onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
        property(Session.SessionProperties[12], env.getMessage("bean", "KEY_SS_LU_NAME"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[16], env.getMessage("bean", "KEY_SS_SERVICE_MGR_HOST" ),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[17], env.getMessage("bean", "KEY_SS_WORKSTATION_ID"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[18], env.getMessage("bean", "KEY_SS_SESSION_NAME"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[19], env.getMessage("bean", "KEY_SS_SESSION_ID"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[28], env.getMessage("bean", "KEY_SS_AUTO_CON"),
                onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
        property(Session.SessionProperties[29], env.getMessage("bean", "KEY_SS_AUTO_RECON"),
                onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
        property(Session.SessionProperties[37], env.getMessage("bean", "KEY_SS_CICS_SNAME"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
      };
      } catch (IntrospectionException e) {
        // The message goes to standard output, while printStackTrace writes the trace to standard
        // error.
        System.out.println("getBasePropertyDescriptors EXCEPTION");
        e.printStackTrace();
        // Returns null rather than an empty array, so the caller's join receives null for this
        // group.
        return null;
      }
    }

    ////////////////////////////////////////////
    // LUM properties
    ////////////////////////////////////////////
    public PropertyDescriptor[] getLUMPropertyDescriptors() {

      // Same failure handling as the base group: any IntrospectionException drops all three LUM
      // entries.
      try {
      // Covers SessionProperties indices 13 to 15: a port with the integer editor, a licensing
      // choice with its own editor and a server name with the string editor.
      return new PropertyDescriptor[] {
        property(Session.SessionProperties[13], env.getMessage("bean" , "KEY_SS_LUM_PORT"),
                integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
        property(Session.SessionProperties[14], env.getMessage("bean", "KEY_SS_LUM_LICENSING"),
                lumLicensingEditorClass == null ? (lumLicensingEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.LumLicensingEditor")) : lumLicensingEditorClass),
        property(Session.SessionProperties[15], env.getMessage("bean", "KEY_SS_LUM_SERVER"),
                stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),

      };
      } catch (IntrospectionException e) {
        // This message text is the same as the base group's, so only the stack trace shows that
        // the LUM group failed.
        System.out.println("getBasePropertyDescriptors EXCEPTION");
        e.printStackTrace();
        // Null goes into the join in getPropertyDescriptors in place of the LUM array.
        return null;
      }
    }
    ////////////////////////////////////////////
    // SLP properties
    ////////////////////////////////////////////
    public PropertyDescriptor[] getSLPPropertyDescriptors() {
      // Any IntrospectionException here drops all five SLP entries at once.
      try {
      // Labels here come from the "hod" message category rather than "bean". The group takes
      // SessionProperties indices 7 to 11, which fill the gap left in the base group.
      return new PropertyDescriptor[] {
        property(Session.SessionProperties[7], env.getMessage("hod", "KEY_SLP_ENABLED"),
             onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
        property(Session.SessionProperties[8], env.getMessage("hod", "KEY_SLP_AS400_NAME"),
                 stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[9], env.getMessage("hod", "KEY_SLP_SCOPE"),
                 stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
        property(Session.SessionProperties[10], env.getMessage("hod", "KEY_SLP_THIS_SCOPE_ONLY"),
                 onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
        property(Session.SessionProperties[11], env.getMessage("hod", "KEY_SLP_MAX_WAIT_TIME"),
                 integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),

      };
      } catch (IntrospectionException e) {
        // Same message text as the base group; the trace identifies the SLP getter as the source.
        System.out.println("getBasePropertyDescriptors EXCEPTION");
        e.printStackTrace();
        // Null stands in for the SLP array when the join runs.
        return null;
      }
    }
  ////////////////////////////////////////////
  // SSL properties
  ////////////////////////////////////////////
  public PropertyDescriptor[] getSSLPropertyDescriptors() {

    // Ten SSL entries built together; one IntrospectionException discards all of them.
    try {
    // Indices 20 to 26 run in sequence, then 41, 70 and 71 follow. Labels mix the "bean" and "hod"
    // categories, and the certificate password uses the password editor instead of the string
    // editor.
    return new PropertyDescriptor[] {
          property(Session.SessionProperties[20], env.getMessage("bean", "KEY_SS_SSL"),
                   onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(Session.SessionProperties[21], env.getMessage("bean", "KEY_SS_SSL_TN_NEGOTIATED"),
                   onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(Session.SessionProperties[22], env.getMessage("bean", "KEY_SS_SSL_S_AUTH"),
                   onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(Session.SessionProperties[23], env.getMessage("bean", "KEY_SS_SSL_CERT_PROV"),
                  onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(Session.SessionProperties[24], env.getMessage("bean", "KEY_SS_SSL_CERT_URL"),
                   stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(Session.SessionProperties[25],  env.getMessage("hod", "KEY_SSL_CERTIFICATE_NAME"),
                   stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(Session.SessionProperties[26],  env.getMessage("hod", "KEY_SSL_CERTIFICATE_PROMPT_HOW_OFTEN"),
                   sslCertificatePromptHowOftenEditorClass == null ? (sslCertificatePromptHowOftenEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.SSLCertificatePromptHowOftenEditor")) : sslCertificatePromptHowOftenEditorClass),
          property(Session.SessionProperties[41],  env.getMessage("bean", "KEY_SS_SSL_CERT_PASS"),
                   passwordEditorClass == null ? (passwordEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor")) : passwordEditorClass),
          property(Session.SessionProperties[70], env.getMessage("hod", "KEY_SSL_BROWSER_KEYRING_ADDED"),
                   onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(Session.SessionProperties[71], env.getMessage("hod", "KEY_SSL_CERTIFICATE_SOURCE"),
                   sslCertificateSourceEditorClass == null ? (sslCertificateSourceEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.SSLCertificateSourceEditor")) : sslCertificateSourceEditorClass),
  };
  } catch (IntrospectionException e) {
        // Same message text as the base group; the trace distinguishes a failure in the SSL group.
        System.out.println("getBasePropertyDescriptors EXCEPTION");
        e.printStackTrace();
        // Null takes the SSL group's place in the join.
        return null;
  }
 }

  ////////////////////////////////////////////
  // Thai property
  ////////////////////////////////////////////
 public PropertyDescriptor[] getThaiPropertyDescriptors() {
  // The Thai group holds a single entry, so on failure only that one property is lost.
  try {
          // Binds SessionProperties index 47 to the Thai display mode editor, with its label from
          // the "bean" category.
          return new PropertyDescriptor[] {
                  property(Session.SessionProperties[47], env.getMessage("bean", "KEY_SS_THAI_DISPLAY_MODE"),
            thaiDisplayModeEditorClass == null ? (thaiDisplayModeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.ThaiDisplayModeEditor")) : thaiDisplayModeEditorClass),
          };
  } catch (IntrospectionException e) {
          // Unlike the LUM, SLP and SSL groups, this message names its own getter.
          System.out.println("getThaiPropertyDescriptors EXCEPTION");
          e.printStackTrace();
          // Null is handed to the join in place of the one-entry Thai array.
          return null;
  }
 }

    ////////////////////////////////////////////
    // Printer properties
    ////////////////////////////////////////////
   public PropertyDescriptor[] getPrinterPropertyDescriptors() {
    // The largest group: 51 entries, all lost together if any one throws IntrospectionException.
    try {
     // Names here come from HostPrintSession.HostPrintSessionProperties, not
     // Session.SessionProperties. Indices 0 to 32, 34 to 44 and 50 to 56 are used, and 33 and 45
     // to 49 are absent. Labels are drawn from the "hod", "winprt" and "hpt" categories, with
     // type-specific editors for sizes, fonts, pitch, positions and printer model.
     return new PropertyDescriptor[] {

          property(HostPrintSession.HostPrintSessionProperties[0], env.getMessage("hod", "KEY_PRINT_BUFFSIZE"), printBufferSizeEditorClass == null ? (printBufferSizeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PrintBufferSizeEditor")) : printBufferSizeEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[1], env.getMessage("hod", "KEY_USE_WINDOWS_PRINTER"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[2], env.getMessage("hod", "KEY_USE_WINDOWS_DEFAULT_PRINTER"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[3], env.getMessage("hod", "KEY_WINDOWS_PRINTER_NAME"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[4], env.getMessage("hod", "KEY_USE_PDT"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[5], env.getMessage("hod", "KEY_PDT_FILE"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[6], env.getMessage("hod", "KEY_PDF_USE_ADOBE_PDF"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[7], env.getMessage("hod", "KEY_PDF_VIEW_IN_BROWSER"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[8], env.getMessage("hod", "KEY_PDF_PAPER_SIZE"), pdfPaperSizeEditorClass == null ? (pdfPaperSizeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PDFPaperSizeEditor")) : pdfPaperSizeEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[9], env.getMessage("hod", "KEY_PDF_PAPER_ORIENTATION"), pdfPaperOrientationEditorClass == null ? (pdfPaperOrientationEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PDFPaperOrientationEditor")) : pdfPaperOrientationEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[10], env.getMessage("hod", "KEY_PDF_FONT"), pdfFontEditorClass == null ? (pdfFontEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PDFFontEditor")) : pdfFontEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[11], env.getMessage("hod", "KEY_PRINT_CPI"), charsPerInchEditorClass == null ? (charsPerInchEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.CharsPerInchEditor")) : charsPerInchEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[12], env.getMessage("hod", "KEY_PRINT_LPI"), linesPerInchEditorClass == null ? (linesPerInchEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.LinesPerInchEditor")) : linesPerInchEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[13], env.getMessage("hod", "KEY_PRINT_MCPL"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[14], env.getMessage("hod", "KEY_PRINT_MLPP"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[15], env.getMessage("hod", "KEY_FONT_NAME"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[16], env.getMessage("hod", "KEY_PRINT_SNL"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[17], env.getMessage("hod", "KEY_PRINT_PNAS"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[18], env.getMessage("hod", "KEY_PRINT_SANL_CR"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[19], env.getMessage("hod", "KEY_PRINT_SANL_NL"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[20], env.getMessage("hod", "KEY_PRINT_IGNOREFF"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[21], env.getMessage("hod", "KEY_PRINT_FFTAKEPP"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[22], env.getMessage("hod", "KEY_PRINT_FFPOS"), formFeedPositionEditorClass == null ? (formFeedPositionEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.FormFeedPositionEditor")) : formFeedPositionEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[23], env.getMessage("hod", "KEY_PRINT_DRAWFA"), drawFieldAttrEditorClass == null ? (drawFieldAttrEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.DrawFieldAttrEditor")) : drawFieldAttrEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[24], env.getMessage("hod", "KEY_PRINT_FONTCP"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[25], env.getMessage("hod", "KEY_PRINT_INTERVTIME"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[26], env.getMessage("hod", "KEY_PRINT_CONCTIME"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[27], env.getMessage("hod", "KEY_PRINT_TERMTIME"), integerPropertyEditorClass == null ? (integerPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor")) : integerPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[28], env.getMessage("winprt", "WPIN_BEST_FIT"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[29], env.getMessage("hod", "KEY_PRINT_IGNORATTR"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[30], env.getMessage("hod", "KEY_PRINT_SCSSENSE"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[31], env.getMessage("hod", "KEY_PRINT_INHERPARMS"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[32], env.getMessage("hod", "KEY_PRINT_TRACTOR"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[34], env.getMessage("hpt", "KEY_PRINTER_MODEL"), printerModelEditorClass == null ? (printerModelEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.PrinterModelEditor")) : printerModelEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[35], env.getMessage("hpt", "KEY_DRAWER_1"), drawerSizeEditorClass == null ? (drawerSizeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.DrawerSizeEditor")) : drawerSizeEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[36], env.getMessage("hpt", "KEY_DRAWER_2"), drawerSizeEditorClass == null ? (drawerSizeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.DrawerSizeEditor")) : drawerSizeEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[37], env.getMessage("hpt", "KEY_ENVELOPE_HOPPER"), envelopeSizeEditorClass == null ? (envelopeSizeEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.EnvelopeSizeEditor")) : envelopeSizeEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[38], env.getMessage("hpt", "KEY_ASCII_CODEPAGE_899"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[39], env.getMessage("hpt", "KEY_MESSAGE_QUEUE"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[40], env.getMessage("hpt", "KEY_MESSAGE_LIBRARY"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[41], env.getMessage("hpt", "KEY_HOST_FONT"), hostFontEditorClass == null ? (hostFontEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.HostFontEditor")) : hostFontEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[42], env.getMessage("hpt", "KEY_USE_CUSTOMIZING_OBJECT"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[43], env.getMessage("hpt", "KEY_CUSTOMIZING_OBJECT"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[44], env.getMessage("hpt", "KEY_CUSTOMIZING_LIBRARY"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[50], env.getMessage("hod", "KEY_PRINT_RTL_FILE"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[51], env.getMessage("hod", "KEY_PRINT_DESTINATION"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[52], env.getMessage("hod", "KEY_PRINT_FILE_NAME"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[53], env.getMessage("hod", "KEY_PRINT_SEPARATE_FILES"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[54], env.getMessage("hod", "KEY_PRINT_PRINTER_NAME"), stringPropertyEditorClass == null ? (stringPropertyEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor")) : stringPropertyEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[55], env.getMessage("hod", "KEY_PRINT_SYMMETRIC_SWAP"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
          property(HostPrintSession.HostPrintSessionProperties[56], env.getMessage("hod", "KEY_PRINT_NUMERIC_SWAP"), onOffEditorClass == null ? (onOffEditorClass = classFor("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")) : onOffEditorClass),
      };
     } catch (IntrospectionException e) {
        // Message names this getter, and the trace follows on standard error.
        System.out.println("getPrinterPropertyDescriptors EXCEPTION");
        e.printStackTrace();
        // Null reaches the join in getPropertyDescriptors in place of the printer array.
        return null;
     }
    }
   /**
    *  Method descriptors
    */
  public MethodDescriptor[] getMethodDescriptors() {
    // The catch below takes any Exception, wider than the IntrospectionException caught by the
    // property and event getters.
    try {
      // Puts the two communication methods first and appends the superclass's method descriptors
      // after them with arrayJoin.
      return (MethodDescriptor[])arrayJoin (
        new MethodDescriptor[] {
          method("startCommunication", env.getMessage("bean", "KEY_SS_START_COMM")),
          method("stopCommunication", env.getMessage("bean", "KEY_SS_STOP_COMM")),

        },
      super.getMethodDescriptors());
    }
    catch (Exception e) {
        // This path is reached when building either local descriptor or the join fails.
        System.out.println("getMethodDescriptors EXCEPTION: calling super");
        e.printStackTrace();
        // Falls back to the superclass's list alone, so startCommunication and stopCommunication
        // are missing from the result. super.getMethodDescriptors is called a second time here,
        // and anything it throws now propagates.
        return super.getMethodDescriptors();
    }
  }
   /**
    *  Event set descriptors for events it fires
    */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // Only IntrospectionException is caught, so a NoClassDefFoundError from classFor for a missing
    // listener class escapes to the caller.
    try {
      // Three event sets, each named with its listener interface and a "bean" label, come before
      // the superclass's event sets.
      return (EventSetDescriptor[])arrayJoin (
        new EventSetDescriptor[] {
          event("CommEvent", commListenerClass == null ? (commListenerClass = classFor("com.ibm.eNetwork.beans.HOD.event.CommListener")) : commListenerClass, env.getMessage("bean", "KEY_COMM_EVT")),
          event("OIAEvent", oiaListenerClass == null ? (oiaListenerClass = classFor("com.ibm.eNetwork.beans.HOD.event.OIAListener")) : oiaListenerClass, env.getMessage("bean", "KEY_OIA_EVT")),
          event("PrintJobEvent", printJobListenerClass == null ? (printJobListenerClass = classFor("com.ibm.eNetwork.beans.HOD.event.PrintJobListener")) : printJobListenerClass, env.getMessage("bean", "KEY_PRINTJOB_EVT")),
        },
        super.getEventSetDescriptors());
    }
    catch (IntrospectionException e) {
        // Prints a marker and the trace, then retries with the inherited event sets only.
        System.out.println("getEventSetDescriptors EXCEPTION: calling super");
        e.printStackTrace();
        // The comm, OIA and print job event sets are dropped on this path; an exception from the
        // second super call is not caught.
        return super.getEventSetDescriptors();
    }
  }

   /**
    * Returns a bare file name with no path for the smaller icon.
    */
   public String getImage16() { return "prsession16.gif"; }
   /**
    * Companion to getImage16 for the larger icon; both return fixed names independent of the
    * bean's state.
    */
   public String getImage32() { return "prsession32.gif"; }


   /** Class loading helper. */
   static Class classFor(String name) {
     // Resolves a fully qualified name through Class.forName; every lazy field in this class is
     // filled through here.
     try {
       return Class.forName(name);
     }
     catch (ClassNotFoundException e) {
       // Rethrows as an Error carrying the original message, so the IntrospectionException
       // handlers in the getters never see it and the failure reaches whoever asked for the
       // descriptors.
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
}
