package ice.pilots.html4;

/**
 * An image map; its areas are the AREA elements inside it.
 */
public class DMapElement extends DElement {

    DMapElement(DDocument d) {
        // Tag id 55 goes to DElement.
        super(d, 55);
    }

    public DNodeList getAreas() {
        // A new list on each call; it matches area tags at any depth below this map.
        return new DNodeList(this, "area");
    }
}
