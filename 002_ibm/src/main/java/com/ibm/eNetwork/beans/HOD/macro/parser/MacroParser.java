/*
 * Turns a macro's XML text into a MacroScreens tree through the parser callbacks: startElement
 * builds an object for each tag and routes it by what is open at the time (the script, a screen,
 * the stack of action lists, a description block), endElement closes those scopes, and characters
 * collects comment text. setMacro resets all parse state in fields before parsing, so one parser
 * can be used again. Next-screen references are stored as links while parsing and resolved against
 * the finished screen list afterwards, so a screen may name one defined later. Every error goes
 * into a single MacroParseEvent, each MacroParseStat carrying its line.
 */
package com.ibm.eNetwork.beans.HOD.macro.parser;

import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.screenreco.*;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.*;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.xml.b2b.hod.B2BNanoParserBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Stack;
import java.util.Vector;

/**
 * Reads a macro in its XML form (the form MacroScreens.format writes) into MacroScreens:
 * &lt;HAScript&gt; with &lt;import&gt;/&lt;vars&gt;, then &lt;screen&gt;s, each with a
 * &lt;description&gt; of screen descriptors, &lt;actions&gt; (&lt;if&gt;/&lt;else&gt; nest
 * actions), &lt;nextscreens&gt; and &lt;recolimit&gt;. Each element takes its attributes through
 * setAttributes; every error found is reported with the line it is on.
 */
public class MacroParser extends B2BNanoParserBase
{
   private static final NCoDMsgLoader nls = new NCoDMsgLoader("hod");

   private Macro macro;
   /**
    * Passed unchanged, with vars, to every setVariables call, so each element also sees the
    * variables of macros that chain to this one.
    */
   private Vector varHistory;

   private MacroScreens screens;
   private MacroVariables vars;
   /**
    * Stays null until the first problem; add creates it then, so isError is only a null check.
    */
   private MacroParseEvent error;
   /**
    * Identity set of stats already reported: report adds only stats not in it, so a stat that a
    * later setAttributes returns again is not added twice and keeps its first line.
    */
   private IdentityHashMap seen;
   private Hashtable chainedMacroIDs;
   private Vector links;               // {MacroScreen, next screen name, line}
   private MacroScreen screen;
   private ECLScreenDesc desc;
   /**
    * Held from the start of a description to its end tag, so the logic is applied only after every
    * descriptor has been added.
    */
   private String useLogic;
   /**
    * While non-null, string tags go into blockStrings instead of becoming descriptors; the strings
    * are copied into the block at its end tag.
    */
   private ECLSDBlock block;
   private Vector blockStrings;
   /**
    * The top is the list that new actions join; actions, if and else start tags push, their end
    * tags pop, and a non-empty stack means the parser is inside actions.
    */
   private Stack lists;                // the MacroActions that actions go into
   /**
    * The if a following else attaches to: set when an if starts and again when its end tag pops it
    * from ifs, so after a closing if an else targets the if just finished.
    */
   private MacroActionIf lastIf;
   private Stack ifs;                  // the ifs whose actions are being read
   /**
    * While true, startElement ignores every tag and endElement ignores all but the closing
    * comment.
    */
   private boolean inComment;
   private StringBuffer commentText;

   public MacroParser()
   {
   }

   public void setMacroBean(Macro macro)
   {
      this.macro = macro;
   }

   /** Parses code (the flag is what Macro passes: true, a whole macro). */
   public void setMacro(String code, boolean whole)
   {
      setMacro(code, whole, null);
   }

