/*
 * Supplies French display text for a set of string keys used by terminal-session, screen, keypad,
 * macro, event and file-transfer settings. The class is a standard Java list resource bundle whose
 * only data is one static table of key and text pairs. The library reads that table through
 * getContents the first time a lookup needs it, and after that answers getString or getObject
 * calls by key. The table is never changed at run time, so the same text comes back for a given
 * key on every call.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * The _fr suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle picks this
 * class for a French locale under the base name com.ibm.eNetwork.msgs.bean. A key that is not in
 * this table is passed on to the parent bundle that getBundle attaches, if there is one. If no
 * bundle in the chain has the key, MissingResourceException is thrown.
 */
public class bean_fr extends ListResourceBundle
{
  private static final Object[][] contents = {

    {"KEY_SS_HISTORY", "Mode de l'historique"},
    {"KEY_SS_HISTORY_SIZE", "D\u00E9finition de la taille de l'historique"},
    {"KEY_SS_VT_KP_MOD", "Mode bloc de touches VT"},
    {"KEY_SS_SERVICE_MGR_HOST", "Gestionnaire de services h\u00F4te"},
    {"KEY_SS_SESSION_TYPE", "Type de session"},
    {"KEY_SS_START_COMM", "D\u00E9marrage des communications avec le syst\u00E8me h\u00F4te"},
    {"KEY_SS_STOP_COMM", "Arr\u00EAt des communications avec le syst\u00E8me h\u00F4te"},
    {"KEY_SS_AUTO_CON", "Connexion automatique"},
    {"KEY_SS_AUTO_RECON", "Reconnexion automatique"},
    {"KEY_SS_SCREEN_SIZE", "Nombre de lignes et de colonnes \u00E0 l'\u00E9cran"},
    {"KEY_SS_LAMALEF", "Allocation d'espace pour Lam-Alef (Session 5250 - Arabe uniquement)"},
    {"KEY_SS_SYM_SWAP_ENABLED", "Echange sym\u00E9trique activ\u00E9 (sessions 3270 en arabe uniquement)"},
    {"KEY_SS_NUM_SWAP_ENABLED", "Echange num\u00E9rique activ\u00E9 (sessions 3270 en arabe uniquement)"},
    {"KEY_SS_HOST", "Nom de l'h\u00F4te"},
    {"KEY_SS_PORT", "Port h\u00F4te"},
    {"KEY_SS_LU_NAME", "Nom de LU ou de groupe de LU"},
    {"KEY_SS_NUM_FIELD", "Activation du verrouillage de zone num\u00E9rique"},
    {"KEY_PCFileType", "Type de fichier PC par d\u00E9faut (pages de codes bidirectionnelles uniquement)"},
    {"KEY_PCFileOrientation", "Orientation par d\u00E9faut du fichier PC (pages de codes bidirectionnelles uniquement)"},
    {"KEY_HostFileOrientation", "Orientation par d\u00E9faut du fichier h\u00F4te (pages de codes bidirectionnelles uniquement)"},
    {"KEY_SS_SSL", "D\u00E9finit l'activation du chiffrement SSL."},
    {"KEY_SS_SSL_CERT_URL", "URL du certificat client"},
    {"KEY_SS_SSL_CERT_PASS", "Mot de passe du certificat client"},
    {"KEY_SS_SSL_CERT_PROV", "Certificat \u00E0 envoyer lorsque c'est requis"},
    {"KEY_SS_SSL_CERT_REM", "Veillez \u00E0 retenir le mot de passe du certificat."},
    {"KEY_SS_SSL_CERT_PROMPT", "L'utilisateur est invit\u00E9 \u00E0 indiquer un certificat."},
    {"KEY_SS_SSL_S_AUTH", "Authentification SSL du serveur"},
    {"KEY_SS_PROXY_SERVER_NAME", "Nom du serveur Proxy destin\u00E9 \u00E0 l'ouverture de la session de connexion "},
    {"KEY_SS_PROXY_SERVER_PORT", "Num\u00E9ro de port du serveur Proxy destin\u00E9 \u00E0 l'ouverture de la session de connexion"},
    {"KEY_SS_PROXY_USERSID", "ID utilisateur requis pour l'authentification sur le serveur Proxy"},
    {"KEY_SS_PROXY_PASSWORD", "Mot de passe utilisateur requis pour l'authentification sur le serveur Proxy"},
    {"KEY_SS_PROXY_TYPE", "Type du serveur Proxy destin\u00E9 \u00E0 l'ouverture de la session de connexion "},
    {"KEY_SS_AUTHEN_METHOD", "Type d'authentification requise par le serveur Proxy"},
    {"KEY_SS_SESSION_NAME", "Nom de session"},
// VT page change
    {"KEY_SS_VT_TERM_TYPE", "Type de terminal VT"},
    {"KEY_SS_VT_LE", "Echo local VT"},
    {"KEY_SS_VT_NL", "Mode retour ligne VT"},
    {"KEY_SS_VT_CUR_MOD", "Mode curseur VT"},
    {"KEY_SS_VT_AUTOWRAP", "Renvoi automatique \u00E0 la ligne VT"},
    {"KEY_SS_VT_REVERSE_SCREEN", "Mode vid\u00E9o inverse VT"},
    {"KEY_SS_VT_ANS_BACK_MSG", "Message de r\u00E9ponse \u00E0 la commande ENQ"},
    {"KEY_SS_VT_BS", "Mode retour arri\u00E8re VT"},
    {"KEY_SS_VT_ID", "D\u00E9finition ID de terminal VT"},
// end VT page change

// 3270 page change
    {"KEY_SS_SESSION_ID", "ID de session"},
    {"KEY_SS_WORKSTATION_ID", "ID du poste de travail"},
// end 3270 page change

// Misc page change
    {"KEY_SS_TEXT_ORIENTATION", "Orientation du texte (pages de codes bidirectionnelles uniquement)"},
    {"KEY_SS_BIDI_MODE", "Mode bidirectionnel (pages de codes pour l'arabe uniquement)"},
    {"KEY_SS_ROUNDTRIP", "Aller-retour (pages de codes bidirectionnelles uniquement)"},
    {"KEY_SS_CURSOR_DIRECTION", "Sens du curseur (pages de codes pour l'h\u00E9breu uniquement)"},
    {"KEY_SS_NUM_SHAPE", "Type de chiffre (pages de codes bidirectionnelles uniquement)"},
    {"KEY_SS_TEXT_TYPE", "Type du texte (pages de codes bidirectionnelles uniquement)"},
    {"KEY_SS_TEXT_TYPE_DISP", "Affichage de type du texte (pages de codes pour l'h\u00E9breu uniquement)"},
    {"KEY_SS_NUM_SHAPE_DISP", "Affichage de type de chiffre (pages de codes pour l'arabe uniquement)"},
    {"KEY_SS_THAI_DISPLAY_MODE", "Mode d'affichage Tha\u00EF (pages de codes tha\u00EF uniquement)"},
// end Misc page change

// AS400 page change
    {"KEY_SS_CODEPAGE", "Page de codes"},
    {"KEY_SS_CICS_GWCP", "Page de codes de CICS Gateway"},
    {"KEY_SS_CICS_SNAME", "Passerelle CICS"},
// end AS400 page change
// TYPE OF SESSION CHANGE
    {"KEY_SESSION_TYPE", "Type de la session associ\u00E9e"},
    {"KEY_CODE_PAGE", "Page de codes de la session associ\u00E9e"},
// end TYPE OF SESSION CHANGE

// LUM SERVER PAGE CHANGE
    {"KEY_SS_LUM_SERVER", "Serveur d'administration de l'utilisation des licences"},
    {"KEY_SS_LUM_PORT", "Port d'administration des licences"},
    {"KEY_SS_LUM_LICENSING", "Type de licence dans l'outil d'administration et d'utilisation des licences"},
// end LUM SERVER PAGE CHANGE

    {"KEY_J2EE_COL_COORD_CURS_POS", "Coordonn\u00E9es de la colonne de la position du curseur"},
    {"KEY_J2EE_ROW_COORD_CURS_POS", "Coordonn\u00E9es de la ligne de la position du curseur"},
    {"KEY_J2EE_TIMEOUT_4NEW_CONN_EST", "D\u00E9lai d'attente pour l'\u00E9tablissement d'une nouvelle connexion"},
    {"KEY_J2EE_KEY_2SEND_2HOST", "Touche \u00E0 envoyer \u00E0 l'h\u00F4te"},
    {"KEY_J2EE_ADD_DELAY_4HOST_UPDATE", "D\u00E9lai suppl\u00E9mentaire pour les mises \u00E0 jour d'h\u00F4te"},
    {"KEY_J2EE_INTERACTION_MODE", "Mode interactif"},
    {"KEY_J2EE_USER_NAME", "Nom d'utilisateur"},
    {"KEY_J2EE_PW_4USERNAME", "Mot de passe de l'utilisateur"},
    {"KEY_J2EE_COL_COORD_CURS_TO_RECO", "Coordonn\u00E9es de la colonne du curseur \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_COL_COORD_STR_TO_RECO", "Coordonn\u00E9es de la colonne de la cha\u00EEne \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_ROW_COORD_OF_CURS_TO_RECO", "Coordonn\u00E9es de la ligne du curseur \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_ROW_COORD_STR_TO_RECO", "Coordonn\u00E9es de la ligne de la cha\u00EEne \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_STRING_TO_RECO", "Cha\u00EEne \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_SCR_DESC_TO_RECO", "Descripteurs d'\u00E9cran \u00E0 reconna\u00EEtre"},
    {"KEY_J2EE_LOGON_LOGOFF_CLASS_NAME", "Nom de la classe de connexion/d\u00E9connexion"},
    {"KEY_J2EE_TIMEOUT_4INTERACT_PROC", "D\u00E9lai d'attente pour le processus interactif"},
    {"KEY_J2EE_ENABLE_USE_USER_DATA", "Activation utilisation donn\u00E9es utilisateur"},

    {"KEY_SS_TN_ENHANCED", "Support Telnet \u00E9tendu"},
    {"KEY_SS_SSL_TN_NEGOTIATED", "Activation de la s\u00E9curit\u00E9 SSL n\u00E9goci\u00E9e par Telnet"},

// KEYPAD CHANGE
    {"KEY_KEYPAD1", "Bloc de touches 1"},
    {"KEY_KEYPAD2", "Bloc de touches 2"},
// new KeyPad key
    {"KEY_KEYPAD_LAYOUT", "Pr\u00E9sentation du bloc de touches"},
    {"KEY_KEYPAD_FONT_SIZE", "Taille de police du bloc de touches"},
    {"KEY_KEYPAD_RADIO", "Affichage des boutons d'option"},
    {"KEY_KEYPAD_PAD", "Bloc de touches affich\u00E9"},
// end KEYPAD CHANGE

///  RULER CHANGE
    {"KEY_SCR_CENTER", "Centrage du texte \u00E0 l'\u00E9cran"},
    {"KEY_SCR_RULE", "Lignes gradu\u00E9es"},
    {"KEY_SCR_BLOCK", "Curseur carr\u00E9"},
    {"KEY_SCR_LPEN", "Mode stylet"},
    {"KEY_SCR_OIA_VIS", "Activation de la zone d'information de l'op\u00E9rateur"},
    {"KEY_SCR_DBCS_INP_VIS", "Activation entr\u00E9e DBCS"},
    {"KEY_SCR_MOUSE", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 la souris"},
    {"KEY_SCR_SMOUSE", "S\u00E9lection \u00E0 l'aide de la souris"},
    {"KEY_SCR_FNAME", "Nom de la police"},
    {"KEY_SCR_FSTYLE", "Style de la police"},
    {"KEY_SCR_FSIZE", "Taille de la police"},
// end RULER CHANGE

    {"KEY_KEY_EVT", "Touche"},
    {"KEY_PS_EVT", "Espace de pr\u00E9sentation"},
// NEW GENERAL PANE
    {"KEY_COMMEVENT", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 la communication"},
    {"KEY_TRACE_HANDLER", "Gestion des \u00E9v\u00E9nements de trace"},
    {"KEY_SCR_S", "Ecran"},
    {"KEY_OIAEVENTS", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 la ZIO"},
    {"KEY_SENDKEYS", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 la touche d'envoi"},
    {"KEY_PSEVENTS", "Gestion des \u00E9v\u00E9nements li\u00E9s au PS"},
    {"KEY_GUIEVENTS", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 l'interface graphique"},
// KEY
    {"KEY_insertPrompt", "Insertion de la s\u00E9quence d'invite dans la macro"},
    {"KEY_insertPromptEcho", "Insertion de la s\u00E9quence d'invite dans la macro avec un caract\u00E8re en \u00E9cho"},
    {"KEY_insertScreenDesc", "Insertion de la s\u00E9quence ECLScreenDesc dans la macro"},
    {"KEY_insertOIAWait", "Insertion de la s\u00E9quence d'attente ZIO dans la macro"},
    {"KEY_insertDataExtract", "Insertion de s\u00E9quence d'extraction de donn\u00E9es dans la macro"},

//  COMMON
    {"KEY_TRACE_EVT", "Trace"},
    {"KEY_TRACE_LEVEL", "Niveau de trace"},
    {"KEY_COMM_EVT", "Communication"},
    {"KEY_COLOR_EVT", "R\u00E9affectation des couleurs"},
    {"KEY_OIA_EVT", "ZIO"},
//  SCREEN
    {"KEY_SCR_PASTE", "Collage du contenu du presse-papiers \u00E0 l'emplacement du curseur"},
    {"KEY_SCR_CUT", "D\u00E9coupage du bloc marqu\u00E9 dans le presse-papiers"},
    {"KEY_SCR_COPY", "Copie du bloc marqu\u00E9 dans le presse-papiers"},
    {"KEY_SCR_AUTOP", "Pr\u00E9sentation de l'\u00E9cran en fonction des polices"},
    {"KEY_SCR_AUTOFS", "D\u00E9finition automatique de la police appropri\u00E9e \u00E0 la taille de l'\u00E9cran"},
    {"KEY_SCR_FSIZE_BOUND", "Adaptation de la taille de la police \u00E0 celle de l'\u00E9cran"},
    {"KEY_SCR_3D", "Activation de l'\u00E9cran en 3D"},
    {"KEY_SCR_MARKED_AREA_PRT", "Activation de l'impression de la zone s\u00E9lectionn\u00E9e"},
    {"KEY_SCR_PSCREEN", "Impression de l'\u00E9cran"},
    {"KEY_SCR_PSCREEN_SCALE", "Echelle de l'impression d'\u00E9cran (pourcentage)"},
    {"KEY_SCR_IME_AUTOSTART", "Activation du d\u00E9marrage automatique d'IME"},
    {"KEY_SCR_CLIPBOARD", "Acc\u00E8s au presse-papiers"},
    {"KEY_SCR_ACCESS", "Activation de l'accessibilit\u00E9 (acc\u00E8s aux biblioth\u00E8ques Swing requis)"},
    {"KEY_SCREEN", "Gestion des \u00E9v\u00E9nements li\u00E9s \u00E0 l'\u00E9cran"},
    {"KEY_SCR_MOTION", "Gestion des \u00E9v\u00E9nements li\u00E9s aux mouvements de l'\u00E9cran"},
    {"KEY_SCR_SMOTION", "Mouvement de la souris"},

// sendkeys
    {"KEY_SEND_KEY_EVT", "Touches d'envoi"},

//  GUI
    {"KEY_GUI_EVT", "Interface graphique"},
    {"KEY_MOUSE_EVT", "Souris"},
    {"KEY_MMOTION_EVT", "D\u00E9placement de la souris"},
    {"KEY_ACTION_EVT", "Ev\u00E9nement de type action"},
    {"KEY_FOCUS_EVT", "Mise en \u00E9vidence"},
    {"KEY_PROP_CHANGE_EVT", "Modification de propri\u00E9t\u00E9s"},
    {"KEY_VETO_PROP_CHANGE_EVT", "Activation du v\u00E9to sur les modifications de propri\u00E9t\u00E9s"},
    {"KEY_PRINTJOB_EVT", "Travail d'impression"},
    {"KEY_RESET", "Restauration des valeurs par d\u00E9faut de KeyRemap"},
    {"KEY_APPLY", "Application des modifications effectu\u00E9es dans KeyRemap"},
    {"KEY_CANCEL", "Annulation des modifications effectu\u00E9es dans KeyRemap"},
    {"KEY_NORMAL", "Normal"},
    {"KEY_FOCUS", "Mise en \u00E9vidence du composant"},
    {"KEY_VISIBILITY", "Visibilit\u00E9"},
    {"KEY_FONT", "Police"},
    {"KEY_SIZE", "Taille"},
    {"KEY_BACKGROUND", "Couleur d'arri\u00E8re-plan"},
    {"KEY_FOREGROUND", "Couleur d'avant-plan"},
    {"KEY_AUTO_APPLY", "Application automatique "},
    {"KEY_DISPOSE", "Retrait du composant"},
    {"KEY_KEY_RELEASED", "Gestion des \u00E9v\u00E9nements de type keyReleased"},
    {"KEY_KEY_PRESSED", "Gestion des \u00E9v\u00E9nements de type keyPressed"},
    {"KEY_KEY_TYPED", "Gestion des \u00E9v\u00E9nements de type Handle keyTyped"},
    {"KEY_boxSelected", "Gestion des \u00E9v\u00E9nements s\u00E9lectionn\u00E9s"},
    {"KEY_PROPERTY_CHANGE", "Gestion des \u00E9v\u00E9nements li\u00E9s aux modifications de propri\u00E9t\u00E9"},
// COLOR CHANGE EVENT
    {"KEY_SCR_COLOR_EVT", "Gestion des \u00E9v\u00E9nements li\u00E9s aux r\u00E9affectations des couleurs"},
    {"KEY_FGBK", "Avant-plan noir (0x00rrggbb)"},
    {"KEY_FGBL", "Avant-plan bleu (0x00rrggbb)"},
    {"KEY_FGGN", "Avant-plan vert (0x00rrggbb)"},
    {"KEY_FGCN", "Avant-plan cyan (0x00rrggbb)"},
    {"KEY_FGRD", "Avant-plan rouge (0x00rrggbb)"},
    {"KEY_FGMG", "Avant-plan magenta (0x00rrggbb)"},
    {"KEY_FGBR", "Avant-plan marron (0x00rrggbb)"},
    {"KEY_FGGY", "Avant-plan gris (0x00rrggbb)"},
    {"KEY_FGLB", "Avant-plan bleu (0x00rrggbb)"},
    {"KEY_FGLG", "Avant-plan vert (0x00rrggbb)"},
    {"KEY_FGLC", "Avant-plan cyan (0x00rrggbb)"},
    {"KEY_FGLR", "Avant-plan rouge (0x00rrggbb)"},
    {"KEY_FGLM", "Avant-plan magenta clair (0x00rrggbb)"},
    {"KEY_FGYW", "Avant-plan jaune (0x00rrggbb)"},
    {"KEY_FGWT", "Avant-plan blanc (0x00rrggbb)"},
    {"KEY_FGHW", "Avant-plan blanc intense (0x00rrggbb)"},
    {"KEY_BGBK", "Arri\u00E8re-plan noir (0x00rrggbb)"},
    {"KEY_BGBL", "Arri\u00E8re-plan bleu (0x00rrggbb)"},
    {"KEY_BGGN", "Arri\u00E8re-plan vert (0x00rrggbb)"},
    {"KEY_BGCN", "Arri\u00E8re-plan cyan (0x00rrggbb)"},
    {"KEY_BGRD", "Arri\u00E8re-plan rouge (0x00rrggbb)"},
    {"KEY_BGMG", "Arri\u00E8re-plan magenta (0x00rrggbb)"},
    {"KEY_BGBR", "Arri\u00E8re-plan marron (0x00rrggbb)"},
    {"KEY_BGWT", "Avant-plan blanc intense (0x00rrggbb)"},

    {"KEY_setSession", "D\u00E9finit le bean Session ou Terminal pour la macro"},
    {"KEY_MIN", "Minimum"},
    {"KEY_MAX", "Maximum"},

//  MacConstants
    {"KEY_MacInitPrompt", "Saisie de toutes les valeurs au d\u00E9marrage de la macro"},
    {"KEY_MacInitScreenBound", "Insertion automatique des commentaires pendant les attentes"},

//  MacMgr
    {"KEY_MacMgrREC_ENABLED", "Etat Enregistrement activ\u00E9"},
    {"KEY_MacMgrADVREC_ENABLED", "Etat Options avanc\u00E9es d'enregistrement (Prompt, SmartWait, Extract)"},
    {"KEY_MacMgrSTATE", "Etat de l'ex\u00E9cution"},

    {"KEY_setMacroInStr", "D\u00E9finition de la macro \u00E0 l'aide d'InputStream"},
    {"KEY_getMacroOutStr", "Copie de la macro en cours dans OutputStream"},
    {"KEY_getMacroPrtWrt", "Copie de la macro en cours dans PrintWriter"},
    {"KEY_setMacroBuffRdr", "D\u00E9finition de la macro \u00E0 l'aide de BufferedReader"},
    {"KEY_getMacroArray", "Copie de la macro en cours dans un tableau String array"},
    {"KEY_setMacroArray", "D\u00E9finition de la macro \u00E0 l'aide d'un tableau String"},
    {"KEY_getMacro", "Copie de la macro en cours dans String"},
    {"KEY_setMacro", "D\u00E9finition de la macro \u00E0 l'aide de String"},
    {"KEY_setPrompts", "Permet de renvoyer les valeurs saisies vers la macro apr\u00E8s l'ex\u00E9cution de MacroPromptEvent"},

    {"KEY_record", "Enregistrement d'une nouvelle macro"},
    {"KEY_recordAppend", "Enregistre une nouvelle macro ou annexe les nouveaut\u00E9s \u00E0 une macro existante"},
    {"KEY_play", "Ex\u00E9cution de la macro en cours"},
    {"KEY_pause", "Interruption de l'ex\u00E9cution ou de l'enregistrement de la macro"},
    {"KEY_stop", "Arr\u00EAt de l'ex\u00E9cution ou de l'enregistrement de la macro"},
    {"KEY_clear", "Effacement de la macro en cours"},

    {"KEY_macpanel", "Panneaux Macro"},
    {"KEY_MacName", "Nom de la macro"},
    {"KEY_MacAuth", "Auteur de la macro"},
    {"KEY_MacDescr", "Description de la macro"},
    {"KEY_MacDate", "Date de la macro"},
    {"KEY_MacStandTimeout", "Dur\u00E9e d'attente standard (millisecondes)"},
    {"KEY_MacPauseTime", "Dur\u00E9e de pause apr\u00E8s attente standard ou personnalis\u00E9e (millisecondes)"},

    {"KEY_MacRecordUI", "Ev\u00E9nements d'enregistrement d'interface utilisateur"},
    {"KEY_MacDebug", "Ev\u00E9nements de d\u00E9bogage"},
    {"KEY_empty", "La macro est vide"},
    {"KEY_MacState", "Etat de l'ex\u00E9cution"},
    {"KEY_MacRuntime", "Ev\u00E9nements d'ex\u00E9cution"},

// MFT panel
//  File Transfer
    {"KEY_HostType", "Type d'h\u00F4te"},

// CCP PANEL
    {"KEY_CCP_TRIM_RECT_REMAIN_AFTER", "Le rectangle de d\u00E9coupe est conserv\u00E9 apr\u00E8s d\u00E9coupage/copie/collage"},
    {"KEY_CCP_PASTE_STOP_PRO_LINE", "Arr\u00EAt du collage \u00E0 la ligne prot\u00E9g\u00E9e"},
    {"KEY_CCP_TRIM_RECT_SIZING_HANDLES", "Le rectangle de d\u00E9coupe est dot\u00E9 de poign\u00E9es de redimensionnement"},
    {"KEY_CCP_PASTE_TO_TRIMMED_AREA", "Collage dans la zone de d\u00E9coupe"},
    {"KEY_CCP_COPY_ALT_SIGN_LOCATION", "D\u00E9placement du caract\u00E8re de signe dans les zones num\u00E9riques sign\u00E9es Couper/Copier"},
    {"KEY_CCP_COPY_ONLY_IF_TRIMMED", "D\u00E9coupage/Copie uniquement si zone de d\u00E9coupe pr\u00E9sente"},
    {"KEY_CCP_PASTE_FIELD_WRAP", "Collage avec renvoi \u00E0 la zone"},
    {"KEY_CCP_PASTE_WORD_LINE_WRAP", "Collage avec renvoi \u00E0 la ligne"},
    {"KEY_CCP_PASTE_WORD_BREAK", "Collage sans fractionner les mots"},
    {"KEY_CCP_PASTE_TAB_OPTIONS", "Mode de traitement du caract\u00E8re de tabulation lors du collage"},
    {"KEY_CCP_PASTE_TAB_COLUMNS", "Collage des espaces de tabulation par colonne"},
    {"KEY_CCP_PASTE_TAB_SPACES", "Collage avec remplacement des caract\u00E8res de tabulation par n espaces"},
    {"KEY_CCP_PASTE_TAB_OPTIONS_COLUMN", "La tabulation se d\u00E9place sur la colonne suivante"},
    {"KEY_CCP_PASTE_TAB_OPTIONS_SPACE", "Insertion de n espaces par un caract\u00E8re de tabulation"},
    {"KEY_CCP_PASTE_TAB_OPTIONS_FIELD", "La tabulation se d\u00E9place sur la zone suivante"},
//AS400 Transfer nodes and keys
    {"KEY_OS400GetText", "OS400 de l'h\u00F4te vers le PC - options texte"},
    {"KEY_OS400GetBinary", "OS400 de l'h\u00F4te vers le PC - options binaires"},
    {"KEY_OS400PutText", "OS400 du PC vers l'h\u00F4te - options texte"},
    {"KEY_OS400PutBinary", "OS400 du PC vers l'h\u00F4te - options binaires"},
    {"KEY_OS400XferDstAddr", "Adresse de destination pour transfert de fichiers OS400"},
    {"KEY_OS400XferUserID", "ID utilisateur par d\u00E9faut pour le transfert de fichiers OS400"},
    {"KEY_OS400DefaultMode", "Mode de transfert par d\u00E9faut OS400"},
    {"KEY_OS400ProxyServerEnabled", "Activation du serveur Proxy OS400"},
    {"KEY_OS400ProxyServerDstAddr", "Adresse de destination du serveur Proxy OS400"},
    {"KEY_OS400ProxyServerDstPort", "Port de destination du serveur Proxy OS400"},

// File
    {"KEY_MVSGetText", "MVS/TSO de l'h\u00F4te vers le PC - options texte"},
    {"KEY_MVSGetBinary", "MVS/TSO de l'h\u00F4te vers le PC - options binaires"},
    {"KEY_MVSDefaultMode", "Mode de transfert par d\u00E9faut MVS/TSO"},
    {"KEY_VMGetText", "VM/CMS de l'h\u00F4te vers le PC - options texte"},
    {"KEY_VMGetBinary", "VM/CMS de l'h\u00F4te vers le PC - options binaires"},
    {"KEY_VMDefaultMode", "Mode de transfert par d\u00E9faut VM/CMS"},
    {"KEY_CICSGetText", "CICS de l'h\u00F4te vers le PC - options texte"},
    {"KEY_CICSGetBinary", "CICS de l'h\u00F4te vers le PC - options binaires"},
    {"KEY_CICSDefaultMode", "Mode de transfert par d\u00E9faut CICS"},
    {"KEY_PCCodePage", "Page de codes du PC pendant le transfert de fichiers"},
    {"KEY_CodePage", "Page de codes de l'h\u00F4te pendant le transfert de fichiers"},

    {"KEY_MVSPutText", "MVS/TSO du PC vers l'h\u00F4te - options texte"},
    {"KEY_MVSPutBinary", "MVS/TSO du PC vers l'h\u00F4te - options binaires"},
    {"KEY_MVSClear", "MVS/TSO effacement avant transfert"},
    {"KEY_VMPutText", "VM/CMS du PC vers l'h\u00F4te - options texte"},
    {"KEY_VMPutBinary", "VM/CMS du PC vers l'h\u00F4te - options binaires"},
    {"KEY_VMClear", "VM/CMS effacement avant transfert"},
    {"KEY_CICSPutText", "CICS du PC vers l'h\u00F4te - options texte"},
    {"KEY_CICSPutBinary", "CICS du PC vers l'h\u00F4te - options binaires"},
    {"KEY_CICSClear", "CICS effacement avant transfert"},

//OFF
    {"KEY_OFF", "D\u00E9sactiv\u00E9"},
// Pause
    {"KEY_Pause", "Dur\u00E9e de la pause entre deux transferts (millisecondes)"},
    {"KEY_ButtonTextVisible", "Affichage texte bouton"},
// Timeout value
    {"KEY_TimeoutValue", "D\u00E9lai d'inactivit\u00E9 de l'h\u00F4te (secondes)"},
    {"KEY_TimeoutValueMS", "D\u00E9lai d'inactivit\u00E9 de l'h\u00F4te (millisecondes)"},

// SETT MANAGER - SET CONTAINER
    {"KEY_LamAlefCompression", "Compression Lam Alef par d\u00E9faut (pages de code arabe/h\u00E9breu uniquement)"},
    {"KEY_LamAlefExpansion", "Expansion Lam Alef par d\u00E9faut (pages de code arabe/h\u00E9breu uniquement)"},

    {"KEY_toString", "Retour de l'objet macro sous forme de cha\u00EEne"},
    {"KEY_clone", "Retour d'une nouvelle instance de l'objet macro en cours"},

    {"KEY_CCP_ENTRYASSIST_DOCMODE", "Activation ou d\u00E9sactivation du mode Document"},
    {"KEY_CCP_ENTRYASSIST_BELL", "Activation ou d\u00E9sactivation du signal sonore"},
    {"KEY_CCP_ENTRYASSIST_BELLCOL", "Colonne dans laquelle le signal sonore retentit \u00E0 l'entr\u00E9e du curseur"},
    {"KEY_CCP_ENTRYASSIST_STARTCOL", "Colonne correspondant au d\u00E9but des limites du mode Document"},
    {"KEY_CCP_ENTRYASSIST_ENDCOL", "Colonne correspondant \u00E0 la fin des limites du mode Document"},
    {"KEY_CCP_ENTRYASSIST_DOCWORDWRAP", "Activation ou d\u00E9sactivation du renvoi \u00E0 la ligne"},
    {"KEY_CCP_ENTRYASSIST_TABSTOP", "Taille de la tabulation appliqu\u00E9e"},
    {"KEY_CCP_ENTRYASSIST_TABSTOPS", "Colonnes utilis\u00E9es comme arr\u00EAts de tabulation"}

  };


  /**
   * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
   * map, so later lookups do not walk this array. Its result is the whole table in declaration
   * order, and that order has no effect on lookups.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so every call sees the same rows.
    return contents;
  }
}
