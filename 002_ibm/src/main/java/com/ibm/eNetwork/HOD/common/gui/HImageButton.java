package com.ibm.eNetwork.HOD.common.gui;

import com.ibm.eNetwork.HOD.awt.BorderPanel;
import com.ibm.eNetwork.HOD.awt.ImageButtonGroup;

import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
* HImageButton is a widget which displays an image (and possibly also text)
*/
public class HImageButton extends javax.swing.JButton implements java.awt.event.MouseListener,
        java.awt.event.KeyListener, java.awt.event.FocusListener, java.awt.image.ImageObserver,
        java.awt.event.ComponentListener {
    static final String copyright = "Licensed Materials - Property of IBM\n5648-D70\n" + //$NON-NLS-1$
                                    "(C)Copyright IBM Corp. 1996, 2002.  All Rights Reserved\n" + //$NON-NLS-1$
                                    "US Government Users Restricted Rights - Use, duplication\n" + //$NON-NLS-1$
                                    "or disclosure restricted by GSA ADP Schedule Contract with\n" + //$NON-NLS-1$
                                    "IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Style values are single-bit flags combined with |. NORMAL (0) sets no flag.
     */
    public static final int BORDER_NONE = 1;
    public static final int BORDER_3D = 2;
    public static final int BORDER_FLYOVER = 4;
    public static final int SHOWTEXT = 8;
    public static final int NORMAL = 0;
    public static final int STICKY = 16;
    public static final int STATIC = 32;
    public static final int HELP_FLYOVER = 64;
    public static final int TEXT_SOUTH = 128;
    public static final int TEXT_NORTH = 256;
    public static final int TEXT_EAST = 512;
    public static final int TEXT_WEST = 1024;
    // Button mode Constants
    public static final int STICKY_UP = 1;
    /**
     * STICKY_UP and STICKY_DOWN are states for setStickyState, not style bits. STICKY_UP has the
     * same value as BORDER_NONE, so it must not be ORed into a style.
     */
    public static final int STICKY_DOWN = 2;
    protected java.awt.Image image = null;
    protected java.awt.Image imageGray = null;
    protected java.awt.Image imageWhite = null;
    protected int style = NORMAL;
    private String buttonAction = null;
    protected String buttonText = null;
    private String buttonHelp = null;
    private short themeID = 0;
    private boolean imgSizeReady;
    protected boolean imgBitsReady;
    private int imgWidth;
    private int imgHeight;
    protected int imageX;
    protected int imageY;
    private int scaledImgWidth = 0;
    private int scaledImgHeight = 0;
    protected boolean pressed = false;
    private boolean tracking = false;
    protected boolean stickyDown = false;
    private java.util.Vector actionListeners = new java.util.Vector();
    protected boolean calcRequired = true; // need to call calcPositions if true
    private java.awt.Font font;
    private java.awt.FontMetrics metrics;

    // coordinates calculated in calcPositions
    protected int textX;
    protected int textY;

    /**
     * Shared by all buttons and created once, on the first setFont(null).
     */
    private static java.awt.Font defaultFont = null;
    /**
     * The pads are shared by all buttons. Each side gets bordPad + horzPad = 4 px.
     */
    private static int horzPad = 2;
    private static int vertPad = 2;
    private static int bordPad = 2;
    public ImageButtonGroup ibGroup = null;
    private boolean toggleState = false;
    private java.awt.Image unselectedImage;
    private java.awt.Image selectedImage;

    protected boolean haveFocus;
    protected boolean isFocusTraversable;
    private boolean horizontalLayout = false; // If true, then layout the text to the right of the image

    // action = command string associated with button (not text)
    // help = help text to be displayed when button is "moused over". if empty, text is used as accessible description.
    public HImageButton(java.awt.Image image, String text, String action, String help, java.awt.Font font, int style) {
        this(image, text, action, help, font, style, false);
    }

    // horizontalLayout determines if the image is layed out to the left or right of the text
    public HImageButton(java.awt.Image image, String text, String action, String help, java.awt.Font font,
            int style, boolean horizontalLayout) {
        super();
        this.addComponentListener(this);

        // Null text, help and action become empty strings, so measuring and firing never see null.
        buttonText = (text == null) ? "" : text;
        buttonHelp = (help == null) ? "" : help;
        buttonAction = (action == null) ? "" : action;
        // this.font is still null here, so a null argument ends up as the default font in setFont.
        this.font = (font == null) ? this.font : font;
        this.horizontalLayout = horizontalLayout;

        setText(buttonText); // for JButton
        // Must run before setImage and init, because getMinimumSize reads metrics, which setFont
        // sets.
        setFont(this.font);

        // Runs before init, so the first size uses the image's size or the 16x16 placeholder.
        setImage(image);
        setStyle(style);

        if (buttonHelp == "") // no help associated with this button, use the text instead
        {
            setAccessDesc(buttonText);
        } else {
            setToolTipText(buttonHelp); // Create a tool tip window pop up
        }

        this.actionListeners = new java.util.Vector(1);

        this.addMouseListener(this);
        init();
        this.addFocusListener(this);
    }

    // Allows button to specify and use an image that has not been sized to the button's preferred size
    public HImageButton(java.awt.Image i, String text, String action, String help, java.awt.Font font, int style,
            java.awt.Dimension imgSize) {
        this(i, text, action, help, font, style);
        scaledImgWidth = imgSize.width;
        scaledImgHeight = imgSize.height;
        this.addFocusListener(this);
    }

    public void setFocusTraversable(boolean flag) {
        isFocusTraversable = flag;

        if (isFocusTraversable) {
            // Space and Enter only act on buttons that can hold focus.
            this.addKeyListener(this);
        } else {
            this.removeKeyListener(this);
        }
    }

    public boolean isFocusTraversable() {
        return isFocusTraversable;
    }

    public HImageButton(java.awt.Image imgUnselected, java.awt.Image imgSelected, boolean toggleState,
            ImageButtonGroup group) {
        this(imgUnselected, imgSelected, toggleState, group, BORDER_NONE);
    }

    public HImageButton(java.awt.Image imgUnselected, java.awt.Image imgSelected, boolean toggleState,
            ImageButtonGroup group, int style) {
        // The null text, action, help and font become empty strings and the default font.
        this(imgUnselected, null, null, null, null, style);
        unselectedImage = imgUnselected;
        selectedImage = imgSelected;
        ibGroup = group;
        if (toggleState) {
            // The button to be displayed as toggled
            if (group != null) // If in a group, inform the group so that other buttons can be set
            // to false
            {
                group.setSelectedImageButton(this);
            } else // Not in a group, change state of this button
            {
                setToggleState(toggleState);
            }
        }
    }

    /**
     * Initialize the component
     */

    public void init() {
        // use system color as background color
        setBackground(java.awt.SystemColor.control);

        setSize(getMinimumSize()); // set to minimum size

        calcRequired = true; // know we have to do calc first time we have to know positions
    }

    public java.awt.Dimension getMinimumSize() {
        // Example: image 16x16, stringWidth 39, metric height 14, with SHOWTEXT and vertical
        // layout. Width is max(16, 40) = 40 and height is 16 + 15 = 31. Adding 2*2 + 2*2 + 1 = 9
        // gives 49x40. Without SHOWTEXT it gives 25x25.
        int textWidth = metrics.stringWidth(buttonText) + 1;
        int textHeight = metrics.getHeight() + 1; // +1 to account for roundoff, since stringWidth does the same thing
        int imgWidth = getImageWidth();
        int imgHeight = getImageHeight();

        if ((style & SHOWTEXT) != 0) {
            if (!this.horizontalLayout) {
                imgWidth = Math.max(imgWidth, textWidth);
                imgHeight += textHeight;
            } else {
                imgWidth += textWidth;
                imgHeight = Math.max(imgHeight, textHeight);
            }
        }

        // add room around image for border, plus roundoff of 1
        return new java.awt.Dimension(imgWidth + (horzPad * 2) + (bordPad * 2) + 1, imgHeight + (vertPad * 2)
                + (bordPad * 2) + 1);
    }

    public java.awt.Dimension getPreferredSize() {
        return getMinimumSize();
    }

    /**
     * Update button's position relative to border based on style, size, and image/text size.
     */
    protected void calcPositions() {
        // Cleared first, so a missing font or image does not trigger a recalculation on every
        // paint. In that case the old positions are kept.
        calcRequired = false;

        if (font == null || image == null)
            return;

        // Example: a 49x40 button is handled as 48x39.
        java.awt.Dimension dim = getSize();
        // make width and height 1 less than actual to account for roundoff in
        // coordinates of getImageWidth, etc.
        dim.setSize(dim.width - 1, dim.height - 1);

        if ((style & SHOWTEXT) != 0) {
            if (!this.horizontalLayout) {
                // With stringWidth 39: textX = 24 - 19 - 1 = 4. imageX = 24 - 8 - 1 = 15, and
                // imageY = (39 - 14 - 4) / 2 - 8 + 4 = 6, for a 16x16 image and metric height 14.
                textX = dim.width / 2 - metrics.stringWidth(buttonText) / 2 - 1; // -1 to break tie in placement
                // textY is the drawString baseline, placed just inside the bottom padding. Here it
                // is 39 - 2 - 2 = 35.
                textY = dim.height - bordPad - vertPad;

                imageY = (dim.height - metrics.getHeight() - bordPad - vertPad) / 2 - getImageHeight() / 2 + bordPad
                        + vertPad;
                imageX = dim.width / 2 - getImageWidth() / 2 - 1; // -1 to break tie
            } else {
                // The image should be horizontal to the right of the text
                textX = dim.width / 2 - (metrics.stringWidth(buttonText) + getImageWidth()) / 2;
                textY = dim.height / 2 + bordPad + vertPad;

                // The image starts 2 px after the end of the text.
                imageX = textX + metrics.stringWidth(buttonText) + 2;
                imageY = dim.height / 2 - getImageHeight() / 2;
            }

        } else {
            imageY = dim.height / 2 - getImageHeight() / 2;
            imageX = dim.width / 2 - getImageWidth() / 2 - 1; // -1 to break tie
        }
    }

    /**
     * Sets the font for this button. If null is specified, set to generic dialog point size 11.
     */
    public void setFont(java.awt.Font f) {
        font = f;

        if (font == null) {
            // create default if doesn't exist
            if (defaultFont == null) {
                defaultFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11); //$NON-NLS-1$

                // If Dialog 11 is shorter than 14 px, the default moves up to 12 point.
                if (getFontMetrics(defaultFont).getHeight() < 14) {
                    defaultFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12); //$NON-NLS-1$
                }
            }

            font = defaultFont;
        }

        super.setFont(font); // for JButton
        metrics = getFontMetrics(font);

        calcRequired = true;
        this.invalidate(); // invoke layout manager
    }

    /**
     * Sets display style of this button. Valid styles are BORDER_NONE, BORDER_3D, BORDER_FLYOVER (not currently
     * supported), SHOWTEXT, STICKY, STATIC
     * 
     * @see #getStyle()
     */
    public void setStyle(int s) {
        // A style with no border bit gets BORDER_3D, and one with no TEXT_* bit gets TEXT_SOUTH.
        // Positioning follows horizontalLayout; the TEXT_* bits are not read there.
        style = s;

        // Setup default style if not selected.
        if ((style & (BORDER_NONE | BORDER_3D | BORDER_FLYOVER)) == 0) {
            style |= BORDER_3D;
        }

        if ((style & (TEXT_SOUTH | TEXT_NORTH | TEXT_EAST | TEXT_WEST)) == 0) {
            style |= TEXT_SOUTH;
        }

        calcRequired = true; // need to recalc positions
        this.invalidate(); // make layout mgr recalc
    }

    /**
     * Gets display style of this button. Styles are bit masks and so can be individually checked (eg. (style &
     * SHOWTEXT) != 0)
     * 
     * @see #setStyle(int)
     */
    public int getStyle() {
        return style;
    }

    /**
     * Defines whether or not text is displayed on this button
     */

    public void showText(boolean show) {
        if (show)
            style |= SHOWTEXT;
        else
            style &= ~SHOWTEXT;

        calcRequired = true; // need to recalc positions
        this.invalidate(); // make layout mgr recalc
    }

    /**
     * Get the action command associated with this button. It doesn't have to match what's displayed on button, so this
     * is different from getLabel.
     * 
     * @see #setActionCommand(String)
     * @see #getLabel()
     */
    public java.lang.String getActionCommand() {
        return buttonAction;
    }

    /**
     * Sets the action command associated with this button. No validity checking is performed on this string.
     * 
     * @see #getActionCommand()
     */
    public void setActionCommand(String action) {
        buttonAction = action;
    }

    /**
     * Allows association of a themeID with this button. Does nothing else
     * 
     * @see #getThemeID()
     */
    public void setThemeID(short id) {
        themeID = id;
    }

    /**
     * Gets the themeID associated with this button
     * 
     * @see #setThemeID(short)
     */
    public short getThemeID() {
        return themeID;
    }

    /**
     * Returns the button's text, or null.
     * 
     * @see #setLabel(String)
     */
    public java.lang.String getLabel() {
        return buttonText;
    }

    /**
     * Sets the string for this button. No validity checking is put on this string.
     * 
     * @see #getLabel()
     */
    public void setLabel(String txt) {
        buttonText = txt;
        this.setText(buttonText); // for JButton
        calcRequired = true; // need to recalc positions

        this.invalidate(); // make layout mgr recalc
    }

    /**
     * Sets the Sticky state of this button (Up or Down).
     * 
     * @see #getStickyState()
     */
    public void setStickyState(int sState) {
        // Any value other than STICKY_DOWN counts as up. pressed follows the latched state, so a
        // latched button draws recessed.
        if (sState == STICKY_DOWN)
            stickyDown = true;
        else
            stickyDown = false;
        pressed = stickyDown;
        calcRequired = true; // need to recalc position
        repaint();
    }

    /**
     * Gets the Sticky state of this button (Up or Down).
     * 
     * @see #setStickyState(int)
     */
    public int getStickyState() {
        return (stickyDown) ? STICKY_DOWN : STICKY_UP;
    }

    /**
     * Gets the toggle state of this button.
     * 
     * @see #setToggleState(boolean)
     */
    public boolean getToggleState() {
        return toggleState;
    }

    /**
     * Sets the toggle state of this button. If the button has an ImageButtonGroup defined, then the group is informed
     * that this button is set to "on".
     * 
     * @see #getToggleState()
     */
    public void setToggleState(boolean toggleState) {
        if (ibGroup != null) {
            ibGroup.setSelectedImageButton(this);
        } else // no group defined, so just set this buttons toggle state
        {
            setInternalToggleState(toggleState);
        }
    }

    /**
     * Internal routine to set the toggle state of this button. It is sychronized so group will handle all overlapping
     * requests.
     * 
     * @see #setToggleState(boolean)
     * @see #getToggleState()
     */
    public synchronized void setInternalToggleState(boolean toggleState) {
        // The image is swapped only on a real change; repeating the current state does nothing.
        if (this.toggleState != toggleState) {
            this.toggleState = toggleState;

            if (toggleState) {
                changeImage(selectedImage);
            } else {
                changeImage(unselectedImage);
            }
        }
    }

    /**
     * Get the default image associated with this button.
     * 
     * @see #setImage(Image)
     */
    public java.awt.Image getImage() {
        return image;
    }

    /**
     * Sets the default image for this button. This image should not be continuously changing, etc. Setting the image
     * forces a recalc of image positions.
     * 
     * @see #getImage()
     */
    public void setImage(java.awt.Image img) {
        image = img;
        // The disabled-look copies are rebuilt lazily in myPaint.
        imageGray = null; // render new grey image later
        imgSizeReady = false;
        imgBitsReady = false;
        imgWidth = 0;
        imgHeight = 0;

        int infoFlags = 0;

        synchronized (this) {
            // prepareImage returns true only when the image is fully loaded. Otherwise checkImage
            // reports how much is known so far, and this button is registered as the observer for
            // later updates.
            if (prepareImage(image, this) == false) {
                infoFlags = checkImage(image, this);
                if ((infoFlags & ImageObserver.ALLBITS) != 0 || (infoFlags & ImageObserver.FRAMEBITS) != 0) {
                    imgSizeReady = true;
                    imgBitsReady = true;
                } else if ((infoFlags & ImageObserver.HEIGHT) != 0 && (infoFlags & ImageObserver.WIDTH) != 0) {
                    imgSizeReady = true; // size available
                }
            } else {
                imgSizeReady = true;
                imgBitsReady = true;
            }
        }

        if (imgSizeReady) {
            imgHeight = image.getHeight(this);
            imgWidth = image.getWidth(this);
        } else {
            // size not known yet, use default size
            imgHeight = imgWidth = 16;
            imgSizeReady = true;
        }

        // No repaint here; changeImage adds one.
        calcRequired = true; // need to recalc positions
    }

    public void changeImage(java.awt.Image img) {
        setImage(img);
        repaint();
    }

    /**
     * Enables or disables this button.
     * 
     * @see #isEnabled()
     */

    public void setEnabled(boolean b) {
        // Skips the superclass call and the repaint when the state does not change.
        if (isEnabled() == b)
            return; // no change

        super.setEnabled(b); // for JButton

        repaint();
    }

    /**
     * Gets the helptext associated with this button. This may not be the same as what is displayed on the button by
     * getText()/getLabel().
     */
    public java.lang.String getHelpText() {
        return buttonHelp;
    }

    /**
     * Sets the tool tip text for this button.
     * 
     * @see #getHelpText()
     */
    public void setToolTipText(java.lang.String t)
    {
        super.setToolTipText(t);
    }

    public void setAccessDesc(java.lang.String d) {
        super.getAccessibleContext().setAccessibleDescription(d);
    }

    public void setAccessName(java.lang.String n) {
        super.getAccessibleContext().setAccessibleName(n);
    }

    /**
     * To take an AWT element and try to write it onto a Swing component does not really work well. To take a graphics
     * element here does not include info like "pressed".
     * 
     * myPaint below is the "real" paint workhorse. It is called from paintComponent and from update (which does not
     * call paintComponent).
     */
    public void update(java.awt.Graphics g) {
        // update does not clear the background first; myPaint fills the whole area itself.
        myPaint(g);
    }

    public void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        myPaint(g);
    }

    protected void myPaint(java.awt.Graphics g) {
        // Positions are recomputed lazily, at the first paint after any size, font, text, style or
        // image change.
        if (calcRequired)
            calcPositions(); // need to recalculate position of button

        int offX, offY;
        java.awt.Dimension dim = getSize();

        // A pressed button shifts its text and image one pixel down and right.
        if (pressed) {
            offX = offY = 1;
        } else {
            offX = offY = 0;
        }

        {
            g.setColor(java.awt.SystemColor.control);
            g.fillRect(0, 0, dim.width, dim.height);

            // A border is drawn unless BORDER_NONE is set. BORDER_3D and BORDER_FLYOVER paint the
            // same way.
            if ((style & BORDER_NONE) == 0) {
                if (pressed) {
                    // A latched sticky button also gets a highlight fill, so it differs from a
                    // button that is only momentarily pressed.
                    if (stickyDown) {
                        g.setColor(java.awt.SystemColor.controlLtHighlight);
                        g.fillRect(0, 0, dim.width, dim.height);
                    }
                    // recessed button
                    // dark outside edge
                    g.setColor(java.awt.SystemColor.controlDkShadow);
                    g.drawLine(0, 0, 0, dim.height - 1);
                    g.drawLine(0, 0, dim.width - 1, 0);

                    // shadow inside edge
                    g.setColor(java.awt.SystemColor.controlShadow);
                    g.drawLine(1, 1, 1, dim.height - 2);
                    g.drawLine(1, 1, dim.width - 2, 1);

                    // light inside edge
                    g.setColor(java.awt.SystemColor.controlHighlight);
                    g.drawLine(1, dim.height - 2, dim.width - 2, dim.height - 2);
                    g.drawLine(dim.width - 2, dim.height - 2, dim.width - 2, 1);

                    g.setColor(java.awt.SystemColor.controlLtHighlight); // bright outside edge
                    g.drawLine(0, dim.height - 1, dim.width - 1, dim.height - 1);
                    g.drawLine(dim.width - 1, dim.height - 1, dim.width - 1, 0);
                } else {
                    // raised button
                    g.setColor(java.awt.SystemColor.controlLtHighlight); // bright outside edge
                    g.drawLine(0, 0, 0, dim.height - 1);
                    g.drawLine(0, 0, dim.width - 1, 0);

                    // light inside edge
                    g.setColor(java.awt.SystemColor.controlHighlight);
                    g.drawLine(1, 1, 1, dim.height - 2);
                    g.drawLine(1, 1, dim.width - 2, 1);

                    // dark inside edge
                    g.setColor(java.awt.SystemColor.controlShadow);
                    g.drawLine(1, dim.height - 2, dim.width - 2, dim.height - 2);
                    g.drawLine(dim.width - 2, dim.height - 2, dim.width - 2, 1);

                    // dark outside edge
                    g.setColor(java.awt.SystemColor.controlDkShadow);
                    g.drawLine(0, dim.height - 1, dim.width - 1, dim.height - 1);
                    g.drawLine(dim.width - 1, dim.height - 1, dim.width - 1, 0);
                }
            }
        }

        // draw text and image at positions relative to button's edges
        if ((style & SHOWTEXT) != 0) {
            if (isEnabled()) {
                g.setColor(java.awt.SystemColor.controlText);
                // The +1 cancels the -1 tie-break applied in calcPositions.
                g.drawString(buttonText, textX + 1 + offX, textY + offY);
            } else {
                // Disabled text is embossed: a light copy one pixel down and right, then the
                // shadow-colored copy on top.
                g.setColor(java.awt.SystemColor.controlLtHighlight);
                g.drawString(buttonText, textX + 2 + offX, textY + 1 + offY);
                g.setColor(java.awt.SystemColor.controlShadow);
                g.drawString(buttonText, textX + 1 + offX, textY + offY);
            }
        }
        // Nothing is drawn for the image until its pixels are available; imageUpdate repaints when
        // they are.
        if (image != null && imgBitsReady) {
            if (isEnabled()) {
                g.drawImage(image, imageX + 1 + offX, imageY + offY, getImageWidth(), getImageHeight(), this);
            } else {
                {
                    // The gray and white copies are built once per image. setImage clears
                    // imageGray, so a new image gets new copies.
                    if (imageGray == null) {
                        GrayImageFilter grayFilter = new GrayImageFilter(this);
                        WhiteImageFilter whiteFilter = new WhiteImageFilter(this);
                        ImageProducer grayProducer = new FilteredImageSource(image.getSource(),
                                grayFilter);
                        ImageProducer whiteProducer = new FilteredImageSource(image.getSource(),
                                whiteFilter);
                        imageGray = createImage(grayProducer);
                        imageWhite = createImage(whiteProducer);
                    }

                    // The white copy is offset one pixel down and right under the gray one, giving
                    // the same embossed look as disabled text.
                    g.drawImage(imageWhite, imageX + 2 + offX, imageY + offY + 1, getImageWidth(), getImageHeight(),
                            this);
                    g.drawImage(imageGray, imageX + 1 + offX, imageY + offY, getImageWidth(), getImageHeight(), this);
                }
            }
        }

        // paint the focus box if we have it
        if (isFocusTraversable == true && haveFocus == true) {
            // The focus box starts 2 px in from the top-left corner, and its width and height are
            // 6 less than the button's.
            java.awt.Rectangle rect = new java.awt.Rectangle(2, 2, getSize().width - 6, getSize().height - 6);
            g.setColor(java.awt.Color.black);
            BorderPanel.drawDottedBox(g, rect);
        }
    }

    // if object was created with scaled images, then return the scaled size. Otherwise,
    // return actual size of the image used from the file
    protected int getImageWidth() {
        // Zero means no scaled size was given, so the loaded image size is used.
        return (scaledImgWidth == 0) ? imgWidth : scaledImgWidth;
    }

    protected int getImageHeight() {
        return (scaledImgHeight == 0) ? imgHeight : scaledImgHeight;
    }

    /**
     * Allows listeners to listen for events from this button.
     * 
     * @see #removeActionListener(ActionListener)
     */
    public synchronized void addActionListener(java.awt.event.ActionListener l) {
        actionListeners.addElement(l);
    }

    /**
     * Removes a listener from this object's listener queue.
     * 
     * @see #addActionListener(ActionListener)
     */
    public synchronized void removeActionListener(java.awt.event.ActionListener l) {
        actionListeners.removeElement(l);
    }

    /**
     * Notifies all registered action listeners, the most recently added first.
     */
    protected void FireAction(java.awt.event.ActionEvent evt) {
        java.util.Vector list;

        // to ensure that reentrant calls don't mess up things we clone list and use that instead
        synchronized (this) {
            // Listeners work on a copy taken under the lock, so they can add or remove listeners
            // during dispatch without disturbing this loop.
            list = (java.util.Vector) actionListeners.clone();
        }

        // Walks the copy from last to first, so the most recently added listener is notified
        // first.
        for (int i = list.size() - 1; i >= 0; i--) {
            ((java.awt.event.ActionListener) list.elementAt(i)).actionPerformed(evt);
        }
    }

    /**
     * Tracks loading of widget's image.
     */
    public synchronized boolean imageUpdate(java.awt.Image img, int infoFlags, int x, int y, int width, int height) {
        // image size is now known
        if ((infoFlags & ImageObserver.HEIGHT) != 0 && (infoFlags & ImageObserver.WIDTH) != 0) {
            imgSizeReady = true;
            imgHeight = height;
            imgWidth = width;
            calcRequired = true; // need to recalc positions
            repaint(); // size unknown before, so need to repaint
        }

        // all image info is available
        if ((infoFlags & ImageObserver.ALLBITS) != 0) {
            imgBitsReady = true;
            imgSizeReady = true; // may be false if prepareImage called earlier
            imgHeight = height;
            imgWidth = width;
            repaint();
            if (imgSizeReady)
                return false; // must have all info
        }

        // a complete frame is available
        if ((infoFlags & ImageObserver.FRAMEBITS) != 0) {
            // Returns true so later frames of a multi-frame image keep being delivered.
            imgBitsReady = true;
            imgSizeReady = true;
            imgHeight = height;
            imgWidth = width;
            repaint();
            return true;
        }

        // image loading failed or has been aborted
        if ((infoFlags & ImageObserver.ERROR) != 0 || (infoFlags & ImageObserver.ABORT) != 0) {

            // Returning false stops further notifications for this image.
            return false;
        }

        // True keeps notifications coming until the image completes or fails.
        return true; // load is not finished
    }

    public void componentMoved(java.awt.event.ComponentEvent evt) {
    }

    public void componentShown(java.awt.event.ComponentEvent evt) {
    }

    public void componentHidden(java.awt.event.ComponentEvent evt) {
    }

    // recalculate image position since size has changed
    public void componentResized(java.awt.event.ComponentEvent evt) {
        // New size, so the centered positions must be recomputed.
        calcRequired = true;
        repaint();
    }

    /**
     * Implement MouseListener interface.
     */
    public void mouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Track exits and entries to the button region. Called by AWT on entry.
     */
    public void mouseEntered(java.awt.event.MouseEvent evt) {
        // Only reacts during a press that began on this button. It shows the button pressed again
        // when the pointer comes back.
        if (!tracking)
            return;

        // While held, a sticky button shows the opposite of its latched state. For example, a
        // latched-down button looks raised.
        if ((style & STICKY) != 0)
            pressed = !stickyDown;
        else
            pressed = true;

        repaint();
    }

    /**
     * Called by AWT on exit.
     */
    public void mouseExited(java.awt.event.MouseEvent evt) {
        if (!tracking)
            return;

        if ((style & STICKY) != 0)
            pressed = stickyDown;
        else
            pressed = false;

        repaint();
    }

    /**
     * Called by AWT on click on mouse down.
     */
    public void mousePressed(java.awt.event.MouseEvent evt) {
        if (!isEnabled()) {
            return;
        }

        // don't allow clicks on static buttons
        if ((style & STATIC) != 0) {
            return;
        }

        java.awt.Dimension dim = getSize();

        // Coordinates are relative to the button. Anything outside [0, width) x [0, height) is
        // ignored.
        if (evt.getX() >= dim.width || evt.getY() >= dim.height || evt.getX() < 0 || evt.getY() < 0) {
            return; // click is off the button
        }

        if ((style & STICKY) != 0)
            pressed = !stickyDown;
        else
            pressed = true;

        // Links this press to the next release and to enter/exit feedback.
        tracking = true;

        repaint();
        return;

    }

    /**
     * Called by AWT on button release. Fires an action if the release is inside the button.
     */
    public void mouseReleased(java.awt.event.MouseEvent evt) {
        if (!isEnabled()) {
            return;
        }

        // mouse pressed was on something else or off button
        if (!tracking) {
            return;
        }
        // Cleared before the bounds check, so a release anywhere ends the press tracking.
        tracking = false;

        java.awt.Dimension dim = getSize();

        // A release outside the button restores the look and fires nothing.
        if (evt.getX() >= dim.width || evt.getY() >= dim.height || evt.getX() < 0 || evt.getY() < 0) {
            // eat the mouse release if it is off the widget
            if ((style & STICKY) != 0) {
                pressed = stickyDown;
            } else {
                pressed = false;
            }

            repaint();
            return;
        }

        if ((style & STICKY) != 0) {
            // A sticky button changes its latched state only on a release inside the button.
            stickyDown = !stickyDown;
            pressed = stickyDown;
        } else {
            pressed = false;
        }

        repaint();
        // The event carries buttonAction, which need not match the label.
        FireAction(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, buttonAction));
    }

    public void focusGained(java.awt.event.FocusEvent evt) {
        if (isFocusTraversable) {
            haveFocus = true;
            repaint();
        } else {
            // A button that is not focus-traversable passes the focus straight on.
            transferFocus();
        }
    }

    public void focusLost(java.awt.event.FocusEvent evt) {
        if (isFocusTraversable) {
            haveFocus = false;
            repaint();
        }
    }

    public void keyPressed(java.awt.event.KeyEvent evt) {
        // map enter or space bar to pressing button
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE || evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            // Synthesized at (0,0), which is inside any non-empty button, so keyboard presses go
            // through the same enabled, STATIC and bounds checks as the mouse. The matching
            // keyReleased fires the action.
            mousePressed(new java.awt.event.MouseEvent(this, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0,
                    1, false));
        }
    }

    public void keyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE || evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            mouseReleased(new java.awt.event.MouseEvent(this, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false));
        }
    }

    public void keyTyped(java.awt.event.KeyEvent evt) {
    }

    public void setHorizontalLayout(boolean h) {
        if (h != horizontalLayout) {
            horizontalLayout = h;
            calcRequired = true; // need to recalc positions
            this.invalidate(); // make layout mgr recalc
            repaint();
        }
    }

    public boolean istHorizontalLayout() {
        return horizontalLayout;
    }

    public static class WhiteImageFilter extends java.awt.image.RGBImageFilter {
        private final HImageButton owner;

        public WhiteImageFilter(HImageButton o) {
            owner = o;
            // Lets the filter work on color-map entries instead of every pixel. filterRGB ignores
            // x and y, so the result is the same.
            canFilterIndexColorModel = true;
        }

        // turns all colors white, except light grey which stays unchanged
        public int filterRGB(int x, int y, int rgb) {
            // Alpha is masked off, so only the color bits are compared.
            switch (rgb & 0x0ffffff) {
                case (0x00C0C0C0):
                    return rgb;
                default:
                    // Every other color becomes opaque white.
                    return (0xFFFFFFFF);
            }
        }
    }

    public static class GrayImageFilter extends java.awt.image.RGBImageFilter {
        private final HImageButton owner;

        public GrayImageFilter(HImageButton o) {
            owner = o;
            canFilterIndexColorModel = true;
        }

        // turns light grey, white and yellow into light grey and all other colors into dark grey
        public int filterRGB(int x, int y, int rgb) {
            switch (rgb & 0x0ffffff) {
            case (0x00c0c0c0): // light grey
            case (0x00ffffff): // white
            case (0x00ffff00): // yellow
                // Light grey, white and yellow all become opaque light grey.
                return 0xffc0c0c0;
            default:
                return 0xff808080; // dark grey
            }
        }
    }
}
