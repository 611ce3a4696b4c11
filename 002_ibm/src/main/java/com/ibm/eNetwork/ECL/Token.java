package com.ibm.eNetwork.ECL;

/**
 * One token read by ClauseParserTokenManager: its kind, text and position; next links the
 * lookahead chain of the parser.
 */
public class Token {
	public int kind;
	public int beginLine, beginColumn, endLine, endColumn;
	public String image;
	public Token next;
	public Token specialToken;

	public String toString() {
		return image;
	}

	/**
	 * Returns a plain Token whatever the kind; the caller fills in kind and the other fields.
	 */
	public static final Token newToken(int ofKind) {
		return new Token();
	}
}
