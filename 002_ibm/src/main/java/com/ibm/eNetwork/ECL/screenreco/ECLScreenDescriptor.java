package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One condition of a screen description (text, cursor, OIA, fields, ...). Holds what every
 * condition shares: optional, invertmatch, the last match result, the macro variables its
 * values are read against, its comments and the errors found while reading it from XML.
 */
public abstract class ECLScreenDescriptor implements Cloneable
{
   protected static NCoDMsgLoader nls = new NCoDMsgLoader("hod");

   /**
    * Both start as the literal false, which Format leaves out unless fullMode is set.
    */
   protected MacroEvaluableIntf optional = new MacroValueBoolean(false);
   protected MacroEvaluableIntf invert = new MacroValueBoolean(false);
   protected boolean match = false;
   protected MacroVariables macVars;
   protected Vector chainedVars;
   protected Vector smartVars;
   protected MacroComments macComments;
   /**
    * Create returns this same Vector, so errors recorded later through SetError also show up in
    * what callers got back.
    */
   private Vector errors = new Vector();

   protected ECLScreenDescriptor()
   {
   }

   protected ECLScreenDescriptor(boolean invertMatch)
   {
      invert = new MacroValueBoolean(invertMatch);
   }

   /** Reads optional and invertmatch from an attribute string such as optional="true". */
   protected ECLScreenDescriptor(String attributes)
   {
      Hashtable ht = new Hashtable();
      // Only name="value" pairs in double quotes are read. Names are lower-cased, a later
      // duplicate replaces an earlier one, and null reads as no attributes.
      Matcher m = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(attributes == null ? "" : attributes);
      while (m.find())
         ht.put(m.group(1).toLowerCase(), m.group(2));
      // Create can be overridden: a subclass's version runs here, before that subclass's own field
      // initializers.
      Create(ht);
   }

   public abstract String Format(int tabs, boolean fullMode);

   /** Ends the element begun in tag with the shared attributes. */
   protected String Format(int tabs, boolean fullMode, String tag)
   {
      StringBuffer sb = new StringBuffer();
      // The indent is one space per tab level, not tab characters.
      for (int i = 0; i < tabs; ++i)
         sb.append(' ');
      sb.append(tag);
      // Compares the raw text, so an expression that happens to evaluate to false is still written
      // out.
      if (!optional.toRawString().equals("false") || fullMode)
         sb.append("optional=\"").append(optional.toRawString()).append("\" ");
      if (!invert.toRawString().equals("false") || fullMode)
         sb.append("invertmatch=\"").append(invert.toRawString()).append("\" ");
      return sb.append("/>").toString();
   }

   /** Reads the shared attributes; returns every error recorded while reading the element. */
   public Vector Create(Hashtable ht)
   {
      String value = (String) ht.get("optional");
      if (value != null)
         SetOptional(value);
      value = (String) ht.get("invertmatch");
      if (value != null)
         SetInvertMatch(value);
      return errors;
   }

   protected void SetError(String error)
   {
      errors.addElement(error);
   }

   public void SetOptional(boolean value)
   {
      optional = new MacroValueBoolean(value);
   }

   public void SetOptional(String value)
   {
      // Type 3 is boolean. The text is read against the variables set at the time of the call, and
      // associateAttributes reads it again after they change.
      optional = createEvaluable(value, 3);
   }

   public void SetOptional(MacroEvaluableIntf value)
   {
      optional = value;
   }

   public boolean IsOptional()
   {
      return optional.toBoolean();
   }

   public String IsOptionalRaw()
   {
      return optional.toRawString();
   }

   public void SetInvertMatch(boolean value)
   {
      invert = new MacroValueBoolean(value);
   }

   public void SetInvertMatch(String value)
   {
      invert = createEvaluable(value, 3);
   }

   public void SetInvertMatch(MacroEvaluableIntf value)
   {
      invert = value;
   }

   public boolean IsInvertMatch()
   {
      return invert.toBoolean();
   }

   public String IsInvertMatchRaw()
   {
      return invert.toRawString();
   }

   public void SetMatch(boolean match)
   {
      this.match = match;
   }

   public boolean IsMatch()
   {
      return match;
   }

   public void SetVariables(MacroVariables vars)
   {
      SetVariables(vars, null);
   }

   public void SetVariables(MacroVariables vars, Vector chainedVars)
   {
      macVars = vars;
      this.chainedVars = chainedVars;
   }

   public void SetComments(MacroComments comments)
   {
      macComments = comments;
   }

   public boolean HasComments()
   {
      return macComments != null && macComments.size() > 0;
   }

   public String FormatComments(int tabs, String pad)
   {
      return macComments == null ? "" : macComments.format(tabs, pad);
   }

   /** The value of text (type 0 string, 1 integer, 3 boolean) read against the variables. */
   protected MacroEvaluableIntf createEvaluable(String text, int type)
   {
      MacroExpressionParser p = new MacroExpressionParser(macVars, text, type, chainedVars);
      MacroEvaluableIntf ev = p.createEvaluable();
      updateSmartVars(p.getSmartVars());
      return ev;
   }

   /** Adds the variable references of a value, each once. */
   protected void updateSmartVars(Vector v)
   {
      if (v == null || v.size() == 0)
         return;
      if (smartVars == null)
         smartVars = new Vector();
      for (int i = 0; i < v.size(); ++i)
         if (!smartVars.contains(v.elementAt(i)))
            smartVars.addElement(v.elementAt(i));
   }

   /**
    * Binds the condition to a macro's variables: references move to the new set, or, while the
    * variables are off, the values are read again from their text.
    */
   public void associateWithMacro(MacroVariables mv)
   {
      // Nothing to rebind when the set is the same, absent or empty.
      if (macVars == mv || mv == null || mv.size() == 0)
         return;
      // While variables are in use, the parsed values keep their references and only need pointing
      // at the new set. Otherwise they are parsed again from their raw text.
      if (macVars != null && macVars.isUseVars())
      {
         macVars = mv;
         if (smartVars != null)
            for (int i = 0; i < smartVars.size(); ++i)
               ((SmartMacroVariable) smartVars.elementAt(i)).associate(macVars);
      }
      else
      {
         // macVars must change before associateAttributes, or the values would be parsed against
         // the old set.
         macVars = mv;
         associateAttributes();
      }
   }

   /** Reads the values again from their text; each condition adds its own values. */
   public void associateAttributes()
   {
      // Round-trips through the raw text, so the parse sees the current macVars.
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
   }

   /** Turns plain string values into expressions when the macro starts to use variables. */
   public void convertForVariables()
   {
   }

   /**
    * Escapes the five predefined XML entities for use inside an attribute value.
    */
   protected String escapeChars(String s)
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); ++i)
      {
         char c = s.charAt(i);
         switch (c)
         {
            case '&':  sb.append("&amp;"); break;
            case '<':  sb.append("&lt;"); break;
            case '>':  sb.append("&gt;"); break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default:   sb.append(c);
         }
      }
      return sb.toString();
   }

   public Object clone()
   {
      try
      {
         // Object.clone is shallow: the copy shares errors, smartVars, chainedVars, optional and
         // invert with the original.
         return super.clone();
      }
      catch (CloneNotSupportedException e)
      {
         // Not reached, since the class implements Cloneable.
         return null;
      }
   }
}
