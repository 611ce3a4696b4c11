package com.ibm.eNetwork.beans.HOD.keyremap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The link of the filter chain that looks each pressed key up in the data's mappings: a mapped key
 * is consumed and its function goes, as the action command, to the action listeners of the
 * function's group ("host", "char", "custom", ...) and of every group; an unmapped key passes on.
 */
public class KeyMap extends KeyFilter
{
   private Data data;
   private Object source;
   private Hashtable groups = new Hashtable();
   /** The listeners added for every group. */
   private Vector all = new Vector();

   public KeyMap(Data data, Object source)
   {
      this.data = data;
      this.source = source;
   }

   public synchronized void addActionListener(String group, ActionListener l)
   {
      Vector v = (Vector) groups.get(group);
      if (v == null)
         groups.put(group, v = new Vector());
      if (!v.contains(l))
         v.addElement(l);
   }

   public synchronized void addActionListener(ActionListener l)
   {
      if (!all.contains(l))
         all.addElement(l);
   }

   /** Removes l from every group. */
   public synchronized void removeActionListener(ActionListener l)
   {
      all.removeElement(l);
      for (java.util.Enumeration e = groups.elements(); e.hasMoreElements(); )
         ((Vector) e.nextElement()).removeElement(l);
   }

   public void keyPressed(KeyEvent e)
   {
      // Only key presses are looked up; typed and released events pass on through KeyFilter
      // unchanged.
      String function = data.getMapping(Data.hashKey(e));
      if (function == null)
      {
         fireKeyEvent(e);
         return;
      }
      e.consume();
      Vector v;
      synchronized (this)
      {
         // A function whose group has no listeners still reaches the listeners added for every
         // group.
         v = (Vector) groups.get(data.getGroup(function));
         v = v == null ? new Vector() : (Vector) v.clone();
         // A listener in both lists is called once, with the group's listeners first.
         for (int i = 0; i < all.size(); i++)
            if (!v.contains(all.elementAt(i)))
               v.addElement(all.elementAt(i));
      }
      // The action command is the mapped function name.
      ActionEvent a = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, function);
      // Listeners are called outside the lock, from the snapshot.
      for (int i = 0; i < v.size(); i++)
         ((ActionListener) v.elementAt(i)).actionPerformed(a);
   }
}
