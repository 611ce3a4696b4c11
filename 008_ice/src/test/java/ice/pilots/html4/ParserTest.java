/*
 * Parses HTML fragments with Lex2 into a fresh DDocument through DOMBuilder. The resulting tree is
 * flattened to a compact string so that the parser's repairs can be compared directly. Those
 * repairs are implied elements and end tags, misnested and stray tags, and unknown tags, entities
 * and attributes.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The HTML parser's error paths: unclosed, misnested, stray and unknown tags, unknown attributes. */
class ParserTest {

    /** The tree as text: elements as name(children), text in quotes. */
    static String tree(DNode n) {
        StringBuilder sb = new StringBuilder();
        // Children are visited through the next sibling link. Text nodes are quoted, and elements
        // recurse into their children.
        for (DNode c = n.getFirstDChild(); c != null; c = c.next) {
            if (c instanceof DTextNode) {
                sb.append('"').append(((DTextNode) c).getData()).append('"');
            } else {
                // Element names are lower-cased so that the expected strings do not depend on the
                // case getNodeName returns.
                sb.append(c.getNodeName().toLowerCase()).append('(').append(tree(c)).append(')');
            }
        }
        return sb.toString();
    }

    static DDocument parse(String html) throws Exception {
        DDocument doc = DOM.getInstance(new StormData()).createDDocument(null, true);
        Lex2 lex = new Lex2(new DOMBuilder(doc, null));
        // The markup is queued first, and parse then builds the tree from it.
        lex.appendGeneratedContent(html);
        lex.parse(true, true);
        return doc;
    }

    static String body(String html) throws Exception {
        return tree(parse(html).getDBody());
    }

    @Test
    void impliedStructureAndEndTags() throws Exception {
        DDocument doc = parse("<title>T</title><p>one<p>two");
        // The html, head and body elements are implied, and the second <p> closes the first one.
        assertEquals("html(head(title(\"T\"))body(p(\"one\")p(\"two\")))", tree(doc));
        assertEquals("ul(li(\"a\")li(\"b\"))", body("<ul><li>a<li>b</ul>"));
        assertEquals("table(tbody(tr(td(\"A\")td(\"B\"))tr(td(\"C\"))))",
                body("<table><tr><td>A<td>B<tr><td>C</table>"));
        // A div closes an open p instead of being nested inside it.
        assertEquals("p(\"x\")div(\"y\")", body("<p>x<div>y</div>"));
    }

    @Test
    void unclosedMisnestedAndStrayTags() throws Exception {
        assertEquals("div(span(\"text\"))", body("<div><span>text"));
        // The stray </b> leaves i inside b, and " z" then lands at body level after b.
        assertEquals("b(\"x\"i(\"y\"))\" z\"", body("<b>x<i>y</b> z"));
        // A stray end tag is dropped, and the text on either side joins into a single text node.
        assertEquals("\"a b\"", body("a</div> b"));
        // An unmatched </p> produces an empty p element.
        assertEquals("p(\"x\")p()", body("<p>x</p></p>"));
    }

    @Test
    void unknownTagsAndAttributes() throws Exception {
        DDocument doc = parse("<p foo=\"1\" class=c align=center>x<blink>y</blink> z &amp; &lt;&unknown;</p>");
        DElement p = (DElement) doc.getDBody().getFirstDChild();
        // The unknown blink tag disappears but its text stays. The known entities are decoded,
        // while &unknown; is kept literally.
        assertEquals("p(\"xy z & <&unknown;\")", tree(doc.getDBody()));
        assertEquals("1", p.getAttribute("foo"));
        assertEquals("c", p.getAttribute(21));
        assertEquals("center", p.getAttribute("ALIGN"));
        assertNull(p.getAttribute("bar"));
        // An attribute written without a value reads back as an empty string.
        assertEquals("", ((DElement) parse("<input disabled>").getDBody().getFirstDChild()).getAttribute("disabled"));
    }

    @Test
    void unquotedValueEndingInSlash() throws Exception {
        DDocument doc = parse("<p><a href=dir/>Docs</a> after<br/>x<img src=x/>y</p>");
        assertEquals("p(a(\"Docs\")\" after\"br()\"x\"img()\"y\")", tree(doc.getDBody()));
        DElement a = (DElement) doc.getDBody().getFirstDChild().getFirstDChild();
        // In an unquoted value, a trailing slash belongs to the value and does not close the tag.
        assertEquals("dir/", a.getAttribute("href"));
        // The sibling chain runs a, " after", br, "x", img, so four steps from a reach the img.
        assertEquals("x/", ((DElement) a.next.next.next.next).getAttribute("src"));
        // After a quoted value, or after a space, "/>" does close the div, so the text that
        // follows is a sibling rather than a child.
        assertEquals("div()\"y\"div()\"z\"", body("<div title=\"t\"/>y<div title=t />z"));
    }
}
