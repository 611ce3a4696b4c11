/*
 * Base of the document tree: each node links to its parent, its first and last child and both
 * siblings, and the package-private D-methods rewire those links without any notice. The public
 * DOM methods cast their arguments to DNode, call those helpers and then call doc.mutate.
 * dispatchEvent hands events to the owning document and reports whether the default action
 * survived, while the listener lists live in an array managed by DNodeListeners. Several DOM
 * methods return fixed values or throw NOT_SUPPORTED_ERR.
 */
package ice.pilots.html4;

import ice.storm.DynamicObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * A node of the document tree: children as a linked list, listeners, and event dispatch
 * (capture from the root, then the target, then bubbling up).
 */
public class DNode extends DynamicObject implements Node, EventTarget {

    public DDocument doc;
    /**
     * Kept consistent by the three link helpers: the first child has no prev, the last has no
     * next, and each child's parent is this node.
     */
    DNode parent, first, last, next, prev;
    /** The tag id of an element (Names), 0 for other nodes. */
    int tagId;
    /**
     * Replaced by the array DNodeListeners returns on each add or remove.
     */
    Object[] listeners;

    DNode(DDocument doc) {
        this.doc = doc;
    }

    public final DNode getFirstDChild() {
        return first;
    }

    public final DNode getLastDChild() {
        return last;
    }

    public final DNode getNextDSibling() {
        return next;
    }

    public final DNode getParentDNode() {
        return parent;
    }

    public int getNameId() {
        return tagId;
    }

    public DAttr getDAttrListHead() {
        return null;
    }

    /**
     * A no-op here, matching getDAttrListHead returning null, so nodes without attributes ignore
     * these writes.
     */
    public void setDAttr(int nameId, Object value, boolean notify) {
    }

    /**
     * The text of all text nodes below this one.
     */
    public String getInnerText() {
        // Walks in pre-order, so text is joined in document order: children that are text "a", an
        // element holding text "b", and text "c" give "abc".
        StringBuffer sb = new StringBuffer();
        appendText(this, sb);
        return sb.toString();
    }

    private static void appendText(DNode n, StringBuffer sb) {
        if (n instanceof DTextNode) {
            sb.append(((DTextNode) n).text);
        }
        for (DNode c = n.first; c != null; c = c.next) {
            appendText(c, sb);
        }
    }

    void appendDChild(DNode c) {
        // Detaching first keeps a node in only one child list; appending a node to its own parent
        // moves it to the end.
        if (c.parent != null) {
            c.parent.removeDChild(c);
        }
        c.parent = this;
        c.prev = last;
        c.next = null;
        if (last == null) {
            first = c;
        } else {
            last.next = c;
        }
        last = c;
    }

    void insertDChild(DNode c, DNode ref) {
        // A null reference appends, as DOM insertBefore does.
        if (ref == null) {
            appendDChild(c);
            return;
        }
        // Precondition, not checked: ref is a child of this node. last stays as it is because c
        // always lands before ref.
        if (c.parent != null) {
            c.parent.removeDChild(c);
        }
        c.parent = this;
        c.next = ref;
        c.prev = ref.prev;
        if (ref.prev == null) {
            first = c;
        } else {
            ref.prev.next = c;
        }
        ref.prev = c;
    }

    void removeDChild(DNode c) {
        // Assumes c is a child of this node; clearing its links at the end leaves it fully
        // detached.
        if (c.prev == null) {
            first = c.next;
        } else {
            c.prev.next = c.next;
        }
        if (c.next == null) {
            last = c.prev;
        } else {
            c.next.prev = c.prev;
        }
        c.parent = c.next = c.prev = null;
    }

    // ---- Node

    public String getNodeName() {
        return null;
    }

    public String getNodeValue() {
        return null;
    }

    public void setNodeValue(String v) {
    }

    public short getNodeType() {
        return 0;
    }

    public Node getParentNode() {
        return parent;
    }

    public NodeList getChildNodes() {
        return new DNodeList(this, null);
    }

    public Node getFirstChild() {
        return first;
    }

    public Node getLastChild() {
        return last;
    }

    public Node getPreviousSibling() {
        return prev;
    }

    public Node getNextSibling() {
        return next;
    }

    public NamedNodeMap getAttributes() {
        return null;
    }

    public Document getOwnerDocument() {
        return doc;
    }

    public DDocument getOwnerDDocument() {
        return doc;
    }

    public Node insertBefore(Node newChild, Node refChild) {
        // A Node from another DOM implementation fails the cast with ClassCastException.
        insertDChild((DNode) newChild, (DNode) refChild);
        doc.mutate();
        return newChild;
    }

    public Node replaceChild(Node newChild, Node oldChild) {
        // newChild goes in before oldChild, then oldChild is unlinked and returned.
        insertDChild((DNode) newChild, (DNode) oldChild);
        removeDChild((DNode) oldChild);
        doc.mutate();
        return oldChild;
    }

    public Node removeChild(Node oldChild) {
        // Only removeChild checks parentage before changing links.
        if (((DNode) oldChild).parent != this) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "not a child");
        }
        removeDChild((DNode) oldChild);
        doc.mutate();
        return oldChild;
    }

    public Node appendChild(Node newChild) {
        appendDChild((DNode) newChild);
        doc.mutate();
        return newChild;
    }

    public boolean hasChildNodes() {
        return first != null;
    }

    public Node cloneNode(boolean deep) {
        // Cloning, position comparison and setting text content throw NOT_SUPPORTED_ERR instead of
        // returning a value.
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "cloneNode");
    }

    public void normalize() {
    }

    public boolean isSupported(String feature, String version) {
        return false;
    }

    public String getNamespaceURI() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public void setPrefix(String prefix) {
    }

    public String getLocalName() {
        return getNodeName();
    }

    public boolean hasAttributes() {
        return false;
    }

    public String getBaseURI() {
        // Null when the node has no document.
        return doc == null ? null : doc.getBaseUrl();
    }

    public short compareDocumentPosition(Node other) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "compareDocumentPosition");
    }

    public String getTextContent() {
        return getInnerText();
    }

    public void setTextContent(String text) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "setTextContent");
    }

    public boolean isSameNode(Node other) {
        // Sameness and equality are both identity here.
        return this == other;
    }

    public String lookupPrefix(String ns) {
        return null;
    }

    public boolean isDefaultNamespace(String ns) {
        // Only the null namespace counts as the default.
        return ns == null;
    }

    public String lookupNamespaceURI(String prefix) {
        return null;
    }

    public boolean isEqualNode(Node other) {
        return this == other;
    }

    public Object getFeature(String feature, String version) {
        return null;
    }

    public Object setUserData(String key, Object data, org.w3c.dom.UserDataHandler handler) {
        return null;
    }

    public Object getUserData(String key) {
        return null;
    }

    // ---- EventTarget

    public void addEventListener(String type, EventListener listener, boolean useCapture) {
        listeners = DNodeListeners.addEventListener(listeners, type, useCapture, listener);
    }

    public void removeEventListener(String type, EventListener listener, boolean useCapture) {
        listeners = DNodeListeners.removeEventListener(listeners, type, useCapture, listener);
    }

    public boolean dispatchEvent(Event evt) {
        DOMEvent e = (DOMEvent) evt;
        // The target is overwritten with this node before the document processes the event.
        e.target = this;
        doc.processEvent(e);
        // False when a listener cancelled the default action; DInputElement.click uses this to
        // skip the submit or reset.
        return !e.isDefaultCancelled();
    }
}
