/*
 * Builds the panel for one direction of a host file transfer, either send or receive, around a
 * DataPanelTransfer whose fields it looks up by name. Around those fields it adds PC and host
 * browse dialogs, a transfer-options dialog and a clipboard dialog that turns copied lines into
 * transfer requests. When the user types, moves focus or closes a dialog, generateDefaultFileNames
 * converts a name between PC form and the OS/400, MVS/TSO, VM/CMS or CICS host form and picks text
 * or binary mode. filesSelected then tells the single registered ActionListener whether both names
 * are filled, using the command "true" or "false". setObject and addActionListener must run before
 * any of these paths, and buildClipboardGUI must run before showClipboardDialog.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.FileInputTextField;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HCanvas;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFileDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HList;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The class implements all five listener interfaces itself, so one instance handles events from
 * its own buttons and fields and from every dialog it creates; each handler tells them apart by
 * comparing the event source with the fields below.
 */
public class DataPanelFileTransfer extends DataPanel
        implements KeyListener, ActionListener, ComponentListener, WindowListener, FocusListener 
{
    /**
     * OPTIONS and DIRECTION are property keys. SEND or RECEIVE is appended to a mode value to key
     * optionsByKey, so "text" plus RECEIVE gives "textRECEIVE".
     */
    public static final String OPTIONS = "options";
    public static final String RECEIVE = "RECEIVE";
    public static final String SEND = "SEND";
    public static final String DIRECTION = "direction";

    /**
     * Holds the real mode choice, options button and file-name fields, which the constructor
     * fetches through getDataObject by name.
     */
    private DataPanelTransfer transferPanel;
    private HButton pcBrowseButton;
    /**
     * This field is public, and getHostBrowseButton returns the same button.
     */
    public HButton hostFileBrowseDialog;
    private HButton optionsButton;
    private HButton clipboardButton;
    private HButton optionsOkButton;
    private HButton optionsCancelButton;
    private HTextField optionsTextField;
    private FileInputTextField pcFileName;
    private FileInputTextField hostFileName;
    private HTextField pcFileTextField;
    private HTextField hostFileTextField;
    private HFrame parentFrame;
    /**
     * Set once in the constructor from isSend and never changed afterwards.
     */
    private String direction;
    /**
     * Directory or library prefix used when building default names. On receive it goes in front of
     * the PC name; on send it is handed to generateHostNames as the suggested host path.
     */
    private String savedTargetPath;
    private DataChoice modeChoice;
    /**
     * The PC file dialog, used for both directions. It is non-null only while a dialog is open,
     * which keeps a second one from being created.
     */
    private HFileDialog sendFileDialog;
    private HDialog optionsDialog;
    /**
     * An empty dialog created only so that a synthetic closing event can carry it as its source.
     */
    private HDialog fileDialogOwner;
    /**
     * Remembers the folder of the last PC file chosen, and opens the next dialog there when the PC
     * field is empty.
     */
    private String lastDirectory;
    /**
     * Only one listener is held; fireActionEvent calls it directly.
     */
    private ActionListener actionListener;
    private boolean isSend;
    /**
     * Each saved flag holds a control's enabled state from the latest disableGUI(true) call so
     * that disableGUI(false) can put it back.
     */
    private boolean savedBrowseEnabled;
    private boolean savedHostBrowseEnabled;
    private boolean savedModeEnabled;
    private boolean savedClipboardEnabled;
    private boolean savedOptionsEnabled;
    private boolean savedPcFileEnabled;
    private boolean savedHostFileEnabled;
    private FileTransfer fileTransfer;
    /**
     * Maps mode plus direction to the options text the user entered. An entry here overrides
     * fileTransfer's default options for that mode.
     */
    private Hashtable optionsByKey;
    /**
     * Passed unchanged to the reflectively built host browse dialog. host5250FileDialog is
     * non-null only while that dialog is open.
     */
    private Object host5250;
    private Xfer5250Intf host5250FileDialog;
    private Environment env;
    /**
     * Separates library from file in OS/400 names and is used in the "QGPL" default.
     * set5250Separator can replace both values, and the string and the char are expected to match.
     */
    private String separator = "/";
    private char separatorChar = '/';
    /**
     * The card panel sits in the host field's East slot and shows one card at a time: a blank
     * canvas, the host browse button or the clipboard button.
     */
    private CardLayout cardLayout;
    private HPanel cardPanel;
    /**
     * Directory typed in the clipboard dialog. pasteClipboardSelection adds a trailing separator
     * unless it is empty.
     */
    String clipboardPrefix;

    private HDialog clipboardDialog;
    private HTextField clipboardDirField;
    private HList clipboardList;
    private HPanel clipboardFieldPanel;
    private HPanel clipboardButtonPanel;
    private HPanel clipboardPanel;
    private HLabel clipboardLabel;
    private HButton clipboardOkButton;
    private HButton clipboardCancelButton;
    private HButton clipboardHelpButton;
    /**
     * True only while the clipboard OK handler pastes. While it is set, generateDefaultFileNames
     * takes the host name from clipboardItem instead of the host field.
     */
    private boolean clipboardPasteActive;
    /**
     * Records whether the last clipboard OK had at least one selected line. Cancel clears it.
     */
    private boolean clipboardListAvailable;
    /**
     * The clipboard line currently being turned into a transfer, set once per selected item in
     * pasteClipboardSelection.
     */
    private String clipboardItem;
    /**
     * Filled in createClipboardDialog, so it is null until buildClipboardGUI has run.
     */
    private String fileSeparator;

    /**
     * Builds the panel for the direction given by isSend. hostType is passed only to the wrapped
     * DataPanelTransfer.
     */
    public DataPanelFileTransfer(Environment env, int hostType, boolean isSend) 
    {
        super(env);
        this.env = env;
        this.isSend = isSend;
        optionsByKey = new Hashtable();
        if (isSend) 
        {
          direction = SEND;
        }
        else 
        {
          direction = RECEIVE;
        }

        // Both host-side buttons start disabled. setParentFrame enables them once a frame exists
        // to own their dialogs.
        this.hostFileBrowseDialog =  new HButton(
env.getMessage("filex", "KEY_BROWSE_DIALOG"));
        this.hostFileBrowseDialog.setEnabled(false);

        this.clipboardButton =  new HButton(
env.getMessage("filex", "KEY_CLIPBOARD_DIALOG"));

        this.clipboardButton.setEnabled(false);

        // The canvas is added first and so is the card shown at start. The panel's preferred size
        // is read after all three cards are added, and a CardLayout reports the largest card's
        // size, so the PC browse button is given that size to line up with the host side.
        HCanvas buttonPlaceHolder = new HCanvas();
        cardLayout = new CardLayout();
        cardPanel = new HPanel(cardLayout);

        cardPanel.add("Canvas", buttonPlaceHolder);
        cardPanel.add("BrowseButton", hostFileBrowseDialog);
        cardPanel.add("ClipboardButton", clipboardButton);

        Dimension buttonPanelDimension = cardPanel.getPreferredSize();
        clipboardPasteActive = false;
        clipboardListAvailable = false;
        transferPanel = new DataPanelTransfer(env, hostType, isSend);

        optionsButton = (HButton)transferPanel.getDataObject(
"optionsButton").getDataField();
        optionsButton.addActionListener(this);
        optionsButton.addKeyListener(this);
        optionsButton.setEnabled(true);

        pcFileName =  (FileInputTextField)transferPanel.getDataObject(
"PCfileName").getDataField();
        pcFileTextField = pcFileName.getTextField();
        pcFileTextField.addKeyListener(this);

        pcBrowseButton = pcFileName.getButton();
        pcBrowseButton.setPreferredSize(buttonPanelDimension);

        // The field's own button handling is removed before this panel registers, so a click
        // reaches actionPerformed here, which opens the PC file dialog.
        pcFileName.removeButtonActionListener();
        pcBrowseButton.addActionListener(this);
        pcBrowseButton.addKeyListener(this);
        pcBrowseButton.setEnabled(false);

        hostFileName =  (FileInputTextField)transferPanel.getDataObject(
"hostFileName").getDataField();

        hostFileTextField = hostFileName.getTextField();
        hostFileTextField.addKeyListener(this);

        // The host field's built-in button is removed and the card panel takes its East position.
        hostFileName.removeButton();
        hostFileName.add(cardPanel, "East");

        modeChoice = (DataChoice)transferPanel.getDataObject(
"mode");

        // Only the destination-side field gets the focus listener. On send, focusing the host
        // field fills it from the PC name; on receive, focusing the PC field fills it from the
        // host name.
        if (isSend) 
        {
          hostFileTextField.addFocusListener(this);
        }
        else 
        {
          pcFileTextField.addFocusListener(this);
        }

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, transferPanel);

    }

    /**
     * The PC browse, options, host browse and clipboard buttons are enabled exactly when a frame
     * is given, because every dialog here uses parentFrame as its owner.
     */
    public void setParentFrame(HFrame parentFrame) 
    {
        this.parentFrame = parentFrame;
        pcBrowseButton.setEnabled(parentFrame != null);
        optionsButton.setEnabled(parentFrame != null);
        hostFileBrowseDialog.setEnabled(parentFrame != null);
        clipboardButton.setEnabled(parentFrame != null);
    }
 

    /**
     * The object must be a FileTransfer or the cast throws. setProperties, getProperties and name
     * generation all read fileTransfer, so this must run first.
     */
    public void setObject(Object object) 
    {
        fileTransfer = (FileTransfer) object;
        transferPanel.setObject(object);
    }
 


    public void set5250Host(Object host) 
    {
        host5250 = host;
    }
 


    /**
     * Replaces the OS/400 separator used by generateOs400Names and getHostDirectory.
     */
    public void set5250Separator(String separator, char separatorChar) 
    {
        this.separator = separator;
        this.separatorChar = separatorChar;
    }
 


    /**
     * Focuses the source-side field: the PC name when sending, the host name when receiving.
     */
    public void getFocus() 
    {
        if (isSend) 
        {
            pcFileTextField.validate();
            pcFileTextField.requestFocus();
        }
        else 
        {
            hostFileTextField.validate();
            hostFileTextField.requestFocus();
        }
    }
 


    /**
     * Clears all cached options, then stores the OPTIONS property, if present, under mode plus
     * direction. A missing mode falls back to fileTransfer's default for its host type. direction
     * and the resolved mode are written back into the caller's Properties before they go to the
     * wrapped panel and the superclass.
     */
    public void setProperties(Properties properties) 
    {
       optionsByKey = new Hashtable();

        String mode = properties.getProperty("mode");

        if (mode ==  null) 
        {
            mode = fileTransfer.getDefaultMode(fileTransfer.getHostType());
        }
        String options = properties.getProperty(OPTIONS);

        if (options != null) 
        {
            optionsByKey.put(mode + direction, options);
        }
        properties.put(DIRECTION, direction);
        properties.put("mode", mode);
        transferPanel.setProperties(properties);
        super.setProperties(properties);
    }
 


    /**
     * The options text comes from the cache for the mode property the wrapped panel returns.
     * Without a cached entry, the defaults for the mode choice's current value are used. Receiving
     * in "text" with nothing cached asks fileTransfer.getOptions(hostType, "text", RECEIVE).
     */
    public Properties getProperties() 
    {
        Properties properties = transferPanel.getProperties();

        if (optionsByKey.get(properties.get("mode") + direction) != 
            null) 
        {
            properties.put(OPTIONS, optionsByKey.get(
                properties.get("mode") + direction));
        }
        else 
        {
            properties.put(OPTIONS, fileTransfer.getOptions(
                fileTransfer.getHostType(), modeChoice.getValue(), direction));
        }
        return properties;
    }
 


    public Data getDataObject(String objectName) 
    {
        return transferPanel.getDataObject(objectName);
    }
 


    public HButton getClipboardButton() 
    {
        return clipboardButton;
    }
 


    public HButton getClipboardHelpButton() 
    {
        return clipboardHelpButton;
    }
 


    public HButton getHostBrowseButton() 
    {
        return hostFileBrowseDialog;
    }
 


    /**
     * Only one card is visible at a time, so showing the browse button hides the clipboard button,
     * and false shows the blank canvas.
     */
    public void SetHostBrowseButtonVisible(boolean on)
    {
        if (on == true) 
        {
            cardLayout.show(cardPanel, "BrowseButton");
        }
        else 
        {
            cardLayout.show(cardPanel, "Canvas");
        }
        hostFileBrowseDialog.setVisible(on);
    }
 


    /**
     * Showing this card hides the host browse button, as in SetHostBrowseButtonVisible.
     */
    public void SetClipBoardButtonVisible(boolean on)
    {
        if (on)
        {
            cardLayout.show(cardPanel,"ClipboardButton");
        }

        else
        {
            cardLayout.show(cardPanel,"Canvas");
        }

        clipboardButton.setVisible(on);
    }
 


    /**
     * Replaces any earlier listener rather than adding another one.
     */
    public void addActionListener(ActionListener l) 
    {
        actionListener = l;
    }
 


    /**
     * Clears the listener only when it is the same instance that was registered.
     */
    public void removeActionListener(ActionListener l) 
    {
        if (actionListener == l) 
        {
            actionListener = null;
        }
    }


    /**
     * The action command is the text "true" or "false", so the listener has to parse the command
     * to learn whether a transfer can start.
     */
    public void fireActionEvent(boolean enable) 
    {
        actionListener.actionPerformed(new ActionEvent( this,
                                                        ActionEvent.ACTION_PERFORMED,
                                                        String.valueOf(enable)));
    }
 


    /**
     * Can be reached through windowClosing, windowClosed or componentHidden. The null check,
     * together with clearing sendFileDialog, lets only the first call act. A chosen file is
     * rebuilt as directory plus name, for example "C:\docs\" plus "a.txt". If the user cancels,
     * getFile is null and the field stays as it was. In both cases the browse button that
     * actionPerformed disabled is enabled again.
     */
    private synchronized void onPcFileDialogClosed() 
    {
        if (sendFileDialog != null) 
        {
            lastDirectory = sendFileDialog.getDirectory();

            String file = sendFileDialog.getFile();

            if (lastDirectory != null && file != null) 
            {
                pcFileName.setText(lastDirectory + file);

                generateDefaultFileNames();

                filesSelected();
            }
            sendFileDialog = null;
            fileDialogOwner = null;
            pcBrowseButton.setEnabled(true);
        }
    }
 


    /**
     * Loads the host browse dialog class by name and builds it through its (Environment, HFrame,
     * Object, String, Boolean) constructor, passing the current host name and direction. While one
     * dialog is open, further calls do nothing. An Exception is printed and no dialog appears.
     */
    public void showHostBrowseDialog() 
    {
        if (host5250FileDialog == null) 
        {
            try 
            {
                String filename = hostFileName.getText();
                Boolean isSend1 = new Boolean(isSend);

                Object[] objArray = {super.env, parentFrame, host5250,
                                    filename, isSend1};

                // Each Class lookup is cached in a static field on first use. classForName raises
                // an Error rather than an Exception, so the catch below does not handle a missing
                // class.
                Class objClassEnv = (classEnvironment != null) ? 
                    classEnvironment : (classEnvironment = DataPanelFileTransfer.classForName("com.ibm.eNetwork.HOD.common.Environment"));

                Class objClassHFrame = (classHFrame != null) ? classHFrame : (classHFrame = DataPanelFileTransfer.classForName("com.ibm.eNetwork.HOD.common.gui.HFrame"));

                Class objClassObject = (classObject != null) ? classObject : (classObject = DataPanelFileTransfer.classForName("java.lang.Object"));

                Class objClassString = (classString != null) ? classString : (classString = DataPanelFileTransfer.classForName("java.lang.String"));

                Class objClass = (classBoolean != null) ? classBoolean : (classBoolean = DataPanelFileTransfer.classForName("java.lang.Boolean"));

                Class[] objClassArray = {objClassEnv, objClassHFrame, 
                                          objClassObject, objClassString, 
                                          objClass};

                Constructor cons = Class.forName("com.ibm.eNetwork.beans.HOD.ft.ft5250.Xfer5250FileDialog").
                     getConstructor(objClassArray);

                host5250FileDialog = (Xfer5250Intf)cons.newInstance(objArray);
                // Registering for both window and component events lets a close or a hide end up
                // in onHostFileDialogClosed.
                host5250FileDialog.addWindowListener(this);
                host5250FileDialog.addComponentListener(this);

                host5250FileDialog.pack();
                AWTUtil.center(host5250FileDialog.getDialog());
                host5250FileDialog.show();
            }
            catch (Exception e) 
            {
                System.out.println(
"DataPanelFileTransfer::showHostBrowseDialog=> " + e);
            }
        }
    }
 


    /**
     * The null check and the reset let only the first of the several close notifications act. A
     * selected host name replaces the field and triggers default PC naming.
     */
    private synchronized void onHostFileDialogClosed() 
    {
        if (host5250FileDialog != null) 
        {
            String filename = host5250FileDialog.getSelectedFile();

            if (filename != null) 
            {
                hostFileName.setText(filename);
                generateDefaultFileNames();
                filesSelected();
            }
            host5250FileDialog.dispose();
            host5250FileDialog = null;
        }
    }
 


    /**
     * With true, the prefix is taken from the source field. On send it is the host directory of
     * the host name. On receive it is the directory part of the PC name; if that name has no
     * directory, clipboardPrefix is used during a paste and null otherwise. On Windows,
     * "C:\tmp\a.txt" gives "C:\tmp\". With false, the prefix is cleared.
     */
    public void setSavedTargetPath(boolean clipboardActive) 
    {
      if(clipboardActive)
      {
        if (isSend) 
        {
            savedTargetPath = getHostDirectory(hostFileName.getText(),
            fileTransfer.getHostType());
        }
        else 
        {
            String currentPath = pcFileName.getText();
            String string[] = new String[3];
            splitPcPath(currentPath, string);
            if (string[0] ==  null) 
            {
              if(clipboardPasteActive)
              {
                savedTargetPath = new String(clipboardPrefix).trim();
              }
              else
              {
                savedTargetPath = null;
              }
            }
            else {  
            savedTargetPath = new String(string[0]).trim();}
        }
      }
        else
            {savedTargetPath = null;}
    }

    /**
     * disable(true) records each control's state before switching it off, and disable(false)
     * restores those recorded states. A second disable(true) before a restore records states that
     * are already off, so everything stays disabled after the restore.
     */
    public void disableGUI(boolean disabled) 
    {
        if (disabled) 
        {
            savedBrowseEnabled = pcBrowseButton.isEnabled();
            pcBrowseButton.setEnabled(false);

            savedHostBrowseEnabled = hostFileBrowseDialog.isEnabled();
            hostFileBrowseDialog.setEnabled(false);

            savedOptionsEnabled = optionsButton.isEnabled();
            optionsButton.setEnabled(false);

            savedClipboardEnabled = clipboardButton.isEnabled();
            clipboardButton.setEnabled(false);

            savedPcFileEnabled = pcFileName.isEnabled();
            pcFileName.setEnabled(false);

            savedHostFileEnabled = hostFileName.isEnabled();
            hostFileName.setEnabled(false);

            savedModeEnabled = modeChoice.isEnabled();
            modeChoice.setEnabled(false);
        }
        else 
        {
            pcBrowseButton.setEnabled(savedBrowseEnabled);
            hostFileBrowseDialog.setEnabled(savedHostBrowseEnabled);
            optionsButton.setEnabled(savedOptionsEnabled);
            clipboardButton.setEnabled(savedClipboardEnabled);
            pcFileName.setEnabled(savedPcFileEnabled);
            hostFileName.setEnabled(savedHostFileEnabled);
            modeChoice.setEnabled(savedModeEnabled);
        }
    }
 


    public void actionPerformed(ActionEvent e) 
    {
        // The PC browse button opens a load dialog when sending and a save dialog when receiving.
        if (e.getSource() == pcBrowseButton) 
        {
            // When receiving, the PC name is filled from the host name first, so the save dialog
            // opens on a suggested file.
            if (!isSend) 
            {
                generateDefaultFileNames();
            }
            // Stays disabled until onPcFileDialogClosed enables it again, so clicks cannot pile
            // up.
            pcBrowseButton.setEnabled(false);

            if (sendFileDialog == null) 
            {
                if (isSend) 
                {
                    sendFileDialog = new HFileDialog(parentFrame, super.env.getMessage(
                            "filex", "KEY_FILE_TO_SEND"), FileDialog.LOAD);
                }
                else 
                {
                    sendFileDialog = new HFileDialog(parentFrame, super.env.getMessage(
                            "filex", "KEY_FILE_TO_SAVE"), FileDialog.SAVE);
                }
                fileDialogOwner = new HDialog(parentFrame);

                String filename = pcFileName.getText().trim();


                // After trim the text is never null. A trailing platform separator or ':' marks a
                // directory: "C:\data\" goes to setDirectory, while "C:\data\x.txt" goes to
                // setFile. An empty field falls back to lastDirectory.
                if (filename != null && filename.length() > 0) 
                {
                    String lastSep = filename.substring(filename.length() - 1);

                    if (lastSep.equals(System.getProperty("file.separator")) ||
                         lastSep.equals(":")) 
                    {
                        sendFileDialog.setDirectory(filename);
                    }
                    else 
                    {
                        sendFileDialog.setFile(filename);
                    }
                }
                else if (lastDirectory != null) 
                {
                    sendFileDialog.setDirectory(lastDirectory);
                }

                sendFileDialog.addComponentListener(this);
                sendFileDialog.pack();
                sendFileDialog.show();
                // This synthetic closing event has fileDialogOwner as its source, so windowClosing
                // calls onPcFileDialogClosed to read the dialog's directory and file and clear the
                // dialog fields. A later componentHidden finds sendFileDialog already null and
                // does nothing.
                windowClosing(new WindowEvent(fileDialogOwner,
                                                WindowEvent.WINDOW_CLOSING));
            }
        }

        // Options Button
        if (e.getSource() == optionsButton) 
        {
            // A new modal dialog is built on every click. Its text starts from the cached options
            // for the current mode and direction, or from fileTransfer's defaults.
            optionsDialog = new HDialog(parentFrame, true);
            optionsDialog.setBackground(SystemColor.control);
            optionsDialog.addWindowListener(this);
            optionsDialog.setTitle(super.env.getMessage("filex",
                                                   "KEY_TRANSFER_OPTIONS"));

            HCanvas spacer = new HCanvas();
            spacer.setSize(300, 10);
            spacer.setBackground(SystemColor.control);
            optionsDialog.add(BorderLayout.NORTH, spacer);

            optionsTextField = new HTextField();
            String options = (String) optionsByKey.get(modeChoice.getValue() +
                                direction);

            if (options == null) 
            {
                options = fileTransfer.getOptions(fileTransfer.getHostType(),
            modeChoice.getValue(), direction);
            }
            optionsTextField.setText(options);
            optionsTextField.setAccessName(super.env.getMessage("filex",
                                                   "KEY_TRANSFER_OPTIONS"));
            optionsTextField.setAccessDesc(super.env.getMessage("filex",
                                                   "KEY_TRANSFER_OPTIONS"));

            optionsDialog.add(BorderLayout.CENTER, optionsTextField);

            HPanel buttonPanel = new HPanel();
            optionsOkButton = new HButton(super.env.getMessage("hod", 
                                                         "KEY_OK"));
            optionsOkButton.setAccessDesc(super.env.getMessage("hod", 
                                                         "KEY_OK_DESC"));
            optionsCancelButton = new HButton(super.env.getMessage("hod",
                                                         "KEY_CANCEL"));
            optionsCancelButton.setAccessDesc(super.env.getMessage("hod",
                                                         "KEY_CANCEL_DESC"));
            optionsOkButton.addActionListener(this);
            optionsCancelButton.addActionListener(this);
            optionsOkButton.addKeyListener(this);
            optionsCancelButton.addKeyListener(this);
            buttonPanel.add(optionsOkButton);
            buttonPanel.add(optionsCancelButton);
            optionsDialog.add(BorderLayout.SOUTH, buttonPanel);

            optionsDialog.pack();
            AWTUtil.center(optionsDialog);
            optionsDialog.show();
        }
        else if (e.getSource() == optionsOkButton) 
        {
            // The text is stored under the mode selected now, so switching the mode later looks up
            // a different key and shows that mode's own options.
            optionsByKey.put(modeChoice.getValue() + direction,
                                optionsTextField.getText());

            optionsDialog.dispose();

            // Sends a focus-gained event to this panel after the dialog closes, on both OK and
            // Cancel.
            processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
        }
        else if (e.getSource() == optionsCancelButton) 
        {
            optionsDialog.dispose();
            processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
        }

        else if (e.getSource() == clipboardOkButton)
        {
            // The flag stays set for the whole paste so that generateDefaultFileNames takes the
            // host names from the clipboard lines. pasteClipboardSelection clears it too, and it
            // is cleared here again.
            clipboardPasteActive = true;
            pasteClipboardSelection();
            clipboardPasteActive = false;
            clipboardDialog.dispose();
        }
    
        // A plain if rather than an else-if, but a source can match only one of these buttons, so
        // at most one branch runs.
        if (e.getSource() == clipboardCancelButton)
        {
            clipboardListAvailable = false;
            clipboardPasteActive = false;
            clipboardDialog.dispose();
        }
    }
 


    public void windowOpened(WindowEvent e) 
    {
    }
 


    /**
     * Routes each closing event to the cleanup for its own dialog. The PC branch also takes the
     * synthetic event whose source is fileDialogOwner.
     */
    public void windowClosing(WindowEvent e) 
    {
        if ((e.getSource() == sendFileDialog) || (e.getSource() == fileDialogOwner)) 
        {
            onPcFileDialogClosed();
        }
        else if ((Window)e.getSource() == host5250FileDialog) 
        {
            onHostFileDialogClosed();
        }
        else if ((Window)e.getSource() == optionsDialog) 
        {
            optionsDialog.dispose();
        }
        else if ((Window)e.getSource() == clipboardDialog)
        {
            clipboardDialog.dispose();
        }
    }
 


    /**
     * A second path to the same cleanup. The null checks in the close handlers keep the work from
     * being done twice.
     */
    public void windowClosed(WindowEvent e) 
    {
       if (e.getSource() == sendFileDialog) 
            {
                onPcFileDialogClosed();
            }
      
        if ((Window)e.getSource() == host5250FileDialog) 
        {
            onHostFileDialogClosed();
        }
    }
 


    public void windowIconified(WindowEvent e) 
    {
    }
 


    public void windowDeiconified(WindowEvent e) 
    {
    }
 


    public void windowActivated(WindowEvent e) 
    {
    }

    public void windowDeactivated(WindowEvent e) 
    {
    }

    public void componentResized(ComponentEvent e) 
    {
    }

    public void componentMoved(ComponentEvent e) 
    {
    }

    public void componentShown(ComponentEvent e) 
    {
    }

    /**
     * The PC and host browse dialogs are registered as component listeners, so hiding them counts
     * as closing them.
     */
    public void componentHidden(ComponentEvent e) 
    {
        if (e.getSource() == sendFileDialog) 
        {
            onPcFileDialogClosed();
        }
        if ((Window)e.getSource() == host5250FileDialog) 
        {
            onHostFileDialogClosed();
        }
    }
 


    /**
     * Reports true only when both names hold non-blank text. A PC name "a.txt" with a host name "
     * " reports false.
     */
    public void filesSelected() 
    {
        String pcFileName1 = pcFileName.getText();
        String hostFileName1 = hostFileName.getText();

        if (pcFileName1 != null && hostFileName1 != null) 
        {
            if (!pcFileName1.trim().equals("") && !hostFileName1.trim().equals(
                    "")) 
            {
                fireActionEvent(true);
            }
            else 
            {
                fireActionEvent(false);
            }
        }
        else 
        {
            fireActionEvent(false);
        }
    }
 


    public void keyTyped(KeyEvent e) 
    {
    }

    /**
     * Enter on any of the six buttons handled here is turned into the same ActionEvent a click
     * would send, so actionPerformed runs the identical branch.
     */
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() ==  KeyEvent.VK_ENTER) 
        {
            if (e.getSource() == pcBrowseButton) 
            {
                actionPerformed(new ActionEvent(pcBrowseButton,
                                    ActionEvent.ACTION_PERFORMED, ""));
            }
            else if (e.getSource() == optionsButton) 
            {
                actionPerformed(new ActionEvent(optionsButton ,
                                    ActionEvent.ACTION_PERFORMED, ""));
            }
            else if (e.getSource() == optionsOkButton) 
            {
                actionPerformed(new ActionEvent(optionsOkButton ,
                                    ActionEvent.ACTION_PERFORMED, ""));
            }
            else if (e.getSource() == optionsCancelButton) 
            {
                actionPerformed(new ActionEvent(optionsCancelButton,
                                    ActionEvent.ACTION_PERFORMED, ""));
            }
            else if (e.getSource() == clipboardOkButton)
            {
               actionPerformed(new ActionEvent(clipboardOkButton,
         ActionEvent.ACTION_PERFORMED, ""));
            }
            else if (e.getSource() == clipboardCancelButton) 
            {
                actionPerformed(new ActionEvent(clipboardCancelButton,
         ActionEvent.ACTION_PERFORMED, ""));
            }
        }
    }
 


    /**
     * Every key release in the fields or buttons checks again whether the transfer is ready, so
     * the listener follows the typing key by key.
     */
    public void keyReleased(KeyEvent e) 
    {
        filesSelected();
    }
 


    /**
     * Focus reaches this only from the destination-side field registered in the constructor.
     */
    public void focusGained(FocusEvent e) 
    {
        generateDefaultFileNames();
    }
 


    /**
     * Fills the empty destination name from the source name and only ever writes an empty field.
     * On send it needs a PC name and an empty host name; generateHostNames returns the host name
     * in names[0] and the mode in names[1]. On receive, during a clipboard paste, the host name
     * becomes clipboardItem and the PC name counts as empty, so every item is named again. The
     * parser for each host type returns the PC name in names[1] and the mode in names[2]. Success
     * ends with filesSelected.
     */
    public void generateDefaultFileNames() 
    {
        String hostFile = hostFileName.getText();
        String pcFile = pcFileName.getText();

        if (isSend) 
        {
          if (pcFile ==  null || pcFile.trim().length() == 0) 
            {
                  return;
            }
            else 
            if (hostFile ==  null || hostFile.trim().length() == 0) 
            {
                String[] names = new String[3];

                // OS/400 falls back to the library "QGPL" plus separator, and that value then
                // stays in savedTargetPath for later names.
                if (fileTransfer.getHostType().equals("OS/400")) 
                {
                    if (savedTargetPath ==  null ||
                            savedTargetPath.length() <= 0) 
                    {
                        savedTargetPath = "QGPL" + separator;
                    }
                }

                generateHostNames(pcFile, fileTransfer.getHostType(),
                                     savedTargetPath, names);

                if (names[0] != null) 
                {
                    hostFileName.setText(names[0]);
                    modeChoice.setValue(names[1]);
                    filesSelected();
                }
            }
            else 
            {
              return;
            }
        }
        else 
        {
            if (clipboardPasteActive) 
            {
                // Clearing pcFile makes the PC-name branch below run even when the field holds the
                // previous item's name.
                hostFile = clipboardItem;
                hostFileName.setText(hostFile);
                pcFile = "";
            }
            if (hostFile ==  null || hostFile.trim().length() ==  0) 
            {
                return;
            }
            if (pcFile ==  null || pcFile.trim().length() ==  0) 
            {
                String names[] = new String[3];

                if (fileTransfer.getHostType().equals("OS/400")) 
                {
                    generateOs400Names(hostFile, names);
                }
                else if (fileTransfer.getHostType().equals("MVS/TSO")) 
                {
                    generateMvsNames(hostFile, names);
                }
                else if (fileTransfer.getHostType().equals("VM/CMS")) 
                {
                    generateVmNames(hostFile, names);
                }
                else if (fileTransfer.getHostType().equals("CICS")) 
                {
                    generateCicsNames(hostFile, names);
                }
                // A null names[1] means the host name could not be parsed, or the host type is
                // none of the four, so both fields and the mode stay unchanged.
                if (names[1] != null) 
                {
                    if (clipboardPasteActive)
                    {
                        // The prefix is worked out again for each pasted item. The first item sees
                        // a cleared PC field and takes clipboardPrefix; later items take the
                        // directory of the name just written, which is the same prefix.
                        setSavedTargetPath(true);
                    }
                    if (savedTargetPath != null &&
                           savedTargetPath.length() > 0)
                    {
                        pcFileName.setText(savedTargetPath + names[1]);
                    }
                    else
                        pcFileName.setText(names[1]);

                    modeChoice.setValue(names[2]);
                    filesSelected();
                }
            }
            else 
            {
                return;
            }
        }
    }
 


    public void focusLost(FocusEvent e) 
    {
    }

    /**
     * literals[0] is the directory including its trailing separator, and literals[1] is the file
     * name. The last platform separator is used; if there is none, the first ':' is used, so
     * "C:a.txt" gives "C:" and "a.txt". A name with neither puts the whole name in literals[1]. A
     * path ending in a separator gives an empty file name, not null. Null or empty input leaves
     * both null.
     */
    private void splitPcPath(String pathFileName, String[] literals) 
    {
        literals[0] = null;
        literals[1] = null;

        if (pathFileName ==  null || pathFileName.length() <= 0) 
            {return;}

        int pathLimit = pathFileName.lastIndexOf(System.getProperty(
                                "file.separator"));

        if (pathLimit < 0) 
        {
            pathLimit = pathFileName.indexOf(":");
            if (pathLimit < 0) 
            {
                literals[1] = new String(pathFileName);
                return;
            }
        }
        literals[0] = pathFileName.substring(0, pathLimit + 1);

        if (pathFileName.length() <= pathLimit - 1) 
            {return;}

        literals[1] = pathFileName.substring(pathLimit + 1);
    }
 


    /**
     * Splits at the last '.'. "a.b.c" gives "a.b" and "c", and "a." gives "a" with a null
     * extension. ".profile" gives a null base and "profile". A name without a dot is all base.
     * Null or empty input leaves both null.
     */
    private void splitExtension(String pathFileName, String[] literals) 
    {
        literals[0] = null;
        literals[1] = null;

        if (pathFileName ==  null || pathFileName.length() <= 0) 
            {return;}

        final int extensionLimit = pathFileName.lastIndexOf(".");

        if (extensionLimit < 0) 
        {
            if (pathFileName.length() >= 1) 
            {
                literals[0] = pathFileName;
            }
            return;
        }
        if (extensionLimit == 0) 
        {
            if (pathFileName.length() >= 1) 
            {
                literals[1] = pathFileName.substring(1);
            }
            return;
        }
        literals[0] = pathFileName.substring(0, extensionLimit);

        if (extensionLimit + 1 >= pathFileName.length()) 
            {return;}
        literals[1] = pathFileName.substring(extensionLimit + 1);
    }
 


  /**
   * Parses an OS/400 name of the form LIB sep TYPE(MEMBER). names[0] gets the library with its
   * separator, names[1] the PC name, and names[2] the mode, which defaults to "binary".
   * "MYLIB/QRPGSRC(PROG1)" gives "MYLIB/", "PROG1.rpg" and "text". More than one separator, or
   * anything but a single "(...)" at the end, leaves names[1] null.
   */
  private void generateOs400Names(String fullHostFile, String[] names) 
  {
        String file = null;

        names[0] = null;
        names[1] = null;
        names[2] = "binary";

        if (fullHostFile ==  null || fullHostFile.length() <= 0) 
            {return;}

        final int separatorLimit = fullHostFile.indexOf(separatorChar);

        // indexOf and lastIndexOf differ only when the separator appears at least twice, and such
        // names are rejected.
        if (separatorLimit != fullHostFile.lastIndexOf(separatorChar)) 
            {return;}

        if (separatorLimit >= 0) 
        {
            names[0] = fullHostFile.substring(0, separatorLimit + 1);

            if (separatorLimit + 1 >= fullHostFile.length()) 
                {return;}

            file = fullHostFile.substring(separatorLimit + 1);
        }
        else 
        {
            file = new String(fullHostFile);
        }

        final int parentesisLimit1 = file.indexOf("(");
        final int parentesisLimit2 = file.indexOf(")");

        // Requires exactly one '(' and one ')', the '(' before the ')', and the ')' as the last
        // character.
        if (parentesisLimit1 < 0 || parentesisLimit2 < 0 || 
            parentesisLimit1 != file.lastIndexOf("(") || 
            parentesisLimit2 != file.lastIndexOf(")") || 
            parentesisLimit1 >= file.lastIndexOf(")") || 
            parentesisLimit2 + 1 != file.length()) 
            {return;}

        // A name that starts with '(' has no type, so the member alone becomes the PC name and the
        // mode stays binary, as in "(X)" giving "X".
        if (parentesisLimit1 == 0) 
        {
            names[1] = file.substring(1, parentesisLimit2);
            return;
        }
      
        // An empty member "()" is rejected.
        if (parentesisLimit1 + 1 >= parentesisLimit2) 
            {return;}

        final String member = file.substring(parentesisLimit1 + 1, parentesisLimit2);
        String type = file.substring(0, parentesisLimit1);

        // Known source-file types map to a PC extension and text mode, and TEXT and DOC also
        // select text. Any other type that ends in BIN loses that suffix and stays binary, so
        // "DATABIN" gives the extension "DATA".
        if (type !=  null)
        {
            if (type.toUpperCase().equals("TEXT")) 
            {
                type = "txt";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("BIN")) 
            {
                ;
            }
            else if (type.toUpperCase().equals("DOC")) 
            {
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QRPGSRC")) 
            {
                type = "rpg";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QDDSSRC")) 
            {
                type = "dds";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QCLSRC")) 
            {
                type = "cl";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QCMDSRC")) 
            {
                type = "cmd";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QCSRC")) 
            {
                type = "c";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("QPNLSRC")) 
            {
                type = "pnl";
                names[2] = "text";
            }
            else if (type.length() > 3 && type.substring(type.length() - 3).
                    toUpperCase().equals("BIN")) 
            {
                type = type.substring(0, type.length() - 3);
            }
          }

        if (member ==  null && type ==  null) 
            {
            names[1] = ".";
            return;}
        if (type ==  null) 
        {
            names[1] = member + ".";
            return;
        }
        names[1] = member + "." + type;
    }
 


    /**
     * Parses an MVS name. names[0] is the directory from getHostDirectory, and the rest after its
     * following dot is read as TYPE(MEMBER) or MEMBER.TYPE. "USER.SRC.COBOL(PAY)" gives "USER.SRC"
     * and "PAY.COBOL". The quoted "'USER.DATA.TEXT'" gives "'USER" and, once the quote is
     * stripped, "DATA.txt" in text mode. A name with no dot and no parenthesis leaves names[1]
     * null.
     */
    private void generateMvsNames(String fullHostFile, String[] names) 
    {
        names[0] = null;
        names[1] = null;
        names[2] = "binary";

        if (fullHostFile ==  null) 
            {return;}

        String trimmedFile = fullHostFile.trim();
        String file;
        int barsLimit;

        if (trimmedFile.length() <= 0) 
            {return;}

        names[0] = getHostDirectory(trimmedFile, "MVS/TSO");

        if (names[0] ==  null) 
        {
            file = trimmedFile.substring(0);
        }
        else if (trimmedFile.length() <= names[0].length()) 
        {
            return;
        }
        else 
        {
            // The extra character skips the dot that joins the directory to the remaining
            // qualifiers.
            file = trimmedFile.substring(names[0].length() + 1);
        }

        barsLimit = file.indexOf("(");
        String member = null;
        String type = null;

        if (barsLimit >= 0) 
        {
            final int parentesisLimit1 = file.indexOf("(");
            final int parentesisLimit2 = file.indexOf(")");

            if (parentesisLimit1 < 0 || parentesisLimit2 < 0 || 
                parentesisLimit1 != file.lastIndexOf("(") || 
                parentesisLimit2 != file.lastIndexOf(")") || 
                parentesisLimit1 >= file.lastIndexOf(")") || 
                parentesisLimit2 + 1 != file.length()) 
                {return;}


            if (parentesisLimit1 ==  0) 
            {
                names[1] = file.substring(1, parentesisLimit2);
                return;
            }
          
            if (parentesisLimit1 + 1 >= parentesisLimit2) 
                {return;}

            member = file.substring(parentesisLimit1 + 1, parentesisLimit2);
            type = file.substring(0, parentesisLimit1);
        }
        else 
        {
            // Outer quotes are checked on the whole trimmed name but stripped from the part that
            // remains, whose leading quote, if any, went into the directory.
            if (trimmedFile.startsWith("'") && trimmedFile.endsWith("'")) 
            {
                if (file.startsWith("'")) 
                {
                    file = file.substring(1);
                }
                if (file.endsWith("'")) 
                {
                    file = file.substring(0, file.length() - 1);
                }
            }

            barsLimit = file.indexOf(".");

            if (barsLimit < 0) 
                {return;}
            // ".X" has no member and gives ".X". "A." has no type and gives "A.".
            if (barsLimit ==  0) 
            {
                if (file.length() > 1) 
                {
                    type = file.substring(1);
                }
            }
            else 
            {
                member = file.substring(0, barsLimit);
                if (file.length() > barsLimit + 1) 
                {
                    type = file.substring(barsLimit + 1);
                }
            }
        }

        if (type !=  null) 
        {
            if (type.toUpperCase().equals("TEXT")) 
            {
                type = "txt";
                names[2] = "text";
            }
            else if (type.toUpperCase().equals("BIN")) 
            {
                ;
            }
            else if (type.toUpperCase().equals("DOC")) 
            {
                names[2] = "text";
            }
            else if (type.length() > 3 && type.substring(type.length() - 3).
                    toUpperCase().equals("BIN")) 
            {
                type = type.substring(0, type.length() - 3);
            }
        }

        if (member ==  null && type ==  null) 
            {
            names[1] = ".";
            return;}

        if (member ==  null) 
        {
            if (type ==  null) 
            {
                names[1] = ".";
            }
            else 
            {
                names[1] = "." + type;
            }
        }
        else if (type ==  null) 
        {
            names[1] = member + ".";
        }
        else 
        {
            names[1] = member + "." + type;
        }
    }
 


    /**
     * Parses a VM/CMS name "FN FT [FM]" separated by blanks. "PROFILE EXEC A" gives names[0] "A"
     * and names[1] "PROFILE.EXEC". "NOTES TEXT" gives "NOTES.txt" in text mode. A single word
     * becomes the PC name as it is. The mode part is kept only when it is a single word.
     */
    private void generateVmNames(String fullHostFile, String[] names) 
    {
        names[0] = null;
        names[1] = null;
        names[2] = "binary";

        String line = null;
        String fn = null;
        String ft = null;

        if (fullHostFile ==  null || fullHostFile.length() <= 0) 
            {return;}

        line = new String(fullHostFile).trim();
        final int firstEmptyLimit = line.indexOf(" ");

        if (firstEmptyLimit < 0) 
        {
            names[1] = line;
            return;
        }
        fn = line.substring(0, firstEmptyLimit);

        line = line.substring(firstEmptyLimit + 1).trim();

        final int secondEmptyLimit = line.indexOf(" ");

        if (secondEmptyLimit < 0) 
        {
            ft = line;
        }
        else 
        {
            ft = line.substring(0, secondEmptyLimit);

            final String line1 = line.substring(secondEmptyLimit + 1);

            if (line1 != null) 
            {
                if (line1.trim().indexOf(" ") < 0) 
                {
                    names[0] = line1.trim();
                }
            }
        }

        // ft is always set by this point, because both branches above assign it.
        if (ft.toUpperCase().equals("TEXT")) 
        {
            ft = "txt";
            names[2] = "text";
        }
        else if (ft.toUpperCase().equals("BIN")) 
        {
            ;
        }
        else if (ft.toUpperCase().equals("DOC")) 
        {
            names[2] = "text";
        }
        else if (ft.length() > 3 && ft.substring(ft.length() - 3).
                toUpperCase().equals("BIN")) 
        {
            ft = ft.substring(0, ft.length() - 3);
        }

        if (ft ==  null) 
        {
            names[1] = fn + ".";
        }
        else 
        {
            names[1] = fn + "." + ft;
        }
    }
 


    /**
     * Appends "bin" to the whole CICS name with no further parsing, so "PAYROLL" gives
     * "PAYROLLbin", always in binary mode and with no directory.
     */
    private void generateCicsNames(String fullHostFile, String[] names) 
    {
        names[0] = null;
        names[1] = null;
        names[2] = "binary";

        String file = null;

        if (fullHostFile ==  null || fullHostFile.length() <= 0) 
            {return;}

        file = fullHostFile;
        names[1] = file + "bin";
    }
 


    /**
     * Shortens a PC path for display and needs a non-empty name, because the file part is used
     * directly. A file part longer than 24 characters becomes "...." plus its last 20 characters.
     * Otherwise, if the first and last separators are more than four characters apart, the middle
     * is collapsed: "C:\a\bbbb\cc\x.txt" becomes "C:\...\x.txt". Anything else is returned
     * unchanged.
     */
    public String getShortPCPathFname(String filename) 
    {
        String string[] = new String[2];

        splitPcPath(filename, string);

        String path = string[0];
        String file = string[1];
        int startPoint;

        if (file.length() > 24) 
        {
            startPoint = file.length() - 20;
            return "...." + file.substring(startPoint);
        }
        String sep =  System.getProperty("file.separator");
        int prePos = filename.indexOf(sep);
        int postPos = filename.lastIndexOf(sep);

        if (prePos >= 0 && postPos > 0 && postPos > prePos + 4) 
        {
            return filename.substring(0, prePos + 1) + "..." +
                      filename.substring(postPos);
        }

        return new String(filename);
    }
 


    /**
     * Derives a host name (names[0]) and a mode (names[1], default "binary") from a PC path. The
     * directory is dropped, the file is split at its extension, and formatHostNames trims both
     * parts to host limits. The result is then assembled in the host type's form with
     * suggestedPath as prefix or suffix. An unknown host type leaves names[0] null.
     */
    private void generateHostNames(String pcFile, String hostType, String suggestedPath, String[] names) 
    {
        names[0] = null;
        names[1] = "binary";

        String tempString = null;
        String path = null;
        String file = null;
        String name = null;
        String type =  null;

        String string[] = new String[2];

        splitPcPath(pcFile, string);

        if (string[0] != null) 
            {path =  new String(string[0]);}

        if (string[1] != null) 
            {file = new String(string[1]);}

      splitExtension(file, string);

        formatHostNames(string, hostType);

        if (string[0] != null) 
            {name = new String(string[0]);}

        if (string[1] != null) 
            {type = new String(string[1]);}

        // VM/CMS gives "name type " with the path after a further blank. With path "A",
        // "report.txt" becomes "report text  A" in text mode. A missing extension gives "bin", and
        // an unrecognised one gets "bin" appended, as in "jpegbin".
        if (hostType.equals("VM/CMS")) 
        {
            if (name != null) 
            {
                tempString =  name + " ";

                if (type ==  null) 
                    {tempString = tempString + "bin" + " ";}
                else if (type.toUpperCase().equals("BIN")) 
                    {tempString = tempString + type + " ";}
                else if (type.toUpperCase().equals("DOC")) 
                {
                    tempString = tempString + type + " ";
                    names[1] = "text";
                }
                else if (type.toUpperCase().equals("TXT")) 
                {
                    tempString = tempString + "text" + " ";
                    names[1] = "text";
                }
                else if (type.toUpperCase().equals("EXE")) 
                    {tempString = tempString + "exebin" + " ";}
                else if (type.toUpperCase().equals("COM")) 
                {
                    tempString = tempString + "combin" + " ";
                }
                else
                {
                    tempString = tempString + type + "bin" + " ";
                }

                if (suggestedPath !=  null && suggestedPath.trim().length() > 0) 
                    {tempString =  tempString + " " + suggestedPath.trim();}

                names[0] = tempString;
            }
        }
        else if (hostType.equals("MVS/TSO")) 
        {
            if (type ==  null) 
            {
                type = "bin";
            }
            else if (type.toUpperCase().equals("TXT")) 
            {
                type = "text";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("BIN")) 
            {
                ;
            }
            else if (type.toUpperCase().equals("DOC")) 
            {
                names[1] = "text";
            }
            else 
            {
                type = type + "bin";
            }

            if (suggestedPath !=  null && suggestedPath.length() > 0) 
            {
                if (name ==  null) 
                    {tempString =  suggestedPath + "." + type + "()";}
                else 
                    {tempString =  suggestedPath + "." + type + "(" + name +
                           ")";}
            }
            else 
            {
                tempString = name + "." + type;
            }
            names[0] = tempString;
        }
        else if (hostType.equals("CICS")) 
        {
            if (type !=  null && (type.toUpperCase().equals("TXT") || 
                    type.toUpperCase().equals("DOC"))) 
            {
                names[1] = "text";
            }
            if (name != null) 
            {
                tempString =  name;
                if (suggestedPath !=  null && suggestedPath.trim().length() > 0) 
                {
                    tempString = suggestedPath.trim() + tempString;
                }
                names[0] = tempString;
            }
        }
        else if (hostType.equals("OS/400")) 
        {
            if (type ==  null) 
            {
                type = "bin";
            }
            else if (type.toUpperCase().equals("TXT")) 
            {
                type = "text";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("BIN")) 
            {
                ;
            }
            else if (type.toUpperCase().equals("DOC")) 
            {
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("RPG")) 
            {
                type = "qrpgsrc";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("DDS")) 
            {
                type = "qddssrc";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("CL")) 
            {
                type = "qclsrc";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("CMD")) 
            {
                type = "qcmdsrc";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("C")) 
            {
                type = "qcsrc";
                names[1] = "text";
            }
            else if (type.toUpperCase().equals("PNL")) 
            {
                type = "qpnlsrc";
                names[1] = "text";
            }
            else 
            {
                type = type + "bin";
            }

            if (name ==  null) 
            {
                tempString =  type + "()";
            }
            else 
            {
                tempString =  type + "(" + name +
                    ")";
            }
            if (suggestedPath !=  null) 
            {
                tempString =  suggestedPath +
                    tempString;
            }
            names[0] = tempString;
        }
    }
 


    /**
     * Returns the directory part of a host name, or null when there is none. OS/400 returns the
     * text up to and including a single separator, so "MYLIB/F(M)" gives "MYLIB/". MVS/TSO returns
     * everything before the second-to-last dot, or before the last dot when a '(' follows it.
     * VM/CMS returns whatever follows the first two words, so "PROFILE EXEC A" gives "A". CICS and
     * unknown types give null.
     */
    private String getHostDirectory(String fullHostFile, String hostType) 
    {
        String trimmedHostFile = null;
        String tempString = null;
        int startPoint;

        if (fullHostFile !=  null && fullHostFile.trim().length() > 0) 
        {
            trimmedHostFile = fullHostFile.trim();

            if (hostType.equals("OS/400")) 
            {
                int separatorToken = trimmedHostFile.indexOf(separatorChar);

                if (separatorToken != trimmedHostFile.
                        lastIndexOf(separatorChar)) 
                    {return null;}

                if (separatorToken >= 0) 
                    {tempString =  trimmedHostFile.substring(0, separatorToken + 1).trim();}
                else tempString =  null;

                return tempString;
            }
            else if (hostType.equals("MVS/TSO")) 
            {
                int separatorToken = trimmedHostFile.lastIndexOf(".");

                if (separatorToken < 0) 
                    {return null;}

                // With a member, such as "USER.SRC.COBOL(PAY)", the cut falls at the dot before
                // the type and gives "USER.SRC". A dot inside the parentheses returns null.
                if (trimmedHostFile.indexOf("(") >  0) 
                {
                    if (separatorToken < trimmedHostFile.indexOf("(")) 
                    {
                        tempString =  trimmedHostFile.substring(0, separatorToken).trim();
                    }
                    else {return null;}
                }
                else if (separatorToken != trimmedHostFile.indexOf(".")) 
                {
                    // This is reached only when there are at least two dots, so startPoint is
                    // always found. "A.B.C" gives "A".
                    startPoint = trimmedHostFile.substring(0, separatorToken).lastIndexOf(".");
                    
                        tempString =  trimmedHostFile.substring(0, startPoint).trim();

                }
                else 
                    {return null;}

                return tempString;
            }
            else if (hostType.equals("VM/CMS")) 
            {
                String line = trimmedHostFile.trim();

                int firstEmptyLimit = line.indexOf(" ");

                if (firstEmptyLimit < 0) 
                    {return null;}

                line = line.substring(firstEmptyLimit).trim();

                if (line.length() == 0) 
                    {return null;}

                int secondEmptyLimit = line.indexOf(" ");

                if (secondEmptyLimit < 0) 
                    {return null;}

                line = line.substring(secondEmptyLimit).trim();

                if (line.length() == 0) 
                    {return null;}

                return line.trim();
            }
            else if (hostType.equals("CICS")) 
            {
                tempString = null;
                return null;
            }
        }
        return null;
    }
 


    /**
     * Shortens a name and extension to host limits in place. VM/CMS and CICS remove dots, blanks
     * and tabs from the name and keep 8 characters, so "my.report file" becomes "myreport".
     * MVS/TSO removes blanks and caps each dot-separated qualifier at 8 characters, dropping empty
     * ones, so "long.qualifiername" becomes "long.qualifie". For every host type, the extension
     * loses its blanks and keeps 5 characters, so "jpeg2000" becomes "jpeg2".
     */
    private void formatHostNames(String[] name, String hostType) 
    {
        String newDest = "";

        StringTokenizer st;

        if (hostType.equals("VM/CMS")) 
        {
            if (name[0] !=  null) 
            {
                st = new StringTokenizer(name[0], ". \t");

                while (st.hasMoreTokens()) 
                {
                    newDest = newDest + st.nextToken();
                }
                if (newDest.length() > 8) 
                {
                    name[0] = newDest.substring(0, 8);
                }
                else 
                {
                    name[0] = newDest;
                }
            }
        }
        if (hostType.equals("MVS/TSO")) 
        {
            if (name[0] !=  null) 
            {
                st = new StringTokenizer(name[0], " \t");

                while (st.hasMoreTokens()) 
                {
                    newDest = newDest + st.nextToken();
                }
                st = new StringTokenizer(newDest, ".");
                newDest = "";

                while (st.hasMoreTokens()) 
                {
                    String token = st.nextToken();

                    if (newDest.length() > 0) 
                    {
                        newDest = newDest + ".";
                    }
                    if (token.length() > 8) 
                    {
                        newDest = newDest + token.substring(0, 8);
                    }
                    else 
                    {
                        newDest = newDest + token;
                    }
                }
                name[0] = newDest;
            }
        }
        if (hostType.equals("CICS")) 
        {
            if (name[0] !=  null) 
            {
                st = new StringTokenizer(name[0], ". \t");

                while (st.hasMoreTokens()) 
                {
                    newDest = newDest + st.nextToken();
                }
                if (newDest.length() > 8) 
                {
                    name[0] = newDest.substring(0, 8);
                }
                else 
                {
                    name[0] = newDest;
                }
            }
        }
        if (name[1] != null) 
        {
            st = new StringTokenizer(name[1], " \t");
            newDest = "";

            while (st.hasMoreTokens()) 
            {
                newDest = newDest + st.nextToken();
            }
            if (newDest.length() > 5) 
            {
                name[1] = newDest.substring(0, 5);
            }
            else 
            {
                name[1] = newDest;
            }
        }
    }
 


  /**
   * clipboardDialog is created by buildClipboardGUI, which must run first. The list is rebuilt
   * from the current clipboard each time the dialog is shown.
   */
  public void showClipboardDialog() 
  {
      fillClipboardList();
      clipboardDialog.pack();
      AWTUtil.center(clipboardDialog);
      clipboardDialog.show();
  }
 


  /**
   * The value "IE" selects the com.ms.security path. Every other value goes to initClipboardNS,
   * which asks for a privilege only when the value is "NS".
   */
  public void buildClipboardGUI() 
  {
      if(BaseEnvironment.getUseSecurityManager().equals("IE"))
      {
          initClipboardIE();
      }

      else
      {
          initClipboardNS();
      }
  }
 


  /**
   * Asserts the property permission before createClipboardDialog reads system properties. A failed
   * assertion is ignored and the dialog is built anyway.
   */
  private void initClipboardIE() 
  {
      try
      {
          PolicyEngine.assertPermission(PermissionID.PROPERTY);
      }

      catch (Exception e)
      {
      }

      createClipboardDialog();
  }
 


  /**
   * The Netscape privilege manager is called through reflection with "UniversalPropertyRead". Any
   * failure, including a missing class, is ignored and the dialog is still built.
   */
  private void initClipboardNS() 
  {
      try
      {
          if(BaseEnvironment.getUseSecurityManager().equals("NS"))
          {
              Class className = Class.forName(
         "netscape.security.PrivilegeManager");

              Class paramTypes[] = {"".getClass()};
              Method methodObj = className.getMethod("enablePrivilege",paramTypes);

              Object arguments[] = {"UniversalPropertyRead"};

              methodObj.invoke(className ,arguments);
          }
      }

      catch (Exception e)
      {
      }

      createClipboardDialog();
  }
 


  private void createClipboardDialog() 
  {
      clipboardLabel = new HLabel(super.env.getMessage("filex", "KEY_DEFAULT_CLIPBOARD_DIRECTORY"));
      // Starts from the working directory. On Windows this is cut back to its parent, so
      // "C:\work\app" becomes "C:\work", and a non-empty savedTargetPath replaces both.
      String initialClipboardDirectory =  new String(System.getProperty("user.dir"));
      fileSeparator = System.getProperty("file.separator");

      if (  initialClipboardDirectory ==  null)
      {
           initialClipboardDirectory = "";
      }

      if (BaseEnvironment.isWindows())
      {
                 initialClipboardDirectory = initialClipboardDirectory.substring(0,
            initialClipboardDirectory.lastIndexOf(fileSeparator));
      }

      if (savedTargetPath != null && !savedTargetPath.equals(""))
      {
          initialClipboardDirectory = savedTargetPath;
      }

      clipboardDirField = new HTextField(initialClipboardDirectory);
      clipboardPanel = new HPanel(new BorderLayout());
      clipboardPanel.setLayout(new BorderLayout());
      clipboardDialog = new HDialog(parentFrame, true);
      clipboardDialog.setLayout(new BorderLayout());
      clipboardDialog.setBackground(SystemColor.control);
      clipboardDialog.addWindowListener(this);
      clipboardDialog.setTitle(super.env.getMessage(
          "filex", "KEY_CLIPBOARD_DIALOG_TITLE"));

      HCanvas buttonPlaceHolder = new HCanvas();
      clipboardButtonPanel = new HPanel(new FlowLayout());
      clipboardFieldPanel = new HPanel(new BorderLayout());

      clipboardOkButton = new HButton(super.env.getMessage("hod", "KEY_OK"));
      clipboardCancelButton = new HButton(super.env.getMessage("hod", "KEY_CANCEL"));
      // The help button gets no listener here; getClipboardHelpButton exposes it so the owner can
      // attach one.
      clipboardHelpButton = new HButton(super.env.getMessage("hod", "KEY_HELP"));

      clipboardOkButton.addActionListener(this);
      clipboardCancelButton.addActionListener(this);
      clipboardOkButton.addKeyListener(this);
      clipboardCancelButton.addKeyListener(this);

      clipboardButtonPanel.add(clipboardOkButton);
      clipboardButtonPanel.add(clipboardCancelButton);
      clipboardButtonPanel.add(clipboardHelpButton);

      clipboardFieldPanel.add(BorderLayout.NORTH, clipboardLabel);
      clipboardFieldPanel.add(BorderLayout.SOUTH, clipboardDirField);
      clipboardPanel.add(BorderLayout.CENTER, clipboardFieldPanel);
      clipboardPanel.add(BorderLayout.SOUTH, clipboardButtonPanel);

      clipboardDialog.setSize(clipboardDialog.getPreferredSize());
      clipboardDialog.add(BorderLayout.SOUTH, clipboardPanel);
      clipboardDialog.add(BorderLayout.EAST, buttonPlaceHolder);
      clipboardDialog.add(BorderLayout.WEST, buttonPlaceHolder);

  }
 


    /**
     * Clears both file fields, then replaces the list with one item per non-empty clipboard line,
     * with the first item selected. The visible row count is held between 5 and 20: 3 lines give 5
     * rows, and 50 lines give 20 rows with all 50 items still added. Every selected index is
     * handled later by pasteClipboardSelection.
     */
    private void fillClipboardList() 
    {
        pcFileName.setText("");
        hostFileName.setText("");

        if (clipboardList != null)
             clipboardDialog.remove(clipboardList);

        StringTokenizer tokens = new StringTokenizer(getClipboardText(), "\n", false);

        int numTokens = tokens.countTokens();

        if (numTokens > 20)
        {
            numTokens = 20;
        }
        else if (numTokens < 5)
        {
            numTokens = 5;
        }

        clipboardList = new HList(numTokens, true);

        while (tokens.hasMoreTokens())
        {
            clipboardList.addItem(tokens.nextToken());
        }
      if (clipboardList.getItemCount() != 0)
      {
         clipboardList.select(0);
      }

        clipboardList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        clipboardList.setSize(clipboardList.getPreferredSize());
        clipboardDialog.add(BorderLayout.CENTER, clipboardList);
    }
 


  /**
   * Uses the same security-manager check as buildClipboardGUI to choose how to ask for clipboard
   * access.
   */
  private String getClipboardText() 
  {
      if(BaseEnvironment.getUseSecurityManager().equals("IE"))
          return getClipboardTextIE();
      else
          return getClipboardTextNS();
  }
 


  /**
   * Asserts the UI permission, ignores any failure and reads the clipboard anyway.
   */
  private String getClipboardTextIE() 
  {
       try
      {
          PolicyEngine.assertPermission(PermissionID.UI);
      }

      catch (Exception e)
      {
      }

      return readSystemClipboard();
  }
 


  /**
   * Asks the Netscape privilege manager for "UniversalSystemClipboardAccess" only when the manager
   * is "NS", ignores failures and reads the clipboard anyway.
   */
  private String getClipboardTextNS() 
  {
      try
      {
          if(BaseEnvironment.getUseSecurityManager().equals("NS"))
          {
              Class className = Class.forName(
         "netscape.security.PrivilegeManager");

              Class paramTypes[] = {"".getClass()};
              Method methodObj = className.getMethod("enablePrivilege",paramTypes);

              Object arguments[] = {"UniversalSystemClipboardAccess"};
              methodObj.invoke(className ,arguments);
          }
      }

      catch (Exception e)
      {
      }

      return readSystemClipboard();
  }
 


    /**
     * Returns the clipboard as text, or "" when there are no contents, no string form or a read
     * error. The new Object is passed only as the requestor argument.
     */
    private String readSystemClipboard() 
    {
        Object dummy = new Object();
        Clipboard clipboard = getToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(dummy);
        String item = "";

        try
      {
          item = (String)contents.getTransferData(DataFlavor.stringFlavor);
      }
        catch (NullPointerException e)
      {
      }

        catch (UnsupportedFlavorException f)
      {
      }

        catch (IOException g)
      {
      }

        return item;
    }
 


  /**
   * Adds a separator to the typed directory when it lacks one, so "C:\out" becomes "C:\out\"; an
   * empty entry stays empty. For each selected line it sets clipboardItem and generates both
   * names, which fires one readiness event per item. Each item's names stay in the fields only
   * during that event, because the next item overwrites them and both fields are cleared at the
   * end.
   */
  private void pasteClipboardSelection() 
  {
      if (clipboardList == null)
      {
          return;
      }

      clipboardPrefix = clipboardDirField.getText();

      if (clipboardPrefix != null && !clipboardPrefix.endsWith(fileSeparator) && !clipboardPrefix.equals(""))
      {
          clipboardPrefix = clipboardPrefix + fileSeparator;
      }

      int indices[] = clipboardList.getSelectedIndexes();
      clipboardListAvailable = indices.length > 0 ? true : false;

      for(int i=0;i < indices.length;i++)
      {
          clipboardItem = clipboardList.getItem(indices[i]);
          generateDefaultFileNames();
      }

      hostFileName.setText("");
      pcFileName.setText("");

      clipboardPasteActive = false;
  }
 


    /**
     * Reports whether the last clipboard OK found at least one selected line.
     */
    public boolean isClipBoardListAvailable() 
    {
                    return clipboardListAvailable;
    }
 


    /**
     * True only inside the clipboard OK handler, so a listener called during a paste can tell
     * clipboard-driven events apart.
     */
    public boolean isClipBoardPasteActive() 
    {
                    return clipboardPasteActive;
    }
 


    /**
     * Parameter types for the host browse dialog constructor, each loaded once and cached by
     * showHostBrowseDialog.
     */
    static Class classEnvironment = null;
    static Class classHFrame = null;
    static Class classObject = null;
    static Class classString = null;
    static Class classBoolean = null;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookups can sit
     * inside conditional expressions without a try block.
     */
    static Class classForName(String className) { 
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
