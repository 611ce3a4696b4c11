/*
 * Represents an HTML element whose attributes form a singly linked chain of DAttr nodes keyed by
 * integer name ids, which findAttr searches linearly. Scripts change attributes through
 * setAttribute, which adds, replaces or unlinks a node and then calls doc.attributeChanged. The
 * parser uses initAttribute, which prepends and tells nobody. Both setters keep inlineStyle in
 * step with attribute id 105, and the string-named accessors first map a name to an id through
 * doc.names in the HTML namespace.
 */
package ice.pilots.html4;

import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.html.HTMLElement;

/**
 * An HTML element. Attributes are kept in a list by their Names id.
 */
public class DElement extends DNode implements HTMLElement {

    /**
     * Head of the attribute chain, null when the element has none; each DAttr links to the next
     * through its next field.
     */
    DAttr attrs;
    /**
     * Rebuilt from attribute 105 by both setters, and null when that attribute is absent.
     */
    DStyleDeclaration inlineStyle;
    CSSBox hack_box;
    int sourceIndex;
    /** Made by the parser where the markup left it out, such as TBODY. */
    boolean synthetic;
    EmbeddedObject embeddedView;

    DElement(DDocument doc, int tagId) {
        super(doc);
        this.tagId = tagId;
    }

    public ThePilot getPilot() {
        return doc.pilot;
    }

    public final DElement getDParent() {
        // Null when there is no parent or the parent is some other kind of node.
        return parent instanceof DElement ? (DElement) parent : null;
    }

    public final boolean getSynthetic() {
        return synthetic;
    }

    void setAsEmbeddedViewHolder(EmbeddedObject view) {
        embeddedView = view;
    }

    /** Form controls that get a component: INPUT, SELECT, TEXTAREA. */
    boolean isFormControl() {
        return tagId == 47 || tagId == 71 || tagId == 82;
    }

    /** Elements drawn by a painter instead of their content. */
    boolean isReplacedElement() {
        // The set includes all three ids that isFormControl accepts, so every form control is also
        // a replaced element.
        switch (tagId) {
            case 5: case 15: case 45: case 46: case 47: case 60: case 71: case 82: case 92: case 93:
                return true;
        }
        return false;
    }

    /** Links, form controls and elements with a tabindex. */
    boolean isFocusable() {
        // For tag 1 only attribute 46 counts, so attribute 107 alone does not make it focusable;
        // for other tags attribute 107 counts whenever it is present, whatever its value.
        if (tagId == 1) {
            return getAttribute(46) != null;
        }
        return isFormControl() || tagId == 15 || getAttribute(107) != null;
    }

    public DAttr getDAttrListHead() {
        return attrs;
    }

    final DAttr findAttr(int id) {
        // The first match wins; both setters check findAttr before adding, so one id appears at
        // most once.
        for (DAttr a = attrs; a != null; a = a.next) {
            if (a.nameId == id) {
                return a;
            }
        }
        return null;
    }

    public String getAttribute(int id) {
        DAttr a = findAttr(id);
        return a == null ? null : a.value;
    }

    /**
     * Sets, or with null removes, an attribute; the document is told of the change.
     */
    public void setAttribute(int id, String value) {
        DAttr a = findAttr(id);
        if (value == null) {
            if (a != null) {
                DAttr p = null;
                // Finds the predecessor of a; the loop ends because findAttr found a in this
                // chain, and p stays null when a is the head.
                for (DAttr x = attrs; x != a; x = x.next) {
                    p = x;
                }
                if (p == null) {
                    attrs = a.next;
                } else {
                    p.next = a.next;
                }
            }
        } else if (a == null) {
            // New attributes go to the tail, so script-added ones keep call order, unlike
            // initAttribute, which prepends.
            a = new DAttr(doc, id, value);
            a.owner = this;
            if (attrs == null) {
                attrs = a;
            } else {
                DAttr l = attrs;
                while (l.next != null) {
                    l = l.next;
                }
                l.next = a;
            }
        } else {
            a.value = value;
        }
        // Each new value reparses the inline style, and removal drops it.
        if (id == 105) {
            inlineStyle = value == null ? null : doc.getDom().createDStyleDeclaration(this, value);
        }
        // Runs on every call: a is null when removing an id that was never set, and on a real
        // removal it is the unlinked DAttr, still holding its old value.
        doc.attributeChanged(this, a);
    }

