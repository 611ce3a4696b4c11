/*
 * Describes a terminal session bean to JavaBeans introspection, so a builder tool can list its
 * editable properties, callable methods and event sets, each with a localized label and, for
 * properties, an editor class. The constructor hands the bean class and its customizer class to
 * the HODBeanInfo base. getPropertyDescriptors merges twelve themed groups, each built by its own
 * get...PropertyDescriptors method, and appends the base's descriptors at the end. Every group
 * takes property names from Session.SessionProperties by index and fetches display text through
 * env.getMessage. Editor, event and listener classes are loaded by name on first use through
 * classForName and cached in static fields that all instances share.
 */
package com.ibm.eNetwork.beans.HOD;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/** Session Bean Information Object<br>
 */
public class SessionBeanInfo extends HODBeanInfo
{

	/**
	 * Each static Class field here starts null and is filled the first time an expression of the
	 * form field == null ? field = classForName(...) : field runs; that assignment inside the
	 * conditional both stores the loaded class and yields it, so later uses skip the lookup. The
	 * fields are static, so the cache is shared by every SessionBeanInfo instance for the life of
	 * the class.
	 */
	static Class sessionClass = null;
	static Class sessionCustomizerClass = null;
	static Class sessionTypeEditorClass = null;
	static Class codePageEditorClass = null;
	static Class cicsGwCodePageEditorClass = null;
	static Class screenSizeEditorClass = null;
	static Class integerPropertyEditorClass = null;
	static Class stringPropertyEditorClass = null;
	/**
	 * Shared by many groups: the on/off, string, integer and password editors are reused across
	 * base, VT, SLP, SSL, cut/copy/paste, SSH and client proxy entries, so whichever group runs
	 * first loads them.
	 */
	static Class onOffEditorClass = null;
	static Class terminalTypeEditorClass = null;
	static Class vtcrEditorClass = null;
	static Class vtbdEditorClass = null;
	static Class vtanEditorClass = null;
	static Class numeralShapeDispEditorClass = null;
	static Class textTypeDispEditorClass = null;
	static Class bidiModeEditorClass = null;
	static Class cursorDirectionEditorClass = null;
	static Class historySizeEditorClass = null;
	static Class vtIdEditorClass = null;
	static Class lumLicensingEditorClass = null;
	static Class sslCertificatePromptHowOftenEditorClass = null;
	static Class passwordEditorClass = null;
	static Class sslCertificateSourceEditorClass = null;

	/**
	 * Editors for the BIDI group, then the Thai group's display-mode editor and the cut/copy/paste
	 * group's tab-options editor; none of these is loaded until its group is built.
	 */
	static Class numeralShapeEditorClass = null;
	static Class textTypeEditorClass = null;
	static Class textOrientationEditorClass = null;
	static Class lamAlefEditorClass = null ;
	static Class roundTripEditorClass = null;
	static Class rtlUnicodeEditorClass = null;
	static Class thaiDisplayModeEditorClass = null;
	static Class pasteTabOptionsEditorClass = null;

