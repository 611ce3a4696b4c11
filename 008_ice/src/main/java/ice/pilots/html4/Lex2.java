/*
 * Tokenizes HTML text held in one growing buffer, where pos is the read position, and reports
 * text, start tags and end tags to a DOMBuilder. parse() reads the whole stream, picks the
 * charset, decodes the bytes and parses everything in one pass. Text written by scripts enters
 * through appendGeneratedContent: it is spliced in at genEnd during a parse, or appended for a
 * later parse(boolean, boolean). A comment, tag or raw-text element that cannot be completed yet
 * stops the loop at its start while more text is expected, so it is read again when the next piece
 * arrives. busy makes a parse that starts during another parse return at once.
 */
package ice.pilots.html4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The HTML tokenizer: text, start and end tags with their attributes, comments; it hands them
 * to a DOMBuilder. Text may come in pieces (document.write): a tag cut at the end of a piece
 * waits for the next one. The encoding is the one given, else a META charset in the first
 * bytes, else ISO-8859-1.
 */
class Lex2 {

    private final DOMBuilder builder;
    private InputStream in;
    /**
     * Null until given by setInputStream or chosen in parse().
     */
    private String encoding;
    /**
     * When locked, a given encoding wins over a META charset.
     */
    private boolean lockedEncoding;
    private final StringBuffer text = new StringBuffer();
    /**
     * Index of the next unread character in text; everything before it has been reported to the
     * builder.
     */
    private int pos;
    /** Inside SCRIPT, STYLE, TITLE or TEXTAREA: the text runs to the element's end tag. */
    private String rawTag;
    /** Inside parse: a script's write goes in at genEnd, after the script's end tag. */
    private boolean busy;
    /**
     * Starts at 0 and moves to just after each raw end tag; each write inserted there advances it,
     * so successive writes stay in order. Example: genEnd 120, write "ab" goes in at 120 and
     * genEnd becomes 122.
     */
    private int genEnd;
    /** Newlines in the text written while parsing: they are no lines of the page. */
    private int genLines;

    Lex2(DOMBuilder builder) {
        this.builder = builder;
    }

    void setInputStream(InputStream in, String encoding) {
        this.in = in;
        this.encoding = encoding;
    }

    void setLockedEncoding(boolean locked) {
        lockedEncoding = locked;
    }

    String getEncoding() {
        return encoding;
    }

