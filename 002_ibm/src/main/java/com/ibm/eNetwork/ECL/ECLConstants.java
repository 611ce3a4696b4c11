/*
 * Collects the shared constants for the ECL layer in one interface, so a class that implements it
 * can use the names without qualification; it has no methods and no state. The int plane ids and
 * field selection criteria are single bits, so they can be combined with bitwise OR. The bracketed
 * strings are key-stroke tokens, one per logical key or command. The short masks describe 3270 and
 * 5250 field attributes, DBCS and ideographic bits, extended attributes and colors, and the last
 * group gives line attribute values.
 */
package com.ibm.eNetwork.ECL;

public interface ECLConstants
{
	// search direction
	static final int SEARCH_FORWARD  = 0x01;
	static final int SEARCH_BACKWARD = 0x02;

	//======================================
	// plane-ids
	//--------------------------------------
	static final int TEXT_PLANE        = 0x0001;
	static final int COLOR_PLANE       = 0x0002;
	static final int DBCS_PLANE        = 0x0004;
	static final int GRID_PLANE        = 0x0008;
	static final int FIELD_PLANE       = 0x0010;
	static final int EXFIELD_PLANE     = 0x0020;
	static final int NLS_PLANE         = 0x0040;
	static final int HOST_PLANE        = 0x0080;
	static final int RAWTEXT_PLANE     = 0x0100;
	static final int COLOR_ATTRIBUTES_PLANE = 0x0200;
	/**
	 * 0x013F is 0x0100 plus 0x003F: RAWTEXT_PLANE together with the six lowest planes, TEXT_PLANE
	 * through EXFIELD_PLANE. NLS_PLANE (0x0040), HOST_PLANE (0x0080) and COLOR_ATTRIBUTES_PLANE
	 * (0x0200) are not part of it, so a mask that needs them has to OR them in as well.
	 */
	static final int ALL_PLANES        = 0x013F;

	//======================================
	// logical-key-stroke supported by eCL interface
	//--------------------------------------
	static final String ALTCUR_STR = "[altcsr]";
	static final String ATTN_STR = "[attn]";
	static final String BACKSP_STR = "[backspace]";
	static final String BACKTAB_STR = "[backtab]";
	static final String CLEAR_STR = "[clear]";
	static final String CLEARRECT_STR = "[clearrect]";
	static final String COPY_STR = "[copy]";
	static final String COPY_TABLE_STR = "[copytable]";
	static final String COPYAPPEND_STR = "[copyappend]";
	static final String COPYALL_STR = "[copyall]";
	static final String SELECTALL_STR = "[selectall]";
	static final String CURDOWN_STR = "[down]";
	static final String CURLEFT_STR = "[left]";
	static final String CURRIGHT_STR = "[right]";
	static final String CURUP_STR = "[up]";
	static final String CUT_STR = "[cut]";
	static final String DELCHAR_STR = "[delete]";
	/**
	 * Interface fields are implicitly public, static and final, so the explicit public here gives
	 * ENTERRESET_STR the same access as every other constant in this interface.
	 */
	public static final String ENTERRESET_STR = "[enterreset]";
	static final String ENTER_STR = "[enter]";
	static final String FWDTAB_STR = "[tab]";
	static final String ENDLINE_STR = "[eof]";
	static final String ERASEEOF_STR = "[eraseeof]";
	static final String ERASEFLD_STR = "[erasefld]";
	static final String ERASEINPUT_STR = "[erinp]";

