package com.ibm.eNetwork.ECL;

import java.io.IOException;

/**
 * This Class is used by the JavaCC Parser generator object to do the actual
 * token recognition. Part of the JavaCC Generated code.
 */
public class ClauseParserTokenManager implements ClauseParserConstants {

	/** Next-state table; empty for this grammar */
	static final int[] jjNextStates = new int[] {

	};

	/** Fixed images of the literal tokens, null where the image varies */
	public final static String[] jjstrLiteralImages = new String[] {
		"",
		null,
		null,
		null,
		"\n",
		null,
		null,
		"!",
		null,
		null,
		"(",
		")", };

	/** String names of the lexical states */
	public final static String[] lexStateNames = { "DEFAULT", };

	/** 64 bit vector of the kinds returned as tokens */
	final static long[] jjToToken = { 3569 };

	/** 64 bit vector of the kinds that are skipped */
	final static long[] jjToSkip = { 14 };

	/**
	 * The lexer's stream is static; the constructor refuses a second stream while this is set.
	 */
	private static ASCII_CharStream inputStream;
	private static final int[] jjRounds = new int[11];
	private static final int[] jjStateSet = new int[22];

	/**
	 * Always returns -1; no string literal of this grammar needs a stop state.
	 */
	private static final int jjStopStringLiteralDfa(int pos, long active0) {
		switch (pos) {
		default :
			return -1;
		}
	}

	/**
	 * Records a match of the given kind ending at the given position.
	 */
	private static final int jjStopAtPos(int pos, int kind) {
		jjMatchedKind = kind;
		jjMatchedPos = pos;
		return pos + 1;
	}

	/**
	 * The single-character tokens newline, "!", "(" and ")" are matched directly; anything else
	 * goes to the NFA starting at state 2.
	 */
	private static final int jjMoveStringLiteralDfa0() {
		switch (curChar) {
		case 10 :
			return jjStopAtPos(0, 4);
		case 33 :
			return jjStopAtPos(0, 7);
		case 40 :
			return jjStopAtPos(0, 10);

		case 41 :
			return jjStopAtPos(0, 11);

		default :
			return jjMoveNfa_0(2, 0);
		}
	}

	private static final void jjCheckNAdd(int state) {
		if (jjRounds[state] != jjRound) {
			jjStateSet[jjNewStateCnt++] = state;
			jjRounds[state] = jjRound;
		}
	}

	private static final void jjCheckNAddStates(int start, int end) {
		do {
			jjCheckNAdd(jjNextStates[start]);
		} while (start++ != end);
	}

	private static final void jjCheckNAddTwoStates(int state1, int state2) {
		jjCheckNAdd(jjNextStates[state1]);
		jjCheckNAdd(jjNextStates[state2]);
	}

