package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSUpdate;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.Method;

/**
*
*<p>
A thread used to print the screen or the marked area through the Java
* printing facilities (PrinterJob or PrintJob).
* 
* <p> 
* 
* See Also: ScreenText.java, Screen.java, and PrintJob
*/

class PrintScreen extends HFrame implements Runnable, Printable {

    private String    className = this.getClass().getName();

    PrintJob              printJob;         // Java Print facility objects 
    Graphics              printGraphics;    // Java Print facility objects 

    private PrintScreenWork printWork = new PrintScreenWork();

    private ECLPSUpdate   psChange;         // offscreen object 

    private int           unusedInt1;
    private int           unusedInt2;
    /**
     * Always true in the code shown, so the PrintJob path is reached only if this flag is changed.
     */
    private boolean       usePrintable=true;// print through PrinterJob rather than PrintJob
    private boolean       isUNIX = false;   // boolean or running on Unix (else Win32)
    private Frame             parentFrame;
    
  // Print screen variables that are customizable 

  private  ScreenText     screenText;

  private boolean         isSkipPrintDialog;
  private String          headerLeft;
  private String          headerRight;
  private String          footerLeft;
  private String          footerRight;

  private String          font_name;
  private int             font_style;   /* font style */
  private short           printFlags;   /* flags passed to GetScreen */
  private int             imageableWidth;  /*user printable width for printing source */
  private int             imageableHeight;  /*user printable height for printing source */
  private boolean         withBorder;

  private int             topMargin;
  private int             leftMargin;
  private int             bottomMargin;
  private int             rightMargin;
  private boolean         customMargins;

  private PrinterJob          printerJob;
  private PageFormat          pageFormat;

  private ECLPS ps;

/**
* Internal class constructor. Sets a print job with an indication of border use,
* reusing the given printer job and page format.
**/

  public PrintScreen(ScreenText  text, ECLPS aPS, String inName, int inStyle, boolean wantBorder, 
                     PrinterJob job, PageFormat format, PrintScreenWork aWork)
  {
    this(text,aPS,inName,inStyle,wantBorder);
    printerJob = job;
    pageFormat = format;
    printWork = aWork;
  }

  /**
  * Class constructor. Sets a print job with an indication of border use
  * and default margins.
  */

  public PrintScreen(ScreenText  text, ECLPS aPS, String inName, int inStyle, boolean wantBorder)
  {
    screenText = text;
    ps = aPS;
    font_name = inName;
    font_style = inStyle;
    withBorder = wantBorder;
    customMargins = false;


    // Base flags for GetScreen; bits 4 and 8 are added when a border is wanted.
    printFlags = 51;
    if (wantBorder)
    {
      printFlags |= 4 | 8;
    }

    // Set default margins

    String vendor = System.getProperty("java.vendor").toLowerCase();

    // These vendors' VMs get no default margins; any other VM gets 18 points on each side.
    if (vendor.indexOf("microsoft") != -1 || vendor.indexOf("netscape") != -1)
    {
      topMargin = 0;
      leftMargin = 0;
      bottomMargin = 0;
      rightMargin = 0;
    }
    else
    {
      topMargin = 18;
      leftMargin = 18;
      bottomMargin = 18;
      rightMargin = 18;
    }
  }

  /**
  * Class constructor. Sets a print job with an indication of border use
  * and custom margins.
  * 
  */

  public PrintScreen(ScreenText  text, ECLPS aPS, String inName, int inStyle, boolean wantBorder, int aTopMargin, int aLeftMargin, int aBottomMargin, int aRightMargin)
  {
    screenText = text;
    ps = aPS;
    font_name = inName;
    font_style = inStyle;
    withBorder = wantBorder;
    customMargins = true;

    printFlags = 51;
    if (wantBorder)
    {
      printFlags |= 4 | 8;
    }

    // Set margins

    topMargin = aTopMargin;
    leftMargin = aLeftMargin;
    bottomMargin = aBottomMargin;
    rightMargin = aRightMargin;
  }

  /**
  * Processes a print request. Finds the parent frame, obtains the printing
  * privilege for the browser in use and prints the screen.
  * Also, added explicit call to gc to free up memory.
  */

