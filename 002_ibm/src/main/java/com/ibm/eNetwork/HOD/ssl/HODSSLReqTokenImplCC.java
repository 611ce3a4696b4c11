package com.ibm.eNetwork.HOD.ssl;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HTextField;
import com.ibm.eNetwork.security.intf.HODSSLIntf;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks which client certificate a session presents: its URL or file. OK hands the URL to the
 * session's certificate token and makes getAction 1; Cancel makes it 0.
 */
public class HODSSLReqTokenImplCC extends HDialog implements ActionListener
{
    private HODSSLIntf ssl;
    private HTextField url = new HTextField(40);
    private HButton ok;
    /**
     * Stays 0 unless OK is pressed, so getAction reads 0 after Cancel.
     */
    private int action = 0;

    public HODSSLReqTokenImplCC(HFrame owner, HODSSLIntf ssl, String title, Environment env, String certificateUrl,
                                String certificateName)
    {
        // Modal, so showing it blocks until OK or Cancel disposes it.
        super(owner, title, true);
        this.ssl = ssl;
        // Prefilled with the current certificate URL.
        url.setText(certificateUrl);
        setLayout(new BorderLayout(5, 5));
        HPanel fields = new HPanel(new GridLayout(2, 1));
        fields.add(new HLabel(env.getMessage("hod", "KEY_SSL_CERTIFICATE_URL")));
        fields.add(url);
        add(fields, BorderLayout.CENTER);
        // Buttons come last so pack sizes the dialog with the fields already in place.
        ok = addOKCancel(this, owner, env);
    }

    /** OK and Cancel at the foot of a dialog that listens to both; the dialog is then sized and centred. Returns OK. */
    public static <D extends HDialog & ActionListener> HButton addOKCancel(D dialog, HFrame owner, Environment env)
    {
        HPanel buttons = new HPanel();
        HButton ok = new HButton(env.getMessage("hod", "KEY_OK"));
        HButton cancel = new HButton(env.getMessage("hod", "KEY_CANCEL"));
        ok.addActionListener(dialog);
        cancel.addActionListener(dialog);
        buttons.add(ok);
        buttons.add(cancel);
        dialog.add(buttons, BorderLayout.SOUTH);
        // Packed before centring, so the centre uses the final size.
        dialog.pack();
        AWTUtil.center(dialog, owner);
        return ok;
    }

    public int getAction()
    {
        return action;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only OK stores the URL; Cancel just closes.
        if (e.getSource() == ok)
        {
            // Trimmed so surrounding spaces do not become part of the URL.
            ssl.getHODSSLTokenIntf().setCertificateURL(url.getText().trim());
            action = 1;
        }
        // Both buttons close the dialog, which ends the modal wait.
        dispose();
    }
}
