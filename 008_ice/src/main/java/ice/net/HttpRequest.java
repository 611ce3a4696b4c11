/*
 * Builds a request from method, URI and version and renders it, with any byte body, as the bytes
 * to send. Setting a byte body also adds its Content-Length field.
 */
package ice.net;

import java.nio.charset.StandardCharsets;

public class HttpRequest extends HttpMessage {

    private final String method;
    private final String uri;
    private final String version;

    public HttpRequest(String method, String uri, String version) {
        this.method = method;
        this.uri = uri;
        this.version = version;
    }

    String getStartLine() {
        return method + " " + uri + " " + version;
    }

    /**
     * A body given as bytes gets a Content-Length field unless one is set.
     */
    public void setEntityBody(EntityBody body) {
        super.setEntityBody(body);
        // Only a byte body has a known length, so a stream body gets no field, and a
        // Content-Length already present is left as it is.
        if (body != null && body.bytes != null && !containsHeader("Content-Length")) {
            putHeader("Content-Length", String.valueOf(body.bytes.length));
        }
    }

    /**
     * @return the request as sent: start line, fields, empty line, body bytes
     */
    public byte[] getBytes() {
        // ISO-8859-1 turns each char below 256 into one byte, so for such text the head's byte
        // count equals its char count.
        byte[] head = getMessage().getBytes(StandardCharsets.ISO_8859_1);
        EntityBody body = getEntityBody();
        if (body == null || body.bytes == null) {
            return head;
        }
        byte[] all = new byte[head.length + body.bytes.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body.bytes, 0, all, head.length, body.bytes.length);
        return all;
    }

    /**
     * Builds the whole byte array just to count it, so the cost grows with the body size.
     */
    public int getLength() {
        return getBytes().length;
    }
}
