package ice.pilots.html4.swing;

import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.DNode;
import ice.pilots.html4.Html4DocumentAccess;

import java.util.Vector;

/**
* Maintains a linear index of the links in the document in order.
*/
class AccessibleLinkIndex {
    
    /**
     * Anchors in document order; the position in this vector is the accessible link index.
     */
    private Vector links;
    private Html4DocumentAccess accessProvider; 
      
    /**
    * A new AccessibleLinkIndex.
    */
    public AccessibleLinkIndex(Html4DocumentAccess access) {
        accessProvider = access;
        links = new Vector();
    }
    
    /*
    * Process all the links contained in a DDocument
    */    
    public void processDoc(DDocument doc) {
        //iterate over its subtrees collecting links
        collectLinks(doc.getRootDNode());
    }
    
    /**
     * Depth-first, pre-order walk, so a link's index matches its order in the document. A null
     * root adds nothing.
     */
    private void collectLinks(DNode dNode) {
        if(dNode==null)
            return;
        addElement(dNode);
        DNode child = (DNode)dNode.getFirstChild();
        while(child!=null) {
            collectLinks(child);
            child = (DNode)child.getNextSibling();
        }//end while
    }
    
    private void addElement(DNode dNode) {
        if(!(dNode instanceof DAnchorElement))
            return;
        links.addElement(dNode);
    }
    
    public int getLinkCount() {
        return links.size();
    }
    
    public AccessibleLink getLink(int i, DocView docView) {
        // Out-of-range indexes give null instead of throwing.
        if(i<0 || i>=links.size())
            return null;
        DAnchorElement dAnchor =(DAnchorElement)links.get(i);
        // A new AccessibleLink is created on every call, so two calls for the same index do not
        // return the same object.
        return new AccessibleLink(dAnchor,docView,accessProvider);
    }
    
    public int getIndexFromNode(DAnchorElement link) {
        // Returns -1 when the anchor is not in the index, such as when it was added after the last
        // rebuild.
        return links.indexOf(link);
    }
    
}//end AccessibleLinkIndex
