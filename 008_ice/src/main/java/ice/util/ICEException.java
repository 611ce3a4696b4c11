package ice.util;

import java.io.IOException;

/**
 * An I/O failure identified by a message code (group, kind, detail); the message table is not
 * part of this package, so the message shows the code.
 */
public class ICEException extends IOException {

    public ICEException(int group, int kind, int detail) {
        // Codes 3, 1, 7 give the message "ICE error 3.1.7".
        super("ICE error " + group + "." + kind + "." + detail);
    }
}
