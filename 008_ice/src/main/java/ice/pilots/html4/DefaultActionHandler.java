package ice.pilots.html4;

import ice.storm.DocPane;
import ice.util.Defs;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/** 
 *************************************************************************
 *  This class behaves as default event handler for key and mouse events, it always gets last chance to
 *  handle an event corresponding to key or mouse action in the Document. Its primary function is to do 
 *  default functionality, such as focus traversal, copying the selection or paging up/down 
 *  in response to Page up/down etc.
 *  
 *  <p>
 *  This class also 'raises' different events related to key/mouse action. For example
 *  <pre>
 *  	<div onmouseover="myFunctionA()" onclick="myFunctionB()">
 *  </pre>
 *  This uses DefaultActionHandler to 'raise' respective events at underlying DOM node.
 *  </p>
 *
 */
class DefaultActionHandler implements DefaultEventHandler {
    /**
     * Tab, arrow, page, home, end and zoom values match the AWT virtual key codes; KEY_SHIFTTAB is
     * a separate code that is only passed to FocusExitHandler.
     */
    static final int
            KEY_TAB = 0x09,
            KEY_SHIFTTAB = 411,
            KEY_HELP = 0x70,
            KEY_ACTION = 0x20,
            KEY_SUBMIT = 0x0a,
            KEY_SUBMIT2 = 0x0d,
            KEY_UP = 0x26,
            KEY_DOWN = 0x28,
            KEY_LEFT = 0x25,
            KEY_RIGHT = 0x27,
            KEY_PGDOWN = 34,
            KEY_PGUP = 33,
            KEY_END = 35,
            KEY_HOME = 36,
            KEY_ZOOM_IN = 107,
            KEY_ZOOM_OUT = 109;
    /**
     * Reference to ThePilot
     */
    ThePilot pilot;
    /**
     * Reference to FocusManager
     */
    FocusManager focusManager;
    /**
     * Instance of FocusExitHandler. FocusExitHandler handles the situation when focus passes outside 
     * the current content.
     */
    FocusExitHandler focusExitHandler = null;
    /**
     * Instance of ScrollHandler. ScrollHandler decides how scrolling has to be handled depending upon
     * system property ice.browser.scroll.
     */
    ScrollHandler scrollHandler;
    private DNode lastCursorNode; //last dnode the cursor was updated for
    private boolean ctrlPressed = false;
    private boolean focusOnlyFlag = false;
    /**
     * Holds the tab keycode plus 1 when Shift was down, so Tab gives 9 and Shift+Tab gives 10; -1
     * means no pending tab.
     */
    private long lastTabKey = -1; //last tab key handled

    public static final String
            ACCESSIBILTIY_NONE = "none",
            ACCESSIBILTIY_JAVA = "java",
            ACCESSIBILTIY_JAWS = "jaws";
    /**
     * Read once when the class loads, so changing the property later has no effect on existing or
     * new handlers.
     */
    static String accessibility = ACCESSIBILTIY_NONE;//set to java or jaws to make it accessible
    static boolean isAccessible = false;
    static {
        accessibility = Defs.sysProperty("ice.pilots.html4.swing.accessible", ACCESSIBILTIY_NONE);//set to java or jaws to make it accessible
        if (accessibility.equalsIgnoreCase(ACCESSIBILTIY_JAVA)
                || accessibility.equalsIgnoreCase(ACCESSIBILTIY_JAWS)) {
            isAccessible = true;
        }
    }

    /**
     * @param pilot
     */
    DefaultActionHandler(ThePilot pilot) {
        super();
        this.pilot = pilot;
        CSSLayout layout = pilot.getCSSLayout();
        // Any value other than "true" (ignoring case), or no value, selects the plain
        // FocusManager.
        String dir = Defs.sysProperty("ice.browser.directionFocus");//possible values: null, true
        if (dir != null && dir.equalsIgnoreCase("true")) {
            focusManager = new DirectionFocusManager(pilot.getDDocument(), layout, pilot);
        } else {
            focusManager = new FocusManager(pilot.getDDocument(), layout, pilot);
        }
        // The layout must be given the same focus manager this handler uses, or focus set through
        // the layout and through key handling would diverge.
        layout.setFocusManager(focusManager);
        String scroll = Defs.sysProperty("ice.browser.scroll");//possible values: null, smooth
        if (scroll != null && scroll.equalsIgnoreCase("smooth")) {
            scrollHandler = new SmoothScrollHandler(pilot);
        } else {
            scrollHandler = new ScrollHandler(pilot);
        }
    }

