package com.ibm.eNetwork.beans.HOD.keyremap;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * A keyboard remap: key events go through the filters in turn (modifier fix, typematic, menu and
 * the key map), and what leaves the last filter reaches the key listeners added here.
 */
public abstract class KeyboardRemap implements KeyListener
{
   public Data data;
   protected Vector filters = new Vector();
   protected KeyMap keyMap;
   private Vector keyListeners = new Vector();

   public KeyboardRemap(Data data, Object source)
   {
      this.data = data;
      keyMap = new KeyMap(data, source);
      // Order matters: each filter sees only what the one before passes on, so the key map sees
      // keys after the modifier fix, typematic and menu filters.
      filters.addElement(new ModifierFixFilter());
      filters.addElement(new TypematicFilter(data));
      filters.addElement(new MenuFilter(data));
      filters.addElement(keyMap);
      linkFilters();
   }

   /** Joins each filter to the next, and the last to the key listeners. */
   protected synchronized void linkFilters()
   {
      // Filter i forwards to filter i+1, so four filters make three links.
      for (int i = 0; i + 1 < filters.size(); i++)
         ((KeyFilter) filters.elementAt(i)).addKeyListener((KeyFilter) filters.elementAt(i + 1));
      KeyFilter last = (KeyFilter) filters.lastElement();
      // Only the last filter feeds the outside key listeners.
      for (int i = 0; i < keyListeners.size(); i++)
         last.addKeyListener((KeyListener) keyListeners.elementAt(i));
   }

   /** Undoes linkFilters, so filters can be added or removed. */
   protected synchronized void unlinkFilters()
   {
      // Call this before changing filters and linkFilters after, so no old link stays behind.
      for (int i = 0; i + 1 < filters.size(); i++)
         ((KeyFilter) filters.elementAt(i)).removeKeyListener((KeyFilter) filters.elementAt(i + 1));
      KeyFilter last = (KeyFilter) filters.lastElement();
      for (int i = 0; i < keyListeners.size(); i++)
         last.removeKeyListener((KeyListener) keyListeners.elementAt(i));
   }

   /**
    * Recorded so that linkFilters can attach l again to whichever filter is last after a relink.
    */
   public synchronized void addKeyListener(KeyListener l)
   {
      keyListeners.addElement(l);
      ((KeyFilter) filters.lastElement()).addKeyListener(l);
   }

   public void addActionListener(String group, ActionListener l)
   {
      keyMap.addActionListener(group, l);
   }

   public void addActionListener(ActionListener l)
   {
      keyMap.addActionListener(l);
   }

   public void removeActionListener(ActionListener l)
   {
      keyMap.removeActionListener(l);
   }

   /**
    * Every event enters at the first filter.
    */
   public void keyPressed(KeyEvent e)
   {
      ((KeyFilter) filters.firstElement()).keyPressed(e);
   }

   public void keyTyped(KeyEvent e)
   {
      ((KeyFilter) filters.firstElement()).keyTyped(e);
   }

   public void keyReleased(KeyEvent e)
   {
      ((KeyFilter) filters.firstElement()).keyReleased(e);
   }
}
