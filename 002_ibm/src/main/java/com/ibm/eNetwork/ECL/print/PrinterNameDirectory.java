package com.ibm.eNetwork.ECL.print;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The printer definition tables installed: one entry per table file (*.hodpdt), its message key
 * KEY_PDT_<name> mapped to the table's path (/pdfpdt/<file> for the pdfpdt folder on the class
 * path). The part of the name after its last '_' tells the table's language: dbcs, japan, korea,
 * china, taiwan (all DBCS), thai, vtarabic, vthebrew; other tables are SBCS.
 */
public class PrinterNameDirectory
{
   private static final Hashtable directories = new Hashtable();
   private final Properties printerNames = new Properties();

   /**
    * The tables in folder dir ("" for the pdfpdt folder on the class path), read once and then
    * shared; reread says to read the folder again.
    */
   public static synchronized PrinterNameDirectory createPrinterNameDirectory(boolean reread, String dir)
   {
      // Keyed by the folder string as given, so "" and a path spelled out to the same folder are
      // kept as two entries. Synchronized, so two callers can't both build one folder's table.
      PrinterNameDirectory d = (PrinterNameDirectory) directories.get(dir);
      if (d == null || reread) {
         d = new PrinterNameDirectory(dir);
         directories.put(dir, d);
      }
      return d;
   }

   private PrinterNameDirectory(String dir)
   {
      String prefix = dir;
      File folder = new File(dir);
      if (dir.length() == 0) {
         prefix = "/pdfpdt";
         URL url = PrinterNameDirectory.class.getResource("/pdfpdt");
         // Only a plain class-path directory gives a "file" URL. Inside a jar the URL is not
         // "file", folder stays null and the directory is empty.
         folder = (url != null && "file".equals(url.getProtocol())) ? new File(url.getPath()) : null;
      }
      String[] files = folder == null ? null : folder.list();
      for (int i = 0; files != null && i < files.length; i++) {
         // 7 is the length of ".hodpdt": a file "a_japan.hodpdt" gets the key KEY_PDT_a_japan.
         if (files[i].endsWith(".hodpdt"))
            printerNames.put("KEY_PDT_" + files[i].substring(0, files[i].length() - 7), prefix + "/" + files[i]);
      }
   }

   /** Message key of each table to its path. */
   public Properties getPrinterNameProperties()
   {
      return printerNames;
   }

   private static String language(String key)
   {
      // With no '_', lastIndexOf gives -1 and the whole key is the language. The case is ignored,
      // so "_Japan" reads as "japan".
      return key.substring(key.lastIndexOf('_') + 1).toLowerCase();
   }

   public boolean isDBCS(String key)
   {
      String l = language(key);
      return l.equals("dbcs") || l.equals("japan") || l.equals("korea") || l.equals("china") || l.equals("taiwan");
   }

   public boolean isThai(String key) { return language(key).equals("thai"); }
   public boolean isJapan(String key) { return language(key).equals("japan"); }
   public boolean isKorea(String key) { return language(key).equals("korea"); }
   public boolean isChina(String key) { return language(key).equals("china"); }
   public boolean isTaiwan(String key) { return language(key).equals("taiwan"); }
   public boolean isVTArabic(String key) { return language(key).equals("vtarabic"); }
   public boolean isVTHebrew(String key) { return language(key).equals("vthebrew"); }
}
