/*
 * Exposes one DOM anchor as an accessible hyperlink: its single action clicks the anchor, its
 * description and anchor object are the anchor's inner text, and its action object is an attribute
 * value resolved against the owner document as a URL. Start and end are text positions taken from
 * Html4DocumentAccess.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.Html4DocumentAccess;

import java.net.MalformedURLException;
import java.net.URL;

import javax.accessibility.AccessibleHyperlink;

/**
 * A link of the page for assistive technology; its one action follows the link.
 */
class AccessibleLink extends AccessibleHyperlink {

    private final DAnchorElement anchor;
    private final DocView docView;
    private final Html4DocumentAccess access;

    AccessibleLink(DAnchorElement anchor, DocView docView, Html4DocumentAccess access) {
        this.anchor = anchor;
        this.docView = docView;
        this.access = access;
    }

    /**
     * Valid as long as the anchor still has a parent node.
     */
    public boolean isValid() {
        return anchor.getParentNode() != null;
    }

    public int getAccessibleActionCount() {
        return 1;
    }

    public boolean doAccessibleAction(int i) {
        if (i != 0) {
            return false;
        }
        anchor.click();
        return true;
    }

    public String getAccessibleActionDescription(int i) {
        return i == 0 ? anchor.getInnerText() : null;
    }

    public Object getAccessibleActionObject(int i) {
        try {
            // A MalformedURLException gives null instead of an object.
            return i == 0 ? new URL(anchor.getOwnerDDocument().resolveUrl(anchor.getAttribute(46))) : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public Object getAccessibleActionAnchor(int i) {
        return i == 0 ? anchor.getInnerText() : null;
    }

    public int getStartIndex() {
        return access.getIndexOfNode(anchor);
    }

    public int getEndIndex() {
        int s = getStartIndex();
        // A negative start gives -1; otherwise the end is start plus text length, so start 10 with
        // text "Home" ends at 14.
        return s < 0 ? -1 : s + anchor.getInnerText().length();
    }
}
