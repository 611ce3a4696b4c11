package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;

import java.beans.PropertyChangeEvent;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is the container for beans of the File Transfer general properties.
 * @see DataPanel
 */
public class DataPanelFTDefaults extends DataPanel{
	private DataChoice hostTypeChoice;
	private DataText xferDstAddrText, xferUserIdText, proxyDstAddrText, proxyDstPortText;
	private DataBoolean proxyEnableBoolean;
	private DataChoice codePage, pcCodePageChoice, numerals;
	private DataBoolean hostFileOrientation, lamAlefCompression, lamAlefExpansion, pcFileOrientation, pcFileType, symSwap, roundTrip;
	private boolean hasArabic = false;
	private boolean hasBidi = false;
	private String sessionType;


	/**
	 * @param parameter:  st The session type that is being configured
	 * @param parameter:  env  Used to obtain the translated message strings
	 * @param parameter:  cp Is the code page panel enabled
	 * @param parameter:  p Is the pause variable enabled
	 */
	public DataPanelFTDefaults(String st, Environment env, boolean cp, boolean p){
		super(env);
		sessionType = st;
		DataText dataText;
		// OS/400 sessions get no host type choice, and the OS/400 entry is removed from the
		// choices so other session types cannot select it.
		if(!sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)){
			//host type
			Properties props = FileTransfer.hostTypesMap();
			props.remove("KEY_OS400");
			hostTypeChoice = new DataChoice("KEY_HOST_TYPE", "hostType", props, false, false, true, env, "filex");
			addData(hostTypeChoice, env.getMessage("filex","KEY_HOSTTYPE_DESC"));
		}

		//timeout
		dataText = new DataText("KEY_TIME_OUT_VALUE", "timeoutValue", false, true, env, "filex");
		addData(dataText, env.getMessage("filex","KEY_TIMEOUT_DESC"));

		//code page
		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
			codePage = new DataChoice("KEY_HOST_CODE_PAGE", "codePage",CodePage.codePagesMap(ECLSession.SESSION_TYPE_5250_STR),true,true,env);
		else
			codePage = new DataChoice("KEY_HOST_CODE_PAGE", "codePage",CodePage.codePagesMap(ECLSession.SESSION_TYPE_3270_STR),true,true,env);
		// This panel listens to its own code page bean so propertyChange can hide the BIDI options
		// and reload the PC code page list.
		codePage.addPropertyChangeListener(this);
		if(cp)
			addData(codePage, env.getMessage("hod","KEY_CODE_PAGE_DESC"));

		//PC code page
		Vector list = new Vector();
		list.addElement("437");
		pcCodePageChoice = new DataChoice("KEY_PC_CODE_PAGE", "PCCodePage",list.elements(),false, env);
		addData(pcCodePageChoice, env.getMessage("hod","KEY_PC_CODEPAGE_DESC"));

		//mtu size
		DataText mtuSize = new DataText("KEY_MTU_SIZE", "MTUSize",true,true,env);
		// MTU size takes up to 6 characters, defaults to 2500 and ranges from 256 to 32767;
		// getProperties clamps to the same bounds.
		mtuSize.setMaxLength(6);
		mtuSize.setDefaultValue("2500");
		mtuSize.setMax("32767");
		mtuSize.setMin("256");
		addData(mtuSize, env.getMessage("hod", "KEY_MTU_SIZE"));