	// All Function Keys
	static final String F1_STR = "[pf1]";
	static final String F2_STR = "[pf2]";
	static final String F3_STR = "[pf3]";
	static final String F4_STR = "[pf4]";
	static final String F5_STR = "[pf5]";
	static final String F6_STR = "[pf6]";
	static final String F7_STR = "[pf7]";
	static final String F8_STR = "[pf8]";
	static final String F9_STR = "[pf9]";
	static final String F10_STR = "[pf10]";
	static final String F11_STR = "[pf11]";
	static final String F12_STR = "[pf12]";
	static final String F13_STR = "[pf13]";
	static final String F14_STR = "[pf14]";
	static final String F15_STR = "[pf15]";
	static final String F16_STR = "[pf16]";
	static final String F17_STR = "[pf17]";
	static final String F18_STR = "[pf18]";
	static final String F19_STR = "[pf19]";
	static final String F20_STR = "[pf20]";


	/**
	 * Shifted function-key tokens put an upper-case S before pf, for example [Spf12]; only keys 1
	 * to 20 have a shifted token here.
	 */
	static final String SHIFT_F1_STR = "[Spf1]";
	static final String SHIFT_F2_STR = "[Spf2]";
	static final String SHIFT_F3_STR = "[Spf3]";
	static final String SHIFT_F4_STR = "[Spf4]";
	static final String SHIFT_F5_STR = "[Spf5]";
	static final String SHIFT_F6_STR = "[Spf6]";
	static final String SHIFT_F7_STR = "[Spf7]";
	static final String SHIFT_F8_STR = "[Spf8]";
	static final String SHIFT_F9_STR = "[Spf9]";
	static final String SHIFT_F10_STR = "[Spf10]";
	static final String SHIFT_F11_STR = "[Spf11]";
	static final String SHIFT_F12_STR = "[Spf12]";
	static final String SHIFT_F13_STR = "[Spf13]";
	static final String SHIFT_F14_STR = "[Spf14]";
	static final String SHIFT_F15_STR = "[Spf15]";
	static final String SHIFT_F16_STR = "[Spf16]";
	static final String SHIFT_F17_STR = "[Spf17]";
	static final String SHIFT_F18_STR = "[Spf18]";
	static final String SHIFT_F19_STR = "[Spf19]";
	static final String SHIFT_F20_STR = "[Spf20]";


	/**
	 * F21 to F24 have no shifted counterpart in this interface.
	 */
	static final String F21_STR = "[pf21]";
	static final String F22_STR = "[pf22]";
	static final String F23_STR = "[pf23]";
	static final String F24_STR = "[pf24]";
	static final String JUMP_STR = "[jump]";
	static final String UNMARK_STR = "[unmark]";
	static final String MARKUP_STR = "[markup]";
	static final String MARKDOWN_STR = "[markdown]";
	static final String MARKLEFT_STR = "[markleft]";
	static final String MARKRIGHT_STR = "[markright]";
	static final String MOVEUP_STR = "[moveup]";
	static final String MOVEDOWN_STR = "[movedown]";
	static final String MOVELEFT_STR = "[moveleft]";
	static final String MOVERIGHT_STR = "[moveright]";
	static final String NEWLINE_STR = "[newline]";
	static final String PA1_STR = "[pa1]";
	static final String PA2_STR = "[pa2]";
	static final String PA3_STR = "[pa3]";
	static final String PAGEDWN_STR = "[pagedn]";
	static final String PAGEUP_STR = "[pageup]";
	static final String PASTE_STR = "[paste]";
	static final String PASTENEXT_STR = "[pastenext]";

	static final String PRINT_STR = "[print]";
	static final String RULE_STR = "[rule]";
	static final String SYSREQ_STR = "[sysreq]";
	static final String WORDLFT_STR = "[wordleft]";
	static final String WORDRGT_STR = "[wordright]";
	static final String DELWORD_STR = "[deleteword]";
	static final String BACKTABWORD_STR = "[backtabword]";
	static final String TABWORD_STR = "[tabword]";
	static final String PREVIOUSWORD_STR = "[previousword]";
	static final String NEXTWORD_STR = "[nextword]";


