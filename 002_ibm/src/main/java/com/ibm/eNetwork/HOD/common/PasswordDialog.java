/*
 * Shows a modeless dialog that collects an SSH user ID, a password, or both. The type constant
 * chooses which rows appear and which fields are read-only. Construction disables the parent
 * frame, builds the layout and starts a Login thread that waits on a shared lock. OK, cancel or
 * closing the window stores an op string and notifies the lock. This wakes the thread, which hands
 * op to each registered PasswordDialogListener and then clears the list. Passwords cross the
 * public accessors in PasswordCipher form: setPassword decrypts and getPassword encrypts.
 */
package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HPasswordField;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.help.HelpSource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

/** Displays a messagebox for password entry. */
public class PasswordDialog extends HDialog implements ActionListener, WindowListener, FocusListener, HelpSource {
   /**
    * canceled and ok record only an OK or cancel choice; closing the window changes neither, so
    * both stay false after a close.
    */
   private boolean canceled;
   private boolean ok;
   /**
    * Always this same object, assigned in init.
    */
   private HDialog dialog;
   private Frame parentFrame;
   private HButton okButton;
   private HButton cancelButton;
   private HButton helpButton;
   private HTextField userIdField;
   private HPasswordField passwordField;
   private HPasswordField retypePasswordField;
   private HLabel userIdLabel;
   private HLabel passwordLabel;
   private HLabel retypePasswordLabel;
   /**
    * One of the SSH_ constants below; it indexes ROWS and is also returned as the help context.
    */
   private int type;
   private HelpListener helpListener;
   private int counter = 0;
   private Environment environment;
   /**
    * Only the first focusGained event redirects focus; later ones are ignored.
    */
   private boolean firstFocus = true;
   private Vector listeners = null;
   /**
    * "OK", "CANCEL" or "CLOSE", written by the event handlers and read by the Login thread after
    * it wakes.
    */
   private String op;
   private Thread loginThread;
   /**
    * The monitor shared by the event handlers and the Login thread; new String() guarantees a
    * distinct object that no other code can synchronize on.
    */
   private String lock;

   public static final int SSH_USERID = 0; 
   public static final int SSH_PASSWORD = 1; 
   public static final int SSH_USERID_PASSWORD = 2; 
   public static final int SSH_PASSWORD_EXPIRED = 3; 
   public static final int SSH_KEYSTORE_PASSWORD = 4;
   public static final int SSH_KEY_ALIAS_PASSWORD = 5;

   /**
    * Grid rows per type, indexed by the type constant, matching the label/field pairs init adds.
    * For example, SSH_PASSWORD_EXPIRED gets user ID, password and retype rows, which is 3. A type
    * outside 0..5 throws ArrayIndexOutOfBoundsException in createGridLayout.
    */
   private static final int[] ROWS =
   {
      1,  //SSH_USERID
      2,  //SSH_PASSWORD
      2,  //SSH_USERID_PASSWORD
      3,  //SSH_PASSWORD_EXPIRED
      1,  //SSH_KEYSTORE_PASSWORD
      2,  //SSH_KEY_ALIAS_PASSWORD
   };

   public PasswordDialog(Environment e, Frame parent, int type)
   {
      super(parent, false);
      // The parent is blocked instead by init disabling it; OK, cancel or window close re-enables
      // it.
      init(e, parent, type);
   }

