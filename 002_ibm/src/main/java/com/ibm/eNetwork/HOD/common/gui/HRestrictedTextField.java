package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/* This class implements a restricted text field, where you can restrict
   what characters are allowed. It extends JTextField and filters input
   through its own document model.*/
public class HRestrictedTextField extends JTextField implements FocusListener{

  private boolean allow;
  private int maxLength;
  private char[] chars;
  private String maxValue=null;
  private String minValue=null;
  private boolean fire=false;

  public void focusGained(FocusEvent e){
     //unused currently.
  }

  public void focusLost(FocusEvent e)
  {
    //If the user has supplied a lower bound, we will take care of
    //it now.
    if (minValue!=null)
    {
       try{
         // Both strings are parsed on every focus loss, so an empty field or a non-numeric bound
         // skips the check.
         if (Integer.parseInt(getText()) < Integer.parseInt(minValue))
           setText(minValue);
       }
       catch (NumberFormatException nfe){
          // Non-numeric text is left as it is.
       }

    }
  }


  public HRestrictedTextField( ) { this(10); }
  /**
   * Width in columns passed to JTextField. An empty char set with allow left false means every
   * character passes the filter, and a maxLength of -1 means no length limit.
   */
  public HRestrictedTextField(int size) 
  { 
     super(size);
     chars = new char[0];
     maxLength = -1;
   }

   /**
    * JTextField calls this from its own constructor, so every instance filters input through a
    * RestrictedDocument bound to this field.
    */
   protected Document createDefaultModel()
   {
     return new RestrictedDocument(this);
   }

   /**
    * Zero or a positive value caps the total length. Any negative value turns the cap off.
    */
   public void setMaxLength(int len)
   {
      maxLength = len;
   }

   //This is an upper bound for the numeric value.
   public void setMax(String max)
   {
      maxValue=max;
   }

   //This is a lower bound for the numeric value, applied on focus loss.
   public void setMin(String min)
   {
    minValue=min;
    //The following line will allow us to adjust the content if
    //focus is lost with a value below the minimum.
    this.addFocusListener(this);
   }

   /**
    * Only the given characters are accepted. The array is kept by reference, so later changes to
    * it take effect.
    */
   public void allow( char chars[] )
   {
        allow = true;
        this.chars = chars;
   }

   /**
    * Every character except the given ones is accepted.
    */
   public void disallow( char chars[] )
   {
        allow = false;
        this.chars = chars;    
   }

   private boolean inChars( char c )
   {
     for ( int i=0; i<chars.length; i++ )
       if ( chars[i] == c ) return true;

     return false;
   }
      
   public void setAccessName(String aname)
   {
      super.getAccessibleContext().setAccessibleName(aname);
   }

   public void setAccessDesc(String adesc)
   {
      super.getAccessibleContext().setAccessibleDescription(adesc);
   }

   /**
    * The caret is moved to just after the inserted text, unless that would put it at or past the
    * end of the text. In that case the caret stays where the superclass left it.
    */
   public void replaceSelection(String replaceWith)
   {
      int start;
      if ((replaceWith == null))
      {
         //A null replacement is ignored.
         return;
      }
      else
      {
         start = getSelectionStart();
         super.replaceSelection(replaceWith);
         int newPlace = start + replaceWith.length();
         if (newPlace != getCaretPosition() && newPlace < getText().length())
              setCaretPosition(newPlace);
      }
      
   }


  /**
   * Each insert rebuilds the whole content. The old text and the insertion are merged, filtered
   * character by character, cut to maxLength and clamped to maxValue, and then they replace the
   * document.
   */
  protected static class RestrictedDocument extends PlainDocument
  {
     private final HRestrictedTextField textField;

     protected RestrictedDocument(HRestrictedTextField tf)
     {
        textField = tf;
     }

     public void insertString(int offset, String str, AttributeSet a) 
             throws BadLocationException
     {
     String old = getText(0, getLength());
     char[] new2 = str.toCharArray();
     // Merged buffer: for example, "ab" with "X" inserted at offset 1 gives "aXb".
     char[] newchars = new char[getLength() + new2.length];
     char[] oldchars = getText(0, getLength()).toCharArray();
     System.arraycopy(oldchars, 0, newchars, 0, offset);
     System.arraycopy(new2, 0, newchars, offset, new2.length);
     if (offset < oldchars.length)
      System.arraycopy(oldchars, offset, newchars, 
              offset + new2.length, oldchars.length - offset);
     //This set the limit to maxLength or the length of newchars,
     //whichever is lowest; a negative maxLength means no limit.
     int e = Math.min(textField.maxLength , newchars.length);
     // A maxLength of -1 makes the minimum negative, so this falls back to the full merged length.
     e = (e < 0) ? newchars.length : e;
     String ret = "";
     // Characters that are rejected do not count toward the limit. For example, with maxLength 3
     // and digits allowed, "1a234" gives "123".
     for ( int i = 0; ret.length() < e && i < newchars.length; i++ )
     {
         boolean test = textField.inChars( newchars[i] );
         if ( textField.allow&& test)
            ret = ret + String.valueOf(newchars[i]);
         if ( !textField.allow&& !test)
             ret = ret + String.valueOf(newchars[i]);
         
     }
     if (textField.maxValue!=null)
         try{
            // An empty result or a non-numeric result throws, and the filtered text is kept as it
            // is.
            if (Integer.parseInt(ret) > Integer.parseInt(textField.maxValue))
            ret=textField.maxValue;
         }
         catch (NumberFormatException nfe) {
         }

     // The following line is meant to remove the old invalid 
     // characters.  

     this.remove(0, oldchars.length);;

     //With attributes, the old text and the new string are inserted
     //unfiltered; otherwise the filtered text replaces the content.
     if (a!=null)
     {
        // The old text is put back before the attributed insert, because the remove above emptied
        // the document.
        super.insertString(0, old, null);
        super.insertString(offset, str, a);
        textField.setCaretPosition(offset+str.length());
     }else
        super.insertString(0, ret, a);
   }
  }
}
