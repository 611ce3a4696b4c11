/*
 * Saves a Properties object to a local file, or loads one from a file, which the user picks in a
 * file dialog. put and get first take file-access privilege through either the IE PolicyEngine or
 * Netscape's PrivilegeManager, reached by reflection. They then open an HFileDialog and block on
 * lock. The dialog's window and component listeners call onDialogClosed on the event thread. That
 * method records the chosen name and directory, runs writeFile or readFile, and wakes the waiting
 * caller with notifyAll. The fields dialog, fileName, directory and properties pass data between
 * the two threads, and directory starts as user.dir and then follows the last directory picked.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HFileDialog;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * The class is its own FilenameFilter, so the dialog lists only names ending in extension. It is
 * also its own window and component listener, so a close or hide of the dialog ends the wait.
 */
public class FileIOProvider implements IOProvider, FilenameFilter, ComponentListener, WindowListener   {
  private HFileDialog dialog;
  private Frame parentFrame;
  /**
   * directory always ends in a separator once set, or is empty after a failed lookup. fileName is
   * the last chosen name and is offered as the default in the next load dialog.
   */
  private String extension, directory, fileName;
  private Properties properties;
  /**
   * This is the monitor the calling thread waits on in showSaveDialog and showLoadDialog, and the
   * event thread notifies once the dialog is done.
   */
  private Object lock;

  public FileIOProvider (String extension) {
    this.extension = extension;
    lock = new Object();
  }

  public void setParentFrame(Frame parentFrame) {
    this.parentFrame = parentFrame;
  }

  /**
   * The lookup runs only while directory is null. Because a failed lookup stores an empty string,
   * it is not retried, and onDialogClosed later replaces the value with the dialog's directory.
   */
  private String getDirectory() {
    if (directory == null) {
      // Only the exact value "IE" takes the Microsoft permission path. Every other value goes
      // through initDirectoryNS.
      if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
        initDirectoryIE();
      } else {
        initDirectoryNS();
      }
    }

