package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.VariableException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The variables of a macro by name ($name$), each holding its current value, and the Java
 * classes the macro imports as variable types. While useVars is off, the macro's values are
 * plain literals; while it is on, they are expressions (strings in quotes).
 */
public class MacroVariables extends Hashtable
{
   private static Integer traceLevel = Integer.valueOf(0);

   private boolean useVars = false;
   /**
    * Hashtable order is undefined, so this list fixes the order of output and reset. A redefined
    * name keeps its first place.
    */
   private Vector names = new Vector();          // in the order they were created
   private Hashtable types = new Hashtable();    // type name -> class name
   private Vector typeNames = new Vector();

   public MacroVariables()
   {
   }

   public static void setTraceLevel(Integer level)
   {
      traceLevel = level;
   }

   public boolean isUseVars()
   {
      return useVars;
   }

   public void setUseVars(boolean useVars)
   {
      this.useVars = useVars;
   }

   public void addUserDefinedType(String className, String name)
   {
      if (!types.containsKey(name))
         typeNames.addElement(name);
      // Re-adding a type replaces its class but keeps its place.
      types.put(name, className);
   }

   public boolean isDefinedUserType(String name)
   {
      return types.containsKey(name);
   }

   /**
    * Adds variable name of type string, integer, double, boolean, field or an imported type,
    * holding initialValue (a literal; empty or null gives the type's zero value).
    * @throws VariableException when the type is unknown or the value doesn't suit it
    */
   public void createVariable(String name, String dataType, String initialValue)
   {
      // The value is built first, so a failure leaves the set unchanged. The name is stored as
      // given, and a null initialValue is kept as "".
      MacroValue v = newValue(dataType, initialValue == null ? "" : initialValue);
      v.name = name;
      v.dataType = dataType;
      v.initial = initialValue == null ? "" : initialValue;
      if (!containsKey(name))
         names.addElement(name);
      put(name, v);
   }

   private MacroValue newValue(String type, String init)
   {
      try
      {
         // Built-in type names match in any case and are tried first, so an import named string is
         // never reached. Imported names must match exactly.
         if (type.equalsIgnoreCase("string"))
            return new MacroValueString(init);
         // Empty gives 0 and " 42 " gives 42; "4.2" or a value beyond int range gives
         // VariableException.
         if (type.equalsIgnoreCase("integer"))
            return new MacroValueInteger(init.trim().length() == 0 ? 0 : Integer.parseInt(init.trim()));
         if (type.equalsIgnoreCase("double"))
            return new MacroValueDouble(init.trim().length() == 0 ? 0 : Double.parseDouble(init.trim()));
         // Anything but true in any case gives false without error, e.g. "yes".
         if (type.equalsIgnoreCase("boolean"))
            return new MacroValueBoolean(init.trim().equalsIgnoreCase("true"));
         // A field ignores the initial value.
         if (type.equalsIgnoreCase("field"))
            return new MacroValueField();
      }
      catch (NumberFormatException e)
      {
         throw new VariableException("not a " + type + ": " + init);
      }
      if (!types.containsKey(type))
         throw new VariableException("unknown type: " + type);
      try
      {
         // The class needs a public no-argument constructor for an empty value, else a public
         // String constructor. Any failure to load, find or run one becomes VariableException.
         Class c = Class.forName((String) types.get(type));
         return new MacroValueObject(init.length() == 0 ? c.getConstructor().newInstance()
                                                        : c.getConstructor(String.class).newInstance(init));
      }
      catch (Exception e)
      {
         throw new VariableException(type + ": " + e);
      }
   }

   /** Sets every variable back to its initial value (in place) before the macro plays on session. */
   public void initializeVariables(ECLSession session)
   {
      // Updated in place because SmartMacroVariable references hold the value object; a new object
      // put in the set would leave them on the old one. Field variables keep their position and
      // only get the session's PS, which is null without a session.
      for (int i = 0; i < names.size(); ++i)
      {
         String name = (String) names.elementAt(i);
         MacroValue v = (MacroValue) get(name);
         if (v instanceof MacroValueField)
            ((MacroValueField) v).setPS(session == null ? null : session.GetPS());
         else
            v.update(newValue(v.dataType, v.initial));
      }
   }

   /** There is something to write: an imported type or a variable. */
   public boolean doPrint()
   {
      return !names.isEmpty() || !typeNames.isEmpty();
   }

   /** The <import> and <vars> elements of the macro. */
   public String format(int step, boolean isRecording)
   {
      StringBuffer sb = new StringBuffer();
      if (!typeNames.isEmpty())
      {
         sb.append("    <import>\n");
         for (int i = 0; i < typeNames.size(); ++i)
            sb.append("        <type class=\"").append(escape((String) types.get(typeNames.elementAt(i))))
              .append("\" name=\"").append(escape((String) typeNames.elementAt(i))).append("\" />\n");
         sb.append("    </import>\n");
      }
      // Written even when there are no variables, e.g. <create name="$x$" type="integer" value="5"
      // />.
      sb.append("    <vars>\n");
      for (int i = 0; i < names.size(); ++i)
      {
         MacroValue v = (MacroValue) get(names.elementAt(i));
         sb.append("        <create name=\"").append(escape(v.name)).append("\" type=\"").append(v.dataType)
           .append("\" value=\"").append(escape(v.initial)).append("\" />\n");
      }
      return sb.append("    </vars>\n").toString();
   }

   static String escape(String s)
   {
      // & is replaced first; replaced later it would turn &lt; into &amp;lt;. Apostrophes are
      // left, as the output attributes use double quotes.
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /** A literal string written as an expression: in quotes, with ' and \ escaped. */
   public static String doConvertForVars(String s)
   {
      // Inverse of the tokenizer's quoted strings: it's becomes 'it\'s' and a\b becomes 'a\\b'.
      StringBuffer sb = new StringBuffer("'");
      for (int i = 0; i < s.length(); ++i)
      {
         char c = s.charAt(i);
         if (c == '\'' || c == '\\')
            sb.append('\\');
         sb.append(c);
      }
      return sb.append('\'').toString();
   }

   /** A name is $name$: a letter or '_', then letters, digits or '_', between two '$'. */
   public static boolean isValidName(String name)
   {
      // The shortest valid name is $a$, and "$1a$" fails. Character.isLetter also admits non-ASCII
      // letters.
      if (name == null || name.length() < 3 || name.charAt(0) != '$' || name.charAt(name.length() - 1) != '$')
         return false;
      if (!Character.isLetter(name.charAt(1)) && name.charAt(1) != '_')
         return false;
      for (int i = 2; i < name.length() - 1; ++i)
         if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_')
            return false;
      return true;
   }
}
