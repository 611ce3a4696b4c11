package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The KeyPad Bean is a simulated keypad. The actual work is delegated
 * to a KeyPadWork instance that is loaded by name.
 */
public class KeyPad extends HODPanelBean {
   
    /**
     * KeyPadWorkIntf
     */
    private KeyPadWorkIntf work = null;
 
    public final static String SESSION_TYPE = "sessionType";

    public final static String CODE_PAGE = "codePage";
    
    public final static String SHAPE = "shape";
    
    public final static String S2X11 = "2x11";

    public final static String S11X2 = "11x2";

    public final static String PAD = "pad";
    
    public final static String PAD_1= "1";
    
    public final static String PAD_2 = "2";
    
    public final static String RADIO_BUTTONS_VISIBLE = "radioButtonsVisible";

    public final static String FONT_SIZE = "fontSize";
    
    /**
     *  Default Constructor
     */
    public KeyPad() {
        super();
        setLayout(new BorderLayout());
	// The background is set through super so that any override of setBackground in this class
	// hierarchy is bypassed during construction.
	super.setBackground(SystemColor.control);
        // initPanel must run before setFont, because setFont dereferences work when given null and
        // forwards the font to it.
        initPanel();
	setFont (work.getMediumFont());
    }

    /**
     * Constructor with properties
     * 
     * @param props Properties to initialize from 
     * @exception PropertyVetoException
     */
    public KeyPad(Properties props) throws PropertyVetoException {
        super(props);
        setLayout(new BorderLayout());
	super.setBackground(SystemColor.control);
        initPanel();
	setFont (work.getMediumFont());
    }

    /**
     * Initialize internal model
     */ 
    protected void init() {
	setLayout(new BorderLayout());
	super.setBackground(SystemColor.control);
    }
    
    /**
     * Creates the work object reflectively, passing this panel to it
     */
    protected void initPanel() {
        try {
            Object args[] = {this};
            // The constructor is looked up by the exact parameter type KeyPad, so the work class
            // must declare a public constructor taking a KeyPad; the Class object is cached in
            // keyPadClass after the first lookup.
            Class argtypes[]= {KeyPad.keyPadClass != null ? KeyPad.keyPadClass : (KeyPad.keyPadClass=classFor("com.ibm.eNetwork.beans.HOD.KeyPad"))};
            String name="com.ibm.eNetwork.beans.HOD.keypad.KeyPadWork";
            Class c=Class.forName(name);
            Constructor m=c.getConstructor(argtypes);
            work = (KeyPadWorkIntf)m.newInstance(args);
        } catch (Exception e) {  
            // On any failure work stays null; the constructors then throw a NullPointerException
            // at setFont(work.getMediumFont()), and getPreferredSize, removeButtons and a null
            // font in setFont do the same.
            System.out.println("KeyRemap::myInit failed "+e);
        }
    }

    /**
     * Sets the session type
     *
     * @param type The session type
     * @exception PropertyVetoException
     */
    public void setSessionType(String type) throws PropertyVetoException {
        // Returning early on an equal value also skips resetting the code page, so a code page
        // chosen by hand survives a repeated call with the same session type.
        if (getSessionType().equals(type)) return;
	setEnumProperty(SESSION_TYPE, type, Session.listSessionTypes());
        // The code page is replaced with the locale default for the new type, because the valid
        // code page list depends on the session type checked at the next call.
        setCodePage(CodePage.getLocaleBasedCodePage(type));
        if (work != null)
            work.setSessionType(type);
    }

    /**
     * Returns the session type
     * @return the session type property
     */
    public String getSessionType() {
        return getProperty(SESSION_TYPE);
    }
    
    /**
     * Sets the Codepage attribute 
     *
     * @param codepage The codepage
     * @exception PropertyVetoException
     */
    public void setCodePage(String codepage) throws PropertyVetoException {
        // Throws NullPointerException if the code page property is unset, since equals is called
        // on the stored value.
        if (getCodePage().equals(codepage)) return;
	setEnumProperty(CODE_PAGE, codepage, 
			Session.listCodePages(getSessionType()));
        if (work != null)
            work.setCodePage(codepage);
    }

    /**
     * Returns the codepage
     * @return codepage attribute
     */
    public String getCodePage() {
        return getProperty(CODE_PAGE);
    }

