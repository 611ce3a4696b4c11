package com.ibm.eNetwork.beans.HOD.keyremap;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A property table in layers: a value in a lower layer hides the same key in higher ones.
 * Layer 2 holds the defaults (the map and function files), layer 1 the values restored from saved
 * properties and layer 0 the user's edits. Removing a key that a higher layer still holds leaves a
 * removal mark in the layer, so the key reads as absent and is still saved.
 * Edits go to a working copy, which apply() keeps and cancel() drops; reads see the working copy.
 */
public class LayeredProperties
{
   public static final int DEFAULT_LAYER = 2;
   /**
    * Compared by identity, so no stored string can be taken for a removal mark.
    */
   private static final Object REMOVED = new Object();

   /**
    * layers is the working copy; applied is what cancel returns to.
    */
   private Hashtable[] layers = newLayers();
   private Hashtable[] applied = newLayers();
   /**
    * Used as a set: each key maps to itself.
    */
   private Hashtable touched = new Hashtable();

   private static Hashtable[] newLayers()
   {
      // Layers 0 to 2; lookups search from 0, so the lowest layer wins.
      Hashtable[] l = new Hashtable[DEFAULT_LAYER + 1];
      for (int i = 0; i < l.length; i++)
         l[i] = new Hashtable();
      return l;
   }

   private static Hashtable[] copy(Hashtable[] from)
   {
      Hashtable[] l = new Hashtable[from.length];
      for (int i = 0; i < l.length; i++)
         l[i] = (Hashtable) from[i].clone();
      return l;
   }

   /** The layer whose entry (value or removal mark) decides key, or -1. */
   private int layerOf(String key)
   {
      for (int i = 0; i < layers.length; i++)
         if (layers[i].containsKey(key))
            return i;
      return -1;
   }

   public void putProperty(String key, String value, int layer)
   {
      // layer must be 0 to DEFAULT_LAYER; any other index throws ArrayIndexOutOfBoundsException.
      layers[layer].put(key, value);
      touched.put(key, key);
   }

   public void removeProperty(String key, int layer)
   {
      // For example, a key held only in layer 2 and removed at layer 0 gets a mark in layer 0, so
      // it reads null and is still saved. With nothing above, the entry is simply dropped.
      boolean above = false;
      for (int i = layer + 1; i < layers.length; i++)
         above |= layers[i].containsKey(key);
      if (above)
         layers[layer].put(key, REMOVED);
      else
         layers[layer].remove(key);
      touched.put(key, key);
   }

   public String getProperty(String key)
   {
      int i = layerOf(key);
      Object v = (i < 0) ? null : layers[i].get(key);
      return (v == REMOVED) ? null : (String) v;
   }

   /** True when the key's value is the default one. */
   public boolean isDefault(String key)
   {
      // A key with a removal mark in layer 0 or 1 is not default, since that mark decides it.
      return layerOf(key) == DEFAULT_LAYER;
   }

   /** Drops the key's non-default entries, so it reads as its default again. */
   public void resetProperty(String key)
   {
      // Layer 2 is kept; a key with no default then reads null.
      for (int i = 0; i < DEFAULT_LAYER; i++)
         layers[i].remove(key);
      touched.put(key, key);
   }

   /** The keys that have a value. */
   public Enumeration propertyNames()
   {
      Hashtable names = new Hashtable();
      for (int i = 0; i < layers.length; i++)
         for (Enumeration e = layers[i].keys(); e.hasMoreElements(); )
         {
            String key = (String) e.nextElement();
            // Keys hidden by a removal mark are left out.
            if (getProperty(key) != null)
               names.put(key, key);
         }
      return names.keys();
   }

   /** The keys that differ from the defaults (set or removed above the default layer). */
   public Enumeration savePropertyNames()
   {
      Hashtable names = new Hashtable();
      for (int i = 0; i < DEFAULT_LAYER; i++)
         for (Enumeration e = layers[i].keys(); e.hasMoreElements(); )
         {
            Object key = e.nextElement();
            names.put(key, key);
         }
      return names.keys();
   }

   /** The keys changed since the last apply or cancel. */
   public Enumeration workPropertyNames()
   {
      return touched.keys();
   }

   public void apply()
   {
      // Each table is copied, so later edits to layers leave applied as it was.
      applied = copy(layers);
      touched.clear();
   }

   public void cancel()
   {
      // Copied again, so applied stays intact for a later cancel.
      layers = copy(applied);
      touched.clear();
   }

   /** Drops every non-default entry. */
   public void reset()
   {
      for (int i = 0; i < DEFAULT_LAYER; i++)
      {
         for (Enumeration e = layers[i].keys(); e.hasMoreElements(); )
         {
            Object key = e.nextElement();
            // Recorded before the layer is cleared, so workPropertyNames lists what reset changed.
            touched.put(key, key);
         }
         layers[i].clear();
      }
   }

   public void clear()
   {
      // Unlike reset, this drops the defaults too.
      layers = newLayers();
      applied = newLayers();
      touched.clear();
   }
}
