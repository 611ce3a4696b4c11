package com.klg.jclass.swing;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A simple splash screen class.
 * This allows you to create a splash screen to display an image until
 * some processing/initialization is done (similar to <tt>Window</tt> based splash
 * screens in the java.awt package).
 */
public class JCSplashScreen {
	// for dialog
	protected Window dialog = null;
	// owner frame of the splash window
	protected Frame f = null;
	protected JLabel label = null;

	/**
	 * Creates a new <tt>JCSplashScreen</tt> instance.
	 *
	 * @param path the path to the image to use.  This is relative to the calling class.
	 *
	 */
	public JCSplashScreen (String path) {
		// The lookup is relative to this object's class, so subclasses resolve the path against
		// their own package.
		URL url = getClass().getResource(path);
		if (url == null) {
			throw new IllegalArgumentException ("Image could not be found: "+path);
		}
		initialize(new ImageIcon(url));
		// The local is cleared only to drop the reference; it has no other effect.
		url = null;
	}

	/**
	 * Creates a new <tt>JCSplashScreen</tt> instance.
	 *
	 * @param imageIcon the image icon to use
	 *
	 */
	public JCSplashScreen (Icon imageIcon) {
		initialize(imageIcon);
	}

	/** Builds the splash window showing the given icon and centers it
	 *  on the screen.
	 *
	 *  @param imageIcon the icon to display
	 **/
	protected void initialize (Icon imageIcon) {

		if (imageIcon == null) {
			throw new IllegalArgumentException ("Image specified is invalid.");
		}
		// set for later
		f = new Frame();
		// A Window needs an owner Frame; the hidden frame is kept in f so setVisible(false) can
		// dispose of it too.
		dialog = new Window(f);
		// create the splash screen
		JLabel label = new JLabel(imageIcon);
		imageIcon = null;
		dialog.add(label);
		// calculate position
		dialog.pack();
		// The size is read only after pack(), because before that the window has no size.
		Dimension dim = dialog.getSize();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A window larger than the screen would get a negative origin; clamping to 0 keeps its
		// top-left corner visible. Example: a 1200 wide image on a 1024 screen gives -88, which
		// becomes 0.
		int x = (screen.width - dim.width)/2;
		if (x < 0) {
			x = 0;
		}
		int y = (screen.height - dim.height)/2;
		if (y < 0) {
			y = 0;
		}
		dialog.setLocation(x,y);
	}

	/**
	 * Displays or removes the splash screen window.
	 */
	public void setVisible(boolean visible) {
		// Any call that fails this test disposes of the window, including setVisible(true) when
		// the window is already showing or already disposed; after disposal it cannot be shown
		// again.
		if (visible && dialog != null && f != null && !dialog.isVisible()) {
			// show the splash screen
			dialog.setVisible(true);
		}
		else {
			// remove all references
			if (dialog != null) {
				dialog.dispose();
			}
			if (f != null) {
				f.dispose();
			}
			label = null;
			dialog = null;
			f = null;
		}
	}
}