		//pause
		if(p){
			DataText dataPause = new DataText("KEY_PAUSE", "pause", true, true, env, "filex");
			addData(dataPause, env.getMessage("filex","KEY_PAUSE_DESC"));
		}

		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)){
			//xfer user id
			xferUserIdText = new DataText("KEY_XFER_USERID", "OS400XferUserID", false, true, env, "filex");
			addData(xferUserIdText, env.getMessage("filex","KEY_XFER_UID_DESC"));

			//xfer dest addr
			xferDstAddrText = new DataText("KEY_XFER_DSTADDR", "OS400XferDstAddr", false, true, env, "filex");
			addData(xferDstAddrText, env.getMessage("filex","KEY_XFER_DSTADDR_DESC"));

			//enable connection thru proxy server
			proxyEnableBoolean = new DataBoolean("KEY_XFER_ENABLE_PROXY_SERVER", "OS400ProxyServerEnabled",
					 "KEY_YES", "KEY_NO", env, "filex", env.getMessage("filex","KEY_EN_PROXY_Y_DESC"),
					 env.getMessage("filex","KEY_EN_PROXY_N_DESC"));
			addData(proxyEnableBoolean);

			//proxy server dest addr
			proxyDstAddrText = new DataText("KEY_XFER_PROXY_SERVER_DSTADDR", "OS400ProxyServerDstAddr", false, true, env, "filex");
			addData(proxyDstAddrText, env.getMessage("filex","KEY_PROXY_DSTADDR_DESC"));

			//proxy server port
			proxyDstPortText = new DataText("KEY_XFER_PROXY_SERVER_DSTPORT", "OS400ProxyServerDstPort", false, true, env, "filex");
			addData(proxyDstPortText, env.getMessage("filex","KEY_PROXY_DSTPORT_DESC"));

			Properties enablePrperties = new Properties();
			enablePrperties.put(String.valueOf(true), "enable");
			enablePrperties.put(String.valueOf(false),"disable");
			// The proxy address and port fields are enabled only while the proxy option is true,
			// and are disabled otherwise.
			proxyEnableBoolean.addSlave(proxyDstAddrText, enablePrperties, "disable");
			proxyEnableBoolean.addSlave(proxyDstPortText, enablePrperties, "disable");
		}

		//host file orientation
		hostFileOrientation = new DataBoolean("KEY_HOST_FILE_ORIENTATION", "hostFileOrientation", "KEY_LEFT_TO_RIGHT", "LEFTTORIGHT", "KEY_RIGHT_TO_LEFT", "RIGHTTOLEFT", true, env, "filex", env.getMessage("filex","KEY_HOST_LTR_DESC"), env.getMessage("filex","KEY_HOST_RTL_DESC"));

		//pc file orientation
		pcFileOrientation = new DataBoolean("KEY_PC_FILE_ORIENTATION", "PCFileOrientation", "KEY_LEFT_TO_RIGHT", "LEFTTORIGHT", "KEY_RIGHT_TO_LEFT", "RIGHTTOLEFT", true, env, "filex", env.getMessage("filex","KEY_PC_LTR_DESC"), env.getMessage("filex","KEY_PC_RTL_DESC"));

		//pc file type
		pcFileType = new DataBoolean("KEY_PC_FILE_TYPE", "PCFileType", "KEY_VISUAL", "VISUAL", "KEY_IMPLICIT", "IMPLICIT", true, env, "filex", env.getMessage("filex","KEY_PC_VISUAL_DESC"), env.getMessage("filex","KEY_PC_IMPLICIT_DESC"));

		//lam alef expansion
		lamAlefExpansion = new DataBoolean("KEY_LAM_ALEF_EXPANSION", "Lam_AlefExpansion", "KEY_LAM_ALEF_EXPANSION_ON", "Lam_AlefExpansionOn", "KEY_LAM_ALEF_EXPANSION_OFF", "Lam_AlefExpansionOff", true, env, "filex", env.getMessage("filex","KEY_LAMALEF_EXP_ON_DESC"), env.getMessage("filex","KEY_LAMALEF_EXP_OFF_DESC"));

		//lam alef compression
		lamAlefCompression = new DataBoolean("KEY_LAM_ALEF_COMPRESSION", "Lam_AlefCompression", "KEY_LAM_ALEF_COMPRESSION_ON", "Lam_AlefCompressionOn", "KEY_LAM_ALEF_COMPRESSION_OFF", "Lam_AlefCompressionOff", true, env, "filex", env.getMessage("filex","KEY_LAMALEF_COMP_ON_DESC"), env.getMessage("filex","KEY_LAMALEF_COMP_OFF_DESC"));

		//SWAP
		symSwap = new DataBoolean("KEY_SYM_SWAP", "Sym_Swap", "KEY_SYM_SWAP_ON", "Sym_SwapOn", "KEY_SYM_SWAP_OFF", "Sym_SwapOff", true, env, "filex", env.getMessage("filex","KEY_SWAP_ON_DESC"), env.getMessage("filex","KEY_SWAP_OFF_DESC"));

		//Round trip
		roundTrip = new DataBoolean("KEY_ROUND_TRIP", "Round_Trip", "KEY_ROUND_TRIP_ON", "Round_TripOn", "KEY_ROUND_TRIP_OFF", "Round_TripOff", true, env, "filex", env.getMessage("filex","KEY_RT_ON_DESC"), env.getMessage("filex","KEY_RT_OFF_DESC"));

		//Numerals
		numerals = new DataChoice("KEY_NUMERALS", "Numerals",FileTransfer.numeralShapesMap(),false,false,true,env,"filex");

		addData(hostFileOrientation);

		//as400 pcomm
		String mode400 = env.getParameter("PCommMode");
		// The PC file orientation and type options are added only when PCommMode is absent or
		// "false"; every later add, slave or remove call repeats this test so those beans are only
		// handled when they were added.
		if(mode400==null||mode400.equals("false")){
			addData(pcFileOrientation);
			addData(pcFileType);
		}
		addData(lamAlefExpansion);
		addData(lamAlefCompression);
		addData(symSwap);
		addData(roundTrip);
		addData(numerals, env.getMessage("filex","KEY_NUMERALS_DESC"));

		Properties props;
		String valCPEnabled,valCPDisabled;

		// With the code page panel enabled, BIDI options are greyed out for other code pages;
		// without it they are hidden instead.
		if(cp){
			valCPEnabled  = "enable";
			valCPDisabled = "disable";
		}else{
			valCPEnabled  = "show";
			valCPDisabled = "hide";
		}

		props = new Properties();
		// Every BIDI code page maps to the enabled state, and any other code page gets the
		// disabled state, for each slave below.
		for (int i = 0; i < CodePage.BIDICodePages.length; i++) {
			props.put(String.valueOf(CodePage.BIDICodePages[i]),valCPEnabled);
		}
		codePage.addSlave(hostFileOrientation,props,valCPDisabled);
		if(mode400 == null||mode400.equals("false")){
			codePage.addSlave(pcFileOrientation,props,valCPDisabled);
			codePage.addSlave(pcFileType,props,valCPDisabled);
		}
		codePage.addSlave(lamAlefExpansion,props,valCPDisabled);
		codePage.addSlave(lamAlefCompression,props,valCPDisabled);
		codePage.addSlave(symSwap,props,valCPDisabled);
		codePage.addSlave(roundTrip,props,valCPDisabled);
		codePage.addSlave(numerals,props,valCPDisabled);
	}


	/**
	 * Set the original persisted data and 'get' the data from the GUI components.
	 * @param parameter:  props Session properties
	 */
	public void setProperties(Properties props){
		// The code page is taken out before super.setProperties and put back afterwards (when given:
		// a FileTransfer bean has none), so the base class does not apply it a second time. Its
		// value was already set on the first line, which can fire propertyChange and set hasBidi
		// and hasArabic.
		codePage.setProperties(props);
		String codePageValue = (String)props.remove("codePage");
		// For a BIDI code page whose options are still hidden, the BIDI beans are removed before
		// the base class loads the properties. The Arabic-only beans are removed only when
		// hasArabic is not set.
		if(hasBidi&&!hostFileOrientation.isVisible()){
			removeData(hostFileOrientation);
			String mode400 = env.getParameter("PCommMode");
			if(mode400==null||mode400.equals("false")){
				removeData(pcFileOrientation);
				removeData(pcFileType);
			}
			removeData(symSwap);
			if(!hasArabic){
				removeData(lamAlefExpansion);
				removeData(lamAlefCompression);
				removeData(roundTrip);
				removeData(numerals);
			}
		}
		super.setProperties(props);
		if(codePageValue != null)
			props.put("codePage",codePageValue);

	}


	/**
	 * Set the modified data the user enters on the GUI
	 * @return properties Session properties
	 */
	public Properties getProperties(){
		Properties props = super.getProperties();
		int timeout;
		try{
			timeout = (new Integer(props.getProperty("timeoutValue"))).intValue();
			// Zero is kept as meaning no timeout. Any other value is clamped to 20..65535, so 5
			// becomes 20 and 70000 becomes 65535.
			if(timeout != 0 && timeout < 20)
				props.put("timeoutValue", String.valueOf(20));
			if(timeout > 65535)
				props.put("timeoutValue", String.valueOf(65535));
		}
		catch(NumberFormatException nfe){
			//If the exception is being caused because the field was left blank, set property to 0
			if((props.getProperty("timeoutValue")).trim().equals(""))
				props.put("timeoutValue", String.valueOf(0));
			else
				props.put("timeoutValue", String.valueOf(65535));
		}

		int MTUSize;
		try{
			MTUSize = (new Integer((props.getProperty("MTUSize")))).intValue();
			if(MTUSize < Integer.parseInt("256"))
				props.put("MTUSize",String.valueOf("256"));
			if(MTUSize > Integer.parseInt("32767"))
				props.put("MTUSize",String.valueOf("32767"));
		}
		catch(NumberFormatException nfe){
			// An MTU size that does not parse falls back to the 2500 default.
			props.put("MTUSize",String.valueOf("2500"));
		}
		return props;
	}


	/**
	 * Updates the BIDI option beans and the PC code page list
	 * when the host code page changes.
	 * @param parameter:  pce  The selected event causing this method to be called
	 */
	public void propertyChange(PropertyChangeEvent pce){
		super.propertyChange(pce);
		if(pce.getSource() == codePage){
			String codePageEvtValue = (String)pce.getNewValue();
			//Turn bidi visual objects on if the code page is set to BIDI or Arabic
			if(CodePage.isBIDICodePage(codePageEvtValue))
				hasBidi = true;
			if(CodePage.isARABICCodePage(codePageEvtValue))
				hasArabic = true;
			if(!hasBidi&&hostFileOrientation.isVisible()){
				removeData(hostFileOrientation);
				String mode400 = env.getParameter("PCommMode");
				if(mode400==null||mode400.equals("false")){
					removeData(pcFileOrientation);
					removeData(pcFileType);
				}
				removeData(lamAlefExpansion);
				removeData(lamAlefCompression);
				removeData(symSwap);
				removeData(roundTrip);
				removeData(numerals);
			}
			// Plain BIDI code pages keep orientation and swap, but the Arabic-only beans are
			// removed.
			if(hasBidi && !hasArabic){
				removeData(lamAlefExpansion);
				removeData(lamAlefCompression);
				removeData(roundTrip);
				removeData(numerals);
			}

			// Hindi code pages lock the PC code page choice. Any other host code page reloads the
			// list and tries to restore the previous selection.
			if(CodePage.isHindiCodePage(codePageEvtValue)){
				pcCodePageChoice.setDataFieldEnabled(false);
				pcCodePageChoice.getLabelField().setEnabled(false);
			}else {
				pcCodePageChoice.setDataFieldEnabled(true);
				pcCodePageChoice.getLabelField().setEnabled(true);
				String selectedPCCodePage = pcCodePageChoice.getValue();
				pcCodePageChoice.loadList(FileTransfer.listPCCodePages((String)pce.getNewValue()));
				pcCodePageChoice.setValue(selectedPCCodePage);
			}
		}
	}
}
