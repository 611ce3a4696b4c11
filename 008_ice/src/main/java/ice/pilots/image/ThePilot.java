/*
 * Loads image content into an AWT Image and paints it scaled by the viewport zoom, or to an
 * explicitly set size. Parsing first tries an optional PNG decoder found by reflection. Otherwise
 * it reads the whole stream into memory, checking each allocation with the memory manager. Image
 * loading is asynchronous, so imageUpdate records the real dimensions as they arrive and asks the
 * viewport and the display component to refresh. The display component is a container class chosen
 * by the init path, with an AWT fallback.
 */
package ice.pilots.image;

import ice.debug.Debug;
import ice.storm.ContentLoader;
import ice.storm.LPilot;
import ice.storm.StormPrinter;
import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;

public class ThePilot extends LPilot implements ImageObserver {

	private static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	private Image image = null;
	/**
	 * Negative values mean no explicit size. Paint uses the override only when both values are
	 * non-negative.
	 */
	private int overrideWidth = -1;
	private int overrideHeight = -1;
	/**
	 * Placeholder size used until the image reports its real dimensions.
	 */
	private int imageWidth = 20;
	private int imageHeight = 20;

	private String componentName;
	private ImageComponent imageComponent;

	private MemoryManager memoryManager = null;

	public void init(String path) {
		super.init(path);
		memoryManager = MemoryManager.getInstance();
		componentName = path;
	}

	public Component createComponent() {
		ImageComponent container = null;
		// The init path selects a package, so "awt" gives ice.pilots.image.awt.TheContainer.
		String className = "ice.pilots.image." + componentName + ".TheContainer";
		try {
			Class clazz = Class.forName(className);
			container = (ImageComponent) clazz.newInstance();
			imageComponent = container;
			container.init(this);
		} catch (Exception e) {
			if (Debug.ex) {
				Debug.ex(e);
			}
			if (Debug.trace) {
				Debug.trace("Failed to create component: " + e);
			}
			// Fall back to the AWT container
			if (!componentName.equals("awt")) {
				componentName = "awt";
				createComponent();
			}
		}
		return (Component) imageComponent;
	}

	public StormPrinter createPrinter() {
		return new ThePrinter(this);
	}