    private void copySelection() {
        String copyData = pilot.getSelectedText();
        // An empty or null selection leaves the clipboard untouched.
        if (copyData != null && copyData.length() > 0) {
            // Clipboard implementation
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection clipString = new StringSelection(copyData);
            // The selection is also passed as the clipboard owner, so nothing here is notified
            // when the contents are replaced.
            clipboard.setContents(clipString, clipString);
        }
    }

    protected boolean isTabKey(long keycode) {
        return keycode == KEY_TAB;
    }

    protected boolean isActionKey(long keycode) {
        return keycode == KEY_ACTION;
    }

    protected boolean isFormSubmitKey(long keycode) {
        return keycode == KEY_SUBMIT || keycode == KEY_SUBMIT2;
    }

    protected boolean isDirectionKey(long keycode) {
        if (keycode == KEY_UP || keycode == KEY_DOWN
                || keycode == KEY_LEFT || keycode == KEY_RIGHT) {
            return true;
        }
        return false;
    }

    protected boolean isZoomKey(long keycode) {
        if (keycode == KEY_ZOOM_IN || keycode == KEY_ZOOM_OUT) {
            return true;
        }
        return false;
    }

    protected boolean scrollOnly() {
        return ctrlPressed;
    }

    protected boolean focusOnly() {
        return focusOnlyFlag;
    }

    /**
     *
     * @param zoomKey
     */
    private void changeZoom(int zoomKey) {
        CSSLayout layout = pilot.getCSSLayout();
        int currentZoom = layout.getLayoutZoom();
        // The zoom keys pass +16 or -16, so each press moves the layout zoom by 16 units with no
        // clamping here.
        layout.setLayoutZoom(currentZoom + zoomKey);
    }