	// Additional keys supported by ECL Interface
	static final String INSERT_STR = "[insert]";
	static final String HOME_STR = "[home]";
	static final String CRSEL_STR = "[cursel]";
	static final String RESET_STR = "[reset]";
	static final String DUP_STR = "[dup]";
	static final String FLDMRK_STR = "[fieldmark]";
	static final String FLDEXT_STR = "[fldext]";
	/**
	 * The field plus and field minus tokens carry + and - inside the brackets, as does [+cr]
	 * below, so token text is not limited to letters and digits.
	 */
	static final String FLDPLUS_STR = "[field+]";
	static final String FLDMINUS_STR = "[field-]";
	static final String TEST_STR = "[test]";
	static final String DSPSOSI_STR = "[dspsosi]";
	static final String ALTVIEW_STR = "[altview]";
	static final String DBCSINP_STR = "[dbcsinp]";
	static final String HELP_STR = "[help]";
	static final String BEGINFLD_STR = "[bof]";
	static final String GRCURSOR_STR = "[+cr]";



	// 5250 Numeric keypad key
	static final String KEYPAD0_STR = "[keypad0]";
	static final String KEYPAD1_STR = "[keypad1]";
	static final String KEYPAD2_STR = "[keypad2]";
	static final String KEYPAD3_STR = "[keypad3]";
	static final String KEYPAD4_STR = "[keypad4]";
	static final String KEYPAD5_STR = "[keypad5]";
	static final String KEYPAD6_STR = "[keypad6]";
	static final String KEYPAD7_STR = "[keypad7]";
	static final String KEYPAD8_STR = "[keypad8]";
	static final String KEYPAD9_STR = "[keypad9]";
	static final String KEYPADDOT_STR = "[keypad.]";
	static final String KEYPADENTER_STR = "[keypadenter]";
	static final String KEYPADCOMMA_STR = "[keypad,]";
	static final String KEYPADMINUS_STR = "[keypad-]";

	// 3287 Operator Keys ( supported by ECL Interface )
	static final String OICR_STR = "[OICR]";
	static final String MSR_STR = "[MSR]";
	static final String PRTESTPAGE_STR = "[prtestpage]";
	static final String CANCELPJOB_STR = "[cancelpjob]";
	static final String FORMFEED_STR = "[formfeed]";
	static final String RETRYPRT_STR = "[retryprint]";
	/**
	 * CONTINUEPJOB_STR is the plain [continue], without the pjob suffix its name carries.
	 */
	static final String CONTINUEPJOB_STR = "[continue]";
	static final String HOSTPRT_STR = "[printhost]";

	// 3270 Display Commands
	static final String SCREENREV_STR = "[screenrev]";

	// NLS Commands
	static final String LATINL_STR = "[latinlayer]";
	static final String BIDIL_STR = "[bidilayer]";
	static final String BASE_STR = "[base]";
	static final String FLDREV_STR = "[fldrev]";
	static final String CLOSE_STR = "[close]";
	static final String AUTOREV_STR = "[autorev]";
	static final String PUSH_STR = "[push]";
	static final String ENDPUSH_STR = "[endpush]";
	static final String AUTOPUSH_STR = "[autopush]";
	static final String CSD_STR = "[csd]";
	static final String FINAL_STR = "[final]";
	static final String INITIAL_STR = "[initial]";
	static final String MIDDLE_STR = "[middle]";
	static final String ISOLATED_STR = "[isolated]";
	static final String FLDSHAPE_STR = "[fieldshape]";
	static final String FLDBASE_STR = "[fieldbase]";
	static final String TXTORL2R_STR = "[textl2r]";
	static final String TXTORR2L_STR = "[textr2l]";
	static final String ROUNDTRIP_ON_STR = "[roundtripon]";
	static final String ROUNDTRIP_OFF_STR = "[roundtripoff]";
	static final String TXTTYPEV_STR = "[textvisual]";
	static final String TXTTYPEL_STR = "[textlogical]";
	static final String NUMNOMINAL_STR = "[numnominal]";
	static final String NUMNATIONAL_STR = "[numnational]";
	static final String NUMCONTEXT_STR = "[numcontext]";
	static final String VISUAL_DISP_STR = "[textvisualdisp]";
	static final String LOGICAL_DISP_STR = "[textlogicaldisp]";
	static final String NOMINAL_DISP_STR = "[numnominaldisp]";
	static final String NATIONAL_DISP_STR = "[numnationaldisp]";
	static final String CONTEXT_DISP_STR = "[numcontextdisp]";
	static final String BIDI_MODE_ON_STR = "[bidimodeon]";
	static final String BIDI_MODE_OFF_STR = "[bidimodeoff]";
	static final String CURSOR_DIRECTION_STR = "[cursorrev]";
	static final String TOGGLEHEB_STR =  "[toggleheb]";
	static final String COLUMNHEAD_STR = "[columnhead]";
	static final String SMARTORDERING_ON_STR = "[smartorderon]";
	static final String SMARTORDERING_OFF_STR = "[smartorderoff]";

