/*
 * Keeps shared on/off state for numbered functions as bits in static int masks. Each mask holds 32
 * consecutive ids, so id n lives in mask n/32 at bit n%32. Names become ids through
 * HODFunctionID.stringToID, and each String overload forwards a non-negative id to its int
 * overload. disableSupport and enableSupport set and clear bits in the disabled masks that
 * hasSupport reads. disableFunction and disableFnc build on them and expand some ids into groups
 * of related ids. A second set of admin masks, read by allowAdmin, starts with every bit set, and
 * all of this state is static, so every caller sees the same answers.
 */
package com.ibm.eNetwork.HOD.common;

/**
 * Provides a representation of software capabilities
 */

public final class PkgCapability
{

   /**
    * Every id constant below is also a bit position: the int overloads pick the mask with id/32
    * and the bit with id%32, so EMUL3270 (1) is bit 1 of disabledMask0 and SSL (7) is bit 7.
    */
   public static final int START_FUNCTION = 0;

   // eNetwork Host OnDemand Unique Functions
   public static final int EMUL3270 = 1;
   public static final int EMUL5250 = 2;
   public static final int EMULVT = 3;
   public static final int EMULCICS = 4;
   public static final int FILEXFER3270 = 5;
   public static final int EMUL3270PRT = 6;
   public static final int SSL = 7;
   public static final int MACRO = 8;
   public static final int KEYMAP = 9;
   public static final int CLRMAP = 10;
   public static final int CUTPASTE = 11;
   public static final int HACL = 12;
   public static final int RESQNET = 13;
   public static final int SAVETOSERVER = 14;
   public static final int USERAPPLET = 15;
   public static final int HOD = 16;
   public static final int LUM = 17;
   public static final int RASTERFONT = 18;
   public static final int EMUL5250PRT = 19;
   public static final int HOSTGRAPHICS = 20;
   public static final int FILEXFER5250 = 21;
   public static final int FULLHOD = 22;
   public static final int SLP = 23;
   public static final int IMPEXP = 24;
   
   /**
    * BLINKMAP sits out of numeric order at 73; ids 74 and 75 have no constant here, yet
    * hasSupport, disableSupport and enableSupport give them fixed treatment.
    */
   public static final int BLINKMAP = 73;

   /**
    * Several ids in this run are sub-functions that disableFunction turns off together when it is
    * given a group id, such as the FILEXFER3270, FILEXFER5250 and MACRO groups.
    */
   public static final int ADDSESS = 25;
   public static final int ALLOWCONNECT = 26;
   public static final int ALLOWDISCONNECT = 27;
   public static final int BOOKMARK = 28;
   public static final int CONFIGSESS = 29;
   public static final int DELSESS = 30;
   public static final int EDITBIDIOPTS = 31;
   public static final int EXITDESKTOP = 32;
   public static final int EXPSESS = 33;
   public static final int FILEXFER3270CHGDEF = 34;
   public static final int FILEXFER3270CHGLST = 35;
   public static final int FILEXFER3270RCV = 36;
   public static final int FILEXFER3270SND = 37;
   public static final int FILEXFER3270WRKLST = 38;
   public static final int FILEXFER5250CHGDEF = 39;
   public static final int FILEXFER5250CHGLST = 40;
   public static final int FILEXFER5250RCV = 41;
   public static final int FILEXFER5250SND = 42;
   public static final int FILEXFER5250WRKLST = 43;
   public static final int FILEXFERCHGDEF = 44;
   public static final int FILEXFERCHGLST = 45;
   public static final int FILEXFERRCV = 46;
   public static final int FILEXFERSND = 47;
   public static final int FILEXFERWRKLST = 48;
   public static final int IMPSESS = 49;
   public static final int JUMPTOSESSION = 50;
   public static final int KEYPAD = 51;
   public static final int LOCKNUMFLD = 52;
   public static final int MACRODEL = 53;
   public static final int MACROEDIT = 54;
   public static final int MACROELF = 55;
   public static final int MACROPLAY = 56;
   public static final int MACROREC = 57;
   public static final int MENUBAR = 58;
   public static final int PRINTSCREEN = 59;
   public static final int RUNTHESAME = 60;
   public static final int SMARTCARD = 61;
   public static final int SSLVIEWCC = 62;
   public static final int SSLVIEWIC = 63;
   public static final int STATUSBAR = 64;
   public static final int TBTEXT = 65;
   public static final int TNNEGOTIATED = 66;
   public static final int TOGGLELIGHTPEN = 67;
   public static final int TOOLBAR = 68;
   public static final int USERLOGOFF = 69;
   public static final int ENPTUI5250 = 70;
   public static final int MACROSTOP = 71;
   public static final int MACROPAUSE = 72;
   public static final int STARTSESSION = 76;
   public static final int CLOSESESSION = 77;
   
