package com.ibm.eNetwork.ECL;

/**
 * Thrown by ClauseParser when the input does not follow the clause grammar; the message names
 * the token found and the kinds expected there.
 */
public class ParseException extends Exception {
	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;

	public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
		super(message(currentToken, expectedTokenSequences, tokenImage));
		this.currentToken = currentToken;
		this.expectedTokenSequences = expectedTokenSequences;
		this.tokenImage = tokenImage;
	}

	/**
	 * currentToken, expectedTokenSequences and tokenImage stay null with this constructor and the
	 * next.
	 */
	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}

	private static String message(Token current, int[][] expected, String[] image) {
		StringBuffer exp = new StringBuffer();
		// Every kind of every expected sequence goes on its own line, and duplicates are not
		// merged.
		for (int i = 0; i < expected.length; i++)
			for (int j = 0; j < expected[i].length; j++)
				exp.append("\n    ").append(image[expected[i][j]]);
		// currentToken is the last token consumed, so the offending one is the token after it.
		Token t = current.next;
		// Newlines in the token text are escaped so the message shows them as "\n".
		String found = t.kind == ClauseParserConstants.EOF ? image[0] : "\"" + t.image.replace("\n", "\\n") + "\"";
		return "Encountered " + found + " at line " + t.beginLine + ", column " + t.beginColumn
			+ ".\nWas expecting one of:" + exp;
	}
}