   /** Parses code; varHistory holds the variables of the macros that chain to this one. */
   public void setMacro(String code, boolean whole, Vector varHistory)
   {
      // Every piece of parse state is reset so nothing from an earlier call leaks into this one;
      // screens starting as null lets the check after parsing detect a document with no HAScript.
      this.varHistory = varHistory;
      screens = null;
      vars = null;
      error = null;
      seen = new IdentityHashMap();
      chainedMacroIDs = new Hashtable();
      links = new Vector();
      screen = null;
      desc = null;
      block = null;
      lists = new Stack();
      lastIf = null;
      ifs = new Stack();
      inComment = false;
      parse(code);
      // Added only when nothing else was recorded, e.g. for text with no elements, so a wrong root
      // already reported as unknown is not reported twice.
      if (screens == null && error == null)
         addError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <HAScript>", getLineNumber());
      // Each link is {screen, name, line}; a name not found among the parsed screens is reported
      // at the line of its nextscreen tag, not at the end of the text.
      for (int i = 0; i < links.size(); ++i)
      {
         Object[] link = (Object[]) links.elementAt(i);
         MacroScreen next = screens.getByName((String) link[1]);
         if (next == null)
            addError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <nextscreen> -> name -> " + link[1],
                     ((Integer) link[2]).intValue());
         else
            ((MacroScreen) link[0]).addNextScreen(next);
      }
      if (screens != null)
         screens.setOwner(macro);
   }

   public boolean isError()
   {
      return error != null;
   }

   public MacroParseEvent getError()
   {
      return error;
   }

   public MacroScreens getParsedMacro()
   {
      return screens;
   }

   /** chain id -> macro name of each playmacro; the id begins with a tab when variables go along. */
   public Hashtable getChainedMacroIDs()
   {
      return chainedMacroIDs;
   }

   protected void startElement(String tag, Hashtable atts)
   {
      // Read on entry so every error for this element points at its start tag.
      int line = getLineNumber();
      if (inComment)
         return;
      try
      {
         // Order of the tests matters: tags need an open script and then an open screen, else they
         // are unknown; inside actions every tag goes to action, so varupdate is an action there
         // and a descriptor in a description.
         if (tag.equalsIgnoreCase("HAScript"))
         {
            screens = new MacroScreens();
            screens.setOwner(macro);
            vars = screens.getVariables();
            screens.setVariables(vars, varHistory);
            report(screens.setAttributes(atts), line);
         }
         else if (screens == null)
            unknown(tag, line);
         else if (tag.equalsIgnoreCase("import") || tag.equalsIgnoreCase("vars"))
            ;
         else if (tag.equalsIgnoreCase("type"))
            screens.defineVariableType((String) atts.get("name"), (String) atts.get("class"));
         else if (tag.equalsIgnoreCase("create"))
            screens.createVariableCustom((String) atts.get("name"), (String) atts.get("type"), (String) atts.get("value"));
         else if (tag.equalsIgnoreCase("screen"))
         {
            // The screen and its action and next-screen lists get the variables and the owner
            // before any attributes are set.
            screen = new MacroScreen();
            screen.setOwner(macro);
            screen.setVariables(vars, varHistory);
            screen.getActions().setVariables(vars, varHistory);
            screen.getNextScreens().setVariables(vars, varHistory);
            screen.addLineInfo(line);
            report(screen.setAttributes(atts), line);
            desc = screen.getDescription();
            // The descriptor takes the name the screen's attributes just set.
            desc.SetName(screen.getName());
         }
         else if (screen == null)
            unknown(tag, line);
         else if (tag.equalsIgnoreCase("comment"))
         {
            inComment = true;
            commentText = new StringBuffer();
         }
         else if (tag.equalsIgnoreCase("description"))
            useLogic = (String) atts.get("uselogic");
         else if (tag.equalsIgnoreCase("actions"))
         {
            report(screen.getActions().setAttributes(atts), line);
            // Opens the outermost action list; action elements join it through lists.peek until
            // the end tag pops it.
            lists.push(screen.getActions());
         }
         else if (!lists.isEmpty())
            action(tag, atts, line);
         else if (tag.equalsIgnoreCase("nextscreens"))
            report(screen.getNextScreens().setAttributes(atts), line);
         else if (tag.equalsIgnoreCase("nextscreen"))
            links.addElement(new Object[] { screen, atts.get("name"), Integer.valueOf(line) });
         else if (tag.equalsIgnoreCase("recolimit"))
         {
            // Each attribute is optional; a missing one leaves the screen's setting as it was.
            if (atts.get("value") != null)
               screen.setRecoLimit((String) atts.get("value"));
            if (atts.get("goto") != null)
               screen.setRecoGoto((String) atts.get("goto"));
         }
         else
            descriptor(tag, atts, line);
      }
      catch (MacroException e)
      {
         // Errors are recorded at the start tag's line and parsing goes on, so one pass can
         // collect several errors.
         addError(e.getMessage(), line);
      }
      catch (VariableException e)
      {
         addError(nls.get("KEY_ERROR") + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <" + tag + "> -> " + e.getMessage(), line);
      }
   }

   protected void endElement(String tag)
   {
      if (tag.equalsIgnoreCase("comment"))
      {
         // Comment text is kept only for a comment inside a screen; one at script level is
         // dropped.
         if (inComment && screen != null)
            screen.appendComment(commentText.toString());
         inComment = false;
      }
      else if (inComment)
         return;
      else if (tag.equalsIgnoreCase("screen"))
      {
         // Added only at the end tag, so link resolution after parsing finds it by name.
         screens.add(screen);
         screen = null;
      }
      else if (tag.equalsIgnoreCase("description") && desc != null)
      {
         // A uselogic value the description rejects is reported at the end tag's line.
         if (useLogic != null && desc.setUseLogic(useLogic) != ECLScreenDesc.USELOGIC_SUCCESS)
            addError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> uselogic -> " + useLogic, getLineNumber());
         useLogic = null;
      }
      else if (tag.equalsIgnoreCase("block") && block != null)
      {
         // The strings go into the block in the order their tags appeared.
         String[] s = new String[blockStrings.size()];
         for (int i = 0; i < s.length; ++i)
            s[i] = ((ECLSDBlockString) blockStrings.elementAt(i)).GetString();
         block.SetStrings(s);
         block = null;
      }
      else if (tag.equalsIgnoreCase("actions") || tag.equalsIgnoreCase("if") || tag.equalsIgnoreCase("else"))
      {
         // Pops the list its start tag pushed; the isEmpty guard keeps a stray end tag from
         // throwing EmptyStackException.
         if (!lists.isEmpty())
            lists.pop();
         // Example: for an if followed by an else, the if start pushes the if and its list, the if
         // end pops both and sets lastIf, and the else start pushes that if's else list.
         if (tag.equalsIgnoreCase("if") && !ifs.isEmpty())
            lastIf = (MacroActionIf) ifs.pop();
      }
   }

   /** The text of a &lt;comment&gt; goes to its screen. */
   protected void characters(String text)
   {
      if (inComment)
         commentText.append(text);
   }

   /** An action element: built, given its attributes, added to the list being read. */
   private void action(String tag, Hashtable atts, int line) throws MacroException
   {
      // Read before any branch so the new action joins the innermost open list.
      MacroActions list = (MacroActions) lists.peek();
      if (tag.equalsIgnoreCase("else"))
      {
         if (lastIf == null)
            unknown(tag, line);
         else
         {
            lastIf.getElseMacroActions().setVariables(vars, varHistory);
            lists.push(lastIf.getElseMacroActions());
         }
         return;
      }
      MacroAction a;
      // Print is chosen by its action attribute; a print whose action is missing or not start,
      // extract or end is reported as unknown.
      if (tag.equalsIgnoreCase("input"))             a = new MacroActionInput();
      else if (tag.equalsIgnoreCase("extract"))      a = new MacroActionExtract();
      else if (tag.equalsIgnoreCase("prompt"))       a = new MacroActionPrompt();
      else if (tag.equalsIgnoreCase("message"))      a = new MacroActionMessage();
      else if (tag.equalsIgnoreCase("pause"))        a = new MacroActionPause();
      else if (tag.equalsIgnoreCase("varupdate"))    a = new MacroActionVarUpdate();
      else if (tag.equalsIgnoreCase("if"))           a = new MacroActionIf();
      else if (tag.equalsIgnoreCase("trace"))        a = new MacroActionTrace();
      else if (tag.equalsIgnoreCase("mouseclick"))   a = new MacroActionMouseClick();
      else if (tag.equalsIgnoreCase("boxselection")) a = new MacroActionBoxSelect();
      else if (tag.equalsIgnoreCase("commwait"))     a = new MacroActionCommWait();
      else if (tag.equalsIgnoreCase("custom"))       a = new MacroActionCustom();
      else if (tag.equalsIgnoreCase("perform"))      a = new MacroActionPerform();
      else if (tag.equalsIgnoreCase("playmacro"))    a = new MacroActionPlayMacro();
      else if (tag.equalsIgnoreCase("runprogram"))   a = new MacroActionRunProgram();
      else if (tag.equalsIgnoreCase("filexfer"))     a = new MacroActionXfer();
      else if (tag.equalsIgnoreCase("print") && "start".equals(atts.get("action")))   a = new MacroActionPrintStart();
      else if (tag.equalsIgnoreCase("print") && "extract".equals(atts.get("action"))) a = new MacroActionPrintExtract();
      else if (tag.equalsIgnoreCase("print") && "end".equals(atts.get("action")))     a = new MacroActionPrintEnd();
      else
      {
         unknown(tag, line);
         return;
      }
      // Owner and variables come first so setAttributes can check expressions; the action is added
      // even when its attributes had errors, since report only records them.
      a.setOwner(macro);
      a.setVariables(vars, varHistory);
      report(a.setAttributes(atts), line);
      list.add(a);
      if (a instanceof MacroActionPlayMacro && atts.get("name") != null)
      {
         // The id falls back to the name when missing or blank. Example: name logon, id blank,
         // transferVars equal to the by-value choice gives the key tab plus logon.
         String id = atts.get("id") == null || ((String) atts.get("id")).trim().length() == 0 ? (String) atts.get("name") : (String) atts.get("id");
         boolean byValue = nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_VAL").equals(atts.get("transferVars"));
         chainedMacroIDs.put(byValue ? "\t" + id : id, atts.get("name"));
      }
      // An if pushes its if-branch list, so the following actions nest in it until its end tag.
      if (a instanceof MacroActionIf)
      {
         lastIf = (MacroActionIf) a;
         ifs.push(lastIf);
         lastIf.getIfMacroActions().setVariables(vars, varHistory);
         lists.push(lastIf.getIfMacroActions());
      }
   }

   /** A screen descriptor inside <description> (strings inside <block> belong to the block). */
   private void descriptor(String tag, Hashtable atts, int line)
   {
      ECLScreenDescriptor sd;
      // A string inside an open block belongs to the block only and is not added to the
      // description.
      if (block != null && tag.equalsIgnoreCase("string"))
      {
         ECLSDBlockString s = new ECLSDBlockString();
         s.SetVariables(vars, varHistory);
         report(s.Create(atts), line);
         blockStrings.addElement(s);
         return;
      }
      if (tag.equalsIgnoreCase("string"))               sd = new ECLSDString();
      else if (tag.equalsIgnoreCase("cursor"))          sd = new ECLSDCursor();
      else if (tag.equalsIgnoreCase("oia"))             sd = new ECLSDOIA();
      else if (tag.equalsIgnoreCase("attrib"))          sd = new ECLSDAttrib();
      else if (tag.equalsIgnoreCase("numfields"))       sd = new ECLSDFields();
      else if (tag.equalsIgnoreCase("numinputfields"))  sd = new ECLSDInputFields();
      else if (tag.equalsIgnoreCase("customreco"))      sd = new ECLSDCustom();
      else if (tag.equalsIgnoreCase("condition"))       sd = new ECLSDCondition();
      else if (tag.equalsIgnoreCase("varupdate"))       sd = new ECLSDVarUpdate();
      else if (tag.equalsIgnoreCase("block"))
      {
         // The block is both the descriptor added below and the open block that collects strings.
         sd = block = new ECLSDBlock();
         blockStrings = new Vector();
      }
      else
      {
         unknown(tag, line);
         return;
      }
      sd.SetVariables(vars, varHistory);
      report(sd.Create(atts), line);
      desc.AddDescriptor(sd);
      // Maps the descriptor to its line for later messages.
      screen.addLineInfo(sd, line);
   }

   private void unknown(String tag, int line)
   {
      addError(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_INVALID_PARM") + ": <" + tag + ">", line);
   }

   /** The errors an element's setAttributes recorded, not yet reported, at line. */
   private void report(MacroParseEvent pe, int line)
   {
      if (pe == null)
         return;
      for (Enumeration e = pe.parseStats(); e.hasMoreElements();)
      {
         MacroParseStat stat = (MacroParseStat) e.nextElement();
         if (seen.put(stat, stat) == null)
         {
            stat.setLineNum(line);
            add(stat);
         }
      }
   }

   private void report(Vector errors, int line)
   {
      // A null vector means there were no errors.
      for (int i = 0; errors != null && i < errors.size(); ++i)
         addError((String) errors.elementAt(i), line);
   }

   /**
    * Reads macro.nls and builds the event with macro, so setMacroBean must be called before any
    * error can arise.
    */
   private void addError(String text, int line)
   {
      MacroParseStat stat = new MacroParseStat();
      stat.setLineText(text);
      stat.setLineNum(line);
      stat.setSuccess(false);
      stat.setStatMessage(macro.nls.get("KEY_MACRO"));
      add(stat);
   }

   private void add(MacroParseStat stat)
   {
      // Created on the first stat with its status set to true; every later stat joins the same
      // event.
      if (error == null)
      {
         error = new MacroParseEvent(macro);
         error.setStatus(true);
      }
      error.addParseStat(stat);
   }

   /**
    * Errors from the XML reader take the same path, at the reader's current line.
    */
   protected void error(String msg)
   {
      addError(msg, getLineNumber());
   }

   /**
    * Fatal reader errors are recorded like any other, at the current line.
    */
   protected void fatalError(String msg)
   {
      addError(msg, getLineNumber());
   }
}
