/*
 * Builds a panel of file-transfer command settings for one host type. The host type string first
 * chooses the property names the beans bind to, then text fields for the put and get commands, a
 * text or binary mode choice and, for hosts other than OS/400, a clear-before-transfer yes/no bean
 * are added to the base DataPanel in display order.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * This class is the container for beans of the File Transfer host specific properties.
 * @see DataPanel
 */
public class DataPanelFTOptions extends DataPanel{
	/**
	 * These hold property names, not values; each stays null unless the constructor matches the
	 * host type, and clearKey stays null for OS/400.
	 */
	private String putTextKey, getTextKey, putBinaryKey, getBinaryKey, defaultModeKey, clearKey;


	/**
	 * @param String hostType The host type (MVS, VM, CICS, OS/400)
	 * @param Environment environment Used to obtain the translated message strings
	 */
	public DataPanelFTOptions(String hostType, Environment environment){
		super(environment);

		// The four checks are separate exact, case-sensitive matches, so a string such as "MVS"
		// leaves every key null.
		if(hostType.equals("MVS/TSO")){
			putTextKey = "MVSPutText";
			getTextKey = "MVSGetText";
			putBinaryKey = "MVSPutBinary";
			getBinaryKey = "MVSGetBinary";
			defaultModeKey = "MVSDefaultMode";
			clearKey = "MVSClear";
		}

		if(hostType.equals("VM/CMS")){
			putTextKey = "VMPutText";
			getTextKey = "VMGetText";
			putBinaryKey = "VMPutBinary";
			getBinaryKey = "VMGetBinary";
			defaultModeKey = "VMDefaultMode";
			clearKey = "VMClear";
		}

		if(hostType.equals("CICS")){
			putTextKey = "CICSPutText";
			getTextKey = "CICSGetText";
			putBinaryKey = "CICSPutBinary";
			getBinaryKey = "CICSGetBinary";
			defaultModeKey = "CICSDefaultMode";
			clearKey = "CICSClear";
		}

		// No clearKey is set here because the clear bean is never built for OS/400 below.
		if(hostType.equals("OS/400")){
			putTextKey = "OS400PutText";
			getTextKey = "OS400GetText";
			putBinaryKey = "OS400PutBinary";
			getBinaryKey = "OS400GetBinary";
			defaultModeKey = "OS400DefaultMode";
		}

		//Put Text String
		DataText putTextText = new DataText("KEY_TEXT_PUT", putTextKey, environment, "filex");
		addData(putTextText, environment.getMessage("filex","KEY_TEXT_PUT_DESC"));

		//Get Text String
		DataText getTextText = new DataText("KEY_TEXT_GET", getTextKey, environment, "filex");
		addData(getTextText, environment.getMessage("filex","KEY_TEXT_GET_DESC"));

		//Put Binary String
		DataText putBinaryText = new DataText("KEY_BINARY_PUT", putBinaryKey, environment, "filex");
		addData(putBinaryText, environment.getMessage("filex","KEY_BIN_PUT_DESC"));

		//Get Binary String
		DataText getBinaryText = new DataText("KEY_BINARY_GET", getBinaryKey, environment, "filex");
		addData(getBinaryText, environment.getMessage("filex","KEY_BIN_GET_DESC"));

		// Each entry pairs a message key with a mode value, "text" or "binary", for the choice
		// saved under defaultModeKey, for example VMDefaultMode.
		Properties props = new Properties();

		props.put("KEY_TEXT", "text");
		props.put("KEY_BINARY", "binary");
		DataChoice defMode = new DataChoice("KEY_TRANSFER_MODE", defaultModeKey, props, true, false, true, environment, "filex");
		addData(defMode, environment.getMessage("filex","KEY_XFER_MODE_DESC"));

		//Clear Before Transfer
		if(! hostType.equals("OS/400")){
			DataBoolean clearXfer = new DataBoolean("KEY_CLEAR_BEFORE_TRANSFER", clearKey, "KEY_YES", "KEY_NO", environment, "filex", environment.getMessage("filex","KEY_CLEAR_Y_DESC"), environment.getMessage("filex","KEY_CLEAR_N_DESC"));
			addData(clearXfer);
		}
	}
}
