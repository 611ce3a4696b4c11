package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.Telnet;
import com.ibm.eNetwork.ECL.Transport;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;

/**
 * The 5250 data stream of a session: the state a 5250 screen save (Save5250Net) keeps and
 * restores, and the calls PS5250 makes. It interprets the host's records (Clear Unit, Write To
 * Display orders, Start Of Header, Read commands) and builds the read replies an AID key sends.
 */
public class DS5250 extends DataStream
{
   /** Pending read command and pending AID, kept across a screen save. */
   short pendingReadCommand;
   /**
    * Zero once a Write To Display unlocks the keyboard.
    */
   short pendingAidKey;
   /** Insert-cursor address of the last Write To Display. */
   int insertCursorAddr;
   /** Screen size (cells). */
   int screenSize;

   private final PS5250 ps;
   /**
    * Gets each complete record, with its length, as soon as it has all arrived.
    */
   private final Records records = new Records(this::processRecord);

   private Extension5250Interface ex5250;
   private int sohMsgLine;
   private byte sohByte5, sohByte6, sohByte7;

   public DS5250(ECLSession session, PS5250 ps)
   {
      super(session, ps);
      this.ps = ps;
      // With a transport listener the bytes go through sendData, so no telnet transport is built.
      if (session.tListener == null) {
         // The telnet transport of a display session: a 27x132 screen is a 3477, 24x80 a 3179.
         aTransport = telnet(ps.GetCols() == 132 ? "IBM-3477-FC" : "IBM-3179-2", session, ps, this);
         session.setTransport(aTransport);
      }
   }

   /**
    * The telnet transport of a 5250 session for the terminal type. NVT's character table is blank
    * in the first commit (hidden), so NVT5250 cannot be built; Telnet negotiates the 5250 options
    * without it and has no NVT mode.
    */
   public static Transport telnet(String type, ECLSession session, ECLPS ps, DataStream stream)
   {
      try {
         return new NVT5250(type, session, ps, stream);
      } catch (RuntimeException e) {
         Transport telnet = new Telnet(type, session, ps, stream);
         // Telnet has no NVT mode, so the presentation space must not expect NVT data.
         ps.setNVTmode(false);
         return telnet;
      }
   }

   /** With a transport listener on the session, the listener carries the bytes to the host. */
   protected void sendData(boolean acquired, byte[] bytes, int size)
   {
      session.tListener.transportHandler(new TransportEvent(this, "", bytes, size));
   }

   void setPending(short pendingRead, short pendingAID)
   {
      pendingReadCommand = pendingRead;
      pendingAidKey = pendingAID;
   }

   /** The extension (selection fields, windows) of the current screen. */
   Extension5250Interface getExtension()
   {
      return ex5250;
   }

   void setExtension(Extension5250Interface ex)
   {
      ex5250 = ex;
   }

   /** Message line of the Start Of Header order. */
   int getSohMsgLine()
   {
      return sohMsgLine;
   }

   void setSohMsgLine(int line)
   {
      sohMsgLine = line;
   }

   /** Bytes 5 to 7 of the Start Of Header order. */
   byte getSohByte5() { return sohByte5; }
   byte getSohByte6() { return sohByte6; }
   byte getSohByte7() { return sohByte7; }
   void setSohByte5(byte b) { sohByte5 = b; }
   void setSohByte6(byte b) { sohByte6 = b; }
   void setSohByte7(byte b) { sohByte7 = b; }

   public void resetDisplay()
   {
      // A restored message line ends any partly received record.
      records.length = 0;
   }

   /** Row (1-based) of the buffer address the Write To Display orders are at. */
   public int getCurrentRow()
   {
      // currSBA is 0-based: with 80 columns, address 160 is row 3.
      return ps.currSBA / ps.Columns + 1;
   }

   public void setDisplayState(int screenPos, short settings)
   {
      setPending((short) screenPos, settings);
   }

   /** A PF key whose bit is set in the Start Of Header bytes 5-7 (byte 5 high bit F24, byte 7 low bit F1). */
   public boolean isSOH_PF(int key)
   {
      int n;
      // Keys 0x31-0x3C give n 1-12 and 0xB1-0xBC give n 13-24. Key 0xB1 gives n 13, bit 12 of the
      // mask, the low bit of byte 6.
      if (key >= 0x31 && key <= 0x3C)
         n = key - 0x30;
      else if (key >= 0xB1 && key <= 0xBC)
         n = key - 0xB0 + 12;
      else
         return false;
      // 24 bits with byte 5 most significant, so bit n-1 is the flag for key n.
      int mask = (sohByte5 & 0xff) << 16 | (sohByte6 & 0xff) << 8 | (sohByte7 & 0xff);
      return (mask & (1 << (n - 1))) != 0;
   }

