/*
 * Defines the default color remapping choices for a VT display in four categories: four base
 * colors, seven extended attribute colors, five OIA colors and one screen background. Each
 * attribute gets a label from the clrmp messages, a short key and a default value built with
 * toRGB. The constructor fills the static arrays, wraps them in categories and passes them to
 * init. The OIA index methods count the eleven base and extended attributes that come before the
 * OIA entries.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Color;

public class ColorRemapModelVT
  extends ColorRemapModel
{
  /**
   * BASE_ values equal the positions in baseAttributes, 0 to 3.
   */
  public static final short BASE_NORMAL = 0;
  public static final short BASE_BOLD = 1;
  public static final short BASE_HISTORY_NORMAL = 2;
  public static final short BASE_HISTORY_BOLD = 3;
  /**
   * EXT_ values run from 2 to 8, while the matching colors sit at positions 0 to 6 of
   * extendedAttributes, starting with blue. So EXT_BLUE is not a direct index into that array.
   */
  public static final short EXT_BLUE = 2;
  public static final short EXT_GREEN = 3;
  public static final short EXT_PINK = 4;
  public static final short EXT_RED = 5;
  public static final short EXT_TURQUOISE = 6;
  public static final short EXT_WHITE = 7;
  public static final short EXT_YELLOW = 8;
 
  /**
   * These arrays are static, so each new instance refills the same shared arrays.
   */
  static final ColorRemapAttribute[] baseAttributes = new ColorRemapAttribute[4];
  
  static final ColorRemapAttribute[] extendedAttributes = new ColorRemapAttribute[7];
  
  static final ColorRemapAttribute[] oiaAttributes = new ColorRemapAttribute[5];
  
  static final ColorRemapAttribute[] screenAttributes = new ColorRemapAttribute[1];
  
  static final ColorRemapCategory[] categories = new ColorRemapCategory[4];

  
  public ColorRemapModelVT(Environment paramEnvironment)
  {
    baseAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_BN"), "vtbNU", toRGB(true, Color.green));
    
    baseAttributes[1] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_BO"), "vtbBD", toRGB(true, Color.red));
    
    // History entries join two toRGB results with bitwise OR. One is made with false from
    // lightGray (white for bold history) and one with true from black, so a single default value
    // carries both colors.
    baseAttributes[2] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_HIS_BN"), "vtbHisNU", toRGB(false, Color.lightGray) | toRGB(true, Color.black));
    
    baseAttributes[3] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_HIS_BO"), "vtbHisBD", toRGB(false, Color.white) | toRGB(true, Color.black));

    extendedAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AB"), "aBL", toRGB(true, CUSTOMBLUE));
    extendedAttributes[1] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AG"), "aGN", toRGB(true, Color.green));
    extendedAttributes[2] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AP"), "aPK", toRGB(true, Color.magenta));
    extendedAttributes[3] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AR"), "aRD", toRGB(true, Color.red));
    extendedAttributes[4] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AT"), "aTQ", toRGB(true, Color.cyan));
    extendedAttributes[5] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AW"), "aWT", toRGB(true, Color.white));
    extendedAttributes[6] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AY"), "aYW", toRGB(true, Color.yellow));
 
    oiaAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_SI"), "oSI", toRGB(true, CUSTOMBLUE));
    oiaAttributes[1] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_II"), "oII", toRGB(true, Color.white));
    oiaAttributes[2] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AI"), "oAI", toRGB(true, Color.yellow));
    
    oiaAttributes[3] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_EI"), "oEI", toRGB(true, Color.red));
    oiaAttributes[4] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_OB"), "oOB", toRGB(true, Color.black));

    screenAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_SCREEN_BG"), "sBG", toRGB(true, Color.black));

    categories[0] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_BC"), baseAttributes);
    
    categories[1] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_AA"), extendedAttributes);
    categories[2] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_VT_OC"), oiaAttributes);
    categories[3] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_OTHER_CAT"), screenAttributes);

    super.init(categories);
  }
  
  public String getTraceName()
  {
    return "ColorRemapModelVT_Trace";
  }
  
  /**
   * The 4 base and 7 extended attributes put the first OIA entry at index 11. The end index is 11
   * + 5 - 1 = 15.
   */
  public int getOIAStartIndex() {
    return baseAttributes.length + extendedAttributes.length;
  }
  
  public int getOIAEndIndex() {
    return baseAttributes.length + extendedAttributes.length + oiaAttributes.length - 1;
  }
  
  /**
   * Returns the same value as getOIAEndIndex, 15, which is the last OIA entry, oOB.
   */
  public int getOIABackGroundIndex() {
    return baseAttributes.length + extendedAttributes.length + oiaAttributes.length - 1;
  }
  
  /**
   * Maps OIA positions 0 to 4 onto indexes 11 to 15, so 3 gives 14. Any other argument gives -1.
   */
  public int getOIAIndex(int paramInt) {
    switch (paramInt) {
    case 0: 
      return getOIAStartIndex();
    case 1: 
      return getOIAStartIndex() + 1;
    case 2: 
      return getOIAStartIndex() + 2;
    case 3: 
      return getOIAStartIndex() + 3;
    case 4: 
      return getOIAStartIndex() + 4;
    }
    return -1;
  }
}
