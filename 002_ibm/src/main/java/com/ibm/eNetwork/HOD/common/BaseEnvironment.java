/*
 * Provides one runtime environment per applet or command-line run: it resolves named parameters
 * from URL, HTML, command line, parameter files and code-set values, derives the code, document
 * and config base URLs, and hands out cached images, help documents and localized messages. A
 * constructor first calls init, which makes the new instance the static active environment. It
 * then either parses name=value arguments or binds an Applet. Binding ends in loadParameters,
 * which rereads the parameter files and copies each recognised parameter into instance fields or
 * static settings. Applet environments are kept in a static list so reload can rebind a matching
 * one to a new Applet and notify its Reloadable objects. Privileged steps branch on
 * getUseSecurityManager, whose answer is cached statically and shared by all instances, like the
 * platform flags, image cache and several session options.
 */
package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.HODJVMProperties;
import com.ibm.eNetwork.HOD.SessionManager;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HTMLHelpLookupFile;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The Environment class facilitates access to common resources and information within
* the context of an Applet.
* <p>
*/
public class BaseEnvironment implements HelpListener
{
  // Cache of resolved help URLs, keyed by help name

	private Hashtable helpUrls = new Hashtable(5);

   // System/Debug Parameters

   public static final String LOCALE        = "Locale";
   /**
    * Like the other name constants here, this is looked up through getParameter, which lower-cases
    * the name first, so "Local" and "local" find the same entry; loadParameters turns a non-null
    * value into the isLocal flag.
    */
   public static final String LOCAL         = "Local";
   public static final String DEBUG         = "Debug";
   /**
    * The value is parsed as a decimal int and becomes the debugLevel bit mask tested against the
    * level constants below; for example DebugCode=513 (512 + 1) turns on LOCALE_INFORMATION and
    * FOUND_PARAMETERS.
    */
   public static final String DEBUG_CODE    = "DebugCode";

   // Runtime Parameters

   public static final String SHOW_DOCUMENT = "ShowDocument";
   /**
    * Parsed with Integer.valueOf and passed to SessionManager.setMaxSessions; a non-numeric value
    * only prints a message that reports the current PkgCapability maximum.
    */
   public static final String MAX_SESSIONS  = "MaxSessions";
   /**
    * Passed unparsed to PkgCapability.disableFnc each time loadParameters runs.
    */
   public static final String DISABLE       = "Disable";
   /**
    * loadParameters looks this name up and discards the value, so its only effect is the FOUND or
    * NOT_FOUND debug output.
    */
   public static final String MARK          = "Mark";
   public static final String J21_KEYS      = "J21Keys";
   /**
    * Holds an image file name that getBackgroundImage loads from the default images folder instead
    * of hodbkgnd.gif.
    */
   public static final String BACKGROUND_IMAGE = "BackgroundImage";
   public static final String UNIX          = "Unix";
   public static final String BETA          = "Beta";
   public static final String DISABLE_HELP  = "DisableHelp";

   // Parameter File Parameters

   public static final String DISABLE_SUPPORT = "DisableSupport";
   public static final String SUPPORT_HTML    = "SupportHTML";
   /**
    * Read at the start of loadParameters; when true, getParameter consults the URL parameters
    * before the HTML ones.
    */
   public static final String ENABLE_URL      = "EnableURL";
   public static final String PARAMETER_FILE  = "ParameterFile";
   /**
    * Loaded before PARAMETER_FILE and config.properties, so its entries win, because
    * lookupParameterFile returns the first file holding a name.
    */
   public static final String UDPARAMETER_FILE  = "UserDefinedParameterFile";
   /**
    * When true, reload will not match this environment by class and parameters, and addDisposable
    * starts recording objects for appletDestroyed.
    */
   public static final String DISABLE_RELOAD = "DisableReload";
   /**
    * reload matches environments by this value when the new applet declares it; init sets the
    * default "-1".
    */
   public static final String APPLET_ID   = "AppletID";
   /**
    * config.properties is skipped only when this value parses as true; Boolean.valueOf ignores
    * case, so "TRUE" also skips it.
    */
   public static final String SKIP_CONFIG_PROPERTIES = "SkipConfigProperties";
   public static final String HTTPS                  = "HTTPS";
   /**
    * A file name rather than a parameter name; when not skipped it is loaded last and, if
    * relative, resolved against the code base.
    */
   public static final String CONFIG_PROPERTIES     = "config.properties";
   /**
    * Lets setApplet take the config base from this parameter instead of the document directory.
    */
   public static final String CONFIG_BASE           = "ConfigBase";

   public static final String NVT_LOCAL_ECHO			= "NVTLocalEcho";
   public static final String NEGOTIATE_CRESOLUTION = "NegotiateCResolution";

   /**
    * loadParameters accepts an MTUSize only in the range 256 to 32767 inclusive and keeps it as
    * the original string.
    */
   public static final String MTU_SIZE = "MTUSize";

   // Trusted CA parameters
   public static final String SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS = "ignoreWellKnownTrustedCAs";
   public static final String SSL_PROMPT_FIRST_CERTIFICATE = "PromptFirstCertificate";

   /**
    * When present, setDocumentBase uses this URL in place of the one the applet reports, unless it
    * is a file URL or malformed.
    */
   public static final String REAL_DOCUMENT_BASE = "RealDocumentBase";
   /**
    * Used by getImage(folder, name) when the image name is null.
    */
   public static final String DEFAULT_IMAGE_NAME = "blankicon.gif";


   /**
    * isIE treats exactly "MSIE" or "MacIE" (case-sensitive) as true; any other value or no value
    * counts as false.
    */
   public static final String BROWSER_TYPE = "BrowserType";
   public static final String SESSION_PERSIST = "SessionPersist";


   // Debug levels

   public static final long FOUND_PARAMETERS        = 0x0000000000000001L;
   /**
    * Each level is a separate bit, so levels combine by adding or OR-ing them in DebugCode, and
    * isDebug(long) is true when any requested bit overlaps debugLevel.
    */
   public static final long NOT_FOUND_PARAMETERS    = 0x0000000000000002L;
   public static final long URL_PARAMETERS          = 0x0000000000000004L;
   public static final long HTML_PARAMETERS         = 0x0000000000000008L;
   public static final long COMMAND_LINE_PARAMETERS = 0x0000000000000010L;
   public static final long FILE_PARAMETERS         = 0x0000000000000020L;
   public static final long CODE_PARAMETERS         = 0x0000000000000040L;
   public static final long URL_INFORMATION         = 0x0000000000000080L;
   public static final long SHOW_DOCUMENT_CALLS     = 0x0000000000000100L;
   public static final long LOCALE_INFORMATION      = 0x0000000000000200L;
   public static final long SESSION_LAUNCHER_CONFIGS = 0x0000000000000400L;
   public static final long CONFIGS_READ_WRITE      = 0x0000000000000800L;
   public static final long READ_WRITE_RC           = 0x0000000000001000L;
   /**
    * Enables the trace lines printed by setApplet and reload when an environment is rebound.
    */
   public static final long RELOAD                  = 0x0000000000002000L;
   public static final long LOCAL_SAVE              = 0x0000000000004000L;
   public static final long APPLET_METHODS          = 0x0000000000008000L;

   // Other Environment Data:

   private boolean isDebug;
   /**
    * Bit mask set only by setDebug(long); zero until a DebugCode parameter is read.
    */
   private long    debugLevel;
   /**
    * Null means not decided yet; isLocal() then derives and caches it from the code base, and a
    * Local parameter sets it explicitly.
    */
   private Boolean isLocal;
   /**
    * Null until set; getShowDocTarget replaces null with "_self" and stores it.
    */
   private String  showDocTarget;
   private String  backgroundImage;
   private String  betaCode;
   private boolean disableHelp;
   /**
    * Also the default for getParameter(String), so it decides whether the URL table is consulted
    * on every single-argument lookup.
    */
   private boolean enableURL;

   // Environment Types

   private static Boolean isUnix;
   /**
    * These Boolean caches are null until first queried; each query method fills its field from the
    * os.name property and later calls reuse it for the whole JVM.
    */
   private static Boolean isWindows;
   private static Boolean isWindows9x;
   private static Boolean isOS2;
   private static Boolean isMac;
   /**
    * Static although it is computed from an instance parameter, so the first environment to call
    * isIE fixes the answer for every environment.
    */
   private static Boolean isIE;
   /**
    * Static even though its accessors are instance methods, so setting it through one environment
    * changes it for all.
    */
   private static boolean deploymentWizard = false;
   /**
    * Checked by reload, addDisposable and appletDestroyed; starts false in init and is updated
    * from the DisableReload parameter.
    */
   private boolean disableReload;

   // Applet environment

   private boolean isApplet;
   /**
    * Null for command-line environments; setApplet replaces it and empties the previous applet
    * first.
    */
   private Applet applet;
   private URL codeBase;
   private URL documentBase;
   /**
    * Base for relative parameter files and for config.properties when that name is absolute; set
    * in initCommon or setApplet.
    */
   private URL configBase;
   /**
    * Set by setCodeBase to File.separator when a local code base contains it, otherwise "/";
    * getDocumentPath, parameter file names, help paths and image folders all split or join paths
    * with it.
    */
   private String urlSeparator;
   /**
    * Compared by reload against the AppletID of a new applet; "-1" is the init default.
    */
   private String appletId;
   private String nvtLocalEcho;
   private String negotiateCResolution;
   private String mtuSize;
   private String ignoreWellKnownTrustedCAs;
   private String promptFirstCertificate;

   /**
    * Created in init; its URL parameter table becomes urlParameters when an applet is bound.
    */
   private BookmarkSupport bookmarkSupport;

   /**
    * Objects whose reload method setApplet calls, in registration order, after every rebind.
    */
   private Vector reloadables;
   private HPanel mainPanel;

   // Configuration Parameters

   private Properties urlParameters;
   /**
    * Filled by parseCommandLine in initCommon; getParameter reads it only for non-applet
    * environments.
    */
   private Properties commandLineParameters;
   /**
    * Lazily filled cache of HTML parameters with lower-cased names; reload compares it with a new
    * applet's values to decide a match.
    */
   private Properties htmlParameters;
   /**
    * Lowest-priority source, written only through setParameter with lower-cased keys.
    */
   private Properties codeParameters;
   /**
    * Ordered list of Properties tables, one per loaded file, each with lower-cased keys plus a
    * SOURCEFILENAME entry; the list order is the lookup priority.
    */
   private Vector     parameterFiles;
	/**
	 * Objects whose public no-argument dispose method appletDestroyed invokes; only filled while
	 * disableReload is true.
	 */
	private Vector     disposables;
   public static final String SECURITY_MGR_NS = "NS";
   public static final String SECURITY_MGR_IE = "IE";
   public static final String SECURITY_MGR_NO = "NO";
   /**
    * Null until getUseSecurityManager succeeds; afterwards one of the three SECURITY_MGR constants
    * for the whole JVM.
    */
   private static String useSecurityManager = null;
   /**
    * Cached result of computeIOTmpDir, always ending with File.separator once set.
    */
   private static String ioTmpDir = null;

   /**
    * Key under which each parameter file table records its file name; file keys are lower-cased on
    * load, so none can equal this upper-case key, and getParameter lower-cases its query, so it is
    * never returned as a parameter.
    */
   private final String sourceFileName = "SOURCEFILENAME";

   // Loaded environments:

   protected static Vector environments = new Vector();

   // Resource Messages Loaders:

   private Hashtable messageLoaders;

   /**
    * Created on first use by getHTMLHelpLookupFile unless one was installed with
    * setHTMLHelpLookupFile.
    */
   private HTMLHelpLookupFile helpLookupFile;

	/**
	 * Static cache shared by every environment, keyed by folder-plus-name strings or by URL
	 * objects; entries are only added in this class, never removed.
	 */
	private static Hashtable imageCache = new Hashtable(128);
   private static boolean javaOS;
	/**
	 * These session options are static but set from instance setters during loadParameters, so the
	 * last environment to load a value decides it for all.
	 */
	private static String autoSysUnlock;
   private static String useBindScreenSize = null;
		private static String attnKey = null;
   private static String aidList = null;
   private static String inputAreaIndication = null;
   /**
    * Static and only ever set to true here, so once one environment reports the client running
    * every environment sees it.
    */
   private static boolean isDataBClientRunning;
   /**
    * Read by helpRequest: a non-blank value makes help files launch through launchHelpFile instead
    * of a browser window.
    */
   private static String dwCodebase = null;

   // static/global environment:  active environment

   protected static BaseEnvironment environment;

   /**
    * Construct an Environment instance with no command line arguments.
    */
   public BaseEnvironment()
   {
      // With an empty argument array commandLineParameters ends up empty, so only parameter files
      // and code-set values can supply parameters.
      this(new String[0]);
   }

