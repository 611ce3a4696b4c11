/*
 * Holds the function and character table for 5250 sessions, read by DefaultKeyboardRemap through
 * the static field list when the session suffix is 5250. Its layout matches Functions3270:
 * optional flag letters, followed for character entries by "||" and a key name. Compared with the
 * 3270 table it adds [fldext], [help], [printhost] and [test] and drops [+cr], [bof],
 * [previousword], [nextword], [docmode] and [wordwrap]. It is also the only table with the H flag.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import java.util.Hashtable;

/**
 * Key remap function key data for 5250 sessions.  The list Hashtable contains 
 * a mapping from function name, surrounded by square brackets, or
 * character to its flags.
 */
public class Functions5250
{
   /**
    * Function names without flags map to the empty string.  Entries
    * for characters carry their key name after "||".
    */
   public static Hashtable list = new Hashtable();

   static
   {
      // Entries with no flag letters map to the empty string.
      list.put("[altcsr]", "");
      list.put("[backspace]", "");
      list.put("[clear]", "");
      list.put("[copy]", "");
      list.put("[down]", "");
      list.put("[left]", "");
      list.put("[right]", "");
      list.put("[up]", "");
      list.put("[delete]", "");
      list.put("[eof]", "");
      list.put("[enter]", "");
      list.put("[home]", "");
      list.put("[insert]", "");
      list.put("[jump]", "");
      list.put("[markdown]", "");
      list.put("[markleft]", "");
      list.put("[markright]", "");
      list.put("[markup]", "");
      list.put("[movedown]", "");
      list.put("[moveleft]", "");
      list.put("[moveright]", "");
      list.put("[moveup]", "");
      list.put("[pagedn]", "");
      list.put("[pageup]", "");
      list.put("[paste]", "");
      list.put("[pf1]", "");
      list.put("[pf2]", "");
      list.put("[pf3]", "");
      list.put("[pf4]", "");
      list.put("[pf5]", "");
      list.put("[pf6]", "");
      list.put("[pf7]", "");
      list.put("[pf8]", "");
      list.put("[pf9]", "");
      list.put("[pf10]", "");
      list.put("[pf11]", "");
      list.put("[pf12]", "");
      list.put("[pf13]", "");
      list.put("[pf14]", "");
      list.put("[pf15]", "");
      list.put("[pf16]", "");
      list.put("[pf17]", "");
      list.put("[pf18]", "");
      list.put("[pf19]", "");
      list.put("[pf20]", "");
      list.put("[pf21]", "");
      list.put("[pf22]", "");
      list.put("[pf23]", "");
      list.put("[pf24]", "");
      list.put("[print]", "");
      list.put("[reset]", "");
      list.put("[rule]", "");
      list.put("[tab]", "");
      list.put("[unmark]", "");
      list.put("[fldext]", "");
      list.put("[help]", "");
      list.put("[printhost]", "");
      list.put("[test]", "");
      list.put("[fieldmark]", "");
      list.put("[field-]", "");
      list.put("[field+]", "");
      list.put("[attn]", "");
      list.put("[backtab]", "");
      list.put("[cut]", "");
      list.put("[dup]", "");
      list.put("[erasefld]", "");
      list.put("[eraseeof]", "");
      list.put("[enterreset]", "");
      list.put("[erinp]", "");
      list.put("[newline]", "");
      list.put("[pa1]", "");
      list.put("[pa2]", "");
      list.put("[pa3]", "");
      list.put("[sysreq]", "");
      list.put("[backtabword]", "");
      list.put("[tabword]", "");
      list.put("[deleteword]", "");

      // Character entries have nothing before "||" and the key name after it.
      list.put("\\", "||KEY_BACKSLASH");
      list.put("\u00a6", "||KEY_BROKEN_BAR");
      list.put("\u00a2", "||KEY_CENT");
      list.put("^", "||KEY_CIRCUMFLEX");
      list.put("\u00ac", "||KEY_LOGICAL_NOT");
      list.put("\u00a3", "||KEY_POUND");
      list.put("\u00a5", "||KEY_YEN");
      list.put("~", "||KEY_TILDE");
      list.put("\u00af", "||KEY_UPPER_BAR");

      list.put("[altview]", "D");
      list.put("[dspsosi]", "D");
      list.put("\u20a9", "D||KEY_WON");

      // Flag letter B entries; only [fldrev], [bidilayer] and [screenrev] also appear in the 3270
      // B group.
      list.put("[close]", "B");
      list.put("[base]", "B");
      list.put("[fldrev]", "B");
      list.put("[bidilayer]", "B");
      list.put("[screenrev]", "B");

      // Flag letter T: the Thai layer switch and four Thai characters with key names, the same as
      // in the 3270 table.
      list.put("[thailayer]", "T");

      list.put("\u0e4e", "T||KEY_YAMAKKAN");

      list.put("\u0e4f", "T||KEY_FONGMAN");

      list.put("\u0e5a", "T||KEY_ANGKHANKHU");

      list.put("\u0e5b", "T||KEY_KHOMUT");
         
      // Flag letter H appears in this table but not in Functions3270.
      list.put("[hindilayer]", "H");

      // The Latin layer carries B, T and H, one more letter than in the 3270 table, so it joins
      // all three flag groups.
      list.put("[latinlayer]", "BTH");

      // Flag E marks the euro sign, as in the 3270 table.
      list.put("\u20AC", "E||KEY_EURO");
   }
}