    /**
     * (non-Javadoc)
     * @see ice.pilots.html4.DefaultEventHandler#handleEvent(org.w3c.dom.events.Event)
     */
    public void handleEvent(Event evt) {
        DOMEvent domEvent = (DOMEvent) evt;
        // An earlier handler or the attached action may already have done the default, and it must
        // not be done twice.
        if (domEvent.isDefaultDone()) {
            return;
        }
        //Check if there is an action
        EventListener action = domEvent.getAction();
        if (action != null) {
            action.handleEvent(domEvent);
            if (domEvent.isDefaultDone()) {
                return;
            }
        }
        //Remember the Ctrl key state
        if (domEvent instanceof DOMUIEvent) {
            // Saved for scrollOnly(), which makes direction keys scroll without moving focus while
            // Ctrl is held.
            ctrlPressed = ((DOMUIEvent) domEvent).getCtrlKey();
        }
        DNode elem = domEvent.target;//find the underlying DNode for the event target
        //check which type of event is it and handle it accordingly
        switch (domEvent.typeId) {
            // Case 5 sets the cursor first, then deliberately falls through so the enclosing link
            // can also update the status line.
            case 5:
                updateCursor(elem);//default action
                // falls through: the enclosing link also handles the event
            case 1:
            case 6:
            case 7: {
                //find the enclosing element (tag id 1 or 6) that handles the event
                DOMUIEvent e = (DOMUIEvent) domEvent;
                // Walks up the event chain to the first node with tag id 1 or 6; if none is found,
                // nothing happens.
                while (elem != null) {
                    int id = elem.tagId;
                    if (id == 1 || id == 6) {
                        doAction(e, (DElement) elem);
                        break;
                    }
                    elem = DDocument.getEventChainParent(elem, domEvent);
                }
                break;
            }
            case 3:
                //an enclosing node with name id 15 takes the focus
                for (DNode node = elem; node != null; node = (DNode) node.getParentNode()) {
                    if (node.getNameId() == 15) {
                        elem = node;
                        break;
                    }
                }
                //find focusable element
                while (elem != null && !(elem instanceof DElement && ((DElement) elem).isFocusable())) {
                    elem = DDocument.getEventChainParent(elem, domEvent);
                }//while
                focusManager.setFocusedBox(elem);
                break;
            case 4: {
                DOMUIEvent e = (DOMUIEvent) domEvent;
                DNode test = (DNode) e.getRelatedNode();
                DNode child = findCellChild(elem, test);
                if (child != null) {
                    elem = child;
                    test = child;
                }
                for (DNode node = elem; node != null; node = (DNode) node.getParentNode()) {
                    if (node.getNameId() == 15) {
                        elem = node;
                        test = node;
                        break;
                    }
                }//for
                //raise click, double click or menu event when the related node is the target
                if (test == elem) {
                    int domId;
                    if (e.getMouseButtons() == DOMUIEvent.BUTTON_RIGHT) {//right button
                        domId = 24;
                    } else {
                        domId = 1;
                        // Detail bit 0 clear (an even count such as 2) makes this event id 2
                        // instead of id 1; the right button always gives id 24.
                        if ((e.getDetail() & 0x1) == 0) {
                            domId = 2;
                        }
                    }
                    DOMUIEvent event = (DOMUIEvent) pilot.getDDocument().createDOMEvent(domId);
                    // Copies position, buttons and modifiers so listeners of the new event see the
                    // original input state.
                    event.copyUIDataFrom(domEvent);
                    elem.dispatchEvent(event);
                }//if
                break;
            }
            case 8:
                createDOMEvent((DOMUIEvent) domEvent);
                break;
            case 9:
                copyUIDataFrom((DOMUIEvent) domEvent);
                break;
            case 21:
                css((DOMUIEvent) domEvent);
                break;
            case 22:
                cursor((DOMUIEvent) domEvent);
                break;
            default:
                break;
        }//switch
    }

    private DNode findCellChild(DNode elem, DNode test) {
        // Returns the first child with name id 13 of a related node with name id 43; any other or
        // null node gives null.
        if (test == null || test.getNameId() != 43) {
            return null;
        }
        for (DNode child = test.first; child != null; child = child.next) {
            if (child.getNameId() == 13) {
                return child;
            }
        }
        return null;
    }