   /**
    * Both fall in the fourth mask, which holds ids 96 to 127: 118 - 96 = 22 and 105 - 96 = 9 give
    * their bits in disabledMask3.
    */
   public static final int BATCHMODE = 118;
   public static final int HELP = 105;
   
   /**
    * These are the standard browser target names: _self reuses the current frame and _blank opens
    * a new window.
    */
   public static final String SHOWDOCUMENT = "_self";
   public static final String HODORIONSHOWDOCUMENT = "_blank";

   /**
    * A set bit marks a disabled function, and field k holds ids 32k to 32k+31, so the 31 fields
    * cover ids 0 to 991. Starting at 0 means every id from 0 to 991 other than 75 reports as
    * supported until disableSupport sets its bit.
    */
   private static int disabledMask0 = 0; // for functions 0 - 1f
   private static int disabledMask1 = 0; // for functions 20 - 3f
   private static int disabledMask2 = 0; // for functions 40 - 5f
   private static int disabledMask3 = 0; // for functions 60 - 7f
   private static int disabledMask4 = 0; // for functions 80 - 9f
   private static int disabledMask5 = 0; // for functions a0 - bf
   private static int disabledMask6 = 0; // for functions c0 - df
   /**
    * The fields from here on carry no range comment but follow the same rule, e.g. disabledMask7
    * holds ids 224 to 255 and disabledMask30 holds 960 to 991.
    */
   private static int disabledMask7 = 0; 
   private static int disabledMask8 = 0; 
   private static int disabledMask9 = 0; 
   private static int disabledMask10 = 0; 
   private static int disabledMask11 = 0;
   private static int disabledMask12 = 0;
   private static int disabledMask13 = 0;
   private static int disabledMask14 = 0;
   private static int disabledMask15 = 0;
   private static int disabledMask16 = 0;
   private static int disabledMask17 = 0;
   private static int disabledMask18 = 0;
   private static int disabledMask19 = 0;
   private static int disabledMask20 = 0;
   private static int disabledMask21 = 0;
   private static int disabledMask22 = 0;
   private static int disabledMask23 = 0;
   private static int disabledMask24 = 0;
   private static int disabledMask25 = 0;
   private static int disabledMask26 = 0;
   private static int disabledMask27 = 0;
   private static int disabledMask28 = 0;
   private static int disabledMask29 = 0;
   private static int disabledMask30 = 0;

   /**
    * The meaning is the reverse of the disabled masks: allowAdmin passes an id only when its bit
    * is set here. Starting at -1 sets all 32 bits, so with these values every id passes.
    */
   private static int adminMask0 = -1; // for functions 0 - 1f
   private static int adminMask1 = -1; // for functions 20 - 3f
   private static int adminMask2 = -1; // for functions 40 - 5f
   private static int adminMask3 = -1; // for functions 60 - 7f
   private static int adminMask4 = -1; // for functions 80 - 9f
   private static int adminMask5 = -1; // for functions a0 - bf
   private static int adminMask6 = -1; // for functions c0 - df
   private static int adminMask7 = -1;
   private static int adminMask8 = -1;
   private static int adminMask9 = -1;
   private static int adminMask10 = -1;
   private static int adminMask11 = -1;
   private static int adminMask12 = -1;
   private static int adminMask13 = -1;
   private static int adminMask14 = -1;
   private static int adminMask15 = -1;
   private static int adminMask16 = -1;
   private static int adminMask17 = -1;
   private static int adminMask18 = -1;
   private static int adminMask19 = -1;
   private static int adminMask20 = -1;
   private static int adminMask21 = -1;
   private static int adminMask22 = -1;
   private static int adminMask23 = -1;
   private static int adminMask24 = -1;
   private static int adminMask25 = -1;
   private static int adminMask26 = -1;
   private static int adminMask27 = -1;
   private static int adminMask28 = -1;
   private static int adminMask29 = -1;
   private static int adminMask30 = -1;

