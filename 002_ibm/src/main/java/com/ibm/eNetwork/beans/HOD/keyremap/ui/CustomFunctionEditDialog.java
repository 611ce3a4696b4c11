/*
 * Modal dialog that asks for the name and data string of a new custom function and validates them
 * on OK. Both constructors store their arguments and call init, which builds the two labelled
 * fields and the buttons, centers over the parent dialog and shows the dialog. actionPerformed
 * turns non-empty data into a prefixed function identifier and runs the checks in order. It then
 * either disposes with exitOK set, or shows a warning and refocuses a field. Callers read
 * isExitOK, getName and getData once the dialog is gone.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;
import com.ibm.eNetwork.beans.HOD.keyremap.DefaultKeyboardRemap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class CustomFunctionEditDialog extends HDialog
    implements ActionListener, WindowListener, KeyListener
{
    private BaseEnvironment environment = null;
    private Frame parentFrame = null;
    private HDialog parentDialog = null;
    private Data data = null;
    private CustomFunctionData functionData = null;

    private HLabel nameLabel = null;
    private HTextField nameField = null;
    private HLabel dataLabel = null;
    private HTextField dataField = null;
    private HButton okButton  = null;
    private HButton cancelButton = null;


    /**
     * True only after OK passes every check; Cancel and window closing leave it false.
     */
    private boolean exitOK = false;
    private static String emptyValue = "";
    private String nameText = null;
    private String dataText = null;

    /**
     * Prefix put in front of every non-empty decoded data string; the result is used as the
     * function identifier, and a value equal to the bare prefix means the decoded data was empty.
     */
    public static final String cfHeader = "__cf_";

    // Constructor
    public CustomFunctionEditDialog(HDialog parent,
                                    BaseEnvironment environment,
                                    Data data,
                                    CustomFunctionData functionData,
                                    String title,
                                    String name,
                                    String value)
    {
        super(parent,title,true);

        parentDialog = parent;

        this.environment = environment;
        this.data = data;
        this.functionData = functionData;
        init();
    }

    // Constructor
    public CustomFunctionEditDialog(Frame parentF,
                                    HDialog parentD,
                                    BaseEnvironment environment,
                                    Data data,
                                    CustomFunctionData functionData,
                                    String title,
                                    String name,
                                    String value)
    {
        // Warnings from this dialog are owned by parentF instead of the dialog itself, while
        // centering still uses parentD.
        super(parentF,title,true);

        parentFrame = parentF;
        parentDialog = parentD;
        this.environment = environment;
        this.data = data;
        this.functionData = functionData;
        init();
    }

    /**
     * Builds the label and field grids side by side with the buttons below, then packs, centers
     * and shows the dialog.
     */
    public void init()
    {
        addWindowListener(this);

        setBackground(SystemColor.control);

        nameLabel = new HLabel(
            environment.getMessage("keyremap",
                                   "KEY_NAME_COLON"));
        nameLabel.setAccessDesc(
            environment.getMessage("keyremap",
                                   "KEY_NAME_DESC"));

        dataLabel = new HLabel(
            environment.getMessage("keyremap",
                                   "KEY_DATA_COLON"));
        dataLabel.setAccessDesc(
            environment.getMessage("keyremap",
                                   "KEY_DATA_DESC"));
        // Both fields get this dialog as key listener, so Enter in either one submits like OK.
        nameField = new HTextField(25);
        nameLabel.createAssociation(nameField);
        nameField.addKeyListener(this);
        dataField = new HTextField(25);
        dataLabel.createAssociation(dataField);
        dataField.addKeyListener(this);
        nameField.setText(nameText);
        dataField.setText(dataText);


        HPanel labelPanel = new HPanel();
        labelPanel.setLayout(new GridLayout(2,0));
        labelPanel.add(nameLabel);
        labelPanel.add(dataLabel);

        HPanel fieldPanel = new HPanel();
        fieldPanel.setLayout(new GridLayout(2,0));
        fieldPanel.add(nameField);
        fieldPanel.add(dataField);

        HPanel dialogPanel = new HPanel();
        dialogPanel.setLayout(new BorderLayout(5,1));
        dialogPanel.add(labelPanel, BorderLayout.WEST);
        dialogPanel.add(fieldPanel, BorderLayout.CENTER);

        HPanel buttonPanel = new HPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        okButton = new HButton(environment.nls("KEY_OK"));
        okButton.setAccessDesc(environment.getMessage("hod","KEY_OK_DESC"));
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new HButton(environment.nls("KEY_CANCEL"));
        cancelButton.setAccessDesc(environment.getMessage("hod","KEY_CANCEL_DESC"));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        setLayout(new BorderLayout(5,5));        add(dialogPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        pack();
        // Center on parent dialog.
        AWTUtil.center(this,parentDialog);
        show();
    }

    public void actionPerformed(ActionEvent ae)
    {
        // Field text is read for every button, so getName and getData reflect the fields even
        // after Cancel.
        nameText = nameField.getText();
        dataText = dataField.getText();
        // Only non-empty data is decoded and prefixed; an empty field stays empty so the
        // empty-data check can catch it, while input that decodes to nothing becomes just the
        // prefix.
        if (!dataText.equals(emptyValue)){
            String temp = DefaultKeyboardRemap.decodeCustomString(dataText);
            dataText = cfHeader + temp;
        }

        // Check if OK selected.
        String warning = emptyValue;
        // exit decides whether the dialog closes, and nameSelected decides which field gets focus
        // if it does not; each check runs only while exit is still true, so only the first
        // failure's warning is shown.
        boolean exit = true;
        boolean nameSelected = true;
        // Cancel skips every check, so exit stays true and the dialog closes with exitOK false.
        if (ae.getSource() == okButton)
        {
            String function = null;
            String group = null;
            if (nameText.equals(emptyValue)){
                warning = environment.getMessage("keyremap","KEY_NO_NAME_MESSAGE");
                exit = false;
            }

            // Make sure name does not end with " *" as that is used to denote read-only functions.
            if (exit && nameText.endsWith(" *")){
                warning = environment.getMessage("keyremap","KEY_BAD_NAME_MESSAGE");
                exit = false;
            }

            if (exit && dataText.equals(emptyValue)){
                warning = environment.getMessage("keyremap","KEY_NO_DATA_MESSAGE");
                exit = false;
                nameSelected = false;
            }

            // Catches data that decoded to an empty string: an empty string plus the prefix equals
            // cfHeader exactly.
            if (exit && dataText.equals(cfHeader)){
                warning = environment.getMessage("keyremap","KEY_INVALID_DATA_MESSAGE");
                exit = false;
                nameSelected = false;
            }

            // Check if Function Name is taken.
            if ( exit && (function = functionData.getFunctionFromMRIKey(nameText)) != null){
                exit = false;
                warning = environment.getMessage("keyremap","KEY_CUSTOM_FUNCTION_EXISTS_MESSAGE");
            }

            // Check if Data string is already assigned.
            if ( exit){
                // The data string is itself the function identifier, so it is looked up as a
                // function first in the working copy and then in data; the warning names the
                // existing function's MRI key and the localized label of its group.
                function = functionData.getFunctionMRIKey(dataText);
                if (function == null){
                    function = data.getFunctionMRIKey(dataText);
                    if (function != null)
                        group = environment.getMessage("keyremap",data.getGroup(dataText));
                }else
                    group = environment.getMessage("keyremap",functionData.getGroup(dataText));

                if ( function != null){
                    exit = false;
                    nameSelected = false;
                    warning = environment.getMessage("keyremap","KEY_DATA_ASSIGNED_MESSAGE",function,group);
                }
            }
            if (exit)
                exitOK = true;
            else
                showWarning(warning);
        }

        if (exit)
            dispose();
        else
            if (nameSelected)
                nameField.requestFocus();
            else
                dataField.requestFocus();

    }

    /**
     * The warning is owned by this dialog unless a parent frame was given, and it is centered over
     * this dialog either way.
     */
    private void showWarning(String warning){
        // Create warning dialog.
        HODDialog hodd = null;
        String warningTitle = environment.nls("KEY_WARNING");
        if (parentFrame == null){
            hodd = new HODDialog(warning,this);
        }else
        {
            hodd = new HODDialog(warning,parentFrame);
        }
        hodd.setTitle(warningTitle);
        hodd.addButton(new HButton(environment.nls("KEY_OK")));
        hodd.pack();
        AWTUtil.center(hodd,this);
        hodd.setVisible(true);
    }

    //  Output methods
    //
    public boolean isExitOK()
    {
        return(exitOK);
    }

    public String getName(){
        return(nameText);
    }

    public String getData(){
        return(dataText);
    }

    ///{ KeyListener methods
    public void keyTyped(KeyEvent ke)
    {
    }

    public void keyPressed(KeyEvent ke)
    {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER){
            // Enter is turned into an OK action with okButton as source, so it runs the full
            // validation.
            actionPerformed(new ActionEvent(okButton,ActionEvent.ACTION_PERFORMED,""));
        }
    }

    public void keyReleased(KeyEvent ke)
    {}
    ///}

    //
    //////////  Window listener methods
    //

    public void windowOpened(WindowEvent we)
    {
        if (nameField != null)
            nameField.requestFocus();
    }

    public void windowClosing(WindowEvent we)
    {
        // Closing the window keeps the raw field text without decoding or the prefix, and leaves
        // exitOK false.
        nameText = nameField.getText();
        dataText = dataField.getText();
        dispose();
    }
    public void windowClosed(WindowEvent we){}
    public void windowIconified(WindowEvent we){}
    public void windowDeiconified(WindowEvent we){}
    public void windowActivated(WindowEvent we){}
    public void windowDeactivated(WindowEvent we){}

}
