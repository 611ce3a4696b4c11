/*
 * Holds the root of an HTML document tree and the state that belongs to the whole document: the
 * names table shared from the DOM's StormData, the style sheets, the HTTP properties, the base URL
 * and target, a lazily made selection, and a mutation counter that clear and attributeChanged
 * advance. URLs resolve against the BASE href when one is set, and otherwise against the pilot's
 * viewport. Several lookups return null when no pilot or viewport is attached. processEvent runs
 * DOM event dispatch over the chain from the target up through parent links, and script calls to
 * write, writeln and close are passed on to the pilot.
 */
package ice.pilots.html4;

import ice.storm.ContentLoader;
import ice.storm.DynEnv;
import ice.util.net.CookieSet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.stylesheets.StyleSheet;
import org.w3c.dom.stylesheets.StyleSheetList;
import org.w3c.dom.views.AbstractView;

/**
 * The HTML document: its tree, its style sheets, its HTTP properties and its events.
 */
public class DDocument extends DNode implements org.w3c.dom.Document, org.w3c.dom.views.DocumentView {

    /** Class and id selectors compare case; off in the browser's quirks mode. */
    static boolean STRICT = false;

    /**
     * May be null: getBaseUrl, getCurrentLocation and processEvent check for that, while setBase
     * with an href, processEventLater and the script methods need it set.
     */
    ThePilot pilot;
    final DOM dom;
    /**
     * Taken from the DOM's StormData at construction, and used to turn tag and attribute names
     * into ids and back.
     */
    final Names names;
    CookieSet cookieSet;
    /**
     * The event being dispatched; it is put back to the outer event when a nested dispatch ends.
     */
    DOMEvent currentEvent;
    boolean isFrameset;
    int charsetId;
    private boolean htmlMode = true;
    private String charset;
    private int mutation;
    private String baseUrl;
    private String baseTarget;
    private final Hashtable httpProperties = new Hashtable();
    private final Vector styleSheets = new Vector();
    private DRange selection;

    DDocument(DOM dom, ThePilot pilot) {
        super(null);
        // The document is its own owner, and doc can only be set once the object exists, so the
        // superclass gets null.
        this.doc = this;
        this.dom = dom;
        this.pilot = pilot;
        this.names = dom.getStormData().names;
    }

    public ThePilot getPilot() {
        return pilot;
    }

    public DOM getDom() {
        return dom;
    }

    public DNode getRootDNode() {
        return this;
    }

    /** Removes the whole tree and what was read with it. */
    void clear() {
        // Relies on removeDChild making the next child the new first; each pass removes the
        // current first child until none is left.
        while (first != null) {
            removeDChild(first);
        }
        styleSheets.removeAllElements();
        httpProperties.clear();
        baseUrl = null;
        baseTarget = null;
        isFrameset = false;
        mutate();
    }

    /** Counts changes of the tree, so that layouts know when they are stale. */
    public int getMutation() {
        return mutation;
    }

    public void mutate() {
        mutation++;
    }

    void notifyLayoutBegin() {
    }

    void notifyLayoutBuilt() {
    }

    void notifyLayoutEnd() {
    }

    void setHtmlMode(boolean html) {
        htmlMode = html;
    }

    boolean isHtmlMode() {
        return htmlMode;
    }

    void setDefaultCharset(String cs) {
        charset = cs;
    }

    public String getInputEncoding() {
        return charset;
    }

    String getHttpProperty(String key) {
        return (String) httpProperties.get(key);
    }

    void setHttpProperty(String key, String value) {
        httpProperties.put(key, value);
    }

    /** The location the document was loaded from. */
    String getCurrentLocation() {
        return pilot == null || pilot.getPilotViewport() == null ? null : pilot.getPilotViewport().getLocation();
    }

