/*
 * Builds and runs the on-screen keypad that a KeyPad component shows. A table of pipe-separated
 * key definitions, chosen by session type, is turned into buttons, filtered by the DBCS and bidi
 * flags of the code page, and split into two pads. drawPad lays the current pad's buttons into
 * buttonPanel at the KeyPad's centre, and the font is picked from three shared sizes to fit the
 * space per cell. Pressing a button looks up its definition and either flips to the other pad or
 * sends the key text to registered SendKeyListeners, and the radio buttons also switch pads.
 * Property changes for session type and code page rebuild the buttons, the layout and the font.
 */
package com.ibm.eNetwork.beans.HOD.keypad;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HCheckboxGroup;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HRadioButton;
import com.ibm.eNetwork.beans.HOD.KeyPad;
import com.ibm.eNetwork.beans.HOD.KeyPadWorkIntf;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Acts as its own listener: every key button reports to actionPerformed and both pad radio buttons
 * report to itemStateChanged, so those handlers and the button tables must stay in step.
 */
public class KeyPadWork implements ActionListener, ItemListener, KeyPadWorkIntf {

    // other members
    private int rows;
    /**
     * Grid size of the current pad, set by updateDimensions from shape and session type; setFont
     * and getPreferredHeight divide by these, so they must be non-zero before either runs.
     */
    private int columns;
    /**
     * True when the KeyPad's code page is DBCS or bidi; they select which key entries are shown
     * (condition field 4) and, in the column-by-column layout for 3270, where the first column
     * breaks.
     */
    private boolean dbcs;
    private boolean bidi;
    private Environment env = null;

    // storage for buttons that are hidden or shown
    private Vector pad1Buttons;
    /**
     * Buttons of pad 1 and pad 2 after filtering, in table order; initButtons clears and refills
     * them, and drawing, font sizing and resetFont read them.
     */
    private Vector pad2Buttons;
    // array for the keys
    private String keys[];
    // hashtable keeping the values of the keys
    private Hashtable keysTable = null;
    /**
     * Button-to-definition maps that actionPerformed uses to recover a pressed key; keysTable
     * serves every non-VT session and keysTable3 the VT session, and each is built once and then
     * reused by initButtons().
     */
    private Hashtable keysTable3 = null;
    
    /**
     * Buttons in table order, buttons matching keysTable and buttons3 matching keysTable3; this
     * order decides where buttons land on the pad.
     */
    private Vector buttons = null;
    private Vector buttons3 = null;

    /**
     * Panel holding the current pad's buttons, created on first draw and then emptied and refilled
     * on each redraw.
     */
    private HPanel   buttonPanel;
    private HPanel   radioPanel;
    /**
     * Two radio buttons, index 0 for pad 1 and index 1 for pad 2, in one group so only one is
     * selected; setPad keeps them in step with the shown pad.
     */
    private HRadioButton padRadios[];
    private HCheckboxGroup radioGroup;

    /**
     * Set while sizeToFont runs so a nested call returns at once instead of resizing again.
     */
    private volatile boolean resizing;

    /**
     * SendKeyListeners notified by fireSendKeyEvent; adds and removes rely on Vector's own
     * locking, and dispatch iterates a copy.
     */
    private Vector sendKeyListeners;

    private KeyPad keyPad; // key-pad wrapper class

    /**
     * Extra pixels added to each button's label width and font height when sizing cells, and
     * subtracted from the per-cell space when choosing a font.
     */
    public static final int BUTTON_XPAD = 4;
    public static final int BUTTON_YPAD = 4;


    // Standard fonts available for calculating sizes and widths
    public static Font largeFont = null;
    /**
     * Three reference fonts of 12, 10 and 9 points, static so every instance shares them;
     * initFonts sets them only once and setFont(Font) replaces them.
     */
    public static Font mediumFont;
    public static Font smallFont;

    /**
     * Metrics for the three reference fonts, cached beside them so chooseFont can measure without
     * asking the KeyPad each time; they must be replaced together with the fonts.
     */
    private static FontMetrics largeMetrics;
    private static FontMetrics mediumMetrics;
    private static FontMetrics smallMetrics;

