package com.dramerel.vparse;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * The lexer's tables, built from arrays:
 * <ul>
 * <li>classes: the character class of each character; characters past its end are class 0;</li>
 * <li>transitions[subtable][state][class]: the next state, or SSLexStateInvalid; each subtable
 * starts in its state 0;</li>
 * <li>finals[subtable][state]: what each state means; null for a state that is not final;</li>
 * <li>keywords and keywordTokens: the text of each keyword and its token, for keyword states.</li>
 * </ul>
 * Scanning starts in subtable 0; final states push, pop or go to subtables.
 */
public class SSLexTable
{
    public static final int SSLexStateInvalid = -1;

    /**
     * This shared state has no flags, so callers can test flags without a null check.
     */
    private static final SSLexFinalState NOT_FINAL = new SSLexFinalState( 0, 0, 0 );

    private char m_classes[];
    private int m_transitions[][][];
    private SSLexFinalState m_finals[][];
    private HashMap<String, Integer> m_keywords = new HashMap<>();
    /**
     * These are the subtables to return to on pop. Popping when empty throws
     * NoSuchElementException.
     */
    private ArrayDeque<Integer> m_stack = new ArrayDeque<>();
    /**
     * This is scan state held in the table, so one table can serve only one lexer at a time.
     */
    private int m_subtable;

    public SSLexTable( char classes[], int transitions[][][], SSLexFinalState finals[][],
                       String keywords[], int keywordTokens[] )
    {
        m_classes = classes;
        m_transitions = transitions;
        m_finals = finals;
        // keywordTokens must be at least as long as keywords. For a duplicate keyword, the last
        // token wins.
        for (int i = 0; i < keywords.length; i++)
            m_keywords.put( keywords[i], keywordTokens[i] );
    }

    public SSLexFinalState lookupFinal( int state )
    {
        SSLexFinalState f = m_finals[m_subtable][state];
        return f != null ? f : NOT_FINAL;
    }

    //  Replace the character in c[0] with its class.
    //
    public void translateClass( char c[] )
    {
        // The character is replaced in the caller's array. With a 128-entry class array, any
        // non-ASCII character becomes class 0.
        c[0] = c[0] < m_classes.length ? m_classes[c[0]] : 0;
    }

    public int lookup( int state, char cls )
    {
        // The state and class must be in range for the current subtable. The result is
        // SSLexStateInvalid when there is no transition.
        return m_transitions[m_subtable][state][cls];
    }

    public void pushSubtable( int index )
    {
        m_stack.push( m_subtable );
        m_subtable = index;
    }

    //  Return to the subtable that was current before the last push.
    //
    public void popSubtable()
    {
        m_subtable = m_stack.pop();
    }

    //  Replace the current subtable without nesting.
    //
    public void gotoSubtable( int index )
    {
        // The stack is untouched, so a later pop returns to the subtable before the last push, not
        // to the one replaced here.
        m_subtable = index;
    }

    //  Give the lexeme its keyword token if its text is a keyword.
    //
    public void findKeyword( SSLexLexeme lexeme )
    {
        // The lookup uses the whole text and is case-sensitive, so "ifs" stays an identifier.
        Integer token = m_keywords.get( lexeme.m_text );
        if (token != null)
            lexeme.m_token = token;
    }
}