  public void run()
  {
    // Frees memory before a print that can allocate large page graphics.
    System.gc();
    Thread.yield();

    // See if there is a parent frame handy if this is running as an app
    parentFrame = AWTUtil.findParentFrame(screenText.screen);
    // Nothing is printed without a parent frame, because the dialogs need an owner.
    if (parentFrame == null)
    {
      return;
    }

    String securityManager = BaseEnvironment.getUseSecurityManager();

    // Each branch asks for printing permission in the way its browser security model expects and
    // then prints the same way; a failure to get permission is only logged.
    if (securityManager.equals("IE"))
      runWithIESecurity();
    else
      runWithNSSecurity();
  }

  private void runWithIESecurity()
  {
    try
    {
      PolicyEngine.assertPermission(PermissionID.PRINTING);
    }
    catch (Throwable e1)
    {
      System.out.println("Caught Exception: " + e1);
    }

    printWithPrinterJob();
  }

  private void runWithNSSecurity()
  {
    try
    {
      // Grab privilege to allow 1.1 applet to use print job if necessary
      String securityManager = BaseEnvironment.getUseSecurityManager();
      if (securityManager.equals("NS"))
      {
        Class pm = Class.forName("netscape.security.PrivilegeManager");
        Class[] types =
        {
          "".getClass()
        }
        ;
        Method ep = pm.getMethod("enablePrivilege", types);
        Object params[] =
        {
          "UniversalPrintJobAccess"
        }
        ;
        // Reflection avoids a compile-time dependency on the Netscape class; if the class is
        // missing, the Throwable is caught and printing is still tried.
        ep.invoke(pm, params);
      }
    }
    catch (Throwable e1)
    {
      System.out.println("Caught Exception: " + e1);
    }

    printWithPrinterJob();
  }

