/*
 * Shows the image in a window centered on the screen and starts a one-shot timer; the timer
 * running out and a key press both lead to close(), which disposes the window and tells the
 * listener with a "close" ActionEvent.
 */
package candle.fw.pres;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**	Splash shows an image in the middle of the screen for some seconds, or
	until a key is pressed, then tells its listener that it has closed.
*/
public class Splash {
	private JWindow window;
	private ActionListener listener;
	private Timer timer;

	public Splash(Container owner, Image image, int seconds, ActionListener listener) {
		this.listener = listener;
		window = new JWindow(owner instanceof Frame ? (Frame) owner : null);
		window.getContentPane().add(new JLabel(image == null ? null : new ImageIcon(image)));
		window.pack();
		window.setLocationRelativeTo(null);
		window.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				Splash.this.keyPressed(e);
			}
		});
		// Seconds become milliseconds, so 3 gives a 3000 ms delay; setRepeats(false) below makes
		// it fire once.
		timer = new Timer(seconds * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		timer.setRepeats(false);
		window.setVisible(true);
		timer.start();
	}
	Window getWindow() {
		return window;
	}
	public void toFront() {
		window.toFront();
	}
	public void keyPressed(KeyEvent e) {
		close();
	}
	private synchronized void close() {
		// A null window marks the splash as already closed, so a key press after the timer, or the
		// timer after a key press, does nothing and the listener hears only once.
		if ( window == null )
			return;
		timer.stop();
		window.dispose();
		window = null;
		listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
	}
}
