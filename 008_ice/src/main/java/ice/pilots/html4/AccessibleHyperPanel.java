package ice.pilots.html4;

import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.text.BreakIterator;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleHypertext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * This is an accessibility object that exposes the current HTML document
 * to screen readers.
 *
 * Screen readers get input from AccessibleContext and use that to provide
 * their output.  The AccessibleHyperPanel will Implement AccessibleText, and 
 * AccessibleHypertext to expose the document to screen readers.
 */
public class AccessibleHyperPanel extends AccessibleContextProxy 
  implements AccessibleHypertext,
	     EventListener {

  private AccessibleContext context = null;
  private ScreenReaderStatusComponent statusComponent = null;
  private ThePilot pilot = null;
  private DDocument document = null;
  private DElement body = null;
  private String accessibleName = null;
  private String description = null;
  private String title = null;
  /**
   * Holds the lines concatenated in order with no separators. Each line's documentOffset is the
   * buffer length when it was appended, so line n + 1 starts where line n ends.
   */
  private String text = "";
  private Vector lines = null;
  private Vector links = null;
  /**
   * Maps an anchor name to the line index a goto should land on; filled by addAnchor.
   */
  private Hashtable anchorIndexes = null;
  private int caretPosition = 0;
  private DocumentLine currentLine = null;
  // figures used for calculating a line's and characters position and size.
  // these values are not necessarily correct as our true size is determined by 
  // the html and css rendering engine.
  private static int charWidth = 14;
  private static int lineHeight = 14;
  private static int maxLineLength = 100;
  // Special strings to be used for html tags whose alt texts have special significance 
  // when handled by screen readers.
  private String linkLabel = "LINK"; // for anchors
  private String inputLabel = "INPUT"; // for input fields
  private String imageLabel = "IMAGE"; // for img's
  private String defaultDescription = "HTML Page"; 

  /**
   * AccessibleHyperPanel constructor.
   *
   * @param context - the current AccessibleContext for the HTML panel.
   *
   */
  public AccessibleHyperPanel(ThePilot pilot, AccessibleContext context, ScreenReaderStatusComponent statusComponent) {

    this.context = context;
    this.pilot = pilot;
    this.statusComponent = statusComponent;

    // register for any events affecting the text of the document.
    this.pilot.addPersistentDOMEventListener("load", this, true);
    this.pilot.addPersistentDOMEventListener("unload", this, true);
    this.pilot.addPersistentDOMEventListener("keyup", this, true);
    this.pilot.addPersistentDOMEventListener("focus", this, true);
    this.pilot.addPersistentDOMEventListener("goto", this, true);

    // initialize the lines, links and anchor tables.
    lines = new Vector();
    links = new Vector();
    anchorIndexes = new Hashtable();

    // load the current document
    reload();

  }

  /** 
   * Get the AccessibleName property of the object.
   * 
   * @return The name set explicitly, otherwise the document title --
   * can be null if this object does not have a name.
   */
  public String getAccessibleName() {

    if (accessibleName != null) {
      return accessibleName;
    } else {
      return title;
    }

  }

  /** 
   * Set the localized accessible name of the object.  The AccessibleName
   * property of an object is a localized String that designates the purpose 
   * of the object.
   * 
   * @param name - the localized name of the object -- can be null if
   * this object does not have a name
   */
  public void setAccessibleName(String name) {

    // Both values go through getAccessibleName, so the event reports the title fallback whenever
    // no explicit name is set.
    String oldName = getAccessibleName();
    this.accessibleName = name;
    firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldName, getAccessibleName());

  }

  /** 
   * Get the AccessibleDescription property of the Object.  The
   * AccessibleDescription property of an object is a localized 
   * String that describes the object -- it can be quite long and 
   * is generally used to help in non-visual navigation of the user 
   * interface, for example, by spoken dialog.  <p>
   *
   * If no description has been set, a default description
   * of the page is returned.
   * 
   * @return The localized description of the object.
   * @see #setAccessibleDescription
   */
  public String getAccessibleDescription() {

    if (description != null) {
      return description;
    } else {
      return defaultDescription;
    }

  }

  /** 
   * Set the accessible description of the object.
   * 
   * @param description - the localized description of the object -- can be null if 
   * this object does not have a description.
   * @see #setAccessibleName
   */
  public void setAccessibleDescription(String description) {

    // Both values go through getAccessibleDescription, so a null description is reported as the
    // default description.
    String oldDescription = getAccessibleDescription();
    this.description = description;
    firePropertyChange(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY,
		       oldDescription,
		       getAccessibleDescription());

  }

  /**
   * Get the role of this object.
   * 
   * @return An instance of AccessibleRole describing the role of the object
   * @see AccessibleRole
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
  }
  
  /** 
   * Get the state of this object.
   * 
   * @return An instance of AccessibleStateSet containing the current state
   * set of the object
   * @see AccessibleState
   */
  public AccessibleStateSet getAccessibleStateSet() {

    AccessibleStateSet states = super.getAccessibleStateSet();
    states.add(AccessibleState.MULTI_LINE);
    return states;

  }

  /** 
   * Get the number of Links with this Hypertext.
   * 
   * @return The number of Links in this hypertext
   */
  public int getLinkCount() {
    return links.size();  
  }

  /** 
   * Get the i'th link in the Hypertext, 0 based.
   * 
   * @param i index into hypertext links
   * @return The i'th link in the Hypertext or null if the index is out of bounds.
   */
  public AccessibleHyperlink getLink(int i) {

    DocumentLink result = null;
    if ((i >= 0) && (i < links.size())) {
      result = (DocumentLink)links.elementAt(i);
    }

    return result;

  }

  /** 
   * Get the index with the Hypertext for a given character index.
   * 
   * @param charIndex index to character within text that represents a link
   * @return The index in to the list of Links that contains
   * this character index, -1 if there isn't one.
   */
  public int getLinkIndex(int charIndex) {

    int result = -1;

    if ((charIndex >= 0) && (charIndex < text.length())) {
      
      // iterate the hotlinks looking for one containing charIndex
      for (int i = 0; i < links.size(); i++) {
	
	DocumentLink link = (DocumentLink)links.elementAt(i);
	// Ranges are half-open, so the character at getEndIndex is not part of the link.
	if ((charIndex >= link.getStartIndex()) && (charIndex < link.getEndIndex())) {
	  result = i;
	  break;
	}
	
      }

    }

    return result;

  }

  /** 
   * Returns the document index of the character found at the given
   * point, or -1 if there is none.
   *
   * @param point The point, in the local coordinates of this Accessible, of
   *      the text
   * @return the document index of the character at this point, -1 if there is none.
   */
  public int getIndexAtPoint(Point point) {

    int result = -1;
    
    if ((point != null) && (point.x >= 0) && (point.y >= 0)) { 
      
      // iterate the text lines looking for point
      for (int i = 0; i < lines.size(); i++) {
	
	DocumentLine line = (DocumentLine)lines.elementAt(i);
	Rectangle r = line.getLineBounds();
	// Lines are laid out top to bottom at lineNumber * lineHeight, so the first line whose bottom
	// lies below point.y holds the point. With lineHeight 14, y = 30 hits line 2, which spans 28
	// to 41. A point below the last line gives -1.
	if (point.y < (r.y + r.height)) {
	  int column = line.getCharacterAtX(point.x);
	  return (column == -1) ? -1 : (line.getDocumentOffset() + column);
	}
	
      }

    }

    return result;

  }

  /** 
   * Determines the bounding box of the character at the given 
   * index into the string.  The bounds are returned in local
   * coordinates.  If the index is invalid an empty rectangle 
   * is returned.
   *
   * @param i - the index into the String >= 0
   * @return the character's bounding box,
   * if index is invalid returns an empty rectangle.
   */
  public Rectangle getCharacterBounds(int i) {

    Rectangle r = new Rectangle();

    if ((i >= 0) && (i < text.length())) { 
      
      // iterate the text lines looking for the line holding the character
      for (int j = 0; j < lines.size(); j++) {
	
	DocumentLine line = (DocumentLine)lines.elementAt(j);
	// Lines are in ascending offset order, so the first line ending after i contains it. i is then
	// converted to an offset within that line.
	if (i < (line.getDocumentOffset() + line.getLength())) {
	  return line.getCharacterBounds((i - line.getDocumentOffset()));
	}

      }

    }

    return r;    

  }

  /** 
   * Returns the number of characters (valid indices)
   * 
   * @return the number of characters
   */
  public int getCharCount() {
    return text.length();
  }

  /** 
   * Returns the zero-based caret character position within the text.
   * 
   * @return the zero-based caret character position within the text.
   */
  public int getCaretPosition() {
    return caretPosition;
  }

  /** 
   * Returns the String at a given index.  This should correspond to the given text segment
   * for segments AccessibleText.CHARACTER, AccessibleText.WORD and 
   * AccessibleText.SENTENCE.
   * 
   * @param part - the AccessibleText.CHARACTER / WORD / SENTENCE to retrieve
   * @param index - an index within the text >= 0
   * @return the letter / word / sentence or null for an invalid index or part
   */
  public String getAtIndex(int part, int index) {

    if ((index >= 0) && (index < text.length())) { 
      
      switch (part) {

      case AccessibleText.CHARACTER:
	return text.substring(index, (index + 1));
	
      case AccessibleText.WORD:
      case AccessibleText.SENTENCE:
	BreakIterator breakiterator = createBreakIterator(part);
	breakiterator.setText(text);
	
	// following gives the end of the segment holding index, and previous gives its start. For
	// "Hello world" at index 7 the calls return 11 and 6, giving "world".
	int j = breakiterator.following(index);
	int i = breakiterator.previous();
	return text.substring(i, j);

      default:
	return null;

      }

    }
    
    return null;
    
  }

  /** 
   * Gets the String after a given index.  This should correspond to the given text segment
   * for segments AccessibleText.CHARACTER, AccessibleText.WORD and
   * AccessibleText.SENTENCE.
   *
   * @param part - the AccessibleText.CHARACTER / WORD / SENTENCE to retrieve
   * @param index - an index within the text >= 0
   * @return the letter / word / sentence or null for an invalid index or part
   */
  public String getAfterIndex(int part, int index) {

    // At the last character, index + 1 is out of range and getAtIndex returns null.
    if (part == AccessibleText.CHARACTER) {
      return getAtIndex(part, index + 1);
    }
    
    if ((index >= 0) && (index < text.length())) { 
      
      String result = null;
      BreakIterator breakiterator = createBreakIterator(part);
      breakiterator.setText(text);
      
      int i = breakiterator.following(index);
      // Both ends of the next segment must lie before text.length(), or the result is null. For
      // "Hello world", index 2 gives " ", and index 7 gives null.
      if ((i != -1) && (i < text.length())) {
	
	int j = breakiterator.following(i);
	if ((j != -1) && (j < text.length())) {
	  result = text.substring(i, j);
	}
	
      }

      return result;	

    }
    
    return null;
    
  }

  /** 
   * Returns the String before a given index.  This should correspond to the given text segment
   * for segments AccessibleText.CHARACTER, AccessibleText.WORD and 
   * AccessibleText.SENTENCE.
   * 
   * @param part - the AccessibleText.CHARACTER / WORD / SENTENCE to retrieve
   * @param index - an index within the text >= 0
   * @return the letter / word / sentence or null for an invalid index or part
   */
  public String getBeforeIndex(int part, int index) {    

    // At index 0, index - 1 is out of range and getAtIndex returns null.
    if (part == AccessibleText.CHARACTER) {
      return getAtIndex(part, index - 1);
    }
    
    if ((index >= 0) && (index < text.length())) { 
      
      BreakIterator breakiterator = createBreakIterator(part);
      breakiterator.setText(text);
	
      // The first previous lands on the start of the segment holding index, and the second on the
      // start of the one before. For "Hello world" at index 7 these are 6 and 5, giving " ". In
      // the first segment the second previous returns DONE (-1).
      int j = breakiterator.following(index);
      j = breakiterator.previous();			
      int i = breakiterator.previous();
      if (i == -1) {
	return null;
      } else {
	return text.substring(i, j);
      }	

    }
    
    return null;
    
  }

  /** 
   * Returns the AttributeSet for a given character at a given index.
   *
   * @param i - an index within the text >= 0
   * @return an empty AttributeSet.
   */
  public AttributeSet getCharacterAttribute(int i) {

    return SimpleAttributeSet.EMPTY;

  }

  /** 
   * Returns the start offset of the selected text, which is the start
   * of the current line, or 0 if there is no current line.
   * 
   * @return the index into the text of the start of the selection >= 0.
   */
  public int getSelectionStart() {

    if (currentLine != null) {
      return currentLine.getDocumentOffset();
    } else {
      return 0;
    }

  }

  /** 
   * Returns the end offset of the selected text, which is the end of
   * the current line, or the end of the document if there is no current line.
   * 
   * @return the index into the text of the end of the selection >= 0.
   */
  public int getSelectionEnd() {

    if (currentLine != null) {
      return (currentLine.getDocumentOffset() + currentLine.getLength());
    } else {
      return text.length();
    }

  }

  /**
   * Returns the AccessibleText associated with this object.  In the
   * implementation of the Java Accessibility API for this class,
   * return this object, which is responsible for implementing the
   * AccessibleText interface on behalf of itself.
   *
   * @return this object
   */
  public AccessibleText getAccessibleText() {
    return this;
  }

  /** 
   * Returns the selected text.  The selected text is the currently
   * active line, or the whole text if there is no current line.
   *
   * @return the selected text.
   */
  public String getSelectedText() {

    if (currentLine != null) {
      return currentLine.getLine();
    } else {
      return text;
    }    

  }

  /**
   * Handle an event dispatched to us by another node.
   * @param evt the event to handle.
   */
  public void handleEvent(Event evt) {

    DOMEvent theEvent = (DOMEvent)evt;

    DNode node = (DNode)evt.getTarget();

    switch (theEvent.getTypeId()) {

    case 21 : // focus

      if (node != null) {
	caretToNode(node);
      }
      break;

    case 10 : // keyup

      // key focus has shifted position so adjust internal caret position
      // accordingly
      handleKey((DOMUIEvent)evt);
      break;

    case 13 : // load

      if ((node != null) && (node.getNameId() == 13)) {
	reload();
      }
      break;

    case 14 : // unload

      if ((node != null) && (node.getNameId() == 13)) {
	reset(true);
      }
      break;

    case 30 : // goto

      if (node != null) {
	caretToAnchor(node);
      }
      break;

    default :
    }

  }

  // go to the section referenced by the anchor and set the caret at the
  // start of that section, not the anchor itself.
  private void caretToAnchor(DNode anchor) {
  
    String nameValue = null;
    int lineNumber = 0;
   
    // A target that is not an anchor, or whose name was never registered, leaves lineNumber at 0
    // and sends the caret to the top.
    if (anchor instanceof DAnchorElement) {
   
      // Uses the same attribute id as DocumentLink.getName, which filled anchorIndexes.
      nameValue = ((DAnchorElement)anchor).getAttribute(63);
      Integer line = (Integer)anchorIndexes.get(nameValue);
      if (line != null) {
	lineNumber = line.intValue();
      }
   
    }

    // get the first caret position of the destination line.
    if (lines.size() > 0) {

      // A name registered after the last line holds lines.size(), so clamping moves it to the last
      // line. With 10 lines, index 10 becomes 9.
      if (lineNumber >= lines.size()) {
	lineNumber = (lines.size() - 1);
      }
      DocumentLine line = (DocumentLine)lines.elementAt(lineNumber);
      
      int prevCaretPosition = caretPosition;
      this.caretPosition = line.getDocumentOffset();
      // The status text is pushed only when the line changes, and the caret event fires only when
      // the offset changes.
      if (line != currentLine) {
	this.currentLine = line;
      
	// update the screen readers internal status.
	statusComponent.setScreenReaderStatus(line.getLine());
	
      }
      
      // only fire if we changed position.
      if (caretPosition != prevCaretPosition) {
	firePropertyChange(AccessibleContext.ACCESSIBLE_CARET_PROPERTY,
			   new Integer(prevCaretPosition),
			   new Integer(caretPosition));
      }

    }

  }

  // find which line the given node is and set the caret at the start of that
  // line.
  private void caretToNode(DNode node) {
    for (int i = 0; i < lines.size(); i++) {

      DocumentLine line = (DocumentLine)lines.elementAt(i);
      // Matches the DOM node by identity. A text node split into several lines matches its first
      // line. A node that produced no line leaves the caret where it was.
      if (line.getNode() == node) {

	// set the new caret position at the start of the line.
	int prevCaretPosition = caretPosition;
	this.caretPosition = line.getDocumentOffset();
	if (line != currentLine) {
	  this.currentLine = line;
	  
	  // update the screen readers internal status.
	  statusComponent.setScreenReaderStatus(line.getLine());

	}

	// only fire if we changed position.
	if (caretPosition != prevCaretPosition) {
	  firePropertyChange(AccessibleContext.ACCESSIBLE_CARET_PROPERTY,
			     new Integer(prevCaretPosition),
			     new Integer(caretPosition));
	}

	break;

      }

    }

  }

  private void handleKey(DOMUIEvent evt) {

    if (currentLine == null) {
      return; // no document lines loaded
    }

    int prevCaretPosition = caretPosition;
    if (evt.getKeyCode() == 39L) { // right arrow

      if (caretPosition < text.length()) {
	caretPosition ++;
	// Lines are contiguous in the text, so stepping past the end of the current line puts the
	// caret on the next line's first character. On the last line nextLine returns the same line,
	// and the caret may reach text.length().
	if (caretPosition >= (currentLine.getDocumentOffset() + currentLine.getLength())) {
	  currentLine = nextLine(currentLine);
	}
      }

    } else if (evt.getKeyCode() == 37L) { // left arrow

      if (caretPosition > 0) {
	caretPosition --;
	// Stepping before the current line's offset lands on the last character of the previous line.
	if (caretPosition < currentLine.getDocumentOffset()) {
	  currentLine = previousLine(currentLine);
	}
      }

    } else if (evt.getKeyCode() == 38L) { // up arrow
      
      // On line 0 previousLine returns the same line, so up-arrow only moves the caret to the
      // start of the current line.
      currentLine = previousLine(currentLine);
      caretPosition = currentLine.getDocumentOffset();
      
    } else if (evt.getKeyCode() == 40L) { // down arrow
      
      if (currentLine.getLineNumber() < (lines.size() - 1)) {
	currentLine = nextLine(currentLine);
	caretPosition = currentLine.getDocumentOffset();
      } else if (currentLine.getLineNumber() == (lines.size() - 1)) {
	// On the last line, down-arrow moves the caret to the end of the text instead of to another
	// line.
	caretPosition = text.length();
      }
      
    }

    // update the screen readers internal status.
    if (prevCaretPosition != caretPosition) {
      // Focus moves and the caret event fires only when the offset changed. For example, up-arrow
      // at the start of line 0 does nothing.
      currentLine.requestFocus();
      firePropertyChange(AccessibleContext.ACCESSIBLE_CARET_PROPERTY,
			 new Integer(prevCaretPosition),
			 new Integer(caretPosition));
    }

  }

  // base class abstract method returns the accessible context object.
  protected AccessibleContext getAccessibleContext() {
    return context;
  }

  // if this current line number is > 0 then return the previous line.
  private DocumentLine previousLine(DocumentLine line) {

    DocumentLine result = line;
    if (line.getLineNumber() > 0) {

      result = (DocumentLine)lines.elementAt(line.getLineNumber() - 1);
      if (result == null) {
	result = line;
      }

    }

    return result;

  }

  // if the current line number is < size of document lines vector.
  // return the next line in the document.
  private DocumentLine nextLine(DocumentLine line) {
    
    DocumentLine result = line;
    if (line.getLineNumber() < (lines.size() - 1)) {
            
      result = (DocumentLine)lines.elementAt(line.getLineNumber() + 1); 
      if (result == null) {
	result = line;
      }

    }

    return result;

  }
  
  // reset data and reload document into our lines vector.
  private synchronized void reload() {

    // Only a previously collected body leaves state behind. After an unload, reset has already
    // emptied everything and body is null.
    if (this.body != null) {
      reset(false);
    }

    // load a pointer to the document.
    document = (DDocument)pilot.getDocument();

    // if the document has no body then
    // initialize with nothing.
    body = (DElement)document.getBody();
    title = document.getTitle();
    if (body == null) {

      text = "";

    // if we found one then recurse the document tree to load
    // text and position into this.lines array.
    } else {

      StringBuffer buffer = new StringBuffer();
      collectText(this.body, buffer, this.lines, this.links, this.anchorIndexes);
      text = buffer.toString();

    }

    // set the caretPosition at the top of the document.
    caretPosition = 0;
    // If the body produced no lines, currentLine stays null, and handleKey then ignores keys.
    if (this.lines.size() > 0) {
      currentLine = (DocumentLine)this.lines.elementAt(0);
    }

    // notify the screen reader that all of these AccessibleContext
    // properties have changed...
    firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, null, getAccessibleName());
    // The old and new values differ so that a listener skipping equal values still sees the
    // change.
    firePropertyChange(AccessibleContext.ACCESSIBLE_TEXT_PROPERTY, Boolean.FALSE, Boolean.TRUE);
    firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY, 
		       Boolean.FALSE, Boolean.TRUE);

  }

  // reset this object flushing nodes and references back to initial state.
  private synchronized void reset(boolean fireEvent) {

    String prevAccessibleName = getAccessibleName();

    // need to flush the document node tree.
    this.document = (DDocument)pilot.getDocument();
    // A null body is what tells reload there is no collected state left to clear.
    this.body = null;
    this.title = null;

    // remove all entries from lines vector.
    this.lines.removeAllElements();

    // remove the links 
    for (int i = 0; i < links.size(); i++) {
      DocumentLink link = (DocumentLink)links.elementAt(i);
      // DocumentLink objects handed out by getLink can outlive this reset. Marking them invalid
      // makes their actions return false and their action objects return null, instead of touching
      // an anchor of the unloaded document.
      link.setValid(false); // so we don't allow anybody to act on the link.
    }
    links.removeAllElements();

    // remove anchor name / object mapping.
    anchorIndexes.clear();

    // flush the calculated text and reset the length
    this.text = "";
    this.currentLine = null;
    caretPosition = 0;

    if (fireEvent) {

      // notify the screen reader that all of these AccessibleContext
      // properties have changed...
      firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, 
			 prevAccessibleName, 
			 getAccessibleName());
      firePropertyChange(AccessibleContext.ACCESSIBLE_TEXT_PROPERTY, Boolean.FALSE, Boolean.TRUE);
      
    }

  }

  // create a break iterator for the specified granularity
  // using this context's locale.
  private BreakIterator createBreakIterator(int part) {
    
    // Every part except WORD gets a sentence iterator, including unknown values passed to
    // getAfterIndex and getBeforeIndex.
    if (part == AccessibleText.WORD) {    
      return BreakIterator.getWordInstance(getLocale());
    } else {
      return BreakIterator.getSentenceInstance(getLocale());
    }

  }

  // recursively navigate the document tree collecting all text nodes
  // into lines of text.
  private void collectText(DNode node, 
			   StringBuffer buffer, 
			   Vector lines, 
			   Vector links, 
			   Hashtable anchorIndexes) {

    // terminating condition
    if (node == null) {
      return;
    }

    // Traversal runs in document order and each line is appended at the current buffer length.
    // Lines therefore stay in ascending offset and line-number order, which the lookups by point,
    // by index and by caret depend on.
    if (node instanceof DTextNode) { // process text node.

      addTextNode((DTextNode)node, buffer, lines);

    } else if (node instanceof DImageElement) { // process image element.

      addImage((DImageElement)node, buffer, lines);
      return; // return because we don't allow html to be embedded in the alt attribute.

    } else if (node instanceof DInputElement) { // process input elebent.

      addInput((DInputElement)node, buffer, lines);
      return; // return because we dont allow input elements to embed text nodes and such.

    } else if (node instanceof DAnchorElement) { // process anchor elements

      addAnchor((DAnchorElement)node, buffer, lines, links, anchorIndexes);
      return; // return because the anchor's children are collected into its link text.

    }
    
    // walk the children
    DNode child = (DNode)node.getFirstChild();
    while (child != null) {

      // recurse into the child
      collectText(child, buffer, lines, links, anchorIndexes);

      // get the next child
      child = (DNode)child.getNextSibling();

    }

  }

  private void addImage(DImageElement image, StringBuffer buffer, Vector lines) {

    if (image != null) {
      
      String theText = image.getAlt();
      // Only a missing alt inside an anchor falls back to src. An empty alt, or a missing one
      // outside an anchor, adds no line.
      if (theText == null) {

	DNode parent = (DNode)image.getParentNode();
	if ((parent != null) && (parent instanceof DAnchorElement)) {
	  theText = image.getSrc(); // if not alt available then the src.
	}

      }

      // if an alt text is defined then associate it with this image.
      if ((theText != null) && (theText.length() > 0)) {

	theText = imageLabel + " " + theText;
	DocumentLine theLine = new DocumentLine(image, theText, lines.size(), buffer.length());
	lines.addElement(theLine);
	buffer.append(theLine.getLine());

      }

    }

  }

  private void addInput(DInputElement input, StringBuffer buffer, Vector lines) {

    if (input != null) {

      String theType = input.getType();
      String theAltText = input.getAlt();

      // An input always yields a line, with or without alt text.
      String theText = inputLabel + " " + theType;
      if (theAltText != null) {
	theText = theText + " " + theAltText;
      }

      DocumentLine currentLine = new DocumentLine(input, theText, lines.size(), buffer.length());
      lines.addElement(currentLine);
      buffer.append(currentLine.getLine());

    }

  }

  private void addTextNode(DTextNode textNode, StringBuffer buffer, Vector lines) {

    // tokenize the string at a line boundary
    BreakIterator breakiterator = BreakIterator.getLineInstance(getLocale());
    String theText = textNode.getData();
    // Each pass removes at least one character: either start characters when start > 0, or end
    // characters, which is always > 0. This guarantees the loop ends.
    while (theText.length() > 0) {

      int start = 0;
      int end = theText.length();
      if (theText.length() > maxLineLength) {

	breakiterator.setText(theText);

	// following(100) returns the first boundary after position 100, and previous() the last one at
	// or before it. With boundaries 0, 95 and 104 the line is the first 95 characters and the rest
	// starts at 95. With only 0 and 130, start is 0 and the line runs to 130.
	end = breakiterator.following(maxLineLength);
	start = breakiterator.previous();
	if (start == -1) {
	  start = 0;
	}

	if (end == -1) {
	  end = theText.length();
	}

      }

      String line = "";
      if (start == 0) {
	
	line = theText.substring(start, end);
	theText = theText.substring(end);

      } else {

	line = theText.substring(0, start);
	theText = theText.substring(start);

      }

      // if not whitespace then add to text buffer.
      line = line.replace('\u00a0', ' ').trim();
      // The no-break space is replaced first because trim only strips characters up to U+0020.
      // Whitespace-only chunks are skipped below. A one-character line such as "a" is stored as "a
      // ", with length 2, and every later offset includes that space.
      if (line.length() == 1) {
	// pad single character lines with a trailing space.
	line += " "; 
      }

      if (line.length() > 0) {
	DocumentLine currentLine = new DocumentLine(textNode, line, lines.size(), buffer.length());
	lines.addElement(currentLine);
	buffer.append(line);
      }

    }

  }

  private void addAnchor(DAnchorElement anchor, 
			 StringBuffer buffer, 
			 Vector lines, 
			 Vector links, 
			 Hashtable anchorIndexes) {

    if (anchor != null) {
      
      // The link is built before the href check because its name is needed for anchorIndexes
      // either way. startIndex is read before anything is appended, so it equals the offset of the
      // line added below.
      DocumentLink currentLink = new DocumentLink(anchor, buffer.length());
      
      // only add this link if a HREF is defined.
      if (currentLink.getHREF() != null) {
	
	// Without an href the anchor adds neither a link nor a line. Because collectText does not
	// descend into anchors, the text of its children is also left out of the document text.
	links.addElement(currentLink);

	DocumentLine currentLine = new DocumentLine(anchor, 
						    currentLink.getLinkText(),
						    lines.size(), 
						    buffer.length());

	lines.addElement(currentLine);
	buffer.append(currentLine.getLine());
	
      }

      // if the current link has a NAME then add it to our hashtable...
      // this hashtable is used to correlate "goto"'s for the anchor to the
      // corresponding line number.
      String name = currentLink.getName();
      if (name != null) {
	// The index stored is lines.size() after any link line was added, so a goto lands on the line
	// after the anchor, not on the anchor's own line. An anchor with an href appended as line 4
	// registers 5. A name-only anchor registers the index the next line will get.
	anchorIndexes.put(name, new Integer(lines.size()));
      }

    }

  }

  // holds information about a particular
  // line of text in the document.
  private class DocumentLine {

    private DNode node = null;
    private String text = null;
    private int lineNumber = 0;
    private int documentOffset = 0;

    public DocumentLine(DNode node, String text) {
      this.node = node;
      this.text = text;
    }

    public DocumentLine(DNode node, String text, int lineNumber, int documentOffset) {
      this.node = node;
      this.text = text;
      this.lineNumber = lineNumber;
      this.documentOffset = documentOffset;
    }

    public String getLine() {
      return text;
    }

    public int getLength() {
      return text.length();
    }

    public DNode getNode() {
      return node;
    }

    public int getLineNumber() {
      return lineNumber;
    }

    public int getDocumentOffset() {
      return documentOffset;
    }

    public void setLineNumber(int lineNumber) {
      this.lineNumber = lineNumber;
    }

    public void setDocumentOffset(int documentOffset) {
      this.documentOffset = documentOffset;
    }

    public void requestFocus() {

      TheView view = (TheView)document.getDefaultView();
      if (view != null) {

	if (node instanceof DElement) {
	  view.processFocusCall((DElement)node);
	} else {
	  view.processBlurCall(node);
	}

      }

    }    

    public Rectangle getLineBounds() {

      Rectangle r = new Rectangle();
      // Geometry is a fixed grid: a 10-character line numbered 3 is 140 wide at y = 42.
      r.setSize((charWidth * text.length()), lineHeight);
      r.setLocation(0, (lineHeight * lineNumber));
      return r;

    }

    public Rectangle getCharacterBounds(int i) {

      Rectangle r = new Rectangle();

      if ((i >= 0) && (i < text.length())) {
	r.setSize((charWidth), lineHeight);
	r.setLocation((i * charWidth), (lineHeight * lineNumber));
      }

      return r;
      
    }
   
    public int getCharacterAtX(int x) {
      // Integer division maps x = 30 to character 2.
      int result = x / charWidth;
      if (result > text.length()) result = -1;
      return result;
    }

  } 
  
  // inner class representing a single hotlink within the
  // context of the text doc.
  public class DocumentLink extends AccessibleHyperlink {

    private DAnchorElement anchor = null;
    private int startIndex = 0;
    private String linkText = "";
    private URL url = null;
    private boolean valid = true;

    public DocumentLink(DAnchorElement anchor, int startIndex) {

      this.anchor = anchor;
      this.startIndex = startIndex;
      this.valid = true;

      // Any failure to resolve leaves url null. The link can still be clicked, but
      // getAccessibleActionObject then returns null.
      try {
	url = document.resolveURL(anchor.getHref());
      } catch (Exception e) {
	url = null;
      }

      buildLinkText();

    }

    public String getLinkText() {
      return linkText;
    }

    public String getHREF() {
      return anchor.getAttribute(46);
    }

    public String getName() {
      return anchor.getAttribute(63);
    }

    /**
     * Returns the URL resolved against the document when the link was
     * created, or null if it could not be resolved.
     */
    public URL getLinkURL() {
      return url;
    }

    public void setValid(boolean valid) {
      this.valid = valid;
    }

    public boolean isValid() {
      return valid;
    }

    /** 
     * Get the numeber of accessible actions.
     *
     * @return 1 for visit link
     */
    public int getAccessibleActionCount() {
      return 1;
    }

    /** 
     * Perform the specified accessible action.
     *
     * @param i - 0 for visit link.
     * @return true if the link was clicked.
     */
    public boolean doAccessibleAction(int i) {
    
      boolean result = false;

      // Index 0 is the only action. A link invalidated by reset does nothing.
      if ((i == 0) && isValid()) {
	anchor.click();
	result = true;
      }

      return result;
      
    }

    /** 
     * Get the link text associated with the anchor.
     * @param i zero based index of actions
     * @return the link text
     */
    public String getAccessibleActionDescription(int i) {
      
      String result = null;

      if ((i == 0) && isValid()) {
	result = linkText;
      }

      return result;

    }

    /** 
     * Return the URL of this link.  Where the URL could not be resolved
     * or the link is no longer valid, this method will return null.
     *
     * @see #isValid()
     *
     * @return URL link associated with this anchor.
     */
    public Object getAccessibleActionObject(int i) {
      
      Object obj = null;

      if ((i == 0) && isValid()) {
	obj = url;
      }

      return obj;
      
    }

     /** 
     * Return the anchor of this link.
     *
     * @return the same value as getAccessibleActionDescription.
     */
    public Object getAccessibleActionAnchor(int i) {
      return getAccessibleActionDescription(i);
    }
    
    /**
     * Return the startIndex for this link.
     *
     * @return the start of the link within the document text.
     */
    public int getStartIndex() {
      return startIndex;
    }

    public int getEndIndex() {
      // The link text is exactly the line appended for the anchor, so the link covers the
      // half-open range [startIndex, startIndex + line length) of the document text.
      return startIndex + linkText.length();
    }

    // build the linkText.  This takes into account the link text and does
    // string substitution for images with alt text, etc.
    private void buildLinkText() {

      Vector tempLines = new Vector();
      StringBuffer temp = new StringBuffer("");
      Hashtable anchorIndexes = new Hashtable();
      DNode child = (DNode)anchor.getFirstChild();
      while (child != null) {

	// recurse into the child
	collectText(child, temp, tempLines, tempLines, anchorIndexes);
	
	// get the next child
	child = (DNode)child.getNextSibling();
	
      }

      tempLines.removeAllElements();

      // lastly append this to the link label up front to declare the fact that
      // this text string is a link.
      linkText = linkLabel + " " + temp.toString();

    }

  }

}
