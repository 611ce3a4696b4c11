package ice.pilots.html4;

/**
 * Makes the components of one media (swing, awt); loaded by name as
 * ice.pilots.html4.&lt;media&gt;.TheFactory.
 */
public abstract class ComponentFactory {

    /** The pane the document is drawn on. */
    public abstract DocPaneXml createDocPane();

    /** The CSS media the components show: "screen". */
    public String getMedia() {
        return "screen";
    }

    /**
     * Does nothing here; a factory that holds resources can override it.
     */
    public void dispose() {
    }

    /**
     * A mouse button setting: "left" 0, "right" 1, "none" -1; anything else keeps def.
     */
    public static int parseButton(String s, int def) {
        // A missing setting keeps the default, just as an unknown word does.
        if (s == null) {
            return def;
        }
        // Surrounding spaces are dropped and case is ignored, so " Right " gives 1.
        s = s.trim();
        if (s.equalsIgnoreCase("left")) {
            return 0;
        }
        if (s.equalsIgnoreCase("right")) {
            return 1;
        }
        if (s.equalsIgnoreCase("none")) {
            return -1;
        }
        return def;
    }
}
