/*
 * Runs the workflow editor's start against a copy of an example store. A logon dialog runs on a
 * background thread and is filled in and confirmed on the Swing thread, and the selected model
 * comes back through a queue. The tests check that a refused logon keeps the dialog open with a
 * readable reason, and that an accepted logon leads to a two-row policy table. Both tests are
 * skipped without a display.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import candle.fw.model.ModelEvent;
import candle.fw.model.ModelSelectListener;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.dialogs.LogonDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The editor's start on a copy of the example store: logon, authorization through a USER request, the policy table. */
@Timeout(60)
class WorkflowEditorStartTest {
	/**
	 * Static, so one directory serves both tests of the class.
	 */
	@TempDir
	static Path store;

	/** A copy of the stand-in server's example store, stubs' cnpserver/store (2 policies, users localhost and viewer). */
	@BeforeAll
	static void layOut() throws Exception {
		// The example store is read from the test classpath, and each regular file is copied under
		// the same relative path. Parent folders are created first, since Files.copy does not
		// create them.
		Path example = Path.of(WorkflowEditorStartTest.class.getResource("/cnpserver/store").toURI());
		try (Stream<Path> files = Files.walk(example)) {
			for (Path f : (Iterable<Path>)files::iterator)
				if (Files.isRegularFile(f)) {
					Files.createDirectories(store.resolve(example.relativize(f)).getParent());
					Files.copy(f, store.resolve(example.relativize(f)));
				}
		}
		// Set before any test runs, so code reading the candle.store property sees the copy.
		System.setProperty("candle.store", store.toString());
	}

	/** Runs a logon dialog for the host in the background and presses OK; the queue gets the selected model, if any. */
	static LogonDialog logon(String host, LinkedBlockingQueue<Object> selected) throws Exception {
		LogonDialog[] dialog = new LogonDialog[1];
		// The dialog is built on the event thread, and the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new LogonDialog(null, null, null, null, new WorkflowEditor()));
		dialog[0].addModelSelectListener(new ModelSelectListener() {
			public void modelOpened(ModelEvent event) {
			}

			public void modelSelected(ModelEvent event) {
				selected.offer(event.getModel());
			}
		});
		// run goes on its own thread, and the loop polls every 50 ms until the dialog shows before
		// any of its fields are touched.
		new Thread(dialog[0]::run).start();
		while (!dialog[0].getComponent().isShowing())
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			host(dialog[0]).setText(host);
			dialog[0].getButtonPanel().getButton(DialogAdapter.OK).doClick();
		});
		return dialog[0];
	}

	static JTextField host(LogonDialog dialog) {
		// Relies on the host field being the second component of the client pane's first panel.
		return (JTextField)((javax.swing.JPanel)dialog.getClientPane().getComponent(0)).getComponent(1);
	}

	/** The label inside the container whose text starts so, or null. */
	static JLabel label(Container c, String start) {
		for (Component child : c.getComponents()) {
			// Searches depth first: a matching label at this level wins, otherwise a container
			// child is searched; the first hit is returned.
			JLabel l = child instanceof JLabel && ((JLabel)child).getText().startsWith(start) ? (JLabel)child
				: child instanceof Container ? label((Container)child, start) : null;
			if (l != null)
				return l;
		}
		return null;
	}

	@Test
	void refusedLogonShowsWhyAndTheNextIsAccepted() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		LinkedBlockingQueue<Object> selected = new LinkedBlockingQueue<>();
		LogonDialog dialog = logon("viewer", selected);
		// No model within one second means the viewer logon was not accepted.
		assertNull(selected.poll(1, TimeUnit.SECONDS));
		assertTrue(dialog.getComponent().isShowing());
		JLabel reason = label(dialog.getComponent(), "Logon refused: the user may not modify policies.");
		// The label must be at least its preferred width, so the whole reason is visible.
		assertTrue(reason.isShowing() && reason.getWidth() >= reason.getPreferredSize().width, "the reason is cut");
		SwingUtilities.invokeAndWait(() -> {
			host(dialog).setText("localhost");
			dialog.getButtonPanel().getButton(DialogAdapter.OK).doClick();
		});
		Object user = selected.poll(20, TimeUnit.SECONDS);
		// The second logon must select the same object that UserManager holds as the current user.
		assertTrue(user != null && user == UserManager.getCurrentUser());
		assertFalse(dialog.getComponent().isShowing());
	}

	@Test
	void startsOnThePolicyTable() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		LinkedBlockingQueue<Object> selected = new LinkedBlockingQueue<>();
		logon("localhost", selected);
		Object user = selected.poll(20, TimeUnit.SECONDS);
		assertSame(UserManager.getCurrentUser(), user);

		WorkflowEditorDialog editor = new WorkflowEditorDialog(null, null, null);
		WorkflowEditorDialog.workerThread.join(30000);
		JTable table = (JTable)editor._panel.getComponent("PolicyDetailsTable");
		// Waits for the loader thread, then the empty invokeAndWait lets any queued table updates
		// run before the row count is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(2, table.getRowCount());
		assertEquals("Restart_Agent", table.getValueAt(0, 2).toString());
		assertTrue(editor.getComponent().isShowing());
		SwingUtilities.invokeAndWait(editor::end);
	}
}
