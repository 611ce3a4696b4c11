/*
 * Declares the BIDI settings a VT presentation space exposes, along with the string constants
 * those settings use. Each setting has a paired setter and getter. The setters can throw ECLErr
 * and the getters cannot. Overloaded methods read, search and write screen text, and each overload
 * takes a direction or trim flag.
 */
package com.ibm.eNetwork.ECL;

public interface PSVTBIDIServices
{
    //VT TextType types
    public static final String NOMINAL = "NOMINAL";
    public static final String NATIONAL = "NATIONAL";
    public static final String CONTEXTUAL = "CONTEXTUAL";
    public static final String VISUAL = "VISUAL";
    public static final String LOGICAL = "LOGICAL";
    /**
     * The values have no inner underscore ("LEFTTORIGHT"), unlike the cursor constants
     * ("CURSOR_LEFTTORIGHT"), so a caller comparing strings must use these constants rather than
     * the names.
     */
    public static final String LEFT_TO_RIGHT = "LEFTTORIGHT";
    public static final String RIGHT_TO_LEFT = "RIGHTTOLEFT";

    // VT TextType types for PS:Display:BIDI:TextType
    public static final String NOMINAL_DISP = "NOMINAL_DISP";
    public static final String NATIONAL_DISP = "NATIONAL_DISP";
    public static final String CONTEXTUAL_DISP = "CONTEXTUAL_DISP";
    public static final String VISUAL_DISP = "VISUAL_DISP";
    public static final String LOGICAL_DISP = "LOGICAL_DISP";

    //VT BIDIMode types
    public static final String BIDI_MODE_ON = "BIDIMODEON";
    public static final String BIDI_MODE_OFF = "BIDIMODEOFF";

    //VT CursorDirection types
    public static final String CURSOR_LTR = "CURSOR_LEFTTORIGHT";
    public static final String CURSOR_RTL = "CURSOR_RIGHTTOLEFT";

    //VT SmartOrdering types
    public static final String SMART_ORDERING_ON = "SMART_ORDERING_ON";
    public static final String SMART_ORDERING_OFF = "SMART_ORDERING_OFF";

    /**
     * The smart-ordering setting travels as a String, like the other mode settings here; only
     * show-text-attributes uses a boolean.
     */
    void SetSmartOrdering(String mode) throws ECLErr;

    String GetSmartOrdering();

    void SetShowTextAttributes(boolean toShow) throws ECLErr;

    boolean GetShowTextAttributes();
    
    void SetNumeralShape(String type) throws ECLErr;

    String GetNumeralShape();
    
    void SetTextType(String type) throws ECLErr;

    String GetTextType();
    
    void SetTextOrientation(String TextOrientation) throws ECLErr;

    String GetTextOrientation();

    void SetBIDIMode(String BIDIMode) throws ECLErr;

    String GetBIDIMode();
    
    void SetTextTypeDisp(String type) throws ECLErr;
        
    String GetTextTypeDisp();
    
    void SetCursorDirection(String direction) throws ECLErr;
        
    String GetCursorDirection();
    
    void SetNumeralShapeDisp(String type) throws ECLErr;
            
    String GetNumeralShapeDisp();

    /**
     * Each overload adds parameters to the one before it: first a row and column, then an int
     * flag; all three return an int and take a trim flag.
     */
    int GetString(char[] buffer, int sOffset, boolean trim) throws ECLErr;

    int GetString(char[] buffer, int sOffset, int row, int col, boolean trim) throws ECLErr;

    int GetString(char[] buffer, int sOffset, int row, int col, int flag, boolean trim) throws ECLErr;

    /**
     * These mirror the GetString overloads and add an explicit len argument before the position
     * arguments.
     */
    int GetScreen(char[] buffer, int sOffset, int len, boolean trim) throws ECLErr;

    int GetScreen(char[] buffer, int sOffset, int len, int row, int col, boolean trim) throws ECLErr;

    int GetScreen(char[] buffer, int sOffset, int len, int row, int col, int flag, boolean trim) throws ECLErr;

    /**
     * The overloads narrow the search step by step: one row, then a column offset, then a row
     * range from rowStart to rowEnd; the boolean gives the direction.
     */
    int SearchString(String pattern, int rowPos, boolean direction) throws ECLErr;

    int SearchString(String pattern, int rowPos, int colOffset, boolean direction) throws ECLErr;

    int SearchString(String pattern, int rowStart, int rowEnd, int colOffset, boolean direction) throws ECLErr;

    int SearchText(String pattern, int rowPos, boolean direction) throws ECLErr;

    int SearchText(String pattern, int rowPos, int colOffset, boolean direction) throws ECLErr;

    int SearchText(String pattern, int rowStart, int rowEnd, int colOffset, boolean direction) throws ECLErr;

    /**
     * The write overloads add a row and then a column; every one ends with a direction flag and
     * may throw ECLErr.
     */
    void SetString(String data, boolean direction) throws ECLErr;

    void SetString(String data, int row, boolean direction) throws ECLErr;

    void SetString(String data, int row, int col, boolean direction) throws ECLErr;

    void SetText(String data, boolean direction) throws ECLErr;

    void SetText(String data, int row, boolean direction) throws ECLErr;

    void SetText(String data, int row, int col, boolean direction) throws ECLErr;

    /**
     * Unlike most methods here, this one and the methods below declare no ECLErr.
     */
    String handleArabicData(String arabicData);
   
    void noticeRTLScreen(boolean isRTLScreen);
    
    void SetVTPrintConvert(boolean convertOption);
    
    public boolean GetVTPrintConvert();
    
}
