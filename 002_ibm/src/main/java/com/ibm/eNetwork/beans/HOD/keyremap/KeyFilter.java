package com.ibm.eNetwork.beans.HOD.keyremap;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * One link of a key filter chain: each key event received goes to processKeyEvent, which by
 * default passes it on unchanged to the key listeners added (the next links).
 */
public class KeyFilter implements KeyListener
{
   /**
    * Each listener is kept once, since addKeyListener skips duplicates.
    */
   private Vector listeners = new Vector();

   public synchronized void addKeyListener(KeyListener l)
   {
      if (!listeners.contains(l))
         listeners.addElement(l);
   }

   public synchronized void removeKeyListener(KeyListener l)
   {
      listeners.removeElement(l);
   }

   public void keyPressed(KeyEvent e)
   {
      processKeyEvent(e);
   }

   public void keyTyped(KeyEvent e)
   {
      processKeyEvent(e);
   }

   public void keyReleased(KeyEvent e)
   {
      processKeyEvent(e);
   }

   /**
    * Subclasses override this to change, drop or consume events; by default all three kinds pass
    * on unchanged.
    */
   public void processKeyEvent(KeyEvent e)
   {
      fireKeyEvent(e);
   }

   /** Hands e to every listener, by its id. */
   protected void fireKeyEvent(KeyEvent e)
   {
      Vector v;
      synchronized (this)
      {
         // The loop runs over a copy, so a listener may add or remove listeners while an event is
         // fired, and no listener is called under the lock.
         v = (Vector) listeners.clone();
      }
      for (int i = 0; i < v.size(); i++)
      {
         KeyListener l = (KeyListener) v.elementAt(i);
         // An event with any other id reaches no listener.
         switch (e.getID())
         {
            case KeyEvent.KEY_PRESSED:  l.keyPressed(e);  break;
            case KeyEvent.KEY_TYPED:    l.keyTyped(e);    break;
            case KeyEvent.KEY_RELEASED: l.keyReleased(e); break;
         }
      }
   }
}
