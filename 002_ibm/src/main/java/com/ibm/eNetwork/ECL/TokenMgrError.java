package com.ibm.eNetwork.ECL;

/**
 * Thrown by ClauseParserTokenManager when the input holds a character no token starts with, or
 * when the static lexer is misused.
 */
public class TokenMgrError extends Error {
	static final int LEXICAL_ERROR = 0;
	static final int STATIC_LEXER_ERROR = 1;
	static final int INVALID_LEXICAL_STATE = 2;

	int errorCode;

	public TokenMgrError(String message, int reason) {
		super(message);
		errorCode = reason;
	}

	public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn,
		String errorAfter, char curChar, int reason) {
		// The character code is shown beside the character so unprintable ones are visible, e.g.
		// Encountered: "#" (35), after : "ab".
		this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
			+ (eofSeen ? "<EOF> " : "\"" + curChar + "\" (" + (int) curChar + "), ")
			+ "after : \"" + errorAfter + "\"", reason);
	}
}
