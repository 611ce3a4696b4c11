/*
 * Packs the three fields under the keys the Authorizer expects and keeps what it returns as the
 * logged-on user; run() passes that user to the listeners once the modal dialog has been hidden.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.Authorizer;
import candle.fw.model.ModelEvent;
import candle.fw.model.ModelSelectListener;
import candle.fw.model.PropertySet;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.Container;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**	LogonDialog asks for the host, user id and password and has the
	authorizer check them. run() returns once the dialog is closed; after a
	logon the authorizer accepted, it tells the model select listeners.
	A refused logon leaves the dialog open with the reason in its status line.
*/
public class LogonDialog extends DialogAdapter {
	private static Bundle _bundle = KfwBundle.getBundle();

	private Authorizer authorizer;
	private Vector listeners = new Vector();
	private JTextField host = new JTextField("localhost", 20);
	private JTextField userId = new JTextField(20);
	private JPasswordField password = new JPasswordField(20);
	/**
	 * Set only when authorize returns without throwing; a null return, Cancel or closing the
	 * window leave it null and run() then tells no one.
	 */
	private Object user;

	public LogonDialog(Container parent, Object defaultUser, Object defaultUserId, Object newUserPattern,
		Authorizer authorizer)
	{
		super(parent, true, OK | CANCEL, true);
		this.authorizer = authorizer;
		// The default user id takes precedence over the default user; with both null the field
		// starts empty.
		Object id = defaultUserId != null ? defaultUserId : defaultUser;
		if ( id != null )
			userId.setText(id.toString());
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(_bundle.getString("KFWlogon001")));
		fields.add(host);
		fields.add(new JLabel(_bundle.getString("KFWlogon002")));
		fields.add(userId);
		fields.add(new JLabel(_bundle.getString("KFWlogon003")));
		fields.add(password);
		getClientPane().add(fields);
		setTitle(_bundle.getString("KFWlogon000"));
	}
	public void addModelSelectListener(ModelSelectListener l) {
		listeners.addElement(l);
	}
	public void removeModelSelectListener(ModelSelectListener l) {
		listeners.removeElement(l);
	}
	public void run() {
		super.run();
		if ( user != null ) {
			ModelEvent event = new ModelEvent(this, user);
			// The listeners are copied so that one adding or removing listeners while being told
			// does not disturb the loop.
			Vector copy = (Vector) listeners.clone();
			for ( int i = 0; i < copy.size(); i++ )
				((ModelSelectListener) copy.elementAt(i)).modelSelected(event);
		}
	}
	public void editOK(EditEvent event) {
		PropertySet hostSet = new PropertySet();
		hostSet.putProperty("-1020", host.getText());
		hostSet.putProperty("-12100", userId.getText());
		hostSet.putProperty("-12103", new String(password.getPassword()));
		try {
			// close() only hides the dialog, unlike the inherited editOK, so the modal setVisible
			// in run() returns and the notification follows.
			user = authorizer.authorize(hostSet, getComponent());
			close();
		}
		catch (SecurityException e) {
			// A refused logon shows a fixed message; any other failure below shows a prefix plus
			// the exception's message, or its toString when the message is null.
			setStatus(_bundle.getString("KFWlogon004"));
			getComponent().pack(); // wide enough for the whole reason
		}
		catch (Exception e) {
			setStatus(_bundle.getString("KFWlogon005") + (e.getMessage() != null ? e.getMessage() : e.toString()));
			getComponent().pack();
		}
	}
	public void editCancel(EditEvent event) {
		close();
	}
}
