/*
 * Builds a tree of CSS boxes from a DOM document, lays it out for a viewport, paints it, and turns
 * pointer, focus and DOM change events into style updates, relayouts or repaints. The mutation
 * field holds the document mutation count the current tree was built for. DOM changes call
 * doc.mutate and validateLayout; refresh then posts a delayed RefreshEvent, and the next layout
 * rebuilds the tree through buildBoxTree only when the counts differ. Box lookups, painting and
 * tree building hold the shared lock. The accessibility methods find text by character, word or
 * sentence index and keep their counts in an AccessPosition that each layout marks for recounting.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.ICEException;
import ice.util.JavaVersion;
import ice.util.memory.MemoryManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Registered in the constructor as a capturing listener on the document, so the DOM Event overload
 * of handleEvent receives load, focus and mutation events, while the DOMUIEvent overload handles
 * pointer input passed in directly.
 */
class CSSLayout implements EventListener {

	/**
	 * Read once when the class loads; when true, buildBoxTree calls System.gc twice right after
	 * creating the top box.
	 */
	static final boolean forceGC = Defs.sysPropertyBoolean("ice.browser.forcegc");

	int[] breaks = new int[1000];

	/**
	 * Each flag is a distinct power of two, so several pseudo states can be combined into one byte
	 * with bitwise OR; PSEUDO_NONE is the empty set.
	 */
	final static byte PSEUDO_NONE = 0;
	final static byte PSEUDO_HOVER = 1;
	final static byte PSEUDO_ACTIVE = 2;
	final static byte PSEUDO_FOCUS = 4;
	final static byte PSEUDO_BEFORE = 8;
	final static byte PSEUDO_AFTER = 16;

	/**
	 * Monitor that guards the box tree, refs and painters; getLock hands it out so other code can
	 * hold the same monitor while it reads boxes.
	 */
	private Object lock = new Object();

	StormData sdata;
	protected CSSBox topBox = null;
	DDocument doc;
	protected CSSMatcher matcher;
	DocPaneXml docPane;
	TheView theView;
	protected boolean inPrintMode = false;
	OutlinePainter outlinePainter = new OutlinePainter();
	/**
	 * Document mutation count the current box tree matches; isLayoutValid compares it with
	 * doc.getMutation(), and clear resets it to 0.
	 */
	int mutation = 0;
	/**
	 * Set when a RefreshEvent is posted and cleared again by eventThreadRevalidate; while set,
	 * refresh throttles further posts.
	 */
	private boolean refreshPending = false;
	boolean hasBeenPurged = false;
	/**
	 * Passed to CSSAttribs and CSSLookup.apply as the zoom factor; setLayoutZoom accepts only 1 to
	 * 4096.
	 */
	int zoom = 256;
	boolean doImageAnimation = true;
	/**
	 * Maps a DOM node to its array of per-state CSSAttribs; getDynamicStyle reads one slot and
	 * applyStyleDecl writes an inline change into every non-null slot.
	 */
	Hashtable dynamicStyles = new Hashtable();
	private CSSCounters counters = new CSSCounters();
	/**
	 * Stack recorded by resetCounters while one element's box is created; generateChildren takes
	 * it and removes those counters once that element's subtree is done, so a reset lasts only for
	 * its own subtree.
	 */
	private Vector resetCounterStack = null;
	/**
	 * Box that new children are attached to during tree building; addTextBox replaces it with
	 * whatever addChild returns, and generateChildren reads it back for the next sibling.
	 */
	private CSSBox currentParent;
	/**
	 * Generated boxes for an element's before and after content; generateChildren takes and nulls
	 * both right after creating the element's box, before it recurses, so nested elements never
	 * see them.
	 */
	CSSBox pseudoBefore = null, pseudoAfter = null;
	/**
	 * Maps a box to a replacement box; generateChildren swaps a parent that has no parentBox for
	 * its replacement and drops the entry, and buildBoxTree empties the table when it finishes.
	 */
	Hashtable substBoxes = new Hashtable();
	private FloatPainter floatPainter = new FloatPainter();
	private FixedPainter fixedPainter = new FixedPainter();
	/**
	 * Holds relative and absolute boxes; it is painted after the normal flow and floats and is
	 * hit-tested before them.
	 */
	BoxList boxList = new BoxList();
	/**
	 * Lowercased ref names mapped to their elements, filled by createBox; getRefPos turns an entry
	 * into a scroll offset.
	 */
	private Hashtable refs = new Hashtable();
	/**
	 * Ref that postLayout keeps trying to scroll to after each layout until getRefPos finds a box
	 * for it.
	 */
	private String waitForRef = null;
	private int presetScrollX, presetScrollY;
	CSSBox focusedBox = null;
	private FocusManager focusManager = null;
	private boolean hasFixedBackground = false;
	DRange selection;
	boolean somethingSelected;
	/**
	 * True while no box tree has been built since the last clear, so doLayout does not clear an
	 * already empty state.
	 */
	private boolean cleared = true;
	int maxOutlineWidth = 0;
	private int memoryCheckSkip = 0;
	private boolean printBack = true;
	private CSSBox hoverBox, pressedBox;
	private DNode hoverNode, pressedNode;
	private long lastMouseDownTime;
	private int clickCount;
	/**
	 * lastX of -1 means no known pointer position; otherwise the four values let doLayout repeat
	 * the hover hit test after a rebuild.
	 */
	private int lastX = -1, lastY, lastScrollX, lastScrollY;
	private Rectangle scratchRect = new Rectangle();
	private int selectionStartY, selectionEndY;
	private Color focusOutlineColor;
	private int focusOutlineWidth;
	private DNode selectionAnchor = null;
	private int selectionAnchorOffset = 0;
	private long lastRefreshTime = 0;
	/**
	 * Delays in milliseconds from system properties, 50 and 500 by default; refresh posts each
	 * RefreshEvent minRefreshDelay ahead and, while one is pending, posts another only after
	 * maxRefreshDelay has passed.
	 */
	final long minRefreshDelay = Defs.sysPropertyInt("ice.pilots.html4.refreshDelay", 50);
	final long maxRefreshDelay = Defs.sysPropertyInt("ice.pilots.html4.maxRefreshDelay", 500);
	/**
	 * Incremented by every doLayout; dispatch compares it before and after an event to learn
	 * whether the box tree may have been rebuilt during a handler.
	 */
	private int layoutCount = 0;
	/**
	 * Rendering hints and the Graphics2D.addRenderingHints method are looked up by reflection when
	 * the class loads, and only when JavaVersion reports 1.2 or later.
	 */
	private static Object renderingHints;
	private static Method addRenderingHints;
	/**
	 * cursor is the caret that navigation calls move; readPosition receives reads from
	 * getCurrentText, which must leave the caret where it is.
	 */
	private AccessPosition cursor, readPosition;
	private boolean loaded = false;

	static {
		if (JavaVersion.isV12orGreater()) {
			renderingHints = createRenderingHints();
		}
	}

	/**
	 * The third argument of each addEventListener call is true, which registers this object in the
	 * capture phase, so it sees each event before the target's own listeners run.
	 */
	CSSLayout(StormData sdata, DDocument doc, CSSMatcher matcher) {
		this.sdata = sdata;
		this.doc = doc;
		this.matcher = matcher;
		theView = new TheView(doc, this);
		selection = doc.getSelection();
		cursor = new AccessPosition();
		readPosition = new AccessPosition();
		doc.addEventListener("load", this, true);
		doc.addEventListener("unload", this, true);
		doc.addEventListener("focus", this, true);
		doc.addEventListener("blur", this, true);
		doc.addEventListener("CSSModified", this, true);
		doc.addEventListener("DOMAttrModified", this, true);
		doc.addEventListener("DOMNodeInserted", this, true);
		doc.addEventListener("DOMNodeRemoved", this, true);
		doc.addEventListener("DOMSubtreeModified", this, true);
	}

	/**
	 * The pool belongs to the pilot, so embedded object painters are created and looked up in one
	 * shared place.
	 */
	final ObjectPool getObjectPool() {
		return doc.pilot.objectPool;
	}

	Object getLock() {
		return lock;
	}

	/**
	 * Keys are stored lowercased in createBox, so every lookup lowercases the ref first and
	 * matching ignores case.
	 */
	boolean refExists(String ref) {
		synchronized (getLock()) {
			Object visiting = refs.get(ref.toLowerCase());
			return visiting != null;
		}
	}

	/**
	 * Yields the y coordinate of the element's box in document coordinates, or -1 when the ref is
	 * unknown or its element has no box yet; postLayout treats -1 as not ready.
	 */
	int getRefPos(String ref) {
		synchronized (getLock()) {
			Object visiting = refs.get(ref.toLowerCase());
			if (visiting != null) {
				CSSBox box = findCSSBox((DNode) visiting);
				if (box != null) {
					Point origin = new Point();
					box.findAbsolutePosition(origin);
					return origin.y;
				}
			}
		}
		return -1;
	}

