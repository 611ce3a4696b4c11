package com.ibm.eNetwork.beans.HOD;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The file transfer bean: the host type and, per host type, the default transfer mode, the
 * options of each mode and direction, and whether the screen is cleared before a transfer (the
 * settings the file transfer panels show and edit); and the code page list that file transfer
 * actions of macros default to. The transfer itself is not here.
 */
public class FileTransfer
{
   private PropertyChangeSupport changes = new PropertyChangeSupport(this);
   /**
    * Lookups by host type accept only the four names prefix() knows; any other name falls back to
    * the defaults.
    */
   private String hostType = "MVS/TSO";
   /**
    * Keys are a host prefix plus a setting name, e.g. MVSPutText, VMClear, OS400DefaultMode.
    */
   private Properties settings = new Properties();

   public FileTransfer()
   {
      String[] prefixes = {"MVS", "VM", "CICS", "OS400"};
      for (int i = 0; i < prefixes.length; ++i)
      {
         // OS/400 is the one non-3270 host type: its text options start empty and Clear is false,
         // while the other three start with "ASCII CRLF" and Clear true. Binary options start
         // empty for all four.
         boolean is3270 = !prefixes[i].equals("OS400");
         settings.put(prefixes[i] + "PutText", is3270 ? "ASCII CRLF" : "");
         settings.put(prefixes[i] + "GetText", is3270 ? "ASCII CRLF" : "");
         settings.put(prefixes[i] + "PutBinary", "");
         settings.put(prefixes[i] + "GetBinary", "");
         settings.put(prefixes[i] + "DefaultMode", DataPanelTransfer.TEXT_MODE_VALUE);
         settings.put(prefixes[i] + "Clear", String.valueOf(is3270));
      }
   }

   /** The host types, by message key. */
   public static Properties hostTypesMap()
   {
      // The host type values are the same names prefix() maps.
      return Session.keyed("KEY_MVS/TSO", "MVS/TSO", "KEY_VM/CMS", "VM/CMS", "KEY_CICS", "CICS", "KEY_OS400", "OS/400");
   }

   /** The numeral shapes of a BIDI transfer, by message key. */
   public static Properties numeralShapesMap()
   {
      return Session.numeralShapesMap();
   }

   /** The prefix of a host type's settings; null for an unknown host type. */
   private static String prefix(String hostType)
   {
      // Matches are exact and case-sensitive, e.g. "VM/CMS" gives "VM" and "vm/cms" gives null.
      return "MVS/TSO".equals(hostType) ? "MVS" : "VM/CMS".equals(hostType) ? "VM" : "CICS".equals(hostType) ? "CICS"
         : "OS/400".equals(hostType) ? "OS400" : null;
   }

   /**
    * An unknown host type and an unset setting both give none.
    */
   private String get(String hostType, String name, String none)
   {
      String p = prefix(hostType);
      return p == null ? none : settings.getProperty(p + name, none);
   }

   private void set(String name, Object value)
   {
      // Values are stored as strings, so a Clear flag becomes "true" or "false".
      // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
      Object old = settings.put(name, String.valueOf(value));
      changes.firePropertyChange(name, old, String.valueOf(value));
   }

   /** A copy of the settings and the host type, under the names the file transfer panels use. */
   public Properties getProperties()
   {
      // Changing the copy leaves this bean's settings untouched.
      Properties p = (Properties)settings.clone();
      // hostType goes into the copy only, never into settings.
      p.put("hostType", hostType);
      return p;
   }

   public String getHostType() { return hostType; }

   public void setHostType(String hostType)
   {
      // The name is not checked; an unknown one makes the per-host getters return their fallbacks.
      String old = this.hostType;
      this.hostType = hostType;
      changes.firePropertyChange("hostType", old, hostType);
   }

   /** The transfer mode ("text" or "binary") used when none is chosen. */
   public String getDefaultMode(String hostType)
   {
      return get(hostType, "DefaultMode", DataPanelTransfer.TEXT_MODE_VALUE);
   }

   /** The options of a transfer in the given mode and direction ("SEND" or "RECEIVE"). */
   public String getOptions(String hostType, String mode, String direction)
   {
      // Any direction other than "SEND" counts as receive, and any mode other than binary as text.
      // E.g. ("VM/CMS", binary, "SEND") reads VMPutBinary.
      return get(hostType, ("SEND".equals(direction) ? "Put" : "Get")
         + (DataPanelTransfer.BINARY_MODE_VALUE.equals(mode) ? "Binary" : "Text"), "");
   }

   /** Whether the screen is cleared before a transfer; OS/400 has no such setting. */
   public boolean getClearValue(String hostType)
   {
      // An unknown host type gives false.
      return Boolean.valueOf(get(hostType, "Clear", "false")).booleanValue();
   }

   public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
   public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