   private void init(Environment e, Frame parent, int type)
   {
      this.type = type;
      parentFrame = parent;
      environment = e;
      dialog = this;
      // titleFor reads the environment field, so it must be assigned first.
      setTitle(titleFor(type));

      listeners = new Vector(1);

      // Stays disabled until OK, cancel or window close; the help button does not re-enable it.
      parent.setEnabled(false);
      // The Environment itself receives help requests.
      addHelpListener(e);

      okButton = new HButton(e.nls("KEY_OK"));
      okButton.addActionListener(this);

      cancelButton = new HButton(e.nls("KEY_CANCEL"));
      cancelButton.addActionListener(this);

      helpButton = new HButton(e.nls("KEY_HELP"));
      helpButton.addActionListener(this);

      Container messagePanel = new HPanel(new FlowLayout());
      messagePanel.add(new HLabel(messageFor(type)));

      Container textPanel = new HPanel(createGridLayout(type));
      // SSH_KEYSTORE_PASSWORD has no first row, so userIdField stays null and setUserId/getUserId
      // must not be called for that type.
      if (type != SSH_KEYSTORE_PASSWORD)
      {
        userIdField = new HTextField(15);
        userIdField.addActionListener(this);
        userIdField.addFocusListener(this);
        // For SSH_KEY_ALIAS_PASSWORD the first row holds the key alias instead of a user ID.
        userIdLabel = new HLabel(e.nls((type == SSH_KEY_ALIAS_PASSWORD) ? "KEY_SSH_PK_ALIAS" : "FTP_CONN_USERID"));
        userIdLabel.setAccessDesc(e.nls((type == SSH_KEY_ALIAS_PASSWORD) ? "KEY_SSH_PK_ALIAS" : "FTP_CONN_USERID"));
        textPanel.add(userIdLabel);
        userIdLabel.createAssociation(userIdField);
        textPanel.add(userIdField);

        // For these types the first field only displays a value the caller supplies through
        // setUserId.
        if ((type == SSH_PASSWORD) || (type == SSH_PASSWORD_EXPIRED) ||
            (type == SSH_KEY_ALIAS_PASSWORD))
          userIdField.setEditable(false);
      }

      // SSH_USERID has no password row, so passwordField stays null and setPassword/getPassword
      // must not be called for that type.
      if (type != SSH_USERID)
      {
        passwordField = new HPasswordField(15);
        passwordField.addActionListener(this);
        passwordField.addFocusListener(this);
        passwordField.setEchoChar('*');
        passwordLabel = new HLabel(descriptionFor(type));
        passwordLabel.setAccessDesc(descriptionFor(type));
        textPanel.add(passwordLabel);
        passwordLabel.createAssociation(passwordField);
        textPanel.add(passwordField);
      }

      if (type == SSH_PASSWORD_EXPIRED)
      {
        retypePasswordField = new HPasswordField(15);
        retypePasswordField.addActionListener(this);
        retypePasswordField.addFocusListener(this);
        retypePasswordField.setEchoChar('*');
        retypePasswordLabel = new HLabel(e.nls("KEY_SSH_RETYPE_PASSWORD"));
        retypePasswordLabel.setAccessDesc(e.nls("KEY_SSH_RETYPE_PASSWORD"));
        textPanel.add(retypePasswordLabel);
        retypePasswordLabel.createAssociation(retypePasswordField);
        textPanel.add(retypePasswordField);
      }

      Container buttonPanel = new HPanel();
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // The help button is created and wired either way, but it is placed only when capability 105
      // is supported and the environment has an applet.
      if (PkgCapability.hasSupport(105) &&
          (environment != null) &&
          (environment.getApplet() != null))
        buttonPanel.add(helpButton);
      dialog.setBackground(SystemColor.control);
      dialog.setLayout(new BorderLayout(0, 0));
      dialog.addWindowListener(this);

      dialog.add("North", messagePanel);
      dialog.add("Center", textPanel);
      dialog.add("South", buttonPanel);
      // Throw in some margin
      dialog.add("East", new HLabel(" "));
      dialog.add("West", new HLabel(" "));
      // pack fixes the size before centering, which needs it.
      dialog.pack();
      AWTUtil.center(dialog, parent);

      ok = false;
      canceled = false;
      // The lock must exist before the Login thread starts and synchronizes on it.
      lock = new String();

      // Started last, after every field is set; the thread blocks in wait until a dismissal
      // notifies the lock.
      Login l = new Login(this);
      loginThread = new Thread(l);
      loginThread.start();
   } // init()

   private GridLayout createGridLayout(int type)
   {
      // Two columns (label, field), 5-pixel horizontal gap, no vertical gap.
      return new GridLayout(ROWS[type], 2, 5, 0);
   }

   private String titleFor(int type)
   {
     // Every type gets the same title.
     return environment.nls("KEY_SSH_LOGIN");
   }

   private String messageFor(int type)
   {
      switch (type)
      {
        case SSH_USERID:           return environment.nls("KEY_SSH_MSG_ID");
        case SSH_PASSWORD:         return environment.nls("KEY_SSH_MSG_PASSWORD");
        case SSH_USERID_PASSWORD:  return environment.nls("KEY_SSH_MSG_ID_PASSWORD");
        case SSH_PASSWORD_EXPIRED: return environment.nls("KEY_SSH_MSG_ID_PASSWORD2");
        case SSH_KEYSTORE_PASSWORD:return environment.nls("KEY_SSH_MSG_KS_PASSWORD");
        case SSH_KEY_ALIAS_PASSWORD:return environment.nls("KEY_SSH_MSG_PKA_PASSWORD");
        default:                   return environment.nls("KEY_SSH_MSG_ID");
      }
   }

   private String descriptionFor(int type)
   {
      switch (type)
      {
        case SSH_USERID_PASSWORD:
        case SSH_PASSWORD_EXPIRED:
        case SSH_PASSWORD:         return environment.nls("KEY_PW_DESC");
        case SSH_USERID:           return environment.nls("KEY_PW_DESC");
        case SSH_KEYSTORE_PASSWORD:return environment.nls("KEY_SSH_KS_PASSWORD");
        case SSH_KEY_ALIAS_PASSWORD:return environment.nls("KEY_SSH_PK_ALIAS_PASSWORD");
        default:                   return environment.nls("KEY_PW_DESC");
      }
   }

   public void setUserId(String id)
   {
      userIdField.setText(id);
   }

   public String getUserId()
   {
      return userIdField.getText();
   }

   /**
    * Expects the PasswordCipher-encrypted form and shows the decrypted text.
    */
   public void setPassword(String i)
   {
     String pw = PasswordCipher.decrypt(i);
     passwordField.setText(pw);
   }

