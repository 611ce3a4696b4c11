package com.ibm.eNetwork.HOD.common;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;

//
// This class is created to support all file-based IO operations
// required by the other File____ classes. It handles all security-
// related considerations. The user passes in a FileIOInterface
// object to handle the actual conversion of the object being
// loaded/saved to/from ASCII format. However, the user does not
// manage the actual streams associated with the file.
//
// There is no limit placed on the length of lines, the number
// of lines, or the number of characters on each line.
//
// Reading a file in is easy:
//
//   1.  Instantiate the object implementing FileIOInterface and FileIOSupport
//   2.  Call load() on the FileIOSupport object
//   3.  Interact with the object implementing FileIOInterface as usual.
///
// Saving a file is also easy:
//
//   1.  Instantiate the object implementing FileIOInterface and FileIOSupport
//   2.  Interact with the object implementing FileIOInterface as usual.
//   3.  Call save() on the FileIOSupport object.
//
public class FileIOSupport
{

// private instance data
  // The IO routines need accesss to the file I/O operations for the associated
  // object (loading plugs extracted data in, and the save() operation
  // requires a pointer to the object to save).
  private FileIOInterface fileIO;

  // So I can specify a local file name...
  private String fileName;
  // If not local, here is where I can get the file.
  private URL url;

  // UTF8 by default
  private String encoding = "UTF8";

  public FileIOSupport(FileIOInterface fioi, String filename)
  {
    fileIO = fioi;
    fileName = filename;
  }

  public FileIOSupport(FileIOInterface fioi, URL anURL)
  {
    fileIO = fioi;
    url = anURL;
  }

  //
  // This function takes the input string parameter, and returns
  // all characters in an encoded format suitable for saving to ASCII
  // files. This function considers all of Java's escape sequences
  // and encodes them in the form '\' + char.
  //
  public static String encode(String s)
  {

    // Capacity doubles the input length because each escapable character grows from one char to
    // two, so no reallocation is needed even in the worst case.
    StringBuffer sb = new StringBuffer(s.length() * 2);
    char ca[] = s.toCharArray();

    for (int i = 0; i < ca.length; i++) {
      switch (ca[i]) {
      // Only backspace, tab, newline, carriage return and backslash are escaped. Encoding the
      // backslash itself keeps decode() from reading a literal "\n" in the data as a newline.
      case 8: sb.append("\\b"); break;
      case 9: sb.append("\\t"); break;
      // Newline and carriage return must be escaped because readers split the text into lines on
      // the line delimiter. A raw one inside a value would split a record in two.
      case 10: sb.append("\\n"); break;
      case 13: sb.append("\\r"); break;
      case 92: sb.append("\\\\"); break;
      default:
        sb.append(ca[i]);
      }
    }

    return sb.toString();

  }

  //
  // This function is a pretty specialized one. It takes an input string
  // and converts all escape sequences (\?) where ? is a Java-recognized
  // escape sequence, and converts to the appropriate escape character.
  //
  public static String decode(String s)
  {

    return decode(s, false);

  }

  //
  // This function is a pretty specialized one. It takes an input string
  // and converts all escape sequences (\?) where ? is a Java-recognized
  // escape sequence, and converts to the appropriate escape character.
  //
  // Additionally, this function handles UNICODE characters that came from
  // Properties files. They are stored with 4 hex characters specifying
  // the Unicode value of the character.
  //
  public static String decode(String s, boolean convertUnicode)
  {

    StringBuffer sb = new StringBuffer(s.length());
    char ca[] = s.toCharArray();
    char c;

    for (int i = 0; i < ca.length; i++) {
      c = ca[i];
      if (c == '\\') {
        // A trailing lone backslash leaves c as '\\' when the index runs off the end. That case
        // appends a single backslash, so "ab\" decodes to "ab\".
        try { c = ca[++i]; } catch (ArrayIndexOutOfBoundsException e) {}
        switch (c) {
        case 'b': sb.append("\b"); break;
        case 't': sb.append("\t"); break;
        case 'n': sb.append("\n"); break;
        case 'r': sb.append("\r"); break;
        case 'u':
          if (convertUnicode) {
            // process Unicode
            String hex = new String(ca, i+1, 4);
            int value = Integer.valueOf(hex, 16).intValue();
            sb.append((char) value);
            i += 4; break;
          }
          sb.append("\\" + c); break;
        case '\\': sb.append("\\"); break;
        default:
          // Unknown escapes keep their backslash. Escapes like "\q" therefore survive a decode
          // unchanged, and encode() never produces them.
          sb.append("\\" + c);
        }
      } else {
        sb.append(c);
      }
    }

    return sb.toString();

  }

