/*
 * JPanel that keeps the left, bottom and right insets from its superclass but reports a top inset
 * of 15.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 *    Panel whose top inset is always 15 pixels.
 */
class WorkflowEditorDialogTopInsetPanel extends JPanel {
	private final WorkflowEditorDialog dialog;
WorkflowEditorDialogTopInsetPanel(WorkflowEditorDialog dialog, LayoutManager layout) {
		super(layout);
		this.dialog = dialog;
	}

	public Insets getInsets() {
		Insets i = super.getInsets();
		// Overwrites only top on the returned Insets, so a border top of 5 still yields 15.
		i.top = 15;
		return i;
	}
}
