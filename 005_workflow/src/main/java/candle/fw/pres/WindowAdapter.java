package candle.fw.pres;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**	WindowAdapter finds the frame a component lies in.
*/
public class WindowAdapter {
	/**	The frame holding the container, or the shared frame dialogs use when it has none. */
	public static Frame getFrame(Container c) {
		// The walk goes up the parent chain; a null container goes straight to the root frame.
		for ( Component p = c; p != null; p = p.getParent() ) {
			if ( p instanceof Frame )
				return (Frame) p;
		}
		return JOptionPane.getRootFrame();
	}
}
