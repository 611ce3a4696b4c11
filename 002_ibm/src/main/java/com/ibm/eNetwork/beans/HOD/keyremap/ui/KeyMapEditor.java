/*
 * Builds the key-assignment tab, where the user binds keyboard keys to functions held in a shared
 * Data model and can search, unassign, restore defaults or reset all mappings. Assign, Default and
 * Search each disable the other buttons and hand focus to an InputLabel that captures the next
 * key. The InputLabel then fires an action back here, and its getObject() tells which button
 * started the capture. Changes go into Data and are broadcast through notifyChanged(editor), and
 * update() ignores notifications carrying the editor because the lists were already patched
 * locally. The disabled buttons come back when the capture ends: in the action handler, after a
 * reassign answer, when the reassign dialog is closed, or when the label loses focus.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.KeyRemap;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as the listener for every event it handles: button and input actions, focus on the
 * InputLabel and the Unassign button, item changes in the function selector, Data notifications,
 * and close events from its dialogs.
 */
public class KeyMapEditor extends HPanel
                          implements ActionListener,
                                     FocusListener,
                                     ItemListener,
                                     Observer,
                                     WindowListener
{
   private HButton         assignButton;
   private HButton         unassignButton;
   private HButton         customFunctionsButton;
   private HButton         defaultButton;
   private HButton         resetButton;
   private HButton         searchButton;
   private HButton         reassignYesButton;
   private HButton         reassignNoButton;
   private HButton         resetYesButton;
   private HButton         resetNoButton;
   /**
    * reassignDialog is rebuilt for every reassign prompt so its question carries the current key
    * and functions; resetDialog is built once on first use and reused.
    */
   private HODDialog       reassignDialog;
   private HODDialog       resetDialog;
   private BaseEnvironment shell;
   private Data            data;
   /**
    * Owning editor: passed as the notifyChanged argument so both tabs can recognize changes made
    * inside the editor, and asked for the KeyRemap that holds administrator defaults.
    */
   private KeyboardRemapEditor editor;
   private FunctionSelector     functionSelector;
   /**
    * True while the Unassign button has focus, so itemStateChanged can move focus to Assign before
    * disabling Unassign.
    */
   private boolean              transferFocus;
   private InputLabel           inputLabel;

   public KeyMapEditor( BaseEnvironment shell,
               Data data,
               KeyboardRemapEditor editor )
   {
      this.shell = shell;
      this.data = data;
      this.editor = editor;
      data.addObserver( this );

      functionSelector = new FunctionSelector( shell, data );
      functionSelector.addItemListener( this );

      inputLabel = new InputLabel( shell, data );
      inputLabel.addFocusListener( this );
      inputLabel.addActionListener( this );

      assignButton = new HButton( shell.getMessage(
            "keyremap", "KEY_ASSIGN" ));
      assignButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_ASSIGN" ));
      assignButton.addActionListener( this );
      // Assign and Unassign start disabled; itemStateChanged enables them once a function or key
      // is selected in the selector.
      assignButton.setEnabled( false );

      unassignButton = new HButton( shell.getMessage(
            "keyremap", "KEY_UNASSIGN" ));
      unassignButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_UNASSIGN" ));
      unassignButton.addActionListener( this );
      // Focus on Unassign is tracked through the transferFocus flag.
      unassignButton.addFocusListener( this );
      unassignButton.setEnabled( false );

      customFunctionsButton = new HButton( shell.getMessage(
            "keyremap", "KEY_CUSTOM_FUNCTIONS_BUTTON" ));
      customFunctionsButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_CUSTOM_FUNCTIONS_BUTTON" ));
      customFunctionsButton.addActionListener( this );

      defaultButton = new HButton( shell.getMessage(
            "keyremap", "KEY_DEFAULT" ));
      defaultButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_DEFAULT" ));
      defaultButton.addActionListener( this );

      resetButton = new HButton( shell.getMessage(
            "keyremap", "KEY_RESET" ));
      resetButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_RESET" ));
      resetButton.addActionListener( this );

      searchButton = new HButton( shell.getMessage(
            "keyremap", "KEY_SEARCH" ));
      searchButton.setAccessDesc( shell.getMessage(
            "keyremap", "KEY_SEARCH" ));
      searchButton.addActionListener( this );

      //
      // Build the button panel 
      //
      Container buttonPanel = new HPanel( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets.right = 3;
      gbc.insets.left = 3;
      gbc.insets.top = 3;
      gbc.insets.bottom = 3;
      gbc.weightx = 1.0;
      gbc.gridwidth = 1;

      // Without PkgCapability.hasSupport(9) only the Search button is placed; the other buttons
      // are still created and wired but never added to the panel.
      if (PkgCapability.hasSupport (9))
      {
         buttonPanel.add( assignButton, gbc );
         buttonPanel.add( unassignButton, gbc );

         // REMAINDER ends the row, so with full support the layout is Assign, Unassign and Custom
         // Functions on the first row, then Default, Reset and Search on the second.
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         buttonPanel.add( customFunctionsButton, gbc );
         gbc.gridwidth = 1;

         buttonPanel.add( defaultButton, gbc );
         buttonPanel.add( resetButton, gbc );
      }
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      buttonPanel.add( searchButton, gbc );

      //
      // Build the key entry panel
      //
      Container keyEntryPanel = new HPanel( new BorderLayout( 0, 5 ));
      keyEntryPanel.add( inputLabel, BorderLayout.NORTH );
      keyEntryPanel.add( buttonPanel, BorderLayout.SOUTH );

      //
      // Key assignments panel
      //
      Container keyAssignments = new LabelPanel();
      keyAssignments.setLayout( new BorderLayout( 0, 10 ));
      keyAssignments.add( functionSelector, BorderLayout.CENTER );
      keyAssignments.add( keyEntryPanel, BorderLayout.SOUTH );

      //
      // Build all the components
      //
      setLayout( new BorderLayout( 0, 10 ));
      add( keyAssignments, BorderLayout.CENTER );
   }

   /**
    * Fixed 5-pixel margin on every side, whatever border or layout is in use.
    */
   public Insets getInsets()
   {
      return new Insets( 5, 5, 5, 5 );
   }

   public String getSelectedFunction()
   {
      return functionSelector.getSelectedFunction();
   }

   public String getCategory()
   {
      return functionSelector.getCategory();
   }

   /**
    * Toggles only Search, Default, Reset and Custom Functions; Assign and Unassign follow the
    * selector's state through itemStateChanged instead.
    */
   private void setButtonsEnabled( boolean enable )
   {
      searchButton.setEnabled( enable );
      defaultButton.setEnabled( enable );
      resetButton.setEnabled( enable );
      customFunctionsButton.setEnabled( enable );
   }

   /**
    * Puts the InputLabel into capture mode: the remembered button lets actionPerformed tell which
    * command the captured key belongs to, and focus moves to the label so it receives the key
    * press.
    */
   private void startKeyPress( HButton button )
   {
      inputLabel.setFocusComponent( button );
      inputLabel.setText( shell.getMessage( "keyremap", "KEY_PRESS_KEY" ));
      inputLabel.repaint();
      inputLabel.requestFocus();
   }

   public void clearMessageText()
   {
      inputLabel.eraseMessage();
   }

   /**
    * Built lazily as a modal dialog; later calls only re-center and show the cached one, whose Yes
    * and No buttons are handled in actionPerformed.
    */
   private void showResetDialog()
   {
      if ( resetDialog == null )
      {
         resetDialog = new HODDialog( shell.getMessage( "keyremap",
               "KEY_RESET_QUESTION" ), AWTUtil.findParentFrame( this ),
                                      true );
         resetDialog.setTitle( shell.getMessage( "keyremap", "KEY_WARNING" ));
         resetDialog.addWindowListener( this );
         resetDialog.setResizable( false );

         resetYesButton = new HButton( shell.getMessage(
               "keyremap", "KEY_YES" ));
         resetYesButton.addActionListener( this );
         resetDialog.addButton( resetYesButton );

         resetNoButton = new HButton( shell.getMessage(
               "keyremap", "KEY_NO" ));
         resetNoButton.addActionListener( this );
         resetDialog.addButton( resetNoButton );

         resetDialog.pack();
      }
      AWTUtil.center( resetDialog );
      resetDialog.show();
      resetYesButton.requestFocus();
   }

   /**
    * Asks whether to move keyName from oldFunction to newFunction. The answer is handled by the
    * reassign branch of actionPerformed, or by windowClosing if the dialog is closed from its
    * frame.
    */
   private void showReassignDialog( String keyName,
                                    String oldFunction,
                                    String newFunction )
   {
      String question = shell.getMessage(
                           "keyremap",
                           "KEY_REASSIGN_QUESTION",
                           keyName,
                           oldFunction,
                           newFunction );
      reassignDialog = new HODDialog( question, AWTUtil.findParentFrame(this) );
      reassignDialog.setTitle( shell.getMessage( "keyremap", "KEY_WARNING" ));
      reassignDialog.addWindowListener( this );
      reassignDialog.setResizable( false );

      reassignYesButton = new HButton( shell.getMessage(
            "keyremap", "KEY_YES" ));
      reassignYesButton.addActionListener( this );
      reassignDialog.addButton( reassignYesButton );

      reassignNoButton = new HButton( shell.getMessage(
            "keyremap", "KEY_NO" ));
      reassignNoButton.addActionListener( this );
      reassignDialog.addButton( reassignNoButton );

      reassignDialog.pack();
      AWTUtil.center( reassignDialog );
      reassignDialog.show();
      reassignYesButton.requestFocus();
   }

   /////////////////////
   //   actions
   /////////////////////

   public void actionPerformed( ActionEvent ev )
   {
      // Dispatches on the event source. Any action other than a captured key clears a message left
      // in the InputLabel, such as the not-assigned notice from a failed search.
      Object source = ev.getSource();

      if (source != inputLabel )
      {
         inputLabel.eraseMessage();
      }

      if (source == assignButton)
      {
         setButtonsEnabled( false );
         startKeyPress( assignButton );
      }
      else if (source == defaultButton)
      {
         setButtonsEnabled( false );
         startKeyPress( defaultButton );
      }
      else if (source == searchButton)
      {
         setButtonsEnabled( false );
         startKeyPress( searchButton );
      }
      else if (source == inputLabel)
      {
         // Stays empty unless a search fails; it is handed to setLostFocusText below for every
         // captured key that reaches the end of this branch.
         String exceptionMessage = "";
         // The button recorded by startKeyPress, identifying which capture this key completes.
         Object inputFocus = inputLabel.getObject();
         if (inputFocus == assignButton)
         {
            String function = functionSelector.getSelectedFunction();
            KeyEvent evt = inputLabel.getKeyEvent();

            // First, determine the function (if any) to which the
            // key is currently assigned.  If a mapping exists,
            // prompt the user asking if its OK to re-assign.  Otherwise,
            // just make the assignment.
            String oldFunction = data.getMapping( Data.hashKey( evt ));
            // If the key already triggers another function, nothing changes yet; the mapping is
            // written only if the user answers Yes in the reassign dialog.
            if ( oldFunction != null )
            {
               String oldFunctionText = data.getFunctionText(
                     oldFunction, shell );

               String newFunctionText = data.getFunctionText(
                     function, shell );

               showReassignDialog(
                     inputLabel.getText(),
                     oldFunctionText,
                     newFunctionText );
               // The Yes handler later reads the key again through inputLabel.getKeyEvent().
               inputLabel.eraseMessage();

               // Return here so we don't call setButtonsEnabled(true) below
               return;
            }
            else
            {
               // Unmapped key: the mapping is added and the selector's key list for the current
               // function is patched in place, so update() can skip the refresh triggered by
               // notifyChanged(editor).
               data.addMapping( Data.hashKey( evt ), function, 0 );
               functionSelector.getSelectedFunctionKeys().addElement(
                        Data.hashKey( evt ));
               functionSelector.updateCurrentList();
               data.notifyChanged( editor );
            }
         }

         if (inputFocus == defaultButton)
         {
            KeyEvent evt = inputLabel.getKeyEvent();
            // Default restores the administrator's mapping for this key only, then rebuilds every
            // selector list, because the key may move between functions.
            restoreAdminDefault( evt );
            functionSelector.rebuildInformation();
            functionSelector.updateAllLists();
            data.notifyChanged( editor );
         }

         if (inputFocus == searchButton)
         {
            // look up the function associated with this key
            KeyEvent evt = inputLabel.getKeyEvent();
            if (data.getMapping( Data.hashKey( evt )) == null)
            {
               // The key has no mapping: the notice is shown once the label loses focus.
               exceptionMessage = shell.getMessage(
                     "keyremap", "KEY_NOT_ASSIGNED" );
               inputLabel.setFocusComponent( null );
            }
            else
            {
               // Mapped key: the selector jumps to the function that owns it.
               functionSelector.selectFunction( Data.hashKey(evt));
            }
         }
         // Reached for every captured key except one that opens the reassign dialog.
         setButtonsEnabled( true );
         inputLabel.setLostFocusText( exceptionMessage );
         inputLabel.transferFocus();
      }
      else if (source == unassignButton)
      {
         functionSelector.getSelectedFunction();
         // Removes the key selected in the selector from the data and from the current function's
         // key list, then redraws that list.
         String selectedKey = functionSelector.getSelectedKey();
         data.removeMapping( selectedKey, 0 );
         functionSelector.getSelectedFunctionKeys().removeElement(
               selectedKey );
         functionSelector.updateCurrentList();
         data.notifyChanged( editor );
      }
      else if (source == customFunctionsButton)
      {
         Frame parent = AWTUtil.findParentFrame( this );
         // The selector's lists are rebuilt and the custom category shown only when the dialog
         // reports an OK exit; in every case focus returns to the button.
         CustomFunctionDialog cd
            = new CustomFunctionDialog( parent, shell, data, editor, editor.getParentWindow(), false );
         if ( cd.isExitOK() )
         {
            functionSelector.rebuildInformation();
            functionSelector.updateCustomList();
            functionSelector.selectCategory( "custom" );
            data.notifyChanged( editor );
         }
         customFunctionsButton.requestFocus();
      }
      else if (source == resetButton)
      {
         showResetDialog();
      }
      else if (source == resetYesButton)
      {
         // Reset is applied only after the user confirms in the reset dialog.
         resetAllMappings();
         resetDialog.dispose();
         resetButton.requestFocus();
      }
      else if (source == resetNoButton)
      {
         resetDialog.dispose();
         resetButton.requestFocus();
      }
      else if (( source == reassignYesButton ) ||
               ( source == reassignNoButton ))
      {
         // Yes writes the new mapping over the old one; both answers restore the buttons and move
         // focus off the InputLabel, ending the capture left open when the dialog was shown.
         if ( source == reassignYesButton)
         {
            reassignDialog.setVisible( false );
            String function = functionSelector.getSelectedFunction();
            KeyEvent evt = inputLabel.getKeyEvent();
            data.addMapping( Data.hashKey( evt ), function, 0 );
            // refresh() rather than patching one list, because the key also leaves its old
            // function.
            functionSelector.refresh();
            data.notifyChanged( editor );
         }

         setButtonsEnabled( true );
         inputLabel.transferFocus();
      }
   }

   /**
    * Restores one key from the administrator defaults held by the editor's KeyRemap. If there is
    * no KeyRemap, no admin data, or no admin mapping for the key, the key is reset in the current
    * data; otherwise the admin function is written over it.
    */
   private void restoreAdminDefault( KeyEvent evt )
   {
      String function = null;
      String hashKey = Data.hashKey( evt );

      Data adminData = null;
      KeyRemap keyRemap = editor.getKeyRemap();
      if ( keyRemap != null )
      {
         adminData = keyRemap.getAdminDefaultData();
      }

      // lookup the function for the key in the admin default
      // if the function is null, reset the value in the current data
      if ( adminData != null)
      {
         function = adminData.getMapping( hashKey );
      }
      if ( function == null )
      {
         data.resetMapping( hashKey );
      }
      else
      {
         data.addMapping( hashKey, function, 0 );
      }
   }

   /**
    * Clears all key mappings, then, when administrator defaults exist, copies their non-repeating
    * keys and their mappings back into the data; without defaults the data stays cleared.
    */
   private void resetAllMappings()
   {
      //
      // Note: the following code does not prompt for reset confirmation.
      // The user must confirm the reset in the calling method
      // (actionPerformed) before this code is executed.
      //
      Data     adminData = null;
      Object   origFocus = null;

      KeyRemap keyRemap = editor.getKeyRemap();
      if ( keyRemap != null )
      {
         adminData = keyRemap.getAdminDefaultData();
      }

      // if there is admin default data, restore its values
      //
      // Be sure to add non typematic keys, then user mappings
      // before calling notifyChanged().
      //
      data.resetKeyMappings();
      if ( adminData != null )
      {
         Enumeration keys = adminData.saveNonTypematicKeys();
         while ( keys.hasMoreElements() )
         {
            String key = (String) keys.nextElement();
            data.addNonTypematicKey(key, 0);
         }

         keys = adminData.saveKeys();
         while ( keys.hasMoreElements() )
         {
            String key = (String) keys.nextElement();
            String function = adminData.getMapping( key );
            data.addMapping( key, function, 0 );
         }
      }
      // The argument is this panel, not editor, so update() on both tabs does not skip it and each
      // rebuilds its view from the reset data.
      data.notifyChanged( this );

   }

   public void itemStateChanged( ItemEvent e )
   {
      // Assign is enabled only while the selector reports a selection; Unassign depends on whether
      // a key of the selected function is chosen.
      assignButton.setEnabled( (e.getStateChange()
                                ==ItemEvent.SELECTED) );

      if (functionSelector.getSelectedKey() != null)
      {
         unassignButton.setEnabled( true );
      }
      else
      {
         // Unassign is about to be disabled, so if it has focus, focus moves to Assign first.
         if (transferFocus)
         {
            assignButton.requestFocus();
         }
         unassignButton.setEnabled( false );
      }
   }

   public void focusGained( FocusEvent e )
   {
      // Listens on the InputLabel and on Unassign; only focus on Unassign is recorded.
      Object source = e.getSource();
      if (source == unassignButton)
      {
         transferFocus = true;
      }
   }

   public void focusLost( FocusEvent e )
   {
      Object source = e.getSource();
      if (source == unassignButton)
      {
         transferFocus = false;
      }
      else if ( !e.isTemporary() )
      {
         setButtonsEnabled( true );
      }
   }

   /////////////////////
   //   observable
   /////////////////////

   public void update( Observable source, Object arg )
   {
      // Notifications tagged with editor come from this editor's own tabs, which have already
      // updated their views; any other, including the one from resetAllMappings, refreshes the
      // selector.
      if ( arg != editor )
      {
         functionSelector.refresh();
      }
   }

   /////////////////////////
   //   window listener
   /////////////////////////
   public void windowActivated( WindowEvent e )
   {
   }

   public void windowClosed( WindowEvent e )
   {
   }

   public void windowClosing( WindowEvent e )
   {
      // Closing either dialog from its frame only hides it. For the reassign dialog this acts like
      // No: the buttons come back and focus leaves the InputLabel.
      e.getWindow().setVisible( false );
      if (( e.getWindow() == reassignDialog ) )
      {
         setButtonsEnabled( true );
         inputLabel.transferFocus();
      }
   }

   public void windowDeactivated( WindowEvent e )
   {
   }

   public void windowDeiconified( WindowEvent e )
   {
   }

   public void windowIconified( WindowEvent e )
   {
   }

   public void windowOpened( WindowEvent e )
   {
   }
}