	// Thai layer keywords
	static final String THAIL_STR = "[thailayer]";

	// Hindi layer keywords
	static final String HINDIL_STR = "[hindilayer]";

	// Start recording
	static final String STARTMAC_STR = "[startmacro]";

	// VT print convert
	static final String VTPRINTCONVERT_STR = "[vtprintconvert]";

	// 3287 DOC Mode
	static final String DOCMODE_STR = "[docmode]";

	// VT WORDWRAP
	static final String WORDWRAP_STR = "[wordwrap]";



	/**
	 * -1 is negative, so it cannot clash with a timeout of zero or more.
	 */
	static final int NO_TIMEOUT = -1;

	/*************************************
	* 3270 attribute bits
	*************************************/
	static final short ATTR_PROTECTED = 0x0020;
	static final short ATTR_ALPHANUM = 0x0010;
	/**
	 * The two display bits are separate flags; masking with ATTR_DISPLAY1 | ATTR_DISPLAY2 (0x0C)
	 * leaves one of four values: 0x00, 0x04, 0x08 or 0x0C.
	 */
	static final short ATTR_DISPLAY1 = 0x0008;
	static final short ATTR_DISPLAY2 = 0x0004;
	static final short ATTR_MDT = 0x0001;
	/**
	 * 0xC0 is the union of EXT_ATTR_3270_REVERSE (0x80) and EXT_ATTR_3270_BLINK (0x40), so a
	 * nonzero value & 0xC0 does not by itself mean underline; compare the masked value with 0xC0
	 * to test for it.
	 */
	static final short EXT_ATTR_3270_UNDERLINE     = (short) 0xC0;
	static final short EXT_ATTR_3270_REVERSE       = (short) 0x80;
	static final short EXT_ATTR_3270_BLINK         = (short) 0x40;
	/**
	 * EBCDIC is 0x00, the state with no character-set bit set; EXT_ATTR_3270_DBCS at 0x06 equals
	 * EXT_ATTR_3270_CHAR (0x02) OR EXT_OPAQUE (0x04).
	 */
	static final short EXT_ATTR_3270_EBCDIC        = (short) 0x00;
	static final short EXT_ATTR_3270_APL           = (short) 0x01;
	static final short EXT_ATTR_3270_CHAR          = (short) 0x02;
	static final short EXT_ATTR_3270_DBCS          = (short) 0x06;
	static final short EXT_OPAQUE                  = (short) 0x04;


	/*************************************
	* 3270 Default Color
	*************************************/
	public static final short DEF_3270       = 0x0000;
	public static final short BLUE_3270      = 0x0008;
	public static final short RED_3270       = 0x0010;
	public static final short PINK_3270      = 0x0018;
	public static final short GREEN_3270     = 0x0020;
	public static final short TURQ_3270      = 0x0028;
	public static final short YELLOW_3270    = 0x0030;
	public static final short NEUT_3270      = 0x0038;

