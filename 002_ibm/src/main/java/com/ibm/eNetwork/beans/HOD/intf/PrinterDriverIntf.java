package com.ibm.eNetwork.beans.HOD.intf;

import com.ibm.eNetwork.ECL.ECLPS;

import java.util.Hashtable;
import java.util.Properties;

/**
 * A printer driver that macros print screen text through: it is opened, takes a whole
 * presentation space or a rectangle of it, and is closed; results are 0 success, 1 not
 * processed, -1 internal error.
 */
public interface PrinterDriverIntf
{
   public void setSessionType(String sessionType);

   public void setSessionLUType(int sessionLUType);

   public void setProperties(Properties properties);

   public Properties getProperties();

   /**
    * Prints the part of ps given by row, col, height and width; the result code is 0, 1 or -1, as
    * above.
    */
   public int writePrinter(ECLPS ps, int row, int col, int height, int width) throws Exception;

   public int writePrinter(ECLPS ps) throws Exception;

   /**
    * Opens the printer; writePrinter comes after this, and closePrinter ends the job.
    */
   public boolean openPrinter() throws Exception;

   public int closePrinter();

   public Properties createDefaultPrinterDriverProperties();

   public Hashtable createPrinterPropertiesTypesAndDefaults();
}
