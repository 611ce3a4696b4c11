package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.trace.ECLTrace;
import com.ibm.eNetwork.HOD.common.CodePage;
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

	public static final int COMMLISTENER = 0;
	public static final int PSLISTENER = 1;
	public static final int OIALISTENER = 2;

	protected ECLSession eclSession;
	protected Object eventSrc;
	protected Properties properties;
	protected boolean propertyChanged = false;
	protected boolean noRestart = false;
	protected boolean needToRegisterListeners = true;

	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);
	protected VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	protected Vector commListeners = new Vector();
	protected Vector psListeners = new Vector();
	protected Vector oiaListeners = new Vector();
	protected Vector guiListeners = new Vector();
	protected Vector traceListeners = new Vector();
	protected TransportListener transportListener;

	private Session$CommNotifyHandler commNotify;
	private Session$PSNotifyHandler psNotify;
	private Session$OIANotifyHandler oiaNotify;
	private Session$TraceNotifyHandler traceNotify;

	public Session()
	{
		this(null, null);
	}

	/**
	 * @param owner the bean the events name as their source (this Session when null)
	 * @param sesProps the properties, shared with the owner; defaults() when null
	 */
	public Session(Object owner, Properties sesProps)
	{
		eventSrc = owner == null ? this : owner;
		properties = sesProps == null ? defaults() : sesProps;
		Properties d = defaults();
		for (Enumeration e = d.keys(); e.hasMoreElements(); ) {
			Object k = e.nextElement();
			if (properties.get(k) == null)
				properties.put(k, d.get(k));
		}
		initialize();
	}

	protected void initialize()
	{
		init();
	}

	protected void init()
	{
	}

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
		return new ECLSession(p);
	}

	/** The bean properties under their ECL names, the others as they are. */
	protected Properties eclProperties()
	{
		Properties p = new Properties();
		p.putAll(properties);
		for (int i = 0; i < ECL_NAMES.length; i += 2) {
			Object v = p.remove(ECL_NAMES[i]);
			if (v != null)
				p.put(ECL_NAMES[i + 1], v);
		}
		if (transportListener != null)
			p.put("P_TRANSPORT", transportListener);
		return p;
	}

	public ECLSession getECLSession()
	{
		if (eclSession == null) {
			try {
				eclSession = createECLSessionObject(eclProperties());
				needToRegisterListeners = true;
				registerListeners();
			} catch (ECLErr e) {
				System.out.println("Session: " + e.GetMsgText());
			}
		}
		return eclSession;
	}

	public void setNeedToRegisterListeners(boolean state)
	{
		needToRegisterListeners = state;
	}

	/** Hands the ECL session's notifications on to the listener lists. */
	protected void registerListeners()
	{
		if (!needToRegisterListeners || eclSession == null)
			return;
		needToRegisterListeners = false;
		registerListener(COMMLISTENER);
		registerListener(PSLISTENER);
		registerListener(OIALISTENER);
	}

	protected void registerListener(int listenerType)
	{
		if (eclSession == null)
			return;
		switch (listenerType) {
		case COMMLISTENER:
			if (commNotify == null)
				commNotify = new Session$CommNotifyHandler(this, eventSrc, commListeners);
			eclSession.RegisterCommEvent(commNotify, false);
			break;
		case PSLISTENER:
			if (psNotify == null)
				psNotify = new Session$PSNotifyHandler(this, eventSrc, psListeners);
			eclSession.GetPS().RegisterPSEvent(psNotify);
			break;
		case OIALISTENER:
			if (oiaNotify == null)
				oiaNotify = new Session$OIANotifyHandler(this, eventSrc, oiaListeners);
			eclSession.GetOIA().RegisterOIAEvent(oiaNotify);
			break;
		}
	}

	public void startCommunication()
	{
		ECLSession s = getECLSession();
		if (s != null && !s.IsCommStarted())
			new SessionClosure(this, "Session " + getSessionName()).start();
	}

	public void stopCommunication()
	{
		if (eclSession != null)
			eclSession.StopCommunication();
	}

	public boolean isCommStarted()
	{
		return eclSession != null && eclSession.IsCommStarted();
	}

	public boolean isDeviceNameReady()
	{
		return eclSession != null && eclSession.IsDeviceNameReady();
	}

	public String getDeviceName()
	{
		return isDeviceNameReady() ? eclSession.GetDeviceName() : null;
	}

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
		ECLSession s = getECLSession();
		if (s == null || evt.getBuffer() == null)
			return;
		byte[] b = evt.getBuffer();
		short[] data = new short[evt.getLength()];
		for (int i = 0; i < data.length; i++)
			data[i] = (short) (b[i] & 0xff);
		s.GetPS().GetDS().receive(data, 0, data.length);
		s.GetPS().GetDS().endOfData();
	}

	/** The listener that gets what the session sends, in place of a socket. */
	public void addTransportListener(TransportListener l)
	{
		transportListener = l;
	}

	public void removeTransportListener(TransportListener l)
	{
		if (transportListener == l)
			transportListener = null;
	}

	// ---- listeners ----

	public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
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

	public void addTraceListener(TraceListener l)
	{
		traceListeners.addElement(l);
		if (traceNotify == null) {
			traceNotify = new Session$TraceNotifyHandler(this, eventSrc, traceListeners);
			ECLTrace.RegisterTraceEvent(traceNotify);
		}
	}

	public void removeTraceListener(TraceListener l) { traceListeners.removeElement(l); }

	// ---- properties ----

	public Properties getProperties()
	{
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
		String old = properties.getProperty(name);
		if (value == null || value.equals(old))
			return;
		vetos.fireVetoableChange(name, old, value);
		properties.put(name, value);
		propertyChanged = true;
		if (eclSession != null) {
			boolean wasStarted = eclSession.IsCommStarted();
			eclSession.dispose();
			eclSession = null;
			if (wasStarted && !noRestart)
				startCommunication();
		}
		changes.firePropertyChange(name, old, value);
	}

	public boolean getBooleanProperty(String name)
	{
		return "true".equalsIgnoreCase(getProperty(name));
	}

	public void setBooleanProperty(String name, boolean value) throws PropertyVetoException
	{
		setProperty(name, String.valueOf(value));
	}

	public int getIntegerProperty(String name)
	{
		try {
			return Integer.parseInt(getProperty(name).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public void setIntegerProperty(String name, int value) throws PropertyVetoException
	{
		setProperty(name, Integer.toString(value));
	}

	/** Sets the value when it is one of the choices (compared ignoring case when asked). */
	public void setEnumProperty(String name, String value, Enumeration choices, boolean ignoreCase)
	  throws PropertyVetoException
	{
		while (choices.hasMoreElements()) {
			String c = choices.nextElement().toString();
			if (ignoreCase ? c.equalsIgnoreCase(value) : c.equals(value)) {
				setProperty(name, c);
				return;
			}
		}
		throw new PropertyVetoException(name + ": " + value,
			new java.beans.PropertyChangeEvent(this, name, getProperty(name), value));
	}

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
		return CodePage.codePagesMap(type).elements();
	}

	public String getSessionType() { return getProperty(SESSION_TYPE); }
	public void setSessionType(String type) throws PropertyVetoException { setEnumProperty(SESSION_TYPE, type, listSessionTypes(), false); }
	public String getHost() { return getProperty(HOST); }
	public void setHost(String host) throws PropertyVetoException { setProperty(HOST, host); }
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
}
