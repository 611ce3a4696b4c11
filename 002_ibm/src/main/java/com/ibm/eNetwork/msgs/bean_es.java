/*
 * Supplies Spanish text for 282 string keys by handing a fixed key/value table to Java's
 * ListResourceBundle, which does all the lookup work. The static initializer fills the shared
 * CONTENTS array once, when the class is initialized. getContents then returns that array, and the
 * base class reads it to build its key map the first time a key is requested from a bundle
 * instance. Because of the _es suffix, ResourceBundle.getBundle can pick this class for a Spanish
 * locale under the base name com.ibm.eNetwork.msgs.bean, and any key not found here falls through
 * to a parent bundle in that chain, if there is one. Nothing here formats or checks the text:
 * callers get each string exactly as written, including embedded quotes and trailing spaces.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so getContents is the only method it has to supply; handleGetObject,
 * getKeys and the fallback to a parent bundle all come from the base class.
 * ResourceBundle.getBundle creates the instance by reflection, so the class must stay public and
 * keep a public no-argument constructor, which here is the implicit one. When a key is in neither
 * this table nor any parent, getObject and getString throw MissingResourceException instead of
 * returning null.
 */
public class bean_es extends ListResourceBundle {
	/**
	 * Returns the same static array on every call, not a copy. ListResourceBundle reads it when it
	 * first loads its lookup map and takes element 0 of each row as the key, which must be a
	 * String, and element 1 as the value. A null in either position makes that load throw
	 * NullPointerException. Row order has no effect on which text a key returns, because lookups
	 * go through the map and not through the array.
	 */
	public Object[][] getContents() { return CONTENTS; }

	/**
	 * Sized to exactly 282 rows, indices 0 to 281, and the static block below assigns each one.
	 * The size and the assignments have to agree. An unassigned row stays a two-element array of
	 * nulls and makes the bundle fail when it loads. An index of 282 or more throws
	 * ArrayIndexOutOfBoundsException during class initialization, which surfaces as
	 * ExceptionInInitializerError. To add a key, raise this size by one and assign a row at the
	 * next free index. The inner [2] arrays are only placeholders: each assignment below replaces
	 * them with a new two-element array.
	 */
	private static final Object[][] CONTENTS = new Object[282][2];  

