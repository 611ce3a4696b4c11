/*
 * Holds nodes in an array that starts at four slots and doubles when full, and reads them back by
 * index.
 */
package ice.pilots.html4;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A fixed list of nodes.
 */
public class DFlatList implements NodeList {

    private DNode[] nodes = new DNode[4];
    private int size;

    void append(DNode n) {
        if (size == nodes.length) {
            // For example, the fifth append finds size 4, copies into 8 slots and then stores the
            // node.
            DNode[] a = new DNode[size * 2];
            System.arraycopy(nodes, 0, a, 0, size);
            nodes = a;
        }
        nodes[size++] = n;
    }

    int indexOf(DNode n) {
        for (int i = 0; i < size; i++) {
            // Compares by identity; the result is -1 when the node is not listed.
            if (nodes[i] == n) {
                return i;
            }
        }
        return -1;
    }

    public int getLength() {
        return size;
    }

    public Node item(int i) {
        return i >= 0 && i < size ? nodes[i] : null;
    }
}