    /** The BASE href, else the location. */
    public String getBaseUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }
        // Without a BASE href the viewport's base URL is used; the result is null when there is no
        // pilot or no viewport.
        return pilot == null || pilot.getPilotViewport() == null ? null : pilot.getPilotViewport().getBaseUrl();
    }

    void setBase(String href, String target) {
        if (href != null) {
            // A relative BASE href is resolved against the base in force before it, then stored
            // and also handed to the pilot; a null href or a null target keeps the earlier value
            // of that half.
            baseUrl = resolveUrl(href);
            pilot.putBaseUrl(baseUrl);
        }
        if (target != null) {
            baseTarget = target;
        }
    }

    String getBaseTarget() {
        return baseTarget;
    }

    public String resolveUrl(String url) {
        String base = getBaseUrl();
        // With no base, the URL is returned as given; otherwise the pilot's URL master joins it to
        // the base.
        return base == null ? url : pilot.getUrlMaster().resolve(base, url);
    }

    /** The URL resolved against the base, as a java.net.URL. */
    java.net.URL resolveURL(String url) throws java.net.MalformedURLException {
        return new java.net.URL(resolveUrl(url));
    }

    Reader openUrlReader(String url) throws IOException {
        // InputStreamReader without a charset decodes with the platform default; the caller must
        // close the reader.
        return new InputStreamReader(new ContentLoader(url, (String) null).getInputStream());
    }

    public String getCookie() {
        // Without a cookie set, reads give an empty string and writes are dropped.
        return cookieSet == null ? "" : cookieSet.getCookieStr(getCurrentLocation());
    }

    public void setCookie(String cookie) {
        if (cookieSet != null) {
            cookieSet.addCookie(getCurrentLocation(), cookie);
        }
    }

    // ---- tree access

    private static DElement findChild(DNode n, int tag) {
        // Looks only at direct children and returns the first one with the tag; a null parent
        // gives null, so calls can chain through a missing element.
        for (DNode c = n == null ? null : n.first; c != null; c = c.next) {
            if (c.tagId == tag) {
                return (DElement) c;
            }
        }
        return null;
    }

    public DElement getDocumentDElement() {
        // Skips non-element children such as text and returns the first element child.
        for (DNode c = first; c != null; c = c.next) {
            if (c instanceof DElement) {
                return (DElement) c;
            }
        }
        return null;
    }

    public Element getDocumentElement() {
        return getDocumentDElement();
    }

    DElement getHead() {
        return findChild(getDocumentDElement(), 41);
    }

    /** BODY, or FRAMESET in a frameset document. */
    public DElement getDBody() {
        DElement html = getDocumentDElement();
        DElement b = findChild(html, 13);
        // A child with tag 13 wins; tag 34 is tried only when there is none.
        return b != null ? b : findChild(html, 34);
    }

    public Element getBody() {
        return getDBody();
    }

    public String getTitle() {
        DElement t = findChild(getHead(), 86);
        // Gives an empty string, not null, when the head or its tag-86 child is missing.
        return t == null ? "" : t.getInnerText().trim();
    }

    private String bodyAttr(int id) {
        DElement b = getDBody();
        return b == null ? null : b.getAttribute(id);
    }

    String getLinkColor() {
        return bodyAttr(55);
    }

    String getVlinkColor() {
        return bodyAttr(117);
    }

    boolean isRTL() {
        DElement h = getDocumentDElement();
        // The root element's attribute 37 wins when present, and the body's is used only when the
        // root has none, so "ltr" on the root overrides "rtl" on the body. The comparison ignores
        // case.
        String dir = h == null ? null : h.getAttribute(37);
        if (dir == null) {
            dir = bodyAttr(37);
        }
        return "rtl".equalsIgnoreCase(dir);
    }

    public NodeList getElementsByTagName(String name) {
        return new DNodeList(this, name);
    }

    DNodeList getMaps() {
        return new DNodeList(this, "map");
    }

    DNodeList getIFrames() {
        return new DNodeList(this, "iframe");
    }

    public Element getElementById(String id) {
        return findById(this, id);
    }

    private static DElement findById(DNode n, String id) {
        // Searches depth-first in document order, so the first matching element wins; ids are
        // compared with String.equals, case included, whatever STRICT says.
        for (DNode c = n.first; c != null; c = c.next) {
            if (c instanceof DElement) {
                if (id.equals(((DElement) c).getAttribute(50))) {
                    return (DElement) c;
                }
                DElement r = findById(c, id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    DRange getSelection() {
        // Made on first use; later calls return the same range.
        if (selection == null) {
            selection = new DRange(this);
        }
        return selection;
    }

    void addStyleSheet(DStyleSheet sheet) {
        styleSheets.addElement(sheet);
    }

    public StyleSheetList getStyleSheets() {
        // A live view, so sheets added after this call show up; an index at or past the end gives
        // null.
        return new StyleSheetList() {
            public int getLength() {
                return styleSheets.size();
            }

            public StyleSheet item(int i) {
                return i < styleSheets.size() ? (StyleSheet) styleSheets.elementAt(i) : null;
            }
        };
    }

    public AbstractView getDefaultView() {
        return pilot == null ? null : pilot.getView();
    }

    // ---- creating nodes

    /** The element class for a tag id. */
    public DElement createElement(int tag) {
        // The tags listed here get specialised element classes; any other id, unknown ones
        // included, gets a plain DElement.
        switch (tag) {
            case 1: return new DAnchorElement(this);
            case 5: return new DAppletElement(this);
            case 6: return new DAreaElement(this, 6);
            case 32: return new DFormElement(this, 32);
            case 45: return new DIFrameElement(this);
            case 46: return new DImageElement(this);
            case 47: return new DInputElement(this);
            case 55: return new DMapElement(this);
            case 63: return new DOptionElement(this);
            case 71: return new DSelectElement(this);
            case 82: return new DTextAreaElement(this);
        }
        return new DElement(this, tag);
    }

    public Element createElement(String name) {
        int id = names.getTagId(name);
        // A tag id of 0 from the names table is refused with INVALID_CHARACTER_ERR instead of
        // creating an element.
        if (id == 0) {
            throw new org.w3c.dom.DOMException(org.w3c.dom.DOMException.INVALID_CHARACTER_ERR, name);
        }
        return createElement(id);
    }

    DTextNode createDTextNode(char[] text, int off, int len, boolean pre) {
        return new DTextNode(this, text, off, len, pre);
    }

    DTextNode createDTextNode(String s) {
        // Text made from a string is never marked pre.
        return createDTextNode(s.toCharArray(), 0, s.length(), false);
    }

    public Text createTextNode(String s) {
        return createDTextNode(s);
    }

    // ---- events

    /** A new event of the type; mouse and key types get a DOMUIEvent. */
    public DOMEvent createDOMEvent(int typeId) {
        // Type ids 1 to 10, 21 and 22 get a DOMUIEvent, 25 to 29 a DMutationEvent, and any other
        // id a plain DOMEvent; attributeChanged's cast of type 28 to DMutationEvent depends on
        // this range.
        if (typeId >= 1 && typeId <= 10 || typeId == 21 || typeId == 22) {
            return new DOMUIEvent(this, typeId);
        }
        if (typeId >= 25 && typeId <= 29) {
            return new DMutationEvent(this, typeId);
        }
        return new DOMEvent(this, typeId);
    }

    public DOMEvent createDOMEvent(int typeId, DNode target) {
        DOMEvent e = createDOMEvent(typeId);
        e.target = target;
        return e;
    }

    void processEvent(int typeId, DNode target) {
        // A null target sends the event to the document itself.
        processEvent(createDOMEvent(typeId, target == null ? this : target));
    }

    /** The node the event goes to after this one on its way up, null past the document. */
    static DNode getEventChainParent(DNode node, DOMEvent evt) {
        // The chain follows parent links only, and ends at the first node whose parent is null.
        return node.parent;
    }

    /**
     * Capture listeners from the document down, the target's own, bubbling listeners up, then
     * the default action unless it was prevented.
     */
    void processEvent(DOMEvent e) {
        DOMEvent saved = currentEvent;
        // Saved here and restored in the finally block, so an event fired from inside a listener
        // leaves currentEvent on the outer event once it finishes, even if a listener throws.
        currentEvent = e;
        try {
            String type = e.getType();
            Vector chain = new Vector();
            // Index 0 is the target and the last index is the topmost ancestor: for a node under
            // P, where P is under R and R has no parent, the chain is node, P, R.
            for (DNode n = e.target == null ? this : e.target; n != null; n = getEventChainParent(n, e)) {
                chain.addElement(n);
            }
            if (pilot != null) {
                // The pilot's persistent capture listeners run first, before any node on the
                // chain; if one of them stops the event, the loops below see stopped and skip
                // every node.
                DNodeListeners.fire(pilot.persistentDomListeners, type, true, e);
            }
            // Capture phase, from the topmost node down to the target but not including it; i > 0
            // leaves index 0 for the target step.
            for (int i = chain.size() - 1; i > 0 && !e.stopped; i--) {
                e.currentNode = (DNode) chain.elementAt(i);
                DNodeListeners.fire(e.currentNode.listeners, type, true, e);
            }
            if (!e.stopped) {
                e.currentNode = (DNode) chain.elementAt(0);
                // At the target, both capture and bubbling listeners run, then its inline handler,
                // whether or not the event bubbles.
                DNodeListeners.fire(e.currentNode.listeners, type, true, e);
                DNodeListeners.fire(e.currentNode.listeners, type, false, e);
                fireInlineHandler(e);
            }
            // Bubbling visits ancestors from the parent upward, only for events that bubble, and
            // ends as soon as one stops propagation.
            for (int i = 1; e.getBubbles() && i < chain.size() && !e.stopped; i++) {
                e.currentNode = (DNode) chain.elementAt(i);
                DNodeListeners.fire(e.currentNode.listeners, type, false, e);
                fireInlineHandler(e);
            }
            // The default action depends only on cancellation, not on stopped, so a listener that
            // stops propagation without cancelling still gets the pilot's default handling.
            if (!e.isDefaultCancelled() && pilot != null && pilot.defaultEventHandler != null) {
                pilot.defaultEventHandler.handleEvent(e);
            }
        } finally {
            currentEvent = saved;
        }
    }

    /** The current node's on... attribute for the event, run by the pilot's scripter. */
    private void fireInlineHandler(DOMEvent e) {
        if (pilot != null && e.currentNode instanceof DElement && e.getType() != null) {
            // The attribute name is "on" plus the event type, so type "click" reads "onclick"; a
            // missing attribute is passed on as null.
            pilot.evalScriptHandlerListeners(e.currentNode, e, ((DElement) e.currentNode).getAttribute("on" + e.getType()));
        }
    }

    void processEventLater(final DOMEvent e, long delay) {
        // Queued on the storm's event thread to run after delay, so the dispatch happens there and
        // not on the calling thread.
        pilot.getStorm().runOnEventThreadLater(new Runnable() {
            public void run() {
                processEvent(e);
            }
        }, delay);
    }

    /** Tells the listeners that an attribute changed (DOMAttrModified, 28). */
    void attributeChanged(DElement elem, DAttr attr) {
        // Every change advances the mutation counter, but the event is built and dispatched only
        // when the element or an ancestor has listeners, so a tree nobody listens to pays only the
        // increment.
        mutate();
        if (attr != null && hasListenersInChain(elem)) {
            DMutationEvent e = (DMutationEvent) createDOMEvent(28, elem);
            e.attr = attr;
            processEvent(e);
        }
    }

    /** True when the node or one of its ancestors has listeners. */
    private static boolean hasListenersInChain(DNode n) {
        for (; n != null; n = n.parent) {
            if (n.listeners != null) {
                return true;
            }
        }
        return false;
    }

    // ---- script access: write, writeln and close

    public Object getDynamicValue(String name, DynEnv env) {
        // Only these three names become callable methods for scripts; everything else goes to
        // DNode.
        if ("write".equals(name) || "writeln".equals(name) || "close".equals(name)) {
            return env.wrapMethod(this, name);
        }
        return super.getDynamicValue(name, env);
    }

    /**
     * Written text goes into the page being parsed, after the script; once the page is parsed,
     * the first write starts a new page, which close ends.
     */
    public Object execDynamicMethod(String name, Object[] args, DynEnv env) {
        if ("close".equals(name)) {
            pilot.do_document_close();
        } else if ("write".equals(name) || "writeln".equals(name)) {
            StringBuffer sb = new StringBuffer();
            // The environment turns each argument into a string, and the strings are joined with
            // no separator, so write("a", "b") writes "ab"; writeln adds a single newline after
            // all of them.
            for (int i = 0; i < args.length; i++) {
                sb.append(env.toStr(args, i));
            }
            pilot.do_document_write("writeln".equals(name) ? sb.append('\n').toString() : sb.toString());
        } else {
            return super.execDynamicMethod(name, args, env);
        }
        // Handled names return the environment's void value.
        return env.wrapVoid();
    }

    // ---- Document

    public String getNodeName() {
        return "#document";
    }

    public short getNodeType() {
        return DOCUMENT_NODE;
    }

    public DocumentType getDoctype() {
        return null;
    }

    public DOMImplementation getImplementation() {
        // The DOM object itself serves as the DOMImplementation.
        return dom;
    }

    public String getDocumentURI() {
        return getCurrentLocation();
    }

    public org.w3c.dom.DocumentFragment createDocumentFragment() { return null; }
    public org.w3c.dom.Comment createComment(String data) { return null; }
    public org.w3c.dom.CDATASection createCDATASection(String data) { return null; }
    public org.w3c.dom.ProcessingInstruction createProcessingInstruction(String target, String data) { return null; }
    public org.w3c.dom.Attr createAttribute(String name) { return null; }
    public org.w3c.dom.EntityReference createEntityReference(String name) { return null; }
    public org.w3c.dom.Node importNode(org.w3c.dom.Node importedNode, boolean deep) { return null; }
    public org.w3c.dom.Element createElementNS(String namespaceURI, String qualifiedName) { return null; }
    public org.w3c.dom.Attr createAttributeNS(String namespaceURI, String qualifiedName) { return null; }
    public org.w3c.dom.NodeList getElementsByTagNameNS(String namespaceURI, String localName) { return null; }
    public String getXmlEncoding() { return null; }
    public boolean getXmlStandalone() { return false; }
    public void setXmlStandalone(boolean xmlStandalone) { }
    public String getXmlVersion() { return null; }
    public void setXmlVersion(String xmlVersion) { }
    public boolean getStrictErrorChecking() { return false; }
    public void setStrictErrorChecking(boolean strictErrorChecking) { }
    public void setDocumentURI(String documentURI) { }
    public org.w3c.dom.Node adoptNode(org.w3c.dom.Node source) { return null; }
    public org.w3c.dom.DOMConfiguration getDomConfig() { return null; }
    public void normalizeDocument() { }
    public org.w3c.dom.Node renameNode(org.w3c.dom.Node n, String namespaceURI, String qualifiedName) { return null; }
}
