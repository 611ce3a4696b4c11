/*
 * Provides the German counterpart to the Danish color-mapping strings, using the same
 * ListResourceBundle pattern: a constant table of key and German text is passed to the framework,
 * which looks entries up by key. ResourceBundle.getBundle chooses this class because of its _de
 * suffix when a German locale is requested for the base name com.ibm.eNetwork.msgs.clrmp. Its keys
 * follow the same naming scheme as the Danish table, so a caller's lookup code stays the same
 * across languages and only the returned text changes. No method alters the table after class
 * initialization.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * No explicit constructor is declared, so the implicit public no-argument one is what
 * ResourceBundle.getBundle uses when it instantiates this class by reflection. Removing that
 * constructor would make the German bundle impossible to load.
 */
public class clrmp_de extends ListResourceBundle {

   /**
    * Lookup is by the first element of each row, and keys are case-sensitive. Position in the
    * array is irrelevant because the framework copies the rows into a hash map; if a key were
    * listed twice, the last row would win. A null in either column makes the framework throw
    * NullPointerException when it builds its map. Several keys, such as KEY_CLRMAP_3270_AI and
    * KEY_CLRMAP_5250_AI, map to identical text but stay distinct so each can be translated
    * separately. The KEY_CLRMAP_INPUTFORMAT text tells the user that an integer between 0 and 255
    * is expected. Any range check must be done by the caller, because this table holds only the
    * message.
    */
   private static final Object contents[][] = {
      {"KEY_CLRMAP_BLUE", "Blau" }, //$NON-NLS-1$
      {"KEY_BG_DESC", "Hintergrundfarbe auswählen" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BG_COLORCHOOSER", "Angepasste Hintergrundfarbe auswählen" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLORCHOOSER", "Angepasste Vordergrundfarbe auswählen" }, //$NON-NLS-1$
      {"KEY_CLRMAP_COLOR", "Farbe..." }, //$NON-NLS-1$
      {"KEY_CLRMAP_ASSIGN", "2. Wählen Sie die gewünschte Farbe aus."}, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_YW", "Gelb" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_YW", "Gelb" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_WT", "Weiß" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_WT", "Weiß" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_SI", "Statusanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_TQ", "Türkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_TQ", "Türkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_SI", "Statusanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_SI", "Statusanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_OC", "OIA-Farbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_OB", "OIA-Hintergrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_RD", "Rot" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_RD", "Rot" }, //$NON-NLS-1$
      {"KEY_CLRMAP_PREVIEW", "Vorschau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_PK", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_PP", "Purpurrot" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_PK", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OB", "OIA-Hintergrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OC", "OIA-Farbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OR", "Orange" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_OB", "OIA-Hintergrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_OC", "OIA-Farbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_NU", "Normal, Ungeschützt" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_NP", "Normal, Geschützt" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_MD", "Senffarben" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_II", "Informationsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_IU", "Intensiv, Ungeschützt" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_IP", "Intensiv, Geschützt" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_II", "Informationsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_II", "Informationsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_EI", "Fehleranzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GN", "Grün" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GA", "Grafikattribute" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GY", "Grau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_GN", "Grün" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_FC", "Feldfarbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BC", "Basisfarbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BN", "Normal" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BO", "Fett" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_EI", "Fehleranzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_EA", "Erweiterte Attribute" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_EI", "Fehleranzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AA", "ANSI-Attribute" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AI", "Warnungsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AY", "Gelb" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AB", "Blau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AG", "Grün" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AP", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AR", "Rot" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AT", "Türkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AW", "Weiß" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DI", "Standard Intensiv" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DF", "Standard" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DB", "Dunkelblau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DG", "Dunkelgrün" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DT", "Dunkles Türkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BL", "Blau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BA", "Basisattribute" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BK", "Schwarz" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BR", "Braun" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_BL", "Blau" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_AI", "Warnungsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_AI", "Warnungsanzeiger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_HINT2", "Oder wählen Sie Kategorie/Element-Paare aus den unten angezeigten Listen aus."}, //$NON-NLS-1$
      {"KEY_CLRMAP_ADV", "Erweitert  >>"}, //$NON-NLS-1$
      {"KEY_CLRMAP_HINT", "1. Klicken Sie in der Anzeige auf den Bereich, den Sie ändern wollen."}, //$NON-NLS-1$
      {"KEY_FG_DESC", "Vordergrundfarbe auswählen" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_HIS_BN", "Protokoll Normal" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_HIS_BO", "Protokoll Fett" }, //$NON-NLS-1$
      {"KEY_CLRMAP_SCREEN_BG", "Anzeigenhintergrund" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_MSG1", "Alle Ihre Farbzuordnungen werden auf die Standardeinstellungen zurückgesetzt."}, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_MSG2", "Klicken Sie zur Bestätigung auf 'OK'."}, //$NON-NLS-1$
      {"KEY_CLRMAP_CATEGORY", "Kategorie:" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FOREGROUND", "Vordergrund" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_TLE", "Warnung" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "Ruft den Farbauswahldialog auf, in dem Sie eine angepasste Vordergrundfarbe auswählen können. " }, //$NON-NLS-1$
      {"KEY_CLRMAP_BG_COLORCHOOSER_DESC", "Ruft den Farbauswahldialog auf, in dem Sie eine angepasste Hintergrundfarbe auswählen können. " }, //$NON-NLS-1$
      {"KEY_CLRMAP_OTHER_CAT", "Sonstige" }, //$NON-NLS-1$
      {"KEY_CLRMAP_RED", "Rot" }, //$NON-NLS-1$
      {"KEY_CLRMAP_ERROR", "Fehler" }, //$NON-NLS-1$
      {"KEY_DIALOG_TITLE", "Auswahl für angepasste Farbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_GREEN", "Grün" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_OK", "OK" }, //$NON-NLS-1$
      {"KEY_CLRMAP_PREV_DESC", "Vorschau für Farbwerte" }, //$NON-NLS-1$
      {"KEY_CLRMAP_SAMPLE", "Beispiel" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_CANCEL", "Abbrechen" }, //$NON-NLS-1$
      {"KEY_DIRECTIONS2", "ODER wählen Sie einen Eintrag in der folgenden Liste aus:" }, //$NON-NLS-1$
      {"KEY_DIRECTIONS1", "Klicken Sie in der Anzeige auf den Bereich, den Sie ändern wollen." }, //$NON-NLS-1$
      {"KEY_CLRMAP_ELEMENT", "Element:" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BG_COLOR", "Hintergrundfarbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLOR", "Vordergrundfarbe" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BASIC", "<<  Basis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_INPUTFORMAT", "Formatfehler bei der Eingabe. Es wird eine ganze Zahl zwischen 0 und 255 erwartet."}, //$NON-NLS-1$
      {"KEY_CLRMAP_BACKGROUND", "Hintergrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_TREE_TITLE", "Kategorien" }, //$NON-NLS-1$
      {"KEY_CLRMAP_CUSTCOLOR", "Angepasste Farbe" } //$NON-NLS-1$
   };

   /**
    * Called by ListResourceBundle the first time a key is resolved, and its result becomes the
    * bundle's lookup map. Each row must therefore hold exactly two elements, with a String key
    * first.
    */
   public Object[][] getContents() {
      // Hands back the shared static array itself rather than a copy. For keys not found here,
      // resolution continues in the parent bundle, and getString throws MissingResourceException
      // when no bundle in the chain has the key.
      return contents;
   }
}
