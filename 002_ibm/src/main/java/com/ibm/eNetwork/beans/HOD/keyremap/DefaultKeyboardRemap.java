/*
 * Turns AWT key events and named actions into SendKey events for a host session panel. Key events
 * are checked by shouldProcess and then handed to the superclass, whose filter list this class
 * ends with FinalFilter. Typed characters and "host"/"char" actions reach SendKeyProducer, and
 * "custom" actions reach CustomFunctionMgr; both call sendKeys, which hands one SendKeyEvent to
 * each registered listener. rebuild reloads the remap data from session-specific Functions and Map
 * classes, chosen by reflection, plus numbered CustomKeyFunction parameters. setSessionType and
 * setCodePage must come before rebuild, and the constructor never calls rebuild itself.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.beans.HOD.HODPanelBean;
import com.ibm.eNetwork.beans.HOD.event.ScreenKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.trace.TraceProducer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

/**
 * GUI implementation of the KeyboardRemap.
 */
public class DefaultKeyboardRemap extends KeyboardRemap
   implements TraceProducer
{
   /**
    * Property name for custom keyboard functions.
    */
   public final static String CUSTOM_KEY_FUNCTION = "CustomKeyFunction";

   private BaseEnvironment environment;
   private HODPanelBean bean;
   private Vector sendKeyListeners;
   private int traceLevel;
   private String sessionType;
   private String codePage;

   /**
    * Language filter built by reflection in updateFilters. It is kept so the next rebuild can
    * remove it from filters before inserting a new one, and it is null when no BIDI, Thai or Hindi
    * flag is set.
    */
   private KeyFilter customFilter;
   /**
    * Most recent event seen by shouldProcess, even one it rejects. sendKeys attaches it to the
    * next SendKeyEvent and then clears it.
    */
   private KeyEvent lastKeyEvent;
   private ScreenKeyEvent screenKeyEvent;
   private SendKeyProducer sendKeyProducer;
   private CustomFunctionMgr customFunctionMgr;
 
   /**
    * Construct a keyboard remap for a GUI object.
    * @param env the environment supplying custom key function parameters
    * @param bean the panel bean that is the source of SendKey events
    */
   public DefaultKeyboardRemap(BaseEnvironment env, HODPanelBean bean)
   {
      super(new Data(env), bean);
      this.bean = bean;
      this.environment = env;
      // Session type "1" and code page "037" are only defaults; after any change, rebuild must
      // still be called before mapping data is loaded.
      setSessionType("1");
      setCodePage("037");
      // The filter list is unlinked before FinalFilter is appended as its last element and
      // relinked afterwards, the same unlink, modify, link order that updateFilters uses.
      unlinkFilters();
      filters.addElement(new FinalFilter(this));
      linkFilters();

      sendKeyListeners = new Vector();
      sendKeyProducer = new SendKeyProducer(this);
      customFunctionMgr = new CustomFunctionMgr(this);
      // SendKeyProducer receives typed keys and the "host" and "char" actions and sends their text
      // as is; "custom" actions go to CustomFunctionMgr, which may trim the command first.
      addKeyListener(sendKeyProducer);
      addActionListener("host", sendKeyProducer);
      addActionListener("char", sendKeyProducer);
      addActionListener("custom", customFunctionMgr);
      setupTrace();
   }

   /**
    * Returns the ActionListener used for sending keys to host.
    * @return ActionListener
    */
   public ActionListener getSendKeyProducer()
   {
      return sendKeyProducer;
   }

   /**
    * Set session type. This must be done before rebuild.
    * @param s "1"=3270, "2"=5250, "3"=VT, "4"=CICS
    */
   public void setSessionType(String s)
   {
      sessionType = s;
      data.setSessionType(s);
   }

   /**
    * Set the code page number. This must be done before rebuild.
    * @param s the code page number.
    */
   public void setCodePage(String s)
   {
      codePage = s;
      data.setCodePage(s);
   }

   /**
    * Setup remap based on current session type and code page.
    */
   public void rebuild()
   {
      // Filters are replaced first because the filter choice reads flags from data. The data is
      // then cleared and refilled in order: modifier keys, the session's function list, its key
      // map and custom functions, and only then are listeners notified.
      updateFilters();

      data.clear();
      for (int i = 0; i < Data.MODIFIERS.length; i++)
      {
         data.addNonTypematicKey(
            String.valueOf(Data.MODIFIERS[i]), 2);
      }
      data.parseFunctionList(loadFunctions());
      data.parseMapFile(loadMap());
      addCustomFunctions();
      data.notifyChanged(this);
   }

   /**
    * Add a listener for SendKey events.
    * @param listener the listener to add.
    */
   public void addSendKeyListener(SendKeyListener listener)
   {
      sendKeyListeners.addElement(listener);
   }

   /**
    * Remove a listener for SendKey events.
    * @param listener the listener to remove.
    */
   public void removeSendKeyListener(SendKeyListener listener)
   {
      sendKeyListeners.removeElement(listener);
   }

   /**
    * Returns false for a consumed event or for a ScreenKeyEvent already marked processed.
    * Otherwise it marks a ScreenKeyEvent processed, so the same event delivered again is ignored.
    * lastKeyEvent is set before any check, so even a rejected event replaces it.
    */
   private boolean shouldProcess(KeyEvent event)
   {
      lastKeyEvent = event;
      if (event instanceof ScreenKeyEvent)
      {
         screenKeyEvent = (ScreenKeyEvent)event;
         if (screenKeyEvent.processed)
         {
            return false;
         }
         else
         {
            screenKeyEvent.processed = true;
         }
      }
      if (event.isConsumed())
      {
         return false;
      }
      return true;
   }

   public void keyPressed(KeyEvent event)
   {
      if (shouldProcess(event))
      {
         super.keyPressed(event);
      }
   }

   public void keyTyped(KeyEvent event)
   {
      if (shouldProcess(event))
      {
         super.keyTyped(event);
      }
   }

   public void keyReleased(KeyEvent event)
   {
      if (shouldProcess(event))
      {
         super.keyReleased(event);
      }
   }

   /**
    * Inserts at most one language filter, directly after keyMap; if keyMap is not in filters,
    * indexOf gives -1 and the filter goes to the front. The checks run in sequence, so with
    * several flags set Hindi wins over Thai and Thai over BIDI. The class is loaded by name and
    * built through its (String, String) constructor; any failure prints a stack trace and adds no
    * filter.
    */
   private synchronized void updateFilters()
   {
      // The trace level is set to 0 while the chain is rebuilt and restored from traceLevel before
      // relinking.
      setTraceLevel(0);
      unlinkFilters();
      if (customFilter != null)
      {
         filters.removeElement(customFilter);
      }
      int index = filters.indexOf(keyMap) + 1;
      String className = null;
      if (data.isBIDI)
      {
         className = "com.ibm.eNetwork.beans.HOD.BIDI.KeyMapBIDI";
      }
      if(data.isThai)
      {
         className = "com.ibm.eNetwork.beans.HOD.THAI.KeyMapTHAI";
      }
      if(data.isHindi)
      {
         className = "com.ibm.eNetwork.beans.HOD.hindi.KeyMapHindi";
      }

      if (className != null)
      {
         // Add BIDI or Hindi or Thai filter
         Class args[] = { String.class, String.class };
         Object params[] = { sessionType, codePage };

         try
         {
            Class newclass = Class.forName(className);
            Constructor cons = newclass.getConstructor(args);
            customFilter = (KeyFilter)cons.newInstance(params);
            filters.insertElementAt(customFilter, index);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      else
      {
         customFilter = null;
      }

      setTraceLevel(traceLevel);
      linkFilters();
   }

   /**
    * Notify listeners to sendKey host.
    * @param keystrokes keystrokes for host.
    */
   private void sendKeys(String keystrokes)
   {
      SendKeyEvent event = 
         new SendKeyEvent(bean, keystrokes, lastKeyEvent);
      // Cleared so a later send from an action event is not tied to a key event that was already
      // used.
      lastKeyEvent = null;

      Vector listeners = null;
      synchronized(sendKeyListeners)
      {
         // The copy is taken under the Vector's own lock, the lock its addElement and
         // removeElement also take, so listeners can add or remove themselves during dispatch
         // without disturbing the loop.
         listeners = (Vector)sendKeyListeners.clone();
      }
      for (int i = 0; i < listeners.size(); i++)
      {
         ((SendKeyListener)listeners.elementAt(i)).sendKeys(event);
      }
   }

   /**
    * Reads the public static list field of the session's Functions class, such as
    * Functions3270.list. A missing class or field yields an empty table, and rebuild carries on.
    */
   private Hashtable loadFunctions()
   {
      try
      {
         Class functions = Class.forName(qualify("Functions"));
         return (Hashtable)functions.getField("list").get(null);
      }
      catch (Exception e)
      {
         return new Hashtable();
      }
   }

   /**
    * Same pattern for the Map class's static map array; any failure yields an empty array.
    */
   private String[] loadMap()
   {
      try
      {
         Class map = Class.forName(qualify("Map"));
         return (String[])map.getField("map").get(null);
      }
      catch (Exception e)
      {
         return new String[] {};
      }
   }

   /**
    * Appends the session suffix, e.g. qualify("Map") for a 5250 session gives the name ending in
    * Map5250. An unmatched session type leaves the bare name.
    */
   private String qualify(String key)
   {
      String name
         = "com.ibm.eNetwork.beans.HOD.keyremap." + key;
      if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR))
      {
         name += "3270";
      }
      if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
      {
         name += "5250";
      }
      if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR))
      {
         name += "VT";
      }
      if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR))
      {
         name += "CICS";
      }
      return name;
   }

   /**
    * Reads CustomKeyFunction1, CustomKeyFunction2 and so on, and stops at the first missing
    * number, so a gap ends the scan. Each value is split at its first "|": "Sign|Hi^M" adds a
    * function named "Sign" whose value is "Hi" followed by character 13. Entries with no "|" are
    * skipped.
    */
   private void addCustomFunctions()
   {
      int n = 1;
      String function = environment.getParameter(
         CUSTOM_KEY_FUNCTION + n);
      while (function != null)
      {
         try
         {
            int splitAt = function.indexOf("|");
            if (splitAt == -1)
            {
               n++;
               function = environment.getParameter(
                  CUSTOM_KEY_FUNCTION + n);
               continue;
            }

            String name = function.substring(0, splitAt);
            String value = function.substring(splitAt + 1);
            value = decodeCustomString(value);
            data.addFunction(value, data.getCodePageFlags(), "custom", name,
               2);
            n++;
            function = environment.getParameter(
               CUSTOM_KEY_FUNCTION + n);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Replace any escape sequences in a string read from a custom
    * key function property.  Possible escapes are ^^ for a caret,
    * ^ followed by a character from A upwards for a control character,
    * and a backslash followed by u and four hex digits for a Unicode
    * character.
    *
    * @param string Encoded string from a property.
    * @return Decoded string.
    */
   public static String decodeCustomString(String string)
   {
      // All escapes are decoded in one pass: "^C" becomes character 3 ('C' is 67, minus 64), "^^"
      // becomes "^", and a backslash, u and the four hex digits 0041 give 'A'. A backslash before
      // any other character is kept with it, and a caret before a character below 'A' drops both.
      // At the end of the input the caught index error leaves c unchanged, so a final caret is
      // kept and a final backslash is doubled. Short or non-hex digits after u throw, and the
      // input string is returned unchanged.
      try
      {
         StringBuffer buffer = new StringBuffer(string.length());
         char[] chars = string.toCharArray();
         char c;
         for (int i = 0; i < chars.length; i++)
         {
            c = chars[i];
            switch (c)
            {
               case '\\':
                  try
                  {
                     c = chars[++i];
                  }
                  catch (ArrayIndexOutOfBoundsException e) {}

                  switch (c)
                  {
                     case 'u':
                        buffer.append(
                           (char)Integer.valueOf(
                           new String(chars, i + 1, 4), 16).intValue());
                        i += 4;
                        break;

                     default:
                        buffer.append("\\" + c);
                  }
                  break;

               case '^':
                  try
                  {
                     c = chars[++i];
                  }
                  catch (ArrayIndexOutOfBoundsException e) {}

                  switch (c)
                  {
                     case '^':
                        buffer.append('^');
                        break;

                     default:
                        if (c >= 'A')
                        {
                           buffer.append((char)(c - 64));
                        }
                  }
                  break;

               default:
                  buffer.append(c);
                  break;
            }
         }

         return buffer.toString();
      }
      catch (Exception e)
      {
         System.out.println("Exception decoding custom key " + string);
         e.printStackTrace();
      }

      return string;
   }
 
   public void setupTrace()
   {
   }

   public void dispose()
   {
   }

   public synchronized void setTraceLevel(int level)
   {
   }

   public int getTraceLevel()
   {
      return traceLevel;
   }

   public String getComponent()
   {
      return "KeyRemap";
   }

   public String getFunction()
   {
      return "Host On-Demand";
   }

   public KeyMap getKeyMap()
   {
      return keyMap;
   }

   static class CustomFunctionMgr implements ActionListener
   {
      private final DefaultKeyboardRemap remap;

      private CustomFunctionMgr(DefaultKeyboardRemap remap)
      {
         this.remap = remap;
      }

      /**
       * Process a custom function action.  Commands that are not
       * default functions have their first five characters stripped.
       * @param e the action event
       */
      public void actionPerformed(ActionEvent e)
      {
         String function = e.getActionCommand();
         // Default functions pass unchanged; any other command loses its first five characters,
         // e.g. "abcdeXYZ" sends "XYZ". A command shorter than five characters throws
         // StringIndexOutOfBoundsException.
         if (!remap.data.isDefaultFunction(function))
         {
            function = function.substring(5);
         }
         remap.sendKeys(function);
      }

   } // CustomFunctionMgr

   public static class DebugActionListener implements ActionListener
   {
      private final DefaultKeyboardRemap remap;

      public DebugActionListener(DefaultKeyboardRemap remap)
      {
         this.remap = remap;
      }

      public void actionPerformed(ActionEvent e)
      {
      }
   }

   /**
    * Last filter in the chain. It drops a carriage return typed without Ctrl and, except in VT
    * sessions, any other character below space. Other events are forwarded, with a backslash first
    * turned into the yen sign for Japan or the won sign for Korea; if both flags are set, the won
    * sign is used.
    */
   static class FinalFilter extends KeyFilter
   {
      private final DefaultKeyboardRemap remap;

      private FinalFilter(DefaultKeyboardRemap remap)
      {
         this.remap = remap;
      }

      public void keyTyped(KeyEvent e)
      {
         char key = e.getKeyChar();

         if ((key == '\r') && !e.isControlDown())
         {
            return;
         }

         if (key < ' ' && !remap.data.isVT)
         {
            return;
         }

         if (key == '\\')
         {
            if (remap.data.isJapan)
            {
               e.setKeyChar ('\u00a5');
            }
            if (remap.data.isKorea)
            {
               e.setKeyChar ('\u20a9');
            }
         }

         fireKeyEvent(e);
      }
   } // FinalFilter

   static class SendKeyProducer extends KeyAdapter
      implements ActionListener
   {
      private final DefaultKeyboardRemap remap;

      private SendKeyProducer(DefaultKeyboardRemap remap)
      {
         this.remap = remap;
      }

      /**
       * Consumed key events are ignored; every other typed character is sent on its own, and
       * action commands are sent exactly as given.
       */
      public void keyTyped(KeyEvent event)
      {
         if (event.isConsumed())
         {
            return;
         }

         // Square brackets are sent doubled as [[ and ]].
         switch (event.getKeyChar())
         {
            case '[':
               remap.sendKeys("[[");
               break;

            case ']':
               remap.sendKeys("]]");
               break;

            default:
               remap.sendKeys(String.valueOf(event.getKeyChar()));
         }
      }

      public void actionPerformed(ActionEvent e)
      {
         remap.sendKeys(e.getActionCommand());
      }

   } // SendKeyProducer
}
