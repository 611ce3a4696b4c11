/*
 * Tracks the focusable elements of one document and which of them holds focus. Each registered
 * element sits at the same index in domnodes and cssboxes, its layout box. registerNewElement
 * places it by tabindex into three consecutive ranges, and nextFocus, previousFocus and
 * focusDefaultBox return indices into that shared order. setFocusedBox changes the focused index
 * and queues blur and focus events that later reach the DocPane. Access keys map the first
 * character of an element's accesskey to that element, so processAccessKey can focus it.
 * layoutComplete fills the view size that isOnScreen tests against.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.storm.DocPane;
import ice.util.Defs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

//-------------------------------------------------------------------------
// FocusManager
//-------------------------------------------------------------------------

public class FocusManager {

    /**
     * The direction constants reuse AWT virtual key codes, so a key event's code can be compared
     * with them directly.
     */
    public static final int UP          = KeyEvent.VK_UP;
    public static final int DOWN        = KeyEvent.VK_DOWN;
    public static final int LEFT        = KeyEvent.VK_LEFT;
    public static final int RIGHT       = KeyEvent.VK_RIGHT;
    public static final int NEXT        = KeyEvent.VK_TAB;
    public static final int PREVIOUS    = 411;

    /**
     * Index into both domnodes and cssboxes of the element holding focus, or -1 when no element
     * does.
     */
    protected int           theFocusedElement = -1;
    /**
     * domnodes and cssboxes are parallel lists: the same index names the same element and its box.
     * Every insertion in registerNewElement goes into both at one position to keep this true.
     */
    protected Vector        domnodes          = new Vector();
    protected Vector        cssboxes          = new Vector();
    /**
     * Maps a Long holding the first character of an accesskey to the element registered with it.
     */
    protected Hashtable     accesskeys        = new Hashtable();

    // Ranges in domnodes/cssboxes:
    //
    // [0, tabOrderStart)          -> elements with tabindex 0
    // [tabOrderStart, tabOrderEnd) -> elements with a non-zero tabindex, ascending
    // [tabOrderEnd, size)         -> elements without tabindex, in document order
    private int             tabOrderStart   = 0,
                            tabOrderEnd     = 0;

    protected DDocument     doc;
    protected CSSLayout     layout;
    protected ThePilot      pilot;
    /**
     * Re-read from the layout in layoutComplete, so it follows the layout's current pane.
     */
    protected DocPane       docPane;

    /**
     * Set through setFrameFocused. It counts as focus only while no element is focused; see
     * isFrameFocused.
     */
    private boolean         frameFocused = false;

    /**
     * Scratch point that isOnScreen overwrites with the current scroll offsets on each call.
     */
    protected Point         documentScrollPosition = new Point();
    /**
     * Zero until layoutComplete runs. With a zero size, only rectangles that touch the scroll
     * point pass isOnScreen.
     */
    protected Dimension     viewDimension          = new Dimension();

    // Cached
    private Rectangle       bounds;

    //---------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------

    public FocusManager(DDocument doc, CSSLayout layout, ThePilot pilot) {
        // Allocated once and reused by focusDefaultBox, so scanning the boxes creates no new
        // rectangles.
        bounds      = new Rectangle();
        this.doc    = doc;
        this.layout = layout;
        this.pilot  = pilot;
        docPane     = layout.docPane;
    }

    //---------------------------------------------------------------------
    // clearElements
    //---------------------------------------------------------------------

    void clearElements() {
        domnodes.removeAllElements();
        cssboxes.removeAllElements();
        theFocusedElement = -1;
        // Both range bounds go back to 0, so the next registration starts from three empty ranges.
        tabOrderStart = tabOrderEnd = 0;
    }

    //---------------------------------------------------------------------
    // setFrameFocused
    //---------------------------------------------------------------------

 	public final void setFrameFocused(boolean theValue) {
 		frameFocused = theValue;

 		// When the documentFocusOutline system property is true, every change of frame focus
 		// revalidates the layout.
 		if (Defs.sysPropertyBoolean("ice.pilots.html4.documentFocusOutline")) {
 		    layout.validateLayout();
        }
 	}

    //---------------------------------------------------------------------
    // isFrameFocused
    //---------------------------------------------------------------------

 	public final boolean isFrameFocused() {
 		// A frame flagged as focused still reports false while an element inside it holds focus.
 		return frameFocused && theFocusedElement == -1;
 	}

    //---------------------------------------------------------------------
    // layoutComplete
    //---------------------------------------------------------------------

    void layoutComplete() {
        // The pane width and height give the view that isOnScreen tests against.
        viewDimension.width  = pilot.getView().getDocPane().getPaneWidth();
        viewDimension.height = pilot.getView().getDocPane().getPaneHeight();
        // Refreshing docPane here keeps isOnScreen reading scroll offsets from the pane the layout
        // now uses.
        docPane              = layout.docPane;
    }

    //---------------------------------------------------------------------
    // isOnScreen - returns true if the rectangle intersects the view.
    // NOTE: Doesn't have to be completely contained.
    //---------------------------------------------------------------------

    protected boolean isOnScreen(Rectangle r) {
        if (r == null) {
            return false;
        }
        // Scroll offsets are read on every call, so the result follows the current scroll.
        // Example: view 800x600 scrolled to y 1000. A box at y 1700 lies past 1600 and is
        // rejected. A box at y 950 with height 60 ends at 1010 and is accepted, because partial
        // overlap is enough.
        documentScrollPosition.x = docPane.getScrollX();
        documentScrollPosition.y = docPane.getScrollY();

        // Outside bottom
        if (r.y > viewDimension.height + documentScrollPosition.y) {
            return false;
        }
        // Outside right
        if (r.x > viewDimension.width + documentScrollPosition.x) {
            return false;
        }
        // Outside top
        if (r.y + r.height < documentScrollPosition.y) {
            return false;
        }
        // Outside left
        if (r.x + r.width < documentScrollPosition.x) {
            return false;
        }
        return true;
    }

    //---------------------------------------------------------------------
    // focusDefaultBox - returns index of first on-screen form element
    // registered with the FocusManager, or -1 if none
    //---------------------------------------------------------------------

    protected int focusDefaultBox() {
        // Scans in list order, so tabindex 0 elements are tried first, then positive tabindex
        // ones, then the rest; bounds is emptied each time because findBoundingBox adds to it in
        // place, and a negative size keeps the origin out of that union.
        int n = cssboxes.size();
        for (int i = 0; i < n; ++i) {
            CSSBox box = (CSSBox)cssboxes.elementAt(i);
            bounds.x = bounds.y = 0;
            bounds.width = bounds.height = -1;
            box.findBoundingBox(bounds);
            if (isOnScreen(bounds)) {
                // The index returned is a position in the tab order, ready to pass to
                // setFocusedBox(int).
                return i;
            }
        }
        return -1;
    }

    //---------------------------------------------------------------------
    // localDFM / globalDFM - focus moves by offset are not handled here;
    // always returns false.
    //---------------------------------------------------------------------

    protected boolean localDFM(int offset) {
        return false;
    }

    protected boolean globalDFM(int offset) {
        return false;
    }

    //---------------------------------------------------------------------
    // registerAccesskey
    //---------------------------------------------------------------------

    protected void registerAccesskey(String key, Object obj) {
        // An empty key registers nothing. Otherwise only the first character counts, so "sx" is
        // stored under 's', and a later element with the same first character replaces the earlier
        // one.
        if (key.length() == 0) {
            return;
        }
        long rep = key.charAt(0);
        accesskeys.put(new Long(rep), obj);
    }

    //---------------------------------------------------------------------
    // lookupAccesskey
    //---------------------------------------------------------------------

    protected Object lookupAccesskey(Object key) {
        // Keys are matched by equals, so the caller must pass a Long built from the character, as
        // processAccessKey does.
        return accesskeys.get(key);
    }

    //---------------------------------------------------------------------
    // setFocusedBox
    //---------------------------------------------------------------------

    protected void setFocusedBox(DNode node) {
    	// A null node clears element focus by taking the -1 path, which marks the frame as
    	// focused.
    	if (node == null) {
            setFocusedBox(-1);
            return;
    	}
    	// A node that was never registered gives indexOf -1, so it clears focus just as null does.
    	setFocusedBox(domnodes.indexOf(node));
    }

    //---------------------------------------------------------------------
    // setFocusedBox - dispatch the focus and blur if necessary.
    //---------------------------------------------------------------------

    protected void setFocusedBox(int boxIndex) {

        // Setting the same index again queues neither blur nor focus.
        if (theFocusedElement == boxIndex) {
            return;
        }

        // Prepare an event to focus the new box and/or blur the node
        // of the last focused element.
        DOMUIEvent blur = null, focus = null;

        // The blur event is built from the old index before theFocusedElement is overwritten
        // below. Once overwritten, the old element can no longer be found.
        if (theFocusedElement != -1) {
            DNode boxtarget = (DNode)domnodes.elementAt(theFocusedElement);
            CSSBox box = (CSSBox)cssboxes.elementAt(theFocusedElement);

            // 22: blur event type
            blur = (DOMUIEvent)doc.createDOMEvent(22);
            blur.target = boxtarget;
            Point p = new Point();
            // The event position is the box's absolute position in the document, not the position
            // of any pointer.
            box.findAbsolutePosition(p);
            blur.setPosX(p.x);
            blur.setPosY(p.y);
        } else {
            // No element had focus; mark the frame as focused.
            setFrameFocused(true);
        }

        // The index changes before any event is queued. Handlers run after processEventLater picks
        // the events up, so they already see the new focus.
        theFocusedElement = boxIndex;

        // -1 means focus goes back to the frame itself, so only a blur is sent.
        if (theFocusedElement == -1) {
            setFrameFocused(true);
        } else {
            DNode boxtarget = (DNode)domnodes.elementAt(theFocusedElement);
            CSSBox box = (CSSBox)cssboxes.elementAt(boxIndex);

            // 21: focus event type
            focus = (DOMUIEvent)doc.createDOMEvent(21);
            focus.target = boxtarget;
            Point p = new Point();
            box.findAbsolutePosition(p);
            focus.setPosX(p.x);
            focus.setPosY(p.y);

            // Each event names the other side's node as relatedNode, but only when focus moves
            // from one element straight to another.
            if (blur != null) {
                focus.relatedNode = blur.target;
                blur.relatedNode = focus.target;
            }
        }

        // Dispatch them.
        if (blur != null) {
            // The blur for the old element is queued ahead of the focus for the new one.
            dispatchFocusEvent(blur);
        }
        if (focus != null) {
            dispatchFocusEvent(focus);
        }
    }

    //---------------------------------------------------------------------
    // dispatchFocusEvent
    //---------------------------------------------------------------------

    private void dispatchFocusEvent(DOMUIEvent event) {
        // The action ignores its argument and uses the captured event. It routes by typeId to the
        // DocPane's focus or blur handler, and other type ids do nothing.
        event.setAction(new EventListener() {
            private final DOMUIEvent e = event;
            public void handleEvent(Event notused) {
                DNode node = e.target;
                if (e.typeId == 21) {
                    layout.docPane.onNodeFocusEvent(e, node);
                } else if (e.typeId == 22) {
                    layout.docPane.onNodeBlurEvent(e, node);
                }
            }
        });
        // Queue it for later processing.
        doc.processEventLater(event, 0L);
    }

    //---------------------------------------------------------------------
    // parseTabIndex
    // NumberFormatException, if 'tabindex' is not specified.
    //---------------------------------------------------------------------

    private int parseTabIndex(DElement element) throws NumberFormatException {
        // A trimmed value is parsed with Integer.valueOf, so " 3 " gives 3. Text that is not a
        // number throws NumberFormatException, which callers treat like a missing tabindex.
        String tIndex = element.getAttribute("tabindex");
        if (tIndex != null) {
            tIndex = tIndex.trim();
            return Integer.valueOf(tIndex);
        } else {
            throw new NumberFormatException("Not specified");
        }
    }

    //---------------------------------------------------------------------
    // registerNewElement
    //---------------------------------------------------------------------

    void registerNewElement(CSSBox box, DElement element) {
        int tIndex = 0;
        int insertIndex = 0;

        try {
            tIndex = parseTabIndex(element);
            // A non-zero tabindex goes into the sorted middle range. Example: the range holds 1,
            // 3, 3, 5 and a new 3 arrives; the scan stops at 5, the first larger value, so the new
            // element lands after both 3s. A negative tabindex sorts before every positive one.
            if (0 != tIndex) {
                // Insert into the sorted non-zero run, after equal indices.
                int i = tabOrderStart;
                for (; i < tabOrderEnd; i++) {
                    DElement e = (DElement)domnodes.elementAt(i);
                    try {
                        int t = parseTabIndex(e);
                        if (t > tIndex) {
                            break;
                        }
                    } catch (NumberFormatException nfe) {
                        if (Debug.trace) Debug.trace("tabIndex problem");
                    }
                }
                insertIndex = i;
                domnodes.insertElementAt(element, insertIndex);
                cssboxes.insertElementAt(box, insertIndex);
                // Only the end bound moves, because the zero range before this one is unchanged.
                tabOrderEnd++;
            } else {
                // A tabindex 0 element goes to the end of the zero range, so zeros keep document
                // order. Both bounds shift by one because the sorted range moves right.
                insertIndex = tabOrderStart;
                domnodes.insertElementAt(element, insertIndex);
                cssboxes.insertElementAt(box, insertIndex);
                tabOrderStart++;
                tabOrderEnd++;
            }
        } catch (NumberFormatException nfe) {
            // No usable tabindex: append in document order.
            domnodes.addElement(element);
            cssboxes.addElement(box);
        }

        // 4: accesskey attribute id
        String acckey = element.getAttribute(4);
        // The element itself is stored, so an access key later focuses it through
        // setFocusedBox(DNode).
        if (acckey != null) {
            registerAccesskey(acckey, element);
        }
    }

    //---------------------------------------------------------------------
    // processAccessKey
    //---------------------------------------------------------------------

    boolean processAccessKey(long accessKey) {
        // The long must equal the character value used in registerAccesskey, since the lookup key
        // is a Long built from it.
        DNode elm = (DNode)lookupAccesskey(new Long(accessKey));
        if (elm == null) {
            return false;
        }
        // Focusing through the node queues the blur and focus events just like tabbing does.
        setFocusedBox(elm);
        return true;
    }

    //---------------------------------------------------------------------
    // isDisabled
    //---------------------------------------------------------------------

    protected boolean isDisabled(int i) {
        // An index outside the list counts as disabled, so callers get true instead of an
        // exception.
        if (i < 0 || i >= domnodes.size()) {
            return true;     // prevent exceptions
        }
        DNode node = (DNode)domnodes.elementAt(i);
        // Any disabled attribute counts, whatever its value. Nodes that are not DElements are
        // never disabled.
        if (node instanceof DElement
                    && ((DElement)node).getAttribute("disabled") != null) {
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------
    // nextFocus - returns the index of the next focusable element.
    // If no box can be focused (no elements, last element reached or
    // all following disabled), return -1.
    //---------------------------------------------------------------------

    protected int nextFocus() {
        int firstTab;

        if (domnodes.size() == 0) {
            return -1;
        }

        // Nothing focused yet (or focus before the tabindex run):
        // start at the beginning of the tabindex run.
        firstTab = theFocusedElement + 1;
        // When focus is -1 or inside the tabindex 0 range, the search starts at the sorted range,
        // if any elements exist from there on. Example: tabOrderStart 2 and size 5; focus -1 or 0
        // starts at 2. If every element has tabindex 0, it starts just after the focused one.
        if (theFocusedElement < tabOrderStart) {
            if (tabOrderStart < domnodes.size()) {
                firstTab = tabOrderStart;
            }
        } else if (domnodes.elementAt(theFocusedElement) == domnodes.lastElement()) {
            // If the current element is the last in the list, no one
            // should hold focus next.
            return -1;
        }

        // Walks forward past disabled entries. Example: size 5, start 3, entry 3 disabled and
        // entry 4 enabled gives 4; if entry 4 were also disabled, reaching 5 gives -1.
        int nextFocus = firstTab;

        boolean acceptFocus = false;

        while (!acceptFocus) {
            if (nextFocus == domnodes.size()) {
                return -1;
            }
            // Accept best focus target as first non-disabled
            if (isDisabled(nextFocus)) {
                ++nextFocus;
                continue;  // further nextFocus's
            }
            acceptFocus = true;
        }
        return nextFocus;
    }

    //---------------------------------------------------------------------
    // previousFocus
    //---------------------------------------------------------------------

    protected int previousFocus() {
        int prevFocus;

        if (domnodes.size() == 0) {
            return -1;
        }

        // Take last match in the list, for backwards tabbing.
        if (theFocusedElement == -1) {
            // With nothing focused, backward tabbing goes to the last registered index without
            // checking whether that element is disabled.
            prevFocus = domnodes.indexOf(domnodes.lastElement());
            return prevFocus;
        }

        prevFocus = theFocusedElement - 1;

        boolean foundTarget = false;

        while (!foundTarget) {
            // Stepping back below tabOrderStart returns -1, so backward tabbing never enters the
            // tabindex 0 range. Example: tabOrderStart 2 and focus at 2 gives -1 at once.
            if (prevFocus < tabOrderStart) {
                return -1;
            }
            if (isDisabled(prevFocus)) {
                --prevFocus;
                continue;  // further prevFocus's
            }
            foundTarget = true;
        }

        return prevFocus;
    }

    //---------------------------------------------------------------------
    // getFocusedElement
    //---------------------------------------------------------------------

    public DNode getFocusedElement() {
        if (theFocusedElement == -1) {
            return null;
        }
        return (DNode)domnodes.elementAt(theFocusedElement);
    }

    //---------------------------------------------------------------------
    // requestFocus
    //---------------------------------------------------------------------

    public boolean requestFocus() {
        // Only an element that holds focus can pass keyboard focus to a component.
        if (theFocusedElement == -1) {
            return false;
        }
        DNode node = (DNode)domnodes.elementAt(theFocusedElement);
        // AWT focus is requested only when the node's painter is itself a Component. Other
        // painters give false.
        ObjectPainter renderer = pilot.getView().getNodePainter(node);
        if (renderer instanceof Component) {
            ((Component)renderer).requestFocus();
            return true;
        } else {
            return false;
        }
    }
}
