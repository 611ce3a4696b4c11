package com.ibm.eNetwork.ECL.tn5250p;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.tn5250.DS5250;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;

/**
 * The 5250 data stream of a printer session. Each host record has the 5250 header (length, record
 * type 12A0, reserved, variable header length, flags, opcode): the startup response (reserved
 * field 9000) carries a response code and the device name, a print record (opcode 01) carries SCS
 * print data, which is answered with a print-complete record once printed (ERR flag set when the
 * operator dropped it).
 */
public class DS5250P extends DataStream
{
   private final PSNVT5250P ps;
   private final DS5250.Records records = new DS5250.Records(this::processRecord);

   public DS5250P(ECLSession session, PSNVT5250P ps)
   {
      super(session, ps);
      this.ps = ps;
      if (session.tListener == null) {
         // The telnet transport of a printer session: an SBCS printer is a 3812, a DBCS one a 5553.
         aTransport = DS5250.telnet(session.getCodePage().IsDBCSsession() ? "IBM-5553-B01" : "IBM-3812-1",
               session, ps, this);
         session.setTransport(aTransport);
      }
   }

   /** With a transport listener on the session, the listener carries the bytes to the host. */
   protected void sendData(boolean acquired, byte[] bytes, int size)
   {
      session.tListener.transportHandler(new TransportEvent(this, "", bytes, size));
   }

   protected int receiveData(short[] data, int index, int max_index)
   {
      return records.receive(data, index, max_index);
   }

   public void endOfRecord()
   {
      records.end();
   }

   /** The session ends: a job still open is finished. */
   protected void dispose()
   {
      // Closes a job still open when the session ends.
      ps.endJob();
   }

   private void processRecord(short[] r, int n)
   {
      // Shorter than the 10-byte header: nothing to interpret.
      if (n < 10)
         return;
      // Data starts after the variable header, whose length is at byte 6.
      int data = 6 + r[6];
      if (r[4] == 0x90 && r[5] == 0x00) { // startup response: response code, device name
         // The first four characters are the response code; the rest, trimmed, is the device name.
         // A short record gives a shorter code.
         ps.startup(text(r, data, Math.min(n, data + 4)), text(r, data + 4, n).trim());
      } else if (r[9] == 0x01) { // print
         ps.print(r, data, n);
      }
   }

   /** Answers a print record: printed, or (ERR flag) dropped. */
   void printComplete(boolean printed)
   {
      // The length 10 covers the header alone. 0x80 in the first flags byte is ERR, and FF EF ends
      // the record.
      byte[] reply = { 0, 10, 0x12, (byte) 0xA0, 0, 0, 0x04, (byte) (printed ? 0 : 0x80), 0, 0x01,
            (byte) 0xFF, (byte) 0xEF };
      send(reply, reply.length);
   }

   private String text(short[] r, int from, int to)
   {
      StringBuffer s = new StringBuffer();
      for (int i = from; i < to; i++)
         s.append((char) ps.codepage.sb2uni(r[i]));
      return s.toString();
   }
}