    /**
     * 
     * @param elem
     */
    private void updateCursor(DNode elem) {
        // Repeated events over the same node return early, so the cursor is not reset on every
        // move.
        if (lastCursorNode == elem) {
            return;
        }
        DocPane docPane = pilot.getDocPane();
        if (docPane == null) {
            return;
        }
        // Recorded before the checks below, so a node whose own CSS sets a cursor is also skipped
        // next time.
        lastCursorNode = elem;
        CSSBox b = pilot.getCSSLayout().findCSSBox(elem);
        // A cursor set in CSS takes precedence, so the defaults below are not applied.
        if ((b != null) && (b.css.cursor > -1))//has cursor present
        {
            return;
        }
        //text node: look at the enclosing elements
        if (elem instanceof DTextNode) {
            // Climbs from the text node until a link, the document, or an input element is
            // reached.
            do {
                if (elem instanceof DDocument//reached the document
                		) {
                    // The text cursor is shown only when text selection is enabled; otherwise the
                    // cursor is left unchanged.
                    if (((DocPaneXml) docPane).enableTextSelection) {
                        docPane.setCursor(Cursor.TEXT_CURSOR);
                    }
                    return;
                }
                elem = elem.getParentDNode();
                if (elem instanceof DHrefElement) {
                    docPane.setCursor(Cursor.HAND_CURSOR);
                    return;
                }
            } while (!(elem instanceof DInputElement));
            //Input element
            if (((DInputElement) elem).getType().equals("button")) {
                docPane.setCursor(Cursor.DEFAULT_CURSOR);
            }
            return;
        }
        if (elem instanceof DAreaElement) {
            if (((DAreaElement) elem).getHref() != null) {
                docPane.setCursor(Cursor.HAND_CURSOR);
                return;
            }
        }
        docPane.setCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     *
     * @param event
     */
    private void copyUIDataFrom(DOMUIEvent event) {
        if (event.isDefaultCancelled()) {
            return;
        }
        long keyCode = event.getKeyCode();
        // handle tab
        if (isTabKey(keyCode)) {
            //Following check handles when there is exactly one focusable element on document, call for tab again should simply set focus there, in that case lastTabKey would be equal to keycode
            if (lastTabKey == (keyCode + (event.getShiftKey() ? 1 : 0)) && focusManager.getFocusedElement() == null) {
                lastTabKey = -1;
                return;
            } else {
                lastTabKey = keyCode + (event.getShiftKey() ? 1 : 0);
            }
            int nextFocusIndex = -1;
            if (event.getShiftKey()) {//Shift+tab key
                nextFocusIndex = focusManager.previousFocus();
            } else {//tab key
                nextFocusIndex = focusManager.nextFocus();
            }
            boolean exitHandled = false;
            //pass on the focus when there is nothing left to focus in this content
            if (focusExitHandler != null && nextFocusIndex == -1) {
                if (event.getShiftKey()) {//Shift+tab key
                    exitHandled = focusExitHandler.focusExit(KEY_SHIFTTAB);
                } else {//tab key
                    exitHandled = focusExitHandler.focusExit(KEY_TAB);
                }
            }
            // Both branches prevent the default so the key never reaches other handlers; after an
            // exit the local focus is cleared.
            if (exitHandled) {
                focusManager.setFocusedBox(null);
                event.preventDefault();
            } else {
                focusManager.setFocusedBox(nextFocusIndex);
                event.preventDefault();
            }
            return;
        }
        // handle action
        else if (isActionKey(keyCode)) {
            DNode focusedNode = focusManager.getFocusedElement();
            if (focusedNode == null) {
                // The action key with nothing focused scrolls one page down.
                scrollHandler.scrollRequest(KEY_PGDOWN);
                return;
            }
            //these elements handle the action key themselves
            int elementId = focusedNode.getNameId();
            // Name ids 1, 71, 82 and text or password inputs consume the action key themselves, so
            // no click is synthesized for them.
            if (elementId == 1) {
                return;
            } else if (elementId == 71) {
                return;
            } else if (elementId == 82) {
                return;
            } else if (elementId == 47) {
                String inputType = ((DInputElement) focusedNode).getType();
                if (inputType == null || inputType.equalsIgnoreCase("text") || inputType.equalsIgnoreCase("password")) {
                    return;
                }
            }
            doAction(focusedNode);
            event.preventDefault();
            return;
        } else if (isDirectionKey(keyCode)) {
            if (doDirectionKey((int) keyCode)) {
                event.preventDefault();
            }
            return;
        } else if (isZoomKey(keyCode) && Defs.booleanProperty("ice.pilots.html4.disableZoomKeys", false)) {
            return;
        }

        // Keys aimed at an embedded component painter are left to that component.
        if (event.getObjectPainter() != null) {
            return;
        }

        // Page, home and end keys are tried first; the switch below runs only when no scroll
        // happened.
        if (!dispatchEvent((int) keyCode)) {
            switch ((int) keyCode) {
                // ctrl c, ctrl x or ctrl insert
                case DOMUIEvent.MSIE_INSERT_CODE: // insert, as remapped under IE emulation
                case KeyEvent.VK_C:
                case KeyEvent.VK_X:
                case KeyEvent.VK_INSERT:
                    if (event.getCtrlKey()) {
                        copySelection();
                        event.preventDefault();
                    }
                    break;
                case KeyEvent.VK_A:
                    if (((DocPaneXml) pilot.getDocPane()).enableTextSelection) {
                        if (event.getCtrlKey()) {
                            CSSLayout layout = pilot.getCSSLayout();
                            layout.selectAll();
                            event.preventDefault();
                        }
                    }
                    break;
                case KEY_ZOOM_IN:
                    changeZoom(16);
                    event.preventDefault();
                    break;
                case KEY_ZOOM_OUT:
                    changeZoom(-16);
                    event.preventDefault();
                    break;
            }
        } else {
            event.preventDefault();
        }
    }

    /**
     * Direction keys. Focus Manager is consulted first for moving focus between
     * focusable elements on the screen, then scroller is consulted to scroll the screen.
     * If these two fail to have any effect for that key, FocusExitHandler is triggered,
     * or without one the focus manager moves the focus globally.
     */
    protected boolean doDirectionKey(int opKeycode) {
        // In accessible mode direction keys are never consumed, so assistive tools receive them.
        if (isAccessible) {
            return false;
        }
        // Order matters: local focus moves first, then scrolling, then focus exit, and global
        // focus last.
        if (!scrollOnly()//not only scrolling
                && focusManager.localDFM(opKeycode)//focusing succeeds for the key
                ) {
            return true;
        } else if (!focusOnly() && scrollHandler.scrollRequest(opKeycode)) { //not only focusing
            return true;
        } else {
            if (focusExitHandler != null) {
                boolean doNext = focusExitHandler.focusExit(opKeycode);
                if (doNext) {
                    focusManager.setFocusedBox(null);
                }
                // When an exit handler is present, its result is final and global focus movement
                // is skipped.
                return doNext;
            }
            if (!scrollOnly()//not only scrolling
                    && focusManager.globalDFM(opKeycode) //focusing succeeds for the key
                    ) {
                return true;
            }
        }
        return false;
    }

    private void createDOMEvent(DOMUIEvent event) {
        if (event.isDefaultCancelled()) {
            return;
        }

        if (isFormSubmitKey(event.getKeyCode())) {
            DNode focusedNode = focusManager.getFocusedElement();
            if (focusedNode == null) {
                return;
            }
            // <input> elements
            if (focusedNode instanceof DInputElement) {
                DInputElement inpElement = (DInputElement) focusedNode;
                String type = inpElement.getType();
                // In text and password fields Enter is cancelled only if the form submits through
                // the submit key.
                if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("password")) {
                    DFormElement form = inpElement.getDForm();
                    if (form != null && form.submitUsingSubmitkey()) {//form is submitted by the submit key
                        event.preventDefault();
                    }
                } else if (type.equalsIgnoreCase("button") || type.equalsIgnoreCase("submit")//button or submit
                        || type.equalsIgnoreCase("image") || type.equalsIgnoreCase("reset")) {
                    doAction(focusedNode);
                    event.preventDefault();
                }
            } else if (focusedNode instanceof DHrefElement) {
                doAction(focusedNode);
                event.preventDefault();
            }
            return;
        } else if (event.getAltKey()) {
            long key = event.getCharCode();
            //Shift the character code only when shift is not pressed
            if (!event.getShiftKey()) {
                // Without Shift (Caps Lock) an upper-case letter is raised by 32, so 'A' (65) becomes
                // 'a' (97) as access keys are stored.
                if (key >= 'A' && key <= 'Z') {
                    key += 32;
                }
            }
            if (focusManager.processAccessKey(key)) {
                event.preventDefault();
            }
        }
    }

