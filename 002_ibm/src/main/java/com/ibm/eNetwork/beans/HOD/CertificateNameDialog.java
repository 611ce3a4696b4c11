/*
 * A modal dialog whose OK and Cancel row comes from HODSSLReqTokenImplCC.addOKCancel, which makes
 * this dialog the listener of both buttons, then packs it and centres it on the owner.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.HOD.ssl.HODSSLReqTokenImplCC;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for the name of a client certificate; OK puts it in the given item, Cancel leaves it.
 */
public class CertificateNameDialog extends HDialog implements ActionListener
{
    private DataText target;
    private HTextField name = new HTextField(30);
    private HButton ok;

    public CertificateNameDialog(HFrame owner, Environment env, DataText target)
    {
        super(owner, env.getMessage("hod", "KEY_SSL_CERTIFICATE_NAME"), true);
        this.target = target;
        setLayout(new BorderLayout(5, 5));
        add(new HLabel(env.getMessage("hod", "KEY_SSL_CERTIFICATE_NAME")), BorderLayout.NORTH);
        add(name, BorderLayout.CENTER);
        // The OK button is kept so that actionPerformed can tell it from Cancel.
        ok = HODSSLReqTokenImplCC.addOKCancel(this, owner, env);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The text is trimmed, and an empty entry still sets an empty value.
        if (e.getSource() == ok)
            target.setValue(name.getText().trim());
        // Either button closes the dialog.
        dispose();
    }
}
