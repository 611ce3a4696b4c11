/*
 * Manages the product license held in a license.dat file, and answers feature questions from the
 * key read out of it. All state is static: on the first query, checkKey calls initialize, which
 * finds the file through system properties or a preset path, reads it into an InfoStore and caches
 * the product-600 key's feature bitmap and its flags. Query methods mask that bitmap with the
 * constants below, and the isAtLeast... methods combine those queries with the eval-expiry check
 * from getDaysLeft. setLicenseInfo writes a new store and a client.license beside it, then calls
 * clear so the next query reloads. updateSonic separately rewrites a broker.ini file.
 */
package com.borland.enterprise.license;

import com.borland.primetime.info.InfoStore;
import com.borland.primetime.info.Key;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Provides access to the product license key.
 */
public class LicenseManager 
{
  /**
   * Product id of the key looked up in the store; initialize passes the literal 600, which equals
   * this value.
   */
  public static final int BES_PRODUCT_ID = 600;

  /**
   * Single-bit masks tested against features. isEditionType filters its argument to the three
   * edition bits and isFunctionSet to the four function-set bits; most of the others are tested
   * directly by their own query method.
   */
  public static final int EVAL_BIT            = 0x01000000; // 16777216
  public static final int WEB_EDITION_BIT     = 0x20000000; // 536870912
  public static final int VISI_EDITION_BIT    = 0x10000000; // 268435456
  public static final int APPSERVER_EDITION_BIT = 0x08000000; // 134217728
  public static final int RUNTIME_BIT         = 0x04000000; // 67108864
  public static final int DEVELOPMENT_BIT     = 0x02000000; // 33554432
  public static final int MANAGEMENT_CLIENT_BIT = 0x01000000; // 16777216
  public static final int CLIENT_BIT          = 0x00800000; // 8388608
  public static final int SUPER_KEY_BIT       = 0x00400000; // 4194304
  public static final int DEAD_BIT            = 0x00200000; // 2097152
  public static final int NAG_BIT             = 0x00100000; // 1048576
  public static final int SEC_BIT             = 0x00080000; // 524288
  public static final int VISINOTIFY_BIT      = 0x00040000; // 262144
  public static final int VISITRANSACT_BIT    = 0x00020000; // 131072
  public static final int BMS_BIT             = 0x00010000; // 65536
  public static final int SONIC_DEPLOY_BIT = 1 << 15; // 32768
  public static final int HTTP_REQUEST_LIMIT_BIT = 1 << 14; // 16384
  public static final int IIOP_CONNECTION_LIMIT_BIT = 1 << 13;// 8192
  public static final int PARTITION_INSTANCE_LIMIT_BIT = 1 << 12;// 4096
  public static final int IIOP_CLUSTER_DISABLE_BIT = 1 << 11; //2048
  public static final int MULTI_INSTALL_RUN_DISABLE_BIT = 1 << 10; //1024
  public static final int VERSION_BIT         = 0x00000001; // 1

  private static final String PRODUCT_NAME = "BES";

  /**
   * Entry names inside the store and key: SANCTUARY_REGISTERED holds "1" for a registered key, and
   * SANCTUARY_TIMER holds the trial expiry as epoch milliseconds in decimal text.
   */
  private static final String STORE_PATH = "StorePath";
  private static final String MAGIC_PATH = "*";
  private static final String SANCTUARY_REGISTERED = "Sanctuary.registered";
  private static final String SANCTUARY_TIMER = "Sanctuary.timer";

  private static final String NAME         = "Name";
  private static final String COMPANY      = "Company";

  /**
   * Cache filled by initialize and reset by clear. features is -1 while nothing is loaded, which
   * is the guard checkKey tests; it is 0 when the file was read but held no product-600 key.
   */
  private static boolean _isEval       = false;
  private static boolean _isRegistered = false;
  private static boolean _isSuperKey = false;
  private static int features = -1;
  private static int timer = -1;

  /**
   * Fully qualified service class names that isServiceAllowedToStart compares against its argument
   * with equals.
   */
  private static final String EJB_SERVICE =
      "com.mivotro.server.services.ejb.EjbService";

  private static final String JDATASTORE_SERVICE =
      "com.mivotro.server.services.jdatastore.JDataStoreService";

