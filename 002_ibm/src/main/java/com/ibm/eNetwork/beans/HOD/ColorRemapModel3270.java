/*
 * Builds the 3270 color remap model: the constructor creates labelled attributes with default
 * colors in five groups, wraps them in categories and passes a copy to the base class init, which
 * sizes the flat fgColors and bgColors arrays and fills them with those defaults. The OIA index
 * methods then report where the OIA entries sit in that flat layout, and the base class uses them
 * to classify attributes and to look up OIA colors. Everything must be built before init runs,
 * because init reads each category's attribute count.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Color;

/**
 * The 3270 specific implementation of the Model of the MVC
 * for the ColorRemap bean.
 **/
public class ColorRemapModel3270 extends ColorRemapModel {
        // attribute types:
    public static final short BASIC_NORMAL_UNPROTECTED		= 0;
    public static final short BASIC_INTENSIFIED_UNPROTECTED = 1;
    public static final short BASIC_NORMAL_PROTECTED		= 2;
    public static final short BASIC_INTENSIFIED_PROTECTED	= 3;
    public static final short EXT_BLUE						= 4;
    public static final short EXT_GREEN						= 5;
    public static final short EXT_PINK						= 6;
    public static final short EXT_RED						= 7;
    public static final short EXT_TURQUOISE					= 8;
    public static final short EXT_WHITE						= 9;
    public static final short EXT_YELLOW					= 10;
    public static final short EXT_DEFAULT_INTENSIFIED		= 11;
    public static final short EXT_DEFAULT					= 12;
    public static final short EXT_BLACK						= 13;

    /**
     * Numbering continues from the extended values, so the graphics values 14 through 30 cover
     * seventeen codes, the same count as graphicsAttributes.
     */
    public static final short GR_DEFAULT					= 14;
    public static final short GR_BLUE						= 15;
    public static final short GR_RED						= 16;
    public static final short GR_PINK						= 17;
    public static final short GR_GREEN						= 18;
    public static final short GR_TURQUOISE					= 19;
    public static final short GR_YELLOW						= 20;
    public static final short GR_WHITE						= 21;
    public static final short GR_BLACK						= 22;
    public static final short GR_DARKBLUE					= 23;
    public static final short GR_ORANGE						= 24;
    public static final short GR_PURPLE						= 25;
    public static final short GR_DARKGREEN					= 26;
    public static final short GR_DARKTURQUOISE				= 27;
    public static final short GR_MUSTARD					= 28;
    public static final short GR_GREY						= 29;
    public static final short GR_BROWN						= 30;

	/////////////////////////////////////////
	//
	// The categories assoicated with the color remap model
	// The categories represent collections of attributes
	//
	/** The array of categories for the 3270 **/
    static final ColorRemapAttribute[] basicAttributes    = new ColorRemapAttribute[4];
    /**
     * These arrays are static and shared, so each new model refills them; each model hands
     * copies to its categories, so earlier instances keep their own attributes.
     */
    static final ColorRemapAttribute[] extendedAttributes = new ColorRemapAttribute[9];
    /**
     * The array lengths fix the flat layout used by the base class: 4 + 9 + 17 + 5 + 1 = 36 slots,
     * with basic at 0 to 3, extended at 4 to 12 and graphics at 13 to 29.
     */
    static final ColorRemapAttribute[] graphicsAttributes = new ColorRemapAttribute[17];
    /**
     * OIA entries occupy flat slots 30 to 34, the range the OIA index methods below compute from
     * these lengths.
     */
    static final ColorRemapAttribute[] oiaAttributes      = new ColorRemapAttribute[5];
    /**
     * The single screen entry lands in slot 35, past getOIAEndIndex, so getOiaAttributeType
     * reports it as NOT_OIA_ATTRIBUTE.
     */
    static final ColorRemapAttribute[] screenAttributes   = new ColorRemapAttribute[1];
    /**
     * This hides the private categories field of the base class; the base gets a copy of it
     * through init.
     */
    static final ColorRemapCategory[] categories          = new ColorRemapCategory[5];

	/** index of graphics category **/
	public static final int COLOR_REMAP_MODEL3270_GRAPHICS_CATEGORY = 2;