	/**
	 * This is the actual state machine part of the lexing.
	 */
	private static final int jjMoveNfa_0(int startState, int curPos) {
		int startsAt = 0;
		jjNewStateCnt = 11;
		int i = 1;
		jjStateSet[0] = startState;
		int kind = 0x7fffffff;
		
		for (; ; ) {
			// Round numbers mark which states are already queued; they are reset before they
			// overflow.
			if (++jjRound == 0x7fffffff)
				ReInitRounds();
			if (curChar < 64) {
				long l = 1L << curChar;
				do {
					switch (jjStateSet[--i]) {
					case 2 :
					case 10 :
						// This mask holds the bits for the ASCII digits, so one or more digits
						// form an element id (kind 8).
						if ((0x3ff000000000000L & l) == 0L) {
							break;
						}
						// When several states match, the smaller kind number wins.
						if (kind > 8)
							kind = 8;
						jjCheckNAdd(10);
						break;

					default :
						break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				long l = 1L << (curChar & 63);
				do {
					switch (jjStateSet[--i]) {
					case 0 :
						// States 0, 1 and 2 accept only the uppercase form "AND" and states 4 and
						// 3 only "and"; mixed case matches no operator.
						if (curChar == 68) {
							if (kind > 5)
								kind = 5;
						}
						break;
					case 1 :
						if (curChar == 78) {
							jjStateSet[jjNewStateCnt++] = 0;
						}
						break;
					case 2 :
						// Operators start from state 2: "or" goes to 8, "OR" to 6, "and" to 4 and
						// "AND" to 1.
						if (curChar == 111)

							jjStateSet[jjNewStateCnt++] = 8;
						else if (curChar == 79)

							jjStateSet[jjNewStateCnt++] = 6;
						else if (curChar == 97)
							jjStateSet[jjNewStateCnt++] = 4;
						else if (curChar == 65)
							jjStateSet[jjNewStateCnt++] = 1;
						break;
					case 3 :
						if (curChar == 100)
							if (kind > 5)
								kind = 5;
						break;
					case 4 :
						if (curChar == 110)
							jjStateSet[jjNewStateCnt++] = 3;
						break;
					case 5 :
						if (curChar == 97)
							jjStateSet[jjNewStateCnt++] = 4;
						break;
					case 6 :
						if (curChar == 82)
							if (kind > 6)
								kind = 6;
						break;
					case 7 :
						if (curChar == 79)
							jjStateSet[jjNewStateCnt++] = 6;
						break;
					case 8 :
						if (curChar == 114) {
							if (kind > 6)
								kind = 6;
						}
						break;
					case 9 :
						if (curChar == 111)
							jjStateSet[jjNewStateCnt++] = 8;
						break;

					default :
						break;
					}
				} while (i != startsAt);
			} else {
				// No state accepts characters at or above 128, so these are never matched.
				int hiByte = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 63);
				do {
					switch (jjStateSet[--i]) {
					default :

						break;
					}
				} while (i != startsAt);
			}
			if (kind != 0x7fffffff) {
				jjMatchedKind = kind;
				jjMatchedPos = curPos;
				kind = 0x7fffffff;
			}
			++curPos;
			// Swaps the two halves of jjStateSet; stops once no new states were added for the next
			// character.
			if ((i = jjNewStateCnt) == (startsAt = 11 - (jjNewStateCnt = startsAt)))
				return curPos;
				

			try {
				// Reading ahead may go past the token; getNextToken backs up to the end of the
				// longest match.
				curChar = ASCII_CharStream.readChar();
			} catch (java.io.IOException e) {
				return curPos;
			}
		}
	}

	/** Creates the lexer on the given stream; only one instance is allowed. */
	public ClauseParserTokenManager(ASCII_CharStream stream) {
		// All lexer state is static, so a second instance would share it; ReInit is the only
		// supported reset.
		if (inputStream != null)
			throw new TokenMgrError(
				"ERROR: Second call to constructor of static lexer. "
					+ "You must use ReInit() to initialize the static variables.",
				TokenMgrError.STATIC_LEXER_ERROR);
		inputStream = stream;
	}

	/** Creates the lexer on the given stream in the given lexical state. */
	public ClauseParserTokenManager(ASCII_CharStream stream, int lexState) {
		this(stream);
		SwitchTo(lexState);
	}

	/** Resets the lexer to read from the given stream. */
	static public void ReInit(ASCII_CharStream stream) {
		jjMatchedPos = jjNewStateCnt = 0;
		curLexState = defaultLexState;
		inputStream = stream;
		ReInitRounds();
	}

	/** Resets the round markers of all states. */
	static private final void ReInitRounds() {
		int i;
		// The rounds restart from values that match no state's marker, so every state can be
		// queued again.
		jjRound = 0x80000001;
		for (i = 11; i-- > 0;)
			jjRounds[i] = 0x80000000;
	}

	/** Resets the lexer to read from the given stream in the given lexical state. */
	static public void ReInit(ASCII_CharStream stream, int lexState) {
		ReInit(stream);
		SwitchTo(lexState);
	}

	/**
	 * Switch to specified lex state.
	 */
	static public void SwitchTo(int lexState) {
		// Only the lexical state DEFAULT (0) exists.
		if (lexState >= 1 || lexState < 0)
			throw new TokenMgrError(
				"Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.",
				TokenMgrError.INVALID_LEXICAL_STATE);
		else
			curLexState = lexState;
	}

	/**
	 * Builds a token of the matched kind from the current image.
	 */
	static private final Token jjFillToken() {
		Token t = Token.newToken(jjMatchedKind);
		t.kind = jjMatchedKind;

		String im = jjstrLiteralImages[jjMatchedKind];
		t.image = (im == null) ? ASCII_CharStream.GetImage() : im;
		t.beginLine = ASCII_CharStream.getBeginLine();
		t.beginColumn = ASCII_CharStream.getBeginColumn();
		t.endLine = ASCII_CharStream.getEndLine();
		t.endColumn = ASCII_CharStream.getEndColumn();
		return t;
	}

	static protected char curChar;
	static int curLexState = 0;
	static int defaultLexState = 0;
	static int jjNewStateCnt;
	static int jjRound;
	static int jjMatchedPos;
	static int jjMatchedKind;

	/**
	 * Called once for every token. Returns the next token of the input, or
	 * throws a TokenMgrError when no token matches.
	 */
	static public final Token getNextToken() {
		int curPos;
		EOF : for (; ; ) {
			try {
				curChar = ASCII_CharStream.BeginToken();
			} catch (IOException e) {
				// Running out of input produces the EOF token (kind 0) and is not an error.
				jjMatchedKind = 0; // end of input
				return jjFillToken();
			}
			/* skip spaces, tabs and carriage returns */
			try {
				// This mask selects tab, carriage return and space; newline is not skipped because
				// it is the end-of-line token.
				while (curChar <= 32 && (0x100002200L & (1L << curChar)) != 0L)
					curChar = ASCII_CharStream.BeginToken();
			} catch (IOException e1) {
				// Input that ends during whitespace goes back round the loop, which then returns
				// EOF.
				continue EOF;
			}
			jjMatchedKind = 0x7fffffff; // no match yet
			jjMatchedPos = 0;
			curPos = jjMoveStringLiteralDfa0();
			if (jjMatchedKind == 0x7fffffff)
				break EOF;
			// Characters read past the longest match are pushed back for the next token.
			if (jjMatchedPos + 1 < curPos)
				ASCII_CharStream.backup(curPos - jjMatchedPos - 1);
			if ((jjToToken[jjMatchedKind >> 6] & (1L << (jjMatchedKind & 63))) != 0L)
				return jjFillToken();
			// skipped kinds: read the next token
		}
		// nothing matched: report a lexical error
		int errorLine = ASCII_CharStream.getEndLine();
		int errorColumn = ASCII_CharStream.getEndColumn();
		String errorAfter = null;
		boolean eofSeen = false;
		try {
			ASCII_CharStream.readChar();
			ASCII_CharStream.backup(1);
		} catch (IOException e1) {
			eofSeen = true;
			errorAfter = curPos <= 1 ? "" : ASCII_CharStream.GetImage();
			if (curChar == '\n' || curChar == '\r') {
				errorLine++;
				errorColumn = 0;
			} else
				errorColumn++;
		}
		if (!eofSeen) {
			ASCII_CharStream.backup(1);
			errorAfter = curPos <= 1 ? "" : ASCII_CharStream.GetImage();
		}
		throw new TokenMgrError(eofSeen, curLexState, errorLine, errorColumn, errorAfter, curChar,
			TokenMgrError.LEXICAL_ERROR);
	}
}
