/*
 * Modal dialog that lets the user edit the custom functions of a keyboard-remap Data without
 * touching that Data until OK. The constructor wraps the Data in a CustomFunctionData copy, hosts
 * a CustomFunctionEditor over that copy, and ends by showing the dialog. On OK, updateData writes
 * the copy's work functions back into the Data; when applyChanges is set, the Data is also applied
 * and its observers are notified. Cancel and window closing just dispose. Help requests go to the
 * single registered listener, which is the environment.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.help.HelpSource;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

public class CustomFunctionDialog extends HDialog
    implements ActionListener, WindowListener, HelpSource
{
    private Data data = null;
    private KeyboardRemapEditor editor = null;

    private CustomFunctionData functionData = null;

    private CustomFunctionEditor functionEditor = null;

    private Window owner;
    private BaseEnvironment environment = null;
    private HButton okButton = null;
    private HButton cancelButton = null;
    private HButton helpButton = null;

    private HelpListener helpListener;
    private int helpContext;

    /**
     * Set only by OK, so a caller reading isExitOK after the dialog closes can tell OK from Cancel
     * or window closing.
     */
    private boolean exitOK = false;
    private Frame frame = null;

    /**
     * When true, OK also calls apply on the Data after the work functions are copied back.
     */
    private boolean applyChanges = false;

    static public final int minWidth   = 220;
    static public final int HID_CUSTOM_FUNCTION_EDITOR = 0;

        public CustomFunctionDialog(Frame parent,
                                    BaseEnvironment environment,
                                    Data data,
                                    KeyboardRemapEditor editor,
                                    Window owner,
                                    boolean applyChanges)
    {
        super(parent,environment.getMessage("keyremap","KEY_CUSTOM_FUNCTION_EDITOR_TITLE"),true);
        this.frame = parent;
        this.environment = environment;
        this.data = data;
        this.editor = editor;
        this.owner = owner;
        this.applyChanges = applyChanges;

        addWindowListener(this);
		addHelpListener(environment);
		helpContext = HID_CUSTOM_FUNCTION_EDITOR;

        setBackground(SystemColor.control);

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
        helpButton = new HButton(environment.nls("KEY_HELP"));
        helpButton.setAccessDesc(environment.getMessage("hod","KEY_HOD_HELP_DESC"));
        helpButton.addActionListener(this);
        // The Help button is always created and wired, but it is only placed on the panel when
        // package capability 105 is supported.
        if (PkgCapability.hasSupport(105)) {
        	buttonPanel.add(helpButton);
        }

        setLayout(new BorderLayout());

        // The copy must exist before the editor, which lists and edits functionData rather than
        // data.
        functionData = new CustomFunctionData(data);
        functionEditor = new CustomFunctionEditor(environment,this,data,functionData,editor);

        add(functionEditor, BorderLayout.NORTH);
        add(buttonPanel, BorderLayout.SOUTH);

        showCentered();
    }


    /**
     * Packs to preferred size, then only ever widens: a packed width of 180 becomes 220, while 300
     * is kept. Centers over owner when one is given, else over the parent frame, and puts focus on
     * the editor's Add button before showing.
     */
    private void showCentered(){
        pack();
        // Make sure width is large enough.
        Dimension d = getSize();
        if (d.width < minWidth){
            d.width = minWidth;
            setSize(d);
        }

        if (owner != null)
            AWTUtil.center(this,owner);
        else
            AWTUtil.center(this,frame);
        functionEditor.editorRequestFocus();
        show();
    }


    public void actionPerformed(ActionEvent ae)
    {
        // Help fires an event and returns, leaving the dialog open; OK copies changes back first;
        // any other source, such as Cancel, falls through to the same help-listener removal and
        // dispose.
        if (ae.getSource() == helpButton)
        {
            fireHelpEvent();
            return;
        }
        else if (ae.getSource() == okButton)
        {
            exitOK = true;
            AWTUtil.setWaitCursor(this);
            updateData();
            if(applyChanges == true)
            {
                data.apply();
                if(editor != null)
                {
                    data.notifyChanged(editor);
                }
            }
            AWTUtil.setReadyCursor(this);
        }
        removeHelpListener(environment);
        dispose();
    }

    /**
     * Each function the copy reports from workFunctions is mirrored into data: a null MRI key
     * removes it, otherwise it is added with data's own code-page flags and attribute 0. The remap
     * editor, if any, is then passed to notifyChanged.
     */
    public void updateData()
    {
        String function, MRIKey, group;

        for (Enumeration e = functionData.workFunctions();
             e.hasMoreElements();)
        {
            function = (String)e.nextElement();
            group = functionData.getGroup(function);
            MRIKey = functionData.getFunctionMRIKey(function);

            // If MRIKey is null, that means the function has been
            // marked for deletion.
            if (MRIKey == null)
                data.removeFunction(function,0);
            else
                data.addFunction(function,data.getCodePageFlags(),group,MRIKey,0);
        }

        if(editor != null)
        {
            data.notifyChanged(editor);
        }

    }


    //
    //////////  User interface...
    //

    public boolean isExitOK()
    {
        return (exitOK);
    }

    public CustomFunctionEditor getCustomFuncEditor(){
        return(functionEditor);
    }

    //
    //////////  Managing help events...
    //

    public void addHelpListener(HelpListener listener)
	{
		// Only one listener is kept; a second call replaces the first.
		helpListener = listener;
	}


	public void removeHelpListener(HelpListener listener)
	{
		// Clears the listener only if it is the one passed in, so removing a different listener
		// has no effect.
		if (helpListener == listener)
		{
			helpListener = null;
		}
	}


	public void fireHelpEvent()
	{
		if (helpListener != null)
		{
			helpListener.helpRequest(new HelpEvent(this,getHelpContext()));
		}
	}


	public int getHelpContext()
	{
		return(helpContext);
	}

    //
    //////////  Window listener methods
    //

    public void windowOpened(WindowEvent we)
    {
        if (functionEditor != null){
            functionEditor.editorRequestFocus();
        }
    }

    /**
     * Closing the window acts like Cancel: exitOK stays false and no changes are copied back.
     */
    public void windowClosing(WindowEvent we)
    {
        removeHelpListener(environment);
        dispose();
    }
    public void windowClosed(WindowEvent we){}
    public void windowIconified(WindowEvent we){}
    public void windowDeiconified(WindowEvent we){}
    public void windowActivated(WindowEvent we){}
    public void windowDeactivated(WindowEvent we){}

}