  private static final String TOMCAT_SERVICE =
      "com.borland.enterprise.server.services.tomcat4.TomcatService";

  private static final String VISINAMING_SERVICE =
      "com.mivotro.server.services.naming.NamingService";

  private static final String APACHE_SERVICE =
      "com.borland.enterprise.server.services.apache1_3.ApacheService";

  private static final String APACHE20_SERVICE =
      "com.borland.enterprise.server.services.apache1_3.Apache20Service";

  private static final String OSAGENT_SERVICE =
      "com.mivotro.server.services.osagent.OsAgentService";

  private static final String MANAGEMENT_OSAGENT_SERVICE =
      "com.mivotro.server.services.osagent.OsAgentService";

  private static final String SERVER_MANAGER_SERVICE=
      "com.mivotro.server.services.servermanager.ServerManagerService";

  private static final String VISIMESSAGE_SERVICE=
      "com.mivotro.server.services.visimessage.VisiMessageService";

  private static final String VISITRANSACT_SERVICE=
      "com.mivotro.server.services.its.ItsService";

  private static final String VISITRANSACT_XARF_SERVICE=
      "com.mivotro.server.services.visitransact_xarf.VisiTransactXaRfService";

  private static final String VISICONNECT_SERVICE =
      "com.borland.enterprise.server.services.visiconnect.VisiConnectService";

  private static final String PARTITION_SERVICE =
      "com.borland.enterprise.server.services.partition.PartitionService";

  private static final String PARTITION_AGENT_SERVICE =
      "com.borland.enterprise.server.services.partitionagent.PartitionAgentService";

  private static final String SONIC_MQ =
      "com.borland.enterprise.server.services.sonicMQ.SonicMQService";

  /**
   * _initialized becomes true only after a successful read. _licenseFileDoesNotExist is set by
   * initialize whenever locating or reading the file fails, and checkKey turns it into an
   * exception.
   */
  private static InfoStore store = null;
  private static Key key = null;
  private static boolean _initialized = false;
  private static boolean _licenseFileDoesNotExist = false;
	/**
	 * Full path of license.dat; when set through setLicenseFileLocation before the first query,
	 * initialize skips locateLicenseFile.
	 */
	protected static String _licenseFile;

  private static boolean _shouldLog = false;

  /**
   * Prints only when the system property borland.enterprise.iggy is set, whatever its value.
   */
  private static void logIt(String logEntry) {
	String s = System.getProperty("borland.enterprise.iggy");
	if( s == null )
	{
		return;
	}
	System.out.println("LicenseManager: " + logEntry );
  }
  
  /**
   * Tries four system properties in a fixed order and uses the first non-null one as the
   * directory, e.g. licenseDir=/opt/lic gives /opt/lic/license.dat. It returns false and leaves
   * _licenseFile unchanged when none is set.
   */
  private static boolean locateLicenseFile()
  {

      String tmpDir = System.getProperty("borland.enterprise.licenseDir");
      if (tmpDir != null)
      {

        _licenseFile = tmpDir + java.io.File.separator + "license.dat";
        logIt("borland.enterprise.licenseDir used");
        return true;
      }

      tmpDir = System.getProperty("vbroker.orb.admDir");
      if (tmpDir != null) {
        _licenseFile = tmpDir + java.io.File.separator + "license.dat";
        return true;
      }

      tmpDir = System.getProperty("borland.copyenv.BORL_ENT_LIC");
      if (tmpDir != null) {
        _licenseFile = tmpDir + java.io.File.separator + "license.dat";
        return true;
      }

      tmpDir = System.getProperty("borland.copyenv.VBROKER_ADM");
      if (tmpDir != null) {
        _licenseFile = tmpDir + java.io.File.separator + "license.dat";
        return true;
      }
      return false;
  }
	         
