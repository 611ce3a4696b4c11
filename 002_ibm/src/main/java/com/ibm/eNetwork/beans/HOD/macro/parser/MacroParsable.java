package com.ibm.eNetwork.beans.HOD.macro.parser;

import com.ibm.eNetwork.beans.HOD.Macro;
import com.ibm.eNetwork.beans.HOD.MacroException;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.util.Hashtable;

/** A macro element the parser builds: it takes its XML attributes and reports errors in them. */
public interface MacroParsable
{
   /**
    * The parser reports each error in the returned event at the element's line; null is accepted.
    */
   public MacroParseEvent setAttributes(Hashtable attributes) throws MacroException;

   public void setError(String error);

   public void setOwner(Macro macro);
}
