/*
 * Feeds CSS text to CSSLex, records every callback it makes through a dynamic proxy, and compares
 * the recorded sequence with the expected one. Besides a whole stylesheet with an at-rule, it
 * covers a quote inside a quoted value and inline declarations. It also covers a DStyleSheet rule
 * whose declaration text is replaced.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The CSS tokenizer reports selectors and declarations to its callback. */
class CSSLexTest {

    /** Records each callback as "name(args)", char ranges shown as text. */
    private static CSSLexCallback recorder(List<String> out) {
        // A reflection proxy stands in for the whole callback interface, so every method is
        // recorded without writing each one.
        return (CSSLexCallback) Proxy.newProxyInstance(CSSLexCallback.class.getClassLoader(),
                new Class<?>[] {CSSLexCallback.class}, (p, m, a) -> {
                    StringBuilder sb = new StringBuilder(m.getName());
                    // A char[] first argument is followed by an offset and a length. One range
                    // prints as name(text), and two ranges print as name(a:b), which is how a
                    // declaration shows its name and value.
                    if (a != null && a[0] instanceof char[]) {
                        char[] t = (char[]) a[0];
                        sb.append('(').append(t, (Integer) a[1], (Integer) a[2]);
                        if (a.length == 5) {
                            sb.append(':').append(t, (Integer) a[3], (Integer) a[4]);
                        }
                        sb.append(')');
                    } else if (a != null) {
                        sb.append('(').append(a[0]).append(')');
                    }
                    out.add(sb.toString());
                    return null;
                });
    }

    @Test
    void stylesheetSelectorsAndDeclarations() throws Exception {
        List<String> out = new ArrayList<>();
        CSSLex lex = new CSSLex();
        lex.setLexCallback(recorder(out));
        // One input covering a child combinator, a class, an @media block, an id, a descendant
        // space, a pseudo-class, a selector list and an attribute selector.
        lex.setReader(new StringReader("h1.x > p{color:red} @media print { #i a:hover, [type=text] {margin: 0 1px} }"));
        lex.parse();
        // The at-rule keeps its prelude, including the trailing space; the descendant combinator
        // is reported as a single space; and each selector in a comma list gets its own start and
        // end.
        assertEquals(List.of("startStylesheet",
                "startSelector", "typeSelector(h1)", "classSelector(x)", "selectorCombinator(>)",
                "typeSelector(p)", "endSelector",
                "startDeclBlock", "declaration(color:red)", "endDeclBlock",
                "atRule(media print )", "startBlock",
                "startSelector", "idSelector(i)", "selectorCombinator( )", "typeSelector(a)",
                "pseudoSelector(hover)", "endSelector",
                "startSelector", "attributeSelector(type=text)", "endSelector",
                "startDeclBlock", "declaration(margin:0 1px)", "endDeclBlock",
                "endBlock", "endStylesheet"), out);
    }

    @Test
    void apostropheInDoubleQuotedValueDoesNotSwallowTheRest() throws Exception {
        List<String> out = new ArrayList<>();
        CSSLex lex = new CSSLex();
        lex.setLexCallback(recorder(out));
        // The apostrophe inside double quotes must not open a single-quoted string, or the b rule
        // after it would be lost.
        lex.setReader(new StringReader("p:before{content:\"don't\"} b{color:red}"));
        lex.parse();
        // The quotes are removed from the reported value.
        assertEquals(List.of("startStylesheet",
                "startSelector", "typeSelector(p)", "pseudoSelector(before)", "endSelector",
                "startDeclBlock", "declaration(content:don't)", "endDeclBlock",
                "startSelector", "typeSelector(b)", "endSelector",
                "startDeclBlock", "declaration(color:red)", "endDeclBlock", "endStylesheet"), out);
    }

    /** The css text set on a style sheet rule's declarations replaces them and is the text it reports. */
    @Test
    void ruleDeclarationTakesNewCssText() throws Exception {
        DStyleSheet sheet = new DStyleSheet(new StormData(), null, null);
        sheet.parse(new StringReader("p{color:red; margin-left: 2px}"));
        // Reads the decl field of the first rule directly.
        DStyleDeclaration decl = ((DCSSRule) sheet.getCssRules().item(0)).decl;
        decl.setCssText("color: blue");
        assertEquals("color: blue", decl.getCssText());
        // The new text replaces both old declarations instead of merging with them, leaving one.
        assertEquals(1, decl.getLength());
    }

    @Test
    void inlineDeclarationsDropQuotes() {
        List<String> out = new ArrayList<>();
        CSSLex lex = new CSSLex();
        lex.setLexCallback(recorder(out));
        // Inline text has no selector or braces, so only declaration callbacks arrive, with no
        // stylesheet start or end.
        lex.parseInlineDeclaration("color: blue; font-family: \"Times\"; border:1px solid");
        // The quotes around Times are dropped, and a value containing spaces stays whole.
        assertEquals(List.of("declaration(color:blue)", "declaration(font-family:Times)",
                "declaration(border:1px solid)"), out);
    }
}
