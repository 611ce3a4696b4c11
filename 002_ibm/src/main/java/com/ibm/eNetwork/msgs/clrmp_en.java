/*
 * Supplies the English text for a color-mapping dialog as key/value pairs that
 * java.util.ResourceBundle looks up by key. Because the class name ends in _en,
 * ResourceBundle.getBundle picks it for English locales when asked for the base name
 * com.ibm.eNetwork.msgs.clrmp. The one static table reaches the superclass through getContents,
 * which ListResourceBundle calls on the first lookup to build its key map. After that, getString
 * and getObject answer from that map. Keys are grouped by prefix: labels for 3270, 5250 and VT
 * screen elements first, then dialog buttons, color chooser titles, descriptions and hints.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Each row of contents must be a pair with a String key first and a non-null value second, because
 * ListResourceBundle throws NullPointerException on a null key or value while it builds its map.
 * Rows go into that map in array order, so if a key appeared twice the later row would win. A key
 * missing here falls back to the parent bundle if one exists; otherwise getString throws
 * MissingResourceException. The Spanish bundle in this package defines the same keys, so a new key
 * belongs in both. The leading "1." in KEY_CLRMAP_HINT and "2." in KEY_CLRMAP_ASSIGN are part of
 * the displayed text.
 */
public class clrmp_en extends ListResourceBundle {

