/*
 * Puts the text field in the centre and the browse button to the east, 4 pixels apart. The panel
 * listens to its own button: a press opens a file dialog on the enclosing frame and writes
 * directory plus file name into the field. An owner can detach that listener or remove the button
 * to supply its own behaviour.
 */
package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFileDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A text field for a file name with a browse button beside it that fills the field from a file
 * dialog.
 */
public class FileInputTextField extends HPanel implements ActionListener
{
    private HTextField textField = new HTextField();
    private HButton button;

    public FileInputTextField(String browseLabel)
    {
        super(new BorderLayout(4, 0));
        button = new HButton(browseLabel);
        button.addActionListener(this);
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public HTextField getTextField()
    {
        return textField;
    }

    public HButton getButton()
    {
        return button;
    }

    /** The owner handles the button itself from now on. */
    public void removeButtonActionListener()
    {
        button.removeActionListener(this);
    }

    public void removeButton()
    {
        remove(button);
    }

    public String getText()
    {
        return textField.getText();
    }

    public void setText(String text)
    {
        textField.setText(text);
    }

    public void setEnabled(boolean enabled)
    {
        // The field and button are enabled or disabled explicitly, alongside the panel itself.
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void setAccessDesc(String desc)
    {
        textField.setAccessDesc(desc);
    }

    public void actionPerformed(ActionEvent e)
    {
        HFileDialog dialog = new HFileDialog(AWTUtil.findParentFrame(this));
        // The choice is read right after setVisible, which relies on it returning only once the
        // user has closed the dialog.
        dialog.setVisible(true);
        // A null file means the dialog was cancelled, and the field keeps its text.
        if (dialog.getFile() != null)
            setText(dialog.getDirectory() + dialog.getFile());
    }
}
