package candle.fw.pres.adapters;

import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.ActionListDefinition;

import java.awt.Component;

import javax.swing.JToolBar;

/**	ToolBarAdapter is a tool bar of action buttons.
*/
public class ToolBarAdapter {
	private JToolBar toolBar = new JToolBar();

	public ToolBarAdapter() {
		// The tool bar is fixed, so the user cannot drag it off.
		toolBar.setFloatable(false);
	}
	/**	A tool bar of the dispatcher's actions in the order the list gives. */
	public static ToolBarAdapter make(ActionDispatcher dispatcher, ActionListDefinition list) {
		ToolBarAdapter tb = new ToolBarAdapter();
		for ( int i = 0; i < list.size(); i++ ) {
			// Any negative number, not only -1, becomes a separator.
			if ( list.get(i) < 0 )
				tb.addSeparator();
			else
				tb.addAction(dispatcher.getAction(list.get(i)));
		}
		return tb;
	}
	public void addAction(ActionAdapter action) {
		toolBar.add(action.getComponent());
	}
	public void addSeparator() {
		toolBar.addSeparator();
	}
	public Component getLayoutComponent() {
		return toolBar;
	}
}
