/*
 * Hands characters to the lexer one at a time and buffers every character read since the current
 * token began, so that backup can step back and readChar re-delivers them. A line and column are
 * recorded for each buffered character, so the token's start and end positions can be reported.
 * All state is static, so every instance shares one input, and each constructor resets it through
 * ReInit. Per token, the lexer calls BeginToken, then readChar and backup as needed, then GetImage
 * and the position getters.
 */
package com.ibm.eNetwork.ECL;

/**
 * The character stream of the static clause lexer: reads ASCII characters, keeps the text of
 * the token being matched with the line and column of each character, and can back up.
 */
public final class ASCII_CharStream {
	private static java.io.Reader input;
	private static StringBuffer buf;
	/**
	 * lines[i] and columns[i] hold the position of buf's character i; both arrays are grown
	 * together in readChar.
	 */
	private static int[] lines, columns;
	/**
	 * bufpos is the index of the last character handed out and tokenBegin the index of the token's
	 * first character; both are -1 until a character is read.
	 */
	private static int bufpos, tokenBegin;
	private static int line, column;
	/**
	 * Set when the last character read was '\n', so that the next character starts a new line at
	 * column 1 and the '\n' keeps the position of its own line.
	 */
	private static boolean newLine;

	public ASCII_CharStream(java.io.Reader stream, int startline, int startcolumn) {
		ReInit(stream, startline, startcolumn);
	}

	public ASCII_CharStream(java.io.InputStream stream, int startline, int startcolumn) {
		ReInit(stream, startline, startcolumn);
	}

	public static void ReInit(java.io.InputStream stream, int startline, int startcolumn) {
		// ISO-8859-1 maps each byte to the char of the same value, 0 to 255.
		ReInit(new java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.ISO_8859_1),
			startline, startcolumn);
	}

	public static void ReInit(java.io.Reader stream, int startline, int startcolumn) {
		input = stream;
		buf = new StringBuffer();
		lines = new int[64];
		columns = new int[64];
		bufpos = tokenBegin = -1;
		line = startline;
		// One less than startcolumn because readChar increments first; startcolumn 1 gives 0, and
		// the first character gets column 1.
		column = startcolumn - 1;
		newLine = false;
	}

	public static char BeginToken() throws java.io.IOException {
		// Drops the characters used by earlier tokens but keeps those backed up, shifting their
		// positions down; with "ab(" read and one backed up, "(" moves to index 0 with the
		// position it had at index 2.
		buf.delete(0, bufpos + 1);
		System.arraycopy(lines, bufpos + 1, lines, 0, buf.length());
		System.arraycopy(columns, bufpos + 1, columns, 0, buf.length());
		bufpos = -1;
		char c = readChar();
		tokenBegin = bufpos;
		return c;
	}

	public static char readChar() throws java.io.IOException {
		// Characters left by backup are re-delivered before anything new is read from input.
		if (bufpos + 1 < buf.length())
			return buf.charAt(++bufpos);
		int c = input.read();
		// End of input is reported as an exception, not as -1.
		if (c == -1)
			throw new java.io.IOException("end of input");
		if (newLine) {
			line++;
			column = 0;
		}
		column++;
		newLine = c == '\n';
		if (buf.length() == lines.length) {
			lines = java.util.Arrays.copyOf(lines, lines.length * 2);
			columns = java.util.Arrays.copyOf(columns, columns.length * 2);
		}
		lines[buf.length()] = line;
		columns[buf.length()] = column;
		buf.append((char) (c & 0xff));
		return buf.charAt(++bufpos);
	}

	public static void backup(int amount) {
		// The next readChar calls return the buffered characters again.
		bufpos -= amount;
	}

	public static String GetImage() {
		return buf.substring(tokenBegin, bufpos + 1);
	}

	public static int getBeginLine() {
		// Math.max avoids index -1 before the first token is begun.
		return lines[Math.max(tokenBegin, 0)];
	}

	public static int getBeginColumn() {
		return columns[Math.max(tokenBegin, 0)];
	}

	public static int getEndLine() {
		// Before any character is buffered, the stream's current position is returned instead.
		return bufpos < 0 ? line : lines[bufpos];
	}

	public static int getEndColumn() {
		return bufpos < 0 ? column : columns[bufpos];
	}
}
