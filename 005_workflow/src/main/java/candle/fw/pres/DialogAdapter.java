package candle.fw.pres;

import candle.fw.resources.KfwBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**	DialogAdapter is a dialog with a client pane, a status line and a row of
	buttons (OK, Cancel, Apply, Help, chosen by the flags given), each of
	which calls the matching edit method.
	<P>
	setVisible(true) on a modeless dialog, called by the thread that made it
	and not the event thread, waits until the dialog is ended, as a modal
	one does: that thread runs the dialog. Other threads return at once.
*/
public class DialogAdapter {
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int APPLY = 4;
	public static final int HELP = 8;

	protected JDialog dialog;
	protected ButtonPanel buttonPanel;
	protected JPanel clientPane = new JPanel(new BorderLayout());
	private JLabel status = new JLabel(" ");
	/**
	 * Only this thread, the one that made the dialog, is held by setVisible(true) on a modeless
	 * dialog.
	 */
	private Thread owner = Thread.currentThread();
	/**
	 * end() counts this down once; a count of 0 means the dialog is over.
	 */
	private CountDownLatch ended = new CountDownLatch(1);

	public DialogAdapter(Container parent, boolean modal, int buttons, boolean hasStatus) {
		// A parent outside any frame gets the shared root frame as owner.
		dialog = new JDialog(WindowAdapter.getFrame(parent), modal);
		buttonPanel = new ButtonPanel(buttons);
		JPanel south = new JPanel(new BorderLayout());
		// Without a status line the label is made but not added, so setStatus still works.
		if ( hasStatus )
			south.add(status, BorderLayout.CENTER);
		south.add(buttonPanel.getComponent(), BorderLayout.EAST);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(clientPane, BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
			// Closing the window ends only a modeless dialog; a modal one is left to its default
			// close operation.
			public void windowClosing(java.awt.event.WindowEvent e) {
				// a dialog that handles its own closing (DO_NOTHING_ON_CLOSE) ends itself
				if ( !dialog.isModal() && dialog.getDefaultCloseOperation() != JDialog.DO_NOTHING_ON_CLOSE )
					end();
			}
		});
		// This runs from the constructor, so a subclass override runs before the subclass's own
		// fields are set.
		registerComponentListeners();
	}
	public void registerComponentListeners() {
	}
	protected Component getInitialFocusComponent() {
		return null;
	}
	public JDialog getComponent() {
		return dialog;
	}
	public Component getContainerComponent() {
		return dialog;
	}
	public Window getWindow() {
		return dialog;
	}
	public JPanel getClientPane() {
		return clientPane;
	}
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}
	public void setTitle(String title) {
		dialog.setTitle(title);
	}
	public void setResizable(boolean b) {
		dialog.setResizable(b);
	}
	public void setStatus(String text) {
		// Null or empty becomes a space, so the status line keeps its height.
		status.setText(text == null || text.length() == 0 ? " " : text);
	}
	/**	Moves the dialog to the point, kept on the screen. */
	public void setSuitableLocation(Point p, Component relativeTo) {
		// The dialog is kept on screen, never left of or above 0, so one larger than the screen
		// sits at 0,0. For example, a 300-wide dialog at x 900 on a 1024 screen moves to 724.
		Dimension screen = dialog.getToolkit().getScreenSize();
		Dimension size = dialog.getSize();
		dialog.setLocation(Math.max(0, Math.min(p.x, screen.width - size.width)),
			Math.max(0, Math.min(p.y, screen.height - size.height)));
	}
	public void layout(boolean repaint) {
		dialog.validate();
		if ( repaint )
			dialog.repaint();
	}
	public void setVisible(boolean visible) {
		if ( visible ) {
			// Focus is asked for later on the event thread, once the dialog is showing.
			final Component focus = getInitialFocusComponent();
			if ( focus != null )
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						focus.requestFocus();
					}
				});
		}
		dialog.setVisible(visible);
		if ( visible ) {
			// Waiting on the event thread would freeze the dialog itself, so only the owning
			// thread off it waits.
			if ( !dialog.isModal() && Thread.currentThread() == owner && !SwingUtilities.isEventDispatchThread() ) {
				try {
					// An interrupt stops the wait without ending the dialog.
					ended.await();
				}
				catch (InterruptedException e) {
				}
			}
		}
	}
	/**	Lays the dialog out, loads its data and shows it; a failure to load ends it. */
	public void run() {
		boolean loaded;
		try {
			// A thrown exception counts as a failed load.
			loaded = updateClientFromModel();
		}
		catch (Exception e) {
			loaded = false;
		}
		// Packing and placing happen only after a successful load, so the size fits the loaded
		// data.
		if ( loaded ) {
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			setVisible(true);
		}
	}
	public boolean updateClientFromModel() throws Exception {
		return true;
	}
	public void updateModelFromClient() {
	}
	/**
	 * OK saves and ends, Apply saves and stays open, and Cancel ends without saving.
	 */
	public void editOK(EditEvent event) {
		updateModelFromClient();
		end();
	}
	public void editCancel(EditEvent event) {
		end();
	}
	public void editApply(EditEvent event) {
		updateModelFromClient();
	}
	public void editHelp(EditEvent event) {
	}
	/**	Hides the dialog. */
	public void close() {
		// This only hides the dialog, so it can be shown again, unlike after end().
		dialog.setVisible(false);
	}
	/**	Closes the dialog for good and lets the thread running it go on. */
	public void end() {
		// A second end() does nothing, so the window listener and the buttons may both call it.
		if ( ended.getCount() == 0 )
			return;
		// The order is: hide, let subclasses clean up, dispose, and only then release the waiting
		// thread.
		close();
		cleanup();
		dialog.dispose();
		ended.countDown();
	}
	public void cleanup() {
	}

	/**	The row of buttons of a dialog. */
	public class ButtonPanel {
		private JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		/**
		 * The array is indexed by flag value (1, 2, 4, 8), so the other slots and those of absent
		 * buttons stay null.
		 */
		private JButton[] buttons = new JButton[HELP + 1];

		ButtonPanel(int flags) {
			add(flags, OK, "OK");
			add(flags, CANCEL, "Cancel");
			add(flags, APPLY, "Apply");
			add(flags, HELP, "Help");
		}
		private void add(int flags, final int which, String key) {
			if ( (flags & which) == 0 )
				return;
			JButton b = new JButton(KfwBundle.getBundle().getString(key));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// a dialog ended by its own listener on the button takes no more edits
					if ( ended.getCount() == 0 )
						return;
					EditEvent event = new EditEvent(DialogAdapter.this, which);
					// Anything other than OK, CANCEL or APPLY is Help.
					switch ( which ) {
					case OK: editOK(event); break;
					case CANCEL: editCancel(event); break;
					case APPLY: editApply(event); break;
					default: editHelp(event); break;
					}
				}
			});
			buttons[which] = b;
			panel.add(b);
			// OK, when present, is the default button and is pressed by Enter.
			if ( which == OK )
				dialog.getRootPane().setDefaultButton(b);
		}
		public JPanel getComponent() {
			return panel;
		}
		public JButton getButton(int which) {
			// This gives null for a button not asked for; which must be between 0 and 8.
			return buttons[which];
		}
	}
}
