/*
 * Finds a search string in a document's text and shows each hit as the layout's selection. rebuild
 * flattens every text node under the document element, in depth-first order, into one char array.
 * A parallel table records where each node's text starts, and the cache is rebuilt whenever the
 * document's mutation counter differs from the recorded one. findNext and findPrevious scan the
 * array from searchPos, with or without case, and pass a hit to select. select maps the flat
 * offsets back to nodes, scrolls and sets the selection. Both finders return false until
 * setSearchText has been called.
 */
package ice.pilots.html4;

import ice.storm.DocPane;

import java.awt.Rectangle;

public class Search {
  private DDocument document;
  private CSSLayout layout;
  private int mutationCount = 0;
  private char[] searchChars, lowerSearchChars;
  private boolean matchCase = false;
  // Concatenated text of all text nodes, with the start offset of each node
  private char[] allText;
  private int textLength;
  private int[] offsets;
  private DTextNode[] textNodes;
  private int nodeCount;
  /**
   * Flat index where the next scan begins. A hit moves it one step past the hit's start in the
   * scan direction, so repeated calls do not return the same hit.
   */
  private int searchPos;

  Search(DDocument document, CSSLayout layout) {
    this.document = document;
    this.layout = layout;
    rebuild();
  }

  public void dispose() {
    layout.clearSelection();
    searchPos = 0;
  }
  
  public void setSearchPosToStart() {
    searchPos = 0;
  }

  public void setSearchText(String searchText) {
    searchChars = searchText.toCharArray();
    // In case-insensitive mode each document char is lowercased one at a time and compared with
    // this array.
    lowerSearchChars = searchText.toLowerCase().toCharArray();
  }

  public void setMatchCase(boolean matchCase) {
    this.matchCase = matchCase;
  }

  public boolean getMatchCase() {
    return matchCase;
  }

  public boolean findNext() {
    if (searchChars == null) return false;
    // The cached text is stale once the document's mutation counter has moved, so it is rebuilt
    // before scanning.
    if (document.getMutation() != mutationCount) {
      rebuild();
    }
    int start = 0, end = 0;
    // The bound keeps i + j inside the text: with textLength 10 and a 3-char string, the last
    // start tried is 7. Nodes are joined without separators, so a match can span two text nodes.
    for (int i = Math.max(searchPos, 0); i <= textLength - searchChars.length; i++) {
      int j;
      if (matchCase) {
        for (j = 0; j < searchChars.length; j++) {
          if (allText[i + j] != searchChars[j])
            break;
        }
      } else {
        for (j = 0; j < searchChars.length; j++) {
          if (Character.toLowerCase(allText[i + j]) != lowerSearchChars[j])
            break;
        }
      }
      // j reaches the length only when no char broke the inner loop.
      if (j == searchChars.length) {
        select(i, i + searchChars.length);
        // Restarting one char after the hit's start finds overlapping matches: "aa" in "aaa" gives
        // 0, then 1.
        searchPos = i + 1;
        return true;
      }
    }
    // With no further hit, the selection is cleared and the next call wraps to the start of the
    // text.
    layout.clearSelection();
    searchPos = 0;
    return false;
  }

  public boolean findPrevious() {
    if (searchChars == null) return false;
    if (document.getMutation() != mutationCount) {
      rebuild();
    }
    int start = 0, end = 0;
    // The start is clamped so that the window fits. If the string is longer than the text, i
    // begins negative and the loop does not run.
    for (int i = Math.min(searchPos, textLength - searchChars.length); i >= 0; i--) {
      int j;
      if (matchCase) {
        for (j = 0; j < searchChars.length; j++) {
          if (allText[i + j] != searchChars[j])
            break;
        }
      } else {
        for (j = 0; j < searchChars.length; j++) {
          if (Character.toLowerCase(allText[i + j]) != lowerSearchChars[j])
            break;
        }
      }
      if (j == searchChars.length) {
        select(i, i + searchChars.length);
        searchPos = i - 1;
        return true;
      }
    }
    layout.clearSelection();
    // After a failed backward search, the next call wraps to the last start where the string still
    // fits.
    searchPos = textLength - searchChars.length;
    return false;
  }

  /**
   * Maps flat offsets back to node and offset pairs; the end may be the end of a node's text.
   * Otherwise the selection is left unchanged.
   */
  private final void select(int start, int end) {
    DTextNode startNode = null, endNode = null;
    int startOffset = 0, endOffset = 0;
    // start must fall inside a node's chars, but end is exclusive and may equal a node's end. For
    // a node at offset 5 with 4 chars, end 9 gives endOffset 4.
    for (int i = 0; i < nodeCount; i++) {
      DTextNode node = textNodes[i];
      int offset = offsets[i];
      if (start >= offset && start < offset + node.text.length) {
        startNode = node;
        startOffset = start - offset;
      }
      if (end > offset && end <= offset + node.text.length) {
        endNode = node;
        endOffset = end - offset;
      }
    }
    if ((startNode == null) || (endNode == null))
      return;

    TheView view = (TheView) document.getDefaultView();
    if (view != null) {
      Rectangle r = new Rectangle();
      view.findBoundingBox(startNode, r);
      // Scrolls only when the start node has a laid-out box and either corner of that box is off
      // screen.
      if (r.width > 0) {
        DocPane docPane = layout.docPane;
        if (!docPane.isVisibleOnScreen(r.x, r.y)
            || !docPane.isVisibleOnScreen(r.x + r.width, r.y + r.height)) {
          docPane.setScrollPosition(r.x, r.y);
        }
      }
    }

    // Sets the selection range and flag, then requests a repaint so the highlight appears.
    layout.selection.setRange(startNode, startOffset, endNode, endOffset);
    layout.somethingSelected = true;
    layout.docPane.reqRepaint();
  }

  private final void rebuild() {
    mutationCount = document.getMutation();
    // These are starting capacities; collect doubles them as text nodes are added.
    allText = new char[1024];
    textLength = 0;
    offsets = new int[16];
    textNodes = new DTextNode[16];
    nodeCount = 0;
    collect((DNode) document.getDocumentElement());
  }

  private final void collect(DNode node) {
    // Recursion follows document order, so offsets grow with node index.
    if (!(node instanceof DTextNode)) {
      for (DNode child = node.getFirstDChild(); child != null; child = child.next) {
        collect(child);
      }
    } else {
      if (nodeCount >= textNodes.length) {
        DTextNode[] newTextNodes = new DTextNode[textNodes.length * 2];
        System.arraycopy(textNodes, 0, newTextNodes, 0, nodeCount);
        textNodes = newTextNodes;
        int[] newOffsets = new int[textNodes.length * 2];
        System.arraycopy(offsets, 0, newOffsets, 0, nodeCount);
        offsets = newOffsets;
      }
      textNodes[nodeCount] = (DTextNode) node;
      offsets[nodeCount] = textLength;
      nodeCount++;
      char[] chars = ((DTextNode) node).text;
      // Doubles until the text fits with at least one spare char. For example, with capacity 1024,
      // textLength 1000 and a 30-char node, 1030 >= 1024 and the capacity becomes 2048.
      if (textLength + chars.length >= allText.length) {
        int len = allText.length * 2;
        while (textLength + chars.length >= len) {
          len *= 2;
        }
        char[] newAllText = new char[len];
        System.arraycopy(allText, 0, newAllText, 0, allText.length);
        allText = newAllText;
      }
      System.arraycopy(chars, 0, allText, textLength, chars.length);
      textLength += chars.length;
    }
  }
}
