/*
 * Caches a form's controls in a Vector and a name map, and record rebuilds both whenever the
 * document's mutation count differs from the one saved at the last rebuild. record walks the
 * form's subtree first, then lets the form add controls tied to it from outside. The new lists are
 * swapped in only once both are complete.
 */
package ice.pilots.html4;

import ice.storm.DynEnv;
import ice.util.Defs;
import ice.util.alg.HashArray;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;

/**
 * The controls of a form: those inside it, then those the parser tied to it from outside.
 */
class DFormList implements HTMLCollection {

    private final DFormElement form;
    private Vector controls = new Vector();
    private HashArray byName = new HashArray(Defs.NO_SYNCHRONIZATION);
    /**
     * Starts at -1 so that the first check rebuilds, unless the document's count equals -1.
     */
    private int mutation = -1;

    DFormList(DFormElement form) {
        this.form = form;
    }

    /** Reads the controls again. */
    void record() {
        Vector v = new Vector();
        HashArray map = new HashArray(Defs.NO_SYNCHRONIZATION);
        collect(form, map, v);
        form.recordHackedControls(map, v);
        controls = v;
        byName = map;
        mutation = form.doc.getMutation();
    }

    private void collect(DNode n, HashArray map, Vector v) {
        for (DNode c = n.first; c != null; c = c.next) {
            recordFormControl(c, map, v);
            // Descent stops at a nested form, whose children are left out of this list.
            if (!(c instanceof DFormElement)) {
                collect(c, map, v);
            }
        }
    }

    /** Adds the node when it is a control not yet listed. */
    void recordFormControl(DNode node, HashArray map, Vector v) {
        // The contains check stops a control that is reached both by the walk and by the form's
        // outside list from being listed twice; when controls share a name, the first one keeps
        // the map entry.
        if (node instanceof FormTypeElement && !v.contains(node)) {
            v.addElement(node);
            String name = ((DElement) node).getAttribute(63);
            if (name != null && map.get(name) == null) {
                map.put(name, node);
            }
        }
    }

    private void check() {
        if (mutation != form.doc.getMutation()) {
            record();
        }
    }

    public int getLength() {
        check();
        return controls.size();
    }

    public Node item(int i) {
        check();
        return i >= 0 && i < controls.size() ? (Node) controls.elementAt(i) : null;
    }

    public Node namedItem(String name) {
        check();
        return (Node) byName.get(name);
    }

    Object script_namedItem(String name, DynEnv env) {
        return namedItem(name);
    }
}