	/**
	 * sendKeyEventClass is the parameter type given for sendKeys in getMethodDescriptors, the four
	 * listener classes feed getEventSetDescriptors, and the two proxy editors feed
	 * getClientProxyPropertyDescriptors.
	 */
	static Class sendKeyEventClass = null;
	static Class psListenerClass = null;
	static Class commListenerClass = null;
	static Class oiaListenerClass = null;
	static Class guiListenerClass = null;
	static Class proxyTypeEditorClass = null;
	static Class proxyAuthenticationMethodEditorClass = null;
	/**
	 * Resolves the Session bean class and the SessionCustomizer class and passes both to the
	 * HODBeanInfo constructor.
	 */
	public SessionBeanInfo()
	{
		// These arguments are evaluated before the superclass constructor runs, and Java lets such
		// arguments touch only static members, which is why the caches they fill are static. If
		// either class cannot be found, classForName throws NoClassDefFoundError and the object is
		// never built.
		super(sessionClass == null ?
			sessionClass = classForName("com.ibm.eNetwork.beans.HOD.Session") :
			sessionClass
		,sessionCustomizerClass == null ?
		    sessionCustomizerClass = classForName("com.ibm.eNetwork.beans.HOD.SessionCustomizer") :
			sessionCustomizerClass
		);
	}
	/**
	 * Returns every property descriptor of the bean: the twelve groups defined here, followed by
	 * the base class's own list.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The joins nest from the inside out: base is joined with VT, that result with LUM, then
		// SLP, SSL, BIDI, host graphics, NonSC, Thai, cut/copy/paste, SSH and client proxy, and
		// last super.getPropertyDescriptors(), so twelve calls join thirteen arrays in that order.
		// Adding a group means adding one more arrayJoinNoDups( at the head and its getter as a
		// further argument here. Each group's array is rebuilt on every call; nothing is cached.
		return (PropertyDescriptor[])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		(PropertyDescriptor [])arrayJoinNoDups(
		getBasePropertyDescriptors(),
		getVTPropertyDescriptors()),
		getLUMPropertyDescriptors()),
		getSLPPropertyDescriptors()),
        getSSLPropertyDescriptors()),
		getBIDIPropertyDescriptors()),
		getHostGraphicsPropertyDescriptors()),
		getNonSCPropertyDescriptors()),
		getThaiPropertyDescriptors()),
		getCutCopyPastePropertyDescriptors()),
		getSSHPropertyDescriptors()),
    	getClientProxyPropertyDescriptors()),
		super.getPropertyDescriptors());
	}

	/**
	 * Builds the base group: sixteen descriptors from SessionProperties indices 0 to 6, 12, 16 to
	 * 19, 28, 29, 37 and 97, with labels from the "bean" message set.
	 */
	public PropertyDescriptor[] getBasePropertyDescriptors()
	{
		// One of the calls in this initializer must declare IntrospectionException, because Java
		// rejects a catch of a checked exception that the try body cannot throw.
		try
		{
			// Each entry is property(name, label, editor class). The indices are not contiguous,
			// and array position, not index value, fixes where a descriptor lands in the merged
			// list. Across all groups in this file no SessionProperties index is used twice, so a
			// new entry should take an unused index.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[0],
					env.getMessage("bean", "KEY_SS_SESSION_TYPE"),
					sessionTypeEditorClass == null ?
						sessionTypeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.SessionTypeEditor") :
						sessionTypeEditorClass
				),
				property(Session.SessionProperties[1],
					env.getMessage("bean", "KEY_SS_CODEPAGE"),
					codePageEditorClass == null ?
						codePageEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.CodePageEditor") :
						codePageEditorClass
				),
				property(Session.SessionProperties[2],
					env.getMessage("bean", "KEY_SS_CICS_GWCP"),
					cicsGwCodePageEditorClass == null ?
						cicsGwCodePageEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.CICSGWCodePageEditor") :
						cicsGwCodePageEditorClass
				),
				property(Session.SessionProperties[3],
					env.getMessage("bean", "KEY_SS_SCREEN_SIZE"),
					screenSizeEditorClass == null ?
						screenSizeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.ScreenSizeEditor") :
						screenSizeEditorClass
				),
				property(Session.SessionProperties[4],
					env.getMessage("bean", "KEY_SS_PORT"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[5],
					env.getMessage("bean", "KEY_SS_HOST"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[6],
					env.getMessage("bean", "KEY_SS_TN_ENHANCED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[12],
					env.getMessage("bean", "KEY_SS_LU_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[16],
					env.getMessage("bean", "KEY_SS_SERVICE_MGR_HOST"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[17],
					env.getMessage("bean", "KEY_SS_WORKSTATION_ID"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[18],
					env.getMessage("bean", "KEY_SS_SESSION_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[19],
					env.getMessage("bean", "KEY_SS_SESSION_ID"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[28],
					env.getMessage("bean", "KEY_SS_AUTO_CON"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[29],
					env.getMessage("bean", "KEY_SS_AUTO_RECON"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[37],
					env.getMessage("bean", "KEY_SS_CICS_SNAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),

				property(Session.SessionProperties[97],
					env.getMessage("bean", "KEY_TimeoutValueMS"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				)
			};


			// The array is handed back as is; getPropertyDescriptors feeds it straight into the
			// first join.
			return (propertyList);


		}
		catch(IntrospectionException e)
		{
			// Any failure discards the whole group: the result is null, not a partial array, and
			// the stack trace goes to standard error while the label line goes to standard output.
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			// A null group is passed unchanged into arrayJoinNoDups by getPropertyDescriptors, so
			// whatever that join does with null decides the merged result.
			return null;
		}
	}

	/**
	 * Builds the VT group: twenty descriptors for SessionProperties indices 30 to 36, 45, 46, 48
	 * to 51, 54 to 59 and 96. Most labels come from the "bean" message set; the four print
	 * entries, 56 to 59, take theirs from "hod".
	 */
	public PropertyDescriptor[] getVTPropertyDescriptors()
	{
		try
		{
			// VTANEditor serves both index 34 and index 35, and the on/off and string editors are
			// reused here as well; each reuse goes through the same cached field.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[30],
					env.getMessage("bean", "KEY_SS_VT_TERM_TYPE"),
					terminalTypeEditorClass == null ?
						terminalTypeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.TerminalTypeEditor") :
						terminalTypeEditorClass
				),
				property(Session.SessionProperties[31],
					env.getMessage("bean", "KEY_SS_VT_NL"),
					vtcrEditorClass == null ?
						vtcrEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.VTCREditor") :
						vtcrEditorClass
				),
				property(Session.SessionProperties[32],
					env.getMessage("bean", "KEY_SS_VT_BS"),
					vtbdEditorClass == null ?
						vtbdEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.VTBDEditor") :
						vtbdEditorClass
				),
				property(Session.SessionProperties[33],
					env.getMessage("bean", "KEY_SS_VT_LE"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[34],
					env.getMessage("bean", "KEY_SS_VT_CUR_MOD"),
					vtanEditorClass == null ?
						vtanEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.VTANEditor") :
						vtanEditorClass
				),
				property(Session.SessionProperties[35],
					env.getMessage("bean", "KEY_SS_VT_KP_MOD"),
					vtanEditorClass == null ?
						vtanEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.VTANEditor") :
						vtanEditorClass
				),
				property(Session.SessionProperties[36],
					env.getMessage("bean", "KEY_SS_VT_AUTOWRAP"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[45],
					env.getMessage("bean", "KEY_SS_VT_REVERSE_SCREEN"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[46],
					env.getMessage("bean", "KEY_SS_VT_ANS_BACK_MSG"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[48],
					env.getMessage("bean", "KEY_SS_NUM_SHAPE_DISP"),
					numeralShapeDispEditorClass == null ?
						numeralShapeDispEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.NumeralShapeDispEditor") :
						numeralShapeDispEditorClass
				),
				property(Session.SessionProperties[49],
					env.getMessage("bean", "KEY_SS_TEXT_TYPE_DISP"),
					textTypeDispEditorClass == null ?
						textTypeDispEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.TextTypeDispEditor") :
						textTypeDispEditorClass
				),
				property(Session.SessionProperties[50],
					env.getMessage("bean", "KEY_SS_BIDI_MODE"),
					bidiModeEditorClass == null ?
						bidiModeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.BIDIModeEditor") :
						bidiModeEditorClass
				),
				property(Session.SessionProperties[51],
					env.getMessage("bean", "KEY_SS_CURSOR_DIRECTION"),
					cursorDirectionEditorClass == null ?
						cursorDirectionEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.CursorDirectionEditor") :
						cursorDirectionEditorClass
				),
				property(Session.SessionProperties[54],
					env.getMessage("bean", "KEY_SS_HISTORY"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[55],
					env.getMessage("bean", "KEY_SS_HISTORY_SIZE"),
					historySizeEditorClass == null ?
						historySizeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.HistorySizeEditor") :
						historySizeEditorClass
				),

                //print props
                property(Session.SessionProperties[56],
					env.getMessage("hod", "KEY_PRINT_DESTINATION"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
                property(Session.SessionProperties[57],
					env.getMessage("hod", "KEY_PRINT_FILE_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
                property(Session.SessionProperties[58],
					env.getMessage("hod", "KEY_PRINT_SEPARATE_FILES"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
                property(Session.SessionProperties[59],
					env.getMessage("hod", "KEY_PRINT_PRINTER_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),

				property(Session.SessionProperties[96],
					env.getMessage("bean", "KEY_SS_VT_ID"),
					vtIdEditorClass == null ?
						vtIdEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.VTIDEditor") :
						vtIdEditorClass
				)
			};
			// On success the array holds exactly the twenty entries listed above, in the order
			// written.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			// The error text is shared with the base group, so a log line alone does not show
			// which group failed; the stack trace does.
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the LUM group from SessionProperties indices 13, 14 and 15: an integer field, a field
	 * with its own LumLicensingEditor, and a string field.
	 */
	public PropertyDescriptor[] getLUMPropertyDescriptors()
	{
		try
		{
			// The integer and string editors may already be loaded by the base group; if this
			// group runs first, it loads them and the base group reuses them.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[13],
					env.getMessage("bean", "KEY_SS_LUM_PORT"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[14],
					env.getMessage("bean", "KEY_SS_LUM_LICENSING"),
					lumLicensingEditorClass == null ?
						lumLicensingEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.LumLicensingEditor") :
						lumLicensingEditorClass
				),
				property(Session.SessionProperties[15],
					env.getMessage("bean", "KEY_SS_LUM_SERVER"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				)
			};

			// Three descriptors on success; on failure the catch below yields null for the whole
			// group.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Builds the SLP group from SessionProperties indices 7 to 11, all labelled from the "hod"
	 * message set rather than "bean".
	 */
	public PropertyDescriptor[] getSLPPropertyDescriptors()
	{
		try
		{
			// Index 7 and index 10 use the on/off editor, 8 and 9 the string editor, and 11 the
			// integer editor.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[7],
					env.getMessage("hod", "KEY_SLP_ENABLED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[8],
					env.getMessage("hod", "KEY_SLP_AS400_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[9],
					env.getMessage("hod", "KEY_SLP_SCOPE"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[10],
					env.getMessage("hod", "KEY_SLP_THIS_SCOPE_ONLY"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[11],
					env.getMessage("hod", "KEY_SLP_MAX_WAIT_TIME"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				)
			};

			// Five descriptors on success, in index order 7 to 11.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}
	/***********SSL PropertyDescriptors *******/
	public PropertyDescriptor[] getSSLPropertyDescriptors()
	{
		// Builds the SSL group: ten descriptors for SessionProperties indices 20 to 26, 41, 70 and
		// 71, with labels drawn from both the "bean" and "hod" message sets.
		try
		{
			// Index 41 uses PasswordEditor, while 26 and 71 each have an editor of their own
			// loaded only by this group.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[20],
					env.getMessage("bean", "KEY_SS_SSL"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[21],
					env.getMessage("bean", "KEY_SS_SSL_TN_NEGOTIATED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[22],
					env.getMessage("bean", "KEY_SS_SSL_S_AUTH"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[23],
					env.getMessage("bean", "KEY_SS_SSL_CERT_PROV"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[24],
					env.getMessage("bean", "KEY_SS_SSL_CERT_URL"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),

				property(Session.SessionProperties[25],
					env.getMessage("hod", "KEY_SSL_CERTIFICATE_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),

				property(Session.SessionProperties[26],
					env.getMessage("hod", "KEY_SSL_CERTIFICATE_PROMPT_HOW_OFTEN"),
					sslCertificatePromptHowOftenEditorClass == null ?
						sslCertificatePromptHowOftenEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.SSLCertificatePromptHowOftenEditor") :
						sslCertificatePromptHowOftenEditorClass
				),

				property(Session.SessionProperties[41],
					env.getMessage("bean", "KEY_SS_SSL_CERT_PASS"),
					passwordEditorClass == null ?
						passwordEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor") :
						passwordEditorClass
				),

				property(Session.SessionProperties[70],
					env.getMessage("hod", "SSL_BROWSER_KEYRING_ADDED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[71],
					env.getMessage("hod", "KEY_SSL_CERTIFICATE_SOURCE"),
					sslCertificateSourceEditorClass == null ?
						sslCertificateSourceEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.SSLCertificateSourceEditor") :
						sslCertificateSourceEditorClass
				)
			};

			// Ten descriptors on success; the catch below turns any IntrospectionException into
			// null.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * Builds the BIDI group from SessionProperties indices 38 to 40, 52, 53, 98, 99 and 117; six
	 * of its eight entries load editors that no other group uses.
	 */
	public PropertyDescriptor[] getBIDIPropertyDescriptors()
	{
		try
		{
			// Indices 52 and 53 share the on/off editor; the rest each have a dedicated editor
			// cached in the fields declared for this group.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[38],
					env.getMessage("bean", "KEY_SS_NUM_SHAPE"),
					numeralShapeEditorClass == null ?
						numeralShapeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.NumeralShapeEditor") :
						numeralShapeEditorClass
				),
				property(Session.SessionProperties[39],
					env.getMessage("bean", "KEY_SS_TEXT_TYPE"),
					textTypeEditorClass == null ?
						textTypeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.TextTypeEditor") :
						textTypeEditorClass
				),
				property(Session.SessionProperties[40],
					env.getMessage("bean", "KEY_SS_TEXT_ORIENTATION"),
					textOrientationEditorClass == null ?
						textOrientationEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.TextOrientationEditor") :
						textOrientationEditorClass
				),

				property(Session.SessionProperties[52],
					env.getMessage("bean", "KEY_SS_SYM_SWAP_ENABLED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[53],
					env.getMessage("bean", "KEY_SS_NUM_SWAP_ENABLED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[98],
					env.getMessage("bean", "KEY_SS_LAMALEF"),
					lamAlefEditorClass == null ?
						lamAlefEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.LamAlefEditor") :
						lamAlefEditorClass
				),
				property(Session.SessionProperties[99],
					env.getMessage("bean", "KEY_SS_ROUNDTRIP"),
					roundTripEditorClass == null ?
						roundTripEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.RoundTripEditor") :
						roundTripEditorClass
				),
				property(Session.SessionProperties[117],
					env.getMessage("bean", "KEY_SS_RTLUNICODE"),
					rtlUnicodeEditorClass == null ?
						rtlUnicodeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.RTLUnicodeEditor") :
						rtlUnicodeEditorClass
				)
			};
			// Eight descriptors on success.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}

	}
	/**
	 * Builds the host graphics group: index 42 with the on/off editor and index 43 with the string
	 * editor, both labelled from "hod".
	 */
	public PropertyDescriptor[] getHostGraphicsPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[42],
					env.getMessage("hod", "KEY_HOST_GRAPHICS"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[43],
					env.getMessage("hod", "KEY_CELL_SIZE"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				)
			};
			// Two descriptors on success; any IntrospectionException goes to the catch below,
			// which yields null.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Builds the NonSC group from SessionProperties indices 27 and 44, both on/off properties,
	 * with one label from "bean" and one from "hod".
	 */
	public PropertyDescriptor[] getNonSCPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[27],
					env.getMessage("bean", "KEY_SS_NUM_FIELD"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[44],
					env.getMessage("hod", "KEY_ENPTUI"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				)
			};
			// Two descriptors on success, index 27 first.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getBasePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the Thai group: a single descriptor for SessionProperties index 47.
	 */
	public PropertyDescriptor[] getThaiPropertyDescriptors()
	{
		try
		{
			// The trailing comma after the only entry is legal in a Java array initializer and
			// adds no element, so the array length stays one.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[47],
					env.getMessage("bean", "KEY_SS_THAI_DISPLAY_MODE"),
					thaiDisplayModeEditorClass == null ?
						thaiDisplayModeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.ThaiDisplayModeEditor") :
						thaiDisplayModeEditorClass
				),
			};
			// A one-element array on success.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			// Unlike most groups above, this error text names its own method.
			System.out.println("getThaiPropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the cut/copy/paste group: twenty descriptors for SessionProperties indices 60 to 69,
	 * 79, 80 and 101 to 108, all labelled from "bean".
	 */
	public PropertyDescriptor[] getCutCopyPastePropertyDescriptors()
	{
		try
		{
			// Entries are not in index order: 79 follows 61 and 80 follows 67, so in the merged
			// list those two appear beside related entries rather than after 69.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[60],
					env.getMessage("bean", "KEY_CCP_PASTE_FIELD_WRAP"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[61],
				    env.getMessage("bean", "KEY_CCP_PASTE_WORD_LINE_WRAP"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[79],
					env.getMessage("bean", "KEY_CCP_PASTE_WORD_BREAK"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[62],
				    env.getMessage("bean", "KEY_CCP_PASTE_TO_TRIMMED_AREA"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[63],
				    env.getMessage("bean", "KEY_CCP_PASTE_STOP_PRO_LINE"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[64],
					env.getMessage("bean", "KEY_CCP_PASTE_TAB_OPTIONS"),
						pasteTabOptionsEditorClass == null ?
							pasteTabOptionsEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasteTabOptionsEditor") :
							pasteTabOptionsEditorClass
				),
				property(Session.SessionProperties[65],
					env.getMessage("bean", "KEY_CCP_PASTE_TAB_COLUMNS"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[66],
					env.getMessage("bean", "KEY_CCP_PASTE_TAB_SPACES"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[67],
					env.getMessage("bean", "KEY_CCP_COPY_ONLY_IF_TRIMMED"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[80],
				    env.getMessage("bean", "KEY_CCP_COPY_ALT_SIGN_LOCATION"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[68],
					env.getMessage("bean", "KEY_CCP_TRIM_RECT_SIZING_HANDLES"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[69],
					env.getMessage("bean", "KEY_CCP_TRIM_RECT_REMAIN_AFTER"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[101],
				    env.getMessage("bean", "KEY_CCP_ENTRYASSIST_DOCMODE"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[102],
					env.getMessage("bean", "KEY_CCP_ENTRYASSIST_STARTCOL"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[103],
					env.getMessage("bean", "KEY_CCP_ENTRYASSIST_ENDCOL"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[104],
				    env.getMessage("bean", "KEY_CCP_ENTRYASSIST_BELL"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				),
				property(Session.SessionProperties[105],
				    env.getMessage("bean", "KEY_CCP_ENTRYASSIST_BELLCOL"),
				    integerPropertyEditorClass == null ?
					    integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
					    integerPropertyEditorClass
				),
				property(Session.SessionProperties[106],
				    env.getMessage("bean", "KEY_CCP_ENTRYASSIST_TABSTOP"),
				    integerPropertyEditorClass == null ?
					    integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
					    integerPropertyEditorClass
				),
				property(Session.SessionProperties[107],
					env.getMessage("bean", "KEY_CCP_ENTRYASSIST_TABSTOPS"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[108],
				    env.getMessage("bean", "KEY_CCP_ENTRYASSIST_DOCWORDWRAP"),
				    onOffEditorClass == null ?
					    onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
					    onOffEditorClass
				)
			};
			// Twenty descriptors on success.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getCutCopyPastePropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the SSH group from SessionProperties indices 109 to 115, with labels from "hod";
	 * indices 110, 113 and 115 use PasswordEditor.
	 */
	public PropertyDescriptor[] getSSHPropertyDescriptors()
	{
		try
		{
			// As in the Thai group, the comma after the last entry adds no element; the array
			// holds seven descriptors.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[109],
					env.getMessage("hod", "FTP_CONN_USERID"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[110],
					env.getMessage("hod", "FTP_CONN_PASSWORD"),
					passwordEditorClass == null ?
						passwordEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor") :
						passwordEditorClass
				),
				property(Session.SessionProperties[111],
					env.getMessage("hod", "KEY_SSH_USE_PK_AUTHENTICATION"),
					onOffEditorClass == null ?
						onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor") :
						onOffEditorClass
				),
				property(Session.SessionProperties[112],
					env.getMessage("hod", "KEY_SSH_KS_FILE_PATH"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[113],
					env.getMessage("hod", "KEY_SSH_KS_PASSWORD"),
					passwordEditorClass == null ?
						passwordEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor") :
						passwordEditorClass
				),
				property(Session.SessionProperties[114],
					env.getMessage("hod", "KEY_SSH_PK_ALIAS"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[115],
					env.getMessage("hod", "KEY_SSH_PK_ALIAS_PASSWORD"),
					passwordEditorClass == null ?
						passwordEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor") :
						passwordEditorClass
				),
			};
			// Seven descriptors on success; the catch below handles any IntrospectionException.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getSSHPropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lists the bean's callable methods: startCommunication, stopCommunication and sendKeys,
	 * placed ahead of the base class's method descriptors.
	 */
	public MethodDescriptor[] getMethodDescriptors()
	{
		try
		{
			// The two-argument method(...) is used for methods without parameters; the
			// three-argument form passes SendKeyEvent as the parameter class for sendKeys. These
			// are joined with arrayJoin, not arrayJoinNoDups.
			return (MethodDescriptor[])arrayJoin(
				new MethodDescriptor[] {
					method( "startCommunication",env.getMessage("bean", "KEY_SS_START_COMM")),
					method( "stopCommunication",env.getMessage("bean", "KEY_SS_STOP_COMM")),
					method( "sendKeys",env.getMessage("bean", "KEY_SENDKEYS"),
						sendKeyEventClass == null ?
							sendKeyEventClass = classForName("com.ibm.eNetwork.beans.HOD.event.SendKeyEvent") :
							sendKeyEventClass
					)
				}, super.getMethodDescriptors()
			);
		} catch (Exception e) {
			// Any Exception raised while building the three descriptors drops all three and falls
			// back to the base list alone. NoClassDefFoundError from classForName is an Error, not
			// an Exception, so it is not caught here and propagates.
			System.out.println("getMethodDescriptors EXCEPTION: calling super");
			e.printStackTrace();
			return super.getMethodDescriptors();
		}
	}

	/**
	 * Lists four event sets, named PSEvent, CommEvent, OIAEvent and GUIEvent, each with its
	 * listener interface and a "bean" label, placed ahead of the base class's event sets.
	 */
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		try
		{
			// Note the argument order for event(...): set name, then listener class, then label,
			// which differs from property(...), where the label comes second.
			return (EventSetDescriptor[])arrayJoin(
				new EventSetDescriptor[] {
					event(
						"PSEvent",
							psListenerClass == null ?
								psListenerClass = classForName("com.ibm.eNetwork.beans.HOD.event.PSListener") :
								psListenerClass,
						env.getMessage("bean", "KEY_PS_EVT")
					),
					event(
						"CommEvent",
							commListenerClass == null ?
								commListenerClass = classForName("com.ibm.eNetwork.beans.HOD.event.CommListener") :
								commListenerClass,
						env.getMessage("bean", "KEY_COMM_EVT")
					),
					event(
						"OIAEvent",
							oiaListenerClass == null ?
								oiaListenerClass = classForName("com.ibm.eNetwork.beans.HOD.event.OIAListener") :
								oiaListenerClass,
						env.getMessage("bean", "KEY_OIA_EVT")
					),
					event(
						"GUIEvent",
							guiListenerClass == null ?
								guiListenerClass = classForName("com.ibm.eNetwork.beans.HOD.event.GUIListener") :
								guiListenerClass,
						env.getMessage("bean", "KEY_GUI_EVT")
					)

				}, super.getEventSetDescriptors()
			);

		} catch (IntrospectionException e) {
			// Only IntrospectionException is caught; on it the four event sets are dropped and the
			// base list alone is returned.
			System.out.println("getEventSetDescriptors EXCEPTION: calling super");
			e.printStackTrace();
			return super.getEventSetDescriptors();
		}
	}

	/**
	 * Returns the file name of the small icon for this bean; how the name is resolved to an image
	 * is decided by the caller.
	 */
	public String getImage16(){ return "sess16.gif"; }

	/**
	 * Returns the file name of the large icon, the counterpart of getImage16.
	 */
	public String getImage32(){ return "sess32.gif"; }

	/**
	 * Builds the client proxy group: six descriptors for SessionProperties indices 91, 95, 83, 94,
	 * 92 and 93, in that order, labelled from "bean".
	 */
	public PropertyDescriptor[] getClientProxyPropertyDescriptors()
	{
		try
		{
			// Index 83 and index 94 use editors that only this group loads, and 93 uses
			// PasswordEditor; the server name and port come first in the merged list despite their
			// higher indices.
			PropertyDescriptor[] propertyList =
			{
				property(Session.SessionProperties[91],
					env.getMessage("bean", "KEY_SS_PROXY_SERVER_NAME"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[95],
					env.getMessage("bean", "KEY_SS_PROXY_SERVER_PORT"),
					integerPropertyEditorClass == null ?
						integerPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.IntegerPropertyEditor") :
						integerPropertyEditorClass
				),
				property(Session.SessionProperties[83],
					env.getMessage("bean", "KEY_SS_PROXY_TYPE"),
					proxyTypeEditorClass == null ?
						proxyTypeEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.ProxyTypeEditor") :
						proxyTypeEditorClass
				),
				property(Session.SessionProperties[94],
					env.getMessage("bean", "KEY_SS_AUTHEN_METHOD"),
					proxyAuthenticationMethodEditorClass == null ?
						proxyAuthenticationMethodEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.ProxyAuthenticationMethodEditor") :
						proxyAuthenticationMethodEditorClass
				),
				property(Session.SessionProperties[92],
					env.getMessage("bean", "KEY_SS_PROXY_USERSID"),
					stringPropertyEditorClass == null ?
						stringPropertyEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.StringPropertyEditor") :
						stringPropertyEditorClass
				),
				property(Session.SessionProperties[93],
					env.getMessage("bean", "KEY_SS_PROXY_PASSWORD"),
					passwordEditorClass == null ?
						passwordEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.PasswordEditor") :
						passwordEditorClass
				)
			};

			// Six descriptors on success; this is the last group joined before the base class's
			// descriptors.
			return (propertyList);
		}
		catch(IntrospectionException e)
		{
			System.out.println("getClientProxyPropertyDescriptors EXCEPTION");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads a class by its fully qualified name. It is used inside conditional expressions, array
	 * initializers and superclass constructor arguments, where a checked exception could not be
	 * handled inline.
	 */
	static Class classForName ( String cName )
	{
		// Class.forName(String) uses the class loader that defined SessionBeanInfo and runs the
		// target's static initializers on first load.
		try { return Class.forName(cName); }
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException is turned into the unchecked
			// NoClassDefFoundError, carrying over only the message. Because it is an Error, none
			// of the catch blocks in this class intercept it, so a missing editor or listener
			// class stops the whole introspection call.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
