package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

/**
 This class provides the print screen functions of the Terminal interface
 */
public class PrintScreenWork implements Printable
   {
   private PrinterJob printerJob;
   private PageFormat pageFormat;
   private Properties properties;
   private Paper paper;
   private boolean isFirstPrint = true;


   /**
    This method prints the ScreenText on a separate thread.

    @param text ScreenText
    @param eclps ECLPS
    @param sessionID  Session ID
    @param li_emap Print option passed on to PrintScreen.
    @param printAll  If this is for print all, display the printer dialog only at the 1st print
    */
   public void printScreen(ScreenText text, ECLPS eclps, String sessionID, int li_emap, boolean printAll)
      {
      // The format is built lazily. The PrinterJob handed to PrintScreen may still be null,
      // because setPageFormat drops any job it creates for itself.
      if (pageFormat == null)
         setPageFormat();

      PrintScreen printScreen =
                   new PrintScreen(text, eclps, sessionID, li_emap, printAll, printerJob, pageFormat, this);
      printScreen.setHeader(text.screen.getHeaderText(), text.screen.getHeaderPlace());
      printScreen.setFooter(text.screen.getFooterText(), text.screen.getFooterPlace());
      printScreen.setSkipPrintDialog(text.screen.isSkipPrintDialog());
      // Each call starts a new thread that shares this object's PrinterJob and PageFormat.
      Thread loadThread = new Thread(printScreen);
      loadThread.start();
      }


   /**
    This method is used to set the isFirstPrint flag.
    @param flag boolean, Tells whether this is the first print or not.
    */
   public void setFirstPrint(boolean flag)
      {
      isFirstPrint = flag;
      }


   /**
    This method is used to get boolean, returns whether this is the first print.
    @return boolean Returns whether this is the first print.
    */
   public boolean isFirstPrint()
      {
      return(isFirstPrint);
      }


   /**
    This method is used to set the configuration properties.
    @param properties Properties object.
    */
   public void setConfigProperties(Properties properties)
      {
      this.properties = properties;
      }


   /**
    This method is used to set a PrinterJob object.
    @param printerJob PrinterJob object.
    */
   public void setPrinterJob(PrinterJob printerJob)
      {
      this.printerJob = printerJob;
      }


   /**
    This method is used to set a PrinterJob object.
    @param printerJob PrinterJob object.
    */
   public void setPrinterJob(Object printerJob)
      {
      try
         {
         // A non-PrinterJob argument throws ClassCastException, which is swallowed, so the
         // previous job is kept.
         this.printerJob = (PrinterJob)printerJob;
         }
      catch (Exception excp)
         {
         }
      }


   /**
    This method is used to get a PrinterJob object.
    @return PrinterJob The PrinterJob object.
    */
   public PrinterJob getPrinterJob()
      {
      return(printerJob);
      }


   /**
    This method is used to set a PageFormat object.
    @param pageFormat PageFormat object.
    */
   public void setPageFormat(PageFormat pageFormat)
      {
      this.pageFormat = pageFormat;
      }


   /**
    This method is used to set a PageFormat object.
    @param pageFormat PageFormat object.
    */
   public void setPageFormat(Object pageFormat)
      {
      try
         {
         // As with the PrinterJob setter, a wrong type leaves the current format unchanged.
         this.pageFormat = (PageFormat)pageFormat;
         }
      catch (Exception excp)
         {
         }
      }


   /**
    This method is used to get a PageFormat object.
    @return PageFormat PageFormat object.
    */
   public PageFormat getPageFormat()
      {
      return(pageFormat);
      }


   /**
    This method is used to show the printer dialog.
    */
   public void showPrinterDialog()
      {
      try
         {
         // Get the PrinterJob object and PageFormat object.
         if (printerJob == null)
            printerJob = PrinterJob.getPrinterJob();
         // A format made only for this dialog is thrown away afterwards, so a later page setup
         // rebuilds it from the saved properties.
         boolean temporaryPageFormat = false;
         if (pageFormat == null)
            {
            temporaryPageFormat = true;
            setPageFormat();
            }

         // Set the Book object which contains the print screen pages.
         Book book = new Book();
         book.append(this, pageFormat);
         printerJob.setPageable(book);

         // Show the Printer Dialog.
         if (printerJob.printDialog())
            if (isFirstPrint())
               setFirstPrint(false);

         if (temporaryPageFormat)
            pageFormat = null;
         }
      catch (Exception excp)
         {
         excp.printStackTrace();
         return;
         }
      }


   /**
    This method is used to set the PageFormat.
    */
   private void setPageFormat()
      {
      int top;
      int left;
      int bottom;
      int right;

      // The default is an 18-point margin on every side. For example, a 612 x 792 page gives a 576
      // x 756 imageable area. For these two vendors the margin is zero.
      String vendor = System.getProperty("java.vendor").toLowerCase();
      if ( (vendor.indexOf("microsoft") == -1) &&
          (vendor.indexOf("netscape") == -1))
         {
         top = 18;
         left = 18;
         bottom = 18;
         right = 18;
         }
      else
         {
         top = 0;
         left = 0;
         bottom = 0;
         right = 0;
         }

      boolean newJob = false;
      if (printerJob == null)
         {
         newJob = true;
         printerJob = PrinterJob.getPrinterJob();
         }
      if (pageFormat == null)
         {
         pageFormat = printerJob.defaultPage();

         paper = pageFormat.getPaper();
         double length = paper.getWidth() - left - right;
         double width = paper.getHeight() - top - bottom;
         // The arguments are x, y, width, height. All four margins are equal, so passing top
         // before left gives the same result.
         paper.setImageableArea(top, left, length, width);
         pageFormat.setPaper(paper);

         // Saved user selections override the default page and margins just set.
         if (properties != null)
            {
            // Use user selections for the current session.
            loadPageFormat();
            }

         pageFormat.setPaper(paper);
         }
      // A job created here exists only to obtain defaultPage, so it is dropped and the field is
      // left as it was.
      if (newJob)
         printerJob = null;
      }


   /**
    This method is used to print a page.
    @param graphics Graphics
    @param pageFormat PageFormat
    @param pageIndex The page index.
    @return int The printing code.
    @exception PrinterException
    */
   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
      throws PrinterException
      {
      // Always reports a page and draws nothing. It fills the one-page Book that lets the printer
      // dialog open.
      return(PAGE_EXISTS);
      }


   /**
    This method is used to show the page setup dialog.
    @param properties Properties describing the user's selections.
    */
   public void printScreenSetupPage(Properties properties)
      {
      this.properties = properties;
      showPageSetupDialog();
      }


   /**
    This method is used to show the page setup dialog.
    @param config Config object.
    */
   public void printScreenSetupPage(Config config)
      {
      // Get properties which contains the user's selections
      properties = config.get("Terminal");
      // The showPageSetupDialog call saves into properties on success. The save here also runs
      // after a failure, so the Config always gets the current format back.
      showPageSetupDialog();

      // Store the user selections to the Config file
      savePageFormat();
      config.put("Terminal", properties);
      }


   private void showPageSetupDialog()
      {
      try
         {
         if (printerJob == null)
            printerJob = PrinterJob.getPrinterJob();
         if (pageFormat == null)
            setPageFormat();
         // pageDialog returns the format unchanged when the user cancels, so the values saved next
         // are still valid.
         pageFormat = printerJob.pageDialog(pageFormat);
         }
      catch (Exception excp)
         {
         excp.printStackTrace();

         return;
         }

      // Store the user selections in the properties
      savePageFormat();
      }


   /**
    This method is used to show the print screen options.
    @param config Config object.
    @param env    Environment object.
    @param frame  Frame.
    @param terminal Terminal object.
    */
   public void printScreenSetupOptions(Config config, Environment env, Frame frame, Terminal terminal)
      {
      PrintScreenOptions printScreenOptions =
               new PrintScreenOptions(env, config, frame, true, true, this);
      printScreenOptions.setTerminal(terminal);
      printScreenOptions.show();
      }


   /**
    This method is used to show the print screen options.
    @param properties Properties object.
    @param env Environment object.
    @param frame Frame object.
    @param terminal Terminal object.
    */
   public void printScreenSetupOptions(Properties properties, Environment env, Frame frame,
      Terminal terminal)
      {
      PrintScreenOptions printScreenOptions =
               new PrintScreenOptions(env, properties, frame, true, true, this);
      printScreenOptions.setTerminal(terminal);
      printScreenOptions.show();
      }


   // Save the user's selections.
   private void savePageFormat()
      {
      // Page Setup options.
      putDouble("PrtScrnPageOrientation", pageFormat.getOrientation());

      // Page Setup options.
      Paper paper = pageFormat.getPaper();
      // Paper sizes are in portrait terms, but the imageable values below come from the PageFormat
      // and follow its orientation. loadPageFormat swaps them back.
      putDouble("PrtScrnPageHeight", paper.getHeight());
      putDouble("PrtScrnPageWidth", paper.getWidth());
      putDouble("PrtScrnPageImagableX", pageFormat.getImageableX());
      putDouble("PrtScrnPageImagableY", pageFormat.getImageableY());
      putDouble("PrtScrnPageImagableHeight", pageFormat.getImageableHeight());
      putDouble("PrtScrnPageImagableWidth",  pageFormat.getImageableWidth());
      }


   // Load PageFormat set by the user.
   private void loadPageFormat()
      {
      // Page Setup options.
      pageFormat.setOrientation((int)getDouble("PrtScrnPageOrientation", pageFormat.getOrientation()));

      // The PageFormat returns a copy of its Paper, so this copy is changed here and set back by
      // setPageFormat afterwards.
      paper = pageFormat.getPaper();
      paper.setSize(getDouble("PrtScrnPageWidth", paper.getWidth()),
                    getDouble("PrtScrnPageHeight",paper.getHeight()));

      double imagableWidth = getDouble("PrtScrnPageImagableWidth",
                                        pageFormat.getImageableWidth());
      double imagableHeight = getDouble("PrtScrnPageImagableHeight",
                                         pageFormat.getImageableHeight());
      // The imageable width and height were saved in the orientation of the page. The Paper needs
      // portrait values, so in landscape a saved 756 x 576 is restored as 576 x 756.
      if (pageFormat.getOrientation() != PageFormat.PORTRAIT)
         {
         // Swap values.
         double wk = imagableWidth;
         imagableWidth = imagableHeight;
         imagableHeight= wk;
         }

      paper.setImageableArea(getDouble("PrtScrnPageImagableX", pageFormat.getImageableX()),
                             getDouble("PrtScrnPageImagableY", pageFormat.getImageableY()),
                             imagableWidth, imagableHeight);
      }


   private void putDouble(String key, double value)
      {
      // Values are kept as strings in double form, for example orientation 1 is stored as "1.0".
      // loadPageFormat casts it back to an int.
      properties.put(key, String.valueOf(value));
      }


   private double getDouble(String key, double defval)
      {
      String temp = (String)properties.get(key);
      if (temp == null)
         return(defval);
      // A value that is not a number throws NumberFormatException; only a missing key falls back
      // to the default.
      return(Double.valueOf(temp).doubleValue());
      }


   /**
    This method is used to print Header and Footer.
    @param header The header.
    @param footer The footer.
    @param headerPlace Header place.
    @param footerPlace Footer place.
    @param pageFormat PageFormat object.
    @param graphics Graphics object.
    @param pageIndex The page index.
    @return int The y position below the header.
    */
   public int printHeaderFooter(String header, String footer, String headerPlace, String footerPlace,
                                 PageFormat pageFormat, Graphics graphics, int pageIndex)
      {
      int headerDeltaY;
      int left = (int)pageFormat.getImageableX();
      int y = (int)pageFormat.getImageableY();
      FontMetrics fontMetrics = graphics.getFontMetrics();
      int cellWidth = fontMetrics.charWidth(' ');
      int rowHeight = fontMetrics.getHeight();
      int charHeight = fontMetrics.getAscent() ;

      // Print Header.
      if ( (header != null) && (header.length() != 0))
         {
         // Change Header.
         String headerLine[] = changeText(header, pageIndex);

         // Draw the String
         for (int i=0; i<headerLine.length; i++)
            {
            int x = alignedX(left, (int)pageFormat.getImageableWidth(),
                             headerLine[i], fontMetrics, headerPlace);
            drawLine(graphics, headerLine[i], x, y + rowHeight, fontMetrics);
            y += rowHeight;
            }
         // Each header line is drawn with its baseline one row below y. For example, with
         // imageable Y 18, row height 14, ascent 11 and two lines: y reaches 46, and 46 + 14 - 11
         // = 49 is returned for the body.
         headerDeltaY = y + rowHeight - charHeight;
         y = headerDeltaY;
         }

      // Print Footer.
      if ( (footer != null) && (footer.length() != 0))
         {
         // Change Footer.
         String footerLine[] = changeText(footer, pageIndex);

         // Draw the String
         for (int i=0; i<footerLine.length; i++)
            {
            // Footer lines are stacked up from the bottom of the imageable area, so the last
            // line's baseline is one row above it. With a bottom of 774, two lines and a row
            // height of 14, the baselines are 746 and 760.
            int footerY = (int)pageFormat.getImageableY() +
                (int)pageFormat.getImageableHeight() - rowHeight * (footerLine.length - i);
            int x = alignedX(left, (int)pageFormat.getImageableWidth(),
                             footerLine[i], fontMetrics, footerPlace);
            drawLine(graphics, footerLine[i], x, footerY, fontMetrics);
            }
         }

      // Without a header the imageable Y is returned unchanged; the footer never moves it.
      return(y);
      }


   /**
    This method is used to get the number of rows of the input string.
    @param string The orginal string.
    @return int Number of rows of the input string.
    */
   public int getRows(String string)
      {
      if (string == null)
         return(0);
      // One row plus one per "&n" or "&N". This must match the row split in changeText, which
      // sizes its array from this count.
      int rows = 1;
      int p = string.length();

      for (int i=0; i<p; i++)
         {
         char c = string.charAt(i);
         if (c != '&')
            continue;

         c = (++i < p) ? string.charAt(i) : 0;

         // Check Display Mode.
         if ( (c == 'n') || (c == 'N'))
            rows++;
         }

      return(rows);
      }


   /**
    This method is used to change the string.
    @param string The orginal string.
    @param pageIndex Page index.
    @return String The changed string.
    */
   public String[] changeText(String string, int pageIndex)
      {
      if (string == null)
         return(null);

      StringBuffer buffer = new StringBuffer();
      int p = string.length();
      // One slot per row, so the n index stays within bounds as long as both methods treat "&n"
      // the same way.
      String changedText[] = new String[getRows(string)];
      int n = 0;

      // Check Header length
      for (int i=0; i<p; i++)
         {
         char c = string.charAt(i);
         if (c != '&')
            {
            // Store the character.
            buffer.append(string.charAt(i));
            continue;
            }

         // Check Header title
         c = (++i < p) ? string.charAt(i) : 0;
         if ( (c == 'd') || (c == 'D'))
            {
            buffer.append(getDate(false));
            continue;
            }
         if ( (c == 't') || (c == 'T'))
            {
            buffer.append(getDate(true));
            continue;
            }
         if ( (c == 'p') || (c == 'P'))
            {
            // Modify pageIndex.
            buffer.append(String.valueOf(pageIndex + 1));
            continue;
            }
         if ( (c == 'n') || (c == 'N'))
            {
            String line = new String(buffer);
            // Each row is trimmed, so spaces around a code such as "&n" do not change the
            // alignment.
            line = line.trim();
            changedText[n++] = line;
            buffer = new StringBuffer();
            continue;
            }

         // Any other character after '&' is replaced by a single '&'.
         buffer.append('&');
         }


      String line = new String(buffer);
      line = line.trim();
      changedText[n] = line;

      return(changedText);
      }


   /**
    This method is used to get the date or the time.
    @param withTime If true, return the current time instead of the date.
    @return String Current date or time.
    */
   private String getDate(boolean withTime)
      {
      DateFormat format;

      if (!withTime)
         format = DateFormat.getDateInstance(DateFormat.MEDIUM);
      else
         format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
      return(format.format(new Date()));
      }


   /*
   Returns the x position of the string within the given width for the
   requested placement; centered when no placement is given.
   */
   private int alignedX(int left, int width, String string, FontMetrics fontMetrics, String place)
      {
      // The width is summed per character so that it matches how drawLine moves along the line.
      int stringWidth = 0;
      for (int i=0; i<string.length(); i++)
         stringWidth += fontMetrics.charWidth(string.charAt(i));

      // Too wide to align; start at the left margin.
      if (stringWidth >= width)
         return(left);
      if (place == null)
         return(left + width/2 - stringWidth/2);
      if (place.compareTo("PrtScrnPlaceLeft") == 0)
         return(left);
      if (place.compareTo("PrtScrnPlaceCenter") == 0)
         return(left + width/2 - stringWidth/2);
      if (place.compareTo("PrtScrnPlaceRight") == 0)
         return(left + width - stringWidth);
      return(left);
      }


   /*
   Draws the string one character at a time; a Thai character is drawn
   together with the diacritics that follow it.
   */
   private void drawLine(Graphics graphics, String string, int x, int y, FontMetrics fontMetrics)
      {
      int index;
      char c;
      if ((graphics == null) || (string == null) || (string.length() == 0))
         return ;

      int p = string.length();
      int x1 = 0;
      for (int i=0; i<p; i++)
         {
         if (CodePage.isThaiUnicode(string.charAt(i))) {
            if (i < p-1)
               c = string.charAt(i+1);
            else c = 0;
            index = i;
            // Each following diacritic or 0x0e33 character is joined to the base. A value of 0
            // marks the end of the string and stops the loop.
            while(i < p && (CodePage.isThaiDiacritic(c) || c==0x0e33)) {
               i++;
               if (i < p-1)
                  c = string.charAt(i+1);
               else c = 0;
            } /* end while */
            if (i > index) { /* diacritic(s) and base are found */
               // The base and its marks are drawn as one string, so they combine. The position
               // then moves on only by the base character's width.
               graphics.drawString(string.substring(index,i+1),x +x1, y);
               x1 += fontMetrics.charWidth(string.charAt(index));
            }
            else  {/* no diacritic is found, print 1 non-diacritic
                      char only */
               graphics.drawString(String.valueOf(string.charAt(i)),x + x1, y);
               x1 += fontMetrics.charWidth(string.charAt(i));
            }
         } /* end if it's a Thai character */
         else  {/* non-Thai char */
            graphics.drawString(String.valueOf(string.charAt(i)),x + x1, y);
            x1 += fontMetrics.charWidth(string.charAt(i));
         }
      } /* end for loop */
      }

   }
