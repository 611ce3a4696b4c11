package com.ibm.eNetwork.ECL;

/**
 * Token kinds of the clause grammar, shared by ClauseParser and ClauseParserTokenManager.
 */
public interface ClauseParserConstants {
	int EOF = 0;
	int EOL = 4;
	int AND = 5;
	int OR = 6;
	int NOT = 7;
	int ID = 8;
	int DIGIT = 9;
	int LPAREN = 10;
	int RPAREN = 11;

	int DEFAULT = 0;

	/**
	 * Indexed by token kind. Kinds 1 to 3 (space, tab, carriage return) have no named constant.
	 */
	String[] tokenImage = {
		"<EOF>", "\" \"", "\"\\t\"", "\"\\r\"", "\"\\n\"", "<AND>", "<OR>", "\"!\"", "<ID>",
		"<DIGIT>", "\"(\"", "\")\"", };
}