   /**
    * Answers the pending read with the cursor address, the AID and the fields the read asks for
    * (Read MDT Fields: the modified ones, Read Input Fields: all input fields), then locks the
    * keyboard until the host writes again.
    */
   public void sendAid(int key, int cursorSBA)
   {
      if (key == PS5250.AID_ERRHLP) {
         // An operator error (PS5250.setErrorCode) stays local: the keyboard is in error state,
         // the OIA shows the input error and its code, until Reset; nothing goes to the host.
         ps.setErrorHelpMode(false);
         ps.setErrorMode(true);
         ps.lockKeyboard(55);
         session.GetOIA().setDoNotEnter(55, ps.getErrorCode());
         return;
      }
      java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
      int cols = ps.Columns;
      // Row and column are 1-based: with 80 columns, cursor 81 is row 2, column 2.
      data.write(cursorSBA / cols + 1);
      data.write(cursorSBA % cols + 1);
      data.write(key);
      // Fields go only with a pending read. A PF key flagged in the header, SysReq and Attn send
      // just the cursor and the AID.
      boolean withFields = (pendingReadCommand == 0x42 || pendingReadCommand == 0x52) && !isSOH_PF(key)
            && key != PS5250.AID_SYSREQ && key != PS5250.AID_ATTN;
      if (withFields) {
         FFT5250 fft = ps.fft;
         for (int i = 0; i < fft.size(); i++) {
            Field5250 f = (Field5250) fft.elementAt(i);
            // Bypass fields are never sent; Read MDT Fields (0x52) sends only modified fields.
            if (f.isByPassField() || (pendingReadCommand == 0x52 && !f.isMDTField()))
               continue;
            int start = f.getStartPos();
            int end = start + f.getLength();
            // For Read MDT Fields, trailing nulls are dropped. Read Input Fields sends the full
            // length, with nulls as 0x40.
            if (pendingReadCommand == 0x52)
               while (end > start && ps.HostPlane[end - 1] == 0)
                  end--;
            data.write(0x11);
            data.write(start / cols + 1);
            data.write(start % cols + 1);
            for (int p = start; p < end; p++)
               data.write(ps.HostPlane[p] == 0 ? 0x40 : ps.HostPlane[p]);
         }
      }
      // 10 is the header size, counted in the length along with the data but without doubled 0xFF
      // bytes or the closing FF EF. Cursor and AID alone give 13.
      int len = data.size() + 10;
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      byte[] header = { (byte) (len >> 8), (byte) len, 0x12, (byte) 0xA0, 0, 0, 0x04, 0, 0, 0x03 };
      out.write(header, 0, header.length);
      for (byte b : data.toByteArray()) {
         out.write(b);
         // A 0xFF data byte is doubled so telnet does not take it for IAC. FF EF (IAC EOR) ends
         // the record.
         if (b == (byte) 0xFF)
            out.write(b);
      }
      out.write(0xFF);
      out.write(0xEF);
      // The AID stays pending until a Write To Display with cc2 bit 0x08 clears it.
      pendingAidKey = (short) key;
      ps.setReadPend(false);
      ps.lockKeyboard(8);
      byte[] bytes = out.toByteArray();
      send(bytes, bytes.length);
   }

   protected int receiveData(short[] data, int index, int max_index)
   {
      return records.receive(data, index, max_index);
   }

   public void endOfRecord()
   {
      records.end();
   }

   /** The commands of a record, after its header: each is escape 0x04 and a command byte. */
   private void processRecord(short[] r, int n)
   {
      // r[6] is the variable header length counted from byte 6. With r[6] = 4 the first command is
      // at 10; a record of 6 bytes or fewer has none.
      int i = (n > 6) ? 6 + r[6] : n;
      // Stops at the first byte that isn't the 0x04 escape, or when a command byte would lie past
      // n.
      while (i + 1 < n && r[i] == 0x04) {
         int cmd = r[i + 1];
         i += 2;
         switch (cmd) {
         case 0x40: // Clear Unit
            ps.clearScreen();
            ps.fft.reset();
            ps.setHomePos(0);
            break;
         case 0x20: // Clear Format Table
            ps.fft.reset();
            break;
         case 0x11: // Write To Display
            i = writeToDisplay(r, i, n);
            break;
         case 0x42: // Read Input Fields
         case 0x52: // Read MDT Fields
            pendingReadCommand = (short) cmd;
            // Skips the two bytes that follow a read command.
            i += 2;
            ps.setReadPend(true);
            break;
         default: // not interpreted: the rest of the record is skipped
            return;
         }
      }
   }

