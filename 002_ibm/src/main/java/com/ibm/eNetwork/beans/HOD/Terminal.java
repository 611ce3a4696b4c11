package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.HODSSLCESourceIntf;
import com.ibm.eNetwork.HOD.HODSSLCommEventIntf;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.beans.HOD.event.BlinkRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.BlinkRemapListener;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.OIAEvent;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.PSListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMotionListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;
import com.ibm.eNetwork.security.intf.HODSSLIntf;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

//////////////////////////////////////////////////////////////
// Terminal
//
// the aggregate class. It puts together Session and
// (with Screen) functions, as well as providing defaults.
//////////////////////////////////////////////////////////////

public class Terminal extends HostTerminal implements ColorRemapListener,
		BlinkRemapListener {

	/////////////////////////////////////////////////////////////
	// methods
	/////////////////////////////////////////////////////////////

	// empty Terminal
	// should override defaults() or initDefaults()
	// or call Terminal(Properties p) with defaults.
	public Terminal() {
		super();

		// The default constructor does this explicitly; the Properties constructor does not call
		// it here.
		screen.initLayout();
	}

	// create a Terminal with properties
	public Terminal(Properties p) throws PropertyVetoException {
		super(p);

		// nice easy way to start the communications
		if (isAutoConnect()) {
			startCommunication();
		}
	}

	protected void init() {

		// Focus events must be enabled for processFocusEvent to be called on this container, since
		// no focus listener is registered on it here.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
		// Session is created before Screen, and both share the same properties object, so each
		// reads its settings from one source.
		session = new Session(this, properties);
		screen = new Screen(this, properties);

		// inform the Screen of changes in Session PropertyChanges
		session.addPropertyChangeListener(screen);

		// Keystrokes flow from Screen to Session, while OIA, PS and GUI events flow from Session
		// back to Screen. These four links are undone in dispose().
		screen.addSendKeyListener(session);
		session.addOIAListener(screen);
		session.addPSListener(screen);
		session.addGUIListener(screen);

		// The zero gaps let the screen fill the whole Terminal in the center region.
		setLayout(new BorderLayout(0, 0));
		add("Center", screen);
	}

	/**
	 * Sets the Hidden Field Display attribute to control whether or not to
	 * display the Hidden Field in the HLLAPI 3270 session. Screen should
	 * implement this and modify appropriately. <BR>
	 * 
	 * @param flag
	 *            true turns ON, false turns OFF.
	 */
	public void setHiddenFieldDisplay(boolean flag) throws PropertyVetoException {
		// setHiddenFieldDisplayMode() and isHiddenFieldDisplayed() below are aliases that reach
		// the same Screen property.
		screen.setHiddenFieldDisplay(flag);
	}

	/**
	 * Returns the Hidden Field Display attribute for the session. State is
	 * either on or off. Screen should implement this and send the current
	 * status. <BR>
	 * 
	 * @return on true turns ON, false turns OFF.
	 */
	public boolean isHiddenFieldDisplay() {
		return screen.isHiddenFieldDisplay();
	}

	public void setHiddenFieldDisplayMode(boolean on) throws PropertyVetoException {
		screen.setHiddenFieldDisplay(on);
	}

	public boolean isHiddenFieldDisplayed() {
		return screen.isHiddenFieldDisplay();
	}

	/**
	 * Get the blinkRemapModel. <br>
	 * It is used to interrogate the object about the mapping of blink
	 * attributes.
	 * 
	 * @return blinkRemapModel
	 */
	public BlinkRemapModel getBlinkRemapModel() {
		return screen.getBlinkRemapModel();
	}

	/**
	 * Returns the initial properties for this object.
	 */
	protected Properties initDefaults() {
		return defaults();
	}

	/**
	 * returns the (default) properties for this Bean. These should not be
	 * modified, but a clone should be made.
	 */
	static public Properties defaults() {
		// Screen defaults and Session defaults are merged into a single table so one Properties
		// object can configure both parts.
		return BeanUtil.combine(Screen.defaults(), Session.defaults());
	}

	/**
	 * Clean up some state and destroy the Bean.
	 */
	public void dispose() {
		// Listeners are removed before screen and session are disposed so neither part delivers
		// events to a disposed peer during teardown.
		screen.removeSendKeyListener(session);
		session.removeOIAListener(screen);
		session.removePSListener(screen);
		session.removeGUIListener(screen);

		// dispose the parts
		screen.dispose();
		session.dispose();

		// dispose super
		super.dispose();
	}

	@Override
	public void addVetoableChangeListener(VetoableChangeListener vetoListener) {
		// Veto listeners are registered on both parts, so a single listener may be consulted for
		// properties of either one.
		session.addVetoableChangeListener(vetoListener);
		screen.addVetoableChangeListener(vetoListener);
	}

	@Override
	public void removeVetoableChangeListener(VetoableChangeListener vetoListener) {
		session.removeVetoableChangeListener(vetoListener);
		screen.removeVetoableChangeListener(vetoListener);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener updateListener) {
		// The listener is added to both Session and Screen and therefore receives property changes
		// from both. Remove it through removePropertyChangeListener so both registrations are
		// dropped.
		session.addPropertyChangeListener(updateListener);
		screen.addPropertyChangeListener(updateListener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener updateListener) {
		session.removePropertyChangeListener(updateListener);
		screen.removePropertyChangeListener(updateListener);
	}

	/**
	 * Register a listener for comm events.
	 */
	@Override
	public void addCommListener(CommListener commListener) {
		session.addCommListener(commListener);
	}

	/**
	 * register an OIA Listener
	 * 
	 */
	@Override
	public void addOIAListener(OIAListener oiaListener) {
		session.addOIAListener(oiaListener);
	}

	/**
	 * register an PS Listener
	 * 
	 */
	@Override
	public void addPSListener(PSListener psListener) {
		session.addPSListener(psListener);
	}

	/**
	 * register an GUI Listener
	 * 
	 */
	@Override
	public void addGUIListener(GUIListener guiListener) {
		session.addGUIListener(guiListener);
	}

	/**
	 * register a trace listener metalistener -- registers on super, session and
	 * screen.
	 * 
	 */
	@Override
	public void addTraceListener(TraceListener trcListener) {

		super.addTraceListener(trcListener);
		if (session != null) {
			session.addTraceListener(trcListener);
		}
		if (screen != null) {
			screen.addTraceListener(trcListener);
		}
	}

	/**
	 * removeTraceListener metalistener -- removes from super, session and
	 * screen.
	 * 
	 */
	@Override
	public void removeTraceListener(TraceListener trcListener) {

		// Unlike addTraceListener, this does not check for null, so it requires session and screen
		// to exist.
		super.removeTraceListener(trcListener);
		session.removeTraceListener(trcListener);
		screen.removeTraceListener(trcListener);

	}

	/**
	 * register an Transport Listener
	 * 
	 */
	@Override
	public void addTransportListener(TransportListener tranListener) {
		session.addTransportListener(tranListener);
	}

	/**
	 * pass an OIA Event on to the screen
	 * 
	 */
	@Override
	public void OIAEvent(OIAEvent evt) {
		// The OIA event goes straight to the screen, not through the session listeners.
		screen.OIAEvent(evt);
	}

	/**
	 * unregister a comm listener
	 */
	@Override
	public void removeCommListener(CommListener commListener) {
		session.removeCommListener(commListener);
	}

	/**
	 * unregister an OIA listener
	 */
	@Override
	public void removeOIAListener(OIAListener oiaListener) {
		session.removeOIAListener(oiaListener);
	}

	/**
	 * unregister a PS Listener
	 */
	@Override
	public void removePSListener(PSListener psListener) {
		session.removePSListener(psListener);
	}

	/**
	 * unregister a GUI Listener
	 */
	@Override
	public void removeGUIListener(GUIListener guiListener) {
		session.removeGUIListener(guiListener);
	}

	/**
	 * start Communication for the Session
	 */
	@Override
	public void startCommunication() {

		// Defaults to true so the connection proceeds when no prompt is needed, and also when the
		// prompt handler cannot be loaded or throws, because the catch below leaves retval
		// untouched.
		boolean retval = true;

		boolean ssl = isSSL();

		boolean provideCerts = isSSLCertificateProvided();

		boolean prompted = isSSLCertificatePrompted();

		boolean promptBeforeConnect = isSSLCertificatePromptBeforeConnect();

		String whenPromptOften = null;

		boolean promptOnEach = false;
		boolean promptFirst = false;
		boolean promptOnce = false;

		String sourceType = null;

		boolean certsInURL = false;
		boolean certsInCSP = false;

		boolean doPrompt = false;

		// If we haven't prompted, we're using SSL, we've indicated that we've
		// provided
		// certs, and we want to prompt before we connect, then prompt
		if (!prompted && ssl && provideCerts && promptBeforeConnect) {

			/*
			 * Get how often to prompt, and set flags indicating whether we're
			 * doing it each connect, the first connect, or only once.
			 */
			whenPromptOften = getSSLCertificatePromptHowOften();
			// Throws NullPointerException if the prompt frequency is null; a value matching none
			// of the three constants leaves all flags false, so doPrompt stays false.
			promptOnEach = whenPromptOften.equals("SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT");
			promptFirst = whenPromptOften.equals("SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
			promptOnce = whenPromptOften.equals("SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE");

			/*
			 * Get the source for the certificates. We're interested mainly in
			 * which of two possible values it is set to. If it's set to
			 * URL/password in the terminal, set a flag to indicate that. If
			 * it's set in the CSP, set a flag to indicate that.
			 */
			sourceType = getSSLCertificateSource();
			// Throws NullPointerException if the certificate source is null; a source matching
			// neither constant leaves doPrompt false for first-connect and once-only prompting.
			certsInURL = sourceType.equals("SESSION_SSL_CERTIFICATE_IN_URL");
			certsInCSP = sourceType.equals("SESSION_SSL_CERTIFICATE_IN_CSP");

			// Set doPrompt

			/*
			 * If we prompt on each connection, doPrompt is true. No doubt that
			 * we want to prompt.
			 * 
			 * If we prompt on the first connection, we should prompt (doPrompt
			 * is true) if we're not using cached passwords (in HOD). Otherwise,
			 * we don't want to prompt (no need).
			 * 
			 * If we prompt one time only, we should prompt (doPrompt is true)
			 * if certs are not stored in a CSP and neither a password nor a
			 * hash has been entered on the Terminal Properties panel, or if
			 * certs are stored in a CSP and the thumbprint (digest) is not
			 * present on the terminal Properties panel.
			 */
			if (promptOnEach) {
				// Each-connect prompting ignores the cached-password and CSP checks and always
				// prompts here.
				doPrompt = true;
			}

			else if (promptFirst) {

				// First-connect prompting with URL credentials prompts unless the SSL helper
				// reports a cached password for this exact URL.
				if (certsInURL) {

					// Get the credentials from the bean
					String url = getSSLCertificateURL();

					// If url is null or empty, we don't have all the info we
					// need. Prompt
					if (url == null || url.equals("")) {
						doPrompt = true;
					} else {
						/*
						 * We're going to check HOD, since it might have cached
						 * a password for us. If we find one, no need to prompt.
						 */

						/*
						 * If we have an HODSSLIntf, then query it. If the
						 * password is not cached, prompt
						 */
						if (getHODSSLIntf() != null) {
							doPrompt = !(hodSSL.isPasswordCached(url));
						}

						/*
						 * We don't have an HODSSLIntf, so we can't query it.
						 * Prompt
						 */
						else {
							doPrompt = true;
						}
					}
				}

				else if (certsInCSP) {

					// If we have an HODSSLIntf, then query it. If the session
					// has not been prompted, prompt
					if (getHODSSLIntf() != null) {
						// For CSP-stored certificates the check is per session name: once the
						// helper records that this session was prompted, later first-connect calls
						// skip the prompt.
						doPrompt = !(hodSSL.isSessionPrompted(getSessionName()));
					}

					// We don't have an HODSSLIntf, so we can't query it.
					// Prompt
					else {
						doPrompt = true;
					}
				}
			}

			/*
			 * Prompting just once
			 */
			else if (promptOnce) {

				/*
				 * If the certs are in the URL, prompt unless the URL and a
				 * password or hash are present in the Terminal properties.
				 */
				if (certsInURL) {

					// Get the url, password and hash from the bean
					String url = getSSLCertificateURL();
					String pwd = getSSLCertificatePassword();
					String hash = getSSLCertificateHash();

					// If the URL is empty, prompt
					if (url == null || url.equals("")) {
						doPrompt = true;
					} else {

						// If both the password and the hash are empty, we need
						// to prompt
						if ((pwd == null || pwd.equals("")) && (hash == null || hash.equals(""))) {
							doPrompt = true;
						}
					}
				}

				else if (certsInCSP) {

					// Get the hash from the bean
					String hash = getSSLCertificateHash();

					// If the hash is empty, prompt
					if (hash == null || hash.equals("")) {
						doPrompt = true;
					}
				}
			}
		}

		/*
		 * If we wanted to prompt, it was deferred because of "prompt before
		 * connect".
		 */
		if (doPrompt) {

			/*
			 * Instantiate the SSL comm event handling by reflection.
			 */
			try {
				HODSSLCESourceIntf source = null;
				HODSSLCommEventIntf event = null;

				/*
				 * Create the SSL source type, setting the source object to
				 * this terminal
				 */
				source = (HODSSLCESourceIntf) Class.forName("com.ibm.eNetwork.HOD.ssl.HODSSLCESourceImplTerminal")
						.newInstance();
				// The prompt source must point at this Terminal before the handler runs, since the
				// handler reads the certificate settings through it.
				source.setSource(this);

				/*
				 * Call handleCommEventOK() from HODSSLCommEventImpl, the
				 * "default" SSL Comm Event Handler
				 */
				event = (HODSSLCommEventIntf) Class.forName("com.ibm.eNetwork.HOD.ssl.HODSSLCommEventImpl")
						.newInstance();
				// A false return means the prompt handler reported that the connection should not
				// proceed, so session.startCommunication() is skipped.
				retval = event.handleCommEventOK(null, Environment.createEnvironment(), null, source);

			} catch (Exception ignored) {
			}
		}

		/*
		 * Start communication unless the prompt handler reported that the
		 * connection should not proceed.
		 */

		if (retval) {
			session.startCommunication();
		}
	}

	/**
	 * stop Communication for the Session
	 */
	@Override
	public void stopCommunication() {
		session.stopCommunication();
	}

	/**
	 * sets Session Property hostGraphics
	 */
	@Override
	public void setHostGraphics(boolean hostGraphics) throws PropertyVetoException {
		session.setHostGraphics(hostGraphics);
	}

	/**
	 * reports Session Property hostGraphics
	 */
	@Override
	public boolean isHostGraphics() {
		return session.isHostGraphics();
	}

	/**
	 * set the Session Property GraphicsCellSize
	 */
	@Override
	public void setGraphicsCellSize(String s) throws PropertyVetoException {
		session.setGraphicsCellSize(s);
	}

	/**
	 * returns the Session Property GraphicsCellSize
	 */
	@Override
	public String getGraphicsCellSize() {
		return session.getGraphicsCellSize();
	}

	/**
	 * sets the Session Property ENPTUI
	 */
	public void setENPTUI(boolean b) throws PropertyVetoException {
		session.setENPTUI(b);
	}

	/**
	 * reports the Session Property ENPTUI
	 * 
	 * @return boolean true if Session Property ENPTUI is true
	 */
	public boolean isENPTUI() {
		return session.isENPTUI();
	}

	/**
	 * sets Session Property 'unicodeDataStreamEnabled'
	 * 
	 */
	@Override
	public void setUnicodeDataStreamEnabled(boolean u) throws PropertyVetoException {
		session.setUnicodeDataStreamEnabled(u);
	}

	/**
	 * reports Session Property unicodeDataStreamEnabled
	 */
	@Override
	public boolean isUnicodeDataStreamEnabled() {
		return session.isUnicodeDataStreamEnabled();
	}

	/**
	 * get the autoConnect property
	 * 
	 * @return boolean true if autoConnect
	 */
	@Override
	public boolean isAutoConnect() {
		return session.isAutoConnect();
	}

	/**
	 * set the autoConnect property
	 * 
	 * @param on
	 *            true to set the AutoConnect session property.
	 */
	@Override
	public void setAutoConnect(boolean on) throws PropertyVetoException {
		session.setAutoConnect(on);
	}

	/**
	 * get the autoReconnect property
	 * 
	 * @return auto reconnect
	 */
	@Override
	public boolean isAutoReconnect() {
		return session.isAutoReconnect();
	}

	/**
	 * set the autoReconnect property
	 * 
	 * @param on
	 *            auto reconnect
	 */
	@Override
	public void setAutoReconnect(boolean on) throws PropertyVetoException {
		session.setAutoReconnect(on);
	}

	/**
	 * gets Session Property 'CICSGWCodePage'
	 * 
	 * @see CommConstants
	 */
	public String getCICSGWCodePage() {
		return session.getCICSGWCodePage();
	}

	/**
	 * sets Session Property 'CICSGWCodePage'
	 * 
	 * @see CommConstants
	 */
	public void setCICSGWCodePage(String codePage) throws PropertyVetoException {
		session.setCICSGWCodePage(codePage);
	}

	/**
	 * Get the valid CICSGWCodePages.
	 * 
	 * @return valid code pages
	 */
	public static Enumeration listCICSGWCodePages() {
		return Session.listCICSGWCodePages();
	}

	/**
	 * gets Session Property 'CICSServerName'
	 * 
	 * @see CommConstants
	 */
	public String getCICSServerName() {
		return session.getCICSServerName();
	}

	/**
	 * sets Session Property 'CICSServerName'
	 * 
	 * @see CommConstants
	 */
	public void setCICSServerName(String serverName) throws PropertyVetoException {
		session.setCICSServerName(serverName);
	}

	/**
	 * gets Session Property 'codePage'
	 * 
	 * @see CommConstants
	 */
	public String getCodePage() {
		return session.getCodePage();
	}

	/**
	 * sets Session Property 'codePage'
	 * 
	 * @see CommConstants
	 */
	@Override
	public void setCodePage(String codePage) throws PropertyVetoException {
		// The code page is set on both parts: Session uses it for the host data and Screen uses it
		// for display. Setting only one would leave them out of step.
		session.setCodePage(codePage);
		screen.setCodePage(codePage);
	}

	/**
	 * list the code pages available to the session, based on the current
	 * session type.
	 * 
	 * @return a list of valid pages in String format.
	 */
	public Enumeration listCodePages() {
		// The result depends on the current session type, so change the session type before
		// listing code pages.
		return Session.listCodePages(session.getSessionType());
	}

	/**
	 * list the possible code pages for the given session type.
	 * 
	 * @param sessionType
	 *            the session type
	 * @return a list of valid pages in String format.
	 */
	public static Enumeration listCodePages(String sessionType) {
		return Session.listCodePages(sessionType);
	}

	/**
	 * report true if communication has started
	 */
	@Override
	public boolean isCommStarted() {
		return session.isCommStarted();
	}

	/**
	 * report true if the device name is ready
	 * 
	 * @see DeviceNameReadyEvent
	 */
	@Override
	public boolean isDeviceNameReady() {
		return session.isDeviceNameReady();
	}

	/**
	 * report true if the workstation ID is ready.
	 */
	@Override
	public boolean isWorkstationIDReady() {
		return session.isWorkstationIDReady();
	}

	/**
	 * get the device name.
	 * 
	 * @see isDeviceNameReady
	 */
	@Override
	public String getDeviceName() {
		return session.getDeviceName();
	}

	/**
	 * get the current status of the session communications.
	 */
	@Override
	public int getCommStatus() {
		return session.getCommStatus();
	}

	/**
	 * has no effect; the comm status is driven by the Session.
	 */
	public void setCommStatus(int status) {
	}

	/**
	 * specifies the host to which to connect.
	 */
	@Override
	public String getHost() {
		return session.getHost();
	}

	/**
	 * specifies the host to which to connect.
	 */
	@Override
	public void setHost(String host) throws PropertyVetoException {
		session.setHost(host);
	}

	/**
	 * specifies the port to which to connect.
	 * 
	 * @see setPort
	 */
	@Override
	public int getPort() {
		return session.getPort();
	}

	/**
	 * specifies the port to which to connect.
	 */
	@Override
	public void setPort(int port) throws PropertyVetoException {
		session.setPort(port);
	}

	/**
	 * get the first backup host name
	 */
	@Override
	public String getHostBackup1() {
		return session.getHostBackup1();
	}

	/**
	 * specifies the first backup host to which to connect if needed.
	 */
	@Override
	public void setHostBackup1(String hostBackup1) throws PropertyVetoException {
		session.setHostBackup1(hostBackup1);
	}

	/**
	 * get the second backup host name
	 */
	@Override
	public String getHostBackup2() {
		return session.getHostBackup2();
	}

	/**
	 * specifies the second backup host to which to connect if needed.
	 */
	@Override
	public void setHostBackup2(String hostBackup2) throws PropertyVetoException {
		session.setHostBackup2(hostBackup2);
	}

	/**
	 * get the first backup port
	 */
	@Override
	public int getPortBackup1() {
		return session.getPortBackup1();
	}

	/**
	 * specifies a setting for the first backup port. Should be set in parallel
	 * with hostBackup1
	 */
	@Override
	public void setPortBackup1(int portBackup1) throws PropertyVetoException {
		session.setPortBackup1(portBackup1);
	}

	/**
	 * get the second backup port
	 */
	@Override
	public int getPortBackup2() {
		return session.getPortBackup2();
	}

	/**
	 * specifies a setting for the second backup port. Should be set in parallel
	 * with hostBackup2
	 */
	@Override
	public void setPortBackup2(int portBackup2) throws PropertyVetoException {
		session.setPortBackup2(portBackup2);
	}

	/**
	 * get the first backup LU name
	 */
	@Override
	public String getLUNameBackup1() {
		return session.getLUNameBackup1();
	}

	/**
	 * specifies a setting for the first backup LU name. Should be set in
	 * parallel with hostBackup1 and portBackup1
	 */
	@Override
	public void setLUNameBackup1(String luNameBackup1) throws PropertyVetoException {
		session.setLUNameBackup1(luNameBackup1);
	}

	/**
	 * get the second backup LU name
	 */
	@Override
	public String getLUNameBackup2() {
		return session.getLUNameBackup2();
	}

	/**
	 * specifies a setting for the second backup LU name. Should be set in
	 * parallel with hostBackup2 and PortBackup2.
	 */
	@Override
	public void setLUNameBackup2(String luNameBackup2) throws PropertyVetoException {
		session.setLUNameBackup2(luNameBackup2);
	}

	/**
	 * set the timeout for the session.
	 */
	@Override
	public void setTimeout(int timeout) throws PropertyVetoException {
		session.setTimeout(timeout);
	}

	/**
	 * get the timeout for the session.
	 */
	@Override
	public int getTimeout() {
		return session.getTimeout();
	}

	/**
	 * Get the proxy server type for this terminal session
	 */
	@Override
	public String getProxyType() {
		return session.getProxyType();
	}

	/**
	 * Set the proxy server type for this terminal session
	 */
	@Override
	public void setProxyType(String proxyType) throws PropertyVetoException {
		session.setProxyType(proxyType);
	}

	/**
	 * Get the proxy server name for this terminal session
	 */
	@Override
	public String getProxyServerName() {
		return session.getProxyServerName();
	}

	/**
	 * Set the proxy server name for this terminal session
	 */
	@Override
	public void setProxyServerName(String proxyServerName) throws PropertyVetoException {
		session.setProxyServerName(proxyServerName);
	}

	/**
	 * Get the proxy server port for this terminal session
	 */
	@Override
	public int getProxyServerPort() {
		return session.getProxyServerPort();
	}

	/**
	 * Set the proxy server port for this terminal session
	 */
	@Override
	public void setProxyServerPort(int proxyServerPort) throws PropertyVetoException {
		session.setProxyServerPort(proxyServerPort);
	}

	/**
	 * Get the proxy user ID for this terminal session
	 */
	@Override
	public String getProxyUserID() {
		return session.getProxyUserID();
	}

	/**
	 * Set the proxy user ID for this terminal session
	 */
	@Override
	public void setProxyUserID(String proxyUserID) throws PropertyVetoException {
		session.setProxyUserID(proxyUserID);
	}

	/**
	 * Get the proxy user password for this terminal session
	 */
	@Override
	public String getProxyUserPassword() {
		return session.getProxyUserPassword();
	}

	/**
	 * Set the proxy user password for this terminal session
	 */
	@Override
	public void setProxyUserPassword(String proxyUserPassword) throws PropertyVetoException {
		session.setProxyUserPassword(proxyUserPassword);
	}

	/**
	 * Get the proxy authentication method for this terminal session
	 */
	@Override
	public String getProxyAuthenMethod() {
		return session.getProxyAuthenMethod();
	}

	/**
	 * Set the proxy authentication method for this terminal session
	 */
	@Override
	public void setProxyAuthenMethod(String proxyAuthenMethod) throws PropertyVetoException {
		session.setProxyAuthenMethod(proxyAuthenMethod);
	}

	/**
	 * returns true if the Session is TN enhanced.
	 * 
	 * @return boolean true if enhanced. false otherwise
	 */
	@Override
	public boolean isTNEnhanced() {
		return session.isTNEnhanced();
	}

	/**
	 * returns true if the given host is an enhanced TN server.
	 * 
	 * @return boolean true if enhanced. false otherwise
	 */
	@Override
	public boolean isEnhancedTNServer(String host) {
		return session.isEnhancedTNServer(host);
	}

	/**
	 * gets Session Property 'notifyPSEventsOnOIAUnlockOnly'
	 * 
	 */
	@Override
	public boolean isNotifyPSEventsOnOIAUnlockOnly() {
		return session.isNotifyPSEventsOnOIAUnlockOnly();
	}

	/**
	 * sets Session Property 'notifyPSEventsOnOIAUnlockOnly'
	 */
	@Override
	public boolean setNotifyPSEventsOnOIAUnlockOnly(boolean on) {
		// Returns the Session's result rather than throwing a veto exception, unlike the other
		// setters.
		return session.setNotifyPSEventsOnOIAUnlockOnly(on);
	}

	/**
	 * specifies whether the session should try TNEnhanced
	 */
	public void setTNEnhanced(boolean flag) throws PropertyVetoException {
		session.setTNEnhanced(flag);
	}

	/**
	 * specifies the LU Name for the session.
	 */
	@Override
	public String getLUName() {
		return session.getLUName();
	}

	/**
	 * specifies the LU Name for the session.
	 */
	@Override
	public void setLUName(String name) throws PropertyVetoException {
		session.setLUName(name);
	}

	/**
	 * returns the workstation ID of the session. Call this once a
	 * WorkstationIDReadyEvent has arrived to get an accurate value.
	 */
	@Override
	public String getWorkstationID() {
		return session.getWorkstationID();
	}

	/**
	 * sets the host Workstation ID assigned to the host session.
	 * 
	 * @param _wkstationid
	 *            Workstation ID
	 */
	@Override
	public void setWorkstationID(String _wkstationid) throws PropertyVetoException {
		session.setWorkstationID(_wkstationid);
	}

	/**
	 * returns the name of the session.
	 */
	@Override
	public String getSessionName() {
		return session.getSessionName();
	}

	/**
	 * sets the name for the session.
	 */
	@Override
	public void setSessionName(String name) throws PropertyVetoException {
		session.setSessionName(name);
	}

	/**
	 * returns the session ID for the session.
	 */
	public String getSessionID() {
		return session.getSessionID();
	}

	/**
	 * sets the session ID for the session.
	 */
	public void setSessionID(String name) throws PropertyVetoException {
		session.setSessionID(name);
	}

	/**
	 * get the screen size in String format.
	 */
	@Override
	public String getScreenSize() {
		return session.getScreenSize();
	}

	/**
	 * set the screen size in String format.
	 */
	@Override
	public void setScreenSize(String screenSize) throws PropertyVetoException {
		session.setScreenSize(screenSize);
	}

	/**
	 * list the screen sizes available to the session, based on the current
	 * session type.
	 * 
	 * @return a list of valid screen sizes in String format.
	 */
	public Enumeration listScreenSizes() {
		// Like listCodePages(), this depends on the session type currently set.
		return Session.listScreenSizes(session.getSessionType());
	}

	/**
	 * list the possible screen sizes for the given session type.
	 * 
	 * @param sessionType
	 *            the session type
	 * @return a list of valid screen sizes in String format.
	 */
	public static Enumeration listScreenSizes(String sessionType) {
		return Session.listScreenSizes(sessionType);
	}

	/**
	 * get the session type as a String.
	 */
	@Override
	public String getSessionType() {
		return session.getSessionType();
	}

	/**
	 * set the session type as a String.
	 */
	@Override
	public void setSessionType(String sessionType) throws PropertyVetoException {
		session.setSessionType(sessionType);
	}

	/**
	 * get security
	 * 
	 * @return true if we're using SSL
	 */
	@Override
	public boolean isSSL() {
		return session.isSSL();
	}

	/**
	 * set security on or off
	 */
	@Override
	public void setSSL(boolean b) throws PropertyVetoException {
		session.setSSL(b);
	}

	/**
	 * get the proposed security protocol for SSL
	 */
	@Override
	public String getSecurityProtocol() {
		return session.getSecurityProtocol();
	}

	/**
	 * set the proposed security protocol for SSL
	 */
	@Override
	public void setSecurityProtocol(String prop) throws PropertyVetoException {
		session.setSecurityProtocol(prop);
	}

	/**
	 * get ignoreWellKnownTrustedCAs
	 * 
	 * @return true if well-known trusted CAs are ignored
	 */
	@Override
	public boolean isIgnoreWellKnownTrustedCAs() {
		return session.isIgnoreWellKnownTrustedCAs();
	}

	/**
	 * set ignoreWellKnownTrustedCAs on or off
	 */
	@Override
	public void setIgnoreWellKnownTrustedCAs(boolean ignoreWellKnownTrustedCAs) throws PropertyVetoException {
		session.setIgnoreWellKnownTrustedCAs(ignoreWellKnownTrustedCAs);
	}

	/**
	 * Is the SSL being negotiated upon negotiating the TN connection?
	 */
	@Override
	public boolean isSSLTelnetNegotiated() {
		return session.isSSLTelnetNegotiated();
	}

	/**
	 * Set whether the SSL is negotiated via TN
	 */
	@Override
	public void setSSLTelnetNegotiated(boolean neg) throws PropertyVetoException {
		session.setSSLTelnetNegotiated(neg);
	}

	/**
	 * Tells us if SSL is being used for server authentication
	 * 
	 */
	@Override
	public boolean isSSLServerAuthentication() {
		return session.isSSLServerAuthentication();
	}

	/**
	 * Set server authentication to true or false
	 * 
	 */
	@Override
	public void setSSLServerAuthentication(boolean servauth) throws PropertyVetoException {
		session.setSSLServerAuthentication(servauth);
	}

	/**
	 * Tells us if SSL user is adding certificates to Browser keyring prior to
	 * connecting
	 * 
	 */
	@Override
	public boolean isSSLBrowserKeyringAdded() {
		return session.isSSLBrowserKeyringAdded();
	}

	/**
	 * Set the user's intent to either add or not add certificates to the
	 * browser keyring
	 * 
	 */
	@Override
	public void setSSLBrowserKeyringAdded(boolean bkrad) throws PropertyVetoException {
		session.setSSLBrowserKeyringAdded(bkrad);
	}

	/**
	 * Tells us if the certificate has been provided.
	 * 
	 */
	@Override
	public boolean isSSLCertificateProvided() {
		return session.isSSLCertificateProvided();
	}

	/**
	 * Set whether the certificate has been provided.
	 * 
	 */
	@Override
	public void setSSLCertificateProvided(boolean cprovided) throws PropertyVetoException {
		session.setSSLCertificateProvided(cprovided);
	}

	/**
	 * Retrieves the source for the certificates, e.g.
	 * "SESSION_SSL_CERTIFICATE_IN_URL" or "SESSION_SSL_CERTIFICATE_IN_CSP"
	 * 
	 */
	@Override
	public String getSSLCertificateSource() {
		return session.getSSLCertificateSource();
	}

	/**
	 * Sets the source for the certificate, e.g.
	 * "SESSION_SSL_CERTIFICATE_IN_URL" or "SESSION_SSL_CERTIFICATE_IN_CSP"
	 * 
	 */
	@Override
	public void setSSLCertificateSource(String source) throws PropertyVetoException {
		session.setSSLCertificateSource(source);
	}

	/**
	 * Retrieves the URL where the encrypted credentials are found
	 * 
	 */
	@Override
	public String getSSLCertificateURL() {
		return session.getSSLCertificateURL();
	}

	/**
	 * Sets the URL where the encrypted credentials are found
	 * 
	 */
	@Override
	public void setSSLCertificateURL(String url) throws PropertyVetoException {
		session.setSSLCertificateURL(url);
	}

	/**
	 * Sets the password as provided in Terminal properties
	 * 
	 */
	@Override
	public void setSSLCertificatePassword(String pwd) throws PropertyVetoException {
		session.setSSLCertificatePassword(pwd);
	}

	/**
	 * retrieves the password in the Terminal properties
	 * 
	 */
	public String getSSLCertificatePassword() {
		return session.getSSLCertificatePassword();
	}

	/**
	 * Retrieves the certificate name
	 * 
	 */
	@Override
	public String getSSLCertificateName() {
		return session.getSSLCertificateName();
	}

	/**
	 * Sets the certificate name
	 * 
	 */
	@Override
	public void setSSLCertificateName(String certName) throws PropertyVetoException {
		session.setSSLCertificateName(certName);
	}

	/**
	 * Retrieves how often to prompt the user for the password to the creds
	 * <ul>
	 * <li>Each time - "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT"</li>
	 * <li>First time - "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT"</li>
	 * <li>Once - "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE"</li>
	 * </ul>
	 * 
	 */
	@Override
	public String getSSLCertificatePromptHowOften() {
		return session.getSSLCertificatePromptHowOften();
	}

	/**
	 * Sets how often to prompt the user for the password to the creds
	 * <ul>
	 * <li>Each time - "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT"</li>
	 * <li>First time - "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT"</li>
	 * <li>Once - "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE"</li>
	 * </ul>
	 * 
	 */
	@Override
	public void setSSLCertificatePromptHowOften(String freq) throws PropertyVetoException {
		session.setSSLCertificatePromptHowOften(freq);
	}

	/**
	 * Prompt for or access credentials before connecting, or after an attempt
	 * to connect fails
	 * <ul>
	 * <li>Before connect - true</li>
	 * <li>After -connect - false</li>
	 * </ul>
	 * 
	 */
	@Override
	public boolean isSSLCertificatePromptBeforeConnect() {
		return session.isSSLCertificatePromptBeforeConnect();
	}

	/**
	 * Set prompting before or after connecting
	 * <ul>
	 * <li>Before connect - true</li>
	 * <li>After -connect - false</li>
	 * </ul>
	 * 
	 */
	@Override
	public void setSSLCertificatePromptBeforeConnect(boolean promptBefore) throws PropertyVetoException {
		session.setSSLCertificatePromptBeforeConnect(promptBefore);
	}

	/**
	 * Retrieve the hash that is used to access the creds pieces stored in a
	 * CSP.
	 * 
	 */
	@Override
	public String getSSLCertificateHash() {
		return session.getSSLCertificateHash();
	}

	/**
	 * Set the hash that is to be used to access the creds pieces stored in a
	 * CSP.
	 * 
	 */
	@Override
	public void setSSLCertificateHash(String hash) throws PropertyVetoException {
		session.setSSLCertificateHash(hash);
	}

	/**
	 * Tell us if we've prompted the user for creds or password for the current
	 * session yet.
	 * 
	 */
	@Override
	public boolean isSSLCertificatePrompted() {
		return session.isSSLCertificatePrompted();
	}

	/**
	 * Set whether we've prompted the user for creds or password for the
	 * current session yet.
	 * 
	 */
	@Override
	public void setSSLCertificatePrompted(boolean prompted) throws PropertyVetoException {
		session.setSSLCertificatePrompted(prompted);
	}

	/**
	 * Tell us if the certificate is remembered.
	 * 
	 */
	@Override
	public boolean isSSLCertificateRemembered() {
		return session.isSSLCertificateRemembered();
	}

	/**
	 * Set whether the certificate is remembered.
	 * 
	 */
	@Override
	public void setSSLCertificateRemembered(boolean certRem) throws PropertyVetoException {
		session.setSSLCertificateRemembered(certRem);
	}

	/**
	 * get autowrap
	 * 
	 * @return true if we wrap at end of line
	 */
	@Override
	public boolean isVTAutowrap() {
		return session.isVTAutowrap();
	}

	/**
	 * set whether or not we wrap at the end of line.
	 */
	@Override
	public void setVTAutowrap(boolean b) throws PropertyVetoException {
		session.setVTAutowrap(b);
	}

	/**
	 * get reverseScreen
	 * 
	 * @return true if we reverse the screen.
	 */
	@Override
	public boolean isVTReverseScreen() {
		return session.isVTReverseScreen();
	}

	/**
	 * set whether or not we reverse the screen
	 */
	@Override
	public void setVTReverseScreen(boolean b) throws PropertyVetoException {
		session.setVTReverseScreen(b);
	}

	/**
	 * get the VT backspace setting
	 */
	@Override
	public boolean isVTBackspace() {
		return session.isVTBackspace();
	}

	/**
	 * set the VT backspace setting
	 */
	@Override
	public void setVTBackspace(boolean b) throws PropertyVetoException {
		session.setVTBackspace(b);
	}

	/**
	 * get the VT cursor setting
	 */
	@Override
	public boolean isVTCursor() {
		return session.isVTCursor();
	}

	/**
	 * set the VT cursor setting
	 */
	@Override
	public void setVTCursor(boolean b) throws PropertyVetoException {
		session.setVTCursor(b);
	}

	/**
	 * get keypad
	 * 
	 * @return true if the keypad is in applications mode, false if keypad is
	 *         in numeric mode
	 */
	@Override
	public boolean isVTKeypad() {
		return session.isVTKeypad();
	}

	/**
	 * Set to true to put the keypad in applications mode. Set to false to put
	 * the keypad into numeric mode
	 */
	@Override
	public void setVTKeypad(boolean b) throws PropertyVetoException {
		session.setVTKeypad(b);
	}

	/**
	 * is session in local echo?
	 */
	@Override
	public boolean isVTLocalEcho() {
		return session.isVTLocalEcho();
	}

	/**
	 * put session in/out of local echo.
	 */
	@Override
	public void setVTLocalEcho(boolean b) throws PropertyVetoException {
		session.setVTLocalEcho(b);
	}

	/**
	 * is session in local echo (NVT)?
	 */
	@Override
	public boolean isNVTLocalEcho() {
		return session.isNVTLocalEcho();
	}

	/**
	 * put session in/out of local echo (NVT).
	 */
	@Override
	public void setNVTLocalEcho(boolean b) throws PropertyVetoException {
		session.setNVTLocalEcho(b);
	}

	/**
	 * negotiate a colour resolution which isn't 'Default:' ?
	 * 
	 * @return true for negotiating non-default colour resolution setting false
	 *         otherwise.
	 */
	@Override
	public boolean isNegotiateCResolution() {
		return session.isNegotiateCResolution();
	}

	/**
	 * flag to try to negotiate a colour resolution which is not default.
	 * 
	 * @param on
	 *            true if cres other than default is to be negotiated, false
	 *            otherwise.
	 */
	@Override
	public void setNegotiateCResolution(boolean on) throws PropertyVetoException {
		session.setNegotiateCResolution(on);
	}

	/**
	 * get newLine
	 * 
	 * @return the VT newline setting
	 */
	@Override
	public boolean isVTNewLine() {
		return session.isVTNewLine();
	}

	/**
	 * set the VT newline setting.
	 */
	@Override
	public void setVTNewLine(boolean b) throws PropertyVetoException {
		session.setVTNewLine(b);
	}

	/**
	 * get the answerBack Message
	 * 
	 * @return answerBackMessage
	 */
	@Override
	public String getVTAnswerBackMsg() {
		return session.getVTAnswerBackMsg();
	}

	/**
	 * set the answerBack Message
	 */
	@Override
	public void setVTAnswerBackMsg(String msg) throws PropertyVetoException {
		session.setVTAnswerBackMsg(msg);
	}

	/**
	 * returns the session cursor movement state
	 */
	@Override
	public boolean getCursorMovementState() {
		return session.getCursorMovementState();
	}

	/**
	 * sets the session cursor movement state.
	 */
	@Override
	public void setCursorMovementState(boolean state) throws PropertyVetoException {
		session.setCursorMovementState(state);
	}

	/**
	 * returns the type of vt connection.
	 */
	@Override
	public String getVTTerminalType() {
		return session.getVTTerminalType();
	}

	/**
	 * set the type of vt connection.
	 */
	@Override
	public void setVTTerminalType(String term) throws PropertyVetoException {
		session.setVTTerminalType(term);
	}

	/**
	 * get the list of vt connection types. Returns an enumeration of type
	 * String
	 * 
	 * @return enumeration over String
	 */
	public static Enumeration listVTTerminalTypes() {
		return Session.listVTTerminalTypes();
	}

	/**
	 * returns the VT Terminal ID.
	 */
	public String getVTID() {
		return session.getVTID();
	}

	/**
	 * sets the VT Terminal ID.
	 */
	public void setVTID(String id) throws PropertyVetoException {
		session.setVTID(id);
	}

	/**
	 * get a list of ID's for this terminal.
	 */
	public Enumeration listVTIDs() {
		return session.listVTIDs();
	}

	public boolean isPrintDestination() {
		return session.isPrintDestination();
	}

	public void setPrintDestination(boolean b) throws PropertyVetoException {
		session.setPrintDestination(b);
	}

	public boolean isSeparateFiles() {
		return session.isSeparateFiles();
	}

	public void setSeparateFiles(boolean b) throws PropertyVetoException {
		session.setSeparateFiles(b);
	}

	public String getPrintFileName() {
		return session.getPrintFileName();
	}

	public void setPrintFileName(String s) throws PropertyVetoException {
		session.setPrintFileName(s);
	}

	public String getPrinterName() {
		return session.getPrinterName();
	}

	public void setPrinterName(String name) throws PropertyVetoException {
		session.setPrinterName(name);
	}

	/**
	 * is history on?
	 */
	public boolean isHistory() {
		return session.isHistory();
	}

	/**
	 * turn history on or off
	 */
	public void setHistory(boolean b) throws PropertyVetoException {
		session.setHistory(b);
	}

	/**
	 * return history size
	 */
	public String getHistorySize() {
		return session.getHistorySize();
	}

	/**
	 * set history size.
	 */
	public void setHistorySize(String s) throws PropertyVetoException {
		session.setHistorySize(s);
	}

	/**
	 * get list of history sizes for the current session type.
	 */
	public Enumeration listHistorySizes() {
		// Session's listHistorySizes is called on the instance, using the current session type.
		return session.listHistorySizes(session.getSessionType());
	}

	/**
	 * sets the Session's numeralShape (numerals) setting.
	 * 
	 * @see CommConstants
	 */
	public void setNumeralShape(String shape) throws PropertyVetoException {
		session.setNumeralShape(shape);
	}

	/**
	 * gets the Session's numeralShape (numerals) setting.
	 * 
	 * @see CommConstants
	 */
	public String getNumeralShape() {
		return session.getNumeralShape();
	}

	/**
	 * Sets the Session's numericFieldLock setting.
	 * 
	 * @see CommConstants
	 */
	public void setNumericFieldLock(boolean right) throws PropertyVetoException {
		session.setNumericFieldLock(right);
	}

	/**
	 * Gets the Session's numericFieldLock setting.
	 * 
	 * @see CommConstants
	 */
	public boolean isNumericFieldLock() {
		return session.isNumericFieldLock();
	}

	/**
	 * Sets the Session's insertOffOnAIDKey setting.
	 * 
	 * @see CommConstants
	 */
	public void setInsertOffOnAIDKEY(boolean right) throws PropertyVetoException {
		session.setInsertOffOnAIDKEY(right);
	}

	/**
	 * Gets the Session's insertOffOnAIDKey setting.
	 * 
	 * @see CommConstants
	 */
	public boolean isInsertOffOnAIDKEY() {
		return session.isInsertOffOnAIDKEY();
	}

	/**
	 * static list of numeral shapes allowed.
	 */
	public static Enumeration listNumeralShapes() {
		return Session.listNumeralShapes();
	}

	/**
	 * sets the Session's textType (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public void setTextType(String type) throws PropertyVetoException {
		session.setTextType(type);
	}

	/**
	 * gets the Session's textType (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public String getTextType() {
		return session.getTextType();
	}

	/**
	 * sets the Session's allocateSpaceForLamAlef (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public void setAllocateSpaceForLamAlef(String type) throws PropertyVetoException {
		session.setAllocateSpaceForLamAlef(type);
	}

	/**
	 * gets the Session's allocateSpaceForLamAlef (Bidi) setting.
	 * 
	 * @return allocateSpaceForLamAlef
	 * @see CommConstants
	 */
	public String getAllocateSpaceForLamAlef() {
		return session.getAllocateSpaceForLamAlef();
	}

	/**
	 * sets the Session's RTLUnicodeOverride (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public void setRTLUnicodeOverride(String type) throws PropertyVetoException {
		session.setRTLUnicodeOverride(type);
	}

	/**
	 * gets the Session's RTLUnicodeOverride (Bidi) setting.
	 * 
	 * @return RTLUnicodeOverride
	 * @see CommConstants
	 */
	public String getRTLUnicodeOverride() {
		return session.getRTLUnicodeOverride();
	}

	/**
	 * static list of text types allowed.
	 * 
	 * @return an Enumeration of Strings
	 */
	public static Enumeration listTextTypes() {
		return Session.listTextTypes();
	}

	/**
	 * sets the Session's textOrientation (Bidi) setting.
	 */
	public void setTextOrientation(String type) throws PropertyVetoException {
		session.setTextOrientation(type);
	}

	/**
	 * gets the Session's textOrientation (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public String getTextOrientation() {
		return session.getTextOrientation();
	}

	/**
	 * static list of text orientations allowed.
	 * 
	 * @see CommConstants
	 * @return an Enumeration of Strings
	 */
	public static Enumeration listTextOrientations() {
		return Session.listTextOrientations();
	}

	/**
	 * sets the Session's roundTrip (Bidi) setting.
	 * 
	 * @see CommConstants
	 */
	public void setRoundTrip(String type) throws PropertyVetoException {
		session.setRoundTrip(type);
	}

	/**
	 * gets the Session's roundTrip (Bidi) setting.
	 * 
	 * @return roundTrip setting
	 * @see CommConstants
	 */
	public String getRoundTrip() {
		return session.getRoundTrip();
	}

	/**
	 * static list of round trip modes allowed.
	 * 
	 * @see CommConstants
	 * @return an Enumeration of Strings
	 */
	public static Enumeration listRoundTripModes() {
		return Session.listRoundTripModes();
	}

	/**
	 * sets the pass-through PDT name for the VT Session <BR>
	 * 
	 * @param pdt
	 *            the VT pass-through PDT name
	 */
	public void setVTPDTName(String pdt) throws PropertyVetoException {
		session.setVTPDTName(pdt);
	}

	/**
	 * gets the pass-through PDT name for the VT Session <BR>
	 * 
	 * @return current pass-though PDT name of the VT Session
	 */
	public String getVTPDTName() {
		return session.getVTPDTName();
	}

	/**
	 * enables the pass-through print convertion for the VT Session <BR>
	 * 
	 * @param b
	 *            a boolean variable to set
	 */
	public void setVTPrintConvert(boolean b) throws PropertyVetoException {
		session.setVTPrintConvert(b);
	}

	/**
	 * reports whether the pass-through printer convertion for the VT Session
	 * is enabled or disabled <BR>
	 * 
	 * @return current status of pass-through printer convertion of the VT
	 *         Session
	 */
	public boolean isVTPrintConvert() {
		return session.isVTPrintConvert();
	}

	/**
	 * sets the Bidi mode
	 * 
	 */
	public void setBIDIMode(String mode) throws PropertyVetoException {
		session.setBIDIMode(mode);
	}

	/**
	 * gets the Bidi mode
	 * 
	 * @return currently set mode
	 */
	public String getBIDIMode() {
		return session.getBIDIMode();
	}

	/**
	 * sets the text type for display in a bidi session.
	 */
	public void setTextTypeDisp(String type) throws PropertyVetoException {
		session.setTextTypeDisp(type);
	}

	/**
	 * gets the current text type
	 * 
	 * @return type
	 */
	public String getTextTypeDisp() {
		return session.getTextTypeDisp();
	}

	/**
	 * sets the cursor direction.
	 * 
	 */
	public void setCursorDirection(String orientation) throws PropertyVetoException {
		session.setCursorDirection(orientation);
	}

	/**
	 * gets the current cursor direction.
	 * 
	 * @return orientation
	 */
	public String getCursorDirection() {
		return session.getCursorDirection();
	}

	/**
	 * sets the numeral shape
	 * 
	 */
	public void setNumeralShapeDisp(String shape) throws PropertyVetoException {
		session.setNumeralShapeDisp(shape);
	}

	/**
	 * gets the current numeral shape
	 * 
	 * @return shape
	 */
	public String getNumeralShapeDisp() {
		return session.getNumeralShapeDisp();
	}

	/**
	 * sets smart ordering option
	 * 
	 */
	public void setSmartOrdering(String order) throws PropertyVetoException {
		session.setSmartOrdering(order);
	}

	/**
	 * gets the current smart ordering option
	 * 
	 * @return option
	 */
	public String getSmartOrdering() {
		return session.getSmartOrdering();
	}

	/**
	 * enables or disables the showing of text attributes
	 * 
	 */
	public void setShowTextAttributesEnabled(boolean on) throws PropertyVetoException {
		session.setShowTextAttributesEnabled(on);
	}

	/**
	 * gets the current mode for showing text attributes
	 * 
	 * @return true if enabled; false if disabled
	 */
	public boolean isShowTextAttributesEnabled() {
		return session.isShowTextAttributesEnabled();
	}

	/**
	 * list of bi-directional text types
	 * 
	 * @return an Enumeration list of text types
	 */
	public static Enumeration listTextTypesDisp() {
		return Session.listTextTypesDisp();
	}

	/**
	 * returns a list of cursor directions
	 * 
	 * @return an Enumeration list of directions
	 */
	public static Enumeration listCursorDirections() {
		return Session.listCursorDirections();
	}

	/**
	 * returns a list of Bidi modes
	 * 
	 * @return an Enumeration list of modes
	 */
	public static Enumeration listBIDIModes() {
		return Session.listBIDIModes();
	}

	/**
	 * list of numeral shapes
	 * 
	 * @return an Enumeration list of shapes
	 */
	public static Enumeration listNumeralShapesDisp() {
		return Session.listNumeralShapesDisp();
	}

	/**
	 * get the listing of Thai Display modes.
	 * 
	 * @return Enumeration over Strings.
	 */
	public static Enumeration listThaiDisplayModes() {
		return Session.listThaiDisplayModes();
	}

	/**
	 * Sets the Thai display type or mode.
	 */
	public void setThaiDisplayMode(int mode) throws PropertyVetoException {
		session.setThaiDisplayMode(mode);
	}

	/**
	 * Gets the current Thai display mode or type.
	 */
	public int getThaiDisplayMode() {
		return session.getThaiDisplayMode();
	}

	/**
	 * check the status of the Service Location Protocol bit. is the session set
	 * up to locate via Service Location Protocol?
	 */
	public boolean isSLPEnabled() {
		return session.isSLPEnabled();
	}

	/**
	 * set the Service Location Protocol Enabled bit.
	 */
	public void setSLPEnabled(boolean enabled) throws PropertyVetoException {
		session.setSLPEnabled(enabled);
	}

	/**
	 * get the AS/400 name sought through SLP.
	 */
	public String getSLPAS400Name() {
		return session.getSLPAS400Name();
	}

	/**
	 * set the AS/400 name sought through SLP
	 */
	public void setSLPAS400Name(String name) throws PropertyVetoException {
		session.setSLPAS400Name(name);
	}

	/**
	 * get the scope of the Service Locator
	 */
	public String getSLPScope() {
		return session.getSLPScope();
	}

	/**
	 * set the scope of the Service Locator
	 */
	public void setSLPScope(String scope) throws PropertyVetoException {
		session.setSLPScope(scope);
	}

	/**
	 * get the isSLPThisScope boolean
	 */
	public boolean isSLPThisScopeOnly() {
		return session.isSLPThisScopeOnly();
	}

	/**
	 * set the isSLPThisScope flag
	 */
	public void setSLPThisScopeOnly(boolean thisScopeOnly) throws PropertyVetoException {
		session.setSLPThisScopeOnly(thisScopeOnly);
	}

	/**
	 * get SLPMaxWaitTime
	 */
	public int getSLPMaxWaitTime() {
		return session.getSLPMaxWaitTime();
	}

	/**
	 * set maximum SLP Wait Time for SLP requests
	 */
	public void setSLPMaxWaitTime(int time) throws PropertyVetoException {
		session.setSLPMaxWaitTime(time);
	}

	// copy paste

	/**
	 * set the Paste Field Wrap property.
	 */
	@Override
	public void setPasteFieldWrap(boolean on) throws PropertyVetoException {
		session.setPasteFieldWrap(on);
	}

	/**
	 * get the Paste Field wrap Property.
	 */
	@Override
	public boolean isPasteFieldWrap() {
		return session.isPasteFieldWrap();
	}

	/**
	 * set the Paste Line Wrap property.
	 */
	@Override
	public void setPasteLineWrap(boolean on) throws PropertyVetoException {
		session.setPasteLineWrap(on);
	}

	/**
	 * get the Paste Line wrap Property.
	 */
	@Override
	public boolean isPasteLineWrap() {
		return session.isPasteLineWrap();
	}

	/**
	 * set the Paste Word Break property.
	 */
	@Override
	public void setPasteWordBreak(boolean on) throws PropertyVetoException {
		session.setPasteWordBreak(on);
	}

	/**
	 * get the Paste Word Break Property.
	 */
	@Override
	public boolean isPasteWordBreak() {
		return session.isPasteWordBreak();
	}

	/**
	 * set the Paste to Trimmed Area property.
	 */
	@Override
	public void setPasteToTrimmedArea(boolean on) throws PropertyVetoException {
		session.setPasteToTrimmedArea(on);
	}

	/**
	 * get the Paste to Trimmed Area Property.
	 */
	@Override
	public boolean isPasteToTrimmedArea() {
		return session.isPasteToTrimmedArea();
	}

	/**
	 * set the Paste Stop at Protected Line Property. This determines whether or
	 * not a new line starting in a protected field halts the paste op.
	 */
	@Override
	public void setPasteStopAtProtectedLine(boolean on) throws PropertyVetoException {
		session.setPasteStopAtProtectedLine(on);
	}

	/**
	 * get the Paste Stop at Protected Line Property.
	 * 
	 * @return true if the property is set.
	 */
	@Override
	public boolean isPasteStopAtProtectedLine() {
		return session.isPasteStopAtProtectedLine();
	}

	/**
	 * get the Paste Tab Options Property.
	 * 
	 * @return current setting.
	 */
	@Override
	public String getPasteTabOptions() {
		return session.getPasteTabOptions();
	}

	/**
	 * set the Paste Tab Options Property.
	 * 
	 * @param pasteTabOptions
	 *            how to handle tabs during paste
	 */
	@Override
	public void setPasteTabOptions(String pasteTabOptions) throws PropertyVetoException {
		session.setPasteTabOptions(pasteTabOptions);
	}

	/**
	 * get the "list" of paste tab options.
	 * 
	 * @return a list of strings describing how to handle tabs during paste.
	 */
	public static Enumeration listPasteTabOptions() {
		return Session.listPasteTabOptions();
	}

	/**
	 * set the number of columns in a tab.
	 * 
	 * @param numColumns
	 *            is the number of column to jump for each tab found.
	 */
	@Override
	public void setPasteTabColumns(int numColumns) throws PropertyVetoException {
		session.setPasteTabColumns(numColumns);
	}

	/**
	 * get the number of columns in a tab.
	 * 
	 * @return the number of column to jump for each tab found.
	 */
	@Override
	public int getPasteTabColumns() {
		return session.getPasteTabColumns();
	}

	/**
	 * set the number of spaces in a tab.
	 * 
	 * @param numSpaces
	 *            is the number of spaces sent to the host for each tab found.
	 */
	@Override
	public void setPasteTabSpaces(int numSpaces) throws PropertyVetoException {
		session.setPasteTabSpaces(numSpaces);
	}

	/**
	 * get the number of spaces encoded for tabs.
	 * 
	 * @return is the number of spaces sent to the host for each tab found.
	 */
	@Override
	public int getPasteTabSpaces() {
		return session.getPasteTabSpaces();
	}

	/**
	 * set the Copy Only If Trimmed property.
	 */
	@Override
	public void setCopyOnlyIfTrimmed(boolean on) throws PropertyVetoException {
		session.setCopyOnlyIfTrimmed(on);
	}

	/**
	 * get the Copy Only If Trimmed Property. See setCopyOnlyIfTrimmed(flag).
	 */
	@Override
	public boolean isCopyOnlyIfTrimmed() {
		return session.isCopyOnlyIfTrimmed();
	}

	/**
	 * set the copy alternate sign location flag.
	 */
	@Override
	public void setCopyAltSignLocation(boolean on) throws PropertyVetoException {
		session.setCopyAltSignLocation(on);
	}

	/**
	 * get the copy alternate sign location flag.
	 */
	@Override
	public boolean isCopyAltSignLocation() {
		return session.isCopyAltSignLocation();
	}

	/**
	 * set whether the trim rect has sizing handles.
	 */
	@Override
	public void setTrimRectSizingHandles(boolean flag) throws PropertyVetoException {
		session.setTrimRectSizingHandles(flag);
	}

	/**
	 * return whether the trim rect has sizing handles.
	 */
	@Override
	public boolean isTrimRectSizingHandles() {
		return session.isTrimRectSizingHandles();
	}

	/**
	 * set whether the trim rect remains after an edit operation.
	 */
	@Override
	public void setTrimRectRemainAfterEdit(boolean flag) throws PropertyVetoException {
		session.setTrimRectRemainAfterEdit(flag);
	}

	/**
	 * return whether the trim rect remains after an edit operation.
	 */
	@Override
	public boolean isTrimRectRemainAfterEdit() {
		return session.isTrimRectRemainAfterEdit();
	}

	/**
	 * sets whether or not entry assist is in document mode.
	 */
	@Override
	public void setEntryAssist_DOCmode(boolean toggle) throws PropertyVetoException {
		session.setEntryAssist_DOCmode(toggle);
	}

	/**
	 * query whether or not Document Mode is active.
	 * 
	 * @return true if we are in document mode, false if we are not in document
	 *         mode.
	 */
	@Override
	public boolean isEntryAssist_DOCmode() {
		return session.isEntryAssist_DOCmode();
	}

	/**
	 * set the starting column in entry assist.
	 */
	@Override
	public void setEntryAssist_startCol(int start) throws PropertyVetoException {
		session.setEntryAssist_startCol(start);
	}

	/**
	 * query the starting column in entry assist.
	 */
	@Override
	public int getEntryAssist_startCol() {
		return session.getEntryAssist_startCol();
	}

	/**
	 * set the ending column in entry assist.
	 */
	@Override
	public void setEntryAssist_endCol(int end) throws PropertyVetoException {
		session.setEntryAssist_endCol(end);
	}

	/**
	 * query the ending column in entry assist.
	 */
	@Override
	public int getEntryAssist_endCol() {
		return session.getEntryAssist_endCol();
	}

	/**
	 * set the bell flag for entry assist.
	 */
	@Override
	public void setEntryAssist_bell(boolean flag) throws PropertyVetoException {
		session.setEntryAssist_bell(flag);
	}

	/**
	 * query if the bell flag is on or off for entry assist.
	 */
	@Override
	public boolean isEntryAssist_bell() {
		return session.isEntryAssist_bell();
	}

	/**
	 * set the bell column in entry assist.
	 */
	@Override
	public void setEntryAssist_bellCol(int bellCol) throws PropertyVetoException {
		session.setEntryAssist_bellCol(bellCol);
	}

	/**
	 * get the current value for the bell column in entry assist.
	 */
	@Override
	public int getEntryAssist_bellCol() {
		return session.getEntryAssist_bellCol();
	}

	/**
	 * set the tab stop in entry assist.
	 */
	@Override
	public void setEntryAssist_tabstop(int tab) throws PropertyVetoException {
		session.setEntryAssist_tabstop(tab);
	}

	/**
	 * get the tab stop in entry assist.
	 */
	@Override
	public int getEntryAssist_tabstop() {
		return session.getEntryAssist_tabstop();
	}

	/**
	 * set the list of tab stops in entry assist.
	 * 
	 * @param tabs
	 *            the tab stops
	 */
	public void setEntryAssist_tabstops(String tabs) throws PropertyVetoException {
		session.setEntryAssist_tabstops(tabs);
	}

	/**
	 * get the list of tab stops in entry assist.
	 */
	public String getEntryAssist_tabstops() {
		return session.getEntryAssist_tabstops();
	}

	/**
	 * This toggles DOCmode wordwrap.
	 * 
	 * @param toggle
	 *            flag
	 */
	@Override
	public void setEntryAssist_DOCwordWrap(boolean toggle) throws PropertyVetoException {
		session.setEntryAssist_DOCwordWrap(toggle);
	}

	/**
	 * This returns status of DOCmode word wrap.
	 * 
	 * @return doWordWrap
	 */
	@Override
	public boolean isEntryAssist_DOCwordWrap() {
		return session.isEntryAssist_DOCwordWrap();
	}

	/**
	 * Has no effect; use set3DBackgroundColor(Color) instead.
	 */
	public void setBackground3DColour(String color) {
	}

	/**
	 * Always returns an empty String; use get3DBackgroundColor() instead.
	 * 
	 * @return an empty String
	 */
	public String getBackground3DColour() {
		// Always the empty string, whatever color the screen uses.
		return "";
	}

	/**
	 * set the background color for the 3D color. This functionality replaces
	 * setBackground3DColour(String)
	 * 
	 * @param color
	 *            background 3d color
	 */
	public void set3DBackgroundColor(Color color) {
		// Delegates to the Screen's Color-based setter; the Color argument is what takes effect.
		screen.setBackground3DColour(color);
	}

	/**
	 * returns the current 3D background color. This functionality replaces
	 * getBackground3DColour()
	 * 
	 * @return the background 3d color
	 */
	public Color get3DBackgroundColor() {
		return screen.getBackground3DColour();
	}

	/**
	 * sets the 3270 input Area Indication
	 */
	public void set3270InputAreaIndication(String s) throws PropertyVetoException {
		screen.set3270InputAreaIndication(s);
	}

	/**
	 * get the 3270 input Area Indication
	 */
	public String get3270InputAreaIndication() {
		return screen.get3270InputAreaIndication();
	}

	/**
	 * sets Screen Property 'rasterFont'
	 * 
	 */
	public void setRasterFont(String name) throws PropertyVetoException {
		screen.setRasterFont(name);
	}

	/**
	 * set font name
	 */
	@Override
	public void setFontName(String f) throws PropertyVetoException {
		screen.setFontName(f);
	}

	/**
	 * get font name
	 */
	@Override
	public String getFontName() {
		return screen.getFontName();
	}

	/**
	 * list the font names for the given origin
	 */
	public static Enumeration listFontNames(String origin) {
		return Screen.listFontNames(origin);
	}

	/**
	 * set font size
	 */
	@Override
	public void setFontSize(int f) throws PropertyVetoException {
		screen.setFontSize(f);
	}

	/**
	 * get font size
	 */
	@Override
	public int getFontSize() {
		return screen.getFontSize();
	}

	/**
	 * set font style
	 */
	@Override
	public void setFontStyle(int style) throws PropertyVetoException {
		screen.setFontStyle(style);
	}

	/**
	 * get font style
	 */
	@Override
	public int getFontStyle() {
		return screen.getFontStyle();
	}

	/**
	 * gets a list of styles
	 */
	public static Enumeration listFontStyles() {
		return Screen.listFontStyles();
	}

	/**
	 * get Screen Properties
	 */
	static Properties screenProperties() {
		// Package-private helper that returns Screen's property set, for use by this package only.
		return Screen.defaults();
	}

	/**
	 * setFontSizeBounded
	 */
	public void setFontSizeBounded(boolean on) throws PropertyVetoException {
		screen.setFontSizeBounded(on);
	}

	/**
	 * isFontSizeBounded
	 */
	public boolean isFontSizeBounded() {
		return screen.isFontSizeBounded();
	}

	public void set3D(boolean flag) throws PropertyVetoException {
		screen.set3D(flag);
	}

	public boolean is3D() {
		return screen.is3D();
	}

	/**
	 * enables accessibility
	 */
	public void setAccessibilityEnabled(boolean a) throws PropertyVetoException {
		screen.setAccessibilityEnabled(a);
	}

	/**
	 * isAccessibility enabled
	 */
	public boolean isAccessibilityEnabled() {
		return screen.isAccessibilityEnabled();
	}

	/**
	 * sets marked area printing
	 */
	public void setMarkedAreaPrintingEnabled(boolean a) throws PropertyVetoException {
		screen.setMarkedAreaPrintingEnabled(a);
	}

	/**
	 * isMarkedAreaPrinting enabled
	 */
	public boolean isMarkedAreaPrintingEnabled() {
		return screen.isMarkedAreaPrintingEnabled();
	}

	public void setOIAVisible(boolean visible) throws PropertyVetoException {
		screen.setOIAVisible(visible);
	}

	public boolean isOIAVisible() {
		return screen.isOIAVisible();
	}

	public void setDBCSInputVisible(boolean visible) throws PropertyVetoException {
		screen.setDBCSInputVisible(visible);
	}

	public boolean isDBCSInputVisible() {
		return screen.isDBCSInputVisible();
	}

	public void setAutoFontSize(boolean bb) throws PropertyVetoException {
		screen.setAutoFontSize(bb);
	}

	public boolean isAutoFontSize() {
		return screen.isAutoFontSize();
	}

	public void setAutoPack(boolean bb) throws PropertyVetoException {
		screen.setAutoPack(bb);
	}

	public boolean isAutoPack() {
		return screen.isAutoPack();
	}

	/**
	 * centers the screen
	 */
	public void setCentered(boolean bb) throws PropertyVetoException {
		screen.setCentered(bb);
	}

	/**
	 * determines whether the screen is centered
	 */
	public boolean isCentered() {
		return screen.isCentered();
	}

	/**
	 * sets presence of rule in screen
	 */
	public void setRule(boolean bb) throws PropertyVetoException {
		screen.setRule(bb);
	}

	/**
	 * determine presence of rule in screen
	 */
	public boolean isRule() {
		return screen.isRule();
	}

	public void setMouseEnabled(boolean b) throws PropertyVetoException {
		screen.setMouseEnabled(b);
	}

	public boolean isMouseEnabled() {
		return screen.isMouseEnabled();
	}

	public void setCursorVisible(boolean b) throws PropertyVetoException {
		screen.setCursorVisible(b);
	}

	public boolean isCursorVisible() {
		return screen.isCursorVisible();
	}

	public void setBlockCursor(boolean b) throws PropertyVetoException {
		screen.setBlockCursor(b);
	}

	public boolean isBlockCursor() {
		return screen.isBlockCursor();
	}

	public void setLightPenMode(boolean b) throws PropertyVetoException {
		screen.setLightPenMode(b);
	}

	public boolean isLightPenMode() {
		return screen.isLightPenMode();
	}

	public void setShowURLsMode(String mode) throws PropertyVetoException {
		screen.setShowURLsMode(mode);
	}

	public String getShowURLsMode() {
		return screen.getShowURLsMode();
	}

	public void setHideUnprotectedURLsMode(boolean mode) throws PropertyVetoException {
		screen.setHideUnprotectedURLsMode(mode);
	}

	public boolean getHideUnprotectedURLsMode() {
		return screen.getHideUnprotectedURLsMode();
	}

	//////////////////////////////////////////////////////////////////////
	// security

	/**
	 * is Single Sign On on?
	 */
	public boolean isSSOEnabled() {
		return session.isSSOEnabled();
	}

	/**
	 * turn Single Sign On on or off
	 */
	public void setSSOEnabled(boolean b) throws PropertyVetoException {
		session.setSSOEnabled(b);
	}

	/**
	 * use the local identity?
	 */
	public boolean isSSOUseLocalIdentity() {
		return session.isSSOUseLocalIdentity();
	}

	/**
	 * set the local identity flag
	 */
	public void setSSOUseLocalIdentity(boolean b) throws PropertyVetoException {
		session.setSSOUseLocalIdentity(b);
	}

	/**
	 * are we using a kerberos pass ticket?
	 */
	public boolean isSSOUseKerberosPassticket() {
		return session.isSSOUseKerberosPassticket();
	}

	/**
	 * set the flag for Kerberos Passticket
	 */
	public void setSSOUseKerberosPassticket(boolean b) throws PropertyVetoException {
		session.setSSOUseKerberosPassticket(b);
	}

	/**
	 * return the cm server name
	 */
	public String getSSOCMServer() {
		return session.getSSOCMServer();
	}

	/**
	 * set the cm server name
	 */
	public void setSSOCMServer(String name) throws PropertyVetoException {
		session.setSSOCMServer(name);
	}

	/**
	 * set the userID
	 */
	public void setUserID(String userID) throws PropertyVetoException {
		session.setUserID(userID);
	}

	/**
	 * get the userID
	 */
	public String getUserID() {
		return session.getUserID();
	}

	/**
	 * set the userPassword
	 */
	public void setUserPassword(String pwd) throws PropertyVetoException {
		session.setUserPassword(pwd);
	}

	/**
	 * get the userPassword
	 */
	public String getUserPassword() {
		return session.getUserPassword();
	}

	/**
	 * set the useSSHPublicKeyAuthentication
	 */
	public void setUseSSHPublicKeyAuthentication(boolean use) throws PropertyVetoException {
		session.setUseSSHPublicKeyAuthentication(use);
	}

	/**
	 * get the useSSHPublicKeyAuthentication
	 */
	public boolean isUseSSHPublicKeyAuthentication() {
		return session.isUseSSHPublicKeyAuthentication();
	}

	/**
	 * set the keystore file path
	 */
	public void setKeyStoreFilePath(String fpath) throws PropertyVetoException {
		session.setKeyStoreFilePath(fpath);
	}

	/**
	 * get the keystore file path
	 */
	public String getKeyStoreFilePath() {
		return session.getKeyStoreFilePath();
	}

	/**
	 * set the keystore password
	 */
	public void setKeyStorePassword(String keystorePassword) throws PropertyVetoException {
		session.setKeyStorePassword(keystorePassword);
	}

	/**
	 * get the keystore password
	 */
	public String getKeyStorePassword() {
		return session.getKeyStorePassword();
	}

	/**
	 * set the SSHPublicKeyAlias
	 */
	public void setSSHPublicKeyAlias(String alias) throws PropertyVetoException {
		session.setSSHPublicKeyAlias(alias);
	}

	/**
	 * get the SSHPublicKeyAlias
	 */
	public String getSSHPublicKeyAlias() {
		return session.getSSHPublicKeyAlias();
	}

	/**
	 * set the SSHPublicKeyAliasPassword
	 */
	public void setSSHPublicKeyAliasPassword(String aliasPassword) throws PropertyVetoException {
		session.setSSHPublicKeyAliasPassword(aliasPassword);
	}

	/**
	 * get the SSHPublicKeyAliasPassword
	 */
	public String getSSHPublicKeyAliasPassword() {
		return session.getSSHPublicKeyAliasPassword();
	}

	/**
	 * passUserId to the the Bean
	 * 
	 * @param userid
	 */
	public void passUserID(String userid) {
		// Unlike setUserID, this is a plain call with no veto exception.
		session.passUserID(userid);
	}

	/**
	 * passUserPassword to the the Bean
	 * 
	 * @param pword
	 */
	public void passUserPassword(String pword) {
		session.passUserPassword(pword);
	}

	/**
	 * passKeyStorePassword to the the Bean
	 * 
	 * @param keystorepassword
	 */
	public void passKeyStorePassword(String keystorepassword) {
		session.passKeyStorePassword(keystorepassword);
	}

	/**
	 * passSSHPublicKeyAliasPassword to the the Bean
	 * 
	 * @param aliaspassword
	 */
	public void passSSHPublicKeyAliasPassword(String aliaspassword) {
		session.passSSHPublicKeyAliasPassword(aliaspassword);
	}

	/**
	 * GUI events from outside are forwarded to the screen, matching the Session-to-Screen GUI link
	 * set up in init().
	 */
	public void GUIEvent(GUIEvent evt) {
		screen.GUIEvent(evt);
	}

	// Print methods

	/**
	 * Prints out the data. Used by the Bean as the means of accessing the
	 * print() routines. <BR>
	 */
	public void printScreen() {
		screen.printScreen();
	}

	//
	// prints setup parms
	//
	public void printScreenSetupPage(Config config) {
		screen.printScreenSetupPage(config);
	}

	/**
	 * Shows the print screen setup options.
	 */
	public void printScreenSetupOptions(Config config,
			Environment env) {
		// This Terminal is passed along with the config and environment, so the setup options are
		// bound to this terminal.
		screen.printScreenSetupOptions(config, env, this);
	}

	/**
	 * retrieve a String which can be used as a Header if printing.
	 * 
	 * @return the header text
	 */
	public String getHeaderText() {
		return screen.getHeaderText();
	}

	/**
	 * set a String which can be used as a Header if printing.
	 * 
	 * @param headerText
	 */
	public void setHeaderText(String headerText) throws PropertyVetoException {
		screen.setHeaderText(headerText);
	}

	/**
	 * retrieve a String which can be used as a Footer if printing.
	 * 
	 * @return the footer text
	 */
	public String getFooterText() {
		return screen.getFooterText();
	}

	/**
	 * set a String which can be used as a Footer if printing.
	 * 
	 * @param footerText
	 */
	public void setFooterText(String footerText) throws PropertyVetoException {
		screen.setFooterText(footerText);
	}

	/**
	 * Place of the header text.
	 * 
	 * @return the header place
	 */
	public String getHeaderPlace() {
		return screen.getHeaderPlace();
	}

	/**
	 * Place of the header text.
	 * 
	 * @param placeStr
	 *            the header place
	 */
	public void setHeaderPlace(String placeStr) throws PropertyVetoException {
		screen.setHeaderPlace(placeStr);
	}

	/**
	 * Place of the footer text.
	 * 
	 * @return the footer place
	 */
	public String getFooterPlace() {
		return screen.getFooterPlace();
	}

	/**
	 * Place of the footer text.
	 * 
	 * @param place
	 *            the footer place
	 */
	public void setFooterPlace(String place) throws PropertyVetoException {
		screen.setFooterPlace(place);
	}

	/**
	 * Whether the print dialog is skipped.
	 */
	public boolean isSkipPrintDialog() {
		return screen.isSkipPrintDialog();
	}

	/**
	 * Set whether the print dialog is skipped.
	 * 
	 * @param flag
	 */
	public void setSkipPrintDialog(boolean flag) throws PropertyVetoException {
		screen.setSkipPrintDialog(flag);
	}

	/**
	 * Sets the PageFormat to the parameter PageFormat
	 * 
	 * @param o
	 *            PageFormat
	 */
	public void setPageFormat(java.lang.Object o) {
		screen.setPageFormat(o);
	}

	/**
	 * Sets the PrinterJob to the parameter PrinterJob
	 * 
	 * @param o
	 *            PrinterJob
	 */
	public void setPrinterJob(java.lang.Object o) {
		screen.setPrinterJob(o);
	}

	/**
	 * retrieve the current font.
	 * 
	 * @see setFont
	 */
	public Font getFont() {
		// AWT may call getFont before init() has created the screen, so this returns null rather
		// than throwing.
		if (screen == null)
			return null;
		else
			return screen.getFont();
	}

	/**
	 * retrieve the current raster font.
	 * 
	 * @see setFont
	 */
	protected RasterFont getRasterFont() {
		return screen.getRasterFont();
	}

	/**
	 * set a new Font for the display.
	 * 
	 * @see getFont
	 */
	@Override
	public void setFont(Font font) {
		// Ignores calls made before the screen exists and ignores null fonts, so the screen font
		// is never cleared through this path.
		if (screen != null && font != null)
			screen.setFont(font);
	}

	/**
	 * queries the point for the given row and column.
	 * 
	 * @return the point
	 */
	public Point getRowCol(int row, int col) {
		return screen.getRowCol(row, col);
	}

	/**
	 * retrieve the number of columns of the display.
	 * 
	 * @return integer specifying the number of columns
	 */
	public int getColumns() {
		return screen.getColumns();
	}

	/**
	 * retrieve the number of rows of the display.
	 * 
	 * @return integer specifying the number of rows
	 */
	public int getRows() {
		return screen.getRows();
	}

	/**
	 * Package-private; answers from the screen's current contents.
	 */
	boolean screenCheck(String text) {
		return screen.screenCheck(text);
	}

	/**
	 * selects all text displayed on the screen
	 */
	@Override
	public void selectAll() {
		screen.selectAll();
	}

	/**
	 * returns the selected area as Insets.
	 * 
	 * @return Insets describing the area of selection
	 */
	@Override
	public Insets getSelected(boolean generate) {
		return screen.getSelected(generate);
	}

	/**
	 * The int argument is passed to the screen unchanged.
	 */
	public void drawBox(int k) {
		screen.drawBox(k);
	}

	public void moveBox(int k) {
		screen.moveBox(k);
	}

	public void unMark() {
		screen.unMark();
	}

	// Cut/Copy/Paste

	/**
	 * copies the text selected to the clipboard.
	 */
	@Override
	public void copyToClipboard() {
		screen.copyToClipboard();
	}

	/**
	 * copies the text specified by runtype to the clipboard.
	 */
	public void copyToClipboard(boolean runType) {
		screen.copyToClipboard(runType);
	}

	public void copyToClipboardAsTable() {
		screen.copyToClipboardAsTable();
	}

	/**
	 * cuts the selected text to the clipboard.
	 */
	public void cutToClipboard() {
		screen.cutToClipboard();
	}

	/**
	 * clears the trim rect, if one exists.
	 */
	public void clearTrimRect() {
		screen.clearTrimRect();
	}

	/**
	 * pastes the text from the clipboard into the screen.
	 */
	@Override
	public void pasteFromClipboard() {
		screen.pasteFromClipboard();
	}

	/**
	 * pastes the text from the clipboard into the screen. If willPasteLTR is
	 * true, the data is pasted in left-to-right order.
	 */
	public void pasteFromClipboard(boolean willPasteLTR) {
		screen.pasteFromClipboard(willPasteLTR);
	}

	/**
	 * report whether more paste data is available.
	 */
	public boolean isMorePasteDataAvailable() {
		return screen.isMorePasteDataAvailable();
	}

	/**
	 * send Keys to the Screen.
	 */
	@Override
	public void sendKeys(SendKeyEvent e) {
		screen.sendKeys(e);
	}

	/**
	 * re-map the colour indices so that the colour attributes will display as
	 * requested. e.g. to display all Red characters as Yellow
	 */
	public void remapColor(ColorRemapEvent e) {
		// Remapping affects display only; the session's own data is not changed.
		screen.remapColor(e);
	}

	/**
	 * re-map the blink indices so that the blink attributes will display as
	 * requested. e.g. to display all blink characters as bold with no blink.
	 */
	public void remapBlink(BlinkRemapEvent e) {
		// Like color remapping, this changes only how blink attributes are rendered.
		screen.remapBlink(e);
	}

	//////////////////////////////////////////////////////////////////////////
	// add and remove listeners
	//////////////////////////////////////////////////////////////////////////

	/**
	 * register a listener for keystrokes sent from the Screen.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void addSendKeyListener(SendKeyListener s) {
		// Synchronized on the Terminal, but registration is held by the screen; the lock does not
		// guard the screen's own listener list.
		screen.addSendKeyListener(s);
	}

	/**
	 * unregister a listener for Send Keys.
	 */
	@Override
	public synchronized void removeSendKeyListener(SendKeyListener s) {
		screen.removeSendKeyListener(s);
	}

	/**
	 * register a listener for Screen Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void addScreenListener(ScreenListener s) {
		screen.addScreenListener(s);
	}

	/**
	 * unregister a listener for Screen Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void removeScreenListener(ScreenListener s) {
		screen.removeScreenListener(s);
	}

	/**
	 * register a listener for Screen Mouse Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void addScreenMouseListener(ScreenMouseListener s) {
		screen.addScreenMouseListener(s);
	}

	/**
	 * unregister a listener for Screen Mouse Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void removeScreenMouseListener(ScreenMouseListener s) {
		screen.removeScreenMouseListener(s);
	}

	/**
	 * register a listener for Screen Motion Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void addScreenMotionListener(ScreenMotionListener s) {
		screen.addScreenMotionListener(s);
	}

	/**
	 * unregister a listener for Screen Motion Events.
	 * 
	 * @param s
	 */
	@Override
	public synchronized void removeScreenMotionListener(ScreenMotionListener s) {
		screen.removeScreenMotionListener(s);
	}

	/**
	 * register our mouse Listeners to the subset.
	 */
	@Override
	public void addMouseListener(MouseListener ml) {
		// Mouse listeners go to the screen, the child component that actually receives the mouse
		// events, not to this container.
		screen.addMouseListener(ml);
	}

	/**
	 * unregister our mouse Listeners from the subset.
	 */
	@Override
	public void removeMouseListener(MouseListener ml) {
		screen.removeMouseListener(ml);
	}

	/**
	 * register our motion Listeners to the subset.
	 */
	@Override
	public void addMouseMotionListener(MouseMotionListener mml) {
		screen.addMouseMotionListener(mml);
	}

	/**
	 * unregister our motion Listeners from the subset.
	 */
	@Override
	public void removeMouseMotionListener(MouseMotionListener mml) {
		screen.removeMouseMotionListener(mml);
	}

	/**
	 * register a listener for AWT events.
	 * 
	 * @param k
	 */
	@Override
	public synchronized void addKeyListener(KeyListener k) {
		screen.addKeyListener(k);
	}

	/**
	 * unregister a listener for AWT Events.
	 */
	@Override
	public synchronized void removeKeyListener(KeyListener k) {
		screen.removeKeyListener(k);
	}

	/**
	 * register a listener for Focus events.
	 * 
	 * @param l
	 */
	@Override
	public synchronized void addFocusListener(FocusListener l) {
		// Focus listeners can be added by AWT or a superclass before the screen exists; those
		// early registrations are dropped.
		if (screen != null)
			screen.addFocusListener(l);
	}

	/**
	 * unregister a listener for Focus Events.
	 */
	@Override
	public synchronized void removeFocusListener(FocusListener k) {
		// No null check here, so removal requires the screen to exist.
		screen.removeFocusListener(k);
	}

	/**
	 * process AWT Events.
	 */
	@Override
	public void processKeyEvent(KeyEvent e) {
		// Key events are forwarded straight to the screen, bypassing this container's own
		// listeners.
		screen.processKeyEvent(e);
	}

	/**
	 * request Focus for the main display.
	 */
	@Override
	public void requestFocus() {
		// Focus always goes to the screen, so keystrokes reach the component that handles them.
		screen.requestFocus();
	}

	/**
	 * process the focus event by passing the focus on to the screen.
	 */
	@Override
	protected void processFocusEvent(FocusEvent e) {
		// Only FOCUS_GAINED is handled: focus on the Terminal is redirected to the screen. The
		// superclass is not called, so listeners on the Terminal itself are not notified of focus
		// events.
		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			requestFocus();
		}
	}

	/**
	 * get the trace name of this object
	 */
	@Override
	public String getTraceName() {
		// Fixed trace name, used for every Terminal instance.
		return "Terminal";
	}

	/**
	 * has no effect on this object (Terminal).
	 * 
	 * @param l
	 *            trace value
	 */
	public void setTraceLevel(int l) throws PropertyVetoException {
	}

	// distributes the receipt of the transport event
	public void transportHandler(TransportEvent evt) {
		// Transport events are passed only to the Session; Screen learns of them only through
		// Session's own listeners.
		session.transportHandler(evt);
	}

	/**
	 * returns an ECL Session created from this session.
	 */
	public ECLSession getECLSession() {
		return session.getECLSession();
	}

	/**
	 * get the session
	 */
	public Session getSession() {
		// Exposes the live Session; changes made through it bypass this class, including the code
		// page mirroring in setCodePage().
		return session;
	}

	/**
	 * set whether the IME is autostarted
	 */
	@Override
	public void setIMEAutoStart(boolean on) throws PropertyVetoException {
		screen.setIMEAutoStart(on);
	}

	/**
	 * is the IME autostarted?
	 */
	@Override
	public boolean isIMEAutoStart() {
		return screen.isIMEAutoStart();
	}

	/**
	 * set the LUMPort
	 */
	public void setLUMPort(int port) throws PropertyVetoException {
		session.setLUMPort(port);
	}

	/**
	 * get the LUMPort
	 */
	public int getLUMPort() {
		return session.getLUMPort();
	}

	/**
	 * set the ServiceMgr host
	 */
	public void setServiceMgrHost(String host) throws PropertyVetoException {
		session.setServiceMgrHost(host);
	}

	/**
	 * get the ServiceMgr host
	 */
	public String getServiceMgrHost() {
		return session.getServiceMgrHost();
	}

	/**
	 * set the LUM License Type
	 */
	public void setLUMLicensing(String type) throws PropertyVetoException {
		session.setLUMLicensing(type);
	}

	/**
	 * get the LUM License Type
	 */
	public String getLUMLicensing() {
		return session.getLUMLicensing();
	}

	/**
	 * set the LUM Pooled Server
	 */
	public void setLUMServer(String host) throws PropertyVetoException {
		session.setLUMServer(host);
	}

	/**
	 * get the LUM Pooled Server
	 */
	public String getLUMServer() {
		return session.getLUMServer();
	}

	/**
	 * Set the Symmetric Swap Enabled
	 */
	public void setSymmetricSwapEnabled(boolean on) throws PropertyVetoException {
		session.setSymmetricSwapEnabled(on);
	}

	/**
	 * Is the Symmetric Swap Enabled
	 */
	public boolean isSymmetricSwapEnabled() {
		return session.isSymmetricSwapEnabled();
	}

	/**
	 * Set the Numeric Swap Enabled
	 */
	public void setNumericSwapEnabled(boolean on) throws PropertyVetoException {
		session.setNumericSwapEnabled(on);
	}

	/**
	 * Is the Numeric Swap Enabled
	 */
	public boolean isNumericSwapEnabled() {
		return session.isNumericSwapEnabled();
	}

	/********************************************************************
	 * Get an instance of our HODSSLIntf implementation. Use reflection to
	 * instantiate.
	 * 
	 ********************************************************************/
	private HODSSLIntf getHODSSLIntf() {
		/*
		 * If we don't have the HODSSLIntf, get it using reflection to call the
		 * constructor
		 */
		if (hodSSL == null) {
			try {
				// Created by reflection so the SSL implementation can be absent at runtime; any
				// failure, including ClassNotFoundException, is swallowed.
				hodSSL = (HODSSLIntf) Class.forName("com.ibm.eNetwork.security.ssl.HODSSLImpl").newInstance();
			} catch (Exception ignored) {
			}
		}
		return hodSSL;
	}

	private Session session;
	private Screen screen;

	private Vector pending = new Vector();

	// Store a reference to an HODSSLIntf
	private HODSSLIntf hodSSL = null;

	public void setUserDefinedCursor(Cursor cc) {
		// The cursor is set before the screen text is told to use it, so the screen text never
		// switches to a user-defined cursor that has not yet been installed.
		screen.setCursor(cc);
		// Must be called after the screen exists; getScreenText() is used without a null check.
		screen.getScreenText().useUserDefinedCursor(true);
	}

	public void resetUserDefinedCursor() {
		// Restores the AWT default cursor and turns off the user-defined flag, undoing both steps
		// of setUserDefinedCursor.
		screen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		screen.getScreenText().useUserDefinedCursor(false);
	}

}
