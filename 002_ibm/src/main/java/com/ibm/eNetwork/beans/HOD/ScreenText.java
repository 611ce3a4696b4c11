/*
 * Renders a host presentation space (ECLPS) on an AWT canvas through an offscreen image, with a
 * text cursor, field blinking, URL hotspots, a selection box, font fitting and printing. Changes
 * arrive through update(PSEvent) or imageUpdated; updateScreen fetches an ECLPSUpdate for the
 * changed range, updateOffScreen draws it into the buffer as runs of cells with equal attributes,
 * and the dirty band is repainted, where myPaint copies the buffer out. reset(ps) must bind a
 * presentation space before updates, because most drawing reads ps. Shared state is guarded by the
 * AWT tree lock and then this object, taken in that order. The cursor, rule and selection box are
 * XOR drawings that vanish when drawn a second time.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.ECL.ECLPSUpdate;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.SessionAccessor;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.HODJVMProperties;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HCanvas;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class ScreenText extends HCanvas implements ECLConstants, HODConstants, MouseListener, MouseMotionListener {
	/**
	 * One Blink object is shared by every instance; init registers each canvas with it through
	 * addText and dispose removes it, so a canvas that is never disposed stays registered.
	 */
	static Blink blinker;
	protected boolean restartBlinking;
	boolean blinkStopped;
	protected boolean blinkUpdate;
	/**
	 * Set for each blink pass by blinkRepaint: when true the pass draws the real text of blinking
	 * fields, when false updateOffScreen draws blanks from BLANKTEXT in their place.
	 */
	protected boolean blinkRound;
	/**
	 * Filled with spaces in the static block; an off-phase blink pass copies as many of these as
	 * the run is long, so it supplies at most 1024 cells per run.
	 */
	protected static final char[] BLANKTEXT;
	/**
	 * BlinkField entries kept in ascending order of start position by addBlink and trimmed or
	 * split by clearBlinkFields, so both can stop scanning early.
	 */
	protected Vector blinkFields;
	protected boolean blinkWasOn;
	/**
	 * Attribute selector passed to ps.GetScreen when a blink pass refetches a field; it is set
	 * once in the constructor and not changed in this class.
	 */
	protected short blinkPSAttributes;
	protected static final boolean BLINK_ROUTINE = true;
	protected static final boolean ON = true;
	protected static final boolean OFF = false;
	protected String className;
	/**
	 * Back buffer that all text, cursor, rule and selection drawing goes into; myPaint recreates
	 * it only when the canvas grows past maxPixelWidth or maxPixelHeight, so it is never smaller
	 * than the canvas.
	 */
	protected Graphics offscreen;
	protected Image offimage;
	protected Color color_fg;
	protected Color color_bg;
	public ECLPS ps;
	protected Screen screen;
	protected Component evtSrc;
	protected Font font;
	private FontMetrics fontMetrics;
	/**
	 * Pairs of (pixel size, point size): even slots hold a character width or height and the odd
	 * slot after it holds the font size that gives it; updateFontSizes fills them and getFontIndex
	 * searches them.
	 */
	private int[] fontWidths;
	private int[] fontHeights;
	private int gcCounter;
	private String lastFontName;
	protected String font_name;
	protected int font_style;
	protected int font_size;
	protected int screenSize;
	protected int cursorRow;
	protected int cursorCol;
	protected int cursorWidth;
	protected int cursorHeight;
	protected int cursorVerShift;
	private int currentPointer;
	private int defaultPointer;
	private int pixelWidth;
	private int pixelHeight;
	private int maxPixelWidth;
	private int maxPixelHeight;
	private int requestedWidth;
	private int requestedHeight;
	protected int ascent;
	protected int descent;
	protected int leading;
	/**
	 * Cell width and height in pixels for the current font; every conversion between pixels and
	 * rows or columns divides or multiplies by these, so they must be non-zero once a font is set.
	 */
	protected int sx;
	protected int sy;
	/**
	 * Descent plus leading; setCurrentFont keeps ascent + dy equal to sy so text baselines sit at
	 * the same offset in every cell.
	 */
	protected int dy;
	protected int i;
	private int minFontSize;
	private int maxFontSize;
	/**
	 * Anchor of a mouse drag; handleDrag spans the box between this point and the pointer, and
	 * setHandleDragStart moves it to the corner opposite the grabbed handle.
	 */
	protected int startDragX;
	protected int startDragY;
	protected int startBoxY;
	protected int endBoxX;
	protected int endBoxY;
	protected int boxHeight;
	/**
	 * Cell size that was current when the box was last laid out; snapDragBox uses it to rescale
	 * the box after the font changes.
	 */
	protected int boxSX;
	protected int boxSY;
	/**
	 * Anchor for keyboard marking; -1 means no keyboard mark is active and it is reset to -1
	 * whenever the mouse moves or cancels the box.
	 */
	protected int startMarkX;
	protected int startMarkY;
	protected int startBoxX;
	protected int boxWidth;
	protected int numberOfRows;
	protected int numberOfColumns;
	private boolean initialized;
	private boolean reset;
	private boolean cursorOff;
	private boolean blinkCursor;
	private boolean cursorSet;
	private boolean needsRepaint;
	private boolean sizeChanged;
	private boolean maximizePending;
	private boolean maximized;
	private boolean mouseEventsEnabled;
	private boolean ruleVisible;
	private boolean dragging;
	private boolean cursorPending;
	private boolean sessionDragging;
	private boolean mouseReleaseReady;
	private boolean onBoxHandle;
	private boolean mouseDown;
	private boolean mouseInside;
	private volatile boolean ibmJVM;
	protected boolean unProtectedDisplay;
	protected boolean unProtectedNonDisplay;
	protected boolean StyleUnderline;
	protected boolean StyleUnderdot;
	protected boolean Style3DRaised;
	protected boolean Style3DLowered;
	protected PSEvent _psevent;
	protected boolean dragBox;
	protected boolean doDrawBoxHandles;
	protected static final short BLOCK = 1;
	protected static final short UNDER = 2;
	protected static final short BUSY = 3;
	protected static final short INSERT = 4;
	protected static final short BOUND = 5;
	protected static final short NOBOUND = 6;
	/**
	 * Holds one of BLOCK, UNDER or INSERT; oldCursor keeps the shape to return to when insert mode
	 * ends.
	 */
	public short currentCursor;
	public short oldCursor;
	public static final Color customBlue;
	protected CodePage aCodePage;
	protected String codePageString;
	/**
	 * Pixel band of rows touched by the last updateOffScreen; updateScreen repaints only this band
	 * and skips the repaint when endDirtyY stays 0.
	 */
	protected int startDirtyY;
	protected int endDirtyY;
	protected boolean rasterFont;
	protected boolean rasterFont3270;
	protected RasterFont rf;
	protected RasterFont rfapl;
	protected RasterFont rfaplprt;
	protected RasterFont rfaplsav;
	protected boolean reloadFont;
	protected Image graphicImage;
	private boolean graphicsDirty;
	private boolean graphicsCursor;
	protected ECLPSGraphicsServices graphicsServices;
	protected Color background3DColour;
	/**
	 * Position of the first cell of the hotspot under the mouse, or -1 when the mouse is not over
	 * one.
	 */
	protected int activeHotSpot;
	protected int numHotSpots;
	protected int oldNumHotSpots;
	protected static final int UNDERLINE = 1;
	protected static final int BOX = 2;
	protected static final int NONE = 0;
	protected int currentShowURLsMode;
	protected int oldShowURLsMode;
	protected boolean noUnProtected;
	protected boolean doURLHighlight;
	/**
	 * The following six constants are bit flags kept per cell in isHotspot; the code tests them as
	 * the numbers 32, 16, 8, 4, 2 and 1.
	 */
	protected static final char HOTSPOT = ' ';
	protected static final char HIGHLIGHT = '\020';
	protected static final char UNPROTECTED = '\b';
	protected static final char ACTIVE = '\004';
	protected static final char DWDH = '\002';
	protected static final char TOPDWDH = '\001';
	/**
	 * One flag char per presentation-space position combining HOTSPOT, HIGHLIGHT, UNPROTECTED,
	 * ACTIVE, DWDH and TOPDWDH bits; it is reallocated to the screen size by reset and
	 * setScreenSize, which drops all flags.
	 */
	protected char[] isHotspot;
	/**
	 * Copy of the array reference taken by findHotSpots before it clears flags, so updateOffScreen
	 * can widen a redraw over cells that were hotspots before the change.
	 */
	protected char[] prevIsHotspot;
	private boolean debugHotspots;
	protected boolean styleHotspotRaised;
	protected boolean styleHotspotLowered;
	protected boolean hotspotDown;
	protected int pressedHotSpot;
	/**
	 * Shared static tables for the seven-character "3270" raster fonts; setCurrentFont and
	 * getRasterFontindex read them in pairs, and getRasterFontindex scans the first 44 pairs.
	 */
	public static final int[] RasterfontWidths;
	public static final int[] RasterfontHeights;
	protected ColorRemapModel colorRemapModel;
	protected BlinkRemapModel blinkRemapModel;
	protected ECLPSUpdate psChange;
	/**
	 * Scroll offset of the visible area in pixels; when either is positive, myPaint draws the
	 * buffer shifted by it, mouse events are shifted back by it, and partial repaints are replaced
	 * by full ones.
	 */
	protected int noXUnits;
	protected int noYUnits;
	protected int visibleRowCount;
	protected int visibleColCount;
	/**
	 * Zero-filled source that arraycopy uses to clear runs of isHotspot, so one copy clears at
	 * most 32768 cells.
	 */
	private static char[] emptyHotspots;
	protected boolean useUserDefinedCursor;
	protected RasterFont rfEx;
	private static String[] fixedFontNames;
	private static String[] fontSizeNames;
	private PrintScreenWork printWork;
	/**
	 * Set at the end of the constructor, or by setMouseEnabled; every mouse handler returns at
	 * once while it is false.
	 */
	private boolean ready;
	protected boolean cursorVisible;
	static Class objectClass;

	static {
		// A failure creating the shared Blink object is swallowed, so blinker can stay null after
		// class initialization.
		blinker = null;
		try {
			blinker = new Blink();
		} catch (Exception e) {
			;
		}

		BLANKTEXT = new char[1024];
		for(int k = 0; k < BLANKTEXT.length; ++k) {
			BLANKTEXT[k] = ' ';
		}

		customBlue = new Color(120, 144, 240);
		// pairs of (pixel size, font size index)
		RasterfontWidths = new int[]{4, 1, 4, 2, 5, 3, 5, 4, 5, 5, 6, 6, 6, 7, 6, 8, 7, 9, 7, 10, 7, 11, 7, 12, 7, 13,
				8, 14, 8, 15, 8, 16, 8, 17, 8, 18, 8, 19, 9, 20, 9, 21, 9, 22, 9, 23, 10, 24, 10, 25, 10, 26, 10, 27,
				11, 28, 11, 29, 11, 30, 11, 31, 11, 32, 11, 33, 12, 34, 12, 35, 12, 36, 12, 37, 12, 38, 12, 39, 13, 40,
				13, 41, 13, 42, 13, 43, 13, 44};
		RasterfontHeights = new int[]{6, 1, 8, 2, 7, 3, 9, 4, 14, 5, 8, 6, 10, 7, 12, 8, 8, 9, 10, 10, 12, 11, 14, 12,
				24, 13, 8, 14, 10, 15, 12, 16, 14, 17, 16, 18, 18, 19, 10, 20, 12, 21, 14, 22, 16, 23, 12, 24, 14, 25,
				16, 26, 18, 27, 12, 28, 14, 29, 16, 30, 18, 31, 20, 32, 24, 33, 14, 34, 16, 35, 18, 36, 20, 37, 24, 38,
				26, 39, 14, 40, 18, 41, 22, 42, 26, 43, 29, 44};
		// Sized to cover a full copy of isHotspot for the screen sizes it is used with; see the
		// clearing in findHotSpots and setShowURLsMode.
		emptyHotspots = new char[32768];
		for(int k = 32767; k >= 0; --k) {
			emptyHotspots[k] = '\0';
		}

		fixedFontNames = new String[]{"Courier New", "Letter Gothic", "Lucida Console", "DialogInput"};
		fontSizeNames = new String[]{"8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30", "32", "34", "36",
				"38", "40", "42", "44", "46", "48", "50", "54", "56", "58"};
	}

	/**
	 * Defaults to an 80 by 24 grid with no color or blink remap model.
	 */
	public ScreenText(Screen screen, Component evtSrc) {
		this(screen, evtSrc, 80, 24, (ColorRemapModel)null, (BlinkRemapModel)null);
	}

	public ScreenText(Screen screen, Component evtSrc, ColorRemapModel colorRemapModel, BlinkRemapModel blinkRemapModel) {
		this(screen, evtSrc, 80, 24, colorRemapModel, blinkRemapModel);
	}

	public ScreenText(Screen screen, Component evtSrc, int numberOfColumns, int numberOfRows) {
		this(screen, evtSrc, numberOfColumns, numberOfRows, (ColorRemapModel)null, (BlinkRemapModel)null);
	}

	/**
	 * Every field gets its starting value before init runs, because init calls setCurrentFont and
	 * initColors, which read many of them, and init itself reads screen, so screen must be
	 * assigned first.
	 */
	private ScreenText(Screen screen, Component evtSrc, int numberOfColumns, int numberOfRows, ColorRemapModel colorRemapModel, BlinkRemapModel blinkRemapModel) {
		this.restartBlinking = false;
		this.blinkStopped = true;
		this.blinkUpdate = false;
		this.blinkRound = false;
		this.blinkFields = new Vector();
		this.blinkWasOn = true;
		this.blinkPSAttributes = 569;
		this.className = this.getClass().getName();
		this.gcCounter = 0;
		this.lastFontName = "X";
		this.cursorVerShift = 0;
		this.minFontSize = 8;
		this.maxFontSize = 30;
		this.startMarkX = -1;
		this.startMarkY = -1;
		this.initialized = false;
		this.reset = true;
		this.cursorOff = true;
		this.blinkCursor = false;
		this.cursorSet = false;
		this.needsRepaint = true;
		this.sizeChanged = true;
		this.maximizePending = false;
		this.maximized = false;
		this.mouseEventsEnabled = true;
		this.ruleVisible = false;
		this.dragging = false;
		this.cursorPending = false;
		this.sessionDragging = false;
		this.mouseReleaseReady = true;
		this.onBoxHandle = false;
		this.mouseDown = false;
		this.mouseInside = false;
		this.ibmJVM = false;
		this.unProtectedDisplay = false;
		this.unProtectedNonDisplay = false;
		this.StyleUnderline = false;
		this.StyleUnderdot = false;
		this.Style3DRaised = false;
		this.Style3DLowered = false;
		this._psevent = null;
		this.dragBox = false;
		this.doDrawBoxHandles = true;
		this.currentCursor = 2;
		this.oldCursor = 2;
		this.aCodePage = null;
		this.codePageString = "037";
		this.rasterFont = false;
		this.rasterFont3270 = false;
		this.rf = null;
		this.rfapl = null;
		this.rfaplprt = null;
		this.rfaplsav = null;
		this.reloadFont = false;
		this.graphicImage = null;
		this.graphicsDirty = false;
		this.graphicsCursor = false;
		this.graphicsServices = null;
		this.background3DColour = Color.lightGray;
		this.activeHotSpot = -1;
		this.numHotSpots = 0;
		this.oldNumHotSpots = 0;
		this.currentShowURLsMode = 1;
		this.oldShowURLsMode = 1;
		this.noUnProtected = false;
		this.doURLHighlight = false;
		this.debugHotspots = false;
		this.styleHotspotRaised = false;
		this.styleHotspotLowered = false;
		this.hotspotDown = false;
		this.pressedHotSpot = -1;
		this.colorRemapModel = null;
		this.blinkRemapModel = null;
		this.psChange = null;
		this.noXUnits = 0;
		this.noYUnits = 0;
		this.visibleRowCount = 0;
		this.visibleColCount = 0;
		this.useUserDefinedCursor = false;
		this.ready = false;
		this.cursorVisible = true;
		// Replaces the shared blinker when its thread has ended, so a canvas created after an
		// earlier one was torn down still gets blink callbacks.
		if(!blinker.isAlive()) {
			try {
				blinker = new Blink();
			} catch (Exception e) {
				;
			}
		}

		this.screen = screen;
		this.evtSrc = evtSrc;
		this.numberOfColumns = numberOfColumns;
		this.numberOfRows = numberOfRows;
		// Number of presentation-space positions; updateScreen compares it with ps.GetSize() to
		// detect a change of screen model.
		this.screenSize = numberOfRows * numberOfColumns;
		this.colorRemapModel = colorRemapModel;
		this.blinkRemapModel = blinkRemapModel;
		this.init();
		// Mouse handlers start working only from here, after init has built fonts and listeners.
		this.ready = true;
		this.cursorVisible = true;
		// Boolean.valueOf returns false for a null or unrecognized property, so handles are drawn
		// only when the property is exactly "true" in any case.
		this.doDrawBoxHandles = Boolean.valueOf(this.screen.getProperty("trimRectSizingHandles")).booleanValue();
	}

	/**
	 * Converts a changed pixel rectangle of the graphics image into 1-based presentation-space
	 * positions and redraws that range. Example with sx 8, sy 16 and 80 columns: rect (20, 40, 30,
	 * 10) gives columns 2 to 6 and rows 2 to 3, so positions 2*80+2+1 = 163 to 3*80+6+1 = 247.
	 */
	public void imageUpdated(Image image, Rectangle rect) {
		// The rectangle is clipped to the canvas first; a rectangle that starts beyond the canvas
		// becomes empty and nothing is redrawn.
		if(rect.x < 0) {
			rect.width += rect.x;
			rect.x = 0;
		}

		if(rect.y < 0) {
			rect.height += rect.y;
			rect.y = 0;
		}

		if(rect.x > this.pixelWidth) {
			rect.x = 0;
			rect.width = 0;
		}

		if(rect.y > this.pixelHeight) {
			rect.y = 0;
			rect.height = 0;
		}

		if(rect.width + rect.x > this.pixelWidth) {
			rect.width = this.pixelWidth - rect.x;
		}

		if(rect.height + rect.y > this.pixelHeight) {
			rect.height = this.pixelHeight - rect.y;
		}

		if(rect.width > 0 && rect.height > 0) {
			int firstCol = rect.x / this.sx;
			// Rounds the width up to whole cells, so a rectangle that covers part of a cell still
			// redraws that cell.
			int lastCol = (rect.width + this.sx - 1) / this.sx + firstCol;
			int firstRow = rect.y / this.sy;
			int lastRow = (rect.height + this.sy - 1) / this.sy + firstRow;
			if(lastRow >= this.numberOfRows) {
				lastRow = this.numberOfRows - 1;
			}

			if(lastCol >= this.numberOfColumns) {
				lastCol = this.numberOfColumns - 1;
			}

			int startPos = firstRow * this.numberOfColumns + firstCol + 1;
			int endPos = lastRow * this.numberOfColumns + lastCol + 1;
			// A range that falls outside the screen falls back to redrawing every position.
			if(endPos > this.numberOfColumns * this.numberOfRows || startPos < 1) {
				startPos = 1;
				endPos = this.numberOfColumns * this.numberOfRows;
			}

			// The image is stored before drawing because updateOffScreen copies background pixels
			// from graphicImage instead of filling with a color.
			this.graphicImage = image;
			ECLPSEvent event = new ECLPSEvent(this.ps, 1);
			event.SetStart(startPos);
			event.SetEnd(endPos);
			PSEvent psEvent = new PSEvent(this.ps, event);
			this.update(psEvent);
		}
	}

	public void setGraphicsImage(Image image) {
		this.graphicImage = image;
	}

	/**
	 * Switches the mouse pointer to the predefined crosshair cursor (type 1) while graphics input
	 * is active, and back to the default pointer otherwise, unless the owner has installed its own
	 * cursor.
	 */
	public void setGraphicsCursor(boolean graphicsCursor) {
		this.graphicsCursor = graphicsCursor;
		if(this.graphicsCursor) {
			if(!this.useUserDefinedCursor) {
				this.screen.setCursor(Cursor.getPredefinedCursor(1));
			}
		} else if(!this.useUserDefinedCursor) {
			this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
		}

	}

	public boolean getGraphicsCursor() {
		return this.graphicsCursor;
	}

	/**
	 * Tells the graphics services which component to draw on and passes the current cell size to
	 * the presentation space; called after any change of font or size.
	 */
	protected void updateGraphicsServices() {
		if(this.graphicsServices != null) {
			this.graphicsServices.setVisualComponent(this);
		}

		if(this.ps != null) {
			SessionAccessor.setCharacterSize(this.ps, this.sx, this.sy);
		}

	}

	/**
	 * Sets up focus keys, colors, listeners and the first font. The font comes from the Screen
	 * settings, falls back to Courier when not available, becomes Monospaced for Hindi code pages,
	 * and gets size 10 when the setting is 0.
	 */
	void init() {
		if(HODJVMProperties.getMajorVersion() >= 14) {
			// Ctrl+Tab and Ctrl+Shift+Tab move the focus, set through reflection for older JVMs
			try {
				Class hashSetClass = Class.forName("java.util.HashSet");
				Object forwardKeys = hashSetClass.newInstance();
				Object backwardKeys = hashSetClass.newInstance();
				Class keyStrokeClass = Class.forName("javax.swing.KeyStroke");
				Method getKeyStroke = keyStrokeClass.getMethod("getKeyStroke", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE});
				if(getKeyStroke != null) {
					// KeyStroke codes 9 with modifiers 2 and 3 are Tab with Ctrl and with
					// Ctrl+Shift; because the traversal key sets are replaced with only these,
					// plain Tab is no longer consumed for focus moves and reaches the terminal.
					Object forwardKey = getKeyStroke.invoke(keyStrokeClass, new Object[]{new Integer(9), new Integer(2), new Boolean(false)});
					Object backwardKey = getKeyStroke.invoke(keyStrokeClass, new Object[]{new Integer(9), new Integer(3), new Boolean(false)});
					if(objectClass == null) {
						objectClass = loadClass("java.lang.Object");
					}

					Class[] addParams = new Class[]{objectClass};
					Method add = hashSetClass.getMethod("add", addParams);
					if(add != null) {
						add.invoke(forwardKeys, new Object[]{forwardKey});
						add.invoke(backwardKeys, new Object[]{backwardKey});
						Class focusManagerClass = Class.forName("java.awt.KeyboardFocusManager");
						int forwardId = focusManagerClass.getField("FORWARD_TRAVERSAL_KEYS").getInt((Object)null);
						int backwardId = focusManagerClass.getField("BACKWARD_TRAVERSAL_KEYS").getInt((Object)null);
						Class[] setKeysParams = new Class[]{Integer.TYPE, Class.forName("java.util.Set")};
						// setFocusTraversalKeys is a public Component method, so getMethod finds
						// it on this class through inheritance.
						Method setKeys = this.getClass().getMethod("setFocusTraversalKeys", setKeysParams);
						if(setKeys != null) {
							setKeys.invoke(this, new Object[]{new Integer(forwardId), forwardKeys});
							setKeys.invoke(this, new Object[]{new Integer(backwardId), backwardKeys});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Empty until reset or setScreenSize allocate one flag per screen position.
		this.isHotspot = new char[0];
		this.setBackground(Color.black);
		this.setForeground(Color.white);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.currentPointer = 0;
		this.defaultPointer = 0;
		this.initColors();
		this.font_name = this.screen.getFontName();
		this.font_size = this.screen.getFontSize();
		this.font_style = this.screen.getFontStyle();
		if(!this.isFontAvailable(this.font_name)) {
			this.font_name = "Courier";
		}

		if(CodePage.isHindiCodePage(this.screen.getCodePage())) {
			this.font_name = "Monospaced";
		}

		if(this.font_size == 0) {
			this.font_size = 10;
		}

		// The size tables are built for the chosen font before it is applied, so later fitting by
		// getFontIndex works on the right font.
		this.updateFontSizes(this.font_name);
		this.setCurrentFont(this.font_name, this.font_style, this.font_size, (Font)null);
		// Registers with the shared blinker; dispose must be called to undo this.
		blinker.addText(this);
		// On the platform code 4 with an IBM vendor string, reset waits for the first paint before
		// repainting; myPaint clears the flag after its first draw.
		if(HODJVMProperties.getPlatform() == 4) {
			String vendor = HODJVMProperties.getVendor();
			if(vendor != null && vendor.startsWith("IBM")) {
				this.ibmJVM = true;
			}
		}

	}

	void dispose() {
		blinker.removeText(this);
	}

	/**
	 * Changes the grid to rows by columns and resizes the canvas to match. An active selection box
	 * is cancelled since its pixel coordinates would no longer match the cells.
	 */
	protected void setScreenSize(int numberOfRows, int numberOfColumns) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				int oldFontSize = this.font_size;
				this.numberOfColumns = numberOfColumns;
				this.numberOfRows = numberOfRows;
				this.screenSize = numberOfRows * numberOfColumns;
				if(this.dragBox) {
					this.cancelDrag(0, 0);
					this.updateHandleCursor(-1, -1);
				}

				this.sizeChanged = true;
				// When maximized, only the requested size is stored and sizeChanged forces the
				// next resizeFont to act.
				if(this.isMaximized()) {
					this.setRequestedWidth(this.requestedWidth);
					this.setRequestedHeight(this.requestedHeight);
				} else if(this.screen.isFontSizeBounded()) {
					this.pixelWidth = this.screen.getSize().width;
					this.pixelHeight = this.screen.getSize().height;
					// Refits the font to the Screen's current size; if the fitted size equals the
					// old one, no font change resizes the canvas, so it is resized here and the
					// Screen relaid out.
					if(this.pixelWidth > 0 || this.pixelHeight > 0) {
						this.resizeFont(this.pixelWidth, this.pixelHeight);
						if(this.font_size == oldFontSize) {
							this.setSize(this.numberOfColumns * this.sx, this.numberOfRows * this.sy);
							this.screen.doLayout();
						}
					} else {
						this.setSize(this.numberOfColumns * this.sx, this.numberOfRows * this.sy);
					}
				} else {
					this.setSize(this.numberOfColumns * this.sx, this.numberOfRows * this.sy);
					this.screen.doLayout();
				}
			}
		}

		// Allocated after the locks are released; any hotspot flags from the previous size are
		// dropped.
		this.isHotspot = new char[this.screenSize];
	}

	int getColumns() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				return this.numberOfColumns;
			}
		}
	}

	int getRows() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				return this.numberOfRows;
			}
		}
	}

	protected Dimension getActualScreenSize() {
		return new Dimension(this.numberOfColumns * this.sx, this.numberOfRows * this.sy);
	}

	/**
	 * Preferred and minimum size both report the current size so a layout manager keeps the canvas
	 * at its grid size.
	 */
	public Dimension getPreferredSize() {
		return this.getSize();
	}

	public Dimension getMinimumSize() {
		return this.getSize();
	}

	/**
	 * Binds this canvas to a presentation space and rebuilds size, code page, font and graphics
	 * state from it. setCodePage runs before the pixel size is computed because it can change the
	 * font and so sx and sy.
	 */
	void reset(ECLPS ps) {
		this.ps = ps;
		this.isHotspot = new char[ps.GetSize()];
		ECLSession session = ps.GetParent();
		int connType = session.GetConnType();
		session.GetCodePage();
		this.setCodePage(session);
		this.numberOfColumns = ps.GetSizeCols();
		this.numberOfRows = ps.GetSizeRows();
		this.pixelWidth = this.numberOfColumns * this.sx;
		this.pixelHeight = this.numberOfRows * this.sy;
		this.setSize(this.pixelWidth, this.pixelHeight);
		this.screenSize = this.numberOfRows * this.numberOfColumns;
		this.needsRepaint = true;
		// Graphics services may be null for sessions without them; every use below is guarded.
		this.graphicsServices = ps.GetPSGraphicsServices();
		if(this.graphicsServices != null) {
			this.graphicsServices.setGraphicColor(this.colorMapArray(), true);
		}

		this.graphicImage = null;
		// Makes the next full repaint in myPaint call updateGraphicsServices with the new sizes.
		this.graphicsDirty = true;
		// 3270 sessions drawn with a 3270 raster font ask the presentation space to use its
		// private Unicode mapping for those glyphs.
		if(connType == ECLSession.SESSION_TYPE_3270 && this.rasterFont3270) {
			ps.setPrivateUnicodes();
		}

		if(this.ibmJVM) {
			// give the first paint a chance to run before repainting
			try {
				int tries = 10;

				// Waits at most 10 times 50 ms, 500 ms in all, and stops as soon as myPaint has
				// drawn once and cleared ibmJVM.
				while(tries > 0 && this.ibmJVM) {
					Thread.sleep(50L);
					--tries;
				}
			} catch (Exception e) {
				;
			}
		}

		this.repaint();
	}

	/**
	 * Takes the code page from the session, normalizing 37 to "037" because listFixedFonts and
	 * other callers compare against that exact string.
	 */
	protected void setCodePage(ECLSession session) {
		this.aCodePage = SessionAccessor.getCodePage(session);
		this.codePageString = Integer.toString(session.GetCodePage());
		if(this.codePageString.equals("37")) {
			this.codePageString = "037";
		}

		// A 3270 raster font is a seven-character name ending in "3270"; its glyphs are created
		// for a code page, so a non Latin-1 code page forces setCurrentFont to rebuild it even if
		// name and size are unchanged.
		if(this.font_name.length() == 7 && this.font_name.substring(3, 7).equals("3270") && !CodePage.isLatin1CodePage(this.codePageString)) {
			this.reloadFont = true;
		}

		this.setCurrentFont(this.font_name, this.font_style, this.font_size, (Font)null);
		this.screen.setBackground(this.getScreenBackgroundColor());
	}

	/**
	 * Component.setFont override: it is ignored while screen is null and otherwise routes through
	 * setCurrentFont so sx, sy and the canvas size follow the font.
	 */
	public void setFont(Font font) {
		if(this.screen != null && font != null) {
			this.setCurrentFont(font.getName(), font.getStyle(), font.getSize(), font);
		}
	}

	/**
	 * A user raster font loaded through setRasterFont takes precedence over the 3270 raster font.
	 */
	RasterFont getRasterFont() {
		return this.isSetRasterFont()?this.rfEx:this.rf;
	}

	/**
	 * Makes a font current and derives cell size, ascent and descent from it, then resizes the
	 * canvas to the grid, rebuilds the APL raster font for 3270 and 5250 sessions and reapplies
	 * the cursor shape. Three paths: a user raster font, a seven-character 3270 raster font, or an
	 * AWT font.
	 */
	protected void setCurrentFont(String fontName, int fontStyle, int fontSize, Font font) {
		String oldFontName = this.font_name;
		// sx stays 0 until the first font is measured, so the first call always runs even when all
		// arguments match.
		if(this.sx != 0 && !this.reloadFont && fontStyle == this.font_style && fontName.equals(this.font_name) && fontSize == this.font_size) {
			return;
		}

		this.reloadFont = false;
		this.font_style = fontStyle;
		// The AWT font is still set to Courier 10 so the Graphics objects always have a font, even
		// though raster glyphs are drawn by RasterFont.
		if(this.isSetRasterFont()) {
			this.rasterFont = true;
			this.font_size = fontSize;
			this.sx = this.rfEx.getWidth();
			this.sy = this.rfEx.getHeight();
			this.ascent = this.rfEx.getAscent();
			this.descent = 0;
			this.leading = 0;
			this.dy = 0;
			this.font = new Font("Courier", fontStyle, 10);
		} else if(fontName.length() == 7 && fontName.substring(3, 7).equals("3270")) {
			this.rasterFont = true;
			this.rasterFont3270 = true;
			// For 3270 raster fonts the size is a 1-based index into the pair tables. Example:
			// size 5 gives index 8, which selects width 5 and height 14 from the static tables.
			int index = (fontSize - 1) * 2;
			this.updateFontSizes(fontName);
			if(this.rf != null) {
				this.rf.dispose();
			}

			// Sizes beyond the table are clamped to the last pair.
			if(index >= this.fontWidths.length) {
				index = this.fontWidths.length - 2;
			}

			this.rf = RasterFont.createRasterFont(fontName, this.fontWidths[index], this.fontHeights[index], this.codePageString, this);
			if(this.rf != null) {
				this.font_size = fontSize;
				this.sx = this.rf.getWidth();
				this.sy = this.rf.getHeight();
				this.ascent = this.rf.getAscent();
				this.descent = 0;
				this.leading = 0;
				this.dy = 0;
				this.font = new Font("Courier", fontStyle, 10);
			} else {
				this.rasterFont = false;
				if(CodePage.isHindiCodePage(this.screen.getCodePage())) {
					fontName = "Monospaced";
				} else {
					fontName = "Courier";
				}

				this.updateFontSizes(fontName);
			}
		} else {
			this.rasterFont = false;
		}

		if(!this.rasterFont) {
			this.rasterFont3270 = false;
			this.font_size = fontSize;
			if(font == null) {
				this.font = new Font(fontName, fontStyle, fontSize);
			} else {
				this.font = font;
			}

			if(this.rf != null) {
				this.rf.dispose();
			}

			this.rf = null;
			this.fontMetrics = this.getFontMetrics(this.font);
			// Cell width is the width of 'W'; for the monospaced fonts offered here every glyph
			// has that width.
			this.sx = this.fontMetrics.charWidth('W');
			this.sy = this.fontMetrics.getHeight();
			this.ascent = this.fontMetrics.getAscent();
			this.descent = this.fontMetrics.getDescent();
			this.leading = this.fontMetrics.getLeading();
			this.dy = this.descent + this.leading;
			// Keeps ascent + descent + leading equal to the cell height so the baseline is at a
			// fixed offset in each cell.
			if(this.sy != this.ascent + this.dy) {
				this.ascent = this.sy - this.dy;
			}
		}

		this.font_name = fontName;
		if(!this.font_name.equals(oldFontName)) {
			this.updateFontSizes(this.font_name);
		}

		// The canvas is always sized to the grid in cells, so its pixel size is a whole multiple
		// of sx and sy.
		this.setSize(this.numberOfColumns * this.sx, this.numberOfRows * this.sy);
		this.pixelWidth = this.numberOfColumns * this.sx;
		this.pixelHeight = this.numberOfRows * this.sy;
		this.needsRepaint = true;
		int sessionType = Integer.parseInt(this.screen.getSessionType());
		// The APL raster font is chosen to match the current cell size as closely as
		// getRasterFontindex allows, and only when the package capability checked here is present.
		if((sessionType == ECLSession.SESSION_TYPE_3270 || sessionType == ECLSession.SESSION_TYPE_5250) && PkgCapability.hasSupport(18)) {
			int aplIndex = this.getRasterFontindex(this.sx, this.sy);
			if(this.rfapl != null) {
				this.rfapl.dispose();
			}

			this.rfapl = RasterFont.createRasterFont("APL3270", RasterfontWidths[aplIndex * 2], RasterfontHeights[aplIndex * 2], this.codePageString, this);
		}

		// Cursor heights depend on sy and ascent, so the cursor shape is recomputed for the new
		// metrics.
		this.setCursorType(this.currentCursor);
		// Every 21st font change asks for a garbage collection.
		++this.gcCounter;
		if(this.gcCounter > 20) {
			this.gcCounter = 0;
			System.gc();
		}

	}

	/**
	 * Returns a 1-based (column, row) as Point(x, y). Example with sx 8 and sy 16: pixel (20, 40)
	 * gives column 3, row 3.
	 */
	protected Point getRowCol(int x, int y) {
		int col = x / this.sx + 1;
		int row = y / this.sy + 1;
		return new Point(col, row);
	}

	boolean isMaximized() {
		return this.maximized;
	}

	/**
	 * A null name is ignored, an empty name removes the user raster font and restores the Screen's
	 * font, and any other name must end in ".fnt" in any case; if loading fails the current font
	 * is kept.
	 */
	void setRasterFont(String fileName) {
		if(fileName != null) {
			if(fileName.length() == 0) {
				this.clearRasterFont(true);
			} else {
				if(!fileName.toLowerCase().endsWith(".fnt")) {
					return;
				}

				RasterFont font = RasterFont.createRasterFont(fileName, this, 0);
				if(font == null) {
					return;
				}

				this.rfEx = font;
				// The raster font's width is passed as the size so the early return in
				// setCurrentFont does not skip the change.
				this.setCurrentFont(this.rfEx.getFileName(), 0, this.rfEx.getWidth(), (Font)null);
			}

		}
	}

	public boolean isSetRasterFont() {
		return this.rfEx != null;
	}

	/**
	 * When restoreFont is set, the Screen's font name is reapplied and the font is refitted to the
	 * Screen's size.
	 */
	private void clearRasterFont(boolean restoreFont) {
		this.rfEx = null;
		if(restoreFont) {
			this.setFontName(this.screen.getFontName());
			this.resizeFont(this.screen.getSize().width, this.screen.getSize().height);
		}
	}

	/**
	 * The second argument is ignored; the font is always reapplied and the canvas resized, even
	 * when the size is unchanged.
	 */
	void setFontSize(int fontSize, int unused) {
		this.setCurrentFont(this.font_name, this.font_style, fontSize, (Font)null);
		this.applySize();
	}

	/**
	 * Sizes of 0 or less, or equal to the current size, are ignored.
	 */
	void setFontSize(int fontSize) {
		if(fontSize != this.font_size && fontSize > 0) {
			this.setFontSize(fontSize, 0);
		}

	}

	int getFontSize() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				return this.font_size;
			}
		}
	}

	void setFontStyle(int fontStyle) {
		if(fontStyle != this.font_style) {
			// Only plain (0), bold (1) and italic (2) are accepted; other values, such as bold and
			// italic together, leave the style unchanged.
			if(fontStyle == 1 || fontStyle == 0 || fontStyle == 2) {
				this.setCurrentFont(this.font_name, fontStyle, this.font_size, (Font)null);
				this.font_style = fontStyle;
			}

		}
	}

	int getFontStyle() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				return this.font_style;
			}
		}
	}

	void setFontName(String fontName) {
		if(!fontName.equals(this.font_name)) {
			if(this.isFontAvailable(fontName)) {
				this.setCurrentFont(fontName, this.font_style, this.font_size, (Font)null);
			}

		}
	}

	/**
	 * Checks the name against the fixed list when the Screen uses fixed sizes, otherwise against
	 * the monospaced fonts of this code page. Seven-character names ending in "3270" are accepted
	 * even when not listed, since they name raster fonts.
	 */
	boolean isFontAvailable(String fontName) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				boolean found = false;
				Enumeration fonts;
				if(this.screen.isFixedFontSize()) {
					fonts = listFixedFonts(this.codePageString, this);
				} else {
					fonts = listMonospacedFonts(this.codePageString, this);
				}

				fontName.toUpperCase();

				while(fonts.hasMoreElements()) {
					try {
						String name = (String)fonts.nextElement();
						name.toUpperCase();
						if(name.equals(fontName)) {
							found = true;
						}
					} catch (Exception e) {
						;
					}
				}

				if(!found && (fontName.length() != 7 || !fontName.substring(3, 7).equals("3270"))) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	String getFontName() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				return this.font_name;
			}
		}
	}

	/**
	 * Lazily gives a 12-point plain default, Monospaced for Hindi code pages and Courier
	 * otherwise, and returns null while no Screen is attached.
	 */
	public Font getFont() {
		if(this.font == null) {
			if(this.screen == null) {
				return null;
			}

			if(CodePage.isHindiCodePage(this.screen.getCodePage())) {
				this.font = new Font("Monospaced", 0, 12);
			} else {
				this.font = new Font("Courier", 0, 12);
			}
		}

		return this.font;
	}

	public void setSize(Dimension size) {
		this.setSize(size.width, size.height);
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
	}

	void setRequestedHeight(int requestedHeight) {
		this.requestedHeight = requestedHeight;
	}

	void setRequestedWidth(int requestedWidth) {
		this.requestedWidth = requestedWidth;
	}

	/**
	 * Only code page "037" gets the list of named fixed fonts; any other code page gets just
	 * "Monospaced".
	 */
	public static Enumeration listFixedFonts(String codePage, Component component) {
		Vector fonts = new Vector();
		if(codePage.equals("037")) {
			for(int k = 0; k < fixedFontNames.length; ++k) {
				fonts.addElement(fixedFontNames[k]);
			}
		}

		if(fonts.size() == 0) {
			fonts.addElement("Monospaced");
		}

		return fonts.elements();
	}

	/**
	 * Returns the same size list for every font name.
	 */
	public static Enumeration listFontSizes(String fontName) {
		Vector sizes = new Vector();

		for(int k = 0; k < fontSizeNames.length; ++k) {
			sizes.addElement(fontSizeNames[k]);
		}

		return sizes.elements();
	}

	/**
	 * Lists fonts whose 'W' and 'i' have the same width at 12 points, with Courier and Monospaced
	 * moved to the front and, when supported, the code page's 3270 raster font first of all. On a
	 * thread named "DirUtil" it returns only Courier without measuring.
	 */
	public static Enumeration listMonospacedFonts(String codePage, Component component) {
		Vector fonts = new Vector();

		try {
			if(Thread.currentThread().getName().equals("DirUtil")) {
				fonts.addElement("Courier");
				return fonts.elements();
			}

			String[] fontList = component.getToolkit().getFontList();
			String preferred = "Courier";
			int front = 0;

			// move Courier and Monospaced to the front of the list
			for(int pass = 0; pass < 2; ++pass) {
				// Searches from the end and swaps the preferred name into the next front slot.
				// Example: for a list [A, Courier, B, Monospaced], Courier goes to slot 0 and
				// Monospaced to slot 1, giving [Courier, Monospaced, B, A].
				for(int k = fontList.length - 1; k >= 0; --k) {
					if(fontList[k].equals(preferred)) {
						fontList[k] = fontList[front];
						fontList[front] = preferred;
						++front;
						break;
					}
				}

				preferred = "Monospaced";
			}

			for(int k = 0; k < fontList.length; ++k) {
				FontMetrics metrics = component.getFontMetrics(new Font(fontList[k], 0, 12));
				// ZapfDingbats and DialogInput are excluded even when they pass the width test.
				if(metrics.charWidth('W') == metrics.charWidth('i') && !fontList[k].equals("ZapfDingbats") && !fontList[k].equals("DialogInput")) {
					fonts.addElement(fontList[k]);
				}
			}

			if(PkgCapability.hasSupport(18)) {
				String fontBase = RasterFont.getFontBase(codePage);
				if(fontBase != null) {
					fonts.insertElementAt(fontBase.toUpperCase() + "3270", 0);
				}
			}

			// Guarantees the list is never empty; an exception during measuring is printed and the
			// names found so far are returned.
			if(fonts.isEmpty()) {
				System.out.println("ERROR: No monospaced fonts on this JVM.");
				if(CodePage.isHindiCodePage(codePage)) {
					fonts.addElement("Monospaced");
				} else {
					fonts.addElement("Courier");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fonts.elements();
	}

	/**
	 * Builds fontWidths and fontHeights for a font name, caching by lastFontName so repeated calls
	 * for the same name do nothing. A user raster font's own file name is skipped, 3270 raster
	 * names share the static tables, and AWT fonts are measured at sizes 4 to maxFontSize - 1.
	 */
	protected void updateFontSizes(String fontName) {
		int index = 0;
		int lastWidth = 0;
		int lastHeight = 0;
		if(!fontName.equals(this.lastFontName)) {
			this.lastFontName = fontName;
			if(this.isSetRasterFont() && this.rfEx.getFileName().compareTo(fontName) == 0) {
				return;
			}

			this.fontWidths = new int[this.maxFontSize * 2];
			this.fontHeights = new int[this.maxFontSize * 2];
			if(fontName.length() == 7 && fontName.substring(3, 7).equals("3270")) {
				this.fontWidths = RasterfontWidths;
				this.fontHeights = RasterfontHeights;
			} else {
				FontMetrics metrics = this.getFontMetrics(new Font(fontName, this.font_style, 12));
				// Fonts that are not monospaced leave the tables zero-filled, and getFontIndex
				// then settles on slot 0.
				if(metrics.charWidth('i') == metrics.charWidth('W')) {
					for(int size = 4; size < this.maxFontSize; ++size) {
						FontMetrics sizeMetrics = this.getFontMetrics(new Font(fontName, this.font_style, size));
						int width = sizeMetrics.charWidth('W');
						int height = sizeMetrics.getHeight();
						this.fontWidths[index] = width;
						this.fontWidths[index + 1] = size;
						this.fontHeights[index] = height;
						this.fontHeights[index + 1] = size;
						// The slot index only advances when width or height differs from the
						// previous size, so the next size overwrites the slot just written and
						// runs of sizes with equal metrics take fewer slots.
						if(width != lastWidth || height != lastHeight) {
							index += 2;
						}

						lastWidth = width;
						lastHeight = height;
					}
				}
			}

		}
	}

	/**
	 * Returns the index of the 3270 raster pair that fits a cell of the given size: the last entry
	 * with a smaller width, or among entries with equal width the one whose height matches, or the
	 * last one below it. Example: width 7, height 12 passes entries 0 to 7 (widths below 7), then
	 * entries 8 and 9 (width 7, heights 8 and 10), and returns 10, whose height is 12.
	 */
	protected int getRasterFontindex(int width, int height) {
		int best = 0;

		for(int k = 0; k < 44; ++k) {
			if(width > RasterfontWidths[k * 2]) {
				best = k;
			} else {
				if(width != RasterfontWidths[k * 2]) {
					return best;
				}

				if(height <= RasterfontHeights[k * 2]) {
					if(height == RasterfontHeights[k * 2]) {
						return k;
					}

					return best;
				}

				best = k;
			}
		}

		// Larger than every table entry gives the last index, 43.
		return 43;
	}

	/**
	 * Returns the point size stored next to the pixel width chosen by getFontIndex; the bounded
	 * flag is not consulted.
	 */
	int getFontSize(int width, int height, boolean bounded, String fontName) {
		this.updateFontSizes(fontName);
		int index = this.getFontIndex(width, height);
		return this.fontWidths[index + 1];
	}

	/**
	 * Picks the largest size slot whose cell fits the given area, returning an even index into the
	 * size tables. Example: 800 by 500 pixels for 80 columns and 24 rows with the status line
	 * shown gives 10 by 20 pixel cells, since height is divided over 25 rows.
	 */
	int getFontIndex(int width, int height) {
		int charWidth = width / this.numberOfColumns;
		int charHeight;
		if(this.screen.isOIAVisible()) {
			charHeight = height / (this.numberOfRows + 1);
		} else {
			charHeight = height / this.numberOfRows;
		}

		int index;
		// Skips the zero tail of the tables, which updateFontSizes leaves when fewer sizes are
		// distinct.
		for(index = this.fontWidths.length - 2; index != 0 && this.fontWidths[index] == 0; index -= 2) {
			;
		}

		// Walks down first until the width fits and then until the height fits; slot 0 is taken
		// even if it does not fit.
		while(index != 0 && this.fontWidths[index] > charWidth) {
			index -= 2;
		}

		while(index != 0 && this.fontHeights[index] > charHeight) {
			index -= 2;
		}

		return index;
	}

	/**
	 * Errors applying the input area setting are ignored.
	 */
	void setInputAreaIndication(Screen screen) {
		String values = screen.inputAreaIndicationValues();

		try {
			screen.set3270InputAreaIndication(values);
		} catch (Exception e) {
			;
		}

	}

	void initColors() {
		this.color_fg = Color.green;
		this.color_bg = Color.black;
	}

	boolean isInitialized() {
		return this.initialized;
	}

	/**
	 * Requests focus when painting finishes, except while a DBCS input window is shown, so that
	 * window keeps the focus.
	 */
	private void setInitialized(boolean initialized) {
		if(initialized) {
			this.initialized = true;
			if(!this.screen.isDBCSInputVisible()) {
				this.requestFocus();
			}
		} else {
			this.initialized = false;
		}

	}

	/**
	 * When needsRepaint is set, rebuilds the whole buffer: sizes it, clears it, redraws every cell
	 * and restores the cursor and selection box; in every case it then copies the buffer to the
	 * screen.
	 */
	protected void myPaint(Graphics graphics) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				if(this.needsRepaint) {
					this.setInitialized(false);
					this.changeCursor(false, false);
					// Before a grid size is known, the Screen's size is used; if that is still 0
					// the paint is retried later.
					if(this.pixelWidth == 0 || this.pixelHeight == 0) {
						this.pixelWidth = this.screen.getSize().width;
						this.pixelHeight = this.screen.getSize().height;
					}

					if(this.pixelWidth == 0 || this.pixelHeight == 0) {
						this.repaint();
						return;
					}

					// The buffer only grows; a smaller canvas reuses the larger image and only its
					// top-left part is drawn.
					if(this.pixelWidth > this.maxPixelWidth || this.pixelHeight > this.maxPixelHeight) {
						if(this.offimage != null) {
							this.offimage.flush();
						}

						if(this.pixelWidth > this.maxPixelWidth) {
							this.maxPixelWidth = this.pixelWidth;
						}

						if(this.pixelHeight > this.maxPixelHeight) {
							this.maxPixelHeight = this.pixelHeight;
						}

						this.offimage = this.createImage(this.maxPixelWidth, this.maxPixelHeight);
						this.offscreen = this.offimage.getGraphics();
					}

					if(this.graphicsDirty) {
						this.updateGraphicsServices();
						this.graphicsDirty = false;
					}

					this.resetOffscreen(this.offscreen);
					this.needsRepaint = false;
					this.setInitialized(true);
					// Without a code page no presentation space has been bound by reset yet, so
					// only the cleared background is shown.
					if(this.aCodePage == null) {
						return;
					}

					PSEvent event = new PSEvent(this.ps, new ECLPSEvent(this.ps, 1));
					this.updateScreen(event);
					if(this.dragBox) {
						this.snapDragBox();
					}

					this.changeCursor(true, false);
				}

				// Negative offsets shift the buffer so the scrolled part of the screen appears at
				// the canvas origin.
				graphics.drawImage(this.offimage, -this.noXUnits, -this.noYUnits, null);
				// Clearing the flag here ends the wait loop in reset.
				if(this.ibmJVM) {
					this.ibmJVM = false;
				}

			}
		}
	}

	protected void resetOffscreen(Graphics graphics) {
		graphics.setColor(this.color_bg);
		graphics.fillRect(0, 0, this.pixelWidth, this.pixelHeight);
		graphics.setFont(this.font);
	}

	/**
	 * Overrides the AWT default, which clears the component before painting, so the screen is
	 * painted straight from the buffer.
	 */
	public void update(Graphics graphics) {
		this.myPaint(graphics);
	}

	protected void setColorRemapModel(ColorRemapModel colorRemapModel) {
		this.colorRemapModel = colorRemapModel;
	}

	/**
	 * Sends the graphics colors of a 3270 color model to the graphics services; returns false when
	 * the session has none.
	 */
	protected boolean setGraphicsColors() {
		if(this.graphicsServices == null) {
			return false;
		} else {
			this.graphicsServices.setGraphicColor(this.colorMapArray(), true);
			this.updateGraphicsServices();
			return true;
		}
	}

	/**
	 * Redraws every cell with the cursor hidden. The box is redrawn before and after because the
	 * text redraw overwrites its pixels; snapDragBox also rescales the box to the current cell
	 * size.
	 */
	protected void refreshScreen() {
		if(this.isInitialized() && this.ps != null) {
			this.changeCursor(false, false);
			if(this.dragBox) {
				this.snapDragBox();
			}

			PSEvent event = new PSEvent(this.ps, new ECLPSEvent(this.ps, 1));
			this.updateScreen(event);
			if(this.dragBox) {
				this.snapDragBox();
			}

			this.changeCursor(true, false);
		}
	}

	/**
	 * Redraws the 0-based inclusive range start to end; the event uses 1-based positions, so both
	 * are increased by one.
	 */
	protected void refreshScreen(int start, int end) {
		if(this.isInitialized() && this.ps != null) {
			this.changeCursor(false, false);
			if(this.dragBox) {
				this.drawDragBox();
			}

			ECLPSEvent event = new ECLPSEvent(this.ps, 1);
			event.SetStart(start + 1);
			event.SetEnd(end + 1);
			PSEvent psEvent = new PSEvent(this.ps, event);
			this.updateScreen(psEvent);
			if(this.dragBox) {
				this.drawDragBox();
			}

			this.changeCursor(true, false);
		}
	}

	/**
	 * Applies a presentation-space change: hides the cursor and box, redraws the changed cells,
	 * then restores the pointer, the box and the cursor in reverse order.
	 */
	void update(PSEvent event) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				this.changeCursor(false, false);
				if(this.dragBox) {
					this.drawDragBox();
				}

				if(event.getCursorVisible()) {
					this.setCursorVisible(true);
				} else {
					this.setCursorVisible(false);
				}

				this.updateScreen(event);
				this.setGraphicsCursor(this.graphicsCursor);
				if(this.dragBox) {
					this.drawDragBox();
				}

				// A pending pointer change set by setCursorPending is resolved here by restoring
				// the default pointer.
				if(this.cursorPending) {
					this.setCursorPending(false);
					if(!this.useUserDefinedCursor) {
						this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
					}
				}

				this.changeCursor(true, false);
			}
		}
	}

	/**
	 * Fetches the changed range from the presentation space and draws it into the buffer. If the
	 * presentation space changed size, the grid is resized first; an event ending beyond the
	 * screen is ignored.
	 */
	protected void updateScreen(PSEvent event) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				this.endDirtyY = 0;
				this._psevent = event;
				if(this.screenSize != this.ps.GetSize()) {
					this.setScreenSize(this.ps.GetSizeRows(), this.ps.GetSizeCols());
				}

				if(this.screenSize < event.getEnd()) {
					return;
				}

				int start = event.getStart();

				try {
					// GetScreen takes a 1-based start and a length, so an event from positions 3
					// to 5 fetches 3 cells; failures are logged and leave psChange as it was.
					this.psChange = this.ps.GetScreen(start, event.getEnd() - start + 1, 569, this.screen.isHiddenFieldDisplay());
				} catch (ECLErr err) {
					this.screen.logException(err.GetMsgText(), err);
				}

				if(this.psChange == null) {
					return;
				}

				if(this.psChange.GetLength() != 0) {
					this.blinkUpdate = false;
					this.updateOffScreen(this.psChange, this.offscreen, false);
				}

				// The cursor position is taken from the same snapshot as the text, so the cursor
				// is redrawn even when no text changed.
				this.setCursor(this.psChange.GetCursorRow(), this.psChange.GetCursorCol());
				if(this.endDirtyY != 0) {
					// When scrolled, the band's coordinates no longer match the visible area, so
					// the whole canvas is repainted.
					if(this.noXUnits <= 0 && this.noYUnits <= 0) {
						this.repaint(0, this.startDirtyY, this.pixelWidth, this.endDirtyY - this.startDirtyY);
					} else {
						this.repaint();
					}
				}

			}
		}
	}

	/**
	 * restartBlinking makes the next blink pass draw the real text, so blinking restarts from the
	 * visible phase.
	 */
	protected void startBlink() {
		this.restartBlinking = true;
		this.blinkStopped = false;
	}

	protected void stopBlink() {
		this.blinkStopped = true;
	}

	/**
	 * Removes the blink entries overlapping start to start+length-1 (0-based), trimming entries
	 * that extend past either end and splitting an entry that contains the whole range. Entries
	 * are removed after the scan so indexes stay valid while the list is changed.
	 */
	protected void clearBlinkFields(int start, int length) {
		Vector removed = new Vector();

		for(int k = 0; k < this.blinkFields.size(); ++k) {
			BlinkField field = (BlinkField)this.blinkFields.elementAt(k);
			// The list is sorted by start, so no later entry can overlap once one starts past the
			// range.
			if(field.start > start + length) {
				break;
			}

			if(field.start + field.length >= start) {
				int fieldEnd = field.start + field.length - 1;
				int clearEnd = start + length - 1;
				// An entry that starts inside the range is removed, or trimmed to begin after the
				// range if it ends beyond it.
				if(field.start >= start) {
					if(fieldEnd > clearEnd) {
						int newStart = clearEnd + 1;
						field.start = newStart;
						field.length = fieldEnd - newStart;
						field.startX = newStart % this.numberOfColumns * field.sizeX;
						field.startY = newStart / this.numberOfColumns % this.numberOfRows * field.sizeY;
						field.extra = (fieldEnd - newStart) * field.sizeX;
						break;
					}

					removed.addElement(field);
				} else {
					// An entry that starts before the range keeps only its head; if it also ends
					// after the range, the tail is inserted as a new entry.
					if(fieldEnd > clearEnd) {
						// the cleared range splits the field in two
						BlinkField tail = new BlinkField();
						int tailStart = clearEnd + 1;
						int tailX = tailStart % this.numberOfColumns * field.sizeX;
						int tailY = tailStart / this.numberOfColumns % this.numberOfRows * field.sizeY;
						int tailWidth = (fieldEnd - tailStart) * field.sizeX;
						tail.init(tailX, tailY, field.sizeX, field.sizeY, tailWidth, tailStart, fieldEnd - tailStart);
						this.blinkFields.insertElementAt(tail, k);
						field.length = start - field.start;
						field.extra = field.length * field.sizeX;
						break;
					}

					field.length = start - field.start;
					field.extra = field.length * field.sizeX;
				}
			}
		}

		for(int k = removed.size() - 1; k >= 0; --k) {
			this.blinkFields.removeElement(removed.elementAt(k));
		}

	}

	/**
	 * Redraws one blinking field through updateOffScreen in the current blink phase. With URLs
	 * shown, the field is fetched in pieces that skip hotspot cells, so hotspots do not blink.
	 */
	protected void blinkUpdateOffScreen(BlinkField field) {
		int end = field.start + field.length - 1;
		int count = 0;
		int start = field.start;
		boolean more = true;

		while(more) {
			int pos;
			if(this.currentShowURLsMode == 0) {
				more = false;
				count = field.length;
				start = field.start;
				pos = end;
			} else {
				// Counts cells up to the next hotspot; hotspots on unprotected fields count as
				// text when unprotected URLs are hidden.
				for(pos = start; pos <= end && (32 != (this.isHotspot[pos] & 32) || this.noUnProtected && 8 == (this.isHotspot[pos] & 8)); ++pos) {
					++count;
				}
			}

			ECLPSUpdate update = null;

			try {
				// GetScreen is 1-based, so the 0-based start is increased by one.
				update = this.ps.GetScreen(start + 1, count, this.blinkPSAttributes);
			} catch (ECLErr err) {
				this.screen.logException(err.GetMsgText(), err);
				System.out.println("psc excep: " + err.GetMsgText());
			}

			if(update == null) {
				System.out.println("Null psc : ");
				return;
			}

			start = pos;
			if(pos != end) {
				// Skips over the hotspot cells before the next piece.
				for(; pos <= end && 32 == (this.isHotspot[pos] & 32) && (!this.noUnProtected || 8 != (this.isHotspot[pos] & 8)); ++pos) {
					;
				}

				count = 0;
				if(pos >= end) {
					more = false;
				}
			} else {
				more = false;
			}

			if(update.GetLength() != 0) {
				this.updateOffScreen(update, this.offscreen, false);
			}

			// Raster font fields are repainted one by one; AWT fonts are repainted once per pass
			// by blinkRepaint.
			if(this.rasterFont) {
				if(this.noXUnits <= 0 && this.noYUnits <= 0) {
					this.repaint(0L, field.startX, field.startY, field.extra, field.sizeY);
				} else {
					this.repaint();
				}
			}
		}

	}

	/**
	 * Blinks the cursor only when the blink model enables cursor blinking and setCursor has placed
	 * the cursor at least once.
	 */
	void blinkCursor(boolean on) {
		if(this.blinkRemapModel.getCursorState() && this.cursorSet) {
			try {
				if(on) {
					this.changeCursor(true, true);
				} else {
					this.changeCursor(false, true);
				}
			} catch (Exception e) {
				;
			}
		}

	}

	/**
	 * Runs one blink phase for every registered field when blinking is active and the model is in
	 * BLINK state, then blinks the cursor. on or a restart selects the text phase, otherwise
	 * blanks are drawn.
	 */
	void blinkRepaint(boolean on) {
		if(!this.blinkStopped) {
			Object treeLock = this.getTreeLock();
			synchronized(treeLock) {
				synchronized(this) {
					if(this.blinkRemapModel != null && this.blinkRemapModel.getState() == BlinkRemapModel.BLINK) {
						int count = this.blinkFields.size();
						if(count != 0) {
							this.changeCursor(false, true);
							this.blinkUpdate = true;
							this.blinkRound = on || this.restartBlinking;

							for(int k = 0; k < count; ++k) {
								this.blinkUpdateOffScreen((BlinkField)this.blinkFields.elementAt(k));
							}

							if(!this.rasterFont) {
								this.repaint();
							}

							this.blinkUpdate = false;
							this.changeCursor(true, true);
							this.restartBlinking = false;
						}
					}
				}
			}
		}

		this.blinkCursor(on);
	}

	/**
	 * Inserts a blink entry keeping the list ordered by start. If the new entry begins inside an
	 * earlier one, that entry is cut short at the new start and the new one goes right after it.
	 */
	protected void addBlink(int x, int y, int charWidth, int charHeight, int width, int start, int length) {
		BlinkField field = new BlinkField();
		field.init(x, y, charWidth, charHeight, width, start, length);
		int k;

		for(k = 0; k < this.blinkFields.size(); ++k) {
			BlinkField existing = (BlinkField)this.blinkFields.elementAt(k);
			if(existing.start >= start) {
				this.blinkFields.insertElementAt(field, k);
				break;
			}

			if(existing.start + existing.length > start) {
				existing.length = start - existing.start;
				if(k + 1 < this.blinkFields.size()) {
					this.blinkFields.insertElementAt(field, k + 1);
				} else {
					this.blinkFields.addElement(field);
				}
				break;
			}
		}

		if(k == this.blinkFields.size()) {
			this.blinkFields.addElement(field);
		}

	}

	/**
	 * Draws the cells of an update into graphics as runs of cells with the same colors, opacity,
	 * reverse, blink, APL and hotspot state. Each change of state, each row end and every APL cell
	 * ends a run; while printing every cell is its own run.
	 */
	protected void updateOffScreen(ECLPSUpdate update, Graphics graphics, boolean printing) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				int segRow = 0;
				int segCol = 0;
				char[] colorAttrs = update.GetColorAttributes();
				char[] exfield = update.GetExfield();
				char[] fieldAttrs = update.GetField();
				int pos = 0;
				int segStart = 0;
				int drawX = -1;
				int drawY = 0;
				int connType = this.ps.GetParent().GetConnType();
				boolean segReverse = false;
				boolean segOpaque = false;
				boolean opaque = false;
				Color fg = Color.black;
				Color segFg = Color.black;
				Color bg = Color.black;
				Color segBg = Color.black;
				boolean newRow = true;
				boolean savedRasterFont = this.rasterFont;
				Image image = this.graphicImage;
				boolean segApl = false;
				boolean blinkEnabled = true;
				boolean segBlink = false;
				char lineAttr = '\0';
				boolean lineChanged = false;
				Color blinkFg = null;
				Color blinkBg = null;
				boolean segHotspot = false;
				boolean segHotspotHighlight = false;
				int hotspotStart = 0;
				// Hotspot detection runs on normal updates only; blink passes reuse the flags.
				if(!this.blinkUpdate) {
					this.findHotSpots(update);
					int start = update.GetStart() - 1;

					try {
						// widen the update so that whole hotspots are redrawn
						if(32 == (this.isHotspot[start] & 32) || this.oldNumHotSpots > this.numHotSpots) {
							// Fewer hotspot cells than before means some disappeared, so the
							// refetch starts at position 0 to clear their drawing everywhere.
							if(this.oldNumHotSpots > this.numHotSpots) {
								start = 0;
							} else {
								while(start > 0 && (32 == (this.isHotspot[start - 1] & 32) || 32 == (this.prevIsHotspot[start - 1] & 32))) {
									--start;
								}
							}

							// The widened range is refetched up to the end of the presentation
							// space, replacing all the attribute arrays.
							update = this.ps.GetScreen(start + 1, this.ps.GetSize() - start, 569, this.screen.isHiddenFieldDisplay());
							colorAttrs = update.GetColorAttributes();
							exfield = update.GetExfield();
							fieldAttrs = update.GetField();
						}
					} catch (Exception e) {
						;
					}
				}

				// The line attribute is read for the first cell; subclasses can double the cell
				// width for such lines, while this class reports none.
				boolean lineAttribute = this.isLineAttribute(exfield, segStart);
				if(lineAttribute) {
					lineAttr = this.getLineAttribute(exfield, segStart);
				}

				// In OFF_MAPPED_COLOR state, blinking cells are drawn in the model's fixed colors
				// instead of blinking.
				if(this.blinkRemapModel != null) {
					if(this.blinkRemapModel.getState() != BlinkRemapModel.BLINK) {
						blinkEnabled = false;
					}

					if(this.blinkRemapModel.getState() == BlinkRemapModel.OFF_MAPPED_COLOR) {
						blinkFg = this.blinkRemapModel.getColor(true);
						blinkBg = this.blinkRemapModel.getColor(false);
					}
				}

				if(printing) {
					blinkEnabled = false;
				}

				if(!this.blinkUpdate) {
					// Blinking is stopped while normal text is redrawn and restarted at the end,
					// so the blinker does not draw into a half-updated buffer.
					if(this.blinkWasOn) {
						this.stopBlink();
					}

					this.changeCursor(false, false);
				}

				// Without a graphics image the backgrounds are filled with color; with one,
				// background pixels are copied from the image.
				if(image == null) {
					segOpaque = true;
					opaque = true;
				}

				int remaining = update.GetLength();
				int startOffset = update.GetStart() - 1;
				int hotspotBase = startOffset;
				if(remaining == 0) {
					return;
				}

				int width;
				int height;
				int ascent;
				// Printing uses black on white and the metrics of the printer Graphics' font,
				// turns raster drawing off, and swaps in an APL raster font sized for the print;
				// both are restored after the loop.
				if(printing) {
					fg = segFg = Color.black;
					bg = segBg = Color.white;
					this.rasterFont = false;
					Dimension fontSize = this.getFontSize(graphics);
					width = fontSize.width;
					height = fontSize.height;
					FontMetrics metrics = this.getFontMetrics(graphics.getFont());
					ascent = metrics.getAscent();
					int gap = metrics.getDescent() + metrics.getLeading();
					if(height != ascent + gap) {
						ascent = height - gap;
					}

					if(PkgCapability.hasSupport(18)) {
						int aplIndex = this.getRasterFontindex(width, height);
						if(this.rfaplprt != null) {
							this.rfaplprt.dispose();
						}

						this.rfaplprt = RasterFont.createRasterFont("APL3270", RasterfontWidths[aplIndex * 2], RasterfontHeights[aplIndex * 2], this.codePageString, this);
						this.rfaplsav = this.rfapl;
						this.rfapl = this.rfaplprt;
					}
				} else {
					width = this.sx;
					if(lineAttribute) {
						width *= 2;
					}

					height = this.sy;
					ascent = this.ascent;
				}

				if(printing && image != null) {
					// The graphics image is scaled to the printed grid with area averaging (hint
					// 16) and filtered to black and white before use.
					Image scaled = image.getScaledInstance(this.numberOfColumns * width, this.numberOfRows * height, 16);
					BlackWhiteColorFilter filter = new BlackWhiteColorFilter();
					image = this.createImage(new FilteredImageSource(scaled.getSource(), filter));
					if(this.isJava2PrintScreen(printing)) {
						graphics.drawImage(image, 0, 0, this.numberOfColumns * width, this.numberOfRows * height, null);
					}
				}

				int row = startOffset / this.numberOfColumns % this.numberOfRows;
				int col = startOffset % this.numberOfColumns;
				this.startDirtyY = row * height;
				int lastCol = this.numberOfColumns - 1;
				// Blink entries for the updated range are cleared so this pass can register them
				// again from the new attributes.
				if(!this.blinkUpdate && blinkEnabled) {
					this.clearBlinkFields(startOffset, update.GetEnd() - startOffset);
				}

				char[] text;
				// In the off phase of a blink pass, blanks replace the text so blinking runs
				// vanish.
				if(this.blinkUpdate && !this.blinkRound) {
					text = new char[remaining];
					System.arraycopy(BLANKTEXT, 0, text, 0, remaining);
				} else {
					text = update.GetText();
				}

				// Displayability is taken from the field containing the first cell; field
				// attribute cells met later update it.
				boolean displayable = true;
				int firstPos = update.GetStart() - 1;

				try {
					if(!this.ps.IsFA(firstPos)) {
						if(!this.ps.GetFieldList().FindField(firstPos + 1).IsDisplay() && this.ps.sessiontype != 3) {
							displayable = false;
						} else {
							displayable = true;
						}
					}
				} catch (ECLErr err) {
					System.out.println("ECLErr : " + err);
				}

				// characters sharing the same attributes are drawn together as one run
				while(remaining > 0) {
					// Per-cell attributes come from the extended field plane: the bits tested here
					// select reverse video, opacity, blink and the APL character set.
					boolean reverse = 128 == (exfield[pos] & 128);
					boolean charOpaque = opaque | 4 == (exfield[pos] & 4);
					boolean useBlinkColor = 64 == (exfield[pos] & 64) && blinkFg != null;
					boolean charBlink = !this.blinkUpdate && blinkEnabled && 64 == (exfield[pos] & 64);
					boolean apl = 1 == (exfield[pos] & 7);
					boolean hotspot = 32 == (this.isHotspot[pos + hotspotBase] & 32);
					boolean hotspotHighlight = 16 == (this.isHotspot[pos + hotspotBase] & 16);
					// For the session type tested here, a reversed screen inverts reverse video
					// for every cell.
					if(this.ps.sessiontype == 3 && this.ps.isScreenReversed()) {
						reverse = !reverse;
					}

					if(!printing) {
						int psPos = update.GetStart() - 1 + pos;
						boolean isFA = this.ps.IsFA(psPos);
						if(isFA) {
							displayable = this.isDisplayable(this.ps.FieldPlane[psPos], connType);
						}

						// Reverse swaps foreground and background, but only for displayable
						// fields.
						fg = reverse && displayable?(useBlinkColor?blinkBg:this.extractBgColor(colorAttrs[pos])):(useBlinkColor?blinkFg:this.extractFgColor(colorAttrs[pos]));
						bg = reverse && displayable?(useBlinkColor?blinkFg:this.extractFgColor(colorAttrs[pos])):(useBlinkColor?blinkBg:this.extractBgColor(colorAttrs[pos]));
						// A field attribute cell that fails the bit test here takes the background
						// of the cell before it.
						if(isFA && 32 != (fieldAttrs[pos] & 32) && pos > 0) {
							bg = reverse?(useBlinkColor?blinkFg:this.extractFgColor(colorAttrs[pos - 1])):(useBlinkColor?blinkBg:this.extractBgColor(colorAttrs[pos - 1]));
						}
					}

					// At the start of each row the run state is seeded from the first cell, so a
					// run never spans two rows.
					if(newRow) {
						segRow = row;
						segCol = col;
						segFg = fg;
						segBg = bg;
						segOpaque = charOpaque;
						segReverse = reverse;
						segBlink = charBlink;
						segApl = apl;
						segHotspot = hotspot;
						segHotspotHighlight = hotspotHighlight;
						newRow = false;
					}

					if(lineChanged) {
						if(lineAttribute) {
							width /= 2;
						}

						lineAttribute = this.isLineAttribute(exfield, segStart);
						if(lineAttribute) {
							lineAttr = this.getLineAttribute(exfield, segStart);
						}

						lineChanged = false;
						if(lineAttribute) {
							width *= 2;
						}
					}

					boolean colorChanged = !(segFg == fg && segBg == bg);
					boolean endOfRow = col >= lastCol || remaining == 1;
					boolean opaqueChanged = charOpaque != segOpaque;
					boolean blinkChanged = charBlink != segBlink;
					boolean aplChanged = apl != segApl;
					boolean hotspotChanged = hotspot != segHotspot;
					// Any of these ends the current run; colorChanged also updates the Screen's
					// background since the color model may have changed.
					if(colorChanged || endOfRow || printing || opaqueChanged || hotspotChanged || aplChanged || apl || blinkChanged) {
						if(colorChanged) {
							this.screen.setBackground(this.getScreenBackgroundColor());
						}

						int blinkSegStart = segStart;
						// The x of the pending run is saved before drawX moves, so a blink entry
						// added at the row end keeps the right start.
						int blinkX = drawX == -1?segCol * width:drawX;
						// Draws the run that ended before this cell, from segStart up to pos - 1,
						// using the run's own colors.
						if((opaqueChanged || colorChanged || printing || hotspotChanged || aplChanged || apl || blinkChanged) && pos != segStart) {
							// draw the run that ends before the current character
							drawX = segCol * width;
							drawY = segRow * height;
							if(!this.rasterFont && segOpaque) {
								graphics.setColor(segBg);
								graphics.fillRect(drawX, drawY, (col - segCol) * width, height);
								graphics.setColor(segFg);
							} else if(image != null && !this.isJava2PrintScreen(printing)) {
								graphics.drawImage(image, drawX, drawY, drawX + (col - segCol) * width, drawY + height, drawX, drawY, drawX + (col - segCol) * width, drawY + height, null);
								graphics.setColor(segFg);
							}

							if(segHotspot) {
								hotspotStart = this.findHotspotStart(pos + hotspotBase - 1);
								int hotspotEnd = this.findHotspotEnd(pos + hotspotBase - 1);
								// For hotspots on lines with a line attribute, the DWDH bit and,
								// when the line attribute says so, TOPDWDH are set on every
								// hotspot cell so the mouse handlers also update the row paired
								// with it.
								if(lineAttribute && 1 != (lineAttr & 1)) {
									for(int k = hotspotStart; k <= hotspotEnd; ++k) {
										this.isHotspot[k] = (char)(this.isHotspot[k] | 2);
										if(2 == (lineAttr & 2)) {
											this.isHotspot[k] = (char)(this.isHotspot[k] | 1);
										}
									}
								}
							}

							// In button mode the hotspot is drawn from its first cell, which may
							// lie in an earlier run or row.
							if(!printing && segHotspot && this.currentShowURLsMode == 2 && (!this.noUnProtected || this.noUnProtected && 8 != (this.isHotspot[pos + hotspotBase - 1] & 8))) {
								int hotspotY;
								int hotspotX;
								if(hotspotStart != pos + hotspotBase - 1) {
									hotspotY = hotspotStart / this.numberOfColumns % this.numberOfRows * height;
									hotspotX = hotspotStart % this.numberOfColumns * width;
								} else {
									hotspotX = drawX;
									hotspotY = drawY;
								}

								this.drawHotspot(lineAttribute, segHotspotHighlight, graphics, text, hotspotStart - hotspotBase, pos - (hotspotStart - hotspotBase), hotspotX, hotspotY + ascent, segFg, segBg, segOpaque, width, height, ascent, segApl, printing, lineAttr, pos - (hotspotStart - hotspotBase));
							} else if(!segOpaque && segReverse) {
								this.drawTransReverseVideo(graphics, text, segStart, pos - segStart, drawX, drawY, segFg, segBg, width, height, ascent, segApl);
							} else if(lineAttribute) {
								this.renderLineAttributechars(graphics, text, segStart, pos - segStart, drawX, drawY + ascent, segFg, segBg, segOpaque, width, height, ascent, segApl, lineAttr);
							} else {
								this.HODDrawChars(graphics, text, segStart, pos - segStart, drawX, drawY + ascent, segFg, segBg, segOpaque, width, height, ascent, segApl, printing);
							}

							// A blink run ended by a change of blink or hotspot state is
							// registered so the blinker redraws it.
							if(!this.blinkUpdate && (blinkChanged || hotspotChanged) && segBlink) {
								this.addBlink(drawX, drawY, width, height, (pos - segStart) * width, startOffset + segStart, pos - segStart);
								if(blinkChanged) {
									segBlink = false;
									charBlink = false;
								}
							}

							segStart = pos;
							segRow = row;
							segCol = col;
						}

						// At the end of a row the run is drawn through the current cell inclusive,
						// so length is pos - segStart + 1.
						if(endOfRow) {
							// draw the run up to and including the current character
							drawX = segCol * width;
							drawY = segRow * height;
							if(!this.rasterFont && charOpaque) {
								graphics.setColor(bg);
								graphics.fillRect(drawX, drawY, (col - segCol + 1) * width, height);
								graphics.setColor(fg);
								lineChanged = true;
							} else if(image != null && !this.isJava2PrintScreen(printing)) {
								graphics.drawImage(image, drawX, drawY, drawX + (col - segCol + 1) * width, drawY + height, drawX, drawY, drawX + (col - segCol + 1) * width, drawY + height, null);
								graphics.setColor(fg);
							}

							if(hotspot) {
								hotspotStart = this.findHotspotStart(pos + hotspotBase);
								int hotspotEnd = this.findHotspotEnd(pos + hotspotBase);
								if(lineAttribute && 1 != (lineAttr & 1)) {
									for(int k = hotspotStart; k <= hotspotEnd; ++k) {
										this.isHotspot[k] = (char)(this.isHotspot[k] | 2);
										if(2 == (lineAttr & 2)) {
											this.isHotspot[k] = (char)(this.isHotspot[k] | 1);
										}
									}
								}
							}

							if(!printing && hotspot && this.currentShowURLsMode == 2 && (!this.noUnProtected || this.noUnProtected && 8 != (this.isHotspot[pos + hotspotBase] & 8))) {
								int hotspotY;
								int hotspotX;
								if(hotspotStart != pos + hotspotBase) {
									hotspotY = hotspotStart / this.numberOfColumns % this.numberOfRows * height;
									hotspotX = hotspotStart % this.numberOfColumns * width;
								} else {
									hotspotX = drawX;
									hotspotY = drawY;
								}

								this.drawHotspot(lineAttribute, hotspotHighlight, graphics, text, hotspotStart - hotspotBase, pos - (hotspotStart - hotspotBase) + 1, hotspotX, hotspotY + ascent, fg, bg, charOpaque, width, height, ascent, apl, printing, lineAttr, pos - (hotspotStart - hotspotBase));
							} else if(!charOpaque && reverse) {
								this.drawTransReverseVideo(graphics, text, segStart, pos - segStart + 1, drawX, drawY, fg, bg, width, height, ascent, apl);
							} else if(lineAttribute) {
								this.renderLineAttributechars(graphics, text, segStart, pos - segStart, drawX, drawY + ascent, fg, bg, charOpaque, width, height, ascent, apl, lineAttr);
							} else {
								this.HODDrawChars(graphics, text, segStart, pos - segStart + 1, drawX, drawY + ascent, fg, bg, charOpaque, width, height, ascent, apl, printing);
							}

							if(!this.blinkUpdate && segBlink) {
								this.addBlink(blinkX, drawY, width, height, (pos - blinkSegStart + 1) * width, blinkSegStart + startOffset, pos - blinkSegStart + 1);
								charBlink = false;
							}

							// The next run starts after this cell.
							segStart = pos + 1;
						}

						// The current cell's state becomes the run state for the cells that
						// follow.
						segFg = fg;
						segBg = bg;
						segOpaque = charOpaque;
						segReverse = reverse;
						segBlink = charBlink;
						segApl = apl;
						segHotspot = hotspot;
						segHotspotHighlight = hotspotHighlight;
					}

					// Wrapping to column 0 of the next row starts a new run.
					++col;
					if(col == this.numberOfColumns) {
						++row;
						segRow = row;
						col = 0;
						segCol = 0;
						newRow = true;
					}

					--remaining;
					++pos;
				}

				// The dirty band ends at the bottom of the last row drawn, which updateScreen
				// repaints.
				this.endDirtyY = drawY + height;
				this.rasterFont = savedRasterFont;
				if(printing) {
					this.rfapl = this.rfaplsav;
				}

				// Underlines, column separators, grid lines and hotspot underlines are drawn over
				// the text once all runs are done.
				this.drawSpecialAttributes(update, graphics, printing);
				if(!this.blinkUpdate) {
					this.changeCursor(true, false);
					if(blinkEnabled) {
						this.startBlink();
					}

					this.blinkWasOn = blinkEnabled;
				}
			}
		}
	}

	/**
	 * Returns the printing flag unchanged; subclasses may override it.
	 */
	protected boolean isJava2PrintScreen(boolean printing) {
		return printing?true:false;
	}

	/**
	 * Draws reverse text without an opaque background: the run is drawn into a temporary image,
	 * which is passed through a TransparentColorFilter built from the foreground color before
	 * being drawn at (x, y).
	 */
	protected void drawTransReverseVideo(Graphics graphics, char[] text, int start, int length, int x, int y, Color fg, Color bg, int charWidth, int charHeight, int ascent, boolean apl) {
		Image image = this.createImage(length * charWidth, charHeight);
		Graphics imageGraphics = image.getGraphics();
		if(!this.rasterFont) {
			imageGraphics.setColor(bg);
			imageGraphics.fillRect(0, 0, length * charWidth, charHeight);
			imageGraphics.setColor(fg);
		}

		this.HODDrawChars(imageGraphics, text, start, length, 0, ascent, fg, bg, true, charWidth, charHeight, ascent, apl, false);
		TransparentColorFilter filter = new TransparentColorFilter(fg);
		graphics.drawImage(this.createImage(new FilteredImageSource(image.getSource(), filter)), x, y, length * charWidth, charHeight, null);
		imageGraphics.dispose();
	}

	/**
	 * Draws a hotspot as a button by setting one of the two button flags around a call to
	 * HODDrawChars and clearing it afterwards; lines with a line attribute go to
	 * renderLineAttributechars instead.
	 */
	protected void drawHotspot(boolean lineAttribute, boolean lowered, Graphics graphics, char[] text, int start, int length, int x, int y, Color fg, Color bg, boolean opaque, int charWidth, int charHeight, int ascent, boolean apl, boolean printing, char lineAttr, int lineLength) {
		if(lowered) {
			this.styleHotspotLowered = true;
		} else {
			this.styleHotspotRaised = true;
		}

		if(!lineAttribute) {
			StringBuffer buffer = new StringBuffer();
			int dbcsCount = 0;

			for(int k = start; k < start + length; ++k) {
				char c = text[k];
				buffer.append(c);
				// A DBCS character occupies two cells, so its second cell is skipped and counted.
				// Example: three cells holding one DBCS character and one SBCS character give two
				// characters plus one NUL pad, three in all.
				if(CodePage.IsDBCSChar(c, this.codePageString)) {
					++dbcsCount;
					++k;
				}
			}

			String padding = new String(new char[dbcsCount]);
			buffer.append(padding);
			this.HODDrawChars(graphics, buffer.toString().toCharArray(), 0, buffer.length(), x, y, fg, bg, opaque, charWidth, charHeight, ascent, apl, printing);
		} else {
			this.renderLineAttributechars(graphics, text, start, lineLength, x, y, fg, bg, opaque, charWidth, charHeight, ascent, apl, lineAttr);
		}

		if(lowered) {
			this.styleHotspotLowered = false;
		} else {
			this.styleHotspotRaised = false;
		}

	}

	/**
	 * Rebuilds hotspot flags from the current screen text, unless the redraw was started by the
	 * mouse handlers (doURLHighlight) or URLs are disabled.
	 */
	protected void findHotSpots(ECLPSUpdate update) {
		// marks text that looks like a URL as a hotspot
		if(!this.doURLHighlight && this.ps != null && this.currentShowURLsMode != 0) {
			this.prevIsHotspot = this.isHotspot;
			int size = this.ps.GetSize();
			int clearStart;

			// Clearing starts at the first cell of a hotspot that covers the update start, so a
			// partly changed URL is found again as a whole.
			for(clearStart = update.GetStart() - 1; clearStart > 0 && 32 == (this.isHotspot[clearStart - 1] & 32); --clearStart) {
				;
			}

			// In DBCS sessions the copy is limited to the array length when the remaining cells
			// would exceed it.
			if(this.aCodePage.IsDBCSsession() && size - clearStart > this.isHotspot.length) {
				System.arraycopy(emptyHotspots, 0, this.isHotspot, clearStart, this.isHotspot.length);
			} else {
				System.arraycopy(emptyHotspots, 0, this.isHotspot, clearStart, size - clearStart);
			}

			int found = 0;
			this.oldNumHotSpots = this.numHotSpots;
			this.numHotSpots = 0;
			// When scrolled back into history the text is offset by the history rows times the
			// column count, and the flags are written at that offset.
			int historyOffset = this.ps.getHistoryViewPos() * -1 * this.numberOfColumns;
			if(historyOffset >= size) {
				return;
			}

			try {
				char[] buffer = new char[size - historyOffset + 1];
				String screenText = this.ps.getString();
				char[] chars = screenText.toCharArray();
				String lower = screenText.toLowerCase();
				// URL scans stop at the last character but one.
				int last = chars.length - 2;
				ECLFieldList fieldList = this.ps.GetFieldList();
				String[] prefixes = new String[]{"www.", "w3.", "ftp.", "http:", "mailto:", "file:", "ftp:", "gopher:"};

				// found is -1 when one prefix is exhausted, and indexOf treats a negative start as
				// 0, so each prefix search begins at the start of the text.
				for(int p = 0; p < prefixes.length; ++p) {
					do {
						found = lower.indexOf(prefixes[p], found);
						if(found != -1) {
							int urlStart = found;
							int urlEnd;

							// A URL extends from its prefix to the next space or double quote.
							for(urlEnd = found + prefixes[p].length(); urlEnd != last && chars[urlEnd] != ' ' && chars[urlEnd] != '"'; ++urlEnd) {
								;
							}

							// Trailing spaces, quotes, brackets and punctuation are trimmed from
							// the end.
							while(urlEnd > urlStart && (chars[urlEnd] == ' ' || chars[urlEnd] == '"' || chars[urlEnd] == '(' || chars[urlEnd] == ')' || chars[urlEnd] == '<' || chars[urlEnd] == '>' || chars[urlEnd] == ':' || chars[urlEnd] == ';' || chars[urlEnd] == ',' || chars[urlEnd] == '\'' || chars[urlEnd] == '.')) {
								--urlEnd;
							}

							if(urlEnd - urlStart > 3) {
								new String(chars, urlStart, urlEnd - urlStart + 1);

								for(int k = urlStart; k <= urlEnd; ++k) {
									chars[k] = ' ';
								}

								this.ps.ConvertPosToRow(urlStart + historyOffset + 1);
								this.ps.ConvertPosToCol(urlStart + historyOffset + 1);
								boolean unprotected = false;
								// Counts hotspot cells, not URLs; updateOffScreen compares this
								// count with the previous one.
								this.numHotSpots += urlEnd - urlStart + 1;

								for(int k = urlStart + historyOffset; k <= urlEnd + historyOffset; ++k) {
									this.isHotspot[k] = (char)(this.isHotspot[k] | 32);
									// If any cell of the URL lies in an unprotected field, the
									// whole URL is flagged UNPROTECTED so it can be hidden as a
									// unit.
									if(!fieldList.FindField(k + 1).isProtected()) {
										unprotected = true;
									}
								}

								if(unprotected) {
									for(int k = urlStart + historyOffset; k <= urlEnd + historyOffset; ++k) {
										this.isHotspot[k] = (char)(this.isHotspot[k] | 8);
									}
								}
							}

							++found;
						}
					} while(found != -1);
				}

			} catch (ECLErr err) {
				err.printStackTrace();
			}
		}
	}

	/**
	 * Draws per-cell decorations over the text: separator ticks, underlines, grid lines, styling
	 * of unprotected fields and hotspot underlines. Positions come from the presentation-space
	 * index, so the update may start anywhere.
	 */
	protected void drawSpecialAttributes(ECLPSUpdate update, Graphics graphics, boolean printing) {
		int x = 0;
		int y = 0;
		int remaining = update.GetLength();
		int idx = 0;
		int row = 0;
		int col = 0;
		int psPos = update.GetStart() - 1;
		char[] colorAttrs = update.GetColorAttributes();
		char[] exfield = update.GetExfield();
		char[] fieldAttrs = update.GetField();
		boolean inStyledField = false;
		boolean styledFieldStarted = false;
		char[] grid = update.GetGrid();
		short gridAttr = 0;
		boolean lineAttribute = false;
		int hotspotBase = psPos;
		Color blinkFg = null;
		Color blinkBg = null;
		// An update starting after position 0 starts in styling state, so its first non-attribute
		// cell is styled; at position 0 the field at the event start decides.
		if(psPos != 0) {
			styledFieldStarted = true;
		} else {
			try {
				ECLPS eventPS = this._psevent.getPS();
				ECLFieldList fieldList = eventPS.GetFieldList();
				ECLField field = fieldList.FindField(this._psevent.getStart() + psPos);
				if(!field.IsProtected() && (field.IsDisplay() && this.unProtectedDisplay || !field.IsDisplay() && this.unProtectedNonDisplay)) {
					styledFieldStarted = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				styledFieldStarted = false;
			}
		}

		if(this.blinkRemapModel != null) {
			if(this.blinkRemapModel.getState() == BlinkRemapModel.OFF_MAPPED_COLOR) {
				blinkFg = this.blinkRemapModel.getColor(true);
				blinkBg = this.blinkRemapModel.getColor(false);
			}
		}

		int charWidth;
		int height;
		int ascent;
		if(printing) {
			FontMetrics metrics = this.getFontMetrics(graphics.getFont());
			charWidth = metrics.charWidth(' ');
			height = metrics.getHeight();
			ascent = metrics.getAscent();
			int gap = metrics.getDescent() + metrics.getLeading();
			if(height != ascent + gap) {
				ascent = height - gap;
			}

			graphics.setColor(Color.black);
		} else {
			charWidth = this.sx;
			height = this.sy;
			ascent = this.ascent;
		}

		// cells that already carry a hotspot underline
		boolean[][] underlined = new boolean[this.numberOfColumns][this.numberOfRows];

		for(int c = 0; c < this.numberOfColumns; ++c) {
			for(int r = 0; r < this.numberOfRows; ++r) {
				underlined[c][r] = false;
			}
		}

		while(remaining > 0) {
			// Undoes the doubled width of the previous line before reading the line attribute of
			// this cell.
			if(lineAttribute) {
				charWidth /= 2;
			}

			lineAttribute = this.isLineAttribute(exfield, idx);
			if(lineAttribute) {
				charWidth *= 2;
			}

			char ext = exfield[idx];
			char fieldAttr = fieldAttrs[idx];
			// A field attribute cell ends styling; for unprotected fields the next cell starts
			// styling when the display or non-display option matching the attribute bits is set.
			if(fieldAttr != 0) {
				styledFieldStarted = false;
				inStyledField = false;
				if(32 != (fieldAttr & 32)) {
					if(this.unProtectedDisplay && 12 != (fieldAttr & 12)) {
						styledFieldStarted = true;
					}

					if(this.unProtectedNonDisplay && 12 == (fieldAttr & 12)) {
						styledFieldStarted = true;
					}
				}
			} else if(styledFieldStarted) {
				styledFieldStarted = false;
				inStyledField = true;
			}

			if(grid != null) {
				gridAttr = (short)grid[idx];
			}

			int screenCells = this.numberOfRows * this.numberOfColumns;
			// The cell position is only computed when some decoration is drawn for the cell.
			if(16 == (ext & 16) || 32 == (ext & 32) && 8 == (ext & 8) || (gridAttr & 13) > 0 || inStyledField) {
				row = psPos / this.numberOfColumns % this.numberOfRows;
				col = psPos % this.numberOfColumns;
				x = col * charWidth;
				y = row * height + ascent;
			}

			if(16 == (ext & 16)) {
				if(!printing) {
					graphics.setColor(64 == (ext & 64) && blinkFg != null?blinkFg:Color.white);
				}

				// Draws a two-pixel tick at the right edge of the cell near its bottom.
				graphics.drawLine(x + charWidth - 1, y - ascent + height - 2, x + charWidth - 1, y - ascent + height - 1);
			}

			// Underline styling is skipped on hotspots drawn as buttons, since the button covers
			// the cell.
			if(32 != (this.isHotspot[idx + hotspotBase] & 32) || this.currentShowURLsMode != 2 || this.noUnProtected && (!this.noUnProtected || 8 == (this.isHotspot[idx + hotspotBase] & 8))) {
				if(32 == (ext & 32) && 8 == (ext & 8)) {
					if(!printing) {
						if(128 == (ext & 128)) {
							graphics.setColor(64 == (ext & 64) && blinkBg != null?blinkBg:this.extractBgColor(colorAttrs[idx]));
						} else {
							graphics.setColor(64 == (ext & 64) && blinkFg != null?blinkFg:this.extractFgColor(colorAttrs[idx]));
						}
					}

					if(!underlined[col][row]) {
						graphics.drawLine(x, y - ascent + height - 2, x + charWidth, y - ascent + height - 2);
					}
				}

				if(this.StyleUnderline && inStyledField) {
					if(!printing) {
						if(128 == (ext & 128)) {
							graphics.setColor(64 == (ext & 64) && blinkBg != null?blinkBg:this.extractBgColor(colorAttrs[idx]));
						} else {
							graphics.setColor(64 == (ext & 64) && blinkFg != null?blinkFg:this.extractFgColor(colorAttrs[idx]));
						}
					}

					graphics.drawLine(x, y - ascent + height - 2, x + charWidth, y - ascent + height - 2);
				}

				if(this.StyleUnderdot && inStyledField) {
					if(!printing) {
						if(128 == (ext & 128)) {
							graphics.setColor(64 == (ext & 64) && blinkBg != null?blinkBg:this.extractBgColor(colorAttrs[idx]));
						} else {
							graphics.setColor(64 == (ext & 64) && blinkFg != null?blinkFg:this.extractFgColor(colorAttrs[idx]));
						}
					}

					graphics.drawLine(x + charWidth / 2, y - ascent + height - 2, x + charWidth / 2, y - ascent + height - 2);
				}
			}

			if((gridAttr & 13) > 0) {
				boolean lastRow;
				if(!printing) {
					// Bottom grid lines are left out on the last row, from one cell before it, on
					// screen only.
					lastRow = psPos >= screenCells - this.numberOfColumns - 1 && psPos < screenCells;
				} else {
					lastRow = false;
				}

				if(!printing) {
					graphics.setColor(64 == (ext & 64) && blinkFg != null?blinkFg:customBlue);
				}

				if((gridAttr & 8) > 0) {
					graphics.drawLine(x, y - ascent, x, y - ascent + height - 1);
				}

				if((gridAttr & 4) > 0) {
					graphics.drawLine(x, y - ascent - 1, x + charWidth, y - ascent - 1);
				}

				if(!lastRow && (gridAttr & 1) > 0) {
					graphics.drawLine(x, y - ascent + height - 1, x + charWidth, y - ascent + height - 1);
				}

				if(col > this.numberOfColumns - 1) {
					x = 0;
					y = (row + 1) % this.numberOfRows * height + ascent;
					if((gridAttr & 8) > 0) {
						graphics.drawLine(x, y - ascent, x, y - ascent + height - 1);
					}

					if((gridAttr & 4) > 0) {
						graphics.drawLine(x, y - ascent - 1, x + charWidth, y - ascent - 1);
					}

					if(!lastRow && (gridAttr & 1) > 0) {
						graphics.drawLine(x, y - ascent + height - 1, x + charWidth, y - ascent + height - 1);
					}
				}
			}

			// In underline mode, hotspot cells get a white line when highlighted and gray
			// otherwise; cells flagged TOPDWDH are skipped.
			if(32 == (this.isHotspot[idx + hotspotBase] & 32) && this.currentShowURLsMode == 1 && (!this.noUnProtected || this.noUnProtected && 8 != (this.isHotspot[idx + hotspotBase] & 8)) && !printing && 1 != (this.isHotspot[idx + hotspotBase] & 1)) {
				row = psPos / this.numberOfColumns % this.numberOfRows;
				col = this.getHotspotCurrentCol(update, idx, psPos);
				x = col * charWidth;
				y = row * height + ascent;
				if(16 == (this.isHotspot[idx + hotspotBase] & 16)) {
					graphics.setColor(Color.white);
				} else {
					graphics.setColor(Color.gray);
				}

				// A true result means the line went to the mirrored column, so that column is
				// marked underlined.
				if(this.drawHotspotUnderline(graphics, x, y - ascent + height - 2, x + charWidth, y - ascent + height - 2)) {
					underlined[this.numberOfColumns - col - 1][row] = true;
				} else {
					underlined[col][row] = true;
				}
			}

			++psPos;
			--remaining;
			++idx;
		}

	}

	/**
	 * Returns the graphics colors of a 3270 color model, which follow its basic and extended
	 * attribute colors in fgColors; other models give null.
	 */
	private Color[] colorMapArray() {
		if(this.colorRemapModel != null && this.colorRemapModel instanceof ColorRemapModel3270) {
			ColorRemapModel3270 model = (ColorRemapModel3270)this.colorRemapModel;
			Color[] colors = new Color[ColorRemapModel3270.graphicsAttributes.length];
			int offset = ColorRemapModel3270.basicAttributes.length + ColorRemapModel3270.extendedAttributes.length;

			for(int k = 0; k < colors.length; ++k) {
				colors[k] = model.fgColors[k + offset];
			}

			return colors;
		} else {
			return null;
		}
	}

	/**
	 * Looks up a color attribute in the remap model's table; a color remap model must be set
	 * before any drawing.
	 */
	protected final Color extractFgColor(char attr) {
		return this.colorRemapModel.fgColors[attr];
	}

	protected final Color extractBgColor(char attr) {
		return this.colorRemapModel.bgColors[attr];
	}

	/**
	 * Uses the first background color only when the first four background colors share the same
	 * RGB value, otherwise black.
	 */
	protected Color getScreenBackgroundColor() {
		Color[] colors = this.colorRemapModel.getColorMapArray(false);
		return colors[0].getRGB() == colors[1].getRGB() && colors[1].getRGB() == colors[2].getRGB() && colors[2].getRGB() == colors[3].getRGB()?colors[0]:Color.black;
	}

	/**
	 * Draws a run with the first matching font: the user raster font, the 3270 raster font or its
	 * APL variant, the APL raster font for APL cells, or the AWT font. Raster fonts draw from the
	 * top of the cell, so they get y - ascent while the AWT font draws at the baseline y.
	 */
	public void HODDrawChars(Graphics graphics, char[] text, int start, int length, int x, int y, Color fg, Color bg, boolean opaque, int charWidth, int charHeight, int ascent, boolean apl, boolean printing) {
		if(this.isSetRasterFont() && this.rasterFont) {
			this.rfEx.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
		} else if(this.rasterFont) {
			if(apl && this.rfapl != null) {
				this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
			} else {
				this.rf.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
			}
		} else if(apl && this.rfapl != null) {
			this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
		} else {
			graphics.drawChars(text, start, length, x, y);
		}

		// With 3D styling, unprotected fields of the styled kinds are covered with a filled box in
		// background3DColour and a 3D border, and their text is drawn again from the field itself;
		// other fields are redrawn normally. Printing moves raster boxes down by the cell height
		// minus ascent.
		if(this.Style3DRaised || this.Style3DLowered) {
			int rasterYOffset = 0;
			int descentOffset = this.descent;
			if(printing) {
				rasterYOffset = charHeight - ascent;
				descentOffset = 0;
			}

			Color oldColor = graphics.getColor();
			Color fill3D = this.background3DColour;

			try {
				int pos = start;
				ECLPS eventPS = this._psevent.getPS();
				ECLFieldList fieldList = eventPS.GetFieldList();
				ECLField field;

				for(; pos < start + length; pos = field.GetEnd() + 1) {
					field = fieldList.FindField(this._psevent.getStart() + pos);
					if(!field.IsProtected() && (field.IsDisplay() && this.unProtectedDisplay || !field.IsDisplay() && this.unProtectedNonDisplay)) {
						char[] fieldText = new char[field.GetLength() + 1];
						field.GetString(fieldText, field.GetLength() + 1);
						boolean more = true;
						int offset = 0;
						int col = field.GetStartCol() - 1;
						int row = field.GetStartRow() - 1;
						int left = field.GetLength();
						int chunk = left;

						// draw the field one screen row at a time
						while(more) {
							// Fields that wrap are drawn one row at a time. Example on 80 columns:
							// a 10-cell field starting at column 74 (0-based) draws 6 cells, then
							// 4 on the next row.
							if(col + left > this.numberOfColumns) {
								chunk = this.numberOfColumns - col;
								left -= chunk;
							} else {
								more = false;
							}

							if(this.rasterFont) {
								graphics.setColor(fill3D);
								graphics.fillRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight);
								if(this.Style3DLowered) {
									graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, false);
								}

								if(this.Style3DRaised) {
									graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, true);
								}

								graphics.setColor(oldColor);
							} else {
								graphics.setColor(fill3D);
								graphics.fillRect(col * charWidth, row * charHeight + ascent - charHeight + descentOffset, charWidth * chunk, charHeight - 1);
								if(this.Style3DLowered) {
									graphics.draw3DRect(col * charWidth, row * charHeight + ascent - charHeight + descentOffset, charWidth * chunk, charHeight - 1, false);
								}

								if(this.Style3DRaised) {
									graphics.draw3DRect(col * charWidth, row * charHeight + ascent - charHeight + descentOffset, charWidth * chunk, charHeight - 1, true);
								}

								graphics.setColor(oldColor);
							}

							// Non-display fields keep only their box, without text.
							if(field.IsDisplay()) {
								if(this.rasterFont) {
									if(this.isSetRasterFont()) {
										this.rfEx.drawChars(fieldText, offset, chunk, col * charWidth, row * charHeight + rasterYOffset, fill3D, fg, opaque, graphics);
									} else if(apl && this.rfapl != null) {
										this.rfapl.drawChars(fieldText, offset, chunk, col * charWidth, row * charHeight + rasterYOffset, fill3D, fg, opaque, graphics);
									} else {
										this.rf.drawChars(fieldText, offset, chunk, col * charWidth, row * charHeight + rasterYOffset, fill3D, fg, opaque, graphics);
									}

									graphics.setColor(fill3D);
									if(this.Style3DLowered) {
										graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, false);
									}

									if(this.Style3DRaised) {
										graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, true);
									}

									graphics.setColor(oldColor);
								} else if(apl && this.rfapl != null) {
									this.rfapl.drawChars(fieldText, offset, chunk, col * charWidth, row * charHeight + rasterYOffset, fill3D, fg, opaque, graphics);
									graphics.setColor(fill3D);
									if(this.Style3DLowered) {
										graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, false);
									}

									if(this.Style3DRaised) {
										graphics.draw3DRect(col * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, true);
									}

									graphics.setColor(oldColor);
								} else {
									graphics.drawChars(fieldText, offset, chunk, col * charWidth, row * charHeight + ascent);
								}
							}

							offset += chunk;
							col = 0;
							++row;
							chunk = left;
						}
					} else if(this.rasterFont) {
						if(this.isSetRasterFont()) {
							this.rfEx.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
						} else if(apl && this.rfapl != null) {
							this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
						} else {
							this.rf.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
						}
					} else if(apl && this.rfapl != null) {
						this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
					} else {
						graphics.drawChars(text, start, length, x, y);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}

		// Button hotspots are drawn as light gray 3D boxes with black text, one row at a time from
		// the cell under (x, y); adjustRTL lets subclasses mirror the column.
		if(this.styleHotspotRaised || this.styleHotspotLowered) {
			int rasterYOffset = 0;
			int descentOffset = this.descent;
			if(printing) {
				rasterYOffset = charHeight - ascent;
				descentOffset = 0;
			}

			Color oldColor = graphics.getColor();

			try {
				if(this.styleHotspotRaised || this.styleHotspotLowered) {
					char[] chars = text;
					boolean more = true;
					int offset = start;
					Point rowCol = this.getRowCol(x, y);
					int row = rowCol.y - 1;
					int col = rowCol.x - 1;
					int left = length;
					int chunk = left;
					int drawCol = this.adjustRTL(col);

					// draw the hotspot as a button, one screen row at a time
					while(more) {
						if(drawCol + left > this.numberOfColumns) {
							chunk = this.numberOfColumns - drawCol;
							left -= chunk;
						} else {
							more = false;
						}

						if(this.rasterFont) {
							graphics.setColor(Color.lightGray);
							if(this.styleHotspotLowered) {
								graphics.fill3DRect(drawCol * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, false);
							}

							if(this.styleHotspotRaised) {
								graphics.fill3DRect(drawCol * charWidth, row * charHeight + rasterYOffset, charWidth * chunk, charHeight, true);
							}

							graphics.setColor(oldColor);
						} else {
							graphics.setColor(Color.lightGray);
							if(this.styleHotspotLowered) {
								graphics.fill3DRect(drawCol * charWidth, row * charHeight + ascent + 1 - charHeight + descentOffset, charWidth * chunk, charHeight - 1, false);
							}

							if(this.styleHotspotRaised) {
								graphics.fill3DRect(drawCol * charWidth, row * charHeight + ascent + 1 - charHeight + descentOffset, charWidth * chunk, charHeight - 1, true);
							}

							graphics.setColor(oldColor);
						}

						if(this.rasterFont) {
							if(apl && this.rfapl != null) {
								this.rfapl.drawChars(chars, offset, chunk, drawCol * charWidth, row * charHeight + rasterYOffset, Color.lightGray, Color.black, false, graphics);
							} else {
								this.rf.drawChars(chars, offset, chunk, drawCol * charWidth, row * charHeight + rasterYOffset, Color.lightGray, Color.black, false, graphics);
							}
						} else if(apl && this.rfapl != null) {
							this.rfapl.drawChars(chars, offset, chunk, drawCol * charWidth, row * charHeight + rasterYOffset, Color.lightGray, Color.black, false, graphics);
						} else {
							graphics.setColor(Color.black);
							graphics.drawChars(chars, offset, chunk, drawCol * charWidth, row * charHeight + ascent);
							graphics.setColor(oldColor);
						}

						offset += chunk;
						drawCol = 0;
						++row;
						chunk = left;
					}

					return;
				}

				if(this.rasterFont) {
					if(apl && this.rfapl != null) {
						this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
					} else {
						this.rf.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
					}
				} else if(apl && this.rfapl != null) {
					this.rfapl.drawChars(text, start, length, x, y - ascent, bg, fg, opaque, graphics);
				} else {
					graphics.drawChars(text, start, length, x, y);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}

	}

	public void setUnProtectedDisplay(boolean unProtectedDisplay) {
		this.unProtectedDisplay = unProtectedDisplay;
	}

	public boolean isUnProtectedDisplay() {
		return this.unProtectedDisplay;
	}

	public void setStyleUnderline(boolean styleUnderline) {
		this.StyleUnderline = styleUnderline;
	}

	public boolean isStyleUnderline() {
		return this.StyleUnderline;
	}

	public void setUnProtectedNonDisplay(boolean unProtectedNonDisplay) {
		this.unProtectedNonDisplay = unProtectedNonDisplay;
	}

	public boolean isUnProtectedNonDisplay() {
		return this.unProtectedNonDisplay;
	}

	public void setStyleUnderdot(boolean styleUnderdot) {
		this.StyleUnderdot = styleUnderdot;
	}

	public boolean isStyleUnderdot() {
		return this.StyleUnderdot;
	}

	public void setStyle3DRaised(boolean style3DRaised) {
		this.Style3DRaised = style3DRaised;
	}

	public boolean isStyle3DRaised() {
		return this.Style3DRaised;
	}

	public void setStyle3DLowered(boolean style3DLowered) {
		this.Style3DLowered = style3DLowered;
	}

	public boolean isStyle3DLowered() {
		return this.Style3DLowered;
	}

	public void setBackground3DColour(Color background3DColour) {
		this.background3DColour = background3DColour;
	}

	public Color getBackground3DColour() {
		return this.background3DColour;
	}

	/**
	 * Hides or shows the cursor. Normal calls disable blinker requests until the cursor is shown
	 * again, so a blinker call returns true without drawing while the cursor is hidden for a
	 * redraw.
	 */
	protected boolean changeCursor(boolean show, boolean fromBlinker) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				String source;
				if(fromBlinker) {
					source = "blinker";
					if(!this.blinkCursor) {
						return true;
					}
				} else {
					source = "normal";
					this.blinkCursor = false;
				}

				if(show) {
					this.showCursor(source);
					this.blinkCursor = true;
				} else {
					this.hideCursor(source);
				}

				return false;
			}
		}
	}

	/**
	 * cursorOff keeps hide and show paired, so the XOR cursor is never drawn twice in the same
	 * state; the rule is toggled with it.
	 */
	private void hideCursor(String source) {
		if(!this.cursorOff) {
			this.cursorOff = true;
			this.paintCursor(source);
			if(this.ruleVisible) {
				this.drawRule();
			}

		}
	}

	private void showCursor(String source) {
		if(this.cursorOff) {
			this.cursorOff = false;
			this.paintCursor(source);
			if(this.ruleVisible) {
				this.drawRule();
			}

		}
	}

	/**
	 * XORs the cursor block over the cell and repaints that area. The block runs from cursorHeight
	 * (less cursorVerShift) to the bottom of the cell; example with sy 16, an underline cursor
	 * with cursorHeight 14 covers the last 2 pixel rows.
	 */
	protected void paintCursor(String source) {
		if(this.cursorVisible) {
			int charWidth;
			if(this.isLineAttribute(this.cursorCol, this.cursorRow)) {
				charWidth = this.sx * 2;
			} else {
				charWidth = this.sx;
			}

			int x = (this.cursorCol - 1) * charWidth;
			int y = (this.cursorRow - 1) * this.sy + this.cursorHeight - this.cursorVerShift;
			int width;
			// The cursor spans two cells on the second half of a DBCS character; this class
			// reports none.
			if(this.isDBCS2ndChar(this.cursorCol, this.cursorRow)) {
				width = charWidth * 2;
			} else {
				width = charWidth;
			}

			int height = this.sy - this.cursorHeight;
			// the cursor is drawn in XOR mode, so drawing it again removes it
			this.offscreen.setColor(Color.white);
			this.offscreen.setXORMode(this.color_bg);
			this.offscreen.fillRect(x, y, width, height);
			this.offscreen.setPaintMode();
			if((this.noXUnits > 0 || this.noYUnits > 0) == true) {
				this.repaint();
			} else {
				this.repaint(0L, x, y, width, height);
			}

		}
	}

	protected int getXRulePosition() {
		return (this.cursorCol - 1) * this.sx;
	}

	/**
	 * XORs a crosshair through the cursor cell: a vertical line at its left edge, moved to x 1 in
	 * the first column so it stays visible, and a horizontal line along its bottom row.
	 */
	private void drawRule() {
		int ruleX = this.getXRulePosition();
		if(ruleX == 0) {
			++ruleX;
		}

		int ruleY = (this.cursorRow - 1) * this.sy + this.sy - 1;
		this.offscreen.setColor(Color.green);
		this.offscreen.setXORMode(this.color_bg);
		this.offscreen.drawLine(ruleX, 0, ruleX, this.pixelHeight);
		this.offscreen.drawLine(0, ruleY, this.pixelWidth, ruleY);
		this.offscreen.setPaintMode();
		if((this.noXUnits > 0 || this.noYUnits > 0) == true) {
			this.repaint();
		} else {
			this.repaint(0L, ruleX, 0, ruleX, this.pixelHeight);
			this.repaint(0L, 0, ruleY, this.pixelWidth, ruleY);
		}

	}

	/**
	 * The cursor is hidden before the flag flips so the old rule state is erased by the hide and
	 * the new one drawn by the show.
	 */
	void toggleRule() {
		this.changeCursor(false, false);
		this.ruleVisible = !this.ruleVisible;
		this.changeCursor(true, false);
	}

	void setRule(boolean visible) {
		// Toggles only when the current state differs from the requested one.
		if(this.ruleVisible == !visible) {
			this.toggleRule();
		}

	}

	/**
	 * Leaving insert mode restores the shape saved in oldCursor.
	 */
	void setInsertCursor(boolean insert) {
		if(insert) {
			this.setCursorType((short)4);
		} else {
			this.setCursorType(this.oldCursor);
		}

	}

	/**
	 * Sets cursorHeight, the offset of the cursor's top in the cell: 0 for a full block, near the
	 * cell bottom for an underline, half the cell for insert. BOUND and NOBOUND only set or clear
	 * the vertical shift, and any other value gives a full block without changing the recorded
	 * shape.
	 */
	protected void setCursorType(short type) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				if(!this.cursorOff) {
					this.changeCursor(false, false);
				}

				switch(type) {
				case 1:
					this.cursorHeight = 0;
					this.currentCursor = 1;
					this.oldCursor = 1;
					break;
				case 2:
					this.currentCursor = 2;
					this.oldCursor = 2;
					if(this.rasterFont) {
						this.cursorHeight = this.sy - 2;
					} else if(this.leading == 0) {
						this.cursorHeight = this.ascent + this.descent - 2;
					} else {
						this.cursorHeight = this.ascent + this.descent;
					}

					// The underline is kept at least two pixels high.
					if(this.cursorHeight >= this.sy) {
						this.cursorHeight = this.sy - 2;
					}
					break;
				case 3:
				default:
					this.cursorHeight = 0;
					break;
				case 4:
					// Entering insert mode twice does not overwrite the saved shape with INSERT.
					if(this.currentCursor != 4) {
						this.oldCursor = this.currentCursor;
					}

					this.currentCursor = 4;
					this.cursorHeight = this.sy / 2;
					break;
				case 5:
					this.cursorVerShift = this.sy / 2;
					break;
				case 6:
					this.cursorVerShift = 0;
				}

				if(this.cursorSet) {
					this.changeCursor(true, false);
				}

			}
		}
	}

	/**
	 * Moves the cursor by erasing it at the old cell and drawing it at the new one; cursorSet
	 * enables blinking and setCursorType redraws.
	 */
	protected void setCursor(int cursorRow, int cursorCol) {
		this.changeCursor(false, false);
		this.cursorRow = cursorRow;
		this.cursorCol = cursorCol;
		this.changeCursor(true, false);
		this.cursorSet = true;
	}

	protected int getCursorRow() {
		return this.cursorRow;
	}

	protected int getCursorCol() {
		return this.cursorCol;
	}

	/**
	 * Updates the position only after the cursor has been placed once, and draws it only when show
	 * is set.
	 */
	void setCursor(int cursorRow, int cursorCol, boolean show) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				if(this.cursorSet) {
					this.cursorRow = cursorRow;
					this.cursorCol = cursorCol;
					if(show) {
						this.changeCursor(true, false);
					}

				}
			}
		}
	}

	/**
	 * Erases the XOR box, clears the selection, resets the drag anchor to the given point and
	 * tells listeners that nothing is selected.
	 */
	private void cancelDrag(int startDragX, int startDragY) {
		this.drawDragBox();
		this.startDragX = startDragX;
		this.startDragY = startDragY;
		this.startMarkX = -1;
		this.boxWidth = this.boxHeight = 0;
		this.dragBox = false;
		this.dragging = false;
		this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_UNSELECTED));
		this.repaint();
	}

	/**
	 * Rescales the box from the cell size it was laid out with to the current sx and sy, then
	 * draws it. Example: boxSX 8 and sx 10 move startBoxX 16 to 20.
	 */
	private void snapDragBox() {
		this.startBoxX = this.startBoxX / this.boxSX * this.sx;
		this.startBoxY = this.startBoxY / this.boxSY * this.sy;
		this.endBoxX = this.endBoxX / this.boxSX * this.sx;
		this.endBoxY = this.endBoxY / this.boxSY * this.sy;
		this.boxWidth = this.endBoxX - this.startBoxX;
		this.boxHeight = this.endBoxY - this.startBoxY;
		this.startDragX = this.startBoxX;
		this.startDragY = this.startBoxY;
		if(this.startMarkX >= 0) {
			this.startMarkX = this.startMarkX / this.boxSX * this.sx;
			this.startMarkY = this.startMarkY / this.boxSY * this.sy;
		}

		this.boxSX = this.sx;
		this.boxSY = this.sy;
		this.drawDragBox();
	}

	protected boolean isDoDrawBoxHandles() {
		return this.doDrawBoxHandles;
	}

	protected void setDoDrawBoxHandles(boolean doDrawBoxHandles) {
		if(this.dragBox) {
			this.snapDragBox();
			this.doDrawBoxHandles = doDrawBoxHandles;
			this.snapDragBox();
			this.repaint();
		} else {
			this.doDrawBoxHandles = doDrawBoxHandles;
		}

	}

	/**
	 * Rounds a pixel value to the nearest cell edge. Horizontally with sx 8, 13 has remainder 5
	 * above half 4 and becomes 16; vertically the threshold is lowered by a tenth of sy, so with
	 * sy 16, 20 has remainder 4 below 6 and becomes 16.
	 */
	private int snapToGrid(int value, boolean horizontal) {
		int cellSize = horizontal?this.sx:this.sy;
		int remainder = value % cellSize;
		int half = (cellSize + 1) / 2;
		if(!horizontal) {
			half = (int)((double)half - (double)this.sy * 0.1D);
		}

		return remainder <= half?value - remainder:value + (cellSize - remainder);
	}

	/**
	 * Snaps the box to cell edges and makes it the current selection. Ends come from the unsnapped
	 * start plus size, a zero-size box grows by a cell, and an end at the canvas edge is moved in
	 * one pixel so the outline stays visible; getSelected adds it back.
	 */
	protected void adjustDragBox() {
		this.drawDragBox();
		int oldStartX = this.startBoxX;
		int oldStartY = this.startBoxY;
		this.startBoxX = this.snapToGrid(this.startBoxX, true);
		this.startBoxY = this.snapToGrid(this.startBoxY, false);
		this.endBoxX = this.snapToGrid(oldStartX + this.boxWidth, true);
		this.endBoxY = this.snapToGrid(oldStartY + this.boxHeight, false);
		if(this.endBoxX == this.startBoxX) {
			if(this.startBoxX == this.pixelWidth) {
				this.startBoxX = this.pixelWidth - this.sx;
			} else {
				this.endBoxX += this.sx;
			}
		}

		if(this.endBoxY == this.startBoxY) {
			if(this.startBoxY == this.pixelHeight) {
				this.startBoxY = this.pixelHeight - this.sy;
			} else {
				this.endBoxY += this.sy;
			}
		}

		if(this.endBoxX == this.pixelWidth) {
			--this.endBoxX;
		}

		if(this.endBoxY == this.pixelHeight) {
			--this.endBoxY;
		}

		this.boxWidth = this.endBoxX - this.startBoxX;
		this.boxHeight = this.endBoxY - this.startBoxY;
		this.startDragX = this.startBoxX;
		this.startDragY = this.startBoxY;
		this.boxSX = this.sx;
		this.boxSY = this.sy;
		this.drawDragBox();
		this.dragBox = true;
		this.dragging = false;
		this.repaint();
	}

	/**
	 * Fills a 5 by 5 square centered on the point.
	 */
	private void drawHandle(int x, int y) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				int half = 2;
				this.offscreen.fillRect(x - half, y - half, 5, 5);
			}
		}
	}

	/**
	 * Draws the box and its eight handles in yellow XOR, so calling it a second time with the same
	 * coordinates erases it.
	 */
	protected void drawDragBox() {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				this.offscreen.setColor(Color.yellow);
				this.offscreen.setXORMode(this.color_bg);
				this.offscreen.drawRect(this.startBoxX, this.startBoxY, this.boxWidth, this.boxHeight);
				if(this.doDrawBoxHandles) {
					this.drawHandle(this.startBoxX, this.startBoxY);
					this.drawHandle(this.startBoxX, this.startBoxY + this.boxHeight);
					this.drawHandle(this.startBoxX + this.boxWidth, this.startBoxY);
					this.drawHandle(this.startBoxX + this.boxWidth, this.startBoxY + this.boxHeight);
					this.drawHandle(this.startBoxX + this.boxWidth / 2, this.startBoxY);
					this.drawHandle(this.startBoxX, this.startBoxY + this.boxHeight / 2);
					this.drawHandle(this.startBoxX + this.boxWidth, this.startBoxY + this.boxHeight / 2);
					this.drawHandle(this.startBoxX + this.boxWidth / 2, this.startBoxY + this.boxHeight);
				}

				this.offscreen.setPaintMode();
			}
		}
	}

	/**
	 * Spans the box between the drag anchor and the pointer clamped to the canvas, whichever side
	 * of the anchor the pointer is on.
	 */
	protected void handleDrag(int x, int y) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				if(x > this.pixelWidth) {
					x = this.pixelWidth - 1;
				}

				if(x < 0) {
					x = 0;
				}

				if(y > this.pixelHeight) {
					y = this.pixelHeight - 1;
				}

				if(y < 0) {
					y = 0;
				}

				this.drawDragBox();
				if(x < this.startDragX) {
					this.startBoxX = x;
					this.boxWidth = this.startDragX - x;
				} else {
					this.startBoxX = this.startDragX;
					this.boxWidth = x - this.startDragX;
				}

				if(y < this.startDragY) {
					this.startBoxY = y;
					this.boxHeight = this.startDragY - y;
				} else {
					this.startBoxY = this.startDragY;
					this.boxHeight = y - this.startDragY;
				}

				this.drawDragBox();
				this.repaint();
			}
		}
	}

	/**
	 * Returns the predefined AWT cursor for the box part under the point, within 5 pixels: NE (7),
	 * SE (5) and E (11) on the right edge, NW (6), SW (4) and W (10) on the left, N (8) and S (9)
	 * on the top and bottom, MOVE (13) inside, else the default pointer.
	 */
	private int getHandleAt(int x, int y) {
		// returns the predefined cursor type for the box part under the point
		if(this.doDrawBoxHandles) {
			if(x > this.endBoxX - 5 && x < this.endBoxX + 5) {
				if(y > this.startBoxY - 5 && y < this.startBoxY + 5) {
					return 7;
				}

				if(y > this.endBoxY - 5 && y < this.endBoxY + 5) {
					return 5;
				}

				if(y > this.startBoxY + 5 && y < this.endBoxY - 5) {
					return 11;
				}
			} else if(x > this.startBoxX - 5 && x < this.startBoxX + 5) {
				if(y > this.startBoxY - 5 && y < this.startBoxY + 5) {
					return 6;
				}

				if(y > this.endBoxY - 5 && y < this.endBoxY + 5) {
					return 4;
				}

				if(y > this.startBoxY + 5 && y < this.endBoxY - 5) {
					return 10;
				}
			} else if(x > this.startBoxX + 5 && x < this.endBoxX - 5) {
				if(y > this.startBoxY - 5 && y < this.startBoxY + 5) {
					return 8;
				}

				if(y > this.endBoxY - 5 && y < this.endBoxY + 5) {
					return 9;
				}
			}
		}

		return x >= this.startBoxX && x <= this.endBoxX && y >= this.startBoxY && y <= this.endBoxY?13:this.defaultPointer;
	}

	/**
	 * A negative x restores the default pointer; onBoxHandle records whether the pointer is on any
	 * box part, which mousePressed uses to start a resize or move.
	 */
	private void updateHandleCursor(int x, int y) {
		int oldPointer = this.currentPointer;
		if(x < 0) {
			this.currentPointer = this.defaultPointer;
		} else {
			this.currentPointer = this.getHandleAt(x, y);
		}

		if(oldPointer != this.currentPointer) {
			if(!this.useUserDefinedCursor) {
				this.screen.setCursor(Cursor.getPredefinedCursor(this.currentPointer));
			}

			if(this.currentPointer == this.defaultPointer) {
				this.onBoxHandle = false;
			} else {
				this.onBoxHandle = true;
			}
		}

	}

	/**
	 * Sets the anchor opposite the grabbed part so handleDrag resizes from there: SW keeps the top
	 * while moving the anchor right, NE keeps the left while moving it down, NW, N and W anchor at
	 * the bottom-right, and MOVE anchors at the grab point; the other handles keep the top-left
	 * anchor.
	 */
	private void setHandleDragStart(int x, int y) {
		switch(this.currentPointer) {
		case 4:
			this.startDragX = this.endBoxX;
			break;
		case 6:
		case 8:
		case 10:
			this.startDragX = this.endBoxX;
			this.startDragY = this.endBoxY;
			break;
		case 7:
			this.startDragY = this.endBoxY;
			break;
		case 13:
			this.startDragX = x;
			this.startDragY = y;
			break;
		default:
			break;
		}

	}

	/**
	 * Moves the box by the pointer's distance from the anchor, clamped so it stays inside the
	 * canvas. Example: a box at x 0 moved 10 pixels left stays at 0.
	 */
	void moveDragBox(int x, int y) {
		this.drawDragBox();
		int dx = x - this.startDragX;
		int dy = y - this.startDragY;
		if(this.startBoxX + dx < 0) {
			dx = -this.startBoxX;
		}

		if(this.startBoxX + this.boxWidth + dx + 1 > this.pixelWidth) {
			dx = this.pixelWidth - (this.startBoxX + this.boxWidth + 1);
		}

		if(this.startBoxY + dy < 0) {
			dy = -this.startBoxY;
		}

		if(this.startBoxY + this.boxHeight + dy + 1 > this.pixelHeight) {
			dy = this.pixelHeight - (this.startBoxY + this.boxHeight + 1);
		}

		this.startBoxX += dx;
		this.startBoxY += dy;
		this.endBoxX = this.startBoxX + this.boxWidth;
		this.endBoxY = this.startBoxY + this.boxHeight;
		this.drawDragBox();
		this.repaint();
		this.startDragX += dx;
		this.startDragY += dy;
		this.startMarkX = -1;
	}

	/**
	 * Marks by keyboard in direction 0 up, 1 down, 2 left or 3 right, count cells at a time. The
	 * first call makes a one-cell box at the text cursor; later calls move the edge away from
	 * startMark and flip the anchor when the box crosses it.
	 */
	void markBox(int direction, int count) {
		int endX = this.endBoxX;
		int endY = this.endBoxY;
		int dx = count * this.sx;
		int dy = count * this.sy;
		if(this.dragBox) {
			if(this.startMarkX < 0) {
				this.startMarkX = this.startBoxX;
				this.startMarkY = this.startBoxY;
			}

			switch(direction) {
			case 0:
				if(this.endBoxY - dy <= this.startMarkY) {
					this.startDragY = this.endBoxY;
					endY = this.startBoxY - dy;
				} else {
					endY = this.endBoxY - dy;
				}
				break;
			case 1:
				if(this.startBoxY < this.startMarkY) {
					this.startDragY = this.startMarkY + dy;
					endY = this.startBoxY + dy;
				} else {
					endY = this.endBoxY + dy;
				}
				break;
			case 2:
				if(this.endBoxX - dx <= this.startMarkX) {
					this.startDragX = this.endBoxX;
					endX = this.startBoxX - dx;
				} else {
					endX = this.endBoxX - dx;
				}
				break;
			case 3:
				if(this.startBoxX < this.startMarkX) {
					this.startDragX = this.startMarkX + dx;
					endX = this.startBoxX + dx;
				} else {
					endX = this.endBoxX + dx;
				}
			}
		} else {
			this.startMarkX = this.getStartMarkX();
			this.startMarkY = (this.ps.GetCursorRow() - 1) * this.sy;
			this.startDragX = this.startMarkX;
			this.startDragY = this.startMarkY;
			endX = this.startDragX + this.sx;
			endY = this.startDragY + this.sy;
		}

		this.handleDrag(endX, endY);
		this.adjustDragBox();
		this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_SELECTED, this.getSelected(false)));
	}

	/**
	 * Selects the 1-based inclusive cell area. Example: left 3 to right 5 starts at 2*sx and is
	 * 3*sx wide.
	 */
	protected void markBox(Insets area) {
		int width = (area.right - area.left + 1) * this.sx;
		int height = (area.bottom - area.top + 1) * this.sy;
		if(this.dragBox) {
			;
		}

		this.startMarkX = (area.left - 1) * this.sx;
		this.startMarkY = (area.top - 1) * this.sy;
		this.startDragX = this.startMarkX;
		this.startDragY = this.startMarkY;
		this.handleDrag(this.startDragX + width, this.startDragY + height);
		this.adjustDragBox();
		this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_SELECTED, this.getSelected(false)));
	}

	protected boolean isDragBox() {
		return this.dragBox;
	}

	protected int getStartMarkX() {
		return (this.ps.GetCursorCol() - 1) * this.sx;
	}

	/**
	 * Converts 1-based row and column to a 0-based position. Example with 80 columns: row 2,
	 * column 1 gives 80.
	 */
	protected int getMousePosition(int row, int col) {
		return (row - 1) * this.numberOfColumns + col - 1;
	}

	protected int getHotspotCurrentCol(ECLPSUpdate update, int index, int position) {
		return position % this.numberOfColumns;
	}

	/**
	 * Moves the box by count cells; only acts while a box exists.
	 */
	void moveBox(int direction, int count) {
		int dx = count * this.sx;
		int dy = count * this.sy;
		if(this.dragBox) {
			switch(direction) {
			case 0:
				this.moveDragBox(this.startBoxX, this.startBoxY - dy);
				break;
			case 1:
				this.moveDragBox(this.startBoxX, this.startBoxY + dy);
				break;
			case 2:
				this.moveDragBox(this.startBoxX - dx, this.startBoxY);
				break;
			case 3:
				this.moveDragBox(this.startBoxX + dx, this.startBoxY);
			}

			this.adjustDragBox();
			this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_SELECTED, this.getSelected(false)));
		}
	}

	/**
	 * Selects the whole canvas; adjustDragBox moves the far edges in one pixel.
	 */
	void selectAll() {
		if(this.dragBox) {
			this.drawDragBox();
		}

		this.startBoxY = 0;
		this.startBoxX = 0;
		this.startMarkY = 0;
		this.startMarkX = 0;
		this.boxWidth = this.pixelWidth;
		this.boxHeight = this.pixelHeight;
		this.drawDragBox();
		this.adjustDragBox();
		this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_SELECTED, this.getSelected(false)));
	}

	void setCursorPending(boolean cursorPending) {
		this.cursorPending = cursorPending;
	}

	void unMark() {
		if(this.dragBox) {
			this.updateHandleCursor(-1, -1);
			this.cancelDrag(-1, -1);
			this.repaint();
		}

	}

	/**
	 * Returns the selection and removes the box.
	 */
	Insets getSelected() {
		return this.getSelected(true);
	}

	public Insets getSelected(boolean unmark, boolean unused) {
		return this.getSelected(unmark);
	}

	/**
	 * Converts the box to 1-based inclusive Insets(top, left, bottom, right). Example with sx 8,
	 * sy 16: box from (16, 32) to (80, 64) gives top 3, left 3, bottom 4, right 10.
	 */
	public Insets getSelected(boolean unmark) {
		if(this.dragBox) {
			int right = this.endBoxX == this.pixelWidth - 1?this.endBoxX + 1:this.endBoxX;
			int bottom = this.endBoxY == this.pixelHeight - 1?this.endBoxY + 1:this.endBoxY;
			Insets selection = new Insets(this.startBoxY / this.sy + 1, this.startBoxX / this.sx + 1, bottom / this.sy, right / this.sx);
			if(unmark) {
				this.unMark();
			}

			return selection;
		} else {
			return null;
		}
	}

	/**
	 * Refits the font to width by height and returns true when the Screen was asked to apply a
	 * font size. While maximized the request is stored and the change forced; the first call after
	 * leaving maximized is also forced.
	 */
	boolean resizeFont(int width, int height) {
		if(this.isMaximized()) {
			this.requestedWidth = width;
			this.requestedHeight = height;
			this.sizeChanged = true;
			this.maximizePending = true;
		} else if(this.maximizePending) {
			this.maximizePending = false;
			this.sizeChanged = true;
		}

		int fontSize = this.getFontSize(width, height, this.screen.isFontSizeBounded(), this.font_name);
		if(fontSize == this.font_size) {
			if(!this.sizeChanged) {
				return false;
			}

			this.sizeChanged = false;
		}

		this.needsRepaint = true;

		try {
			this.screen.setFontSize(fontSize);
		} catch (Exception e) {
			;
		}

		return true;
	}

	/**
	 * Resizes through the superclass with the stored pixel size and refreshes graphics services.
	 */
	void applySize() {
		super.setSize(this.pixelWidth, this.pixelHeight);
		this.updateGraphicsServices();
		this.repaint();
	}

	/**
	 * The print helper is created on first use by any print method and then reused.
	 */
	void printScreenSetupPage(Config config) {
		if(this.printWork == null) {
			this.printWork = new PrintScreenWork();
		}

		this.printWork.printScreenSetupPage(config);
	}

	void printScreenSetupPage(Config config, Environment environment, Terminal terminal) {
		if(this.printWork == null) {
			this.printWork = new PrintScreenWork();
		}

		this.printWork.printScreenSetupOptions(config, environment, AWTUtil.findParentFrame(this), terminal);

		try {
			this.screen.setHeaderText(config.getProperty("Terminal", "PrtScrnHeaderText"));
			this.screen.setHeaderPlace(config.getProperty("Terminal", "PrtScrnHeaderPlace"));
			this.screen.setFooterText(config.getProperty("Terminal", "PrtScrnFooterText"));
			this.screen.setFooterPlace(config.getProperty("Terminal", "PrtScrnFooterPlace"));
			this.screen.setSkipPrintDialog(Boolean.valueOf(config.getProperty("Terminal", "PrtScrnNotShowDialog")).booleanValue());
		} catch (Exception e) {
			;
		}

	}

	void setPageFormat(Object pageFormat) {
		if(this.printWork == null) {
			this.printWork = new PrintScreenWork();
		}

		this.printWork.setPageFormat(pageFormat);
	}

	void setPrinterJob(Object printerJob) {
		if(this.printWork == null) {
			this.printWork = new PrintScreenWork();
		}

		this.printWork.setPrinterJob(printerJob);
	}

	/**
	 * Raster fonts cannot be used for printing, so a user raster font prints in Monospaced and a
	 * 3270 raster font in the first listed font that is not one, or Courier New for Arabic code
	 * pages.
	 */
	void printScreen(boolean showDialog) {
		String fontName = this.font_name;
		if(this.rasterFont && this.isSetRasterFont()) {
			fontName = "Monospaced";
		}

		if(fontName.length() == 7 && fontName.substring(3, 7).equals("3270")) {
			Enumeration fonts = listMonospacedFonts(this.codePageString, this);

			while(fonts.hasMoreElements() && fontName.substring(3, 7).equals("3270")) {
				fontName = (String)fonts.nextElement();
			}

			if(CodePage.isARABICCodePage(this.codePageString)) {
				fontName = "Courier New";
			}
		}

		if(this.printWork == null) {
			this.printWork = new PrintScreenWork();
		}

		this.printWork.setConfigProperties(this.screen.getProperties());
		this.printWork.printScreen(this, this.ps, fontName, this.font_style, showDialog);
	}

	/**
	 * Prints a 1-based cell area on a new thread so the caller does not wait.
	 */
	void printScreen(boolean showDialog, int top, int left, int bottom, int right) {
		String fontName = this.font_name;
		if(fontName.length() == 7 && fontName.substring(3, 7).equals("3270")) {
			Enumeration fonts = listMonospacedFonts(this.codePageString, this);

			while(fonts.hasMoreElements() && fontName.substring(3, 7).equals("3270")) {
				fontName = (String)fonts.nextElement();
			}
		}

		PrintScreen printScreen = new PrintScreen(this, this.ps, fontName, this.font_style, showDialog, top, left, bottom, right);
		Thread printThread = new Thread(printScreen);
		printThread.start();
	}

	void setMouseEventsEnabled(boolean mouseEventsEnabled) {
		this.mouseEventsEnabled = mouseEventsEnabled;
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * Mouse handlers first translate events by the scroll offset; clicks reach the Screen only
	 * while this canvas's own mouse handling is off.
	 */
	public void mouseClicked(MouseEvent event) {
		if(!this.ready) {
			return;
		} else {
			if(this.noXUnits > 0 || this.noYUnits > 0) {
				event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
			}

			if(!this.mouseEventsEnabled) {
				this.screen.dispatchMouseEvent(event, false);
			}

		}
	}

	public void mouseEntered(MouseEvent event) {
		if(!this.ready) {
			return;
		} else {
			if(this.noXUnits > 0 || this.noYUnits > 0) {
				event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
			}

			// Mouse handling is switched on only when a full repaint is pending.
			this.setMouseEventsEnabled(this.needsRepaint);
			this.screen.dispatchMouseEvent(event, false);
			this.mouseInside = true;
		}
	}

	/**
	 * On leaving, clears the ACTIVE and HIGHLIGHT flags of the active hotspot, and HIGHLIGHT in
	 * the paired row above or below when DWDH is set, then redraws them in underline mode.
	 */
	public void mouseExited(MouseEvent event) {
		if(!this.ready) {
			return;
		} else {
			if(this.noXUnits > 0 || this.noYUnits > 0) {
				event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
			}

			this.screen.dispatchMouseEvent(event, false);
			this.mouseInside = false;
			if(!this.dragging && this.dragBox) {
				this.updateHandleCursor(-1, -1);
			}

			if(this.activeHotSpot != -1) {
				int end = this.activeHotSpot;
				int refreshStart = this.activeHotSpot;

				for(; end < this.isHotspot.length && 32 == (this.isHotspot[end] & 32); ++end) {
					this.isHotspot[end] = (char)(this.isHotspot[end] & -5);
					this.isHotspot[end] = (char)(this.isHotspot[end] & -17);
				}

				int refreshEnd = end - 1;
				if(2 == (this.isHotspot[this.activeHotSpot] & 2)) {
					int otherStart;
					int otherEnd;
					if(1 == (this.isHotspot[this.activeHotSpot] & 1)) {
						otherStart = this.activeHotSpot + this.numberOfColumns;
						otherEnd = end - 1 + this.numberOfColumns;
					} else {
						otherStart = this.activeHotSpot - this.numberOfColumns;
						otherEnd = end - 1 - this.numberOfColumns;
					}

					for(int k = otherStart; k <= otherEnd; ++k) {
						this.isHotspot[k] = (char)(this.isHotspot[k] & -17);
					}

					if(otherStart < refreshStart) {
						refreshStart = otherStart;
					}

					if(otherEnd > refreshEnd) {
						refreshEnd = otherEnd;
					}
				}

				if(this.currentShowURLsMode == 1) {
					this.doURLHighlight = true;
					this.refreshScreen(refreshStart, refreshEnd);
					this.doURLHighlight = false;
				}

				this.activeHotSpot = -1;
				this.setHotspotCursor(false);
			}

		}
	}

	/**
	 * Starts a box resize on a handle, cancels an existing box, or sets the drag anchor. In button
	 * mode, pressing an active hotspot highlights it and its paired row and records it for
	 * mouseReleased.
	 */
	public void mousePressed(MouseEvent event) {
		if(!this.ready) {
			return;
		}

		if(this.noXUnits > 0 || this.noYUnits > 0) {
			event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
		}

		this.screen.dispatchMouseEvent(event, false);
		int x = event.getX();
		int y = event.getY();
		event.getModifiers();
		event.consume();
		// While graphics input owns the pointer, or a drag is in progress, or the mouse is
		// outside, the press is only forwarded to the Screen.
		if(this.graphicsServices != null && this.graphicsCursor) {
			return;
		}

		if(this.dragging) {
			return;
		}

		if(!this.mouseInside) {
			return;
		}

		this.mouseDown = true;
		if(this.onBoxHandle) {
			this.setHandleDragStart(x, y);
			this.dragging = true;
			return;
		}

		if(this.dragBox) {
			this.cancelDrag(x, y);
			return;
		}

		this.startMarkX = -1;
		this.startDragX = x;
		this.startDragY = y;
		this.boxHeight = this.boxWidth = 0;
		if(this.activeHotSpot != -1 && this.currentShowURLsMode == 2 && this.ps != null) {
			Point rowCol = this.getRowCol(event.getX(), event.getY());
			int position = this.getMousePosition(rowCol.y, rowCol.x);
			if(4 == (this.isHotspot[position] & 4)) {
				int hotspotStart = this.findHotspotStart(position);
				int hotspotEnd = this.findHotspotEnd(position);
				int refreshStart = hotspotStart;
				int refreshEnd = hotspotEnd;

				for(int k = hotspotStart; k <= hotspotEnd; ++k) {
					this.isHotspot[k] = (char)(this.isHotspot[k] | 16);
				}

				if(2 == (this.isHotspot[position] & 2)) {
					if(this.debugHotspots) {
						System.out.println("false");
					}

					int otherStart;
					int otherEnd;
					if(1 == (this.isHotspot[position] & 1)) {
						otherStart = hotspotStart + this.numberOfColumns;
						otherEnd = hotspotEnd + this.numberOfColumns;
					} else {
						otherStart = hotspotStart - this.numberOfColumns;
						otherEnd = hotspotEnd - this.numberOfColumns;
					}

					if(otherStart < refreshStart) {
						refreshStart = otherStart;
					}

					if(otherEnd > refreshEnd) {
						refreshEnd = otherEnd;
					}

					for(int k = otherStart; k <= otherEnd; ++k) {
						this.isHotspot[k] = (char)(this.isHotspot[k] | 16);
					}
				}

				this.doURLHighlight = true;
				this.refreshScreen(refreshStart, refreshEnd);
				this.hotspotDown = true;
				this.pressedHotSpot = this.activeHotSpot;
				this.doURLHighlight = false;
			}
		}
	}

	/**
	 * Ends a session drag, or finishes a box drag by snapping the box and reporting it, or
	 * releases a pressed button hotspot. Releases on hotspots are always forwarded so the Screen
	 * can act on them.
	 */
	public void mouseReleased(MouseEvent event) {
		if(!this.ready) {
			return;
		} else {
			if(this.noXUnits > 0 || this.noYUnits > 0) {
				event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
			}

			try {
				// While the session owns the drag, the release goes to the session only.
				if(this.sessionDragging) {
					SessionAccessor.mouseReleased(this.ps, event.getX(), event.getY(), event.getModifiers());
					this.sessionDragging = false;
					this.mouseReleaseReady = true;
					return;
				}
			} catch (Exception e) {
				this.mouseReleaseReady = true;
				return;
			}

			this.mouseReleaseReady = true;
			if(this.dragging) {
				this.adjustDragBox();
				this.updateHandleCursor(event.getX(), event.getY());
				this.screen.fireScreenEvent(new ScreenEvent(this.evtSrc, ScreenEvent.BOX_SELECTED, this.getSelected(false)));
			}

			if(this.hotspotDown && this.currentShowURLsMode == 2 && this.ps != null) {
				int pressed = this.pressedHotSpot;
				int refreshStart = this.pressedHotSpot;
				int hotspotEnd = this.findHotspotEnd(pressed);
				int refreshEnd = hotspotEnd;

				for(int k = pressed; k <= hotspotEnd; ++k) {
					this.isHotspot[k] = (char)(this.isHotspot[k] & -17);
				}

				if(2 == (this.isHotspot[pressed] & 2)) {
					if(this.debugHotspots) {
						System.out.println("false");
					}

					int otherStart;
					int otherEnd;
					if(1 == (this.isHotspot[pressed] & 1)) {
						otherStart = pressed + this.numberOfColumns;
						otherEnd = hotspotEnd + this.numberOfColumns;
					} else {
						otherStart = pressed - this.numberOfColumns;
						otherEnd = hotspotEnd - this.numberOfColumns;
					}

					if(otherStart < refreshStart) {
						refreshStart = otherStart;
					}

					if(otherEnd > refreshEnd) {
						refreshEnd = otherEnd;
					}

					for(int k = otherStart; k <= otherEnd; ++k) {
						this.isHotspot[k] = (char)(this.isHotspot[k] & -17);
					}
				}

				this.doURLHighlight = true;
				this.refreshScreen(refreshStart, refreshEnd);
				this.doURLHighlight = false;
				this.hotspotDown = false;
				this.pressedHotSpot = -1;
			}

			Point rowCol = this.getRowCol(event.getX(), event.getY());
			int position = this.getMousePosition(rowCol.y, rowCol.x);
			boolean onHotspot = false;
			if(position >= 0 && position < this.isHotspot.length && 32 == (this.isHotspot[position] & 32)) {
				onHotspot = true;
			}

			if(!this.mouseEventsEnabled || onHotspot) {
				this.screen.dispatchMouseEvent(event, false);
			}

			if(this.graphicsServices != null && this.graphicsCursor) {
				;
			} else {
				if(this.mouseDown && !event.isPopupTrigger()) {
					this.requestFocus();
				}

				if(this.onBoxHandle) {
					event.consume();
				}

				// After every release outside graphics input, the canvas's own mouse handling is
				// switched off until mouseEntered turns it on again.
				this.setMouseEventsEnabled(false);
			}
		}
	}

	/**
	 * Updates the handle pointer for an active box and tracks which hotspot is under the mouse,
	 * setting ACTIVE and, in underline mode, HIGHLIGHT on it, clearing them on the previous one,
	 * and redrawing the affected range.
	 */
	public void mouseMoved(MouseEvent event) {
		if(!this.ready) {
			return;
		}

		if(this.noXUnits > 0 || this.noYUnits > 0) {
			event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
		}

		this.screen.dispatchMouseEvent(event, true);
		if(this.graphicsServices != null && this.graphicsCursor) {
			return;
		}

		boolean onHandle = false;
		if(this.currentPointer != this.defaultPointer) {
			onHandle = true;
		}

		try {
			if(this.sessionDragging) {
				SessionAccessor.mouseDragged(this.ps, event.getX(), event.getY(), event.getModifiers(), false, onHandle);
				return;
			}
		} catch (Exception e) {
			return;
		}

		if(this.dragBox) {
			this.updateHandleCursor(event.getX(), event.getY());
		}

		if(this.ps != null && this.currentShowURLsMode != 0) {
			Point rowCol = this.getRowCol(event.getX(), event.getY());
			int position = this.getMousePosition(rowCol.y, rowCol.x);
			boolean refresh = false;
			// Sentinels meaning no range yet; if a refresh is needed without one, the whole screen
			// is redrawn.
			int refreshStart = 99999;
			int refreshEnd = -1;
			if(position >= 0 && position < this.isHotspot.length) {
				if(32 == (this.isHotspot[position] & 32)) {
					// Cells already flagged ACTIVE are the current hotspot, so nothing changes.
					if(4 != (this.isHotspot[position] & 4)) {
						if(this.activeHotSpot != -1) {
							// leave the previously active hotspot
							int end;
							for(end = this.activeHotSpot; end < this.isHotspot.length && 32 == (this.isHotspot[end] & 32); ++end) {
								this.isHotspot[end] = (char)(this.isHotspot[end] & -5);
								if(16 == (this.isHotspot[end] & 16)) {
									this.isHotspot[end] = (char)(this.isHotspot[end] & -17);
								}
							}

							if(this.activeHotSpot < refreshStart) {
								refreshStart = this.activeHotSpot;
							}

							if(end - 1 > refreshEnd) {
								refreshEnd = end - 1;
							}

							if(2 == (this.isHotspot[this.activeHotSpot] & 2)) {
								int otherStart;
								int otherEnd;
								if(1 == (this.isHotspot[this.activeHotSpot] & 1)) {
									otherStart = this.activeHotSpot + this.numberOfColumns;
									otherEnd = end - 1 + this.numberOfColumns;
								} else {
									otherStart = this.activeHotSpot - this.numberOfColumns;
									otherEnd = end - 1 - this.numberOfColumns;
								}

								if(otherStart < refreshStart) {
									refreshStart = otherStart;
								}

								if(otherEnd > refreshEnd) {
									refreshEnd = otherEnd;
								}

								for(int k = otherStart; k <= otherEnd; ++k) {
									if(16 == (this.isHotspot[k] & 16)) {
										this.isHotspot[k] = (char)(this.isHotspot[k] & -17);
									}
								}
							}

							if(this.currentShowURLsMode == 1) {
								refresh = true;
							}
						} else if(this.currentShowURLsMode != 0 && (8 != (this.isHotspot[position] & 8) || !this.noUnProtected)) {
							this.setHotspotCursor(true);
						}

						int hotspotStart = this.findHotspotStart(position);
						int hotspotEnd = this.findHotspotEnd(position);
						if(hotspotStart < refreshStart) {
							refreshStart = hotspotStart;
						}

						if(hotspotEnd > refreshEnd) {
							refreshEnd = hotspotEnd;
						}

						this.activeHotSpot = hotspotStart;

						for(int k = hotspotStart; k <= hotspotEnd; ++k) {
							this.isHotspot[k] = (char)(this.isHotspot[k] | 4);
							if(this.currentShowURLsMode == 1) {
								this.isHotspot[k] = (char)(this.isHotspot[k] | 16);
							}
						}

						if(2 == (this.isHotspot[position] & 2) && 1 == (this.isHotspot[position] & 1)) {
							int otherStart = hotspotStart + this.numberOfColumns;
							int otherEnd = hotspotEnd + this.numberOfColumns;
							if(otherStart < refreshStart) {
								refreshStart = otherStart;
							}

							if(otherEnd > refreshEnd) {
								refreshEnd = otherEnd;
							}

							for(int k = otherStart; k <= otherEnd; ++k) {
								if(16 != (this.isHotspot[k] & 16)) {
									this.isHotspot[k] = (char)(this.isHotspot[k] | 16);
								}
							}
						}

						if(this.currentShowURLsMode == 1) {
							refresh = true;
						}
					}
				} else if(this.activeHotSpot != -1) {
					int end;
					for(end = this.activeHotSpot; end < this.isHotspot.length && 32 == (this.isHotspot[end] & 32); ++end) {
						this.isHotspot[end] = (char)(this.isHotspot[end] & -5);
						this.isHotspot[end] = (char)(this.isHotspot[end] & -17);
					}

					if(this.activeHotSpot < refreshStart) {
						refreshStart = this.activeHotSpot;
					}

					if(end - 1 > refreshEnd) {
						refreshEnd = end - 1;
					}

					if(2 == (this.isHotspot[this.activeHotSpot] & 2)) {
						int otherStart;
						int otherEnd;
						if(1 == (this.isHotspot[this.activeHotSpot] & 1)) {
							otherStart = this.activeHotSpot + this.numberOfColumns;
							otherEnd = end - 1 + this.numberOfColumns;
						} else {
							otherStart = this.activeHotSpot - this.numberOfColumns;
							otherEnd = end - 1 - this.numberOfColumns;
						}

						if(otherStart < refreshStart) {
							refreshStart = otherStart;
						}

						if(otherEnd > refreshEnd) {
							refreshEnd = otherEnd;
						}

						for(int k = otherStart; k <= otherEnd; ++k) {
							this.isHotspot[k] = (char)(this.isHotspot[k] & -17);
						}
					}

					this.setHotspotCursor(false);
					this.activeHotSpot = -1;
					if(this.currentShowURLsMode == 1) {
						refresh = true;
					}
				}
			}

			if(refresh) {
				this.doURLHighlight = true;
				if(refreshStart == 99999) {
					refreshStart = 0;
				}

				if(refreshEnd == -1) {
					refreshEnd = this.ps.GetSize();
				}

				this.refreshScreen(refreshStart, refreshEnd);
				this.doURLHighlight = false;
			}
		}
	}

	/**
	 * Walks back while the previous cell is a hotspot. Example: hotspot cells 10 to 14 give start
	 * 10 for position 12.
	 */
	protected int findHotspotStart(int position) {
		int start;
		for(start = position; start > 0 && 32 == (this.isHotspot[start - 1] & 32); --start) {
			;
		}

		return start;
	}

	/**
	 * Walks forward while the next cell is a hotspot, stopping at the last position; for the same
	 * hotspot it gives 14.
	 */
	protected int findHotspotEnd(int position) {
		int end;
		for(end = position; end < this.ps.GetSize() - 1 && 32 == (this.isHotspot[end + 1] & 32); ++end) {
			;
		}

		return end;
	}

	/**
	 * Handles drags while the canvas's own mouse handling is off, ignoring drags whose modifiers
	 * are exactly the middle or right button masks (8, 4 or both).
	 */
	public void mouseDragged(MouseEvent event) {
		if(this.ready && !this.mouseEventsEnabled) {
			if(this.noXUnits > 0 || this.noYUnits > 0) {
				event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), event.getModifiers(), event.getX() + this.noXUnits, event.getY() + this.noYUnits, event.getClickCount(), event.isPopupTrigger());
			}

			if(event.getModifiers() != 4 && event.getModifiers() != 8 && event.getModifiers() != 12) {
				this.screen.dispatchMouseEvent(event, true);
				if(this.graphicsServices != null && this.graphicsCursor) {
					return;
				}

				boolean onHandle = false;
				if(this.currentPointer != this.defaultPointer) {
					onHandle = true;
				}

				try {
					if(this.sessionDragging) {
						SessionAccessor.mouseDragged(this.ps, event.getX(), event.getY(), event.getModifiers(), false, onHandle);
						return;
					}

					// The first drag after a release offers the session a chance to take over the
					// drag; if it accepts, later drags go to it until release.
					if(this.mouseReleaseReady) {
						this.mouseReleaseReady = false;
						if(SessionAccessor.mouseDragged(this.ps, event.getX(), event.getY(), event.getModifiers(), true, onHandle)) {
							this.sessionDragging = true;
							return;
						}
					}
				} catch (Exception e) {
					return;
				}

				int x = event.getX();
				int y = event.getY();
				if(this.mouseDown) {
					// A drag only starts after the pointer moves 6 pixels or more from the press
					// point in either direction.
					if(Math.abs(x - this.startDragX) < 6 && Math.abs(y - this.startDragY) < 6) {
						return;
					}

					this.dragging = true;
					this.mouseDown = false;
				}

				if(!this.dragging) {
					return;
				}

				if(this.onBoxHandle) {
					this.startMarkX = -1;
					// Edge handles lock the other coordinate to the current box so only one side
					// moves; MOVE moves the whole box instead.
					switch(this.currentPointer) {
					case 8:
						x = this.endBoxX - this.boxWidth;
						break;
					case 9:
						x = this.startBoxX + this.boxWidth;
						break;
					case 10:
						y = this.endBoxY - this.boxHeight;
						break;
					case 11:
						y = this.startBoxY + this.boxHeight;
						break;
					case 13:
						this.moveDragBox(x, y);
						return;
					default:
						break;
					}
				}

				this.handleDrag(x, y);
			} else {
				this.mouseDown = false;
			}
		}
	}

	/**
	 * Light pen mode uses the hand pointer (predefined cursor 12) as the default pointer.
	 */
	void setLightPenMode(boolean lightPen) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				if(lightPen) {
					this.defaultPointer = 12;
					if(!this.useUserDefinedCursor) {
						this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
					}
				} else {
					this.defaultPointer = 0;
					if(!this.useUserDefinedCursor) {
						this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
					}
				}

				this.currentPointer = this.defaultPointer;
			}
		}
	}

	/**
	 * Unknown mode strings keep the current mode. Disabling clears every hotspot flag; any change
	 * redraws the screen.
	 */
	void setShowURLsMode(String mode) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				int newMode = this.currentShowURLsMode;
				if(mode.equals("underlineURLs")) {
					newMode = 1;
				} else if(mode.equals("buttonURLs")) {
					newMode = 2;
				} else if(mode.equals("disableURLs")) {
					newMode = 0;
				}

				if(newMode != this.currentShowURLsMode) {
					this.currentShowURLsMode = newMode;
					if(this.currentShowURLsMode == 0) {
						System.arraycopy(emptyHotspots, 0, this.isHotspot, 0, this.isHotspot.length);
					}

					this.refreshScreen();
				}

			}
		}
	}

	void setHideUnprotectedURLsMode(boolean noUnProtected) {
		Object treeLock = this.getTreeLock();
		synchronized(treeLock) {
			synchronized(this) {
				boolean oldValue = this.noUnProtected;
				this.noUnProtected = noUnProtected;
				if(oldValue != this.noUnProtected) {
					this.refreshScreen();
				}

			}
		}
	}

	/**
	 * Leaving a hotspot keeps the hand pointer while light pen mode is on.
	 */
	public void setHotspotCursor(boolean onHotspot) {
		if(onHotspot) {
			this.defaultPointer = 12;
			if(!this.useUserDefinedCursor) {
				this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
			}
		} else if(!this.screen.isLightPenMode()) {
			this.defaultPointer = 0;
			if(!this.useUserDefinedCursor) {
				this.screen.setCursor(Cursor.getPredefinedCursor(this.defaultPointer));
			}
		}

	}

	protected int getClipboardBufferSize(int size) {
		return size;
	}

	protected void setMouseEnabled(boolean enabled) {
		this.ready = enabled;
	}

	protected void setCursorVisible(boolean cursorVisible) {
		this.cursorVisible = cursorVisible;
	}

	/**
	 * Hook for DBCS subclasses; this class has no two-cell characters.
	 */
	protected boolean isDBCS2ndChar(int col, int row) {
		return false;
	}

	/**
	 * Hooks for line attributes; this class reports none, so cell widths are never doubled here.
	 */
	boolean isLineAttribute(char[] exfield, int index) {
		return false;
	}

	boolean isLineAttribute(int col, int row) {
		return false;
	}

	char getLineAttribute(char[] exfield, int index) {
		return '\0';
	}

	protected void renderLineAttributechars(Graphics graphics, char[] text, int start, int length, int x, int y, Color fg, Color bg, boolean opaque, int charWidth, int charHeight, int ascent, boolean apl, char lineAttr) {
	}

	/**
	 * Cell size for printing: width of a space and height of the Graphics' font.
	 */
	public Dimension getFontSize(Graphics graphics) {
		FontMetrics metrics = graphics.getFontMetrics();
		return new Dimension(metrics.charWidth(' '), metrics.getHeight());
	}

	/**
	 * On JVM major version 13 and later, reports focus management only while focused.
	 */
	public boolean isManagingFocus() {
		return HODJVMProperties.getMajorVersion() >= 13?this.hasFocus():true;
	}

	/**
	 * Returning false tells drawSpecialAttributes the underline was drawn at the given column, not
	 * a mirrored one.
	 */
	public boolean drawHotspotUnderline(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
		return false;
	}

	public int adjustRTL(int col) {
		return col;
	}

	/**
	 * For 3270 and CICS, a field is non-display when both bits tested here are set after the high
	 * bits are forced on; for 5250 it is displayable when bit 64 is set; other session types are
	 * always displayable.
	 */
	protected boolean isDisplayable(char fieldAttr, int connType) {
		char attr = fieldAttr;
		boolean displayable = true;
		if(connType != ECLSession.SESSION_TYPE_3270 && connType != ECLSession.SESSION_TYPE_CICS) {
			if(connType == ECLSession.SESSION_TYPE_5250) {
				displayable = 64 == (attr & 64);
			}
		} else {
			char bits = (char)((char)(attr & 255) | 192);
			displayable = 8 != (bits & 8) || 4 != (bits & 4);
		}

		return displayable;
	}

	public boolean isRasterFont() {
		return this.rasterFont;
	}

	protected void useUserDefinedCursor(boolean useUserDefinedCursor) {
		this.useUserDefinedCursor = useUserDefinedCursor;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError with the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
