package com.dramerel.vparse;

/**
 * A piece of input recognised by the lexer: its token, text, and the line and offset where it
 * starts.
 */
public class SSLexLexeme
{
    public int m_token;
    public String m_text;
    public int m_line;
    public int m_offset;

    //  The lexeme from the consumer's current start up to the mark, with the
    //  final state's token.
    //
    public SSLexLexeme( SSLexConsumer consumer, SSLexFinalState state, SSLexMark mark )
    {
        m_token = state.token();
        // The mark must not be before the consumer's start. An equal mark gives empty text.
        m_text = new String( consumer.m_buffer, consumer.m_start, mark.m_index - consumer.m_start );
        // Build this before flushing, so the line and offset are those of the lexeme's start.
        m_line = consumer.line();
        m_offset = consumer.offset();
    }

    //  An error lexeme: the single character that no rule matched, with
    //  token -1.
    //
    public SSLexLexeme( SSLexConsumer consumer )
    {
        m_token = -1;
        // This needs a character at the start. At the end of input the String constructor throws
        // IndexOutOfBoundsException.
        m_text = new String( consumer.m_buffer, consumer.m_start, 1 );
        m_line = consumer.line();
        m_offset = consumer.offset();
    }

    public int token()
    {
        return m_token;
    }

    public String text()
    {
        return m_text;
    }

    public int line()
    {
        return m_line;
    }

    public int offset()
    {
        return m_offset;
    }
}