    // Keys definition as an Array of Strings
    static final String DEFAULT_KEYS[] = {
            "[pf1]|1|KEY_PF1|155|0|",
            "[pf2]|1|KEY_PF2|156|0|",
            "[pf3]|1|KEY_PF3|157|0|",
            "[pf4]|1|KEY_PF4|158|0|",
            "[pf5]|1|KEY_PF5|159|0|",
            "[pf6]|1|KEY_PF6|160|0|",
            "[enter]|1|KEY_ENTER|35|0|",
            "[pa1]|1|KEY_PA1|40|0|",
            "[attn]|1|KEY_ATTN|46|0|",
            "[screenrev]|1|KEY_SCR_REV|207|4|",
            "[newline]|1|KEY_NEWLINE|183|1|",
            "[dbcsinp]|1|KEY_DBCSINP|199|2|",

            "[pf7]|1|KEY_PF7|161|0|",
            "[pf8]|1|KEY_PF8|162|0|",
            "[pf9]|1|KEY_PF9|163|0|",
            "[pf10]|1|KEY_PF10|164|0|",
            "[pf11]|1|KEY_PF11|165|0|",
            "[pf12]|1|KEY_PF12|166|0|",
            "[clear]|1|KEY_CLEAR|42|0|",
            "[pa2]|1|KEY_PA2|41|0|",
            "[sysreq]|1|KEY_SYSREQ|47|0|",
            "[fldrev]|1|KEY_FLD_REV|207|4",
            "[nextpad]|1|KEY_NEXT_PAD|130|0|",

            "[pf13]|2|KEY_PF13|167|0|",
            "[pf14]|2|KEY_PF14|168|0|",
            "[pf15]|2|KEY_PF15|169|0|",
            "[pf16]|2|KEY_PF16|170|0|",
            "[pf17]|2|KEY_PF17|171|0|",
            "[pf18]|2|KEY_PF18|172|0|",
            "[enter]|2|KEY_ENTER|35|1|",
            "[dspsosi]|2|KEY_SOSIDSP|197|2|",
            "[eof]|2|KEY_ENDFLD|49|0|",
            "[erinp]|2|KEY_ERINP|45|0|",
            "[altview]|2|KEY_ALTVIEW|198|2|",
            "[reset]|2|KEY_RESET|202|0|",

            "[pf19]|2|KEY_PF19|173|0|",
            "[pf20]|2|KEY_PF20|174|0|",
            "[pf21]|2|KEY_PF21|175|0|",
            "[pf22]|2|KEY_PF22|176|0|",
            "[pf23]|2|KEY_PF23|177|0|",
            "[pf24]|2|KEY_PF24|178|0|",
            "[clear]|2|KEY_CLEAR|42|0|",
            "[erasefld]|2|KEY_ERFLD|53|0|",
            "[eraseeof]|2|KEY_EREOF|44|0|",
            "[nextpad]|2|KEY_NEXT_PAD|130|0|"
    };

    /**
     * 5250 sessions use this table. Each entry here and in the other two tables is pipe-separated:
     * field 0 is the text sent, field 1 the pad, field 2 the message key for the label, and field
     * 4 the display condition read by initButtons (0 always, 1 only without DBCS, 2 only with
     * DBCS, 3 only without bidi, 4 only with bidi). Field 3 is not read in this class.
     */
    static final String SESSION2_KEYS[] = {
            "[pf1]|1|KEY_PF1|155|0|",
            "[pf2]|1|KEY_PF2|156|0|",
            "[pf3]|1|KEY_PF3|157|0|",
            "[pf4]|1|KEY_PF4|158|0|",
            "[pf5]|1|KEY_PF5|159|0|",
            "[pf6]|1|KEY_PF6|160|0|",
            "[enter]|1|KEY_ENTER|35|0|",
            "[pa1]|1|KEY_PA1|40|0|",
            "[attn]|1|KEY_ATTN|46|0|",
            "[fldrev]|1|KEY_FLD_REV|207|4",
            "[insert]|1|KEY_INSERT|182|0|",
            "[dbcsinp]|1|KEY_DBCSINP|199|2|",
            "[backtab]|1|KEY_BACKTAB|44|0|",
            "[newline]|1|KEY_NEWLINE|183|1|",

            "[pf7]|1|KEY_PF7|161|0|",
            "[pf8]|1|KEY_PF8|162|0|",
            "[pf9]|1|KEY_PF9|163|0|",
            "[pf10]|1|KEY_PF10|164|0|",
            "[pf11]|1|KEY_PF11|165|0|",
            "[pf12]|1|KEY_PF12|166|0|",
            "[clear]|1|KEY_CLEAR|42|0|",
            "[pa2]|1|KEY_PA2|41|0|",
            "[sysreq]|1|KEY_SYSREQ|47|0|",
            "[delete]|1|KEY_THE_DELETE_KEY|181|0|",
            "[screenrev]|1|KEY_SCR_REV|207|4|",
            "[fldext]|1|KEY_FLD_EXT|44|0|",
            "[nextpad]|1|KEY_NEXT_PAD|130|0|",

            "[pf13]|2|KEY_PF13|167|0|",
            "[pf14]|2|KEY_PF14|168|0|",
            "[pf15]|2|KEY_PF15|169|0|",
            "[pf16]|2|KEY_PF16|170|0|",
            "[pf17]|2|KEY_PF17|171|0|",
            "[pf18]|2|KEY_PF18|172|0|",
            "[enter]|2|KEY_ENTER|35|1|",
            "[dspsosi]|2|KEY_SOSIDSP|197|2|",
            "[rule]|2|KEY_RULE|50|0|",
            "[eof]|2|KEY_ENDFLD|49|0|",
            "[erinp]|2|KEY_ERINP|45|0|",
            "[reset]|2|KEY_RESET|202|0|",
            "[dup]|2|KEY_DUP_FLD|44|0|",

            "[pf19]|2|KEY_PF19|173|0|",
            "[pf20]|2|KEY_PF20|174|0|",
            "[pf21]|2|KEY_PF21|175|0|",
            "[pf22]|2|KEY_PF22|176|0|",
            "[pf23]|2|KEY_PF23|177|0|",
            "[pf24]|2|KEY_PF24|178|0|",
            "[clear]|2|KEY_CLEAR|42|0|",
            "[altcsr]|2|KEY_ALTCUR|54|1|",
            "[altview]|2|KEY_ALTVIEW|198|2|",
            "[erasefld]|2|KEY_ERFLD|53|0|",
            "[eraseeof]|2|KEY_EREOF|44|0|",
            "[nextpad]|2|KEY_NEXT_PAD|130|0|"
    };

