package com.ibm.eNetwork.beans.HOD;

import java.util.Properties;
import java.util.Vector;

/** This interface is implemented by classes who run as iofactory objects.
 *
 */
public interface MacroIOProvider {
  /** Save macro MD Source an MacroIOFactory provider.
   * @param props Macro Definiton data stored as properties.
   */
  public void putMacro(Properties props);

  /** Get a macro from an MacroIOFactory provider.
   * @param psuedoName name of the macro.
   * @return Properties Macro Definiton data as properties.
   */
  public Properties getMacro(String psuedoName);

  /** Permanently remove a macro from repository of a MacroIOFactory provider.
   * @param psuedoName name of the macro to remove
   */
  public void removeMacro(String psuedoName);

  /** List all macros at the repository of a MacroIOFactory provider.
   * @return Vector of psuedo macro names
   */
  public Vector listMacros();
}
