/*
 * Declares the abstract base for terminal beans, fixing the listener, connection,
 * session-identity, security, VT, font and clipboard operations every concrete terminal must
 * implement. It supplies do-nothing defaults for optional display, paste, copy, trim and
 * entry-assist settings. Callers hold a HostTerminal reference and reach the underlying session
 * through getSession or getECLSession, while add/remove pairs register observers for send-key,
 * GUI, OIA, comm, PS, transport and screen events. Default getters answer null, false or 0, except
 * getMarkBox, which answers true. Default setters ignore their argument, so callers must accept
 * those values from any subclass that does not override them.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.OIAEvent;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.PSListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMotionListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;
import com.ibm.eNetwork.beans.HOD.event.TransportListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Properties;

/**
 * Abstract, so only subclasses are instantiated; implementing SendKeyListener lets any concrete
 * terminal be passed wherever a send-key listener is expected.
 */
public abstract class HostTerminal extends HODPanelBean implements SessionInterface, SendKeyListener
{

    /**
     * Hands the whole property set to the HODPanelBean constructor, and any veto raised there
     * propagates to the caller; no terminal-specific setup happens here.
     */
    public HostTerminal(Properties properties)
        throws PropertyVetoException
    {
        super(properties);
    }

    /**
     * No-argument form, as JavaBeans instantiation expects; state comes from HODPanelBean defaults
     * and later setter calls.
     */
    public HostTerminal() {
    }

	/**
	 * Public override that only forwards to the superclass handler, so callers outside the class
	 * hierarchy can inject a key event.
	 */
	public void processKeyEvent(KeyEvent kevt)
	{
		super.processKeyEvent(kevt);
	}

    /**
     * These registration pairs and the ones further down are abstract, so each implementation
     * decides how it handles null or duplicate listeners.
     */
    public abstract void addSendKeyListener(SendKeyListener sendkeylistener);

    public abstract void removeSendKeyListener(SendKeyListener sendkeylistener);

    public abstract void addGUIListener(GUIListener guilistener);

    public abstract void removeGUIListener(GUIListener guilistener);

    /**
     * Subclasses supply the Session object; this base class stores none.
     */
    public abstract Session getSession();

    /**
     * Returns null here, so callers must check for null before using the model whenever a subclass
     * does not override this.
     */
    public BlinkRemapModel getBlinkRemapModel()
    {
        return null;
    }

    /**
     * This and the string properties down to setRoundTrip share one pattern: the getter returns
     * null and the setter ignores its argument. The setters still declare PropertyVetoException
     * because Java lets an override throw that checked exception only if the base method declares
     * it.
     */
    public String getTextType()
    {
        return null;
    }

    public void setTextType(String s)
        throws PropertyVetoException
    {
    }

    public String getTextTypeDisp()
    {
        return null;
    }

    public void setTextTypeDisp(String s)
        throws PropertyVetoException
    {
    }

    public String getAllocateSpaceForLamAlef()
    {
        return null;
    }

    public void setAllocateSpaceForLamAlef(String s)
        throws PropertyVetoException
    {
    }

    public String getRTLUnicodeOverride()
    {
        return null;
    }

    public void setRTLUnicodeOverride(String s)
        throws PropertyVetoException
    {
    }

    public String getNumeralShape()
    {
        return null;
    }

    public void setNumeralShape(String s)
        throws PropertyVetoException
    {
    }

    public String getTextOrientation()
    {
        return null;
    }

    public void setTextOrientation(String s)
        throws PropertyVetoException
    {
    }

    public String getRoundTrip()
    {
        return null;
    }

    public void setRoundTrip(String s)
        throws PropertyVetoException
    {
    }

    /**
     * These three flags read false, and their setters below discard the argument, so turning one
     * on has no effect unless a subclass overrides both.
     */
    public boolean isSymmetricSwapEnabled()
    {
        return false;
    }

    public boolean isNumericSwapEnabled()
    {
        return false;
    }

    public boolean isShowTextAttributesEnabled()
    {
        return false;
    }

