package com.ibm.eNetwork.beans.HOD;

/**
 * The look the host program gives the tool bar: for each button id, its default label and help
 * text. The host program hands one to ButtonBar.setTheme.
 */
public interface HODTheme
{
   /**
    * Gives the default label and help text for the button with this id.
    */
   public Item getThemeItem(short id);

   /** A button's default label and help text. */
   public static class Item
   {
      /**
       * The fields are public and not final, so a holder can change them after creation.
       */
      public String label;
      public String help;

      public Item(String label, String help)
      {
         this.label = label;
         this.help = help;
      }
   }
}
