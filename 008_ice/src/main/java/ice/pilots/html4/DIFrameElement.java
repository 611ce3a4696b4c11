package ice.pilots.html4;

/**
 * An inline frame; it holds the viewport its document is shown in.
 */
public class DIFrameElement extends DElement {

    /**
     * Tag id 45 goes to DElement; this class adds no state of its own.
     */
    DIFrameElement(DDocument d) {
        super(d, 45);
    }
}
