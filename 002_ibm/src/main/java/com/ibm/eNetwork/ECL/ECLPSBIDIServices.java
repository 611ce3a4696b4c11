package com.ibm.eNetwork.ECL;

/**
 * For internal use only.
 * 
 * All of the ECL BiDi services for internal implementation of the PS and the
 * Screen Reco.
 **/

public interface ECLPSBIDIServices {

    // Constants

    public static final String NOMINAL = "NOMINAL";
    /**
     * Value strings accepted by the setters below; each setter documents that it throws ECLErr
     * when it cannot carry out the request.
     */
    public static final String NATIONAL = "NATIONAL";
    public static final String CONTEXTUAL = "CONTEXTUAL";
    /**
     * VISUAL and LOGICAL are the text-type values taken by SetTextType and returned by
     * GetTextType.
     */
    public static final String VISUAL = "VISUAL";
    public static final String LOGICAL = "LOGICAL";
    /**
     * The orientation values for SetTextOrientation carry no underscore, unlike the constant
     * names: "LEFTTORIGHT", not "LEFT_TO_RIGHT".
     */
    public static final String LEFT_TO_RIGHT = "LEFTTORIGHT";
    public static final String RIGHT_TO_LEFT = "RIGHTTOLEFT";
    /**
     * LamAlef values for SetLamAlef and GetLamAlef.
     */
    public static final String LAMALEF_ON = "LAMALEFON";
    public static final String LAMALEF_OFF = "LAMALEFOFF";
    /**
     * RTLUnicode values for SetRTLUnicode and GetRTLUnicode.
     */
    public static final String RTLUNICODE_ON = "RTLUNICODEON";
    public static final String RTLUNICODE_OFF = "RTLUNICODEOFF";
    /**
     * Round-trip values are the bare strings "ON" and "OFF", so they compare equal to any other
     * "ON"/"OFF" constant.
     */
    public static final String ROUNDTRIP_ON = "ON";
    public static final String ROUNDTRIP_OFF = "OFF";

    /**
     * Set the numeral shape for the Arabic language.
     * 
     * 
     * @param numeralShape
     *            The numeral shape the PS is to use.
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetNumeralShape(String numeralShape) throws ECLErr;

    /**
     * Retrieve the numeral shape that the PS is using to support the Arabic
     * language.
     * 
     * 
     * @return String The Numeral Shape.
     */

    public String GetNumeralShape();

    /**
     * Set the type of text (visual or logical) the PS is to use.
     * 
     * 
     * @param rText
     *            The type of text
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetTextType(String rText) throws ECLErr;

    /**
     * Retrieve the type of text being used.
     * 
     * 
     * @return String The type of text.
     */

    public String GetTextType();

    /**
     * Set the text orientation the PS is to use.
     * 
     * 
     * @param rText
     *            The type of text orientation.
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetTextOrientation(String rText) throws ECLErr;

    /**
     * Retrieve the type of text orientation being used.
     * 
     * 
     * @return String The text orientation.
     */

    public String GetTextOrientation();

    /**
     * Enable or disable RoundTrip processing.
     * 
     * 
     * @param rText
     *            Enable or disable RoundTrip processing
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetRoundTrip(String rText) throws ECLErr;

    /**
     * Retrieve the RoundTrip setting.
     * 
     * 
     * @return String The RoundTrip value
     */

    public String GetRoundTrip();

    /**
     * Set the cursor position.
     * 
     * 
     * @param pos
     *            The position of the cursor
     * 
     * @exception ECLErr
     *                The setting has not been successfully done.
     */

    public void SetBIDICursorPos(int pos, boolean b) throws ECLErr;

    // **************************************************************************
    // SubTitle: SetCursorPos - set the cursor position
    // **************************************************************************
    /*
     * This method sets the logical position of the cursor.
     */
    // Parameters:
    // int cur - the logical position of the cursor to set it to
    // /***************************************************************************
    public void SetBIDICursorPos(int oldpos) throws ECLErr;

