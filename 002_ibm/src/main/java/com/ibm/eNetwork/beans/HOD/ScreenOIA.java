/*
 * Draws an 80-column status line under a terminal Screen: the text lives in a StringBuffer, one
 * column per index, and column ranges are painted into an off-screen image.
 * update(long,long,String) turns state changes into writes at fixed column ranges followed by
 * draw, and update(ECLPS) writes the page number and cursor row/column into columns 71–79. When
 * the host takes control, the current text is saved and blanked; it is restored when control comes
 * back. myPaint rebuilds the whole image whenever redraw is set and paints it shifted left by
 * noUnits, and the mouse handlers shift event x by the same amount before forwarding to the
 * Screen.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLOIA;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ScreenOIA extends HPanel implements MouseListener, MouseMotionListener
{

    /**
     * Holds the last substring cut from oiaString by draw; draw always overwrites it before use.
     */
    private String drawText = null;
    /**
     * Created in init as 80 spaces and never resized, so any write that reaches past index 79
     * throws from setCharAt.
     */
    protected StringBuffer oiaString;
    /**
     * Copy of the status text taken when the host takes control; while it is non-null, a restore
     * is pending on return to STATE_HOD_CONTROL.
     */
    protected String saveOiaStatus;
    /**
     * Length of the saved text, which caps how much a host write may put into the line.
     */
    protected int hostCtrlOiaSize;
    /**
     * Starts as STATE_HOD_CONTROL; while it is STATE_HOST_CONTROL, ordinary state updates return
     * early and cursor updates are held back.
     */
    protected long oiaOwner;
    protected Screen screen;
    private Font font;
    private int width;
    private int height;
    /**
     * Character cell width, so a column c is drawn at x = c * sx.
     */
    private int sx;
    private int sy;
    private int ascent;
    private int descent;
    private int leading;
    private int dy;
    private int xOffset;
    /**
     * Set by the first rebuild in myPaint; until then draw returns without painting.
     */
    private boolean initialized;
    /**
     * Tells the next myPaint to recreate the off-screen image and repaint every range from
     * oiaString.
     */
    private boolean redraw;
    /**
     * True only for the Font-only constructor, which runs without a Screen; it removes the top
     * margin and the two top lines, and skips every Screen call.
     */
    private boolean fontMode;
    protected Graphics offOIA;
    private Image offimage;
    /**
     * Default text color, used for fg until setColorArray replaces it.
     */
    protected static final Color customBlue;
    private Color fg;
    private Color bg;
    private Color statusColor;
    private Color fieldColor;
    private Color modelWhite;
    private Color modelBg;
    private Color modelRed;
    private Color modelFg;
    private Color modelYellow;
    Toolkit toolkit;
    int cursorPos;
    /**
     * Padded cursor text kept even while the host owns the line, so the HOD_CONTROL restore can
     * write current values into columns 71–79.
     */
    String cursorRowText = "   ";
    String cursorColText = "   ";
    String pageText = "  ";
    int cursorRow;
    int cursorCol;
    private int currentPage;
    private int lastPage;
    /**
     * Together with lastPage, lets update(ECLPS) skip the redraw when neither the cursor nor the
     * page has moved.
     */
    private int lastCursorPos;
    private RasterFont rf;
    protected String codePage;
    protected String sessType;
    protected ColorRemapModel model;
    /**
     * Horizontal scroll offset in pixels; the image is drawn at -noUnits and mouse x is shifted by
     * +noUnits to match.
     */
    protected int noUnits;
    /**
     * False until init finishes, so mouse events arriving during construction are ignored.
     */
    private boolean mouseEnabled;

    static 
    {
        customBlue = new Color(120, 144, 240);
    }


    public ScreenOIA(Screen paramScreen, String paramString1, String paramString2)
    {
        // A null model leaves setColorArray with the built-in default colors.
        this(paramScreen, paramString1, paramString2, (ColorRemapModel)null);
    }

    public ScreenOIA(Font font)
    {
        this(font, (ColorRemapModel)null);
    }

    public ScreenOIA(Screen paramScreen, String paramString1, String paramString2, ColorRemapModel model)
    {
        // Field defaults are assigned before init because init reads model, bg and the font state.
        xOffset = 0;
        oiaOwner = ECLOIA.STATE_HOD_CONTROL;
        initialized = false;
        fg = customBlue;
        bg = Color.black;
        statusColor = Color.white;
        fieldColor = Color.white;
        modelWhite = Color.white;
        modelBg = Color.black;
        modelRed = Color.red;
        modelFg = Color.blue;
        modelYellow = Color.yellow;
        toolkit = null;
        lastCursorPos = 0;
        rf = null;
        this.model = null;
        noUnits = 0;
        mouseEnabled = false;

        sessType = paramString1;
        codePage = paramString2;
        this.model = model;
        redraw = true;
        // fontMode still holds its default false here, so init takes the Screen path and needs a
        // non-null Screen.
        init(paramScreen);
        fontMode = false;
        // The listeners are registered only after init has set mouseEnabled and screen, which the
        // handlers use.
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public ScreenOIA(Font font2, ColorRemapModel model)
    {
        xOffset = 0;
        oiaOwner = ECLOIA.STATE_HOD_CONTROL;
        initialized = false;
        fg = customBlue;
        bg = Color.black;
        statusColor = Color.white;
        fieldColor = Color.white;
        modelWhite = Color.white;
        modelBg = Color.black;
        modelRed = Color.red;
        modelFg = Color.blue;
        modelYellow = Color.yellow;
        toolkit = null;
        lastCursorPos = 0;
        rf = null;
        this.model = null;
        noUnits = 0;
        mouseEnabled = false;

        font = font2;
        this.model = model;
        redraw = true;
        // fontMode is set before init so init skips the color model and every Screen access; this
        // constructor adds no mouse listeners.
        fontMode = true;
        Screen scr = null;

        rf = null;

        init(scr);
    }

    protected void setColorRemapModel(ColorRemapModel colormodel)
    {
        model = colormodel;
    }

    public void init(Screen paramScreen)
    {
        // Model colors are only loaded in Screen mode, so the font-only instance keeps the default
        // colors.
        if(!fontMode)
            setColorArray();
        setBackground(bg);
        oiaString = new StringBuffer("                                                                                ");
        try
        {
            // getToolkit may fail with AWTError; toolkit then stays null and draw skips its sync
            // call.
            toolkit = getToolkit();
        }
        catch(AWTError awterror) { }
        screen = paramScreen;
        if(!fontMode){
            
            // Takes the Screen's raster font if it has one; otherwise the next check falls back to
            // its AWT font.
            rf = screen.getRasterFont();
        }
        if(rf == null && !fontMode){
            font = screen.getFont();
        }
        // Also loads font metrics, so sx and sy are valid before any draw.
        setSize(80);
        mouseEnabled = true;
    }




    public void setFont(Font font1)
    {
        redraw = true;
        font = font1;
        // Clearing rf sends draw down the AWT drawString path.
        rf = null;
        // Cell metrics come from the width of 'W', so a 9-pixel 'W' places column 10 at x = 90.
        FontMetrics fontmetrics = getFontMetrics(font);
        sx = fontmetrics.charWidth('W');
        sy = fontmetrics.getHeight();
        ascent = fontmetrics.getAscent();
        descent = fontmetrics.getDescent();
        leading = fontmetrics.getLeading();
        dy = descent + leading;
        super.setFont(font1);
    }

    public void setFont(RasterFont rasterfont)
    {
        // A non-null rf makes draw render through the raster font; the AWT font given to the
        // superclass is left unchanged.
        rf = rasterfont;
        redraw = true;
        sx = rf.getWidth();
        sy = rf.getHeight();
        ascent = rf.getAscent();
        descent = rf.getDescent();
        leading = rf.getLeading();
        dy = descent + leading;
    }




    public Dimension getPreferredSize()
    {
        return getSize();
    }

    public Dimension getMinimumSize()
    {
        return getSize();
    }

    public void setSize(int i)
    {
        if(!fontMode)
        {
            // The raster font is preferred whenever the Screen provides one.
            if(screen.getRasterFont() == null)
                setFont(screen.getFont());
            else
                setFont(screen.getRasterFont());
        } else
        {

            setFont(font);

        }
        redraw = true;
        width = i;
        // Six pixels beyond the glyph height leave room for the 4-pixel top margin used by draw;
        // for example sy 16 gives a height of 22.
        height = sy + 6;
        // width keeps the argument as given: it becomes the pixel width here, and in font mode
        // getOiaSize multiplies it by sx.
        super.setSize(width, height);
        repaint();
    }

    public String getStatus()
    {
        // Locks are taken in the same order as in the other methods: the AWT tree lock first, then
        // this object.
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                return oiaString.toString();
            }
        }
    }

    /**
     * Writes s one character per column, starting at index i and covering s.length() columns; for
     * example "DOC" at 66 fills 66–68.
     */
    public void insertString(String s, int i, int j)
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                int k = i;
                for(int l = 0; l < s.length(); l++)
                {
                    oiaString.setCharAt(k, s.charAt(l));
                    k++;
                }

            }
        }
    }

    // Actually, this is just "redraw"
    protected void refreshScreen()
    {
        redraw = true;
        repaint();
    }

    /**
     * In Screen mode the image takes the screen text area's width, so the status line lines up
     * under the screen.
     */
    private Dimension getOiaSize()
    {
        if(fontMode)
            return new Dimension(width * sx, height);
        else
            return screen.screenText.getActualScreenSize();
    }

    protected void myPaint(Graphics g)
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                // A full rebuild discards the old image and repaints every column range from
                // oiaString.
                if(redraw == true)
                {
                    Dimension d = getOiaSize();
                    offimage = createImage(d.width, getSize().height);
                    offOIA = offimage.getGraphics();
                    offOIA.setColor(bg);
                    offOIA.fillRect(0, 0, d.width, d.height);
                    offOIA.setFont(font);
                    redraw = false;
                    // Must be set before the draw calls below, because draw returns early while
                    // initialized is false.
                    initialized = true;
                    if(!fontMode)
                        drawTopLines();
                    // Column ranges and their colors: 0–7 fg, 8–16 fieldColor, 17–70 fg, 71–79
                    // statusColor.
                    draw(0, 7, fg, bg);
                    draw(8, 16, fieldColor, bg);
                    draw(17, 70, fg, bg);
                    draw(71, 79, statusColor, bg);
                }
                synchronized(offOIA)
                {
                    // Drawing at -noUnits shows the part of the image scrolled into view.
                    g.drawImage(offimage, -noUnits, 0, null);
                }
            }
        }
    }

    /**
     * Paints straight from the off-screen image instead of letting AWT clear the background first.
     */
    public void update(Graphics g)
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                myPaint(g);
            }
        }
    }

    public void setColorArray()
    {
        // The model supplies five OIA colors by index: 0 text, 1 white, 2 yellow, 3 red, 4
        // background.
        if(model != null)
        {
            modelFg = model.getOIAColor(0);
            modelWhite = model.getOIAColor(1);
            modelYellow = model.getOIAColor(2);
            modelRed = model.getOIAColor(3);
            modelBg = model.getOIAColor(4);
        }
        fg = modelFg;
        bg = modelBg;
        statusColor = modelWhite;
        // The field area starts in the red slot color until a state update picks another.
        fieldColor = modelRed;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Cuts columns start..end inclusive from oiaString and paints them into the off-screen image,
     * then asks for a repaint of that strip.
     */
    protected final void draw(int start, int end, Color textColor, Color fillColor)
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                // The 4-pixel top margin leaves room for the two lines drawn at y 1 and 2; font
                // mode has no lines and uses 0.
                int top = 4;
                if(fontMode)
                    top = 0;
                if(!initialized)
                    return;
                drawText = oiaString.toString().substring(start, end + 1);

                // With sx 8, columns 71–79 give x 568 and a width of 72 pixels.
                int x = start * sx + xOffset;
                int y = ascent + top;
                int width = (end - start + 1) * sx;
                // Builds the image on demand when draw runs before myPaint has created one.
                if(offOIA == null)
                {
                    Dimension d = getOiaSize();
                    offimage = createImage(d.width, getSize().height);
                    offOIA = offimage.getGraphics();
                }
                synchronized(offOIA)
                {
                    if(rf != null)
                    {
                        // The raster path takes the top edge of the cell, so the ascent is
                        // subtracted back out of the baseline y.
                        rf.drawString(drawText, x, y - ascent, fillColor, textColor, true, offOIA);
                    } else
                    {
                        // Fills the cell background first, so text left over from the previous
                        // value is erased.
                        offOIA.setColor(fillColor);
                        offOIA.fillRect(x, top, width, super.getSize().height);
                        offOIA.setColor(textColor);
                        offOIA.drawString(drawText, x, y);
                    }
                    // The strip's image coordinates match component coordinates only when there is
                    // no scroll offset; otherwise the whole component is repainted.
                    if(noUnits <= 0)
                        repaint(0L, x, top, width, sy);
                    else
                        repaint();
                    if(toolkit != null)
                        toolkit.sync();
                }
            }
        }
    }

    /**
     * Draws two horizontal rules in fg across the full image width at rows 1 and 2; it is called
     * only outside font mode.
     */
    void drawTopLines()
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                offOIA.setColor(fg);
                Dimension d = getOiaSize();

                offOIA.drawLine(0, 1, d.width, 1);
                offOIA.drawLine(0, 2, d.width, 2);

            }
        }
    }

    /**
     * Maps a new state, a mask of changed bits and optional text onto fixed columns of oiaString,
     * and redraws the columns it touches.
     */
    public void update(long newState, long changedMask, String data)
    {
        synchronized(getTreeLock())
        {
            synchronized(this)
            {
                String pfx = "";
    
                if(isRasterFont())
                {
                    pfx = "";
                }
                switch(new Long(newState).intValue())
                {
    
                case ECLOIA.STATE_HOST_WRITE:
                    // Host text is accepted only while the host owns the line.
                    if(oiaOwner == ECLOIA.STATE_HOST_CONTROL)
                    {
                        int i = data.length() - 1;
                        // With a saved size of 80, 90 characters of data are cut to 79, written to
                        // columns 0–78, and columns 0–79 are redrawn.
                        if(data.length() > hostCtrlOiaSize)
                        {
                            data = data.substring(0, hostCtrlOiaSize - 1);
                            i = hostCtrlOiaSize - 1;
                        }
                        String tmp = BIDI_process(data);
                        insertString(tmp, 0, i);
                        draw(0, i, fg, bg);
                    }
                    break;
    
                case ECLOIA.STATE_HOST_CONTROL:
                    oiaOwner = ECLOIA.STATE_HOST_CONTROL;
                    setVisible(true);
                    // Saves the current line for the later restore, then blanks all of it;
                    // padString with mode 1 pads with spaces to the saved length.
                    saveOiaStatus = getStatus();
                    hostCtrlOiaSize = saveOiaStatus.length();
                    insertString(padString(new String(" "), hostCtrlOiaSize, 1), 0, hostCtrlOiaSize - 1);
                    draw(0, hostCtrlOiaSize - 1, fg, bg);
                    break;
    
                case ECLOIA.STATE_HOD_CONTROL:
                    oiaOwner = ECLOIA.STATE_HOD_CONTROL;
                    // The restore happens only once per host takeover, because saveOiaStatus is
                    // cleared afterwards.
                    if(saveOiaStatus != null)
                    {
                        insertString(saveOiaStatus, 0, hostCtrlOiaSize - 1);
                        draw(0, 70, fg, bg);
                        // Columns 71–79 are rewritten from the latest cursor text, because
                        // update(ECLPS) does not touch oiaString while the host owns the line.
                        insertString(pageText, 71, 72);
                        insertString(cursorRowText, 73, 75);
                        insertString(cursorColText, 77, 79);
                        draw(71, 79, statusColor, bg);
                        saveOiaStatus = null;
                        // Called only after a restore; it does nothing in this class.
                        init_current_state();
                    }
                    setVisible(true);
                    break;
    
                case ECLOIA.STATE_OIA_SUPPRESS:
                    setVisible(false);
                    break;
    
                default:
                    if(oiaOwner == ECLOIA.STATE_HOST_CONTROL)
                        return;
                    // True when changedMask has any bit of 0x7fe0 (values 32 through 16384); this
                    // branch then switches on that part of newState.
                    if((changedMask & ~0x7fe0L) != changedMask)
                        switch(new Long(newState).intValue() & 0x7fe0)
                        {
                        case 16384: 
                            fieldColor = modelRed;
                            insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 8192: 
                            fieldColor = modelRed;
                            insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 4096: 
                            fieldColor = modelRed;
                            if(!isRasterFont())
                                insertString(pfx + "", 8, 16);
                            else
                                insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 2048: 
                            fieldColor = modelRed;
                            insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 1024: 
                            fieldColor = modelRed;
                            insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 512: 
                            fieldColor = modelRed;
                            if(!isRasterFont())
                                insertString(pfx + "", 8, 16);
                            else
                                insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 256: 
                            fieldColor = modelYellow;
                            insertString(pfx + "" + data, 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 128: 
                            if(!isRasterFont())
                                insertString("" + data, 18, 24);
                            else
                                insertString("" + data, 18, 24);
                            draw(18, 24, fg, bg);
                            break;
    
                        case 64: 
                            fieldColor = modelWhite;
                            insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
                        case 32:
                            fieldColor = modelWhite;
                            if(!isRasterFont())
                                insertString("", 8, 16);
                            else
                                insertString(pfx + "", 8, 16);
                            draw(8, 16, fieldColor, bg);
                            break;
    
    
                        // Reached when that part of newState has no single bit, e.g. 0x300;
                        // columns 8–24 are blanked unless bit 256 of changedMask is set.
                        default:
                            if((changedMask & 256L) == 0L)
                            {
                                insertString("                 ", 8, 24);
                                draw(8, 24, fg, bg);
                            }
                            break;
                        }
                    else
                        switch(new Long(changedMask).intValue())
                        {
                        case 1: // '\001'
                            insertString(data, 0, 0);
                            draw(0, 6, fg, bg);
                            break;
    
                        case 4: // '\004'
                        case 8: // '\b'
                        case 16: // '\020'
                            if(isRasterFont())
                            {
                                if(data.charAt(0) == '*')
                                    data = "";
                                else if(data.charAt(0) == '?')
                                    data = "";
                                else if(data.charAt(0) == 'p')
                                    data = "";
                            }
                            insertString(data, 2, 2);
                            draw(0, 6, fg, bg);
                            break;
    
                        case 32768:
                            // Column 51 shows insert mode, and outside font mode the Screen's
                            // insert cursor is switched with it.
                            int i = 51;
                            if((newState & 32768L) == 32768L)
                            {
                                if(!isRasterFont())
                                    insertString("", i, i);
                                else
                                    insertString("", i, i);

                                if(!fontMode)
                                    screen.screenText.setInsertCursor(true);
                            } else
                            {
                                insertString(" ", i, i);

                                if(!fontMode)
                                    screen.screenText.setInsertCursor(false);
                            }
                            draw(i, i, fg, bg);
                            break;
    
                        case 2: // '\002'
                            if(!isRasterFont())
                                insertString("", 1, 1);
                            else
                                insertString("", 1, 1);
                            // The lower-cased data goes into column 6, and columns 0–6 are
                            // redrawn.
                            insertString(data.toLowerCase(), 6, 6);
                            draw(0, 6, fg, bg);
                            break;
    
                        case 1073741824: 
                            if(!isRasterFont())
                                insertString("", 1, 1);
                            else
                                insertString("", 1, 1);
                            // Unlike case 2, this case accepts null data.
                            if(data != null)
                                insertString(data.toLowerCase(), 6, 6);
                            draw(0, 6, fg, bg);
                            break;
    
                        case 4194304: 
                            if((newState & 0x400000L) == 0x400000L)
                                insertString("", 25, 26);
                            else
                                insertString("  ", 25, 26);
                            // Redraws through column 27, one column past the range written.
                            draw(25, 27, fg, bg);
                            break;
    
                        case 262144: 
                            if((newState & 0x40000L) == 0x40000L)
                                insertString("", 53, 55);
                            else
                                insertString("   ", 53, 55);
                            draw(53, 55, fg, bg);
                            break;
    
                        case 131072: 
                            int j = 36;
                            if((newState & 0x20000L) == 0x20000L)
                                insertString("", 36, 38);
                            else
                                insertString("   ", 36, 38);
                            draw(36, 38, fg, bg);
                            break;
    
                        // The int value of bit 31, so a changedMask of 0x80000000L lands here.
                        case -2147483648: 
                            insertString(data, 3, 3);
                            draw(0, 6, fg, bg);
                            break;
                        }
                    // Bits 32 and 33 of newState are read from the long, since the int switches
                    // above drop them; this block runs on every default-path update.
                    boolean flag = false;
                    boolean flag1 = false;
                    if((newState & 0x100000000L) == 0x100000000L)
                        flag = true;
                    if((newState & 0x200000000L) == 0x200000000L)
                        flag1 = true;
                    if(flag)
                    {
                        insertString("DOC", 66, 68);
                        if(flag1)
                        {
                            if(!isRasterFont())
                                insertString("", 70, 70);
                            else
                                insertString("", 70, 70);
                        } else
                        {
                            insertString(" ", 70, 70);
                        }
                    } else
                    {
                        insertString("   ", 66, 68);
                        insertString(" ", 70, 70);
                    }
                    draw(66, 68, fg, bg);
                    draw(70, 70, fg, bg);
                    break;
                }
            }
        }
    }

    /**
     * Copies the cursor and page from the presentation space while holding its lock, then formats
     * them into columns 71–79.
     */
    public void update(ECLPS eclps)
    {
        synchronized(eclps)
        {
            cursorPos = eclps.GetCursorPos();
            cursorRow = eclps.GetCursorRow();
            cursorCol = eclps.GetCursorCol();
            currentPage = eclps.getCurrentPage();
        }
        if(lastCursorPos == cursorPos && lastPage == currentPage)
            return;
        // A negative page shows blanks; page 0 shows as "1".
        if(currentPage < 0)
            pageText = "  ";
        else
            pageText = "" + Integer.toString(currentPage + 1);
        // Row 5 becomes " 05" and row 123 becomes "123"; column 7 becomes "007".
        if(cursorRow > 99)
            cursorRowText = padString(String.valueOf(cursorRow), 3, 0);
        else
            cursorRowText = " " + padString(String.valueOf(cursorRow), 2, 0);
        cursorColText = padString(String.valueOf(cursorCol), 3, 0);
        // While the host owns the line only the text fields are updated; the HOD_CONTROL restore
        // writes them later.
        if(oiaOwner == ECLOIA.STATE_HOD_CONTROL)
        {
            insertString(pageText, 71, 72);
            insertString(cursorRowText, 73, 75);
            oiaString.setCharAt(76, '/');
            insertString(cursorColText, 77, 79);
            draw(71, 79, statusColor, bg);
        }
        // Updated even when nothing was drawn, so an unchanged position is skipped next time.
        lastCursorPos = cursorPos;
        lastPage = currentPage;
    }

    /**
     * Returns false whenever the Screen reports isSetRasterFont() as true; otherwise it reports
     * whether a raster font is loaded.
     */
    private boolean isRasterFont()
    {
        if(screen != null)
        { if ( screen.isSetRasterFont() )
              return false;
        }
        if(rf != null)
            return true;
        else
            return false;
    }

    /**
     * Fits s to exactly i characters: longer strings are cut to their first i characters, and
     * shorter ones are padded with leading zeros when j is 0 or trailing spaces otherwise.
     */
    private String padString(String s, int i, int j)
    {
        int k = s.length();
        StringBuffer stringbuffer = new StringBuffer();
        if(k == i)
            return s.toString();
        if(k > i)
            return s.toString().substring(0, i);
        if(j == 0)
        {
            // For ("7", 3, 0) the loop runs for l = 3 and 2, adding two zeros to give "007".
            for(int l = i; k < l; l--)
                stringbuffer.append('0');

            stringbuffer.append(s);
        } else
        {
            // Adds one space per step while counting i down to s's length, e.g. (" ", 80, 1)
            // yields 80 spaces.
            for(stringbuffer.append(s); k < i; i--)
                stringbuffer.append(' ');

        }
        return stringbuffer.toString();
    }


    public void mousePressed(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        // Shifts x by the scroll offset so the Screen receives the position over the content
        // actually shown.
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, false);
        // Runs after the press has been forwarded.
        screen.unMark();
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, false);
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, false);
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        // The second argument is true only for the motion handlers, mouseMoved and mouseDragged.
        screen.dispatchMouseEvent(mouseevent, true);
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, true);
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, false);
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        if(mouseEnabled != true) return;
        if(noUnits > 0)
        {
            Component component = (Component)mouseevent.getSource();
            mouseevent = new MouseEvent(component, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() + noUnits, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }
        screen.dispatchMouseEvent(mouseevent, false);
    }

    protected void setMouseEnabled(boolean flag)
    {
        mouseEnabled = flag;
    }

    public boolean isManagingFocus()
    {
        return true;
    }

    /**
     * Turns null into a single space so the caller has something to write; any other string is
     * returned unchanged.
     */
    public String BIDI_process(String s) {
        if (s == null)
          return " ";
        return s;
      }

    /**
     * Called after a HOD_CONTROL restore; empty in this class.
     */
    public void init_current_state() {}

}
