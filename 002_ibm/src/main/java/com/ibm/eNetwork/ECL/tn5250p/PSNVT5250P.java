package com.ibm.eNetwork.ECL.tn5250p;

import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLHostPrintSession;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.event.ECLPrintJobEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presentation space a 5250 printer session loads by name (ECLSession.loadPS). It turns the
 * SCS print data of the host's print records into the print job: text in the session's code page,
 * new lines and form feeds, ASCII-transparent data (what the host's print transform makes) as it
 * is. A job goes to the printer device (printerName) or, with printDestination false, to the print
 * file (printFileName; one file per job with separateFiles). It ends when no data has come for
 * intervTime seconds, when it is cancelled ([cancelpjob]) or when the session ends. A record that
 * can't be printed is held, unanswered, until [retryprint] prints it or [cancelpjob] drops it.
 */
public class PSNVT5250P extends ECLPS
{
   private OutputStream job;
   private String jobName;
   private int jobError;
   private int jobCount;
   private int column;
   private int page;
   private boolean newPage;
   /**
    * Only the SCS data is kept, without the header, so it is printed again from index 0.
    */
   private short[] held;
   private Timer timer;
   private TimerTask jobEnd;

   public PSNVT5250P(ECLSession session)
   {
      super(session);
      aDS = new DS5250P(session, this);
      this.session.setDS(aDS);
   }

   /** The host's answer to the printer's start: an I-code is a started device, any other a refusal. */
   synchronized void startup(String code, String device)
   {
      if (code.startsWith("I")) {
         if (device.length() > 0)
            session.SetDeviceName(device);
         session.SetCommStatus(ECLConnection.CONNECTION_DEVICE_NAME_READY, true);
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_READY, ECLPrintJobEvent.EHPE_PRINT_JOB_NO_CODE, device);
      } else {
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, ECLPrintJobEvent.EHPE_PRINT_JOB_NO_CODE, code);
      }
   }

   /**
    * Prints the SCS data r[i..n) into the job (opened first if none is) and answers the host; data
    * that can't be printed is held for the operator.
    */
   synchronized void print(short[] r, int i, int n)
   {
      // The host is not answered while the data is held, so it waits for [retryprint] or
      // [cancelpjob].
      if (job == null && !startJob()) {
         held = java.util.Arrays.copyOfRange(r, i, n);
         return;
      }
      int i0 = i;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      StringBuffer text = new StringBuffer();
      while (i < n) {
         int b = r[i++];
         switch (b) {
         case 0x03: // ASCII transparent: length, bytes for the printer as they are
         case 0x35: { // transparent: length, host characters not read as controls
            // The length is clipped to the record end.
            int len = Math.min(r[i++], n - i);
            // Pending text goes out first, so the transparent bytes keep their place after it.
            if (b == 0x03)
               flush(text, out);
            for (int k = i; k < i + len; k++) {
               if (b == 0x03)
                  out.write(r[k]);
               else
                  column = put(text, (char) codepage.sb2uni(r[k]), column);
            }
            i += len;
            break;
         }
         case 0x05: // horizontal tab: to the next multiple of 8
            // Always at least one space: column 3 goes to 8, column 8 to 16.
            do
               column = put(text, ' ', column);
            while (column % 8 != 0);
            break;
         case 0x06: // required new line
         case 0x15: // new line
            text.append("\r\n");
            column = 0;
            break;
         case 0x0C: // form feed
            text.append('\f');
            column = 0;
            newPage = true;
            break;
         case 0x0D: // carriage return
            text.append('\r');
            column = 0;
            break;
         case 0x25: // line feed: same column on the next line
            // The column is unchanged; spaces pad the new line back to it.
            text.append("\r\n");
            for (int k = 0; k < column; k++)
               text.append(' ');
            break;
         case 0x2B: // format control: class byte, then a count that includes itself
            // Skips the class byte, then count bytes from the count itself: a count of 3 skips
            // itself and two more. A count of 0 still skips 1.
            i++;
            if (i < n)
               i += Math.max(r[i], 1);
            break;
         case 0x34: { // presentation position: kind, value
            int kind = i < n ? r[i] : 0, pos = i + 1 < n ? r[i + 1] : 0;
            i += 2;
            // The position is 1-based: 10 pads to 0-based column 9. It never moves back.
            if (kind == 0xC0) // absolute horizontal
               while (column < pos - 1)
                  column = put(text, ' ', column);
            else if (kind == 0xC8) // relative horizontal
               for (int k = 0; k < pos; k++)
                  column = put(text, ' ', column);
            break;
         }
         default: // printable characters; other controls print nothing
            if (b >= 0x40) {
               // The new page is announced at its first printable character, so a trailing form
               // feed announces no empty page.
               if (newPage) {
                  newPage = false;
                  event(ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_BUSY | ECLPrintJobEvent.EHPE_PRINT_JOB_STATUS_UPDATE, ++page, jobName);
               }
               column = put(text, (char) codepage.sb2uni((short) b), column);
            }
         }
      }
      // The record's output is written whole. If that fails, the job is closed and the whole
      // record held.
      flush(text, out);
      try {
         out.writeTo(job);
         job.flush();
      } catch (IOException e) {
         closeJob();
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, jobError, jobName);
         held = java.util.Arrays.copyOfRange(r, i0, n);
         return;
      }
      // The end timer restarts, and the host is answered, only after a successful write.
      scheduleEnd();
      ((DS5250P) aDS).printComplete(true);
   }

   private static int put(StringBuffer text, char c, int column)
   {
      text.append(c);
      return column + 1;
   }

   private static void flush(StringBuffer text, ByteArrayOutputStream out)
   {
      // getBytes uses the platform's default charset.
      byte[] b = text.toString().getBytes();
      out.write(b, 0, b.length);
      text.setLength(0);
   }

   /** Opens the job's printer or file; a name that can't be opened is a job error. */
   private boolean startJob()
   {
      Properties p = session.getProperties();
      // A missing printDestination means the printer; only SESSION_OFF sends jobs to a file.
      boolean toPrinter = !ECLSession.SESSION_OFF.equals(p.getProperty("printDestination"));
      boolean separate = ECLSession.SESSION_ON.equals(p.getProperty("separateFiles"));
      String name = p.getProperty(toPrinter ? "printerName" : "printFileName");
      jobError = toPrinter ? ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR_INTERV_PRINTER
            : ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR_INTERV_FILE;
      jobCount++;
      // "out.txt" becomes "out2.txt" for job 2, and "out" becomes "out2". A dot before the last
      // separator is not taken as an extension.
      if (!toPrinter && separate && name != null) {
         int dot = name.lastIndexOf('.');
         name = dot > name.lastIndexOf(java.io.File.separatorChar) ? name.substring(0, dot) + jobCount
               + name.substring(dot) : name + jobCount;
      }
      try {
         // One print file for all jobs: the session's first job starts it, the others follow on.
         job = new FileOutputStream(name, !toPrinter && !separate && jobCount > 1);
      } catch (Exception e) {
         // Undone so the next attempt reuses the same number.
         jobCount--;
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_ERROR, jobError, String.valueOf(name));
         return false;
      }
      jobName = name;
      column = 0;
      page = 1;
      newPage = false;
      // Printing, on page 1 of the destination named
      event(ECLPrintJobEvent.EHPE_PRINT_JOB_STARTED | ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_BUSY
            | ECLPrintJobEvent.EHPE_PRINT_JOB_STATUS_UPDATE, page, name);
      return true;
   }

   /** The job ends after intervTime seconds without data (0: only when the session ends). */
   private void scheduleEnd()
   {
      if (jobEnd != null)
         jobEnd.cancel();
      int seconds;
      try {
         // A missing, blank or non-numeric value is 0: no timer.
         seconds = Integer.parseInt(session.getProperties().getProperty("intervTime", "0").trim());
      } catch (NumberFormatException e) {
         seconds = 0;
      }
      if (seconds <= 0)
         return;
      if (timer == null)
         timer = new Timer("PSNVT5250P", true);
      jobEnd = new TimerTask() {
         public void run() {
            // Runs on the timer thread; endJob is synchronized with print, so a job isn't closed
            // mid-record.
            endJob();
         }
      };
      // The long multiply keeps large second counts from overflowing int.
      timer.schedule(jobEnd, seconds * 1000L);
   }

   /** Finishes the open job, if there is one. */
   public synchronized void endJob()
   {
      if (job != null) {
         closeJob();
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_COMPLETED, ECLPrintJobEvent.EHPE_PRINT_JOB_NO_CODE, "");
      }
   }

   private void closeJob()
   {
      if (jobEnd != null)
         jobEnd.cancel();
      jobEnd = null;
      try {
         // A failed close is ignored; the job is cleared either way.
         job.close();
      } catch (IOException e) {
      }
      job = null;
   }

   /**
    * A printer has no keyboard: [retryprint] prints the held record again, [cancelpjob] drops it
    * (the host is told it was not printed) and ends the open job unfinished; other keys do nothing.
    */
   protected synchronized boolean keyDown(int key, boolean immediate)
   {
      if (key == RetryPrint_Key && held != null) {
         short[] r = held;
         // Cleared before printing, so a new failure can hold it again.
         held = null;
         print(r, 0, r.length);
      } else if (key == CancelPJob_Key && (job != null || held != null)) {
         // A cancelled job is closed without the completed event.
         if (job != null)
            closeJob();
         if (held != null) {
            held = null;
            ((DS5250P) aDS).printComplete(false);
         }
         event(ECLPrintJobEvent.EHPE_PRINT_JOB_PRINTER_CANCELING, ECLPrintJobEvent.EHPE_PRINT_JOB_NO_CODE, "");
      }
      // Every key is taken, whether or not it did anything.
      return true;
   }

   private void event(int type, int code, String reason)
   {
      // Print job events go only to host print sessions.
      if (session instanceof ECLHostPrintSession)
         ((ECLHostPrintSession) session).createPrintJobEvent(session, type, code, reason);
   }
}
