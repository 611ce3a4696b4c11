package com.dramerel.vparse;

/**
 * What a table state means to the lexer: its flags, the token it yields and, for push states, the
 * subtable to push. Ignore, push, pop and keyword states are final states too, so they carry
 * SSLexStateFinal as well.
 */
public class SSLexFinalState
{
    /**
     * Each flag is its own bit, so flags combine by OR. For example, Final|Ignore|Push is 0x13.
     */
    public static final int SSLexStateFinal = 0x01;
    public static final int SSLexStateIgnore = 0x02;
    public static final int SSLexStateContextStart = 0x04;
    public static final int SSLexStateContextEnd = 0x08;
    public static final int SSLexStatePush = 0x10;
    public static final int SSLexStatePop = 0x20;
    public static final int SSLexStateStartOfLine = 0x40;
    public static final int SSLexStateKeyword = 0x80;

    public int m_flags;
    public int m_token;
    /**
     * This is the subtable index used when the state pushes or goes to a subtable. It is unused
     * otherwise.
     */
    public int m_pushIndex;

    /**
     * Flags are taken as given: SSLexStateFinal is not added here.
     */
    public SSLexFinalState( int flags, int token, int pushIndex )
    {
        m_flags = flags;
        m_token = token;
        m_pushIndex = pushIndex;
    }

    public boolean isFinal()        { return (m_flags & SSLexStateFinal) != 0; }
    public boolean isIgnore()       { return (m_flags & SSLexStateIgnore) != 0; }
    public boolean isContextStart() { return (m_flags & SSLexStateContextStart) != 0; }
    public boolean isContextEnd()   { return (m_flags & SSLexStateContextEnd) != 0; }
    public boolean isPush()         { return (m_flags & SSLexStatePush) != 0; }
    public boolean isPop()          { return (m_flags & SSLexStatePop) != 0; }
    public boolean isStartOfLine()  { return (m_flags & SSLexStateStartOfLine) != 0; }
    public boolean isKeyword()      { return (m_flags & SSLexStateKeyword) != 0; }

    public int pushIndex()
    {
        return m_pushIndex;
    }

    public int token()
    {
        return m_token;
    }
}