	/** The contents array contains the keys and values */
    private final static Object[][] contents = {
     	{"KEY_CLRMAP_ASSIGN", "2. Select the color to be assigned."},
     	{"KEY_CLRMAP_ELEMENT", "Element:"},
     	{"KEY_CLRMAP_CATEGORY", "Category:"},
		{"KEY_FG_DESC", "Select the foreground color"},
		{"KEY_BG_DESC", "Select the background color"},
		{"KEY_CLRMAP_3270_AI", "Attention Indicators"},
     	{"KEY_CLRMAP_3270_BL", "Blue"},
     	{"KEY_CLRMAP_3270_GN", "Green"},
     	{"KEY_CLRMAP_3270_GY", "Grey"},
     	{"KEY_CLRMAP_3270_IU", "Intensified, Unprotected"},
     	{"KEY_CLRMAP_3270_IP", "Intensified, Protected"},
     	{"KEY_CLRMAP_3270_II", "Information Indicators"},
     	{"KEY_CLRMAP_3270_SI", "Status Indicators"},
     	{"KEY_CLRMAP_3270_NU", "Normal, Unprotected"},
     	{"KEY_CLRMAP_3270_NP", "Normal, Protected"},
     	{"KEY_CLRMAP_3270_PK", "Pink"},
     	{"KEY_CLRMAP_3270_RD", "Red"},
     	{"KEY_CLRMAP_3270_TQ", "Turquoise"},
     	{"KEY_CLRMAP_3270_WT", "White"},
     	{"KEY_CLRMAP_3270_YW", "Yellow"},
     	{"KEY_CLRMAP_3270_BK", "Black"},
     	{"KEY_CLRMAP_3270_BR", "Brown"},
     	{"KEY_CLRMAP_3270_OR", "Orange"},
     	{"KEY_CLRMAP_3270_PP", "Purple"},
     	{"KEY_CLRMAP_3270_MD", "Mustard"},
     	{"KEY_CLRMAP_3270_DG", "Dark Green"},
     	{"KEY_CLRMAP_3270_DI", "Default Intensified"},
     	{"KEY_CLRMAP_3270_DF", "Default"},
     	{"KEY_CLRMAP_3270_DT", "Dark Turquoise"},
     	{"KEY_CLRMAP_3270_DB", "Dark Blue"},
     	{"KEY_CLRMAP_3270_EI", "Error Indicators"},
     	{"KEY_CLRMAP_3270_EA", "Extended Attributes"},
     	{"KEY_CLRMAP_3270_GA", "Graphics Attributes"},
     	{"KEY_CLRMAP_3270_BA", "Base Attributes"},
     	{"KEY_CLRMAP_3270_OC", "OIA Color"},
     	{"KEY_CLRMAP_3270_OB", "OIA Background"},
     	{"KEY_CLRMAP_5250_AI", "Attention Indicators"},
     	{"KEY_CLRMAP_5250_BL", "Blue"},
     	{"KEY_CLRMAP_5250_GN", "Green"},
     	{"KEY_CLRMAP_5250_WT", "White"},
     	{"KEY_CLRMAP_5250_TQ", "Turquoise"},
     	{"KEY_CLRMAP_5250_RD", "Red"},
     	{"KEY_CLRMAP_5250_PK", "Pink"},
     	{"KEY_CLRMAP_5250_YW", "Yellow"},
     	{"KEY_CLRMAP_5250_SI", "Status Indicators"},
     	{"KEY_CLRMAP_5250_EI", "Error Indicators"},
     	{"KEY_CLRMAP_5250_FC", "Field Color"},
     	{"KEY_CLRMAP_5250_OC", "OIA Color"},
     	{"KEY_CLRMAP_5250_OB", "OIA Background"},
     	{"KEY_CLRMAP_5250_II", "Information Indicators"},
     	{"KEY_CLRMAP_VT_AA", "ANSI Attributes"},
     	{"KEY_CLRMAP_VT_AB", "Blue"},
     	{"KEY_CLRMAP_VT_AG", "Green"},
     	{"KEY_CLRMAP_VT_AI", "Attention Indicators"},
     	{"KEY_CLRMAP_VT_AP", "Pink"},
     	{"KEY_CLRMAP_VT_AR", "Red"},
     	{"KEY_CLRMAP_VT_AT", "Turquoise"},
     	{"KEY_CLRMAP_VT_AW", "White"},
     	{"KEY_CLRMAP_VT_AY", "Yellow"},
     	{"KEY_CLRMAP_VT_BC", "Base Color"},
     	{"KEY_CLRMAP_VT_BN", "Normal"},
     	{"KEY_CLRMAP_VT_BO", "Bold"},
     	{"KEY_CLRMAP_VT_OB", "OIA Background"},
     	{"KEY_CLRMAP_VT_OC", "OIA Color"},
     	{"KEY_CLRMAP_VT_EI", "Error Indicators"},
     	{"KEY_CLRMAP_VT_II", "Information Indicators"},
     	{"KEY_CLRMAP_VT_SI", "Status Indicators"},
     	{"KEY_CLRMAP_VT_HIS_BN", "History Normal"},
     	{"KEY_CLRMAP_VT_HIS_BO", "History Bold"},
     	{"KEY_CLRMAP_SCREEN_BG", "Screen Background"},
     	{"KEY_CLRMAP_CUSTCOLOR", "Custom Color"},
     	{"KEY_CLRMAP_OTHER_CAT",  "Other"},
     	{"KEY_CLR_REMAP_DEF_DLG_OK", "OK"},
     	{"KEY_CLR_REMAP_DEF_DLG_CANCEL", "Cancel"},
     	{"KEY_CLR_REMAP_DEF_DLG_TLE", "Warning"},
     	{"KEY_CLR_REMAP_DEF_DLG_MSG1", "This will reset all your color mappings to default."},
     	{"KEY_CLR_REMAP_DEF_DLG_MSG2", "Press OK to accept."},
     	{"KEY_DIALOG_TITLE", "Custom Color Selection"},
     	{"KEY_CLRMAP_BG_COLOR", "Background color"},
     	{"KEY_CLRMAP_FG_COLOR", "Foreground color"},
     	{"KEY_CLRMAP_BASIC", "<<  Basic"},
     	{"KEY_CLRMAP_ADV", "Advanced  >>"},
     	{"KEY_CLRMAP_TREE_TITLE", "Categories"},
    	{"KEY_CLRMAP_FOREGROUND", "Foreground"},
		{"KEY_CLRMAP_BACKGROUND", "Background"},
		{"KEY_CLRMAP_BG_COLORCHOOSER_DESC", "Invokes the color chooser dialog to select a custom background color"},
		{"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "Invokes the color chooser dialog to select a custom foreground color "},
		{"KEY_CLRMAP_SAMPLE", "Sample"},
		{"KEY_CLRMAP_PREVIEW", "Preview"},
		{"KEY_CLRMAP_PREV_DESC", "Preview of color settings"},
		{"KEY_CLRMAP_INPUTFORMAT", "Input-format error. An integer between 0 and 255 is expected."},
		{"KEY_CLRMAP_GREEN", "Green"},
		{"KEY_CLRMAP_RED", "Red"},
		{"KEY_CLRMAP_BLUE", "Blue"},
		{"KEY_CLRMAP_COLOR", "Color..."},
		{"KEY_CLRMAP_ERROR", "Error"},
		{"KEY_CLRMAP_BG_COLORCHOOSER", "Background Custom Color Chooser"},
		{"KEY_CLRMAP_FG_COLORCHOOSER", "Foreground Custom Color Chooser"},
		{"KEY_DIRECTIONS1", "On your screen, click the area you want to change"},
		{"KEY_DIRECTIONS2", "OR select from the list below:"},
		{"KEY_CLRMAP_HINT","1. On your screen, click the area you want to change"},
		{"KEY_CLRMAP_HINT2","Or select category/element pairs from lists below." }
    };

    /**
     * Overrides superclass' method to return this component's contents.
     *
     * @return the contents
     */
    public Object[][] getContents() {
        // The same static array is returned on every call, so all instances share it.
        // ListResourceBundle reads it only once per instance to fill its lookup map, so an
        // instance that has already answered a lookup does not see later changes to the array.
        return contents;
   }

}
