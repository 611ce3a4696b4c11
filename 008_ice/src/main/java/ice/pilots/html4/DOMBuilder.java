/*
 * Turns a stream of start-tag, end-tag and text calls into the DDocument's tree, keeping current
 * as the node that new content is appended to. startDocument must come first to point current at
 * the document, and endDocument last; it makes sure the root and, outside framesets, the body
 * exist, then notifies the pilot. Along the way it loads linked and inline style sheets, records
 * the base URL, runs scripts when their element closes, and registers form controls created
 * outside an open form's subtree with that form. preDepth counts open elements of tag id 66, whose
 * text is not collapsed.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.util.io.IOKit;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

/**
 * Builds the document tree from Lex2's tokens, forgiving the usual faults of HTML: HTML, HEAD
 * and BODY are implied, a block closes an open P, LI, DT, DD, OPTION, TR, TD and TH close their
 * open sibling, end tags close whatever is open inside their element, stray end tags and
 * unknown tags are dropped (their text is kept), and whatever is open at the end is closed.
 */
class DOMBuilder {

    /**
     * Name sets are space-padded lists searched by in(); elements named here never become current,
     * so nothing is nested inside them.
     */
    private static final String VOID = " area base basefont br col frame hr img input isindex link meta param embed ";
    /**
     * While no body has started, elements named here are placed in the head.
     */
    private static final String HEAD = " title meta link style base script ";
    /**
     * Opening an element named here first closes an open p, unless a table, td, th or button lies
     * between.
     */
    private static final String CLOSES_P = " p div h1 h2 h3 h4 h5 h6 ul ol dl dir menu pre table form blockquote"
            + " address center hr fieldset noframes ";
    /** Elements whose blank text is not content. */
    private static final String NO_BLANKS = " html head table thead tbody tfoot tr ul ol dl select frameset colgroup ";

    private final DDocument doc;
    private final ThePilot pilot;
    private final Names names;
    /**
     * Starts at the document, moves down when a start tag opens an element and up when close()
     * pops elements.
     */
    private DNode current;
    /**
     * While above zero, text is neither collapsed nor dropped for starting a block, and new text
     * nodes are created with the flag set.
     */
    private int preDepth;
    /**
     * The form opened most recently, cleared at its end tag; controls created outside its subtree
     * meanwhile are still registered with it.
     */
    private DFormElement openForm;
    /**
     * Once set, head-type tags stop going into the head and blank text in the head is no longer
     * dropped.
     */
    private boolean bodyStarted;
    /** The line the raw text of the element being read starts on. */
    int line;

    DOMBuilder(DDocument doc, ThePilot pilot) {
        this.doc = doc;
        this.pilot = pilot;
        this.names = doc.names;
    }

    /**
     * Matches whole names only, since both the set and the probe are padded with spaces; e.g. "h"
     * is not found in " h1 ".
     */
    private static boolean in(String set, String name) {
        return set.indexOf(" " + name + " ") >= 0;
    }

    /**
     * Returns the document element, creating and appending a synthetic tag-43 element when the
     * document has none yet.
     */
    private DElement html() {
        DElement h = doc.getDocumentDElement();
        if (h == null) {
            h = doc.createElement(43);
            h.synthetic = true;
            doc.appendDChild(h);
        }
        return h;
    }

    /**
     * The synthetic head is inserted before the root's first child, so it precedes any body
     * already made.
     */
    private DElement head() {
        DElement h = doc.getHead();
        if (h == null) {
            h = doc.createElement(41);
            h.synthetic = true;
            html().insertDChild(h, html().first);
        }
        return h;
    }

    /** BODY, made when content comes first. */
    private DNode body() {
        DElement b = doc.getDBody();
        if (b == null) {
            b = doc.createElement(13);
            b.synthetic = true;
            html().appendDChild(b);
        }
        // Set even when the body already existed, since any call here means body content has
        // begun.
        bodyStarted = true;
        return b;
    }

    /**
     * Must run before any token; with a pilot attached it also records the document's location as
     * visited.
     */
    void startDocument() {
        current = doc;
        String location = doc.getCurrentLocation();
        if (pilot != null && location != null) {
            doc.getDom().getStormData().addVisited(location);
        }
    }