	/**
	 * Only the table lookup is done under the lock; the node is returned after the lock is
	 * released.
	 */
	DNode getRefNode(String ref) {
		Object visiting = null;
		synchronized (getLock()) {
			visiting = refs.get(ref.toLowerCase());
		}
		return (DNode) visiting;
	}

	void setWaitForRef(String ref) {
		this.waitForRef = ref;
	}

	/**
	 * Sets only the vertical preset and keeps any horizontal one set earlier.
	 */
	void setPresetScrollPos(int y) {
		this.presetScrollY = y;
	}

	void setPresetScrollPosition(int x, int y) {
		this.presetScrollX = x;
		this.presetScrollY = y;
	}

	/**
	 * Out-of-range values are ignored; a valid zoom bumps the document mutation count so the next
	 * layout rebuilds every box at the new zoom, then validateLayout schedules that layout.
	 */
	void setLayoutZoom(int zoom) {
		if (zoom < 1 || zoom > 4096) {
			return;
		}
		this.zoom = zoom;
		doc.mutate();
		validateLayout();
	}

	int getLayoutZoom() {
		return zoom;
	}

	void clear() {
		clear(true);
	}

	/**
	 * Resets to the unbuilt state: disposes the top box, empties the selection, refs, counters and
	 * painters, and sets cleared; clearView false, as used by doLayout, leaves the pane's own
	 * content alone.
	 */
	private void clear(boolean clearView) {
		mutation = 0;
		hasBeenPurged = true;
		refreshPending = false;
		if (docPane != null && clearView) {
			docPane.do_clear();
		}
		// A fresh TheView is created before the lock is taken, so the old one is no longer
		// referenced afterwards.
		theView = new TheView(doc, this);
		synchronized (getLock()) {
			pressedBox = null;
			hoverBox = null;
			pressedNode = null;
			hoverNode = null;
			selection.empty();
			dynamicStyles = new Hashtable();
			refs = new Hashtable();
			counters.clear();
			if (topBox != null) {
				topBox.dispose();
				topBox = null;
			}
			currentParent = null;
			focusedBox = null;
			floatPainter.clear();
			fixedPainter.clear();
			boxList.clear();
			if (focusManager != null) {
				focusManager.clearElements();
			}
			hasFixedBackground = false;
			outlinePainter.clear();
			cleared = true;
		}
	}

	/**
	 * Without a pane nothing can be shown, so the layout counts as valid; a top box whose minWidth
	 * is still 0 counts as invalid even when the mutation counts match.
	 */
	boolean isLayoutValid() {
		if (docPane == null) {
			return true;
		}
		if (topBox != null) {
			if (topBox.minWidth == 0) {
				return false;
			}
		}
		return doc.getMutation() == mutation;
	}

	/**
	 * A changed document goes through refresh, which schedules a later layout; an unchanged one
	 * only needs a repaint.
	 */
	void validateLayout() {
		if (docPane == null) {
			return;
		}
		if (doc.getMutation() != mutation) {
			refresh();
		} else {
			docPane.reqRepaint();
		}
	}

	/**
	 * Both getWidth and getHeight return 0 until a top box exists.
	 */
	int getWidth() {
		if (topBox != null) {
			return topBox.width;
		}
		return 0;
	}

	int getHeight() {
		if (topBox != null) {
			return topBox.height;
		}
		return 0;
	}

	/**
	 * Also true when any created box had a fixed background image, detected by bit 4 of
	 * background_params in createBox.
	 */
	boolean containsFixedBoxes() {
		if (fixedPainter != null) {
			return fixedPainter.isEmpty() == false || hasFixedBackground;
		}
		return false;
	}

	/**
	 * Paints back to front: canvas background, floats with negative z-index, the normal flow,
	 * floats with positive z-index, positioned boxes, then outlines; fixed boxes are painted
	 * separately through paintFixed.
	 */
	void paint(Graphics g) {
		outlinePainter.clear();
		if (renderingHints != null) {
			try {
				addRenderingHints.invoke(g, new Object[] {renderingHints});
			} catch (Exception ex) {
				if (Debug.ex) {
					Debug.ex(ex);
				}
			}
		}
		synchronized (getLock()) {
			if (topBox != null) {
				// the root's background, else the body's, fills the canvas, also below the content
				DElement body = doc.getDBody();
				CSSBox canvas = topBox.css.background_color == null && body != null ? findCSSBox(body) : null;
				if (canvas == null) {
					canvas = topBox;
				}
				// The background covers at least the clip area; for a 800 by 600 layout and a clip
				// of 0,0,1024,768, w and h become 1024 and 768, so the area below and right of the
				// content is filled too.
				Rectangle clip = g.getClipBounds();
				int w = getWidth(), h = getHeight();
				if (clip != null) {
					w = Math.max(w, clip.x + clip.width);
					h = Math.max(h, clip.y + clip.height);
				}
				canvas.paintBackground(g, clip, 0, 0, w, h, 0);
				floatPainter.paintNegativeZ_Indices(g);
				topBox.paint(g);
				floatPainter.paintPositiveZ_Indices(g);
				boxList.paint(g);
				outlinePainter.paint(g);
			}
		}
		// Draws focusOutlineWidth nested rectangles, each inset by one more pixel; width 3 on a
		// 100 by 50 layout draws 0,0,99,49 then 1,1,97,47 then 2,2,95,45.
		if (focusOutlineColor != null && getFocusManager().isFrameFocused()) {
			g.setColor(focusOutlineColor);
			for (int i = 0; i < focusOutlineWidth; i++) {
				g.drawRect(i, i, getWidth() - 1 - i * 2, getHeight() - 1 - i * 2);
			}
			return;
		}
	}

	void paintFixed(Graphics g) {
		if (fixedPainter != null) {
			fixedPainter.paintNegativeZ_Indices(g);
			fixedPainter.paintPositiveZ_Indices(g);
		}
	}

	void layout(int vpw, int vph) {
		doLayout(vpw, vph);
	}

	/**
	 * Rebuilds the box tree only when the document mutation count changed, then lays out the whole
	 * tree for the viewport under the lock; the focused element is remembered first because a
	 * rebuild replaces every box, and focus is given back after focusManager.layoutComplete.
	 */
	private void doLayout(int vpw, int vph) {
		layoutCount++;
		checkDocumentFocusOutline();
		if (docPane != null) {
			docPane.setCursor(0);
		}
		doc.notifyLayoutBegin();
		DNode focused = null;
		if (mutation != doc.getMutation()) {
			if (focusManager != null) {
				focused = focusManager.getFocusedElement();
			}
			if (!cleared) {
				clear(false);
			}
			buildBoxTree();
		}
		synchronized (getLock()) {
			floatPainter.clear();
			if (topBox != null) {
				topBox.calcMinMaxWidths();
			} else {
				// notifyLayoutEnd is still sent on this early return so that every
				// notifyLayoutBegin has a matching end.
				doc.notifyLayoutEnd();
				return;
			}
			topBox.ox = 0;
			topBox.oy = 0;
			int vpdw = vpw;
			topBox.width = vpdw;
			FloatManager fm = new FloatManager(0, vpdw);
			topBox.layout(vpdw, vph, fm);
			// skipTill returns the extra height needed to clear floats that reach below the flow
			// content, so a float taller than the page's text still counts toward the height.
			topBox.height += fm.skipTill(vpdw);
			CSSBox floater = fm.getFirstFloater();
			if (floater != null) {
				floatPainter.add(floater);
			}
			fixedPainter.layout(vpw, vph);
			boxList.layout(topBox);
			// When the viewport is narrower than the content can shrink, the top box is widened;
			// with vpw 300 and minWidth 450 the width becomes 450.
			if (vpdw < topBox.minWidth) {
				if (topBox.width < topBox.minWidth) {
					topBox.width = topBox.minWidth;
				}
			}
		}
		if (focusManager != null) {
			focusManager.layoutComplete();
			if (focused != null) {
				focusManager.setFocusedBox(focused);
			}
		}
		doc.notifyLayoutEnd();
		// re-run the hover hit test for the last known mouse position
		if (lastX != -1) {
			if (hoverBox == null) {
				trackMouse(null, lastX, lastY, lastScrollX, lastScrollY, false);
			}
		}
		// The next accessibility call recounts characters, words and sentences, because the new
		// layout may have changed them.
		cursor._needsReview = true;
	}