   /**
    * The private constructor means the class is used only through its static members.
    */
   private PkgCapability()
   {
   }

   /**
    * Does the HOD package support this capability string id?
    * 
    * @param function The function id.
    * @return true if the function is supported, false if not.
    */
   public static final boolean hasSupport(String function)
   {
      // A negative result from the lookup is treated as a name the table does not know.
      int id = toFunctionId(function);
      if (id > -1)
         return hasSupport(id);
      // An unknown name is reported as supported, so only a recognised name can make this return
      // false.
      return true;
   }

   /**
    * Does the HOD package support this capability id?
    * 
    * @param id The function id.
    * @return true if the function is supported, false if not.
    */
   public static final boolean hasSupport(int id)
   {
      // Stays false for ids of 992 or more, because no branch below covers them.
      boolean supported = false;

      // function 74 is always supported
      if (id == 74)
      {
         // 74 is answered before any mask is read, and disableSupport refuses to set its bit in
         // any case.
         supported = true;
      }
      else if (id == 75)
      {
         // function 75 is never supported
         supported = false;
      }else if (id < 32) // 0 - 1f
      {
         // Builds a one-bit mask and keeps it only if the same bit is clear in the disabled mask.
         // With id 7, temp is 0x80; if disabledMask0 is 0x80, then ~disabledMask0 has that bit
         // cleared, the AND gives 0 and the answer is false.
         int temp = 1 << id;
         supported = (temp & ~disabledMask0) == temp;
      }
      else if (id < 64) // 20 - 3f
      {
         // MACROPLAY (56) lands here: 56 - 32 = 24, so its state is bit 24 of disabledMask1.
         int temp = 1 << (id - 32);
         supported = (temp & ~disabledMask1) == temp;
      }
      else if (id < 96)
      { // 40 - 5f
         // TOGGLELIGHTPEN (67) and BLINKMAP (73) are bits 3 and 9 of disabledMask2 (67 - 64 and 73
         // - 64).
         int temp = 1 << (id - 64);
         supported = (temp & ~disabledMask2) == temp;
      }
      else if (id < 128)
      { // 60 - 7f
         // Id 123, which disableFunction sets for both file transfer groups, is bit 27 of
         // disabledMask3 (123 - 96).
         int temp = 1 << (id - 96);
         supported = (temp & ~disabledMask3) == temp;
      }
      else if (id < 160)
      { // 80 - 9f
         // Ids 137 and 138 from the disableFunction groups are bits 9 and 10 of disabledMask4.
         int temp = 1 << (id - 128);
         supported = (temp & ~disabledMask4) == temp;
      }
      else if (id < 192)
      { // a0 - bf
         int temp = 1 << (id - 160);
         supported = (temp & ~disabledMask5) == temp;
      }
      else if (id < 224)
      { // c0 - df
         int temp = 1 << (id - 192);
         supported = (temp & ~disabledMask6) == temp;
      }
      else if (id < 256)
      {
         // Each later branch repeats the pattern with the next mask, subtracting 32 more each
         // time, up to disabledMask30 for ids 960 to 991.
         int temp = 1 << (id - 224);
         supported = (temp & ~disabledMask7) == temp;
      }
      else if (id < 288)
      {
         int temp = 1 << (id - 256);
         supported = (temp & ~disabledMask8) == temp;
      }
      else if (id < 320)
      {
         int temp = 1 << (id - 288);
         supported = (temp & ~disabledMask9) == temp;
      }
      else if (id < 352)
      {
         int temp = 1 << (id - 320);
         supported = (temp & ~disabledMask10) == temp;
      }
      else if (id < 384)
      {
         int temp = 1 << (id - 352);
         supported = (temp & ~disabledMask11) == temp;
      }
      else if (id < 416)
      {
         int temp = 1 << (id - 384);
         supported = (temp & ~disabledMask12) == temp;
      }
      else if (id < 448)
      {
         int temp = 1 << (id - 416);
         supported = (temp & ~disabledMask13) == temp;
      }
      else if (id < 480)
      {
         int temp = 1 << (id - 448);
         supported = (temp & ~disabledMask14) == temp;
      }
      else if (id < 512)
      {
         int temp = 1 << (id - 480);
         supported = (temp & ~disabledMask15) == temp;
      }
      else if (id < 544)
      {
         int temp = 1 << (id - 512);
         supported = (temp & ~disabledMask16) == temp;
      }
      else if (id < 576)
      {
         int temp = 1 << (id - 544);
         supported = (temp & ~disabledMask17) == temp;
      }
      else if (id < 608)
      {
         int temp = 1 << (id - 576);
         supported = (temp & ~disabledMask18) == temp;
      }
      else if (id < 640)
      {
         int temp = 1 << (id - 608);
         supported = (temp & ~disabledMask19) == temp;
      }
      else if (id < 672)
      {
         int temp = 1 << (id - 640);
         supported = (temp & ~disabledMask20) == temp;
      }
      else if (id < 704)
      {
         int temp = 1 << (id - 672);
         supported = (temp & ~disabledMask21) == temp;
      }
      else if (id < 736)
      {
         int temp = 1 << (id - 704);
         supported = (temp & ~disabledMask22) == temp;
      }
      else if (id < 768)
      {
         int temp = 1 << (id - 736);
         supported = (temp & ~disabledMask23) == temp;
      }
      else if (id < 800)
      {
         int temp = 1 << (id - 768);
         supported = (temp & ~disabledMask24) == temp;
      }
      else if (id < 832)
      {
         int temp = 1 << (id - 800);
         supported = (temp & ~disabledMask25) == temp;
      }
      else if (id < 864)
      {
         int temp = 1 << (id - 832);
         supported = (temp & ~disabledMask26) == temp;
      }
      else if (id < 896)
      {
         int temp = 1 << (id - 864);
         supported = (temp & ~disabledMask27) == temp;
      }
      else if (id < 928)
      {
         int temp = 1 << (id - 896);
         supported = (temp & ~disabledMask28) == temp;
      }
      else if (id < 960)
      {
         int temp = 1 << (id - 928);
         supported = (temp & ~disabledMask29) == temp;
      }
      else if (id < 992)
      {
         // Id 991 gives 991 - 960 = 31, the sign bit. The equality test still works because temp
         // and the AND result are compared as whole ints, with no sign check.
         int temp = 1 << (id - 960);
         supported = (temp & ~disabledMask30) == temp;
      }

      return supported;
   }

