/*
 * An element with the fixed tag id 46 that reads three attributes by id.
 */
package ice.pilots.html4;

/**
 * An image (IMG).
 */
public class DImageElement extends DElement {

    DImageElement(DDocument d) {
        super(d, 46);
    }

    public String getAlt() { return getAttribute(8); }
    public String getSrc() { return getAttribute(102); }
    /**
     * True whenever the attribute is present, even when its value is empty.
     */
    public boolean getIsMap() { return getAttribute(51) != null; }
}
