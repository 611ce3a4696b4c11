/*
 * Base64-encodes text by its ISO-8859-1 bytes, the form Basic authentication credentials take.
 */
package ice.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 encoding for Basic authentication.
 */
class Htuu {

    static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
