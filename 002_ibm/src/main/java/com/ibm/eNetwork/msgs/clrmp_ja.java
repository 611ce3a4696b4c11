/*
 * Supplies localized text for the color mapping screens through the standard Java resource bundle
 * lookup. The class suffix means ResourceBundle.getBundle selects this bundle for the matching
 * locale and falls back to a parent bundle for keys it lacks. The single static table is handed to
 * ListResourceBundle, which reads it once to build a key-to-value map and then serves getString
 * and getObject calls from that map. No other state exists, and callers only read values by key.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Relies on the inherited ListResourceBundle machinery for all lookups. This class only supplies
 * data through getContents. A key missing here is looked up in the parent bundle chain. If no
 * bundle has it, getString throws MissingResourceException. Code that reads a key such as
 * KEY_CLRMAP_HINT must use a name present in this table or in a parent bundle.
 */
public class clrmp_ja extends ListResourceBundle {
  /**
   * Each inner array is one pair: a String key in position 0 and its display text in position 1.
   * The text is written as Unicode escapes, so the source file stays plain ASCII whatever encoding
   * is used to compile it. Pairs split across two source lines with + are joined into one constant
   * string at compile time, so the lookup sees a single value. The base class rejects a null key
   * or value with a NullPointerException when it builds its map, so every entry needs both parts.
   * Keys should stay unique, because the map keeps only one value per key. Entry order does not
   * affect lookups, since access is by key. Adding a key means adding one pair here and the same
   * key in each sibling locale bundle, or relying on the parent fallback for this locale.
   */
  private static final Object[][] contents =
      {
          {"KEY_CLRMAP_BLUE", "\u9752"}, {"KEY_BG_DESC", "\u80cc\u666f\u8272\u306e\u9078\u629e"},
          {"KEY_CLRMAP_BG_COLORCHOOSER", "\u30ab\u30b9\u30bf\u30e0\u80cc\u666f\u8272\u9078\u629e\u6a5f\u80fd"},
          {"KEY_CLRMAP_FG_COLORCHOOSER", "\u30ab\u30b9\u30bf\u30e0\u524d\u666f\u8272\u9078\u629e\u6a5f\u80fd"},
          {"KEY_CLRMAP_COLOR", "\u30ab\u30e9\u30fc..."},
          {"KEY_CLRMAP_ASSIGN", "2. \u5272\u308a\u5f53\u3066\u308b\u30ab\u30e9\u30fc\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
          {"KEY_CLRMAP_3270_YW", "\u9ec4"}, {"KEY_CLRMAP_5250_YW", "\u9ec4"},
          {"KEY_CLRMAP_3270_WT", "\u767d"}, {"KEY_CLRMAP_5250_WT", "\u767d"},
          {"KEY_CLRMAP_VT_SI", "\u72b6\u6cc1\u6a19\u8b58"}, {"KEY_CLRMAP_3270_TQ", "\u9752\u7dd1"},
          {"KEY_CLRMAP_5250_TQ", "\u9752\u7dd1"}, {"KEY_CLRMAP_3270_SI", "\u72b6\u6cc1\u6a19\u8b58"},
          {"KEY_CLRMAP_5250_SI", "\u72b6\u6cc1\u6a19\u8b58"}, {"KEY_CLRMAP_VT_OC", "OIA \u30ab\u30e9\u30fc"},
          {"KEY_CLRMAP_VT_OB", "OIA \u80cc\u666f"}, {"KEY_CLRMAP_3270_RD", "\u8d64"},
          {"KEY_CLRMAP_5250_RD", "\u8d64"}, {"KEY_CLRMAP_PREVIEW", "\u30d7\u30ec\u30d3\u30e5\u30fc"},
          {"KEY_CLRMAP_3270_PK", "\u30d4\u30f3\u30af"}, {"KEY_CLRMAP_3270_PP", "\u7d2b"},
          {"KEY_CLRMAP_5250_PK", "\u30d4\u30f3\u30af"}, {"KEY_CLRMAP_3270_OB", "OIA \u80cc\u666f"},
          {"KEY_CLRMAP_3270_OC", "OIA \u30ab\u30e9\u30fc"}, {"KEY_CLRMAP_3270_OR", "\u30aa\u30ec\u30f3\u30b8"},
          {"KEY_CLRMAP_5250_OB", "OIA \u80cc\u666f"}, {"KEY_CLRMAP_5250_OC", "OIA \u30ab\u30e9\u30fc"},
          {"KEY_CLRMAP_3270_NU", "\u901a\u5e38\u8868\u793a\u3001\u7121\u4fdd\u8b77"},
          {"KEY_CLRMAP_3270_NP", "\u901a\u5e38\u8868\u793a\u3001\u4fdd\u8b77"}, {"KEY_CLRMAP_3270_MD", "\u304b\u3089\u3057"},
          {"KEY_CLRMAP_VT_II", "\u60c5\u5831\u6a19\u8b58"},
          {"KEY_CLRMAP_3270_IU", "\u9ad8\u8f1d\u5ea6\u8868\u793a\u3001\u7121\u4fdd\u8b77"},
          {"KEY_CLRMAP_3270_IP", "\u9ad8\u8f1d\u5ea6\u8868\u793a\u3001\u4fdd\u8b77"},
          {"KEY_CLRMAP_3270_II", "\u60c5\u5831\u6a19\u8b58"}, {"KEY_CLRMAP_5250_II", "\u60c5\u5831\u6a19\u8b58"},
          {"KEY_CLRMAP_VT_EI", "\u30a8\u30e9\u30fc\u6a19\u8b58"}, {"KEY_CLRMAP_3270_GN", "\u7dd1"},
          {"KEY_CLRMAP_3270_GA", "\u30b0\u30e9\u30d5\u30a3\u30c3\u30af\u30b9\u5c5e\u6027"},
          {"KEY_CLRMAP_3270_GY", "\u30b0\u30ec\u30fc"}, {"KEY_CLRMAP_5250_GN", "\u7dd1"},
          {"KEY_CLRMAP_5250_FC", "\u30d5\u30a3\u30fc\u30eb\u30c9\u30fb\u30ab\u30e9\u30fc"},
          {"KEY_CLRMAP_VT_BC", "\u57fa\u672c\u30ab\u30e9\u30fc"}, {"KEY_CLRMAP_VT_BN", "\u901a\u5e38"},
          {"KEY_CLRMAP_VT_BO", "\u592a\u5b57"}, {"KEY_CLRMAP_3270_EI", "\u30a8\u30e9\u30fc\u6a19\u8b58"},
          {"KEY_CLRMAP_3270_EA", "\u62e1\u5f35\u5c5e\u6027"}, {"KEY_CLRMAP_5250_EI", "\u30a8\u30e9\u30fc\u6a19\u8b58"},
          {"KEY_CLRMAP_VT_AA", "ANSI \u5c5e\u6027"}, {"KEY_CLRMAP_VT_AI", "\u91cd\u8981\u6a19\u8b58"},
          {"KEY_CLRMAP_VT_AY", "\u9ec4"}, {"KEY_CLRMAP_VT_AB", "\u9752"}, {"KEY_CLRMAP_VT_AG", "\u7dd1"},
          {"KEY_CLRMAP_VT_AP", "\u30d4\u30f3\u30af"}, {"KEY_CLRMAP_VT_AR", "\u8d64"},
          {"KEY_CLRMAP_VT_AT", "\u9752\u7dd1"}, {"KEY_CLRMAP_VT_AW", "\u767d"},
          {"KEY_CLRMAP_3270_DI", "\u9ad8\u8f1d\u5ea6\u30c7\u30d5\u30a9\u30eb\u30c8"}, {"KEY_CLRMAP_3270_DF", "\u30c7\u30d5\u30a9\u30eb\u30c8"},
          {"KEY_CLRMAP_3270_DB", "\u7d3a"}, {"KEY_CLRMAP_3270_DG", "\u6df1\u7dd1"},
          {"KEY_CLRMAP_3270_DT", "\u6fc3\u3044\u9752\u7dd1"}, {"KEY_CLRMAP_3270_BL", "\u9752"},
          {"KEY_CLRMAP_3270_BA", "\u57fa\u672c\u5c5e\u6027"}, {"KEY_CLRMAP_3270_BK", "\u9ed2"},
          {"KEY_CLRMAP_3270_BR", "\u8336"}, {"KEY_CLRMAP_5250_BL", "\u9752"},
          {"KEY_CLRMAP_3270_AI", "\u91cd\u8981\u6a19\u8b58"}, {"KEY_CLRMAP_5250_AI", "\u91cd\u8981\u6a19\u8b58"},
          {"KEY_CLRMAP_HINT2", "\u307e\u305f\u306f\u3001\u4ee5\u4e0b\u306e\u30ea\u30b9\u30c8\u304b\u3089\u30ab\u30c6\u30b4\u30ea\u30fc / "
              + "\u30a8\u30ec\u30e1\u30f3\u30c8\u306e\u30da\u30a2\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
          {"KEY_CLRMAP_ADV", "\u62e1\u5f35  >>"}, {"KEY_CLRMAP_HINT", "1. \u753b\u9762\u3067\u3001\u5909\u66f4\u3057\u305f\u3044\u9818\u57df\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044"},
          {"KEY_FG_DESC", "\u524d\u666f\u8272\u306e\u9078\u629e"},
          {"KEY_CLRMAP_VT_HIS_BN", "\u30d2\u30b9\u30c8\u30ea\u30fc (\u901a\u5e38)"},
          {"KEY_CLRMAP_VT_HIS_BO", "\u30d2\u30b9\u30c8\u30ea\u30fc (\u592a\u5b57)"},
          {"KEY_CLRMAP_SCREEN_BG", "\u753b\u9762\u306e\u80cc\u666f"},
          {"KEY_CLR_REMAP_DEF_DLG_MSG1", "\u3059\u3079\u3066\u306e\u30ab\u30e9\u30fc\u30fb\u30de\u30c3\u30d4\u30f3\u30b0\u3092\u30c7\u30d5\u30a9\u30eb\u30c8\u306b\u30ea\u30bb\u30c3\u30c8\u3057\u307e\u3059\u3002"},
          {"KEY_CLR_REMAP_DEF_DLG_MSG2", "\u53d7\u3051\u5165\u308c\u308b\u5834\u5408\u306f\u300cOK\u300d\u3092\u62bc\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
          {"KEY_CLRMAP_CATEGORY", "\u30ab\u30c6\u30b4\u30ea\u30fc:"}, {"KEY_CLRMAP_FOREGROUND", "\u524d\u666f"},
          {"KEY_CLR_REMAP_DEF_DLG_TLE", "\u8b66\u544a"}, {"KEY_CLRMAP_FG_COLORCHOOSER_DESC",
              "\u300c\u30ab\u30e9\u30fc\u9078\u629e\u6a5f\u80fd\u300d\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u8d77\u52d5\u3057\u3066\u3001\u30ab\u30b9\u30bf\u30e0\u524d\u666f\u8272\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
          {"KEY_CLRMAP_BG_COLORCHOOSER_DESC",
              "\u300c\u30ab\u30e9\u30fc\u9078\u629e\u6a5f\u80fd\u300d\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u8d77\u52d5\u3057\u3066\u3001\u30ab\u30b9\u30bf\u30e0\u80cc\u666f\u8272\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
          {"KEY_CLRMAP_OTHER_CAT", "\u305d\u306e\u4ed6"}, {"KEY_CLRMAP_RED", "\u8d64"},
          {"KEY_CLRMAP_ERROR", "\u30a8\u30e9\u30fc"},
          {"KEY_DIALOG_TITLE", "\u30ab\u30b9\u30bf\u30e0\u30fb\u30ab\u30e9\u30fc\u306e\u9078\u629e"}, {"KEY_CLRMAP_GREEN", "\u7dd1"},
          {"KEY_CLR_REMAP_DEF_DLG_OK", "OK"},
          {"KEY_CLRMAP_PREV_DESC", "\u30ab\u30e9\u30fc\u8a2d\u5b9a\u306e\u30d7\u30ec\u30d3\u30e5\u30fc"},
          {"KEY_CLRMAP_SAMPLE", "\u30b5\u30f3\u30d7\u30eb"}, {"KEY_CLR_REMAP_DEF_DLG_CANCEL", "\u30ad\u30e3\u30f3\u30bb\u30eb"},
          {"KEY_DIRECTIONS2", "\u307e\u305f\u306f\u3001\u4ee5\u4e0b\u306e\u30ea\u30b9\u30c8\u304b\u3089\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
          {"KEY_DIRECTIONS1", "\u753b\u9762\u3067\u3001\u5909\u66f4\u3057\u305f\u3044\u9818\u57df\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
          {"KEY_CLRMAP_ELEMENT", "\u30a8\u30ec\u30e1\u30f3\u30c8:"}, {"KEY_CLRMAP_BG_COLOR", "\u80cc\u666f\u8272"},
          {"KEY_CLRMAP_FG_COLOR", "\u524d\u666f\u8272"}, {"KEY_CLRMAP_BASIC", "<<  \u57fa\u672c"},
          {"KEY_CLRMAP_INPUTFORMAT", "\u5165\u529b\u30c7\u30fc\u30bf\u30fb\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u30fb\u30a8\u30e9\u30fc\u3002 "
              + "\u6574\u6570\u306f\u30010 \u304b\u3089 255 \u307e\u3067\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002"},
          {"KEY_CLRMAP_BACKGROUND", "\u80cc\u666f"}, {"KEY_CLRMAP_TREE_TITLE", "\u30ab\u30c6\u30b4\u30ea\u30fc"},
          {"KEY_CLRMAP_CUSTCOLOR", "\u30ab\u30b9\u30bf\u30e0\u30fb\u30ab\u30e9\u30fc"}

      };

  /**
   * Called by ListResourceBundle when the bundle is first queried, and its result is converted
   * into the lookup map. It returns the shared static array itself rather than a copy, so every
   * call yields the same object.
   */
  public Object[][] getContents() {
    // Returning the field directly keeps the method cheap. Changing an element of the returned
    // array after the base class has built its map would not change values already being served.
    return contents;
  }

}