    /**
     * Each call builds fresh ColorRemapAttribute objects in the shared static arrays before
     * cloning them. Labels come from the Environment message lookup in the clrmp group. The short
     * property names are what the base class passes to ColorRemap.getLongProperty and matches in
     * getCategoryAndAttribute.
     */
    public ColorRemapModel3270(Environment env) {
        // Every default is packed with foreground true, so only bits 0 to 23 are set. For example,
        // Color.green packs to 0x00ff00; its background bits are zero, so setDefaultColors in the
        // base gives every entry a black background.
        basicAttributes[0] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_NU"), "bNU", ColorRemapModel.toRGB(true, Color.green));
        basicAttributes[1] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_IU"), "bIU", ColorRemapModel.toRGB(true, Color.red));
        basicAttributes[2] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_NP"), "bNP", ColorRemapModel.toRGB(true, Color.cyan));
        basicAttributes[3] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_IP"), "bIP", ColorRemapModel.toRGB(true, Color.white));

        extendedAttributes[0] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_BL"), "eBL", ColorRemapModel.toRGB(true, CUSTOMBLUE));
        extendedAttributes[1] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_GN"), "eGN", ColorRemapModel.toRGB(true, Color.green));
        extendedAttributes[2] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_PK"), "ePK", ColorRemapModel.toRGB(true, Color.magenta));
        extendedAttributes[3] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_RD"), "eRD", ColorRemapModel.toRGB(true, Color.red));
        extendedAttributes[4] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_TQ"), "eTQ", ColorRemapModel.toRGB(true, Color.cyan));
        extendedAttributes[5] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_WT"), "eWT", ColorRemapModel.toRGB(true, Color.white));
        extendedAttributes[6] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_YW"), "eYW", ColorRemapModel.toRGB(true, Color.yellow));
        extendedAttributes[7] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DI"), "eDI", ColorRemapModel.toRGB(true, Color.white));
        extendedAttributes[8] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DF"), "eDF", ColorRemapModel.toRGB(true, Color.green));

        graphicsAttributes[0] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DF"), "gDF", ColorRemapModel.toRGB(true, new Color(0,255,0)));
        // Same components as CUSTOMBLUE: 0x78, 0x90, 0xf0.
        graphicsAttributes[1] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_BL"), "gBL", ColorRemapModel.toRGB(true, new Color(0x78, 0x90, 0xf0)));
        graphicsAttributes[2] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_RD"), "gRD", ColorRemapModel.toRGB(true, new Color(255,0,0)));
        graphicsAttributes[3] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_PK"), "gPK", ColorRemapModel.toRGB(true, new Color(255,0,255)));
        graphicsAttributes[4] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_GN"), "gGR", ColorRemapModel.toRGB(true, new Color(0,255,0)));
        graphicsAttributes[5] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_TQ"), "gTQ", ColorRemapModel.toRGB(true, new Color(0,255,255)));
        graphicsAttributes[6] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_YW"), "gYW", ColorRemapModel.toRGB(true, new Color(255,255,0)));
        graphicsAttributes[7] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_WT"), "gWT", ColorRemapModel.toRGB(true, new Color(255,255,255)));
        graphicsAttributes[8] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_BK"), "gBK", ColorRemapModel.toRGB(true, new Color(0,0,0)));
        graphicsAttributes[9] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DB"), "gDB", ColorRemapModel.toRGB(true, new Color(0,0,128)));
        graphicsAttributes[10] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_OR"), "gOG", ColorRemapModel.toRGB(true, new Color(255,162,0)));
        graphicsAttributes[11] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_PP"), "gPL", ColorRemapModel.toRGB(true, new Color(128,0,128)));
        graphicsAttributes[12] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DG"), "gDG", ColorRemapModel.toRGB(true, new Color(0,128,0)));
        graphicsAttributes[13] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_DT"), "gDT", ColorRemapModel.toRGB(true, new Color(0,128,128)));
        graphicsAttributes[14] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_MD"), "gMD", ColorRemapModel.toRGB(true, new Color(160,160,0)));
        graphicsAttributes[15] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_GY"), "gGY", ColorRemapModel.toRGB(true, new Color(192,192,192)));
        graphicsAttributes[16] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_BR"), "gBT", ColorRemapModel.toRGB(true, new Color(73,36,0)));

        oiaAttributes[0] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_SI"), "oSI", ColorRemapModel.toRGB(true, CUSTOMBLUE));
        oiaAttributes[1] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_II"), "oII", ColorRemapModel.toRGB(true, Color.white));
        oiaAttributes[2] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_AI"), "oAI", ColorRemapModel.toRGB(true, Color.yellow));
        oiaAttributes[3] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_EI"), "oEI", ColorRemapModel.toRGB(true, Color.red));
        // oOB is the last OIA entry, flat slot 34, which getOIABackGroundIndex returns. The base
        // class looks it up by this name to leave it out when a screen background mapping is
        // spread.
        oiaAttributes[4] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_3270_OB"), "oOB", ColorRemapModel.toRGB(true, Color.black));

        // The base class finds this entry by the name sBG. A mapping to it recolors each
        // non-graphics entry, other than the OIA background, whose ColorRemap property reads as a
        // black background. Other mappings with a black background take the sBG property value
        // instead.
        screenAttributes[0] = new ColorRemapAttribute(env.getMessage("clrmp","KEY_CLRMAP_SCREEN_BG"), "sBG", ColorRemapModel.toRGB(true, Color.black));

        // This order fixes the category indexes: graphics must stay at index 2 to match
        // COLOR_REMAP_MODEL3270_GRAPHICS_CATEGORY, and the base class builds flat offsets by
        // adding lengths in this order.
        categories[0] = new ColorRemapCategory(env.getMessage("clrmp","KEY_CLRMAP_3270_BA"), basicAttributes.clone());
        categories[1] = new ColorRemapCategory(env.getMessage("clrmp","KEY_CLRMAP_3270_EA"), extendedAttributes.clone());
        categories[2] = new ColorRemapCategory(env.getMessage("clrmp","KEY_CLRMAP_3270_GA"), graphicsAttributes.clone());
        categories[3] = new ColorRemapCategory(env.getMessage("clrmp","KEY_CLRMAP_3270_OC"), oiaAttributes.clone());
        categories[4] = new ColorRemapCategory(env.getMessage("clrmp","KEY_CLRMAP_OTHER_CAT"), screenAttributes.clone());

        // The clone keeps the base's array apart from the static one, which the next constructor
        // overwrites. init sums the lengths (36 here) and loads the defaults, so it must run only
        // after all five categories are set.
        super.init(categories.clone());

    } // ColorRemapModel3270()