   public String getPassword()
   {
     // Returns the encrypted form, so its result can be passed back to setPassword.
     return PasswordCipher.encrypt(passwordField.getText());
   }

   public boolean isCanceled()
   {
      return canceled;
   }

   public boolean isOK()
   {
      return ok;
   }

   public void addHelpListener(HelpListener listener)
   {
      helpListener = listener;
   }

   public void removeHelpListener(HelpListener listener)
   {
      if (helpListener == listener)
      {
         helpListener = null;
      }
   }

   public void fireHelpEvent()
   {
      if (helpListener != null)
      {
         helpListener.helpRequest(new HelpEvent(this, getHelpContext()));
      }
   }

   public int getHelpContext()
   {
      return type;
   }

   /**
    * Enter in the user ID or password field counts as OK; Enter in the retype field is not one of
    * the listed sources, so it does nothing.
    */
   public void actionPerformed(ActionEvent event)
   {
      boolean eventHandled = false;
      // Help leaves op null and, because eventHandled stays false, never notifies the lock.
      op = null;
      if ((event.getSource() == okButton) ||
          (event.getSource() == userIdField) ||
          (event.getSource() == passwordField))
      {
         // An expired password is accepted only when the retyped value matches; otherwise the
         // dialog stays open with the retype field cleared.
         if ((type == SSH_PASSWORD_EXPIRED) &&
             !passwordField.getText().equals(retypePasswordField.getText()))
         {
           // Example: password "abc" and retype "abd" clears the retype field and returns with ok
           // unchanged and the lock not notified.
           retypePasswordField.setText("");
           retypePasswordField.requestFocus();
           return;
         }
         ok = true;
         canceled = false;
         eventHandled = true;
         op = "OK";
      }
      else if (event.getSource() == cancelButton)
      {
        ok = false;
        canceled = true;
        eventHandled = true;
        op = "CANCEL";
      }
      else if (event.getSource() == helpButton)
      {
         fireHelpEvent();
      }

      // Reached only for OK or cancel; it re-enables the parent, hides the dialog, then wakes the
      // Login thread to deliver op.
      if (eventHandled)
      {
        parentFrame.setEnabled(true);
        setVisible(false);
        synchronized(lock) {
          lock.notify();
        }
      }
   }

   /**
    * Called on the Login thread, not the AWT event thread.
    */
   private void notifyListeners(String op)
   {
     for (Enumeration e = listeners.elements(); e.hasMoreElements();)
     {
        PasswordDialogListener pdl = (PasswordDialogListener)(e.nextElement());
        pdl.passwordDialogAction(op);
     }
   }

   public void addPasswordDialogListener(PasswordDialogListener pdl)
   {
     listeners.addElement(pdl);
   }

   public void removePasswordDialogListener(PasswordDialogListener pdl)
   {
     listeners.removeElement(pdl);
   }

   public void windowOpened(WindowEvent event) {}
   /**
    * A frame close reports "CLOSE" and leaves ok and canceled as they were. The event source is
    * disposed even when it is not this dialog.
    */
   public void windowClosing(WindowEvent event)
   {
      if (event.getSource() == dialog)
      {
        if (parentFrame != null)
          parentFrame.setEnabled(true);
        dialog.setVisible(false);
        op = "CLOSE";
        synchronized(lock) {
          lock.notify();
        }
      }
      ((Window)event.getSource()).dispose();
   }


   public void windowClosed(WindowEvent event) {}
   public void windowIconified(WindowEvent event) {}
   public void windowDeiconified(WindowEvent event) {}
   public void windowActivated(WindowEvent event) {}
   public void windowDeactivated(WindowEvent event) {}

   public void focusGained(FocusEvent event)
   {
     if (firstFocus)
     {
       firstFocus = false;

       // Password types put focus on the password field with its text selected, ready to
       // overwrite. Other types focus the first empty field, checking the user ID field before the
       // password field.
       if ((type == SSH_PASSWORD) ||
           (type == SSH_PASSWORD_EXPIRED))
       {
         passwordField.requestFocus();
         passwordField.selectAll();
       }
       else if ((userIdField != null) && (userIdField.getText().length() == 0))
         userIdField.requestFocus();
       else if ((passwordField != null) && (passwordField.getText().length() == 0))
         passwordField.requestFocus();
     }
   }

   public void focusLost(FocusEvent event)
   {
   }

   /**
    * One-shot waiter: run executes once per dialog, so listeners hear at most one op.
    */
   private static class Login implements Runnable {
     private final PasswordDialog dialog;

     private Login(PasswordDialog pd) {
       dialog = pd;
     }

     public void run()
     {
       try {
         synchronized(dialog.lock) {
           dialog.lock.wait();
         }
       } catch (Exception e) {
         // Any exception while waiting, such as an interruption, is reported to listeners as
         // "CLOSE".
         dialog.op = "CLOSE";
         System.out.println("PasswordDialog$Login.run(): Exception = " + e);
       }
       dialog.notifyListeners(dialog.op);
       // Clearing the list after delivery releases the listeners once this dialog is finished.
       dialog.listeners.removeAllElements();
     }
   }

}
