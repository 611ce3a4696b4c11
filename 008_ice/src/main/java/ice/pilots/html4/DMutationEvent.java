/*
 * A mutation event holding the changed DAttr and its previous value; the name and new value are
 * read from that DAttr when asked.
 */
package ice.pilots.html4;

import org.w3c.dom.Node;
import org.w3c.dom.events.MutationEvent;

/**
 * A change of the tree or of an attribute.
 */
public class DMutationEvent extends DOMEvent implements MutationEvent {

    DAttr attr;
    String prevValue;

    DMutationEvent(DDocument doc, int typeId) {
        super(doc, typeId);
    }

    public String getAttrName() {
        return attr == null ? null : attr.getName();
    }

    public String getNewValue() {
        // Reads the DAttr's current value, so a later change to it shows here.
        return attr == null ? null : attr.value;
    }

    public String getPrevValue() {
        return prevValue;
    }

    public Node getRelatedNode() {
        return relatedNode;
    }

    public short getAttrChange() {
        // Every event reports MODIFICATION.
        return MODIFICATION;
    }

    public void initMutationEvent(String type, boolean canBubble, boolean cancelable, Node related,
            String prev, String newValue, String attrName, short change) {
        initEvent(type, canBubble, cancelable);
        relatedNode = (DNode) related;
        prevValue = prev;
    }
}