    /**
     * Text written by a script: while parsing, it comes next after the script; else it is
     * parsed by the next parse(boolean, boolean).
     */
    void appendGeneratedContent(String s) {
        if (busy) {
            // Inserted at the current reading point, so the running loop reads the written text
            // next.
            text.insert(genEnd, s);
            genEnd += s.length();
            // Newlines that came from writes, subtracted later so reported line numbers refer to
            // the page's own lines.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == '\n') {
                    genLines++;
                }
            }
        } else {
            // No parse is running, so the text goes at the end and waits for the next parse call.
            text.append(s);
        }
    }

    /** Reads the whole stream and parses it. */
    void parse() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        // Reads until the stream reports no more bytes.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        byte[] bytes = buf.toByteArray();
        // A META charset replaces the given encoding unless that encoding is locked; when locked
        // with no encoding given, the META charset fills it in.
        if (!lockedEncoding || encoding == null) {
            String meta = sniffCharset(bytes);
            if (meta != null && !(lockedEncoding && encoding != null)) {
                encoding = meta;
            }
        }
        // Neither a given encoding nor a META charset: ISO-8859-1 is used.
        if (encoding == null) {
            encoding = "ISO-8859-1";
        }
        String s;
        try {
            s = new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name also falls back to ISO-8859-1, which every Java platform
            // supports.
            encoding = "ISO-8859-1";
            s = new String(bytes, encoding);
        }
        text.append(s);
        // The whole document is one piece, so it is both the start and the end.
        parse(true, true);
    }

    /** A charset named in a META tag among the first 1024 bytes. */
    static String sniffCharset(byte[] bytes) {
        // Decoding as ISO-8859-1 maps each byte to one character, so the search works on raw
        // bytes; lowercasing makes it case-insensitive and the returned name lowercase.
        String head = new String(bytes, 0, Math.min(1024, bytes.length), java.nio.charset.StandardCharsets.ISO_8859_1).toLowerCase();
        int m = head.indexOf("<meta");
        while (m >= 0) {
            int end = head.indexOf('>', m);
            if (end < 0) {
                break;
            }
            // The "charset=" must lie inside this META tag, before its '>'. Example: <meta
            // charset="utf-8"> skips the opening quote and stops at the closing one, giving utf-8;
            // content="text/html; charset=x" also works.
            int c = head.indexOf("charset=", m);
            if (c >= 0 && c < end) {
                int s = c + 8;
                while (s < end && (head.charAt(s) == '"' || head.charAt(s) == '\'')) {
                    s++;
                }
                int e = s;
                // The name ends at a quote, semicolon, blank, slash or '>'.
                while (e < end && "\"'; />".indexOf(head.charAt(e)) < 0) {
                    e++;
                }
                if (e > s) {
                    return head.substring(s, e);
                }
            }
            // Continues with the next META after this tag's '>'.
            m = head.indexOf("<meta", end);
        }
        return null;
    }

    /**
     * Parses the text collected so far.
     * @param start true for the first piece of a document
     * @param end true when no more text follows: what is left is taken as text and the
     * document is closed
     */
    void parse(boolean start, boolean end) throws IOException {
        // A parse that starts during another one does nothing; the running loop picks up any
        // spliced-in text.
        if (busy) {
            return;
        }
        busy = true;
        try {
            parseText(start, end);
        } finally {
            // Reset in finally, so an exception from the builder does not leave later parses
            // locked out.
            busy = false;
        }
    }

    private void parseText(boolean start, boolean end) throws IOException {
        if (start) {
            // startDocument only for the first piece.
            builder.startDocument();
        }
        int len;
        // The length is read again on every pass because builder callbacks can splice written text
        // into the buffer.
        while (pos < (len = text.length())) {
            if (rawTag != null) {
                // the page's own line: all text written so far lies before pos or genEnd
                builder.line = 1 - genLines;
                for (int i = 0; i < Math.max(pos, genEnd); i++) {
                    if (text.charAt(i) == '\n') {
                        builder.line++;
                    }
                }
                // Case-insensitive search for "</" plus the element name from pos on; it
                // lowercases the rest of the buffer on each call.
                int close = indexOfIgnoreCase("</" + rawTag, pos);
                // No end tag yet: wait for more text, or on the last piece take everything left as
                // the element's text.
                if (close < 0) {
                    if (!end) {
                        break;
                    }
                    close = len;
                }
                if (close > pos) {
                    // Raw text is passed without entity decoding, flagged with true.
                    builder.text(text.substring(pos, close), true);
                }
                pos = close;
                if (close < len) {
                    int gt = text.indexOf(">", close);
                    // Skips past the end tag's '>'; without one, the rest of the buffer is
                    // consumed.
                    pos = gt < 0 ? len : gt + 1;
                    genEnd = pos;
                    builder.endTag(rawTag);
                }
                // Cleared on both paths, including when the last piece had no end tag.
                rawTag = null;
                continue;
            }
            char c = text.charAt(pos);
            if (c == '<' && pos + 1 < len) {
                char d = text.charAt(pos + 1);
                if (d == '!') {
                    int e;
                    // A comment runs to "-->", and any other "<!" construct, such as a DOCTYPE,
                    // runs to the first '>'; both are dropped without telling the builder.
                    if (text.indexOf("<!--", pos) == pos) {
                        e = text.indexOf("-->", pos + 4);
                        if (e < 0 && !end) {
                            break;
                        }
                        pos = e < 0 ? len : e + 3;
                    } else {
                        e = text.indexOf(">", pos);
                        if (e < 0 && !end) {
                            break;
                        }
                        pos = e < 0 ? len : e + 1;
                    }
                    continue;
                }
                // Only "</" or '<' followed by a letter starts a tag; any other '<', as in "a <
                // b", falls through to text.
                if (d == '/' || Character.isLetter(d)) {
                    int gt = findTagEnd(pos + 1);
                    if (gt < 0) {
                        if (!end) {
                            break;
                        }
                        gt = len;
                    }
                    tag(pos + 1, gt);
                    // The min covers the case where gt was set to len.
                    pos = Math.min(len, gt + 1);
                    continue;
                }
            }
            // Searching from pos + 1 keeps a '<' that did not start a tag inside this text run, so
            // the loop always advances.
            int lt = text.indexOf("<", pos + 1);
            int e = lt < 0 ? len : lt;
            // Ordinary text is entity-decoded and flagged with false.
            builder.text(decode(text.substring(pos, e)), false);
            pos = e;
        }
        if (end) {
            // endDocument only on the last piece; earlier pieces leave pos at the first unfinished
            // construct.
            builder.endDocument();
        }
    }

    private int indexOfIgnoreCase(String s, int from) {
        // The found index is added back to from to give a position in text.
        String t = text.substring(from).toLowerCase();
        int i = t.indexOf(s.toLowerCase());
        return i < 0 ? -1 : from + i;
    }

    /** The '>' ending the tag that starts at from, outside quoted attribute values. */
    private int findTagEnd(int from) {
        // The quote currently open, 0 when outside any quoted value.
        char quote = 0;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                // A quote opens a value only right after '=', ignoring blanks, so a stray quote
                // elsewhere does not hide the closing '>'. Example: in <a title="x>y">, the '>'
                // after the closing quote is returned.
                int k = i - 1;
                while (k > from && Character.isWhitespace(text.charAt(k))) {
                    k--;
                }
                if (text.charAt(k) == '=') {
                    quote = c;
                }
            } else if (c == '>') {
                return i;
            }
        }
        return -1;
    }

    /** The text between '<' and '>'. */
    private void tag(int s, int e) {
        // t excludes the '<' and the closing '>'.
        String t = text.substring(s, e);
        if (t.startsWith("/")) {
            int i = 1;
            // An end tag's name runs to a blank or '/'; anything after it is ignored.
            while (i < t.length() && !Character.isWhitespace(t.charAt(i)) && t.charAt(i) != '/') {
                i++;
            }
            builder.endTag(t.substring(1, i).toLowerCase());
            return;
        }
        // A trailing '/' marks the tag as self-closing and is removed before attributes are read.
        boolean selfClosing = t.endsWith("/");
        if (selfClosing) {
            t = t.substring(0, t.length() - 1);
        }
        int i = 0;
        while (i < t.length() && !Character.isWhitespace(t.charAt(i)) && t.charAt(i) != '/') {
            i++;
        }
        String name = t.substring(0, i).toLowerCase();
        Vector attrs = new Vector();
        int n = t.length();
        while (i < n) {
            // Slashes between attributes are skipped like blanks.
            while (i < n && (Character.isWhitespace(t.charAt(i)) || t.charAt(i) == '/')) {
                i++;
            }
            int ns = i;
            while (i < n && !Character.isWhitespace(t.charAt(i)) && t.charAt(i) != '=') {
                i++;
            }
            // No name characters here, for example at a stray '=', ends attribute reading.
            if (i == ns) {
                break;
            }
            String an = t.substring(ns, i).toLowerCase();
            while (i < n && Character.isWhitespace(t.charAt(i))) {
                i++;
            }
            String av = null;
            // An attribute without '=' keeps av null and is stored with the empty string.
            if (i < n && t.charAt(i) == '=') {
                i++;
                while (i < n && Character.isWhitespace(t.charAt(i))) {
                    i++;
                }
                if (i < n && (t.charAt(i) == '"' || t.charAt(i) == '\'')) {
                    char q = t.charAt(i++);
                    int vs = i;
                    while (i < n && t.charAt(i) != q) {
                        i++;
                    }
                    // A quoted value runs to the matching quote, or to the end when none follows;
                    // i then steps past the quote.
                    av = t.substring(vs, i);
                    i++;
                } else {
                    int vs = i;
                    while (i < n && !Character.isWhitespace(t.charAt(i))) {
                        i++;
                    }
                    av = t.substring(vs, i);
                    // An unquoted value reaching the end of a tag that ended with '/' gets the
                    // slash back: <a href=/x/> gives href "/x/", and the tag is not self-closing.
                    if (selfClosing && i == n) {
                        av += "/";
                        selfClosing = false;
                    }
                }
                // Values are entity-decoded; names are only lowercased.
                av = decode(av);
            }
            // attrs is a flat list that alternates names and values.
            attrs.addElement(an);
            attrs.addElement(av == null ? "" : av);
        }
        // Raw mode starts only when the builder's startTag returns true for one of these four
        // elements.
        if (builder.startTag(name, attrs, selfClosing)
                && ("script".equals(name) || "style".equals(name) || "title".equals(name) || "textarea".equals(name))) {
            rawTag = name;
        }
    }

    /**
     * Pairs of entity name and replacement: names at even indices, each followed by its text.
     */
    private static final String[] ENTITIES = {"lt", "<", "gt", ">", "amp", "&", "quot", "\"", "apos", "'",
        "nbsp", "\u00a0", "copy", "\u00a9", "reg", "\u00ae", "eacute", "\u00e9", "egrave", "\u00e8",
        "auml", "\u00e4", "ouml", "\u00f6", "uuml", "\u00fc", "szlig", "\u00df", "middot", "\u00b7",
        "laquo", "\u00ab", "raquo", "\u00bb", "mdash", "\u2014", "ndash", "\u2013", "hellip", "\u2026"};

    /** Replaces character references; an unknown one stays as written. */
    static String decode(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (amp >= 0) {
            sb.append(s, i, amp);
            int semi = amp + 1;
            // A reference name is made of letters, digits and '#', at most 9 characters after the
            // '&'; the ';' is optional.
            while (semi < s.length() && semi - amp < 10 && (Character.isLetterOrDigit(s.charAt(semi)) || s.charAt(semi) == '#')) {
                semi++;
            }
            String name = s.substring(amp + 1, semi);
            String rep = null;
            if (name.startsWith("#")) {
                try {
                    // A numeric reference is decimal, or hexadecimal after "#x": "&#65;" and
                    // "&#x41;" both give "A". A parse error or an invalid code point leaves rep
                    // null.
                    int cp = name.startsWith("#x") || name.startsWith("#X")
                            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                    rep = new String(Character.toChars(cp));
                } catch (RuntimeException e) {
                }
            } else {
                for (int k = 0; k < ENTITIES.length; k += 2) {
                    if (ENTITIES[k].equals(name)) {
                        rep = ENTITIES[k + 1];
                    }
                }
            }
            if (rep == null) {
                // Unknown reference: only the '&' is copied and scanning resumes after it, so the
                // rest stays as written.
                sb.append('&');
                i = amp + 1;
            } else {
                sb.append(rep);
                // A following ';' is consumed when present, so "&amp" and "&amp;" both give "&".
                i = semi < s.length() && s.charAt(semi) == ';' ? semi + 1 : semi;
            }
            amp = s.indexOf('&', i);
        }
        // Copies the text after the last reference.
        sb.append(s, i, s.length());
        return sb.toString();
    }
}
