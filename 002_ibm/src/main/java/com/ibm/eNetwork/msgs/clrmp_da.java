/*
 * Supplies the Danish display strings for a color-mapping dialog through the standard
 * ResourceBundle mechanism. A fixed two-column table of key and text is handed to
 * ListResourceBundle, which reads it through getContents and then answers getString or getObject
 * calls by key. Under the ResourceBundle naming convention, the _da suffix lets
 * ResourceBundle.getBundle choose this class for a Danish locale when asked for the base name
 * com.ibm.eNetwork.msgs.clrmp. The table is built once when the class loads and is never modified
 * by the code shown, so every instance serves the same strings.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection, which relies on the implicit public
 * no-argument constructor, so adding a constructor with parameters and no no-argument one would
 * stop the bundle from loading.
 */
public class clrmp_da extends ListResourceBundle {

   /**
    * Each row is a pair of lookup key and Danish text, and callers must pass the key exactly,
    * including case. Row order does not matter for lookup because ListResourceBundle copies the
    * rows into a hash map. If a key appeared twice, the later row would overwrite the earlier one.
    * A null key or null value in any row makes that loading step throw a NullPointerException.
    * Keys such as KEY_CLRMAP_3270_RD and KEY_CLRMAP_5250_RD carry the same word but are kept
    * separate so each can be translated independently.
    */
   private static final Object contents[][] = {
      {"KEY_CLRMAP_BLUE", "Blå" }, //$NON-NLS-1$
      {"KEY_BG_DESC", "Vælg baggrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BG_COLORCHOOSER", "Vælg tilpasset baggrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLORCHOOSER", "Vælg tilpasset forgrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_COLOR", "Farve..." }, //$NON-NLS-1$
      {"KEY_CLRMAP_ASSIGN", "2. Vælg den farve, der skal tilknyttes."}, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_YW", "Gul" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_YW", "Gul" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_WT", "Hvid" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_WT", "Hvid" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_SI", "Statusindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_TQ", "Turkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_TQ", "Turkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_SI", "Statusindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_SI", "Statusindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_OC", "OIA-farve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_OB", "OIA-baggrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_RD", "Rød" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_RD", "Rød" }, //$NON-NLS-1$
      {"KEY_CLRMAP_PREVIEW", "Vis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_PK", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_PP", "Lilla" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_PK", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OB", "OIA-baggrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OC", "OIA-farve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_OR", "Orange" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_OB", "OIA-baggrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_OC", "OIA-farve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_NU", "Normal, ikke-beskyttet" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_NP", "Normal, beskyttet" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_MD", "Sennep" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_II", "Oplysningsindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_IU", "Forstærket, ikke-beskyttet" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_IP", "Forstærket, beskyttet" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_II", "Oplysningsindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_II", "Oplysningsindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_EI", "Fejlindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GN", "Grøn" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GA", "Grafikattributter" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_GY", "Grå" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_GN", "Grøn" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_FC", "Feltfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BC", "Grundfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BN", "Normal" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_BO", "Fed" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_EI", "Fejlindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_EA", "Udvidede attributter" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_EI", "Fejlindikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AA", "ANSI-attributter" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AI", "Attention-indikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AY", "Gul" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AB", "Blå" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AG", "Grøn" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AP", "Pink" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AR", "Rød" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AT", "Turkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_AW", "Hvid" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DI", "Standard forstærket" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DF", "Standard" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DB", "Mørkeblå" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DG", "Mørkegrøn" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_DT", "Mørk turkis" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BL", "Blå" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BA", "Basisattributter" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BK", "Sort" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_BR", "Brun" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_BL", "Blå" }, //$NON-NLS-1$
      {"KEY_CLRMAP_3270_AI", "Attention-indikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_5250_AI", "Attention-indikatorer" }, //$NON-NLS-1$
      {"KEY_CLRMAP_HINT2", "Eller vælg kategori/elementpar fra listen nedenfor."}, //$NON-NLS-1$
      {"KEY_CLRMAP_ADV", "Avanceret  >>"}, //$NON-NLS-1$
      {"KEY_CLRMAP_HINT", "1. Klik på det skærmområde, du vil ændre."}, //$NON-NLS-1$
      {"KEY_FG_DESC", "Vælg forgrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_HIS_BN", "Historik, normal" }, //$NON-NLS-1$
      {"KEY_CLRMAP_VT_HIS_BO", "Historik, fed" }, //$NON-NLS-1$
      {"KEY_CLRMAP_SCREEN_BG", "Skærmbaggrund" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_MSG1", "Alle farvedefinitioner nulstilles."}, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_MSG2", "Vælg OK for at acceptere."}, //$NON-NLS-1$
      {"KEY_CLRMAP_CATEGORY", "Kategori:" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FOREGROUND", "Forgrund" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_TLE", "Advarsel" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "Aktiverer dialogboksen til farvevalg for at vælge en tilpasset forgrundsfarve. "}, //$NON-NLS-1$
      { "KEY_CLRMAP_BG_COLORCHOOSER_DESC", "Aktiverer dialogboksen til farvevalg for at vælge en tilpasset baggrundsfarve."}, //$NON-NLS-1$
      {"KEY_CLRMAP_OTHER_CAT", "Andet" }, //$NON-NLS-1$
      {"KEY_CLRMAP_RED", "Rød" }, //$NON-NLS-1$
      {"KEY_CLRMAP_ERROR", "Fejl" }, //$NON-NLS-1$
      {"KEY_DIALOG_TITLE", "Brugertilpasset farvevalg" }, //$NON-NLS-1$
      {"KEY_CLRMAP_GREEN", "Grøn" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_OK", "OK" }, //$NON-NLS-1$
      {"KEY_CLRMAP_PREV_DESC", "Vis farveindstillinger" }, //$NON-NLS-1$
      {"KEY_CLRMAP_SAMPLE", "Eksempel" }, //$NON-NLS-1$
      {"KEY_CLR_REMAP_DEF_DLG_CANCEL", "Annullér " }, //$NON-NLS-1$
      {"KEY_DIRECTIONS2", "Eller vælg fra listen nedenfor." }, //$NON-NLS-1$
      {"KEY_DIRECTIONS1", "Klik på det skærmområde, du vil ændre." }, //$NON-NLS-1$
      {"KEY_CLRMAP_ELEMENT", "Element:" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BG_COLOR", "Baggrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_FG_COLOR", "Forgrundsfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_BASIC", "<<  Basisfarve" }, //$NON-NLS-1$
      {"KEY_CLRMAP_INPUTFORMAT", "Fejl ved inputformat. Heltal mellem 0 og 255 forventet."}, //$NON-NLS-1$
      {"KEY_CLRMAP_BACKGROUND", "Baggrund" }, //$NON-NLS-1$
      {"KEY_CLRMAP_TREE_TITLE", "Kategorier" }, //$NON-NLS-1$
      {"KEY_CLRMAP_CUSTCOLOR", "Tilpasset farve" } //$NON-NLS-1$
   };

   /**
    * ListResourceBundle calls this when it first needs to resolve a key, not on every lookup, and
    * builds its map from the result. Every row must therefore have exactly two elements, with a
    * String key in the first.
    */
   public Object[][] getContents() {
      // The static array is returned without copying, so all instances read the same table. A key
      // missing here is then looked up in the parent bundle, and getString throws
      // MissingResourceException if no bundle in the chain defines it.
      return contents;
   }
}