   /**
    * Returns the maximum sessions to allow.
    * 
    * @return The max number of sessions.
    */
   public static final int getMaxSessions()
   {
      // Fixed at 26; the masks do not affect it.
      return 26;
   }

   /**
    * Disables support for the specified function.
    * 
    * @param function The function id.
    */
   public static final void disableSupport(String function)
   {
      // The name is looked up exactly as given; disableFunction upper-cases it first.
      int id = toFunctionId(function);

      // A negative id means the name was not found, and nothing changes.
      if (id > -1)
         disableSupport(id);
   }

   /**
    * Disables support for the specified function.
    * 
    * @param id The function id.
    */
   public static final void disableSupport(int id)
   {
      // function 74 cannot be disabled
      if (id == 74)
      {
         // The masks stay untouched for 74; hasSupport answers true for it either way.
         return;
      }
      // OR-ing sets only the target bit and keeps earlier disables, so a repeated call has no
      // further effect: disabling 7 twice leaves disabledMask0 at 0x80.
      if (id < 32)
      {
         disabledMask0 |= (1 << id);
      }
      else if (id < 64)
      {
         disabledMask1 |= (1 << (id - 32));
      }
      else if (id < 96)
      {
         disabledMask2 |= (1 << (id - 64));
      }
      else if (id < 128)
      {
         disabledMask3 |= (1 << (id - 96));
      }
      else if (id < 160)
      {
         // For example, disableSupport(142) sets bit 14 of disabledMask4 (142 - 128).
         disabledMask4 |= (1 << (id - 128));
      }
      else if (id < 192)
      {
         disabledMask5 |= (1 << (id - 160));
      }
      else if (id < 224)
      {
         disabledMask6 |= (1 << (id - 192));
      }
      else if (id < 256)
      {
         disabledMask7 |= (1 << (id - 224));
      }
      else if (id < 288)
      {
         disabledMask8 |= (1 << (id - 256));
      }
      else if (id < 320)
      {
         disabledMask9 |= (1 << (id - 288));
      }
      else if (id < 352)
      {
         disabledMask10 |= (1 << (id - 320));
      }
      else if (id < 384)
      {
         disabledMask11 |= (1 << (id - 352));
      }
      else if (id < 416)
      {
         disabledMask12 |= (1 << (id - 384));
      }
      else if (id < 448)
      {
         disabledMask13 |= (1 << (id - 416));
      }
      else if (id < 480)
      {
         disabledMask14 |= (1 << (id - 448));
      }
      else if (id < 512)
      {
         disabledMask15 |= (1 << (id - 480));
      }
      else if (id < 544)
      {
         disabledMask16 |= (1 << (id - 512));
      }
      else if (id < 576)
      {
         disabledMask17 |= (1 << (id - 544));
      }
      else if (id < 608)
      {
         disabledMask18 |= (1 << (id - 576));
      }
      else if (id < 640)
      {
         disabledMask19 |= (1 << (id - 608));
      }
      else if (id < 672)
      {
         disabledMask20 |= (1 << (id - 640));
      }
      else if (id < 704)
      {
         disabledMask21 |= (1 << (id - 672));
      }
      else if (id < 736)
      {
         disabledMask22 |= (1 << (id - 704));
      }
      else if (id < 768)
      {
         disabledMask23 |= (1 << (id - 736));
      }
      else if (id < 800)
      {
         disabledMask24 |= (1 << (id - 768));
      }
      else if (id < 832)
      {
         disabledMask25 |= (1 << (id - 800));
      }
      else if (id < 864)
      {
         disabledMask26 |= (1 << (id - 832));
      }
      else if (id < 896)
      {
         disabledMask27 |= (1 << (id - 864));
      }
      else if (id < 928)
      {
         disabledMask28 |= (1 << (id - 896));
      }
      else if (id < 960)
      {
         disabledMask29 |= (1 << (id - 928));
      }
      else if (id < 992)
      {
         // Ids of 992 or more match no branch, so nothing changes.
         disabledMask30 |= (1 << (id - 960));
      }
   }

