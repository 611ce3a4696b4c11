package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLSession;

/**
 * The 5250 data stream of a session: the state a 5250 screen save (Save5250Net) keeps and
 * restores, and the calls PS5250 makes. Interpreting the 5250 records (display, AID, SOH)
 * is not written yet: those calls throw UnsupportedOperationException.
 */
public class DS5250 extends DataStream
{
   /** Pending read command and pending AID, kept across a screen save. */
   short Õ;
   short Ö;
   /** Insert-cursor address of the last Write To Display. */
   int å;
   /** Screen size (cells). */
   int ë;

   private Extension5250Interface ex5250;
   private int sohMsgLine;
   private byte sohByte5, sohByte6, sohByte7;

   public DS5250(ECLSession session, PS5250 ps)
   {
      super(session, ps);
   }

   void à(short pendingRead, short pendingAID)
   {
      Õ = pendingRead;
      Ö = pendingAID;
   }

   /** The extension (selection fields, windows) of the current screen. */
   Extension5250Interface í()
   {
      return ex5250;
   }

   void î(Extension5250Interface ex)
   {
      ex5250 = ex;
   }

   /** Message line of the Start Of Header order. */
   int á()
   {
      return sohMsgLine;
   }

   void â(int line)
   {
      sohMsgLine = line;
   }

   /** Bytes 5 to 7 of the Start Of Header order. */
   byte ã() { return sohByte5; }
   byte ä() { return sohByte6; }
   byte å() { return sohByte7; }
   void æ(byte b) { sohByte5 = b; }
   void ç(byte b) { sohByte6 = b; }
   void è(byte b) { sohByte7 = b; }

   public void resetDisplay()
   {
      throw new UnsupportedOperationException("DS5250.resetDisplay");
   }

   public int getCurrentRow()
   {
      throw new UnsupportedOperationException("DS5250.getCurrentRow");
   }

   public void setDisplayState(int screenPos, short settings)
   {
      throw new UnsupportedOperationException("DS5250.setDisplayState");
   }

   public boolean isSOH_PF(int key)
   {
      throw new UnsupportedOperationException("DS5250.isSOH_PF");
   }

   public void sendAid(int key, int cursorSBA)
   {
      throw new UnsupportedOperationException("DS5250.sendAid");
   }
}