  //
  // Loads the object associated with this FileIOSupport using the
  // FileIOInterface object associated with this class.  Returns
  // false if the file specified could not be found, or loaded
  // successfully.
  //
  public boolean load()
  {

    // The "IE" mode asserts permissions through PolicyEngine. Every other mode goes through the
    // privileged path, which only enables privileges for "NS".
    if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
      return loadSecure();
    } else {
      return loadPrivileged();
    }

  }

  //
  // Loads the object associated with this FileIOSupport using the
  // FileIOInterface object associated with this class.  Returns
  // false if the file specified could not be found, or loaded
  // successfully. This operation is used with a secure browser.
  //
  private boolean loadSecure()
  {

    try {
      // try to get permission...
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      PolicyEngine.assertPermission(PermissionID.NETIO);

      return readInput();

    } catch(Exception e) {
      e.printStackTrace();
    }

    return false;

  }

  //
  // Loads the object associated with this FileIOSupport using the
  // FileIOInterface object associated with this class.  Returns
  // false if the file specified could not be found, or loaded
  // successfully. This operation is used with a less secure browser
  // and will use priviledged operations.
  //
  private boolean loadPrivileged()
  {

    try {

      // Login to priviledged operations  - if based on Netscape
      if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
        Class   pm;         // PrivilegeManager
        Method  ep;         // enablePrivilege

        pm = Class.forName("netscape.security.PrivilegeManager");
        // Reflection is used so this class loads even where that privilege manager class is
        // absent. Class.forName throws elsewhere, but this branch runs only in "NS" mode.
        Class[] sa = { "".getClass() };
        ep = pm.getMethod("enablePrivilege", sa);
        Object[] arglist = new Object[1];
        arglist[0] = "UniversalFileAccess";
        ep.invoke(pm, arglist);
        // Loading also enables connect privilege because the source may be a URL. save() only
        // enables file access.
        arglist[0] = "UniversalConnect";
        ep.invoke(pm, arglist);
      }

      return readInput();

    } catch(Exception e) {
      e.printStackTrace();
    }

    return false;

  }

  //
  // Set up and read the input from either the file or URL.
  //
  private boolean readInput()
  {

    try {

      InputStream is = null;
      // A file name takes precedence. With neither a file name nor a URL set, url.openStream()
      // throws a NullPointerException, which the general catch turns into false.
      if (fileName != null) {
        // So we use a local file name...
        is = new FileInputStream(fileName);
      } else {
        // Else, get a stream from the location
        is = url.openStream();
      }

      InputStreamReader r;
      // Use the configured encoding, if any.
      if (encoding != null)
        r = new InputStreamReader(is, encoding);
      else
        r = new InputStreamReader(is);

      StringBuffer sb = new StringBuffer(1000);

      int c = r.read();
      while (c != -1) {
        sb.append((char) c);
        c = r.read();
      }

      // The reader is closed only on success. If read() throws, the stream is left open.
      r.close();

      // now, plug the data back into the FileIOInterface object.
      fileIO.putAsText(sb.toString());

      return true;

    } catch (FileNotFoundException e) {
        return false;
    } catch (IOException ioex) {
        return false;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;

  }

  //
  // Saves the object associated with this FileIOSupport using the FileIOInterface
  // object associated with this class to extract the ASCII version of
  // the data. Returns false if the object could not be saved successfully.
  //
  public boolean save()
  {

    // URL-backed instances cannot be saved and always return false here.
    if (fileName == null)
      return false;

    if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
      return saveSecure();
    } else {
      return savePrivileged();
    }

  }

  //
  // Saves the object associated with this FileIOSupport using the FileIOInterface
  // object associated with this class to extract the ASCII version of
  // the data. Returns false if the object could not be saved successfully.
  // This operation is used with a secure browser.
  //
  private boolean saveSecure()
  {

    try {

      PolicyEngine.assertPermission(PermissionID.FILEIO);

      return writeOutput();

    } catch(Exception e) {
      System.out.println("Error: Exception caught in FileIOSupport.save()");
      e.printStackTrace();
    }

    return false;

  }

  //
  // Saves the object associated with this FileIOSupport using the FileIOInterface
  // object associated with this class to extract the ASCII version of
  // the data. Returns false if the object could not be saved successfully.
  // This operation is used with a less secure browser therefore priviledge
  // operations are performed.
  //
  private boolean savePrivileged()
  {

    try {

     // Login to priviledged operations  - iff Netscape
      if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
        Class   pm;         // PrivilegeManager
        Method  ep;         // enablePrivilege

        pm = Class.forName("netscape.security.PrivilegeManager");
        Class[] sa = { "".getClass() };
        ep = pm.getMethod("enablePrivilege", sa);
        Object[] arglist = new Object[1];
        arglist[0] = "UniversalFileAccess";
        ep.invoke(pm, arglist);
      }

      return writeOutput();

    } catch(Exception e) {
      System.out.println("Error: Exception caught in FileIOSupport.save()");
      e.printStackTrace();
    }

    return false;

  }

  //
  // Saves the object associated with this FileIOSupport using the FileIOInterface
  // object associated with this class to extract the ASCII version of
  // the data. Returns false if the object could not be saved successfully.
  //
  private boolean writeOutput()
  {

    try {
      OutputStreamWriter w;
      // A null encoding falls back to the platform default charset. It should match the one used
      // for reading, or non-ASCII text will not round-trip.
      if (encoding != null) {
        w = new OutputStreamWriter(new FileOutputStream(fileName), encoding);
      } else {
        w = new OutputStreamWriter(new FileOutputStream(fileName));
      }
      w.write(fileIO.getAsText());
      // Flushing before closing makes sure buffered characters reach the file before true is
      // returned.
      w.flush();
      w.close();
      return true;
    } catch(Exception e) {
      System.out.println("Error: Exception caught in FileIOSupport.save()");
      e.printStackTrace();
    }

    return false;
  }

  public void setEncoding(String e)
  {

    encoding = e;
  }

  public String getEncoding()
  {

    return encoding;
  }
}
