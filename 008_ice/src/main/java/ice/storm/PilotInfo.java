/*
 * Describes one pilot by its name, its class name and the content types it shows. StormBase loads
 * that class by name when content of a served type arrives.
 */
package ice.storm;

/**
 * A pilot class and the content types it shows.
 */
public class PilotInfo {

    private final String name;
    private final String className;
    private final String[] mimeTypes;

    public PilotInfo(String name, String className, String[] mimeTypes) {
        this.name = name;
        this.className = className;
        this.mimeTypes = mimeTypes;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public boolean serves(String type) {
        for (int i = 0; i < mimeTypes.length; i++) {
            // This is a case-insensitive prefix match, so "Text/HTML; charset=UTF-8" matches
            // "text/html". The type must not be null.
            if (type.regionMatches(true, 0, mimeTypes[i], 0, mimeTypes[i].length())) {
                return true;
            }
        }
        return false;
    }
}
