package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;

import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Properties;

/**
 * Base for host terminals. Text-layout, paste and entry-assist properties get do-nothing defaults
 * so subclasses override only what they support; connection and session members stay abstract.
 */
public abstract class HostTerminal extends HODPanelBean implements SessionInterface, SendKeyListener
{

    public HostTerminal(Properties properties)
        throws PropertyVetoException
    {
        super(properties);
    }

    public HostTerminal() {
    }

	/**
	 * Overridden only to widen Component's protected processKeyEvent to public.
	 */
	public void processKeyEvent(KeyEvent kevt)
	{
		super.processKeyEvent(kevt);
	}

    public abstract void addSendKeyListener(SendKeyListener sendkeylistener);

    public abstract void removeSendKeyListener(SendKeyListener sendkeylistener);

    public abstract void addGUIListener(GUIListener guilistener);

    public abstract void removeGUIListener(GUIListener guilistener);

    public abstract Session getSession();

    /**
     * Default: no blink remap model.
     */
    public BlinkRemapModel getBlinkRemapModel()
    {
        return null;
    }

    /**
     * Default text-layout getters return null and their setters ignore the value and never
     * actually throw.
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
     * These features default to off.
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

    public abstract void setThaiDisplayMode(int i)
        throws PropertyVetoException;

    public abstract int getThaiDisplayMode();

    public String getSmartOrdering()
    {
        return null;
    }

    public void setSmartOrdering(String s)
        throws PropertyVetoException
    {
    }

    /**
     * Default: nothing is saved, the host is null and the port is 0.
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
     * Default setters for URL, entry-assist, paste and trim options do nothing.
     */
    public void setShowURLsMode(String s)
        throws PropertyVetoException
    {
    }

    public void setHideUnprotectedURLsMode(boolean flag)
        throws PropertyVetoException
    {
    }

    public boolean isVTPrintConvert()
    {
        return false;
    }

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

    public void setEntryAssist_DOCmode(boolean flag)
        throws PropertyVetoException
    {
    }

    public void setEntryAssist_DOCwordWrap(boolean flag)
        throws PropertyVetoException
    {
    }

    /**
     * Unlike the other flags here, this defaults to true.
     */
    public boolean getMarkBox()
    {
        return true;
    }

    public abstract boolean isSSLCertificatePrompted();

    public abstract void setSSLCertificatePrompted(boolean flag)
        throws PropertyVetoException;

    public abstract boolean isAutoConnect();

    public abstract void setAutoConnect(boolean flag)
        throws PropertyVetoException;

    public abstract void removeOIAListener(OIAListener oialistener);

    public abstract void addOIAListener(OIAListener oialistener);

    public abstract int getCommStatus();

    public abstract boolean isCommStarted();

    public abstract void stopCommunication();

    public abstract void startCommunication();

    public abstract void removeCommListener(CommListener commlistener);

    public abstract void addCommListener(CommListener commlistener);

    public abstract String getWorkstationID();

    public abstract boolean isWorkstationIDReady();

    public abstract String getDeviceName();

    public abstract boolean isDeviceNameReady();

    public abstract String getSessionType();

    /**
     * Session and connection setters declare plain Exception, so callers must catch broadly.
     */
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

    public abstract ECLSession getECLSession();

    public abstract void sendKeys(SendKeyEvent sendkeyevent);
}
