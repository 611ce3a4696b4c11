/*
 * Panel that lists the functions of a CustomFunctionData working copy and lets the user add and
 * delete them. refresh rebuilds the list from functionData, sorted with a locale collator when one
 * is available or else a case-insensitive comparator. Read-only functions are marked with " *" and
 * trigger a footer message. Add runs a CustomFunctionEditDialog and stores its result in
 * functionData; Delete asks for confirmation and removes the selected function there. This panel
 * never changes data itself: the hosting dialog copies functionData back on OK.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.HODCollator;
import com.ibm.eNetwork.HOD.common.QuickSorter;
import com.ibm.eNetwork.HOD.common.StringComparator;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HList;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CustomFunctionEditor extends HPanel
    implements ActionListener, ItemListener, Observer
{
    private KeyboardRemapEditor remapEditor = null;
    private BaseEnvironment environment = null;
    private HDialog parentDialog = null;
    private Data data = null;
    private CustomFunctionData functionData = null;

    private HList functionList = null;
    private HButton addButton = null;
    private HButton deleteButton = null;
    private HLabel messageLabel = null;
    private QuickSorter sorter = null;
    /**
     * Footer text shown only while at least one listed function is read-only.
     */
    private String staticMessage = "";

    /**
     * Suffix appended to read-only entries in the list; updateDeleteButton strips it before
     * looking the entry up. newFunction records the identifier of the last function added, for
     * getNewFunction.
     */
    protected static final String defaultFunctionString = " *";    private String newFunction = "";




    // Constructor
    public CustomFunctionEditor(BaseEnvironment environment,
                              HDialog parent,
                              Data data,
                              CustomFunctionData functionData,
                              KeyboardRemapEditor editor)
    {

        this.environment = environment;
        parentDialog = parent;
        this.data = data;
        this.functionData = functionData;
        remapEditor = editor;


        staticMessage = environment.getMessage("keyremap",
                                                "KEY_STATIC_FUNCTION_MESSAGE");

        LabelPanel functionPanel = new LabelPanel(
            environment.getMessage("keyremap",
                                   "KEY_CUSTOM_FUNCTIONS_LABEL"));
        functionPanel.setLayout(new BorderLayout());

        functionList = new HList(11);
        functionList.setAccessName(environment.getMessage("keyremap",
                                   "KEY_CUSTOM_FUNCTIONS_LABEL"));
        functionList.setAccessDesc(environment.getMessage("keyremap",
                                   "KEY_CUSTOM_FUNCTIONS_LABEL"));
        functionList.addItemListener(this);
        functionPanel.add(functionList, BorderLayout.CENTER);
        HPanel messagePanel = new HPanel();
        messagePanel.setLayout(new BorderLayout());

        messageLabel = new HLabel(staticMessage);
        messagePanel.add(messageLabel, BorderLayout.NORTH);

        HPanel buttonPanel = new HPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        addButton = new HButton(environment.getMessage("keyremap",
                                                     "KEY_ADD"));
        addButton.setAccessDesc(environment.getMessage("keyremap",
                                                      "KEY_ADD_DESC"));
        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        deleteButton = new HButton(environment.getMessage("keyremap",
                                                        "KEY_DELETE"));
        deleteButton.setAccessDesc(environment.getMessage("keyremap",
                                                         "KEY_DELETE_DESC"));
        deleteButton.addActionListener(this);
        // Starts disabled because nothing is selected; updateDeleteButton decides its state
        // afterward.
        deleteButton.setEnabled(false);    // disabled by default.
        buttonPanel.add(deleteButton);

        messagePanel.add(buttonPanel, BorderLayout.SOUTH);

        functionPanel.add(messagePanel, BorderLayout.SOUTH);

        // Add functionList panel to the containing dialog.
        setLayout(new BorderLayout());
        add(functionPanel, BorderLayout.CENTER);

        sorter = new QuickSorter();
        // A locale-aware collator is preferred; otherwise plain string comparison that ignores
        // case orders the entries.
        if (HODCollator.isLocaleAvailable())
            sorter.setComparator(new HODCollator());
        else
        {
            StringComparator strComp = new StringComparator();
            strComp.setIgnoreCase(true);
            sorter.setComparator(strComp);
        }
        sorter.setSortOrder(0);

        refresh();
    }

    /**
     * Rebuilds the whole list, which drops any selection, so the delete button ends disabled after
     * every refresh.
     */
    private void refresh()
    {
        boolean displayFooter = false;
        Vector items = new Vector();
        Enumeration e = null;
        int selectedIndex = 0;

        // The wait cursor covers the rebuild; refresh always restores the ready cursor and moves
        // focus to Add.
        AWTUtil.setWaitCursor(this);

        functionList.removeAll();



        String function = null;
        String text = null;
        e = functionData.functions();
        while (e.hasMoreElements())
        {
            function = (String)e.nextElement();
            // Entries are the function's display text, not its identifier; later lookups map the
            // text back through getFunctionFromMRIKey.
            text = functionData.getFunctionText(function,environment);
            if (functionData.isFunctionEditable(function) == false)
            {
                text += defaultFunctionString;
                displayFooter = true;
            }
            items.addElement(text);
        }

        int size = items.size();
        if (size > 0)
        {
            String[] array = new String[size];
            items.copyInto(array);
            // A single entry needs no sorting; an empty list skips the copy and adds nothing.
            if (size > 1)
                sorter.sort(array);
            for (int i = 0; i < size; i++)
            {
                functionList.add(array[i]);
            }
        }

        if (displayFooter)
            messageLabel.setText(staticMessage);
        else
            messageLabel.setText("");

        updateDeleteButton();
        AWTUtil.setReadyCursor(this);
        addButton.requestFocus();
    }


    // Methods for managing the delete button
    // based on selected functions.

    private void updateDeleteButton()
    {
        // All Functions removed...
        if (functionList.getItemCount() == 0)
        {
            deleteButton.setEnabled(false);
        }
        // Check if function is deletable
        else if (functionList.getSelectedIndex() != -1)
        {
            // Example: a selected entry "Foo *" is cut to "Foo" before lookup. The button is
            // enabled only when that text maps to a function and the function is editable, so
            // read-only and unknown entries stay non-deletable.
            String MRIKey = functionList.getSelectedItem();
            // Remove read-only tag.
            if (MRIKey.endsWith(defaultFunctionString))
            {
                MRIKey = MRIKey.substring(0,MRIKey.length() -
                                            defaultFunctionString.length());
            }
            MRIKey = functionData.getFunctionFromMRIKey(MRIKey);
            if ((MRIKey != null) && functionData.isFunctionEditable(MRIKey))
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        }else
            deleteButton.setEnabled(false);
    }


    /**
     * Delete only runs while the button is enabled, which requires an editable entry, so the
     * selected text carries no " *" suffix and can be looked up as is.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == deleteButton)
        {

            String question = environment.getMessage("keyremap",
                                                     "KEY_DELETE_QUESTION");
            String function = null;
            CustomFunctionVerifyDialog dialog =
                new CustomFunctionVerifyDialog(environment, question,
                                                parentDialog);
            dialog.setVisible(true);

            if (dialog.isOK())
            {
                // Perform deletion.
                String MRIKey = functionList.getSelectedItem();
                function = functionData.getFunctionFromMRIKey(MRIKey);
                functionData.removeFunction(function,0);

                // After removal the selection stays at the same index or moves to the new last
                // item: deleting index 3 of 4 entries leaves 3, and min(3, 2) selects index 2.
                int index = functionList.getSelectedIndex();
                functionList.remove(MRIKey);

                // Select new index after deletion.
                index = Math.min(index,functionList.getItemCount()-1);
                functionList.select(index);
            }
            // Focus goes back to Delete when another deletable entry is now selected, else to Add;
            // this also runs when the user declines.
            updateDeleteButton();
            if (deleteButton.isEnabled())
                deleteButton.requestFocus();
            else
                addButton.requestFocus();

        }else if (ae.getSource() == addButton){

            String title = environment.getMessage("keyremap",
                                                  "KEY_ADD_CUSTOM_FUNCTION_TITLE");
            String name = "";
            String data = "";
            String group = "custom";
            int attributes = 0;
            // isExitOK is read right after construction, which relies on the dialog's constructor
            // not returning until the dialog is closed.
            CustomFunctionEditDialog dialog =
                new CustomFunctionEditDialog(parentDialog,
                                             environment,
                                             this.data,
                                             functionData,
                                             title,
                                             name,
                                             data);

            if (dialog.isExitOK()){
                // The data string, already prefixed by the dialog, becomes the function identifier
                // and the entered name its MRI key, in group custom with attribute 0; refresh then
                // rebuilds the list with the new entry.
                name = dialog.getName();
                data = dialog.getData();

                // Add custom function to the backing store (functionData).
                functionData.addFunction(data,
                                    functionData.getCodePageFlags(),
                                    group,name,
                                    attributes);

                setNewFunction(data);
                refresh();
            }else
                updateDeleteButton();

            addButton.requestFocus();
        }

    }

    private void setNewFunction(String function)
    {
        newFunction = function;
    }

    /**
     * Returns the identifier of the most recent function added through this panel, or the empty
     * string if none was added.
     */
    public String getNewFunction()
    {
        return(newFunction);
    }

    /**
     * Used by the hosting dialog to put focus on Add before and after it opens.
     */
    public void editorRequestFocus(){
        addButton.requestFocus();
    }

    ///{ ItemListener methods
    public void itemStateChanged(ItemEvent ie)
    {
        // Any selection change re-evaluates whether Delete may be enabled.
        updateDeleteButton();
    }
    ///}

    ///{ Observer methods

    public void update(Observable o, Object arg)
    {
        // Refresh unless the change came from this editor's remap editor.
        if (remapEditor != arg)
            refresh();
    }
    ///}


}
