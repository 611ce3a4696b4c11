/*
 * Wraps one action number in a tool bar button; a press builds an ActionAdapterEvent carrying that
 * number and hands it first to the direct listener, then to the dispatcher's listeners, whichever
 * of the two are set.
 */
package candle.fw.pres;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**	ActionAdapter is one numbered action shown as a tool bar button; pressing
	it tells its listener, or the listeners of its dispatcher.
*/
public class ActionAdapter {
	private int action;
	private ActionAdapterListener listener;
	private ActionDispatcher dispatcher;
	private JButton button = new JButton();

	public ActionAdapter(ActionAdapterListener listener, int action) {
		this.listener = listener;
		this.action = action;
		// The button cannot take keyboard focus, so pressing it leaves focus where it was.
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fire();
			}
		});
	}
	public ActionAdapter(ActionDispatcher dispatcher, int action, ResourceGroup group) {
		// The cast picks the listener constructor with no listener, so fire() reaches only the
		// dispatcher; the group given must not be null.
		this((ActionAdapterListener) null, action);
		this.dispatcher = dispatcher;
		setResourceGroup(group);
	}
	void fire() {
		ActionAdapterEvent event = new ActionAdapterEvent(this, action);
		if ( listener != null )
			listener.actionPerformed(event);
		if ( dispatcher != null )
			dispatcher.dispatch(event);
	}
	public int getAction() {
		return action;
	}
	public void setResourceGroup(ResourceGroup group) {
		// An icon replaces the text: with an image the button shows only it, otherwise the short
		// text; the tool tip is set in both cases.
		if ( group.getIcon() != null )
			button.setIcon(new ImageIcon(group.getIcon()));
		else
			button.setText(group.getText());
		button.setToolTipText(group.getToolTip());
	}
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}
	public JButton getComponent() {
		return button;
	}
}
