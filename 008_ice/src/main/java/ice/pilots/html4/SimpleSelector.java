/*
 * Holds one compound CSS selector and tests it against a DElement. The add and set methods record
 * the tag id, id, attribute selectors and pseudo-classes. computeWeight turns these into a weight.
 * match checks tag, first-child, last-child, link or visited, id and attributes in turn, and
 * returns false at the first failure. The hover, active, focus, before and after bits in pseudo
 * are not tested by match; they are left in that field for other code. toString rebuilds the
 * selector text, with the combinator char appended.
 */
package ice.pilots.html4;

import ice.util.alg.CharKit;

import java.util.Vector;

/**
 * Simple CSS selector: element name, id, attribute and pseudo selectors.
 */
class SimpleSelector {
  // These are for element specific matching
  Names names;
  /**
   * 0 means any element (toString prints "*"). A positive id must equal the element's tagId, and a
   * negative one makes match always fail.
   */
  int elementNameId;
  String idString = null;
  private Vector attributeSelectors = new Vector();
  /**
   * Class key of the last attribute selector added while the tag is universal.
   */
  private String universalClassKey;
  // Pseudo information
  private int pseudoCount = 0;
  byte pseudo = 0; ///< hover/active/focus/before/after flags
  private boolean firstChild = false;
  private boolean lastChild = false;
  /**
   * Bits: 0x01 link, 0x02 visited, 0x04 first-letter, 0x08 first-line, 0x40 an unrecognised pseudo
   * name.
   */
  private byte extraPseudo = 0;
  /**
   * Char code that toString appends after the selector; -1 means none.
   */
  int combinator = -1;

  SimpleSelector(Names names, int elementNameId) {
    this.names = names;
    this.elementNameId = elementNameId;
  }

  void addPseudoSelector(String pseudo) {
    String lc = CharKit.toLowerCase(pseudo);
    if (lc.equals("hover"))
      this.pseudo |= CSSLayout.PSEUDO_HOVER;
    else if (lc.equals("active"))
      this.pseudo |= CSSLayout.PSEUDO_ACTIVE;
    else if (lc.equals("focus"))
      this.pseudo |= CSSLayout.PSEUDO_FOCUS;
    else if (lc.equals("before"))
      this.pseudo |= CSSLayout.PSEUDO_BEFORE;
    else if (lc.equals("after"))
      this.pseudo |= CSSLayout.PSEUDO_AFTER;
    else if (lc.equals("first-child"))
      firstChild = true;
    else if (lc.equals("last-child"))
      lastChild = true;
    else if (lc.equals("link"))
      extraPseudo |= 0x01;
    else if (lc.equals("visited"))
      extraPseudo |= 0x02;
    else if (lc.equals("first-letter"))
      extraPseudo |= 0x04;
    else if (lc.equals("first-line"))
      extraPseudo |= 0x08;
    else
      extraPseudo |= 0x40;
    // Every pseudo name, known or not, adds to the weight.
    pseudoCount++;
  }

  String getUniversalClassKey() {
    return universalClassKey;
  }

  void addAttributeSelector(AttributeSelector selector) {
    if (elementNameId == 0)
      universalClassKey = selector.getClassKey();
    attributeSelectors.addElement(selector);
  }

  void setIDSelector(String id) {
    this.idString = id;
  }

  /**
   * Example: for p.a:hover#x the weight is 1 + 10*(1+1) + 100 = 121.
   */
  int computeWeight() {
    int weight = 0;
    // Element token
    if (elementNameId > 0)
      weight += 1;
    // Class, Pseudo, Attribute selectors
    weight += 10 * (attributeSelectors.size() + pseudoCount);
    // ID selector
    if (idString != null)
      weight += 100;
    return weight;
  }

  boolean match(DElement element) {
    {
      if (elementNameId > 0) {
        if (elementNameId != element.tagId)
          return false;
      }
    }
    if (elementNameId < 0) {
      return false;
    }
    // See if all selectors match
    if (firstChild) {
      DNode parent = element.getParentDNode();
      if (parent == null)
        return false;
      // Earlier element siblings disqualify the element, except those whose name id is 70; text
      // nodes are skipped.
      DNode sib = parent.getFirstDChild();
      for (; sib != null && sib != element; sib = sib.next) {
        if (sib instanceof DElement && sib.getNameId() != 70)
          return false;
      }
      if (sib != element)
        return false;
    }
    if (lastChild) {
      DNode parent = (DNode) element.getParentNode();
      if (parent == null)
        return false;
      DNode sib = (DNode) parent.getLastChild();
      // Walks back from the parent's last child, so any element sibling after this one makes the
      // match fail.
      for (; sib != null && sib != element; sib = sib.prev) {
        if (sib instanceof DElement)
          return false;
      }
      if (sib != element)
        return false;
    }
    // An unrecognised pseudo never matches, and first-letter or first-line without link or visited
    // fails. :link needs tag id 1, attribute 46 present and an anchor that is not visited.
    if (extraPseudo != 0) {
      if ((extraPseudo & 0x40) != 0)
        return false;
      // :link or :visited is obligatory
      if ((extraPseudo & 0x03) == 0)
        return false;
      if ((extraPseudo & 0x01) != 0) {
        if (element.tagId != 1)
          return false;
        if (element.getAttribute(46) == null)
          return false;
        if (!(element instanceof DAnchorElement))
          return false;
        if (((DAnchorElement) element).getVisited())
          return false;
      }
      if ((extraPseudo & 0x02) != 0) {
        if (!(element instanceof DAnchorElement))
          return false;
        if (!((DAnchorElement) element).getVisited())
          return false;
      }
    }

    {
      if (idString != null) {
        String id = element.getId();
        if (id == null)
          return false;
        // Outside strict mode the ids are compared without case, and the lowercased idString is
        // kept in the field.
        if (!DDocument.STRICT) {
          idString = CharKit.toLowerCase(idString);
          id = CharKit.toLowerCase(id);
        }
        if (!id.equals(idString))
          return false;
      }
    }

    {
      int size = attributeSelectors.size();
      for (int i = 0; i < size; i++) {
        AttributeSelector a = (AttributeSelector) attributeSelectors
            .elementAt(i);
        if (!a.match(element))
          return false;
      }
    }
    // Matches
    return true;
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    String name = "*";
    if (elementNameId > 0) {
      name = names.getTagName(elementNameId);
    }
    sb.append(name);
    int attrCount = attributeSelectors.size();
    for (int i = 0; i < attrCount; i++) {
      AttributeSelector a = (AttributeSelector) attributeSelectors.elementAt(i);
      sb.append(a.toString());
    }
    if (idString != null) {
      sb.append("#");
      sb.append(idString);
    }
    if ((pseudo & CSSLayout.PSEUDO_HOVER) != 0)
      sb.append(":hover");
    if ((pseudo & CSSLayout.PSEUDO_ACTIVE) != 0)
      sb.append(":active");
    if ((pseudo & CSSLayout.PSEUDO_FOCUS) != 0)
      sb.append(":focus");
    if ((pseudo & CSSLayout.PSEUDO_BEFORE) != 0)
      sb.append(":before");
    if ((pseudo & CSSLayout.PSEUDO_AFTER) != 0)
      sb.append(":after");
    if (firstChild)
      sb.append(":first-child");
    if (lastChild)
      sb.append(":last-child");
    if ((extraPseudo & 0x01) != 0)
      sb.append(":link");
    if ((extraPseudo & 0x02) != 0)
      sb.append(":visited");
    if (combinator >= 0)
      sb.append((char) combinator);
    return sb.toString();
  }
}
