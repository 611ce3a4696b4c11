/*
 * Presents every element under a root node, in document order, as a script-visible list, with
 * lookups by index, by name, by id and by a combined name-or-id key. One tree walk builds all four
 * views together. Each lookup first compares the document's mutation counter with the value
 * recorded at build time and rebuilds when they differ, so results follow edits without tracking
 * them one by one. When trackIndex is set, the walk also stores each element's position in its
 * sourceIndex field.
 */
package ice.pilots.html4;

import ice.storm.DynEnv;
import ice.storm.DynamicList;
import ice.util.Defs;
import ice.util.alg.CharKit;
import ice.util.alg.HashArray;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DAllList extends DynamicList {

    private DNode root;
    private boolean trackIndex = false;

    /**
     * Each name key maps to one element or to a DFlatList when several elements share it.
     * namedIndex holds both id and name keys the same way.
     */
    private HashArray nameIndex;
    private HashArray idIndex;
    private HashArray namedIndex;
    private Vector elements;

    /**
     * Document mutation value at the last rebuild; a difference triggers a new rebuild.
     */
    private int mutationCount = 0;


    DAllList(DNode root) {
        this(root, false);
    }


    DAllList(DNode root, boolean trackIndex) {
        this.root = root;
        this.trackIndex = trackIndex;
        rebuildIndexes();
    }


    private void rebuildIndexes() {

        // The indexes are built in locals and assigned to the fields only after sealing, so the
        // fields always point to a complete set.
        HashArray nameIdx = new HashArray(Defs.NO_SYNCHRONIZATION);
        HashArray idIdx = new HashArray(Defs.NO_SYNCHRONIZATION);
        HashArray namedIdx = new HashArray(Defs.NO_SYNCHRONIZATION);
        Vector elems = new Vector();

        indexNode(root, nameIdx, idIdx, namedIdx, elems);

        nameIdx.sealObject();
        idIdx.sealObject();
        namedIdx.sealObject();

        nameIndex = nameIdx;
        idIndex = idIdx;
        namedIndex = namedIdx;
        elements = elems;

        mutationCount = root.doc.getMutation();
    }


    private void indexNode(DNode node, HashArray nameIdx, HashArray idIdx, HashArray namedIdx, Vector elems) {

        if (node instanceof DElement) {
            DElement element = (DElement)node;
            String id = null;
            String name = null;

            elems.addElement(element);

            // sourceIndex is the element's zero-based position in elements.
            if (trackIndex)
                element.sourceIndex = elems.size() - 1;

            id = getIdValue(element);
            // 63: "name" attribute
            name = element.getAttribute(63);

            if (id != null)
                idIdx.put(id, element);

            if (name != null)
                recordEntry(nameIdx, name, element);

            // An element whose id equals its name is recorded once under that key in namedIdx.
            if (id != null && name != null && id.equals(name))
                name = null;

            if (id != null)
                recordEntry(namedIdx, id, element);

            if (name != null)
                recordEntry(namedIdx, name, element);
        }

        // Children are visited after their parent, giving preorder document order.
        for (node = node.getFirstDChild(); node != null; node = node.next)
            indexNode(node, nameIdx, idIdx, namedIdx, elems);

    }


    /**
     * Returns the value of the first attribute that isIdAttribute accepts, or null if there is
     * none.
     */
    static String getIdValue(DNode elem) {
        Names names = elem.doc.names;

        for (DAttr attr = elem.getDAttrListHead(); attr != null; attr = attr.next)
            if (isIdAttribute(attr, names))
                return attr.getValue();

        return null;
    }


    /**
     * nameId 50 matches directly. Ids of 124 and above are checked by local name, ignoring ASCII
     * case when the namespace id is 5 and matching exactly otherwise. Any other id below 124 never
     * matches.
     */
    private static boolean isIdAttribute(DAttr attr, Names names) {
        boolean res = false;

        int nameId = attr.nameId;
        if (nameId == 50)
            res = true;
        else if (nameId >= 124) {
            // attribute not in the predefined name table, compare by local name
            String name = attr.getLocalName();
            if (names.getAttrNamespaceId(nameId) == 5) {
                if (CharKit.equalsIgnoreAsciiCase(name, "id"))
                    res = true;
            } else {
                if (name.equals("id"))
                    res = true;
            }
        }
        return res;
    }


    /**
     * An entry grows from null to one element, then to a DFlatList when a second, different
     * element shares the key. For two elements named "f", the second call replaces the first with
     * the list [first, second]. The same element is never added twice.
     */
    static void recordEntry(HashArray array, String key, DElement elem) {
        HashArray.Entry entry = array.ensureEntry(key);
        Object value = entry.value;

        if (value == null)
            entry.value = elem;
        else if (value instanceof DNode) {
            if (value != elem) {
                DFlatList list = new DFlatList();

                list.append((DNode) value);
                list.append(elem);
                entry.value = list;
            }
        } else {
            DFlatList list = (DFlatList) value;

            if (list.indexOf(elem) < 0)
                list.append(elem);
        }
    }


    public Node item(int index) {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        // An index out of range returns null instead of throwing.
        if (0 <= index && index < elements.size())
            return (Node)elements.elementAt(index);
        else
            return null;

    }


    protected Object script_item(int index, DynEnv propCtx) {
        return item(index);
    }


    public int getLength() {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        return elements.size();

    }


    public Node namedItem(String name) {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        Object entry = namedIndex.get(name);

        // When several elements share the key, the first in document order is returned.
        if (entry instanceof DFlatList)
            entry = ((DFlatList)entry).item(0);

        return (Node)entry;

    }


    protected Object script_namedItem(String name, DynEnv propCtx) {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        // Unlike namedItem, this returns the raw entry, so scripts get the whole DFlatList when
        // the key is shared.
        Object entry = namedIndex.get(name);

        return (entry);

    }


    protected Object script_tags(String tagName, DynEnv propCtx) {
        // A new DNodeList is built on each call; it is not cached with the other indexes.
        return new DNodeList(root, tagName);
    }


    NodeList getElementsByName(String name) {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        Object entry = nameIndex.get(name);

        // Returns null when no element has the name; a single match is wrapped in a new
        // one-element DFlatList.
        if (entry == null)
            return null;
        else if (entry instanceof DFlatList)
            return (NodeList)entry;
        else {
            DFlatList list = new DFlatList();

            list.append((DNode) entry);
            return list;
        }
    }


    Element getElementById(String id) {

        if (root.doc.getMutation() != mutationCount)
            rebuildIndexes();

        return (Element)idIndex.get(id);
    }


}
