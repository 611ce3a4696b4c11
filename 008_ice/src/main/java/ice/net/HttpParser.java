package ice.net;

import java.net.ProtocolException;

/**
 * Reads the status line and header lines of a response.
 */
class HttpParser {

    /**
     * "HTTP/1.1 200 OK" gives a response with version, code and reason.
     */
    static HttpResponse parseStatusLine(String line) throws ProtocolException {
        line = line.trim();
        int sp1 = line.indexOf(' ');
        // The version must start with "HTTP/". A missing reason is allowed: "HTTP/1.0 404" gives
        // reason "".
        if (!line.startsWith("HTTP/") || sp1 < 0) {
            throw new ProtocolException("bad status line: " + line);
        }
        int sp2 = line.indexOf(' ', sp1 + 1);
        String code = (sp2 < 0) ? line.substring(sp1 + 1) : line.substring(sp1 + 1, sp2);
        String reason = (sp2 < 0) ? "" : line.substring(sp2 + 1).trim();
        try {
            return new HttpResponse(line.substring(0, sp1), Integer.parseInt(code.trim()), reason);
        } catch (NumberFormatException e) {
            throw new ProtocolException("bad status code: " + line);
        }
    }

    /**
     * Adds the field of one header line to the response. The line may end in line breaks and
     * may be folded over several lines; an empty line adds nothing.
     */
    static void parseHeader(String line, HttpResponse response) throws ProtocolException {
        // Unfolds continuation lines: a line break followed by spaces or tabs becomes one space.
        line = line.replaceAll("\r?\n[ \t]+", " ").trim();
        if (line.length() == 0) {
            return;
        }
        int colon = line.indexOf(':');
        // colon <= 0 also rejects a line starting with ':', which has a blank name.
        if (colon <= 0) {
            throw new ProtocolException("bad header line: " + line);
        }
        response.putHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }
}