	static {
		// Static field initializers and static blocks run in textual order, so CONTENTS already
		// holds the 282-row array when this block starts filling it. Each row is {key, Spanish
		// text}. Keys are matched exactly and case-sensitively, so
		// getString("KEY_SS_VT_ANS_BACK_MSG") on this bundle returns the text on this row. Every
		// value in the table is a String, so getString's cast succeeds for every key listed here.
		CONTENTS[0] = new Object[]{"KEY_SS_VT_ANS_BACK_MSG","Mensaje de respuesta de mandato ENQ"};
		// Accented letters such as ó, á and ñ are written directly in the source. The file must
		// therefore be compiled with the encoding it was saved in; if the two differ, these
		// strings change silently and the wrong characters reach the user.
		CONTENTS[1] = new Object[]{"KEY_CCP_PASTE_FIELD_WRAP","Pegar con acomodación de campo"};
		CONTENTS[2] = new Object[]{"KEY_SS_THAI_DISPLAY_MODE","Modalidad de visualización para tailandés (sólo páginas de códigos para tailandés)"};
		CONTENTS[3] = new Object[]{"KEY_SEND_KEY_EVT","Teclas de envío"};
		CONTENTS[4] = new Object[]{"KEY_FOREGROUND","Color del primer plano"};
		CONTENTS[5] = new Object[]{"KEY_HostFileOrientation","Orientación de archivos del sistema principal por omisión (sólo páginas de códigos BIDI)"};
		CONTENTS[6] = new Object[]{"KEY_SS_SSL_CERT_URL","URL para el certificado de cliente"};
		CONTENTS[7] = new Object[]{"KEY_CCP_PASTE_WORD_BREAK","Pegar sin dividir palabras"};
		CONTENTS[8] = new Object[]{"KEY_CCP_PASTE_TO_TRIMMED_AREA","Pegar en área de recorte"};
		// This color description, like the other KEY_FG and KEY_BG rows, carries the format hint
		// (0x00rrggbb) as plain text. The bundle never parses it, so the hint reaches the user
		// exactly as written here.
		CONTENTS[9] = new Object[]{"KEY_FGWT","Primer plano blanco (0x00rrggbb)"};
		// Describes the value in seconds, while KEY_TimeoutValueMS at index 239 describes it in
		// milliseconds. They are separate keys, so editing the unit wording of one leaves the
		// other unchanged.
		CONTENTS[10] = new Object[]{"KEY_TimeoutValue","Duración del valor de tiempo de espera para las tareas del sistema principal (segundos)"};
		CONTENTS[11] = new Object[]{"KEY_SS_VT_LE","Habilitar eco local VT"};
		CONTENTS[12] = new Object[]{"KEY_FGLR","Primer plano rojo claro (0x00rrggbb)"};
		CONTENTS[13] = new Object[]{"KEY_SCR_BLOCK","Habilitar cursor de bloque"};
		CONTENTS[14] = new Object[]{"KEY_insertPromptEcho","Insertar secuencia de indicadores en la macro con un carácter de eco"};
		CONTENTS[15] = new Object[]{"KEY_SS_SESSION_NAME","Nombre de la sesión"};
		CONTENTS[16] = new Object[]{"KEY_SS_VT_REVERSE_SCREEN","Establecer modalidad de pantalla inversa VT"};
		CONTENTS[17] = new Object[]{"KEY_SS_SSL_CERT_PROMPT","Se ha solicitado el certificado al usuario"};
		CONTENTS[18] = new Object[]{"KEY_SS_BIDI_MODE","Modalidad BIDI (sólo páginas de códigos para árabe)"};
		CONTENTS[19] = new Object[]{"KEY_FGLM","Primer plano magenta claro (0x00rrggbb)"};
		CONTENTS[20] = new Object[]{"KEY_SCR_MOUSE","Manejar sucesos del ratón en pantalla"};
		CONTENTS[21] = new Object[]{"KEY_SCR_FNAME","Nombre del font"};
		// Keys that share a prefix, such as the KEY_J2EE_ rows that start here, are spread across
		// the array rather than kept together. To find every row of one group, search for the
		// prefix instead of reading a single block.
		CONTENTS[22] = new Object[]{"KEY_J2EE_TIMEOUT_4NEW_CONN_EST","Tiempo de espera para establecer una nueva conexión"};
		CONTENTS[23] = new Object[]{"KEY_PCCodePage","Página de códigos de PC utilizada durante la transferencia de archivos"};
		CONTENTS[24] = new Object[]{"KEY_FGLG","Primer plano verde claro (0x00rrggbb)"};
		CONTENTS[25] = new Object[]{"KEY_FGLC","Primer plano cian claro (0x00rrggbb)"};
		CONTENTS[26] = new Object[]{"KEY_KEY_RELEASED","Manejar sucesos keyReleased"};
		CONTENTS[27] = new Object[]{"KEY_FGLB","Primer plano azul claro (0x00rrggbb)"};
		CONTENTS[28] = new Object[]{"KEY_MMOTION_EVT","Movimiento del ratón"};
		CONTENTS[29] = new Object[]{"KEY_VMDefaultMode","Modalidad de transferencia por omisión VM/CMS"};
		CONTENTS[30] = new Object[]{"KEY_SS_PROXY_PASSWORD","La contraseña de usuario necesaria para la autenticación en el servidor proxy"};
		CONTENTS[31] = new Object[]{"KEY_MIN","Mínimo"};
		CONTENTS[32] = new Object[]{"KEY_CANCEL","Cancelar cambios efectuados en KeyRemap"};
		CONTENTS[33] = new Object[]{"KEY_LamAlefExpansion","Expansión de Lam Alef por omisión (sólo páginas de códigos en árabe)"};
		CONTENTS[34] = new Object[]{"KEY_MacDescr","Descripción de la macro"};
		CONTENTS[35] = new Object[]{"KEY_FOCUS","Transferir enfoque al bean"};
		CONTENTS[36] = new Object[]{"KEY_MVSGetText","Opciones de texto sistema principal a PC MVS/TSO"};
		CONTENTS[37] = new Object[]{"KEY_SS_LUM_LICENSING","Tipo de licencia de Gestión de uso de licencias"};
		CONTENTS[38] = new Object[]{"KEY_PSEVENTS","Manejar sucesos de PS"};
		CONTENTS[39] = new Object[]{"KEY_CCP_COPY_ONLY_IF_TRIMMED","Cortar/Copiar sólo si hay área de recorte"};
		CONTENTS[40] = new Object[]{"KEY_KEYPAD_PAD","Área visualizada"};
		CONTENTS[41] = new Object[]{"KEY_SCR_CUT","Cortar el bloque marcado para el área común"};
		CONTENTS[42] = new Object[]{"KEY_SCR_OIA_VIS","Habilitar el Área de información del operador"};
		CONTENTS[43] = new Object[]{"KEY_SCREEN","Manejar sucesos de pantalla"};
		CONTENTS[44] = new Object[]{"KEY_SS_LUM_PORT","Puerto de Gestión de uso de licencias"};
		CONTENTS[45] = new Object[]{"KEY_SIZE","Tamaño"};
		CONTENTS[46] = new Object[]{"KEY_CodePage","Página de códigos del sistema principal utilizada durante la transferencia de archivos"};
		CONTENTS[47] = new Object[]{"KEY_insertPrompt","Insertar secuencia de indicadores en la macro"};
		CONTENTS[48] = new Object[]{"KEY_CCP_ENTRYASSIST_BELLCOL","Columna en que se emitirá el sonido cuando entre el cursor"};
		CONTENTS[49] = new Object[]{"KEY_CCP_ENTRYASSIST_DOCMODE","Si la modalidad de documento está activa o no"};
		CONTENTS[50] = new Object[]{"KEY_MacInitPrompt","Solicitar todos los valores de los indicadores al inicio de una macro"};
		CONTENTS[51] = new Object[]{"KEY_SS_HISTORY","Modalidad de ventana de histórico"};
		CONTENTS[52] = new Object[]{"KEY_SS_VT_TERM_TYPE","Tipo de terminal VT"};
		CONTENTS[53] = new Object[]{"KEY_J2EE_COL_COORD_CURS_POS","Coordenada de columna de la posición del cursor"};
		CONTENTS[54] = new Object[]{"KEY_SS_ROUNDTRIP","Ida y vuelta (sólo páginas de códigos BIDI)"};
		CONTENTS[55] = new Object[]{"KEY_SS_AUTO_CON","Habilitar conexión automática"};
		CONTENTS[56] = new Object[]{"KEY_MacInitScreenBound","Insertar automáticamente esperas en pantalla comentadas"};
		CONTENTS[57] = new Object[]{"KEY_getMacroOutStr","Obtener macro actual utilizando una Corriente de salida"};
		CONTENTS[58] = new Object[]{"KEY_SS_PROXY_SERVER_PORT","Puerto del servidor proxy que se va a utilizar en la conexión de la sesión"};
		CONTENTS[59] = new Object[]{"KEY_CCP_PASTE_TAB_OPTIONS_FIELD","El tabulador avanza al campo siguiente"};
		CONTENTS[60] = new Object[]{"KEY_SS_SERVICE_MGR_HOST","Sistema principal del Gestor de servicios"};
		CONTENTS[61] = new Object[]{"KEY_OIAEVENTS","Manejar sucesos de OIA"};
		CONTENTS[62] = new Object[]{"KEY_SCR_CENTER","Habilitar centrado de texto de pantalla"};
		CONTENTS[63] = new Object[]{"KEY_SESSION_TYPE","Tipo de sesión de la sesión asociada"};
		CONTENTS[64] = new Object[]{"KEY_SCR_RULE","Habilitar líneas de regla"};
		// This value starts and ends with a double-quote character, produced by the escaped \"
		// marks, so any caller that displays it shows the quotes too. The entries at indices 66,
		// 73, 83, 160, 194, 236 and 270 are written the same way.
		CONTENTS[65] = new Object[]{"KEY_SS_TEXT_TYPE","\"Tipo de texto (sólo páginas de códigos BIDI)\""};
		CONTENTS[66] = new Object[]{"KEY_SS_NUM_FIELD","\"Habilitar bloqueo del campo numérico\""};
		CONTENTS[67] = new Object[]{"KEY_toString","Devolver el objeto de Macro como serie"};
		CONTENTS[68] = new Object[]{"KEY_macpanel","Paneles de macro"};
		CONTENTS[69] = new Object[]{"KEY_CICSPutBinary","Opciones binarias PC a sistema principal CICS"};
		// This value ends with a space just before its closing quote, and so do the entries at
		// indices 187 and 223. Lookups return the space unchanged, so any trimming is up to the
		// caller.
		CONTENTS[70] = new Object[]{"KEY_SS_PROXY_SERVER_NAME","Nombre del servidor proxy que se va a utilizar en la conexión de la sesión "};
		CONTENTS[71] = new Object[]{"KEY_OS400ProxyServerEnabled","Servidor proxy OS400 habilitado"};
		CONTENTS[72] = new Object[]{"KEY_VMGetBinary","Opciones binarias sistema principal a PC VM/CMS"};
		CONTENTS[73] = new Object[]{"KEY_SS_CICS_GWCP","\"Página de códigos de pasarela CICS\""};
		CONTENTS[74] = new Object[]{"KEY_OS400DefaultMode","Modalidad de transferencia por omisión OS400"};
		CONTENTS[75] = new Object[]{"KEY_CCP_ENTRYASSIST_ENDCOL","Columna final de los límites de la modalidad de documento"};
		CONTENTS[76] = new Object[]{"KEY_J2EE_COL_COORD_CURS_TO_RECO","Coordenada de columna del cursor a reconocer"};
		CONTENTS[77] = new Object[]{"KEY_BACKGROUND","Color de fondo"};
		CONTENTS[78] = new Object[]{"KEY_SS_SSL_CERT_REM","Recordar contraseña del certificado"};
		CONTENTS[79] = new Object[]{"KEY_SS_VT_ID","Establecer el ID del terminal VT"};
		CONTENTS[80] = new Object[]{"KEY_KEYPAD_LAYOUT","Distribución del área del teclado"};
		CONTENTS[81] = new Object[]{"KEY_BGGN","Fondo verde (0x00rrggbb)"};
		CONTENTS[82] = new Object[]{"KEY_CCP_PASTE_WORD_LINE_WRAP","Pegar con acomodación de palabra o línea"};
		CONTENTS[83] = new Object[]{"KEY_SS_NUM_SHAPE","\"Forma numérica (sólo páginas de códigos BIDI)\""};
		CONTENTS[84] = new Object[]{"KEY_record","Grabar una nueva macro"};
		CONTENTS[85] = new Object[]{"KEY_VMPutText","Opciones de texto PC a sistema principal VM/CMS"};
		CONTENTS[86] = new Object[]{"KEY_SS_SESSION_ID","ID de sesión"};
		CONTENTS[87] = new Object[]{"KEY_BGRD","Fondo rojo (0x00rrggbb)"};
		CONTENTS[88] = new Object[]{"KEY_SCR_3D","Habilitar pantalla en 3D"};
		CONTENTS[89] = new Object[]{"KEY_SS_SYM_SWAP_ENABLED","Intercambio simétrico habilitado (sólo sesiones 3270 en árabe)"};
		CONTENTS[90] = new Object[]{"KEY_J2EE_ENABLE_USE_USER_DATA","Habilitar uso de datos de usuario"};
		CONTENTS[91] = new Object[]{"KEY_CCP_PASTE_STOP_PRO_LINE","Detener pegado en línea protegida"};
		CONTENTS[92] = new Object[]{"KEY_J2EE_INTERACTION_MODE","Modalidad de interacción"};
		CONTENTS[93] = new Object[]{"KEY_TRACE_HANDLER","Manejar sucesos de rastreo"};
		CONTENTS[94] = new Object[]{"KEY_VMClear","Borrado de VM/CMS antes de transferencia"};
		CONTENTS[95] = new Object[]{"KEY_CCP_TRIM_RECT_SIZING_HANDLES","El rectángulo de recorte tiene puntos de ajuste de tamaño"};
		CONTENTS[96] = new Object[]{"KEY_J2EE_ROW_COORD_STR_TO_RECO","Coordenada de fila de la serie a reconocer"};
		CONTENTS[97] = new Object[]{"KEY_ButtonTextVisible","Mostrar el texto del botón"};
		CONTENTS[98] = new Object[]{"KEY_SCR_LPEN","Habilitar modalidad de lápiz fotosensible"};
		CONTENTS[99] = new Object[]{"KEY_SS_AUTHEN_METHOD","Tipo de autenticación requerida por el servidor proxy"};
		CONTENTS[100] = new Object[]{"KEY_FGHW","Primer plano blanco intenso (0x00rrggbb)"};
		CONTENTS[101] = new Object[]{"KEY_J2EE_USER_NAME","Nombre de usuario"};
		CONTENTS[102] = new Object[]{"KEY_PS_EVT","Espacio de presentación"};
		CONTENTS[103] = new Object[]{"KEY_SS_TN_ENHANCED","Habilitar soporte mejorado telnet"};
		CONTENTS[104] = new Object[]{"KEY_setMacroBuffRdr","Establecer macro actual utilizando un Lector en almacenamiento intermedio"};
		CONTENTS[105] = new Object[]{"KEY_SS_HOST","Nombre del sistema principal"};
		CONTENTS[106] = new Object[]{"KEY_COLOR_EVT","Correlación del color"};
		CONTENTS[107] = new Object[]{"KEY_CICSGetBinary","Opciones binarias sistema principal a PC CICS"};
		CONTENTS[108] = new Object[]{"KEY_OS400XferDstAddr","Dirección de destino de transferencia de archivos OS400"};
		CONTENTS[109] = new Object[]{"KEY_SS_CODEPAGE","Página de códigos"};
		CONTENTS[110] = new Object[]{"KEY_MVSGetBinary","Opciones binarias sistema principal a PC MVS/TSO"};
		CONTENTS[111] = new Object[]{"KEY_J2EE_ADD_DELAY_4HOST_UPDATE","Retardo adicional para actualizaciones del sistema principal"};
		CONTENTS[112] = new Object[]{"KEY_SCR_FSIZE_BOUND","Si el tamaño del font queda dentro del tamaño de la pantalla"};
		CONTENTS[113] = new Object[]{"KEY_RESET","Restablecer KeyRemap para que sólo contenga información por omisión"};
		// Some values, like this one and KEY_OIA_EVT at index 271, are bare labels rather than
		// sentences. The base class treats every value the same way, as an opaque String.
		CONTENTS[114] = new Object[]{"KEY_GUI_EVT","GUI"};
		CONTENTS[115] = new Object[]{"KEY_CCP_PASTE_TAB_OPTIONS_COLUMN","El tabulador inserta espacios hasta la columna siguiente"};
		CONTENTS[116] = new Object[]{"KEY_FGGY","Primer plano gris (0x00rrggbb)"};
		CONTENTS[117] = new Object[]{"KEY_MacRuntime","Sucesos de tiempo de ejecución de la macro"};
		CONTENTS[118] = new Object[]{"KEY_getMacroPrtWrt","Obtener macro actual utilizando un Transcriptor de impresora"};
		CONTENTS[119] = new Object[]{"KEY_setPrompts","Se utiliza para devolver los valores de los indicadores nuevamente a la Macro tras gestionarse el Suceso de indicador de macro"};
		CONTENTS[120] = new Object[]{"KEY_SS_SSL_CERT_PASS","Contraseña para el certificado de cliente"};
		CONTENTS[121] = new Object[]{"KEY_play","Ejecutar la macro actual"};
		CONTENTS[122] = new Object[]{"KEY_SCR_COLOR_EVT","Manejar sucesos de correlación de colores"};
		CONTENTS[123] = new Object[]{"KEY_SS_LUM_SERVER","Servidor de Gestión de uso de licencias"};
		CONTENTS[124] = new Object[]{"KEY_SS_SSL_CERT_PROV","Certificado que se enviará cuando se solicite"};
		CONTENTS[125] = new Object[]{"KEY_MacDate","Fecha de la macro"};
		CONTENTS[126] = new Object[]{"KEY_CCP_ENTRYASSIST_BELL","Si se emitirá un sonido o no"};
		// The letter n in this text, and in KEY_CCP_PASTE_TAB_OPTIONS_SPACE at index 138, stays a
		// literal letter in what getString returns. The bundle does no substitution, so a caller
		// that wants a number there must build that string itself.
		CONTENTS[127] = new Object[]{"KEY_CCP_PASTE_TAB_SPACES","Pegar sustituir tabulador por n espacios"};
		CONTENTS[128] = new Object[]{"KEY_FGGN","Primer plano verde (0x00rrggbb)"};
		CONTENTS[129] = new Object[]{"KEY_CICSGetText","Opciones de texto sistema principal a PC CICS"};
		CONTENTS[130] = new Object[]{"KEY_MVSPutBinary","Opciones binarias PC a sistema principal MVS/TSO"};
		CONTENTS[131] = new Object[]{"KEY_recordAppend","Registrar una nueva macro o agregar a una macro existente"};
		CONTENTS[132] = new Object[]{"KEY_CCP_ENTRYASSIST_TABSTOP","Tamaño de la parada de tabulación que se va a utilizar"};
		CONTENTS[133] = new Object[]{"KEY_MacMgrADVREC_ENABLED","Estado de las opciones avanzadas de registro (Solicitud, Espera inteligente, Extracción)"};
		CONTENTS[134] = new Object[]{"KEY_J2EE_KEY_2SEND_2HOST","Tecla a enviar al sistema principal"};
		CONTENTS[135] = new Object[]{"KEY_CICSClear","Borrado de CICS antes de transferencia"};
		CONTENTS[136] = new Object[]{"KEY_MVSPutText","Opciones de texto PC a sistema principal MVS/TSO"};
		CONTENTS[137] = new Object[]{"KEY_FGRD","Primer plano rojo (0x00rrggbb)"};
		CONTENTS[138] = new Object[]{"KEY_CCP_PASTE_TAB_OPTIONS_SPACE","El tabulador inserta n espacios"};
		CONTENTS[139] = new Object[]{"KEY_COMM_EVT","Comunicación"};
		CONTENTS[140] = new Object[]{"KEY_NORMAL","Normal"};
		CONTENTS[141] = new Object[]{"KEY_SCR_S","Pantalla"};
		CONTENTS[142] = new Object[]{"KEY_VMPutBinary","Opciones binarias PC a sistema principal VM/CMS"};
		// Has the same text as KEY_MacState at index 168. Different keys may map to equal strings,
		// but each row is separate and must be edited on its own.
		CONTENTS[143] = new Object[]{"KEY_MacMgrSTATE","Estado de la ejecución"};
		CONTENTS[144] = new Object[]{"KEY_setSession","Establecer bean de Sesión o Terminal para la Macro"};
		CONTENTS[145] = new Object[]{"KEY_KEY_PRESSED","Manejar sucesos keyPressed"};
		CONTENTS[146] = new Object[]{"KEY_SCR_DBCS_INP_VIS","Habilitar entrada DBCS"};
		CONTENTS[147] = new Object[]{"KEY_MVSClear","Borrado de MVS/TSO antes de transferencia"};
		CONTENTS[148] = new Object[]{"KEY_MacAuth","Autor de la macro"};
		CONTENTS[149] = new Object[]{"KEY_SCR_ACCESS","Habilitar accesibilidad (es necesario tener acceso a las bibliotecas Swing)"};
		CONTENTS[150] = new Object[]{"KEY_insertScreenDesc","Insertar secuencia ECLScreenDesc en la macro"};
		CONTENTS[151] = new Object[]{"KEY_MacName","Nombre de la macro"};
		CONTENTS[152] = new Object[]{"KEY_SS_HISTORY_SIZE","Establecer el tamaño de la ventana de histórico"};
		CONTENTS[153] = new Object[]{"KEY_SCR_PASTE","Pegar el contenido del área común en la ubicación del cursor"};
		CONTENTS[154] = new Object[]{"KEY_CCP_PASTE_TAB_COLUMNS","Pegar espacios de tabulación por columna"};
		CONTENTS[155] = new Object[]{"KEY_OS400GetText","Opciones de texto sistema principal a PC OS400"};
		CONTENTS[156] = new Object[]{"KEY_VETO_PROP_CHANGE_EVT","Cambio de propiedad no habilitada"};
		CONTENTS[157] = new Object[]{"KEY_SS_TEXT_TYPE_DISP","Ver tipo de texto (sólo páginas de códigos para hebreo)"};
		CONTENTS[158] = new Object[]{"KEY_SS_VT_KP_MOD","Modalidad de área de teclado VT"};
		// Differs from KEY_Pause at index 214 only in letter case. Because keys are compared
		// exactly, getString("KEY_pause") returns this suspend text and getString("KEY_Pause")
		// returns the text about pausing between transfers. Neither key hides the other.
		CONTENTS[159] = new Object[]{"KEY_pause","Suspender la reproducción o grabación de la macro actual"};
		CONTENTS[160] = new Object[]{"KEY_SS_STOP_COMM","\"Detener comunicaciones con el sistema principal\""};
		CONTENTS[161] = new Object[]{"KEY_FOCUS_EVT","Enfoque"};
		CONTENTS[162] = new Object[]{"KEY_CCP_TRIM_RECT_REMAIN_AFTER","El rectángulo de recorte permanece después de cortar/copiar/pegar"};
		CONTENTS[163] = new Object[]{"KEY_J2EE_ROW_COORD_CURS_POS","Coordenada de fila de la posición del cursor"};
		CONTENTS[164] = new Object[]{"KEY_insertOIAWait","Insertar secuencia de espera OIA en la macro"};
		CONTENTS[165] = new Object[]{"KEY_SS_PROXY_USERSID","ID de usuario necesario para la autenticación en el servidor proxy"};
		CONTENTS[166] = new Object[]{"KEY_ACTION_EVT","Suceso de acción"};
		CONTENTS[167] = new Object[]{"KEY_CCP_ENTRYASSIST_TABSTOPS","Columnas que se van a a utilizar como paradas de tabulación"};
		CONTENTS[168] = new Object[]{"KEY_MacState","Estado de la ejecución"};
		CONTENTS[169] = new Object[]{"KEY_CCP_ENTRYASSIST_STARTCOL","Columna inicial de los límites de la modalidad de documento"};
		CONTENTS[170] = new Object[]{"KEY_SCR_IME_AUTOSTART","Habilitar inicio automático de IME"};
		CONTENTS[171] = new Object[]{"KEY_PROP_CHANGE_EVT","Cambio de propiedad"};
		CONTENTS[172] = new Object[]{"KEY_SS_LU_NAME","Nombre de LU o agrupación"};
		CONTENTS[173] = new Object[]{"KEY_J2EE_LOGON_LOGOFF_CLASS_NAME","Nombre de clase de inicio/fin de sesión"};
		CONTENTS[174] = new Object[]{"KEY_LamAlefCompression","Compresión de Lam Alef por omisión (sólo páginas de códigos en árabe)"};
		CONTENTS[175] = new Object[]{"KEY_OFF","Desactivado"};
		CONTENTS[176] = new Object[]{"KEY_J2EE_SCR_DESC_TO_RECO","Descriptores de pantalla a reconocer"};
		CONTENTS[177] = new Object[]{"KEY_clear","Borrar la macro actual"};
		CONTENTS[178] = new Object[]{"KEY_SS_CURSOR_DIRECTION","Dirección del cursor (sólo páginas de códigos para hebreo)"};
		CONTENTS[179] = new Object[]{"KEY_MacDebug","Sucesos de depuración de la macro"};
		CONTENTS[180] = new Object[]{"KEY_CICSDefaultMode","Modalidad de transferencia por omisión CICS"};
		CONTENTS[181] = new Object[]{"KEY_SCR_AUTOFS","Establecer automáticamente el mejor font para el tamaño de la pantalla"};
		CONTENTS[182] = new Object[]{"KEY_SS_SSL_TN_NEGOTIATED","Habilitar seguridad SSL con negociación Telnet"};
		CONTENTS[183] = new Object[]{"KEY_BGCN","Fondo cian (0x00rrggbb)"};
		CONTENTS[184] = new Object[]{"KEY_SCR_MOTION","Manejar sucesos de movimiento en pantalla"};
		CONTENTS[185] = new Object[]{"KEY_SCR_FSIZE","Tamaño del font"};
		CONTENTS[186] = new Object[]{"KEY_SS_AUTO_RECON","Habilitar reconexión automática"};
		CONTENTS[187] = new Object[]{"KEY_SS_PROXY_TYPE","Tipo de servidor proxy que se va a utilizar en la conexión de la sesión "};
		// The wording gives this value in milliseconds, as do KEY_MacPauseTime at index 197 and
		// KEY_Pause at index 214. Keep the unit in the text matching the unit the corresponding
		// value actually uses.
		CONTENTS[188] = new Object[]{"KEY_MacStandTimeout","Tiempo para la espera estándar (milisegundos)"};
		CONTENTS[189] = new Object[]{"KEY_HostType","Tipo de sistema principal"};
		CONTENTS[190] = new Object[]{"KEY_SS_SSL_S_AUTH","Habilitar autenticación de servidor SSL"};
		CONTENTS[191] = new Object[]{"KEY_getMacroArray","Obtener macro actual utilizando una matriz de Serie"};
		CONTENTS[192] = new Object[]{"KEY_KEY_TYPED","Manejar sucesos keyTyped"};
		CONTENTS[193] = new Object[]{"KEY_MVSDefaultMode","Modalidad de transferencia por omisión MVS/TSO"};
		CONTENTS[194] = new Object[]{"KEY_SS_CICS_SNAME","\"Pasarela CICS\""};
		CONTENTS[195] = new Object[]{"KEY_PRINTJOB_EVT","Trabajo de impresión"};
		CONTENTS[196] = new Object[]{"KEY_SS_SESSION_TYPE","Tipo de sesión"};
		CONTENTS[197] = new Object[]{"KEY_MacPauseTime","Tiempo para la pausa tras una espera estándar o inteligente (milisegundos)"};
		CONTENTS[198] = new Object[]{"KEY_J2EE_PW_4USERNAME","Contraseña del nombre de usuario"};
		CONTENTS[199] = new Object[]{"KEY_J2EE_ROW_COORD_OF_CURS_TO_RECO","Coordenada de fila del cursor a reconocer"};
		CONTENTS[200] = new Object[]{"KEY_SCR_PSCREEN","Imprimir la pantalla"};
		CONTENTS[201] = new Object[]{"KEY_MOUSE_EVT","Ratón"};
		CONTENTS[202] = new Object[]{"KEY_KEYPAD_RADIO","Mostrar botones de selección"};
		CONTENTS[203] = new Object[]{"KEY_VISIBILITY","Visibilidad"};
		CONTENTS[204] = new Object[]{"KEY_OS400ProxyServerDstPort","Puerto de destino de servidor proxy OS400"};
		CONTENTS[205] = new Object[]{"KEY_BGBR","Fondo marrón (0x00rrggbb)"};
		// KEY_KEYPAD2 comes before KEY_KEYPAD1 in the array. The base class loads all rows into a
		// map, so array order never changes which text a key returns.
		CONTENTS[206] = new Object[]{"KEY_KEYPAD2","Área 2"};
		CONTENTS[207] = new Object[]{"KEY_KEYPAD1","Área 1"};
		CONTENTS[208] = new Object[]{"KEY_BGBL","Fondo azul (0x00rrggbb)"};
		CONTENTS[209] = new Object[]{"KEY_KEY_EVT","Tecla"};
		CONTENTS[210] = new Object[]{"KEY_BGBK","Fondo negro (0x00rrggbb)"};
		CONTENTS[211] = new Object[]{"KEY_SS_SSL","Habilitar cifrado SSL"};
		CONTENTS[212] = new Object[]{"KEY_TRACE_EVT","Rastreo"};
		CONTENTS[213] = new Object[]{"KEY_OS400ProxyServerDstAddr","Dirección de destino de servidor proxy OS400"};
		CONTENTS[214] = new Object[]{"KEY_Pause","Período de tiempo para realizar una pausa entre transferencias (milisegundos)"};
		CONTENTS[215] = new Object[]{"KEY_BGMG","Fondo magenta (0x00rrggbb)"};
		CONTENTS[216] = new Object[]{"KEY_MAX","Máximo"};
		CONTENTS[217] = new Object[]{"KEY_PROPERTY_CHANGE","Manejar sucesos de cambio de propiedades"};
		CONTENTS[218] = new Object[]{"KEY_SCR_FSTYLE","Estilo del font"};
		CONTENTS[219] = new Object[]{"KEY_OS400XferUserID","ID de usuario de transferencia de archivo por omisión OS400"};
		CONTENTS[220] = new Object[]{"KEY_OS400PutText","Opciones de texto PC a sistema principal OS400"};
		CONTENTS[221] = new Object[]{"KEY_SENDKEYS","Manejar sucesos de tecla de envío"};
		CONTENTS[222] = new Object[]{"KEY_SCR_COPY","Copiar el bloque marcado en el área común"};
		// Like the entry at index 70, this value keeps a trailing space after the last word, and
		// callers receive it as is.
		CONTENTS[223] = new Object[]{"KEY_AUTO_APPLY","Aplicar automáticamente "};
		CONTENTS[224] = new Object[]{"KEY_APPLY","Aplicar cambios efectuados en KeyRemap"};
		CONTENTS[225] = new Object[]{"KEY_SCR_MARKED_AREA_PRT","Habilitar impresión del área marcada"};
		CONTENTS[226] = new Object[]{"KEY_SCR_SMOTION","Movimiento de pantalla"};
		CONTENTS[227] = new Object[]{"KEY_SS_NUM_SHAPE_DISP","Ver forma numérica (sólo páginas de códigos para árabe)"};
		CONTENTS[228] = new Object[]{"KEY_SS_NUM_SWAP_ENABLED","Intercambio numérico habilitado (sólo sesiones 3270 en árabe)"};
		CONTENTS[229] = new Object[]{"KEY_empty","La macro está vacía"};
		CONTENTS[230] = new Object[]{"KEY_SS_VT_NL","Modalidad de nueva línea VT"};
		CONTENTS[231] = new Object[]{"KEY_J2EE_STRING_TO_RECO","Serie a reconocer"};
		CONTENTS[232] = new Object[]{"KEY_FGYW","Primer plano amarillo (0x00rrggbb)"};
		CONTENTS[233] = new Object[]{"KEY_SCR_AUTOP","Empaquetar el tamaño de la pantalla en función del font"};
		CONTENTS[234] = new Object[]{"KEY_MacMgrREC_ENABLED","Registrar estado habilitado"};
		CONTENTS[235] = new Object[]{"KEY_SS_VT_CUR_MOD","Modalidad de cursor VT"};
		CONTENTS[236] = new Object[]{"KEY_SS_START_COMM","\"Iniciar comunicaciones con el sistema principal\""};
		CONTENTS[237] = new Object[]{"KEY_BGWT","Fondo blanco (0x00rrggbb)"};
		CONTENTS[238] = new Object[]{"KEY_J2EE_TIMEOUT_4INTERACT_PROC","Tiempo de espera del proceso de interacción"};
		// The millisecond counterpart of KEY_TimeoutValue at index 10. Keep the two texts
		// consistent with each other and with whatever unit each key actually describes.
		CONTENTS[239] = new Object[]{"KEY_TimeoutValueMS","Duración del valor de tiempo de espera para las tareas del sistema principal (milisegundos)"};
		CONTENTS[240] = new Object[]{"KEY_SCR_SMOUSE","Ratón de pantalla"};
		CONTENTS[241] = new Object[]{"KEY_CCP_ENTRYASSIST_DOCWORDWRAP","Si se acomodará el texto o no"};
		CONTENTS[242] = new Object[]{"KEY_FGCN","Primer plano cian (0x00rrggbb)"};
		CONTENTS[243] = new Object[]{"KEY_SS_PORT","Puerto del sistema principal"};
		CONTENTS[244] = new Object[]{"KEY_PCFileOrientation","Orientación de archivos de PC por omisión (sólo páginas de códigos BIDI)"};
		CONTENTS[245] = new Object[]{"KEY_SS_LAMALEF","Asignar espacio para LamAlef (sólo sesión 5250 en árabe)"};
		CONTENTS[246] = new Object[]{"KEY_insertDataExtract","Insertar secuencia de extracción de datos en la macro"};
		CONTENTS[247] = new Object[]{"KEY_KEYPAD_FONT_SIZE","Tamaño de font para el área de teclado"};
		CONTENTS[248] = new Object[]{"KEY_clone","Devolver una instancia del objeto de Macro actual"};
		CONTENTS[249] = new Object[]{"KEY_TRACE_LEVEL","Nivel de rastreo"};
		CONTENTS[250] = new Object[]{"KEY_boxSelected","Manejar sucesos seleccionados de recuadro"};
		CONTENTS[251] = new Object[]{"KEY_SS_SCREEN_SIZE","Número de filas y columnas de la pantalla"};
		CONTENTS[252] = new Object[]{"KEY_PCFileType","Tipo de archivo de PC por omisión (sólo páginas de códigos BIDI)"};
		CONTENTS[253] = new Object[]{"KEY_CCP_PASTE_TAB_OPTIONS","Pegar en modalidad de proceso de carácter tabulador"};
		CONTENTS[254] = new Object[]{"KEY_setMacroArray","Establecer macro actual utilizando una matriz de Serie"};
		CONTENTS[255] = new Object[]{"KEY_OS400GetBinary","Opciones binarias sistema principal a PC OS400"};
		CONTENTS[256] = new Object[]{"KEY_SS_VT_BS","Modalidad de retroceso VT"};
		CONTENTS[257] = new Object[]{"KEY_VMGetText","Opciones de texto sistema principal a PC VM/CMS"};
		CONTENTS[258] = new Object[]{"KEY_CODE_PAGE","Página de códigos de la sesión asociada"};
		CONTENTS[259] = new Object[]{"KEY_CICSPutText","Opciones de texto PC a sistema principal CICS"};
		CONTENTS[260] = new Object[]{"KEY_SS_VT_AUTOWRAP","Habilitar acomodación automática VT"};
		CONTENTS[261] = new Object[]{"KEY_CCP_COPY_ALT_SIGN_LOCATION","Mover el carácter de signo al cortar/copiar campos numéricos"};
		CONTENTS[262] = new Object[]{"KEY_COMMEVENT","Manejar sucesos de comunicaciones"};
		CONTENTS[263] = new Object[]{"KEY_DISPOSE","Disponer el bean"};
		CONTENTS[264] = new Object[]{"KEY_GUIEVENTS","Manejar sucesos de GUI"};
		CONTENTS[265] = new Object[]{"KEY_SCR_PSCREEN_SCALE","Imprimir el ajuste de pantalla (porcentaje)"};
		CONTENTS[266] = new Object[]{"KEY_MacRecordUI","Grabar sucesos de interfaz de usuario"};
		CONTENTS[267] = new Object[]{"KEY_FONT","Font"};
		CONTENTS[268] = new Object[]{"KEY_FGBR","Primer plano marrón (0x00rrggbb)"};
		CONTENTS[269] = new Object[]{"KEY_SCR_CLIPBOARD","Habilitar acceso a área común"};
		CONTENTS[270] = new Object[]{"KEY_SS_TEXT_ORIENTATION","\"Orientación de texto (sólo páginas de códigos BIDI)\""};
		CONTENTS[271] = new Object[]{"KEY_OIA_EVT","OIA"};
		CONTENTS[272] = new Object[]{"KEY_OS400PutBinary","Opciones binarias PC a sistema principal OS400"};
		CONTENTS[273] = new Object[]{"KEY_FGBL","Primer plano azul (0x00rrggbb)"};
		CONTENTS[274] = new Object[]{"KEY_stop","Detener la reproducción o grabación de la macro actual"};
		CONTENTS[275] = new Object[]{"KEY_FGBK","Primer plano negro (0x00rrggbb)"};
		CONTENTS[276] = new Object[]{"KEY_SS_WORKSTATION_ID","ID de estación de trabajo"};
		CONTENTS[277] = new Object[]{"KEY_setMacro","Establecer macro actual utilizando una Serie"};
		CONTENTS[278] = new Object[]{"KEY_FGMG","Primer plano magenta (0x00rrggbb)"};
		CONTENTS[279] = new Object[]{"KEY_J2EE_COL_COORD_STR_TO_RECO","Coordenada de columna de la serie a reconocer"};
		CONTENTS[280] = new Object[]{"KEY_getMacro","Obtener macro actual utilizando una Serie"};
		// Index 281 is the last slot of the 282-row array. A new entry can go at index 282 only
		// after the CONTENTS size is raised to 283.
		CONTENTS[281] = new Object[]{"KEY_setMacroInStr","Establecer macro actual utilizando una Corriente de entrada"};

	}

}
