/*
 * Holds lower-cased medium names parsed from comma-separated text and answers whether a given
 * medium is covered by them.
 */
package ice.pilots.html4;

import java.util.Vector;

/**
 * The media a style sheet or rule is for; empty means all.
 */
class MediaList implements org.w3c.dom.stylesheets.MediaList {

    private final Vector media = new Vector();

    MediaList(String text) {
        setMediaText(text);
    }

    /**
     * True for an empty list, for a list holding all, or when the medium is present; the argument
     * is compared exactly as given against the lower-cased parsed names.
     */
    boolean worksWith(String medium) {
        return media.isEmpty() || media.contains("all") || media.contains(medium);
    }

    public String getMediaText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < media.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(media.elementAt(i));
        }
        return sb.toString();
    }

    public void setMediaText(String text) {
        media.removeAllElements();
        if (text != null) {
            // Parts are trimmed and lower-cased and blank ones dropped, so "Screen, ,Print" gives
            // screen and print; null text leaves the list empty.
            String[] parts = text.split(",");
            for (int i = 0; i < parts.length; i++) {
                String m = parts[i].trim().toLowerCase();
                if (m.length() > 0) {
                    media.addElement(m);
                }
            }
        }
    }

    public int getLength() {
        return media.size();
    }

    public String item(int i) {
        return i < media.size() ? (String) media.elementAt(i) : null;
    }

    public void deleteMedium(String m) {
        media.removeElement(m);
    }

    public void appendMedium(String m) {
        media.addElement(m);
    }
}
