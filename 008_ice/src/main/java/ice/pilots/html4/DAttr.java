/*
 * One attribute node, identified by a numeric name id that the document's Names table turns into
 * its name. The attributes of an element are chained through next, and owner links back to the
 * element and may be null.
 */
package ice.pilots.html4;

import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

/**
 * An attribute of an element, in the element's list of attributes.
 */
public class DAttr extends DNode implements org.w3c.dom.Attr {

    int nameId;
    DAttr next;
    DElement owner;
    String value;

    DAttr(DDocument doc, int nameId, String value) {
        super(doc);
        this.nameId = nameId;
        this.value = value;
    }

    public String getName() {
        return doc.names.getAttrName(nameId);
    }

    public String getNodeName() {
        return getName();
    }

    public String getLocalName() {
        return getName();
    }

    public short getNodeType() {
        return ATTRIBUTE_NODE;
    }

    public boolean getSpecified() {
        return true;
    }

    public String getValue() {
        return value;
    }

    public String getNodeValue() {
        return value;
    }

    public void setValue(String v) {
        // With an owner, the change goes through the element's setAttribute so the element handles
        // it; without one, only this node's value changes.
        if (owner != null) {
            owner.setAttribute(nameId, v);
        } else {
            value = v;
        }
    }

    public Element getOwnerElement() {
        return owner;
    }

    public TypeInfo getSchemaTypeInfo() {
        return null;
    }

    public boolean isId() {
        // Only name id 50 counts as an ID, the same attribute that DDocument's getElementById
        // compares against.
        return nameId == 50;
    }
}
