package com.ibm.eNetwork.beans.HOD.macro.parser;

import com.ibm.xml.b2b.hod.B2BNanoParserBase;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads the header of a macro (the attributes of its &lt;HAScript&gt; element) into the
 * properties a macro library lists: macroName, macroDescription, macroAuthor, macroDate, with
 * the whole text as code.
 */
public class MacroPropertyParser extends B2BNanoParserBase
{
   private Properties props = new Properties();

   public MacroPropertyParser(String code)
   {
      // Set before parsing, so code is there even when the text has no <HAScript>.
      props.put("code", code);
      parse(code);
   }

   public Properties getMacroProperties()
   {
      return props;
   }

   protected void startElement(String tag, Hashtable atts)
   {
      // Other elements are ignored; a second <HAScript> would overwrite the values.
      if (!tag.equalsIgnoreCase("HAScript"))
         return;
      put("macroName", atts.get("name"));
      put("macroDescription", atts.get("description"));
      put("macroAuthor", atts.get("author"));
      put("macroDate", atts.get("creationdate"));
   }

   private void put(String key, Object value)
   {
      // A missing attribute is stored as "", since Properties cannot hold a null value.
      props.put(key, value == null ? "" : value);
   }

   protected void endElement(String tag)
   {
   }
}