  private void printWithPrinterJob()
  {
    if (usePrintable)
    {
      if (System.getProperty("file.separator").equals("/"))
      {
        isUNIX = true;
      }

      // Get a PrinterJob to print to the java print facility.
      boolean print = true;
      try
      {
        //
        // If this it the first time this session has tried to print
        // the get a new instance of a printer job.
        // Otherwise use the existing instance and pageFormat to preserve
        // the previous users print settings.
        //
        if (printerJob == null)
        {
          printerJob = PrinterJob.getPrinterJob();
          isSkipPrintDialog = false;
        }

        // The dialog is shown again for the first print of a session even when a skip was
        // requested.
        if (printWork.isFirstPrint())
          isSkipPrintDialog = false;

        if (pageFormat == null)
        {
          // Use the default page format, reduced by the margins

          pageFormat = printerJob.defaultPage();
          Paper currentPaper = pageFormat.getPaper();
          // The page size minus the margins, e.g. 612 - 18 - 18 = 576 points for a 612-point-wide
          // page.
          double printableWidth = currentPaper.getWidth() - leftMargin - rightMargin;
          double printableHeight = currentPaper.getHeight() - topMargin - bottomMargin;

          currentPaper.setImageableArea(leftMargin, topMargin,
                                        printableWidth,
                                        printableHeight);
          pageFormat.setPaper(currentPaper);
        }

        Book book = new Book();
        book.append(this, pageFormat);

        printerJob.setPageable(book);

        // If the print dialog was already displayed once, then there is
        // no sense in presening it again.

        if (!isSkipPrintDialog)
        {
          print = printerJob.printDialog();
          // Brings the frame back in front after the native print dialog, which can leave it
          // behind other windows.
          this.parentFrame.toFront();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }

      if (print)
      {
        // Allow the PrintScreenWork class to save off the printerJob
        printWork.setPrinterJob(printerJob);
        printWork.setFirstPrint(false);

        try
        {
          // The screen is captured only after the user confirms, so the printout matches the
          // screen at print time.
          fetchScreenChange();
          printerJob.print();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    else
    {
      // print the HOD screen object using the Java printjob
      printWithPrintJob();
    }
  }

  /**
  *
  * This is where the output is sent to the PrinterJob object from the
  * Pageable book.
  */
  public int print(Graphics pg, PageFormat pf, int pageIndex) throws PrinterException
  {

    int fontSize = 12;
    Graphics2D g2 = (Graphics2D) pg;

    imageableWidth = (int) pf.getImageableWidth();
    imageableHeight = (int) pf.getImageableHeight();

    // Set up the scaled font based on the iPageWidth and height.
    if (imageableWidth !=0 && imageableHeight !=0)
    {
      // Leaves 30 points spare on Unix for the 15-point offset used when marked areas are
      // translated.
      if (isUNIX && (imageableHeight > 100) )
      {
        imageableHeight -= 30;
      }

      // The first size fits the whole area; when there are header or footer rows, the size is
      // worked out again with hrow*fontSize and frow*fontSize points taken off.
      fontSize = screenText.getFontSize(imageableWidth,imageableHeight, true, font_name);
      // Now deal with header/footer.
      int hrow = printWork.getRows(headerLeft);
      int frow = printWork.getRows(footerLeft); 

      if (hrow != 0 || frow !=0)
      {
        fontSize = screenText.getFontSize(imageableWidth,
                     imageableHeight-(hrow*fontSize)-(frow*fontSize),
                     true, font_name);
      }
    }

    g2.setFont(new Font(font_name, font_style, fontSize)); 

    int transX = (int) pf.getImageableX();
    int transY = (int) pf.getImageableY();

    // Add the header area
    g2.translate(transX, printWork.printHeaderFooter(headerLeft, footerLeft, headerRight,
                                     footerRight, pf, g2, pageIndex));

    // If any region of the screen is selected, set the imageable to the area and 
    // translate to it.

    if (screenText.screen.isMarkedAreaPrintingEnabled())
    {
      Insets marks = screenText.getSelected(false, true);
      if (marks != null)
      {
        // Translate to this region and print. 
        Dimension fntSize = screenText.getFontSize(g2); 
        // Marks are 1-based cells, e.g. left=3 with an 8-pixel cell gives tX=16; translating by
        // -tX moves that cell to the origin and setClip keeps only the marked cells.
        int tX = (fntSize.width * (marks.left-1));
        int tY = (fntSize.height * (marks.top-1));
		int clipWidth = fntSize.width * (marks.right - marks.left + 1);
		int clipHeight = fntSize.height * (marks.bottom - marks.top + 1);
		// With a border, the clip grows by one pixel and starts one pixel higher so the border
		// lines are not cut off.
		if (withBorder) {
			clipWidth++;
			tY--;
			clipHeight++;
		}
        g2.translate(-tX + (isUNIX ? 15 : 0), -tY + (isUNIX ? 15 : 0));
        g2.setClip(tX,tY,clipWidth, clipHeight);
      }
    }

    screenText.updateOffScreen(psChange, g2, true);

    // The book holds one page, so every index asked for is reported as existing.
    return Printable.PAGE_EXISTS;
  }


  /**
  * Sets the left and right header strings.
  * 
  */

  public void setHeader(String left, String right)
  {
    headerLeft = left;
    headerRight = right;
  }

  /**
  * Sets the left and right footer strings.
  * 
  */
  public void setFooter(String left, String right)
  {
    footerLeft = left;
    footerRight = right;
  }

  public void setSkipPrintDialog(boolean value)
  {
    isSkipPrintDialog = value;
  }



  private String [] changeText(String inputString, int max) {
    return printWork.changeText(inputString, max);
  }

  /**
  *  Retrieves the current presentation space contents to be printed.
  */

  private void fetchScreenChange()
  {
    try
    {
      // Reads the whole presentation space, from position 1 to GetSize(), with the border and
      // print flags.
      psChange = ps.GetScreen(1, ps.GetSize(), printFlags);
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
  * Function that prints to the Java print facility using the PrintJob object.
  * 
  */
  private void printWithPrintJob()
  {
    // Retrieve offscreen changes.

    fetchScreenChange();

    try
    {
      printJob = getToolkit().getPrintJob(parentFrame,
                                          screenText.screen.env.nls("KEY_PRINT_SCREEN"), null);
    }
    catch (Exception e)
    {
      // Send generic message alerting user
      HODDialog hdlg = new HODDialog(screenText.screen.env.RASMsg("HOD0009",
                                     screenText.screen.env.nls("KEY_PRINT_SCREEN")), parentFrame);
      hdlg.addButton(new HButton(screenText.screen.env.nls("KEY_OK")));
      hdlg.setTitle(screenText.screen.env.nls("KEY_PRINT_SCREEN"));
      hdlg.pack();
      AWTUtil.center(hdlg, parentFrame);
      hdlg.show();

      // Now print out the call stack to the console so the cause can be seen.
      e.printStackTrace();
      return;
    }

    if (printJob == null)
    {
      return;
    }
    printGraphics = printJob.getGraphics();
    if (printGraphics == null)
      return;
    if (System.getProperty("file.separator").equals("/"))
    {
      isUNIX = true;
    }

    Dimension dim = printJob.getPageDimension();

    int fontSize = 12;
    imageableWidth = dim.width;
    imageableHeight = dim.height;

    // Set up the scaled font based on the iPageWidth and height.
    if (imageableWidth !=0 && imageableHeight !=0)
    {
      // On Unix, 30 points are taken off so the content fits after the later 15-point translate.
      if (isUNIX)
      {
        if (imageableWidth > 100)
        {
          imageableWidth -= 30;
        }

        if (imageableHeight > 100)
        {
          imageableHeight -= 30;
        }
      }
      else
      {
        if (!customMargins)
        {
          // Set the font size for the document 
          String vendor = System.getProperty("java.vendor").toLowerCase();

          if (vendor.indexOf("netscape") != -1)
          {
            // Netscape VMs lose a fixed 36 points; other VMs lose the margins, but only when the
            // page is bigger than them.
            if (imageableWidth > 36)
            {
              imageableWidth -= 36;
            }
            if (imageableHeight > 36)
            {
              imageableHeight -= 36;
            }
          }
          else
          {
            if (imageableWidth > leftMargin + rightMargin)
            {
              imageableWidth -= (leftMargin + rightMargin);
            }
            if (imageableHeight > topMargin + bottomMargin)
            {
              imageableHeight -= (topMargin + bottomMargin);
            }
          }
        }
        else
        {
          // Custom margins are subtracted without a size check, so large margins can make the area
          // zero or negative.
          imageableWidth -= (leftMargin + rightMargin);
          imageableHeight -= (topMargin + bottomMargin);
        }

      }

      // On 792x612 landscape pages, the width is reduced by one point for 132-column screens
      // before the font size is chosen.
      if ((imageableWidth == 792) && (imageableHeight == 612))
      {
        if (screenText.getColumns() == 132)
          imageableWidth--;
      }

      fontSize = screenText.getFontSize(imageableWidth, imageableHeight, true, font_name);
    }

    // Create the font.

    Font font = new Font(font_name, font_style, fontSize);
    printGraphics.setFont(font);

    // Translate so they came get a little border on UNIX platform
    if (isUNIX)
    {
      // On Unix the fixed 15-point offset replaces the margins.
      printGraphics.translate(15, 15);
    }
    else
    {
      printGraphics.translate(leftMargin, topMargin);
    }

    // Once all the information is filled in, then through it to
    // ScreenText to do the work. REMEMBER: The update can now take
    // any valid graphics object to as its target. Therefore, the
    // graphics object need not be that of the screen nor an offscreen image.

    // If any region of the screen is selected, set the imageable to the area and 
    // translate to it. And do the work with a translated page. If whole page is selected 
    // just do the work with image area.

    if (screenText.screen.isMarkedAreaPrintingEnabled())
    {
      Insets marks = screenText.getSelected(false, true);
      if (marks != null)
      {
        // Translate to this region and print. 
        Dimension fntSize = screenText.getFontSize(printGraphics); 
        int tX = (fntSize.width * (marks.left-1));
        int tY = (fntSize.height * (marks.top-1));
		int clipWidth = fntSize.width * (marks.right - marks.left + 1);
		int clipHeight = fntSize.height * (marks.bottom - marks.top + 1);
		if (withBorder) {
			clipWidth++;
			tY--;
			clipHeight++;
		}
        printGraphics.translate(-tX + (isUNIX ? 15 : 0), -tY + (isUNIX ? 15 : 0));
        printGraphics.setClip(tX,tY,clipWidth, clipHeight);
      }
    }
    screenText.updateOffScreen(psChange, printGraphics, true);

    // Call dispose and end on both the graphics and print job.
    if (printGraphics != null)
      printGraphics.dispose();
    if (printJob != null)
    {
      printJob.end();
    }
  }
}
