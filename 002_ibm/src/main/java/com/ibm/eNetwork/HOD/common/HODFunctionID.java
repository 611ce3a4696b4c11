/*
 * Maps each product function to a small integer ID, a name, a semicolon-separated list of
 * component names and a key for a text resource bundle. All of this lives in one static string
 * table, FunctionTable, whose row index is the ID. The int constants count up from EMUL3270 = 1,
 * each defined as the previous one plus 1, so their values line up with the table rows only while
 * both lists keep the same order. stringToID scans the name column to turn a name into an ID.
 * IDtoString, getComponentList and getFunctionKey range-check an ID and read one column of its
 * row, and the String overloads feed stringToID's result into the int versions. Failed lookups
 * print a message to standard output and return null or -1 instead of throwing.
 */
package com.ibm.eNetwork.HOD.common;

/**
* HODFunctionID.java
* <P>Purpose: This class provides the IDs and names used to
* identify any function in the product.
* <P>Responsibilities:
* <P>  * Define an ID for every function it is to know about.
* 	<P>  * Define a string representation for every function it is to know about.
* 	<P>  * Define a table mapping function: IDS->Strings<-->IDs
* 	<br>and the components required for each function.
* 	<P>  * Parse versions of Strings to IDs, and vice-versa.
* 	<br>NOTE: The HODFunction ID is the offset of its entry in the table; valid IDs start at 1.
* 	<P>Depends on:<Nothing>
*/
public final class HODFunctionID
{

    /**
     * The constructor
     */
    private HODFunctionID()
    {
    }

