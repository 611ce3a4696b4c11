/*
 * Holds a status line's version, code and reason and rebuilds the start line from them, e.g.
 * "HTTP/1.1 404 Not Found".
 */
package ice.net;

public class HttpResponse extends HttpMessage {

    private final String version;
    private final int statusCode;
    private final String reasonPhrase;

    public HttpResponse(String version, int statusCode, String reasonPhrase) {
        this.version = version;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    String getStartLine() {
        return getStatusLine();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public String getStatusLine() {
        return version + " " + statusCode + " " + reasonPhrase;
    }

    /**
     * Lets go of the body.
     */
    public void dispose() {
        // Clears only the body reference; the header fields stay.
        setEntityBody(null);
    }
}