	/**
	 * The trace target for the ColorRemapModel3270.
	 * 
	 * @return The trace target name for this bean
	 **/
	public String getTraceName() {
		// Name under which this model's trace output is reported.
		return("ColorRemapModel3270_Trace");
	}

	/**
	 * Offset of the first OIA slot: 4 + 9 + 17 = 30, the lengths of the categories that precede
	 * OIA in the constructor's order.
	 */
	public int getOIAStartIndex()	{
		return basicAttributes.length+extendedAttributes.length+graphicsAttributes.length;
	}	
	
	/**
	 * Last OIA slot: 30 + 5 - 1 = 34. getOiaAttributeType treats the inclusive range 30 to 34 as
	 * OIA.
	 */
	public int getOIAEndIndex()	{
		return basicAttributes.length+extendedAttributes.length+graphicsAttributes.length+oiaAttributes.length-1;
	}
	
	/**
	 * The OIA background is the final OIA entry, slot 34. getOIAColor therefore reads it from
	 * bgColors and the other OIA slots from fgColors.
	 */
	public int getOIABackGroundIndex() {
		return getOIAEndIndex();
	}
	
	/**
	 * Maps the OIA selectors 0 to 4 onto slots 30 to 34; for example, OIA_ATTENTION (2) gives 32.
	 * Any other value returns -1, which getOIAColor turns into null.
	 */
	public int getOIAIndex(int index) {
		switch (index) {
			case ColorRemapModel.OIA_STATUS:
				return getOIAStartIndex();
			case ColorRemapModel.OIA_INFORMATION:
				return getOIAStartIndex()+1;
			case ColorRemapModel.OIA_ATTENTION:
				return getOIAStartIndex()+2;
			case ColorRemapModel.OIA_ERRORS:
				return getOIAStartIndex()+3;
			case ColorRemapModel.OIA_BACKGROUND:
				return getOIAStartIndex()+4;
			default:
				return -1;
		}
	}
} // class ColorRemapModel3270