    public void setSymmetricSwapEnabled(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setNumericSwapEnabled(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setShowTextAttributesEnabled(boolean flag)
        throws PropertyVetoException
    {
    }

    /**
     * Unlike the string properties above, this pair has no default, so every concrete terminal
     * must implement both accessors.
     */
    public abstract void setThaiDisplayMode(int i)
        throws PropertyVetoException;

    public abstract int getThaiDisplayMode();

    /**
     * Same null-getter, ignoring-setter default as the string properties above.
     */
    public String getSmartOrdering()
    {
        return null;
    }

    public void setSmartOrdering(String s)
        throws PropertyVetoException
    {
    }

    /**
     * Empty in the base class, so calling it does not change the null and 0 returned by the two
     * getters that follow.
     */
    public void saveSessionInfoBeforeIPMon()
    {
    }

    public String getHostBeforePMon()
    {
        return null;
    }

    public int getPortBeforeIPMon()
    {
        return 0;
    }

    /**
     * Both setters accept and discard their value, and this class declares no matching getters for
     * them.
     */
    public void setShowURLsMode(String s)
        throws PropertyVetoException
    {
    }

    public void setHideUnprotectedURLsMode(boolean flag)
        throws PropertyVetoException
    {
    }

    /**
     * Reads false by default; its setter further down ignores its argument, so a value set there
     * does not change this result.
     */
    public boolean isVTPrintConvert()
    {
        return false;
    }

    /**
     * The entry-assist setters down to setEntryAssist_startCol discard their values, and the
     * matching getters near the end of the class return 0 or false, so a column set here reads
     * back as 0 unless both are overridden.
     */
    public void setEntryAssist_tabstops(String s)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_bellCol(int i)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_bell(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_endCol(int i)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_startCol(int i)
        throws PropertyVetoException
    {
    }

    /**
     * The paste setters here ignore their arguments, so on a non-overriding terminal the paste
     * getters below stay false, null or 0 whatever was set.
     */
    public void setPasteFieldWrap(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setPasteLineWrap(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setPasteToTrimmedArea(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setPasteStopAtProtectedLine(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setPasteTabOptions(String s)
        throws PropertyVetoException
    {
    }

    public void setPasteTabColumns(int i)
        throws PropertyVetoException
    {
    }

    public void setPasteTabSpaces(int i)
        throws PropertyVetoException
    {
    }

    /**
     * Copy and trim-rectangle setters follow the same pattern: each one returns without storing
     * anything.
     */
    public void setCopyOnlyIfTrimmed(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setTrimRectSizingHandles(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setTrimRectRemainAfterEdit(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setVTPrintConvert(boolean flag)
        throws PropertyVetoException
    {
    }

    /**
     * The DOC-mode setters are also no-ops; isEntryAssist_DOCmode and isEntryAssist_DOCwordWrap
     * further down report false.
     */
    public void setEntryAssist_DOCmode(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_DOCwordWrap(boolean flag)
        throws PropertyVetoException
    {
    }

    /**
     * Unlike every other default in this class this answers true, so a subclass that does not
     * override it reports the option as on.
     */
    public boolean getMarkBox()
    {
        return true;
    }

    /**
     * From here on, the connection and configuration accessors are abstract and must be
     * implemented by every concrete terminal.
     */
    public abstract boolean isSSLCertificatePrompted();

    public abstract void setSSLCertificatePrompted(boolean flag)
        throws PropertyVetoException;

    /**
     * The auto-connect setter may veto through PropertyVetoException, like most abstract setters
     * below.
     */
    public abstract boolean isAutoConnect();

    public abstract void setAutoConnect(boolean flag)
        throws PropertyVetoException;

    /**
     * OIA listener registration; the OIAEvent method further down is the separate abstract entry
     * point for OIA events themselves.
     */
    public abstract void removeOIAListener(OIAListener oialistener);

    public abstract void addOIAListener(OIAListener oialistener);

    /**
     * Communication status and start/stop are abstract, so the states returned by getCommStatus
     * are defined entirely by the subclass.
     */
    public abstract int getCommStatus();

    public abstract boolean isCommStarted();

    public abstract void stopCommunication();

    public abstract void startCommunication();

    public abstract void removeCommListener(CommListener commlistener);

    public abstract void addCommListener(CommListener commlistener);

    /**
     * Each ID getter has a readiness check beside it; since both are abstract, what the getter
     * returns before it is ready is up to the subclass.
     */
    public abstract String getWorkstationID();

    public abstract boolean isWorkstationIDReady();

    public abstract String getDeviceName();

    public abstract boolean isDeviceNameReady();

    /**
     * The session identity and addressing setters here declare a bare Exception rather than
     * PropertyVetoException, so callers must catch Exception around them.
     */
    public abstract String getSessionType();

    public abstract void setSessionType(String s)
        throws Exception;

    public abstract String getSessionID();

    public abstract void setSessionID(String s)
        throws Exception;

    public abstract String getSessionName();

    public abstract void setSessionName(String s)
        throws Exception;

    public abstract int getPort();

    public abstract void setPort(int i)
        throws Exception;

    public abstract String getCodePage();

    public abstract void setCodePage(String s)
        throws Exception;

    public abstract String getHost();

    public abstract void setHost(String s)
        throws Exception;

    /**
     * Abstract access to the ECL-level session, which sits alongside the bean-level Session from
     * getSession.
     */
    public abstract ECLSession getECLSession();

    /**
     * Abstract; each subclass decides how a SendKeyEvent is applied.
     */
    public abstract void sendKeys(SendKeyEvent sendkeyevent);

    /**
     * Default getters for paste, copy, trim and entry-assist options report off; their setters do nothing.
     */
    public boolean isPasteFieldWrap() { return false; }
    public boolean isPasteLineWrap() { return false; }
    /**
     * Of the defaults in this block, only the word-break and alt-sign-location options have a
     * setter here, and it stores nothing, so the paired getter still returns false.
     */
    public void setPasteWordBreak(boolean on) throws PropertyVetoException { }
    public boolean isPasteWordBreak() { return false; }
    public boolean isPasteToTrimmedArea() { return false; }
    public boolean isPasteStopAtProtectedLine() { return false; }
    public String getPasteTabOptions() { return null; }
    public int getPasteTabColumns() { return 0; }
    public int getPasteTabSpaces() { return 0; }
    public boolean isCopyOnlyIfTrimmed() { return false; }
    public void setCopyAltSignLocation(boolean on) throws PropertyVetoException { }
    public boolean isCopyAltSignLocation() { return false; }
    public boolean isTrimRectSizingHandles() { return false; }
    public boolean isTrimRectRemainAfterEdit() { return false; }
    public boolean isEntryAssist_DOCmode() { return false; }
    public int getEntryAssist_startCol() { return 0; }
    public int getEntryAssist_endCol() { return 0; }
    public boolean isEntryAssist_bell() { return false; }
    public int getEntryAssist_bellCol() { return 0; }
    /**
     * This int-valued tab stop pair is separate from the String-valued setEntryAssist_tabstops
     * above; both discard what they are given.
     */
    public void setEntryAssist_tabstop(int tab) throws PropertyVetoException { }
    public int getEntryAssist_tabstop() { return 0; }
    public boolean isEntryAssist_DOCwordWrap() { return false; }

    /**
     * Presentation-space and transport listener registration; note that there is no matching
     * removeTransportListener among the abstract members of this class.
     */
    public abstract void addPSListener(PSListener psListener);
    public abstract void addTransportListener(TransportListener tranListener);
    /**
     * Abstract OIA event handler declared on the terminal itself; each subclass supplies the
     * handling.
     */
    public abstract void OIAEvent(OIAEvent evt);
    public abstract void removePSListener(PSListener psListener);
    /**
     * Graphics, cell size and Unicode data stream settings have no defaults and may be vetoed by
     * the implementation.
     */
    public abstract void setHostGraphics(boolean hostGraphics) throws PropertyVetoException;
    public abstract boolean isHostGraphics();
    public abstract void setGraphicsCellSize(String s) throws PropertyVetoException;
    public abstract String getGraphicsCellSize();
    public abstract void setUnicodeDataStreamEnabled(boolean u) throws PropertyVetoException;
    public abstract boolean isUnicodeDataStreamEnabled();
    /**
     * The two backup host, port and LU name slots are separate property pairs rather than a list,
     * so a third backup would need new accessors here and in every subclass.
     */
    public abstract boolean isAutoReconnect();
    public abstract void setAutoReconnect(boolean on) throws PropertyVetoException;
    public abstract String getHostBackup1();
    public abstract void setHostBackup1(String hostBackup1) throws PropertyVetoException;
    public abstract String getHostBackup2();
    public abstract void setHostBackup2(String hostBackup2) throws PropertyVetoException;
    public abstract int getPortBackup1();
    public abstract void setPortBackup1(int portBackup1) throws PropertyVetoException;
    public abstract int getPortBackup2();
    public abstract void setPortBackup2(int portBackup2) throws PropertyVetoException;
    public abstract String getLUNameBackup1();
    public abstract void setLUNameBackup1(String luNameBackup1) throws PropertyVetoException;
    public abstract String getLUNameBackup2();
    public abstract void setLUNameBackup2(String luNameBackup2) throws PropertyVetoException;
    /**
     * Timeout setting; its units and valid range are fixed by the implementing subclass.
     */
    public abstract void setTimeout(int timeout) throws PropertyVetoException;
    public abstract int getTimeout();
    /**
     * The proxy password has a getter here, unlike the SSL certificate password below, which can
     * only be set.
     */
    public abstract String getProxyType();
    public abstract void setProxyType(String proxyType) throws PropertyVetoException;
    public abstract String getProxyServerName();
    public abstract void setProxyServerName(String proxyServerName) throws PropertyVetoException;
    public abstract int getProxyServerPort();
    public abstract void setProxyServerPort(int proxyServerPort) throws PropertyVetoException;
    public abstract String getProxyUserID();
    public abstract void setProxyUserID(String proxyUserID) throws PropertyVetoException;
    public abstract String getProxyUserPassword();
    public abstract void setProxyUserPassword(String proxyUserPassword) throws PropertyVetoException;
    public abstract String getProxyAuthenMethod();
    public abstract void setProxyAuthenMethod(String proxyAuthenMethod) throws PropertyVetoException;
    /**
     * isEnhancedTNServer takes a host argument, so it can be asked about a host other than the
     * configured one.
     */
    public abstract boolean isTNEnhanced();
    public abstract boolean isEnhancedTNServer(String host);
    public abstract boolean isNotifyPSEventsOnOIAUnlockOnly();
    /**
     * Unlike the other setters, this one returns a boolean and declares no PropertyVetoException;
     * what the result means is left to subclasses.
     */
    public abstract boolean setNotifyPSEventsOnOIAUnlockOnly(boolean on);
    public abstract String getLUName();
    public abstract void setLUName(String name) throws PropertyVetoException;
    public abstract void setWorkstationID(String _wkstationid) throws PropertyVetoException;
    public abstract String getScreenSize();
    public abstract void setScreenSize(String screenSize) throws PropertyVetoException;
    /**
     * SSL and certificate settings, each an abstract getter and setter pair that may veto.
     */
    public abstract boolean isSSL();
    public abstract void setSSL(boolean b) throws PropertyVetoException;
    public abstract String getSecurityProtocol();
    public abstract void setSecurityProtocol(String prop) throws PropertyVetoException;
    public abstract boolean isIgnoreWellKnownTrustedCAs();
    public abstract void setIgnoreWellKnownTrustedCAs(boolean ignoreWellKnownTrustedCAs) throws PropertyVetoException;
    public abstract boolean isSSLTelnetNegotiated();
    public abstract void setSSLTelnetNegotiated(boolean neg) throws PropertyVetoException;
    public abstract boolean isSSLServerAuthentication();
    public abstract void setSSLServerAuthentication(boolean servauth) throws PropertyVetoException;
    public abstract boolean isSSLBrowserKeyringAdded();
    public abstract void setSSLBrowserKeyringAdded(boolean bkrad) throws PropertyVetoException;
    public abstract boolean isSSLCertificateProvided();
    public abstract void setSSLCertificateProvided(boolean cprovided) throws PropertyVetoException;
    public abstract String getSSLCertificateSource();
    public abstract void setSSLCertificateSource(String source) throws PropertyVetoException;
    public abstract String getSSLCertificateURL();
    public abstract void setSSLCertificateURL(String url) throws PropertyVetoException;
    /**
     * Set-only: there is no certificate password getter anywhere in this class.
     */
    public abstract void setSSLCertificatePassword(String pwd) throws PropertyVetoException;
    public abstract String getSSLCertificateName();
    public abstract void setSSLCertificateName(String certName) throws PropertyVetoException;
    public abstract String getSSLCertificatePromptHowOften();
    public abstract void setSSLCertificatePromptHowOften(String freq) throws PropertyVetoException;
    public abstract boolean isSSLCertificatePromptBeforeConnect();
    public abstract void setSSLCertificatePromptBeforeConnect(boolean promptBefore) throws PropertyVetoException;
    public abstract String getSSLCertificateHash();
    public abstract void setSSLCertificateHash(String hash) throws PropertyVetoException;
    public abstract boolean isSSLCertificateRemembered();
    public abstract void setSSLCertificateRemembered(boolean certRem) throws PropertyVetoException;
    /**
     * VT terminal behaviour flags, all abstract with vetoable setters.
     */
    public abstract boolean isVTAutowrap();
    public abstract void setVTAutowrap(boolean b) throws PropertyVetoException;
    public abstract boolean isVTReverseScreen();
    public abstract void setVTReverseScreen(boolean b) throws PropertyVetoException;
    public abstract boolean isVTBackspace();
    public abstract void setVTBackspace(boolean b) throws PropertyVetoException;
    public abstract boolean isVTCursor();
    public abstract void setVTCursor(boolean b) throws PropertyVetoException;
    public abstract boolean isVTKeypad();
    public abstract void setVTKeypad(boolean b) throws PropertyVetoException;
    public abstract boolean isVTLocalEcho();
    public abstract void setVTLocalEcho(boolean b) throws PropertyVetoException;
    public abstract boolean isNVTLocalEcho();
    public abstract void setNVTLocalEcho(boolean b) throws PropertyVetoException;
    public abstract boolean isNegotiateCResolution();
    public abstract void setNegotiateCResolution(boolean on) throws PropertyVetoException;
    public abstract boolean isVTNewLine();
    public abstract void setVTNewLine(boolean b) throws PropertyVetoException;
    public abstract String getVTAnswerBackMsg();
    public abstract void setVTAnswerBackMsg(String msg) throws PropertyVetoException;
    /**
     * A boolean exposed with a get prefix instead of is, so bean introspection relying on the
     * is-form naming will not pair it with its setter.
     */
    public abstract boolean getCursorMovementState();
    public abstract void setCursorMovementState(boolean state) throws PropertyVetoException;
    public abstract String getVTTerminalType();
    public abstract void setVTTerminalType(String term) throws PropertyVetoException;
    /**
     * Font name, size and style are stored separately, and each setter may veto independently.
     */
    public abstract void setFontName(String f) throws PropertyVetoException;
    public abstract String getFontName();
    public abstract void setFontSize(int f) throws PropertyVetoException;
    public abstract int getFontSize();
    public abstract void setFontStyle(int style) throws PropertyVetoException;
    public abstract int getFontStyle();
    /**
     * getSelected returns the selection as Insets, and its generate flag is interpreted by the
     * subclass.
     */
    public abstract void selectAll();
    public abstract Insets getSelected(boolean generate);
    public abstract void copyToClipboard();
    public abstract void pasteFromClipboard();
    /**
     * Screen, mouse and motion listener pairs for the terminal's display.
     */
    public abstract void addScreenListener(ScreenListener s);
    public abstract void removeScreenListener(ScreenListener s);
    public abstract void addScreenMouseListener(ScreenMouseListener s);
    public abstract void removeScreenMouseListener(ScreenMouseListener s);
    public abstract void addScreenMotionListener(ScreenMotionListener s);
    public abstract void removeScreenMotionListener(ScreenMotionListener s);
    /**
     * The IME auto-start flag closes the list of accessors every subclass must implement.
     */
    public abstract void setIMEAutoStart(boolean on) throws PropertyVetoException;
    public abstract boolean isIMEAutoStart();
}
