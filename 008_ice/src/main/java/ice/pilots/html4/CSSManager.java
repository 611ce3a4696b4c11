/*
 * Supplies the two style sheets that sit beneath a page's own: the built-in default sheet parsed
 * from UA_STYLE, and an optional sheet read from the file named by a system property. Each is
 * parsed once per StormData and kept in a WeakHashMap keyed by that StormData, so separate
 * StormData instances get separate parsed copies. Both lookups go through read, which builds a
 * DStyleSheet tied to the StormData and parses the text into it. Both also hold their map's lock
 * for the whole check, parse and store sequence, so two threads cannot parse the same sheet twice.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.util.Defs;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.WeakHashMap;

/**
 * The user-agent style sheet (HTML's default look) and the user's style sheet.
 */
final class CSSManager {

    /** HTML 4's default rendering, in its plainest form. */
    static final String UA_STYLE =
        "html, address, blockquote, body, center, dd, dir, div, dl, dt, fieldset, form, frame, frameset,"
        + " h1, h2, h3, h4, h5, h6, hr, menu, noframes, ol, p, pre, ul { display: block }\n"
        + "li { display: block }\n"
        + "li:before { content: counter(_hcount) }\n"
        + "head, script, style, title, meta, link, base, param, map, area, noscript { display: none }\n"
        + "table { display: table; border-spacing: 2px }\n"
        + "tr { display: table-row }\n"
        + "thead { display: table-header-group }\n"
        + "tbody { display: table-row-group }\n"
        + "tfoot { display: table-footer-group }\n"
        + "col { display: table-column }\n"
        + "colgroup { display: table-column-group }\n"
        + "td, th { display: table-cell; padding: 1px; vertical-align: middle }\n"
        + "caption { display: table-caption; text-align: center }\n"
        + "body { margin: 8px }\n"
        + "h1 { font-size: xx-large; margin: 0.67em 0 }\n"
        + "h2 { font-size: x-large; margin: 0.75em 0 }\n"
        + "h3 { font-size: large; margin: 0.83em 0 }\n"
        + "h4 { margin: 1.12em 0 }\n"
        + "h5 { font-size: small; margin: 1.5em 0 }\n"
        + "h6 { font-size: x-small; margin: 1.67em 0 }\n"
        + "h1, h2, h3, h4, h5, h6, b, strong, th { font-weight: bold }\n"
        + "p, blockquote, ul, ol, dl, dir, menu, fieldset { margin: 1.12em 0 }\n"
        + "i, cite, em, var, address { font-style: italic }\n"
        + "pre, tt, code, kbd, samp { font-family: monospace }\n"
        + "pre { white-space: pre }\n"
        + "big { font-size: larger }\n"
        + "small, sub, sup { font-size: smaller }\n"
        + "sub { vertical-align: sub }\n"
        + "sup { vertical-align: super }\n"
        + "u, ins { text-decoration: underline }\n"
        + "s, strike, del { text-decoration: line-through }\n"
        + "blockquote { margin-left: 40px; margin-right: 40px }\n"
        + "ol, ul, dir, menu, dd { margin-left: 40px }\n"
        + "ol { list-style-type: decimal }\n"
        + "hr { border: 1px inset }\n"
        + "center { text-align: center }\n"
        + "a { color: blue; text-decoration: underline; cursor: pointer }\n"
        + "li { counter-increment: _hcount }\n"
        + "ol, ul { counter-reset: _hcount }\n";

    /**
     * Parsed default sheets per StormData; WeakHashMap is not synchronized, so every access holds
     * this map's lock.
     */
    private static final WeakHashMap uaStyles = new WeakHashMap();
    /**
     * Parsed user sheets per StormData, guarded the same way; a failed read is not stored, so the
     * next call tries the file again.
     */
    private static final WeakHashMap userStyles = new WeakHashMap();

    private CSSManager() {
    }

    /**
     * An IOException from parsing is logged when debugging is on and otherwise swallowed, so the
     * caller gets a sheet back holding whatever parsed before the failure.
     */
    private static DStyleSheet read(StormData sdata, Reader r, String href) {
        DStyleSheet s = new DStyleSheet(sdata, href, null);
        try {
            s.parse(r);
        } catch (IOException e) {
            if (Debug.ex) Debug.ex(e);
        }
        return s;
    }

    /**
     * The document is used only to reach its StormData, so documents sharing one StormData share
     * one default sheet instance.
     */
    static DStyleSheet getUaStyle(DDocument doc) {
        StormData sdata = doc.getDom().getStormData();
        synchronized (uaStyles) {
            DStyleSheet s = (DStyleSheet) uaStyles.get(sdata);
            if (s == null) {
                s = read(sdata, new StringReader(UA_STYLE), null);
                uaStyles.put(sdata, s);
            }
            return s;
        }
    }

    /** The style sheet file named by ice.pilots.html4.userStyleSheet, or null. */
    static DStyleSheet getUserStyle(StormData sdata) {
        // The property is read on every call, but the cache key is the StormData alone, so once a
        // sheet is stored it is returned even if the property later names another file.
        String file = Defs.sysProperty("ice.pilots.html4.userStyleSheet");
        if (file == null) {
            return null;
        }
        synchronized (userStyles) {
            DStyleSheet s = (DStyleSheet) userStyles.get(sdata);
            if (s == null) {
                try {
                    // FileReader decodes the file with the platform's default charset.
                    Reader r = new FileReader(file);
                    try {
                        s = read(sdata, r, file);
                    } finally {
                        // close runs even if read throws; an IOException from close also lands in
                        // the catch below and gives null, though the sheet was parsed.
                        r.close();
                    }
                } catch (IOException e) {
                    if (Debug.ex) Debug.ex(e);
                    return null;
                }
                userStyles.put(sdata, s);
            }
            return s;
        }
    }
}
