/*
 * Edits the set of non-repeating keys in the shared Data model. The list shows each key's display
 * text, and textToKey maps that text back to the stored key name so a removal can find it. Adding
 * runs through an InputLabel: the Add button moves focus to it, focusGained disables the buttons
 * and shows the prompt, the captured key arrives as an action, and focusLost restores the buttons.
 * Edits made here update the list directly and are broadcast with notifyChanged(editor); changes
 * from elsewhere trigger a full refresh.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.HODList;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HList;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public class TypematicFilterEditor extends HPanel
                                   implements ActionListener,
                                              ItemListener,
                                              FocusListener,
                                              Observer
{
   private KeyboardRemapEditor editor;
   private BaseEnvironment shell;
   private Data data;
   private HODList list;
   /**
    * Display text to key name; rebuilt by refresh and extended when a key is added.
    */
   private Hashtable textToKey;
   private InputLabel inputLabel;
   private HButton addButton;
   private HButton removeButton;

   public TypematicFilterEditor( BaseEnvironment shell,
         Data data,
         KeyboardRemapEditor editor )
   {
      this.shell = shell;
      this.data = data;
      this.editor = editor;
      data.addObserver( this );

      Container keysPanel = new LabelPanel( shell.getMessage(
            "keyremap", "KEY_NON_REPEATING" ));

      keysPanel.setLayout( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();
      list = new HODList();
      ((HList) list).setAccessName( shell.getMessage(
            "keyremap", "KEY_NON_REPEATING_LIST" ));
      ((HList) list).setAccessDesc( shell.getMessage(
            "keyremap", "KEY_NON_REPEATING_LIST_DESC" ));
      ((HList) list).addItemListener( this );
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets.top = 10;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      keysPanel.add( list, gbc );

      // Built with no Data; here it only captures a key and shows its text.
      inputLabel = new InputLabel( shell, null );
      inputLabel.addActionListener( this );
      inputLabel.addFocusListener( this );
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;

      // The input label and both buttons are placed only when PkgCapability.hasSupport(9) is true;
      // otherwise the panel shows just the list.
      if ( PkgCapability.hasSupport (9))
      {
         keysPanel.add( inputLabel, gbc );
      }

      addButton = new HButton( shell.getMessage(
            "keyremap", "KEY_ADD_KEY" ));
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = 1;
      gbc.insets.right = 10;
      gbc.weightx = 1.0;
      addButton.addActionListener( this );

      if (PkgCapability.hasSupport (9))
      {
         keysPanel.add( addButton, gbc );
      }
      removeButton = new HButton( shell.getMessage(
            "keyremap", "KEY_REMOVE_KEY" ));
      removeButton.addActionListener( this );
      removeButton.setEnabled( false );
      gbc.insets.right = 0;

      if (PkgCapability.hasSupport (9))
      {
         keysPanel.add( removeButton, gbc );
      }

      this.setLayout( new BorderLayout() );
      this.add( keysPanel, BorderLayout.CENTER );
      // Fills the list from the data present at construction.
      refresh();
   }

   public Insets getInsets()
   {
      return new Insets( 5, 5, 5, 5 );
   }

   /**
    * Rebuilds the list and the text map from scratch, then recomputes the button states.
    */
   private void refresh()
   {
      String key;
      String desc;

      list.removeAll();
      textToKey = new Hashtable();
      Enumeration keys = data.nonTypematicKeys();
      while ( keys.hasMoreElements() )
      {
         key = (String) keys.nextElement();

         // The user cannot filter modifier keys
         if ( Data.isModifier( key ))
         {
            continue;
         }

         desc = Data.getKeyText( key, shell );
         list.add( desc );
         textToKey.put( desc, key );
      }
      updateButtons();
   }

   private void updateButtons()
   {
      // An empty list leaves nothing to remove, so Remove is disabled and focus goes to Add;
      // otherwise Remove follows whether a row is selected.
      if ( ((HList) list).getItemCount() == 0 )
      {
         addButton.requestFocus();
         removeButton.setEnabled( false );
      }
      else
      {
         boolean somethingSelected = (((HList) list).getSelectedIndex() != -1 );
         removeButton.setEnabled( somethingSelected );
      }
   }

   /////////////////////
   //   actions
   /////////////////////

   public void actionPerformed( ActionEvent ev )
   {
      String keyName;
      String keyText;

      if ( ev.getSource() == inputLabel )
      {
         addButton.setEnabled( true );

         // The key name is the decimal key code; for example, the A key gives "65".
         keyName = String.valueOf(inputLabel.getKeyEvent().getKeyCode());
         // Should not be able to add modifiers
         if (Data.isModifier( keyName ))
         {
            inputLabel.transferFocus();
            return;
         }

         // A key that is already non-repeating is not added twice; either way its row is selected
         // afterwards.
         if (!data.isNonTypematicKey( keyName ))
         {
            list.add( inputLabel.getText() );
            textToKey.put( inputLabel.getText(), keyName );
            data.addNonTypematicKey( keyName, 0 );
         }
         inputLabel.transferFocus();
         list.selectItem( inputLabel.getText() );
         // Passing editor lets update() skip the refresh, since the list was already changed here.
         data.notifyChanged( editor );
      }
      else if ( ev.getSource() == removeButton )
      {
         keyText = ((HList) list).getSelectedItem();
         keyName = (String) textToKey.get( keyText );

         data.removeNonTypematicKey( keyName, 0 );
         // The index is read before removal so the selection can stay in place: removing row 2 of
         // three leaves two rows, and min(2, 1) selects row 1, the new last row.
         int selectedIndex = ((HList) list).getSelectedIndex();
         ((HList) list).remove( keyText );
         int i = Math.min( selectedIndex, ((HList) list).getItemCount() - 1 );
         ((HList) list).select( i );

         updateButtons();
         data.notifyChanged( editor );
      }
      else if ( ev.getSource() == addButton )
      {
         // Hands focus to the InputLabel with addButton as the component to return to; the capture
         // continues in focusGained and actionPerformed.
         inputLabel.requestFocus( addButton );
      }
   }

   public void focusGained( FocusEvent e )
   {
      // Only the InputLabel reports focus here, so gaining it means a capture is starting.
      addButton.setEnabled( false );
      removeButton.setEnabled( false );
      inputLabel.setText(
            shell.getMessage( "keyremap", "KEY_PRESS_KEY" ));
   }

   public void focusLost( FocusEvent e )
   {
      // Ending the capture re-enables Add, gives it focus and recomputes Remove from the list.
      addButton.setEnabled( true );
      addButton.requestFocus();
      updateButtons();
      inputLabel.eraseMessage();
   }

   /////////////////////////
   //   item listener
   /////////////////////////

   public void itemStateChanged( ItemEvent e )
   {
      // A list selection change only affects whether Remove is enabled.
      updateButtons();
   }

   /////////////////////
   //   observable
   /////////////////////

   public void update( Observable source, Object arg )
   {
      // Skips changes tagged with editor, which this editor's tabs have already shown; others,
      // such as a reset from the assignment tab, rebuild the list.
      if ( arg != editor )
      {
         refresh();
      }
   }
}