   /**
    * Each getter and setter pair reads and writes one settings key, and the setter fires a change
    * under that key's name.
    */
   public String getMVSPutText() { return settings.getProperty("MVSPutText"); }
   public void setMVSPutText(String s) { set("MVSPutText", s); }
   public String getMVSGetText() { return settings.getProperty("MVSGetText"); }
   public void setMVSGetText(String s) { set("MVSGetText", s); }
   public String getMVSPutBinary() { return settings.getProperty("MVSPutBinary"); }
   public void setMVSPutBinary(String s) { set("MVSPutBinary", s); }
   public String getMVSGetBinary() { return settings.getProperty("MVSGetBinary"); }
   public void setMVSGetBinary(String s) { set("MVSGetBinary", s); }
   public String getMVSDefaultMode() { return settings.getProperty("MVSDefaultMode"); }
   public void setMVSDefaultMode(String s) { set("MVSDefaultMode", s); }
   public boolean getMVSClear() { return getClearValue("MVS/TSO"); }
   public void setMVSClear(boolean b) { set("MVSClear", Boolean.valueOf(b)); }
   public String getVMPutText() { return settings.getProperty("VMPutText"); }
   public void setVMPutText(String s) { set("VMPutText", s); }
   public String getVMGetText() { return settings.getProperty("VMGetText"); }
   public void setVMGetText(String s) { set("VMGetText", s); }
   public String getVMPutBinary() { return settings.getProperty("VMPutBinary"); }
   public void setVMPutBinary(String s) { set("VMPutBinary", s); }
   public String getVMGetBinary() { return settings.getProperty("VMGetBinary"); }
   public void setVMGetBinary(String s) { set("VMGetBinary", s); }
   public String getVMDefaultMode() { return settings.getProperty("VMDefaultMode"); }
   public void setVMDefaultMode(String s) { set("VMDefaultMode", s); }
   public boolean getVMClear() { return getClearValue("VM/CMS"); }
   public void setVMClear(boolean b) { set("VMClear", Boolean.valueOf(b)); }
   public String getCICSPutText() { return settings.getProperty("CICSPutText"); }
   public void setCICSPutText(String s) { set("CICSPutText", s); }
   public String getCICSGetText() { return settings.getProperty("CICSGetText"); }
   public void setCICSGetText(String s) { set("CICSGetText", s); }
   public String getCICSPutBinary() { return settings.getProperty("CICSPutBinary"); }
   public void setCICSPutBinary(String s) { set("CICSPutBinary", s); }
   public String getCICSGetBinary() { return settings.getProperty("CICSGetBinary"); }
   public void setCICSGetBinary(String s) { set("CICSGetBinary", s); }
   public String getCICSDefaultMode() { return settings.getProperty("CICSDefaultMode"); }
   public void setCICSDefaultMode(String s) { set("CICSDefaultMode", s); }
   public boolean getCICSClear() { return getClearValue("CICS"); }
   public void setCICSClear(boolean b) { set("CICSClear", Boolean.valueOf(b)); }
   public String getOS400PutText() { return settings.getProperty("OS400PutText"); }
   public void setOS400PutText(String s) { set("OS400PutText", s); }
   public String getOS400GetText() { return settings.getProperty("OS400GetText"); }
   public void setOS400GetText(String s) { set("OS400GetText", s); }
   public String getOS400PutBinary() { return settings.getProperty("OS400PutBinary"); }
   public void setOS400PutBinary(String s) { set("OS400PutBinary", s); }
   public String getOS400GetBinary() { return settings.getProperty("OS400GetBinary"); }
   public void setOS400GetBinary(String s) { set("OS400GetBinary", s); }
   public String getOS400DefaultMode() { return settings.getProperty("OS400DefaultMode"); }
   public void setOS400DefaultMode(String s) { set("OS400DefaultMode", s); }
   /**
    * The PC code pages a transfer with a host code page can use: the Windows code page of the
    * host code page's script.
    */
   public static Enumeration listPCCodePages(String hostCodePage)
   {
      // The match is an exact string comparison on the host code page, and a null one matches
      // nothing. E.g. "930" gives "932", and an unlisted "37" gives the fallback "1252".
      Vector v = new Vector();
      String[][] pairs = {{"420", "1256"}, {"424", "1255"}, {"838", "874"}, {"870", "1250"}, {"875", "1253"},
                          {"930", "932"}, {"939", "932"}, {"933", "949"}, {"935", "936"}, {"937", "950"},
                          {"1025", "1251"}, {"1026", "1254"}, {"1112", "1257"}, {"1122", "1257"}};
      for (int i = 0; i < pairs.length; ++i)
         if (pairs[i][0].equals(hostCodePage))
            v.addElement(pairs[i][1]);
      if (v.isEmpty())
         v.addElement("1252");
      return v.elements();
   }
}
