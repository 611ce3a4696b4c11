package candle.fw;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**	FW_Utility holds helpers shared by the framework's screens.
*/
public class FW_Utility {
	/**	Makes each column as wide as its header or widest cell, plus the margin;
		the renderers are asked on the event thread.
	*/
	public static void resizeTableColumns(final JTable table, final int margin) {
		// Renderers are Swing components, so a call from another thread is run on the event
		// thread, and this thread waits for it.
		if ( !SwingUtilities.isEventDispatchThread() ) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						resizeTableColumns(table, margin);
					}
				});
			}
			catch (Exception e) {
			}
			return;
		}
		for ( int c = 0; c < table.getColumnCount(); c++ ) {
			TableColumn column = table.getColumnModel().getColumn(c);
			// A column without its own header renderer is measured with the header's default one;
			// row -1 stands for the header.
			TableCellRenderer r = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: table.getTableHeader().getDefaultRenderer();
			int width = r.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
				.getPreferredSize().width;
			for ( int row = 0; row < table.getRowCount(); row++ ) {
				Component comp = table.prepareRenderer(table.getCellRenderer(row, c), row, c);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			// The width is the widest of header and cells, plus margin, intercell spacing and 8.
			// For example, 60 wide with margin 4 and spacing 1 gives 73.
			column.setPreferredWidth(width + margin + table.getIntercellSpacing().width + 8);
			column.setWidth(column.getPreferredWidth());
		}
	}
}