    /**
     * VT sessions use this table, with its own button cache in keysTable3 and buttons3.
     */
    static final String SESSION3_KEYS[] = {
            "[insert]|1|KEY_INSERT|203|0|",
            "[home]|1|KEY_SELECT_KEYPAD|203|0|",
            "[pageup]|1|KEY_PREV_SCREEN|203|0|",
            "[delete]|1|KEY_REMOVE_KEYPAD|203|0|",
            "[eof]|1|KEY_FIND|203|0|",
            "[pagedn]|1|KEY_NEXT_SCREEN|203|0|",
            "[pf10]|1|KEY_PF10|164|0|",
            "[nextpad]|1|KEY_NEXT_PAD|130|0|",
            "[keypad0]|2|KEY_KEYPAD_0|204|0|",
            "[keypad1]|2|KEY_KEYPAD_1|204|0|",
            "[keypad2]|2|KEY_KEYPAD_2|204|0|",
            "[keypad3]|2|KEY_KEYPAD_3|204|0|",
            "[keypad4]|2|KEY_KEYPAD_4|204|0|",
            "[keypad5]|2|KEY_KEYPAD_5|204|0|",
            "[keypad6]|2|KEY_KEYPAD_6|204|0|",
            "[keypad7]|2|KEY_KEYPAD_7|204|0|",
            "[keypad8]|2|KEY_KEYPAD_8|204|0|",
            "[keypad9]|2|KEY_KEYPAD_9|204|0|",
            "[keypad.]|2|KEY_KEYPAD_.|204|0|",
            "[keypadenter]|2|KEY_KEYPAD_ENTER|204|0|",
            "[keypad,]|2|KEY_KEYPAD_COMMA|204|0|",
            "[keypad-]|2|KEY_KEYPAD_-|204|0|",
            "[pf10]|2|KEY_PF10|164|0|",
            "[nextpad]|2|KEY_NEXT_PAD|130|0|",
    };

    /**
     * keyPad must be stored first because init, initFonts and initButtons all read its session
     * type, code page, shape or font metrics; init must precede initPanel so the pad vectors and
     * flags exist before the buttons are sorted.
     */
    public KeyPadWork(KeyPad keyPad) {
        this.keyPad = keyPad;
        init();
        initFonts("SansSerif");
        initPanel();
    }

