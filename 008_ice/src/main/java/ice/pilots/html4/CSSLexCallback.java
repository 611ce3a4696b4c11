package ice.pilots.html4;

/**
 * Told by CSSLex what it finds in a stylesheet. Names and values are given as ranges of the
 * lexer's text.
 */
interface CSSLexCallback {
    void startStylesheet();

    void endStylesheet();

    /** The text of an at-rule after the "@" up to its block, e.g. "media print ". */
    void atRule(char[] text, int start, int len);

    void startBlock();

    void endBlock();

    void startSelector();

    void endSelector();

    /** Drops the selectors read so far (they ended in an error). */
    void resetSelector();

    /** ' ' for a descendant, or '>' or '+'. */
    void selectorCombinator(char c);

    /** The namespace prefix is the first nsLen characters, or none when nsLen is 0. */
    void typeSelector(char[] text, int start, int len, int nsLen);

    void classSelector(char[] text, int start, int len);

    void idSelector(char[] text, int start, int len);

    void pseudoSelector(char[] text, int start, int len);

    /** The text inside the brackets, e.g. "type=text". */
    void attributeSelector(char[] text, int start, int len);

    void startDeclBlock();

    void endDeclBlock();

    /**
     * Name and value are two ranges of the same text, each given as start and length;
     * CSSLookup.parseDeclaration trims both and cuts "!important" and what follows it from the
     * value.
     */
    void declaration(char[] text, int nameStart, int nameLen, int valueStart, int valueLen);
}
