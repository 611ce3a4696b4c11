/*
 * Supplies localized text for a color-mapping dialog (hints, category and element names, color
 * names, button labels, a reset confirmation and an input-error message) through the standard
 * ResourceBundle lookup. Callers never touch the array directly: ResourceBundle.getBundle picks
 * this class when the requested locale matches its language suffix, and getString or getObject
 * then searches the key/value pairs that getContents returns.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Keys not found here are looked up in the parent bundle, usually the base-named class without a
 * suffix. If no bundle in the chain has the key, getString throws MissingResourceException, so a
 * key added elsewhere but not here still resolves only if the parent defines it.
 */
public class clrmp_fi
  extends ListResourceBundle
{
  /**
   * Each row is a two-element pair of key then localized value. ListResourceBundle indexes these
   * by key, so the order of rows has no effect on lookup, and a repeated key would keep only one
   * of its values. Many values repeat under different keys, for example "keltainen" appears under
   * the 3270, 5250 and VT yellow keys, so each key can be translated on its own. The INPUTFORMAT
   * message states the accepted range of 0 to 255, so it should change whenever the dialog's
   * validation range changes.
   */
  private static final Object[][] contents = { { "KEY_CLRMAP_BLUE", "sininen" }, { "KEY_BG_DESC", "Valitse taustaväri" }, { "KEY_CLRMAP_BG_COLORCHOOSER", "Mukautetun taustavärin valinta" }, { "KEY_CLRMAP_FG_COLORCHOOSER", "Mukautetun edustavärin valinta" }, { "KEY_CLRMAP_COLOR", "Väri..." }, { "KEY_CLRMAP_ASSIGN", "2. Valitse määritettävä väri." }, { "KEY_CLRMAP_3270_YW", "keltainen" }, { "KEY_CLRMAP_5250_YW", "keltainen" }, { "KEY_CLRMAP_3270_WT", "valkoinen" }, { "KEY_CLRMAP_5250_WT", "valkoinen" }, { "KEY_CLRMAP_VT_SI", "tilailmaisimet" }, { "KEY_CLRMAP_3270_TQ", "turkoosi" }, { "KEY_CLRMAP_5250_TQ", "turkoosi" }, { "KEY_CLRMAP_3270_SI", "tilailmaisimet" }, { "KEY_CLRMAP_5250_SI", "tilailmaisimet" }, { "KEY_CLRMAP_VT_OC", "OIA-tilarivin väri" }, { "KEY_CLRMAP_VT_OB", "tilarivin tausta" }, { "KEY_CLRMAP_3270_RD", "punainen" }, { "KEY_CLRMAP_5250_RD", "punainen" }, { "KEY_CLRMAP_PREVIEW", "Esikatselu" }, { "KEY_CLRMAP_3270_PK", "vaaleanpunainen" }, { "KEY_CLRMAP_3270_PP", "violetti" }, { "KEY_CLRMAP_5250_PK", "vaaleanpunainen" }, { "KEY_CLRMAP_3270_OB", "tilarivin tausta" }, { "KEY_CLRMAP_3270_OC", "OIA-tilarivin väri" }, { "KEY_CLRMAP_3270_OR", "oranssi" }, { "KEY_CLRMAP_5250_OB", "OIA-tilarivin tausta" }, { "KEY_CLRMAP_5250_OC", "OIA-tilarivin väri" }, { "KEY_CLRMAP_3270_NU", "normaali, suojaamaton" }, { "KEY_CLRMAP_3270_NP", "normaali, suojattu" }, { "KEY_CLRMAP_3270_MD", "sinapinkeltainen" }, { "KEY_CLRMAP_VT_II", "tietoilmaisimet" }, { "KEY_CLRMAP_3270_IU", "korostettu, suojaamaton" }, { "KEY_CLRMAP_3270_IP", "korostettu, suojattu" }, { "KEY_CLRMAP_3270_II", "tietoilmaisimet" }, { "KEY_CLRMAP_5250_II", "tietoilmaisimet" }, { "KEY_CLRMAP_VT_EI", "virheilmaisimet" }, { "KEY_CLRMAP_3270_GN", "vihreä" }, { "KEY_CLRMAP_3270_GA", "graafiset attribuutit" }, { "KEY_CLRMAP_3270_GY", "harmaa" }, { "KEY_CLRMAP_5250_GN", "vihreä" }, { "KEY_CLRMAP_5250_FC", "kentän väri" }, { "KEY_CLRMAP_VT_BC", "Perusväri" }, { "KEY_CLRMAP_VT_BN", "Normaali" }, { "KEY_CLRMAP_VT_BO", "Lihavoitu" }, { "KEY_CLRMAP_3270_EI", "virheilmaisimet" }, { "KEY_CLRMAP_3270_EA", "laajennetut attribuutit" }, { "KEY_CLRMAP_5250_EI", "virheilmaisimet" }, { "KEY_CLRMAP_VT_AA", "ANSI-attribuutit" }, { "KEY_CLRMAP_VT_AI", "varoitusilmaisimet" }, { "KEY_CLRMAP_VT_AY", "keltainen" }, { "KEY_CLRMAP_VT_AB", "sininen" }, { "KEY_CLRMAP_VT_AG", "vihreä" }, { "KEY_CLRMAP_VT_AP", "vaaleanpunainen" }, { "KEY_CLRMAP_VT_AR", "punainen" }, { "KEY_CLRMAP_VT_AT", "turkoosi" }, { "KEY_CLRMAP_VT_AW", "valkoinen" }, { "KEY_CLRMAP_3270_DI", "korostuksen oletusarvo" }, { "KEY_CLRMAP_3270_DF", "oletus" }, { "KEY_CLRMAP_3270_DB", "tummansininen" }, { "KEY_CLRMAP_3270_DG", "tummanvihreä" }, { "KEY_CLRMAP_3270_DT", "tumma turkoosi" }, { "KEY_CLRMAP_3270_BL", "sininen" }, { "KEY_CLRMAP_3270_BA", "perusattribuutit" }, { "KEY_CLRMAP_3270_BK", "musta" }, { "KEY_CLRMAP_3270_BR", "ruskea" }, { "KEY_CLRMAP_5250_BL", "sininen" }, { "KEY_CLRMAP_3270_AI", "varoitusilmaisimet" }, { "KEY_CLRMAP_5250_AI", "varoitusilmaisimet" }, { "KEY_CLRMAP_HINT2", "Voit myös valita luokka- tai elementtiparit alla olevista luetteloista." }, { "KEY_CLRMAP_ADV", "Lisäasetukset >>" }, { "KEY_CLRMAP_HINT", "1. Napsauta kuvaruudun aluetta, jota haluat muuttaa." }, { "KEY_FG_DESC", "Valitse edustaväri" }, { "KEY_CLRMAP_VT_HIS_BN", "Normaali tapahtumaloki" }, { "KEY_CLRMAP_VT_HIS_BO", "Lihavoitu tapahtumaloki" }, { "KEY_CLRMAP_SCREEN_BG", "Näytön tausta" }, { "KEY_CLR_REMAP_DEF_DLG_MSG1", "Tämä palauttaa kaikki väriasetukset oletusasetusten mukaisiksi." }, { "KEY_CLR_REMAP_DEF_DLG_MSG2", "Hyväksy palauttaminen valitsemalla OK-painike." }, { "KEY_CLRMAP_CATEGORY", "Luokka:" }, { "KEY_CLRMAP_FOREGROUND", "Edusta" }, { "KEY_CLR_REMAP_DEF_DLG_TLE", "Varoitus" }, { "KEY_CLRMAP_FG_COLORCHOOSER_DESC", "Aukaisee värin valintaikkunan, jossa voit valita oman edustavärin" }, { "KEY_CLRMAP_BG_COLORCHOOSER_DESC", "Aukaisee värin valintaikkunan, jossa voit valita oman taustavärin" }, { "KEY_CLRMAP_OTHER_CAT", "Muu" }, { "KEY_CLRMAP_RED", "punainen" }, { "KEY_CLRMAP_ERROR", "Virhe" }, { "KEY_DIALOG_TITLE", "Mukautetun värin valinta" }, { "KEY_CLRMAP_GREEN", "vihreä" }, { "KEY_CLR_REMAP_DEF_DLG_OK", "OK" }, { "KEY_CLRMAP_PREV_DESC", "Väriasetusten esikatselu" }, { "KEY_CLRMAP_SAMPLE", "Esimerkki" }, { "KEY_CLR_REMAP_DEF_DLG_CANCEL", "Peruuta" }, { "KEY_DIRECTIONS2", "TAI valitse seuraavasta luettelosta:" }, { "KEY_DIRECTIONS1", "Napsauta kuvaruudun aluetta, jota haluat muuttaa." }, { "KEY_CLRMAP_ELEMENT", "Elementti:" }, { "KEY_CLRMAP_BG_COLOR", "Taustan väri" }, { "KEY_CLRMAP_FG_COLOR", "Edustan väri" }, { "KEY_CLRMAP_BASIC", "<<  Perusasetukset" }, { "KEY_CLRMAP_INPUTFORMAT", "Syötetyn tiedon muoto on virheellinen. Arvon on oltava jokin kokonaisluku 0 - 255." }, { "KEY_CLRMAP_BACKGROUND", "Tausta" }, { "KEY_CLRMAP_TREE_TITLE", "Luokat" }, { "KEY_CLRMAP_CUSTCOLOR", "Mukautettu väri" } };
  
  /**
   * ListResourceBundle calls this method when it first needs a lookup and builds its key index
   * from the result. Code that reads the bundle should use the bundle's accessors rather than
   * calling this method.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so every bundle instance gives out the
    // same rows.
    return contents;
  }
}
