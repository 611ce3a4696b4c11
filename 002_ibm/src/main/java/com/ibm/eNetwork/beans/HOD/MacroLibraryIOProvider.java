/*
 * Exposes a MacroLibrary through the MacroIOProvider interface, converting between file names and
 * the Properties records that callers use. Type 1 wraps the local library. Type 2 wraps a LAN or
 * web library and is treated as read-only, since putMacro and removeMacro return at once. Saving
 * checks the file name first and records the result in errorFlag, which getErrorNReset reports and
 * clears. When a KeyRemap is set, local macros are added to it on put and removed from it on
 * remove.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroPropertyParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

public class MacroLibraryIOProvider
  implements MacroIOProvider
{
  private MacroLibrary library = null;
  private int libType = 1;
  private String libraryPath = null;
  private KeyRemap keyRemap = null;
  private final String macroType = "macro";
  private Environment env;
  /**
   * Set by putMacro and saveToFile to whether the file name was rejected; cleared only by
   * getErrorNReset.
   */
  private boolean errorFlag = false;
  /**
   * Any of these characters makes isInvalidFileName reject a name.
   */
  public static final String[] invalidFileChar = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };
  
  /**
   * Provider type 1 is the local library. Type 2 is remote: a LAN path when the flag is true,
   * otherwise a URL. A malformed URL leaves library and the library path null (MacroManager then
   * does not offer the library), and later calls then throw NullPointerException.
   */
  public MacroLibraryIOProvider(Environment paramEnvironment, int paramInt, String paramString, boolean paramBoolean)
  {
    this.env = paramEnvironment;
    this.keyRemap = null;
    this.libType = paramInt;
    if (paramInt == 1)
    {
      this.library = new MacroLibrary(paramEnvironment);
      this.libraryPath = this.library.getLibPath();
    }
    else if (paramInt == 2)
    {
      try
      {
        if (paramBoolean) {
          this.library = new MacroLibrary(paramEnvironment, paramString);
        } else {
          this.library = new MacroLibrary(paramEnvironment, new URL(paramString));
        }
        this.libraryPath = this.library.getLibPath();
      }
      catch (MalformedURLException localMalformedURLException)
      {
        System.out.println("Invalid URL format.");
      }
    }
  }
  
  public void putMacro(Properties paramProperties)
  {
    if (this.libType == 2) {
      return;
    }
    // The stored file name is the macro name plus ".mac", e.g. "logon" becomes "logon.mac"; a
    // missing name gives "null.mac".
    String str1 = paramProperties.getProperty("macroName") + ".mac";
    // The KeyRemap entry is keyed by the file name followed by this localized local label.
    String str2 = " (" + this.env.nls("KEY_MACRO_LOCAL") + ")";
    this.errorFlag = isInvalidFileName(str1);
    if (!this.errorFlag) {
      this.library.saveMacro(str1, paramProperties.getProperty("code"));
    }
    if ((this.keyRemap != null) && (!this.errorFlag)) {
      // A macro is registered as a key function only when its name passed the check.
      this.keyRemap.addFunction(str1 + str2, null, "macro", str1 + str2, true);
    }
  }
  
  public void saveToFile(String paramString1, String paramString2)
  {
    this.errorFlag = isInvalidFileName(paramString1);
    if (!this.errorFlag) {
      this.library.saveMacro(paramString1, paramString2);
    }
  }
  
  public Properties getMacro(String paramString)
  {
    // A null from loadMacro (not found, malformed URL or outside the library) is passed on as
    // null; otherwise the text is parsed into macro properties.
    String str = this.library.loadMacro(paramString);
    if (str == null) {
      return null;
    }
    MacroPropertyParser localMacroPropertyParser = new MacroPropertyParser(str);
    
    return localMacroPropertyParser.getMacroProperties();
  }
  
  public void removeMacro(String paramString)
  {
    if (this.libType == 2) {
      return;
    }
    this.library.deleteMacro(paramString);
    // The key is rebuilt as in putMacro, so it matches only when paramString includes the ".mac"
    // ending.
    String str = " (" + this.env.nls("KEY_MACRO_LOCAL") + ")";
    if (this.keyRemap != null) {
      this.keyRemap.removeFunction(paramString + str);
    }
  }
  
  public Vector listMacros()
  {
    Vector localVector1 = this.library.list();
    Vector localVector2 = new Vector(localVector1.size());
    for (int i = 0; i < localVector1.size(); i++)
    {
      Properties localProperties = new Properties();
      
      // The file name serves as both name and description, e.g. "logon.mac" for each.
      localProperties.put("macroName", (String)localVector1.elementAt(i));
      localProperties.put("macroDescription", (String)localVector1.elementAt(i));
      localVector2.addElement(localProperties);
    }
    return localVector2;
  }
  
  public Vector listMacroNames()
  {
    return this.library.list();
  }
  
  public void setKeyRemap(KeyRemap paramKeyRemap)
  {
    this.keyRemap = paramKeyRemap;
  }
  
  public String getLibraryPath()
  {
    return this.libraryPath;
  }
  
  public boolean getErrorNReset()
  {
    // Reads and clears the flag in one step, so each error is reported once.
    boolean bool = this.errorFlag;
    this.errorFlag = false;
    return bool;
  }
  
  public static boolean isInvalidFileName(String paramString)
  {
    // Null or empty counts as valid; putMacro never passes an empty name because it always appends
    // ".mac".
    if ((paramString == null) || (paramString.equals(""))) {
      return false;
    }
    for (int i = 0; i < invalidFileChar.length; i++) {
      // Any single listed character is enough, e.g. "a/b.mac" or "x?.mac" returns true.
      if (paramString.indexOf(invalidFileChar[i]) >= 0) {
        return true;
      }
    }
    return false;
  }
}