  /**
    * Construct an Environment instance with command line arguments.
    */
   public BaseEnvironment(String[] args)
   {
      // init must come first: it creates bookmarkSupport, codeParameters and parameterFiles, which
      // the following lines and loadParameters depend on.
      init();
      bookmarkSupport.setBookmarking(false);

      // Both branches end in initCommon; they differ only in how the property-read permission is
      // requested first.
      if(getUseSecurityManager().equals(SECURITY_MGR_IE))
        initIESecurity(args);
      else
        initNSSecurity(args);
   }

  /**
   * Asserts the property permission through PolicyEngine; any failure is printed and ignored so
   * initialization still continues.
   */
  private void initIESecurity(String[] args)
  {
     try
	  {  
	     PolicyEngine.assertPermission(PermissionID.PROPERTY);
	  }
	  catch(Throwable e)
	  {  				   
		 System.out.println("Caught Exception: " + e);				   
	  }	
	  initCommon(args);
  }

  /**
   * Enables UniversalPropertyRead only in the NS case, finding netscape.security.PrivilegeManager
   * by reflection so this class still loads where that class is absent; enablePrivilege is static,
   * so the Class passed to invoke is ignored as a target.
   */
  private void initNSSecurity(String[] args)
  {
     try
	  {  
		 if( getUseSecurityManager().equals(SECURITY_MGR_NS) )
		 {
			Class c = Class.forName( "netscape.security.PrivilegeManager" );
			
            Class[] argTypes = new Class[1];
			argTypes[0] = "".getClass();

			Method method = c.getMethod( "enablePrivilege", argTypes );

			Object[] methodArgs = new Object[1];
			methodArgs[0] = "UniversalPropertyRead";

			method.invoke( c, methodArgs );
		}
	  } 
	  catch(Throwable e)
	  {
		 System.out.println("Caught Exception: " + e);
	  }	
	  initCommon(args);	  
   }

   /**
    * Sets file-based bases from the working directory, parses the arguments and then loads the
    * parameters.
    */
   private void initCommon(String[] args)
   {
      // set these temporarily just in case there is an exception below
      try
	  {
         // For user.dir "/home/u/app" on a "/" system, normalizeFileURL strips the leading
         // separator and adds a trailing one, giving path "home/u/app/", and setCodeBase then
         // picks "/" as urlSeparator.
         setCodeBase(new URL("file", "", System.getProperty("user.dir")));

         // The document base is the same normalized URL, so getDocumentPath returns the whole code
         // base path.
         documentBase = codeBase;

         // getRelativeDocumentURL("") yields the document directory, which equals the code base
         // here.
         configBase   = getRelativeDocumentURL("");
      }
      catch(Exception ignore) {}

      // Must run before loadParameters, because getParameter for a non-applet environment reads
      // commandLineParameters directly.
      commandLineParameters = parseCommandLine( args );

      // Read the Parameter File

      loadParameters();
   }
	
   /**
    * Construct a Environment instance for an Applet.
    */
  public BaseEnvironment(Applet applet)
  {
      // Set before init and setApplet because getParameter branches on isApplet, and setApplet
      // issues parameter lookups; the HTML cache is created before setApplet, which needs it for
      // those lookups.
      isApplet = true;

      // After binding the applet, a non-local code base triggers setSocks, and the environment
      // joins the static list that reload searches.
      init();

      // Initialize the HTML Parameters with

      htmlParameters = new Properties();

      // Get the applet's code and document bases

      setApplet(applet);

//    init socks (socksProxyHost and socksProxyPort) before creating any sessions
      if(!isLocal())
        setSocks();

      // save the applet's environment

      environments.addElement( this );
   }

   /**
    * Initialize applet environments
    */
   public void init()
   {
      // Every new instance becomes the static active environment, even before its parameters are
      // loaded.
      environment = this;

      disableReload     = false;
      // "-1" marks no AppletID parameter; loadParameters replaces it when one is supplied.
      appletId          = "-1";
      // Starts from the JVM default locale; a Locale parameter read later in loadParameters may
      // replace it.
      HODLocaleInfo.setCurrentLocale(Locale.getDefault());
      reloadables       = new Vector();
      disposables		= new Vector();
      messageLoaders    = new Hashtable();
      // BookmarkSupport receives this environment, so it is created only after the other
      // collections above exist.
      bookmarkSupport   = new BookmarkSupport(this);
      codeParameters    = new Properties();
      parameterFiles    = new Vector();
   }

   /**
   * Get the BookmarkSupport instance for this Environment instance.
   */
   public BookmarkSupport getBookmarkSupport() { return bookmarkSupport; };

  /**
   * Loads one user-defined properties file into parameterFiles; a name that is not a full URL is
   * resolved against the config base, and any failure (bad URL, missing file, read error) leaves
   * parameterFiles unchanged.
   */
  private void loadUserParameterFile(String theFile)
  {
    String correctedFile = replace("\\", URLSeparator(), theFile);

    BufferedInputStream bis = null;

    try
    {
      URL url;

      try
      {
        url = new URL(correctedFile);
      }
      catch(MalformedURLException e)
      {
        url = getRelativeConfigURL(correctedFile);
      }

      url = getErrorCorrectingURL(url);

      bis = new BufferedInputStream(url.openStream());

      Properties tempParameters = new Properties();

      tempParameters.load(bis);

      // Typed as Hashtable but created as Properties, because setDebug and lookupParameterFile
      // cast the list entries back to Properties.
      Hashtable tempHashTable = new Properties();

      for(Enumeration e = tempParameters.keys(); e.hasMoreElements(); )
      {
        String k = (String)e.nextElement();
        String v = tempParameters.getProperty(k);
        // Keys are lower-cased to match getParameter, which lower-cases every query; values keep
        // their case.
        tempHashTable.put(k.toLowerCase(), v);
      }

      // The name as given, before separator conversion, is what debug output and FOUND_PARAMETERS
      // locations report.
      tempHashTable.put(sourceFileName, theFile);
      // Appended, so files loaded earlier in loadParameters take precedence in
      // lookupParameterFile.
      parameterFiles.addElement(tempHashTable);

    }
    catch(Exception e)
    {
      // just eat the exception
    }
  }

   /**
    * Same loading steps as loadUserParameterFile, but the base for a relative name depends on the
    * flag: true uses the config base, false the code base.
    */
   private void loadParameterFile(String theFile, boolean loadSkipConfigProperties)
   {
      String correctedFile = replace("\\", URLSeparator(), theFile);

      BufferedInputStream bis = null;

      try
      {
         URL url;

         try
         {
            url = new URL(correctedFile);
         }
         catch(MalformedURLException e)
         {
	    // config.properties is loaded with false, so it is read relative to the code base, while
	    // the PARAMETER_FILE name is read relative to the config base.
	    if(loadSkipConfigProperties)
	    {
	       url = getRelativeConfigURL(correctedFile);        
	    }
	    else
	    {
               url = getRelativeCodeURL(correctedFile);
	    }
         }

         url = getErrorCorrectingURL(url);

         bis = new BufferedInputStream(url.openStream());

         Properties tempParameters = new Properties();

         tempParameters.load(bis);

         Hashtable tempHashTable = new Properties();

         for(Enumeration e = tempParameters.keys(); e.hasMoreElements(); )
         {
            String k = (String)e.nextElement();
            String v = tempParameters.getProperty(k);
            tempHashTable.put(k.toLowerCase(), v);
         }

         tempHashTable.put(sourceFileName, theFile);
         parameterFiles.addElement(tempHashTable);

      }
      catch(Exception e)
      {
         // just eat the exception
      }
   }

   /**
    * Resolves relative names against the config base.
    */
   private void loadParameterFile(String theFile)
   {
	   loadParameterFile(theFile, true); // relative names resolve against the config base
   }

   /**
    * urlParameters is assigned in setApplet from BookmarkSupport.
    */
   public boolean hasURLParameters() { return !urlParameters.isEmpty(); }

   /**
    * Get the URL parameter list.
    */
   public Properties getURLParameters() { return urlParameters; }

