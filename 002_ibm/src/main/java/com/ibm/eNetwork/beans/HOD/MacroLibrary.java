/*
 * Reads, writes, lists and deletes macro files in one library: a local config directory, a LAN
 * directory, or a web location described by a list file. Reads and writes go through
 * FileIOSupport, which is handed this object as its FileIOInterface. loadMacro and list clear
 * loadedText, call load, then read loadedText, which only putAsText sets. saveMacro puts the text
 * in saveText, which getAsText returns, before calling save. Only the local type may save or
 * delete, and local and LAN names are checked to stay inside the library directory before any file
 * is touched.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.FileIOInterface;
import com.ibm.eNetwork.HOD.common.FileIOSupport;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class MacroLibrary
  implements FileIOInterface
{
  /**
   * Library kind: 3 is local, 2 is a LAN directory, 1 is web; only the constructors set it, so it
   * never changes afterwards.
   */
  private int libType = 0;
  /**
   * Prefix that macro names are appended to; for LAN it always ends in the file separator, and for
   * web it is the list URL cut after its last slash.
   */
  private String libPath = null;
  /**
   * Set only for web libraries; it is the list file that list() reads.
   */
  private URL libUrl = null;
  private Environment env = null;
  /**
   * Filled through putAsText; loadMacro and list null it before each load, so a failed load leaves
   * it null.
   */
  private String loadedText;
  /**
   * Holds the text being saved so that getAsText can hand it out while save runs.
   */
  private String saveText;
  private FileIOSupport fileIo;
  
  public MacroLibrary(Environment paramEnvironment)
  {
    this.libType = 3;
    this.env = paramEnvironment;
    this.libPath = paramEnvironment.getConfigObjectDir();
    if (paramEnvironment.isDebug(16384L)) {
      System.out.println("MacroLibrary constuctor called for local library: " + this.libPath);
    }
  }
  
  public MacroLibrary(Environment paramEnvironment, String paramString)
  {
    if (paramEnvironment.isDebug(16384L)) {
      System.out.println("MacroLibrary constuctor called for LAN library, path: " + paramString);
    }
    // Guarantees that names can be appended directly, e.g. a LAN path without a trailing separator
    // gets one added.
    if (paramString.endsWith(File.separator)) {
      this.libPath = paramString;
    } else {
      this.libPath = (paramString + File.separator);
    }
    this.libType = 2;
    this.env = paramEnvironment;
  }
  
  public MacroLibrary(Environment paramEnvironment, URL paramURL)
  {
    if (paramEnvironment.isDebug(16384L)) {
      System.out.println("MacroLibrary constuctor called for WEB library, list: " + paramURL);
    }
    this.libType = 1;
    this.env = paramEnvironment;
    this.libUrl = paramURL;
    String str = paramURL.toString();
    this.libPath = str.substring(0, str.lastIndexOf("/") + 1);
  }
  
  public String loadMacro(String paramString)
  {
    if (this.env.isDebug(16384L)) {
      System.out.println("MacroLibrary.loadMacro called for: " + this.libPath + paramString);
    }
    // Cleared so a failed load returns null rather than the text of an earlier macro.
    this.fileIo = null;
    this.loadedText = null;
    if (this.libType == 1)
    {
      URL localURL = null;
      try
      {
        // Web names skip isInLibrary; the name is simply appended to the URL base.
        localURL = new URL(this.libPath + paramString);
      }
      catch (MalformedURLException localMalformedURLException)
      {
        System.out.println("MalformedURLException in loadMacro: " + localMalformedURLException);
        localMalformedURLException.printStackTrace();
        return null;
      }
      this.fileIo = new FileIOSupport(this, localURL);
    }
    else
    {
      // Rejects names such as "../x.mac" that resolve outside the library directory.
      if (!isInLibrary(paramString))
      {
        System.out.println("ERROR: Macro not found:  " + this.libPath + paramString);
        return null;
      }
      this.fileIo = new FileIOSupport(this, this.libPath + paramString);
    }
    this.fileIo.setEncoding(null);
    this.fileIo.load();
    // loadedText stays null unless putAsText ran during load, so null here means nothing was read.
    if (this.loadedText == null) {
      System.out.println("ERROR: Macro not found:  " + this.libPath + paramString);
    }
    return this.loadedText;
  }
  
  public boolean saveMacro(String paramString1, String paramString2)
  {
    if (this.env.isDebug(16384L)) {
      System.out.println("MacroLibrary.saveMacro called for: " + this.libPath + paramString1);
    }
    // Web and LAN libraries are read-only here; the method returns false without touching any
    // file.
    if (this.libType != 3)
    {
      System.out.println("****Programming Error****, saveMacro was called for non-local library: " + this.libPath);
      
      return false;
    }
    if (!isInLibrary(paramString1))
    {
      System.out.println("ERROR: Macro name outside of library: " + paramString1);
      return false;
    }
    FileIOSupport localFileIOSupport = new FileIOSupport(this, this.libPath + paramString1);
    
    localFileIOSupport.setEncoding(null);
    // Must be set before save, which obtains the text through getAsText.
    this.saveText = paramString2;
    return localFileIOSupport.save();
  }
  
  public Vector list()
  {
    Vector localVector = new Vector();
    if (this.libType == 1)
    {
      if (this.env.isDebug(16384L)) {
        System.out.println("MacroLibrary.list for web called, list: " + this.libUrl.toString());
      }
      FileIOSupport localFileIOSupport = new FileIOSupport(this, this.libUrl);
      
      localFileIOSupport.setEncoding(null);
      this.loadedText = null;
      localFileIOSupport.load();
      if (this.loadedText == null)
      {
        System.out.println("ERROR: Macro library list: " + this.libUrl.toString() + " was not found");
        
        return localVector;
      }
      try
      {
        String str1 = null;
        // The first whitespace-separated token of each line is the candidate name, so "logon.mac
        // Sign on" yields "logon.mac"; tokens starting with "//" or not ending in lowercase ".mac"
        // are skipped, so "LOGON.MAC" is ignored.
        StringTokenizer localStringTokenizer1 = new StringTokenizer(this.loadedText, LINE_DELIMITER, false);
        while (localStringTokenizer1.hasMoreTokens())
        {
          String str2 = localStringTokenizer1.nextToken();
          str1 = new StringTokenizer(str2).nextToken();
          if ((str1.startsWith("//")) || (!str1.endsWith(".mac")))
          {
            if (this.env.isDebug(16384L)) {
              System.out.println("MacroLibrary.list ignoring entry: " + str1);
            }
          }
          else
          {
            if (this.env.isDebug(16384L)) {
              System.out.println("MacroLibrary.list contains valid macro name: " + str1);
            }
            localVector.addElement(str1);
          }
        }
      }
      catch (Exception localException)
      {
        System.out.println("MacroLibrary.list Exception: " + localException);
        localException.printStackTrace();
      }
      if (localVector.size() == 0) {
        System.out.println("ERROR: No valid macro names found in list: " + this.libUrl.toString());
      } else if (this.env.isDebug(16384L)) {
        System.out.println("MacroLibrary.list, # macro names found: " + localVector.size());
      }
      return localVector;
    }
    if (this.env.isDebug(16384L)) {
      System.out.println("MacroLibrary.list called for: " + this.libPath);
    }
    // Local and LAN libraries are read from disk, after file access is requested in the way the
    // configured security manager requires.
    if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
      return listIE();
    }
    return listOther();
  }
  
  private Vector listIE()
  {
    try
    {
      // Asserts file I/O permission through the com.ms.security policy engine, then checks that
      // the current directory is readable; any failure returns an empty Vector.
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      File localFile1 = new File("." + File.separator);
      if (!localFile1.canRead()) {
        // Throwing sends a failed readability check into the same catch as a failed permission
        // request.
        throw new Exception("");
      }
    }
    catch (Exception localException)
    {
      System.out.println("Exception in list_IE, asserting Permissions: " + localException);
      localException.printStackTrace();
      return new Vector(1);
    }
    return listFiles();
  }
  
  private Vector listOther()
  {
    try
    {
      // The Netscape PrivilegeManager is reached through reflection, so that class is loaded only
      // when this branch runs, and enablePrivilege is invoked with "UniversalFileAccess".
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class localClass1 = Class.forName("netscape.security.PrivilegeManager");
        Class[] arrayOfClass = new Class[1];
        arrayOfClass[0] = "".getClass();
        Method localMethod1 = localClass1.getMethod("enablePrivilege", arrayOfClass);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = "UniversalFileAccess";
        localMethod1.invoke(localClass1, arrayOfObject);
      }
      File localFile1 = new File("." + File.separator);
      if (!localFile1.canRead())
      {
        // If the relative directory is not readable, its absolute form is tried before giving up.
        File localFile2 = new File(localFile1.getAbsolutePath());
        if (!localFile2.canRead()) {
          throw new Exception("");
        }
      }
    }
    catch (Exception localException)
    {
      System.out.println("Exception in list_other trying to assert Permissions: " + localException);
      localException.printStackTrace();
      return new Vector(1);
    }
    return listFiles();
  }
  
  private Vector listFiles()
  {
    // File.list returns null when libPath is not a readable directory; that case yields an empty
    // Vector.
    String[] arrayOfString = new File(this.libPath).list();
    if (arrayOfString == null)
    {
      System.out.println("ERROR: MacroLibrary.list File.list returned null for " + this.libPath + "; directory may not exist");
      
      return new Vector(1);
    }
    Vector localVector = new Vector(arrayOfString.length);
    for (int i = 0; i < arrayOfString.length; i++) {
      // The extension is matched case-insensitively but the name is kept as found, so "Logon.MAC"
      // is returned as "Logon.MAC".
      if (arrayOfString[i].toLowerCase().endsWith(".mac"))
      {
        if (this.env.isDebug(16384L)) {
          System.out.println("MacroLibrary.list adding macro: " + arrayOfString[i]);
        }
        localVector.addElement(arrayOfString[i]);
      }
    }
    if (this.env.isDebug(16384L)) {
      System.out.println("MacroLibrary.list for: " + this.libPath + ", # macros returned: " + localVector.size());
    }
    return localVector;
  }
  
  public boolean deleteMacro(String paramString)
  {
    if (this.env.isDebug(16384L)) {
      System.out.println("MacroLibrary.deleteMacro called for: " + this.libPath + paramString);
    }
    // Deleting follows the same local-only rule as saveMacro.
    if (this.libType != 3)
    {
      System.out.println("****Programming Error****, MacroLibrary.delete called for non-local library: " + this.libPath);
      
      return false;
    }
    if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
      return deleteIE(paramString);
    }
    return deleteOther(paramString);
  }
  
  private boolean deleteIE(String paramString)
  {
    try
    {
      // Same permission assertion and readability check as listIE; failure returns false instead
      // of an empty list.
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      File localFile1 = new File("." + File.separator);
      if (!localFile1.canRead()) {
        throw new Exception("");
      }
    }
    catch (Exception localException)
    {
      System.out.println("Exception in deleteMacro_IE, asserting Permissions: " + localException);
      localException.printStackTrace();
      return false;
    }
    return deleteWork(paramString);
  }
  
  private boolean deleteOther(String paramString)
  {
    try
    {
      // Mirrors the privilege request and readability check in listOther, returning false on
      // failure.
      if (BaseEnvironment.getUseSecurityManager().equals("NS"))
      {
        Class localClass1 = Class.forName("netscape.security.PrivilegeManager");
        Class[] arrayOfClass = new Class[1];
        arrayOfClass[0] = "".getClass();
        Method localMethod1 = localClass1.getMethod("enablePrivilege", arrayOfClass);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = "UniversalFileAccess";
        localMethod1.invoke(localClass1, arrayOfObject);
      }
      File localFile1 = new File("." + File.separator);
      if (!localFile1.canRead())
      {
        File localFile2 = new File(localFile1.getAbsolutePath());
        if (!localFile2.canRead()) {
          throw new Exception("");
        }
      }
    }
    catch (Exception localException)
    {
      System.out.println("Exception in deleteMacro_other trying to assert Permissions: " + localException);
      
      localException.printStackTrace();
      return false;
    }
    return deleteWork(paramString);
  }
  
  private boolean isInLibrary(String paramString)
  {
    try
    {
      // Both paths are made canonical so that ".." and links are resolved before comparing. A
      // separator is appended to the base so that base "/home/u/mac/" does not accept
      // "/home/u/macros/x.mac". Example: name "../x.mac" resolves to "/home/u/x.mac" and fails the
      // prefix test.
      String str1 = new File(this.libPath == null ? "" : this.libPath).getCanonicalPath();
      String str2 = new File(this.libPath + paramString).getCanonicalPath();
      if (!str1.endsWith(File.separator)) {
        str1 = str1 + File.separator;
      }
      return str2.startsWith(str1);
    }
    catch (IOException localIOException)
    {
      return false;
    }
  }
  
  private boolean deleteWork(String paramString)
  {
    try
    {
      // Containment is checked after file access has been granted, on both the IE path and the
      // other path.
      if (!isInLibrary(paramString))
      {
        System.out.println("ERROR: Macro name outside of library: " + paramString);
        return false;
      }
      File localFile = new File(this.libPath + paramString);
      // File.delete returns false when the file is missing or cannot be removed.
      return localFile.delete();
    }
    catch (Exception localException)
    {
      System.out.println("Exception in deleteMacro_work: " + localException);
      
      localException.printStackTrace();
    }
    return false;
  }
  
  public String getLibPath()
  {
    return this.libPath;
  }
  
  /**
   * Both return false; text moves through putAsText and getAsText instead.
   */
  public boolean load()
  {
    return false;
  }
  
  public boolean save()
  {
    return false;
  }
  
  public void putAsText(String paramString)
  {
    // Stores text delivered during a load; loadMacro and list read it right after load returns.
    this.loadedText = paramString;
  }
  
  public String getAsText()
  {
    return this.saveText;
  }
}
