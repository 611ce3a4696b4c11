/*
 * Gathers constants shared across components: RAS component identifiers and event names, keys and
 * default values for file-transfer settings, a default font name and a double-click time limit.
 * Every file-transfer value, including numeric ones such as the packet size and time-out, is
 * stored as a String, so callers read and compare these settings as text. The four ASCII/binary
 * get/put defaults are taken by index from XFER_DEFAULT_OPTIONS, so reordering that array changes
 * which option string each key defaults to.
 */
package com.ibm.eNetwork.HOD.common;

public interface HODConstants {

	// The following entries represent the HOD constants shared
	// across components
	
	// RAS 

  public static final String HOD_MSG_FILE  ="hod";	
	public final static String HOD_RAS_FUNC_NAME = "Host On-Demand";	

	public static final String HOD_RAS_COMPID_CONFIG 		= "Config";
	public static final String HOD_RAS_COMPID_SCREEN 		= "Screen";
	public static final String HOD_RAS_COMPID_FTP_SCREEN	= "FTPScreen";
	public static final String HOD_RAS_COMPID_PRT_TERMINAL	= "PrtTerminal";
	public static final String HOD_RAS_COMPID_ASSOC_PRT 	= "AssociatedPrinter";
	public static final String HOD_RAS_COMPID_SESSION		= "Session";
	public static final String HOD_RAS_COMPID_FTP_SESSION	= "FTPSession";
	public static final String HOD_RAS_COMPID_KEYREMAP 		= "KeyRemap";
	public static final String HOD_RAS_COMPID_KEYPAD		= "KeyPad";
	public static final String HOD_RAS_COMPID_FILETRANSFER	= "FileTransfer";
	public static final String HOD_RAS_COMPID_CODEPAGE	 	= "CodePage";
	public static final String HOD_RAS_COMPID_COLORREMAP	= "ColorRemap";
	public static final String HOD_RAS_COMPID_BLINKREMAP	= "BlinkRemap";
	public static final String HOD_RAS_COMPID_MACRO			= "Macro";
	/**
	 * Holds the same text as HOD_RAS_COMPID_MACRO, so anything keyed on the value treats these two
	 * identifiers as one component.
	 */
	public static final String HOD_RAS_COMPID_ADVMACRO		= "Macro";
	public static final String HOD_RAS_COMPID_MACROMANGR	= "MacroManager";
	public static final String HOD_RAS_COMPID_SLP			= "ServiceLocationProtocol";
   
        /**
         * Unlike most identifiers here, this value contains a space, as does
         * HOD_RAS_COMPID_HOD_API.
         */
        public static final String HOD_RAS_COMPID_IMPEXP                        = "Import Export";
        public static final String HOD_RAS_COMPID_TERMINAL                      = "Terminal";
        public static final String HOD_RAS_COMPID_FTP_TERMINAL          = "FTPTerminal";
        public static final String HOD_RAS_COMPID_JNILOAD                       = "JNILoad";
        
        public static final String HOD_RAS_COMPID_FUDOMA                        = "FUDOMA";

	public static final String HOD_RAS_COMPID_SESSION_MGR = 	"SessionManagerAPI";
	public static final String HOD_RAS_COMPID_HOD_API     =         "HOD API";

	public static final String HOD_RAS_COMPID_ZIPPRINT	= "ZipPrint";
	
	public static final String HOD_ICON_EVENT =  "Icon Event";  


	public static final String HOD_START_UP =  "HOD Start Up";  
  public final static String HOD_TRANSFER_FILE_INFO="Transfer File: Info";

  

  //File transfer constants
  
  public static final String XFER_DEFAULT_OPTIONS [] =  {" ( ASCII CRLF ", 
                                                         " ( ASCII CRLF RECFM V LRECL 133 ", 
                                                         " ( ", 
                                                         " ( RECFM V ",
                                                          " ASCII CRLF ",  
                                                         " ASCII CRLF RECFM(V) LRECL(133) ", 
                                                          " ",  
                                                          " RECFM(V) ", 
                                                          " ( ASCII CRLF " , " ( " , " ( " , " ( "  };


  /**
   * Property keys for the file-transfer settings; each of these eight keys has a matching
   * *_DEFAULT constant below.
   */
  public static final String XFER_ASCII_GET_OPTIONS= "ASCII_GET_OPTIONS";
  public static final String XFER_ASCII_PUT_OPTIONS= "ASCII_PUT_OPTIONS";
  public static final String XFER_BINARY_GET_OPTIONS= "BINARY_GET_OPTIONS";
  public static final String XFER_BINARY_PUT_OPTIONS= "BINARY_PUT_OPTIONS";
  public static final String XFER_TRANSFER_MODE= "TRANSFER_MODE";
  public static final String XFER_PACKET_SIZE = "PACKET_SIZE";
  public static final String XFER_TIME_OUT_VALUE = "TIME_OUT_VALUE";
  public static final String XFER_HOST_TYPE = "HOST_TYPE";

  /**
   * Defaults come from slots 0 to 3 of XFER_DEFAULT_OPTIONS, so ASCII get resolves to " ( ASCII
   * CRLF " and binary put resolves to " ( RECFM V "; the remaining eight slots are not referenced
   * in this interface. An array element is not a constant expression, so these fields are set when
   * the interface initializes and are not inlined into callers.
   */
  public static final String XFER_ASCII_GET_OPTIONS_DEFAULT = XFER_DEFAULT_OPTIONS [0];
  public static final String XFER_ASCII_PUT_OPTIONS_DEFAULT = XFER_DEFAULT_OPTIONS [1];
  public static final String XFER_BINARY_GET_OPTIONS_DEFAULT = XFER_DEFAULT_OPTIONS [2];
  public static final String XFER_BINARY_PUT_OPTIONS_DEFAULT = XFER_DEFAULT_OPTIONS [3];
  /**
   * Transfer mode codes are "1" and "4", not consecutive values, so callers must compare against
   * these constants rather than assume a range.
   */
  public static final String XFER_TRANSFER_MODE_ASCII = "1";
  public static final String XFER_TRANSFER_MODE_BINARY = "4";
  public static final String XFER_TRANSFER_MODE_DEFAULT =  XFER_TRANSFER_MODE_BINARY;
  /**
   * Packet size and time-out defaults are text ("2048" and "20"), and whoever needs a number must
   * parse them.
   */
  public static final String XFER_PACKET_SIZE_DEFAULT = "2048";
  public static final String XFER_TIME_OUT_VALUE_DEFAULT = "20";
  /**
   * Host type codes run from "0" to "3" as strings, and XFER_HOST_TYPE_DEFAULT reuses the "0"
   * entry.
   */
  public static final String XFER_HOST_TYPE_CMS= "0";
  public static final String XFER_HOST_TYPE_TSO= "1";
  public static final String XFER_HOST_TYPE_CICS= "2";
  public static final String XFER_HOST_TYPE_OS400= "3";
  public static final String XFER_HOST_TYPE_DEFAULT= XFER_HOST_TYPE_CMS;

  public static final String XFER_FILETYPE_DTA="DTA";
  public static final String XFER_FILETYPE_SRC="SRC";
  public static final String XFER_FILETYPE_SAVF="SAVF";

	public static final String DEFAULT_WIN_FONT = "Courier New";

	public static final int		MOUSE_DOUBLE_CLICK_THRESHOLD = 500;   //Millisecs to interpret as double click
}