	/*************************************
	* 5250 attribute bits
	*************************************/
	static final short ATTR_5250_NORMAL              = 0x0080;
	static final short ATTR_5250_DISPLAY             = 0x0040;
	static final short ATTR_5250_PROTECTED           = 0x0020;
	static final short ATTR_5250_BRIGHT              = 0x0010;
	/**
	 * The field type is the value of attribute & 0x000E, compared for equality with one of the
	 * codes below. For example, NUM_ONLY is 0x000A = 0x8 | 0x2, so testing a single bit would also
	 * match ALPHA_ONLY (0x2) and DBCS_KATAKANA (0x8).
	 */
	static final short ATTR_5250_ALPHANUM_MASK       = 0x000E;
	static final short ATTR_5250_ALPHANUM            = 0x0000;
	static final short ATTR_5250_ALPHA_ONLY          = 0x0002;
	static final short ATTR_5250_NUM_SHIFT           = 0x0004;
	static final short ATTR_5250_NUM_PLUS            = 0x0006;
	static final short ATTR_5250_DBCS_KATAKANA       = 0x0008;
	/**
	 * ATTR_5250_BIDI_RTL and ATTR_5250_DBCS_KATAKANA share the value 0x0008, so the masked value
	 * alone does not tell them apart.
	 */
	static final short ATTR_5250_BIDI_RTL            = 0x0008;
	static final short ATTR_5250_NUM_ONLY            = 0x000A;
	static final short ATTR_5250_MAG_STRIPE          = 0x000C;
	static final short ATTR_5250_NUM_SIGNED          = 0x000E;
	static final short ATTR_5250_MODIFIED            = 0x0001;

	/**
	 * The 5250 extended flags are four separate high bits, 0x80 down to 0x10, unlike the 3270 set
	 * above, where underline is 0xC0.
	 */
	static final short EXT_ATTR_5250_REVERSE         = (short) 0x80;
	static final short EXT_ATTR_5250_UNDERLINE       = (short) 0x40;
	static final short EXT_ATTR_5250_BLINK           = (short) 0x20;
	static final short EXT_ATTR_5250_COLUMN_SEP      = (short) 0x10;


	/*************************************
	* 5250 DBCS bits
	*************************************/
	static final short DB_MIX                 = 0x0004;
	static final short DB_SOSI_EXIST          = 0x0020;
	static final short DB_CA_EXIST            = 0x0002;

	/**
	 * The DBATTR values are codes rather than independent flags: DBATTR_OPEN 0x0018 is ONLY |
	 * EITHER, and DBATTR_PURE 0x0009 is ONLY plus bit 0x0001.
	 */
	static final short DBATTR_DEFAULT         = (short) 0x0000;
	static final short DBATTR_ONLY            = (short) 0x0008;
	static final short DBATTR_EITHER          = (short) 0x0010;
	static final short DBATTR_OPEN            = (short) 0x0018;
	static final short DBATTR_PURE            = (short) 0x0009;


	/*************************************
	* 5250 Ideographic bits
	*************************************/
	static final short DB_DBCS                = (short) 0x0080;
	static final short DB_DB1                 = (short) 0x0040;
	static final short DB_SO                  = (short) 0x0020;
	static final short DB_SI                  = (short) 0x0010;
	static final short DB_DEAD                = (short) 0x0008;
	static final short DB_DBHIGH              = (short) 0x00C0;
	static final short DB_CLEAR               = (short) 0x0001;
	/**
	 * EBC_SO and EBC_SI are the EBCDIC shift-out and shift-in byte values, 0x0E and 0x0F; they sit
	 * beside the bit masks but are character codes, not flags.
	 */
	static final short EBC_SO                 = (short) 0x000E;
	static final short EBC_SI                 = (short) 0x000F;

	static final short DBDEFALT               = (short) 0x0000;

