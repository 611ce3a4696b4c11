/*
 * Holds the int and String constants used for 3270 query replies; any class that implements or
 * refers to this interface shares them. The ints are positions inside a reply and are grouped by
 * reply kind: usable area, alphanumeric partitions, character sets, field outlining, DDM, implicit
 * partition, transparency and graphic symbol sets. A String constant sits beside each group for
 * that reply kind. Interface fields are implicitly public, static and final, so an implementing
 * class can read them without qualification.
 */
package com.ibm.eNetwork.ECL.tn3270;

/**
 * interface QueryReply3270Constants
 */
public interface QueryReply3270Constants
{
	// Query Reply counters.
	static final int QR_COUNT_LOW       = 1;
	static final int QR_TYPE			= 3; // Offset of QR-type.
	static final int QR_MAX_ELEMENTS	= 21; //min value of Query Reply max char count
    
	// Query Reply String constant.
	static final String QR_NULL_STRING 		= "";
	static final String QR_SUMMARY_STRING 	= "";
	static final String QR_COMPLETE_3270_SUMMARY_STRING = "";
	static final String QR_3270_WITHOUT_DCBS_SUMMARY_STRING = "";
	static final String QR_COMPLETE_3270P_SUMMARY_STRING = "";
	static final String QR_3270P_WITHOUT_DCBS_SUMMARY_STRING = "";

	// 3270 Query Reply Offset postions.
	static final int QR_UA_ADDRESSING  = 4;
	static final int QR_UA_COLS 	   = 6;
	static final int QR_UA_ROWS 	   = 8;
	static final int QR_UA_MEASURE     = 10;
	static final int QR_UA_X_DISTANCE  = 11;
	static final int QR_UA_Y_DISTANCE  = 15;
	static final int QR_UA_X_CELL	   = 19;
	static final int QR_UA_Y_CELL	   = 20;
	static final int QR_UA_BUFSIZE 	   = 21;
	static final String QR_USEAREA_STRING      		= "";

	static final int QR_AN_STRAGE 		= 5;
	static final String QR_ANPARTITIONY_STRING      	= "";
	
	/**
	 * Character-set positions; the three GGID0/GPID0 pairs sit at 16/18, 20/22 and 31/33, two
	 * bytes apart within each pair.
	 */
	static final int QR_CS_FLAG1		= 4;
	static final int QR_CS_FLAG2		= 5;
	static final int QR_CS_SDW			= 6;
	static final int QR_CS_SDH			= 7;
	static final int QR_CS_FORM			= 8;
	static final int QR_CS_LENGTH       = 12;
	static final int QR_CS_GGID0_SS     = 16;
	static final int QR_CS_GPID0_SS     = 18;
	static final int QR_CS_GGID0_SD     = 20;
	static final int QR_CS_GPID0_SD     = 22;
	static final int QR_CS_SDWD			= 27;
	static final int QR_CS_SDHD			= 28;
	static final int QR_CS_SSUB			= 29;
	static final int QR_CS_GGID0_DD     = 31;
	static final int QR_CS_GPID0_DD     = 33;
	static final String QR_CHARSETS_S_STRING        		= "";
	static final String QR_CHARSETS_D_STRING        		= "";

	static final String QR_COLOR_STRING = "";
	static final String QR_HILITE_STRING = "";
	static final String QR_REPLY_MODES_STRING = "";

	static final int QR_FO_VPOS = 6;
	static final String QR_OUTLINING_STRING		 = "";

	static final String QR_DBCS_ASIA_STRING = "";

	static final int QR_DDM_LIMIN_DISTANCE = 6;
	static final int QR_DDM_LIMOUT_DISTANCE = 8;
	static final String QR_DDM_STRING = "";

	static final String QR_AUXDA_STRING = "";

	static final String QR_FILE_STRING = "";

	static final String QR_DEVICECHAR_STRING = "";

	/**
	 * The default and alternative sizes are column/row pairs, two bytes apart, starting after the
	 * subfield descriptor at 7.
	 */
	static final int QR_IM_SDPID 		= 7;		// Subfield Descriptor
	static final int QR_IM_DFLT_COLS		= 9;		// Default Number of Columns
	static final int QR_IM_DFLT_ROWS		= 11;		// Default Number of Rows
	static final int QR_IM_ALT_COLS		= 13;		// Alternative Number of Columns
	static final int QR_IM_ALT_ROWS		= 15;		// Alternative Number of Rows
	static final String QR_IMPLICIT_STRING              = "";

	/**
	 * Transparency type and value positions alternate in consecutive single bytes: the default
	 * pair at 5 and 6, the transparency pair at 7 and 8.
	 */
	static final int QR_BTR_DEFAULT_TYPE = 5;
	static final int QR_BTR_DEFAULT_VAL = 6;
	static final int QR_BTR_TRANS_TYPE = 7;
	static final int QR_BTR_TRANS_VAL = 8;
	static final String QR_TRANSPARENCY_STRING = "";

	static final String QR_SEGMENT_STRING = "";
	static final String QR_PROCEDURE_STRING = "";

	static final String QR_LINETYPE_STRING = "";
	static final String QR_PORT_STRING = "";

	static final String QR_GRCOLOR_STRING = "";

	/**
	 * Graphic symbol set positions repeat in two blocks 18 bytes apart (SDW_1 at 24, SDW_2 at 42),
	 * with SDH, GGID and GPID following at +1, +3 and +5 in each block.
	 */
	static final int QR_GS_SDW      = 6;
	static final int QR_GS_SDH      = 7;
	static final int QR_GS_SDW_1    = 24;
	static final int QR_GS_SDH_1    = 25;
	static final int QR_GS_GGID_1   = 27;
	static final int QR_GS_GPID_1   = 29;
	static final int QR_GS_SDW_2    = 42;
	static final int QR_GS_SDH_2    = 43;
	static final int QR_GS_GGID_2   = 45;
	static final int QR_GS_GPID_2   = 47;
	static final String QR_GRSYMBOLSET_S_STRING        	= "";
	static final String QR_GRSYMBOLSET_D_STRING        	= "";
}