	/**
	 * A pending ref takes priority and stays pending until its box exists, so each layout retries
	 * it; preset positions are applied once, only when positive, and then reset to 0.
	 */
	void postLayout() {
		if (waitForRef != null) {
			int yRef = getRefPos(waitForRef);
			if (yRef >= 0) {
				waitForRef = null;
				if (docPane != null) {
					docPane.setScrollPosition(0, yRef);
				}
			}
		} else if (presetScrollX > 0 || presetScrollY > 0) {
			docPane.setScrollPosition(presetScrollX, presetScrollY);
			presetScrollX = 0;
			presetScrollY = 0;
		}
	}

	void addFixedBox(CSSBox box) {

		fixedPainter.add(box);
	}

	/**
	 * Relative and absolute boxes both go into boxList under their root, so they share the same
	 * paint and hit-test order.
	 */
	void addRelativeBox(CSSBox root, CSSBox box) {

		boxList.addChild(root, box);
	}

	void addAbsoluteBox(CSSBox root, CSSBox box) {

		boxList.addChild(root, box);
	}

	FocusManager getFocusManager() {
		return focusManager;
	}

	void setFocusManager(FocusManager fm) {
		focusManager = fm;
	}

	/**
	 * Takes the mutation count before building and stores it only at the end, so a change made
	 * while building leaves the layout invalid and causes another rebuild. With no document
	 * element it returns early without updating mutation, so the next layout tries again. Embedded
	 * objects are created outside the lock between beginCreating and endCreating: iframes first,
	 * then every box collected in imgTags gets an ObjectBox child linked to its painter.
	 */
	private void buildBoxTree() {
		int mutation2 = 0;
		Vector imgTags = new Vector();
		synchronized (getLock()) {
			pressedBox = null;
			hoverBox = null;
			pressedNode = null;
			hoverNode = null;
			mutation2 = doc.getMutation();
			focusedBox = null;
			dynamicStyles.clear();
			refs.clear();
			counters.clear();
			floatPainter.clear();
			fixedPainter.clear();
			boxList.clear();
			maxOutlineWidth = 0;
			matcher.build();
			DElement HTML = (DElement) doc.getDocumentElement();
			if (HTML == null) {
				return;
			}
			currentParent = null;
			topBox = createBox(HTML);
			if (forceGC) {
				System.gc();
				System.gc();
			}
			generateChildren(HTML, topBox, imgTags);
			currentParent = null;
			substBoxes.clear();
			cleared = false;
		}
		ObjectPool objectPool = getObjectPool();
		objectPool.beginCreating();
		DNodeList nl = doc.getIFrames();
		final int length = nl.getLength();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				ObjectPainter op = objectPool.createEmbeddedObjectPainter((DElement) nl.item(i), null);
				if (op != null) {
					op.setBox(null);
				}
			}
			// For a page restored from history, listeners learn through the viewport property that
			// the iframe painters now exist.
			if (doc.pilot.isFromHistory) {
				doc.pilot.firePropertyChange("viewport", null, "childrenReady");
			}
		}
		int size = imgTags.size();
		for (int i = 0; i != size; i++) {
			CSSBox parentBox = (CSSBox) imgTags.elementAt(i);
			DElement element = (DElement) parentBox.getDomNode();
			if (element == null) {
				continue;
			}
			ObjectPainter objectPainter = objectPool.createEmbeddedObjectPainter(element, parentBox);
			if (objectPainter != null) {
				final ObjectBox box = new ObjectBox(objectPainter, this);
				parentBox.addChild(box);
				initObjectBox(box, objectPainter);
			}
		}
		objectPool.endCreating();
		imgTags.removeAllElements();
		mutation = mutation2;
		doc.notifyLayoutBuilt();
	}

	/**
	 * Walks the DOM children depth-first, creating a box for each element or text node and
	 * recursing into elements that return a box. Low memory aborts the whole build by clearing the
	 * pilot, reporting an ICEException and throwing a RuntimeException.
	 */
	private void generateChildren(DNode last, CSSBox parent, Vector imgTags) {
		DNode htmlChild;
		CSSBox box2, bbox;
		Vector counterStack2 = null;
		for (htmlChild = last.getFirstDChild(); htmlChild != null; htmlChild = htmlChild.next) {
			if (memoryCheckSkip > 0) {
				memoryCheckSkip = 200;
			} else if (MemoryManager.getInstance().isLowMemory()) {
				// abort the layout and report the error instead of running out of memory
				doc.pilot.clear("text/html");
				ICEException ice = new ICEException(1, 4, 2);
				doc.pilot.firePropertyChange("contentLoading", ice, "error");
				throw new RuntimeException("low mem in layout");
			}
			if (parent.parentBox == null && substBoxes.isEmpty() == false) {
				CSSBox bb = (CSSBox) substBoxes.get(parent);
				if (bb != null) {
					substBoxes.remove(parent);
					parent = bb;
				}
			}
			// Creating a box can replace currentParent, as addTextBox does with addChild's result,
			// so it is set before the call and read back after it, and later siblings attach to
			// the replacement.
			currentParent = parent;
			box2 = null;
			if (htmlChild instanceof DElement) {
				DElement e = (DElement) htmlChild;
				if (e.isReplacedElement()) {
					box2 = visitObjectElement(e, imgTags);
				} else {
					box2 = createBox(e);
				}
			} else if (htmlChild instanceof DTextNode) {
				box2 = addTextBox((DTextNode) htmlChild);
			}
			parent = currentParent;
			// A counter stack recorded while this child's box was created is kept until the
			// child's subtree is generated.
			if (resetCounterStack != null) {
				counterStack2 = resetCounterStack;
				resetCounterStack = null;
			}
			if (box2 != null) {
				// ScrollBox boxes are queued like replaced elements, so buildBoxTree gives them an
				// embedded object painter as well.
				if (box2 instanceof ScrollBox) {
					imgTags.addElement(box2);
				}
				// The before box is added first and addChild's result becomes box2, so the
				// element's own children follow it; the after box is appended only after the
				// recursion, so it ends up last.
				if (pseudoBefore != null) {
					CSSBox b = pseudoBefore;
					pseudoBefore = null;
					box2 = box2.addChild(b);
				}
				if (pseudoAfter != null) {
					bbox = box2;
					CSSBox b = pseudoAfter;
					pseudoAfter = null;

					generateChildren(htmlChild, box2, imgTags);

					bbox.addChild(b);
				} else {
					generateChildren(htmlChild, box2, imgTags);
				}
				// Called once all children, including any after box, are in place.
				box2.notifyChildrenGenerated();
			}
			if (counterStack2 != null) {
				counters.removeCounters(counterStack2);
				counterStack2 = null;
			}
		}
	}

	/**
	 * Protected hook called for each new ObjectBox in buildBoxTree; the default only links the
	 * painter to its box.
	 */
	protected void initObjectBox(ObjectBox box, ObjectPainter painter) {
		painter.setBox(box);
	}

	String getCounterValue(String name, boolean nested, String sep, int style) {
		return counters.getCounterValue(name, nested, sep, style);
	}

	void incCounters(Vector counterStack) {
		counters.incCounters(counterStack);
	}

	void updateCounters(Vector counterStack) {
		counters.updateCounters(counterStack);
	}

	/**
	 * Besides resetting, records the stack so generateChildren can drop these counters at the end
	 * of the current element's subtree.
	 */
	void resetCounters(Vector counterStack) {
		resetCounterStack = counterStack;
		counters.resetCounters(counterStack);
	}

	/**
	 * The matcher decides whether the element gets a box; null means it generates nothing. The
	 * element's hack_box is set outside print mode, which lets findCSSBox skip its tree search.
	 * Elements are registered as refs under a lowercased attribute value, with a fallback
	 * attribute for tag 1, and a background image with bit 4 of background_params marks the layout
	 * as having a fixed background.
	 */
	private final CSSBox createBox(DElement element) {
		CSSBox box = matcher.createCSSBox(element, currentParent, this);

		if (box != null) {
			if (!inPrintMode) {
				element.hack_box = box;
			}
			if (element.isFocusable() && focusManager != null) {
				focusManager.registerNewElement(box, element);
			}
			if (element.tagId == 1) {
				String tx = element.getAttribute(63);

				if (tx == null) {
					tx = element.getAttribute(50);
				}
				if (tx != null) {
					refs.put(tx.toLowerCase(), element);
				}
			} else {
				String tx = element.getAttribute(50);

				if (tx != null && tx.length() != 0) {
					refs.put(tx.toLowerCase(), element);
				}
			}
			if (box.css.background_image != null) {
				if ((box.css.background_params & 4) != 0) {
					hasFixedBackground = true;
				}
				// With printBack false the background image is not loaded, although the
				// fixed-background flag is still set.
				if (printBack) {
					box.loadBackgroundImage(doc);
				}
			}
		}
		return box;
	}

	void setPrintBack(boolean f) {
		printBack = f;
	}

	boolean getPrintBack() {
		return printBack;
	}

	/**
	 * The box is queued in imgTags so it later gets an embedded object painter. When the element
	 * names a map, the first character of the attribute is dropped before lookup, so a value of
	 * "#nav" looks up "nav", and each area of that map is registered for focus against this box.
	 * It returns null on every path, so generateChildren never recurses into the element's own
	 * children.
	 */
	final CSSBox visitObjectElement(DElement element, Vector imgTags) {
		CSSBox box = createBox(element);
		if (box != null) {
			imgTags.addElement(box);
			String useMap = element.getAttribute(112);
			if (useMap != null && focusManager != null && useMap.length() > 1) {
				Node nmap = doc.getMaps().namedItem(useMap.substring(1));

				if (nmap instanceof DMapElement) {
					DMapElement map = (DMapElement) nmap;
					for (int i = 0; i < map.getAreas().getLength(); i++) {
						focusManager.registerNewElement(box, (DElement) map.getAreas().item(i));
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Appends the text box and adopts addChild's result as the parent for the following siblings;
	 * it returns null because text has no children to generate.
	 */
	private final CSSBox addTextBox(DTextNode node) {
		TextBox box2 = new TextBox(node, this);
		currentParent = currentParent.addChild(box2);
		return null;
	}

	/**
	 * Fixed boxes are tested at viewport coordinates; positioned boxes, floats and the normal flow
	 * at document coordinates, which add the scroll offsets. With the pointer at 10,20 and scroll
	 * 0,500, fixed boxes see 10,20 and the rest see 10,520. A hit whose misc bit 1 is clear, the
	 * bit applyStyleDecl keeps for visibility, is reported as no box.
	 */
	CSSBox getBoxAt(int x, int y, int sx, int sy, Point origin) {
		CSSBox box2 = fixedPainter.getBoxAt(x, y, origin);
		if (box2 == null) {
			box2 = boxList.getBoxAt(x + sx, y + sy, origin);
		}
		if (box2 == null) {
			box2 = floatPainter.getBoxAt(x + sx, y + sy, origin);
		}
		if (box2 == null) {
			if (topBox != null) {
				box2 = topBox.getBoxAt(x + sx, y + sy, origin);
			}
		}
		if (box2 != null && (box2.css.misc & 1) == 0) {
			box2 = null;
		}
		return box2;
	}

	void handleEvent(DOMUIEvent event) {
		processUIEvent(event);
	}

	/**
	 * Does nothing before a tree exists. Press and release events are positioned with hitOrigin
	 * from the last hover hit test, not with their own coordinates, and every dispatch that lets a
	 * layout run ends the handling, since the boxes held here may belong to a replaced tree.
	 */
	private void processUIEvent(DOMUIEvent event) {
		if (topBox == null) {
			return;
		}
		int x = event.getPosX();
		int y = event.getPosY();
		int sx = event.getScrollX();
		int sy = event.getScrollY();
		long _now;
		switch (event.typeId) {
			case 3:
				_now = System.currentTimeMillis();
				// presses within 400 ms count as one multi-click
				if ((_now - lastMouseDownTime) < 400) {
					clickCount++;
				} else {
					clickCount = 1;
				}
				lastMouseDownTime = _now;
				event.detail = clickCount;
				pressedBox = hoverBox;
				pressedNode = hoverNode;
				if (pressedNode != null) {
					event.setPosX(hitOrigin.x);
					event.setPosY(hitOrigin.y);

					if (!dispatch(event, pressedNode)) {
						return;
					}
				}

				if (pressedBox != null) {
					pressedBox.applyDynamicStyle(event.typeId);
				}
				break;
			case 4:
				if (hoverNode != null) {
					event.detail = clickCount;
					event.setPosX(hitOrigin.x);
					event.setPosY(hitOrigin.y);
					event.relatedNode = hoverNode;
					if (!dispatch(event, hoverNode)) {
						return;
					}
					// the pressed box leaves :active; the one under the pointer, maybe another, has :hover
					applyBoxStyle(pressedBox, 7);
					applyBoxStyle(hoverBox, event.typeId);
				}
				// The press state is dropped on every release, also when no node is under the
				// pointer.
				pressedBox = null;
				pressedNode = null;
				break;

			case 5:
				trackMouse(event, x, y, sx, sy, true);
				break;

			case 6:
				updateHover(event, x, y, sx, sy);
				break;

			case 7:
				clickCount = 0;
				clearHover(event);
				break;

			case 8:
			case 9:
			case 10:
			case 23:
				// Events of these types go to the focused box's node, or to the body when nothing
				// is focused.
				DNode node = null;
				if (focusedBox != null) {
					node = focusedBox.getDomNode();
				}
				if (node == null) {
					node = (DNode) doc.getBody();
				}
				if (node != null) {
					if (!dispatch(event, node)) {
						return;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * For an ObjectBox the node under the hit point is used, and when it differs from the object's
	 * own node that node is put in nodeAfterMap. doLayout calls this with a null event and
	 * allowEventPropagate false, so the event is neither touched nor dispatched then.
	 */
	private final void trackMouse(DOMUIEvent event, int x, int y, int sx, int sy, boolean allowEventPropagate) {
		CSSBox box2 = getBoxAt(x, y, sx, sy, hitOrigin);
		DNode node = null;
		if (box2 != null) {
			if (box2 instanceof ObjectBox) {
				node = ((ObjectBox) box2).getDomNode(hitOrigin.x, hitOrigin.y);
				if (node != box2.getDomNode()) {
					if (event != null) {
						event.nodeAfterMap = box2.getDomNode();
					}
				}
			} else {
				node = box2.getDomNode();
			}
		}
		hoverBox = box2;
		hoverNode = node;
		lastX = x;
		lastY = y;
		lastScrollX = sx;
		lastScrollY = sy;

		if (node != null && allowEventPropagate) {
			event.setPosX(hitOrigin.x);
			event.setPosY(hitOrigin.y);

			if (!dispatch(event, node)) {
				return;
			}
		}

		applyBoxStyle(box2, 5);

		if (box2 != null) {
			if (box2.css.cursor >= 0) {
				docPane.setCursor(box2.css.cursor);
			}
		}
	}

	/**
	 * Forgets the hover state before dispatching, and lastX -1 keeps doLayout from re-running the
	 * hit test; the cursor is reset only when the old box had set one.
	 */
	private final void clearHover(DOMUIEvent event) {
		CSSBox eBox = hoverBox;
		DNode n = hoverNode;
		hoverBox = null;
		hoverNode = null;
		lastX = -1;
		if (n != null) {
			if (!dispatch(event, n)) {
				return;
			}
		}
		if (eBox != null) {
			if (eBox.css.cursor >= 0) {
				docPane.setCursor(0);
			}
		}
		applyBoxStyle(eBox, event.typeId);
	}

	/**
	 * When the hit box or node changes, the old node gets a new type 7 event whose relatedNode is
	 * the new node and loses its hover style, then the new node gets a type 5 event whose
	 * relatedNode is the old node and gains it; clickCount restarts. When nothing changes, the
	 * original event goes to the same node. For map areas, nodeAfterMap is the next sibling of the
	 * parent of the object box's node.
	 */
	private final void updateHover(DOMUIEvent event, int x, int y, int sx, int sy) {
		CSSBox box2 = getBoxAt(x, y, sx, sy, hitOrigin);
		DNode e2 = null;
		if (box2 != null) {
			if (box2 instanceof ObjectBox) {
				e2 = ((ObjectBox) box2).getDomNode(hitOrigin.x, hitOrigin.y);
				if (e2 != box2.getDomNode()) {
					event.nodeAfterMap = box2.getDomNode();
				}
			} else {
				e2 = box2.getDomNode();
			}
		}
		CSSBox eBox = hoverBox;
		DNode n = hoverNode;
		hoverBox = box2;
		hoverNode = e2;
		lastX = x;
		lastY = y;
		lastScrollX = sx;
		lastScrollY = sy;

		if (box2 != eBox || e2 != n) {
			clickCount = 0;
			if (n != null) {
				DOMUIEvent ev = (DOMUIEvent) doc.createDOMEvent(7);
				ev.copyUIDataFrom(event);
				if (n instanceof DAreaElement) {
					if (eBox != null) {
						ev.nodeAfterMap = eBox.getDomNode().getParentDNode().getNextDSibling();
					}
				}
				ev.relatedNode = e2;
				if (!dispatch(ev, n)) {
					return;
				}
			}

			if (eBox != null) {
				if (eBox.css.cursor >= 0) {
					docPane.setCursor(0);
				}
			}

			applyBoxStyle(eBox, 7);

			if (e2 != null) {
				DOMUIEvent ev = (DOMUIEvent) doc.createDOMEvent(5);
				ev.copyUIDataFrom(event);
				if (e2 instanceof DAreaElement) {
					if (box2 != null) {
						ev.nodeAfterMap = box2.getDomNode().getParentDNode().getNextDSibling();
					}
				}
				ev.setPosX(hitOrigin.x);
				ev.setPosY(hitOrigin.y);

				ev.relatedNode = n;
				if (!dispatch(ev, e2)) {
					return;
				}
			}

			applyBoxStyle(box2, 5);

			if (box2 != null) {
				if (box2.css.cursor >= 0) {
					docPane.setCursor(box2.css.cursor);
				}
			}
			return;
		} else if (e2 != null) {
			event.setPosX(hitOrigin.x);
			event.setPosY(hitOrigin.y);

			if (!dispatch(event, e2)) {
				return;
			}
		}
	}

	// returns false when a layout ran while the event was being handled
	private boolean dispatch(DOMUIEvent event, DNode node) {
		final int countBefore = layoutCount;
		node.dispatchEvent(event);
		return countBefore == layoutCount;
	}

	/**
	 * Scratch point filled by getBoxAt during trackMouse and updateHover with the position inside
	 * the hit box; press and release handling reuse it from the latest move.
	 */
	private final Point hitOrigin = new Point();

	/**
	 * A ButtonBox passes the style on to its block. Leaving, type 7, re-applies style 21 to the
	 * focused box; type 22 re-applies hover style 5 to the hovered box when the focused box's slot
	 * 1 style differs from its current css.
	 */
	private void applyBoxStyle(CSSBox box2, int eventType) {
		if (box2 == null) {
			return;
		}

		if (box2 instanceof ButtonBox) {
			box2 = ((ButtonBox) box2).getBlock();
		}

		box2.applyDynamicStyle(eventType);

		if (eventType == 7) {
			if (focusedBox != null) {
				focusedBox.applyDynamicStyle(21);
			}
		}
		if (eventType == 22) {
			if (focusedBox != null) {
				CSSAttribs css = getDynamicStyle(focusedBox, 1);
				if (css != null) {
					if (focusedBox.css != css) {
						if (hoverBox != null) {
							hoverBox.applyDynamicStyle(5);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for a box without a node, a node without styles, or an id outside the array;
	 * with an array of length 5, id 4 returns element 3.
	 */
	CSSAttribs getDynamicStyle(CSSBox box, int id) {
		DNode node = box.getDomNode();
		if (node == null) {
			return null;
		}
		CSSAttribs[] attr = (CSSAttribs[]) dynamicStyles.get(node);
		CSSAttribs a = null;
		if (id == 4) {
			id = 3; // index 4 shares the style stored at 3
		}
		if (attr != null && id >= 0 && id < attr.length) {
			a = attr[id];
		}

		return a;
	}

	/**
	 * The element's hack_box is the fast path; otherwise the normal tree, fixed boxes, floats and
	 * boxList are searched in that order, each walk costing time in proportion to the boxes
	 * visited.
	 */
	CSSBox findCSSBox(DNode node) {
		CSSBox box = null;
		if (node instanceof DElement) {
			box = ((DElement) node).hack_box;
		}

		if (box == null) {
			box = findInTree(topBox, node);
			if (box == null) {
				box = findInPainter(fixedPainter, node);
			}
			if (box == null) {
				box = findInPainter(floatPainter, node);
			}
			if (box == null) {
				box = boxList.findCSSBox(node);
			}
		}
		return box;
	}

	/**
	 * Looks only at the direct children of an inline box and returns the first ObjectBox among
	 * them.
	 */
	ObjectBox getWrappedObjectBoxOrNull(CSSBox b) {
		if (b instanceof InlineBox) {
			b = ((InlineBox) b).first;
			while (b != null) {
				if (b instanceof ObjectBox) {
					return (ObjectBox) b;
				}
				b = b.next;
			}
			return null;
		} else if (b instanceof ObjectBox) {
			return (ObjectBox) b;
		}
		return null;
	}

	/**
	 * Searches the subtree of each box in the painter's chain of next siblings and stops at the
	 * first match; fixedPainter is passed here too, so it must be assignable to FloatPainter.
	 */
	private CSSBox findInPainter(FloatPainter painter, DNode node) {
		CSSBox box = painter.getFirst();
		CSSBox cBox = null;
		while (box != null && cBox == null) {
			cBox = findInTree(box, node);
			box = box.next;
		}
		return cBox;
	}

	/**
	 * Preorder search: a box is checked before its children and the first match wins.
	 */
	private CSSBox findInTree(CSSBox box, DNode node) {
		if (box == null) {
			return null;
		} else if (box.getDomNode() == node) {
			return box;
		} else {
			box = box.getFirstChild();
			CSSBox cBox = null;
			while (box != null && cBox == null) {
				cBox = findInTree(box, node);
				box = box.next;
			}
			return cBox;
		}
	}

	/**
	 * The anchor is always reset; a repaint is asked for only when a selection existed.
	 */
	void clearSelection() {
		selectionAnchor = null;
		selectionAnchorOffset = 0;
		if (somethingSelected == true) {
			selection.empty();
			somethingSelected = false;
			docPane.reqRepaint();
		}
	}

	void setSelection(int x1, int y1, int x2, int y2, int scrollX, int scrollY) {
		selectionStartY = y1 + scrollY;
		selectionEndY = y2 + scrollY;
		DNode Dn = null;
		DNode De = null;
		int startOffset = 0;
		int endOffset = 0;
		Point start = new Point();
		Point end = new Point();
		Point startPos = new Point();
		Point endPos = new Point();
		int lineNum1 = 0;
		int lineNum2 = 0;

		CSSBox sBox = getBoxAt(x1, y1, scrollX, scrollY, start);
		if (sBox != null && sBox instanceof TextBox) {
			Dn = sBox.getDomNode();
			sBox.findAbsolutePosition(startPos);
			lineNum1 = ((TextBox) sBox).getRenderedLineNumber(y1 + scrollY - startPos.y);
		}
		CSSBox eBox = getBoxAt(x2, y2, scrollX, scrollY, end);
		if (eBox != null && eBox instanceof TextBox) {
			De = eBox.getDomNode();
			eBox.findAbsolutePosition(endPos);
			lineNum2 = ((TextBox) eBox).getRenderedLineNumber(y2 + scrollY - endPos.y);
		}
		boolean sameLine = (lineNum2 == lineNum1);

		if (sBox != null && sBox instanceof TextBox) {
			startOffset = ((TextBox) sBox).getCharacterIndex(start.x, (sameLine || y1 <= y2) && (!sameLine || x1 <= x2));
		}
		if (eBox != null && eBox instanceof TextBox) {
			endOffset = ((TextBox) eBox).getCharacterIndex(end.x, (!sameLine && y1 > y2) || (sameLine && x1 > x2));
		}

		if (Dn != null && De != null) {
			selection.setRange(Dn, startOffset, De, endOffset);
			somethingSelected = true;
			docPane.reqRepaint();
		} else if (Dn == null && De != null) {
			if (selectionAnchor == null) {
				selectionAnchor = eBox.getDomNode();
				selectionAnchorOffset = ((TextBox) eBox).getCharacterIndex(end.x, (y2 > y1));
			}
			selection.setRange(selectionAnchor, selectionAnchorOffset, De, endOffset);

			somethingSelected = true;
			docPane.reqRepaint();
		}
	}

	/**
	 * Expands a click to the word between break offsets: the start is the last break at or before
	 * the click and the end is one before the first break after it. With breaks 0, 6 and 12 and a
	 * click at 8, the range is 6 to 11; after the last break the end stays at the text length.
	 */
	void selectWord(int x, int y, int scrollX, int scrollY) {
		Point start = new Point();
		CSSBox box = getBoxAt(x, y, scrollX, scrollY, start);

		if (box != null && box instanceof TextBox) {
			TextBox tbox = (TextBox) box;
			if (!(tbox.getDomNode() instanceof DTextNode)) {
				return;
			}
			DTextNode lastValidTextNode = (DTextNode) tbox.getDomNode();
			int startOffset = 0;
			int endOffset = tbox.getText().length;

			// Turns the document-wide index into an index inside this box by subtracting the box's
			// first character offset.
			int clickPos = getIndexAtPoint(x, y, scrollX, scrollY) - tbox.getStartingCharacterOffset();

			int[] breakOffset = ((DTextNode) tbox.getDomNode()).breakOffset;
			for (int i = 0; i < breakOffset.length; i++) {
				int abs = Math.abs(breakOffset[i]);
				if (abs <= clickPos) {
					startOffset = abs;
				}
				if (abs > clickPos) {
					endOffset = abs - 1;
					break;
				}
			}
			selection.setRange((DNode) lastValidTextNode, startOffset, (DNode) lastValidTextNode, endOffset);
			somethingSelected = true;
			docPane.reqRepaint();
		}
	}

	/**
	 * Selects from the first character to the last; the end offset is converted from a document
	 * index to an offset in the last node's box plus one. With 120 characters and a last box
	 * starting at 100, lastCharacterOffset is 119 and endOffset 20.
	 */
	void selectAll() {
		DNode Dn = getNodeByIndex(1, 0);
		int lastCharacterOffset = getCount(1) - 1;
		DNode De = getNodeByIndex(1, lastCharacterOffset);

		CSSBox tBox = findCSSBox(De);
		int endOffset = lastCharacterOffset - tBox.getStartingCharacterOffset() + 1;

		selection.setRange(Dn, 0, De, endOffset);
		somethingSelected = true;
		docPane.reqRepaint();
	}

	void paintCallback(Graphics g, ObjectPainter assoc) {
		assoc.draw(g);
	}

	/**
	 * Parses the system property as the value of an outline declaration: "outline" spans 7
	 * characters from 0 and the value begins at 9, after ": ". A missing color becomes black and a
	 * width of 0 or less becomes 1; with the property unset the color stays null, which turns the
	 * frame outline off in paint. The property is read again on every layout.
	 */
	final void checkDocumentFocusOutline() {
		String docFocusOutline = Defs.sysProperty("ice.pilots.html4.documentFocusOutline");
		Color color = null;
		int width = 0;
		if (docFocusOutline != null) {
			String complete = "outline: " + docFocusOutline;
			char[] cc = complete.toCharArray();
			CSSDecl decl = CSSLookup.parseDeclaration(sdata, cc, 0, 7, 9, complete.length() - 9);
			CSSAttribs tmpCSS = new CSSAttribs(sdata, getLayoutZoom());
			while (decl != null) {
				CSSLookup.apply(tmpCSS, decl, getLayoutZoom(), null);
				decl = decl.next;
			}
			color = tmpCSS.outline_color;
			width = tmpCSS.outline_width;
			if (color == null) {
				color = Color.black;
			}
			if (width <= 0) {
				width = 1;
			}
		}

		focusOutlineColor = color;
		focusOutlineWidth = width;
	}

	/**
	 * Ignored while the pilot's noLayoutUpdate is non-zero. Most changes call doc.mutate and
	 * validateLayout for a full rebuild, while attribute and style changes are first tried as
	 * in-place updates. Type 13 does this only the first time after construction or after a type
	 * 14 event. Unknown types go to Defs.badArg.
	 */
	public void handleEvent(Event ev) {
		if (doc.pilot.noLayoutUpdate != 0) {
			return;
		}
		DOMEvent e = (DOMEvent) ev;
		switch (e.getTypeId()) {
			case 13:
				if (!loaded) {
					loaded = true;
					doc.mutate();
					validateLayout();
				}
				break;
			case 14:
				if (loaded) {
					loaded = false;
				}
				break;
			// The focused box is set before its style is applied; for a map area, the object box
			// one pixel inside the event position is told of the change.
			case 21:
				DOMUIEvent uiev = (DOMUIEvent) e;
				DNode node = (DNode) e.getTarget();
				CSSBox eBox = findCSSBox(node);
				focusedBox = eBox;
				applyBoxStyle(eBox, 21);
				if (node instanceof DAreaElement) {
					Point start = new Point();
					CSSBox sBox = getBoxAt(uiev.getPosX() + 1, uiev.getPosY() + 1, 0, 0, start);
					if (sBox instanceof ObjectBox) {
						((ObjectBox) sBox).onBoxFocusChange(node, 21);
					}
				}
				break;
			case 22:
				uiev = (DOMUIEvent) e;
				node = (DNode) e.getTarget();
				eBox = findCSSBox(node);
				applyBoxStyle(eBox, 22);

				if (node instanceof DAreaElement) {
					Point start = new Point();
					CSSBox sBox = getBoxAt(uiev.getPosX() + 1, uiev.getPosY() + 1, 0, 0, start);
					if (sBox instanceof ObjectBox) {
						((ObjectBox) sBox).onBoxFocusChange(node, 22);
					}
				}
				// focusedBox is cleared only after the type 22 style is applied, because
				// applyBoxStyle reads it for that type.
				focusedBox = null;
				break;
			case 25:
				doc.mutate();
				validateLayout();
				break;
			case 26:
				DMutationEvent mut = (DMutationEvent) e;
				node = (DNode) mut.getTarget();
				if (node == null) {
					return;
				}
				onNodeInserted(mut, node);
				break;
			case 27:
				doc.mutate();
				validateLayout();
				break;
			// Tag 34 elements only update the frameset. On inputs, a type change updates the
			// element and goes on, while a value change goes to the painter and is validated
			// without a mutate, so the tree is rebuilt only if something else changed. A change
			// taken by a painter, a text value change and a bgcolor change also avoid the rebuild.
			case 28:
				mut = (DMutationEvent) e;
				EventTarget target = ((DMutationEvent) e).getTarget();
				String attrName = mut.getAttrName();
				if (target instanceof DElement) {
					if (((DElement) target).tagId == 34) {
						doc.pilot.updateFrameset((DElement) target);
						break;
					}
				}
				if (target instanceof DInputElement) {
					if ("type".equals(attrName) == true) {
						((DInputElement) target).updateType();
					} else if ("value".equals(attrName) == true) {
						notifyPainterAttrChange(mut);
						validateLayout();
						return;
					}
				}
				if (notifyPainterAttrChange(mut)) {
					return;
				}
				if (target instanceof DTextNode) {
					if ("value".equals(attrName) == true) {
						validateLayout();
						return;
					}
				}
				if ("bgcolor".equals(attrName) == true) {
					docPane.reqRepaint();
					return;
				}
				doc.mutate();
				validateLayout();
				break;
			// A removed style property, one whose new value is null, always forces a rebuild;
			// otherwise the change is applied in place, and doc.mutate is called only when
			// applyInlineStyle reports that it could not be.
			case 29:
				mut = (DMutationEvent) e;
				Element styled = (Element) mut.getTarget();
				attrName = mut.getAttrName();
				String newValue = mut.getNewValue();
				if (newValue == null) {
					doc.mutate();
					validateLayout();
					break;
				}
				if (!applyInlineStyle(styled, attrName, newValue)) {
					doc.mutate();
				}
				validateLayout();
				break;

			default:
				Defs.badArg();
		}
	}

	/**
	 * An inserted option tells its select's painter that the option list changed and causes no
	 * relayout; when its parent is not a select the cast fails and the event is only logged.
	 */
	private void onNodeInserted(DMutationEvent who, DNode node) {
		int tn = node.getNameId();
		switch (tn) {
			case 63:
				try {
					DSelectElement sel = (DSelectElement) ((DOptionElement) node).getParentNode();
					if (sel == null) {
						return;
					}
					DSelectElement.SelectPainter sp = sel.getSelectPainter();
					if (sp != null) {
						sp.onOptionStructChange();
					}
				} catch (ClassCastException ex) {
					if (Debug.ex) {
						Debug.ex(ex);
					}
					if (Debug.trace) {
						Debug.trace("HTML.TAG_OPTION - classcast exp");
					}
					return;
				}
				break;
			case 71:
				DSelectElement.SelectPainter sp = ((DSelectElement) node).getSelectPainter();
				if (sp != null) {
				}
				break;
			default:
				doc.mutate();
				validateLayout();
		}
	}

	/**
	 * Returns true only when the target element has a painter and the event names an attribute;
	 * getAttributeNode returns null for an attribute that no longer exists, so the painter can
	 * receive null.
	 */
	private boolean notifyPainterAttrChange(DMutationEvent who) {
		try {
			EventTarget node = who.getTarget();
			if (!(node instanceof DElement)) {
				return false;
			}
			DElement e = (DElement) node;
			ObjectPainter op = doc.pilot.objectPool.getNodePainter(e);
			if (op == null) {
				return false;
			}
			String name = who.getAttrName();
			if (name == null) {
				return false;
			}
			op.onElementAttrChange(e, (DAttr) e.getAttributeNode(name));
			return true;
		} catch (ClassCastException e) {
			if (Debug.ex) {
				Debug.ex(e);
			}
			if (Debug.trace) {
				Debug.trace("BAD: " + who.toString());
			}
			return false;
		}
	}

	/**
	 * Name and value are copied into one array with no separator, so parseDeclaration is told
	 * where each part starts; for "color" and "red" the array has 8 characters, the name spans 0
	 * to 5 and the value starts at 5 with length 3.
	 */
	private boolean applyInlineStyle(Element e, String styleAttr, String styleValue) {
		final int L1 = styleAttr.length();
		char[] decl = new char[L1 + styleValue.length()];
		styleAttr.getChars(0, L1, decl, 0);
		styleValue.getChars(0, styleValue.length(), decl, L1);
		CSSDecl declaration = CSSLookup.parseDeclaration(sdata, decl, 0, L1, L1, decl.length - L1);
		return applyStyleDecl(e, declaration);
	}

	// returns false when the change needs a full relayout
	private boolean applyStyleDecl(Element pn, CSSDecl d) {
		boolean changed = true;
		try {
			DElement e = (DElement) pn;
			CSSBox box = findCSSBox(e);
			if (box == null) {
				return false;
			}
			CSSAttribs parentCss = null;
			if (box.getParentBox() != null) {
				parentCss = box.getParentBox().css;
			}
			while (true) {
				if (d == null) {
					if (changed && docPane != null) {
						docPane.reqRepaint();
					}
					return changed;
				}
				// The previous top and left are captured before the declaration is applied so that
				// a change can be turned into a delta; CSSAttribs.AUTO marks an unset offset and is read
				// as 0.
				int oy = box.css.top;
				// For an old left of AUTO, read as 0, and a new left of 30, the delta is 30 and
				// the box moves 30 pixels right.
				if (oy == CSSAttribs.AUTO) {
					oy = 0;
				}
				int ox = box.css.left;
				if (ox == CSSAttribs.AUTO) {
					ox = 0;
				}

				// Type 121 while bit 1 is clear, or type 120 while it is set, is skipped without
				// applying anything.
				if (d.id == CSSLookup.VISIBILITY) {
					int vis = box.css.misc & 1;
					if (d.type == 121 && vis == 0) {
						d = d.next;
						continue;
					}
					if (d.type == 120 && vis != 0) {
						d = d.next;
						continue;
					}
				}

				if (box.dynamic > 0) {
					CSSAttribs[] arr = (CSSAttribs[]) dynamicStyles.get(box.getDomNode());
					if (arr != null) {
						for (int i = 0; i < arr.length; i++) {
							CSSAttribs a2 = arr[i];
							if (a2 != null) {
								CSSLookup.apply(a2, d, getLayoutZoom(), parentCss);
							}
						}
					}
				}
				CSSLookup.apply(box.css, d, getLayoutZoom(), parentCss);
				switch (d.id) {
					case 5:
					case 33:
						ObjectBox c2 = getWrappedObjectBoxOrNull(box);
						if (c2 != null) {
							c2.updatePainterColors();
						}
						break;
					// A change of left or top moves the box by the delta instead of laying it out
					// again; a PositionedBox moves through changeTopAndLeft, others shift their
					// origin.
					case 52:
						int dx = box.css.left - ox;
						if (box instanceof PositionedBox) {
							((PositionedBox) box).changeTopAndLeft(dx, 0);
						} else {
							box.ox += dx;
						}
						break;
					case 94:
						int dy = box.css.top - oy;
						if (box instanceof PositionedBox) {
							((PositionedBox) box).changeTopAndLeft(0, dy);
						} else {
							box.oy += dy;
						}
						break;
					// These properties can change sizes, so changed becomes false and the caller
					// falls back to a full relayout.
					case 39:
					case CSSLookup.FONT_SIZE:
					case 51:
					case 74:
					case 100:
					case 102:
						changed = false;
						break;
					case CSSLookup.VISIBILITY:
						// When bit 0x20 is set, the box copies bit 1 from its parent box before
						// spreading the result to its descendants.
						if ((box.css.misc & 0x20) != 0) {
							// take the visibility bit from the parent box
							if (box.parentBox != null) {
								box.css.misc &= (~1);
								box.css.misc |= (box.parentBox.css.misc & 1);
							}
						}
						box.propagateVisibility(box.css.misc, false);
						break;
					default:
						break;
				}
				d = d.next;
			}
		} catch (Exception ex) {
			if (Debug.ex) {
				Debug.ex(ex);
			}
			if (Debug.trace) {
				Debug.trace("Style not changed: " + ex);
			}
		}
		return changed;
	}

	/**
	 * Returns null when none of the eight properties is set, which makes paint skip hints
	 * entirely. Otherwise it builds a RenderingHints through its Map constructor with a null
	 * argument and adds one hint per set property, then looks up Graphics2D.addRenderingHints for
	 * paint to call.
	 */
	private static Object createRenderingHints() {
		String antiAliasing = Defs.sysProperty("ice.pilots.html4.antiAliasing");
		String textAntiAliasing = Defs.sysProperty("ice.pilots.html4.textAntiAliasing");
		String renderQuality = Defs.sysProperty("ice.pilots.html4.renderQuality");
		String alphaInterpolation = Defs.sysProperty("ice.pilots.html4.alphaInterpolation");
		String dithering = Defs.sysProperty("ice.pilots.html4.dithering");
		String fractionalMetrics = Defs.sysProperty("ice.pilots.html4.fractionalMetrics");
		String interpolation = Defs.sysProperty("ice.pilots.html4.interpolation");
		String strokeControl = Defs.sysProperty("ice.pilots.html4.strokeControl");

		if (antiAliasing == null && textAntiAliasing == null && renderQuality == null && alphaInterpolation == null) {
			if (dithering == null && fractionalMetrics == null && interpolation == null && strokeControl == null) {
				return null;
			}
		}
		Object hints = null;
		try {
			Class CLS = Class.forName("java.awt.RenderingHints");
			Class MAP = Class.forName("java.util.Map");
			Constructor cons[] = CLS.getConstructors();
			if (cons.length > 0) {
				for (int i = 0; i < cons.length; i++) {
					Class v[] = cons[i].getParameterTypes();
					if (v.length == 1) {
						if (v[0].equals(MAP)) {
							Object constructorArgs[] = new Object[1];
							constructorArgs[0] = null;
							hints = cons[i].newInstance(constructorArgs);
							break;
						}
					}
				}
			}

			if (hints != null) {
				if (antiAliasing != null) {
					putHint(hints, "KEY_ANTIALIASING", antiAliasing);
				}
				if (textAntiAliasing != null) {
					putHint(hints, "KEY_TEXT_ANTIALIASING", textAntiAliasing);
				}
				if (renderQuality != null) {
					putHint(hints, "KEY_RENDERING", renderQuality);
				}
				if (alphaInterpolation != null) {
					putHint(hints, "KEY_ALPHA_INTERPOLATION", alphaInterpolation);
				}
				if (dithering != null) {
					putHint(hints, "KEY_DITHERING", dithering);
				}
				if (fractionalMetrics != null) {
					putHint(hints, "KEY_FRACTIONALMETRICS", fractionalMetrics);
				}
				if (interpolation != null) {
					putHint(hints, "KEY_INTERPOLATION", interpolation);
				}
				if (strokeControl != null) {
					putHint(hints, "KEY_STROKE_CONTROL", strokeControl);
				}

			}
			Class rr[] = new Class[1];
			rr[0] = MAP;

			Class G2D = Class.forName("java.awt.Graphics2D");
			addRenderingHints = G2D.getMethod("addRenderingHints", rr);
		} catch (Exception ex) {
			if (Debug.ex) {
				Debug.ex(ex);
			}
		}
		return hints;

	}

	/**
	 * Key and value are resolved as public field names of the hints object's class, so a property
	 * value must be such a name, for example VALUE_ANTIALIAS_ON; an unknown name throws, is
	 * logged, and only that hint is left out.
	 */
	private static void putHint(Object hints, String key, String value) {
		Class HINTS = hints.getClass();
		try {
			Object params[] = new Object[2];
			params[0] = HINTS.getField(key).get(hints);
			params[1] = HINTS.getField(value).get(hints);
			Class v[] = new Class[2];
			v[0] = Class.forName("java.lang.Object");
			v[1] = Class.forName("java.lang.Object");
			Method put = HINTS.getMethod("put", v);
			put.invoke(hints, params);
		} catch (Exception ex) {
			if (Debug.ex) {
				Debug.ex(ex);
			}
		}
	}

	void refresh() {
		refresh(false);
	}

	/**
	 * The first call posts a RefreshEvent that runs after minRefreshDelay. Calls while it is
	 * pending post nothing unless more than maxRefreshDelay has passed since the last post; with
	 * the defaults, a stream of changes is refreshed about every 500 ms. wait skips that throttle
	 * and also registers an onload blocker with the viewport.
	 */
	void refresh(boolean wait) {
		if (isLayoutValid()) {
			return;
		}
		// while a refresh is pending, post another one only after maxRefreshDelay
		if (refreshPending && !wait) {
			long curTime = System.currentTimeMillis();
			if ((curTime - lastRefreshTime) > maxRefreshDelay) {
				hasBeenPurged = false;
				final RefreshEvent q = new RefreshEvent(this);
				q.postToEventThread(minRefreshDelay);
				lastRefreshTime = System.currentTimeMillis();
			}
			return;
		}
		refreshPending = true;
		lastRefreshTime = System.currentTimeMillis();
		hasBeenPurged = false;
		final RefreshEvent q = new RefreshEvent(this);
		if (wait) {
			q._loadSessionTag = doc.pilot.getPilotViewport().addOnloadBlocker(this);
		}
		q.postToEventThread(minRefreshDelay);
	}

	void eventThreadRevalidate() {
		if (docPane != null) {
			docPane.revalidate();
		}
		refreshPending = false;
	}

	/**
	 * Throws for boundary types outside 0 to 3; the counts for types 1, 2 and 3 are stored as the
	 * cursor's maxima, which navigation uses as its bounds.
	 */
	int getCount(int boundaryType) {
		Point p = new Point();
		if (boundaryType < 0 || boundaryType > 3) {
			throw new IllegalArgumentException("Boundary type enumeration out of range: " + boundaryType);
		}
		int count = topBox.getCount(boundaryType, p);
		switch (boundaryType) {
			case 1:
				cursor._maxCharacters = count;
				break;
			case 2:
				cursor._maxWords = count;
				break;
			case 3:
				cursor._maxSentences = count;
				break;
		}
		return count;
	}

	String getSelectedText() {
		return selection.toString();
	}

	/**
	 * The box's first character offset plus the selection's offset inside that node; 0 when
	 * nothing is selected or the node has no box.
	 */
	int getSelectionStart() {
		updateCounts();
		int offset = 0;

		DNode startNode = selection.startContainer;
		if (startNode != null) {
			CSSBox sBox = findCSSBox(startNode);
			if (sBox != null) {
				offset = sBox.getStartingCharacterOffset() + selection.startOffset;
			}
		}
		return offset;
	}

	int getSelectionEnd() {
		updateCounts();
		int offset = 0;

		DNode endNode = selection.endContainer;
		if (endNode != null) {
			CSSBox eBox = findCSSBox(endNode);
			// Unlike getSelectionStart, the end is computed only when the end node's box is a
			// TextBox and is 0 otherwise.
			if (eBox != null && eBox instanceof TextBox) {
				offset = eBox.getStartingCharacterOffset() + selection.endOffset;
			}
		}
		return offset;
	}

	/**
	 * Indices outside 0 to the stored maximum are ignored; getText with setAccessPosition true
	 * moves the caret.
	 */
	void positionToIndex(int boundaryType, int index) {
		updateCounts();
		switch (boundaryType) {
			case 1:
				if (index >= 0 && index < cursor._maxCharacters) {
					cursor._characterInDoc = index;
					getText(boundaryType, index, true);
				}
				break;
			case 2:
				if (index >= 0 && index < cursor._maxWords) {
					cursor._wordInDoc = index;
					getText(boundaryType, index, true);
				}
				break;
			case 3:
				if (index >= 0 && index < cursor._maxSentences) {
					cursor._sentenceInDoc = index;
					getText(boundaryType, index, true);
				}
				break;
		}
	}

	/**
	 * An index of -1 is read as 0; the top box is cast to BlockBox to find the box holding the
	 * index.
	 */
	String getText(int boundaryType, int index, boolean setAccessPosition) {
		updateCounts();
		if (index == -1) {
			index = 0;
		}
		CSSBox box = ((BlockBox) topBox).findChildByIndex(boundaryType, index);
		if (box != null) {
			if (setAccessPosition) {
				return box.getText(boundaryType, index, cursor);
			}
			return box.getText(boundaryType, index, readPosition);
		}
		return null;
	}

	public DNode getNodeByIndex(int boundaryType, int index) {
		updateCounts();
		CSSBox box = ((BlockBox) topBox).findChildByIndex(boundaryType, index);
		if (box != null) {
			return box.getDomNode();
		}
		return null;
	}

	/**
	 * Recounts all three boundary types once after each layout and moves any position beyond its
	 * new maximum back to 0; a caret at 500 with a new maximum of 300 goes to 0.
	 */
	private void updateCounts() {
		if (cursor._needsReview) {
			getCount(1);
			getCount(2);
			getCount(3);
			if (cursor._characterInDoc > cursor._maxCharacters) {
				cursor._characterInDoc = 0;
			}
			if (cursor._wordInDoc > cursor._maxWords) {
				cursor._wordInDoc = 0;
			}
			if (cursor._sentenceInDoc > cursor._maxSentences) {
				cursor._sentenceInDoc = 0;
			}
			cursor._needsReview = false;
		}
	}

	/**
	 * Reads through readPosition, so the caret stays where it was.
	 */
	String getCurrentText(int boundaryType) {
		updateCounts();
		switch (boundaryType) {
			case 1:
				if (cursor._characterInDoc < cursor._maxCharacters) {
					return getText(boundaryType, cursor._characterInDoc, false);
				}
				break;
			case 2:
				if (cursor._wordInDoc < cursor._maxWords) {
					return getText(boundaryType, cursor._wordInDoc, false);
				}
				break;
			case 3:
				if (cursor._sentenceInDoc < cursor._maxSentences) {
					return getText(boundaryType, cursor._sentenceInDoc, false);
				}
				break;
		}
		return null;
	}

	/**
	 * Always moves the character caret to the point's index, even when a word or sentence is asked
	 * for.
	 */
	String getTextAt(int boundaryType, int x, int y, int scrollX, int scrollY) {
		updateCounts();
		int index = getIndexAtPoint(x, y, scrollX, scrollY);
		cursor._characterInDoc = index;
		return getText(boundaryType, index, true);
	}

	/**
	 * Reports -1 as 0, and 0 for boundary types other than 1 to 3.
	 */
	int getCaretPosition(int boundaryType) {
		int offset = 0;

		switch (boundaryType) {
			case 1:
				offset = cursor._characterInDoc;
				break;
			case 2:
				offset = cursor._wordInDoc;
				break;
			case 3:
				offset = cursor._sentenceInDoc;
				break;
		}
		if (offset == -1) {
			offset = 0;
		}
		return offset;
	}

	public CSSAttribs getCharAttribs(int index) {
		updateCounts();
		CSSBox box = ((BlockBox) topBox).findChildByIndex(1, index);
		if (box != null) {
			return box.css;
		}
		return null;
	}

	/**
	 * Adds the character index inside the hit text box to the box's first character offset, then
	 * subtracts one when the sum is positive; a box starting at 40 with a hit at index 5 gives 44.
	 * A point outside text gives 0.
	 */
	public int getIndexAtPoint(int x, int y, int scrollX, int scrollY) {
		updateCounts();
		int offset = 0;
		int abs2 = 0;
		Point start = new Point();
		Point end = new Point();

		CSSBox sBox = getBoxAt(x, y, scrollX, scrollY, start);
		if (sBox != null && sBox instanceof TextBox) {
			sBox.findAbsolutePosition(end);
		}

		if (sBox != null && sBox instanceof TextBox) {
			offset = ((TextBox) sBox).getCharacterIndex(start.x, false);
			offset += sBox.getStartingCharacterOffset();
			if (offset > 0) {
				offset -= 1;
			}
			abs2 = offset;
		}

		return abs2;
	}

	/**
	 * Wraps around: with 10 words and the caret on word 9, the next word is word 0.
	 */
	public String getNext(int boundaryType) {
		updateCounts();
		switch (boundaryType) {
			case 1:
				if (cursor._characterInDoc < cursor._maxCharacters - 1) {
					return getText(boundaryType, cursor._characterInDoc + 1, true);
				} else {
					return getText(boundaryType, 0, true);
				}
			case 2:
				if (cursor._wordInDoc < cursor._maxWords - 1) {
					return getText(boundaryType, cursor._wordInDoc + 1, true);
				} else {
					return getText(boundaryType, 0, true);
				}
			case 3:
				if (cursor._sentenceInDoc < cursor._maxSentences - 1) {
					return getText(boundaryType, cursor._sentenceInDoc + 1, true);
				} else {
					return getText(boundaryType, 0, true);
				}
		}
		return null;
	}

	/**
	 * Wraps backwards: from index 0 it moves to the last index of that boundary type.
	 */
	public String getPrevious(int boundaryType) {
		updateCounts();
		switch (boundaryType) {
			case 1:
				if (cursor._characterInDoc > 0) {
					return getText(boundaryType, cursor._characterInDoc - 1, true);
				} else {
					return getText(boundaryType, cursor._maxCharacters - 1, true);
				}
			case 2:
				if (cursor._wordInDoc > 0) {
					return getText(boundaryType, cursor._wordInDoc - 1, true);
				} else {
					return getText(boundaryType, cursor._maxWords - 1, true);
				}
			case 3:
				if (cursor._sentenceInDoc > 0) {
					return getText(boundaryType, cursor._sentenceInDoc - 1, true);
				} else {
					return getText(boundaryType, cursor._maxSentences - 1, true);
				}
		}
		return null;
	}

	/**
	 * Moves the character caret to the first character of the node's box.
	 */
	void moveCaretToNode(DNode node) {
		updateCounts();
		CSSBox tBox = findCSSBox(node);
		positionToIndex(1, tBox.getStartingCharacterOffset());
	}

}