	/* Function ID definitions */
	public static final int START_FUNCTION = 0;
	/**
	 * IDs start at 1 because row 0 of FunctionTable, START_FUNCTION, is a placeholder that every
	 * lookup skips. Each later constant is the previous one plus 1, so inserting a constant in the
	 * middle shifts every ID after it. Its table row must then be inserted at the same position,
	 * or every later ID would read the wrong row.
	 */
	public static final int EMUL3270 = 1;
	/**
	 * A worked example of the chain: EMUL5250 = 1 + 1 = 2 and EMULVT = 3. Row 3 of FunctionTable
	 * holds "EMULVT" with components "HAVT;HAPRINT" and key "KEY_EMULVT".
	 */
	public static final int EMUL5250 = EMUL3270 + 1;
	public static final int EMULVT = EMUL5250 + 1;
	public static final int EMULCICS = EMULVT + 1;
	public static final int FILEXFER3270 = EMULCICS + 1;
	public static final int EMUL3270PRT = FILEXFER3270 + 1;
	/**
	 * SSL works out to 7 (EMUL3270PRT is 6), and row 7 of the table is {"SSL", "HASSL",
	 * "KEY_SSL"}.
	 */
	public static final int SSL = EMUL3270PRT + 1;
	public static final int MACRO = SSL + 1;
	public static final int KEYMAP = MACRO + 1;
	public static final int CLRMAP = KEYMAP + 1;
	public static final int CUTPASTE = CLRMAP + 1;
	public static final int HACL = CUTPASTE + 1;
	public static final int RESQNET = HACL + 1;
	public static final int SAVETOSERVER = RESQNET + 1;
	public static final int USERAPPLET = SAVETOSERVER + 1;
	public static final int HOD = USERAPPLET + 1;
	public static final int LUM = HOD + 1;
	public static final int RASTERFONT = LUM + 1;
	public static final int EMUL5250PRT = RASTERFONT + 1;
	public static final int HOSTGRAPHICS = EMUL5250PRT + 1;
	public static final int FILEXFER5250 = HOSTGRAPHICS + 1;
	public static final int FULLHOD = FILEXFER5250 + 1;
	public static final int SLP = FULLHOD + 1;
	public static final int IMPEXP = SLP + 1;
	public static final int ADDSESS = IMPEXP + 1;
	public static final int ALLOWCONNECT = ADDSESS + 1;
	public static final int ALLOWDISCONNECT = ALLOWCONNECT + 1;
	public static final int BOOKMARK = ALLOWDISCONNECT + 1;
	public static final int CONFIGSESS = BOOKMARK + 1;
	public static final int DELSESS = CONFIGSESS + 1;
	public static final int EDITBIDIOPTS = DELSESS + 1;
	public static final int EXITDESKTOP = EDITBIDIOPTS + 1;
	public static final int EXPSESS = EXITDESKTOP + 1;
	public static final int FILEXFER3270CHGDEF = EXPSESS + 1;
	public static final int FILEXFER3270CHGLST = FILEXFER3270CHGDEF + 1;
	public static final int FILEXFER3270RCV = FILEXFER3270CHGLST + 1;
	public static final int FILEXFER3270SND = FILEXFER3270RCV + 1;
	public static final int FILEXFER3270WRKLST = FILEXFER3270SND + 1;
	public static final int FILEXFER5250CHGDEF = FILEXFER3270WRKLST + 1;
	public static final int FILEXFER5250CHGLST = FILEXFER5250CHGDEF + 1;
	public static final int FILEXFER5250RCV = FILEXFER5250CHGLST + 1;
	public static final int FILEXFER5250SND = FILEXFER5250RCV + 1;
	public static final int FILEXFER5250WRKLST = FILEXFER5250SND + 1;
	public static final int FILEXFERCHGDEF = FILEXFER5250WRKLST + 1;
	public static final int FILEXFERCHGLST = FILEXFERCHGDEF + 1;
	public static final int FILEXFERRCV = FILEXFERCHGLST + 1;
	public static final int FILEXFERSND = FILEXFERRCV + 1;
	public static final int FILEXFERWRKLST = FILEXFERSND + 1;
	public static final int IMPSESS = FILEXFERWRKLST + 1;
	public static final int JUMPTOSESSION = IMPSESS + 1;
	public static final int KEYPAD = JUMPTOSESSION + 1;
	public static final int LOCKNUMFLD = KEYPAD + 1;
	public static final int MACRODEL = LOCKNUMFLD + 1;
	public static final int MACROEDIT = MACRODEL + 1;
	public static final int MACROELF = MACROEDIT + 1;
	public static final int MACROPLAY = MACROELF + 1;
	public static final int MACROREC = MACROPLAY + 1;
	public static final int MENUBAR = MACROREC + 1;
	public static final int PRINTSCREEN = MENUBAR + 1;
	public static final int RUNTHESAME = PRINTSCREEN + 1;
	public static final int SMARTCARD = RUNTHESAME + 1;
	public static final int SSLVIEWCC = SMARTCARD + 1;
	public static final int SSLVIEWIC = SSLVIEWCC + 1;
	public static final int STATUSBAR = SSLVIEWIC + 1;
	public static final int TBTEXT = STATUSBAR + 1;
	public static final int TNNEGOTIATED = TBTEXT + 1;
	public static final int TOGGLELIGHTPEN = TNNEGOTIATED + 1;
	public static final int TOOLBAR = TOGGLELIGHTPEN + 1;
	public static final int USERLOGOFF = TOOLBAR + 1;
	public static final int ENPTUI5250 = USERLOGOFF + 1;
	public static final int MACROSTOP = ENPTUI5250 + 1;
	public static final int MACROPAUSE = MACROSTOP + 1;
	public static final int BLINKMAP = MACROPAUSE + 1;
	public static final int ALWAYSENABLE = BLINKMAP + 1;
	public static final int ALWAYSDISABLE = ALWAYSENABLE + 1;
	public static final int STARTSESSION = ALWAYSDISABLE + 1;
	public static final int CLOSESESSION = STARTSESSION + 1;
	public static final int EMUL3270BIDI = CLOSESESSION + 1;
	public static final int EMUL3270THAI = EMUL3270BIDI + 1;
	public static final int EMUL3270HINDI = EMUL3270THAI + 1;
	public static final int EMUL5250BIDI = EMUL3270HINDI + 1;
	public static final int EMUL5250THAI = EMUL5250BIDI + 1;
	public static final int EMUL5250HINDI = EMUL5250THAI + 1;
	public static final int EMULVTBIDI = EMUL5250HINDI + 1;
	public static final int EMULVTTHAI = EMULVTBIDI + 1;
	public static final int EMULVTHINDI = EMULVTTHAI + 1;
	public static final int CPLATIN1A = EMULVTHINDI + 1;
	public static final int CPLATIN1B = CPLATIN1A + 1;
	public static final int CPRUSSIAN = CPLATIN1B + 1;
	public static final int CPTURKISH = CPRUSSIAN + 1;
	public static final int CPLATIN2 = CPTURKISH + 1;
	public static final int CPJAPANESE = CPLATIN2 + 1;
	public static final int CPKOREAN = CPJAPANESE + 1;
	public static final int CPCHINESE = CPKOREAN + 1;
	public static final int CPCHINESETRA = CPCHINESE + 1;
	public static final int CPHEBREW = CPCHINESETRA + 1;
	public static final int CPTHAI = CPHEBREW + 1;
	public static final int CPGREEK = CPTHAI + 1;
	public static final int CPARABIC = CPGREEK + 1;
	public static final int CI162 = CPARABIC + 1;
	public static final int IPMON = CI162 + 1;
	public static final int CLIENTAUTH = IPMON + 1;
	public static final int VIEWSECURITY = CLIENTAUTH + 1;
	public static final int MACROMANAGER = VIEWSECURITY + 1;
	public static final int HELP = MACROMANAGER + 1;
	public static final int EDITTHAIOPTS = HELP + 1;
	public static final int EDITHINDIIOPTS = EDITTHAIOPTS + 1;
	public static final int PRINTTESTPAGE = EDITHINDIIOPTS + 1;
	public static final int EJECTPAGE = PRINTTESTPAGE + 1;
	public static final int PAGEPROPERTIES = EJECTPAGE + 1;
	public static final int GRAPHICDISPLAY = PAGEPROPERTIES + 1;
	public static final int CANCELJOB = GRAPHICDISPLAY + 1;
	public static final int PRINT_PA1 = CANCELJOB + 1;
	public static final int PRINT_PA2 = PRINT_PA1 + 1;
	public static final int CPHINDI = PRINT_PA2 + 1;
	public static final int TRACE = CPHINDI + 1;
	public static final int HLLAPI = TRACE + 1;
	public static final int BATCHMODE = HLLAPI + 1;
	/**
	 * FTP is 119 by the same chain, and its row lists the single component "HAFTP" with key
	 * "KEY_FTP".
	 */
	public static final int FTP = BATCHMODE + 1;
	public static final int FILEXFERFTPSND = FTP + 1;
	public static final int FILEXFERFTPRCV = FILEXFERFTPSND + 1;
	public static final int FILEXFERFTPCHGDEF = FILEXFERFTPRCV + 1;
	public static final int INTEGRATEDFTP = FILEXFERFTPCHGDEF + 1;
	public static final int FTPTRANSFERMODE = INTEGRATEDFTP + 1;
	public static final int FTPVIEW = FTPTRANSFERMODE + 1;
	public static final int FTPDELETE = FTPVIEW + 1;
	public static final int FTPRENAME = FTPDELETE + 1;
	public static final int FTPMKDIR = FTPRENAME + 1;
	public static final int FTPQUOTE = FTPMKDIR + 1;
	public static final int PROGRESSBAR = FTPQUOTE + 1;
	public static final int IBMFONTS = PROGRESSBAR + 1;
	public static final int CONVERTER = IBMFONTS + 1;
	public static final int TOOLBARSETTING = CONVERTER + 1;
	public static final int PRINTERSETUP = TOOLBARSETTING + 1;
	public static final int SHOWURLS = PRINTERSETUP + 1;
	public static final int CONFIRMEXIT = SHOWURLS + 1;
	public static final int FILEXFERFTPSNDAS = CONFIRMEXIT + 1;
	public static final int FILEXFERFTPRCVAS = FILEXFERFTPSNDAS + 1;
	public static final int PRTSCRNSETUP = FILEXFERFTPRCVAS + 1;
	public static final int PRTSCRNPAGE = PRTSCRNSETUP + 1;
	public static final int PRTSCRNOPTIONS = PRTSCRNPAGE + 1;
	public static final int FTPTRANSFERBAR = PRTSCRNOPTIONS + 1;
	public static final int FTPHOSTDIRLIST = FTPTRANSFERBAR + 1;
	/**
	 * RTL_PRINT is the 144th constant in the unbroken chain from EMUL3270 = 1, so its value is
	 * 144.
	 */
	public static final int RTL_PRINT = FTPHOSTDIRLIST + 1;