   private int writeToDisplay(short[] r, int i, int n)
   {
      // A nonzero cc1 locks the keyboard before the orders; cc2 bit 0x08 unlocks it after them.
      int cc1 = r[i], cc2 = r[i + 1];
      i += 2;
      int cols = ps.Columns;
      int insertCursor = -1;
      if (cc1 != 0)
         ps.lockKeyboard(8);
      // Orders run up to the next 0x04 escape, which starts the next command.
      while (i < n && r[i] != 0x04) {
         int b = r[i++];
         switch (b) {
         case 0x01: { // Start Of Header
            // len counts the bytes after itself; the message line is the 4th and bytes 5 to 7
            // follow.
            int len = r[i];
            if (len >= 4) setSohMsgLine(r[i + 4]);
            if (len >= 5) setSohByte5((byte) r[i + 5]);
            if (len >= 6) setSohByte6((byte) r[i + 6]);
            if (len >= 7) setSohByte7((byte) r[i + 7]);
            ps.fft.reset();
            i += len + 1;
            break;
         }
         case 0x11: // Set Buffer Address
            // 1-based row and column to a 0-based address: row 2, column 1 with 80 columns is 80.
            ps.currSBA = (r[i] - 1) * cols + r[i + 1] - 1;
            i += 2;
            break;
         case 0x13: // Insert Cursor
            insertCursor = (r[i] - 1) * cols + r[i + 1] - 1;
            i += 2;
            break;
         case 0x02: { // Repeat To Address
            int to = (r[i] - 1) * cols + r[i + 1] - 1;
            char c = (char) ps.codepage.sb2uni(r[i + 2]);
            // Fills up to and including the target address, never past the end of the screen.
            while (ps.currSBA <= to && ps.currSBA < ps.Size)
               ps.putSBChar(ps.currSBA++, c);
            i += 3;
            break;
         }
         case 0x1D: { // Start Of Field
            // Top bits 01 mark a field format word. Otherwise the byte is the attribute, and the
            // two bytes after it are skipped.
            if ((r[i] & 0xC0) == 0x40) {
               short ffw = (short) (r[i] << 8 | r[i + 1]);
               i += 2;
               short[] fcw = new short[8];
               int count = 0;
               // Field control words start with bits 100; at most 8 are kept, and any further ones
               // are not read as control words.
               while ((r[i] & 0xE0) == 0x80 && count < fcw.length) {
                  fcw[count++] = (short) (r[i] << 8 | r[i + 1]);
                  i += 2;
               }
               short attr = r[i];
               short len = (short) (r[i + 1] << 8 | r[i + 2]);
               i += 3;
               // A field that can't be added still gets its attribute cell.
               if (!ps.addFieldToFFT(ffw, fcw, count, attr, len))
                  ps.setAttributeAndAdvance(attr);
            } else {
               ps.setAttributeAndAdvance(r[i]);
               i += 3;
            }
            break;
         }
         default:
            // 0x20-0x3F are attributes, each taking a cell; other bytes are characters, dropped
            // past the screen end.
            if (b >= 0x20 && b <= 0x3F)
               ps.setAttributeAndAdvance((short) b);
            else if (ps.currSBA < ps.Size)
               ps.putSBChar(ps.currSBA++, b == 0 ? (char) 0 : (char) ps.codepage.sb2uni((short) b));
         }
      }
      // Without an Insert Cursor order, the default insert cursor is used.
      if (insertCursor >= 0)
         ps.setHomePos(insertCursor);
      else
         ps.setDefaultInsertCursor();
      insertCursorAddr = ps.getHomePos();
      ps.cursorSBA = insertCursorAddr;
      if ((cc2 & 0x08) != 0) {
         pendingAidKey = 0;
         ps.unlockKeyboard();
      }
      return i;
   }

   /** The host's records as the transport hands them on, each interpreted once the length in its header has arrived (or the record ends). */
   public static class Records
   {
      private final java.util.function.ObjIntConsumer<short[]> process;
      private short[] record = new short[4096];
      private int length;

      public Records(java.util.function.ObjIntConsumer<short[]> process)
      {
         this.process = process;
      }

      public int receive(short[] data, int index, int max_index)
      {
         for (int i = index; i < max_index; i++) {
            // The buffer doubles when full, so a record of any length fits.
            if (length == record.length)
               record = java.util.Arrays.copyOf(record, record.length * 2);
            record[length++] = data[i];
            // The first two values give the whole record's length, themselves included: 00 0D is
            // processed once 13 values have arrived. A length below 2 is never reached and waits
            // for end().
            if (length >= 2 && length == (record[0] << 8 | record[1])) {
               process.accept(record, length);
               length = 0;
            }
         }
         // Always takes all the data handed in.
         return max_index;
      }

      public void end()
      {
         // A partial record is still handed on, with the count received.
         if (length > 0)
            process.accept(record, length);
         length = 0;
      }
   }
}
