package candle.fw.pres.dialogs.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *    Lays out the dialog when its window opens, cancels the edit when
 *    the window is closing, and detaches itself once the window is closed.
 */
class WorkflowEditorDialogWindowListener extends WindowAdapter {
    private final WorkflowEditorDialog dialog;
WorkflowEditorDialogWindowListener(WorkflowEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void windowOpened(WindowEvent e) {
        // AWT sends windowOpened only the first time the window is shown, so this layout runs
        // once.
        dialog.layout(true);
    }

	/**
	 * Closing by the window frame goes through the same cancel path as the cancel button, passing
	 * no event.
	 */
	public void windowClosing(WindowEvent e) {
		dialog.editCancel(null);
	}

    /**
     * Removing the listener once the window is closed drops the window's reference to this
     * adapter, so the dialog it holds can be released.
     */
    public void windowClosed(WindowEvent e) {
        e.getWindow().removeWindowListener(this);
    }
}
