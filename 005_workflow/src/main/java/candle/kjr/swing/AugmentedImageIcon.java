package candle.kjr.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**	AugmentedImageIcon is an icon with a small glyph drawn over it.
*/
public class AugmentedImageIcon extends ImageIcon {
	private Glyph glyph;

	public AugmentedImageIcon(Image image) {
		super(image);
	}
	public static Glyph createGlyph(Image image, int x, int y) {
		return new Glyph(image, x, y);
	}
	public void setGlyph(Glyph glyph) {
		this.glyph = glyph;
	}
	/**
	 * The glyph is drawn after the base image so it lies on top. Its x and y are offsets from the
	 * icon's origin.
	 */
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		if ( glyph != null && glyph.image != null )
			g.drawImage(glyph.image, x + glyph.x, y + glyph.y, c);
	}

	/**	An image and where it goes on the icon. */
	public static class Glyph {
		Image image;
		int x, y;

		Glyph(Image image, int x, int y) {
			this.image = image;
			this.x = x;
			this.y = y;
		}
	}
}