    return directory;
  }

  private void initDirectoryIE() {
    try {
      PolicyEngine.assertPermission(PermissionID.PROPERTY);
      initDirectoryFromUserDir();
    }
    catch (Exception e ) {
      directory = "";
    }
  }

  private void initDirectoryNS() {
    try{
      // The privilege is requested only for "NS". Any other non-IE value reads user.dir directly.
      if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
        Class c = Class.forName("netscape.security.PrivilegeManager");
        Method m = c.getMethod("enablePrivilege", new Class[]{"".getClass()});
        m.invoke(c, new Object[]{"UniversalPropertyRead"});
      }
      initDirectoryFromUserDir();
    }catch(Exception e){
      directory = "";
    }
  }

  private void initDirectoryFromUserDir() {
    try {
      directory = appendSeparator(System.getProperty("user.dir"));
    } catch (Exception e) {
      directory = "";
    }
  }

  /**
   * For example, with "/" as separator, "/home/u" becomes "/home/u/", while "/home/u/" is returned
   * unchanged.
   */
  private String appendSeparator(String dir) {
    if (dir.endsWith(File.separator)) {
      return dir;
    }
    return dir + File.separator;
  }


  /* Called when the dialog is closed or hidden, e.g. by the escape key */
  private void onDialogClosed() {
    // windowClosing, windowClosed and componentHidden can all fire for one close. Setting dialog
    // to null below makes only the first call save, load or notify, and the later calls do
    // nothing.
    if (dialog != null) {
      // The file can be null if the user pressed the escape key -
      // don't do anything if that's the case
      if (dialog.getFile() != null &&
          dialog.getDirectory() != null) {

        this.fileName = dialog.getFile();
        this.directory = appendSeparator(dialog.getDirectory());

        // The mode set in showDialog decides the action: SAVE writes properties, and any other
        // mode reads into them.
        if (dialog.getMode() == FileDialog.SAVE)
          doSave();
        else
          doLoad();
      }

      dialog = null;

      // wake up any waiting thread regardless of what happened
      synchronized (lock) {
        // Also reached when the user cancels, so a caller blocked in showSaveDialog or
        // showLoadDialog always returns. On a cancel it returns null.
        lock.notifyAll();
      }
    }
  }

  private void showDialog(int mode, String defaultFileName) {

    // The field is assigned before show so that onDialogClosed, running on the event thread, can
    // read the file, directory and mode back from it.
    dialog = new HFileDialog(parentFrame);

    dialog.addWindowListener(this);
    dialog.addComponentListener(this);

    dialog.setMode(mode);

    if (defaultFileName != null) {
      dialog.setFile(defaultFileName);
    }
    dialog.setDirectory(getDirectory());
    dialog.setFilenameFilter(this);
    dialog.pack();
    dialog.show();
  }

  private void doSave() {
    if (BaseEnvironment.getUseSecurityManager().equals("IE") ) {
      saveIE();
    } else {
      saveNS();
    }
  }

  private void saveIE() {
    try {
      // A failed assertion is only printed, and the write is still attempted.
      PolicyEngine.assertPermission(PermissionID.FILEIO);
    } catch (Exception e) {
      e.printStackTrace();
    }

    writeFile();
  }

  private void saveNS() {
    try{
        if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
          Class c = Class.forName("netscape.security.PrivilegeManager");
          Method m = c.getMethod("enablePrivilege", new Class[]{"".getClass()});
          m.invoke(c, new Object[]{"UniversalFileAccess"});
        }
    } catch (Exception e) {
      e.printStackTrace();
    }

    writeFile();
  }

  private void writeFile() {

    FileOutputStream fos = null;

    try {

      // For example, with extension "ws", the name "a" becomes directory + "a.ws", and "a.ws" is
      // kept as is.
      String fullName = getDirectory() + fileName;
      if (! fullName.endsWith(extension)) {
        fullName = fullName + "." + extension;
      }

      File f = new File(fullName);

      fos = new FileOutputStream(f);

      // The chosen file name is written as the header comment of the properties file.
      properties.save(fos, fileName);

      fos.close();

    } catch (java.io.IOException ioe) {
      ioe.printStackTrace();
      // Clearing the name on an I/O failure makes showSaveDialog return null. Other throwables
      // leave the name set.
      fileName = null;
    }catch(Throwable x) {
      System.out.println("FileIOProvider Caught exception. "+x);
      Thread.dumpStack();
    }

    // wake up calling thread
    synchronized (lock) {
      lock.notifyAll();
    }
  }


  private void doLoad() {
    if (BaseEnvironment.getUseSecurityManager().equals("IE") ) {
      loadIE();
    } else {
      loadNS();
    }
  }

  private void loadIE() {
    try {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
    } catch (Exception e) {
      e.printStackTrace();
    }
    readFile();
  }

  private void loadNS() {
    try{
        if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
          Class c = Class.forName("netscape.security.PrivilegeManager");
          Method m = c.getMethod("enablePrivilege", new Class[]{"".getClass()});
          m.invoke(c, new Object[]{"UniversalFileAccess"});
        }
    } catch (Exception e) {
      e.printStackTrace();
    }

    readFile();

  }

  /**
   * No extension is added here, because the name came from the dialog filter. A failed read before
   * the assignment leaves properties null.
   */
  private void readFile() {

    FileInputStream fis = null;

    try {
      String fullName = getDirectory() + fileName;
      File f = new File(fullName);

      fis = new FileInputStream(f);

      properties = new Properties();

      // If load throws after the new object was assigned, that object, possibly partly filled, is
      // still what showLoadDialog returns.
      properties.load(fis);

      fis.close();

    } catch (java.io.IOException ioe) {

    }catch(Throwable x) {
      System.out.println("FileIOProvider Caught exception. "+x);
      Thread.dumpStack();
    }

    // wake up calling thread
    synchronized (lock) {
      lock.notifyAll();
    }
  }


  /**
   * Returns the name the properties were saved under, or null on cancel or failure.
   */
  public String put(Properties properties) {
    if (BaseEnvironment.getUseSecurityManager().equals("IE") ) {
      return putIE(properties);
    } else {
      return putNS(properties);
    }
  }

  private String putIE(Properties properties) {
    try {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      return showSaveDialog(properties);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private String putNS(Properties properties) {

    try{
        if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
          Class c = Class.forName("netscape.security.PrivilegeManager");
          Method m = c.getMethod("enablePrivilege", new Class[]{"".getClass()});
          m.invoke(c, new Object[]{"UniversalFileAccess"});
        }

        return showSaveDialog(properties);

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * fileName is reset so a cancelled dialog yields null. The properties are kept in the field
   * because writeFile reads them later on the event thread.
   */
  private String showSaveDialog (Properties properties) {

    try {
      fileName = null;
      this.properties = properties;
      showDialog(FileDialog.SAVE, "");

      synchronized(lock) {
        try {
          // The wait ends on the notify from writeFile or onDialogClosed.
          lock.wait();
        } catch (InterruptedException ie) {
          // display got interrupted for some reason.
          dialog.setVisible(false);
          return null;
        }
      }
      return fileName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * The argument is not used. The result is whatever readFile loaded, or null.
   */
  public Properties get(Properties properties) {
    if (BaseEnvironment.getUseSecurityManager().equals("IE") ) {
      return getIE();
    } else {
      return getNS();
    }
  }

  private Properties getIE() {
    try {
      PolicyEngine.assertPermission(PermissionID.FILEIO);
      return showLoadDialog();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private Properties getNS() {
    try {
        if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
          Class c = Class.forName("netscape.security.PrivilegeManager");
          Method m = c.getMethod("enablePrivilege", new Class[]{"".getClass()});
          m.invoke(c, new Object[]{"UniversalFileAccess"});
        }

        return showLoadDialog();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private Properties showLoadDialog () {

    try {
      // Clearing properties first makes a cancel return null instead of the previous load's
      // result.
      properties = null;
      // The last saved or loaded name is offered as the default selection.
      if (fileName != null) {
        showDialog(FileDialog.LOAD, fileName);
      } else {
        showDialog(FileDialog.LOAD, "");
      }

      synchronized(lock) {
        try {
          lock.wait();
        } catch (InterruptedException ie) {
          // something happened to the display
          dialog.setVisible(false);
          return null;
        }
      }
      // On a cancel this returns null.
      return properties;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /* Dialog listeners used in case the user presses the escape key */
  public void windowOpened(WindowEvent e) { }
  public void windowClosing(WindowEvent e) { onDialogClosed(); }
  /**
   * This listener and componentHidden below all route to onDialogClosed, whose null check on
   * dialog keeps the save, load and notify to a single run.
   */
  public void windowClosed(WindowEvent e) { onDialogClosed(); }
  public void windowIconified(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowActivated(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }

  /* Dialog listeners used in case the user presses the escape key */
  public void componentResized(ComponentEvent e) { }
  public void componentMoved(ComponentEvent e) { }
  public void componentShown(ComponentEvent e) { }
  public void componentHidden(ComponentEvent e) { onDialogClosed(); }

  /**
   * Only the name is tested and dir is ignored. For example, with extension "ws", "s.ws" is
   * accepted and "s.txt" is rejected.
   */
  public boolean accept(File dir, String name) {
    if (name.endsWith(extension)) {
      return true;
    } else
    return false;
  }

}
