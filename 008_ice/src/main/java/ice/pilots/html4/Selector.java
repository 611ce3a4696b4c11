/*
 * Stores a compound selector as simple selectors from left to right and tests an element against
 * it. Matching starts at the rightmost part and walks to parents or earlier siblings for each
 * combinator to its left. Weight accumulates as parts are added.
 */
package ice.pilots.html4;

import java.util.Vector;

/**
 * A selector: simple selectors joined by combinators, matched from the right.
 */
class Selector {

    private final Vector simple = new Vector();
    int weight;
    /** The pseudo-class flags of the rightmost simple selector. */
    byte pseudo;

    void addSimpleSelector(SimpleSelector s) {
        simple.addElement(s);
        weight += s.computeWeight();
        // Overwritten on each add, so it ends up holding the last part's flags.
        pseudo = s.pseudo;
    }

    private SimpleSelector last() {
        return (SimpleSelector) simple.lastElement();
    }

    /** The tag id the rightmost part asks for, 0 for any. */
    int getSelectorKey() {
        // An empty selector gives -1.
        return simple.isEmpty() ? -1 : last().elementNameId;
    }

    String getUniversalClassKey() {
        return simple.isEmpty() ? null : last().getUniversalClassKey();
    }

    boolean match(DElement e) {
        return simple.isEmpty() ? false : match(e, simple.size() - 1);
    }

    private boolean match(DElement e, int i) {
        SimpleSelector s = (SimpleSelector) simple.elementAt(i);
        if (!s.match(e)) {
            return false;
        }
        if (i == 0) {
            return true;
        }
        // The combinator is stored on the left-hand part. For div > p, the div part holds '>', so
        // matching a p checks its parent against div.
        int comb = ((SimpleSelector) simple.elementAt(i - 1)).combinator;
        if (comb == '>') {
            DElement p = e.getDParent();
            return p != null && match(p, i - 1);
        }
        if (comb == '+') {
            // Skips text and other non-element nodes to reach the nearest earlier element sibling.
            DNode n = e.prev;
            while (n != null && !(n instanceof DElement)) {
                n = n.prev;
            }
            return n != null && match((DElement) n, i - 1);
        }
        // Any other combinator is treated as descendant: each ancestor is tried in turn until one
        // matches the rest of the selector.
        for (DElement p = e.getDParent(); p != null; p = p.getDParent()) {
            if (match(p, i - 1)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < simple.size(); i++) {
            sb.append(simple.elementAt(i));
        }
        return sb.toString();
    }
}