  /**
   * Returns at once if already initialized. A failure to locate or read the file sets the missing
   * flag and returns before the key lookup, so features stays -1. Otherwise it caches the
   * product-600 key's bitmap, trial flag, registered flag and super-key bit.
   */
  private static void initialize()
  {
    if (_initialized)
      return ;

    try 
    {
    	if( _licenseFile == null )
	{
	  if( !locateLicenseFile() ) {
	    _licenseFileDoesNotExist = true;
            return;
	  }
	}

	File file = new File(_licenseFile);

      store = new InfoStore();
      store.setFile(file);
      store.read();

	// Set before the key lookup, so a store that reads without error counts as initialized even
	// when it holds no matching key.
	_initialized = true;
	
	
    } 
    catch( FileNotFoundException e1 )
    {
    	logIt("file not found: " + _licenseFile);
      _licenseFileDoesNotExist = true;
      return;
    }
    catch ( IOException e1 ) 
    {
    	logIt(e1.toString());
      _licenseFileDoesNotExist = true;
      return;
    }
    catch (Exception e2) 
    {
      logIt(e2.toString());
      _licenseFileDoesNotExist = true;
      return;
    }
    if (store == null)
    {
      logIt( "invalid store");
      _licenseFileDoesNotExist = true;
      return;
    }

    key = store.getKey(600);

    if (key != null) 
    {
      features = key.getFeatures();
      _isEval = key.isTrial();

      String tmp = key.getValue(SANCTUARY_REGISTERED);
      if ("1".equals(tmp))
        _isRegistered = true;
      
	if( (features & SUPER_KEY_BIT) != 0 ) 
	{
		_isSuperKey=true;
	} 
    } 
    else 
    {
      // Setting 0 rather than leaving -1 stops checkKey from rereading the file, and makes
      // licenseExists report false.
      features = 0;
      _isEval = false;
    }
    
    return;
  }
  
  /**
   * Loads the cache once; after features leaves -1, later calls return without touching the file.
   * Public callers catch the exception and return a default such as false, "", -1 or null.
   */
  private static void checkKey() throws LicenseFileDoesNotExistException
  {
    if (features != -1)
      return;
      
    initialize();
    if (_licenseFileDoesNotExist) 
    {
      throw new LicenseFileDoesNotExistException();
    }      
  }  

  public static void showRegistrationDialog()
  {
  }