    /** Sets an attribute while the parser builds the element, without telling anyone. */
    void initAttribute(int id, String value) {
        // The first value the parser gives wins, so a repeated attribute in the markup is ignored.
        if (findAttr(id) != null) {
            return;
        }
        DAttr a = new DAttr(doc, id, value);
        a.owner = this;
        // Prepending makes the chain the reverse of the order in which these calls arrive.
        a.next = attrs;
        attrs = a;
        if (id == 105) {
            inlineStyle = doc.getDom().createDStyleDeclaration(this, value);
        }
    }

    /** Attribute id for a name, in HTML's namespace. */
    final int attrId(String name) {
        return doc.names.getAttrId(Names.HTML, name);
    }

    public String getAttribute(String name) {
        return getAttribute(attrId(name));
    }

    public void setAttribute(String name, String value) {
        setAttribute(attrId(name), value);
    }

    /** The attribute as a number, 0 when absent or not a number. */
    public int getAttributeAsInt(String name) {
        String v = getAttribute(name);
        return v == null ? 0 : CSSUtil.parseInt(v, 0);
    }

    public Attr getAttributeNode(String name) {
        return findAttr(attrId(name));
    }

    public boolean hasAttribute(String name) {
        return findAttr(attrId(name)) != null;
    }

    public void removeAttribute(String name) {
        setAttribute(attrId(name), null);
    }

    public boolean hasAttributes() {
        return attrs != null;
    }

    /** Attribute names (lower case) to values. */
    Hashtable getAttributesAsHashtable() {
        Hashtable h = new Hashtable();
        for (DAttr a = attrs; a != null; a = a.next) {
            h.put(a.getName(), a.value);
        }
        return h;
    }

    public String getTagName() {
        return doc.names.getTagName(tagId);
    }

    public String getNodeName() {
        return getTagName();
    }

    public short getNodeType() {
        return ELEMENT_NODE;
    }

    public NodeList getElementsByTagName(String name) {
        return new DNodeList(this, name);
    }

    /**
     * Each property reads or writes one fixed attribute id; setting null removes the attribute
     * through setAttribute.
     */
    public String getId() { return getAttribute(50); }
    public void setId(String v) { setAttribute(50, v); }
    public String getTitle() { return getAttribute(110); }
    public void setTitle(String v) { setAttribute(110, v); }
    public String getLang() { return getAttribute(53); }
    public void setLang(String v) { setAttribute(53, v); }
    public String getDir() { return getAttribute(37); }
    public void setDir(String v) { setAttribute(37, v); }
    public String getClassName() { return getAttribute(21); }
    public void setClassName(String v) { setAttribute(21, v); }
    public String getName() { return getAttribute(63); }
    public void setName(String v) { setAttribute(63, v); }

    /**
     * The namespace, schema and attribute-node methods below return null or false or do nothing,
     * so attributes change only through the id-based and name-based setters.
     */
    public TypeInfo getSchemaTypeInfo() { return null; }
    public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr newAttr) { return null; }
    public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr oldAttr) { return null; }
    public String getAttributeNS(String namespaceURI, String localName) { return null; }
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) { }
    public void removeAttributeNS(String namespaceURI, String localName) { }
    public org.w3c.dom.Attr getAttributeNodeNS(String namespaceURI, String localName) { return null; }
    public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr newAttr) { return null; }
    public org.w3c.dom.NodeList getElementsByTagNameNS(String namespaceURI, String localName) { return null; }
    public boolean hasAttributeNS(String namespaceURI, String localName) { return false; }
    public void setIdAttribute(String name, boolean isId) { }
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) { }
    public void setIdAttributeNode(org.w3c.dom.Attr idAttr, boolean isId) { }

    /** Tells the element's control that the element's state changed. */
    void painterChange() {
        // No call is made when the document has no pilot or the pool holds no painter for this
        // element; the painter gets null as its second argument.
        ObjectPainter p = doc.pilot == null ? null : doc.pilot.objectPool.getNodePainter(this);
        if (p != null) {
            p.onElementAttrChange(this, null);
        }
    }
}
