package ice.net;

import java.io.IOException;

/**
 * The server answered 404 without an HTML page.
 */
public class URLNotFoundException extends IOException {

    /**
     * An IOException, so callers catching I/O errors see it too.
     */
    public URLNotFoundException(String message) {
        super(message);
    }
}
