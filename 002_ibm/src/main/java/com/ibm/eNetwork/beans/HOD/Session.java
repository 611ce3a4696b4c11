/*
 * Keeps every setting of a host session as strings in one Properties store, fills in missing keys
 * from defaults at construction, and builds the ECLSession lazily, on first need, from a copy of
 * that store with the keys renamed. Once a session exists, its comm, PS and OIA events are hooked
 * once each through handler objects that carry this bean's listener vectors. Each accepted
 * setProperty discards the live ECL session so that the next use rebuilds it from the new values,
 * and restarts communication on a worker thread when it had been started. Typed keys and received
 * transport records go the other way, into the session's presentation space and data stream.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPSBIDIServices;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.PSVTBIDIServices;
import com.ibm.eNetwork.ECL.trace.ECLTrace;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.HODThread;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.PSListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Session bean: the host session behind a Terminal. Its properties are kept under the bean
 * property names; when communication starts they are handed to an ECLSession under the ECL
 * names, and the session's comm, PS and OIA notifications go on to the bean listeners.
 */
public class Session implements SessionInterface, SendKeyListener, TransportListener
{
	/**
	 * These eleven names are the keys under which the values live in properties; each of them is
	 * also a left-hand entry of ECL_NAMES, so eclProperties renames every one of them before the
	 * ECL session sees the store.
	 */
	public static final String SESSION_TYPE = "sessionType";
	public static final String HOST = "host";
	public static final String PORT = "port";
	public static final String CODE_PAGE = "codePage";
	public static final String SESSION_NAME = "sessionName";
	public static final String SCREEN_SIZE = "screenSize";
	public static final String LU_NAME = "LUName";
	public static final String WORKSTATION_ID = "workstationID";
	public static final String AUTO_CONNECT = "autoConnect";
	public static final String AUTO_RECONNECT = "autoReconnect";
	public static final String TN_ENHANCED = "TNEnhanced";

	/** Bean property name and the ECLSession property it stands for, in pairs. */
	static final String[] ECL_NAMES = {
		SESSION_TYPE, ECLSession.SESSION_TYPE,
		HOST, ECLSession.SESSION_HOST,
		PORT, ECLSession.SESSION_HOST_PORT,
		CODE_PAGE, ECLSession.SESSION_CODE_PAGE,
		SESSION_NAME, ECLSession.SESSION_NAME,
		SCREEN_SIZE, ECLSession.SESSION_PS_SIZE,
		LU_NAME, ECLSession.SESSION_LU_NAME,
		WORKSTATION_ID, ECLSession.SESSION_WORKSTATION_ID,
		AUTO_CONNECT, ECLSession.SESSION_AUTOCONNECT,
		AUTO_RECONNECT, ECLSession.SESSION_AUTORECONNECT,
		TN_ENHANCED, ECLSession.SESSION_TN_ENHANCED,
	};

	/**
	 * The bean's property names; the BeanInfos and the HTML overrides take them by index
	 * (e.g. [0] session type, [1] code page, [4] port, [5] host).
	 */
	public static final String[] SessionProperties = {
		SESSION_TYPE, CODE_PAGE, "CICSGWCodePage", SCREEN_SIZE, PORT, HOST, TN_ENHANCED,
		"SLPEnabled", "SLPAS400Name", "SLPScope", "SLPThisScopeOnly", "SLPMaxWaitTime",
		LU_NAME, "LUMPort", "LUMLicensing", "LUMServer", "serviceMgrHost", WORKSTATION_ID,
		SESSION_NAME, "sessionID",
		"SSL", "SSLTelnetNegotiated", "SSLServerAuthentication", "SSLCertificateProvided",
		"SSLCertificateURL", "SSLCertificateName", "SSLCertificatePromptHowOften",
		"numericFieldLock", AUTO_CONNECT, AUTO_RECONNECT,
		"VTTerminalType", "VTNewLine", "VTBackspace", "VTLocalEcho", "VTCursor", "VTKeypad",
		"VTAutowrap", "CICSServerName", "numeralShape", "textType", "textOrientation",
		"SSLCertificatePassword", "hostGraphics", "graphicsCellSize", "ENPTUI",
		"VTReverseScreen", "VTAnswerBackMsg", "thaiDisplayMode", "numeralShapeDisp",
		"textTypeDisp", "BIDIMode", "cursorDirection", "symmetricSwapEnabled",
		"numericSwapEnabled", "history", "historySize",
		"printDestination", "printFileName", "separateFiles", "printerName",
		"pasteFieldWrap", "pasteLineWrap", "pasteToTrimmedArea", "pasteStopAtProtectedLine",
		"pasteTabOptions", "pasteTabColumns", "pasteTabSpaces", "copyOnlyIfTrimmed",
		"trimRectSizingHandles", "trimRectRemainAfterEdit",
		"SSLBrowserKeyringAdded", "SSLCertificateSource", "SSLCertificateHash",
		"SSLCertificatePromptBeforeConnect", "SSLCertificatePrompted",
		"SSLCertificateRemembered", "ignoreWellKnownTrustedCAs", "securityProtocol",
		"SSOEnabled", "pasteWordBreak", "copyAltSignLocation", "SSOUseLocalIdentity",
		"SSOCMServer", "proxyType", "SSOUseKerberosPassticket",
		"hostBackup1", "portBackup1", "LUNameBackup1", "hostBackup2", "portBackup2",
		"LUNameBackup2", "proxyServerName", "proxyUserID", "proxyUserPassword",
		"proxyAuthenMethod", "proxyServerPort", "VTID", "timeout",
		"allocateSpaceForLamAlef", "roundTrip", "unicodeDataStreamEnabled",
		"entryAssist_DOCmode", "entryAssist_startCol", "entryAssist_endCol",
		"entryAssist_bell", "entryAssist_bellCol", "entryAssist_tabstop",
		"entryAssist_tabstops", "entryAssist_DOCwordWrap",
		"userID", "userPassword", "useSSHPublicKeyAuthentication", "keyStoreFilePath",
		"keyStorePassword", "SSHPublicKeyAlias", "SSHPublicKeyAliasPassword",
		"smartOrdering", "RTLUnicodeOverride",
		"NVTLocalEcho", "VTPDTName", "VTPrintConvert", "cursorMovementState",
		"insertOffOnAIDKEY", "negotiateCResolution", "showTextAttributesEnabled",
	};

	/**
	 * Codes accepted by registerListener; any other value reaches no case of its switch, so
	 * nothing is registered.
	 */
	public static final int COMMLISTENER = 0;
	public static final int PSLISTENER = 1;
	public static final int OIALISTENER = 2;

	/**
	 * Stays null until getECLSession builds it, and goes back to null on dispose and on every
	 * accepted setProperty, so callers must not keep an old reference across a property change.
	 */
	protected ECLSession eclSession;
	/**
	 * The object passed to the notify handlers as the event source: the owning bean, or this
	 * Session when no owner was given.
	 */
	protected Object eventSrc;
	/**
	 * The one store of setting values, keyed by bean property names; when the constructor receives
	 * a Properties object, it is used directly, so the owner and this bean see the same entries.
	 */
	protected Properties properties;
	/**
	 * Set to true by each stored change in setProperty; this class only ever sets it, so it tells
	 * whether any property changed since construction.
	 */
	protected boolean propertyChanged = false;
	/**
	 * When true, a property change that drops a connected ECL session does not start communication
	 * again.
	 */
	protected boolean noRestart = false;
	/**
	 * Guard that lets registerListeners hook the handlers only once per ECL session; getECLSession
	 * sets it back to true each time it builds a new session.
	 */
	protected boolean needToRegisterListeners = true;

