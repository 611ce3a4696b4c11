/*
 * Holds a CSS style sheet as a DOM CSSStyleSheet and builds its rules while CSSLex reads the text,
 * with this object as the lexer's callback. Selector callbacks collect simple selectors into a
 * Selector; each finished selector waits in a pending list until the declaration block closes,
 * when one style rule per pending selector is added, all sharing that block's declaration. An
 * @media block adds a media rule and makes its inner list the target until the block ends, with a
 * stack giving back the enclosing list. Rules can be read and deleted but not inserted.
 */
package ice.pilots.html4;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * A style sheet, built from CSSLex's callbacks into rules.
 */
class DStyleSheet implements CSSStyleSheet, CSSLexCallback {

    private final StormData sdata;
    private final String href;
    MediaList mediaList;
    private boolean disabled;
    /**
     * Top-level rules; getCssRules and deleteRule work on this list only.
     */
    private final RuleList rules = new RuleList();

    // parse state
    private final Vector ruleStack = new Vector();
    private RuleList currentRules = rules;
    /**
     * Selectors of one comma group waiting for their declaration block.
     */
    private final Vector pending = new Vector();
    private Selector selector;
    private SimpleSelector simple;
    private DStyleDeclaration decl;
    private String atRule;

    static final class RuleList implements CSSRuleList {
        final Vector v = new Vector();

        public int getLength() {
            return v.size();
        }

        /**
         * An index at or past the end gives null; a negative one makes Vector throw
         * ArrayIndexOutOfBoundsException.
         */
        public CSSRule item(int i) {
            return i < v.size() ? (CSSRule) v.elementAt(i) : null;
        }
    }

    DStyleSheet(StormData sdata, String href, String media) {
        this.sdata = sdata;
        this.href = href;
        this.mediaList = new MediaList(media);
    }

    /** Reads the rules of a style sheet text. */
    void parse(Reader r) throws IOException {
        CSSLex lex = new CSSLex();
        lex.setLexCallback(this);
        lex.setReader(r);
        lex.parse();
    }

    public CSSRuleList getCssRules() {
        return rules;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean d) {
        disabled = d;
    }

    public String getType() {
        return "text/css";
    }

    public Node getOwnerNode() {
        return null;
    }

    public StyleSheet getParentStyleSheet() {
        return null;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return null;
    }

    public org.w3c.dom.stylesheets.MediaList getMedia() {
        return mediaList;
    }

    public CSSRule getOwnerRule() {
        return null;
    }

    public int insertRule(String rule, int index) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "insertRule");
    }

    public void deleteRule(int index) {
        // Removes only from the top-level list, so rules inside a media rule stay; an index out of
        // range makes Vector throw.
        rules.v.removeElementAt(index);
    }

    // ---- CSSLexCallback

    public void startStylesheet() {
    }

    public void endStylesheet() {
    }

    public void atRule(char[] text, int start, int len) {
        // Kept until the next block opens, which reads it for its media.
        atRule = new String(text, start, len).trim();
    }

    /** An @media block: its rules go into a media rule. */
    public void startBlock() {
        // Type 4 is CSSRule.MEDIA_RULE; the rule is added to the current list before its inner
        // list becomes current, so it keeps its place among the rules around it.
        DCSSRule r = new DCSSRule((short) 4, this, null);
        // Text such as 'media print' gives ' print'; a block after any other at-rule, or after
        // none, gets media 'none'.
        String media = atRule != null && atRule.startsWith("media") ? atRule.substring(5) : "none";
        r.mediaList = new MediaList(media);
        RuleList inner = new RuleList();
        r.ruleList = inner;
        currentRules.v.addElement(r);
        ruleStack.addElement(currentRules);
        currentRules = inner;
        // Cleared so that a later block without an at-rule of its own does not reuse this one.
        atRule = null;
    }

    public void endBlock() {
        // An end with no open block is ignored, leaving the top-level list current.
        if (!ruleStack.isEmpty()) {
            currentRules = (RuleList) ruleStack.lastElement();
            ruleStack.removeElementAt(ruleStack.size() - 1);
        }
    }

    public void startSelector() {
        selector = new Selector();
        simple = null;
    }

    private SimpleSelector simple() {
        if (simple == null) {
            // Made on first use with id 0, the same id as '*', when no type selector started this
            // compound, as for '.x'.
            simple = new SimpleSelector(sdata.names, 0);
        }
        return simple;
    }

    public void typeSelector(char[] text, int start, int len, int nsLen) {
        // The first nsLen characters are skipped.
        String name = new String(text, start + nsLen, len - nsLen);
        int id = "*".equals(name) ? 0 : sdata.names.getTagId(name);
        // A type selector always starts a new compound. Only '*' keeps id 0; a name for which
        // getTagId gives 0 gets -1 instead, so it is not taken for '*'.
        simple = new SimpleSelector(sdata.names, id == 0 && !"*".equals(name) ? -1 : id);
    }

    public void classSelector(char[] text, int start, int len) {
        simple().addAttributeSelector(new AttributeSelector(new String(text, start, len)));
    }

    public void idSelector(char[] text, int start, int len) {
        simple().setIDSelector(new String(text, start, len));
    }

    public void pseudoSelector(char[] text, int start, int len) {
        simple().addPseudoSelector(new String(text, start, len));
    }

    public void attributeSelector(char[] text, int start, int len) {
        simple().addAttributeSelector(new AttributeSelector(text, start, len));
    }

    public void selectorCombinator(char c) {
        SimpleSelector s = simple();
        // The combinator is stored on the compound before it; the next selector callback then
        // starts a fresh compound.
        s.combinator = c;
        selector.addSimpleSelector(s);
        simple = null;
    }

    public void endSelector() {
        // Without a startSelector since the last end or reset, nothing is added.
        if (selector != null) {
            selector.addSimpleSelector(simple());
            pending.addElement(selector);
        }
        selector = null;
        simple = null;
    }

    public void resetSelector() {
        // Drops the whole comma group gathered so far, not just the selector being read.
        pending.removeAllElements();
        selector = null;
        simple = null;
    }

    public void startDeclBlock() {
        // built from empty text, so that it keeps the parse data for css text set later
        decl = DOM.getInstance(sdata).createDStyleDeclaration(null, "");
    }

    public void declaration(char[] text, int nameStart, int nameLen, int valueStart, int valueLen) {
        // A declaration outside a declaration block is dropped.
        if (decl != null) {
            decl.add(CSSLookup.parseDeclaration(sdata, text, nameStart, nameLen, valueStart, valueLen));
        }
    }

    public void endDeclBlock() {
        // For 'h1, h2 { color: red }' two rules of type 1, CSSRule.STYLE_RULE, are made, both
        // holding the same declaration object, so a change through one shows in the other.
        for (int i = 0; i < pending.size(); i++) {
            DCSSRule r = new DCSSRule((short) 1, this, null);
            r.sel = (Selector) pending.elementAt(i);
            r.decl = decl;
            // Each style rule gets its own media list built from null; the media of an @media
            // block sit on the enclosing media rule.
            r.mediaList = new MediaList(null);
            currentRules.v.addElement(r);
        }
        pending.removeAllElements();
        decl = null;
    }
}
