/*
 * Answers script reads of navigator properties such as appName, userAgent, language, plugins and
 * mimeTypes, and the methods javaEnabled, taintEnabled and preference. Identity strings come from
 * Emulation, each read wrapped in SecurityKit.doPrivileged, and language values come from the
 * default Locale. The plugin and MIME type lists are built lazily from the StormBase pilot factory
 * and then shared by later reads. getIndex maps names to signed indexes: positive for properties,
 * negative for methods, zero for names passed to DynamicObject; writes to known names are accepted
 * and dropped.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.PilotInfo;
import ice.storm.StormBase;
import ice.util.Defs;
import ice.util.Emulation;
import ice.util.alg.HashArray;
import ice.util.security.BoxedCode;
import ice.util.security.SecurityKit;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

final class NavigatorObj extends DynamicObject {

    /**
     * Supplies the pilot factory whose pilot infos become the plugin list.
     */
    private StormBase base;
    /**
     * Both lists are assigned together under the lock in initLists; volatile lets the unlocked
     * null checks in the getters see a finished list.
     */
    private volatile PluginList plugins;
    private volatile MimeTypeList mimeTypes;
    /**
     * When true, getIndex hides the __ice_ debug names from scripts.
     */
    private boolean hideIceProperties = false;

    NavigatorObj(final StormBase sb) {
	base = sb;
	// Only the string true, in any letter case, turns hiding on; a missing property gives null and
	// leaves it off.
	if ("true".equalsIgnoreCase(getSysProperty("ice.scripters.hideIceProperties", null)))
	    hideIceProperties = true;
    }

  /**
   * Builds one PluginObj per pilot info, then gathers every plugin's types into a hash keyed by
   * type string; the MIME type array is sized from and filled by that hash, which also goes to
   * MimeTypeList.
   */
  private void initLists() {
    Vector v = new Vector();
    for (Enumeration e = base.getPilotFactory().getAllPilotInfos(); e.hasMoreElements();) {
      PilotInfo pi = (PilotInfo) e.nextElement();
      PluginObj pio = new PluginObj(pi);
      v.addElement(pio);
    }
    PluginObj pobjs[] = new PluginObj[v.size()];
    v.copyInto(pobjs);

    /*
     * The MimeType list is built from the 'types' of all plugins,
     * keyed by the mime type.
     */
    HashArray mimeTypeHash = new HashArray(Defs.NO_SYNCHRONIZATION);
    for (int i = 0; i != pobjs.length; ++i) {
      PluginObj pio = pobjs[i];
      for (int j = 0; j != pio.types.length; ++j) {
        MimeTypeObj typ = pio.types[j];
        mimeTypeHash.put(typ.type, typ);
      }
    }

    MimeTypeObj mimeTypes[] = new MimeTypeObj[mimeTypeHash.size()];
    mimeTypeHash.getValues(mimeTypes, 0);

    // Building happens outside the lock, so two threads may both build; the null check under the
    // lock keeps the first pair and discards the other, so plugins and mimeTypes always come from
    // the same build.
    PluginList plugins = new PluginList(this, pobjs);
    MimeTypeList mtl = new MimeTypeList(this, mimeTypes, mimeTypeHash);
    /*
     * Concurrent requests may build the lists; only the first
     * result is stored.
     */
    synchronized (this) {
      if (this.plugins == null) {
        this.plugins = plugins;
        this.mimeTypes = mtl;
      }
    }
  }

    // property indexes

    private static final int


    // getters from 1 to 14

    APP_CODE_NAME = 1,
    APP_NAME = 2,
    APP_VERSION = 3,
    APP_MINOR_VERSION = 4,
    BROWSER_LANGUAGE = 5,
    COOKIE_ENABLED = 6,
    LANGUAGE = 7,
    MIME_TYPES = 8,
    PLATFORM = 9,
    PLUGINS = 10,
    USER_AGENT = 11,
    USER_LANGUAGE = 12,
    __ICE_TEST = 13, //debug
    __ICE_VERSION = 14, //debug

    // setters: all ignored

    // methods from -4 to -1
    
    PREFERENCE = -2,
    JAVA_ENABLED = -1,
    TAINT_ENABLED = -3,
    //debug
    __ICE_DEBUG = -4;

    private String getSysProperty(final String name, final String defaultValue) {
	return (String)SecurityKit.doPrivileged(new BoxedCode() {
	    public Object run() {
		return Defs.sysProperty(name, defaultValue);
	    }
	});
    }

    private String getAppCodeName() {
	    return (String)SecurityKit.doPrivileged(new BoxedCode() {
	    	public Object run() {
	    		return Emulation.getEmulatedAppCodeName();
	    	}
	    });
    }
    private String getAppName() {
	    return (String)SecurityKit.doPrivileged(new BoxedCode() {
	    	public Object run() {
	    		return Emulation.getEmulatedAppName();
	    	}
	    });
    }
    private String getAppVersion() {
	    return (String)SecurityKit.doPrivileged(new BoxedCode() {
	    	public Object run() {
	    		return Emulation.getEmulatedAppVersion();
	    	}
	    });
    }
    private boolean isCookieEnabled() {
	    return true;
    }

    /**
     * Locale.toString joins parts with an underscore, e.g. en_US; language, browserLanguage and
     * userLanguage all report this value.
     */
    private String getLanguage() {
	return Locale.getDefault().toString();
    }

    private String getPlatform() {
	    return (String)SecurityKit.doPrivileged(new BoxedCode() {
	    	public Object run() {
	    		return Emulation.getEmulatedPlatform();
	    	}
	    });
    }
    public String getUserAgent() {
		return (String)SecurityKit.doPrivileged(new BoxedCode() {
    		public Object run() {
    			return Emulation.getEmulatedUserAgent();
    		}
	    });
	}

    private String getAppMinorVersion() {
	return "0";
    }

    private String getBrowserLanguage() {
	return getLanguage();
    }

    /**
     * The first read of either plugins or mimeTypes builds both lists.
     */
    private Object getPlugins() {
      if (plugins == null) {
        initLists();
      }
      return plugins;
    }

    private MimeTypeList getMimeTypes() {
      if (mimeTypes == null) {
        initLists();
      }
      return mimeTypes;
    }

    private Object getIceTest() {
	return null;
    }

    private String getIceVersion() {
	return "v6_0_0";
    }

    // dynamic access: define all because names are not members

    public Object getDynamicValue(String name,DynEnv env) {
	int index = getIndex(name, hideIceProperties);
	if (index < 0) return env.wrapMethod(this,name);
	if (index > 0) return getPropertyValue(index,env);
	return super.getDynamicValue(name,env);
    }

    public int setDynamicValue(String name,Object value,DynEnv env) {
	int index = getIndex(name, hideIceProperties);
	// Writes to method names return 1 and are ignored, like writes to properties.
	if (index < 0) return 1;
	if (index > 0) return setPropertyValue(index,value,env);
	return super.setDynamicValue(name,value,env);
    }

    public Object execDynamicMethod(String name,Object[] args,DynEnv env) {
	int index = getIndex(name, hideIceProperties);
	if (index < 0) return execPropertyMethod(index,args,env);
	return super.execDynamicMethod(name,args,env);
    }

    private Object getPropertyValue(int index,DynEnv env) {

	// Strings are returned unwrapped; only cookieEnabled is wrapped, as a boolean, and plugins and
	// mimeTypes return the list objects themselves.
	switch (index) {

	case APP_CODE_NAME:
	    return getAppCodeName();
	case APP_NAME:
	    return getAppName();
	case APP_VERSION:
	    return getAppVersion();
	case APP_MINOR_VERSION:
	    return getAppMinorVersion();
	case BROWSER_LANGUAGE:
	    return getBrowserLanguage();
	case COOKIE_ENABLED:
	    return env.wrapBoolean(isCookieEnabled());
	case LANGUAGE:
	    return getLanguage();
	case MIME_TYPES:
	    return getMimeTypes();
	case PLATFORM:
	    return getPlatform();
	case PLUGINS:
	    return getPlugins();
	case USER_AGENT:
	    return getUserAgent();
	case USER_LANGUAGE:
	    return getLanguage();
	case __ICE_TEST:
	    return getIceTest();
	case __ICE_VERSION:
	    return getIceVersion();
	}
	return null;
    }

    private int setPropertyValue(
	int index,final Object value,DynEnv env
    ) {
	// all writes are ignored
	return 1;
    }

    private Object execPropertyMethod(
	int index,
	final Object args[],
	DynEnv env
    ) {
	// Only negative indexes arrive here. One shared case answers true for javaEnabled and false
	// for taintEnabled; __ice_debug forwards its arguments to WindowObj.script_debug and then
	// returns void.
	switch (index) {
	case JAVA_ENABLED:
	case TAINT_ENABLED:
	    return env.wrapBoolean(index == JAVA_ENABLED);
	case PREFERENCE :
	    return env.onNotImplemented();
	case __ICE_DEBUG :
	    WindowObj.script_debug(args, env);
	    break;

	}
	return env.wrapVoid();
    }


    private static int getIndex(String name, boolean hideIceProperties) {
    	final int nval = lookupIndex(name);
	if (nval == 0) return 0;
	// With hiding on, __ice_test, __ice_version and __ice_debug look unknown to all three dynamic
	// entry points.
	if (hideIceProperties && (nval == __ICE_TEST || nval == __ICE_VERSION || nval == __ICE_DEBUG))
		return 0;
	return nval;
    }
    
    private static int lookupIndex(String name) {
	int index = 0;
	String expect = null;

	// Dispatch is by length and then by first character; javaEnabled has length 11 and starts with
	// j, which gives JAVA_ENABLED.
	switch (name.length()) {
	case 7 :
	    switch(name.charAt(0)){
	    case 'a' :
		index = APP_NAME;
		expect = "appName";
		break;
	    case 'p' :
		index = PLUGINS;
		expect = "plugins";
		break;
	    }
	    break;
	case 8 :
	    switch(name.charAt(0)){
	    case 'l' :
		index = LANGUAGE;
		expect = "language";
		break;
	    case 'p' :
		index = PLATFORM;
		expect = "platform";
		break;
	    }
	    break;
	case 9 :
	    switch(name.charAt(0)){
	    case 'm' :
		index = MIME_TYPES;
		expect = "mimeTypes";
		break;
	    case 'u' :
		index = USER_AGENT;
		expect = "userAgent";
		break;
	    }
	    break;
	case 10 :
	    switch(name.charAt(0)){
	    case '_' :
		index = __ICE_TEST;
		expect = "__ice_test";
		break;
	    case 'a' :
		index = APP_VERSION;
		expect = "appVersion";
		break;
	    case 'p' :
		index = PREFERENCE;
		expect = "preference";
		break;
	    }
	    break;
	case 11 :
	    switch(name.charAt(0)){
	    case '_' :
		index = __ICE_DEBUG;
		expect = "__ice_debug";
		break;
	    case 'a' :
		index = APP_CODE_NAME;
		expect = "appCodeName";
		break;
	    case 'j' :
		index = JAVA_ENABLED;
		expect = "javaEnabled";
		break;
	    }
	    break;
	case 12 :
	    switch(name.charAt(0)){
	    case 'u' :
		index = USER_LANGUAGE;
		expect = "userLanguage";
		break;
	    case 't' :
		index = TAINT_ENABLED;
		expect = "taintEnabled";
		break;
	    }
	    break;
	case 13 :
	    switch(name.charAt(0)){
	    case '_' :
		index = __ICE_VERSION;
		expect = "__ice_version";
		break;
	    case 'c' :
		index = COOKIE_ENABLED;
		expect = "cookieEnabled";
		break;
	    }
	    break;
	case 15 :
	    switch(name.charAt(0)){
	    case 'a' :
		index = APP_MINOR_VERSION;
		expect = "appMinorVersion";
		break;
	    case 'b' :
		index = BROWSER_LANGUAGE;
		expect = "browserLanguage";
		break;
	    }
	    break;
	}
	// A candidate that fails the full compare is reset to 0; pluginz, for example, has length 7
	// and starts with p but is not plugins.
	if ((expect != null) && (expect != name) && (!expect.equals(name)))
		index = 0;
	return index;
    }
}
