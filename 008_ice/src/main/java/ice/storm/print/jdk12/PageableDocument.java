package ice.storm.print.jdk12;

import ice.storm.StormPrinter;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/**
 * Prints the pages of a StormPrinter through a JDK 1.2 PrinterJob.
 */
public class PageableDocument
{
  StormPrinter stormPrinter;
  PageFormat pageFormat;
  private String documentName="StormPrinter";
  private boolean showPrintDialog=false;
  private boolean showPageDialog=false;

  public PageableDocument(StormPrinter stormPrinter)
  {
    this.stormPrinter=stormPrinter;
    pageFormat=PageFormatConverter.getPageFormat(stormPrinter.getStormPageFormat());
  }

  /**
   * Set the StormPrinter for this object.
   */
  public void setStormPrinter(StormPrinter stormPrinter)
  {
    this.stormPrinter=stormPrinter;
    pageFormat=PageFormatConverter.getPageFormat(stormPrinter.getStormPageFormat());
  }

  /**
   * True if the Java Printer Dialog should be shown.
   */
  public void setPrintDialogVisible(boolean visible)
  {
    showPrintDialog=visible;
  }

  /**
   * True if the Java Page Dialog should be shown.
   */
  public void setPageDialogVisible(boolean visible)
  {
    this.showPageDialog=visible;
  }
  
  public String getDocumentName()
  {
    return documentName;
  }

  public void setDocumentName(String name)
  {
    documentName=name;
  }

  /**
   * Print all pages.
   */
  public void print()
  {
    // With zero pages end is -1, so the range check below throws IndexOutOfBoundsException.
    print(0,stormPrinter.getPageCount()-1);
  }

  /**
   * Print a specified range of pages
   */
  public void print(int start, int end)
  {
    PrinterJob printerJob=PrinterJob.getPrinterJob();
    printerJob.setJobName(documentName);
    if(showPageDialog) {
      // The dialog starts from the current PageFormat; on cancel it returns that same format.
      pageFormat=printerJob.pageDialog(pageFormat);
      // A new format can change the page count, so end is reset to the last page; start is kept.
      stormPrinter.setStormPageFormat(PageFormatConverter.getStormPageFormat(pageFormat));
      // Ensure a full document print if the page dialog has been used to change
      // the page settings
      end=stormPrinter.getPageCount()-1;
    }
    // Do a range check before creating the book
    if(end>stormPrinter.getPageCount()-1 || start<0 || end<start) {
        throw new IndexOutOfBoundsException("start "+start+" end "+end);
    }
    Book book=new Book();
    for(int i=start; i<=end; i++) {
      book.append(new PrintablePage(stormPrinter, i),pageFormat);
    }
    printerJob.setPageable(book);
    try{
      // does whatever was requested
      if(showPrintDialog) {
        // A cancelled print dialog returns false and nothing is printed.
        if(printerJob.printDialog()) {
          printerJob.print();
        }
      } else {
        printerJob.print();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