    /**
     *
     * @param event
     */
    private void css(DOMUIEvent event) {
        DocPane docPane = pilot.getDocPane();
        Rectangle bnds = new Rectangle();
        pilot.getView().findBoundingBox((DNode) event.getTarget(), bnds);
        //If point falls outside of the visible area do  scroll
        Point point = new Point();
        pilot.getView().findPosition((DNode) event.getTarget(), point);//absolute location of the node
        // Scrolls by the least amount needed to bring the node's top-left point into view.
        int scrollX = docPane.getScrollX(), scrollY = docPane.getScrollY();
        int docViewWidth = docPane.getPaneWidth(), docViewHeight = docPane.getPaneHeight();
        int newScrollX = scrollX, newScrollY = scrollY;
        if (point.x < scrollX || point.x > scrollX + docViewWidth) {//X going out of bounds
            if (point.x < scrollX) {
                newScrollX = point.x;
            } else {
                // The node's right edge is not used; the pane is scrolled so the point sits 5
                // pixels inside the right border.
                newScrollX = 5 + point.x - docViewWidth;
            }
        }
        if (point.y < scrollY || point.y > scrollY + docViewHeight) {//Y going out of bounds
            if (point.y < scrollY) {
                newScrollY = point.y;
            } else {
                // Scrolls so the node's full bounding height ends at the bottom of the pane.
                newScrollY = point.y + bnds.height - docViewHeight;
            }
        }
        if (newScrollX != scrollX || newScrollY != scrollY) {
            scrollHandler.scrollRequest(newScrollX, newScrollY);
        }
    }

