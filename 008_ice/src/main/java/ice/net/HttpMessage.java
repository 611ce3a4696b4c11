package ice.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A start line, header fields (repeatable, in order) and an optional body.
 */
public abstract class HttpMessage implements Cloneable {

    /**
     * A message body, held as bytes or as the stream it is read from.
     */
    public static class EntityBody {
        /**
         * Package-visible so that HttpRequest can size the body for Content-Length.
         */
        byte[] bytes;
        private InputStream stream;

        public EntityBody(InputStream stream) {
            this.stream = stream;
        }

        public EntityBody(byte[] bytes) {
            this.bytes = bytes;
        }

        public InputStream getInputStream() {
            // A bytes body gives a fresh stream on every call. A stream body returns the same
            // stream each time, so reads share its position.
            return (bytes != null) ? new ByteArrayInputStream(bytes) : stream;
        }
    }

    HeaderMap headers = new HeaderMap();
    private EntityBody entityBody;

    /** @return the start line, without line end */
    abstract String getStartLine();

    /**
     * Adds a field; fields of the same name are kept.
     */
    public void putHeader(String name, String value) {
        // Unlike HeaderMap.putHeader, this appends, so repeated calls give repeated fields.
        headers.addHeader(name, value);
    }

    public void removeHeaders(String name) {
        headers.removeHeaders(name);
    }

    public boolean containsHeader(String name) {
        return headers.containsFieldName(name);
    }

    public String[] getFieldValues(String name) {
        return headers.getFieldValues(name);
    }

    /** @return the name of field i (from 0), or null past the last field */
    public String getFieldName(int i) {
        return headers.getFieldName(i);
    }

    /** @return the value of field i (from 0), or null past the last field */
    public String getFieldValue(int i) {
        return headers.getFieldValue(i);
    }

    public int getHeaderCount() {
        return headers.getSize();
    }

    public void clearHeaders() {
        headers.clear();
    }

    public void setEntityBody(EntityBody body) {
        entityBody = body;
    }

    public EntityBody getEntityBody() {
        return entityBody;
    }

    /**
     * @return the start line and header fields as sent, each line ending in CR LF
     */
    public String getMessage() {
        // Each field already ends in CR LF; the extra CR LF is the empty line ending the head,
        // e.g. "GET / HTTP/1.1\r\nHost: a\r\n\r\n".
        return getStartLine() + "\r\n" + headers + "\r\n";
    }

    public Object clone() {
        try {
            HttpMessage copy = (HttpMessage) super.clone();
            // super.clone copies fields shallowly. The header map is copied so clones don't share
            // fields, but the body is still shared.
            copy.headers = (HeaderMap) headers.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