   /**
    * Enables support for the specified function.
    * 
    * @param function The function id.
    */
   public static final void enableSupport(String function)
   {
      int id = toFunctionId(function);

      // A name the lookup does not find leaves every mask as it was.
      if (id > -1)
         enableSupport(id);
   }

   /**
    * Enables support for the specified function.
    * 
    * @param id The function id.
    */
   public static final void enableSupport(int id)
   {
      // function 75 cannot be enabled
      if (id == 75)
      {
         // Refusing 75 changes nothing that callers can see, because hasSupport returns false for
         // 75 before reading any mask.
         return;
      }

      // AND-ing with the inverted bit clears only that bit. Enabling 7 when disabledMask0 is 0x81
      // leaves 0x01, so other disables survive; enabling an id that was never disabled changes
      // nothing.
      if (id < 32)
      {
         disabledMask0 &= ~(1 << id);
      }
      else if (id < 64)
      {
         disabledMask1 &= ~(1 << (id - 32));
      }
      else if (id < 96)
      {
         disabledMask2 &= ~(1 << (id - 64));
      }
      else if (id < 128)
      {
         disabledMask3 &= ~(1 << (id - 96));
      }
      else if (id < 160)
      {
         disabledMask4 &= ~(1 << (id - 128));
      }
      else if (id < 192)
      {
         disabledMask5 &= ~(1 << (id - 160));
      }
      else if (id < 224)
      {
         disabledMask6 &= ~(1 << (id - 192));
      }
      else if (id < 256)
      {
         disabledMask7 &= ~(1 << (id - 224));
      }
      else if (id < 288)
      {
         disabledMask8 &= ~(1 << (id - 256));
      }
      else if (id < 320)
      {
         disabledMask9 &= ~(1 << (id - 288));
      }
      else if (id < 352)
      {
         disabledMask10 &= ~(1 << (id - 320));
      }
      else if (id < 384)
      {
         disabledMask11 &= ~(1 << (id - 352));
      }
      else if (id < 416)
      {
         disabledMask12 &= ~(1 << (id - 384));
      }
      else if (id < 448)
      {
         disabledMask13 &= ~(1 << (id - 416));
      }
      else if (id < 480)
      {
         disabledMask14 &= ~(1 << (id - 448));
      }
      else if (id < 512)
      {
         disabledMask15 &= ~(1 << (id - 480));
      }
      else if (id < 544)
      {
         disabledMask16 &= ~(1 << (id - 512));
      }
      else if (id < 576)
      {
         disabledMask17 &= ~(1 << (id - 544));
      }
      else if (id < 608)
      {
         disabledMask18 &= ~(1 << (id - 576));
      }
      else if (id < 640)
      {
         disabledMask19 &= ~(1 << (id - 608));
      }
      else if (id < 672)
      {
         disabledMask20 &= ~(1 << (id - 640));
      }
      else if (id < 704)
      {
         disabledMask21 &= ~(1 << (id - 672));
      }
      else if (id < 736)
      {
         disabledMask22 &= ~(1 << (id - 704));
      }
      else if (id < 768)
      {
         disabledMask23 &= ~(1 << (id - 736));
      }
      else if (id < 800)
      {
         disabledMask24 &= ~(1 << (id - 768));
      }
      else if (id < 832)
      {
         disabledMask25 &= ~(1 << (id - 800));
      }
      else if (id < 864)
      {
         disabledMask26 &= ~(1 << (id - 832));
      }
      else if (id < 896)
      {
         disabledMask27 &= ~(1 << (id - 864));
      }
      else if (id < 928)
      {
         disabledMask28 &= ~(1 << (id - 896));
      }
      else if (id < 960)
      {
         disabledMask29 &= ~(1 << (id - 928));
      }
      else if (id < 992)
      {
         // As in disableSupport, ids of 992 or more fall through without changing any mask.
         disabledMask30 &= ~(1 << (id - 960));
      }
   }

