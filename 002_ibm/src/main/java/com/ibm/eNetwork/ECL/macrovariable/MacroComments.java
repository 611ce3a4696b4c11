package com.ibm.eNetwork.ECL.macrovariable;

import java.util.Vector;

/**
 * The XML comments written around an element of a macro, kept so they are written back.
 */
public class MacroComments implements Cloneable
{
   private Vector comments = new Vector();

   public MacroComments()
   {
   }

   public MacroComments(String comment)
   {
      comments.addElement(comment);
   }

   public void addComments(String comment)
   {
      comments.addElement(comment);
   }

   public void addComments(MacroComments more)
   {
      for (int i = 0; i < more.comments.size(); ++i)
         comments.addElement(more.comments.elementAt(i));
   }

   public int size()
   {
      return comments.size();
   }

   /** Each comment on its own line, indented by indent spaces and then pad. */
   public String format(int indent, String pad)
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < comments.size(); ++i)
      {
         // Newlines go only between comments. For example, format(2, "") of "a" and "b" gives "
         // <!--a-->\n  <!--b-->", and no comments give "".
         if (i > 0)
            sb.append("\n");
         for (int j = 0; j < indent; ++j)
            sb.append(' ');
         sb.append(pad).append("<!--").append(comments.elementAt(i)).append("-->");
      }
      return sb.toString();
   }

   public Object clone()
   {
      MacroComments c = new MacroComments();
      // Only the Vector is copied; the comment strings are shared.
      c.comments = (Vector) comments.clone();
      return c;
   }
}
