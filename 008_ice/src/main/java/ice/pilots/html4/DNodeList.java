package ice.pilots.html4;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The descendants of a node with a tag name ("*" for all elements), or with a null name its
 * children. The list is read again when the document has changed.
 */
public class DNodeList implements NodeList {

    private final DNode root;
    private final String tagName;
    private DFlatList items;
    private int mutation = -1;

    DNodeList(DNode root, String tagName) {
        this.root = root;
        this.tagName = tagName;
    }

    private DFlatList items() {
        DDocument d = root.doc;
        if (items == null || mutation != d.getMutation()) {
            items = new DFlatList();
            mutation = d.getMutation();
            if (tagName == null) {
                for (DNode c = root.first; c != null; c = c.next) {
                    items.append(c);
                }
            } else {
                int id = "*".equals(tagName) ? -1 : d.names.getTagId(tagName);
                collect(root, id);
            }
        }
        return items;
    }

    private void collect(DNode n, int id) {
        for (DNode c = n.first; c != null; c = c.next) {
            if (c instanceof DElement && (id == -1 || c.tagId == id)) {
                items.append(c);
            }
            collect(c, id);
        }
    }

    public int getLength() {
        return items().getLength();
    }

    public Node item(int i) {
        return items().item(i);
    }

    /** The first item whose id, else whose name, is the given one. */
    public Node namedItem(String name) {
        DFlatList l = items();
        for (int i = 0; i < l.getLength(); i++) {
            DNode n = (DNode) l.item(i);
            if (n instanceof DElement && name.equals(((DElement) n).getAttribute(50))) {
                return n;
            }
        }
        for (int i = 0; i < l.getLength(); i++) {
            DNode n = (DNode) l.item(i);
            if (n instanceof DElement && name.equals(((DElement) n).getAttribute(63))) {
                return n;
            }
        }
        return null;
    }
}
