/*
 * Carries one CSS rule through the DOM CSS interface. Its type, parent sheet and parent rule are
 * fixed by the constructor, while the selector, declarations, media list, rule list, imported
 * sheet and _next link are package-visible fields left for package code to set. Through the DOM
 * the rule is read-only, because setCssText always throws NO_MODIFICATION_ALLOWED_ERR.
 */
package ice.pilots.html4;

import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * A style rule (selector and declarations), a media rule (with its rules) or an import.
 */
class DCSSRule implements CSSRule {

    private final short type;
    Selector sel;
    DStyleDeclaration decl;
    /** Next rule in the matcher's lists. */
    DCSSRule _next;
    MediaList mediaList;
    CSSRuleList ruleList;
    DStyleSheet importedStyleSheet;
    private final DStyleSheet parentSheet;
    private final DCSSRule parentRule;

    DCSSRule(short type, DStyleSheet parentSheet, DCSSRule parentRule) {
        this.type = type;
        this.parentSheet = parentSheet;
        this.parentRule = parentRule;
    }

    public short getType() {
        return type;
    }

    public String getCssText() {
        // Only the selector is rendered, followed by a literal {...}; without a selector the text
        // is empty.
        return sel == null ? "" : sel.toString() + " {...}";
    }

    public void setCssText(String text) {
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "cssText");
    }

    public CSSStyleSheet getParentStyleSheet() {
        return parentSheet;
    }

    public CSSRule getParentRule() {
        return parentRule;
    }
}
