package candle.fw.pres.adapters;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;

/**	FrameAdapter is an application frame with an optional tool bar.
*/
public class FrameAdapter {
	private JFrame frame = new JFrame();

	public Component getComponent() {
		return frame;
	}
	public void setToolBar(ToolBarAdapter toolBar, boolean visible) {
		// The tool bar goes north and may start hidden; it stays in the frame either way.
		frame.getContentPane().add(toolBar.getLayoutComponent(), BorderLayout.NORTH);
		toolBar.getLayoutComponent().setVisible(visible);
	}
}
