package ice.pilots.html4;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Images by URL, shared by the pages of one browser and counted by use.
 */
class ImageCache {

    private final Hashtable images = new Hashtable();
    /**
     * Counts are keyed by the Image object, not the URL, so release needs the image that getImage
     * returned.
     */
    private final Hashtable uses = new Hashtable();

    Toolkit getAwtToolkit() {
        return Toolkit.getDefaultToolkit();
    }

    /** The image of a URL (loading starts when it is first drawn); null for a bad URL. */
    synchronized Image getImage(String url) {
        Image img = (Image) images.get(url);
        if (img == null) {
            try {
                img = getAwtToolkit().createImage(new URL(url));
            } catch (MalformedURLException e) {
                return null;
            }
            images.put(url, img);
        }
        Integer n = (Integer) uses.get(img);
        // Every call counts one use, a cache hit too, so each call needs its own release.
        uses.put(img, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        return img;
    }

    /** One user less; the last one lets the image go. */
    synchronized void release(Image img) {
        Integer n = (Integer) uses.get(img);
        // An image with no count, such as one released too often, is dropped and flushed as well.
        if (n == null || n.intValue() <= 1) {
            uses.remove(img);
            // The URL is not at hand here, so its entry is removed through the values view.
            images.values().remove(img);
            img.flush();
        } else {
            uses.put(img, Integer.valueOf(n.intValue() - 1));
        }
    }

    void stopLoading(Image img) {
        img.flush();
    }

    /** Drops the images nobody uses; with all, every image. */
    synchronized void flushImages(boolean all) {
        // Clearing forgets the counts, so releasing an image handed out earlier flushes it at
        // once.
        if (all) {
            images.clear();
            uses.clear();
        }
    }

    /** Animated images are repainted through their observers; nothing more is needed here. */
    void checkForAnimatedImagesBug() {
    }
}
