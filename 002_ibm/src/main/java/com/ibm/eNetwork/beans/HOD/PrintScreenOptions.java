package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

/**
 This class provides a dialog box for the Print Screen options.
 */
public class PrintScreenOptions
   implements ActionListener, WindowListener
   {
   //
   // Implementation
   //
   DataPanelPrintScreenOptions dataPanel;
   /**
    * Shared with the page setup and printer buttons; when null, both buttons do nothing but give
    * focus back to the dialog.
    */
   PrintScreenWork printScreenWork;

   Environment env;
   Config config;
   Frame parentFrame;
   Properties properties;
   HDialog dialog;
   HPanel buttonPanel;

   HButton ok;
   HButton cancel;
   HButton help;
   HButton pageSetupButton;
   HButton printerButton;

   boolean pageSetupEnabled;
   boolean printerEnabled;


   /**
    This is the class constructor.
    @param env              Environment object.
    @param properties       Properties object.
    @param parentFrame      Parent frame of this class.
    @param pageSetupEnabled A boolean that indicates whether to the page setup button is enabled.
    @param printerEnabled   A boolean that indicates whether to the printer button is enabled.
    @param printScreenWork  PrintScreenWork class to work with this PrintScreenOptions.
    */
   public PrintScreenOptions(Environment env, Properties properties, Frame parentFrame,
                             boolean pageSetupEnabled, boolean printerEnabled,
                             PrintScreenWork printScreenWork)
      {
      this.env = env;
      // A null config selects the Properties path everywhere: in loading the panel, saving, and
      // page setup.
      config = null;
      this.properties = properties;
      this.parentFrame = parentFrame;
      this.pageSetupEnabled = pageSetupEnabled;
      this.printerEnabled = printerEnabled;
      this.printScreenWork = printScreenWork;
      initPanel();
      }


   /**
    This is the class constructor.
    @param env                Environment object.
    @param config             Config object.
    @param parentFrame        Parent frame of this class.
    @param pageSetupEnabled   A boolean that indicates whether to the page setup button is enabled.
    @param printerEnabled     A boolean that indicates whether to the printer button is enabled.
    @param printScreenWork    PrintScreenWork class to work with this PrintScreenOptions.
    */
   public PrintScreenOptions(Environment env, Config config, Frame parentFrame,
                             boolean pageSetupEnabled, boolean printerEnabled,
                             PrintScreenWork printScreenWork)
      {
      this.env = env;
      this.config = config;
      this.parentFrame = parentFrame;
      this.pageSetupEnabled = pageSetupEnabled;
      this.printerEnabled = printerEnabled;
      this.printScreenWork = printScreenWork;
      initPanel();
      }


   /**
    This is the class constructor.
    @param env              Environment object.
    @param config           Config object.
    @param parentFrame      Parent frame of this class.
    */
   public PrintScreenOptions(Environment env, Config config, Frame parentFrame)
      {
      this.env = env;
      this.config = config;
      this.parentFrame = parentFrame;
      this.pageSetupEnabled = true;
      // This short form always enables page setup, disables the printer button, and creates its
      // own PrintScreenWork.
      this.printerEnabled = false;
      this.printScreenWork = new PrintScreenWork();
      initPanel();
      }


   private void initPanel()
      {
      dialog = new HDialog(parentFrame, env.getMessage("hod", "KEY_PRINT_SCREEN_OPTIONS_TITLE"), true);
      dialog.setBackground(SystemColor.control);
      dialog.setResizable(false);
      dialog.setLayout(new BorderLayout(0, 0));
      dialog.addWindowListener(this);

      dataPanel = new DataPanelPrintScreenOptions(env);

      // A Config, when given, replaces the properties field with its "Terminal" entry before the
      // panel is filled. The Properties constructor leaves config null, so the passed object is
      // used as is.
      if (config != null)
         properties = config.get("Terminal");
      ((DataPanel)dataPanel).setProperties(properties);

      ok = new HButton(env.getMessage("hod", "KEY_OK"));
      cancel = new HButton(env.getMessage("hod", "KEY_CANCEL"));
      help = new HButton(env.getMessage("hod", "KEY_HELP"));
      printerButton = new HButton(env.getMessage("hod", "KEY_PRINT_SCREEN_PRINTER"));
      pageSetupButton = new HButton(env.getMessage("hod", "KEY_PRINT_SCREEN_PAGESETUP"));

      ok.addActionListener(this);
      cancel.addActionListener(this);
      help.addActionListener(this);
      printerButton.addActionListener(this);
      pageSetupButton.addActionListener(this);

      buttonPanel = new HPanel();
      buttonPanel.add(ok);
      buttonPanel.add(pageSetupButton);
      buttonPanel.add(printerButton);
      // Both buttons are always added and only disabled, so the button row keeps the same layout
      // whatever the flags.
      if (!pageSetupEnabled)
         pageSetupButton.setEnabled(false);
      if (!printerEnabled)
         printerButton.setEnabled(false);
      buttonPanel.add(cancel);
      // Without this capability the help button is never shown, but its listener and the help
      // listener are still set up.
      if (PkgCapability.hasSupport(105))
         buttonPanel.add(help);

      dialog.add("Center", dataPanel);
      dialog.add("South", buttonPanel);

      // The Environment becomes the help listener. Only one listener is held, so a later
      // addHelpListener call replaces it.
      addHelpListener(env);
      }


   /**
    This method is used to show this option panel.
    */
   public void show()
      {
      // Every constructor builds the dialog, so this only matters if the field was cleared.
      // closeDialog does not clear it, so a second show() reuses the disposed dialog.
      if (dialog == null)
         initPanel();

      dialog.pack();
      AWTUtil.center(dialog);
      dialog.setVisible(true);
      }


   private void closeDialog()
      {
      dialog.dispose();
      // Focus goes back to the owning frame, because the modal dialog held it until now.
      parentFrame.requestFocus();
      }


   /**
    This method is used to set a Terminal object in this class.
    @param terminal Terminal object.
    */
   public void setTerminal(Terminal terminal)
      {
      this.terminal = terminal;
      }


   private void saveProperties()
      {
      // With a Config, the panel's values are written back under "Terminal". Otherwise they are
      // kept only in this field, which later page setup calls pass on.
      if (config != null)
         config.put("Terminal", ((DataPanel)dataPanel).getProperties());
      else
         properties = ((DataPanel)dataPanel).getProperties();
      }


   //
   // Implementation of help events
   //
   private HelpListener helpListener;
   /**
    * Always 0, because nothing in this class assigns it.
    */
   private int helpContext = 0;

   /**
    This method is used by a HOD Help client to register for Panel Help events.
    @param helpListener A HOD HelpEvents listener.
    */
   public void addHelpListener(HelpListener helpListener)
      {
      // A single slot: registering a second listener silently drops the first.
      this.helpListener = helpListener;
      }


   /**
    This method is used to remove a particular HOD HelpEvents Listener from its listener list.
    @param helpListener A HOD HelpEvents listener to be removed.
    */
   public void removeHelpListener(HelpListener helpListener)
      {
      // Only the listener currently held is cleared; removing any other instance does nothing.
      if (this.helpListener == helpListener)
         this.helpListener = null;
      }


   /**
    This method is used to provide and fire a HelpEvents message.
    */
   public void fireHelpEvent()
      {
      if (helpListener != null)
         helpListener.helpRequest(new HelpEvent(this, getHelpContext()));
      }


   /**
    This method is used to return the Context Id of the class's Help System.
    @return int The Context Id of the class's Help System.
    */
   public int getHelpContext()
      {
      return(helpContext);
      }


   private Terminal terminal;


   //
   //  Implementation of ActionListener
   //
   /**
    This method is used as an ActionListener for Print Screen Option menu events.
    @param actionEvent The ActionEvent object.
    */
   public void actionPerformed(ActionEvent actionEvent)
      {
      if (actionEvent.getSource() == ok)
         {
         saveProperties();
         closeDialog();
         return;
         }
      if (actionEvent.getSource() == cancel)
         {
         closeDialog();
         return;
         }
      if (actionEvent.getSource() == pageSetupButton)
         {
         if (printScreenWork != null)
            {
            // The Config path also stores the chosen page format back into the Config; the
            // Properties path only updates the passed object.
            if (config != null)
               printScreenWork.printScreenSetupPage(config);
            else
               printScreenWork.printScreenSetupPage(properties);
            }
         // Focus returns to the options dialog after the page setup or printer dialog closes.
         dialog.requestFocus();
         return;
         }
      if (actionEvent.getSource() == printerButton)
         {
         if (printScreenWork != null)
            printScreenWork.showPrinterDialog();
         dialog.requestFocus();
         return;
         }
      if (actionEvent.getSource() == help)
         {
         fireHelpEvent();
         return;
         }
      }


   //
   //  Implementation of WindowListener
   //
   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowOpened(WindowEvent windowEvent)
      {
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowClosing(WindowEvent windowEvent)
      {
      // Closing the window keeps the edits, like OK and unlike Cancel.
      if (windowEvent.getSource() == dialog)
         {
         saveProperties();
         closeDialog();
         }
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowClosed(WindowEvent windowEvent)
      {
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowIconified(WindowEvent windowEvent)
      {
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowDeiconified(WindowEvent windowEvent)
      {
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowActivated(WindowEvent windowEvent)
      {
      }


   /**
    This method is from WindowListener.
    @param windowEvent The WindowEvent object.
    */
   public void windowDeactivated(WindowEvent windowEvent)
      {
      }
   }