   /**
    * Disables each function in a semicolon separated list.
    */
   public static final void disableFnc(String securedFnc)
   {
      // b marks the start of the current piece and e the next semicolon, and each trimmed piece
      // goes to disableFunction. For "MACRO; SSL" the loop finds e = 5, disables "MACRO" and sets
      // b to 6. The next search returns -1, which ends the loop. A null argument throws
      // NullPointerException at indexOf.
      int b = 0, e = 0;
      while ((e = securedFnc.indexOf(";", b)) != -1)
      {
         disableFunction(securedFnc.substring(b, e).trim());
         b = e + 1;
      }

      // When the loop ends, e is -1 and b is never negative, so this branch always runs and the
      // text after the last semicolon is disabled too. With no semicolon at all, that text is the
      // whole string; with a trailing semicolon, it is an empty string. In the example above, "
      // SSL" becomes "SSL".
      if (b != e)
      {
         disableFunction(securedFnc.substring(b, securedFnc.length()).trim());
      }
   }

   /**
    * Enables HACL function support
    */

   public static final void enableHACL()
   {
      // Clears HACL's bit, bit 12 of disabledMask0, through enableSupport.
      enableSupport(HACL);
   }

   /**
    * Disables the specified function.
    * 
    * @param function The function id.
    */
   public static final void disableFunction(String function)
   {
      // Only this String overload upper-cases the name before the lookup, and a null name throws
      // NullPointerException here.
      int id = toFunctionId(function.toUpperCase());

      if (id > -1)
      {
         // Each case sets exactly the ids it lists, and any other recognised id falls to default
         // and is disabled on its own.
         switch (id)
         {
            // Sets four of the 3270 transfer sub-ids plus 123, which the 5250 case sets as well.
            case FILEXFER3270:
               // disable the sub functions
               disableSupport(FILEXFER3270RCV);
               disableSupport(FILEXFER3270SND);
               disableSupport(FILEXFER3270CHGDEF);
               disableSupport(FILEXFER3270CHGLST);

               // disable other related items
               disableSupport(123);
               break;

            case FILEXFER5250:
               // disable the sub functions
               disableSupport(FILEXFER5250RCV);
               disableSupport(FILEXFER5250SND);
               disableSupport(FILEXFER5250CHGDEF);
               disableSupport(FILEXFER5250CHGLST);
               // disable other related items
               disableSupport(123);
               break;

            // Besides its two view sub-ids, SSL also sets 102 and 103.
            case SSL:
               // disable the sub functions
               disableSupport(SSLVIEWCC);
               disableSupport(SSLVIEWIC);
               disableSupport(102);
               disableSupport(103);
               break;

            // All six macro sub-ids and MACROELF are set in one pass. disableSupport only ORs bits
            // in, so overlap with earlier calls does no harm.
            case MACRO:
               // disable the sub functions
               disableSupport(MACROPLAY);
               disableSupport(MACROREC);
               disableSupport(MACRODEL);
               disableSupport(MACROEDIT);

               disableSupport(MACROPAUSE);
               disableSupport(MACROSTOP);
               // disable other related items
               disableSupport(MACROELF);
               break;
            // 119 expands to fifteen ids, including both pairs that cases 120 and 121 handle
            // below.
            case 119:
               disableSupport(121);
               disableSupport(120);
               disableSupport(138);
               disableSupport(137);
               disableSupport(122);
               disableSupport(123);
               disableSupport(124);
               disableSupport(125);
               disableSupport(126);
               disableSupport(127);
               disableSupport(128);
               disableSupport(129);
               disableSupport(132);
               disableSupport(142);
               disableSupport(143);
               break;
            // 120 and 121 each disable themselves plus one partner id, 137 and 138 respectively.
            case 120:
               disableSupport(120);
               disableSupport(137);
               break;
            case 121:
               disableSupport(121);
               disableSupport(138);
               break;

            // Any other recognised id is disabled alone; 74 also ends up here, and disableSupport
            // ignores it.
            default:
               disableSupport(id);
         }
      }

   }

