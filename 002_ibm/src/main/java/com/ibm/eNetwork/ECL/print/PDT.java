package com.ibm.eNetwork.ECL.print;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A printer definition table: the control strings a printer takes for each print function, by
 * function number (e.g. 35/36 six and eight lines per inch, 38/39/41 ten, twelve and seventeen
 * characters per inch, 260 the interval time), and named parameters (DEFAULT_LPI?, DEFAULT_CPI?,
 * OVERRIDE_DEFAULTS?, linesPerInch, charsPerInch, maxLinesPerPage...). A table file (.hodpdt) is a
 * properties file: a number names a function and holds its bytes in hex ("35=1B 32"), any other
 * key is a parameter.
 */
public class PDT
{
   private final Properties table = new Properties();

   /** Reads the table from the class path (e.g. /pdfpdt/basic.hodpdt) or, failing that, a file. */
   public static PDT createPDT(String name) throws IOException
   {
      PDT pdt = new PDT();
      // A name without a leading '/' is looked up relative to this class's package. A missing file
      // throws FileNotFoundException.
      InputStream in = PDT.class.getResourceAsStream(name);
      if (in == null)
         in = new FileInputStream(name);
      // The stream is closed even when loading fails.
      try {
         pdt.table.load(in);
      } finally {
         in.close();
      }
      return pdt;
   }

   /** The control string of a print function; null if the printer has none. */
   public byte[] getCmd(int function)
   {
      String hex = table.getProperty(String.valueOf(function));
      if (hex == null)
         return null;
      // An empty entry gives an empty command, distinct from null for no entry.
      if (hex.trim().length() == 0)
         return new byte[0];
      // Bytes are separated by any whitespace: "1B 32" gives {0x1B, 0x32}. Non-hex text throws
      // NumberFormatException.
      String[] b = hex.trim().split("\\s+");
      byte[] cmd = new byte[b.length];
      for (int i = 0; i < b.length; i++)
         cmd[i] = (byte) Integer.parseInt(b[i], 16);
      return cmd;
   }

   public String getParameter(String name)
   {
      return table.getProperty(name);
   }

   /** A numeric parameter; 0 if there is none. */
   public int getIntParameter(String name)
   {
      try {
         // Missing or non-whole values give 0, e.g. "6.5".
         return Integer.parseInt(table.getProperty(name, "0").trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   public boolean getBooleanParameter(String name)
   {
      // Only "true" in any case gives true; a missing parameter gives false.
      return Boolean.valueOf(table.getProperty(name, "false").trim()).booleanValue();
   }
}