	/**
	 * The blank lines only group the constants visually; the chain continues across them, so
	 * PROXY_SERVER is 145 and AUTO_IME is 146.
	 */
	public static final int PROXY_SERVER = RTL_PRINT + 1;
	public static final int AUTO_IME = PROXY_SERVER +1;
	public static final int INACTIVITY_TIMEOUT = AUTO_IME + 1;

	public static final int MACROSSO = INACTIVITY_TIMEOUT + 1;
	public static final int SYMMETRIC_SWAP = MACROSSO + 1;
	public static final int NUMERIC_SWAP = SYMMETRIC_SWAP + 1;
	public static final int LANGUAGE = NUMERIC_SWAP + 1;

	public static final int UNICODE_DATASTREAM = LANGUAGE + 1;
	public static final int SSH = UNICODE_DATASTREAM + 1;
	public static final int USER_MACRO_LIBRARY = SSH + 1;
	public static final int TEXTOIA = USER_MACRO_LIBRARY + 1;
	public static final int PROGRAMMABLE_HOD_API = TEXTOIA + 1;
	public static final int ZIPPRINT = PROGRAMMABLE_HOD_API + 1;
	/**
	 * MACRO_PRINT works out to 158, the highest ID. A new function would take MACRO_PRINT + 1 and
	 * needs its own row appended after the last table row. Each row holds the name, a
	 * semicolon-separated component list ("" when none are needed) and a resource key (some rows
	 * leave this "").
	 */
	public static final int MACRO_PRINT = ZIPPRINT + 1;

