/*
 * Drives the running workflow editor through Swing, the way a user would, and checks what reaches
 * the store on disk. A logon runs once for the class against the example store, and before each
 * test the store is copied fresh into a temporary directory that the editor then reads and writes.
 * The helpers search the window tree for buttons and components, and they poll on the event thread
 * until a condition holds. Work started by Apply runs on the editor's workerThread, which the
 * tests join before they read stored files. Modal dialogs are opened from another thread or with
 * invokeLater, so that the test thread can go on to find and press their buttons.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import candle.fw.pres.DialogAdapter;
import candle.kjr.swing.DurationSpinner;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the running editor on a fresh copy of the example store each: policy administration,
	a policy's workflow, an activity's parameter dialog, start/stop targets. */
@Timeout(90)
class WorkflowEditorJobsTest {
	@TempDir
	Path store;
	WorkflowEditorDialog editor;
	JTable table;

	/**
	 * Runs once, skips every test without a display, and points candle.store at the example store
	 * before logging on. The poll fails the class if nothing is put in the queue within 20 s.
	 */
	@BeforeAll
	static void logOn() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty("candle.store", example().toString());
		LinkedBlockingQueue<Object> selected = new LinkedBlockingQueue<>();
		WorkflowEditorStartTest.logon("localhost", selected);
		assertNotNull(selected.poll(20, TimeUnit.SECONDS));
	}

	static Path example() throws Exception {
		// Path.of on the resource's URI works only while the store is a directory on the file
		// system, not an entry in a jar.
		return Path.of(WorkflowEditorJobsTest.class.getResource("/cnpserver/store").toURI());
	}

	@BeforeEach
	void open() throws Exception {
		Path example = example();
		// Copies every regular file to the same relative path under store, creating the parent
		// directories first because Files.copy does not create them.
		try (var files = Files.walk(example)) {
			for (Path f : (Iterable<Path>)files::iterator)
				if (Files.isRegularFile(f)) {
					Files.createDirectories(store.resolve(example.relativize(f)).getParent());
					Files.copy(f, store.resolve(example.relativize(f)));
				}
		}
		// The property is switched to the copy before the editor is built, so every test starts
		// from the same example data and the example itself is never written.
		System.setProperty("candle.store", store.toString());
		editor = new WorkflowEditorDialog(null, null, null);
		// Waits up to 30 s for the editor's background load; after that the policy table holds one
		// row per stored policy.
		WorkflowEditorDialog.workerThread.join(30000);
		table = (JTable)editor._panel.getComponent("PolicyDetailsTable");
	}

	@AfterEach
	void close() throws Exception {
		// Disposes every other showing window, such as a dialog left open by a failed test, before
		// the editor ends, so no window carries over into the next test.
		for (Window w : Window.getWindows())
			if (w != editor.getComponent() && w.isShowing())
				SwingUtilities.invokeAndWait(w::dispose);
		SwingUtilities.invokeAndWait(editor::end);
	}

	/** The first showing, enabled button with the text (or, without one, the accessible name) inside the container. */
	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			// The search is depth first in component order. A button that is hidden or disabled is
			// skipped, but its children are still searched.
			if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getAccessibleContext().getAccessibleName()) && child.isShowing() && child.isEnabled())
				return (AbstractButton)child;
			if (child instanceof Container) {
				AbstractButton b = button((Container)child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The first component of the type inside the container. */
	static <T> T find(Container c, Class<T> type) {
		// Each child is tested before its subtree, so a match wins over any match nested inside
		// it.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container)child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Polls at most 200 times at 100 ms intervals, about 20 s. The supplier runs on the event
	 * thread through invokeAndWait, so it reads Swing state there. Both null and Boolean.FALSE
	 * mean "not yet", which lets one helper wait for a condition or return a found object.
	 */
	static <T> T await(Supplier<T> found) throws Exception {
		for (int i = 0; i < 200; i++) {
			// A one-element array carries the lambda's result out, because a lambda cannot assign
			// a local variable.
			T[] t = (T[])new Object[1];
			SwingUtilities.invokeAndWait(() -> t[0] = found.get());
			if (t[0] != null && !Boolean.FALSE.equals(t[0]))
				return t[0];
			Thread.sleep(100);
		}
		throw new AssertionError("not found in time");
	}

	/** The showing dialog, other than the editor and its wait dialog, that holds a component of the type. */
	static JDialog dialogWith(Class<?> type) throws Exception {
		// The wait dialog is never returned, even when it holds a component of the type.
		return await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog)w, type) != null
					&& w != WorkflowEditorDialog.plsWaitDialog)
					return (JDialog)w;
			return null;
		});
	}

	void click(Container c, String text) throws Exception {
		// Waits until such a button is showing and enabled, then clicks it on the event thread.
		AbstractButton b = await(() -> button(c, text));
		SwingUtilities.invokeAndWait(b::doClick);
	}

	String stored(String file) throws Exception {
		return Files.readString(store.resolve(file));
	}

	/** Opens the first policy's workflow as its edit button does and returns its model. */
	WorkflowPolicyModel openWorkflow() throws Exception {
		// Column 1 of a row holds that policy's workflow definitions, and row 0 is the first
		// policy.
		UpdatedWorkflowDefinitions wfd = (UpdatedWorkflowDefinitions)table.getValueAt(0, 1);
		editor._handler._openWFEForPolicy(wfd, false, 0);
		// Waits until the controller has an active document, which is the opened workflow.
		WorkflowDocument doc = await(() -> (WorkflowDocument)editor._handler._controller.getActiveDocument());
		// The engine's model is an undo wrapper, and the policy model is the model it filters.
		return (WorkflowPolicyModel)((ilog.views.sdm.swing.IlvSDMUndoManager.UndoSDMModel)doc.getEngine().getModel()).getFilteredModel();
	}

	int count(WorkflowPolicyModel model, boolean links) {
		// Counts the links when links is true, and otherwise every object that is not a link.
		int n = 0;
		for (Enumeration e = model.getObjects(); e.hasMoreElements(); )
			if (model.isLink(e.nextElement()) == links)
				n++;
		return n;
	}

	void validateAndApply() throws Exception {
		click(editor.getComponent(), "Validate and Save");
		// a valid workflow is kept as the row's unsaved activities until Apply sends it
		await(() -> ((UpdatedWorkflowDefinitions)table.getValueAt(0, 1)).size() > 0);
		// Apply is pressed only after the validated workflow shows up in the row, so that it has
		// something to send.
		SwingUtilities.invokeAndWait(() -> editor.getButtonPanel().getButton(DialogAdapter.APPLY).doClick());
		Thread.sleep(200);
		WorkflowEditorDialog.workerThread.join(30000);
	}

	@Test
	void newPolicyIsAddedToTheStoreOnApply() throws Exception {
		// The example store holds two policies.
		assertEquals(2, table.getRowCount());
		click(editor.getComponent(), "New");
		await(() -> table.getRowCount() == 3);
		WorkflowEditorDialog.workerThread.join(30000); // New also opens the policy's workflow; Apply waits for it
		assertEquals("New_Policy", table.getValueAt(2, 2).toString());
		SwingUtilities.invokeAndWait(() -> editor.getButtonPanel().getButton(DialogAdapter.APPLY).doClick());
		Thread.sleep(200);
		WorkflowEditorDialog.workerThread.join(30000);
		assertTrue(stored("POLICY/16900/.xml").contains("New_Policy"));
		// Apply writes both the policy list and a file of its own for the new policy.
		assertTrue(Files.exists(store.resolve("POLICY/16901/New_Policy.xml")));
	}

	@Test
	void deletedPolicyLeavesTheStoreList() throws Exception {
		// Selects the second policy, Disk_Cleanup, which the last assertion expects to be gone.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		click(editor.getComponent(), "Delete");
		JDialog confirm = dialogWith(JOptionPane.class);
		click(confirm, "Yes");
		// No Apply is pressed: confirming the deletion is enough for the stored list to change.
		await(() -> table.getRowCount() == 1);
		String list = stored("POLICY/16900/.xml");
		assertTrue(list.contains("Restart_Agent") && !list.contains("Disk_Cleanup"), list);
	}

	/** The open workflow window, or null. */
	JInternalFrame frame() {
		return find(editor.getComponent(), JInternalFrame.class);
	}

	@Test
	void workflowWindowClosesAndARenamedPolicyWithItsWorkflowOpenIsDeleted() throws Exception {
		openWorkflow();
		JInternalFrame frame = frame();
		// Waits until the frame is gone and no document is left, so the next New opens a fresh
		// window.
		click(frame, "Close"); // the close button of the frame's title bar
		await(() -> frame() == null && editor._handler._controller.getAllDocuments().length == 0);
		click(editor.getComponent(), "New");
		await(() -> frame() != null && table.getRowCount() == 3 && table.isEditing());
		SwingUtilities.invokeAndWait(() -> {
			((javax.swing.JTextField)table.getEditorComponent()).setText("My_Policy"); // the name cell New starts editing
			table.getCellEditor().stopCellEditing();
		});
		// Ending the edit of the name cell also renames the open workflow window.
		assertEquals("My_Policy", frame().getTitle());
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(2, 2));
		click(editor.getComponent(), "Delete");
		click(dialogWith(JOptionPane.class), "Yes");
		// Deleting a policy whose workflow is open must also close its window and leave no wait
		// dialog showing.
		await(() -> table.getRowCount() == 2 && frame() == null && !WorkflowEditorDialog.plsWaitDialog.isShowing());
	}

	@Test
	void workflowIsShownValidatedAndSaved() throws Exception {
		WorkflowPolicyModel model = openWorkflow();
		// The example workflow has three nodes and two links.
		assertEquals(3, count(model, false));
		assertEquals(2, count(model, true));
		IlvSDMEngine engine = editor._handler._controller.getActiveDocument().getEngine();
		// without the link from its situation the command activity starts the workflow, which is refused
		Object link = null;
		for (Enumeration e = model.getObjects(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			// Finds the link that leaves the AgentDown node.
			if (model.isLink(o) && model.getFrom(o) == model.getObject("AgentDown"))
				link = o;
		}
		// Copies the link into a variable that is not assigned again, so the lambda can use it.
		Object situationLink = link;
		SwingUtilities.invokeAndWait(() -> engine.getModel().removeObject(situationLink));
		assertEquals(1, count(model, true));
		click(editor.getComponent(), "Validate and Save");
		JDialog refused = dialogWith(JOptionPane.class);
		SwingUtilities.invokeAndWait(refused::dispose);
		// Undo is pressed only after the wait dialog has gone.
		await(() -> !WorkflowEditorDialog.plsWaitDialog.isShowing());
		click(editor.getComponent(), "Undo");
		// Undo puts the removed link back, so the workflow validates again.
		await(() -> count(model, true) == 2);
		validateAndApply();
		String saved = stored("POLICY/16901/Restart_Agent.xml");
		assertTrue(saved.contains("AgentDown") && saved.contains("Restart *SUCCESS"), saved);
		assertFalse(stored("POLICY/16900/.xml").contains("16901"));
	}

	@Test
	void waitDelayIsEditedAndSaved() throws Exception {
		WorkflowPolicyModel model = openWorkflow();
		WaitActivityNode pause = (WaitActivityNode)model.getObject("Pause");
		// promptForActivityParameters returns only when its dialog ends, so it runs on a thread of
		// its own and the test stays free to use the dialog; any exception from it is dropped.
		new Thread(() -> {
			try {
				pause.promptForActivityParameters(model, true);
			}
			catch (Exception e) {
			}
		}).start();
		JDialog dialog = dialogWith(DurationSpinner.class);
		DurationSpinner delay = find(dialog, DurationSpinner.class);
		// The example's Pause activity starts with a delay of 120.
		assertEquals(120, delay.getDuration());
		SwingUtilities.invokeAndWait(() -> delay.setDuration(300));
		click(dialog, "OK");
		// OK writes the new delay into the node before anything is saved.
		await(() -> pause.getDelay().intValue() == 300);
		validateAndApply();
		assertTrue(stored("POLICY/16901/Restart_Agent.xml").contains("<string>300</string>"));
	}

	@Test
	void distributionIsChosenAndSaved() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table.setRowSelectionInterval(0, 0);
			// Column 3 is the cell whose editing opens the distribution dialog.
			table.editCellAt(0, 3);
		});
		// the click on the cell ends its editing, which opens the distribution dialog
		SwingUtilities.invokeLater(() -> table.getCellEditor().stopCellEditing());
		JDialog dialog = dialogWith(JList.class);
		JList available = (JList)editorPanel(dialog).getComponent("AvailableList");
		assertEquals("Primary:AGENT3:NT", available.getModel().getElementAt(0).toString());
		SwingUtilities.invokeAndWait(() -> available.setSelectedIndex(0));
		// ">" moves the selected managed system from the available list to the chosen ones.
		click(dialog, ">");
		click(dialog, "OK");
		SwingUtilities.invokeAndWait(() -> editor.getButtonPanel().getButton(DialogAdapter.APPLY).doClick());
		Thread.sleep(200);
		WorkflowEditorDialog.workerThread.join(30000);
		assertTrue(stored("POLICY/16905/Restart_Agent.xml").contains("Primary:AGENT3:NT"));
	}

	@Test
	void correlationEditEndsAndChangesTheModeOnlyWhenOneIsPicked() throws Exception {
		// The column index comes from the table model rather than being fixed.
		int corr = ((PolicyDetailsTableModel)table.getModel()).getCorrIndex();
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(0, corr);
			table.getCellEditor().stopCellEditing(); // the mode is left as it was
		});
		assertFalse(table.isEditing());
		assertEquals(PcyCorrelationMode.PCM_BY_HOST, ((PcyCorrelationMode)table.getValueAt(0, corr)).getCorrelationMode());
		// by managed system is not among the modes the list offers
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt(new PcyCorrelationMode("YN1"), 1, corr);
			table.editCellAt(1, corr);
			table.getCellEditor().stopCellEditing();
		});
		assertEquals(PcyCorrelationMode.PCM_BY_MS, ((PcyCorrelationMode)table.getValueAt(1, corr)).getCorrelationMode());
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(1, corr);
			((javax.swing.JComboBox)table.getEditorComponent()).setSelectedItem(PcyCorrelationCellEditor.CorrByAddrText);
		});
		assertFalse(table.isEditing());
		assertEquals(PcyCorrelationMode.PCM_BY_ADDR, ((PcyCorrelationMode)table.getValueAt(1, corr)).getCorrelationMode());
	}

	static candle.kjr.panel.CPanel editorPanel(Container c) {
		return find(c, candle.kjr.panel.CPanel.class);
	}

	@Test
	void policyIsStartedOnTheChosenServers() throws Exception {
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		click(editor.getComponent(), "Start");
		JDialog targets = dialogWith(JList.class);
		JList list = find(targets, JList.class);
		// The start dialog offers two servers; the second is picked, so only it may appear in what
		// is sent.
		assertEquals(2, list.getModel().getSize());
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
		click(targets, "Start");
		// Polls until the file ends with "</java>", so a half-written file is not read; a read
		// that fails means "not yet".
		String sent = await(() -> {
			try {
				String written = stored("POLICY/16912/Restart_Agent.xml");
				return written.contains("</java>") ? written : null;
			}
			catch (Exception e) {
				return null;
			}
		});
		assertTrue(sent.contains("HUB2") && !sent.contains("HUB1"), sent);
	}

	@Test
	void closingTheEditorWithUnsavedChangesAsksAndAClosedPromptKeepsIt() throws Exception {
		// New leaves an unsaved change, which makes closing the editor ask first.
		click(editor.getComponent(), "New");
		await(() -> table.getRowCount() == 3);
		WorkflowEditorDialog.workerThread.join(30000);
		JDialog window = editor.getComponent();
		// the editor's close box asks first; closing the prompt with its own close box is not a yes
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		JDialog confirm = dialogWith(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(500);
		// After the pause, the empty invokeAndWait lets events already queued on the event thread
		// run before the checks.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(window.isShowing());
		assertEquals(3, table.getRowCount());
	}

	@Test
	void modelessDialogClosedWithItsCloseBoxLetsItsThreadGoOn() throws Exception {
		// A one-element array hands the adapter built on the runner thread to the test thread.
		DialogAdapter[] adapter = new DialogAdapter[1];
		Thread runner = new Thread(() -> {
			// The second argument, false, makes the dialog modeless, so run has to block the
			// runner by other means.
			adapter[0] = new DialogAdapter(null, false, DialogAdapter.OK, false);
			adapter[0].run(); // shows the dialog and waits until it is ended
		});
		// A daemon thread, so a runner that stays stuck does not keep the JVM alive.
		runner.setDaemon(true);
		runner.start();
		JDialog dialog = await(() -> adapter[0] != null && adapter[0].getComponent().isShowing() ? adapter[0].getComponent() : null);
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		runner.join(5000);
		assertFalse(runner.isAlive());
	}

	@Test
	void xmlTagOfTheDefaultItemsNamesNoElement() throws Exception {
		WorkflowPolicyModel model = openWorkflow();
		// The dialog's data: one activity, AgentDown, and no tag yet.
		candle.fw.model.PBasedPanelDataPool pool = new candle.fw.model.PBasedPanelDataPool();
		pool.setInitialValue("ActivityList", new java.util.Vector(java.util.List.of(new DataProvider((ActivityNodeBase)model.getObject("AgentDown")))));
		pool.setInitialValue("Tag", null);
		WorkflowEditorXMLTagDialog[] dialog = new WorkflowEditorXMLTagDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				dialog[0] = new WorkflowEditorXMLTagDialog(null, null, pool, true);
			}
			catch (Exception e) {
				// Rethrown as unchecked so that invokeAndWait reports the failure instead of
				// losing it.
				throw new RuntimeException(e);
			}
		});
		JTextField tag = (JTextField)editorPanel(dialog[0].getComponent()).getComponent("TagText");
		// "All children" and "Self" add no element name, so the tag is not complete yet
		assertEquals("/*/", tag.getText());
		assertFalse(dialog[0].getButtonPanel().getButton(DialogAdapter.OK).isEnabled());
		SwingUtilities.invokeAndWait(dialog[0]::end);
	}

	/** Opens the web services dialog of the node in the background and returns its first text field. */
	JTextField promptWebServices(WorkflowPolicyModel model, WebServicesActivityNode node) throws Exception {
		// Runs on its own thread for the same reason as the wait dialog: the prompt returns only
		// when its dialog ends.
		new Thread(() -> {
			try {
				node.promptForActivityParameters(model, false);
			}
			catch (Exception e) {
			}
		}).start();
		// Takes the first showing dialog that is neither the editor nor the wait dialog; if that
		// dialog has no text field, null keeps await polling.
		return await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != editor.getComponent() && w != WorkflowEditorDialog.plsWaitDialog)
					return find((JDialog)w, JTextField.class);
			return null;
		});
	}

	/** Saves value in the web services dialog of a new node whose one parameter has the given option. */
	WebServicesActivityNode webServicesNodeSaved(WorkflowPolicyModel model, String value, String option, String optionValue) throws Exception {
		candle.fw.model.PropertySet parm = new candle.fw.model.PropertySet();
		parm.putProperty("16978", "Service");
		parm.putProperty("16973", "");
		// The one parameter carries the option under test, "Tag" or "SaveValue", with its value.
		parm.putProperty(option, optionValue);
		com.objectspace.jgl.Array parms = new com.objectspace.jgl.Array();
		parms.add(parm);
		candle.fw.model.PropertySet rules = new candle.fw.model.PropertySet();
		rules.putProperty("16970", "WebServices");
		rules.putProperty("16971", parms);
		rules.putProperty("CNP_CLIENT_ACTIVITY_NAME", "WebServices");
		WebServicesActivityNode node = new WebServicesActivityNode("Call", null, new candle.fw.model.PropertyElement("WebServices", rules));
		// Sets these five properties to empty strings before the dialog opens.
		for (String key : new String[] {"16950", "16952", "16954", "16957", "16958"})
			node.setProperty(key, "");
		JTextField service = promptWebServices(model, node);
		SwingUtilities.invokeAndWait(() -> {
			service.setText(value);
			// setText alone does not move the focus, so the field's focus listeners are called by
			// hand, as when the user leaves the field.
			for (java.awt.event.FocusListener l : service.getFocusListeners()) // the user leaves the field
				l.focusLost(new FocusEvent(service, FocusEvent.FOCUS_LOST));
		});
		click((Container)SwingUtilities.getWindowAncestor(service), "OK");
		// A saved value makes the node's ActInfo2 non-empty, which shows that OK has stored it.
		await(() -> node.getActInfo2().length() > 0);
		return node;
	}

	@Test
	void webServicesValueWithALessThanSignIsSavedAndLoadedAgain() throws Exception {
		WorkflowPolicyModel model = openWorkflow();
		WebServicesActivityNode node = webServicesNodeSaved(model, "a<b", "Tag", "service");
		// In the saved text "<" is escaped as "&lt;", and the reopened dialog shows it unescaped.
		assertTrue(node.getActInfo2().contains("a&lt;b"), node.getActInfo2());
		assertEquals("a<b", promptWebServices(model, node).getText());
	}

	@Test
	void webServicesSavedValueWithASemicolonAndAnEqualsSignOrNothingIsLoadedAgain() throws Exception {
		WorkflowPolicyModel model = openWorkflow();
		// no Tag: the value is kept in the saved pairs, not in the XML
		JTextField loaded = promptWebServices(model, webServicesNodeSaved(model, "a;b=c", "SaveValue", "Y"));
		// Cancel closes the reopened dialog; the field keeps the value it was loaded with.
		click((Container)SwingUtilities.getWindowAncestor(loaded), "Cancel");
		assertEquals("a;b=c", loaded.getText());
		// An empty saved value loads again as an empty field.
		assertEquals("", promptWebServices(model, webServicesNodeSaved(model, "", "SaveValue", "Y")).getText());
	}
}
