/*
 * Builds the settings panel for one file transfer. It holds PC and host file-name fields, in the
 * order set by pcFirst, a text/binary mode choice and an options button. It then adds orientation
 * and bidirectional controls according to panelType: type 1 gets host orientation and symmetric
 * swap, type 2 gets every control, and type 0 gets none. getProperties removes the keys of
 * controls the panel type does not show and adds a SetClear value. It reads that value from the
 * FileTransfer given to setObject, so setObject must run first.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

public class DataPanelTransfer extends DataPanel
{
	public static final String PC_FILE_NAME	= "PCfileName";
	public static final String HOST_FILE_NAME = "hostFileName";
	public static final String OPTIONS_BUTTON = "optionsButton";
	public static final String MODE = "mode";
	public static final String TEXT_MODE_VALUE = "text";
	public static final String BINARY_MODE_VALUE = "binary";
    public static final String AUTOMATIC_MODE_VALUE = "automatic";
	
	private DataBoolean	hostFileOrientation;
    private DataBoolean	pcFileOrientation; 
    private DataBoolean	pcFileType;
    private DataBoolean lamAlefExpansion;
    private DataBoolean lamAlefCompression;
    private DataBoolean symSwap;
    private DataBoolean roundTrip;
	private DataChoice numerals;
	private DataText	pcFileName;
	private DataText	hostFileName;
	private DataChoice	transferMode;
	private DataButton	optionsButton;
	private FileTransfer fileTransfer;
	private int panelType;
	private Properties modeProperties;

	public DataPanelTransfer(Environment env, int panelType, boolean pcFirst)
	{
		super(env);
		this.panelType = panelType;

   		((com.ibm.eNetwork.beans.HOD.DataPanelLayout)this.getLayout()).setMaxDataWidth(300);

		// Both file-name fields take their labels from the "filex" message category and pass true
		// as their last argument, which selects the browse-capable file input field.
		pcFileName = new DataText("KEY_PC_FILE_NAME", PC_FILE_NAME, false, true, env, "filex", true);
		hostFileName = new DataText("KEY_HOST_FILE_NAME", HOST_FILE_NAME, false, true, env, "filex", true);
		optionsButton = new DataButton(env.getMessage("filex", "KEY_OPTIONS_DIALOG"), OPTIONS_BUTTON, env);

		if (pcFirst){
			addData(pcFileName);
			addData(hostFileName); 
		} else {
			addData(hostFileName); 
			addData(pcFileName); 
		}

		// The choice offers only text and binary. Each message key maps to the value that is
		// stored under the "mode" property.
		modeProperties = new Properties();
		modeProperties.put("KEY_TEXT", TEXT_MODE_VALUE);
		modeProperties.put("KEY_BINARY", BINARY_MODE_VALUE);		
	
		transferMode = new DataChoice("KEY_TRANSFER_MODE", MODE, modeProperties, true, false, true, env, "filex");
		// Registers this panel for the property changes the mode choice fires.
		transferMode.addPropertyChangeListener(this);
		addData(transferMode);

		addData(optionsButton);

		// All bidirectional controls are built for every panel type, but only some are added
		// below. getProperties strips the keys of the ones left out.
		hostFileOrientation=new DataBoolean("KEY_HOST_FILE_ORIENTATION", "hostFileOrientation","KEY_LEFT_TO_RIGHT","LEFTTORIGHT","KEY_RIGHT_TO_LEFT","RIGHTTOLEFT", true, env, "filex");
    		pcFileOrientation=new DataBoolean("KEY_PC_FILE_ORIENTATION","PCFileOrientation","KEY_LEFT_TO_RIGHT","LEFTTORIGHT","KEY_RIGHT_TO_LEFT","RIGHTTOLEFT", true, env, "filex");    	
    		pcFileType=new DataBoolean("KEY_PC_FILE_TYPE","PCFileType","KEY_VISUAL","VISUAL","KEY_IMPLICIT","IMPLICIT", true, env, "filex");
    		lamAlefExpansion=new DataBoolean("KEY_LAM_ALEF_EXPANSION","Lam_AlefExpansion","KEY_LAM_ALEF_EXPANSION_ON","Lam_AlefExpansionOn","KEY_LAM_ALEF_EXPANSION_OFF","Lam_AlefExpansionOff", true, env, "filex");
    		lamAlefCompression=new DataBoolean("KEY_LAM_ALEF_COMPRESSION","Lam_AlefCompression","KEY_LAM_ALEF_COMPRESSION_ON","Lam_AlefCompressionOn","KEY_LAM_ALEF_COMPRESSION_OFF","Lam_AlefCompressionOff", true, env, "filex");
    		symSwap=new DataBoolean("KEY_SYM_SWAP","Sym_Swap","KEY_SYM_SWAP_ON","Sym_SwapOn","KEY_SYM_SWAP_OFF","Sym_SwapOff", true, env, "filex");
    		roundTrip=new DataBoolean("KEY_ROUND_TRIP","Round_Trip","KEY_ROUND_TRIP_ON","Round_TripOn","KEY_ROUND_TRIP_OFF","Round_TripOff", true, env, "filex");
    		numerals=new DataChoice("KEY_NUMERALS","Numerals",FileTransfer.numeralShapesMap(), false, false, true, env, "filex");

		// Panel types 1 and 2 show host file orientation. Type 0 skips this whole block.
		if (this.panelType == 2 || this.panelType == 1) {
			addData(hostFileOrientation);

			// Certain radio buttons are not supported by PComm
			String pcomm = env.getParameter("PCommMode"); 
			// An absent PCommMode parameter counts as false, so the PC orientation and PC file
			// type controls appear unless the parameter is present and is not "false".
			if (pcomm == null || pcomm.equals("false")) {
				addData(pcFileOrientation);
				addData(pcFileType);
			}
		}
		if(this.panelType == 2)
		{
			addData(lamAlefExpansion);
			addData(lamAlefCompression);
			addData(symSwap);
			addData(roundTrip);
			addData(numerals);
		}
		// Type 1 gets symmetric swap alone, while type 2 also received it in the block above.
		if (this.panelType == 1)
		{
			addData(symSwap);
		}
	}

	public Properties getProperties(){
		Properties p = super.getProperties();
		// Throws NullPointerException if setObject has not yet supplied fileTransfer. The clear
		// flag depends on the transfer's current host type, stored as "true" or "false".
		p.put("SetClear", String.valueOf(fileTransfer.getClearValue(fileTransfer.getHostType())));

		// Type 0 shows no orientation controls, so their keys are dropped. The PC keys are dropped
		// only under the same PCommMode test the constructor uses.
		if (this.panelType == 0) {
			p.remove("hostFileOrientation");

			// Remove the orientation and type properties this panel type does not use
			String pcomm = env.getParameter("PCommMode"); 
			if (pcomm == null || pcomm.equals("false")) {
				p.remove("PCFileOrientation");
				p.remove("PCFileType");
			}
			p.remove("Sym_Swap");
		}
		// The Lam-Alef, round-trip and numerals controls exist only on type 2, so types 0 and 1
		// lose those four keys.
		if (this.panelType != 2)
		{
			p.remove("Lam_AlefExpansion");
			p.remove("Lam_AlefCompression");
			p.remove("Round_Trip");
			p.remove("Numerals");
		}
		return p;
	}

	public void setObject(Object object){
		// The cast throws ClassCastException for anything but a FileTransfer. The field is set
		// before delegating to the superclass.
		fileTransfer = (FileTransfer) object;
		super.setObject(object);
   	}
}
