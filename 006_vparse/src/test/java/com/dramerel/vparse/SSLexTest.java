package com.dramerel.vparse;

import static com.dramerel.vparse.SSLexFinalState.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class SSLexTest
{
    /**
     * X is shorthand for "no transition" in the tables below.
     */
    static final int X = SSLexTable.SSLexStateInvalid;
    // character classes
    static final int OTHER = 0, L = 1, D = 2, B = 3, NL = 4, SLASH = 5, STAR = 6, DOT = 7, QUOTE = 8,
        LT = 9, BANG = 10, GT = 11, CLASSES = 12;
    // tokens
    static final int ID = 1, NUM = 2, IF = 3, FLOAT = 4, Q = 5, STR = 6, OPEN = 7, MODE = 8,
        CLOSE = 9, ENDID = 10;
    /**
     * This array is indexed by token number. Index 0 is unused.
     */
    static final String[] NAMES = { "", "ID", "NUM", "IF", "FLOAT", "Q", "STR", "OPEN", "MODE",
        "CLOSE", "ENDID" };
    /**
     * There are 128 entries. Characters not listed, such as '#', and all non-ASCII characters are
     * class 0.
     */
    static final char[] CLASS_MAP = new char[128];
    static
    {
        for (char c = 'a'; c <= 'z'; c++) CLASS_MAP[c] = L;
        for (char c = '0'; c <= '9'; c++) CLASS_MAP[c] = D;
        // '\r' is a blank, so in "\r\n" only '\n' has the line-end class.
        CLASS_MAP[' '] = CLASS_MAP['\t'] = CLASS_MAP['\r'] = B;
        CLASS_MAP['\n'] = NL;
        CLASS_MAP['/'] = SLASH; CLASS_MAP['*'] = STAR; CLASS_MAP['.'] = DOT; CLASS_MAP['"'] = QUOTE;
        CLASS_MAP['<'] = LT; CLASS_MAP['!'] = BANG; CLASS_MAP['>'] = GT;
    }

    /** Transition matrices of the given subtables, 10 states each, all invalid. */
    static int[][][] transitions( int subtables )
    {
        // Each subtable has 10 states with one column per class, all starting invalid.
        int[][][] t = new int[subtables][10][CLASSES];
        for (int[][] s : t)
            for (int[] row : s)
                Arrays.fill( row, X );
        return t;
    }

    static SSLexFinalState f( int flags, int token )
    {
        // This adds SSLexStateFinal so every state built here is final. The push index is 0.
        return new SSLexFinalState( SSLexStateFinal | flags, token, 0 );
    }

    /** States 0-5 of subtable 0: identifiers (keyword if), numbers, floats, ignored blanks. */
    static void words( int[][][] t, SSLexFinalState[][] finals )
    {
        t[0][0][L] = 1; t[0][1][L] = 1;
        // State 4 (digits then a dot) is not final, so "4.x" backs up to NUM "4" at state 2.
        t[0][0][D] = 2; t[0][2][D] = 2; t[0][2][DOT] = 4; t[0][4][D] = 5; t[0][5][D] = 5;
        // State 3 swallows runs of blanks and newlines as one ignored lexeme.
        t[0][0][B] = t[0][0][NL] = t[0][3][B] = t[0][3][NL] = 3;
        // As a keyword state, identifier text is looked up, so "if" yields IF.
        finals[0][1] = f( SSLexStateKeyword, ID );
        finals[0][2] = f( 0, NUM );
        finals[0][3] = f( SSLexStateIgnore, 0 );
        finals[0][5] = f( 0, FLOAT );
    }

    static SSLexTable table( int[][][] t, SSLexFinalState[][] finals )
    {
        return new SSLexTable( CLASS_MAP, t, finals, new String[] { "if" }, new int[] { IF } );
    }

    static SSLexTable words()
    {
        int[][][] t = transitions( 1 );
        SSLexFinalState[][] finals = new SSLexFinalState[1][10];
        words( t, finals );
        return table( t, finals );
    }

    static List<String> lexAll( SSLex lex )
    {
        List<String> out = new ArrayList<>();
        for (SSLexLexeme l; (l = lex.next()) != null; )
            out.add( (l.token() < 0 ? "ERR" : NAMES[l.token()]) + " " + l.text() + " " + l.line() + ":" + l.offset() );
        // next() must keep returning null after the end.
        assertNull( lex.next() );
        return out;
    }

    static List<String> lexAll( SSLexTable table, String input )
    {
        return lexAll( new SSLex( table, new SSLexConsumer( input ) ) );
    }

    // Longest match, backing up to the last final state, keywords by whole text, blanks
    // ignored, null at the end.
    @Test
    void lexesWithLongestMatchKeywordsAndIgnoredBlanks()
    {
        // Offsets: if 0, ifs 3, abc 7, 4.5 11, 4 15, then '.' at 16 is skipped, and x 17.
        assertEquals( List.of( "IF if 1:0", "ID ifs 1:3", "ID abc 1:7", "FLOAT 4.5 1:11", "NUM 4 1:15",
                               "ID x 1:17" ),
                      lexAll( words(), "if ifs abc 4.5 4.x" ) );
    }

    // "/*" pushes an ignored comment subtable that "*/" pops; a returned quote pushes a
    // string subtable that the next quote pops; after "<", "!" goes from subtable 3 to 4 without
    // nesting, so the pop at ">" returns to subtable 0.
    @Test
    void finalStatesPushPopAndSwitchSubtables()
    {
        int[][][] t = transitions( 5 );
        SSLexFinalState[][] finals = new SSLexFinalState[5][10];
        words( t, finals );
        t[0][0][SLASH] = 6; t[0][6][STAR] = 7;
        finals[0][7] = new SSLexFinalState( SSLexStateFinal | SSLexStateIgnore | SSLexStatePush, 0, 1 );
        t[0][0][QUOTE] = 8;
        // The opening quote is returned as Q and pushes the string subtable 2.
        finals[0][8] = new SSLexFinalState( SSLexStateFinal | SSLexStatePush, Q, 2 );
        t[0][0][LT] = 9;
        finals[0][9] = new SSLexFinalState( SSLexStateFinal | SSLexStatePush, OPEN, 3 );
        // 1: comment
        for (int c = 0; c < CLASSES; c++)
            t[1][0][c] = t[1][1][c] = c == STAR ? 2 : 1;
        t[1][2][STAR] = 2; t[1][2][SLASH] = 3;
        finals[1][1] = finals[1][2] = f( SSLexStateIgnore, 0 );
        finals[1][3] = f( SSLexStateIgnore | SSLexStatePop, 0 );
        // 2: string
        t[2][0][L] = t[2][0][B] = t[2][1][L] = t[2][1][B] = 1; t[2][0][QUOTE] = 2;
        finals[2][1] = f( 0, STR );
        // The closing quote is returned as Q and pops back to subtable 0.
        finals[2][2] = f( SSLexStatePop, Q );
        // 3: "!" goes to 4; 4: identifiers up to ">"
        t[3][0][BANG] = 1;
        // Push and Pop together on "!" switch from subtable 3 to 4 without adding to the stack.
        finals[3][1] = new SSLexFinalState( SSLexStateFinal | SSLexStatePush | SSLexStatePop, MODE, 4 );
        t[4][0][L] = t[4][1][L] = 1; t[4][0][GT] = 2;
        finals[4][1] = f( 0, ID );
        finals[4][2] = f( SSLexStatePop, CLOSE );

        // Offsets: quote 14, "b c" 15, quote 18, '<' 20, '!' 21, 'z' 22, '>' 23, 'd' 25.
        assertEquals( List.of( "ID a 1:0", "Q \" 1:14", "STR b c 1:15", "Q \" 1:18", "OPEN < 1:20",
                               "MODE ! 1:21", "ID z 1:22", "CLOSE > 1:23", "ID d 1:25" ),
                      lexAll( table( t, finals ), "a /* x * y */ \"b c\" <!z> d" ) );
    }

    // A character no rule matches is skipped by default; an error() that returns true
    // (and skips the character itself) gets an error lexeme there; complete() false drops a lexeme.
    @Test
    void errorAndCompleteHooks()
    {
        // '#' is class 0 with no transition from state 0, so it is skipped and "b" keeps offset 2.
        assertEquals( List.of( "ID a 1:0", "ID b 1:2", "NUM 1 1:4" ), lexAll( words(), "a#b 1" ) );

        SSLex reporting = new SSLex( words(), new SSLexConsumer( "a#b 1" ) )
        {
            public boolean error( SSLexLexeme lexeme )
            {
                // The override consumes the character itself. The lexeme already holds "#" at 1:1.
                consumer().flushLexeme();
                return true;
            }
        };
        assertEquals( List.of( "ID a 1:0", "ERR # 1:1", "ID b 1:2", "NUM 1 1:4" ), lexAll( reporting ) );

        SSLex noNumbers = new SSLex( words(), new SSLexConsumer( "a#b 1" ) )
        {
            public boolean complete( SSLexLexeme lexeme )
            {
                // Returning false drops NUM lexemes. Lexing continues with the rest.
                return lexeme.token() != NUM;
            }
        };
        assertEquals( List.of( "ID a 1:0", "ID b 1:2" ), lexAll( noNumbers ) );
    }

    // A final start state matches zero characters: that takes the error branch, so an unmatched
    // character is skipped rather than lexed as empty text for ever.
    @Test
    void emptyMatchAtAFinalStartStateIsAnError()
    {
        int[][][] t = transitions( 1 );
        SSLexFinalState[][] finals = new SSLexFinalState[1][10];
        words( t, finals );
        // With a final start state, every position matches zero characters.
        finals[0][0] = f( SSLexStateIgnore, 0 );
        SSLexTable table = table( t, finals );
        // The timeout turns an endless stream of empty lexemes into a failure. '#' is skipped and
        // "a" is at offset 1.
        assertEquals( List.of( "ID a 1:1" ),
                      assertTimeoutPreemptively( Duration.ofSeconds( 5 ), () -> lexAll( table, "#a" ) ) );
    }

    @Test
    void popWithNothingPushedFails()
    {
        int[][][] t = transitions( 1 );
        SSLexFinalState[][] finals = new SSLexFinalState[1][10];
        t[0][0][GT] = 1;
        finals[0][1] = f( SSLexStatePop, CLOSE );
        SSLex lex = new SSLex( table( t, finals ), new SSLexConsumer( ">" ) );
        // A pop on the empty stack throws from ArrayDeque.pop.
        assertThrows( NoSuchElementException.class, lex::next );
    }

    // Lines count from 1 and offsets from 0 within the line, over a Reader; a start-of-line match
    // loses the line end before it, and an end-of-line (context end) match leaves the line end after
    // it in the input.
    @Test
    void linesOffsetsAndLineContext() throws Exception
    {
        assertEquals( List.of( "ID a 1:0", "ID bc 2:2", "NUM 9 3:0" ),
                      lexAll( new SSLex( words(), new SSLexConsumer( new StringReader( "a\n  bc\r\n9" ) ) ) ) );

        int[][][] t = transitions( 1 );
        SSLexFinalState[][] finals = new SSLexFinalState[1][10];
        // Letters followed by a newline reach ENDID, a context-end state whose newline stays in
        // the input.
        t[0][0][L] = t[0][1][L] = 1; t[0][1][NL] = 2;
        // A newline followed by "!" reaches the start-of-line state. Blanks are ignored.
        t[0][0][NL] = 3; t[0][3][BANG] = 4; t[0][0][B] = 5;
        finals[0][1] = f( 0, ID );
        finals[0][2] = f( SSLexStateContextEnd, ENDID );
        finals[0][3] = finals[0][5] = f( SSLexStateIgnore, 0 );
        finals[0][4] = f( SSLexStateStartOfLine, MODE );
        // "ab" keeps its newline out of the text. The newline before "!" is dropped so "!" is at
        // 2:0. The last "!" has no transition from state 0 and is skipped.
        assertEquals( List.of( "ENDID ab 1:0", "MODE ! 2:0", "ID cd 2:1" ),
                      lexAll( table( t, finals ), "ab\n!cd !" ) );
    }
}
