/*
 * Wraps a styled text pane in a scroll pane to give a text area whose content and per-range color,
 * size, font family and font style can be set from code. Text and style changes go into one
 * DefaultStyledDocument built on this object's own StyleContext, and new text gets that context's
 * default paragraph style. A TextListenerAdapter on the document turns insert, remove and
 * attribute-change events into AWT TextEvents for the registered text listeners. The shared fire
 * flag gates that forwarding, so setText, append, appendText and insert change the text without
 * notifying listeners.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class HTextArea2 extends JScrollPane {

	  /**
	   * These policy codes are read only by the four-argument constructor; any other value leaves
	   * both bars at AS_NEEDED.
	   */
	  public static int SCROLLBARS_VERTICAL_ONLY = 1;
	  public static int SCROLLBARS_HORIZONTAL_ONLY = 2;
		public static int SCROLLBARS_NONE = 3;
	  public static int SCROLLBARS_BOTH = 0;

	private TextListenerAdapter textListenerAdapter;
	private HTextPane text;
  private DefaultStyledDocument doc;
  private StyleContext sc = new StyleContext();
  private Style defaultStyle;
  /**
   * Read by the adapter on every document event; it starts false and each constructor sets it true
   * once the initial text is in place.
   */
  private boolean fire=false; 

	// constants values
	public final static Object BOLD = StyleConstants.Bold;
	public final static Object ITALIC = StyleConstants.Italic;
	public final static Object STRIKE_THROUGH = StyleConstants.StrikeThrough;
	public final static Object SUBSCRIPT = StyleConstants.Subscript;
	public final static Object SUPERSCRIPT = StyleConstants.Superscript;
	public final static Object UNDERLINE = StyleConstants.Underline;

	public HTextArea2() { this(""); fire=true;}

    private static class HTextPane extends JTextPane {

		private final HTextArea2 textArea;

		public HTextPane(final HTextArea2 textArea) {
			this.textArea = textArea;
		}
		public HTextPane(final HTextArea2 textArea, StyledDocument doc) {
			super(doc);
			this.textArea = textArea;
		}
		/**
		 * Stretches the pane to the viewport only while its preferred width fits the parent, so
		 * wider content gets a horizontal scroll bar instead of being squeezed; with no parent it
		 * always tracks.
		 */
		public boolean getScrollableTracksViewportWidth() {
            Component parent= getParent();
            ComponentUI ui = getUI();
            return parent != null ? (ui.getPreferredSize(this).width
                     <= parent.getSize().width) : true;
        }
    }


  public HTextArea2( String text )
  {
      doc = new DefaultStyledDocument(sc);
			this.text = new HTextPane(this, doc);
			defaultStyle = sc.getStyle(StyleContext.DEFAULT_STYLE);
	    setCaretPosition(0);
      try{
         // The initial text is inserted before the adapter is registered, so it never reaches
         // listeners.
         doc.insertString(0,text,null);
         doc.setParagraphAttributes(0,text.length(),defaultStyle,true);
      }
      catch (BadLocationException e)
      {
          System.out.println(e.getMessage());
      }
      textListenerAdapter = new TextListenerAdapter();
    	// The adapter forwards only events whose document carries this exact name, so the property
    	// must be set before listeners can be notified.
    	this.text.getDocument().putProperty("name", "HTextArea");
			this.text.getDocument().addDocumentListener(textListenerAdapter);
			super.getViewport().setView(this.text);
			super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      fire=true;
  }

  /**
   * The rows and columns arguments are ignored. The two-argument form starts empty.
   */
  public HTextArea2( int rows, int columns ) { this(""); fire=true;}

  public HTextArea2( String text, int rows, int columns ) { this(text); fire=true; }

  /**
   * SCROLLBARS_VERTICAL_ONLY and SCROLLBARS_HORIZONTAL_ONLY hide the other bar; SCROLLBARS_BOTH
   * leaves both bars at AS_NEEDED.
   */
  public HTextArea2( String text, int rows, int columns, int scrollbarPolicy )
  {
      this(text);

	  	// SCROLLBARS_BOTH passes both of these checks. The two checks below then switch off the
	  	// bar that a single-direction policy excludes.
	  	if ( scrollbarPolicy == SCROLLBARS_VERTICAL_ONLY ||
				 scrollbarPolicy == SCROLLBARS_BOTH )
			{
				super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			}
      if ( scrollbarPolicy == SCROLLBARS_HORIZONTAL_ONLY ||
				   scrollbarPolicy == SCROLLBARS_BOTH )
			{
 				super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}

			if ( scrollbarPolicy == SCROLLBARS_VERTICAL_ONLY )
				super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			if ( scrollbarPolicy == SCROLLBARS_HORIZONTAL_ONLY )
				super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

			if ( scrollbarPolicy == SCROLLBARS_NONE )
			{
				super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			}
    fire=true;
  }


  /**
   * Listeners receive TextEvents whose source is the inner text pane, not this scroll pane.
   */
  public void addTextListener( TextListener listener )
	{
		textListenerAdapter.addTextListener(listener);
	}

  public void removeTextListener( TextListener listener )
	{
		textListenerAdapter.removeTextListener(listener);
	}

  /**
   * Focus listeners go to the inner text pane, which is the component that actually takes focus. A
   * listener added while that pane does not exist yet is dropped.
   */
  public void addFocusListener( FocusListener listener )
	{
		if (text != null)
			text.addFocusListener(listener);
	}

  public void removeFocusListener( FocusListener listener )
	{
		if (text != null)
			text.removeFocusListener(listener);
	}

  public void appendText( String s )
  {
    fire = false;//Prevent text events from being fired.
    // The caret goes to the current end first, so it sits before the newly appended text.
    setCaretPosition(doc.getLength());
    try{
      int i = doc.getLength();
      doc.insertString(doc.getLength(), s, (AttributeSet) null);
      // i holds the length before the insert, so only the new text is restyled. For example, with
      // a length of 10 and s "abc", offsets 10 to 12 get the default style.
      doc.setParagraphAttributes(i, s.length(), defaultStyle, true);
    }
    catch(BadLocationException e){
      System.out.println(e.getMessage());
    }
    fire = true;//Now we can fire.
  }

  public void replaceText( String s, int start, int end )
  {
  }

  public void setText( String s )
  {
    fire=false;
    // Document events raised by replacing the pane's text arrive while fire is false, so listeners
    // are not told.
    text.setText(s);
    fire=true;
  }

  public String getText()
  {
    return text.getText();
  }

  public void append( String s )
  {
    fire = false;//Prevent text events from being fired.
    setCaretPosition(doc.getLength());
    try{
      int i = doc.getLength();
      doc.insertString(doc.getLength(), s, (AttributeSet) null);
      doc.setParagraphAttributes(i, s.length(), defaultStyle, true);
    }
    catch(BadLocationException e){
      System.out.println(e.getMessage());
    }
    fire = true;//Now we can fire.
  }

  public void insert( String s, int where )
  {
    fire = false;//Prevent text events from being fired.
    // where must lie between 0 and the document length. The caret position is checked before any
    // text is inserted.
    setCaretPosition(where);
    try{
      doc.insertString(where, s, (AttributeSet) null);
      doc.setParagraphAttributes(where, s.length(), defaultStyle, true);
    }
    catch(BadLocationException e){
      System.out.println(e.getMessage());
    }
    fire = true;//Now we can fire.
  }

  public void setEditable( boolean b )
  {
	  text.setEditable(b);
  }

  public void replaceRange( String s, int start, int end )
  {
  }

  public void setRows( int rows )
  {
  }

  public int getSelectionStart()
  {
  	return text.getSelectionStart();
  }

  public void setCaretPosition( int offset )
  {
  	text.setCaretPosition(offset);
  }

  public void select( int start, int end )
  {
  	text.select(start,end);
  }


	public void setAccessName(String aname)
	{
		text.getAccessibleContext().setAccessibleName(aname);
	}

	public void setAccessDesc(String adesc)
	{
		text.getAccessibleContext().setAccessibleDescription(adesc);
	}


  public void setSubStrColor(Color c, int start, int end)
	{
    // A temporary named style in the shared context serves only as the attribute set for this one
    // call and is removed straight after. Because fire is not cleared here, the resulting
    // attribute-change event does reach the text listeners.
    MutableAttributeSet mas = sc.addStyle("Color", null);
    mas.addAttribute(StyleConstants.Foreground,c);
    // The end index is inclusive. For example, start 2 and end 5 style 4 characters. Character
    // attributes apply only to the given range.
    doc.setCharacterAttributes(start, (end - start) + 1, mas, false);
    sc.removeStyle("Color");
  }


  public void setSubStrSize(int size, int start, int end)
	{
    MutableAttributeSet mas = sc.addStyle("Size",null);
    // The font size is stored as an Integer attribute value.
    mas.addAttribute(StyleConstants.FontSize, new Integer(size));
    doc.setCharacterAttributes(start,(end - start) +1,mas,false);
    sc.removeStyle("Size");
  }

  public void setSubStrFontFamily(String familyName, int start, int end)
	{
    MutableAttributeSet mas = sc.addStyle("FontFamily",null);
    mas.addAttribute(StyleConstants.FontFamily, familyName);
    doc.setCharacterAttributes(start,(end - start) +1,mas,false);
    sc.removeStyle("FontFamily");
  }

  public void setSubStrFontStyle(Object style, int start, int end)
	{
    MutableAttributeSet mas = sc.addStyle("Font",null);
    // style is an attribute key such as the BOLD or ITALIC constants above, switched on for the
    // range.
    mas.addAttribute( style, new Boolean(true) );
    doc.setCharacterAttributes(start,(end - start) +1,mas,false);
    sc.removeStyle("Font");
  }

	class TextListenerAdapter implements DocumentListener 
	{

		Vector listeners = new Vector();

		/**
		 * Attribute changes, such as those made by the setSubStr methods, are reported to
		 * listeners as text value changes just like inserts and removals.
		 */
		public void changedUpdate(DocumentEvent e) 
		{
			textChanged(e);
		}

		public void insertUpdate(DocumentEvent e) 
		{
			textChanged(e);
		}

		public void removeUpdate(DocumentEvent e) 
		{
			textChanged(e);
		}

		private void textChanged(DocumentEvent e) 
		{
            // Events raised while fire is false are dropped here rather than queued, so listeners
            // never learn of those changes later.
            if (!fire)
                return;

			if (listeners.size()==0)
				return;

			// One TextEvent is built per change and the same instance is passed to each listener
			// in the order they were added.
			if (e.getDocument().getProperty("name").equals("HTextArea")) 
			{
				TextEvent textEvent = new TextEvent(text,java.awt.event.TextEvent.TEXT_VALUE_CHANGED);
				for(int i=0; i<listeners.size(); i++)
				{ 
					((TextListener)listeners.elementAt(i)).textValueChanged(textEvent); 
				}
			}
		}

		public void addTextListener(TextListener listener)
		{
			listeners.addElement(listener);
		}

		public void removeTextListener(TextListener listener)
		{
			listeners.removeElement(listener);
		}

	}

}  // end of HTextArea2 class