    protected void init() {
        resizing = false;

        env = Environment.createEnvironment();

        sendKeyListeners = new Vector();

        // DBCS and bidi flags are taken from the code page at construction; setCodePage later
        // refreshes them and rebuilds only when one of them flips.
        dbcs = CodePage.isDBCSCodePage(keyPad.getCodePage());
        bidi = CodePage.isBIDICodePage(keyPad.getCodePage());

        pad1Buttons = new Vector(24);
        pad2Buttons = new Vector(24);

        // Rows and columns must be known before any layout or font sizing divides by them.
        updateDimensions();

        // create the radio buttons and panel
        radioPanel = new HPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));

        HPanel padRadioPanel = new HPanel(new GridLayout(1, 2, 3, 0));
        padRadios = new HRadioButton[2];
        radioGroup = new HCheckboxGroup();
        // Pad 1's radio starts selected; both radios report to itemStateChanged, which maps the
        // source to pad "1" or "2".
        padRadios[0] = new HRadioButton(env.getMessage("bean", "KEY_KEYPAD1"), radioGroup, true);
        padRadios[0].addItemListener(this);
        padRadios[1] = new HRadioButton(env.getMessage("bean", "KEY_KEYPAD2"), radioGroup, false);
        padRadios[1].addItemListener(this);
        padRadioPanel.add(padRadios[0]);
        padRadioPanel.add(padRadios[1]);
        radioPanel.add(padRadioPanel);
    }

    protected void initFonts(String fontName) {
        // The static fonts are created once for all instances; later instances reuse them, and the
        // font name passed in is then ignored.
        if (largeFont != null)
            return;

        // These three sizes are the only fonts chooseFont can return.
        largeFont  = new Font(fontName, Font.PLAIN, 12);
        mediumFont = new Font(fontName, Font.PLAIN, 10);
        smallFont  = new Font(fontName, Font.PLAIN, 9);

        // Cache the FontMetrics information for performance
        largeMetrics  = keyPad.getFontMetrics(  largeFont);
        mediumMetrics = keyPad.getFontMetrics( mediumFont);
        smallMetrics  = keyPad.getFontMetrics(  smallFont);
    }

    protected void initPanel() {
        initButtons();
    }

    // build (or reuse cached) buttons and sort them into the two pads
    private void initButtons() {
        Hashtable hashtable;
        Vector vector;

        // Chooses the key table and cache by session type: VT uses SESSION3_KEYS with keysTable3
        // and buttons3, 5250 uses SESSION2_KEYS, and every other type uses DEFAULT_KEYS, the last
        // two with keysTable and buttons. keys is left pointing at the chosen table for
        // removeButtons.
        if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
            hashtable = keysTable3;
            vector = buttons3;
            keys = SESSION3_KEYS;
        } else if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_5250_STR)) {
            hashtable = keysTable;
            vector = buttons;
            keys = SESSION2_KEYS;
        } else {
            hashtable = keysTable;
            vector = buttons;
            keys = DEFAULT_KEYS;
        }

        // Create the buttons if they are not cached yet
        if (hashtable == null) {
            // The map is keyed by button object, so two entries with the same text, like the
            // [enter] on each pad, still get separate buttons.
            hashtable = new Hashtable(keys.length * 2 + 1);
            vector = new Vector(keys.length);

            for (int i = 0; i < keys.length; ++i) {
                String keyPositionName = getField(keys[i], 2);
                // The label is the localized message for field 2; for example,
                // "[pf1]|1|KEY_PF1|155|0|" yields the text for KEY_PF1, which also serves as the
                // accessible description.
                String buttonText = env.nls(keyPositionName);
                HButton button = new HButton(buttonText);
                button.setAccessDesc(buttonText);
                button.addActionListener(this);
                hashtable.put(button, keys[i]); // Store as button->key
                vector.addElement(button);
            }
            // The new cache is stored in the VT slots or in the non-VT slots so that later calls
            // skip creation.
            if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
                keysTable3 = hashtable;
                buttons3 = vector;
            } else {
                keysTable = hashtable;
                buttons = vector;
            }
        }

        // Pads are refilled from scratch on every call because the DBCS and bidi flags may have
        // changed since the last sort.
        pad1Buttons.removeAllElements();
        pad2Buttons.removeAllElements();

        // add appropriate buttons to pads array
        for (int i = 0; i < vector.size(); ++i) {
            HButton button = (HButton)vector.elementAt(i);
            String element = (String)hashtable.get(button); // button -> element
            // Entries blanked to "" are skipped, since they have no condition to parse.
            if (!element.equals("")) {
                int k = Integer.parseInt(getField(element,4));
                // Field 4 decides visibility: 0 always, 1 only without DBCS, 2 only with DBCS, 3
                // only without bidi, 4 only with bidi. With the default table and neither flag
                // set, pad 1 keeps 20 of its 23 entries, dropping [screenrev], [dbcsinp] and
                // [fldrev].
                if (k == 0 || (k == 1 && dbcs == false) || (k == 2 && dbcs == true) || (k == 3 && bidi == false) || (k == 4 && bidi == true)) {
                    // Field 1 equal to "1" puts the button on pad 1; any other value puts it on
                    // pad 2.
                    if (getField(element, 1).equals("1"))
                        pad1Buttons.addElement(button);
                    else
                        pad2Buttons.addElement(button);
                }
            }
        }
    }

    // rebuild the buttons from the given key list, skipping removed (empty) keys
    private void initButtons(String keyList[]) {
        Hashtable hashtable;
        Vector vector;
        // Only 5250 sessions are rebuilt here; for other session types the call leaves the buttons
        // and pads unchanged.
        if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_5250_STR)) {
            hashtable = keysTable;
            vector = buttons;
            keys = keyList;

            // Unlike initButtons(), this always creates fresh buttons, replacing the previous
            // contents of keysTable and buttons.
            hashtable = new Hashtable(keys.length * 2 + 1);
            vector = new Vector(keys.length);

            for (int i = 0; i < keys.length; ++i) {
                // Blank entries, left by removeButtons, produce no button, so removed keys vanish
                // and the remaining ones close up.
                if (!keys[i].equals("")) {
                    String keyPositionName = getField(keys[i], 2);
                    String buttonText = env.nls(keyPositionName);
                    HButton button = new HButton(buttonText);
                    button.setAccessDesc(buttonText);
                    button.addActionListener(this);
                    hashtable.put(button, keys[i]); // Store as button->key
                    vector.addElement(button);
                }
            }
            if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
                keysTable3 = hashtable;
                buttons3 = vector;
            } else {
                keysTable = hashtable;
                buttons = vector;
            }
            // Uses the same field 1 and field 4 sorting as initButtons(), without the blank check
            // because blanks were never added.
            pad1Buttons.removeAllElements();
            pad2Buttons.removeAllElements();

            // add appropriate buttons to pads array
            for (int i = 0; i < vector.size(); ++i) {
                HButton button = (HButton)vector.elementAt(i);
                String element = (String)hashtable.get(button); // button -> element
                int k = Integer.parseInt(getField(element,4));
                if (k == 0 || (k == 1 && dbcs == false) || (k == 2 && dbcs == true) || (k == 3 && bidi == false) || (k == 4 && bidi == true)) {
                    if (getField(element, 1).equals("1"))
                        pad1Buttons.addElement(button);
                    else
                        pad2Buttons.addElement(button);
                }
            }
        }
    }

    /**
     * Returns the token at index fieldNo of a pipe-separated definition, counting from 0.
     * StringTokenizer skips empty tokens, so "a||b" has b at index 1. If the string has fewer
     * tokens, the last token read is returned, or "" when there are none. A token of "xx" becomes
     * "". For "[pf1]|1|KEY_PF1|155|0|", field 0 is "[pf1]" and field 4 is "0".
     */
    private String getField(String keyString, int fieldNo) {
        String tok = "";
        StringTokenizer st = new StringTokenizer(keyString, "|");
        try {
            for (int i=0; i<=fieldNo; i++)
                tok = st.nextToken();
        } catch (NoSuchElementException e) {
        }
        if (tok.equals("xx"))
            tok="";
        return tok;
    }

    /*
     * Set the current Session Type, 2 or 3
     */
    public void setSessionType(String sessionType) {
        // Rebuilds only when either the KeyPad's current type or the passed type is VT, because
        // the VT table has its own dimensions and its own cache.
        if ((keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) || sessionType.equals(ECLSession.SESSION_TYPE_VT_STR)) {
            updateDimensions();
            rebuild();
        }
    }

    /*
     * Set the current code page
     */
    public void setCodePage(String codePage) {
        // The parameter is replaced by the KeyPad's current code page, and both flags below are
        // read from the KeyPad.
        codePage = keyPad.getCodePage();

        boolean dbcsFlag = CodePage.isDBCSCodePage(keyPad.getCodePage());
        boolean bidiFlag = CodePage.isBIDICodePage(keyPad.getCodePage());

        // XOR detects a change in either flag, so an unchanged pair costs no rebuild.
        if (dbcsFlag ^ dbcs || bidiFlag ^ bidi) { // a specific character has changed
            dbcs = dbcsFlag;
            bidi = bidiFlag;
            rebuild();
        }
    }

    /*
     * Set the current Shape of keyPad
     */
    public void setShape(String shape) {
        // Dimensions are recomputed before drawing because rows and columns swap between the
        // "2x11" and "11x2" shapes; the parent is then revalidated so it lays the KeyPad out
        // again.
        updateDimensions();
        drawPad(keyPad.getPad());

        Container parent = keyPad.getParent();
        if (parent != null) {
            parent.invalidate();
            parent.validate();
        }
    }

    /*
     * Show the current pad of the keyPad
     */
    public synchronized void setPad(String padNo) {
        // Draws whichever pad the KeyPad reports rather than padNo, then selects the matching
        // radio: pad "1" selects the first, and any other value selects the second.
        drawPad(keyPad.getPad());
        // set the corresponding radio button
        if (keyPad.getPad().equals("1"))
            padRadios[0].setState(true);
        else
            padRadios[1].setState(true);
    }

    /*
     * Set rows and columns according to shape
     */
    private void updateDimensions() {
        // Shape "2x11" gives 2 rows with 8, 12 or 11 columns for VT, 5250 or other types; any
        // other shape is treated as vertical, using those counts as rows with 2 columns.
        if (keyPad.getShape().equals("2x11")) { // horizontal
            rows = 2;
            if ( keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
                columns = 8;
            } else if ( keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_5250_STR)) {
                columns = 12;
            } else {
                columns = 11;
            }
        } else { // vertical (i.e "11x2")
            columns = 2;
            if ( keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
                rows = 8;
            } else if ( keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_5250_STR)) {
                rows = 12;
            } else {
                rows = 11;
            }
        }
    }

    /*
     * Return preferred size of drawn pad (buttons only)
     */
    Dimension getPadSize() {
        // The size is one button's preferred size times the grid; for example, 50 by 19 pixel
        // buttons in 2 rows of 11 give 550 by 38.
        Dimension buttonSize = getButtonSize();
        return new Dimension(buttonSize.width*columns, buttonSize.height*rows);
    }

    /**
     * Draw pad with given shape and pad limited to given size
     */
    protected void drawPad(String pad) {
        // If the fonts have not yet been initialized, exit
        if (keyPad.getFont() == null)
            return;

        // Remove the old panel
        if (buttonPanel != null) {
            // Removes the previous panel before the rebuilt one is added back as the KeyPad's
            // centre child.
            keyPad.remove(buttonPanel);
        }
        // The vertical "11x2" shape fills column by column with a GridBagLayout; "2x11" and any
        // other shape use the row-major GridLayout.
        if (keyPad.getShape().equals("11x2")) {
            // Lay the buttons out column by column
            drawButtons(pad, true);
        } else if (keyPad.getShape().equals("2x11")) {
            drawButtons(pad);
        } else {
            drawButtons(pad);
        }
        // Now place the panel into the "Center"
        keyPad.add("Center", buttonPanel);

        // Fonts are re-applied after drawing because the newly shown pad's buttons may not yet
        // carry the KeyPad's font.
        resetFont();
        keyPad.validate();
        keyPad.repaint();
    }

    /**
     * Draw buttons in a grid of the current rows and columns.
     */
    protected void drawButtons(String pad) {
        keyPad.getFont();
        // Pad "1" draws pad1Buttons; any other value draws pad2Buttons.
        Vector vector = pad.equals("1") ? pad1Buttons : pad2Buttons;

        if (buttonPanel == null) {
            buttonPanel = new HPanel();
        } else {
            buttonPanel.removeAll();
        }
        // GridLayout fills row by row from left to right, so buttons appear in table order across
        // each row.
        buttonPanel.setLayout(new GridLayout(rows, columns));
        for (int i = 0; i < vector.size(); ++i) {
            HButton button = (HButton)vector.elementAt(i);
            buttonPanel.add(button);
        }
    }

    /**
     * Places the pad's buttons column by column with GridBagLayout, with equal weights and each
     * cell filling its space, moving to the next column after a set number of buttons.
     */
    private void drawButtons(String pad, boolean columnFirst) {
        keyPad.getFont();

        GridBagLayout gbc = new GridBagLayout();
        GridBagConstraints gbcConstraints = new GridBagConstraints();
        gbcConstraints.weightx = 2;
        gbcConstraints.weighty = 2;
        gbcConstraints.fill = GridBagConstraints.BOTH;

        int isBidi = 0;
        int isDbcs = 0;

        Vector vector;

        // For 3270 sessions the first-column length depends on bidi for pad 1 and on DBCS for pad
        // 2, since those are the flags that change the number of visible buttons on each pad.
        if (pad.equals("1")) {
            vector = pad1Buttons;
            if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_3270_STR)) {
                if (bidi == true) {
                    isBidi = 1;
                }
            }
        } else {
            vector = pad2Buttons;
            if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_3270_STR)) {
                if (dbcs == true) {
                    isDbcs = 1;
                }
            }
        }

        if (buttonPanel == null) {
            buttonPanel = new HPanel();
        } else {
            buttonPanel.removeAll();
        }

        if (columnFirst) {
            buttonPanel.setLayout(gbc);
        } else {
            drawButtons(pad);
        }

        // curX and curY are the grid cell for the next button; a column break sets curY to -1 so
        // the increment at the loop's end lands on row 0.
        int curX = 0;
        int curY = 0;
        for (int i = 0; i < vector.size(); ++i) {
            HButton button = (HButton)vector.elementAt(i);
            gbcConstraints.gridx=curX;
            gbcConstraints.gridy=curY;
            buttonPanel.add(button, gbcConstraints);
            if (keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_3270_STR)) {
                // A 3270 pad with neither flag breaks after index rows-2, so its first column
                // holds one button fewer than rows. With 11 rows, pad 1's 20 buttons split after
                // index 9 into two columns of 10; with bidi it has 22 buttons, splits after index
                // 10 and gets 11 and 11. Only one break is made, so everything after it goes to
                // the second column.
                if (isBidi == 0 && isDbcs == 0) {
                    if (i == (rows-1) - 1) { // first column is one button short, start the next column
                        ++curX; curY = -1;
                    }
                } else if (i == (rows-1) ) { // start the next column
                    ++curX; curY = -1;
                }
            } else if (i == (rows-1) ) { // start the next column
                ++curX; curY = -1;
            }
            ++curY;
        }
    }

    /**
     * Remove buttons from panel
     */
    public void removeButtons(String buttons[]) {
        // Each name is compared by localized label against every entry in keys, and matches are
        // blanked; the buttons are rebuilt, the font refitted and the pad redrawn once per name.
        // An exception for one name is printed and the loop moves on to the next name.
        for (int i = 0; i < buttons.length; ++i) {
            try {
                for (int j = 0; j < keys.length; ++j) {
                    String label = env.nls(getField(keys[j], 2));
                    if (label.equals( env.nls(buttons[i])))
                        keys[j] = "";
                }
                initButtons(keys);
                setFont(keyPad.getSize().width, keyPad.getSize().height);
                drawPad(keyPad.getPad());
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /*
     * Reset the keyPad's font on the radio buttons and the buttons of the current pad
     */
    public void resetFont() {
        // The radios get the font only while they are shown; buttons on the hidden pad keep their
        // old font until they are drawn.
        Font font = keyPad.getFont();
        if (keyPad.isRadioButtonsVisible()) {
            padRadios[0].setFont(font);
            padRadios[1].setFont(font);
        }
        Vector vector = keyPad.getPad().equals("1") ? pad1Buttons : pad2Buttons;
        for (int i = 0; i < vector.size(); ++i) {
            HButton button = (HButton)vector.elementAt(i);
            button.setFont(font);
        }
    }

    /*
     * Turn radio buttons on or off
     */
    public void setRadioButtonsVisible(boolean visible) {
        // The radio panel goes to the KeyPad's south edge, and the pad is redrawn so the centre
        // panel is laid out in the changed space.
        if (visible)
            keyPad.add("South", radioPanel);
        else
            keyPad.remove(radioPanel);
        drawPad(keyPad.getPad()); // repaint
    }

    /**
     * Set the font for the given size of pad
     */
    public void setFont(int width, int height) {
        Font oldFont = keyPad.getFont();
        int vertPad = BUTTON_YPAD, horizPad = BUTTON_XPAD;
        // Space per cell less padding; for example, a 440 by 60 pad with 2 rows of 11 gives maxW
        // 440/11-4 = 36 and maxH 60/2-4 = 26.
        int maxW = width/columns - horizPad, maxH = height/rows - vertPad;
        // The widest label across both pads, seeded with "W", sets the font so that switching pads
        // keeps the same font; the KeyPad's font is changed and re-applied only when the choice
        // differs.
        String largeString = widestLabel(pad1Buttons, "W");
        largeString = widestLabel(pad2Buttons, largeString);
        Font newFont = chooseFont(largeString, maxW, maxH);
        if (!newFont.equals(oldFont)) {
            keyPad.setFont(newFont);
            resetFont();
        }
    }

    /*
     * Rebuild the reference fonts from the given font's name and style
     */
    public void setFont(Font f) {
        // Only the name and style of f are kept; the three sizes stay 12, 10 and 9, and their
        // metrics are refreshed to match. The KeyPad's own font is not set here.
        keyPad.getFont();
        String name = f.getName();
        int style = f.getStyle();

        largeFont  = new Font(name, style, 12);
        mediumFont = new Font(name, style, 10);
        smallFont  = new Font(name, style, 9);

        largeMetrics  = keyPad.getFontMetrics(  largeFont);
        mediumMetrics = keyPad.getFontMetrics( mediumFont);
        smallMetrics  = keyPad.getFontMetrics(  smallFont);
    }

    /*
     * Choose the largest font that will fit in the given maximum dimensions
     */
    Font chooseFont(String largestString, int maxW, int maxH) {
        // Tries the large font, then the medium; the small font is returned when neither fits,
        // even if it does not fit either. For example, with maxW 36 and a label 40 wide in the
        // large font but 33 in the medium, at a height within maxH, the result is the medium font.
        Font font = largeFont;

        if ( (largeMetrics.stringWidth(largestString) > maxW)
                ||  (largeMetrics.getHeight()             > maxH) ) {

            if ( (mediumMetrics.stringWidth(largestString) <= maxW)
                    &&  (mediumMetrics.getHeight()             <= maxH) ) {
                font = mediumFont;
            } else {
                font = smallFont;
            }
        }
        return font;
    }

    /**
     * Resize panel to just fit current font
     */
    public void sizeToFont() {
        if (resizing)
            return;
        resizing = true;
        Dimension size = keyPad.getSize();
        Dimension padSize = getPadSize();

        // Only grows the KeyPad, never shrinks it; each dimension is raised to the pad's size only
        // if it is smaller.
        if (padSize.width > size.width || padSize.height > size.height) {
            int width = size.width;
            if (padSize.width > width)
                width = padSize.width;
            int height = size.height;
            if (padSize.height > height)
                height = padSize.height;
            // Sets the new size through superSetSize, then revalidates the parent so its layout
            // takes the new size.
            keyPad.superSetSize(width, height);
            Container parent = keyPad.getParent();
            if (parent != null) {
                parent.invalidate();
                parent.validate();
            }
        }
        // The pad is redrawn whether or not a resize happened, and the guard flag is cleared only
        // after that.
        drawPad(keyPad.getPad());
        resizing = false;
    }

    /**
     * Return current maximum preferred size of buttons
     */
    private final Dimension getButtonSize() {
        // Width comes from the widest label on either pad in the KeyPad's current font and height
        // from that font's line height, each plus its padding, so every cell is sized for the
        // largest button.
        FontMetrics metrics = keyPad.getFontMetrics(keyPad.getFont());
        int maxLabelWidth1 = maxLabelWidth(pad1Buttons);
        int maxLabelWidth2 = maxLabelWidth(pad2Buttons);
        return new Dimension( Math.max(maxLabelWidth1, maxLabelWidth2) + BUTTON_XPAD, metrics.getHeight() + BUTTON_YPAD);
    }

    /*
     * Return the maximum width of all buttons in the array
     * with the current font
     */
    private final int maxLabelWidth(Vector buttons) {
        int maxLabelWidth = 0;
        FontMetrics metrics = keyPad.getFontMetrics(keyPad.getFont());
        // Returns 0 for an empty vector.
        for (int i = buttons.size() - 1; i >= 0; --i) {
            HButton button = (HButton)buttons.elementAt(i);
            String label = button.getLabel();
            int labelWidth = metrics.stringWidth(label);
            if (labelWidth > maxLabelWidth)
                maxLabelWidth = labelWidth;
        }
        return maxLabelWidth;
    }

    /*
     * Return the widest label in the array (or the given label if wider)
     * with the current font
     */
    private final String widestLabel(Vector buttons, String maxLabel) {
        // A label replaces the current widest only when it is strictly wider, so on a tie the
        // seed, or the button nearer the end of the vector, wins because the scan runs backwards.
        String widestLabel = maxLabel;
        FontMetrics metrics = keyPad.getFontMetrics(keyPad.getFont());
        int maxLabelWidth = metrics.stringWidth(maxLabel);
        for (int i = buttons.size() - 1; i >= 0; --i) {
            HButton button = (HButton)buttons.elementAt(i);
            String label = button.getLabel();
            int labelWidth = metrics.stringWidth(label);
            if (labelWidth > maxLabelWidth) {
                maxLabelWidth = labelWidth;
                widestLabel = label;
            }
        }
        return widestLabel;
    }

    // show the next pad to the current one
    protected void showNextPad() {
        // Toggles between pads "1" and "2" through the KeyPad; any exception is printed rather
        // than passed back to the button handler.
        try {
            if (keyPad.getPad().equals("1"))
                keyPad.setPad("2");
            else
                keyPad.setPad("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the KeyPad has a font, because drawing and font sizing need one.
     * Otherwise it re-sorts the buttons by the current flags, refits the font to the KeyPad's size
     * and then draws. Font fitting must follow initButtons because it measures the refreshed pad
     * vectors.
     */
    private void rebuild() {
        // If the fonts have not yet been initialized, exit
        if (keyPad.getFont() == null)
            return;

        initButtons();
        setFont(keyPad.getSize().width, keyPad.getSize().height);
        drawPad(keyPad.getPad());
    }

    /*
     * Fire a Send Key Event to listeners
     */
    protected void fireSendKeyEvent(SendKeyEvent evt) {
        Vector listeners;
        // The listener list is copied under this object's lock so that listeners added or removed
        // during dispatch do not disturb the loop; the copied listeners are called outside the
        // lock.
        synchronized(this) {
            listeners = (Vector)sendKeyListeners.clone();
        }
        for (int i = 0; i < listeners.size(); ++i) {
            ((SendKeyListener)listeners.elementAt(i)).sendKeys(evt);
        }
    }

    /*
     * Add a listener for Send Key Event
     */
    public void addSendKeyListener(SendKeyListener sl) {
        sendKeyListeners.addElement(sl);
    }

    /*
     * Remove a listener for Send Key Event
     */
    public void removeSendKeyListener(SendKeyListener sl) {
        sendKeyListeners.removeElement(sl);
    }

    /*
     * Depending on which button was pressed
     * create and fire a SendKey Event
     */
    public void actionPerformed(ActionEvent ae) {
        HButton b = (HButton)ae.getSource();
        String key;
        // Definitions come from keysTable for every non-VT session and from keysTable3 for VT,
        // matching where initButtons stored them.
        if (!keyPad.getSessionType().equals(ECLSession.SESSION_TYPE_VT_STR)) {
            key = (String)keysTable.get(b);
        } else {
            key = (String)keysTable3.get(b);
        }
        // Field 0 is the key text that is sent, for example "[pf3]".
        String text = getField(key,0);

        // [nextpad] is handled locally by flipping pads and is never sent to listeners.
        if (text.equals("[nextpad]")) { // show next pad
            showNextPad();

        } else { // fire a SendKeyEvent
            fireSendKeyEvent(new SendKeyEvent(keyPad, text, null));
        }
        // request focus back for the panel
        if (!text.equals("[dbcsinp]")) {
            // Focus is handed back to the KeyPad after every key except [dbcsinp], through a
            // FOCUS_GAINED event passed straight to its processFocusEvent.
            keyPad.processFocusEvent(new FocusEvent(keyPad, FocusEvent.FOCUS_GAINED));
        }
    }

    /*
     * Select a radio button and show pad1 or 2, accordingly
     */
    public void itemStateChanged(ItemEvent ie) {
        HRadioButton r = (HRadioButton)ie.getSource();
        // The first radio selects pad 1, and any other source selects pad 2; failures are printed,
        // not rethrown.
        if (r == padRadios[0]) {
            try {
                keyPad.setPad("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                keyPad.setPad("2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Deal with notifications of bound property changes
     */
    public synchronized void propertyChange(PropertyChangeEvent event) {
        // Only sessionType and codePage are acted on, and any exception is printed. The method
        // holds this object's lock, the same lock fireSendKeyEvent takes to copy its listeners.
        String name = event.getPropertyName();
        try {
            if (name.equals("sessionType"))
                setSessionType((String)event.getNewValue());
            else if (name.equals("codePage"))
                setCodePage((String)event.getNewValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPreferredHeight(int width) {
        int vertPad = BUTTON_YPAD, horizPad = BUTTON_XPAD;
        // maxH is 1024 so height never rules out a font and only the width per column decides; for
        // example, with 2 rows and a chosen font 15 pixels high, the result is (15+4)*2 = 38.
        int maxW = width/columns - horizPad, maxH = 1024;
        String largeString = widestLabel(pad1Buttons, "W");
        largeString = widestLabel(pad2Buttons, largeString);
        Font font = chooseFont(largeString, maxW, maxH);

        return (keyPad.getFontMetrics(font).getHeight() + vertPad) * rows;
    }

    /**
     * Returns the shared static reference fonts, which setFont(Font) can replace for every
     * instance.
     */
    public Font getLargeFont() {
        return largeFont;
    }

    public Font getMediumFont() {
        return mediumFont;
    }
}