    // **************************************************************************
    // SubTitle: SetCursorPos - set the cursor position
    // **************************************************************************
    /*
     * This method sets the position of the cursor using row and column.
     */
    // Parameters:
    // int row - the row to position the cursor to
    // int col - the column to position the cursor to
    // /***************************************************************************
    public void SetBIDICursorPos(int row, int col) throws ECLErr;

    /**
     * Set the LamAlef processing the PS is to use.
     * 
     * 
     * @param rText
     *            The LamAlef setting.
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetLamAlef(String rText) throws ECLErr;

    /**
     * Retrieve the type of text Lamalef being used to support the Arabic
     * language.
     * 
     * 
     * @return String The text Lamalef
     */

    public String GetLamAlef();

    /**
     * Set the RTLUNICODE setting.
     * 
     * 
     * @param rText
     *            The RTLUnicode setting.
     * 
     * @exception ECLErr
     *                The request could not be carried out.
     */

    public void SetRTLUnicode(String rText) throws ECLErr;

    /**
     * Retrieve the type of RTLUnicode being used to support the Arabic language.
     * 
     * 
     * @return String The RTLUnicode value
     */

    public String GetRTLUnicode();

    /**
     * Internal Use Only
     */
    public void setNumericSwap(boolean doit);

    /**
     * Internal Use Only
     */
    public boolean getNumericSwap();

    /**
     * Internal Use Only
     */
    public void setSymmetricSwap(boolean doit);

    /**
     * Internal Use Only
     */
    public boolean getSymmetricSwap();

    /**
     * Internal Use Only
     */
    public void processFirstNumericField(int numericPos);

    /**
     * Internal Use Only
     */
    public boolean IsNumericField(int pos);

    /**
     * Internal Use Only
     */
    public boolean isRTLScreen();

    /**
     * Internal Use Only
     */
    public boolean isField5250RTL(int pos);

    /**
     * Internal Use Only
     */
    public boolean isFieldReversed();

    /**
     * Internal Use Only
     */
    public boolean IsBIDINumericField(int pos);

    /**
     * Internal Use Only
     */
    public boolean isAutoReversed();

    /**
     * Internal Use Only
     */
    public void setNumericFromSC();

    /**
     * Internal Use Only
     */
    public void setFieldReverse(boolean doit);

    /**
     * Internal Use Only
     */
    public boolean is5250AutoEnterField(int pos);

    /**
     * Internal Use Only
     */
    public boolean isPushMode();

    /**
     * Internal Use Only
     */
    public void shapeMacro(boolean doit);

    /**
     * Internal Use Only
     */
    public String ConvertVisualToLogical(String visStr, boolean swapParens,
            boolean readOnly);

    /**
     * Internal Use Only
     */
    public String ConvertLogicalToVisual(String visStr, boolean swapParens,
            boolean readOnly);

    /**
     * Internal Use Only
     */
    public boolean isBoundary();

    /**
     * Internal Use Only
     */
    public int GetString(char[] returnBuf, int start, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public int GetString(char[] returnBuf, int start, int row, int col,
            boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int GetString(char[] returnBuf, int start, int row, int col,
            int length, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int GetScreen(char[] returnBuf, int start, int max, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public int GetScreen(char[] returnBuf, int start, int row, int col,
            int length, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int GetScreen(char[] returnBuf, int start, int row, int col,
            int length, int maxlen, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchString(String strToFind, int rowBegin, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchString(String strToFind, int rowBegin, int colBegin,
            boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchString(String strToFind, int rowBegin, int rowEnd,
            int colBegin, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchText(String strToFind, int rowBegin, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchText(String strToFind, int rowBegin, int colBegin,
            boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public int SearchText(String strToFind, int rowBegin, int rowEnd,
            int colBegin, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetString(String strToSet, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetString(String strToSet, int startPos, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetString(String strToSet, int startPos, int len,
            boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetText(String strToSet, boolean logical) throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetText(String strToSet, int startPos, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public void SetText(String strToSet, int startPos, int len, boolean logical)
            throws ECLErr;

    /**
     * Internal Use Only
     */
    public String handleArabicData(String htmlStr);

    /**
     * Internal Use Only
     */
    public void noticeRTLScreen(boolean wasRTLScreen);

} // End of File