    /**
     * Rereads the parameter files and applies each recognised parameter; it runs from initCommon
     * and from every setApplet, and a parameter that is absent leaves its previous setting as it
     * was.
     */
    protected void loadParameters()
    {
		// Evaluated with the previous enableURL value, so on the first load URL parameters cannot
		// turn it on; a missing value gives false.
		enableURL = Boolean.valueOf( getParameter( ENABLE_URL ) ).booleanValue();

		// Cleared so a rebind rereads the files instead of appending duplicates; meanwhile the
		// file names below can only come from the other parameter sources.
		parameterFiles.removeAllElements();

		// Parameter files are read only when PkgCapability.hasSupport(22) returns true; otherwise
		// only URL, HTML, command-line and code values apply.
		if (PkgCapability.hasSupport(22)){
			String udParamFile = getParameter(UDPARAMETER_FILE);

			if( udParamFile != null )
				loadUserParameterFile(udParamFile);

			 // Read the Parameter File

			 String pFile = getParameter( PARAMETER_FILE );

			 if( pFile != null )
			 	loadParameterFile( pFile );

			// Unless SkipConfigProperties is true, config.properties is loaded last and so has the
			// lowest priority among the files.
			String SkipConfigProperties = getParameter( SKIP_CONFIG_PROPERTIES );

			 if(SkipConfigProperties == null || !Boolean.valueOf(SkipConfigProperties).booleanValue())
			 	loadParameterFile( CONFIG_PROPERTIES, false);

		}

	   // Reload the Debug Code and Debug Level:

      String debugCode = getParameter( DEBUG_CODE );

      // The value must be a decimal integer; "0x10" throws NumberFormatException, prints a message
      // and leaves debugLevel unchanged.
      if( debugCode != null )
      {
         try
         {
            // The int widens to long; setDebug(long) also prints URL and parameter dumps for the
            // bits that are now on.
            setDebug( Integer.valueOf( debugCode ).intValue() );
         }
         catch( NumberFormatException e )
         {
            System.out.println( "DebugCode parameter error: NumberFormatException" );
         }
      }

      // Reload the Debug Flag:

      String debug = getParameter( DEBUG );

      // The boolean Debug flag is separate from the DebugCode bit mask and does not change it.
      if( debug != null )
         setDebug( Boolean.valueOf( debug ).booleanValue() );

      // Reload the Local Flag

      String local = getParameter( LOCAL );

      // Only an explicit Local value is stored here; without one, isLocal() derives the flag from
      // the code base.
      if( local != null )
         setLocal( Boolean.valueOf( local ) );

      // Reload the Locale Parameter; it is ignored for Arabic and Hebrew system locales

      if (isDebug( LOCALE_INFORMATION ))
         System.out.println( "Locale(System) = " + Locale.getDefault());

	  // Expected as language_COUNTRY, e.g. "de_DE" becomes new Locale("de", "DE"); a value with
	  // one token such as "de" fails on the second token and only prints the default-locale
	  // message.
	  String localeParameter = getParameter( LOCALE );

      if( localeParameter != null )
      {
         StringTokenizer st = new StringTokenizer( localeParameter, "_" );

         try
         {
            String language = (String)st.nextElement();
            String country  = (String)st.nextElement();

            Locale locale = new Locale( language, country );

            // Not applied when the JVM default language is ar, he or iw; the non-short-circuit &
            // still evaluates all three comparisons.
            if(( 0 != Locale.getDefault().getLanguage().compareTo("ar")) &
               ( 0 != Locale.getDefault().getLanguage().compareTo("he")) &
               ( 0 != Locale.getDefault().getLanguage().compareTo("iw")))
            	setLocale( locale );
         }
         catch( Exception e )
         {
            System.out.println( "Locale parameter error: Using default Locale" );
         }
      }

      else if (isDebug( LOCALE_INFORMATION ))
         System.out.println( "Locale(HOD) = " + getLocale());


     // Reload the MaxSessions Parameter

      String maxSessions = getParameter( MAX_SESSIONS );

      // Parsed with Integer.valueOf, so "8" sets the maximum to 8 and "eight" only prints the
      // current PkgCapability maximum.
      if( maxSessions != null )
      {
         try
         {
            SessionManager.setMaxSessions(Integer.valueOf(maxSessions));
         }
         catch( NumberFormatException e )
         {
            System.out.println( "MaxSessions parameter error: MaxSessions = " + PkgCapability.getMaxSessions());
         }
      }

      // Reload the showDocument Parameter

      String showDocument = getParameter( SHOW_DOCUMENT );

      // Becomes the default target for showDocument(URL).
      if( showDocument != null )
         setShowDocTarget( showDocument );

      // Reload the Disable Parameter

      String disable = getParameter( DISABLE );

      // The whole string goes to PkgCapability each time parameters are reloaded.
      if( disable != null )
         PkgCapability.disableFnc( disable );

      // Look up the Mark Parameter

      getParameter( MARK );

      // Reload the J21 (J_OFFSET) Parameter

	  String j21 = getParameter( J21_KEYS );
		   // Stored in a static field, so it affects every environment.
		   if( j21 != null )
         setJavaOS( Boolean.valueOf( j21 ).booleanValue() );

      // These options use literal names instead of constants and are stored in static fields
      // through their setters.
      String autoUnlock = getParameter( "autoSysUnlock" );
		   if ( autoUnlock != null )
         setAutoSysUnlock( autoUnlock );

      String backImage = getParameter( BACKGROUND_IMAGE );
		   if (backImage != null)
         setBackgroundImage( backImage );

      //Reload the Unix Parameter

      String isUnix = getParameter( UNIX );

      // An explicit value overrides the separator-based detection in isUnix for the whole JVM.
      if( isUnix != null )
         setUnix( Boolean.valueOf( isUnix ).booleanValue() );

	   //Reload the useBindScreenSize Parameter

	   String useBind = getParameter("useBindScreenSize");

	   // Stored unparsed in a static field shared by every environment.
	   if ( useBind!= null)
	      setUseBindScreenSize(useBind);

      //Reload the attnKeyOverride Parameter

	    String attnKeyParm = getParameter("attnKeyOverride");

	    // Stored unparsed in a static field shared by every environment.
	    if ( attnKeyParm != null )
		    setATTNkey(attnKeyParm);
		   // The alternative AID list is stored unparsed in a static field shared by every
		   // environment.
		   String aidListParm = getParameter("SessionManagerAlternativeAIDSupport");
		   if( aidListParm != null )
         setAIDList( aidListParm );

		  // The parameter name starts with a digit, so it cannot be a Java constant and appears
		  // only as this literal.
		  String inputAreaIndtn = getParameter("3270InputAreaIndication");

		  if ( inputAreaIndtn !=null )
				  setInputAreaIndication(inputAreaIndtn);

		   //Reload the Beta Parameter

      String beta = getParameter( BETA );

      // Stored unparsed and returned by getBetaCode.
      if( beta != null )
         setBetaCode( beta );

      // Reload the DisableHelp Flag

      String dh = getParameter( DISABLE_HELP );

      // Stored as a boolean flag; any value other than "true" (ignoring case) gives false.
      if( dh != null )
         setDisableHelp( Boolean.valueOf( dh ).booleanValue() );

      // Reload the DisableReload Flag

      String dr = getParameter( DISABLE_RELOAD );

      // Takes effect for later reload matching and addDisposable calls.
      if( dr != null )
         setDisableReload( Boolean.valueOf( dr ).booleanValue() );

      // Reload the Applet ID

      String aid = getParameter( APPLET_ID );

      // Keeping the ID lets reload find this environment again when an applet with the same
      // AppletID is created.
      if( aid != null )
         appletId = aid;


      // Kept as the raw string for getNVTLocalEcho; absence leaves the previous value.
      String nvtEcho = getParameter( NVT_LOCAL_ECHO );

      if( nvtEcho != null )
         nvtLocalEcho = nvtEcho;

      // Kept as the raw string for getNegotiateCResolution; absence leaves the previous value.
      String negotiate = getParameter( NEGOTIATE_CRESOLUTION );

      if( negotiate != null )
         negotiateCResolution = negotiate;

      String mtuSizeParameter = getParameter( MTU_SIZE );

      // Only an integer in 256..32767 is stored, e.g. "1500" is kept and "100" is reported and
      // ignored; a non-numeric value prints a message, and in every rejected case the previous
      // mtuSize stays.
      if( mtuSizeParameter != null )
      {
       try
       {
		  int mtuEnvValue = Integer.parseInt(mtuSizeParameter);

		  if (!((mtuEnvValue >= Integer.parseInt("256")) && (mtuEnvValue <= Integer.parseInt("32767"))))
		  {
			  System.out.println("MTUSize html parm ignored, value = " + mtuEnvValue +
			  	" out of range <256 - 32767>");
		  }
		  else
		  {
			  System.out.println("BaseEnv:mtuSize html value = " + mtuEnvValue );
          	  mtuSize = mtuSizeParameter;
		  }
       }
       catch( NumberFormatException e )
       {
          System.out.println( "MTUSize parameter error: NumberFormatException" );
       }
      }

      // process trusted CA html parameters

      String ignoreWellKnownCA = getParameter(SSL_IGNORE_WELLKNOWNTRUSTEDCA_CLASS);

      // Stored as the raw string and also replaceable later through
      // setignoreWellKnownTrustedCAsOption.
      if(ignoreWellKnownCA != null)
         ignoreWellKnownTrustedCAs = ignoreWellKnownCA;

	  String promptFirstCert = getParameter(SSL_PROMPT_FIRST_CERTIFICATE);

	  // Stored as the raw string and echoed to the console when present.
	  if(promptFirstCert != null)
	  {
	     promptFirstCertificate = promptFirstCert;

		 System.out.println("BaseEnv : promptFirstCertificate = " + promptFirstCertificate.toString());         
	  }

   }

   /**
    * Set the Applet from which to retrieve resources
    */
   public void setApplet(Applet applet)
   {
      // The old applet is emptied of its components before the switch, since the main panel is
      // moved to the new applet below.
      if(this.applet != null)
         this.applet.removeAll();

      this.applet = applet;

	  // The code base is set first because it fixes urlSeparator, which the config base and later
	  // path joining use; the document base lookup of RealDocumentBase runs before urlParameters
	  // is refreshed, so it sees the previous URL table, or none while enableURL is still false.
	  setCodeBase(    applet.getCodeBase()    );
	  setDocumentBase(applet.getDocumentBase());

      // Set the configuration base

      String cb = getParameter(CONFIG_BASE);

      try
      {
         if(cb != null)
         {
            configBase = normalizeFileURL(new URL(cb + urlSeparator), false);
         }
         else
         {
            // Without ConfigBase, configuration files are looked up in the directory of the
            // document.
            configBase = getRelativeDocumentURL("");
         }
      }
      catch (MalformedURLException mFe)
      {
         // A malformed ConfigBase is only printed; configBase keeps its previous value.
         System.out.println("config base formatted wrong");
           System.out.println(mFe);  
      }

      // Get URL parameters

      urlParameters = bookmarkSupport.getURLParameters();

	  // Runs after urlParameters is refreshed so that, when enableURL is on, URL values take part
	  // in the reload.
	  loadParameters();

      // Information On Applet Values

      if(isDebug(RELOAD))
         System.out.println("Environment[" + hashCode() + "] <> " +
                            applet.getClass().getName() +
                            "[" + applet.hashCode() + "]");

      // The panel is re-added because the previous applet was emptied; afterwards every registered
      // Reloadable is told to reload, in registration order.
      if(mainPanel != null)
         setMainPanel(mainPanel);

      // Reload Objects

      for(int i = 0; i < reloadables.size(); i++)
          ((Reloadable)reloadables.elementAt(i)).reload();
   }

   /**
    * Get the Applet from which resources are retrieved
    */
   public Applet getApplet() { return applet; }

   /**
    * Is this an Applet environment
    */
   public boolean isApplet() { return isApplet; }

   /**
    * Set the Data Bulker client is running
    */

   public void setDataBClientRunning() { isDataBClientRunning = true; }

   /**
    * return t/f if data bulker client is running
    */
   public boolean isDataBClientRunning() { return isDataBClientRunning; }



   /**
    * Register an object to be reloaded whenever the applet is set again.
    */
   public void addReloadable(Reloadable reloadable)
      { reloadables.addElement(reloadable); }

   /**
    * Unregister an object from reloading.
    */
   public void removeReloadable(Reloadable reloadable)
      { reloadables.removeElement(reloadable); }

   /**
    * Set the main panel and the layout.
    */

   public void setMainPanel(HPanel mainPanel)
   {
      // Stored even when no applet is bound, so setApplet can attach it later.
      this.mainPanel = mainPanel;

      // The applet's content is replaced by this panel alone, in the center of a gap-free
      // BorderLayout.
      if(applet != null)
      {
         applet.removeAll();
         applet.setLayout(new BorderLayout(0, 0));
         applet.add("Center", mainPanel);
         AWTUtil.validateComponent(this.mainPanel);
      }
   }

   /**
    * Get the main panel.
    */

   public HPanel getMainPanel() { return mainPanel; }

   /**
    * Remove an environment from the sessions list.
    */
   public static synchronized void remove(BaseEnvironment environment)
      { environments.removeElement(environment); }

   /**
    * Sets the current environment and returns it if the applet was reloaded
    */
   public static synchronized BaseEnvironment reload(Applet applet)
   {
      // Finds an environment to rebind to the given applet, newest first: by AppletID when the
      // applet declares one, otherwise by applet class, document base prefix and equal HTML
      // parameters; it returns null when nothing matches.
      BaseEnvironment environment = null;
      String          appletID    = "-1";
      String          baseURL     = "";
      boolean         byID        = false;

      try
      {
          // A null applet or document base throws NullPointerException here, which makes the
          // method return null.
          baseURL = applet.getDocumentBase().toExternalForm();
          // getParameter returns null when the applet has no AppletID, which selects the matching
          // by class and parameters.
          appletID = applet.getParameter(APPLET_ID);
      }
      catch (NullPointerException npE) {return null;}

      if( appletID != null)
      {
          byID        = true;
      }

      // Traverse in reverse since new environments are appended to the end

      for(int i = environments.size() - 1; i >= 0; i--)
      {
         // The loop walks from the end of the list, so the most recently created environment is
         // tried first.
         environment = (BaseEnvironment)environments.elementAt(i);

         // A NullPointerException while testing one candidate only skips that candidate.
         try {
             if(byID)
             {
                // In ID mode DisableReload is not checked, and a non-matching environment is
                // skipped without trying the other rules.
                if(appletID.equals(environment.appletId))
                {
                   // Reload this environment:

                   if(environment.isDebug(RELOAD))
                      System.out.println("Reloading by ID...");

                   // setApplet rereads all parameters and notifies the Reloadable objects before
                   // the environment is returned.
                   environment.setApplet(applet);

                   BaseEnvironment.environment = environment;

                   return environment;
                }

                continue;
             }

             if(environment.applet.getClass().equals(applet.getClass()) &&
                environment.applet.getDocumentBase().toExternalForm().startsWith(baseURL) &&
                sameParameters(environment.htmlParameters, filterAppletParameters(applet, environment.htmlParameters.keys())) &&
                !environment.getDisableReload())
             {
                // Reload this environment:

                if(environment.isDebug(RELOAD))
                   System.out.println("Reloading...");

                environment.setApplet(applet);

                BaseEnvironment.environment = environment;

                return environment;
             }
         } catch (NullPointerException npE) {}
      }

      // Couldn't find an environment

      return null;
   }

   /**
    * Filter the parameters of an applet.  Return a Properties object containing
    * the HTML parameters.  Filter the incoming parameter Enumeration so only
    * applet parameters are used.
    */
   private static Properties filterAppletParameters(Applet applet, Enumeration p)
   {
      // Reads from the applet each key of the cached HTML table and stores it lower-cased; a key
      // the applet lacks is left out, which makes the sizes differ in sameParameters.
      Properties parameters = new Properties();
      for(; p.hasMoreElements(); )
      {
          String parameter   = (String)p.nextElement();
          String lcParameter = parameter.toLowerCase();
          String value       = applet.getParameter(parameter);
			 if(value != null)
             parameters.put(lcParameter, value);
      }
      return parameters;
   }


   /**
    * Are the two sets of properties equal?  They must have same number and
    * same parameters with equal values.
    */
   private static boolean sameParameters(Properties p1, Properties p2)
   {
      // With equal sizes and every p1 key mapped to an equal value in p2, both tables hold exactly
      // the same entries; e.g. {a=1,b=2} and {a=1,b=3} fail on key b.
      if(p1.size() != p2.size())
         return false;
      for(Enumeration e = p1.keys(); e.hasMoreElements();)
      {
         String key = (String)e.nextElement();
         String lhs = p1.getProperty(key);
         // A key missing from p2 yields null, which never equals a value from p1.
         Object rhs = p2.get(key);
         if(lhs.equals(rhs) == false)
            return false;
      }
      return true;
   }

   /**
    * Add an Object to be disposed when all the Environment's sessions
    * have been terminated.  The Object has its dispose method called via
    * reflection.
    */
   public void addDisposable(Object o)
   {
		// While reload is allowed the object is ignored, and appletDestroyed does nothing for it.
		if(disableReload == false)
			return;
		disposables.addElement(o);
   }

