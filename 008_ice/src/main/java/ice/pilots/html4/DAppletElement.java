package ice.pilots.html4;

/**
 * An APPLET; no applet runs in this browser, so none is ever loaded.
 */
public class DAppletElement extends DElement {

    DAppletElement(DDocument d) {
        super(d, 5);
    }

    /**
     * Always false, whatever attributes the element carries.
     */
    boolean isLoaded() {
        return false;
    }
}