	/**
	 * Both supports are built with this Session as the source, so property and veto events name
	 * the Session, not eventSrc.
	 */
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);
	protected VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	/**
	 * Each vector is handed to its notify handler when the handler is created in registerListener
	 * or addTraceListener; Vector permits the same listener to be added twice.
	 */
	protected Vector commListeners = new Vector();
	protected Vector psListeners = new Vector();
	protected Vector oiaListeners = new Vector();
	protected Vector guiListeners = new Vector();
	protected Vector traceListeners = new Vector();
	/**
	 * A single slot, not a list: a later add replaces the earlier listener.
	 */
	protected TransportListener transportListener;

	/**
	 * Created at most once each and reused for every ECL session built later, so rebuilding a
	 * session does not make new handlers.
	 */
	private SessionCommNotifyHandler commNotify;
	private SessionPSNotifyHandler psNotify;
	private SessionOIANotifyHandler oiaNotify;
	/**
	 * Registered with the static ECLTrace on the first addTraceListener, not per ECL session.
	 */
	private SessionTraceNotifyHandler traceNotify;

	public Session()
	{
		// No owner, so events name this Session, and a new empty store that initialize fills from
		// defaults().
		this(null, null);
	}

	/**
	 * @param owner the bean the events name as their source (this Session when null)
	 * @param sesProps the properties, shared with the owner; initDefaults() fills in what they lack
	 */
	public Session(Object owner, Properties sesProps)
	{
		// Set before initialize() runs, so init() and subclasses can already use eventSrc and
		// properties.
		eventSrc = owner == null ? this : owner;
		properties = sesProps == null ? new Properties() : sesProps;
		// Runs from the constructor, so a subclass's initDefaults and init overrides execute
		// before that subclass's own field initializers have run.
		initialize();
	}

	/** Fills in the defaults of the bean's class (initDefaults) that the properties lack, then init. */
	protected void initialize()
	{
		// Only keys whose value is missing are filled. For example, a store holding port "992"
		// keeps it and gains host "", codePage "037" and the rest; a value that is an empty string
		// counts as present and is kept.
		Properties d = initDefaults();
		for (Enumeration e = d.keys(); e.hasMoreElements(); ) {
			Object k = e.nextElement();
			if (properties.get(k) == null)
				properties.put(k, d.get(k));
		}
		// Hook called once, after the defaults are in place.
		init();
	}

	/**
	 * Subclasses override this to supply their own default set; the base returns defaults().
	 */
	protected Properties initDefaults()
	{
		return defaults();
	}

	protected void init()
	{
	}

	/**
	 * Builds a new Properties on each call, so callers may change the result without touching
	 * other sessions.
	 */
	public static Properties defaults()
	{
		Properties p = new Properties();
		p.put(SESSION_TYPE, ECLSession.SESSION_TYPE_3270_STR);
		p.put(HOST, "");
		p.put(PORT, "23");
		p.put(CODE_PAGE, "037");
		p.put(SESSION_NAME, "");
		p.put(SCREEN_SIZE, "2");
		p.put(AUTO_CONNECT, "false");
		p.put(AUTO_RECONNECT, "true");
		p.put(TN_ENHANCED, "false");
		return p;
	}

	/** The factory for the ECL session; HostPrintSession builds a print session here. */
	protected ECLSession createECLSessionObject(Properties p) throws ECLErr
	{
		// An ECLErr thrown here reaches getECLSession, which prints it and leaves eclSession null.
		return new ECLSession(p);
	}

	/** The bean properties under their ECL names, the others as they are. */
	protected Properties eclProperties()
	{
		// A copy, so the renaming below leaves the bean's own store under the bean names.
		Properties p = new Properties();
		p.putAll(properties);
		// Walks ECL_NAMES two entries at a time. For example, host "h" is moved to the key
		// ECLSession.SESSION_HOST; an absent bean key adds nothing; keys not in ECL_NAMES, such as
		// "SSL", pass through unchanged.
		for (int i = 0; i < ECL_NAMES.length; i += 2) {
			Object v = p.remove(ECL_NAMES[i]);
			if (v != null)
				p.put(ECL_NAMES[i + 1], v);
		}
		// Read only when a session is built, so a transport listener set later reaches only ECL
		// sessions created after that.
		if (transportListener != null)
			p.put("P_TRANSPORT", transportListener);
		return p;
	}

	/**
	 * Synchronized so that two threads cannot both build an ECL session. After a failure it
	 * returns null, and each later call tries to build the session again.
	 */
	public synchronized ECLSession getECLSession()
	{
		if (eclSession == null) {
			try {
				eclSession = createECLSessionObject(eclProperties());
				// A new ECL session has none of the handlers hooked yet, even if an earlier
				// session had them, so the guard must be reset before registering.
				needToRegisterListeners = true;
				registerListeners();
			} catch (ECLErr e) {
				// Failure is only printed; callers must handle the null result.
				System.out.println("Session: " + e.GetMsgText());
			}
		}
		return eclSession;
	}

	/**
	 * Setting this to true makes the next registerListeners call register the handlers again on
	 * the current ECL session.
	 */
	public void setNeedToRegisterListeners(boolean state)
	{
		needToRegisterListeners = state;
	}

	/** Hands the ECL session's notifications on to the listener lists. */
	protected void registerListeners()
	{
		// Clearing the flag before registering means a second call on the same session does
		// nothing.
		if (!needToRegisterListeners || eclSession == null)
			return;
		needToRegisterListeners = false;
		registerListener(COMMLISTENER);
		registerListener(PSLISTENER);
		registerListener(OIALISTENER);
	}

	/**
	 * Each handler is created on its first use with this bean's listener vector for its kind, then
	 * registered with the current ECL session or its presentation space or OIA.
	 */
	protected void registerListener(int listenerType)
	{
		if (eclSession == null)
			return;
		switch (listenerType) {
		case COMMLISTENER:
			if (commNotify == null)
				commNotify = new SessionCommNotifyHandler(this, eventSrc, commListeners);
			eclSession.RegisterCommEvent(commNotify, false);
			break;
		case PSLISTENER:
			if (psNotify == null)
				psNotify = new SessionPSNotifyHandler(this, eventSrc, psListeners);
			eclSession.GetPS().RegisterPSEvent(psNotify);
			break;
		case OIALISTENER:
			if (oiaNotify == null)
				oiaNotify = new SessionOIANotifyHandler(this, eventSrc, oiaListeners);
			eclSession.GetOIA().RegisterOIAEvent(oiaNotify);
			break;
		}
	}

	/**
	 * Builds the ECL session if needed, then starts communication on a separate thread and returns
	 * at once, without waiting for the connection. It does nothing when the session cannot be
	 * built or communication has already started.
	 */
	public void startCommunication()
	{
		ECLSession s = getECLSession();
		if (s != null && !s.IsCommStarted())
			new StartCommunicationThread(this, "Session " + getSessionName()).start();
	}

	/**
	 * Stops communication but keeps the ECL session, so startCommunication can use the same
	 * session again.
	 */
	public void stopCommunication()
	{
		if (eclSession != null)
			eclSession.StopCommunication();
	}

	/**
	 * False when no ECL session exists; this check does not build one.
	 */
	public boolean isCommStarted()
	{
		return eclSession != null && eclSession.IsCommStarted();
	}

	public boolean isDeviceNameReady()
	{
		return eclSession != null && eclSession.IsDeviceNameReady();
	}

	/**
	 * Null both when no session exists and when the device name is not ready yet.
	 */
	public String getDeviceName()
	{
		return isDeviceNameReady() ? eclSession.GetDeviceName() : null;
	}

	/**
	 * Ends the trace forwarding and the ECL session; the bean stays usable, since the next
	 * getECLSession builds a new session.
	 */
	public void dispose()
	{
		if (traceNotify != null)
			ECLTrace.UnregisterTraceEvent(traceNotify);
		if (eclSession != null)
			eclSession.dispose();
		eclSession = null;
	}

	/** Keys typed on the Screen go to the host. */
	public void sendKeys(SendKeyEvent e)
	{
		// Builds the ECL session if none exists. An ECLErr from sending is printed rather than
		// thrown, so the key event ends quietly.
		try {
			ECLSession s = getECLSession();
			if (s != null)
				s.GetPS().SendKeys(e.getKeys());
		} catch (ECLErr err) {
			System.out.println("Session: " + err.GetMsgText());
		}
	}

	/** A record the transport received goes into the data stream. */
	public void transportHandler(TransportEvent evt)
	{
		// Drops the event when no session can be built or the event has no buffer.
		ECLSession s = getECLSession();
		if (s == null || evt.getBuffer() == null)
			return;
		byte[] b = evt.getBuffer();
		// Only the first getLength() bytes are used, and each is widened as unsigned: byte 0xFF
		// (-1) becomes 255 rather than -1. The record is then passed whole to the data stream,
		// followed by endOfData to close it.
		short[] data = new short[evt.getLength()];
		for (int i = 0; i < data.length; i++)
			data[i] = (short) (b[i] & 0xff);
		s.GetPS().GetDS().receive(data, 0, data.length);
		s.GetPS().GetDS().endOfData();
	}

	/** The listener that gets what the session sends, in place of a socket. */
	public void addTransportListener(TransportListener l)
	{
		// Replaces any earlier listener; an ECL session that already exists keeps the one it was
		// built with.
		transportListener = l;
	}

	public void removeTransportListener(TransportListener l)
	{
		// Clears the slot only when l is the same object now held.
		if (transportListener == l)
			transportListener = null;
	}

	// ---- listeners ----

	public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
	/**
	 * The remove methods take out the first matching entry of the vector, if any.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }
	public void addVetoableChangeListener(VetoableChangeListener l) { vetos.addVetoableChangeListener(l); }
	public void removeVetoableChangeListener(VetoableChangeListener l) { vetos.removeVetoableChangeListener(l); }
	public void addCommListener(CommListener l) { commListeners.addElement(l); }
	public void removeCommListener(CommListener l) { commListeners.removeElement(l); }
	public void addPSListener(PSListener l) { psListeners.addElement(l); }
	public void removePSListener(PSListener l) { psListeners.removeElement(l); }
	public void addOIAListener(OIAListener l) { oiaListeners.addElement(l); }
	public void removeOIAListener(OIAListener l) { oiaListeners.removeElement(l); }
	public void addGUIListener(GUIListener l) { guiListeners.addElement(l); }
	public void removeGUIListener(GUIListener l) { guiListeners.removeElement(l); }

	/**
	 * The handler is created and registered with ECLTrace only for the first listener; later
	 * listeners just join the shared vector.
	 */
	public void addTraceListener(TraceListener l)
	{
		traceListeners.addElement(l);
		if (traceNotify == null) {
			traceNotify = new SessionTraceNotifyHandler(this, eventSrc, traceListeners);
			ECLTrace.RegisterTraceEvent(traceNotify);
		}
	}

	/**
	 * The trace handler stays registered even when the vector becomes empty.
	 */
	public void removeTraceListener(TraceListener l) { traceListeners.removeElement(l); }

	// ---- properties ----

	public Properties getProperties()
	{
		// Returns the live store, not a copy; writing to it directly skips vetoes, change events
		// and the ECL session rebuild done by setProperty.
		return properties;
	}

	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}

	/**
	 * Vetoable, then stored and announced. A change while a session exists drops that session,
	 * to be built again with the new value (and restarted when it was connected, unless
	 * noRestart).
	 */
	public void setProperty(String name, String value) throws PropertyVetoException
	{
		// A null value, or one equal to the current value, is ignored with no events. For a new
		// value, the veto check comes first, so a PropertyVetoException leaves the store and the
		// session untouched.
		String old = properties.getProperty(name);
		if (value == null || value.equals(old))
			return;
		vetos.fireVetoableChange(name, old, value);
		properties.put(name, value);
		propertyChanged = true;
		// Any live ECL session was built from the old values, so it is disposed, and the next use
		// rebuilds it from the updated store.
		if (eclSession != null) {
			boolean wasStarted = eclSession.IsCommStarted();
			eclSession.dispose();
			eclSession = null;
			// For example, changing host while connected disposes the session, then
			// startCommunication builds a new one for the new host and connects on a worker
			// thread; with noRestart true, it stays disconnected.
			if (wasStarted && !noRestart)
				startCommunication();
		}
		// Listeners hear of the change only after the session has been dropped or restarted; old
		// may be null when the key was unset.
		changes.firePropertyChange(name, old, value);
	}

	public boolean getBooleanProperty(String name)
	{
		// Only the text "true", in any case, counts as true; a missing value or any other text
		// gives false.
		return "true".equalsIgnoreCase(getProperty(name));
	}

	public void setBooleanProperty(String name, boolean value) throws PropertyVetoException
	{
		setProperty(name, String.valueOf(value));
	}

	public int getIntegerProperty(String name)
	{
		try {
			// Trims before parsing, so " 23 " gives 23. A missing value (NullPointerException) or
			// text such as "abc" (NumberFormatException) is caught as a RuntimeException and gives
			// 0.
			return Integer.parseInt(getProperty(name).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public void setIntegerProperty(String name, int value) throws PropertyVetoException
	{
		// Stored as decimal text, so it goes through the same veto, rebuild and event steps as any
		// other setProperty call.
		setProperty(name, Integer.toString(value));
	}

	/** Sets the value when it is one of the choices (compared ignoring case when asked). */
	public void setEnumProperty(String name, String value, Enumeration choices, boolean ignoreCase)
	  throws PropertyVetoException
	{
		// Consumes the enumeration. On a match, the choice's own spelling is stored: with
		// ignoreCase, a value "abc" that matches the choice "ABC" stores "ABC".
		while (choices.hasMoreElements()) {
			String c = choices.nextElement().toString();
			if (ignoreCase ? c.equalsIgnoreCase(value) : c.equals(value)) {
				setProperty(name, c);
				return;
			}
		}
		// When no choice matches, the veto listeners are never consulted, and the exception
		// carries this Session, the current value and the rejected value.
		throw new PropertyVetoException(name + ": " + value,
			new java.beans.PropertyChangeEvent(this, name, getProperty(name), value));
	}

	/**
	 * A new enumeration on each call, in this fixed order; setSessionType checks against it with
	 * case-sensitive matching.
	 */
	public static Enumeration listSessionTypes()
	{
		Vector v = new Vector();
		v.addElement(ECLSession.SESSION_TYPE_3270_STR);
		v.addElement(ECLSession.SESSION_TYPE_5250_STR);
		v.addElement(ECLSession.SESSION_TYPE_VT_STR);
		v.addElement(ECLSession.SESSION_TYPE_CICS_STR);
		return v.elements();
	}

	public static Enumeration listCodePages(String type)
	{
		// The set orders code pages by numeric value and treats numerically equal strings as one.
		// For example, "1140", "037" and "285" come out as "037", "285", "1140", and "37" would be
		// dropped as a duplicate of "037". A value that is not a number makes Integer.parseInt
		// throw.
		java.util.TreeSet<String> pages = new java.util.TreeSet<>(java.util.Comparator.comparingInt(Integer::parseInt));
		for (Object page : CodePage.codePagesMap(type).values())
			pages.add((String) page);
		return new Vector(pages).elements();
	}

	public String getSessionType() { return getProperty(SESSION_TYPE); }
	/**
	 * Only an exact, case-sensitive match with one of the four listed types is accepted; anything
	 * else is rejected with a PropertyVetoException.
	 */
	public void setSessionType(String type) throws PropertyVetoException { setEnumProperty(SESSION_TYPE, type, listSessionTypes(), false); }
	public String getHost() { return getProperty(HOST); }
	public void setHost(String host) throws PropertyVetoException { setProperty(HOST, host); }
	/**
	 * Gives 0 when the stored port is missing or is not a number.
	 */
	public int getPort() { return getIntegerProperty(PORT); }
	public void setPort(int port) throws PropertyVetoException { setIntegerProperty(PORT, port); }
	public String getCodePage() { return getProperty(CODE_PAGE); }
	public void setCodePage(String cp) throws PropertyVetoException { setProperty(CODE_PAGE, cp); }
	public String getSessionName() { return getProperty(SESSION_NAME); }
	public void setSessionName(String name) throws PropertyVetoException { setProperty(SESSION_NAME, name); }
	public String getLUName() { return getProperty(LU_NAME); }
	public void setLUName(String lu) throws PropertyVetoException { setProperty(LU_NAME, lu); }
	public String getWorkstationID() { return getProperty(WORKSTATION_ID); }
	public void setWorkstationID(String id) throws PropertyVetoException { setProperty(WORKSTATION_ID, id); }
	public boolean isAutoConnect() { return getBooleanProperty(AUTO_CONNECT); }
	public void setAutoConnect(boolean on) throws PropertyVetoException { setBooleanProperty(AUTO_CONNECT, on); }
	public boolean isAutoReconnect() { return getBooleanProperty(AUTO_RECONNECT); }
	public void setAutoReconnect(boolean on) throws PropertyVetoException { setBooleanProperty(AUTO_RECONNECT, on); }
	public boolean isTNEnhanced() { return getBooleanProperty(TN_ENHANCED); }
	public void setTNEnhanced(boolean on) throws PropertyVetoException { setBooleanProperty(TN_ENHANCED, on); }

	// Further bean properties kept in the same property store.
	public String getAllocateSpaceForLamAlef() { return getProperty("allocateSpaceForLamAlef"); }
	/**
	 * The getters below read the shared store directly. String ones return null when a key is
	 * unset; int ones give 0 and boolean ones give false when a value is missing or malformed.
	 */
	public String getBIDIMode() { return getProperty("BIDIMode"); }
	public String getCICSGWCodePage() { return getProperty("CICSGWCodePage"); }
	public String getCICSServerName() { return getProperty("CICSServerName"); }
	/**
	 * Gives 0 when no ECL session exists; this check does not build one.
	 */
	public int getCommStatus() { return eclSession != null ? eclSession.GetCommStatus() : 0; }
	public String getCursorDirection() { return getProperty("cursorDirection"); }
	public boolean getCursorMovementState() { return getBooleanProperty("cursorMovementState"); }
	public int getEntryAssist_bellCol() { return getIntegerProperty("entryAssist_bellCol"); }
	public int getEntryAssist_endCol() { return getIntegerProperty("entryAssist_endCol"); }
	public int getEntryAssist_startCol() { return getIntegerProperty("entryAssist_startCol"); }
	public int getEntryAssist_tabstop() { return getIntegerProperty("entryAssist_tabstop"); }
	public String getEntryAssist_tabstops() { return getProperty("entryAssist_tabstops"); }
	public String getGraphicsCellSize() { return getProperty("graphicsCellSize"); }
	public String getHistorySize() { return getProperty("historySize"); }
	public String getHostBackup1() { return getProperty("hostBackup1"); }
	public String getHostBackup2() { return getProperty("hostBackup2"); }
	public String getKeyStoreFilePath() { return getProperty("keyStoreFilePath"); }
	public String getKeyStorePassword() { return getProperty("keyStorePassword"); }
	public String getLUMLicensing() { return getProperty("LUMLicensing"); }
	public int getLUMPort() { return getIntegerProperty("LUMPort"); }
	public String getLUMServer() { return getProperty("LUMServer"); }
	public String getLUNameBackup1() { return getProperty("LUNameBackup1"); }
	public String getLUNameBackup2() { return getProperty("LUNameBackup2"); }
	public String getNumeralShape() { return getProperty("numeralShape"); }
	public String getNumeralShapeDisp() { return getProperty("numeralShapeDisp"); }
	public int getPasteTabColumns() { return getIntegerProperty("pasteTabColumns"); }
	public String getPasteTabOptions() { return getProperty("pasteTabOptions"); }
	public int getPasteTabSpaces() { return getIntegerProperty("pasteTabSpaces"); }
	public int getPortBackup1() { return getIntegerProperty("portBackup1"); }
	public int getPortBackup2() { return getIntegerProperty("portBackup2"); }
	public String getPrintFileName() { return getProperty("printFileName"); }
	public String getPrinterName() { return getProperty("printerName"); }
	public String getProxyAuthenMethod() { return getProperty("proxyAuthenMethod"); }
	public String getProxyServerName() { return getProperty("proxyServerName"); }
	public int getProxyServerPort() { return getIntegerProperty("proxyServerPort"); }
	public String getProxyType() { return getProperty("proxyType"); }
	public String getProxyUserID() { return getProperty("proxyUserID"); }
	public String getProxyUserPassword() { return getProperty("proxyUserPassword"); }
	public String getRTLUnicodeOverride() { return getProperty("RTLUnicodeOverride"); }
	public String getRoundTrip() { return getProperty("roundTrip"); }
	public String getSLPAS400Name() { return getProperty("SLPAS400Name"); }
	public int getSLPMaxWaitTime() { return getIntegerProperty("SLPMaxWaitTime"); }
	public String getSLPScope() { return getProperty("SLPScope"); }
	public String getSSHPublicKeyAlias() { return getProperty("SSHPublicKeyAlias"); }
	public String getSSHPublicKeyAliasPassword() { return getProperty("SSHPublicKeyAliasPassword"); }
	public String getSSLCertificateHash() { return getProperty("SSLCertificateHash"); }
	public String getSSLCertificateName() { return getProperty("SSLCertificateName"); }
	public String getSSLCertificatePassword() { return getProperty("SSLCertificatePassword"); }
	public String getSSLCertificatePromptHowOften() { return getProperty("SSLCertificatePromptHowOften"); }
	public String getSSLCertificateSource() { return getProperty("SSLCertificateSource"); }
	public String getSSLCertificateURL() { return getProperty("SSLCertificateURL"); }
	public String getSSOCMServer() { return getProperty("SSOCMServer"); }
	public String getScreenSize() { return getProperty("screenSize"); }
	public String getSecurityProtocol() { return getProperty("securityProtocol"); }
	public String getServiceMgrHost() { return getProperty("serviceMgrHost"); }
	public String getSessionID() { return getProperty("sessionID"); }
	public String getSmartOrdering() { return getProperty("smartOrdering"); }
	public String getTextOrientation() { return getProperty("textOrientation"); }
	public String getTextType() { return getProperty("textType"); }
	public String getTextTypeDisp() { return getProperty("textTypeDisp"); }
	public int getThaiDisplayMode() { return getIntegerProperty("thaiDisplayMode"); }
	public int getTimeout() { return getIntegerProperty("timeout"); }
	public String getUserID() { return getProperty("userID"); }
	public String getUserPassword() { return getProperty("userPassword"); }
	public String getVTAnswerBackMsg() { return getProperty("VTAnswerBackMsg"); }
	public String getVTID() { return getProperty("VTID"); }
	public String getVTPDTName() { return getProperty("VTPDTName"); }
	public String getVTTerminalType() { return getProperty("VTTerminalType"); }
	public boolean isCopyAltSignLocation() { return getBooleanProperty("copyAltSignLocation"); }
	public boolean isCopyOnlyIfTrimmed() { return getBooleanProperty("copyOnlyIfTrimmed"); }
	public boolean isENPTUI() { return getBooleanProperty("ENPTUI"); }
	/**
	 * True only when the given host equals the configured host and TNEnhanced is "true"; a null
	 * host gives false.
	 */
	public boolean isEnhancedTNServer(String host) { return host != null && host.equals(getHost()) && isTNEnhanced(); }
	public boolean isEntryAssist_DOCmode() { return getBooleanProperty("entryAssist_DOCmode"); }
	public boolean isEntryAssist_DOCwordWrap() { return getBooleanProperty("entryAssist_DOCwordWrap"); }
	public boolean isEntryAssist_bell() { return getBooleanProperty("entryAssist_bell"); }
	public boolean isHistory() { return getBooleanProperty("history"); }
	public boolean isHostGraphics() { return getBooleanProperty("hostGraphics"); }
	public boolean isIgnoreWellKnownTrustedCAs() { return getBooleanProperty("ignoreWellKnownTrustedCAs"); }
	public boolean isInsertOffOnAIDKEY() { return getBooleanProperty("insertOffOnAIDKEY"); }
	public boolean isNVTLocalEcho() { return getBooleanProperty("NVTLocalEcho"); }
	public boolean isNegotiateCResolution() { return getBooleanProperty("negotiateCResolution"); }
	/**
	 * This key is kept in the same store, though it is not one of the SessionProperties names.
	 */
	public boolean isNotifyPSEventsOnOIAUnlockOnly() { return getBooleanProperty("notifyPSEventsOnOIAUnlockOnly"); }
	public boolean isNumericFieldLock() { return getBooleanProperty("numericFieldLock"); }
	public boolean isNumericSwapEnabled() { return getBooleanProperty("numericSwapEnabled"); }
	public boolean isPasteFieldWrap() { return getBooleanProperty("pasteFieldWrap"); }
	public boolean isPasteLineWrap() { return getBooleanProperty("pasteLineWrap"); }
	public boolean isPasteStopAtProtectedLine() { return getBooleanProperty("pasteStopAtProtectedLine"); }
	public boolean isPasteToTrimmedArea() { return getBooleanProperty("pasteToTrimmedArea"); }
	public boolean isPasteWordBreak() { return getBooleanProperty("pasteWordBreak"); }
	public boolean isPrintDestination() { return getBooleanProperty("printDestination"); }
	public boolean isSLPEnabled() { return getBooleanProperty("SLPEnabled"); }
	public boolean isSLPThisScopeOnly() { return getBooleanProperty("SLPThisScopeOnly"); }
	public boolean isSSL() { return getBooleanProperty("SSL"); }
	public boolean isSSLBrowserKeyringAdded() { return getBooleanProperty("SSLBrowserKeyringAdded"); }
	public boolean isSSLCertificatePromptBeforeConnect() { return getBooleanProperty("SSLCertificatePromptBeforeConnect"); }
	public boolean isSSLCertificatePrompted() { return getBooleanProperty("SSLCertificatePrompted"); }
	public boolean isSSLCertificateProvided() { return getBooleanProperty("SSLCertificateProvided"); }
	public boolean isSSLCertificateRemembered() { return getBooleanProperty("SSLCertificateRemembered"); }
	public boolean isSSLServerAuthentication() { return getBooleanProperty("SSLServerAuthentication"); }
	public boolean isSSLTelnetNegotiated() { return getBooleanProperty("SSLTelnetNegotiated"); }
	public boolean isSSOEnabled() { return getBooleanProperty("SSOEnabled"); }
	public boolean isSSOUseKerberosPassticket() { return getBooleanProperty("SSOUseKerberosPassticket"); }
	public boolean isSSOUseLocalIdentity() { return getBooleanProperty("SSOUseLocalIdentity"); }
	public boolean isSeparateFiles() { return getBooleanProperty("separateFiles"); }
	public boolean isShowTextAttributesEnabled() { return getBooleanProperty("showTextAttributesEnabled"); }
	public boolean isSymmetricSwapEnabled() { return getBooleanProperty("symmetricSwapEnabled"); }
	public boolean isTrimRectRemainAfterEdit() { return getBooleanProperty("trimRectRemainAfterEdit"); }
	public boolean isTrimRectSizingHandles() { return getBooleanProperty("trimRectSizingHandles"); }
	public boolean isUnicodeDataStreamEnabled() { return getBooleanProperty("unicodeDataStreamEnabled"); }
	public boolean isUseSSHPublicKeyAuthentication() { return getBooleanProperty("useSSHPublicKeyAuthentication"); }
	public boolean isVTAutowrap() { return getBooleanProperty("VTAutowrap"); }
	public boolean isVTBackspace() { return getBooleanProperty("VTBackspace"); }
	public boolean isVTCursor() { return getBooleanProperty("VTCursor"); }
	public boolean isVTKeypad() { return getBooleanProperty("VTKeypad"); }
	public boolean isVTLocalEcho() { return getBooleanProperty("VTLocalEcho"); }
	public boolean isVTNewLine() { return getBooleanProperty("VTNewLine"); }
	public boolean isVTPrintConvert() { return getBooleanProperty("VTPrintConvert"); }
	public boolean isVTReverseScreen() { return getBooleanProperty("VTReverseScreen"); }
	/**
	 * False when no ECL session exists; it is not built here.
	 */
	public boolean isWorkstationIDReady() { return eclSession != null && eclSession.IsWorkstationIDReady(); }
	/**
	 * Each setter below goes through setProperty, so each change can be vetoed, fires a change
	 * event, and drops (and may restart) a live ECL session.
	 */
	public void setAllocateSpaceForLamAlef(String v) throws PropertyVetoException { setProperty("allocateSpaceForLamAlef", v); }
	public void setBIDIMode(String v) throws PropertyVetoException { setProperty("BIDIMode", v); }
	public void setCICSGWCodePage(String v) throws PropertyVetoException { setProperty("CICSGWCodePage", v); }
	public void setCICSServerName(String v) throws PropertyVetoException { setProperty("CICSServerName", v); }
	public void setCopyAltSignLocation(boolean v) throws PropertyVetoException { setBooleanProperty("copyAltSignLocation", v); }
	public void setCopyOnlyIfTrimmed(boolean v) throws PropertyVetoException { setBooleanProperty("copyOnlyIfTrimmed", v); }
	public void setCursorDirection(String v) throws PropertyVetoException { setProperty("cursorDirection", v); }
	public void setCursorMovementState(boolean v) throws PropertyVetoException { setBooleanProperty("cursorMovementState", v); }
	public void setENPTUI(boolean v) throws PropertyVetoException { setBooleanProperty("ENPTUI", v); }
	public void setEntryAssist_DOCmode(boolean v) throws PropertyVetoException { setBooleanProperty("entryAssist_DOCmode", v); }
	public void setEntryAssist_DOCwordWrap(boolean v) throws PropertyVetoException { setBooleanProperty("entryAssist_DOCwordWrap", v); }
	public void setEntryAssist_bell(boolean v) throws PropertyVetoException { setBooleanProperty("entryAssist_bell", v); }
	public void setEntryAssist_bellCol(int v) throws PropertyVetoException { setIntegerProperty("entryAssist_bellCol", v); }
	public void setEntryAssist_endCol(int v) throws PropertyVetoException { setIntegerProperty("entryAssist_endCol", v); }
	public void setEntryAssist_startCol(int v) throws PropertyVetoException { setIntegerProperty("entryAssist_startCol", v); }
	public void setEntryAssist_tabstop(int v) throws PropertyVetoException { setIntegerProperty("entryAssist_tabstop", v); }
	public void setEntryAssist_tabstops(String v) throws PropertyVetoException { setProperty("entryAssist_tabstops", v); }
	public void setGraphicsCellSize(String v) throws PropertyVetoException { setProperty("graphicsCellSize", v); }
	public void setHistory(boolean v) throws PropertyVetoException { setBooleanProperty("history", v); }
	public void setHistorySize(String v) throws PropertyVetoException { setProperty("historySize", v); }
	public void setHostBackup1(String v) throws PropertyVetoException { setProperty("hostBackup1", v); }
	public void setHostBackup2(String v) throws PropertyVetoException { setProperty("hostBackup2", v); }
	public void setHostGraphics(boolean v) throws PropertyVetoException { setBooleanProperty("hostGraphics", v); }
	public void setIgnoreWellKnownTrustedCAs(boolean v) throws PropertyVetoException { setBooleanProperty("ignoreWellKnownTrustedCAs", v); }
	public void setInsertOffOnAIDKEY(boolean v) throws PropertyVetoException { setBooleanProperty("insertOffOnAIDKEY", v); }
	public void setKeyStoreFilePath(String v) throws PropertyVetoException { setProperty("keyStoreFilePath", v); }
	public void setKeyStorePassword(String v) throws PropertyVetoException { setProperty("keyStorePassword", v); }
	public void setLUMLicensing(String v) throws PropertyVetoException { setProperty("LUMLicensing", v); }
	public void setLUMPort(int v) throws PropertyVetoException { setIntegerProperty("LUMPort", v); }
	public void setLUMServer(String v) throws PropertyVetoException { setProperty("LUMServer", v); }
	public void setLUNameBackup1(String v) throws PropertyVetoException { setProperty("LUNameBackup1", v); }
	public void setLUNameBackup2(String v) throws PropertyVetoException { setProperty("LUNameBackup2", v); }
	public void setNVTLocalEcho(boolean v) throws PropertyVetoException { setBooleanProperty("NVTLocalEcho", v); }
	public void setNegotiateCResolution(boolean v) throws PropertyVetoException { setBooleanProperty("negotiateCResolution", v); }
	/**
	 * Unlike the other setters, it turns a veto into a false return instead of throwing.
	 */
	public boolean setNotifyPSEventsOnOIAUnlockOnly(boolean on) { try { setBooleanProperty("notifyPSEventsOnOIAUnlockOnly", on); return true; } catch (PropertyVetoException e) { return false; } }
	public void setNumeralShape(String v) throws PropertyVetoException { setProperty("numeralShape", v); }
	public void setNumeralShapeDisp(String v) throws PropertyVetoException { setProperty("numeralShapeDisp", v); }
	public void setNumericFieldLock(boolean v) throws PropertyVetoException { setBooleanProperty("numericFieldLock", v); }
	public void setNumericSwapEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("numericSwapEnabled", v); }
	public void setPasteFieldWrap(boolean v) throws PropertyVetoException { setBooleanProperty("pasteFieldWrap", v); }
	public void setPasteLineWrap(boolean v) throws PropertyVetoException { setBooleanProperty("pasteLineWrap", v); }
	public void setPasteStopAtProtectedLine(boolean v) throws PropertyVetoException { setBooleanProperty("pasteStopAtProtectedLine", v); }
	public void setPasteTabColumns(int v) throws PropertyVetoException { setIntegerProperty("pasteTabColumns", v); }
	public void setPasteTabOptions(String v) throws PropertyVetoException { setProperty("pasteTabOptions", v); }
	public void setPasteTabSpaces(int v) throws PropertyVetoException { setIntegerProperty("pasteTabSpaces", v); }
	public void setPasteToTrimmedArea(boolean v) throws PropertyVetoException { setBooleanProperty("pasteToTrimmedArea", v); }
	public void setPasteWordBreak(boolean v) throws PropertyVetoException { setBooleanProperty("pasteWordBreak", v); }
	public void setPortBackup1(int v) throws PropertyVetoException { setIntegerProperty("portBackup1", v); }
	public void setPortBackup2(int v) throws PropertyVetoException { setIntegerProperty("portBackup2", v); }
	public void setPrintDestination(boolean v) throws PropertyVetoException { setBooleanProperty("printDestination", v); }
	public void setPrintFileName(String v) throws PropertyVetoException { setProperty("printFileName", v); }
	public void setPrinterName(String v) throws PropertyVetoException { setProperty("printerName", v); }
	public void setProxyAuthenMethod(String v) throws PropertyVetoException { setProperty("proxyAuthenMethod", v); }
	public void setProxyServerName(String v) throws PropertyVetoException { setProperty("proxyServerName", v); }
	public void setProxyServerPort(int v) throws PropertyVetoException { setIntegerProperty("proxyServerPort", v); }
	public void setProxyType(String v) throws PropertyVetoException { setProperty("proxyType", v); }
	public void setProxyUserID(String v) throws PropertyVetoException { setProperty("proxyUserID", v); }
	public void setProxyUserPassword(String v) throws PropertyVetoException { setProperty("proxyUserPassword", v); }
	public void setRTLUnicodeOverride(String v) throws PropertyVetoException { setProperty("RTLUnicodeOverride", v); }
	public void setRoundTrip(String v) throws PropertyVetoException { setProperty("roundTrip", v); }
	public void setSLPAS400Name(String v) throws PropertyVetoException { setProperty("SLPAS400Name", v); }
	public void setSLPEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("SLPEnabled", v); }
	public void setSLPMaxWaitTime(int v) throws PropertyVetoException { setIntegerProperty("SLPMaxWaitTime", v); }
	public void setSLPScope(String v) throws PropertyVetoException { setProperty("SLPScope", v); }
	public void setSLPThisScopeOnly(boolean v) throws PropertyVetoException { setBooleanProperty("SLPThisScopeOnly", v); }
	public void setSSHPublicKeyAlias(String v) throws PropertyVetoException { setProperty("SSHPublicKeyAlias", v); }
	public void setSSHPublicKeyAliasPassword(String v) throws PropertyVetoException { setProperty("SSHPublicKeyAliasPassword", v); }
	public void setSSL(boolean v) throws PropertyVetoException { setBooleanProperty("SSL", v); }
	public void setSSLBrowserKeyringAdded(boolean v) throws PropertyVetoException { setBooleanProperty("SSLBrowserKeyringAdded", v); }
	public void setSSLCertificateHash(String v) throws PropertyVetoException { setProperty("SSLCertificateHash", v); }
	public void setSSLCertificateName(String v) throws PropertyVetoException { setProperty("SSLCertificateName", v); }
	public void setSSLCertificatePassword(String v) throws PropertyVetoException { setProperty("SSLCertificatePassword", v); }
	public void setSSLCertificatePromptBeforeConnect(boolean v) throws PropertyVetoException { setBooleanProperty("SSLCertificatePromptBeforeConnect", v); }
	public void setSSLCertificatePromptHowOften(String v) throws PropertyVetoException { setProperty("SSLCertificatePromptHowOften", v); }
	public void setSSLCertificatePrompted(boolean v) throws PropertyVetoException { setBooleanProperty("SSLCertificatePrompted", v); }
	public void setSSLCertificateProvided(boolean v) throws PropertyVetoException { setBooleanProperty("SSLCertificateProvided", v); }
	public void setSSLCertificateRemembered(boolean v) throws PropertyVetoException { setBooleanProperty("SSLCertificateRemembered", v); }
	public void setSSLCertificateSource(String v) throws PropertyVetoException { setProperty("SSLCertificateSource", v); }
	public void setSSLCertificateURL(String v) throws PropertyVetoException { setProperty("SSLCertificateURL", v); }
	public void setSSLServerAuthentication(boolean v) throws PropertyVetoException { setBooleanProperty("SSLServerAuthentication", v); }
	public void setSSLTelnetNegotiated(boolean v) throws PropertyVetoException { setBooleanProperty("SSLTelnetNegotiated", v); }
	public void setSSOCMServer(String v) throws PropertyVetoException { setProperty("SSOCMServer", v); }
	public void setSSOEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("SSOEnabled", v); }
	public void setSSOUseKerberosPassticket(boolean v) throws PropertyVetoException { setBooleanProperty("SSOUseKerberosPassticket", v); }
	public void setSSOUseLocalIdentity(boolean v) throws PropertyVetoException { setBooleanProperty("SSOUseLocalIdentity", v); }
	public void setScreenSize(String v) throws PropertyVetoException { setProperty("screenSize", v); }
	public void setSecurityProtocol(String v) throws PropertyVetoException { setProperty("securityProtocol", v); }
	public void setSeparateFiles(boolean v) throws PropertyVetoException { setBooleanProperty("separateFiles", v); }
	public void setServiceMgrHost(String v) throws PropertyVetoException { setProperty("serviceMgrHost", v); }
	public void setSessionID(String v) throws PropertyVetoException { setProperty("sessionID", v); }
	public void setShowTextAttributesEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("showTextAttributesEnabled", v); }
	public void setSmartOrdering(String v) throws PropertyVetoException { setProperty("smartOrdering", v); }
	public void setSymmetricSwapEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("symmetricSwapEnabled", v); }
	public void setTextOrientation(String v) throws PropertyVetoException { setProperty("textOrientation", v); }
	public void setTextType(String v) throws PropertyVetoException { setProperty("textType", v); }
	public void setTextTypeDisp(String v) throws PropertyVetoException { setProperty("textTypeDisp", v); }
	public void setThaiDisplayMode(int v) throws PropertyVetoException { setIntegerProperty("thaiDisplayMode", v); }
	public void setTimeout(int v) throws PropertyVetoException { setIntegerProperty("timeout", v); }
	public void setTrimRectRemainAfterEdit(boolean v) throws PropertyVetoException { setBooleanProperty("trimRectRemainAfterEdit", v); }
	public void setTrimRectSizingHandles(boolean v) throws PropertyVetoException { setBooleanProperty("trimRectSizingHandles", v); }
	public void setUnicodeDataStreamEnabled(boolean v) throws PropertyVetoException { setBooleanProperty("unicodeDataStreamEnabled", v); }
	public void setUseSSHPublicKeyAuthentication(boolean v) throws PropertyVetoException { setBooleanProperty("useSSHPublicKeyAuthentication", v); }
	public void setUserID(String v) throws PropertyVetoException { setProperty("userID", v); }
	public void setUserPassword(String v) throws PropertyVetoException { setProperty("userPassword", v); }
	public void setVTAnswerBackMsg(String v) throws PropertyVetoException { setProperty("VTAnswerBackMsg", v); }
	public void setVTAutowrap(boolean v) throws PropertyVetoException { setBooleanProperty("VTAutowrap", v); }
	public void setVTBackspace(boolean v) throws PropertyVetoException { setBooleanProperty("VTBackspace", v); }
	public void setVTCursor(boolean v) throws PropertyVetoException { setBooleanProperty("VTCursor", v); }
	public void setVTID(String v) throws PropertyVetoException { setProperty("VTID", v); }
	public void setVTKeypad(boolean v) throws PropertyVetoException { setBooleanProperty("VTKeypad", v); }
	public void setVTLocalEcho(boolean v) throws PropertyVetoException { setBooleanProperty("VTLocalEcho", v); }
	public void setVTNewLine(boolean v) throws PropertyVetoException { setBooleanProperty("VTNewLine", v); }
	public void setVTPDTName(String v) throws PropertyVetoException { setProperty("VTPDTName", v); }
	public void setVTPrintConvert(boolean v) throws PropertyVetoException { setBooleanProperty("VTPrintConvert", v); }
	public void setVTReverseScreen(boolean v) throws PropertyVetoException { setBooleanProperty("VTReverseScreen", v); }
	public void setVTTerminalType(String v) throws PropertyVetoException { setProperty("VTTerminalType", v); }
	/**
	 * The pass methods set the value and discard any veto, so a rejected value leaves the old one
	 * in place with no sign to the caller.
	 */
	public void passUserID(String v) { try { setUserID(v); } catch (PropertyVetoException e) { } }
	public void passUserPassword(String v) { try { setUserPassword(v); } catch (PropertyVetoException e) { } }
	public void passKeyStorePassword(String v) { try { setKeyStorePassword(v); } catch (PropertyVetoException e) { } }
	public void passSSHPublicKeyAliasPassword(String v) { try { setSSHPublicKeyAliasPassword(v); } catch (PropertyVetoException e) { } }

	// Choices for the enumerated properties, from the ECL constants.
	static Enumeration list(String... choices)
	{
		// Keeps the argument order, so the choice lists come out in the order written below.
		Vector v = new Vector();
		for (String c : choices)
			v.addElement(c);
		return v.elements();
	}

	/** Choices as the session panels' choice lists take them: message key to value, from key, value pairs. */
	static Properties keyed(String... pairs)
	{
		// Takes key, value pairs, so the argument count must be even; for a repeated key, the
		// later value wins.
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2)
			p.put(pairs[i], pairs[i + 1]);
		return p;
	}

	/** The numeral shapes of typed entry, by message key. */
	public static Properties numeralShapesMap()
	{
		// Values are the PSVTBIDIServices constants also listed by listNumeralShapes, so a choice
		// picked here can be stored with setNumeralShape.
		return keyed("KEY_NOMINAL", PSVTBIDIServices.NOMINAL, "KEY_NATIONAL", PSVTBIDIServices.NATIONAL,
			"KEY_CONTEXTUAL", PSVTBIDIServices.CONTEXTUAL);
	}

	/** The numeral shapes of the display, by message key. */
	public static Properties numeralShapesDispMap()
	{
		return keyed("KEY_NOMINAL", PSVTBIDIServices.NOMINAL_DISP, "KEY_NATIONAL", PSVTBIDIServices.NATIONAL_DISP,
			"KEY_CONTEXTUAL", PSVTBIDIServices.CONTEXTUAL_DISP);
	}

	/** The Thai display modes, by message key. */
	public static Properties thaiDisplayModesMap()
	{
		// The values "1" to "5" are the same strings listThaiDisplayModes offers;
		// getThaiDisplayMode parses them to 1 to 5.
		return keyed("KEY_THAI_DISPLAY_MODE_1", "1", "KEY_THAI_DISPLAY_MODE_2", "2", "KEY_THAI_DISPLAY_MODE_3", "3",
			"KEY_THAI_DISPLAY_MODE_4", "4", "KEY_THAI_DISPLAY_MODE_5", "5");
	}

	/** The screen sizes of a session type, by message key. */
	public static Properties screenSizesMap(String type)
	{
		// Only 5250 gets the short set of two; every other type, including null, gets all fifteen
		// sizes.
		if (ECLSession.SESSION_TYPE_5250_STR.equals(type))
			return keyed("KEY_SCREEN_SIZE_24X80", ECLSession.SESSION_PS_24X80_STR, "KEY_SCREEN_SIZE_27X132", ECLSession.SESSION_PS_27X132_STR);
		// A Properties object keeps no order, so callers wanting a fixed order use
		// listScreenSizes, which holds the same values.
		return keyed("KEY_SCREEN_SIZE_24X80", ECLSession.SESSION_PS_24X80_STR, "KEY_SCREEN_SIZE_32X80", ECLSession.SESSION_PS_32X80_STR,
			"KEY_SCREEN_SIZE_43X80", ECLSession.SESSION_PS_43X80_STR, "KEY_SCREEN_SIZE_27X132", ECLSession.SESSION_PS_27X132_STR,
			"KEY_SCREEN_SIZE_24X132", ECLSession.SESSION_PS_24X132_STR, "KEY_SCREEN_SIZE_36X80", ECLSession.SESSION_PS_36X80_STR,
			"KEY_SCREEN_SIZE_36X132", ECLSession.SESSION_PS_36X132_STR, "KEY_SCREEN_SIZE_48X80", ECLSession.SESSION_PS_48X80_STR,
			"KEY_SCREEN_SIZE_48X132", ECLSession.SESSION_PS_48X132_STR, "KEY_SCREEN_SIZE_72X80", ECLSession.SESSION_PS_72X80_STR,
			"KEY_SCREEN_SIZE_72X132", ECLSession.SESSION_PS_72X132_STR, "KEY_SCREEN_SIZE_144X80", ECLSession.SESSION_PS_144X80_STR,
			"KEY_SCREEN_SIZE_144X132", ECLSession.SESSION_PS_144X132_STR, "KEY_SCREEN_SIZE_25X80", ECLSession.SESSION_PS_25X80_STR,
			"KEY_SCREEN_SIZE_25X132", ECLSession.SESSION_PS_25X132_STR);
	}

	/**
	 * The same value sets as screenSizesMap, split the same way by type, but in a fixed order.
	 */
	public static Enumeration listScreenSizes(String type)
	{
		if (ECLSession.SESSION_TYPE_5250_STR.equals(type))
			return list(ECLSession.SESSION_PS_24X80_STR, ECLSession.SESSION_PS_27X132_STR);
		return list(ECLSession.SESSION_PS_24X80_STR, ECLSession.SESSION_PS_32X80_STR, ECLSession.SESSION_PS_43X80_STR,
			ECLSession.SESSION_PS_27X132_STR, ECLSession.SESSION_PS_24X132_STR, ECLSession.SESSION_PS_36X80_STR,
			ECLSession.SESSION_PS_36X132_STR, ECLSession.SESSION_PS_48X80_STR, ECLSession.SESSION_PS_48X132_STR,
			ECLSession.SESSION_PS_72X80_STR, ECLSession.SESSION_PS_72X132_STR, ECLSession.SESSION_PS_144X80_STR,
			ECLSession.SESSION_PS_144X132_STR, ECLSession.SESSION_PS_25X80_STR, ECLSession.SESSION_PS_25X132_STR);
	}
	/**
	 * Gives the same six choices for every type passed in.
	 */
	public Enumeration listHistorySizes(String type)
	{
		return list(ECLSession.SESSION_HISTORY_SIZE_16, ECLSession.SESSION_HISTORY_SIZE_32, ECLSession.SESSION_HISTORY_SIZE_64,
			ECLSession.SESSION_HISTORY_SIZE_128, ECLSession.SESSION_HISTORY_SIZE_256, ECLSession.SESSION_HISTORY_SIZE_512);
	}
	/**
	 * Not static, unlike most of the list methods, so callers need a Session instance.
	 */
	public Enumeration listVTIDs()
	{
		return list(ECLSession.SESSION_VT_ID_VT420, ECLSession.SESSION_VT_ID_VT320, ECLSession.SESSION_VT_ID_VT220,
			ECLSession.SESSION_VT_ID_VT102, ECLSession.SESSION_VT_ID_VT101, ECLSession.SESSION_VT_ID_VT100);
	}
	public static Enumeration listVTTerminalTypes()
	{
		return list(ECLSession.SESSION_VT_TERMINAL_TYPE_VT220_7, ECLSession.SESSION_VT_TERMINAL_TYPE_VT220_8,
			ECLSession.SESSION_VT_TERMINAL_TYPE_VT100, ECLSession.SESSION_VT_TERMINAL_TYPE_VT52);
	}
	/**
	 * The auto-detect choice comes first, then the fixed code pages in the order written, not
	 * sorted.
	 */
	public static Enumeration listCICSGWCodePages()
	{
		return list(ECLSession.SESSION_CICS_CODE_PAGE_AUTO_DETECT, "855", "866", "915", "869", "813", "437", "819", "850",
			"852", "912", "857", "920", "916", "1089", "864", "856", "874");
	}
	/**
	 * The three paste-tab choices, in fixed order, for setPasteTabOptions.
	 */
	public static Enumeration listPasteTabOptions()
	{
		return list(ECLSession.SESSION_PASTE_TAB_OPTIONS_COLUMNS_STR, ECLSession.SESSION_PASTE_TAB_OPTIONS_SPACES_STR,
			ECLSession.SESSION_PASTE_TAB_OPTIONS_FIELDWRAP_STR);
	}
	/**
	 * Each list method below returns a new enumeration on each call, so a consumed one need not be
	 * shared.
	 */
	public static Enumeration listThaiDisplayModes() { return list("1", "2", "3", "4", "5"); }
	public static Enumeration listRoundTripModes() { return list(ECLPSBIDIServices.ROUNDTRIP_ON, ECLPSBIDIServices.ROUNDTRIP_OFF); }
	public static Enumeration listTextTypes() { return list(PSVTBIDIServices.VISUAL, PSVTBIDIServices.LOGICAL); }
	public static Enumeration listTextTypesDisp() { return list(PSVTBIDIServices.VISUAL_DISP, PSVTBIDIServices.LOGICAL_DISP); }
	public static Enumeration listTextOrientations() { return list(PSVTBIDIServices.LEFT_TO_RIGHT, PSVTBIDIServices.RIGHT_TO_LEFT); }
	public static Enumeration listNumeralShapes() { return list(PSVTBIDIServices.NOMINAL, PSVTBIDIServices.NATIONAL, PSVTBIDIServices.CONTEXTUAL); }
	public static Enumeration listNumeralShapesDisp() { return list(PSVTBIDIServices.NOMINAL_DISP, PSVTBIDIServices.NATIONAL_DISP, PSVTBIDIServices.CONTEXTUAL_DISP); }
	public static Enumeration listBIDIModes() { return list(PSVTBIDIServices.BIDI_MODE_ON, PSVTBIDIServices.BIDI_MODE_OFF); }
	public static Enumeration listCursorDirections() { return list(PSVTBIDIServices.CURSOR_LTR, PSVTBIDIServices.CURSOR_RTL); }

	/**
	 * Runs the blocking StartCommunication call off the caller's thread; startCommunication names
	 * it "Session " followed by the session name.
	 */
	static class StartCommunicationThread extends HODThread {

		/**
		 * Held so that run can reach the session's current ECL session field.
		 */
		private final Session session;

		/**
		 * @param session
		 * @param name
		 */
		StartCommunicationThread(Session session, String name) {
			// The name reaches HODThread, which presumably uses it as the thread name.
			super(name);
			this.session = session;
		}

		public void run() {
			// Reads the eclSession field when run() executes, not when the thread was made, so it
			// acts on whichever ECL session the bean holds at that moment.
			session.eclSession.StartCommunication();
		}
	}
}