	/**
	 * The EXT_G_ masks use the high nibble (left 0x80, over 0x40, right 0x20, under 0x10) and the
	 * EXT_D_ masks use the low nibble in the same order; EXT_G_ALL 0x00F0 sets all four high bits.
	 */
	static final short EXT_G_LEFT             = (short) 0x0080;
	static final short EXT_G_OVER             = (short) 0x0040;
	static final short EXT_G_RIGHT            = (short) 0x0020;
	static final short EXT_G_UNDER            = (short) 0x0010;
	static final short EXT_G_ALL              = (short) 0x00F0;
	static final short EXT_D_LEFT             = (short) 0x0008;
	static final short EXT_D_OVER             = (short) 0x0004;
	static final short EXT_D_RIGHT            = (short) 0x0002;
	static final short EXT_D_UNDER            = (short) 0x0001;
	/**
	 * EXT_D_BOTH 0x000D is 0x8 | 0x4 | 0x1, that is left, over and under; EXT_D_RIGHT (0x0002) is
	 * not included.
	 */
	static final short EXT_D_BOTH             = (short) 0x000D;


	/*************************************
	* field selection criteria
	*************************************/
	static final int ALL_FIELDS = 0x00000000;
	static final int MODIFIED_FIELD = 0x00000001;
	static final int ALPHANUM_FIELD = 0x00000002;
	static final int HILIGHT_FIELD = 0x00000010;
	static final int PROTECTED_FIELD = 0x00000020;
	static final int DISPLAYABLE_FIELD = 0x00000040;
	static final int PENDETECTABLE_FIELD = 0x00000080;
	/**
	 * Each negative criterion is its positive partner shifted left by eight bits: MODIFIED 0x1
	 * becomes UNMODIFIED 0x100 and HILIGHT 0x10 becomes LOLIGHT 0x1000. The same holds for
	 * alphanumeric/numeric, protected, displayable and pen-detectable.
	 */
	static final int UNMODIFIED_FIELD = 0x00000100;
	static final int NUMERIC_FIELD = 0x00000200;
	static final int LOLIGHT_FIELD = 0x00001000;
	static final int UNPROTECTED_FIELD = 0x00002000;
	static final int NON_DISPLAYABLE_FIELD = 0x00004000;
	static final int NON_PENDETECTABLE_FIELD = 0x00008000;


	// PS function - EFA Attribute
	static final short EXT_REVERSE = 0x0080; // ReverseVideo
	static final short EXT_BLINK   = 0x0040; // Blink Field
	static final short EXT_UNDERLN = 0x0020; // UnderLine Field
	static final short EXT_COL_SEP = 0x0010; // Vertical Separator
	static final short EXT_NORMAL  = 0x0000;
	// 3270
	static final short EXT_NON_ERASEABLE = 0x0007; // Extended Attribute for 3270
													   // Non-Erasable
	// EFA DBCS and Begin Pell Field Mark
	static final short EXT_DBCS      = 0x0003;
	/**
	 * The two SET markers lie above the low byte (0x0100 and 0x0200), so they can be ORed onto any
	 * 8-bit EFA value without overlap.
	 */
	static final short EXT_EFA_FG_SET  = 0x0100; // Foreground Color Attribute has
												    // been SET
	static final short EXT_EFA_APL_SET = 0x0200; // APL/TEXT attribute has been
													 // changed, NS transparency,
													 // CS transparency
	static final short DUP_CHAR       = 0x1c;
	static final short FIELD_MARK     = 0x1e;

    // PS function
	// Line Attribute values
	static final int EXT_LINEATTR_NORMAL                = 0x00000000;
	static final int EXT_LINEATTR_DBLWID                = 0x00000001;
	static final int EXT_LINEATTR_DBLWID_DBLHT_TOP      = 0x00000002;
	static final int EXT_LINEATTR_DBLWID_DBLHT_BOT      = 0x00000004;
	static final int EXT_LINEATTR_CHECK                 = 0x000000FF;
}