   /**
    * Removing an object that was never added leaves the list unchanged.
    */
   public void removeDisposable(Object o)
   {
   		disposables.removeElement(o);
   }

   /**
    * Disposes of every recorded object only when DisableReload is true; otherwise the list is left
    * as it is.
    */
   public void appletDestroyed()
   {
   		if(disableReload == false)
   			return;

   		// dispose of all running sessions if Applet is destroyed!

  		// Iterate over disposable list:

  		while(disposables.size() != 0)
  		{
  		  	// Each object is removed before its dispose call, so a failing dispose cannot cause
  		  	// the loop to retry it; objects are handled in insertion order.
  		  	Object disposable = disposables.firstElement();
  		  	disposables.removeElementAt(0);
  		  	try
  		  	{
  		  	    // Looks up a public no-argument dispose method; an object without one throws, and
  		  	    // the failure is printed before the next object is tried.
  		  	    Method dispose = disposable.getClass().getMethod("dispose", null);
  		  	    dispose.invoke(disposable, null);
  		  	}
  		  	catch(Exception e)
  		  	{
  		    	System.out.println("failed to dispose " + disposable);
  		    	e.printStackTrace();
  		  	}
  		}
	}

   /**
    * Set the local flag.
    */
   public void setLocal(boolean isLocal)
      { this.isLocal = new Boolean(isLocal); }

   /**
    * Is the applet operating locally.
    */
   public boolean isLocal()
   {
      // Derived once from the code base and cached, so a later setCodeBase does not change it; a
      // null code base counts as local.
      if(isLocal == null)
         isLocal = new Boolean(isURLLocal(codeBase));

      return isLocal.booleanValue();
   }

   /**
    * Determine which security manager to use, based on the Java version and vendor.
	*/
   public static String getUseSecurityManager()
   {
	    // Decides the security branch once per JVM: Java 1.2 or later gives NO, older VMs pick NS
	    // or IE by vendor, and anything unrecognised gives NO.
	    String vendor = null;
        String javaVersion = null;

		// After a successful decision the cached value is returned without reading properties
		// again.
		if (useSecurityManager == null) // determine security manager to use
		{
	      try
		  {
			javaVersion = System.getProperty ("java.version");
			if (javaVersion != null)
            {
              // A lexicographic string comparison, e.g. "1.1.8" is below "1.2" and takes the
              // vendor check, while "1.3.1" or "1.8.0_202" select no security manager.
              if (javaVersion.trim().compareTo("1.2") >= 0) // then 1.2 or greater
              	setUseSecurityManager(SECURITY_MGR_NO);
              else                         // 1.1 or less
              {
			    // The vendor is upper-cased, so the prefix tests below ignore case; the CROSOFT
			    // test looks at the vendor name from its third character onward.
			    vendor = System.getProperty("java.vendor").toUpperCase();

			    if (vendor.startsWith("NETSCAPE")
				    || vendor.startsWith("IBM")
       	       	    || vendor.startsWith("SUN")
				    )
				       setUseSecurityManager( SECURITY_MGR_NS );
			    else // IE
			       if (vendor.substring(2).startsWith("CROSOFT"))
				         setUseSecurityManager( SECURITY_MGR_IE );
				   else // assume no security manager
				   {
				      // An unknown vendor on an older VM is printed and treated as having no
				      // security manager.
				      System.out.println("getUseSecurityManager() got an unknown java.vendor. Vendor=" + vendor
						+ " \nSetting useSecurityManager to none.");
				      setUseSecurityManager(SECURITY_MGR_NO);
				   }
			  }
			}
			else
			{
			  System.out.println("getUseSecurityManager() could not get java.version. "
				+ "Setting useSecurityManager to none.");
			  setUseSecurityManager(SECURITY_MGR_NO);
            }
		  }
          catch(Throwable e)
		  {
			// After an exception nothing is stored, so useSecurityManager stays null and the next
			// call repeats the detection.
			System.out.println("getUseSecurityManager() tossed an exception...");
			System.out.println("vendor=" + vendor);
			System.out.println("version=" + javaVersion);
			e.printStackTrace();
		  }
		} // not yet determined

	    return useSecurityManager;
	 }

	 public static void setUseSecurityManager(String newSecurityMgr)
	 {
		// A null argument is ignored, so once a value is set it cannot return to the undetermined
		// state.
		if (newSecurityMgr != null)
        	   useSecurityManager = newSecurityMgr;
	 }

   /**
    * Set the debug flag.
    */
   public void setDebug(boolean isDebug)
      { this.isDebug = isDebug; }

   /**
    * Is debug mode turned on/off.
    */
   public boolean isDebug()
      { return isDebug; }

   /**
    * Is debug mode turned on/off for a given level.
    */
   public boolean isDebug(long level)
      { return (debugLevel & level) != 0; }

   // Debug information:

   public void setDebug(long debugLevel)
   {
      // Replaces the whole mask rather than adding bits, then prints the information groups whose
      // bits are now set.
      this.debugLevel = debugLevel;

      if(isDebug(URL_INFORMATION))
      {
         System.out.println("CodeBase = " + codeBase);
         System.out.println("DocumentBase = " + documentBase);
         System.out.println("Document path = "  + getDocumentPath());
         System.out.println("Document = " + getDocument());
         System.out.println("Document ref = " + getDocumentRef());
         System.out.println("Document info = " + getDocumentInfo());
      }

      // Configuration Parameters

      if(isDebug(HTML_PARAMETERS) && htmlParameters != null)
      {
         // Only HTML parameters already fetched and cached are listed, not every parameter of the
         // applet tag.
         for(Enumeration e = htmlParameters.keys(); e.hasMoreElements(); )
         {
            String key = (String)e.nextElement();

            System.out.println("HTML: " + key + " = " + htmlParameters.get(key));
         }
      }

      // These lookups report their values and sources when the FOUND or NOT_FOUND bits are set.
      getParameter( DEBUG_CODE       );

      getParameter( ENABLE_URL       );

      getParameter( PARAMETER_FILE );


      if(isDebug(COMMAND_LINE_PARAMETERS) && commandLineParameters != null)
      {
         for(Enumeration e = commandLineParameters.keys(); e.hasMoreElements(); )
         {
            String key = (String)e.nextElement();

            System.out.println("Command Line: " + key + " = " + commandLineParameters.get(key));
         }
      }


      // URL parameters are listed only when enableURL is on, matching when getParameter actually
      // consults them.
      if(isDebug(URL_PARAMETERS) && urlParameters != null && enableURL)
      {
         for(Enumeration e = urlParameters.keys(); e.hasMoreElements(); )
         {
            String key = (String)e.nextElement();

            System.out.println("URL: " + key + " = " + urlParameters.get(key));
         }
      }

      // Lists each parameter file in priority order, including its SOURCEFILENAME entry.
      if(isDebug(FILE_PARAMETERS) && parameterFiles != null)
      {

         for(int i = 0; i < parameterFiles.size(); i++)
         {
            Properties tempProp = (Properties)parameterFiles.elementAt(i);

            System.out.println("Parameter File Name: " + tempProp.get(sourceFileName));

            for(Enumeration e = tempProp.keys(); e.hasMoreElements(); )
            {
               String key = (String)e.nextElement();
               System.out.println("Parameter File: " + key + " = " + tempProp.get(key));
            }
         }
      }
   }

   /**
    * Change the locale.
    */
   public void setLocale( Locale locale )
   {
	     // Both branches request the property permission their own way and then call applyLocale.
	     if (getUseSecurityManager().equals(SECURITY_MGR_IE))
			 setLocaleIE(locale);
		 else
			 setLocaleNS(locale);
   }

   /**
    * A failed PolicyEngine assertion is printed and the locale is applied anyway.
    */
   private void setLocaleIE(Locale locale)
   {
	  try
	  {  
	     PolicyEngine.assertPermission(PermissionID.PROPERTY);
	  }
	  catch(Throwable e)
	  {
		 System.out.println("Caught Exception: " + e);
	  }
	  applyLocale(locale);
   }

   /**
    * Enables UniversalPropertyRead only in the NS case; failures are printed and the locale is
    * still applied.
    */
   private void setLocaleNS(Locale locale)
   {
        try
        {
			if( getUseSecurityManager().equals(SECURITY_MGR_NS) )
			{
				Class c = Class.forName( "netscape.security.PrivilegeManager" );

				Class[] argTypes = new Class[1];
				argTypes[0] = "".getClass();
				Method method = c.getMethod( "enablePrivilege", argTypes );
				Object[] methodArgs = new Object[1];
				methodArgs[0] = "UniversalPropertyRead";

				method.invoke( c, methodArgs );
			}
        }
        catch(Throwable e)
        {
           System.out.println("Caught Exception: " + e);
        }
        applyLocale(locale);
   }

   /**
    * Sets the JVM default locale first and then the HOD locale; if setDefault throws, the HOD
    * locale is still updated.
    */
   private void applyLocale(Locale locale)
   {
	  try
	  {
	     Locale.setDefault(locale);
      }
      catch (Exception e)
      {
         System.out.println("Caught Exception on Locale.setDefault(" + locale.toString() + ");");
      }

	  HODLocaleInfo.setCurrentLocale(locale);

      if (isDebug(LOCALE_INFORMATION))
	     System.out.println("Locale(HOD) = " + getLocale());
   }

   /**
    * Is the browser an IE type
    */
   public boolean isIE()
   {
	  // Returns the cached static answer once any environment has computed it.
	  if(isIE != null)
		return isIE.booleanValue();

	  String browserType = getParameter(BROWSER_TYPE);

	  if(browserType == null)
		isIE = new Boolean(false);

	  else if(browserType.equals("MSIE") ||
	           browserType.equals("MacIE"))
		isIE = new Boolean(true);
	  else
		isIE = new Boolean(false);

	  // The recursive call returns the value just cached.
	  return isIE();
   }

   /**
    * Get the Locale object.
    */
   public Locale getLocale()
   {
      return HODLocaleInfo.getCurrentLocale();
   }

   // URL and Applet Command Line Parameters:

   public String URLSeparator()
   {
      return urlSeparator;
   }

   /**
    * Normalizes file URLs with a trailing separator and picks urlSeparator: a local code base
    * whose text contains File.separator uses it, any other gets "/".
    */
   public void setCodeBase(URL codeBase)
   {
      // if this is a file: protocol normalize the URL

      this.codeBase = normalizeFileURL(codeBase, true);

      if(isURLLocal(codeBase))
      {
         String normalizedCodeBase = this.codeBase.toString();

         // On a system using "\", a code base such as "C:\hod\" contains it and urlSeparator
         // becomes "\".
         if(normalizedCodeBase.indexOf(File.separator) != -1)
            urlSeparator = File.separator;

         else
            urlSeparator = "/";
      }

      else
         urlSeparator = "/";
   }

   /**
    * Get the codeBase
    */
   public URL getCodeBase() { return codeBase; }

