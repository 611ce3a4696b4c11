package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * NotifyDialog helps user to choose button.
 */
public class NotifyDialog extends HDialog implements ActionListener {

	HButton yes;
	HButton cancel;
	int returnValue = 0;
	Environment env;

	String okstring;
	String cancelString;
	String noString;
	String yesString;

	static NCoDMsgLoader msgLoader = new NCoDMsgLoader("UDC");

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Style for creating notify dialog.
	 */
	public static final int STYLE_OK = 1;
	public static final int STYLE_OKCANCEL = 2;
	public static final int STYLE_YESNOCANCEL = 3;
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Return value from dialog.
	 */
	public static final int YES = 1;
	public static final int NO = 2;
	public static final int CANCEL = -1;
	///////////////////////////////////////////////////////////////////////////
	/** Create the notify dialog of STYLE_OK.
	 *
	 * @param parent The parent of this notify dialog.
	 * @param title the title of this dialog.
	 */
	NotifyDialog(HFrame parent, String title) {
		super(parent, title, true);
		initial(parent,title,getMsgFromMsgLoader("NOTIFY_DLG_MSG"),STYLE_OK);
	}
	
	///////////////////////////////////////////////////////////////////////////
	/** Create the notify dialog.
	 *
	 * @param parent The parent of this notify dialog.
	 * @param title the title of this dialog.
	 * @param message a String contains message.
	 * @param style the style of this dialog. The style values are
	 *		STYLE_OK, STYLE_OKCANCEL, STYLE_YESNOCANCEL.
	 */
	NotifyDialog(HFrame parent, String title, String message, int style) {
		super(parent, title, true);
		initial(parent,title,message,style);
	}
	
	///////////////////////////////////////////////////////////////////////////
	/** 
	 * Builds the dialog contents for the given style.
	 */
	void initial(HFrame parent, String title, String message, int style) { 							
		// The parent must be a UDCMappingEditor; any other HFrame throws ClassCastException here.
		UDCMappingEditor ui = (UDCMappingEditor)parent;
		env = ui.env;
		// The title argument is replaced by the NOTIFY_DLG_TITLE message, so the caller's title
		// does not stay visible.
		this.setTitle(msgLoader.get("NOTIFY_DLG_TITLE"));
		// Two rows: the message label on top and the button panel below.
		this.setLayout(new GridLayout(2, 1));
		this.add(new HLabel(message));

		HPanel hp = new HPanel();
		this.add(hp);
		switch(style) {							
		case STYLE_OK:
			okstring = msgLoader.get("DLG_BUTTON_OK");
			yes = new HButton(okstring);
			hp.add(yes);
			yes.addActionListener(this);           							
			break;
		
		case STYLE_OKCANCEL:
			okstring = msgLoader.get("DLG_BUTTON_OK");
			cancelString = msgLoader.get("DLG_BUTTON_CANCEL");
			yes = new HButton(okstring);
			cancel = new HButton(cancelString);
			hp.add(yes);           							
			hp.add(cancel);
			yes.addActionListener(this);
			cancel.addActionListener(this);
			break;
		
		case STYLE_YESNOCANCEL:
			yesString = msgLoader.get("DLG_BUTTON_YES");
			noString = msgLoader.get("DLG_BUTTON_NO");
			cancelString = msgLoader.get("DLG_BUTTON_CANCEL");
			yes = new HButton(yesString);
			hp.add(yes);
			yes.addActionListener(this);
			// In YES/NO/CANCEL style the field cancel first holds the No button and is then
			// overwritten by the Cancel button; both buttons keep this dialog as listener.
			cancel = new HButton(noString);
			hp.add(cancel);
			cancel .addActionListener(this);
			cancel = new HButton(cancelString);
			hp.add(cancel);
			cancel.addActionListener(this);
			break;

		// An unknown style yields a dialog with no buttons, closable only through the window's
		// close box.
		default:
			break;
		}
		
		this.pack();
		Dimension framesize = this.getSize();
		Dimension dd = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed dialog on the screen; pack must come first so getSize returns the
		// real size.
		this.setLocation(((dd.width-framesize.width)/2),((dd.height-framesize.height)/2));
		
		this.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent we) {						
					// Closing the window leaves returnValue unchanged, so the caller reads 0 or
					// the last button's value.
					setVisible(false);										
				}
			}
		);
	}
	///////////////////////////////////////////////////////////////////////////
	/** 
	 * Handles the button actions of the notify dialog.
	 */									
	public void actionPerformed(ActionEvent e) {				
		// Buttons are told apart by their label text, so two styles whose labels match would hit
		// the first matching branch.
		String message=e.getActionCommand();
		// OK sets no return value; in STYLE_OK and STYLE_OKCANCEL the OK button leaves returnValue
		// at 0, unlike YES.
		if (message.equals(okstring)) {
			setVisible(false);
		} else if (message.equals(yesString)) {					    
			// Values match YES, NO and CANCEL.
			returnValue = 1;
		}  else if (message.equals(noString)) {						    
			returnValue = 2;
		}  else if (message.equals(cancelString)) {					    
			returnValue = -1;
		}
		setVisible(false);								
	}
	///////////////////////////////////////////////////////////////////////////	
	public static String getMsgFromMsgLoader(String strcode) {
		return msgLoader.get(strcode);
	}
	///////////////////////////////////////////////////////////////////////////
	/** Get the return code from this dialog.
	 *
	 * @return the return code, it could be YES, NO, CANCEL.
	 */
	public int getReturnCode() {
		// 0 means no value-setting button was pressed.
		return returnValue;											
	}										
}