    /**
     *
     * @param event
     */
    private void cursor(DOMUIEvent event) {
    }

    protected void doAction(DNode node) {
        DDocument doc = (DDocument) pilot.getDocument();
        if (doc == null) {
            return;
        }//if
        // An input's click also does its default action (toggle, submit, reset).
        if (node instanceof DInputElement) {
            ((DInputElement) node).click();
            return;
        }
        // Event id 1 is the click; other listeners then handle it like a real click.
        node.dispatchEvent(doc.createDOMEvent(1)); // click event
    }

    /**
     * if it is one of the keys (PgUp,PgDn,Home,End) then scroll to next place must be by a pilot handler
     */
    private boolean dispatchEvent(int code) {
        boolean handled = false;
        switch (code) {
            case KEY_PGDOWN: //Page Down
            case KEY_PGUP:   //Page Up
            case KEY_END:    //End
            case KEY_HOME:   //Home
                handled = scrollHandler.scrollRequest(code);
                break;
        }//switch
        return handled;
    }

    /**
     * doAction (Slave) handles events at UI layer
     */
    private void doAction(DOMUIEvent srcEvent, DElement node) {
        String url = node.getAttribute(46);
        if (url != null) {
            //href="#" is a null action
            boolean isHash = url.equals("#");
            boolean mapFlag = false;
            //image map: append the click position to the href
            if (node.tagId == 1 && srcEvent.target instanceof DImageElement && !isHash
                    && ((DImageElement) srcEvent.target).getIsMap()) {
                // A server-side image map gets the click position as a query, for example
                // "map.cgi" becomes "map.cgi?12,40".
                url = url + "?" + srcEvent.posX + "," + srcEvent.posY;
                mapFlag = true;
            }
            DDocument doc = pilot.getDDocument();
            String href = doc.resolveUrl(url); // get the full url (relative or absolute)
            int type = srcEvent.typeId;
            switch (type) {
                case 1://Click
                    if (isHash) {
                        break;
                    }//default action is null action
                    short button = srcEvent.getButton();
                    // Only button values 0 and 1 follow the link; with 1 the link opens in
                    // "_blank".
                    if (button != 0 && button != 1) {
                        break;
                    }
                    //follow href
                    String host;
                    if (button == 1) {
                        host = "_blank";
                    } else {
                        host = node.getAttribute(108);
                        // Without a target attribute, the document's base target is used.
                        if (host == null || host.length() == 0) {
                            host = doc.getBaseTarget();
                        }
                    }
                    pilot.renderContent(href, null, host);
                    break;
                case 5:
                    //MouseOver
                    pilot.firePropertyChange("statusLine", null, href);
                    break;
                case 6:
                    //Map && MouseMove
                    if (mapFlag) {
                        pilot.firePropertyChange("statusLine", null, href);
                    }
                    break;
                case 7:
                    //MouseOut
                    pilot.firePropertyChange("statusLine", null, "");
                    break;
            }//switch
        }//if
    }

    public FocusExitHandler getFocusExitHandler() {
        return focusExitHandler;
    }

    public void setFocusExitHandler(FocusExitHandler focusExitHandler) {
        this.focusExitHandler = focusExitHandler;
    }
}//class
