/*
 * Exposes an HTML document view to the Java accessibility API as hypertext. It hands component,
 * state, children and parent queries to a wrapped default context, and answers text, selection and
 * link queries through an Html4DocumentAccess built on the view's pilot. DOM events registered in
 * init drive the updates: some rebuild the link index and fire name, text and selection changes,
 * and others move the caret, which sends the text reached to an optional screen reader status
 * component and fires a caret property change. The provider numbers character, word and sentence
 * units 1, 2 and 3.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CharacterAttributes;
import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.DNode;
import ice.pilots.html4.DOMEvent;
import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.ScreenReaderStatusComponent;
import ice.pilots.html4.ThePilot;
import ice.util.encoding.CharIO;

import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleHypertext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
Accessible context for the HTML document view that provides accessible
text and hypertext, caret movement and screen reader status.

It listens to DOM events of the pilot and keeps an index of the
links of the document.
**/
public class AccessibleHypertextPanel extends AccessibleContext
     implements AccessibleHypertext, EventListener {
     
     /**
      * Source of the pilot, the focus check on docPanel, the scroll offsets for point lookup and
      * the view handed to each link built by getLink.
      */
     protected DocView docView;
     protected ThePilot htmlPilot;
     /**
      * Wrapped context that answers component, state set, children and, when no encoding locale is
      * found, locale queries, so these match the plain view.
      */
     protected AccessibleContext defaultContext;
     /**
      * Shared cursor over the document text: getTextByType and moveCaret both reposition it before
      * reading, so one call's position carries into the next.
      */
     protected Html4DocumentAccess accessProvider;
     /**
      * Replaced by a fresh index on each rebuild rather than updated, so link numbers always
      * follow the document that was current at the last rebuild.
      */
     protected AccessibleLinkIndex linkIndex;
     /**
      * Stays null until setAccessibleStatus is called; every use checks for null, so announcements
      * are simply skipped without it.
      */
     protected ScreenReaderStatusComponent status;
     
     /**
      * Direction codes shared by getTextByType and moveCaret: NONE reads at a position, NEXT and
      * PREVIOUS step from it.
      */
     public static final int NONE = 0;
     public static final int NEXT = 1;
     public static final int PREVIOUS = 2;
     
    /**
    * Create ourselves with the DocView and the default context.
    */
      public AccessibleHypertextPanel(DocView docView,
                 AccessibleContext context) {
          // docView and defaultContext must both be assigned before init runs, because init reads
          // the pilot from one and the accessible parent from the other.
          super();
          this.docView = docView;
        this.defaultContext = context;
        init();
      }//end constructor
      
      protected AccessibleContext getAccessibleContext() {
          return defaultContext;
      }
      
      private void init() {
        htmlPilot = docView.getPilot();
        accessProvider = new Html4DocumentAccess(htmlPilot);
        // The same listener takes every registered event type, and handleEvent tells them apart by
        // type id.
        htmlPilot.addPersistentDOMEventListener("load",this,true);
        htmlPilot.addPersistentDOMEventListener("unload",this,true);
        htmlPilot.addPersistentDOMEventListener("keyup",this,true);
        htmlPilot.addPersistentDOMEventListener("focus",this,true);
        htmlPilot.addPersistentDOMEventListener("goto",this,true);
        // Builds the first index right away so getLinkCount and getLink work before any event
        // arrives; the null argument is not read.
        rebuildLinkIndex(null);
        DDocument dDocument = htmlPilot.getDDocument();
        setAccessibleName(dDocument.getTitle());
        setAccessibleDescription(dDocument.getTitle());
        setAccessibleParent(defaultContext.getAccessibleParent());
    }
    
    /**
    * Returns our accessible text.
    */
    public AccessibleText getAccessibleText() {
        // AccessibleHypertext extends AccessibleText, so this object serves as its own text
        // interface.
        return this;
    }
    
    /**
    * Returns our accessible componenet.
    */
    public AccessibleComponent getAccessibleComponent() {
        return defaultContext.getAccessibleComponent();
    }
    
    /**
    * Return our accessible role.
    */  
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }
    
    /**
    * Return our accessible state set.
    */
    public AccessibleStateSet getAccessibleStateSet() {
        return defaultContext.getAccessibleStateSet();
    }
    
    public int getAccessibleIndexInParent() {
        // Returns -1 whatever the parent holds, so clients cannot place this context among its
        // siblings by index.
        return -1;
    }
    
    /**
    * Returns the number of accessible children we have.
    */
    public int getAccessibleChildrenCount() {
        return defaultContext.getAccessibleChildrenCount();
    }
    
    /**
    * Returns the ith accessible child.
    */
    public Accessible getAccessibleChild(int i) { 
        return defaultContext.getAccessibleChild(i);
    }
    
    /**
    * Return our locale.
    */
    public java.util.Locale getLocale() throws IllegalComponentStateException {
        // Falls back step by step: the locale tied to the document encoding, then the wrapped
        // context, then the document panel, then the JVM default, so a non-null locale always
        // comes back.
        Locale locale = null;
        String encoding = htmlPilot.getEncoding();
        if (encoding != null)
            locale = CharIO.getEncodingLocale(encoding);

        if (locale == null)
            locale = defaultContext.getLocale();

        if (locale == null)
            locale = docView.docPanel.getLocale();

        if (locale == null)
            locale = Locale.getDefault();
            
        return locale;
    }
    
    /**
    * Returns the number of links we have.
    */
    public int getLinkCount() {
        return linkIndex.getLinkCount();
    }
    
    /**
    * Returns the ith link.
    */
    public AccessibleHyperlink getLink (int i) {
        return linkIndex.getLink(i,docView);
    }
    
    /**
    * Returns the index of the link at the given character index,
    * or -1 if there is none.
    */
    public int getLinkIndex(int charIndex) {
        // Looks up the node that holds the character and accepts an anchor either as that node or
        // as its direct parent; text nested two levels inside an anchor gives -1. The index is the
        // anchor's position in the link index, which matches getLink(i).
        if(isOutOfRange(charIndex))
            return -1;
        DNode dNode = accessProvider.getNodeByIndex(1,charIndex);
        if(dNode==null)
            return -1;
        if(dNode instanceof DAnchorElement) {
            return linkIndex.getIndexFromNode((DAnchorElement)dNode);
        } else {
            DNode parentNode = dNode.getParentDNode();
            if(parentNode instanceof DAnchorElement) {
                return linkIndex.getIndexFromNode((DAnchorElement)parentNode);
            } else {
                return -1;
            }
        }
    }
    
    /**
    * Returns the character index associated with the point.
    */
    public int getIndexAtPoint(Point point) {
        if(point==null)
            return -1;
        // The scroll offsets go along so the provider can turn a point in view coordinates into a
        // document position.
        return accessProvider.getIndexAtPoint(point.x,
              point.y, docView.getScrollX(), docView.getScrollY());
    }
    
    /**
    * Returns an empty rectangle - character bounds are not supported.
    */
    public Rectangle getCharacterBounds(int i) {
        return new Rectangle();
    }
    
    /**
    * Returns the number of characters in this document.
    */
    public int getCharCount() {
        // Counts in character units (type 1), the same unit isOutOfRange checks against.
        return accessProvider.getCount(1);
    }
    
    /**
    * Returns the current caret position.
    */
    public int getCaretPosition() {
        return accessProvider.getCaretPosition(1);
    }
    
    /**
    * Return the character, word, or sentence at the index specified
    * based on the part.
    */
    public String getAtIndex(int part, int index) {
        return getTextByType(part,index,NONE);
    }
    
    /**
    * Return the next character, word, or sentence after the index 
    * specified based on the part.
    */
    public String getAfterIndex(int part, int index) {
        return getTextByType(part,index,NEXT);
    }
    
    /**
    * Return the previous character, word, or sentence before the
    * index specified based on hte part.
    */
    public String getBeforeIndex(int part, int index) {
        return getTextByType(part,index,PREVIOUS);
    }
    
    private String getTextByType(int javaTextType, 
                 int index, int direction) {
        String text = null;
        // Any part other than CHARACTER, WORD or SENTENCE maps to -1 and gives null before the
        // provider is touched.
        int textType = mapJavaToICETextType(javaTextType);
        if(textType<0)
            return text;
        // The index is always taken in character units and the provider is positioned there first;
        // the read then uses the requested unit, for example a WORD read at index 5 returns the
        // word around or next to character 5.
        accessProvider.positionToIndex(1,index);
        switch(direction) {
        case NONE:
            text = accessProvider.getCurrentText(textType);
            break;
        case NEXT:
            text = accessProvider.getNext(textType);
            break;
        case PREVIOUS:
            text = accessProvider.getPrevious(textType);
            break;
        default:
            break;
        }
        return text;
    }//end getTextByType
    
    /**
    * Returns the attribute for the character at the specified index.
    */
    public AttributeSet getCharacterAttribute(int i) {
            // Indexes from 0 through getCharCount() pass, so the count itself reaches the
            // provider; negative or larger ones give null.
            if(isOutOfRange(i)) 
            return null; 
        CharacterAttributes icetAttributes = accessProvider.getCharAttributes(i);
        if(icetAttributes==null)
            return null;
        return toAttributeSet(icetAttributes);
    }
    
    /**
     * Keys given more than once keep the last value added.
     */
    private AttributeSet toAttributeSet(CharacterAttributes iAttribs) {
        SimpleAttributeSet reAttribs = new SimpleAttributeSet();
        // Colour, image and outline values are added only when non-null, while numeric styles are
        // always added, so a numeric key is present even when it holds its default value.
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BACKGROUND_COLOR, 
             iAttribs.background_color);
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BACKGROUND_IMAGE, 
             iAttribs.background_image);
        // The four side colours share the BORDER_COLOR key, so the set ends up with the last
        // non-null one among bottom, left, right and top.
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BORDER_COLOR, 
             iAttribs.border_bottom_color);
        reAttribs.addAttribute(CSS.Attribute.BORDER_BOTTOM, 
             new Integer(iAttribs.border_bottom_style));
        reAttribs.addAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH, 
             new Integer(iAttribs.border_bottom_width));
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BORDER_COLOR, 
             iAttribs.border_left_color);
        reAttribs.addAttribute(CSS.Attribute.BORDER_LEFT, 
             new Integer(iAttribs.border_left_style));
        reAttribs.addAttribute(CSS.Attribute.BORDER_LEFT_WIDTH, 
             new Integer(iAttribs.border_left_width));
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BORDER_COLOR, 
             iAttribs.border_right_color);
        reAttribs.addAttribute(CSS.Attribute.BORDER_RIGHT, 
             new Integer(iAttribs.border_right_style));
        reAttribs.addAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH, 
             new Integer(iAttribs.border_right_width));
        addNonNullAttribute(reAttribs,
             CSS.Attribute.BORDER_COLOR, 
             iAttribs.border_top_color);
        reAttribs.addAttribute(CSS.Attribute.BORDER_TOP, 
             new Integer(iAttribs.border_top_style));
        reAttribs.addAttribute(CSS.Attribute.BORDER_TOP_WIDTH, 
             new Integer(iAttribs.border_top_width));
        reAttribs.addAttribute(CSS.Attribute.FONT_FAMILY, 
             new Integer(iAttribs.font_family));
        reAttribs.addAttribute(CSS.Attribute.FONT_SIZE, 
             new Integer(iAttribs.font_size));
        reAttribs.addAttribute(CSS.Attribute.FONT_STYLE, 
             new Integer(iAttribs.font_style));
        reAttribs.addAttribute(CSS.Attribute.MARGIN_BOTTOM, 
             new Integer(iAttribs.margin_bottom));
        reAttribs.addAttribute(CSS.Attribute.MARGIN_LEFT, 
             new Integer(iAttribs.margin_left));
        reAttribs.addAttribute(CSS.Attribute.MARGIN_RIGHT, 
             new Integer(iAttribs.margin_right));
        reAttribs.addAttribute(CSS.Attribute.MARGIN_TOP, 
             new Integer(iAttribs.margin_top));
        reAttribs.addAttribute(CSS.Attribute.PADDING_BOTTOM, 
             new Integer(iAttribs.padding_bottom));
        reAttribs.addAttribute(CSS.Attribute.PADDING_LEFT, 
             new Integer(iAttribs.padding_left));
        reAttribs.addAttribute(CSS.Attribute.PADDING_RIGHT, 
             new Integer(iAttribs.padding_right));
        reAttribs.addAttribute(CSS.Attribute.PADDING_TOP
            , new Integer(iAttribs.padding_top));
        reAttribs.addAttribute(CSS.Attribute.TEXT_ALIGN, 
            new Integer(iAttribs.text_align));
        reAttribs.addAttribute(CSS.Attribute.TEXT_DECORATION, 
             new Byte(iAttribs.text_decoration));
        reAttribs.addAttribute(CSS.Attribute.TEXT_INDENT, 
             new Integer(iAttribs.text_indent));
        reAttribs.addAttribute(CSS.Attribute.VERTICAL_ALIGN, 
             new Integer(iAttribs.vertical_align_type));
        addNonNullAttribute(reAttribs,
             CSS.Attribute.COLOR, 
             iAttribs.color);
        reAttribs.addAttribute(CSS.Attribute.DISPLAY, 
             new Integer(iAttribs.display));
        // CSS.Attribute has no outline key, so the outline colour goes under its CSS name and
        // leaves the text colour under COLOR.
        addNonNullAttribute(reAttribs,"outline-color",
             iAttribs.outline_color);
        reAttribs.addAttribute(CSS.Attribute.HEIGHT, 
             new Integer(iAttribs.height));
        reAttribs.addAttribute(CSS.Attribute.LINE_HEIGHT, 
             new Integer(iAttribs.line_height));
        reAttribs.addAttribute(CSS.Attribute.LIST_STYLE_TYPE, 
             new Byte(iAttribs.listStyleType));
        return reAttribs;
    }//end toAttributeSet
    
    private void addNonNullAttribute(SimpleAttributeSet reAttribs, 
           Object key, Object value) {
        // Skipping nulls matters because SimpleAttributeSet cannot store a null value, and an
        // absent key reads more clearly than a placeholder.
        if(key==null || value==null)
            return;
        reAttribs.addAttribute(key,value);
    }
    
    private boolean isOutOfRange(int index) {
        // Allows the index that equals the count, the position just past the last character, so a
        // caret at the end is not rejected.
        if(index<0 || index>getCharCount())
            return true;
        return false;
    }
    
     /**
     * Returns the start position.
     */
    public int getSelectionStart() {
        return accessProvider.getSelectionStart();
    }
    
    /**
    * Returns the end position.
    */
    public int getSelectionEnd() {
        return accessProvider.getSelectionEnd();
    }
    
    /**
    * Return the slected text.
    */
    public String getSelectedText() {
        return accessProvider.getSelectedText();
    }
    
    /**
    * Handles the registered load, unload, keyup (arrow keys),
    * focus and goto events.
    */
    public void handleEvent(Event evt) {
        // Assumes every event comes from the pilot as a DOMEvent whose target is a DNode; any
        // other event type would fail on these casts.
        DOMEvent dEvent = (DOMEvent)evt;
        DNode dNode = (DNode)evt.getTarget();
        switch(dEvent.getTypeId()) {
            case 10:
                // This id alone is treated as a UI event carrying a key code.
                handleArrowKey((DOMUIEvent)evt);
            break;
            case 13: {
                // Only events whose target has name id 13 rebuild the index, so the same event
                // type from other nodes is ignored.
                if(dNode!=null && dNode.getNameId()==13)
                    rebuildLinkIndex(dNode);
                break;
            }
            case 14: {
                // Matches the same target name id as the rebuild case and only fires change
                // events, leaving the old link index in place until the next rebuild.
                if(dNode!=null && dNode.getNameId()==13)
                    notifyContentChanged(dNode);
                break;
            }
            case 21:
                // Both this case and the next move the caret to the target node; this one also
                // announces anchors as links.
                if(dNode!=null)
                    handleNodeDisplay(dNode); 
                break;
            case 30: {
                if(dNode!=null) 
                    handleTextEvent(dNode);
                break;
            }
            default:
                break;
        }//end switch
    }//end handleEvent
    
    private void rebuildLinkIndex(DNode server) {
        // A new index is built from the whole current document, and the name and description are
        // reset from its title before the change events go out.
        linkIndex = new AccessibleLinkIndex(accessProvider);
        linkIndex.processDoc(htmlPilot.getDDocument());
        setAccessibleName(htmlPilot.getDDocument().getTitle());
        setAccessibleDescription(htmlPilot.getDDocument().getTitle());
        // The old value passed is null, so the name change always fires even when the title is
        // unchanged.
        firePropertyChange(ACCESSIBLE_NAME_PROPERTY,null,getAccessibleName());
        firePropertyChange(ACCESSIBLE_TEXT_PROPERTY, Boolean.FALSE, Boolean.TRUE);
        firePropertyChange(ACCESSIBLE_SELECTION_PROPERTY, Boolean.FALSE,Boolean.TRUE);
    }
    
    private void notifyContentChanged(DNode textUpdate) {
        // Fires the reverse of rebuildLinkIndex's changes (text TRUE to FALSE, name to null); the
        // node argument is not used.
        firePropertyChange(ACCESSIBLE_NAME_PROPERTY,getAccessibleName(),null);
        firePropertyChange(ACCESSIBLE_TEXT_PROPERTY,Boolean.TRUE,Boolean.FALSE);
    }
    
    
    private void handleTextEvent(DNode textEvent) {
        updateCaretForNode(textEvent);
    }//end handleTextEvent
    
    private void handleNodeDisplay(DNode dNode) {
        if(dNode==null)
        return;
        // The caret moves first and then the link announcement overwrites the text that moveCaret
        // sent, so for an anchor the reader hears "LINK" plus its inner text.
        updateCaretForNode(dNode);
        if(dNode instanceof DAnchorElement && status!=null) {
            status.setScreenReaderStatus("LINK "+dNode.getInnerText());
        }
    }//end handleNodeDisplay
    
    private void updateCaretForNode(DNode dNode) {
        int newPosition = accessProvider.getIndexOfNode(dNode);
        // Using NONE makes moveCaret position the provider at the node's index and read the
        // character there; if the caret is already on the node, nothing happens.
        moveCaret(1, accessProvider.getCaretPosition(1), newPosition,NONE);
    }
    
    // Text types: 1 = characters, 2 = used with Ctrl, 3 = used with up/down
    private void handleArrowKey(DOMUIEvent keyEvt) {
        // Keys are ignored unless the document panel has focus, so the DOM events alone cannot
        // move the accessible caret.
        if(!(docView.docPanel.hasFocus()))
            return;
        long vkCode = keyEvt.getKeyCode();
        if(vkCode==0)
            return;
        if(keyEvt.getCtrlKey()) {
            // Ctrl switches the left and right arrows to word units instead of characters.
            int caretPosition = accessProvider.getCaretPosition(2);
            int count = accessProvider.getCount(2);
            if(vkCode==KeyEvent.VK_RIGHT && caretPosition<count) {
                // Arguments are evaluated left to right, so the post-increment passes the old
                // position and then the new one: caret 4 gives moveCaret(2, 4, 5, NEXT).
                moveCaret(2,caretPosition++,caretPosition,NEXT);
            }
            if (vkCode==KeyEvent.VK_LEFT && caretPosition>0) {
                // Likewise caret 4 gives moveCaret(2, 4, 3, PREVIOUS); the guard above stops the
                // caret from going below 0.
                moveCaret(2, caretPosition--,caretPosition,PREVIOUS);
            }
        } else {
            int caretPosition = accessProvider.getCaretPosition(1);
            int count = accessProvider.getCount(1);
            
            if (vkCode==KeyEvent.VK_RIGHT && caretPosition<count) {
                // The bound check against count keeps the caret from passing the last character:
                // at caret 10 of 10, right does nothing.
                moveCaret(1, caretPosition++,caretPosition,NEXT);
            }
            if (vkCode==KeyEvent.VK_LEFT && caretPosition>0) {
                moveCaret(1, caretPosition--,caretPosition,PREVIOUS);
            }
        }
        // Runs after either branch, whether or not Ctrl is held, so up and down always step by
        // sentence units.
        int caretPosition = accessProvider.getCaretPosition(3);
        int count = accessProvider.getCount(3);
        if (vkCode==KeyEvent.VK_UP && caretPosition>0) {
            moveCaret(3, caretPosition--,caretPosition,PREVIOUS);
        }
        if (vkCode==KeyEvent.VK_DOWN && caretPosition<count) {
            moveCaret(3, caretPosition++,caretPosition,NEXT);
        }
    }//end handleArrowkey()
    
    private void moveCaret(int caretType, int oldPosition, 
                 int newPosition,int action) {
        // An equal old and new position means no move, so nothing is announced and no caret change
        // fires.
        if(oldPosition==newPosition)
            return;
        String caretName = null;
        // For NEXT and PREVIOUS the provider steps from its own current position rather than from
        // newPosition, which only feeds the caret event.
        if(action==NEXT)
            caretName = accessProvider.getNext(caretType);
        else if(action==PREVIOUS)
            caretName = accessProvider.getPrevious(caretType);
        else {
            // Only NONE positions the provider explicitly before reading, which updateCaretForNode
            // relies on to jump to an arbitrary node.
            accessProvider.positionToIndex(caretType,newPosition);
            caretName = accessProvider.getCurrentText(caretType);
        }
        if(status!=null && caretName!=null ) {
            status.setScreenReaderStatus(caretName);
        }
        // The caret event reports the old and new positions in the unit of caretType, so a word or
        // sentence move reports word or sentence indexes.
        firePropertyChange(ACCESSIBLE_CARET_PROPERTY,new Integer(oldPosition),
           new Integer(newPosition));
    }//end moveCaret
    
    public int mapJavaToICETextType(int type) {
        // Starts at -1 so any unknown type, such as a custom part constant, comes back as -1,
        // which getTextByType turns into a null result.
        int ice = -1; 
        switch(type) {
            case AccessibleText.CHARACTER: {
                ice = 1;
                break;
            }
            case AccessibleText.WORD: {
                ice = 2;
                break;
            }
            case AccessibleText.SENTENCE: {
                ice = 3;
                break;
            }
            default: 
                break;
        }//end switch
        return ice;
    }//end mapJavaToICET
    
    /**
     * Passing null turns announcements off again, since every use checks status for null.
     */
    public void setAccessibleStatus(ScreenReaderStatusComponent status) {
        this.status = status;
    }//end setStatus
    
     
      
}//end AccessibleHypertextPanel