    /**
     * Sets the keypad shape
     * @param shape one of the values of listShapes()
     * @exception PropertyVetoException
     */ 
    public synchronized void setShape(String shape) throws PropertyVetoException {
        if (getShape().equals(shape)) return;
	// A veto or invalid shape is only printed, yet work.setShape still runs, so the work object
	// can hold a shape the property rejected.
	try {
	    setEnumProperty(SHAPE, shape, listShapes());
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
        if (work != null)
            work.setShape(shape);
    }

    public String getShape() {
        return getProperty(SHAPE);
    }

    public static Enumeration listShapes() {
        Vector v=new Vector();
        v.addElement(S2X11);
        v.addElement(S11X2);
        return v.elements();

    }

    public synchronized void setPad(String pad) throws PropertyVetoException {
	// Unlike setShape, no equality shortcut is taken, so an unchanged pad is still forwarded to
	// the work object.
	setEnumProperty(PAD, pad, listPads());
        if (work != null)
            work.setPad(pad);
    }

    public String getPad() {
	return getProperty(PAD);
    }

    public static Enumeration listPads() {
        Vector v=new Vector();
        v.addElement(PAD_1);
        v.addElement(PAD_2);
	return v.elements();
      }

    public Dimension getMinimumSize() {
        return new Dimension(100,30);
    }

    /**
     * The height is computed by the work object for the current width,
     * plus one text line when the radio buttons are shown.
     * @return result
     */
    public Dimension getPreferredSize() {
        // getSize keeps the current width and only the height is recomputed, so the preferred
        // width equals whatever width the panel already has.
        Dimension dim = getSize();
        dim.height = work.getPreferredHeight(dim.width);
	if (isRadioButtonsVisible()) {
	    FontMetrics fm = getFontMetrics(getFont());
	    // Adds one text line plus 6 pixels of padding; with a 15 pixel font height the radio row
	    // adds 21 pixels.
	    dim.height += fm.getHeight() + 6; 
	}
        return dim;
    }

    public void setBounds (Rectangle r) {
 	setBounds(r.x, r.y, r.width, r.height);
    }

    public void setBounds(int x, int y, int width, int height) {
	// The old size is read before super.setBounds so the comparison can detect a real resize.
	Dimension old = getSize();
        super.setBounds(x,y,width, height);
        // refit the font only when the size really changed
        if (old.width != width || old.height != height) 
	    if (work != null) 
		work.setFont(width, height);
    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }

    public void setSize(int width, int height) {
        // Routed through setBounds so that resizing also triggers the font refit there;
        // superSetSize exists to avoid that.
        Point p = getLocation();
        setBounds(p.x, p.y, width, height);
    }

    /**
     * @param visible The visibility flag
     */
    public void setRadioButtonsVisible(boolean visible)
      throws PropertyVetoException {
       	setBooleanProperty(RADIO_BUTTONS_VISIBLE, visible);
        if (work != null)
	    work.setRadioButtonsVisible(visible);
    }

    /**
     * @return Visibility 
     */
    public boolean isRadioButtonsVisible() {
       	return getBooleanProperty(RADIO_BUTTONS_VISIBLE);
    }

    /**
     * @param size The font size
     */
    public void setFontSize(int size) {
        Font f = getFont();
	// Keeps name and style and changes only the point size, going through setFont so the work
	// object is refitted.
	setFont(new Font(f.getName(), f.getStyle(), size));  
    }

    /**
     * @return getFont().getSize()
     */
    public int getFontSize() {
        return getFont().getSize();
    }

    /**
     * @param font The font to set
     */
    public void setFont(Font font) {
        // A null font is replaced with the work object's large font instead of being passed to the
        // superclass.
        if (font == null) 
	    font = work.getLargeFont();
	// An equal font returns early, so the work object is not reset or resized again.
	if (font.equals(getFont())) return;
	super.setFont(font);
	if (work == null) return;
        work.setFont(font);
	// The font is handed to the work object first, then its fonts are reset and it sizes itself to
	// match, in that order.
	work.resetFont();
	work.sizeToFont();
    }

    /**
     * @param event The event fired
     */
    public synchronized void propertyChange(PropertyChangeEvent event) {
       if (work != null)  work.propertyChange(event);
    }
    
    /**
     * @return name of object
     */
    public String getTraceName() {
	return "KeyPad";
    }

    /**
     * @return defaults()
     */
    protected Properties initDefaults() {return defaults();}

    public static Properties defaults() {
        Properties props = new Properties();
        // Session type "1" is used for both the type and its locale based code page, keeping the
        // two defaults consistent.
        props.put(SESSION_TYPE, "1");
        props.put(CODE_PAGE, CodePage.getLocaleBasedCodePage("1"));
        props.put(SHAPE, S2X11);
        props.put(RADIO_BUTTONS_VISIBLE, "false");
        props.put(PAD, PAD_1);
	return props;
    }

    /**
     * @param s The Key Listener to add
     */
    public synchronized void addSendKeyListener(SendKeyListener s) {
       if (work != null) work.addSendKeyListener(s);
    }
    
    /**
     * @param s The Key Listener to remove
     */
    public synchronized void removeSendKeyListener(SendKeyListener s) {
       if (work != null) work.removeSendKeyListener(s);
    }

    /**
     * @param msg The Message to Trace
     */
    public void traceMessage(String msg){ super.traceMessage(msg); }

    public int getTraceLevel(){ return super.traceLevel; }

    /**
     * @param event The focus Event
     */  
    public void processFocusEvent(FocusEvent event ) {
        super.processFocusEvent(event);
    }

    /**
     * Resizes without the font refitting done by this class
     */
    public void superSetSize(int width, int height){ super.setSize(width, height);}

    public void removeButtons(String s[]){
        work.removeButtons(s);
    }

    /** 
     *  Loads a class by name
     */
    static java.lang.Class classFor(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException classNotFound) {
            // A missing class is rethrown as an Error, so the catch in initPanel, which catches
            // Exception, does not intercept it.
            throw new java.lang.NoClassDefFoundError(classNotFound.getMessage());
        }  
    }
    static Class keyPadClass;
}