    private DElement open(String name) {
        // Walks from current up to, but not including, the document; returns the nearest open
        // element with the name, or null.
        for (DNode n = current; n != null && n != doc; n = n.parent) {
            if (n.tagId == names.getTagId(name)) {
                return (DElement) n;
            }
        }
        return null;
    }

    /** Closes the open element with the tag, and what is open inside it, unless a stop tag comes first. */
    private boolean close(String name, String stops) {
        int id = names.getTagId(name);
        for (DNode n = current; n != null && n != doc; n = n.parent) {
            if (n.tagId == id) {
                // Every element from current up to the match is closed, so preDepth drops once for
                // each tag-66 element among them before current moves to the match's parent.
                for (DNode p = current; p != n.parent; p = p.parent) {
                    if (p.tagId == 66) {
                        preDepth--;
                    }
                }
                current = n.parent;
                return true;
            }
            // Stop names are compared lowercased; e.g. with p, table and td open, closing p meets
            // td first and returns false, leaving all three open.
            if (stops != null && in(stops, names.getTagName(n.tagId).toLowerCase())) {
                return false;
            }
        }
        return false;
    }

    /**
     * @return true when the element was opened (false for unknown tags, whose text is kept)
     */
    boolean startTag(String name, Vector attrs, boolean selfClosing) {
        // Unknown names map to id 0 and nothing is added; the caller keeps their text.
        int id = names.getTagId(name);
        if (id == 0) {
            if (Debug.trace) Debug.trace("unknown tag <" + name + "> dropped");
            return false;
        }
        // A repeated root start tag only applies its attributes to the existing root and makes it
        // current.
        if (id == 43) {
            setAttributes(html(), attrs);
            current = html();
            return true;
        }
        // Moves current into the existing or new head without adding a second one.
        if (id == 41) {
            current = head();
            return true;
        }
        // With a body already present, another body or frameset start tag only applies its
        // attributes to it; otherwise a frameset marks the document so endDocument makes no body.
        if (id == 13 || id == 34) {
            DElement b = doc.getDBody();
            if (b != null) {
                setAttributes(b, attrs);
                current = b;
                return true;
            }
            if (id == 34) {
                doc.isFrameset = true;
            }
        }
        // Chooses the parent: head-type tags before the body go into the head; other content
        // arriving at document, root or head level goes into the body, creating it; a body or
        // frameset tag with no body yet is appended under the root.
        if (in(HEAD, name) && !bodyStarted && id != 34) {
            current = head();
        } else if (id != 13 && id != 34 && (current == doc || current.tagId == 43 || current.tagId == 41)) {
            current = body();
        } else if (id == 13 || id == 34) {
            current = html();
            bodyStarted = true;
        }
        // implied end tags
        if (in(CLOSES_P, name)) {
            close("p", " table td th button ");
        }
        // Each case closes the open sibling its tag implies, bounded by the container named in the
        // stops; e.g. case 53 closes an open li, but not across a ul, ol, dir or menu.
        switch (id) {
            case 53: close("li", " ul ol dir menu "); break;
            case 22: case 28: close("dd", " dl "); close("dt", " dl "); break;
            case 63: close("option", " select "); break;
            case 62: close("option", " select "); close("optgroup", " select "); break;
            case 81: case 84: close("td", " table tr "); close("th", " table tr "); break;
            case 87:
                close("td", " table "); close("th", " table "); close("tr", " table ");
                // A row opened directly under a tag-79 element first gets a synthetic tag-80
                // wrapper, and the row is appended inside it.
                if (current.tagId == 79) {
                    DElement tb = doc.createElement(80);
                    tb.synthetic = true;
                    current.appendDChild(tb);
                    current = tb;
                }
                break;
            case 80: case 83: case 85:
                close("td", " table "); close("th", " table "); close("tr", " table ");
                close("tbody", " table "); close("thead", " table "); close("tfoot", " table ");
                break;
            case 32:
                break;
        }
        // A cell opened outside a row gets synthetic wrappers: under tag 79 a tag-80 element, then
        // under 80, 83 or 85 a tag-87 row; a cell arriving directly under 79 thus ends up two
        // levels deeper.
        if ((id == 81 || id == 84) && current.tagId != 87) {
            if (current.tagId == 79) {
                DElement tb = doc.createElement(80);
                tb.synthetic = true;
                current.appendDChild(tb);
                current = tb;
            }
            if (current.tagId == 80 || current.tagId == 83 || current.tagId == 85) {
                DElement tr = doc.createElement(87);
                tr.synthetic = true;
                current.appendDChild(tr);
                current = tr;
            }
        }
        DElement e = doc.createElement(id);
        setAttributes(e, attrs);
        current.appendDChild(e);
        switch (id) {
            case 32:
                openForm = (DFormElement) e;
                break;
            // Controls of these ids that an open form does not contain in its subtree are
            // registered with that form.
            case 47: case 71: case 82: case 15:
                if (openForm != null && !isInside(e, openForm)) {
                    openForm.addHackElement(e);
                }
                break;
            case 8:
                // The base is recorded as soon as its element is parsed, so later relative URLs
                // resolve against it.
                doc.setBase(e.getAttribute(46), e.getAttribute(108));
                break;
            case 54:
                linkStyleSheet(e);
                break;
        }
        // Only elements that are neither void nor self-closing become current.
        if (!in(VOID, name) && !selfClosing) {
            current = e;
            if (id == 66) {
                preDepth++;
            }
        }
        // True only when e is now open; void and self-closing elements were still added but return
        // false.
        return current == e;
    }