	void flushImage() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}

	public void clear(String url) {
		flushImage();
	}

	public void parse(ContentLoader loader) throws IOException {
		try {
			setImageCursor(waitCursor);
			firePropertyChange("location", null, loader.getLocation());
			firePropertyChange("title", null, loader.getLocation());
			if ("image/png".equalsIgnoreCase(loader.getContentType())) {
				ImageProducer producer = createPngImageProducer(loader);
				if (producer != null) {
					image = Toolkit.getDefaultToolkit().createImage(producer);
				}
			}
			if (image == null) {
				InputStream is = loader.getInputStream();
				try {
					// Copy input stream contents into a temp byte[] and then
					// build the image from that byte[].
					if (!memoryManager.canAllocate(16384)) {
						throw new ICEException(1, 3, 2);
					}
					byte[] buf = new byte[8192];
					byte[] tmpBuf = new byte[buf.length];
					boolean eof = false;
					int pos = 0;
					while (!eof) {
						int num = is.read(buf);
						if (num == -1) {
							eof = true;
						} else {
							// tmpBuf grows when a chunk would fill or overflow its free space, to
							// at least double its size. With 8192 bytes, pos 8000 and a 500-byte
							// chunk, it becomes max(16384, 8692) = 16384.
							if ((tmpBuf.length - pos) > num) {
								System.arraycopy(buf, 0, tmpBuf, pos, num);
								pos += num;
							} else {
								int newBufLength = Math.max(tmpBuf.length*2,tmpBuf.length+num);
								if (!memoryManager.canAllocate(newBufLength)) {
									tmpBuf = null;
									throw new ICEException(1, 3, 2);
								}
								byte[] growTmpBuf = new byte[newBufLength];
								System.arraycopy(tmpBuf, 0, growTmpBuf, 0, pos);
								tmpBuf = growTmpBuf;
								System.arraycopy(buf, 0, tmpBuf, pos, num);
								pos += num;
							}
						}
					}
					// The data is copied into an array of exactly pos bytes before decoding. An
					// empty stream gives a zero-length array.
					if (!memoryManager.canAllocate(pos)) {
						throw new ICEException(1, 3, 2);
					}
					buf = new byte[pos];
					System.arraycopy(tmpBuf, 0, buf, 0, pos);
					tmpBuf = null;
					image = Toolkit.getDefaultToolkit().createImage(buf);
				} finally {
					is.close();
				}
			}
			if (image != null) {
				// prepareImage starts loading, and the size calls can return -1 before the
				// dimensions are known. Only positive values replace the 20x20 defaults;
				// imageUpdate fills them in later.
				Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
				int w = image.getWidth(this);
				int h = image.getHeight(this);
				if (w > 0) {
					imageWidth = w;
				}
				if (h > 0) {
					imageHeight = h;
				}
			}
		} finally {
			setImageCursor(defaultCursor);
		}
	}

	public Image getImage() {
		return image;
	}
	
	public void dispose() {
		flushImage();
	}

	public int getWidth() {
		int zoom = getPilotViewport().getZoom();
		// Zoom is fixed point with 256 meaning 100 percent. Zoom 384 on a 100 px image gives 38400
		// >> 8 = 150.
		return (zoom*imageWidth) >> 8;
	}

	public int getHeight() {
		int zoom = getPilotViewport().getZoom();
		return (zoom*imageHeight) >> 8;
	}

	public void setSize(int width, int height) {
		overrideWidth = width;
		overrideHeight = height;
	}

	/**
	 * The argument is not read. Sizes and painting read the zoom back from the viewport.
	 */
	protected void setZoom(int si) {
		refreshViewport();
		if (imageComponent != null) {
			imageComponent.updateYourself();
		}
	}

	public void paint(Graphics g) {
		if (image != null) {
			int zoom = getPilotViewport().getZoom();
			// An explicit size wins over zoom and scales the whole source image into that box.
			if (overrideWidth >= 0 && overrideHeight >= 0) {
				g.drawImage(image, 0, 0, overrideWidth, overrideHeight, 0, 0, imageWidth, imageHeight, this);
			} else if (zoom != 256) {
				int w = (zoom*imageWidth) >> 8;
				int h = (zoom*imageHeight) >> 8;
				g.drawImage(image, 0, 0, w, h, 0, 0, imageWidth, imageHeight, this);
			} else {
				g.drawImage(image, 0, 0, imageWidth, imageHeight, this);
			}
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		if ((infoflags & ImageObserver.WIDTH) != 0) {
			imageWidth = w;
		}
		if ((infoflags & ImageObserver.HEIGHT) != 0) {
			imageHeight = h;
		}
		if ((infoflags & (ImageObserver.WIDTH|ImageObserver.HEIGHT|ImageObserver.FRAMEBITS|ImageObserver.ALLBITS)) != 0) {
			refreshViewport();
			if (imageComponent != null) {
				imageComponent.updateYourself();
			}
		}
		// Returning false once all bits have arrived, or loading failed or was aborted, tells the
		// producer that no further updates are wanted.
		return (infoflags & (ImageObserver.ERROR|ImageObserver.ALLBITS|ImageObserver.ABORT)) == 0;
	}

    ImageProducer createPngImageProducer(ContentLoader loader) {
		ImageProducer ip = null;
		try {
			Class rpngClazz = Class.forName("com.sixlegs.image.png.PngImage");
			Constructor rpngC = rpngClazz.getConstructor(new Class[] { InputStream.class });
			ip = (ImageProducer) rpngC.newInstance(new Object[] { loader.getInputStream() });
	    } catch (Exception e) {
		}
	return ip;
    }

	private void setImageCursor(Cursor cursor) {
		if (imageComponent != null) {
			imageComponent.setCursor(cursor);
		}
	}
}
