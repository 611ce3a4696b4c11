/*
 * An IOException raised for a 403 answer, carrying the given message.
 */
package ice.net;

import java.io.IOException;

/**
 * The server answered 403.
 */
public class ForbiddenException extends IOException {

    public ForbiddenException(String message) {
        super(message);
    }
}