    private static boolean isInside(DNode n, DNode ancestor) {
        for (DNode p = n.parent; p != null; p = p.parent) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Sets the parsed attributes; names not in the table get new ids. */
    private void setAttributes(DElement e, Vector attrs) {
        // Walks the vector as name, value pairs; a trailing unpaired name is ignored.
        for (int i = 0; i + 1 < attrs.size(); i += 2) {
            String an = (String) attrs.elementAt(i);
            e.initAttribute(names.getAttrId(Names.HTML, an), (String) attrs.elementAt(i + 1));
        }
    }

    void endTag(String name) {
        int id = names.getTagId(name);
        // End tags of unknown, root, body or head ids close nothing, except a head end tag while
        // the head itself is current, which steps back to its parent.
        if (id == 0 || id == 43 || id == 13 || id == 41) {
            if (id == 41 && current.tagId == 41) {
                current = current.parent;
            }
            return;
        }
        DElement e = open(name);
        if (e == null) {
            if (id == 64) {
                // </p> with no P open makes an empty paragraph
                startTag("p", new Vector(), true);
            }
            return;
        }
        // Inline style text is parsed when its end tag arrives, with the element's 60 attribute
        // passed as media.
        if (id == 76) {
            addStyleSheet(e.getInnerText(), null, e.getAttribute(60));
        }
        if (id == 32) {
            openForm = null;
        }
        // No stop tags, so everything open inside the element is closed too.
        close(name, null);
        // Scripts run only after their element has closed and only with a pilot attached.
        if (id == 70 && pilot != null) {
            runScript(e);
        }
    }

    /** Runs SCRIPT, its own text or its src, in the language its type or language names (JavaScript). */
    private void runScript(DElement e) {
        String type = e.getAttribute(111);
        // The language is the part of type after the slash (e.g. "text/javascript" gives
        // "javascript"), or the whole type when it has no slash; without a type, attribute 54 is
        // used.
        String lang = type != null ? type.substring(type.indexOf('/') + 1) : e.getAttribute(54);
        String src = e.getAttribute(102);
        String code = e.getInnerText();
        String file = doc.getCurrentLocation();
        if (src != null) {
            file = doc.resolveUrl(src);
            try {
                Reader r = doc.openUrlReader(file);
                try {
                    code = IOKit.readAllStr(r, Integer.MAX_VALUE);
                } finally {
                    r.close();
                }
            } catch (IOException x) {
                if (Debug.ex) Debug.ex(x);
                return;
            }
        }
        pilot.doScriptEval(lang != null ? lang : "javascript", code, file, src != null ? 1 : line);
    }

    void text(String s, boolean raw) {
        if (s.length() == 0) {
            return;
        }
        boolean blank = s.trim().length() == 0;
        if (!raw) {
            // Blank text outside raw mode is dropped at document level, inside NO_BLANKS
            // containers, and in the head before the body starts.
            if (blank && (current == doc || in(NO_BLANKS, tagName(current)) || current.tagId == 41 && !bodyStarted)) {
                return;
            }
            // Non-blank content at document, root or head level moves into the body, creating it.
            if (current == doc || current.tagId == 43 || current.tagId == 41) {
                current = body();
            }
            if (preDepth == 0) {
                // Leading blanks are dropped when the text starts a block: current has no child
                // yet or its last child is a block element; e.g. "\n  Hi  there" under an empty
                // div becomes "Hi there".
                s = collapse(s, current.last == null || current.last instanceof DElement && isBlock(current.last));
                // Text that was only blanks at the start of a block collapses to nothing and is
                // not added.
                if (s.length() == 0) {
                    return;
                }
            }
        }
        // Adjacent text is merged by replacing the last text node with a new one holding both
        // strings, so consecutive text tokens end up in one node.
        if (current.last instanceof DTextNode) {
            DTextNode t = (DTextNode) current.last;
            String joined = t.getData() + s;
            current.removeDChild(t);
            s = joined;
        }
        char[] c = s.toCharArray();
        current.appendDChild(doc.createDTextNode(c, 0, c.length, preDepth > 0));
    }

    private String tagName(DNode n) {
        String t = names.getTagName(n.tagId);
        return t == null ? "" : t.toLowerCase();
    }

    private boolean isBlock(DNode n) {
        return in(CLOSES_P, tagName(n)) || n.tagId == 14 || n.tagId == 53;
    }

    /** Blank runs become one space; leading blanks go at the start of a block. */
    private static String collapse(String s, boolean dropLeading) {
        StringBuffer sb = new StringBuffer(s.length());
        // Starting with space set makes the first blank run add nothing; otherwise every run,
        // leading or trailing, becomes a single space.
        boolean space = dropLeading;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                if (!space) {
                    sb.append(' ');
                    space = true;
                }
            } else {
                sb.append(c);
                space = false;
            }
        }
        return sb.toString();
    }

    private void linkStyleSheet(DElement link) {
        String rel = link.getAttribute(90);
        String href = link.getAttribute(46);
        // Only links with an href whose rel is exactly stylesheet, ignoring case and surrounding
        // blanks, are loaded; e.g. "alternate stylesheet" is skipped.
        if (rel == null || href == null || !rel.trim().equalsIgnoreCase("stylesheet")) {
            return;
        }
        String url = doc.resolveUrl(href);
        try {
            Reader r = doc.openUrlReader(url);
            try {
                // The sheet is added only after parsing succeeds; a failed open or parse leaves
                // the document without it.
                DStyleSheet s = new DStyleSheet(doc.getDom().getStormData(), url, link.getAttribute(60));
                s.parse(r);
                doc.addStyleSheet(s);
            } finally {
                r.close();
            }
        } catch (IOException e) {
            if (Debug.ex) Debug.ex(e);
        }
    }

    private void addStyleSheet(String css, String href, String media) {
        DStyleSheet s = new DStyleSheet(doc.getDom().getStormData(), href, media);
        try {
            s.parse(new StringReader(css));
        } catch (IOException e) {
            if (Debug.ex) Debug.ex(e);
        }
        // Unlike linkStyleSheet, the sheet is added even when parsing threw part way.
        doc.addStyleSheet(s);
    }

    /** Closes what is still open and tells the pilot the document is complete. */
    void endDocument() {
        // Guarantees a root and, unless a frameset was seen, a body even for empty input.
        html();
        if (!doc.isFrameset) {
            body();
        }
        current = doc;
        preDepth = 0;
        doc.mutate();
        if (pilot != null) {
            pilot.parsingDone();
        }
    }
}
