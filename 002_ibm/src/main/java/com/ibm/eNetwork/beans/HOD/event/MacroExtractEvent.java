/*
 * Carries an extract's name, its text lines and five char-matrix planes, all set in the
 * constructor. The getters return the very arrays passed in, not copies, so a change a listener
 * makes to one of them is seen by every other holder of that array.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLPS;

/** A macro extracted text from the screen. */
public class MacroExtractEvent extends HODEvent
{
   private String name;
   private String[] text;
   private char[][] color;
   private char[][] field;
   private char[][] exfield;
   private char[][] dbcs;
   private char[][] grid;

   public MacroExtractEvent(Object source, String name, String[] text, char[][] color, char[][] field, char[][] exfield, char[][] dbcs, char[][] grid)
   {
      super(source);
      this.name = name;
      this.text = text;
      this.color = color;
      this.field = field;
      this.exfield = exfield;
      this.dbcs = dbcs;
      this.grid = grid;
   }

   public String getExtractName()
   {
      return name;
   }

   public String[] getStrings()
   {
      return text;
   }

   public char[][] getColorPlane()
   {
      return color;
   }

   public char[][] getFieldPlane()
   {
      return field;
   }

   public char[][] getExfieldPlane()
   {
      return exfield;
   }

   public char[][] getDBCSPlane()
   {
      return dbcs;
   }

   public char[][] getGridPlane()
   {
      return grid;
   }

   /**
    * The presentation space is the only part set after construction; getPS returns null until
    * setPS is called.
    */
   private ECLPS ps;

   public void setPS(ECLPS ps)
   {
      this.ps = ps;
   }

   public ECLPS getPS()
   {
      return ps;
   }
}