  /**
   * Nags only for an unregistered key that carries NAG_BIT; a missing file gives false.
   */
  public static boolean nag()
  {
    try {
      checkKey();
      if (!_isRegistered && (features & NAG_BIT) != 0)
        return true;
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return false;
  }

  /**
   * Returns the directory that holds the loaded file, or null when nothing could be loaded.
   */
  public static String getLicenseFileLocation()
  {
    try {
      checkKey();
      if (store != null)
        return store.getFile().getParent();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return null;
  }

  /**
   * Takes effect only while no license is cached, that is, before the first query or after clear,
   * because initialize and checkKey return early once state is loaded.
   */
  public static void  setLicenseFileLocation(String licenseLocation)
  {
   _licenseFile = licenseLocation;
  }

  public static boolean setLicenseInfo(String serial, String pw, String tmpDir)
  {
    return setLicenseInfo(serial, pw, tmpDir, false);
  }

  /**
   * When a license is already loaded and the serial, password and registered flag all match it,
   * nothing is written and the result is true. A changed serial or password forces registered to
   * false. Otherwise it builds a new store in license.dat, either under tmpDir or at the located
   * path, writes it and returns true; any write failure returns false.
   */
  public static boolean setLicenseInfo(String serial, String pw, String tmpDir, boolean registered)
  {
    if (_initialized && !_licenseFileDoesNotExist) {
	if (serial.equals(LicenseManager.getSerialNumber()) && pw.equals(LicenseManager.getPw())
	    && isRegistered() == registered) {
	   return true;
	}
        if (!serial.equals(LicenseManager.getSerialNumber()) || !pw.equals(LicenseManager.getPw()))
           registered = false;
    }

    InfoStore newStore = new InfoStore();
   
    // Rejects a null serial, a serial of exactly one space, and a null or empty password before
    // any file is touched.
    if ( (serial == null) || (serial.equals(" ")) || (pw == null) || (pw.equals("")) )
        return false;
    if ( (tmpDir == null ) || (tmpDir.equals("")) ) {
      // no license path passed in, locate one
        if (!locateLicenseFile()) 
          return false;
    }
    else 
    	_licenseFile = tmpDir + java.io.File.separator + "license.dat";

        File file = new File(_licenseFile);
	String storeLoc = file.getAbsolutePath();
        // Creates an empty file first, so the new store always has an existing file behind it.
        if(!file.exists()) {  //if license file doesn't exist, create it
	   try {
	     file.createNewFile();
	   }
	   catch (IOException e)
           {
	     System.out.println(e.toString());
             return false;
	   }
        }
	newStore.clear();
        newStore.setFile(file);
	// The key comes from the store by serial and password; the registered and timer values are set
	// on this key before the single write below.
	Key newKey = newStore.getKey(serial, pw);
 	newStore.setValue(STORE_PATH,storeLoc);
	if (registered) {
             newKey.setValue(SANCTUARY_REGISTERED, "1");
        }

	if (newKey.isTrial()) {
	    // A trial lasts 60 days by default. The system property goodman.benny can only shorten
	    // that: "30" gives 30 days, while "90" or unparseable text leaves 60.
	    String dstr = System.getProperty("goodman.benny");
	    Long ldshort = new Long(60L);
	    if (dstr != null) {
		try {
		   Long ldstr = new Long(dstr);
		   if (ldstr.compareTo(ldshort) < 0) {
			ldshort = ldstr;
		   }
	 	}
		catch ( NumberFormatException numerr ) {
		}
	    }
	    // Computed in long arithmetic because longValue() is long: 60 days adds 60 × 86,400,000 =
	    // 5,184,000,000 ms, which would overflow an int.
	    long defTime = System.currentTimeMillis() + ldshort.longValue()*24*60*60*1000;
	    newKey.setValue(SANCTUARY_TIMER, String.valueOf(defTime));
	}
	try {
	  newStore.write();
	}
	catch (IOException e) 
	{
         System.out.println(e.toString());
	 return false;
	}
	//write a client.license when writing license.dat
        writeClientLicense();
	// Drops the cached key so the next query rereads the new file; _licenseFile keeps the new
	// path.
	clear();
	return true;
  }
  
  /**
   * Returns the cached trial flag, or false when no file could be loaded.
   */
  public static boolean isEval()
  {
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return _isEval;
  }
  
  public static boolean isRegistered()
  {
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return _isRegistered;
  }
  
  public static boolean isSuper()
  {
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return _isSuperKey;
  }

  /**
   * -1 when no key is loaded.
   */
  public static int getSerialNumberSegment() {
    try {
      checkKey();
      if (key != null)
        return key.getSerial();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return -1;
  }

  /**
   * Returns "" when no key is loaded; setLicenseInfo compares new input against this value and
   * getPw.
   */
  public static String getSerialNumber() 
  {
    try {
      checkKey();
      if (key != null)
        return key.getKey();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return "";
  }
  
  public static String getPw() 
  {
    try {
      checkKey();
      if (key != null)
        return key.getValue();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return "";
  }
  
  /**
   * The argument is first masked to the three edition bits, so any other bit passed in is ignored.
   * The result is true if any remaining bit is set in features, e.g. WEB_EDITION_BIT|CLIENT_BIT
   * tests only the web bit.
   */
  public static boolean isEditionType(int bitmask)
  {
    try {
      checkKey();
      return ((features & (bitmask & (VISI_EDITION_BIT |
                           WEB_EDITION_BIT | APPSERVER_EDITION_BIT)) ) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  
  /**
   * The first match wins in the order web, VisiBroker, AppServer, so a bitmap with both the web
   * and AppServer bits reports "Web Edition".
   */
  public static String getEditionTypeDescription()
  {
    try {
      checkKey();
      if ( (features & WEB_EDITION_BIT) != 0)
        return "Web Edition";
      if ( (features & VISI_EDITION_BIT) != 0)
        return "VisiBroker Edition";
      if ( (features & APPSERVER_EDITION_BIT) != 0)
        return "AppServer Edition";
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return "Unlicensed";
  }

  /**
   * Same masking as isEditionType, but over RUNTIME_BIT, DEVELOPMENT_BIT, MANAGEMENT_CLIENT_BIT
   * and CLIENT_BIT.
   */
  public static boolean isFunctionSet(int bitmask) {
    try {
      checkKey();
      return ((features & (bitmask & (RUNTIME_BIT |
                           DEVELOPMENT_BIT | MANAGEMENT_CLIENT_BIT |
                           CLIENT_BIT ))) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }

  public static String getFunctionSetDescription() {
    try {
      checkKey();
      if ( (features & RUNTIME_BIT) != 0)
        return "RunTime";
      if ( (features & DEVELOPMENT_BIT) != 0)
        return "Development";
    if ( (features & MANAGEMENT_CLIENT_BIT) != 0)
        return "Management Client";
      if ( (features & CLIENT_BIT) != 0)
        return "Client";
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return "Unlicensed";
  }

  /**
   * Returns -1 when no key is loaded or the file is missing.
   */
  public static int getProductID() {
    int ret = -1;
    try {
      checkKey();
      if (key != null)
        return key.getProductId();
    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return ret;
  }
  
  /**
   * Joins a fixed prefix, the edition description and the function-set description in brackets; it
   * returns "" only when the file is missing.
   */
  public static String getProductDescription()
  {
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException e) {
      return "";
    }
    return "BES "+getEditionTypeDescription()+" ["+getFunctionSetDescription()+"]";
  }
  
  /**
   * Returns a day count only for an eval key carrying a timer, otherwise 0. A non-numeric timer
   * value makes new Long throw NumberFormatException out of this method.
   */
  public static int getDaysLeft() 
  {
    int daysLeft = 0;
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException e) {
      return daysLeft;
    }
    if (!isEval())
      return 0;
      
    if (key != null) 
    {
      long millisNow = System.currentTimeMillis();
      
      String timerString = key.getValue(SANCTUARY_TIMER);
	if(timerString == null) return 0;
      long defTime = new Long(timerString);
      
      // Both instants are cut to whole days since the epoch (86,400,000 ms each, which fits in an
      // int), so the result counts day boundaries, e.g. expiry day 19,000 and today 18,998 give 2;
      // after expiry it goes negative.
      long daysNow = millisNow / (24*60*60*1000);
      
      long daysThen = defTime / (24*60*60*1000);
      
      return (int)(daysThen - daysNow);
    }
    return 0;      
  }  
  
  /**
   * Returns the cache to its unloaded state so the next checkKey runs initialize again;
   * _licenseFile and _licenseFileDoesNotExist are left as they are.
   */
  private static void clear() 
  {
    _initialized = false;
    _isEval = _isRegistered = _isSuperKey = false;
    features = -1;
    store = null;
    key = null;
  }  
  
  /**
   * True only when a key was read with a non-zero feature bitmap.
   */
  public static boolean licenseExists()
  {
    try {
      checkKey();
    }
    catch (LicenseFileDoesNotExistException noLicense) {
      return false;
    }
    if (features == 0 || features == -1)
      return false;
    return true;
  }
  
  /**
   * Requires a license, an unexpired eval if it is an eval, any of the three editions, and neither
   * the management-client nor the client function set.
   */
  public static boolean isAtLeastWebEdition()
  {
    if (!licenseExists())
      return false;

    if (isEval() && getDaysLeft() <= 0)
      return false;
    
    if ((isEditionType(WEB_EDITION_BIT) || isEditionType(VISI_EDITION_BIT) || isEditionType(APPSERVER_EDITION_BIT)) && !isFunctionSet(MANAGEMENT_CLIENT_BIT) && !isFunctionSet(CLIENT_BIT))
      return true;
    
    return false;
  }
  
  public static boolean isAtLeastVisiBrokerEditionClient()
  {
    // clients are always allowed to run
    return true;
  }

  /**
   * Like isAtLeastWebEdition, but the web edition alone is not enough.
   */
  public static boolean isAtLeastVisiBrokerEditionServer()
  {
    if (!licenseExists())
      return false;
      
    if (isEval() && getDaysLeft() <= 0)
      return false;
  
    if ((isEditionType(VISI_EDITION_BIT) || isEditionType(APPSERVER_EDITION_BIT)) && !isFunctionSet(MANAGEMENT_CLIENT_BIT) && !isFunctionSet(CLIENT_BIT))
      return true;
    
    return false;
  }
  
  /**
   * An AppServer key with the client, runtime or development set passes; a management-client set
   * on its own does not.
   */
  public static boolean isAtLeastAppServerEditionClient()
  {
    if (!licenseExists())
      return false;
      
    if (isEval() && getDaysLeft() <= 0)
      return false;

    if (isEditionType(APPSERVER_EDITION_BIT) &&
      (isFunctionSet(CLIENT_BIT) || isFunctionSet(RUNTIME_BIT) || isFunctionSet(DEVELOPMENT_BIT)))
      return true;

    return false;
  }

  public static boolean isAtLeastAppServerEditionServer()
  {
    if (!licenseExists())
      return false;
      
    if (isEval() && getDaysLeft() <= 0)
      return false;

    if (isEditionType(APPSERVER_EDITION_BIT) && 
      !isFunctionSet(MANAGEMENT_CLIENT_BIT) && !isFunctionSet(CLIENT_BIT))
	{
      return true;
	}

    return false;
  }  
  
  /**
   * Plain negation, so it is also true with no license or an expired eval.
   */
  public static boolean isClientLicense()
  {
	return !isServerLicense();
  }

  /**
   * Server means the runtime or development function set, with any edition.
   */
  public static boolean isServerLicense()
  {
    if (!licenseExists())
      return false;
      
    if (isEval() && getDaysLeft() <= 0)
      return false;

    if (isFunctionSet(RUNTIME_BIT) || isFunctionSet(DEVELOPMENT_BIT))
      return true;
    
    return false;
  } 

  /**
   * Only an eval key with getDaysLeft at 0 or below counts as expired; a missing license gives
   * false.
   */
  public static boolean isEvalExpired()
  {
    if (!licenseExists()) 
      return false;

    if (isEval() && getDaysLeft() <= 0)
      return true;
    return false;
  } 

  
  /**
   * Checks run in order: an empty name is refused, and the agent and server-manager services pass
   * even with no license. After that, a license at web edition or above is required. The names in
   * the first list then pass, the EJB, messaging, transaction, connector and SONIC_MQ services
   * also need an AppServer server license, and any other name passes.
   */
  public static boolean isServiceAllowedToStart(String className)
    throws SecurityException
  {
  	logIt("isServiceAllowedToStart: " + className);

    if (className == null || "".equals(className))
      return false;

      // services that are always allowed to run
    if (OSAGENT_SERVICE.equals(className) || MANAGEMENT_OSAGENT_SERVICE.equals(className) || SERVER_MANAGER_SERVICE.equals(className)) {
      logIt( className + " is licensed" );
      return true;
    }

    if (!licenseExists()) return false;

    if (!isAtLeastWebEdition())
      return false;

    // Names in this list need only the license and web-edition checks above.
    if (!OSAGENT_SERVICE.equals(className) &&
      !TOMCAT_SERVICE.equals(className) &&
      !APACHE_SERVICE.equals(className) &&
      !APACHE20_SERVICE.equals(className) &&
      !JDATASTORE_SERVICE.equals(className) &&
      !PARTITION_SERVICE.equals(className) &&
      !PARTITION_AGENT_SERVICE.equals(className) &&
      !VISINAMING_SERVICE.equals(className)) {

      if (OSAGENT_SERVICE.equals(className)) {
        if (isAtLeastVisiBrokerEditionServer() || isAtLeastAppServerEditionServer()) {
          logIt(className + " is licensed");
          return true;
        } else {
          logIt(className + " is NOT licensed");
          return false;
        }
      }
      else if (EJB_SERVICE.equals(className) ||
               VISIMESSAGE_SERVICE.equals(className) ||
               VISITRANSACT_SERVICE.equals(className) ||
               VISITRANSACT_XARF_SERVICE.equals(className) ||
               VISICONNECT_SERVICE.equals(className) ||
               SONIC_MQ.equals(className)) {
        if (isAtLeastAppServerEditionServer()) {
          logIt(className + " is licensed");
          return true;
        } else {
          logIt(className + " is NOT licensed");
          return false;
        }
      }
      else {
        // Class names not listed anywhere here are allowed once the web-edition check has passed.
        logIt(className + " is not controlled by license" );
        return true;
      }
    } else {
      logIt( className + " is licensed" );
      return true;
    }
  }

  /**
   * Tests SONIC_DEPLOY_BIT directly, with no edition or eval-expiry check.
   */
  public static boolean isSonicMQ(){
    try {
      checkKey();

      if ((features & SONIC_DEPLOY_BIT) != 0)
        return true;

    }
    catch (LicenseFileDoesNotExistException e) {
    }
    return false;
  }

  public static boolean isBMSEnabled() {
    return true;
  }

  /**
   * The AppServer edition implies security; otherwise SEC_BIT decides. Unlike the two methods
   * below, an expired eval is not checked here.
   */
  public static boolean isSecurityEnabled() {
    try {
      checkKey();
      if (isEditionType(APPSERVER_EDITION_BIT))
        return true;
      return ((features & SEC_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  /**
   * An expired eval is refused first, then the AppServer edition implies the feature, then
   * VISINOTIFY_BIT decides.
   */
  public static boolean isVisiNotifyEnabled()
  {
    try {
      checkKey();
      if (isEval() && getDaysLeft() <= 0)
        return false;

      if (isEditionType(APPSERVER_EDITION_BIT))
        return true;
	
      return ((features & VISINOTIFY_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  /**
   * Same order as isVisiNotifyEnabled, using VISITRANSACT_BIT.
   */
  public static boolean isVisiTransactEnabled() {
    try {
      checkKey();
      if (isEval() && getDaysLeft() <= 0)
        return false;

      if (isEditionType(APPSERVER_EDITION_BIT))
        return true;

      return ((features & VISITRANSACT_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  public static boolean isHttpLimited() 
  {
    try {
      checkKey();
     	
      return ((features & HTTP_REQUEST_LIMIT_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  
  /**
   * 25 when HTTP_REQUEST_LIMIT_BIT is set, otherwise -1.
   */
  public static int getAllowedHttpRequests() {
      if (isHttpLimited()) {
          return 25;
      }
      return -1;
  }

  public static boolean isIiopLimited() 
  {
    try {
      checkKey();
     	
      return ((features & IIOP_CONNECTION_LIMIT_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
  
  /**
   * 25 when IIOP_CONNECTION_LIMIT_BIT is set, otherwise -1.
   */
  public static int getIiopConnectionNumber() {
      if (isIiopLimited()) {
          return 25;
      }
      return -1;
  }

  public static boolean isPartitionLimited()
  {
    try {
      checkKey();

      return ((features & PARTITION_INSTANCE_LIMIT_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }
 
  /**
   * 1 when PARTITION_INSTANCE_LIMIT_BIT is set, otherwise -1.
   */
  public static int getPartitionNumber() {
      if (isPartitionLimited()) {
          return 1;
      }
      return -1;
  }

  public static boolean isIiopClusterDisabled()
  {
    try {
      checkKey();

      return ((features & IIOP_CLUSTER_DISABLE_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }

  /**
   * A super key overrides MULTI_INSTALL_RUN_DISABLE_BIT and always gives false.
   */
  public static boolean isMultiInstallRunDisabled()
  {
    if (isSuper())
      return false;

    try {
      checkKey();
      return ((features & MULTI_INSTALL_RUN_DISABLE_BIT) != 0);
    }
    catch (LicenseFileDoesNotExistException e) {
      return false;
    }
  }

  public static String getSonicDeveloper() {
    return "15ychspcx7m2y4b";
  }
  public static String getSonicProDeveloper() {
    return "jsxshspcu2t0syb";
  }

  /**
   * updateSonic writes this value after CONTROL_NUMBER=.
   */
  public static String getSonicEnterprise() {
    return "j5ya7spcuxt0syb"; //Sonic key
  }

  /**
   * Runs only for a non-eval, AppServer server license with the runtime set and SONIC_DEPLOY_BIT.
   * It copies broker.ini under domain line by line into broker.ini_tmp, replacing a control-number
   * line, and swaps the copy in only if no read or write failed.
   */
  public static boolean updateSonic(String domain) {
    boolean success = false;

    //no need to update if eval is true
    if (isEval())
      return success;

    //first check if a) the license is an AppServer runtime server license and b) it includes SONIC_DEPLOY
    if (!isAtLeastAppServerEditionServer() || !isFunctionSet(RUNTIME_BIT) || !isSonicMQ())
      return success;

    int foundit = 0;
    int error = 0;
    //make a copy of the current broker.ini and update it
    String broker_ini = domain + File.separator + "SonicMQ" + File.separator + "broker.ini";
    FileInputStream in = null;
    InputStreamReader inr = null;
    BufferedReader br = null;
    String line = "";
    FileOutputStream out = null;
    OutputStreamWriter outw = null;
    BufferedWriter bw = null;
    try {
      in = new FileInputStream(broker_ini);
      inr = new InputStreamReader(in);
      br = new BufferedReader(inr);
    }
    catch (FileNotFoundException fnf) {
      return success;
    }

    try {
      out = new FileOutputStream(broker_ini + "_tmp");
      outw = new OutputStreamWriter(out);
      bw = new BufferedWriter(outw);
    }
    catch (FileNotFoundException fnf) {
      return success;
    }

    boolean eof = false;
    try{
      line = br.readLine();
      if (line == null)
        eof = true;
    }
    catch (IOException ioe) {
      eof = true;
      error = 1;
    }

    while (!eof) {
    // foundit makes only the first line containing CONTROL_NUMBER= get replaced; the whole line is
    // rewritten even if the text appears mid-line, and later matches are copied unchanged.
    if (foundit == 0) {
      if (line.indexOf("CONTROL_NUMBER=") > -1) {
          foundit = 1;
          try {
            bw.write("CONTROL_NUMBER="+LicenseManager.getSonicEnterprise());
            bw.newLine();
          }
          catch(Exception ex) {error = 1;}

      }
      else {
        try {
          bw.write(line);
          bw.newLine();
        } catch(Exception ex) {error = 1;}

        }
      }
      else {
        try {
          bw.write(line);
          bw.newLine();
        } catch(Exception ex) {error = 1;}
      }
      try{
        line = br.readLine();
        if (line == null)
          eof = true;
      }
      catch (Exception ex) {
        error = 1;}
      }

    // Any failure while copying sets error and leaves the original file in place with the _tmp
    // copy beside it.
    if (error == 0) {
      //if no error, then go ahead and swap in the good copy
      try {
        in.close();
        bw.flush();
        bw.close();
        File fbad = new File(broker_ini);
        File fgood = new File(broker_ini + "_tmp");
        // The original is renamed to broker.ini.bak before the copy takes its name, and success
        // needs both renames to return true.
        boolean status = fbad.renameTo(new File(broker_ini + ".bak"));
        boolean status2 = fgood.renameTo(fbad);
        if (status && status2)
          success = true;
      }
      catch (Exception ex) {}
    }
    return success;
  }

/**
 * Chooses one of four fixed strings by eval status and edition, testing VisiBroker before
 * AppServer; a web-only key or no edition leaves "".
 */
private static String getAppropriateClientLicense()
{
  String ret = "";
  final String VISICLIENT_LICENSE = "xvy9-g9uwe-eh98a,neh-96q";
  final String VISICLIENT_EVAL_LICENSE = "xvys-c8ut6-gwd3j,aa?-tmh";
  final String AECLIENT_LICENSE = "xvy9-g9uu-h?5hv,kww-3x7";
  final String AECLIENT_EVAL_LICENSE = "xvys-c8uua-fnbkx,j6e-wa4";

  if (isEval()) {
    if (isEditionType(VISI_EDITION_BIT))
      ret = VISICLIENT_EVAL_LICENSE;
    else if (isEditionType(APPSERVER_EDITION_BIT))
      ret = AECLIENT_EVAL_LICENSE;
  }
  else {
    if (isEditionType(VISI_EDITION_BIT))
      ret = VISICLIENT_LICENSE;
    else if (isEditionType(APPSERVER_EDITION_BIT))
      ret = AECLIENT_LICENSE;
  }
  return ret;
}

/**
 * Writes client.license into the directory of _licenseFile, e.g. /opt/lic/license.dat gives
 * /opt/lic/client.license. A path with no separator, or one only at index 0, is skipped. Any
 * existing file is deleted first, and write errors are ignored.
 */
private static void writeClientLicense()
{
  if (_licenseFile == null || "".equals(_licenseFile))
    return;
  int dex = _licenseFile.lastIndexOf(File.separator);
  if (dex <= 0)
    return;

  String directory = _licenseFile.substring(0, dex+1);
  File fd = new File(directory + "client.license");
  if (fd.exists())
    fd.delete();

  FileOutputStream out = null;
  OutputStreamWriter outw = null;
  BufferedWriter bw = null;
  try {
        out = new FileOutputStream(directory + "client.license");
        outw = new OutputStreamWriter(out);
        bw = new BufferedWriter(outw);

        bw.write(getAppropriateClientLicense());
        bw.newLine();
        bw.flush();
        bw.close();
      }
      catch(FileNotFoundException fnf)
      { }
      catch(IOException ioe)
      { }
}
}