   /**
    * Get the URL relative to the codeBase.
    */
   public URL getRelativeCodeURL(String relativeURL)
   {
      // Joins by plain concatenation, so the code base path must already end with a separator,
      // e.g. "home/u/app/" + "images/x.gif"; on failure it prints the trace and returns null.
      try {
         return new URL(codeBase.getProtocol(),
                        codeBase.getHost(),
                        codeBase.getPort(),
                        codeBase.getFile() + relativeURL);
      }
      catch(Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }

   public URL getConfigBase()
   {
      return configBase;
   }

   /**
    * Get the URL relative to the configBase.
    */
   public URL getRelativeConfigURL(String relativeURL)
   {
      // Same concatenation against the config base; returns null after printing the trace when the
      // URL cannot be built.
      try {
         return new URL(configBase.getProtocol(),
                        configBase.getHost(),
                        configBase.getPort(),
                        configBase.getFile() + relativeURL);
      }
      catch(Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }


   public void setDocumentBase(URL documentBase)
   {
      // A RealDocumentBase parameter replaces the reported document base unless it is a file URL
      // or malformed; in those cases the reported base is normalized and used instead.
      String realDocumentBase = getParameter(REAL_DOCUMENT_BASE);

      if (realDocumentBase != null)
      {

			try
			{
			  this.documentBase = new URL(realDocumentBase);
			  // A file-protocol override falls back to the reported document base.
			  if (this.documentBase.getProtocol().equals("file") )
			      this.documentBase = normalizeFileURL(documentBase, false);
			}
			catch (Exception e)
			{
				// The fallback is assigned before and after the trace, so documentBase is set
				// whichever statement runs last.
				this.documentBase = normalizeFileURL(documentBase, false);
				System.out.println(
						"BaseEnvironment::setDocumentBase() has thrown an exception.");
				e.printStackTrace();
				this.documentBase = normalizeFileURL(documentBase, false);
			}
       }
       else
          this.documentBase = normalizeFileURL(documentBase, false);
   }

   /**
    * Get the documentBase
    */
   public URL getDocumentBase() { return documentBase; }

   /**
    * Get the URL relative to the documentBase.
    */

   public URL getRelativeDocumentURL(String relativeURL)
   {
      // Uses the directory part from getDocumentPath, so "" gives the directory itself and
      // "x.html" a sibling of the document.
      try {
         return new URL(documentBase.getProtocol(),
                        documentBase.getHost(),
                        documentBase.getPort(),
                        (getDocumentPath() + relativeURL));
      }
      catch(Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Get the document path.
    */
   public String getDocumentPath()
   {
      // Keeps everything up to and including the last separator, e.g. "/app/index.html" gives
      // "/app/"; a path without separator such as "index.html" gives "index.html/".
      String file = documentBase.getFile();

      int index = file.lastIndexOf(urlSeparator);

      if(index == -1)
         return file + urlSeparator;

      return file.substring(0, index) + urlSeparator;
   }

   /**
    * Get the document without the path.
    */
   public String getDocument()
   {
      // Strips the directory and any query, e.g. "/app/index.html?x=1" gives "index.html".
      String file = documentBase.getFile();

      int index = file.lastIndexOf(urlSeparator);

      if(index != -1)
         file = file.substring(index + urlSeparator.length());

      int queryIndex = file.toLowerCase().indexOf("?");

      if(queryIndex != -1)
      {
         try
         {
            file = file.substring(0, queryIndex);
         }
         catch(ArrayIndexOutOfBoundsException aioobe)
         {
            // eat the error
         }
      }

      return file;
   }

   /**
    * Get the document reference.
    */
   public String getDocumentRef()
   {
      // Returns the fragment after "#", or null when the document base has none.
      return documentBase.getRef();
   }

   /**
    * Get the document info.
    */
   public String getDocumentInfo()
   {
      // Returns the query including its leading "?", e.g. "?x=1", or "" when the path has no "?";
      // the last "?" is used.
      String file = documentBase.getFile();

      int index = file.lastIndexOf("?");

      if(index == -1)
         return "";

      return file.substring(index);
   }

   /**
    * Is a given URL Local (URL Protocol equals FILE:).
    */
   public static boolean isURLLocal(URL testURL)
   {
      // if the url is null, then it means we are on the local system
      if (testURL == null)
         return true;

      String protocol = testURL.getProtocol();

      // The upper-case test matches any capitalisation of a protocol beginning with "file".
      return protocol.toUpperCase().startsWith("FILE") || protocol.toLowerCase().startsWith("file");
   }

   /**
    * Replace 'oldstring' occurences with 'newstring' in 'original'.
    */
   public static String replace(String oldstring, String newstring, String original)
   {
      // Replaces every non-overlapping occurrence from left to right without regular expressions,
      // e.g. replace("\", "/", "a\b\c") gives "a/b/c"; oldstring must be non-empty, because an
      // empty one makes indexOf keep returning 0 and the loop never ends.
      String result = "";

      int index = original.indexOf(oldstring);

      while(index != -1)
      {
         result += original.substring(0, index) + newstring;

         original = original.substring(index + oldstring.length());

         index = original.indexOf(oldstring);
      }

      return result + original;
   }

   /**
	* Normalize a file URL without keeping its host name.
	*/
   private URL normalizeFileURL(URL url, boolean addSeparator)
   {
	  // The host name is dropped, so the result is a plain local path URL.
	  return normalizeFileURL(url,addSeparator,false /* do not return host name */);
   }

   /**
	* Normalize a file URL: separators become the local file separator,
	* leading and trailing separators are stripped, "X|" becomes "X:",
	* and the host name is kept only if returnHostName is set.
	*/
   private URL normalizeFileURL(URL url, boolean addSeparator, boolean returnHostName)
   {
      // Non-file URLs are returned unchanged.
      if(isURLLocal(url) == false)
         return url;

      String file = url.getFile();
      //convert slashes to os file separators
      file = replace("\\", File.separator, file);
      // Both slash kinds become File.separator, so on a "/" system backslashes turn into forward
      // slashes.
      file = replace("/", File.separator, file);
      // On major JVM version 14 or later, "%20" is turned into a space; other escapes stay as they
      // are.
      if(HODJVMProperties.getMajorVersion() >= 14)
         file = replace("%20", " ", file);
      // Leading separators are removed, so "/C:/dir/" becomes "C:\dir" on a "\" system once the
      // trailing one is also stripped.
      while(file.startsWith(File.separator))
         file = file.substring(1);

      // Every trailing separator is removed; the caller's addSeparator flag alone decides whether
      // one is added back.
      while(file.endsWith(File.separator))
         file = file.substring(0, file.lastIndexOf(File.separator));

      // A drive written as "C|" becomes "C:", e.g. "C|\dir" gives "C:\dir" and a bare "C|" gives
      // "C:".
      if(file.length() > 1 && file.charAt(1) == '|')
      {
          if(file.length() > 2)
              file = file.charAt(0) + ":" + file.substring(2);
          else
              file = file.charAt(0) + ":";
      }

      // Callers pass true for the code base so relative names can be appended directly.
      if(addSeparator)
         file += File.separator;

      // The fragment is kept by appending it to the path.
      if(url.getRef() != null)
         file += "#" + url.getRef();

      // The host stays empty unless returnHostName is set.
      String host = "";

		if ( returnHostName )
        {
            // Keep the host of the URL; a path following a host must start with a separator

            host = url.getHost();

            // A path after a host must start with a separator, e.g. host "srv" and path
            // "share\doc.html" give "\share\doc.html".
            if ( !host.equals("") && !file.startsWith(File.separator) )
              file = File.separator + file;

        }

      try
			{
				// Rebuilds a file URL from the cleaned path; if construction fails the original
				// URL is returned.
				return new URL("file", host, url.getPort(), file);
			}
			catch (Exception e)
      {
				return url;
      }
   }


   /**
    * Return a URL that is not malformed. This is usually called in conjunction
    * with a normalized URL.
    */
   public URL getErrorCorrectingURL(URL url)
   {
   	  // Uses the host-less form of the rebuild.
   	  return getErrorCorrectingURL(url,false);
   }

   public URL getErrorCorrectingURL(URL url, boolean keepHostName)
   {
      if(isURLLocal(url) == false)
         return url;

      try
      {
          String protocol = url.getProtocol() + "://";

          String host = url.getHost();

          String file;

          if((keepHostName == true) && (host.equals("") == false))
          {
              file = url.getFile();
          }
          else
          {
              file = "/" + url.getFile();
          }

          // The fragment is appended last so it stays after the path.
          String ref = url.getRef() != null ? "#" + url.getRef() : "";

          return new URL(protocol + host + file + ref);
      }
      catch(Exception e)
      {
         return url;
      }
   }

   /**
    * Set the showDocument target parameter.
    */
   public void setShowDocTarget(String target)
   {
      showDocTarget = target;
   }

   /**
    * Get the showDocument target parameter.
    */
   public String getShowDocTarget()
   {
      // The "_self" default is stored, so later calls return it without the null check.
      if(showDocTarget == null)
         showDocTarget = "_self";

      return showDocTarget;
   }

   /**
    * Get the applet background image, or the default one if none is set.
    */

   public Image getBackgroundImage()
   {
      // Both cases go through getImage(String), so the image is cached and read from the default
      // images folder.
      if (backgroundImage != null)	//load the image
         return getImage( backgroundImage );
	   else
	   	return getImage( "hodbkgnd.gif" );
   }


	/**
    * Set the applet background image.
    */

   public void setBackgroundImage(String image)
   {
		backgroundImage = image;
   }


   /**
    * Set Unix flag.
    */
   public static void setUnix(boolean isUnix)
   {
	  BaseEnvironment.isUnix = new Boolean(isUnix);
   }

   /**
    * Is the local system Unix based.
    */
   public static boolean isUnix()
   {
      // An explicit setUnix value wins; otherwise a "/" file separator on a system that is not a
      // Mac counts as Unix, and this result is not cached.
      if(isUnix != null)
         return isUnix.booleanValue();

      return File.separator.equals("/") && !isMac();
   }

   /**
    * Is the local system Windows based.
    */
   public static boolean isWindows()
   {
	  if(isWindows != null)
		 return isWindows.booleanValue();

	  String osName = System.getProperty("os.name");

	  // Any os.name starting with "W" in upper case counts as Windows; a missing property gives
	  // false.
	  isWindows = new Boolean(osName == null ? false : osName.toUpperCase().startsWith("W"));

      // The recursive call returns the value just cached.
      return isWindows();
   }

    /**
    *  Is the local system Windows9x
    **/

   public static boolean isWindows9x()
   {
	  if(isWindows9x != null)
		 return isWindows9x.booleanValue();

	  String osName = System.getProperty("os.name");
      boolean isWin9x = false;
	  if (osName != null)
	  {
          osName = osName.toLowerCase();
          // Substring tests on the lower-cased os.name, e.g. "Windows 98" matches and "Windows XP"
          // does not.
          if (osName.indexOf("windows 95") != -1 ||
              osName.indexOf("windows 98") != -1 ||
              osName.indexOf("windows me") != -1 )
          isWin9x = true;
      }

	  isWindows9x = new Boolean(isWin9x);

      return isWindows9x();
   }

   /**
    * Is the local system OS/2
    */
   public static boolean isOS2()
   {
      if(isOS2 != null)
         return isOS2.booleanValue();

      String osName = System.getProperty("os.name");

      // Any os.name beginning with "OS/2", ignoring case, counts; a missing property gives false.
      isOS2 = new Boolean(osName == null ? false : osName.toUpperCase().startsWith("OS/2"));

      return isOS2();
   }

   /**
    * Is the local system a Macintosh.
    */
   public static boolean isMac()
   {
      if(isMac != null)
         return isMac.booleanValue();

      String osName = System.getProperty("os.name");

      // Case-sensitive prefix test on os.name; a missing property gives false.
      isMac = new Boolean(osName == null ? false : osName.startsWith("Mac OS"));

      return isMac();
   }

	/**
	 * Is this being run from Deployment Wizard
	*/
	public boolean isDeploymentWizard()	{	return deploymentWizard;	}
	/**
	 * Static field behind instance accessors, so setting it through one environment affects all
	 * environments.
	 */
	public void    setDeploymentWizard(boolean newDeploymentWizard)
	{	deploymentWizard = newDeploymentWizard; }

	public String getDWcodebase()	{	return dwCodebase;	}
	/**
	 * Static like the flag above; helpRequest uses it only when the wizard flag is on.
	 */
	public void    setDWcodebase(String newDWcodebase)
	{	dwCodebase = newDWcodebase; }

   /**
    * Set the J21 mode off/on
    */
   public void setJavaOS(boolean treatLikeJavaOS)
   {
      // Static despite the instance setter, so the J21Keys value of the last loaded environment
      // applies everywhere.
      javaOS = treatLikeJavaOS;
   }

   /**
    * Is the OS treated like a Java OS
    */
   public boolean getJavaOS()
   {
     return javaOS ;
   }

   /**
    * Disable the Applet Reload ability
    */
   public void setDisableReload(boolean newDisableReload)
   {
   	  // Set from the DisableReload parameter in loadParameters or directly by callers; reload and
   	  // addDisposable read it.
   	  disableReload = newDisableReload;
   }
   /**
    * Is Applet reload Disabled
    */
   public boolean getDisableReload()
   {
     return disableReload;
   }

  /**
   * Set the autoSysUnlock option
   */
  public void setAutoSysUnlock( String value )
  {
    autoSysUnlock = value;
  }

   /**
    * Get the autoSysUnlock option
    */
   public String getAutoSysUnlock()
   {
     return autoSysUnlock ;
   }
   public void setUseBindScreenSize( String useScreenSize )
  {
    useBindScreenSize = useScreenSize;
  }

   public String getUseBindScreenSize()
   {
    		return useBindScreenSize ;
	}
   /**
    * Set Use attn Key for Host
    */
  public void setATTNkey( String Key )
  {
    attnKey = Key;
  }

  /**
   *  Get value of the ATTN Key
   */

	public String getATTNkey()
	{
		return  attnKey;
	}

//   Implementation of the SessionManagerAlternativeAIDSupport Option
  public void setAIDList( String aidList )
  {
    // The qualified assignment still writes the static field, so all environments share one list.
    this.aidList = aidList ;
  }

  public String getAIDList()
  {
     return aidList ;
  }

  // implementation of the 3270InputAreaIndication

    public void setInputAreaIndication( String inputAreaIndication )
  {
    // Static field again, shared by every environment.
    this.inputAreaIndication = inputAreaIndication ;
  }

  public String getInputAreaIndication()
  {
     return inputAreaIndication ;
  }




   /**
    * Set Beta Release code
    */
  public void setBetaCode( String code )
  {
    betaCode = code;
  }

  /**
   *  Get value of the Beta code
   */
	public  String getBetaCode() { return betaCode; }

    public String getNVTLocalEcho() { return nvtLocalEcho; }

    public String getNegotiateCResolution() { return negotiateCResolution; }

	/**
	 * Null unless an MTUSize within 256..32767 was supplied.
	 */
	public String getMTUSize() { return mtuSize; }

  public String getignoreWellKnownTrustedCAsOption() { return ignoreWellKnownTrustedCAs; }

  public void setignoreWellKnownTrustedCAsOption(String s) { ignoreWellKnownTrustedCAs = s; }

  public String getpromptFirstCertificate() { return promptFirstCertificate; }

  public void setpromptFirstCertificate(String s) { promptFirstCertificate = s; }

   /**
    * Set the disable Help Flag
    */

   public void setDisableHelp(boolean disableHelp)
   {
      this.disableHelp = disableHelp;
   }

   /**
    *  Inquire the value of the disable Help Flag
    */

   public boolean disableHelp()
   {
      return( disableHelp );
   }

   /**
    * An installed lookup takes precedence over the reflective default, which is created only while
    * this field is null.
    */
   public void setHTMLHelpLookupFile(HTMLHelpLookupFile lookupFile)
   {
   	 helpLookupFile = lookupFile;
   }

   public HTMLHelpLookupFile getHTMLHelpLookupFile()
   {
   	    // Creates the HODHelp class by reflection through its no-argument constructor; any failure
   	    // is swallowed and null returned, so the next call tries again.
   	    try
   	    {
   	 		if( helpLookupFile == null )
   	 		{
   	 	 		Class c = Class.forName("com.ibm.eNetwork.HOD.help.HODHelp");
   	 	 		helpLookupFile = (HTMLHelpLookupFile)c.newInstance();
   	 		}
   	    }
		catch(Exception e)
		{
		}

		return(helpLookupFile);
   }

   /**
    * Set the given parameter in the environment.
    */
   public void setParameter(String parameter, String value)
   {
      // Null values are ignored, so a code value cannot be cleared this way; the name is
      // lower-cased to match getParameter.
      if(value != null)
      {
         codeParameters.put(parameter.toLowerCase(), value);

         if(isDebug(CODE_PARAMETERS))
            System.out.println("Code: " + parameter.toLowerCase() + " = " + value);
      }
   }


   /**
    * Get the given parameter. For an applet this checks the URL (if enabled),
    * the HTML, the parameter files and then the code; otherwise the command
    * line, the parameter files and then the code.
    */
   public String getParameter(String parameter) {
	   // Uses the current enableURL setting to decide whether URL parameters are consulted.
	   return getParameter(parameter,enableURL);
   }
   
   /**
    * For an applet the order is URL (when useURL), HTML, parameter files, code; otherwise command
    * line, parameter files, code; the first non-null value wins, e.g. Debug set in both the HTML
    * tag and config.properties is taken from the HTML.
    */
   public String getParameter( String parameter, boolean useURL )
   {
      String value = null;

      // Every source stores lower-cased names, so lookups ignore the caller's capitalisation.
      parameter = parameter.toLowerCase();

      String location = "";

      if( isApplet() )
      {
          if (useURL)
          {
     			// urlParameters is assigned by setApplet, which runs before enableURL can become
     			// true.
     			value = urlParameters.getProperty( parameter );
     			location = "URL";
          }

          // Check HTML source
         if(value == null)
         {
            value = getHTMLParameter( parameter );
            location = "HTML";
         }

         // Check other parameter files
         if(value == null && parameterFiles != null)
         {
            // A miss returns {null, null}, and the "File: null" location is then overwritten by
            // the code lookup.
            String[] values = lookupParameterFile(parameter);
            value = values[1];
            location = "File: " + values[0];
         }

      }
      // Check command line arguments
      else
      {
         // Non-applet environments never consult HTML or URL parameters.
         value = commandLineParameters.getProperty( parameter );
         location = "Command Line";
         // Check other parameter files
         if(value == null && parameterFiles != null)
         {
            String[] values = lookupParameterFile(parameter);
            value = values[1];
            location = "File: " + values[0];
         }
      }

      // Check the code

      if(value == null)
      {
         // The default argument is the null value, so a miss in codeParameters still yields null.
         value = codeParameters.getProperty( parameter, value );
         location = "Code";
      }

      if(value == null)
      {
         // Only names that no source supplies are reported here, when NOT_FOUND_PARAMETERS is
         // enabled.
         if(isDebug(NOT_FOUND_PARAMETERS))
            System.out.println("(Not Found) " + parameter);
      }

      else if(isDebug(FOUND_PARAMETERS))
         System.out.println("(" + location + ") " + parameter + " = " + value);

      return value;
   }

   /**
    * Load the given set of parameters into a new Properties object.
    */
   public Properties getParameters(String[] parameters)
   {
      // Uses a fresh Properties, so only the names that resolved appear in the result.
      return getParameters(parameters, new Properties());
   }

   /**
    * Load the given set of parameters into the given Properties object.
    */
   public Properties getParameters(String[] parameters, Properties properties)
   {
      // Each found value is stored under the name as passed, not lower-cased; names with no value
      // are skipped and entries already in properties are kept unless overwritten.
      for(int i = 0; i < parameters.length; i++)
      {
         String parameter = parameters[ i ];

         String value = getParameter( parameter );

         if(value != null)
            properties.put(parameter, value);
      }
      return properties;
   }

	/**
	 * Looks in any files loaded for parameter named by parameter
	 * @param parameter Parameter to search for
	 * @return array containing [file containing param, param value] or
	 * 		   [null, null] if parameter is not found in any file
	 */
	private String[] lookupParameterFile(String parameter)
	{
		String[] values = { null, null };
		// Tables are searched in load order and the first containing the name wins, giving the
		// user file priority over the parameter file and config.properties.
		for(int i = 0; i < parameterFiles.size(); i++)
	    {
			Properties tempProp = (Properties)parameterFiles.elementAt(i);
			String value = tempProp.getProperty(parameter);
			if(value != null)
			{
				values[0] = tempProp.getProperty(sourceFileName);
				values[1] = value;
				return values;
			}
		}
		return values;
	}


   /**
    * Get a parameter from the HTML tag. Calls applet's getParameter if not
    * cached locally
    */
   private String getHTMLParameter(String parameter)
   {
      // Only values previously found are cached, so a parameter missing from the tag is asked of
      // the applet again on each lookup.
      Object temp = htmlParameters.getProperty(parameter);

      if(temp != null)
         return (String)temp;

      // The applet is queried with the lower-cased name produced by getParameter.
      String value = applet.getParameter(parameter);

      if(value != null)
      {
         // Caching here also defines the set of names that reload compares against a new applet.
         htmlParameters.put(parameter, value);

         if(isDebug(HTML_PARAMETERS))
            System.out.println("HTML: " + parameter + " = " + value);
      }
      return value;
   }

   /**
    * Parse the command line and build up the command line parameter list.
    */
   private Properties parseCommandLine(String[] args)
   {
      // Each argument is split on "=": "Debug=true" stores debug=true, "a=b=c" stores a=b, and an
      // argument without a value such as "Debug" throws and is skipped; later duplicates overwrite
      // earlier ones.
      Properties commandLine = new Properties();

      for(int i = 0; i < args.length; i++)
      {
         try
         {
            StringTokenizer st = new StringTokenizer(args[i], "=", false);

            String parameter = st.nextToken();
            String value     = st.nextToken();

            commandLine.put(parameter.toLowerCase(), value);
         }

         catch(Exception e)
         {
         }
      }

      return commandLine;
   }

   /**
    * Show a document using the setShowDocTarget.
    */
   public void showDocument(URL url)
   {
      // Uses the ShowDocument parameter target, or "_self" when none was set.
      showDocument(url, getShowDocTarget());
   }

   /**
    * Show a document.
    */
   public void showDocument(URL url, String target)
   {
      if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("Show Document ( " + target + " )\n\tOriginal: " + url);

      url = normalizeFileURL(url, false, true);

      if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("\tStandard: " + url);

      url = getErrorCorrectingURL(url,true);

      if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("\tError Corrected: " + url);

      // Without an applet the URL is handed to rundll32 with url.dll's FileProtocolHandler and the
      // target is ignored; where that program cannot be started, exec throws IOException and only
      // a message is printed.
      if(isApplet() == false)
      {
         try
         {
            Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url.toString() });
         }
         catch(IOException e)
         {
            System.out.println("Can not display " + url);
         }
      }

      else
         applet.getAppletContext().showDocument(url, target);
   }


   /**
    * Show a help document: Method encapsulated in hodhelp
    */

public void helpRequest(HelpEvent e)
{
    // Asks the help lookup for the help name of the event source, reuses a cached URL for that
    // name if present, otherwise builds a locale-specific path, opens it in a "_blank" window and
    // caches it; every exception ends in one printed message.
    try
    {

	    URL fileURL = null;
	    boolean externWeb = false;
		
		// A null lookup object makes the next call throw, which the outer catch reports.
		HTMLHelpLookupFile helpLookup = getHTMLHelpLookupFile();

	    String helpHTML  = helpLookup.getHelpHTML(e.getSource(),e.getHelpContext());
	    String myKey = helpHTML;
	    // The cache key is the help name from the lookup, and an entry is added only after the
	    // document has been shown.
	    URL cachedURL = (URL) helpUrls.get(myKey);
		
		if (null != cachedURL)
		{
	       showDocument(cachedURL, "_blank" );
		   return;
		}
	    
	    String fileName = helpHTML;
	    // Names starting with "http" are used as absolute URLs and skip the existence check.
	    if (fileName.startsWith("http"))
	    {
	       externWeb = true;
	   	   fileURL = new URL(fileName);
	    }
	    else
	    {
	       // append .html, before the anchor if there is one
	       int inx = fileName.lastIndexOf("#");
	       // ".html" goes before any anchor, e.g. "panel#sec" becomes "panel.html#sec" and "panel"
	       // becomes "panel.html".
	       if ( inx != -1 )
	       {
	  	       // insert .html before the #
	  	       fileName = fileName.substring(0, inx) + ".html" +
			              fileName.substring(inx);
	       }
	       else
	       {
	  	      fileName += ".html";
	       }

	       // A name starting with "/" already holds its path below the locale directory
	       if (fileName.charAt(0) == '/') {
	    	   // Forward slashes are converted to the URL separator, e.g. "/a/b.html" becomes
	    	   // "\a\b.html" when urlSeparator is "\"; other names get the separator, the help
	    	   // path from the lookup and then the name after the locale string.
	    	   String tempUrlSeparator = urlSeparator;
	    	   if (!"/".equals(tempUrlSeparator))
	    		   fileName = replace("/", tempUrlSeparator, fileName);
	    	   fileName = HODLocaleInfo.getHODLocaleString() + fileName;
	       }
	       //default for getting help
	       else
	       {
	    	   // look in the locale specific help location
	    	   fileName = HODLocaleInfo.getHODLocaleString() + urlSeparator + 
	    	   			  helpLookup.getHelpHTMLPath(urlSeparator) + fileName;
	       }

		   // In Deployment Wizard mode a non-blank wizard code base launches the file externally
		   // and returns without caching, while a blank one falls back to the code base URL.
		   if (isDeploymentWizard())
		   {
		   	 // With a Deployment Wizard codebase the help file is launched directly
		   	 String codebase = getDWcodebase();
			 if(codebase == null || codebase.trim().equals(""))
    		 {
				 if (fileURL == null)
				       fileURL = getRelativeCodeURL(fileName);
    	     }
    	     else
    	     {
    		     // An IOException from launchHelpFile reaches the outer catch and is printed.
    		     launchHelpFile(codebase,fileName);
    		     return;
    	     }
    	    }
    	    else
    	     if (fileURL == null)
		        fileURL = getRelativeCodeURL(fileName);
		   }
           // fileURL is null when getRelativeCodeURL could not build a URL.
           if (null != fileURL )
		   {
		      // External web URLs are shown without asking fileExists.
		      if (externWeb || fileExists(fileURL))
		      {
			     showDocument(fileURL, "_blank" );
				 helpUrls.put(myKey, fileURL);
		      }
		      else
		      {
		  	     // The warning names the normalized, rebuilt URL through message HOD0010 and is
		  	     // modal and centred on the frame that holds the main panel.
		  	     Frame helpParent = AWTUtil.findParentFrame(mainPanel);
		  	     HODDialog warning = new HODDialog(getMessage("hod","HOD0010",
		  	     	getErrorCorrectingURL(normalizeFileURL(fileURL, false)).toString()),
		  	      helpParent);
		  	     warning.setTitle(nls("KEY_HOD"));
		  	     warning.addButton(new HButton(nls("KEY_OK")));
		  	     warning.setModal(true);
			   	 warning.pack();
			   	 AWTUtil.center(warning);
               	 warning.show();
		      }
		  }
		  else
		  {
		 	 System.out.println("helpRequest(): No Help Available.");
		  }
	}
	catch (Exception ex)
	{
	  System.out.println("helpRequest(): Caught Exception: " + ex );
	}


  }    
   
   /**
    * Both branches request the permission their own way and then call checkFileExists.
    */
   private boolean fileExists(URL url)
   {
	   boolean bExists = false;
	   
		if(getUseSecurityManager().equals(SECURITY_MGR_IE))
			bExists = fileExistsIE(url);
		else
			bExists = fileExistsNS(url);

        return bExists;
   }

   /**
    * A failed NETIO assertion is printed and the check still runs.
    */
   private boolean fileExistsIE( URL url)
   {
	  try
	  {
	     PolicyEngine.assertPermission(PermissionID.NETIO);
	  }
	  catch(Throwable e)
	  {
		  System.out.println("fileExist(): Caught Exception: " + e);   	       	   
	  }
	  
	  return checkFileExists(url);
	   
   }
   
   /**
    * Enables UniversalConnect only in the NS case; failures are printed and the check still runs.
    */
   private boolean fileExistsNS( URL url)
    { 
	   try
	   {
		   if( getUseSecurityManager().equals( SECURITY_MGR_NS ) )
		   {
			   Class c = Class.forName( "netscape.security.PrivilegeManager" );

			   Class[] argTypes = new Class[1];
			   argTypes[0] = "".getClass();
			   Method method = c.getMethod( "enablePrivilege", argTypes );
			   Object[] methodArgs = new Object[1];
			   methodArgs[0] = "UniversalConnect";

			   method.invoke( c, methodArgs );
		   }
	   }
	    catch(Throwable e)
	  	{
	       System.out.println("fileExist(): Caught Exception: " + e);  	       	   
	  	}
	    
	    return checkFileExists(url);
	    
    }
   
	private boolean checkFileExists(URL url)
	{   
     	if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("Show Document \n\tOriginal: " + url);

     	// Same host-less normalize and rebuild steps as elsewhere, traced when SHOW_DOCUMENT_CALLS
     	// is set.
     	url = normalizeFileURL(url, false);

     	if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("\tStandard: " + url);

     	url = getErrorCorrectingURL(url);

     	if(isDebug(SHOW_DOCUMENT_CALLS))
         System.out.println("\tError Corrected: " + url);

    // The URL is only traced; the file is assumed to exist
    return true;
  }

   // Resource Message Loading:

   public String getMessage(String loaderName, String messageKey)
   {
      // The loader is created on first use of its name and reused afterwards.
      return getMessageLoader(loaderName).get(messageKey);
   }

   public String getMessage(String loaderName, String messageKey, String[] values)
   {
      return getMessageLoader(loaderName).get(messageKey, values);
   }

   /**
    * Get an English string for RAS messages
    * @param loaderName
    * @param messageKey
    * @return English version of the string
    */
   public String getMessageRAS(String loaderName, String messageKey)
   {
      return getMessageLoader(loaderName).getRASMsg(messageKey);
   }

   /**
    * @param loaderName
    * @param messageKey
    * @param values
    * @return English version of the string
    */
   public String getMessageRAS(String loaderName, String messageKey, String[] values)
   {
      return getMessageLoader(loaderName).getRASMsg(messageKey,values);
   }

   /**
    * Get HOD National Language Support static string
    */
   public String nls(String messageKey)
   {
		// Looks the key up in the loader named "hod".
		return getMessage("hod", messageKey);
   }

   /**
    * Get English HOD resource message string for RAS Logging
    */
   public String RASMsg(String messageKey)
   {
		return getMessageRAS("hod", messageKey);
   }

   /**
    * @param loaderName
    * @param messageKey
    * @param value
    * @return message string
    */
   public String getMessage(String loaderName, String messageKey, String value)
   {
      // The single substitution value is wrapped into a one-element array for the loader.
      return getMessageLoader(loaderName).get(messageKey,new String[]{value});
   }

   public String getMessage(String loaderName, String messageKey, String value, String value2)
   {
      return getMessageLoader(loaderName).get(messageKey,new String[]{value,value2});
   }

   /**
    * @param loaderName
    * @param messageKey
    * @param value1
    * @param value2
    * @param value3
    * @return message string
    */
  public String getMessage(String loaderName, String messageKey, String value1, String value2, String value3)
  {
         return getMessageLoader(loaderName).get(messageKey,new String[]{value1,value2,value3});
  }

   /**
    * @param loaderName
    * @param messageKey
    * @param value
    * @return message string in English
    */
   public String getMessageRAS(String loaderName, String messageKey, String value)
   {
      return getMessageLoader(loaderName).getRASMsg(messageKey,new String[]{value});
   }

   /**
    * @param loaderName
    * @param messageKey
    * @param value
    * @param value2
    * @return message string in English
    */
   public String getMessageRAS(String loaderName, String messageKey, String value,String
      value2)
   {
         return getMessageLoader(loaderName).getRASMsg(messageKey,new String[]{value,value2});
   }

   public String getMessageRAS(String loaderName, String messageKey, String value1, String value2, String value3)
   {
      return getMessageLoader(loaderName).getRASMsg(messageKey,new String[]{value1,value2,value3});
   }


   /**
    * Get HOD National Language Support string with substitution values
    * @param messageKey
    * @param value
    * @return result string
    */
   public String nls(String messageKey, String value)
   {
	  // The single substitution value is wrapped into a one-element array for the "hod" loader.
	  return getMessage("hod",messageKey,new String[]{value});
   }

   public String nls(String messageKey, String value, String value2)
   {
      return getMessage("hod",messageKey,new String[]{value,value2});
   }

   /**
    * Get English HOD resource message string for RAS Logging
    */
   public String RASMsg(String messageKey, String value)
   {
      return getMessageRAS("hod",messageKey,new String[]{value});
   }

   public String RASMsg(String messageKey, String value, String value2)
   {
      return getMessageRAS("hod",messageKey,new String[]{value,value2});
   }

   /**
    * Names other than "UDC" are lower-cased, so "HOD" and "hod" share one loader; each loader is
    * built with the code base current at its first use and cached per environment.
    */
   private NCoDMsgLoader getMessageLoader(String loaderName)
   {
      // Loader names other than UDC are looked up in lower case
	  if (!loaderName.equals("UDC"))
	     loaderName = loaderName.toLowerCase();

      NCoDMsgLoader loader = (NCoDMsgLoader)messageLoaders.get(loaderName);

      if(loader == null)
      {
         loader = new NCoDMsgLoader(codeBase, loaderName);

         messageLoaders.put(loaderName, loader);
      }

      return loader;
   }

   public void setMessages(String lang)
   {
   	  System.out.println("Environment.setMessages(" +
   	  	  lang + ");  REMOVE THIS FROM THE CODE!");
   	  try {throw new Exception();}
   	  catch(Exception e) {e.printStackTrace();}
   }

   // Image Loading:

   /**
    * Get image from the default image folder.
    * (e.g. "images/" for Applets or "/images/" for Applications)
    */
   public Image getImage(String imageName)
   {
      // Applets resolve "images" plus separator against the code base; applications use
      // "/images/", an absolute class-path resource name.
      String imageFolder = isApplet() ? "images" + urlSeparator : "/images/";

      return getImage(imageFolder, imageName);
   }

   /**
    * Get image from a specific folder.
    */
   public Image getImage(String imageFolder, String imageName)
   {
      // A null image name loads blankicon.gif instead.
      if(imageName == null )
          imageName = DEFAULT_IMAGE_NAME;

      // The cache key is the joined text, e.g. "images/hodbkgnd.gif"; the cache is static, so
      // environments with the same folder text share entries.
      String name = imageFolder + imageName;

      Image image = (Image)imageCache.get(name);

      if(image != null)
         return image;

      if(isApplet())
      {
			  try
			  {
        	// Any exception during the applet load is swallowed and leaves image null.
        	image = getAppletImage(getRelativeCodeURL(name));
        }
        catch (Exception e)
        {
        }
      }

      else
      {
         // Applications read the image from the class path.
         image = loadImage(name, false);
      }

      // Failures are not cached, so a missing image is looked for again on the next call.
      if(image != null)
         imageCache.put(name, image);

      return image;
   }

   /**
    * Get an image using the given URL.
    */
   public Image getImage(URL url)
   {
      // URL-keyed entries share the static cache with name-keyed ones but never collide, since the
      // key types differ.
      Image image = (Image)imageCache.get(url);

      if(image != null)
         return image;

      if(isApplet())
         image = getAppletImage(url);

      else
         image = Toolkit.getDefaultToolkit().getImage(url.getFile());

      if(image != null)
         imageCache.put(url, image);

      return image;
   }

   /**
    * Get an image from the applet's base.
    */
   private Image getAppletImage(URL url)
   {
      // Tries the class path first, using the part of the path from just before "images", e.g.
      // "/hod/images/x.gif" gives "/images/x.gif" with separators turned into "/".
      String urlString = url.getFile();

      int index = urlString.lastIndexOf("images");

      // An "images" at position 0 is skipped, because there is no character before it to start the
      // resource name.
      if(index != -1 && index != 0)
      {
         // Passing true skips the first getResource attempt and reads the resource stream
         // directly.
         Image image = loadImage(replace(urlSeparator, "/", urlString.substring(index - 1)), true);

         if(image != null)
            return image;
      }

      try {

         // The fallback normalizes and rebuilds the URL, asks this environment's applet and then
         // each registered environment in turn until one returns an image.
         URL normalizedURL = normalizeFileURL(url, false);

         URL errorCorrectedURL = getErrorCorrectingURL(normalizedURL);

         Image image = getImage(this, errorCorrectedURL);

         int j = 0;
         while(image == null && j < environments.size())
         {
            image = getImage((BaseEnvironment)environments.elementAt(j++), errorCorrectedURL);
         }
         return image;
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /**
    * The branch only decides how the network permission is requested before fetching.
    */
   private Image getImage(BaseEnvironment environment, URL url)
   {
	  if(getUseSecurityManager().equals(SECURITY_MGR_IE))
			return getImageIE(environment, url);
	  else
			return getImageNS(environment, url);
   }

  /**
   * A failed NETIO assertion is printed and the fetch still happens.
   */
  private Image getImageIE( BaseEnvironment environment, URL errorCorrectedURL)
  {
	  try
	  {  
	     PolicyEngine.assertPermission(PermissionID.NETIO);
	  }
	  catch(Throwable e)
	  {
		 System.out.println("Caught Exception: " + e);   	       	   
	  }
	  
	  return fetchAppletImage(environment, errorCorrectedURL);
  }
   
  /**
   * Enables UniversalConnect only in the NS case; failures are printed and the fetch still
   * happens.
   */
  private Image getImageNS( BaseEnvironment environment, URL errorCorrectedURL)
  {
	  try
	  {
     	 if( getUseSecurityManager().equals( SECURITY_MGR_NS ) )
	 	 {
		    Class c = Class.forName( "netscape.security.PrivilegeManager" );

		    Class[] argTypes = new Class[1];
		    argTypes[0] = "".getClass();

		    Method method = c.getMethod( "enablePrivilege", argTypes );

		    Object[] methodArgs = new Object[1];
		    methodArgs[0] = "UniversalConnect";

		    method.invoke( c, methodArgs );
		 }
	  }
      catch(Throwable e)
      {
         System.out.println("Caught Exception: " + e); 
      }
      return fetchAppletImage(environment, errorCorrectedURL);
  }
  
  /**
   * An environment without an applet throws inside the try, so it yields null and the caller moves
   * on.
   */
  private Image fetchAppletImage(BaseEnvironment environment, URL errorCorrectedURL)
  {
	  try
          {
	     return environment.applet.getImage(errorCorrectedURL);
	  }
	  catch(Exception e)
	  {
	      return null;
	  }

  }

   /**
    * Get an Image from a relative name: loads it as a resource of this
    * class, reading the bytes from the resource stream if needed.
    */

   private Image loadImage(String imageName, boolean doSpecialLoad)
   {
      // Without special load the resource URL's content is tried first; if that gives no image,
      // the resource stream is read.
      Image image = null;

      if(doSpecialLoad == false)
         image = loadImageResource(imageName);

     if(image == null)
      {
        try
        {
			 // A name starting with "/" is resolved from the class-path root; other names are
			 // relative to this class's package.
			 InputStream in = BaseEnvironment.class.getResourceAsStream(imageName);

          if(in != null)
          {
             // A stream reporting fewer than two available bytes falls back to the resource URL
             // path.
             if(in.available() < 2)
                  image = loadImageResource(imageName);
             else
             {
                BufferedInputStream bis = new BufferedInputStream(in);

                // The buffer is sized from available(), and the image is built from the nBytes
                // that one read returned.
                byte[] buffer = new byte[bis.available()];

                int nBytes = bis.read(buffer, 0, buffer.length);

                image = Toolkit.getDefaultToolkit().createImage(buffer, 0, nBytes);
             }
          }
       }
    	 catch(Exception e)
       {
       }
      }

    return image;
   }

   /**
    * Returns an image only when the resource content is an ImageProducer; anything else, or any
    * exception, gives null.
    */
   private Image loadImageResource(String imageName)
   {
      try
      {
			URL url = BaseEnvironment.class.getResource(imageName);

         if(url != null)
           return Toolkit.getDefaultToolkit().createImage((ImageProducer)url.getContent());
     }
     catch (Exception e)
     {
     }

      return null;
   }
   // help file launcher

   private void launchHelpFile(String cBase,String fPath) throws IOException {
	 // Both arguments must be non-empty; otherwise an IOException is thrown before anything is
	 // launched.
	 String codeBase = "";
	 String filePath = "";

     if (cBase == null || cBase.equals("") || fPath == null || fPath.equals(""))
     {
       throw new IOException("Error: Path to the help files is empty.");
     }
	 else  {
	 	codeBase = cBase;
	 	filePath = fPath;
	 }

	 // replace all "\" with "/" in cBase and fPath
	 String codebase = codeBase.replace('\\', '/');
	 // Both parts use forward slashes, and the code base gets a trailing "/" so the two join
	 // cleanly.
	 String filepath = filePath.replace('\\', '/');

	 if (!codebase.endsWith("/"))
        codebase = codebase + "/";

     // escape the last characters of the extension
     String lhp = codebase + filepath;
  	 // The ".htm" test ignores case and the ".html" test does not; e.g. "c:/dw/" + "help/x.html"
  	 // becomes "c:/dw/help/x.ht%6D%6C", with the last one or two characters swapped for the
  	 // percent escapes written here.
  	 if (lhp.toLowerCase().endsWith(".htm")) {
       	 String tmp = lhp.substring(0, lhp.length()-1);
         lhp = tmp + "%6D";
    }
	 else if (lhp.endsWith(".html"))  {
       	 String tmp = lhp.substring(0, lhp.length()-2);
       	 lhp = tmp + "%6D%6C";
	 }

	 // The joined path goes to rundll32 with url.dll's FileProtocolHandler.
	 Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler",
                                lhp });
  }


   //
   // Applet Socks security: set socks port and host for the SocksSocketImpl
   //

   public static void setSocks()
   {
   	   // Writes JVM-wide system properties, so it affects sockets created later by every
   	   // environment.
   	   if(getUseSecurityManager().equals(SECURITY_MGR_IE))
		  setSocksIE();
 	   else
		  setSocksNS();
   }

   /**
	* Set the socks properties with the IE permission asserted
    */

   private static void setSocksIE()
   {
  	  // A failed property assertion is printed and the proxy settings are still applied.
  	  try
	  {  
	     PolicyEngine.assertPermission(PermissionID.PROPERTY);
	  }
	  catch(Throwable e)
	  { 		   
		  System.out.println("Caught Exception: " + e);   	       	   
	  }
	  applySocksProxy();
   }

   /**
    * Set the socks properties with the Netscape privileges enabled
    */
   private static void setSocksNS()
   {
	  // Both write and read property privileges are enabled, since applySocksProxy reads and then
	  // replaces the system properties.
	  try
      {  
			if (getUseSecurityManager().equals(SECURITY_MGR_NS) )
	        {
			   Class c = Class.forName( "netscape.security.PrivilegeManager" );

			   Class[] argTypes = new Class[1];
			   argTypes[0] = "".getClass();
		       Method method = c.getMethod( "enablePrivilege", argTypes );
		       Object[] methodArgs = new Object[1];
		       methodArgs[0] = "UniversalPropertyWrite";
			   method.invoke( c, methodArgs );
			   methodArgs[0] = "UniversalPropertyRead";
			   method.invoke( c, methodArgs );
		    }
      }
      catch(Throwable e)
      { 		   
		   System.out.println("Caught Exception: " + e);   	       	   
      }
	  applySocksProxy();
   }

   /**
    * On a Netscape VM without socksProxyHost set, read the socks server
    * from the Netscape preferences and set socksProxyHost and socksProxyPort
    */
   private static void applySocksProxy()
   {
      // Applies a socks proxy from the browser preferences only when socksProxyHost is unset, the
      // vendor contains "etscape" and the preferences name a proxy type other than "0" and a socks
      // server; any failure is swallowed.
      try
      {
         /* Evaluate if the socksProxyHost property already exists */
        if (System.getProperty("socksProxyHost") != null)
        {
          return;
        }
         /* does a netscape proxy need to apply? */
        String vendor = System.getProperty("java.vendor");
        if (vendor == null  || vendor.indexOf("etscape") == -1)
        {
           return;
        }
         Hashtable h = readNetscapePrefs(System.getProperty("user.home"));
         if (h == null)
         {
           return;
         }
         String type = (String) h.get("network.proxy.type");
         String host = (String) h.get("network.hosts.socks_server");
         if (type == null || type.equals("0") || host == null)
         {
           return;
         }
         // The updated property table is installed again with setProperties; the port defaults to
         // 1080 when the preferences give none.
         Properties props = System.getProperties();
         props.put("socksProxyHost", host);
         String port = (String) h.get("network.hosts.socks_serverport");
         if (port == null)           
         {
            port = "1080"; // set a default
         }
         props.put("socksProxyPort", port);
         System.setProperties(props);
      }
      catch(Throwable e)
      {
      }
   }
   /**
    * Reads prefs.js, or preferences.js if that cannot be opened, from the home directory and maps
    * each user_pref key to its value; returns null when home is null or neither file opens.
    */
   private static Hashtable readNetscapePrefs(String home)
   {
      BufferedReader in = null;
      if (home == null)
      {
        return null;
      }
      // Appends a separator so the file names can be joined directly.
      if (!home.endsWith(File.separator))
        home = home+File.separator;

	  try
      {  
			// Enables UniversalFileRead only in the NS case; failures are printed and the read is
			// still attempted.
			if (getUseSecurityManager().equals(SECURITY_MGR_NS) )
	        {
			   Class c = Class.forName( "netscape.security.PrivilegeManager" );

			   Class[] argTypes = new Class[1];
			   argTypes[0] = "".getClass();
		       Method method = c.getMethod( "enablePrivilege", argTypes );
		       Object[] methodArgs = new Object[1];
		       methodArgs[0] = "UniversalFileRead";
			   method.invoke( c, methodArgs );
 			}
      }
      catch(Throwable e)
      { 		   
		   System.out.println("Caught Exception: " + e);   	       	   
      }

      try
      {
        in = new BufferedReader(new FileReader(home+"prefs.js"));
      }
      catch(Exception e)
      {
        try
        {
          in = new BufferedReader(new FileReader(home+"preferences.js"));
        }
        catch(Exception e2)
        {
          return null;
        }
      }
      Hashtable hash = new Hashtable(60);
      try
      {
        String line;
        while ((line = in.readLine()) != null)
        {
          if (line.startsWith("user_pref("))
          {
             int beg  = line.indexOf('"');
             int comma= line.indexOf(',');
             int end  = line.indexOf(')');
             // For user_pref("network.proxy.type", 1); the key text runs from after the first
             // quote to the first comma and the value to the first ")", so after stripQuotes the
             // key is network.proxy.type and the value "1".
             if (beg != -1 && comma != -1 && end != -1)
             {
               hash.put(stripQuotes(line.substring(beg+1,comma)), stripQuotes(line.substring(comma+1,end)));
             }
          }
        }
      }
      catch(IOException ioException)
      {
        // A read error is printed and the entries parsed so far are still returned.
        ioException.printStackTrace();
      }
      try {
         in.close();
      }
      catch(IOException ioException) {}
        return hash;
   }
   /**
    * Trims whitespace, then removes every leading and trailing double quote, e.g. '
    * "host.example"' becomes host.example.
    */
   private static String stripQuotes(String in)
   {
      for (in = in.trim(); in.length() > 0 && in.charAt(0) == '"'; )
        in = in.substring(1);
      while (in.endsWith("\""))
        in = in.substring(0,in.length()-1);
      return in;
   }
   //
   // Is the given file name an absolute path
   //
	public static boolean isAbsolute(String fileName)
	{
		// Null or empty names are not absolute; others follow File.isAbsolute for the running
		// platform, e.g. "/tmp" on a "/" system.
		if(fileName == null || 0 == fileName.length()) return false;
		else
      	return (new File(fileName)).isAbsolute();
	}
   //
   // Get the temporary directory, ending with a file separator
   //
   public static String getIOTmpDir()
   {
     // Returns the cached directory once computed; otherwise the IE branch asserts its permissions
     // first, and every other branch goes through getIOTmpDir_other.
     if (ioTmpDir != null)
     {
       return ioTmpDir;
     }
     else if(getUseSecurityManager().equals(SECURITY_MGR_IE))
     {
       return getIOTmpDirIE();
     }
     return getIOTmpDir_other();
   }
   private static String getIOTmpDirIE()
   {
	   try{
		   // Property and file permissions are asserted; a failure is printed and the directory is
		   // still computed.
		   PolicyEngine.assertPermission(PermissionID.PROPERTY);
		   PolicyEngine.assertPermission(PermissionID.FILEIO);
	   	}catch(Exception x){
	   		System.out.println("Enable property access privilege failed.");
            x.printStackTrace();
	   	}
		return computeIOTmpDir();
   }
   public static String getIOTmpDir_other()
   {
		try{
		     // Enables UniversalPropertyRead only in the NS case; a failure is printed and the
		     // directory is still computed.
		     if (getUseSecurityManager().equals( SECURITY_MGR_NS) )
		     {
			     Class c = Class.forName( "netscape.security.PrivilegeManager" );
         	     Class[] argTypes = new Class[1];
	 		     argTypes[0] = "".getClass();
     		     Method method = c.getMethod( "enablePrivilege", argTypes );
		         Object[] methodArgs = new Object[1];
     		     methodArgs[0] = "UniversalPropertyRead";
		         method.invoke( c, methodArgs );
		     }
		}catch ( Exception y){
			System.out.println("Enable property access privilege failed.");
			y.printStackTrace();
		}
		return computeIOTmpDir();
   }
   private static String computeIOTmpDir()
   {
       // Uses java.io.tmpdir, or user.dir (IE) or user.home (others) when it is unset.
       boolean isIE = getUseSecurityManager().equals(SECURITY_MGR_IE);
   	   String tmpDir = System.getProperty("java.io.tmpdir");
       if (tmpDir == null) {
        tmpDir = System.getProperty(isIE ? "user.dir" : "user.home");
       }
       if (isIE) {
   	     // In the IE case the directory is cut at its last separator and the parent is used if it
   	     // is a writable directory, e.g. "C:\x\y" becomes "C:\x" and "C:\TEMP\" becomes "C:\TEMP".
   	     int  lastSlash = tmpDir.lastIndexOf(File.separator);
   	     if (lastSlash != -1) {
  	        String tmpDir1 = tmpDir.substring(0,lastSlash);
       	    File fDir = new File(tmpDir1);
 	        if (fDir.isDirectory() && fDir.canWrite()) {
         	   tmpDir = tmpDir1;
   	        }
	     }
       }
       // A trailing separator is ensured and the result cached for later calls.
       ioTmpDir = tmpDir.endsWith(File.separator) ? tmpDir : tmpDir+File.separator;
       return ioTmpDir;
   }
   // check if a JCE providing DESede/CBC/NoPadding is installed
   public static boolean isJCEInstalled(){
 	   // Looks up Cipher by reflection, so the class is only needed at run time; any exception,
 	   // including no provider for DESede/CBC/NoPadding, gives false.
 	   try{
		   Class c = Class.forName("javax.crypto.Cipher");
		   Method mInst = c.getDeclaredMethod("getInstance", String.class );
		   Object cipher = mInst.invoke(c, "DESede/CBC/NoPadding");	
		   if(cipher != null)
           return true;
	}catch(Exception e){
    	 return false;
	}
	return false;
   }
}
