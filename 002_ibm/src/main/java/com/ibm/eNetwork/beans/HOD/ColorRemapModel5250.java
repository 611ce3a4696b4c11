/*
 * Defines the default color remapping choices for a 5250 display: seven field colors, five OIA
 * colors and one screen background. Each choice gets a label looked up in the clrmp messages, a
 * short key and a default value from toRGB. The constructor fills the static arrays, groups them
 * into three categories and passes them to init. The OIA index methods then find OIA entries by
 * counting the field attributes placed ahead of them.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Color;

public class ColorRemapModel5250
  extends ColorRemapModel
{
  /**
   * The FIELD_ values match the positions the constructor fills in fieldAttributes, from 0 for
   * green to 6 for blue.
   */
  public static final short FIELD_GREEN = 0;
  public static final short FIELD_WHITE = 1;
  public static final short FIELD_RED = 2;
  public static final short FIELD_TURQUOISE = 3;
  public static final short FIELD_YELLOW = 4;
  public static final short FIELD_PINK = 5;
  public static final short FIELD_BLUE = 6;
 
  /**
   * These arrays are static, so every instance shares them, and each new construction overwrites
   * their entries with labels from its own Environment.
   */
  static final ColorRemapAttribute[] fieldAttributes = new ColorRemapAttribute[7];
  
  static final ColorRemapAttribute[] oiaAttributes = new ColorRemapAttribute[5];
  
  static final ColorRemapAttribute[] screenAttributes = new ColorRemapAttribute[1];
  
  static final ColorRemapCategory[] categories = new ColorRemapCategory[3];

  
  public ColorRemapModel5250(Environment paramEnvironment)
  {
    // Each entry takes a label from the clrmp message group, a short key such as fGN, and a
    // default color from toRGB(true, ...).
    fieldAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_GN"), "fGN", toRGB(true, Color.green));
    fieldAttributes[1] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_WT"), "fWT", toRGB(true, Color.white));
    fieldAttributes[2] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_RD"), "fRD", toRGB(true, Color.red));
    fieldAttributes[3] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_TQ"), "fTQ", toRGB(true, Color.cyan));
    fieldAttributes[4] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_YW"), "fYW", toRGB(true, Color.yellow));
    fieldAttributes[5] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_PK"), "fPK", toRGB(true, Color.magenta));
    fieldAttributes[6] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_BL"), "fBL", toRGB(true, CUSTOMBLUE));

    oiaAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_SI"), "oSI", toRGB(true, CUSTOMBLUE));
    oiaAttributes[1] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_II"), "oII", toRGB(true, Color.white));
    oiaAttributes[2] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_AI"), "oAI", toRGB(true, Color.yellow));
    oiaAttributes[3] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_EI"), "oEI", toRGB(true, Color.red));
    oiaAttributes[4] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_OB"), "oOB", toRGB(true, Color.black));

    screenAttributes[0] = new ColorRemapAttribute(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_SCREEN_BG"), "sBG", toRGB(true, Color.black));

    categories[0] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_FC"), fieldAttributes);
    categories[1] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_5250_OC"), oiaAttributes);
    categories[2] = new ColorRemapCategory(paramEnvironment.getMessage("clrmp", "KEY_CLRMAP_OTHER_CAT"), screenAttributes);

    super.init(categories);
  }
  
  public String getTraceName()
  {
    return "ColorRemapModel5250_Trace";
  }
  
  /**
   * With 7 field attributes, the first OIA entry is at index 7, and getOIAEndIndex gives 7 + 5 - 1
   * = 11.
   */
  public int getOIAStartIndex() {
    return fieldAttributes.length;
  }
  
  public int getOIAEndIndex() {
    return fieldAttributes.length + oiaAttributes.length - 1;
  }
  
  /**
   * Returns the same value as getOIAEndIndex, 11, which is the last OIA entry, the oOB one built
   * from black.
   */
  public int getOIABackGroundIndex() {
    return fieldAttributes.length + oiaAttributes.length - 1;
  }
  
  /**
   * Maps OIA positions 0 to 4 onto indexes 7 to 11, so 2 gives 9. Any other argument yields -1.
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