   /**
    * Every String overload in the class turns names into ids through this one method.
    */
   private static final int toFunctionId(String function)
   {
      return HODFunctionID.stringToID(function);
   }
   
   /**
    * Like hasSupport(String), an unknown name is allowed.
    */
   public static final boolean allowAdmin(String function)
   {
      int id = toFunctionId(function);
      if (id > -1)
         return allowAdmin(id);
      return true;
   }    
   
   /**
    * The bit test is the reverse of hasSupport's: a set bit means allowed. Because the result
    * starts true, ids of 992 or more are allowed here, while hasSupport answers false for them.
    */
   public static final boolean allowAdmin(int id)
   {
      boolean supported = true;
      
      if (id < 32)
      {
         int temp = 1 << id;
         // With adminMask0 at -1, temp & -1 equals temp for any bit, so the result is true.
         supported = (temp & adminMask0) == temp;
      }
      else if (id < 64)
      {
         int temp = 1 << (id - 32);
         supported = (temp & adminMask1) == temp;
      }
      else if (id < 96)
      {
         int temp = 1 << (id - 64);
         supported = (temp & adminMask2) == temp;
      }
      else if (id < 128)
      {
         int temp = 1 << (id - 96);
         supported = (temp & adminMask3) == temp;
      }
      else if (id < 160)
      {
         int temp = 1 << (id - 128);
         supported = (temp & adminMask4) == temp;
      }
      else if (id < 192)
      {
         int temp = 1 << (id - 160);
         supported = (temp & adminMask5) == temp;
      }
      else if (id < 224)
      {
         int temp = 1 << (id - 192);
         supported = (temp & adminMask5) == temp;
      }
      else if (id < 256)
      {
         int temp = 1 << (id - 224);
         supported = (temp & adminMask7) == temp;
      }
      else if (id < 288)
      {
         int temp = 1 << (id - 256);
         supported = (temp & adminMask8) == temp;
      }
      else if (id < 320)
      {
         int temp = 1 << (id - 288);
         supported = (temp & adminMask9) == temp;
      }
      else if (id < 352)
      {
         int temp = 1 << (id - 320);
         supported = (temp & adminMask10) == temp;
      }
      else if (id < 384)
      {
         int temp = 1 << (id - 352);
         supported = (temp & adminMask11) == temp;
      }
      else if (id < 416)
      {
         int temp = 1 << (id - 384);
         supported = (temp & adminMask12) == temp;
      }
      else if (id < 448)
      {
         int temp = 1 << (id - 416);
         supported = (temp & adminMask13) == temp;
      }
      else if (id < 480)
      {
         int temp = 1 << (id - 448);
         supported = (temp & adminMask14) == temp;
      }
      else if (id < 512)
      {
         int temp = 1 << (id - 480);
         supported = (temp & adminMask15) == temp;
      }
      else if (id < 544)
      {
         int temp = 1 << (id - 512);
         supported = (temp & adminMask16) == temp;
      }
      else if (id < 576)
      {
         int temp = 1 << (id - 544);
         supported = (temp & adminMask17) == temp;
      }
      else if (id < 608)
      {
         int temp = 1 << (id - 576);
         supported = (temp & adminMask18) == temp;
      }
      else if (id < 640)
      {
         int temp = 1 << (id - 608);
         supported = (temp & adminMask19) == temp;
      }
      else if (id < 672)
      {
         int temp = 1 << (id - 640);
         supported = (temp & adminMask20) == temp;
      }
      else if (id < 704)
      {
         int temp = 1 << (id - 672);
         supported = (temp & adminMask21) == temp;
      }
      else if (id < 736)
      {
         int temp = 1 << (id - 704);
         supported = (temp & adminMask22) == temp;
      }
      else if (id < 768)
      {
         int temp = 1 << (id - 736);
         supported = (temp & adminMask23) == temp;
      }
      else if (id < 800)
      {
         int temp = 1 << (id - 768);
         supported = (temp & adminMask24) == temp;
      }
      else if (id < 832)
      {
         int temp = 1 << (id - 800);
         supported = (temp & adminMask25) == temp;
      }
      else if (id < 864)
      {
         int temp = 1 << (id - 832);
         supported = (temp & adminMask26) == temp;
      }
      else if (id < 896)
      {
         int temp = 1 << (id - 864);
         supported = (temp & adminMask27) == temp;
      }
      else if (id < 928)
      {
         int temp = 1 << (id - 896);
         supported = (temp & adminMask28) == temp;
      }
      else if (id < 960)
      {
         int temp = 1 << (id - 928);
         supported = (temp & adminMask29) == temp;
      }
      else if (id < 992)
      {
         int temp = 1 << (id - 960);
         supported = (temp & adminMask30) == temp;
      }
      return supported;
   }
}
