/*
 * Holds the CSS declarations of one rule or style attribute as a singly linked chain of CSSDecl,
 * and exposes them through the DOM CSSStyleDeclaration interface. parse hands the text to a CSSLex
 * with this object as its callback. The lexer calls declaration for each name/value span;
 * CSSLookup turns that span into a CSSDecl, and add appends it. Every other lexer callback is
 * empty, so only declarations are collected. setCssText reparses only after an earlier parse has
 * supplied StormData; before that it just empties the chain.
 */
package ice.pilots.html4;

import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSValue;

/**
 * The declarations of a rule or of a style attribute, as a chain of CSSDecl.
 */
class DStyleDeclaration implements CSSStyleDeclaration, CSSLexCallback {

    /**
     * Head of the chain, null when there are no declarations; later entries hang off CSSDecl.next.
     */
    CSSDecl firstDecl;
    private final Object owner;
    /**
     * Kept from the last parse so that setCssText can reparse with it; null until parse runs.
     */
    private StormData sdata;
    /**
     * The text last given to parse, returned unchanged by getCssText.
     */
    private String text = "";

    DStyleDeclaration(Object owner) {
        this.owner = owner;
    }

    /** Appends parsed declarations (null is ignored). */
    void add(CSSDecl d) {
        if (d == null) {
            return;
        }
        // The appended CSSDecl keeps its own next links, so a whole chain can be attached at once;
        // each call walks from the head to the tail.
        if (firstDecl == null) {
            firstDecl = d;
        } else {
            CSSDecl l = firstDecl;
            while (l.next != null) {
                l = l.next;
            }
            l.next = d;
        }
    }

    /** Reads a style attribute's text. */
    void parse(StormData sdata, String text) {
        // Stored before lexing because the declaration callbacks read sdata while
        // parseInlineDeclaration runs.
        this.sdata = sdata;
        this.text = text;
        CSSLex lex = new CSSLex();
        lex.setLexCallback(this);
        lex.parseInlineDeclaration(text);
    }

    public void declaration(char[] t, int nameStart, int nameLen, int valueStart, int valueLen) {
        // A null result from CSSLookup is dropped by add.
        add(CSSLookup.parseDeclaration(sdata, t, nameStart, nameLen, valueStart, valueLen));
    }

    public void startStylesheet() {}
    public void endStylesheet() {}
    public void atRule(char[] t, int s, int l) {}
    public void startBlock() {}
    public void endBlock() {}
    public void startSelector() {}
    public void endSelector() {}
    public void resetSelector() {}
    public void selectorCombinator(char c) {}
    public void typeSelector(char[] t, int s, int l, int n) {}
    public void classSelector(char[] t, int s, int l) {}
    public void idSelector(char[] t, int s, int l) {}
    public void pseudoSelector(char[] t, int s, int l) {}
    public void attributeSelector(char[] t, int s, int l) {}
    public void startDeclBlock() {}
    public void endDeclBlock() {}

    // ---- CSSStyleDeclaration

    public String getCssText() {
        return text;
    }

    public void setCssText(String t) {
        // Cleared first because parse appends through add; without this the new declarations would
        // follow the old ones.
        firstDecl = null;
        if (sdata != null) {
            parse(sdata, t);
        }
    }

    public String getPropertyValue(String name) {
        return null;
    }

    public CSSValue getPropertyCSSValue(String name) {
        return null;
    }

    public String removeProperty(String name) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "removeProperty");
    }

    public String getPropertyPriority(String name) {
        return "";
    }

    public void setProperty(String name, String value, String priority) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "setProperty");
    }

    /**
     * Counted by walking the chain each time, so the cost grows with the number of declarations.
     */
    public int getLength() {
        int n = 0;
        for (CSSDecl d = firstDecl; d != null; d = d.next) {
            n++;
        }
        return n;
    }

    public String item(int i) {
        return null;
    }

    public CSSRule getParentRule() {
        // Any owner that is not a CSSRule gives null.
        return owner instanceof CSSRule ? (CSSRule) owner : null;
    }
}