	/* The function list elements are : Function key name,
	* 		Component list, key used for the
	* 		text resource bundle mapping. 
	*/
	protected static final String[][] FunctionTable =
	{
		{"START_FUNCTION", "", "KEY_STARTFUNCTION"},
		{"EMUL3270", "HA3270", "KEY_EMUL3270"},
		{"EMUL5250", "HA5250", "KEY_EMUL5250"},
		{"EMULVT", "HAVT;HAPRINT", "KEY_EMULVT"},
		{"EMULCICS", "HACICS", "KEY_EMULCICS"},
		{"FILEXFER3270", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270"},
		{"EMUL3270PRT", "HA3270P;HA3270;HAPRINT", "KEY_EMUL3270PRT"},
		{"SSL", "HASSL", "KEY_SSL"},
		{"MACRO", "HAMACRT;HAMACUI;HODMAC", "KEY_MACRO"},
		{"KEYMAP", "HAKEYMP", "KEY_KEYMAP"},
		{"CLRMAP", "HACOLOR", "KEY_CLRMAP"},
		{"CUTPASTE", "", "KEY_CUTPASTE"},
		{"HACL", "", "KEY_HACL"},
		{"RESQNET", "SCCBASE", "KEY_RESQNET"},
		{"SAVETOSERVER", "", "KEY_SAVETOSERVER"},
		{"USERAPPLET", "HODAPPL", "KEY_USERAPPLET"},
		{"HOD", "", "KEY_HOD"},
		{"LUM", "HALUM", "KEY_LUM"},
		{"RASTERFONT", "", "KEY_RASTERFONT"},
		{"EMUL5250PRT", "HA5250P;HA5250;HAPRINT", "KEY_EMUL5250PRT"},
		{"HOSTGRAPHICS", "HAHOSTG;HA3270", "KEY_HOSTGRAPHICS"},
		{"FILEXFER5250", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250"},
		{"FULLHOD", "", "KEY_FULLHOD"},
		{"SLP", "HASLP", "KEY_SLP"},
		{"IMPEXP", "HODIMP", "KEY_IMPEXP"},
		{"ADDSESS", "", "KEY_ADDSESS"},
		{"ALLOWCONNECT", "", "KEY_ALLOWCONNECT"},
		{"ALLOWDISCONNECT", "", "KEY_ALLOWDISCONNECT"},
		{"BOOKMARK", "", "KEY_BOOKMARK"},
		{"CONFIGSESS", "HODCFG", "KEY_CONFIGSESS"},
		{"DELSESS", "", "KEY_DELSESS"},
		{"EDITBIDIOPTS", "HABIDI", "KEY_EDITBIDIOPTS"},
		{"EXITDESKTOP", "", "KEY_EXITDESKTOP"},
		{"EXPSESS", "HODIMP", "KEY_EXPSESS"},
		{"FILEXFER3270CHGDEF", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270CHGDEF"},
		{"FILEXFER3270CHGLST", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270CHGLST"},
		{"FILEXFER3270RCV", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270RCV"},
		{"FILEXFER3270SND", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270SND"},
		{"FILEXFER3270WRKLST", "HA3270X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER3270WRKLST"},
		{"FILEXFER5250CHGDEF", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250CHGDEF"},
		{"FILEXFER5250CHGLST", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250CHGLST"},
		{"FILEXFER5250RCV", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250RCV"},
		{"FILEXFER5250SND", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250SND"},
		{"FILEXFER5250WRKLST", "HA5250X;HAMACRT;HAXFER;HODCFG", "KEY_FILEXFER5250WRKLST"},
		{"FILEXFERCHGDEF", "HAXFER;HAMACRT;HODCFG", "KEY_FILEXFERCHGDEF"},
		{"FILEXFERCHGLST", "HAXFER;HAMACRT;HODCFG", "KEY_FILEXFERCHGLST"},
		{"FILEXFERRCV", "HAXFER;HAMACRT;HODCFG", "KEY_FILEXFERRCV"},
		{"FILEXFERSND", "HAXFER;HAMACRT;HODCFG", "KEY_FILEXFERSND"},
		{"FILEXFERWRKLST", "HAXFER;HAMACRT;HODCFG", "KEY_FILEXFERWRKLST"},
		{"IMPSESS", "HODIMP", "KEY_IMPSESS"},
		{"JUMPTOSESSION", "", "KEY_JUMPTOSESSION"},
		{"KEYPAD", "HAKEYPD", "KEY_KEYPAD"},
		{"LOCKNUMFLD", "", "KEY_LOCKNUMFLD"},
		{"MACRODEL", "HAMACRT;HAMACUI;HODMAC", "KEY_MACRODEL"},
		{"MACROEDIT", "HAMACRT;HAMACUI;HODMAC", "KEY_MACROEDIT"},
		{"MACROELF", "HAMACRT;HAMACUI;HODMAC", "KEY_MACROELF"},
		{"MACROPLAY", "HAMACRT;HAMACUI;HODMAC", "KEY_MACROPLAY"},
		{"MACROREC", "HAMACRT;HAMACUI;HODMAC", "KEY_MACROREC"},
		{"MENUBAR", "", "KEY_MENUBAR"},
		{"PRINTSCREEN", "", "KEY_PRINTSCREEN"},
		{"RUNTHESAME", "", "KEY_RUNTHESAME"},
		{"SMARTCARD", "", "KEY_SMARTCARD"},
		{"SSLVIEWCC", "HODSSL;HACLTAU", "KEY_SSLVIEWCC"},
		{"SSLVIEWIC", "HODSSL", "KEY_SSLVIEWIC"},
		{"STATUSBAR", "", "KEY_STATUSBAR"},
		{"TBTEXT", "", "KEY_TBTEXT"},
		{"TNNEGOTIATED", "HODSSL", "KEY_TNNEGOTIATED"},
		{"TOGGLELIGHTPEN", "", "KEY_TOGGLELIGHTPEN"},
		{"TOOLBAR", "", "KEY_TOOLBAR"},
		{"USERLOGOFF", "", "KEY_USERLOGOFF"},
		{"ENPTUI5250", "HA5250E;HA5250", "KEY_ENPTUI5250"},
		{"MACROSTOP", "", "KEY_MACROSTOP"},
		{"MACROPAUSE", "", "KEY_MACROPAUSE"},
		{"BLINKMAP", "HACOLOR", "KEY_BLINKMAP"},
		{"ALWAYSENABLE", "", "KEY_ALWAYSENABLE"},
		{"ALWAYSDISABLE", "", "KEY_ALWAYSDISABLE"},
		{"STARTSESSION", "", "KEY_STARTSESSION"},
		{"CLOSESESSION", "", "KEY_CLOSESESSION"},
		{"EMUL3270BIDI", "HA3270B;HA3270;HABIDI;HODBI", ""},
		{"EMUL3270THAI", "HA3270T;HA3270;HATHAI;HODTH", ""},
		{"EMUL3270HINDI", "HA3270H;HA3270;HAHINDI", ""},
		{"EMUL5250BIDI", "HA5250B;HA5250;HABIDI;HODBI", ""},
		{"EMUL5250THAI", "HA5250T;HA5250;HATHAI;HODTH", ""},
		{"EMUL5250HINDI", "HA5250H;HA5250;HAHINDI", ""},
		{"EMULVTBIDI", "HAVTB;HAVT;HABIDI;HODBI", ""},
		{"EMULVTTHAI", "HAVTT;HAVT;HATHAI;HODTH", ""},
		{"EMULVTHINDI", "HAVTH;HAVT;HAHINDI", ""},
		{"CPLATIN1A", "HACP1A", "KEY_PKGLATIN1A"},
		{"CPLATIN1B", "HACP1B", "KEY_PKGLATIN1B"},
		{"CPRUSSIAN", "HACPRU", "KEY_PKGRU"},
		{"CPTURKISH", "HACPTR", "KEY_PKGTR"},
		{"CPLATIN2", "HACPCE", "KEY_PKGCE"},
		{"CPJAPANESE", "HADBCS;HACPJA", "KEY_PKGJA"},
		{"CPKOREAN", "HADBCS;HACPKO", "KEY_PKGKO"},
		{"CPCHINESE", "HADBCS;HACPZH", "KEY_PKGZH"},
		{"CPCHINESETRA", "HADBCS;HACPTW", "KEY_PKGZHTW"},
		{"CPHEBREW", "HABIDI;HODBI;HACPHE;HAFNTHE", "KEY_PKGHE"},
		{"CPTHAI", "HATHAI;HODTH;HACPTH;HAFNTTH", "KEY_PKGTH"},
		{"CPGREEK", "HACPGR", "KEY_GREEK"},
		{"CPARABIC", "HABIDI;HODBI;HACPAR;HAFNTAR", "KEY_PKGAR"},
		{"CI162", "", "KEY_CI162"},
		{"IPMON", "HAIPMON", "KEY_IPMON"},
		{"CLIENTAUTH", "HACLTAU;HODSSL;HASSL", "KEY_CLT_AUTH"},
		{"VIEWSECURITY", "HODSSL;HASSL", "KEY_VIEW_SECURITY"},
		{"MACROMANAGER", "HAMACRT;HAMACUI;HODMAC", "KEY_MACROMANAGER"},
		{"HELP", "", "KEY_HELP"},
		{"EDITTHAIOPTS", "HATHAI", "KEY_EDITTHAIOPTS"},
		{"EDITHINDIOPTS", "HAHINDI", "KEY_EDITHINDIOPTS"},
		{"PRINTTESTPAGE", "HAPRINT", "KEY_PRINTTESTPAGE"},
		{"EJECTPAGE", "HAPRINT", "KEY_EJECTPAGE"},
		{"PAGEPROPERTIES", "HAPRINT", "KEY_PAGEPROPERTIES"},
		{"GRAPHICDISPLAY", "HAPRINT", "KEY_GRAPHICDISPLAY"},
		{"CANCELJOB", "HAPRINT", "KEY_CANCELJOB"},
		{"PRINT_PA1", "HAPRINT", "KEY_PRINT_PA1"},
		{"PRINT_PA2", "HAPRINT", "KEY_PRINT_PA2"},
		{"CPHINDI", "HACPHI;HAHINDI", "KEY_PKGHI"},
		{"TRACE", "HATRACE;HODCFG", "KEY_TRACE"},
		{"HLLAPI", "HODHLL", "KEY_HLLAPI"},
		{"BATCHMODE", "", "KEY_BATCHMODE"},
		{"FTP", "HAFTP", "KEY_FTP"},
		{"FILEXFERFTPSND", "HAFTP","KEY_FILEXFERSND"},
		{"FILEXFERFTPRCV", "HAFTP","KEY_FILEXFERRCV"},
		{"FILEXFERFTPCHGDEF", "HAFTP;HODCFG", "KEY_FILEXFERCHGDEF"},
		{"INTEGRATEDFTP", "HAFTP","KEY_LAUNCHFTPSESSION"},
		{"FTPTRANSFERMODE", "HAFTP","KEY_FTPTRANSFERMODE"},
		{"FTPVIEW", "HAFTP","KEY_FTPVIEW"},
		{"FTPDELETE", "HAFTP","KEY_FTPDELETE"},
		{"FTPRENAME", "HAFTP","KEY_FTPRENAME"},
		{"FTPMKDIR", "HAFTP","KEY_FTPMKDIR"},
		{"FTPQUOTE", "HAFTP","KEY_FTPQUOTE"},
		{"PROGRESSBAR", "HAFTP", "KEY_PROGRESSBAR"},
		{"IBMFONTS", "HAFNTIB;HAFNTAP", ""},
		{"CONVERTER", "HAFTP","KEY_CONVERTER"},
		{"TOOLBARSETTING", "HODTLBR;HAKEYMP;HAMACRT;HAMACUI;HODMAC","KEY_TOOLBARSETTING"},
		{"PRINTERSETUP", "HAPRINT","KEY_PRINTER"},
		{"SHOWURLS", "","KEY_SHOW_URLS"},
		{"CONFIRMEXIT", "","KEY_CONFIRM_EXIT"},
		{"FILEXFERFTPSNDAS", "HAFTP","KEY_FILEXFERSNDAS"},
		{"FILEXFERFTPRCVAS", "HAFTP","KEY_FILEXFERRCVAS"},
		{"PRTSCRNSETUP", "","KEY_PRTSCRNSETUP"},
		{"PRTSCRNPAGE", "","KEY_PRTSCRNPAGE"},
		{"PRTSCRNOPTIONS", "","KEY_PRTSCRNOPTIONS"},
		{"FTPTRANSFERBAR", "HAFTP","KEY_TRANSFERBAR"},
		{"FTPHOSTDIRLIST", "HAFTP","KEY_FTPHOSTDIRLIST"},
		{"RTL_PRINT", "HAPRINT","KEY_PRINT_RTL_FILE"},
		{"PROXY_SERVER","", ""},
		{"AUTO_IME","", ""},
		{"INACTIVIITY_TIMEOUT","", ""},
		{"MACROSSO","HAMACRT;HAMACUI;HODMAC", "KEY_MACROSSO"},
		{"SYMMETRIC_SWAP","HAPRINT", "KEY_PRINT_SYMMETRIC_SWAP"},
		{"NUMERIC_SWAP","HAPRINT", "KEY_PRINT_NUMERIC_SWAP"},
		{"LANGUAGE","HAPRINT", "KEY_LANGUAGE"},
		{"UNICODE_DATASTREAM","HA5250", "KEY_UNICODE5250"},
		{"SSH","HASSH", "KEY_SSH"},
		{"USER_MACRO_LIBRARY","", "KEY_MACROLIB"},
		{"TEXTOIA","", "KEY_TEXTOIA"},
		{"PROGRAMMABLE_HOD_API", "HODAPI;HAMACRT;HAMACUI","KEY_PROGRAMMABLE_HOD"},
		{"ZIPPRINT", "HODZP;HAMACRT;HAPRINT;HAPD3270;HAMACUI;HODMAC","KEY_ZIPPRINT"},
		{"MACRO_PRINT", "HAMACRT;HAPRINT;HAPD3270;HAMACUI;HODMAC","KEY_MACRO_PRINT"}
		};

	/**
	* StringtoID
	* <P>Purpose: A parser used to turn a string representation of an ID
	* into a HODFunction ID.
	* @param string the string representation.
	* @return the ID number, -1 if string invalid.
	*/

	public static final int stringToID(String string)
	{
		// -1 is the not-found result. The String overloads below treat any value below 1 as a
		// miss, so 0 is never returned as a real ID.
		int rc = -1;
		// Starting at 1 skips the START_FUNCTION row, so the name "START_FUNCTION" yields -1 just
		// like an unknown name. The match uses String.equals with the argument as receiver, so it
		// is exact and case-sensitive. A null argument throws NullPointerException rather than
		// returning -1. Example: "EMULVT" first matches at index 3, so the method returns 3.
		for (int index=1;index<FunctionTable.length;index++)
			if (string.equals(FunctionTable[index][0]))
			{
				// The row index is the ID, which is why the loop index can be returned directly
				// with no separate ID column.
				rc = index;
				// The break keeps the first row whose name matches, so if a name ever appeared
				// twice, its later row could never be found by name.
				break;
			}
		return (rc);
	}

	/**
	* IDtoString
	* <P>Purpose: A parser used to take id and return the string name
	* defined.
	* @param id the id of the function.
	* @return the retrieved function name, null if not found.
	*/
	public static final String IDtoString(int id)
	{
		// null is the failure result, whether the id fails the range test or the array access
		// throws.
		String rc = null;
		// The accepted range is 1 through FunctionTable.length inclusive, and 0 or negative ids
		// take the else branch. An id equal to the length passes this test but has no row. The
		// array access then throws ArrayIndexOutOfBoundsException, and the catch block turns that
		// into a printed message and a null return.
		if((id>=1)&&(id<=FunctionTable.length))
			try
			{
				// Column 0 of each row is the function's name. For example, id 7 reads "SSL".
				rc = FunctionTable[id][0];
			}
			catch (Exception e)
			{
				// Failures surface only as this console line. rc stays null and is returned, so
				// the caller sees null without any exception.
				System.out.println("StringtoID():Couldn't retrieve " +
					"function name for: " + id);
			}
		else
			System.out.println("StringtoID(): FunctionID not acceptable, " +
			"not in acceptable range.");

		// The result is either the name from column 0 or null; no other value is possible.
		return(rc);
	}

	/**
	* getComponentList
	* <P>Purpose: A parser retrieving the list of components defined for
	* the ID.
	* @param funcID the function id to be looked up.
	* @return the retrieved component lis for the function, null if not found.
	*/
	public static final String getComponentList(int funcID)
	{
		// null means the lookup failed. An empty string is a real result meaning the function
		// lists no components, as for CUTPASTE or HOD, so callers must tell "" apart from null.
		String rc = null;
		// The same inclusive bounds as IDtoString apply here. An id equal to FunctionTable.length
		// reaches the array access and ends up in the catch below.
		if ((funcID>=1)&&(funcID<=FunctionTable.length))
			try 
			{
				// Column 1 is one string with component names separated by semicolons and no
				// spaces, for example "HA3270P;HA3270;HAPRINT" for EMUL3270PRT. Splitting it into
				// separate names is left to the caller.
				rc = FunctionTable[funcID][1];
			}
			catch (Exception e)
			{
				// On an out-of-bounds index the exception is swallowed after this message, and rc
				// keeps its null value.
				System.out.println("getComponentList(): Couldn't retrieve " +
					"component list for: " + funcID);
			}
		else
			System.out.println("getComponentList(): FunctionID not acceptable, " +
			"not in acceptable range");

		return(rc);
	}

	/**
	* getComponentList
	* <P>Purpose: A parser retrieving the list of components defined for the
	* function name.
	* @param functionName the function name to be looked up.
	* @return	the retrieved component list for the function, null if not found.
	*/
	public static final String getComponentList(String functionName)
	{
		// This overload resolves the name to an ID first and then reuses the int overload, so both
		// share one range check and one column read.
		String rc = null;
		// Example: "SSL" resolves to 7, and getComponentList(7) returns "HASSL". An unknown name
		// resolves to -1.
		int id = stringToID(functionName);
		// Only a positive ID goes on to the int overload. A -1 from stringToID is reported here
		// and returns null without reaching the array.
		if (id >= 1)
			rc = getComponentList(id);
		else
			System.out.println("getComponentList(): Couldn't retrieve component " +
				"list for: " + functionName);
		// A null argument never reaches this line, because stringToID throws NullPointerException
		// on it first.
		return(rc);
	}

	/**
	* getFunctionKey
	* <P>Purpose: This is used to retrieve the key to the text bundle.
	* @param funcID the function id to be looked up.
	* @return the retrieved key list for the function, null if not found.
	*/
	public static final String getFunctionKey(int funcID)
	{
		// null means the id could not be looked up. A non-null result can still be "", because
		// some rows, such as EMUL3270BIDI, IBMFONTS and PROXY_SERVER, have no key.
		String rc = null;
		// The bounds match the other int lookups, including the case where an id equal to the
		// table length ends in the catch block.
		if ((funcID >=1)&&(funcID <= FunctionTable.length))
			try
			{
				// Column 2 holds the key into the text resource bundle. Keys are not unique:
				// FILEXFERFTPSND and FILEXFERSND both give "KEY_FILEXFERSND", so a key cannot be
				// mapped back to one function.
				rc = FunctionTable[funcID][2];
			}
			catch (Exception e)
			{
				// The message is printed and the exception is discarded, leaving rc as null for
				// the return below.
				System.out.println("getFunctionKey(): Couldn't retrieve " +
					"component list for: " + funcID);
			}
		else
			System.out.println("getFunctionKey(): FunctionID not acceptable, not " +
			"in acceptable range");

		// The caller receives the key string itself; turning it into display text through a
		// resource bundle is done elsewhere.
		return(rc);
	}

	/**
	* getFunctionKey
	* <P>Purpose: This is used to retrieve the key to the text bundle.
	* @param functionName the function name to be looked up.
	* @return the retrieved key for the function, null if not found.
	*/
	public static final String getFunctionKey(String functionName)
	{
		// The name-based variant returns null for an unknown name and for a name whose ID fails
		// the int overload's checks.
		String rc = null;
		// Example: "FTP" resolves to 119, and getFunctionKey(119) returns "KEY_FTP".
		int id = stringToID(functionName);
		// IDs below 1 come only from a failed name match, since stringToID never returns 0. This
		// test therefore separates misses from hits.
		if (id >= 1)
			rc = getFunctionKey(id);
		else
			System.out.println("getFunctionKey(): Couldn't retrieve component "+
			"list for: " + functionName);
		// Either outcome leaves a single return point: the key, "" for a keyless row, or null
		// after a printed message.
		return(rc);
	}

	/**
	* getFunctionListSize
	* <P>Purpose: This is used to retrieve the function list size.
	* @return the size of the list
	*/
	public static final int getFunctionListSize()
	{
		// The count includes the START_FUNCTION placeholder row, so the highest valid ID is this
		// value minus 1. A loop over every function runs from 1 up to, but not including, this
		// size.
		return(FunctionTable.length);
	}

}
